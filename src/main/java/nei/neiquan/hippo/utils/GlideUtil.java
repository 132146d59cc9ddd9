/*
 * Loads images from URL strings into ImageViews through Glide. Each method chooses a different mix
 * of disk caching, placeholder and error images, thumbnail and crop or shape transform. Every
 * method returns early on a blank URL or a null context and leaves the view as it was.
 */
package nei.neiquan.hippo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import nei.neiquan.hippo.R;

public class GlideUtil {
    /**
     * 加载图片
     */
    public static void glideImg(Context context, String glUrl, ImageView imageView) {
        // With a blank URL nothing is requested, so the view keeps whatever image it showed
        // before.
        if (ValidatorUtil.isEmptyIgnoreBlank(glUrl)) {
            return;
        }
        if (context != null) {
            // DiskCacheStrategy.ALL stores both the source and the transformed result, so repeat
            // loads can skip the network.
            Glide.with(context)
                    .load(glUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(imageView);
        }
    }
    /**
     * Shows the error mipmap while loading and on failure, and first displays a thumbnail at one
     * tenth of the full size.
     */
    public static void glideTumbImg(Context context, String glUrl, ImageView imageView) {
        if (ValidatorUtil.isEmptyIgnoreBlank(glUrl)) {
            return;
        }
        if (context != null) {
            Glide.with(context)
                    .load(glUrl)
                    .placeholder(R.mipmap.icon_logo_error)//占位符
                    .error(R.mipmap.icon_logo_error)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * 加载距离中心图片
     */
    public static void glideCropImg(Context context, String glUrl, ImageView imageView) {
        if (ValidatorUtil.isEmptyIgnoreBlank(glUrl)) {
            return;
        }
        if (context != null) {
            Glide.with(context)
                    .load(glUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.icon_logo_error)//占位符
                    .error(R.mipmap.icon_logo_error)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * 加载距离中心图片 固定banner图
     */
    public static void glideBannerCropImg(Context context, String glUrl, ImageView imageView) {
        if (ValidatorUtil.isEmptyIgnoreBlank(glUrl)) {
            return;
        }
        if (context != null) {
            // Uses the banner mipmap instead of the logo mipmap for both placeholder and error. It
            // sets no disk cache strategy, so Glide's default applies.
            Glide.with(context)
                    .load(glUrl)
                    .placeholder(R.mipmap.icon_img_banner_no)//占位符
                    .error(R.mipmap.icon_img_banner_no)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * 加载圆角图片
     */
    public static void glideRoundCropImg(Context context, String glUrl, ImageView imageView) {
        if (ValidatorUtil.isEmptyIgnoreBlank(glUrl)) {
            return;
        }
        if (context != null) {
            // Passes 20 to GlideRoundTransform. Unlike the other loads, it sets a placeholder but
            // no error image.
            Glide.with(context)
                    .load(glUrl)
                    .transform(new GlideRoundTransform(context, 20))
                    .placeholder(R.mipmap.icon_logo_error)
                    .into(imageView);
        }
    }

    /**
     * 加载圆图
     */
    public static void glideCicleCropImg(Context context, String glUrl, ImageView imageView) {
        if (ValidatorUtil.isEmptyIgnoreBlank(glUrl)) {
            return;
        }
        if (context != null) {
            // Applies GlideCircleTransform with no placeholder or error image.
            Glide.with(context)
                    .load(glUrl)
                    .transform(new GlideCircleTransform(context))
                    .into(imageView);
        }
    }
}
