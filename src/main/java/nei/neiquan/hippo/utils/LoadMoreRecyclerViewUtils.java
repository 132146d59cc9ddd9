/*
 * Shared setup for the RecyclerView inside a LoadMoreRecyclerView: a vertical, non-reversed
 * LinearLayoutManager, and in the second overload a divider between items.
 */
package nei.neiquan.hippo.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import nei.neiquan.hippo.customview.DividerItemDecoration;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;

/**
 * 上拉加载列表的公共设置：竖向列表，可选分割线
 */
public class LoadMoreRecyclerViewUtils {

    private LoadMoreRecyclerViewUtils() {
    }

    /**
     * 竖向列表，无分割线
     */
    public static void initLoadMoreRecyclerView(Context context, LoadMoreRecyclerView loadMoreRecyclerView) {
        RecyclerView recyclerView = loadMoreRecyclerView.getView();
        // false means not reversed, so the first item is drawn at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 竖向列表，条目之间有分割线
     *
     * @param dividerColorRes 分割线颜色
     * @param dividerHeight   分割线高度(px)
     */
    public static void initLoadMoreRecyclerView(Context context, LoadMoreRecyclerView loadMoreRecyclerView,
                                                int dividerColorRes, int dividerHeight) {
        // Sets the layout manager first, then adds the divider; calling this again on the same
        // view adds a second divider decoration.
        initLoadMoreRecyclerView(context, loadMoreRecyclerView);
        loadMoreRecyclerView.getView().addItemDecoration(
                new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, dividerColorRes, dividerHeight));
    }
}
