/*
 * Shows the pictures full-screen in a pager. startImagePagerActivity copies the address list, the
 * start index and an optional thumbnail size into the intent. findView reads them back, attaches
 * an adapter that builds one image view per page, and moves to the start index. Each page change
 * updates the position indicator, and a tap on any picture finishes the screen.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.utils.GlideUtil;

/**
 * 查看大图: pages through the pictures of a post, comment or banner, starting at the tapped one.
 * A tap on a picture closes the screen.
 */
public class ImagePagerActivity extends BaseActivityV2 implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;

    private static final String INTENT_IMG_URLS = "intent_img_urls";
    private static final String INTENT_POSITION = "intent_position";
    private static final String INTENT_IMAGE_SIZE = "intent_image_size";
    private ArrayList<String> imgUrls;
    private ImageSize imageSize;

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_pager;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.black).init();
    }

    @Override
    protected void findView() {
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMG_URLS);
        // A missing list becomes empty, so the adapter and indicator count zero pictures instead
        // of failing on null.
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        // This is null when the caller passed no size, and instantiateItem then sets no minimum
        // size.
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGE_SIZE);
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        // The indicator is filled in here for the first page shown, rather than waiting on the
        // page-change listener.
        setIndicator(position);
    }

    @Override
    protected void loadData() {

    }

    private void setIndicator(int position) {
        // A single picture needs no "1/1".
        tvIndicator.setVisibility(imgUrls.size() > 1 ? View.VISIBLE : View.GONE);
        // The position is shown 1-based, so index 2 of 5 pictures reads "3/5".
        tvIndicator.setText((position + 1) + "/" + imgUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the image view itself as the page's key, so a page matches
            // its key only when the two are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The picture is at least as big as the thumbnail that was tapped, so a picture still
            // loading or failed does not shrink to nothing.
            if (imageSize != null) {
                imageView.setMinimumWidth(imageSize.getWidth());
                imageView.setMinimumHeight(imageSize.getHeight());
            }
            // Each page loads its picture only when the pager creates it, so only pages near the
            // current one are loading at any time.
            GlideUtil.glideImg(mContext, imgUrls.get(position), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view must be added to the container here. destroyItem removes the same view when
            // the pager drops the page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Size of the thumbnail the user tapped, in pixels.
     */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * @param urls     the pictures, in order
     * @param position the one shown first
     */
    public static void startImagePagerActivity(Context context, List<String> urls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The list is copied into an ArrayList, which is the type the intent's string-list extra
        // takes. This means urls must not be null.
        intent.putStringArrayListExtra(INTENT_IMG_URLS, new ArrayList<>(urls));
        intent.putExtra(INTENT_POSITION, position);
        // A null size is allowed, and findView then reads null back.
        intent.putExtra(INTENT_IMAGE_SIZE, imageSize);
        context.startActivity(intent);
    }
}
