/*
 * Shows a fixed grid or list of icon-and-label entries, taking the labels and the images from two
 * parallel arrays. Each row's tap goes to an AdapterClickListener built with that row's position.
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

import nei.neiquan.hippo.R;

public class ImageAdapterV2 extends BaseRvAdapter {

    private int[] typeImg;
    private String[] typeStr;
    /**
     * typeStr[i] and typeImg[i] describe the same entry, so typeStr must be at least as long as
     * typeImg.
     */
    public ImageAdapterV2(Context context, String[] typeStr,int[] typeImg) {
        super(context);
        this.typeImg = typeImg;
        this.typeStr = typeStr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.me_item_img_tv_v2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        // A new listener is made on every bind, so a recycled row always reports its current
        // position.
        vh.linear.setOnClickListener(new AdapterClickListener(position));
        vh.tvType.setText(typeStr[position]);
        vh.icon.setImageResource(typeImg[position]);
    }

    @Override
    public int getItemCount() {
        // The row count follows the image array. A null image array gives no rows, and a shorter
        // label array throws during binding.
        return typeImg == null ? 0 : typeImg.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear;
        private ImageView icon;
        private TextView tvType;

        public ViewHolder(View itemView) {
            super(itemView);
            linear = (LinearLayout) itemView.findViewById(R.id.item_easy_linear);
            icon = (ImageView) itemView.findViewById(R.id.item_easy_icon);
            tvType=(TextView)itemView.findViewById(R.id.item_easy_type);
        }
    }
}
