/*
 * Builds the rows of the "mine" menu from fixed label and icon arrays. The constructor's type
 * picks one of two label sets. With type 1 each row also shows a right-hand arrow, or a text value
 * taken from the community data. Taps go to an AdapterClickListener built with the row position.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.CommunityInfoValue;

public class MineDynamicAdapter extends BaseRvAdapter {
    private CommunityInfoValue data;
    private int type;
    private String[] finalType;
    /**
     * Ten labels are used when type is 1; the last one, at position 9, is the row that gets the
     * text value.
     */
    private String[] typesOne = {"合伙人", "便民工具", "充值/绑卡", "我的团购", "部落活动", "我的邻里圈", "我的邻里帮", "验证小区", "客服与帮助", "生活馆地址"};
    /**
     * Eight labels are used for any other type: the first eight of the longer set.
     */
    private String[] types = {"合伙人", "便民工具", "充值/绑卡", "我的团购", "部落活动", "我的邻里圈", "我的邻里帮", "验证小区"};
    /**
     * Eleven icons, matched to the labels by index. Both label sets are shorter, so every row has
     * an icon and the last icon is never reached.
     */
    private int[] imgArr = {R.mipmap.partner, R.mipmap.icon_tools, R.mipmap.bangka, R.mipmap.icon_mine_tg,
            R.mipmap.icon_mine_blhd, R.mipmap.icon_mine_llq, R.mipmap.icon_mine_llb, R.mipmap.icon_mine_qhxq,
            R.mipmap.icon_mine_kfdh, R.mipmap.icon_mine_shgdz, R.mipmap.icon_mine_blzn};

    public MineDynamicAdapter(Context context, int type, CommunityInfoValue data) {
        super(context);
        this.data = data;
        this.type = type;
        // The label set is fixed here, and getItemCount depends on it for the whole life of the
        // adapter.
        if (type == 1) {
            finalType = typesOne;
        } else {
            finalType = types;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.me_item_tv_right, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        vh.textView.setText(finalType[position]);
        vh.relativeLayout.setOnClickListener(new AdapterClickListener(position));
        vh.img.setImageResource(imgArr[position]);
        // With type 1 but null data, the right-hand views keep whatever visibility the recycled
        // row last had.
        if (type == 1) {
            if (data != null) {
                // Position 9 shows the community's museum value as text instead of the arrow. For
                // example, with type 1, row 9 is the last label and shows
                // data.getMuseumExperience().
                if (position == 9) {
                    vh.tvRight.setVisibility(View.VISIBLE);
                    vh.imgRight.setVisibility(View.GONE);
                    vh.tvRight.setText(data.getMuseumExperience());
                } else {
                    vh.tvRight.setVisibility(View.GONE);
                    vh.imgRight.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Every other type hides both right-hand views, so those rows show only an icon and a
            // label.
            vh.tvRight.setVisibility(View.GONE);
            vh.imgRight.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the chosen label set, 10 or 8 rows, which keeps imgArr[position]
        // within its 11 entries.
        return finalType == null ? 0 : finalType.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imgRight;
        private TextView tvRight;
        private RelativeLayout relativeLayout;
        private ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_tv_left);
            tvRight = (TextView) itemView.findViewById(R.id.item_tv);
            imgRight = (ImageView) itemView.findViewById(R.id.item_img_right);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            img = (ImageView) itemView.findViewById(R.id.item_iv);
        }
    }
}
