package nei.neiquan.hippo.customview.multiimg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import nei.neiquan.hippo.activity.ImagePagerActivity;
import nei.neiquan.hippo.utils.GlideUtil;

/**
 * Grid of pictures loaded from URLs with Glide: three square cells per row, or one larger square
 * when there is a single picture. Tapping a picture reports its view and its index in the list.
 */
public class MultiImageView extends ViewGroup {

    private static final int COLUMNS = 3;

    private OnItemClickListener onItemClickListener;
    /**
     * Gap between cells, in px.
     */
    private final int spacing;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the pictures of one comma-separated string, a tap opening them in ImagePagerActivity
     * from the tapped one. Without any, the grid is hidden so a recycled row does not show another
     * row's pictures.
     */
    public void setPicUrls(final Context context, String picUrls) {
        if (TextUtils.isEmpty(picUrls)) {
            setVisibility(View.GONE);
        } else {
            final List<String> photos = Arrays.asList(picUrls.split(","));
            setVisibility(View.VISIBLE);
            setList(photos);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                }
            });
        }
    }

    /**
     * Shows these pictures in place of the previous ones.
     */
    public void setList(List<String> lists) {
        removeAllViews();
        if (lists == null) {
            return;
        }
        for (int i = 0; i < lists.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addView(imageView);
            GlideUtil.glideCropImg(getContext(), lists.get(i).trim(), imageView);
        }
    }

    private int columnCount() {
        return getChildCount() == 1 ? 1 : COLUMNS;
    }

    /**
     * Side of one square cell for the given content width.
     */
    private int cellSize(int contentWidth) {
        if (getChildCount() == 1) {
            // A single picture takes two thirds of the width.
            return contentWidth * 2 / 3;
        }
        return (contentWidth - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int cell = Math.max(cellSize(contentWidth), 0);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (count + columnCount() - 1) / columnCount();
        int height = rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cell = Math.max(cellSize(r - l - getPaddingLeft() - getPaddingRight()), 0);
        int columns = columnCount();
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + spacing);
            int top = getPaddingTop() + row * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
