/*
 * Base RecyclerView adapter that holds the Context and an optional row-click listener for
 * subclasses. Its own create and bind do nothing and it reports two rows, so subclasses supply
 * real ones. AdapterClickListener captures a row position and forwards clicks to
 * onItemClickListener. settingText shows an empty string for blank text.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nei.neiquan.hippo.utils.ValidatorUtil;

public class BaseRvAdapter extends RecyclerView.Adapter {

    protected Context context;
    protected OnItemClickListener onItemClickListener;


    public BaseRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Subclasses in this package override this with the size of their own list.
        return 2;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected class AdapterClickListener implements View.OnClickListener {
        private int position;

        public AdapterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The listener field is read at click time, so it can be set after rows are bound, but
            // it must be non-null by the time a click arrives.
            onItemClickListener.onRvItemClick(view, position);
        }
    }

    /**
     * Text that ValidatorUtil.isEmptyIgnoreBlank reports as empty is replaced by "", otherwise it
     * is shown unchanged.
     */
    protected void settingText(TextView textView, String txt) {
        textView.setText(
                ValidatorUtil.isEmptyIgnoreBlank(txt)
                        ?
                        ""
                        :
                        txt
        );
    }

    public interface OnItemClickListener {
        void onRvItemClick(View view, int position);
    }
}
