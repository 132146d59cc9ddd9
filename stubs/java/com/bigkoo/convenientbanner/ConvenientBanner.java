/*
 * Stand-in for the ConvenientBanner library: a small replacement with only the members this app
 * calls (and the page API its BannerUtil uses). A layout view over a ViewPager that turns its
 * pages by itself, optionally loops, shows page dots and reports page clicks.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Use: {@code banner.setPages(creator, urls).setPageIndicator(new int[]{dot, dotSelected})
 * .startTurning(3000)}; {@code setCanLoop(false)} stops the wrap-around from the last page to the
 * first, {@code setManualPageable(false)} stops swiping. A touch pauses the turning.
 */
public class ConvenientBanner extends FrameLayout {

    /** With looping on, the pager holds this many copies of the pages and starts in the middle. */
    private static final int LOOP_COPIES = 1000;

    private final BannerViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> indicators = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BannerAdapter adapter = new BannerAdapter();

    private List<?> data = Collections.emptyList();
    private CBViewHolderCreator<?> holderCreator;
    private int[] indicatorRes;
    private boolean canLoop = true;
    /** Whether startTurning was asked for (and stopTurning not since). */
    private boolean turning;
    private long autoTurningTime;
    private OnItemClickListener onItemClickListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning || data.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                // The end of the copies (or, without looping, the last page): start over.
                viewPager.setCurrentItem(canLoop ? startItem() : 0, false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(indicatorContainer, indicatorParams);
    }

    /** The pages: one per item of data, each made by a Holder from the creator. */
    public <T> ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data == null ? Collections.<T>emptyList() : data;
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(canLoop ? startItem() : 0, false);
        buildIndicators();
        return this;
    }

    /** Page dots: {drawable of a page, drawable of the current page}. */
    public ConvenientBanner setPageIndicator(int[] indicatorRes) {
        this.indicatorRes = indicatorRes;
        buildIndicators();
        return this;
    }

    /** Whether the pages wrap around (the last page is followed by the first). */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            int real = realPosition(viewPager.getCurrentItem());
            this.canLoop = canLoop;
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(canLoop ? startItem() + real : real, false);
        }
        return this;
    }

    /** Whether the user can swipe the pages. */
    public ConvenientBanner setManualPageable(boolean manualPageable) {
        viewPager.manualPageable = manualPageable;
        return this;
    }

    /** Turns to the next page every autoTurningTime milliseconds. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        handler.removeCallbacks(turnTask);
        this.autoTurningTime = autoTurningTime;
        this.turning = true;
        handler.postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, autoTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private int startItem() {
        int size = data.size();
        if (size < 2) {
            return 0;
        }
        int middle = adapter.getCount() / 2;
        return middle - middle % size;
    }

    private int realPosition(int position) {
        int size = data.size();
        return size == 0 ? 0 : position % size;
    }

    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        indicators.clear();
        if (indicatorRes == null || indicatorRes.length < 2 || data.size() < 2) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(4), 0, dp(4), 0);
            indicatorContainer.addView(dot);
            indicators.add(dot);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        int current = realPosition(viewPager.getCurrentItem());
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == current ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = data.size();
            return canLoop && size > 1 ? size * LOOP_COPIES : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = realPosition(position);
            Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.updateUI(container.getContext(), realPosition, data.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are made again when the data changes.
            return POSITION_NONE;
        }
    }

    /** A ViewPager that can refuse swipes. */
    private static class BannerViewPager extends ViewPager {
        boolean manualPageable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return manualPageable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return manualPageable && super.onInterceptTouchEvent(ev);
        }
    }
}
