/*
 * Drives a two-level shopping cart list in which each group is a store and each child is a goods
 * entry, both read from the shared orderStoreInfo list. Row views keep their positions or goods
 * objects in view tags. The single click listener reads those tags back to toggle selection,
 * change quantities or remove entries through ShoppingCartBiz. After a selection or quantity
 * change it reports the select-all flag and recomputed totals to the registered
 * OnShoppingCartChangeListener, and it calls notifyDataSetChanged where rows need rebinding with
 * fresh tags.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.bean.OrderStoreInfo;
import nei.neiquan.hippo.biz.ShoppingCartBiz;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LogUtil;

public class ShopCarAdapterV2 extends BaseExpandableListAdapter {

    private Context context;
    private List<OrderStoreInfo> orderStoreInfo;
    /**
     * Tracks whether everything is selected; each selection branch of the listener replaces it
     * with the value ShoppingCartBiz returns, and selectAll() forwards it to the change listener.
     */
    private boolean isSelectAll;
    private OnShoppingCartChangeListener mChangeListener;

    public ShopCarAdapterV2(Context context, List<OrderStoreInfo> orderStoreInfo, boolean isSelectAll) {
        this.context = context;
        this.orderStoreInfo = orderStoreInfo;
        this.isSelectAll = isSelectAll;
    }


    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    /**
     * Exposes the row click listener so a view outside the list can share it; the ivSelectAll case
     * in onClick is reached only that way, since no row built here has that id.
     */
    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    @Override
    public int getGroupCount() {
        return orderStoreInfo == null ? 0 : orderStoreInfo.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the outer list is null-checked here; a store whose goods list is null counts as
        // having no children.
        return orderStoreInfo.get(groupPosition).getGoods() == null ? 0 : orderStoreInfo.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderStoreInfo.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderStoreInfo.get(groupPosition).getGoods().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so ids shift whenever deleteGood
     * removes an entry.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.me_item_store_v2, parent, false);
            holder.storeName = (TextView) convertView.findViewById(R.id.tvShopNameGroup);
            holder.ivCheckGroup = (ImageView) convertView.findViewById(R.id.ivCheckGroup);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The store name is shown with the store's carriage charge appended in parentheses;
        // getStoreInfoAppend() must not return null or this line throws.
        holder.storeName.setText(orderStoreInfo.get(groupPosition).getStoreName() + "(运费￥" + orderStoreInfo.get(groupPosition).getStoreInfoAppend().getCarriage() + ")");         //商店名称
        ShoppingCartBiz.checkItem(orderStoreInfo.get(groupPosition).isGroupSelected(), holder.ivCheckGroup);
        // The tag holds the Integer group position; onClick turns it back into an int via
        // String.valueOf and parseInt.
        holder.ivCheckGroup.setTag(groupPosition);
        holder.ivCheckGroup.setOnClickListener(listener);
        holder.storeName.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.me_item_good_v2, parent, false);
            holder.goodName = (TextView) convertView.findViewById(R.id.tvItemChild);
            holder.goodPrice = (TextView) convertView.findViewById(R.id.tvGoodPrice);
            holder.ivCheckGood = (ImageView) convertView.findViewById(R.id.ivCheckGood);
            holder.tvReduce = (TextView) convertView.findViewById(R.id.tv_reduce);
            holder.tvGoodNum = (TextView) convertView.findViewById(R.id.tv_goodNum);
            holder.tvAdd = (TextView) convertView.findViewById(R.id.tv_increase);
            holder.imgGood = (ImageView) convertView.findViewById(R.id.ivGoods);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Every field of a recycled child view is rebound here, except the image, which is loaded
        // only when a logo URL is present.
        OrderGoodsInfo orderGoodsInfo = (OrderGoodsInfo) orderStoreInfo.get(groupPosition).getGoods().get(childPosition);
        boolean isChildSelected = orderGoodsInfo.isChildSelected();
        holder.goodName.setText(orderGoodsInfo.getName());
        holder.goodPrice.setText("￥" + orderGoodsInfo.getPrice());
        holder.tvGoodNum.setText(String.valueOf(orderGoodsInfo.getOrderNum()));
        if (orderGoodsInfo.getLogoUrl() != null) {
            GlideUtil.glideCropImg(context, orderGoodsInfo.getLogoUrl(), holder.imgGood);
        }
        // Positions are encoded as "group,child", e.g. "1,3" for the fourth goods of the second
        // store; onClick splits on the comma to recover both numbers.
        holder.ivCheckGood.setTag(groupPosition + "," + childPosition);
        holder.tvAdd.setTag(orderGoodsInfo);
        // The reduce button needs both the goods object and its position, so it uses two keyed
        // tags instead of the single default tag that tv_increase uses.
        holder.tvReduce.setTag(R.id.tag_first, orderGoodsInfo);
        holder.tvReduce.setTag(R.id.tag_second, groupPosition + "," + childPosition);
        ShoppingCartBiz.checkItem(isChildSelected, holder.ivCheckGood);
        holder.ivCheckGood.setOnClickListener(listener);
        holder.tvAdd.setOnClickListener(listener);
        holder.tvReduce.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Child rows are not selectable as list items; all interaction goes through the click
     * listeners on their inner views.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    class GroupViewHolder {
        TextView storeName;
        ImageView ivCheckGroup;
    }

    class ChildViewHolder {
        TextView goodName;
        TextView goodPrice;
        ImageView ivCheckGood;
        TextView tvGoodNum;
        TextView tvAdd;
        TextView tvReduce;
        ImageView imgGood;
    }

    /**
     * Shared by every group and child view; it dispatches on the clicked view's id and relies on
     * the tags set during binding.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivSelectAll:
                    LogUtil.i("是否全选中:" + isSelectAll);
                    // Passes the current flag in and keeps the returned one, then refreshes totals
                    // and redraws every checkmark.
                    isSelectAll = ShoppingCartBiz.selectAll(orderStoreInfo, ShopCarAdapterV2.this.isSelectAll, (ImageView) v);
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                case R.id.ivCheckGroup:
                    int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
                    // Order matters: the new select-all flag is reported first, totals are
                    // recomputed from the updated selection, and only then are rows redrawn.
                    isSelectAll = ShoppingCartBiz.selectGroup(orderStoreInfo, groupPosition);
                    selectAll();
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                case R.id.ivCheckGood:
                    String tag = String.valueOf(v.getTag());
                    // A tag without a comma is ignored, so such a click changes nothing.
                    if (tag.contains(",")) {
                        String[] s = tag.split(",");
                        int groupPosition2 = Integer.parseInt(s[0]);
                        int childPosition = Integer.parseInt(s[1]);
                        isSelectAll = ShoppingCartBiz.selectOne(orderStoreInfo, groupPosition2, childPosition);
                        selectAll();
                        setSettleInfo();
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.tv_increase:
                    // The count TextView is looked up among the clicked button's siblings, so
                    // tv_goodNum must share a parent with tv_increase and tv_reduce in the row
                    // layout.
                    ShoppingCartBiz.addOrReduceGoodsNum(context, true, (OrderGoodsInfo) v.getTag(), (TextView) ((View) v.getParent()).findViewById(R.id.tv_goodNum));
                    setSettleInfo();
                    break;
                case R.id.tv_reduce:
                    String s2 = ShoppingCartBiz.addOrReduceGoodsNum(context, false, (OrderGoodsInfo) v.getTag(R.id.tag_first), (TextView) ((View) v.getParent()).findViewById(R.id.tv_goodNum));
                    // When the reduced count comes back as "0", the entry is deleted using the
                    // position stored at bind time; this runs before setSettleInfo so the totals
                    // exclude the removed goods.
                    if ("0".equals(s2)) {
                        String s3 = String.valueOf(v.getTag(R.id.tag_second));
                        if (s3.contains(",")) {
                            String[] s = s3.split(",");
                            int groupPosition3 = Integer.parseInt(s[0]);
                            int childPosition2 = Integer.parseInt(s[1]);
                            deleteGood(groupPosition3, childPosition2);
                        }

                    }
                    setSettleInfo();
                    break;
            }
        }
    };

    /**
     * Removes the goods entry and, if that leaves its store empty, the store itself; e.g. reducing
     * the only goods of store 0 to zero removes store 0 and shifts later stores up by one. The
     * full refresh rebinds every row so position tags match the shortened lists.
     */
    private void deleteGood(final int groupPosition, final int childPosition) {

        LogUtil.i(groupPosition + "-----位置-----" + childPosition);
        orderStoreInfo.get(groupPosition).getGoods().remove(childPosition);
        if (orderStoreInfo.get(groupPosition).getGoods().size() == 0) {
            orderStoreInfo.remove(groupPosition);
        }
        notifyDataSetChanged();

    }

    private void selectAll() {
        if (mChangeListener != null) {
            mChangeListener.onSelectItem(isSelectAll);
        }
    }

    private void setSettleInfo() {
        Object[] infos = ShoppingCartBiz.getShoppingCount(orderStoreInfo);
        // Nothing is reported when no listener is set or ShoppingCartBiz returns null; otherwise
        // slots 0 to 2 must hold Strings and slot 3 a List of OrderGoodsInfo, or the casts throw.
        if (mChangeListener != null && infos != null) {
            mChangeListener.onDataChange((String) infos[0], (String) infos[1], (String) infos[2], (List<OrderGoodsInfo>) infos[3]);
        }
    }

    /**
     * Callback for the host of the cart: onDataChange receives the values computed by
     * ShoppingCartBiz.getShoppingCount, and onSelectItem the current select-all flag.
     */
    public interface OnShoppingCartChangeListener {

        void onDataChange(String arg0, String arg1, String arg2, List<OrderGoodsInfo> infos);

        void onSelectItem(boolean isSelected);

    }
}
