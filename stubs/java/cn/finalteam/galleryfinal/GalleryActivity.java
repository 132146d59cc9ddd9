/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal): a small replacement over the system
 * picker and camera intents with only the members this app calls. A windowless helper activity
 * (declared in the app's manifest): it fires the system picker or camera, copies each result to a
 * file under the app's cache dir and calls back.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryActivity extends Activity {

    private static final int REQUEST_SYSTEM = 1;

    private GalleryFinal.PendingRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = GalleryFinal.pending;
        if (request == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // Recreated while the system screen is open: its result comes to this instance.
            return;
        }
        Intent intent;
        if (request.mode == GalleryFinal.MODE_CAMERA) {
            // No output uri goes with the camera intent, so the photo kept is the small bitmap the
            // camera hands back, unlike GalleryFinal, which gives the camera a file to write the
            // full-size photo to.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (request.mode == GalleryFinal.MODE_MUTI) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        try {
            startActivityForResult(intent, REQUEST_SYSTEM);
        } catch (ActivityNotFoundException e) {
            fail(request.mode == GalleryFinal.MODE_CAMERA ? "没有可用的相机" : "没有可用的相册");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM || request == null) {
            finish();
            return;
        }
        if (resultCode != RESULT_OK) {
            // Cancelled: nothing was chosen, so there is nothing to report.
            GalleryFinal.pending = null;
            finish();
            return;
        }
        List<PhotoInfo> photos = new ArrayList<>();
        try {
            List<Uri> uris = resultUris(data);
            // The system picker cannot cap how many photos are picked, so photos past the maximum
            // are dropped here without notice, unlike GalleryFinal, whose own photo grid stops the
            // user at the limit; a maximum below 1 counts as 1.
            int max = request.mode == GalleryFinal.MODE_MUTI ? Math.max(1, request.config.getMaxSize()) : 1;
            for (int i = 0; i < uris.size() && photos.size() < max; i++) {
                photos.add(new PhotoInfo(copyToCache(uris.get(i), i).getAbsolutePath()));
            }
            if (photos.isEmpty() && request.mode == GalleryFinal.MODE_CAMERA && data != null
                    && data.getParcelableExtra("data") instanceof Bitmap) {
                // Without an output uri the camera answers with a small bitmap.
                photos.add(new PhotoInfo(saveBitmap((Bitmap) data.getParcelableExtra("data")).getAbsolutePath()));
            }
        } catch (IOException | SecurityException e) {
            fail("图片读取失败");
            finish();
            return;
        }
        if (photos.isEmpty()) {
            fail("没有选择图片");
        } else {
            GalleryFinal.PendingRequest done = request;
            GalleryFinal.pending = null;
            if (done.callback != null) {
                done.callback.onHanlderSuccess(done.requestCode, photos);
            }
        }
        finish();
    }

    private void fail(String message) {
        GalleryFinal.PendingRequest done = request;
        GalleryFinal.pending = null;
        if (done != null && done.callback != null) {
            done.callback.onHanlderFailure(done.requestCode, message);
        }
    }

    private static List<Uri> resultUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File newCacheFile(int index, String extension) throws IOException {
        File dir = new File(getCacheDir(), "galleryfinal");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + extension);
    }

    private File copyToCache(Uri uri, int index) throws IOException {
        String extension = null;
        String type = getContentResolver().getType(uri);
        if (type != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        File file = newCacheFile(index, extension == null ? "jpg" : extension);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    private File saveBitmap(Bitmap bitmap) throws IOException {
        File file = newCacheFile(0, "jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
