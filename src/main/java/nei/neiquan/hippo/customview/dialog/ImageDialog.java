/*
 * A bottom sheet for picking a new head image by camera or from the gallery, both through
 * GalleryFinal with forced square cropping. onCreate sizes and animates the window like the other
 * bottom sheets and binds the three buttons. Each picker button opens the picker with its own
 * request code and dismisses the dialog at once. The callback later checks the code, takes the
 * first photo path and hands it to compress. compress saves a compressed copy through ImageUtil
 * and passes the returned path to the context's uploadImageList. Both that and the failure toast
 * cast the context to PersonalSettingActivityV2, so the dialog only works when opened from that
 * activity.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PersonalSettingActivityV2;
import nei.neiquan.hippo.utils.ImageUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PixelUtil;

public class ImageDialog extends Dialog {
    Context mCtx;
    @BindView(R.id.photo)
    Button photo;
    @BindView(R.id.camera)
    Button camera;
    @BindView(R.id.cancel)
    Button cancel;

    /**
     * Each launch passes its own code, and its success callback only acts when the same code comes
     * back.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQUEST_CODE_GALLERY = 1002;

    public static ImageDialog getInstance(Context ctx) {
        return new ImageDialog(ctx);
    }

    public ImageDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.mCtx = context;
    }


    /**
     * 自定义dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);// 可取消
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_frombottom);  //添加动画
        int width = PixelUtil.getScreenWidth(mCtx);   //重新设置Dialog的大小
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.me_dialog_image, null);//得到加载view
        setContentView(v, params);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel, R.id.camera, R.id.photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.camera:
                // Camera: editing on, and a crop that is forced, square and 480 by 480, with
                // preview off.
                FunctionConfig config = new FunctionConfig.Builder()
                        .setEnableEdit(true)
                        .setEnableCrop(true)
                        .setCropHeight(480)
                        .setCropWidth(480)
                        .setEnablePreview(false)
                        .setCropSquare(true)
                        .setForceCrop(true)
                        .build();
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, config, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        if (reqeustCode == REQUEST_CODE_CAMERA) {
                            // Only the first photo in the result list is used.
                            LogUtil.i(resultList.get(0).getPhotoPath());
                            String imagePath = resultList.get(0).getPhotoPath();
                            compress(imagePath);
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        ((PersonalSettingActivityV2) mCtx).showToast(errorMsg);
                    }
                });
                // Dismissed right after the picker opens; the callbacks use mCtx, not this
                // dialog's views, so they still run after the dialog has closed.
                dismiss();
                break;
            case R.id.photo:
                // Gallery: the picker's own camera entry is off, and the crop is forced and
                // square; no crop size is given here.
                FunctionConfig config2 = new FunctionConfig.Builder()
                        .setEnableCamera(false)
                        .setEnableEdit(true)
                        .setEnableCrop(true)
                        .setCropSquare(true)
                        .setForceCrop(true)
                        .setEnablePreview(false)
                        .build();

                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, config2, new GalleryFinal.OnHanlderResultCallback() {

                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        if (reqeustCode == REQUEST_CODE_GALLERY) {
                            // A null or empty result does nothing.
                            if (resultList != null && resultList.size() > 0) {
                                LogUtil.i(resultList.get(0).getPhotoPath());
                                String imagePath = resultList.get(0).getPhotoPath();
                                compress(imagePath);
                            }
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        ((PersonalSettingActivityV2) mCtx).showToast(errorMsg);
                    }
                });
                dismiss();
                break;
        }
    }

    /**
     * The compressed image is saved under the name "headImg", and the path ImageUtil returns is
     * uploaded through the activity.
     */
    private void compress(String path) {
        String str = ImageUtil.saveCompressImg(mCtx, path, "headImg");
        ((PersonalSettingActivityV2) mCtx).uploadImageList(str);
    }


}
