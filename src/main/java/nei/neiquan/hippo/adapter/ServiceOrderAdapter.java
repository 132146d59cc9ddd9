/*
 * Binds a list of ServiceOrder records into RecyclerView rows. The integer type given at
 * construction picks whose avatar and nickname appear, whether the price carries a unit, and which
 * state label and action buttons each order status gets. onBindViewHolder fills a row through
 * setData, which calls setStatues for the status-dependent parts, then wires three click targets
 * that forward the row position to optional listeners. The list passed in is held by reference:
 * append adds to that same list and redraws every row. Listeners can be set at any time, because
 * each click checks for them only when it happens.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.ServiceOrder;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.utils.GlideUtil;

import org.apache.commons.lang.StringUtils;

/**
 * @description 服务订单数据适配器
 */

public class ServiceOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to inflate row layouts and as the context for image loading through GlideUtil.
     */
    private Context context;
    /**
     * Held by reference, not copied, so append grows the caller's list too. Must not be null,
     * since getItemCount calls size on it.
     */
    private List<ServiceOrder> serviceOrders;
    /**
     * Fixed for the adapter's life; setData and setStatues switch on it with cases 1 to 4. Types 1
     * and 3 show the release side's avatar and nickname, 2 and 4 the application side's, and 3 and
     * 4 hide count and total. Any other value fills none of the avatar, nickname, unit price or
     * status parts.
     */
    private int type;
    /**
     * Both listeners are optional; while one is null, clicks on its views do nothing.
     */
    private OnButtonClickListener onButtonClickListener;
    private OnItemClickListener onItemClickListener;

    public ServiceOrderAdapter(Context context, List<ServiceOrder> serviceOrders, int type) {
        this.context = context;
        this.serviceOrders = serviceOrders;
        this.type = type;
    }

    /**
     * Looks up every child view once when the row is created, so binding a recycled row needs no
     * further findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head;                       //头像
        TextView name;                              //昵称
        TextView state;                             //服务状态
        ImageView imageView;                        //服务图片
        TextView title;                             //服务标题
        TextView price;                             //服务价格
        TextView number;                            //服务数量
        TextView totalPrice;                        //服务总价
        /**
         * Its label and visibility, like buttonTwo's, are set per type and status in setStatues.
         */
        TextView buttonOne;
        TextView buttonTwo;                         //处理服务
        LinearLayout container;                     //服务整体

        public MyViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            state = (TextView) itemView.findViewById(R.id.state);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            number = (TextView) itemView.findViewById(R.id.number);
            totalPrice = (TextView) itemView.findViewById(R.id.total_price);
            buttonOne = (TextView) itemView.findViewById(R.id.button_one);
            buttonTwo = (TextView) itemView.findViewById(R.id.button_two);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params resolve against it. viewType is ignored since every
        // row uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.frag_service_order_item_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The position comes from RecyclerView and indexes the held list directly, so the list
        // must not shrink without a notify call first.
        ServiceOrder serviceOrder = serviceOrders.get(position);
        setData(myViewHolder, serviceOrder);
        // Listeners are replaced on every bind, so a recycled row never reports the position it
        // had for an earlier order. append redraws all rows after changing the list, so the
        // captured positions are renewed.
        myViewHolder.buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onButtonClickListener) {
                    // The button view itself is passed, so the listener can read the label
                    // setStatues gave it; what the button means depends on both type and status.
                    onButtonClickListener.onButtonOneClick(myViewHolder.buttonOne, position);
                }
            }
        });
        myViewHolder.buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onButtonClickListener) {
                    onButtonClickListener.onButtonTwoClick(myViewHolder.buttonTwo, position);
                }
            }
        });
        myViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // Only the position is passed, so the receiver must index into a list in the
                    // same order as the one this adapter shows.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Fills one row: first the type-dependent avatar, nickname, status and unit price, then the
     * picture, title, count and total shared by every type. Price text is 公益 when paid is exactly
     * zero. Otherwise, with paid 12.5, unit h and count 3, the price reads ￥12.5 /h under types 1
     * and 2 and ￥12.5 under 3 and 4, the count reads x3, and the total reads ￥37.5 /h.
     */
    private void setData(MyViewHolder myViewHolder, ServiceOrder serviceOrder) {
        switch (type) {
            case 1:
                // The two avatar sources differ only in which side's URL and nickname are read;
                // types 1 and 3 use the release fields.
                GlideUtil.glideImg(context, serviceOrder.getReleaseAvatorUrl(),myViewHolder.head);
                myViewHolder.name.setText(serviceOrder.getReleaseNickname());
                setStatues(myViewHolder, serviceOrder);
                // The check is exact equality with 0f, so any nonzero amount, however small, is
                // shown as money.
                myViewHolder.price.setText(serviceOrder.getPaid() == 0f ? "公益" : "￥" + serviceOrder.getPaid() + " /" + serviceOrder.getUnit());
                break;
            case 2:
                GlideUtil.glideImg(context, serviceOrder.getApplicationAvatorUrl(),myViewHolder.head);
                myViewHolder.name.setText(serviceOrder.getApplicationNickname());
                setStatues(myViewHolder, serviceOrder);
                myViewHolder.price.setText(serviceOrder.getPaid() == 0f ? "公益" : "￥" + serviceOrder.getPaid() + " /" + serviceOrder.getUnit());
                break;
            case 3:
                GlideUtil.glideImg(context, serviceOrder.getReleaseAvatorUrl(),myViewHolder.head);
                myViewHolder.name.setText(serviceOrder.getReleaseNickname());
                setStatues(myViewHolder, serviceOrder);
                // Types 3 and 4 drop the unit suffix; their count and total are hidden by
                // setStatues anyway.
                myViewHolder.price.setText(serviceOrder.getPaid() == 0f ? "公益" : "￥" + serviceOrder.getPaid());
                break;
            case 4:
                GlideUtil.glideImg(context, serviceOrder.getApplicationAvatorUrl(),myViewHolder.head);
                myViewHolder.name.setText(serviceOrder.getApplicationNickname());
                setStatues(myViewHolder, serviceOrder);
                myViewHolder.price.setText(serviceOrder.getPaid() == 0f ? "公益" : "￥" + serviceOrder.getPaid());
                break;
        }
        // isEmpty is true for both null and an empty string, so either falls back to the
        // placeholder. Otherwise the value is split on commas and only the first entry is loaded:
        // a.jpg,b.jpg shows a.jpg.
        if (!StringUtils.isEmpty(serviceOrder.getPictureList())){
        GlideUtil.glideImg(context, serviceOrder.getPictureList().split(",")[0],myViewHolder.imageView);
        }else {
            // Set explicitly because a recycled row may still show a previous order's picture.
            myViewHolder.imageView.setImageResource(R.mipmap.hold_place);
        }
        myViewHolder.title.setText(serviceOrder.getTitle());
        myViewHolder.number.setText("x" + serviceOrder.getCount());
        // Multiplication binds tighter than string concatenation, so the product is computed
        // first: paid 12.5 and count 3 give ￥37.5 /h. Under types 3 and 4 this text is still set,
        // but its view is hidden.
        myViewHolder.totalPrice.setText(serviceOrder.getPaid() == 0f ? "公益" : "￥" + serviceOrder.getPaid() * serviceOrder.getCount() + " /" + serviceOrder.getUnit());
    }

    /**
     * Sets the state label and both buttons from the pair of type and order status. Each listed
     * status sets both buttons' visibility as well as their labels, so a recycled row keeps no
     * button from a previous order. In all four types, statuses 2, 3, 4, 5 and -1 leave only
     * buttonTwo, labelled 删除. Status 6 shows 删除 on buttonOne and 评价 on buttonTwo, while statuses 0
     * and 1 differ by type.
     */
    private void setStatues(MyViewHolder myViewHolder, ServiceOrder serviceOrder) {
        switch (type) {
            case 1:
                // Under type 1, status 0 offers a single cancel button on buttonTwo, and status 1
                // offers cancel on buttonOne with confirm-completion on buttonTwo.
                switch (serviceOrder.getStatus()) {
                    case 0:
                        myViewHolder.state.setText("待应答");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("取消订单");
                        break;
                    case 1:
                        myViewHolder.state.setText("待服务");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("取消订单");
                        myViewHolder.buttonTwo.setText("确认完成");
                        break;
                    case 2:
                        myViewHolder.state.setText("订单已关闭");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 3:
                        myViewHolder.state.setText("订单已失效");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 4:
                        myViewHolder.state.setText("已成功");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 5:
                        myViewHolder.state.setText("订单已取消");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 6:
                        myViewHolder.state.setText("已成功");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("删除");
                        myViewHolder.buttonTwo.setText("评价");
                        break;
                    case -1:
                        myViewHolder.state.setText("违规");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                }
                break;
            case 2:
                // Unlike type 1, status 0 here shows two buttons: accept on buttonOne and reject
                // on buttonTwo.
                switch (serviceOrder.getStatus()) {
                    case 0:
                        myViewHolder.state.setText("待接单");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("确认接单");
                        myViewHolder.buttonTwo.setText("拒绝接单");
                        break;
                    case 1:
                        myViewHolder.state.setText("待服务");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("取消订单");
                        myViewHolder.buttonTwo.setText("确认完成");
                        break;
                    case 2:
                        myViewHolder.state.setText("订单已关闭");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 3:
                        myViewHolder.state.setText("订单已失效");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 4:
                        myViewHolder.state.setText("已成功");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 5:
                        myViewHolder.state.setText("订单已取消");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 6:
                        myViewHolder.state.setText("已成功");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("删除");
                        myViewHolder.buttonTwo.setText("评价");
                        break;
                    case -1:
                        myViewHolder.state.setText("违规");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                }
                break;
            case 3:
                // Count and total are hidden for every row under types 3 and 4. Types 1 and 2
                // never touch these views, so there they keep the layout's visibility.
                myViewHolder.number.setVisibility(View.GONE);
                myViewHolder.totalPrice.setVisibility(View.GONE);
                // Here statuses 0 and 1 both show only buttonTwo, with a label for withdrawing
                // help.
                switch (serviceOrder.getStatus()) {
                    case 0:
                        myViewHolder.state.setText("待应答");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("取消帮助");
                        break;
                    case 1:
                        myViewHolder.state.setText("待帮助");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("放弃帮助");
                        break;
                    case 2:
                        myViewHolder.state.setText("订单已关闭");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 3:
                        myViewHolder.state.setText("已失效");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 4:
                        myViewHolder.state.setText("已成功");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 5:
                        myViewHolder.state.setText("订单已取消");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 6:
                        myViewHolder.state.setText("已成功");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("删除");
                        myViewHolder.buttonTwo.setText("评价");
                        break;
                    case -1:
                        myViewHolder.state.setText("违规");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                }
                break;
            case 4:
                myViewHolder.number.setVisibility(View.GONE);
                myViewHolder.totalPrice.setVisibility(View.GONE);
                // Status 0 puts reject on buttonOne and accept on buttonTwo, the reverse of type
                // 2's order, so a listener must know the type before acting on a button index.
                switch (serviceOrder.getStatus()) {
                    case 0:
                        myViewHolder.state.setText("待接单");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("拒绝帮助");
                        myViewHolder.buttonTwo.setText("接受帮助");
                        break;
                    case 1:
                        myViewHolder.state.setText("待帮助");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("放弃求助");
                        myViewHolder.buttonTwo.setText("确认完成");
                        break;
                    case 2:
                        myViewHolder.state.setText("订单已关闭");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 3:
                        myViewHolder.state.setText("已失效");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 4:
                        myViewHolder.state.setText("已成功");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 5:
                        myViewHolder.state.setText("订单已取消");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                    case 6:
                        myViewHolder.state.setText("已成功");
                        myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonOne.setText("删除");
                        myViewHolder.buttonTwo.setText("评价");
                        break;
                    case -1:
                        myViewHolder.state.setText("违规");
                        myViewHolder.buttonOne.setVisibility(View.GONE);
                        myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                        myViewHolder.buttonTwo.setText("删除");
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Equivalent to returning the size directly, because the conditional yields 0 only when
        // the size is already 0.
        return serviceOrders.size() == 0 ? 0 : serviceOrders.size();
    }

    /**
     * Adds the new orders to the end of the shared list and redraws every row rather than only the
     * inserted range. An empty argument still causes a full redraw.
     */
    public void append(List<ServiceOrder> moment) {
        this.serviceOrders.addAll(moment);
        notifyDataSetChanged();
    }

    /**
     * 按钮点击事件
     */

    public interface OnButtonClickListener {
        /**
         * The indices match buttonOne and buttonTwo; the actions they stand for vary with the
         * adapter type and the order status.
         */
        void onButtonOneClick(View view, int position);

        void onButtonTwoClick(View view, int position);
    }

    /**
     * May be called before or after binding, because the stored listener is read at click time.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
    /**
     * 条目点击事件
     */

    public interface OnItemClickListener {
        /**
         * The position is the adapter position captured when the row was last bound.
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Passing null turns row clicks back into no-ops.
        this.onItemClickListener = onItemClickListener;
    }
}
