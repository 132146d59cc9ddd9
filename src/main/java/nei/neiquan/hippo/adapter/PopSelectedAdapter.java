/*
 * Lists strings as pop_selected_item rows and highlights the one equal to the title given at
 * construction. onBindViewHolder colours the matching row with the base_yellow resource and every
 * other row #333333. A tap on a row's title reports its position to an optional
 * OnContentClickListener. Nothing in this class changes selectedTitle or titles after
 * construction.
 */
package nei.neiquan.hippo.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import nei.neiquan.hippo.R;

public class PopSelectedAdapter extends BaseRvAdapter {
    private List<String> titles;
    /**
     * Compared with each title through equals; a null value matches no title, so every row keeps
     * the default colour.
     */
    private String selectedTitle;

    public PopSelectedAdapter(Context context, List<String> titles, String selectedTitle) {
        super(context);
        this.titles = titles;
        this.selectedTitle = selectedTitle;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_selected_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * TargetApi only tells lint that calls here may need API 21; it does not stop the method from
     * running on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Both branches set text and colour, so a recycled row that was highlighted goes back to
        // #333333 when it is bound to another title.
        if (titles.get(position).equals(selectedTitle)) {
            myViewHolder.title.setText(titles.get(position));
            myViewHolder.title.setTextColor(context.getResources().getColor(R.color.base_yellow));
        } else {
            myViewHolder.title.setText(titles.get(position));
            myViewHolder.title.setTextColor(Color.parseColor("#333333"));
        }
        // The listener captures the bind-time position, and the field is read at tap time, so a
        // listener set later still works. With none set, a tap does nothing.
        myViewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClickListener != null) {
                    onContentClickListener.onContentClick(position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private OnContentClickListener onContentClickListener;

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        void onContentClick(int position);
    }
}
