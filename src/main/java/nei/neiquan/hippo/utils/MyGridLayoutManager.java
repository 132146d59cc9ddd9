/*
 * GridLayoutManager whose canScrollVertically always returns false, so the grid never scrolls
 * vertically by itself.
 */
package nei.neiquan.hippo.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌套在ScrollView中的网格：自身不竖向滚动，由外层滚动
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
