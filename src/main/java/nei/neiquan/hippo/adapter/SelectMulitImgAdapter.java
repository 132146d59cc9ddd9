/*
 * Shows a list of image paths followed by an add-photo tile, until three images are present.
 * getItemCount adds one row for the tile, and onBindViewHolder draws the row whose position equals
 * the list size as that tile. append swaps in a new list and redraws everything. Every row's image
 * gets an AdapterClickListener built with its position.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import nei.neiquan.hippo.R;

public class SelectMulitImgAdapter extends BaseRvAdapter {

    private Context context;
    private List<String> result;
    private LayoutInflater mLayoutInflater;

    public SelectMulitImgAdapter(Context context, List<String> result) {
        super(context);
        this.context = context;
        this.result = result;

        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * result stays null with this constructor, so the adapter shows no rows, not even the tile,
     * until append is called.
     */
    public SelectMulitImgAdapter(Context context) {
        super(context);
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectMulitImgAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.me_item_postimg, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.image.setOnClickListener(new AdapterClickListener(position));
        // Only the extra row counted by getItemCount has a position equal to the list size, so it
        // gets the add-photo image.
        if (position == result.size()) {
            Glide.with(context).load(Integer.valueOf(R.mipmap.img_add_photo)).centerCrop().into(vh.image);
            if (position == 3) {
                vh.image.setVisibility(View.GONE);
            }
        } else {
            Glide.with(context).load(result.get(position)).centerCrop().into(vh.image);
        }
    }


    // One extra slot for the add-photo tile until three images are chosen
    @Override
    public int getItemCount() {
        // For example, 0 paths give 1 row (just the tile), 2 give 3 rows, and 3 give 3 rows with
        // no tile.
        return result == null ? 0 : result.size() == 3 ? result.size() : result.size() + 1;
    }


    public void append(List<String> list) {
        // The list is kept by reference, not copied, and must be non-null because its size is
        // logged next.
        result = list;
        Log.i("ImgAdapter", "append---" + list.size());
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;


        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_postimg_icon);

        }

    }

}
