/*
 * Lets the user write a text post with up to three photos and publish it. Picking photos replaces
 * the current selection, then each photo is compressed and uploaded to Aliyun OSS. The returned
 * URLs are appended to imgurl as a comma-separated list. pendingUploads counts the attempts still
 * running, and when it reaches zero imgisOk becomes true. The publish tap checks imgisOk before
 * sending. The post is sent as JSON with the URL-encoded text, the URLs, the username and the
 * community id. On errCode 0 the activity sets POST_RESULT_OK and finishes.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.adapter.SelectMulitImgAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PublishFriends;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ImageUtil;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.MyGridLayoutManager;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.AliUpLoadCallBack;
import nei.neiquan.hippo.utils.aliyun.AliyunUploadUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 发布玩吧
 */
public class PublishPlayActV2 extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.post_content)
    EditText postContent;
    @BindView(R.id.post_recyclerView)
    RecyclerView postRecyclerView;

    /**
     * Passed to the picker and checked again in its callback, so only results for this request are
     * handled.
     */
    private static final int REQUEST_CODE_GALLERY = 1;
    /**
     * The same list is handed to the adapter and to the picker as its pre-selected set. It is
     * cleared and refilled on each new selection.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private SelectMulitImgAdapter mulitAdapter;
    /**
     * Result code passed to setResult after a successful publish, so a caller that started this
     * screen for a result can tell that a post was made.
     */
    public static int POST_RESULT_OK = 100;
    /**
     * Filled in the order uploads succeed, not the order the photos were picked. It stays empty
     * when no upload has succeeded.
     */
    private String imgurl = "";//图片链接
    /**
     * Set true once every picked image has finished its compression and upload attempt. A new
     * selection sets it back to false.
     */
    private boolean imgisOk;
    /**
     * Number of picked images whose compression and upload attempt has not finished yet.
     */
    private final AtomicInteger pendingUploads = new AtomicInteger();

    @Override
    protected int getLayoutId() {
        return R.layout.me_act_publish_play_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        tvRight.setText("发布");
        tvTitle.setText("邻会玩");

        //发布照片
        postRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 3));
        // Three columns, which matches the picker's maximum of three photos.
        mulitAdapter = new SelectMulitImgAdapter(mContext, pathList);
        postRecyclerView.setAdapter(mulitAdapter);
        // Tapping any grid item opens the picker, which can also use the camera.
        mulitAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onRvItemClick(View view, int pos) {
                // 配置功能
                FunctionConfig functionConfig = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(3)//最多选择的图片数量
                        .setEnableEdit(true)
                        .setEnableCrop(true)
                        .setCropHeight(480)
                        .setCropWidth(480)
                        .setSelected(pathList) // 添加过滤集合
                        .setEnableCamera(true)
                        .build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        if (reqeustCode == REQUEST_CODE_GALLERY) {
                            // A new selection starts over: the paths, the URLs and the ready flag
                            // are reset before the uploads begin again.
                            pathList.clear();
                            imgurl = "";
                            imgisOk = false;
                            for (int i = 0; i < resultList.size(); i++) {
                                pathList.add(resultList.get(i).getPhotoPath());
                                LogUtil.i("-----" + resultList.get(i).getPhotoPath());
                            }
                            mulitAdapter.append(pathList);
                            // Starts compression and upload for the new paths and sets the pending
                            // count.
                            rePublishImageView(pathList);
                        }
                    }

                    // Cancelling or failing in the picker leaves the current selection and URLs
                    // unchanged.
                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.tv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                KeyBoardUtil.closeKeybord(postContent, mContext);
                finish();
                break;
            case R.id.tv_right:
                try {
                    // The text is trimmed before encoding, so input of only whitespace encodes to
                    // an empty string and gets the reminder toast.
                    String encodeStr = URLEncoder.encode(postContent.getText().toString().trim(), "UTF-8");
                    if (StringUtils.isEmpty(encodeStr)) {
                        ToastUtil.showToast(mContext, "亲，抒发点感情再发布喔！");
                    } else {
                        // When at least one URL has arrived, publishing waits for imgisOk. When
                        // imgurl is empty, the post is sent with text only and an empty pic_urls.
                        if (!StringUtils.isEmpty(imgurl)) {
                            if(imgisOk){
                                toPublish(encodeStr);
                            }else{
                                ToastUtil.showToast(mContext,"正在上传图片，请稍后");
                            }
                        } else {
                            toPublish(encodeStr);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void toPublish(String content) {
        // Dismissed in both callbacks, so the loading indicator always closes.
        showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", HemaApplication.userPreference.get("username"));
        paramsMap.put("content", content);
        paramsMap.put("pic_urls", imgurl);//图片链接
        paramsMap.put("community_id", String.valueOf(HemaApplication.userPreference.getInt("communityId")));
        // The map becomes the request's JSON body, so every value is sent as a string, including
        // the community id.
        JSONObject jsonObject = new JSONObject(paramsMap);
        OkGo.post(NetUrlV2.PUBLISH_FRIENDS)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoading();
                        PublishFriends publishFriends = new Gson().fromJson(s, PublishFriends.class);
                        // errCode 0 means the post was accepted. Any other code shows the server's
                        // message and keeps the screen open so the user can retry.
                        if (publishFriends.getErrCode() == 0) {
                            ToastUtil.showToast(mContext, "发布成功");
                            setResult(POST_RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, publishFriends.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    //发布时的图片进行质量压缩，上传数据
    private void rePublishImageView(ArrayList<String> pathList) {
        // Set to the full count before any attempt starts, so a callback that finishes early
        // cannot bring the count to zero too soon. For example, with three photos where one fails
        // to compress, the count goes 3 to 2 at once, and the two uploads bring it to 0.
        pendingUploads.set(pathList.size());
        for (int i = 0; i < pathList.size(); i++) {
            // Returns the compressed file's path, or null when compression fails.
            String compress = ImageUtil.saveCompressImg(mContext, pathList.get(i), "neiPlayImg");
            if (compress != null) {
                // Loading is shown once per image. It is dismissed once every upload has finished
                // or on any failure.
                showLoading();
                // The index is passed along with the compressed path.
                netToAlyun(i, compress);
            } else {
                // A failed compression still counts as finished. Without this step the count would
                // never reach zero and imgisOk would stay false.
                uploadFinished();
            }
        }
    }

    //上传数据阿里云
    private void netToAlyun(final int index, String imgPath) {
        // Each photo is uploaded on its own request. The callback adds its URL or reports the
        // failure.
        AliyunUploadUtils.getInstance(this).uploadPhoto(imgPath,
                "hemabuluo", new AliUpLoadCallBack() {

                    @Override
                    public void onSuccess(String RootPath, String bucket, String fileName) {
                        LogUtil.i("onSuccess--" + RootPath);
                        // The first URL is stored without a separator and later ones are joined
                        // with commas. For example, root R with files a then b gives "Ra,Rb".
                        if (ValidatorUtil.isEmpty(imgurl)) {
                            imgurl = RootPath + fileName;
                        } else {
                            imgurl = imgurl + "," + RootPath + fileName;
                        }
                        LogUtil.i(imgurl);
                        // Counted only after the URL is appended, so the attempt that brings the
                        // count to zero sees every successful URL.
                        uploadFinished();
                    }

                    @Override
                    public void onFailure(String objectKey, OSSException oossException) {
                        LogUtil.i("onFailure--" + oossException.getMessage());
                        // A failed upload also counts as finished, so the remaining uploads can
                        // still complete. imgurl then holds only the URLs that succeeded.
                        uploadFinished();
                        // The dismiss and the toast go through runOnUiThread, so they run on the
                        // main thread whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                ToastUtil.showToast(mContext,"当前网络状况不好，请稍后再试");
                            }
                        });
                    }
                });
    }

    private void uploadFinished() {
        // decrementAndGet is atomic, so when callbacks finish at the same time each sees a
        // different value and exactly one sees zero.
        if (pendingUploads.decrementAndGet() == 0) {
            imgisOk = true;
            // The success toast appears only if at least one URL arrived. When every attempt
            // failed, no success message is shown.
            if (!StringUtils.isEmpty(imgurl)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.showToast(mContext,"图片上传成功，请发布");
                    }
                });
            }
        }
    }

    /**
     * Activity 启动
     */
    public static void startIntent(Context context) {
        // Starts the screen without asking for a result, so a caller using this method does not
        // receive POST_RESULT_OK.
        Intent intent = new Intent(context, PublishPlayActV2.class);
        context.startActivity(intent);
    }
}
