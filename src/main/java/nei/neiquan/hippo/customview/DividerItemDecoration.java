/*
 * getItemOffsets reserves room after each item and onDraw paints a rectangle of that same
 * thickness into it, both skipping the last adapter position and any view without a position, so
 * the reserved space and the drawing line up. The paint is built once in the constructor and
 * reused on every frame.
 */
package nei.neiquan.hippo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid divider between the rows of a list: a line under each row but the last in a vertical
 * list, or right of each item but the last in a horizontal one. The orientation is that of the
 * LinearLayoutManager (VERTICAL = 1, HORIZONTAL = 0), the colour a colour resource and the
 * thickness in px (1 when not given).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint;

    public DividerItemDecoration(Context context, int orientation, int colorRes) {
        this(context, orientation, colorRes, 1);
    }

    public DividerItemDecoration(Context context, int orientation, int colorRes, int dividerHeight) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // Anti-aliasing and FILL make each divider a solid rectangle; the colour is resolved from
        // the resource once, here.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last row gets no divider under it.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space goes below the row; with three rows and thickness 2, rows 0 and 1 get 2 px
            // under them and row 2 gets none.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalLines(c, parent, state);
        } else {
            drawVerticalLines(c, parent, state);
        }
    }

    private void drawHorizontalLines(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines span the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so rows that are off screen cost nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margin and translationY put the line right under the row as drawn, so it moves with
            // the row during item animations; bottom 100, margin 0 and no shift give a rect from
            // 100 to 102 at thickness 2.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }

    private void drawVerticalLines(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The same rule turned sideways: the line starts at the item's right edge plus its
            // margin and horizontal shift.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            c.drawRect(left, top, left + dividerHeight, bottom, paint);
        }
    }
}
