/*
 * Binds a list of NeighborContent records into RecyclerView rows inflated from rv_neighbor_layout,
 * each showing title, a status badge, description, price, a cover image, the initiator's avatar,
 * nickname and address. onCreateViewHolder builds a MyViewHolder that caches the row's views, and
 * onBindViewHolder fills them from the record at the position. The badge is handed to setState,
 * whose result depends on the type given to the constructor. Row taps go to an optional
 * OnRvItemClickListener, and append grows the same list the caller supplied before redrawing every
 * row.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.NeighborContent;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.utils.GlideUtil;

public class NeighborContentAdapter extends BaseRvAdapter {
    /**
     * Held by reference and not copied here, so append and the caller work on the same list;
     * getItemCount reads its size on each call.
     */
    private List<NeighborContent> neighborContents;
    /**
     * Set by the caller at construction, which always replaces the -1 start value. setState hides
     * the badge by default for 0, labels status 0 '暂停' for 1, and labels status 0 '放弃' for any
     * other value.
     */
    private int type = -1;


    public NeighborContentAdapter(Context context, List<NeighborContent> neighborContents, int type) {
        super(context);
        this.neighborContents = neighborContents;
        this.type = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_neighbor_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        NeighborContent neighborContent = neighborContents.get(position);
        myViewHolder.title.setText(neighborContent.getTitle());
        setState(myViewHolder.state, neighborContent);
        myViewHolder.detail.setText(neighborContent.getDescript());
        // getPaid goes through Float.valueOf and is compared with zero. An amount of 0 shows '公益'
        // instead of a price, while a non-zero amount is shown as '￥' followed by getPaid
        // unchanged, e.g. '￥12.5'.
        myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid()) == 0 ? "公益" : "￥" + neighborContent.getPaid());
        // TextUtils.isEmpty is true for null or an empty string, so a record without pictures gets
        // the placeholder, which also replaces the image a recycled row showed for an earlier
        // item. Otherwise the value is split on commas and only the first entry is loaded, e.g.
        // 'a.jpg,b.jpg' loads 'a.jpg'.
        if (TextUtils.isEmpty(neighborContent.getPictureList())) {
            myViewHolder.img.setImageResource(R.mipmap.hold_place);
        } else {
            GlideUtil.glideImg(context, neighborContent.getPictureList().split(",")[0], myViewHolder.img);
        }
        GlideUtil.glideImg(context, neighborContent.getInitiatorAvatorUrl(), myViewHolder.head);
        myViewHolder.name.setText(neighborContent.getInitiatorNickname());
        myViewHolder.address.setText(neighborContent.getPositionAddress());
        // A new listener is attached on every bind and captures this bind's position along with
        // the cover ImageView. The click field is read at tap time, so a listener set after
        // binding still gets taps, and with none set a tap does nothing.
        myViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.rvItemClick(position, myViewHolder.img);
                }
            }
        });
    }

    /**
     * Every path sets both text and background, so a recycled badge never keeps an earlier row's
     * label. Visibility starts from the type (hidden for 0, shown otherwise), a top item forces it
     * visible, and for status 1 the urgency level alone decides it. Example: type 0, top 0, status
     * 2 sets '完成' on grey but stays hidden; type 0, status 1, urgency 2 shows '紧急'.
     */
    private void setState(TextView state, NeighborContent neighborContent) {
        if (type == 0) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
        }
        if (neighborContent.getTop() == 1) {
            state.setVisibility(View.VISIBLE);
            state.setText("置顶");
            state.setBackgroundResource(R.drawable.neighbor_level_yellow_bg);
        } else {
            // The two type branches differ only in the status 0 label ('暂停' here, '放弃' below);
            // status 1, status 2 and the fallback are handled the same way in both.
            if (type == 1) {
                if (neighborContent.getStatus() == 0) {
                    state.setText("暂停");
                    state.setBackgroundResource(R.drawable.neighbor_level_grey_bg);
                } else if (neighborContent.getStatus() == 1) {
                    // For status 1 the badge is visible only at urgency level 2. Level 1 and any
                    // other level still get text and the pink background, but are hidden,
                    // overriding the type-based visibility set above.
                    if (neighborContent.getUrgencyLevel() == 1) {
                        state.setText("重要");
                        state.setBackgroundResource(R.drawable.neighbor_level_pink_bg);
                        state.setVisibility(View.GONE);
                    } else if (neighborContent.getUrgencyLevel() == 2) {
                        state.setText("紧急");
                        state.setBackgroundResource(R.drawable.neighbor_level_pink_bg);
                        state.setVisibility(View.VISIBLE);
                    } else {
                        state.setText("一般");
                        state.setBackgroundResource(R.drawable.neighbor_level_pink_bg);
                        state.setVisibility(View.GONE);
                    }
                } else if (neighborContent.getStatus() == 2) {
                    state.setText("完成");
                    state.setBackgroundResource(R.drawable.neighbor_level_grey_bg);
                } else {
                    // Any status other than 0, 1 or 2, negative values included, lands here and
                    // keeps the type-based visibility.
                    state.setText("失效");
                    state.setBackgroundResource(R.drawable.neighbor_level_grey_bg);
                }
            } else {
                if (neighborContent.getStatus() == 0) {
                    state.setText("放弃");
                    state.setBackgroundResource(R.drawable.neighbor_level_grey_bg);
                } else if (neighborContent.getStatus() == 1) {
                    if (neighborContent.getUrgencyLevel() == 1) {
                        state.setText("重要");
                        state.setBackgroundResource(R.drawable.neighbor_level_pink_bg);
                        state.setVisibility(View.GONE);
                    } else if (neighborContent.getUrgencyLevel() == 2) {
                        state.setText("紧急");
                        state.setBackgroundResource(R.drawable.neighbor_level_pink_bg);
                        state.setVisibility(View.VISIBLE);
                    } else {
                        state.setText("一般");
                        state.setBackgroundResource(R.drawable.neighbor_level_pink_bg);
                        state.setVisibility(View.GONE);
                    }
                } else if (neighborContent.getStatus() == 2) {
                    state.setText("完成");
                    state.setBackgroundResource(R.drawable.neighbor_level_grey_bg);
                } else {
                    state.setText("失效");
                    state.setBackgroundResource(R.drawable.neighbor_level_grey_bg);
                }
            }
        }
    }

    @Override
    public int getItemCount() {

        // Both branches yield the list size, so this always equals neighborContents.size().
        return neighborContents.size() == 0 ? 0 : neighborContents.size();
    }

    /**
     * Receives the position captured when the row was bound, together with that row's cover image
     * view.
     */
    public interface OnRvItemClickListener {
        void rvItemClick(int position, ImageView imageView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView state;
        TextView detail;
        TextView price;
        ImageView img;
        CircleImageView head;
        TextView name;
        TextView address;
        LinearLayout item;


        /**
         * Looks up each child once by id so later binds need no tree search. The ids must exist in
         * rv_neighbor_layout with these view classes: a wrong class fails the cast, and a missing
         * id leaves the field null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            state = (TextView) itemView.findViewById(R.id.state);
            detail = (TextView) itemView.findViewById(R.id.detail);
            price = (TextView) itemView.findViewById(R.id.price);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            head = (CircleImageView) itemView.findViewById(R.id.iv_head);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            item = (LinearLayout) itemView.findViewById(R.id.item);


        }
    }


    /**
     * Adds the items to the end of the shared list and then redraws every row through
     * notifyDataSetChanged, without signalling only the inserted range. An empty data list still
     * triggers the full redraw.
     */
    public void append(List<NeighborContent> data) {
        neighborContents.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Null until setOnRvItemClickListener is called; each row checks it again on every tap.
     */
    private OnRvItemClickListener onRvItemClickListener;

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

}
