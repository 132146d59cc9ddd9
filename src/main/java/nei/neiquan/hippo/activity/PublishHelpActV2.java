/*
 * Lets the user publish either a help request or a service offer, chosen by the integer extra that
 * startIntent puts in the intent and findView reads once. Option pickers fill the range and type
 * labels and set the numeric ids sent to the server, and a date picker fills the end date for help
 * requests. Each gallery pick resets the upload state, compresses the chosen photos and uploads
 * them to Aliyun OSS; the returned URLs are joined into imgurl while uploadRemaining counts down
 * to set imgisOk. Publishing checks the fields in order, posts every value as one JSON body, and
 * opens the success screen when errCode is 0.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.adapter.SelectMulitImgAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ImageUtil;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.MyGridLayoutManager;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.AliUpLoadCallBack;
import nei.neiquan.hippo.utils.aliyun.AliyunUploadUtils;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * @Description:接口v2,发布求助，同样页面发布服务
 */
public class PublishHelpActV2 extends BaseActivityV2 implements BaseRvAdapter.OnItemClickListener{

    /**
     * Request code passed to GalleryFinal and checked again in the result callback, so only
     * results for this request rebuild the image list.
     */
    private static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Intent extra key shared by startIntent and findView; a missing extra reads as 0, the
     * help-request mode.
     */
    private static final String PUBLISH_TYPE = "publish_type";
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.publish)
    TextView publish;
    @BindView(R.id.left_helpTitle)
    TextView leftHelpTitle;
    @BindView(R.id.helpTitle)
    EditText helpTitle;
    @BindView(R.id.left_helpInfo)
    TextView leftHelpInfo;
    @BindView(R.id.helpInfo)
    EditText helpInfo;
    @BindView(R.id.left_helpRange)
    TextView leftHelpRange;
    @BindView(R.id.tv_helpRange)
    TextView tvHelpRange;
    @BindView(R.id.left_helpType)
    TextView leftHelpType;
    @BindView(R.id.tv_helpType)
    TextView tvHelpType;
    @BindView(R.id.tv_helpAddress)
    TextView tvHelpAddress;
    @BindView(R.id.tv_endDate)
    TextView tvEndDate;
    @BindView(R.id.post_recyclerView)
    RecyclerView postRecyclerView;
    @BindView(R.id.linear_helpRange)
    LinearLayout linearHelpRange;
    @BindView(R.id.linear_helpType)
    LinearLayout linearHelpType;
    @BindView(R.id.linear_helpAddress)
    LinearLayout linearHelpAddress;
    @BindView(R.id.linear_EndDate)
    LinearLayout linearEndDate;
    /**
     * Any value other than 0 or 1 keeps the layout's own labels, yet the type picker still sends
     * service ids, because it treats every non-zero value as a service.
     */
    private int publishType; //0发布求助，1发布服务
    private OptionsPickerView rangePickerView;
    private ArrayList<String> helpRangeList;
    private ArrayList<String> helpTypeList;
    private OptionsPickerView typePickerView;
    private TimePickerView timePickView;
    /**
     * Uncompressed photo paths from the last gallery pick, shared with the adapter, cleared and
     * refilled on each pick, and handed back to GalleryFinal as the preselected set.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private SelectMulitImgAdapter mulitAdapter;

    private int helpRangeId = -1;//1本小区 2.同城 3.全国，-1未选择

    private int helpTypeId = -1;// 求助 "101:租房", "102:家教", "103:求职", "104:其他"；服务 201-204，-1未选择

    /**
     * Result code set when the back control closes the screen; public so callers can compare it.
     */
    public static int POST_RESULT_OK=100;

    /**
     * Each upload success appends root path plus file name, so two uploads give
     * "rootA.jpg,rootB.jpg" in the order the uploads finish, not the order they were picked.
     */
    private String imgurl="";//上传后的图片地址，多张以逗号分隔
    /**
     * Reset to false on every new pick and set true only by the upload success that brings
     * uploadRemaining to 0.
     */
    private boolean imgisOk;//图片是否上传成功，避免未成功时点击发布
    /**
     * Set to the number of compressed images before any upload starts and lowered by one on each
     * success; a failed upload does not lower it.
     */
    private int uploadRemaining;//尚未上传成功的图片数

    /**
     * The pickers map these labels by their text, range to 1, 2, 3 and type to 101-104 or 201-204,
     * so renaming an entry here sends its default id instead.
     */
    private String[] rangeArr={"本小区","同城","全国"};
    private String[] typeArr={"租房","家教","求职","其他"};

    @Override
    protected int getLayoutId() {
        return R.layout.me_act_publish_help_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // White status bar with dark icons; fitsSystemWindows keeps the content below the bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();

    }

    @Override
    protected void findView() {
        // The picker lists are filled from the arrays on each findView call, and the same labels
        // serve both publish modes.
        helpRangeList=new ArrayList<>();
        helpTypeList=new ArrayList<>();

        for (int i = 0; i < rangeArr.length; i++) {
            helpRangeList.add(rangeArr[i]);
        }

        for (int i = 0; i < typeArr.length; i++) {
            helpTypeList.add(typeArr[i]);
        }

        tvRight.setVisibility(View.GONE);
        // The mode is read before the labels below are set: 0 relabels the form for a help
        // request, 1 for a service and also hides the end-date row.
        publishType = getIntent().getIntExtra(PUBLISH_TYPE, 0);
        if (publishType==0){
            leftHelpTitle.setText("我想");
            tvTitle.setText("发布求助");
            leftHelpRange.setText("求助范围");
            leftHelpType.setText("求助类型");
            helpTitle.setHint("请输入求助的名称");
            helpInfo.setHint("说一说具体的求助信息");
        }else if (publishType==1){
            leftHelpTitle.setText("我能做");
            tvTitle.setText("发布服务");
            leftHelpRange.setText("服务范围");
            leftHelpType.setText("服务类型");
            helpTitle.setHint("输入一个名称");
            helpInfo.setHint("请输入内容详情");
            linearEndDate.setVisibility(View.GONE);

        }

        // The community name comes from stored user preferences; when it is empty the whole
        // address row is hidden rather than shown blank.
        if (!StringUtils.isEmpty(HemaApplication.userPreference.get("communityString"))) {
            String add = HemaApplication.userPreference.get("communityString");
            tvHelpAddress.setText(add);
        } else {
            linearHelpAddress.setVisibility(View.GONE);
        }

        // Three-column grid; tapping any cell calls onRvItemClick through the listener set below.
        postRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext,3));
        mulitAdapter = new SelectMulitImgAdapter(mContext,pathList);
        postRecyclerView.setAdapter(mulitAdapter);
        mulitAdapter.setOnItemClickListener(this);

    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.tv_back, R.id.publish,R.id.linear_helpRange, R.id.linear_helpType, R.id.linear_EndDate, 2131690267})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The back control reports POST_RESULT_OK before closing.
                setResult(POST_RESULT_OK);
                finish();
                break;
            case R.id.publish: { //点击发布

                // Services have no end-date row, so a fixed date is written into the hidden field;
                // it lets the end-date check below pass and is what toPublish sends as due_to.
                if (publishType==1){//服务没有截止日期
                    tvEndDate.setText("1970-1-1");
                }

                // Checks run in this order and only the first empty field is reported; range and
                // type are checked through their label text, which the pickers set together with
                // the ids.
                if (StringUtils.isEmpty(helpTitle.getText().toString())){
                    ToastUtil.showToast(mContext, "标题不能为空哦！");
                }else if (StringUtils.isEmpty(helpInfo.getText().toString())){
                    ToastUtil.showToast(mContext, "内容不能为空哦！");
                }else if (StringUtils.isEmpty(tvHelpRange.getText().toString())){
                    ToastUtil.showToast(mContext, "范围不能为空哦！");
                }else if (StringUtils.isEmpty(tvHelpType.getText().toString())){
                    ToastUtil.showToast(mContext, "类型不能为空哦！");
                }else if (StringUtils.isEmpty(tvEndDate.getText().toString())){
                    ToastUtil.showToast(mContext, "截止日期不能为空哦！");
                }else if (StringUtils.isEmpty(imgurl)){
                     ToastUtil.showToast(mContext, "图片不能为空哦！");
                }else{
                     // imgurl can be non-empty before every upload has reported back. imgisOk is
                     // only set once every started upload has succeeded, so publishing waits for
                     // that.
                     if (imgisOk){
                         toPublish();
                     }else{
                         ToastUtil.showToast(mContext, "正在上传图片，请稍后");
                     }
                }
                break;
            }
            case R.id.linear_helpRange:
                showRangePickerView();
                break;
            case R.id.linear_helpType:
                showTypePickerView();
                break;
            case R.id.linear_EndDate:
                showEndDatePickView();
                break;
        }
    }

    private void toPublish() {
        // The loading dialog is closed in onAfter, which runs after both success and error.
        showLoading();
        String content=helpInfo.getText().toString().trim();
        // 过滤emoji
        String contentStr = content.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "");
        String title=helpTitle.getText().toString().trim();
        String titleStr = title.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("title", titleStr);
        params.put("initiator_username", HemaApplication.userPreference.get("username"));
        // The thumbnail is always sent empty; pic_urls carries the comma-separated list built by
        // the uploads.
        params.put("thumb_nail_url", "");
        params.put("pic_urls", imgurl);
        params.put("content", contentStr);

        // For a help request this is the text from TimeUtil.yearMonthDayByDate; for a service it
        // is the fixed date set on the publish click.
        params.put("due_to", tvEndDate.getText().toString().trim());
        // Ids are sent as strings, e.g. range 全国 becomes "3" and service type 家教 becomes "202".
        params.put("scope_limit", String.valueOf(helpRangeId));
        params.put("type", String.valueOf(helpTypeId));
        params.put("status", 2+"");//发布
        params.put("need_check_to_join", 1+"");//(0/1) 发布的任务参与者是否需要审核
        params.put("max_participate_num", 5+"");//发布的任务允许多少人参与

        // A JSONObject over the map gives a flat object of string values, sent as the raw request
        // body by upJson.
        JSONObject json=new JSONObject(params);

        OkGo.post(NetUrlV2.PUBLISH_HELPS)//
                .tag(mContext)//
                .upJson(json.toString())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // The response is parsed into PersonalSetInfo only to read errCode; a
                        // non-zero code is turned into a message by Utils.showErrorMessage and the
                        // screen stays open for another try.
                        PersonalSetInfo jsonBean = gson.fromJson(s, PersonalSetInfo.class);
                        if (jsonBean.getErrCode() == 0) {
                            SuccessActV2.startIntent(mContext, 2,"发布成功","发布");
                            // This screen finishes after starting the success screen, so going
                            // back does not return to the filled form.
                            finish();
                        } else {
                            ToastUtil.showToast(mContext,  Utils.showErrorMessage(jsonBean.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext,e.getMessage());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }


    private void showTypePickerView() {
        // The keyboard is closed first so it does not cover the picker.
        KeyBoardUtil.closeKeybord(helpInfo, mContext);
        //弹出类型选择器
        if (typePickerView == null) {
            typePickerView = new OptionsPickerView(mContext);
        }
        typePickerView.setPicker(helpTypeList);
        if (publishType==0){
            typePickerView.setTitle("求助类型");
        }else{
            typePickerView.setTitle("服务类型");
        }
        typePickerView.setCyclic(false);
        typePickerView.show();
        typePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                tvHelpType.setText(helpTypeList.get(options1));
                if (publishType==0){
                    // "101:租房", "102:家教", "103:求职", "104:其他",
                    switch (helpTypeList.get(options1)){
                        case "租房":
                            helpTypeId=101;
                            break;
                        case "家教":
                            helpTypeId=102;
                            break;
                        case "求职":
                            helpTypeId=103;
                            break;
                        case "其他":
                            helpTypeId=104;
                            break;
                        default:
                            helpTypeId=104;

                    }

                }else{
                    // "201:租房", "202:家教", "203:求职", "204其他",
                    switch (helpTypeList.get(options1)){
                        case "租房":
                            helpTypeId=201;
                            break;
                        case "家教":
                            helpTypeId=202;
                            break;
                        case "求职":
                            helpTypeId=203;
                            break;
                        case "其他":
                            helpTypeId=204;
                            break;
                        default:
                            helpTypeId=204;
                    }
                }

                LogUtil.i(helpTypeId + "--求助类型----" + helpTypeList.get(options1));

            }
        });
    }
    private void showRangePickerView() {
        KeyBoardUtil.closeKeybord(helpInfo, mContext);
        //弹出范围选择器
        if (rangePickerView == null) {
            rangePickerView = new OptionsPickerView(mContext);
        }

        rangePickerView.setPicker(helpRangeList);

        if (publishType==0){
            rangePickerView.setTitle("求助范围");
        }else{
            rangePickerView.setTitle("服务范围");
        }
        rangePickerView.setCyclic(false);
        rangePickerView.show();
        rangePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtil.i ("求助范围----" + helpRangeList.get(options1));
                tvHelpRange.setText(helpRangeList.get(options1));
                // Mapped by label text like the type picker: 同城 gives 2, and an unknown label
                // falls back to 1, the same as 本小区.
                switch (helpRangeList.get(options1)){
                    case "本小区":
                        helpRangeId=1;
                        break;
                    case "同城":
                        helpRangeId=2;
                        break;
                    case "全国":
                        helpRangeId=3;
                        break;
                    default:
                        helpRangeId=1;
                }

                LogUtil.i(helpRangeId + "--求助范围----" + helpRangeList.get(options1));
            }
        });
    }

    private void showEndDatePickView() {
        KeyBoardUtil.closeKeybord(helpInfo, mContext);
        //时间选择器
        if(timePickView == null){
            // Built once with only year, month and day columns.
            timePickView = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        }

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Both range bounds are the current year, so the end date cannot fall in another year; the
        // picker opens on today.
        timePickView.setRange(currentYear, currentYear);
        timePickView.setTime(new Date());
        timePickView.setTitle("有效期至");
        timePickView.setCyclic(false);
        timePickView.setCancelable(true);
        timePickView.show();

        timePickView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener(){
            @Override
            public void onTimeSelect(Date date) {
                LogUtil.i("截止日期:" +date+"-转换后的-"+TimeUtil.yearMonthDayByDate(date)+"-时间戳--" +date.getTime());
                // Only the formatted string is kept; toPublish reads it back from this view as
                // due_to.
                tvEndDate.setText(TimeUtil.yearMonthDayByDate(date));
            }
        });

    }

    @Override
    public void onRvItemClick(View view, int pos) {
        // At most three photos, each cropped to 480 by 480; passing pathList as the selection
        // keeps the current photos checked when the gallery opens again.
        FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(3)//配置最多可选择个数
                .setEnableEdit(true)
                .setEnableCrop(true)//裁剪
                .setCropHeight(480)
                .setCropWidth(480)
                .setSelected(pathList)//添加过滤集合
                .setEnableCamera(true)
                .build();
        // Every grid item opens the same gallery; pos is not used, so the whole selection is
        // replaced rather than one image.
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (reqeustCode==REQUEST_CODE_GALLERY){
                    // A new pick clears the previous URLs and readiness before compressing, so a
                    // publish tap during the new uploads finds imgisOk false or imgurl empty.
                    pathList.clear();
                    imgurl="";
                    imgisOk=false;
                    for (int i = 0; i < resultList.size(); i++) {
                        pathList.add(resultList.get(i).getPhotoPath());
                        LogUtil.i("-----"+resultList.get(i).getPhotoPath());
                    }
                    mulitAdapter.append(pathList);
                    // compressImage receives the same list object that is stored in the field.
                    compressImage(pathList);

                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });

    }

    /**
     * Compresses each picked path into a saved copy, then starts one upload per copy;
     * uploadRemaining is set before the first upload so no callback can reach zero early, e.g.
     * three photos start it at 3 and the third success sets imgisOk.
     */
    private void compressImage(final ArrayList<String> pathList) {
        ArrayList<String> imgPaths = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            // An image whose compressed copy comes back null is skipped and never uploaded.
            final String imgPath=ImageUtil.saveCompressImg(mContext,pathList.get(i),"neiHelpImg");
            if (imgPath!=null) {
                imgPaths.add(imgPath);
            }

        }
        uploadRemaining = imgPaths.size();
        for (int i = 0; i < imgPaths.size(); i++) {
            // showLoading runs once per upload, while a success closes the dialog only on the last
            // one and a failure closes it right away.
            showLoading();
            netToAlyun(i,imgPaths.get(i));//上传压缩后的图片
        }
    }
    /**
     * Uploads one compressed file to the named bucket; index is not read in the callbacks, so URLs
     * join imgurl in the order the uploads finish.
     */
    private void netToAlyun(final int index, String path) {

        AliyunUploadUtils.getInstance(this).uploadPhoto(path,"hemabuluo", new AliUpLoadCallBack() {
            @Override
            public void onSuccess(String RootPath, String bucket, String fileName) {
                // The first URL starts the list and each later one is appended after a comma.
                if (ValidatorUtil.isEmpty(imgurl)) {
                    imgurl = RootPath + fileName;
                } else {
                    imgurl =imgurl + "," + RootPath + fileName;
                }
                LogUtil.i(imgurl);
                if (pathList.size()>0){
                    // Only the success that completes the last started upload marks the images
                    // as ready and clears the loading dialog. Earlier successes only extend
                    // imgurl.
                    if (--uploadRemaining==0){
                        imgisOk=true;
                        // The dialog and toast are posted to the main thread, while imgurl and the
                        // counter are updated in the callback directly.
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

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                // A failure only closes the dialog and shows a toast; imgisOk stays false, so
                // publishing stays blocked until a later pick uploads fully.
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
    /**
     * Entry point for other screens: type 0 opens help mode and 1 service mode, read back by
     * findView under PUBLISH_TYPE.
     */
    public static void startIntent(Context context,int type) {
        Intent intent=new Intent(context,PublishHelpActV2.class);
        intent.putExtra(PUBLISH_TYPE,type);
        context.startActivity(intent);
    }

}
