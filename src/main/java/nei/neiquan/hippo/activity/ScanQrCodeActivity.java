/*
 * Scans merchant payment QR codes, either live through the ZXing camera view or by decoding a
 * picture chosen from the gallery. Both paths decrypt the code text with AESCoder, read "account"
 * and "price" from the resulting JSON, and look up the merchant on the server before opening
 * MerchantPayActivity with the account, price, store id and logo. After any failure the code shows
 * a toast and restarts recognition with a 500 ms delay, so the user can try again without leaving
 * the screen. Camera start and stop follow onStart and onStop, and the gallery path does its
 * decoding in a static AsyncTask that holds only weak references to the activity and the view.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.lang.ref.WeakReference;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.MerchantInfoBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 扫描二维码页面 Activity
 */
public class ScanQrCodeActivity extends BaseActivityV2 implements QRCodeView.Delegate{


    //请求码：相册
    private static final int REQUEST_CODE_GALLERY = 1;

    @BindView(R.id.zXingView)
    ZXingView zXingView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.openLightIv)
    ImageView openLightIv;
    @BindView(R.id.openLightTv)
    TextView openLightTv;
    @BindView(R.id.openLightLayout)
    LinearLayout openLightLayout;
    @BindView(R.id.closeLightIv)
    ImageView closeLightIv;
    @BindView(R.id.closeLightTv)
    TextView closeLightTv;
    @BindView(R.id.closeLightLayout)
    LinearLayout closeLightLayout;
    @BindView(R.id.albumLayout)
    LinearLayout albumLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;



    @Override
    protected int getLayoutId() {
        return R.layout.act_scan_qrcode;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("扫一扫");
        tvRight.setVisibility(View.GONE);
        // The title bar is made transparent so the camera preview shows through behind it.
        titleBar.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        zXingView.setDelegate(this);

        // Both flashlight controls are shown or hidden together, based on a single feature check.
        if(isSupportCameraLedFlash(getPackageManager())){
            openLightLayout.setVisibility(View.VISIBLE);
            closeLightLayout.setVisibility(View.VISIBLE);
        }else {
            openLightLayout.setVisibility(View.GONE);
            closeLightLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Starting here and stopping in onStop means the preview resumes each time the screen comes
     * back into view, for example on returning from MerchantPayActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        zXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        zXingView.showScanRect();
        zXingView.startSpotDelay(500); // 开始识别
    }

    @Override
    protected void loadData() {

    }

    /**
     * ButterKnife sends clicks from these four views here; ids not in the switch do nothing.
     */
    @OnClick({R.id.tv_back,  R.id.openLightLayout, R.id.closeLightLayout,  R.id.albumLayout})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back://返回
                finish();
                break;
            case R.id.openLightLayout://打开闪光灯
                // These calls go straight to the camera view; no on or off state is kept here, so
                // both buttons stay clickable.
                zXingView.openFlashlight();
                break;
            case R.id.closeLightLayout://关闭闪关灯
                zXingView.closeFlashlight();
                break;
            case R.id.albumLayout:
                openAlbum();
                break;

        }
    }

    /**
     * The gallery is opened with editing, cropping and the camera turned off, so the user can only
     * pick one existing image.
     */
    private void openAlbum() {
        // 设置拍照、裁剪图片的宽高
        //功能配置
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setCropHeight(480)
                .setCropWidth(480)
                // 关闭编辑功能
                .setEnableEdit(false)
                // 关闭裁剪功能
                .setEnableCrop(false)
                // 关闭相机
                .setEnableCamera(false)
                .build();
        // 打开相册
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first picked photo is used; a different request code or a null list is
                // ignored.
                if (reqeustCode == REQUEST_CODE_GALLERY && resultList != null) {
                    // 得到图片后进行唯一二维码识别
                    LogUtil.i(":"+resultList.get(0).getPhotoPath());
                    // Decoding a file is slow, so it runs in MyAsyncTask instead of on the main
                    // thread; the task is given mContext and the scan view, held only weakly.
                    MyAsyncTask myAsyncTask = new MyAsyncTask(mContext,zXingView);
                    myAsyncTask.execute(resultList.get(0).getPhotoPath());

                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtil.showToast(mContext,errorMsg);
            }
        });
    }


    /**
     * Vibrates for feedback, then hands the raw text to setResult, which either continues to the
     * merchant lookup or restarts recognition.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        //接收成功
        setResult(result);

    }



    /**
     * 设置扫面结果
     * @param result
     */
    private void setResult(String result){
        // Each failure branch below (null text, decrypt or JSON error, blank field) ends the same
        // way: the same toast and a restart of recognition after 500 ms.
        if(result != null){
            try {
                //解密
                String decrypt = AESCoder.getInstance().decrypt(result);
                // Text that is not encrypted with the app's AESCoder scheme fails here or in
                // decrypt and goes to the catch.
                JSONObject jsonObj = new JSONObject(decrypt);
                // JSONObject.getString throws when the key is missing, so a code without account
                // or price also ends in the catch.
                final String merchantAccount = jsonObj.getString("account");
                final String price = jsonObj.getString("price");
                if(!TextUtils.isEmpty(merchantAccount)&&!TextUtils.isEmpty(price)){
                    netMerchantInfo(merchantAccount,price);
                }else{
                    ToastUtil.showToast("未找到有效信息");
                    zXingView.startSpotDelay(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("未找到有效信息");
                zXingView.startSpotDelay(500);
            }
        }else { //未找到有效信息

            ToastUtil.showToast("未找到有效信息");
            zXingView.startSpotDelay(500);
        }
    }

    /**
     * 获取服务器的商家信息
     * @param merchantAccount
     * @param price
     */
    private void netMerchantInfo(final String merchantAccount,final String price) {
        // Paired with dismissLoading in onAfter, which runs after both onSuccess and onError.
        showLoading();
        ((GetRequest) OkGo.get(NetUrlV2.QUERY_MERCHANT_DETAIL)
                .params("merchantAccount",merchantAccount)
                .params("detail",""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The merchant is only accepted when errCode is 0 and data is present; any
                        // other reply counts as an invalid code.
                        MerchantInfoBean merchantInfoBean = new Gson().fromJson(s,MerchantInfoBean.class);
                        if(merchantInfoBean.getErrCode() == 0 && merchantInfoBean.getData() != null){
                            //获取数据成功
                            Intent intent = new Intent(ScanQrCodeActivity.this,MerchantPayActivity.class);
                            intent.putExtra("QR_CODE_ACCOUNT",merchantAccount);
                            intent.putExtra("QR_CODE_PRICE",price);
                            // The numeric id is turned into a String by concatenation, so the
                            // extra is read as a string.
                            intent.putExtra("QR_CODE_STORE_ID",merchantInfoBean.getData().getId()+"");
                            intent.putExtra("QR_CODE_LOGO",merchantInfoBean.getData().getStoreLogo());
                            // On success this activity stays open and recognition is not restarted
                            // here; the camera stops in onStop once the pay screen covers it.
                            startActivity(intent);

                        }else {
                            //未找到有效信息
                            ToastUtil.showToast("未找到有效信息");
                            zXingView.startSpotDelay(500);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.request_error));
                        // Recognition restarts after a network error so the user can scan again.
                        zXingView.startSpotDelay(500);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown; nothing else is retried.
        ToastUtil.showToast(mContext,"打开相机出错");
    }


    /**
     * 让手机震动一下
     */
    private void vibrate() {
        // Vibrates for 200 ms; Android requires the VIBRATE permission for this call.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    /**
     * 是否支持闪光灯
     * @param pm
     * @return
     */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        // Walks the device's system feature list and returns true on the first entry named
        // FEATURE_CAMERA_FLASH; a null manager, a null list or null entries give false.
        if (pm != null) {
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo f : features) {
                    if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // 判断设备是否支持闪光灯
                        return true;
                    }
                }
            }
        }
        return false;
    }



    @Override
    protected void onStop() {
        // The preview is stopped before super.onStop so the camera is released whenever the screen
        // is hidden.
        zXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scan view free its own resources before the activity is torn down.
        zXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * Static so it holds no implicit reference to the activity; both targets are kept in weak
     * references and checked after the background work.
     */
    static class MyAsyncTask extends AsyncTask<String, Void, String> {

        private WeakReference<Context> weakReference;
        private WeakReference<ZXingView> viewReference;

        public MyAsyncTask(Context context, ZXingView zXingView) {
            weakReference = new WeakReference<>(context);
            viewReference = new WeakReference<>(zXingView);
        }

        /**
         * Does nothing if the scan view has already been garbage-collected.
         */
        private void restartSpot() {
            ZXingView view = viewReference.get();
            if (view != null) {
                view.startSpotDelay(500);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and decodes the image file at the given path; if no code is
            // found, the result is empty.
            return QRCodeDecoder.syncDecodeQRCode(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the activity is gone by the time decoding finishes, the result is dropped with no
            // toast and no request.
            ScanQrCodeActivity activity = (ScanQrCodeActivity) weakReference.get();
            if (activity != null) {
                if (TextUtils.isEmpty(result)) {
                    // An image with no QR code only shows a toast; recognition is not restarted on
                    // this branch.
                    Toast.makeText(weakReference.get(), "未发现二维码", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Repeats the decrypt, parse and lookup steps of setResult and
                        // netMerchantInfo, but with no loading dialog and using restartSpot so the
                        // task never touches the view directly.
                        String decrypt = AESCoder.getInstance().decrypt(result);
                        JSONObject jsonObj = new JSONObject(decrypt);
                        final String merchantAccount = jsonObj.getString("account");
                        final String price = jsonObj.getString("price");
                        // getString has already thrown if either key is missing, so this branch
                        // only catches values that are present but empty.
                        if(!TextUtils.isEmpty(merchantAccount)&&!TextUtils.isEmpty(price)){

                            ((GetRequest) OkGo.get(NetUrlV2.QUERY_MERCHANT_DETAIL)
                                    .params("merchantAccount",merchantAccount)
                                    .params("detail",""))
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            MerchantInfoBean merchantInfoBean = new Gson().fromJson(s,MerchantInfoBean.class);
                                            if(merchantInfoBean.getErrCode() == 0 && merchantInfoBean.getData() != null){
                                                //获取数据成功
                                                Intent intent = new Intent(weakReference.get(),MerchantPayActivity.class);
                                                intent.putExtra("QR_CODE_ACCOUNT",merchantAccount);
                                                intent.putExtra("QR_CODE_PRICE",price);
                                                intent.putExtra("QR_CODE_STORE_ID",merchantInfoBean.getData().getId()+"");
                                                intent.putExtra("QR_CODE_LOGO",merchantInfoBean.getData().getStoreLogo());
                                                // The context is read from the weak reference again
                                                // when the reply arrives, not stored when the
                                                // request starts.
                                                weakReference.get().startActivity(intent);

                                            }else {
                                                //未找到有效信息
                                                ToastUtil.showToast("未找到有效信息");
                                                restartSpot();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            // As in the camera path, a network failure shows the
                                            // shared request_error text and restarts recognition.
                                            ToastUtil.showToast(weakReference.get(),weakReference.get().getResources().getString(R.string.request_error));
                                            restartSpot();
                                        }
                                    });
                        }else {
                            //未找到有效信息
                            ToastUtil.showToast("未找到有效信息");
                            restartSpot();
                        }
                    } catch (Exception e) {
                        // Decryption, JSON and lookup-setup failures all end here, with the same
                        // toast and restart as the camera path.
                        e.printStackTrace();
                        //未找到有效信息
                        ToastUtil.showToast("未找到有效信息");
                        restartSpot();
                    }
                }
            }

        }
    }

}
