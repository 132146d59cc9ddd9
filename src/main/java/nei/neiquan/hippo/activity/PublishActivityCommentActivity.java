/*
 * Lets the user write a comment on an activity and post it to the server as JSON. It works either
 * as a new comment with up to three pictures or as a reply to an earlier comment. The intent extra
 * picks the mode: an int id means publishing, and a JSON string means replying and hides the
 * picture grid. Picked pictures are compressed and uploaded to Aliyun OSS in the background. Their
 * URLs are joined into one comma-separated string under uploadLock, and publishing is refused
 * until every upload of the latest pick has succeeded.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.adapter.SelectMulitImgAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.utils.ImageUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.MyGridLayoutManager;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.AliUpLoadCallBack;
import nei.neiquan.hippo.utils.aliyun.AliyunUploadUtils;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivityCommentActivity extends BaseActivityV2
{
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private SelectMulitImgAdapter mulitAdapter;
    private static final int REQUEST_CODE_GALLERY = 1;
    private ArrayList<String> pathList = new ArrayList<>();
    @BindView(R.id.post_recyclerView)
    RecyclerView postRecyclerView;
    @BindView(R.id.editTextCount)
    EditTextCount editTextCount;
    /**
     * Extra key for the id of the activity being commented on; its presence alone selects publish
     * mode.
     */
    private static final String INTENT_TO_ACTIVITY_COMMENT_ID = "intent_to_activity_comment_id";

    /**
     * Extra key for the JSON of the comment being replied to; when this extra is non-empty, reply
     * mode is used even if an id was also set.
     */
    private static final String INTENT_TO_ACTIVITY_COMMENT_JSON = "intent_to_activity_comment_json";
    /**
     * Holds -1 when started without the id extra, as that is the default read in findView, and is
     * sent unchanged as activity_info_id.
     */
    private int activityId;
    private String replyJson;
    /**
     * These three stay at their defaults (0 and null) if the reply JSON lacks a field or fails to
     * parse, since the exception is only printed.
     */
    private int toActivityId;
    private String toUsername;
    private String toNickname;


    /**
     * Opens the screen to publish a new comment, with pictures allowed, on the activity with this
     * id.
     */
    public static void startIntent(Context context,int activityId){
        Intent intent = new Intent(context,PublishActivityCommentActivity.class);
        intent.putExtra(INTENT_TO_ACTIVITY_COMMENT_ID,activityId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen to reply to a comment; the JSON must carry activityInfoId, username and
     * nickname.
     */
    public static void startIntent(Context context,String json){
        Intent intent = new Intent(context,PublishActivityCommentActivity.class);
        intent.putExtra(INTENT_TO_ACTIVITY_COMMENT_JSON,json);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.me_act_comment_activity;
    }

    @Override
    protected void setStatusBar()
    {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();

    }

    @Override
    protected void findView()
    {
        tvTitle.setText("发评论");
        activityId = getIntent().getIntExtra(INTENT_TO_ACTIVITY_COMMENT_ID,-1);
        replyJson = getIntent().getStringExtra(INTENT_TO_ACTIVITY_COMMENT_JSON);
        // Reply mode hides the picture grid, so a reply can never carry pictures, and pulls out
        // the target fields sent later by addActivityComment.
        if(!StringUtils.isEmpty(replyJson)){
            postRecyclerView.setVisibility(View.GONE);
            LogUtil.i(replyJson+"---");
            try
            {
                JSONObject obj = new JSONObject(replyJson);
                toActivityId = obj.getInt("activityInfoId");
                toUsername = obj.getString("username");
                toNickname = obj.getString("nickname");

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }else{
            postRecyclerView.setVisibility(View.VISIBLE);
        }
        tvRight.setText("发送");
        editTextCount
                .setEtHint("说说你此刻的想法")
                .setLength(200)
                .setEtMinHeight(300)
                .setType("Percentage")
                .show();
        postRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext,3));
        mulitAdapter = new SelectMulitImgAdapter(mContext,pathList);
        postRecyclerView.setAdapter(mulitAdapter);
        mulitAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener()
        {
            @Override
            public void onRvItemClick(View view, int pos)
            {
                // The picker starts with the current pathList preselected and allows up to three
                // pictures, each cropped to 480 by 480.
                FunctionConfig config =new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(3)
                        .setEnableEdit(true)
                        .setEnableCrop(true)
                        .setCropHeight(480)
                        .setCropWidth(480)
                        .setSelected(pathList)
                        .setEnableCamera(true)
                        .build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY,config,
                        new GalleryFinal.OnHanlderResultCallback()
                        {
                            @Override
                            public void onHanlderSuccess(int reqeustCode,
                                                         List<PhotoInfo> resultList)
                            {
                                if (reqeustCode == REQUEST_CODE_GALLERY)
                                {
                                   // A new pick replaces the whole earlier selection rather than
                                   // adding to it, so the URL string is cleared as well.
                                   pathList.clear();
                                   imgurl = "";
                                    for (int i = 0; i <resultList.size() ; i++) {
                                        pathList.add(resultList.get(i).getPhotoPath());
                                        LogUtil.i("-----"+resultList.get(i).getPhotoPath());
                                    }
                                    mulitAdapter.append(pathList);
                                    //压缩图片
                                    compressImage(pathList);
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg)
                            {

                            }
                        });

            }
        });


    }

    /**
     * Comma-separated OSS URLs of the finished uploads, in the order they completed rather than
     * the order picked; it is written on upload callback threads and read by
     * publishActivityComment.
     */
    private volatile String imgurl = "";
    /**
     * Set only once every upload of the current generation has succeeded; publishActivityComment
     * checks it before sending pictures.
     */
    private boolean imgisOk;
    private final Object uploadLock = new Object();
    /**
     * Raised on every new pick so that callbacks from an earlier pick's uploads see a stale
     * generation and do nothing.
     */
    private int uploadGen;
    /**
     * Uploads still outstanding plus one guard count held while compressImage is still starting
     * uploads.
     */
    private int uploadPending;

    /**
     * Compresses each picked file and starts one upload per file that compressed, then drops its
     * guard count. For example, with three pictures that all compress, pending goes 1, 2, 3, 4,
     * the guard release makes it 3, and the third success brings it to 0.
     */
    private void compressImage(ArrayList<String> pathList)
    {
        final int gen;
        synchronized (uploadLock)
        {
            gen = ++uploadGen;
            imgurl = "";
            imgisOk = false;
            // The guard count of 1 keeps an early upload success from reaching zero and marking
            // the batch done before the later files have been started.
            uploadPending = 1;
        }
        boolean started = false;
        for (int i = 0; i <pathList.size() ; i++) {
           String imgPath =  ImageUtil.saveCompressImg(mContext,pathList.get(i),"commentImg");

            // A file that fails to compress is skipped without counting; if none compress, the
            // guard is never released and imgisOk stays false.
            if(imgPath!=null){
                synchronized (uploadLock)
                {
                    uploadPending++;
                }
                started = true;
                showLoading();
                netToAlyun(i,imgPath);
            }
        }
        // Releases the guard count, which also completes the batch here if every upload already
        // succeeded during the loop.
        if (started)
        {
            finishOneUpload(gen);
        }
    }

    /**
     * Counts one finished piece of the generation gen; only the call that brings pending to zero
     * sets imgisOk and tells the user. Stale generations return before decrementing, so they
     * cannot disturb the current count.
     */
    private void finishOneUpload(int gen)
    {
        synchronized (uploadLock)
        {
            if (gen != uploadGen || --uploadPending > 0)
            {
                return;
            }
            imgisOk = true;
        }
        // Upload callbacks may run off the main thread, so the dialog and toast are sent to the UI
        // thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                dismissLoading();
                ToastUtil.showToast(mContext,"图片上传成功，请发布");
            }
        });
    }

    private void netToAlyun(final int index,String path)
    {
        // Read without the lock, which matches the new generation because compressImage calls this
        // on the same thread right after raising uploadGen.
        final int gen = uploadGen;
        AliyunUploadUtils.getInstance(this).uploadPhoto(path, "hemabuluo", new AliUpLoadCallBack()
        {
            @Override
            public void onSuccess(String RootPath, String bucket, String fileName)
            {


                synchronized (uploadLock)
                {
                    if (gen != uploadGen)
                    {
                        return;
                    }
                    // The first URL starts the string and later ones are added after a comma.
                    if (ValidatorUtil.isEmpty(imgurl))
                    {
                        imgurl = RootPath + fileName;
                    } else
                    {
                        imgurl = imgurl + "," + RootPath + fileName;
                    }
                }

                LogUtil.i(imgurl);

                finishOneUpload(gen);

            }

            // A failure does not call finishOneUpload, so pending never reaches zero and
            // publishing with pictures stays blocked until the user picks again.
            @Override
            public void onFailure(String objectKey, OSSException ossException)
            {
                LogUtil.i("onFailure--"+ossException.getMessage());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissLoading();
                        ToastUtil.showToast(mContext,"当前网络状况不好，请稍后再试");
                    }
                });
            }
        });
    }

    @Override
    protected void loadData()
    {

    }

    @OnClick({R.id.tv_back, R.id.tv_right})
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:

                String content = editTextCount.getText().toString().trim();
                // The character class covers every UTF-16 surrogate code unit (U+D800 to U+DFFF),
                // so any character outside the Basic Multilingual Plane, such as most emoji, is
                // removed. The emptiness checks below test the filtered text, so text made
                // only of such characters is rejected.
                String encodeStr = content.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]","");
                LogUtil.i("过滤完的:"+encodeStr);
                // A missing reply JSON means publish mode; both modes reject text that is empty
                // after trimming and filtering.
                if(StringUtils.isEmpty(replyJson)){
                    if(StringUtils.isEmpty(encodeStr)){
                        ToastUtil.showToast(mContext,"亲，说点什么再发布呗");
                    }else{
                       publishActivityComment(encodeStr);
                    }
                }else{

                    if(StringUtils.isEmpty(encodeStr)){
                        ToastUtil.showToast(mContext,"亲，说点什么再发布呗");
                    }else{
                        addActivityComment(encodeStr);
                    }
                }
                break;
        }
    }

    /**
     * Sends a reply to the comment taken from the reply JSON: its activityInfoId goes out as
     * activity_info_comment_id, along with the current user and the target user's names. On
     * errCode 0 it closes the screen; otherwise it shows the message Utils maps from the code.
     */
    private void addActivityComment(String content){
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("activity_info_comment_id", String.valueOf(toActivityId));
        params.put("comment_username", HemaApplication.userPreference.get("username"));
        params.put("comment_nickname", HemaApplication.userPreference.get("nickName"));
        params.put("to_username",toUsername);
        params.put("to_nickname",toNickname);
        params.put("content", content);
        params.put("type","1");
        params.put("read_status","0");
        JSONObject jsonObject = new JSONObject(params);
        // The request is tagged with the context, and the map is posted as a JSON body.
        PostRequest request = (PostRequest) OkGo.post(NetUrlV2.ADD_ACTIVITY_COMMENTS).tag(mContext).upJson(jsonObject.toString());
        request.execute(new StringCallback()
        {
            @Override
            public void onSuccess(String s, Call call, Response response)
            {
                dismissLoading();
                PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                if (personalSetInfo.getErrCode() == 0)
                {
                    ToastUtil.showToast(mContext,"评论成功");
                   finish();
                }else{
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                super.onError(call, response, e);
                dismissLoading();
                ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
            }
        });

    }


    /**
     * Publishes a new comment with the filtered text and any uploaded picture URLs, then closes
     * the screen when the server answers with errCode 0.
     */
    private void publishActivityComment(String encodeStr)
    {
        // Pictures picked but not all uploaded block sending, so a comment never goes out with
        // only some of its URLs; with no pictures the check passes at once.
        if (!imgisOk && !pathList.isEmpty())
        {
            ToastUtil.showToast(mContext, "图片还未上传完成，请稍后再试");
            return;
        }
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", HemaApplication.userPreference.get("username"));
        params.put("content", encodeStr);
        // This is an empty string when no image was picked.
        params.put("pic_urls", imgurl);
        params.put("activity_info_id",String.valueOf(activityId));
        JSONObject jsonObject = new JSONObject(params);
        PostRequest request = (PostRequest) OkGo.post(NetUrlV2.PUBLISH_ACTIVITY_COMMENT).tag(mContext).upJson(jsonObject.toString());
        request.execute(new StringCallback()
        {
            @Override
            public void onSuccess(String s, Call call, Response response)
            {
                dismissLoading();
                // The response body is read with PersonalSetInfo only for its errCode; 0 is taken
                // as success.
                PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                if (personalSetInfo.getErrCode() == 0)
                {
                    ToastUtil.showToast(mContext,"评论成功");
                    finish();
                }else{
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                // Network or HTTP failures close the loading dialog and show the shared
                // request_error text, leaving the screen open so the user can try again.
                super.onError(call, response, e);
                dismissLoading();
                ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
            }
        });

    }

}
