/*
 * Configures a ConvenientBanner to page through image URLs, one NetworkImageHolderView page per
 * list entry, with each page's ImageView filled by GlideUtil. showBanner is for several images: it
 * loops, allows swiping, shows dots and turns pages every TURNING_TIME ms. showBannerCancelLoop is
 * for one image and disables all of that. It stops turning first because the same banner may
 * already have been started by showBanner.
 */
package nei.neiquan.hippo.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

import nei.neiquan.hippo.R;

/**
 * 轮播图设置：图片地址列表，通过Glide加载
 */
public class BannerUtil {

    /**
     * 自动翻页间隔(ms)
     */
    private static final long TURNING_TIME = 3000L;

    private BannerUtil() {
    }

    /**
     * 多张图：循环、自动翻页、显示指示点
     */
    public static void showBanner(ConvenientBanner convenientBanner, List<String> banners) {
        convenientBanner.setCanLoop(true);
        convenientBanner.setManualPageable(true);
        // The banner calls this creator whenever it needs a new page holder.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, banners)
                .setPageIndicator(new int[]{R.drawable.core_banner_dot_normal, R.drawable.core_banner_dot_focused})
                .startTurning(TURNING_TIME);
    }

    /**
     * 单张图：不循环、不翻页、不显示指示点
     */
    public static void showBannerCancelLoop(ConvenientBanner convenientBanner, List<String> banners) {
        // Stops any auto-turning started by an earlier showBanner on this view.
        convenientBanner.stopTurning();
        convenientBanner.setCanLoop(false);
        convenientBanner.setManualPageable(false);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, banners)
                .setPageIndicator(null);
    }

    /**
     * 轮播的一页：一张居中裁剪的网络图片
     */
    private static class NetworkImageHolderView implements Holder<String> {
        /**
         * Assigned in createView and filled in updateUI, so each holder owns exactly one page
         * view.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void updateUI(Context context, int position, String data) {
            // data is the URL at this position in the banners list.
            GlideUtil.glideBannerCropImg(context, data, imageView);
        }
    }
}
