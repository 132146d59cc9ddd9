/*
 * Shows a user's published neighbour posts as RecyclerView rows, each with a cover image, title,
 * price, status label and two action buttons. The type given at construction picks one of two
 * status tables in setData. Type 0 sets the button texts for statuses 0 and 1. Any other type
 * shows a status label and hides the buttons for some statuses, and shows the buttons for others.
 * Button taps go to the listener set through setOnButtonClickListener, together with the row
 * position, and append grows the list and redraws every row.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.NeighborContent;
import nei.neiquan.hippo.utils.GlideUtil;

public class MyPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NeighborContent> neighborContents;
    /**
     * Selects the status table used by setData: 0 picks the first table and any other value the
     * second; it cannot change after construction.
     */
    private int type;
    /**
     * Null until setOnButtonClickListener is called; taps are ignored while it is null.
     */
    private OnButtonClickListener onButtonClickListener;

    /**
     * The list is stored by reference, so append also grows the caller's list.
     */
    public MyPublishAdapter(int type, Context context, List<NeighborContent> neighborContents)
    {
        this.type=type;
        this.context=context;
        this.neighborContents=neighborContents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false so RecyclerView can attach the row itself; every row
        // uses this one layout whatever the viewType.
        View view=LayoutInflater.from(context).inflate(R.layout.me_publish_item_layout,parent,false);
        final MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final MyViewHolder myViewHolder= (MyViewHolder) holder;
        NeighborContent neighborContent= neighborContents.get(position);
        // A null or empty picture list uses the placeholder; otherwise the list is comma-separated
        // and only its first entry is loaded, e.g. "a.jpg,b.jpg" loads a.jpg.
        if(TextUtils.isEmpty(neighborContent.getPictureList()))
        {
            myViewHolder.imageView.setImageResource(R.mipmap.hold_place);

        }else
        {
            GlideUtil.glideImg(context,neighborContent.getPictureList().split(",")[0],myViewHolder.imageView);
        }

        myViewHolder.title.setText(neighborContent.getTitle());
        // setData fills the price, status label and buttons from the post's status and the adapter
        // type.
        setData(myViewHolder, neighborContent);

        // Listeners are replaced on every bind, so a recycled holder reports the position captured
        // at its latest bind.
        myViewHolder.buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onButtonClickListener!=null)
                {
                    onButtonClickListener.onButtonOneClick(myViewHolder.buttonOne,position);
                }
            }
        });
        myViewHolder.buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onButtonClickListener!=null)
                {
                    onButtonClickListener.onButtonTwoClick(myViewHolder.buttonTwo,position);
                }
            }
        });
    }
    private void setData(MyViewHolder myViewHolder, NeighborContent neighborContent)
    {
        if(type==0)
        {
            // Only statuses 0 and 1 are handled in this table; for any other status none of the
            // views are set here, and this branch never changes button visibility.
            switch (neighborContent.getStatus())
            {
                case 0:
                    myViewHolder.state.setVisibility(View.GONE);
                    // The paid value is compared numerically with zero: zero shows the free label,
                    // and anything else shows the yuan sign, the amount, a slash and the unit.
                    // Only this table appends the unit.
                    myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid())==0?"免费":"￥"+neighborContent.getPaid()+" /"+neighborContent.getUnit());
                    myViewHolder.buttonOne.setText("恢复服务");
                    myViewHolder.buttonTwo.setText("编辑");
                    break;
                case 1:
                    myViewHolder.state.setVisibility(View.GONE);
                    myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid())==0?"免费":"￥"+neighborContent.getPaid()+" /"+neighborContent.getUnit());
                    myViewHolder.buttonOne.setText("暂停服务");
                    myViewHolder.buttonTwo.setText("编辑");
                break;
            }
        }else {
            // Statuses -1, 0, 2 and 3 show a status label and hide both buttons; 1 and 4 hide the
            // label and show both buttons.
            switch (neighborContent.getStatus())
            {
                case -1:
                    // 已违规
                    myViewHolder.state.setVisibility(View.VISIBLE);
                    myViewHolder.state.setText("违规");
                    myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid())==0?"免费":"￥"+neighborContent.getPaid());
                    myViewHolder.buttonOne.setVisibility(View.GONE);
                    myViewHolder.buttonTwo.setVisibility(View.GONE);
                    break;
                case 0:
                    // 已关闭
                    myViewHolder.state.setVisibility(View.VISIBLE);
                    myViewHolder.state.setText("已关闭");
                    myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid())==0?"免费":"￥"+neighborContent.getPaid());
                    myViewHolder.buttonOne.setVisibility(View.GONE);
                    myViewHolder.buttonTwo.setVisibility(View.GONE);
                    break;
                case 1:
                    myViewHolder.state.setVisibility(View.GONE);
                    myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid())==0?"免费":"￥"+neighborContent.getPaid());
                    // Visibility is set back explicitly because holders are reused: a holder last
                    // bound to a status 2 row would otherwise keep its buttons hidden.
                    myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                    myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                    myViewHolder.buttonOne.setText("放弃求助");
                    myViewHolder.buttonTwo.setText("编辑");
                    break;
                case 2:
                    // 已成功
                    myViewHolder.state.setVisibility(View.VISIBLE);
                    myViewHolder.state.setText("已成功");
                    myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid())==0?"免费":"￥"+neighborContent.getPaid());
                    myViewHolder.buttonOne.setVisibility(View.GONE);
                    myViewHolder.buttonTwo.setVisibility(View.GONE);
                    break;
                case 3:
                    // 已失效
                    myViewHolder.state.setVisibility(View.VISIBLE);
                    myViewHolder.state.setText("已失效");
                    myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid())==0?"免费":"￥"+neighborContent.getPaid());
                    myViewHolder.buttonOne.setVisibility(View.GONE);
                    myViewHolder.buttonTwo.setVisibility(View.GONE);
                    break;
                // Displays the same way as status 1.
                case 4:
                     myViewHolder.state.setVisibility(View.GONE);
                     myViewHolder.price.setText(Float.valueOf(neighborContent.getPaid())==0?"免费":"￥"+neighborContent.getPaid());
                     myViewHolder.buttonOne.setVisibility(View.VISIBLE);
                     myViewHolder.buttonTwo.setVisibility(View.VISIBLE);
                     myViewHolder.buttonOne.setText("放弃求助");
                     myViewHolder.buttonTwo.setText("编辑");
                    break;
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Yields the list size in both branches, since a size of zero returns 0 either way.
        return neighborContents.size()==0?0:neighborContents.size();
    }

    /**
     * Looks up each child view once by id, so binding never searches the row again; the two
     * buttons are plain TextViews.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title, price, state, buttonOne, buttonTwo;
        ImageView imageView;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            state= (TextView) itemView.findViewById(R.id.state);
            imageView= (ImageView) itemView.findViewById(R.id.imageView);
            title= (TextView) itemView.findViewById(R.id.title);
            price= (TextView) itemView.findViewById(R.id.price);
            buttonOne= (TextView) itemView.findViewById(R.id.button_one);
            buttonTwo= (TextView) itemView.findViewById(R.id.button_two);
        }
    }
    /**
     * The view passed is the tapped button itself, and position is the adapter position captured
     * when the row was bound.
     */
    public  interface OnButtonClickListener
    {
        void onButtonOneClick(View view,int position);
        void onButtonTwoClick(View view,int position);
    }
    /**
     * Adds to the list held since construction and redraws every row, not only the new range.
     */
    public void append(List<NeighborContent> neighborContents)
    {
        this.neighborContents.addAll(neighborContents);
        notifyDataSetChanged();
    }
    /**
     * Replaces any earlier listener; it works whether set before or after rows are bound, because
     * clicks read the field at tap time.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener)
    {
        this.onButtonClickListener=onButtonClickListener;
    }
}
