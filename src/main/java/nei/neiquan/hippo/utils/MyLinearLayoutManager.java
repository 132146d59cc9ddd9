/*
 * LinearLayoutManager that reports it can scroll in neither direction, whatever orientation it is
 * given, so the list never scrolls by itself and the enclosing list does the scrolling.
 */
package nei.neiquan.hippo.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在列表条目中的列表：自身不滚动，由外层列表滚动
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
