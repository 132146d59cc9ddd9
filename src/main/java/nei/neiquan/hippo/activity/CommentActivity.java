/*
 * Lets a user write a review with a star rating and up to three photos, then posts it as JSON to
 * one of two comment endpoints. Picked photos are compressed and uploaded to Aliyun OSS right
 * after selection. Each successful upload appends its remote URL to a comma-joined string, and a
 * counter guarded by the activity's monitor decides when every started upload has reported back.
 * Publishing is refused while photos are selected but not yet marked uploaded. On a zero error
 * code it broadcasts a local "serviceOrderRefresh" intent and closes.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.adapter.SelectMulitImgAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PublishFriends;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ImageUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.MyGridLayoutManager;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.AliUpLoadCallBack;
import nei.neiquan.hippo.utils.aliyun.AliyunUploadUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CommentActivity extends BaseActivityV2 implements View.OnClickListener, BaseRvAdapter.OnItemClickListener{

    /**
     * Passed to GalleryFinal and checked again in its callback, so results for other requests are
     * ignored.
     */
    private static final int REQUEST_CODE_GALLERY = 2;

    @BindView(R.id.activity_comment_layout)
    LinearLayout activityCommentLayout;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.star)
    RatingBar star;
    @BindView(R.id.post_recyclerView)
    RecyclerView postRecyclerView;
    @BindView(R.id.publish_comment)
    TextView publishComment;

    /**
     * Local paths of the picked photos. The adapter and the picker's preselection use this same
     * list, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> pathList = new ArrayList<>();

    private SelectMulitImgAdapter mulitAdapter;

    //活动id
    private  int activityId;
    //订单id
    private int orderId;
    /**
     * Sent to the server unchanged; from only chooses the endpoint and is -1 when the extra is
     * absent.
     */
    private int  type;
    private int  from;

    /**
     * Built by upload callbacks as "url1,url2"; reset to empty for each new selection so earlier
     * URLs are not posted.
     */
    private String imgurl = "";

    private  Gson gson;

    /**
     * Set true only when no upload is outstanding and at least one URL was collected.
     */
    private boolean  imgisOk;

    /**
     * Outstanding uploads plus one sentinel held by the compressImage loop; every change happens
     * under the activity's monitor.
     */
    private int pendingUploads;

    private String userName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_layout;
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

        initData();

        imgRight.setVisibility(View.GONE);
        tvTitle.setText("评论");
        setListener();

        postRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 3));
        mulitAdapter = new SelectMulitImgAdapter(mContext,pathList);
        postRecyclerView.setAdapter(mulitAdapter);
        mulitAdapter.setOnItemClickListener(this);
    }

    private void setListener() {
        tvBack.setOnClickListener(this);
        publishComment.setOnClickListener(this);
    }


    private void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to -1, which is then sent as the string "-1".
        activityId = intent.getIntExtra("activityId",-1);
        orderId = intent.getIntExtra("orderId",-1);
        type = intent.getIntExtra("type",-1);
        from = intent.getIntExtra("from",-1);
        userName = intent.getStringExtra("userName");
        gson = new Gson();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.publish_comment:
                publishComment();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void publishComment() {
        // With photos picked but not yet marked uploaded, the post is refused; with no photos,
        // picUrls is sent empty.
        if (!imgisOk && !pathList.isEmpty()) {
            ToastUtil.showToast(mContext, "图片还未上传完成，请稍后再试");
            return;
        }
        final String commentStr = etComment.getText().toString().trim();

        // The cast drops the fraction, so a rating of 3.5 is sent as 3.
        int starNum = (int) star.getRating();

        if (TextUtils.isEmpty(commentStr)) {
            Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("activityId", String.valueOf(activityId));
            params.put("orderId", String.valueOf(orderId));
            // The pattern matches surrogate pairs and lone surrogates, so each emoji or other
            // character outside the Basic Multilingual Plane becomes the placeholder text.
            params.put("evaluateContent", commentStr.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]"));
            params.put("evaluateCount", String.valueOf(starNum)); //服务评分
            // This is a comma-joined list of uploaded image URLs. It is an empty string when no
            // image was picked.
            params.put("picUrls", imgurl);  //多张图片
            params.put("type", String.valueOf(type));


            // The reviewer name comes from the stored preference, not from the userName extra.
            params.put("evaluateName", HemaApplication.userPreference.get("username"));
            JSONObject jsonObject = new JSONObject(params);
            // With from at -1, a userName equal to the stored username picks APPLICANT_COMMENT;
            // any other or empty name picks ADD_COMMENT_COMPLAIN. With from at 0 it is
            // APPLICANT_COMMENT, and any other value gives ADD_COMMENT_COMPLAIN.
            OkGo.<String>post(from == -1 ? (!TextUtils.isEmpty(userName) && userName.equals(HemaApplication.userPreference.get("username")) ?
                    NetUrlV2.APPLICANT_COMMENT : NetUrlV2.ADD_COMMENT_COMPLAIN) :
                    (from == 0 ? NetUrlV2.APPLICANT_COMMENT : NetUrlV2.ADD_COMMENT_COMPLAIN))
                    .tag(mContext)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            dismissLoading();

                            // An errCode of 0 means success; otherwise the server's message is
                            // shown and the screen stays open.
                            PublishFriends publishFriends = new Gson().fromJson(s, PublishFriends.class);
                            if (publishFriends.getErrCode() == 0) {

                                ToastUtil.showToast(mContext, "发布成功");
                                final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                                // Listeners registered for this action on the local broadcast
                                // manager can reload their order list.
                                Intent intent2 = new Intent("serviceOrderRefresh");
                                localBroadcastManager.sendBroadcast(intent2);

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
    }

    @Override
    public void onRvItemClick(View view, int pos) {

        // Up to three photos, each cropped to 480 by 480, with the current paths preselected so a
        // reopened picker shows earlier choices.
        FunctionConfig configMuti = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(3)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(480)
                .setCropWidth(480)
                .setSelected(pathList)
                .setEnableCamera(true)
                .build();

        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, configMuti, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (reqeustCode == REQUEST_CODE_GALLERY) {


                    //每次选择调用接口前,需要清空集合
                    pathList.clear();
                    // Clearing the flag blocks publishing until the new batch has finished
                    // uploading.
                    imgurl = "";
                    imgisOk = false;
                    for (int i = 0; i < resultList.size(); i++) {
                        pathList.add(resultList.get(i).getPhotoPath());
                        LogUtil.i("-----" + resultList.get(i).getPhotoPath());
                    }
                    // The adapter is refreshed from the same list that was just refilled.
                    mulitAdapter.append(pathList);

                    compressImage(pathList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });


    }
    private void compressImage(ArrayList<String> pathList) {

        synchronized (this) {
            // The sentinel keeps the count above zero while uploads are still being started, so a
            // fast callback cannot mark the batch ready early. With two compressed photos the
            // count goes 1, 2, 3, the sentinel release takes it to 2, and the two successes take
            // it to 1 and then 0.
            pendingUploads = 1;
        }
        for (int i = 0; i < pathList.size(); i++) {
            // A null result skips that photo: it is neither uploaded nor counted.
            String imgPath = ImageUtil.saveCompressImg(mContext, pathList.get(i), "neiHelpImg");
            if (imgPath != null) {

                // Loading is shown only when at least one photo will upload; it is hidden again by
                // the last success or by a failure.
                showLoading();

                synchronized (this) {
                    pendingUploads++;
                }
                netToAlyun(i, imgPath);
            }
        }
        // Releases the sentinel. If nothing was compressed, the count drops from 1 to 0 but imgurl
        // is empty, so the batch is not marked ready.
        onUploadDone();

    }

    private void onUploadDone() {
        synchronized (this) {
            // Readiness needs both conditions: the count at zero and a non-empty URL string.
            if (--pendingUploads > 0 || ValidatorUtil.isEmpty(imgurl)) {
                return;
            }
        }
        imgisOk = true;
        // UI work is posted to the main thread, because this may run from an upload callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtil.showToast(mContext, "图片上传成功，请发布");
            }
        });
    }

    private void netToAlyun(final int index,String path) {

        AliyunUploadUtils.getInstance(this).uploadPhoto(path, "hemabuluo", new AliUpLoadCallBack() {
            @Override
            public void onSuccess(String RootPath, String bucket, String fileName) {
                LogUtil.i("onSuccess--" + RootPath);

                synchronized (CommentActivity.this) {
                    // The first URL is stored without a leading comma; later ones are appended
                    // after a comma.
                    if (ValidatorUtil.isEmpty(imgurl)) {
                        imgurl = RootPath + fileName;
                    } else {
                        imgurl = imgurl + "," + RootPath + fileName;
                    }
                }

                LogUtil.i(imgurl);

                // Only the last started upload to finish marks the images as ready and
                // ends the loading state.
                onUploadDone();

            }

            @Override
            public void onFailure(String objectKey, final OSSException ossException) {
                LogUtil.i("onFailure--" + ossException.getMessage());
                synchronized (CommentActivity.this) {
                    // The count drops here without calling onUploadDone. Only a later success can
                    // bring it to zero and mark the photos ready; if this was the last outstanding
                    // upload, imgisOk stays false.
                    pendingUploads--;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.showToast(mContext, "当前网络状况不好，请稍后再试");
                    }
                });

            }
        });
    }
}
