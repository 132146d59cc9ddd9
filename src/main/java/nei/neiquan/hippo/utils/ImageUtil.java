package nei.neiquan.hippo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片压缩：上传前先缩小尺寸，再做质量压缩
 */
public class ImageUtil {

    /**
     * 压缩后长边不超过的像素
     */
    private static final int MAX_SIDE = 1280;
    /**
     * 质量压缩的目标大小
     */
    private static final int MAX_BYTES = 200 * 1024;
    private static final int MIN_QUALITY = 30;

    /**
     * Keeps names unique when several images are saved within the same millisecond.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private ImageUtil() {
    }

    /**
     * Saves a compressed JPEG copy of the image at path in the app's cache folder, named after
     * name, and returns the copy's path. Returns null when path is no readable local image (a
     * web address, a missing file, an undecodable file) or the copy cannot be written.
     */
    public static String saveCompressImg(Context context, String path, String name) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // 尺寸压缩：inSampleSize取2的幂，直到长边不超过MAX_SIDE
        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // 质量压缩：每次降低10，直到小于MAX_BYTES或到最低质量
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_BYTES && quality > MIN_QUALITY) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();

        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, name + "_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
