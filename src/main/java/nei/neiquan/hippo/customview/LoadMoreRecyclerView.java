package nei.neiquan.hippo.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A RecyclerView with a load-more footer under it. When the user scrolls to the end of the list
 * while loading is enabled and no load is running, the footer appears and onLoading() is called
 * once. The screen then calls loadFinished() when its request ends, whatever the outcome.
 */
public class LoadMoreRecyclerView extends LinearLayout {

    private RecyclerView recyclerView;
    private LinearLayout footerView;

    /**
     * Turned off by the screens when a page comes back short (or with errCode 7), and on again
     * when they refresh from page 1.
     */
    private boolean enableLoad = true;
    /**
     * True from the moment onLoading() is called until loadFinished(), so one scroll to the end
     * asks for one page only.
     */
    private boolean isLoading = false;
    private onLoadingMoreListener onLoadingListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // The list takes all the height the footer leaves.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        footerView = new LinearLayout(context);
        footerView.setOrientation(HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        int padding = dp(10);
        footerView.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(progressBar, new LayoutParams(dp(18), dp(18)));
        TextView footerText = new TextView(context);
        footerText.setText("正在加载...");
        footerText.setTextColor(Color.parseColor("#999999"));
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        footerView.addView(footerText, textParams);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a scroll towards the end counts; layout passes report dy 0.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * Starts a load when the list cannot scroll any further down.
     */
    private void checkLoadMore() {
        if (!enableLoad || isLoading || onLoadingListener == null) {
            return;
        }
        if (!recyclerView.canScrollVertically(1)) {
            isLoading = true;
            footerView.setVisibility(VISIBLE);
            onLoadingListener.onLoading();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setEnableLoad(boolean enableLoad) {
        this.enableLoad = enableLoad;
    }

    /**
     * Ends the load-more state and hides the footer, so the next scroll to the end can load again.
     */
    public void loadFinished() {
        isLoading = false;
        footerView.setVisibility(GONE);
    }

    public void setOnLoadingListener(onLoadingMoreListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * The wrapped list, for callers that need the RecyclerView itself (layout manager, span sizes,
     * decorations).
     */
    public RecyclerView getView() {
        return recyclerView;
    }

    /**
     * Answers for the list, so a SwipeRefreshLayout around this view only starts a refresh when
     * the list is scrolled to its top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface onLoadingMoreListener {
        void onLoading();
    }
}
