/*
 * Form screen for publishing a new neighbourhood service listing or editing an existing one.
 * findView reads an optional bundle: when it carries a NeighborContent, setDefaultUi pre-fills the
 * form and publishing goes to the edit endpoint instead of the add endpoint. Option pickers fill
 * in ids for type, range and visit mode, and the online/face-to-face toggle decides which of those
 * are sent. Chosen photos are compressed and uploaded to Aliyun OSS, and their URLs are joined
 * into imgUrl. publishNeiService checks imgisOk before it posts the form as JSON, and on success
 * it broadcasts "publishRefresh" and finishes.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.adapter.SelectMulitImgAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeiHelpTypeBean;
import nei.neiquan.hippo.bean.NeiHelpTypeInfo;
import nei.neiquan.hippo.bean.NeighborContent;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.CashierInputFilter;
import nei.neiquan.hippo.utils.ImageUtil;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.MyGridLayoutManager;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.AliUpLoadCallBack;
import nei.neiquan.hippo.utils.aliyun.AliyunUploadUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 发布服务
 */

public class PublishServiceActivity extends BaseActivityV2 implements BaseRvAdapter.OnItemClickListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.serviceTitle)
    EditText serviceTitle;
    @BindView(R.id.editTextCount)
    EditTextCount editTextCount;
    @BindView(R.id.tv_serviceLoc)
    TextView tvServiceLoc;
    @BindView(R.id.servicePrice)
    EditText servicePrice;
    @BindView(R.id.tv_serviceUnit)
    TextView tvServiceUnit;
    @BindView(R.id.tv_servicePhone)
    EditText tvServicePhone;
    @BindView(R.id.tv_serviceType)
    TextView tvServiceType;
    @BindView(R.id.tv_serviceRange)
    TextView tvServiceRange;
    @BindView(R.id.tv_serviceIsFace)
    TextView tvServiceIsFace;
    @BindView(R.id.serviceAddress)
    EditText serviceAddress;
    @BindView(R.id.ll_serviceAddress)
    LinearLayout llServiceAddress;
    @BindView(R.id.ll_serviceIsFace)
    LinearLayout llServiceIsFace;
    @BindView(R.id.ll_serviceRange)
    LinearLayout llServiceRange;
    @BindView(R.id.ll_serviceUnit)
    LinearLayout llServiceUnit;
    @BindView(R.id.ll_serviceType)
    LinearLayout llServiceType;
    @BindView(R.id.publishBtn)
    Button publishBtn;
    @BindView(R.id.ll_serviceFace)
    LinearLayout llServiceFace;
    @BindView(R.id.iv_face_service)
    ImageView ivFaceService;
    @BindView(R.id.ll_serviceOnline)
    LinearLayout llServiceOnline;
    @BindView(R.id.iv_online_service)
    ImageView ivOnlineService;
    @BindView(R.id.tv_serviceFace)
    TextView tvServiceFace;
    @BindView(R.id.tv_serviceOnline)
    TextView tvServiceOnline;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.left_serviceTitle)
    TextView leftServiceTitle;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.line_grey)
    View lineGrey;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.post_recyclerView)
    RecyclerView postRecyclerView;
    /**
     * Changed only by setClickOnlineService. When true, publishing skips the range and address
     * checks and sends serviceLimit 3 with serviceType "0".
     */
    private boolean isOnlineService = false;
    private ArrayList<String> serviceUnitList = new ArrayList<>();
    private ArrayList<String> serviceTypeList = new ArrayList<>();
    private ArrayList<String> serviceIsFaceWayList = new ArrayList<>();
    private ArrayList<String> serviceRangeList = new ArrayList<>();
    /**
     * Unit options, copied into serviceUnitList in findView for the unit picker.
     */
    private String[] serviceUnitArr = new String[]{"次", "个", "份", "幅", "天", "周", "小时", "分钟", "单", "其它"};
    /**
     * Built when the field is initialised, from the stored community and city names plus the
     * nationwide option. The range picker maps a choice back to ids 1, 2 and 3 by comparing text,
     * not by index.
     */
    private String[] rangeArr = new String[]{HemaApplication.userPreference.get("communityString"), HemaApplication.userPreference.get("city"), "全国"};
    private OptionsPickerView serviceUnitPickerView;
    private OptionsPickerView serviceIsFaceWayPickerView;
    private OptionsPickerView rangePickerView;
    private OptionsPickerView typePickerView;
    /**
     * Stays -1 until a category is picked or pre-filled; sent as categoryId.
     */
    private int serviceTypeId = -1;
    /**
     * 10 means the first visit option ("can visit") and 11 the second, which also requires
     * serviceAddress. Only used when the service is not online.
     */
    private int serviceIfFaceId = 10;
    /**
     * Stays -1 until a range is picked or pre-filled; sent as serviceLimit for offline services.
     */
    private int serviceRangeId = -1;
    private static final int REQUEST_CODE_GALLERY = 1;
    private SelectMulitImgAdapter mulitAdapter;
    /**
     * Local photo paths, or existing picture URLs in edit mode. The same list is handed to the
     * adapter and used as the gallery's preselection.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * Comma-separated uploaded picture URLs, sent as pictureList. Reset to empty whenever a new
     * photo selection is made.
     */
    private String imgUrl = "";
    /**
     * False from a new selection until every pending upload succeeds; publishNeiService refuses to
     * post while this is false and pathList is non-empty.
     */
    private boolean imgisOk;
    /**
     * Number of compressed photos whose upload callback has not yet arrived; the callback that
     * brings it to zero sets imgisOk.
     */
    private int pendingUploads;
    private NeighborContent neighborContent;
    private int type;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected int getLayoutId() {
        return R.layout.act_publish_service;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {

        // The bundle is optional; without it, or without "neighborContent2", the screen stays in
        // new-listing mode.
        Bundle bundle = getIntent().getBundleExtra("bundle2");
        if (null != bundle) {
            neighborContent = (NeighborContent) bundle.getSerializable("neighborContent2");
            type = bundle.getInt("type2", -1);
        }

        tvTitle.setText("发布服务");
        tvRight.setVisibility(View.GONE);

        // 金额的格式设置
        InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
        servicePrice.setFilters(filters);

        editTextCount.setEtHint(getResources().getString(R.string.publish_service_detail))
                .setLength(200)
                .setEtMinHeight(200)
                .setType("Percentage")
                .setEtMaxHeight(5)
                .show();

        // Defaults for a new listing; in edit mode setDefaultUi runs later and overwrites both
        // fields.
        tvServicePhone.setText(HemaApplication.userPreference.get("username"));
        tvServiceLoc.setText(HemaApplication.userPreference.get("communityString"));

        // Sizes the grey line to half the screen width, with a left margin of a quarter, so it
        // sits centred. For example, on a 1080 px screen it is 540 px wide with a 270 px margin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lineGrey.getLayoutParams();
        int width = PixelUtil.getScreenWidth(mContext);
        layoutParams.width = width / 2;
        layoutParams.height = (int) getResources().getDimension(R.dimen.x14);
        layoutParams.setMargins(width / 4, 0, 0, 0);
        lineGrey.setLayoutParams(layoutParams);

        // Copies the fixed arrays into the lists the pickers display, keeping the array order.
        for (int i = 0; i < serviceUnitArr.length; i++) {
            serviceUnitList.add(serviceUnitArr[i]);
        }
        for (int i = 0; i < rangeArr.length; i++) {
            serviceRangeList.add(rangeArr[i]);
        }

        // Adds the two visit options in order. Index 0 later maps to serviceIfFaceId 10 and index
        // 1 to 11, matched by text in the picker listener.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                serviceIsFaceWayList.add("可以上门服务");
            } else if (i == 1) {
                serviceIsFaceWayList.add("不能上门服务");
            }
        }

        // Both branches set up the same three-column grid adapter; the edit branch also pre-fills
        // the form and seeds pathList from the stored pictures.
        if (neighborContent != null) {
            //编辑进来的
            setDefaultUi();
            postRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 3));
            // pictureList is comma-separated, so "a,b" becomes two entries and the existing
            // pictures show up as tiles.
            if (!StringUtils.isEmpty(neighborContent.getPictureList())) {
                String[] split = neighborContent.getPictureList().split(",");
                for (int i = 0; i < split.length; i++) {
                    pathList.add(split[i]);
                }
            }
            mulitAdapter = new SelectMulitImgAdapter(mContext, pathList);
            postRecyclerView.setAdapter(mulitAdapter);
            mulitAdapter.setOnItemClickListener(this);
        } else {
            postRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 3));
            mulitAdapter = new SelectMulitImgAdapter(mContext, pathList);
            postRecyclerView.setAdapter(mulitAdapter);
            mulitAdapter.setOnItemClickListener(this);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);

    }

    /**
     * 设置默认UI
     */
    private void setDefaultUi() {
        // Copies the stored listing into the form; each field can still be changed before
        // publishing.
        serviceTitle.setText(neighborContent.getTitle());
        editTextCount.setText(neighborContent.getDescript());
        tvServiceLoc.setText(neighborContent.getPositionAddress());
        // Appending "" turns the numeric paid value into text for the price field.
        servicePrice.setText(neighborContent.getPaid() + "");
        tvServiceUnit.setText(neighborContent.getUnit());
        tvServicePhone.setText(neighborContent.getTelPhone());
        // Reusing the stored URLs and marking images as ready lets an edit be published without
        // picking the photos again.
        imgUrl = neighborContent.getPictureList();
        imgisOk = true;
        tvServiceType.setText(neighborContent.getCategoryName());
        serviceTypeId = neighborContent.getCategoryId();

        // Maps the stored serviceType to the toggle: 0 is online, 10 is face-to-face with visits,
        // and 11 is face-to-face without visits and needs an address. Because isOnlineService
        // starts false, setClickOnlineService(0) leaves the initial face-to-face layout unchanged.
        if (neighborContent.getServiceType() == 0) {
            setClickOnlineService(1);
        } else if (neighborContent.getServiceType() == 10) {
            setClickOnlineService(0);
            serviceIfFaceId = 10;
            tvServiceIsFace.setText("是");
            llServiceAddress.setVisibility(View.GONE);

        } else if (neighborContent.getServiceType() == 11) {
            setClickOnlineService(0);
            tvServiceIsFace.setText("否");
            serviceIfFaceId = 11;
            llServiceAddress.setVisibility(View.VISIBLE);
            serviceAddress.setText(neighborContent.getServiceAddress());
        }

        // serviceLimit 1, 2 and 3 are community, city and nationwide, the same ids the range
        // picker assigns.
        if (neighborContent.getServiceLimit() == 1) {
            tvServiceRange.setText(HemaApplication.userPreference.get("communityString"));
            serviceRangeId = 1;
        } else if (neighborContent.getServiceLimit() == 2) {
            tvServiceRange.setText(HemaApplication.userPreference.get("city"));
            serviceRangeId = 2;
        } else if (neighborContent.getServiceLimit() == 3) {
            tvServiceRange.setText("全国");
            serviceRangeId = 3;
        }

    }

    @Override
    protected void loadData() {

    }

    /**
     * Butter Knife routes every listed view id to this single dispatcher.
     */
    @OnClick({R.id.publishBtn, R.id.service_agreement, R.id.ll_serviceFace, R.id.ll_serviceOnline, R.id.tv_serviceFace, R.id.tv_serviceOnline, R.id.ll_serviceUnit, R.id.ll_serviceIsFace, R.id.ll_serviceRange, R.id.ll_serviceType, R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // The checks run in this order, and the first one that fails shows a toast and returns
            // without publishing.
            case R.id.publishBtn:
                if (StringUtils.isEmpty(serviceTitle.getText().toString())) {
                    ToastUtil.showToast(mContext, "服务标题不可为空喔");
                    return;
                }

                if (StringUtils.isEmpty(editTextCount.getText())) {
                    ToastUtil.showToast(mContext, "服务描述不可为空喔");
                    return;
                }

                // An empty price is rejected; the toast asks the user to enter 0 when there is no
                // fee.
                if (StringUtils.isEmpty(servicePrice.getText().toString())) {
                    ToastUtil.showToast(mContext, "赏金可以为空喔，如果没有赏金请填0");
                    return;
                }

                if (StringUtils.isEmpty(tvServicePhone.getText().toString())) {
                    ToastUtil.showToast(mContext, "联系方式不可为空喔");
                    return;
                }
                // After the emptiness check, the phone text must also pass ValidatorUtil.isMobile.
                if (!ValidatorUtil.isMobile(tvServicePhone.getText().toString())) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号");
                    return;
                }

                // Type is validated through its label text, which is set at the same moment as
                // serviceTypeId, either by the picker or by setDefaultUi.
                if (StringUtils.isEmpty(tvServiceType.getText().toString())) {
                    ToastUtil.showToast(mContext, "服务类型不可为空喔");
                    return;
                }

                // The range and address checks only apply to offline services, and the address is
                // required only for mode 11.
                if (!isOnlineService && StringUtils.isEmpty(tvServiceRange.getText().toString())) {
                    ToastUtil.showToast(mContext, "服务范围不可为空喔");
                    return;
                }

                if (!isOnlineService && serviceIfFaceId == 11 && StringUtils.isEmpty(serviceAddress.getText().toString())) {
                    ToastUtil.showToast(mContext, "服务地址不可为空喔");
                    return;
                }

                publishNeiService();

                break;
            case R.id.ll_serviceUnit:// 选择单位
                showUnitPickerView();
                break;
            case R.id.ll_serviceIsFace:  //是否上门服务
                showServiceIsFacePickerView();
                break;
            case R.id.ll_serviceRange:
                showRangePickerView();
                break;
            case R.id.ll_serviceType:
                netServiceType();
                break;
            // Both the label and its row toggle the mode, so either one can be tapped.
            case R.id.tv_serviceOnline:// 在线服务
                setClickOnlineService(1);
                break;
            case R.id.ll_serviceOnline:
                setClickOnlineService(1);
                break;
            case R.id.tv_serviceFace:
                setClickOnlineService(0);
                break;
            case R.id.ll_serviceFace:
                setClickOnlineService(0);
                break;
            case R.id.service_agreement: // 服务协议点击
                Intent intent = new Intent(this, UserServiceAgreementActivity.class);
                intent.putExtra("TITLE", "用户服务协议");
                intent.putExtra("URL", NetUrlV2.USER_SERVICE_AGREEMENT);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 0 selects face-to-face and any other value selects online. Each branch acts only when the
     * mode actually changes, so repeated taps do nothing. Online mode hides the visit-mode and
     * range rows.
     */
    private void setClickOnlineService(int onlineService) {
        if (onlineService == 0) {//不是在线服务
            if (isOnlineService) {
                ivFaceService.setBackgroundResource(R.mipmap.img_face_service);
                ivOnlineService.setBackgroundResource(R.mipmap.img_grey_circle);
                isOnlineService = false;

                tvServiceFace.setTextColor(getResources().getColor(R.color.new_title_bar_bg));
                tvServiceOnline.setTextColor(getResources().getColor(R.color.color_ccc));
                llServiceIsFace.setVisibility(View.VISIBLE);
                llServiceRange.setVisibility(View.VISIBLE);
            }
        } else {//是在线服务
            if (isOnlineService == false) {
                ivOnlineService.setBackgroundResource(R.mipmap.img_online_service);
                ivFaceService.setBackgroundResource(R.mipmap.img_grey_circle);
                isOnlineService = true;

                tvServiceFace.setTextColor(getResources().getColor(R.color.color_ccc));
                tvServiceOnline.setTextColor(getResources().getColor(R.color.new_title_bar_bg));
                llServiceIsFace.setVisibility(View.GONE);
                llServiceRange.setVisibility(View.GONE);
            }
        }
    }

    // 发送服务
    private void publishNeiService() {
        // Blocks publishing while uploads are pending. With no photos selected it posts anyway,
        // with an empty or pre-filled imgUrl.
        if (!imgisOk && !pathList.isEmpty()) {
            ToastUtil.showToast(mContext, "图片还未上传完成，请稍后再试");
            return;
        }
        showLoading();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("categoryId", serviceTypeId);
        hashMap.put("activityType", 0);
        // The pattern matches UTF-16 surrogate code units, which encode characters outside the
        // Basic Multilingual Plane such as most emoji, and replaces them with a text placeholder
        // in both title and description.
        hashMap.put("title", serviceTitle.getText().toString().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]"));
        hashMap.put("descript", editTextCount.getText().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]"));
        hashMap.put("positionAddress", tvServiceLoc.getText().toString());
        hashMap.put("paid", servicePrice.getText().toString());
        hashMap.put("unit", tvServiceUnit.getText().toString());

        // Online listings are always nationwide. serviceType goes out as the string "0" here,
        // while offline listings send the integer id.
        if (isOnlineService) {
            hashMap.put("serviceLimit", 3);
            hashMap.put("serviceType", "0");
        } else {
            hashMap.put("serviceLimit", serviceRangeId);
            hashMap.put("serviceType", serviceIfFaceId);

            // The address is only included for mode 11, the same case that validation requires it
            // for.
            if (serviceIfFaceId == 11) {
                hashMap.put("serviceAddress", serviceAddress.getText().toString());
            }
        }
        hashMap.put("pictureList", imgUrl);
        hashMap.put("initiatorUsername", HemaApplication.userPreference.get("username"));
        hashMap.put("cityName", HemaApplication.userPreference.get("city"));
        hashMap.put("communityId", HemaApplication.userPreference.getInt("communityId"));
        hashMap.put("telPhone", tvServicePhone.getText().toString());

        // In edit mode the listing id is added, and the same null check on neighborContent picks
        // the edit URL instead of the add URL.
        if (neighborContent != null) {
            hashMap.put("id", neighborContent.getId());
        }

        // The map is serialised to JSON and posted as the request body, tagged with the context.
        JSONObject jsonObject = new JSONObject(hashMap);
        PostRequest postRequest = (PostRequest) OkGo.post(neighborContent == null ? NetUrlV2.ADD_NEI_HELP : NetUrlV2.EDIT_NEI_HELP).tag(mContext).upJson(jsonObject.toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The response is only used for errCode and message. Code 0 shows the success
                // dialog, and anything else shows the server message.
                PersonalSetInfo serviceBeen = new Gson().fromJson(s, PersonalSetInfo.class);
                if (serviceBeen.getErrCode() == 0) {
                    String title = neighborContent == null ? "发布成功" : "编辑成功";
                    String content = neighborContent == null ? "您的服务信息发布成功" : "您的服务信息编辑成功";
                    RemindDialog dialog = new RemindDialog(title, content, mContext, 1, serviceTitle);
                    dialog.setSecondButtonText("确定");
                    dialog.show();
                    // Only the second button does anything: it broadcasts "publishRefresh" so that
                    // listeners can reload, then closes this screen.
                    dialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
                        @Override
                        public void onFirstButtonClick() {

                        }

                        @Override
                        public void onSecondButtonClick() {
                            localBroadcastManager.sendBroadcast(new Intent("publishRefresh"));
                            finish();
                        }
                    });
                } else {
                    ToastUtil.showToast(mContext, serviceBeen.getMessage());
                }
            }

            // Network or parse failures show a generic request-error toast.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
            }

            // onAfter runs after either outcome, which is what dismisses the loading shown before
            // the request.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dismissLoading();
            }
        });
    }


    /* - * - - - - - - - - - 范围、类型和单位的选择 - - - - - - - - - - - - */

    private void showRangePickerView() {
        // The picker is created once and reused, but its list and listener are set again on every
        // show.
        KeyBoardUtil.closeKeybord(serviceTitle, mContext);
        if (rangePickerView == null) {
            rangePickerView = new OptionsPickerView(mContext);
        }
        rangePickerView.setPicker(serviceRangeList);
        rangePickerView.setTitle("服务范围");
        rangePickerView.setCyclic(false);
        rangePickerView.show();

        rangePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvServiceRange.setText(serviceRangeList.get(options1));
                // Maps the chosen text back to an id: community is 1, city is 2, nationwide is 3,
                // and anything else falls back to 1. If the community and city names are equal,
                // the first match wins and gives 1.
                if (serviceRangeList.get(options1).equals(HemaApplication.userPreference.get("communityString"))) {
                    serviceRangeId = 1;
                } else if (serviceRangeList.get(options1).equals(HemaApplication.userPreference.get("city"))) {
                    serviceRangeId = 2;
                } else if (serviceRangeList.get(options1).equals("全国")) {
                    serviceRangeId = 3;
                } else {
                    serviceRangeId = 1;
                }
                LogUtil.i(serviceRangeId + "--范围----" + serviceRangeList.get(options1));
            }
        });
    }

    /**
     * Same lazy-create-and-reuse pattern as the range picker.
     */
    private void showServiceIsFacePickerView() {
        KeyBoardUtil.closeKeybord(serviceTitle, mContext);
        if (serviceIsFaceWayPickerView == null) {
            serviceIsFaceWayPickerView = new OptionsPickerView(mContext);
        }
        serviceIsFaceWayPickerView.setPicker(serviceIsFaceWayList);
        serviceIsFaceWayPickerView.setTitle("选择单位");
        serviceIsFaceWayPickerView.setCyclic(false);
        serviceIsFaceWayPickerView.show();

        serviceIsFaceWayPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtil.i("求助范围----" + serviceIsFaceWayList.get(options1));
                // The option text decides the mode: 10 hides the address row and 11 shows it so it
                // can be filled in.
                if ("可以上门服务".equals(serviceIsFaceWayList.get(options1))) {
                    serviceIfFaceId = 10;
                    tvServiceIsFace.setText("是");
                    llServiceAddress.setVisibility(View.GONE);
                } else if ("不能上门服务".equals(serviceIsFaceWayList.get(options1))) {
                    tvServiceIsFace.setText("否");
                    serviceIfFaceId = 11;
                    llServiceAddress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 请求类型列表
     */
    private void netServiceType() {
        // Categories are fetched from the server every time the type row is tapped, for the stored
        // community with type "0". The loading indicator is dismissed in onAfter.
        showLoading();
        GetRequest stringGetRequest = (GetRequest) OkGo.get(NetUrlV2.QUERY_HELP_TYPE).tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("type", "0")
                .params("shelvesList", "");
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                NeiHelpTypeBean serviceTypeBean = new Gson().fromJson(s, NeiHelpTypeBean.class);
                if (serviceTypeBean.getErrCode() == 0) {
                    List<NeiHelpTypeInfo> data = serviceTypeBean.getData();
                    // When data is null, no picker and no toast appear.
                    if (null != data) {
                        // The list is cleared first so that repeated taps do not pile up duplicate
                        // names.
                        serviceTypeList.clear();
                        for (int i = 0; i < serviceTypeBean.getData().size(); i++) {
                            serviceTypeList.add(serviceTypeBean.getData().get(i).getName());
                        }
                        showTypePickerView(serviceTypeList, serviceTypeBean.getData());
                    }
                } else {
                    ToastUtil.showToast(mContext, serviceTypeBean.getMessage());
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dismissLoading();
            }
        });
    }

    /**
     * An empty category list shows a toast instead of an empty picker.
     */
    private void showTypePickerView(final ArrayList<String> serviceList, final List<NeiHelpTypeInfo> data) {
        if (serviceList.size() != 0) {
            KeyBoardUtil.closeKeybord(serviceTitle, mContext);

            if (typePickerView == null) {
                typePickerView = new OptionsPickerView(mContext);
            }
            typePickerView.setPicker(serviceList);
            typePickerView.setTitle("服务类型");
            typePickerView.setCyclic(false);
            typePickerView.show();

            typePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tvServiceType.setText(serviceList.get(options1));
                    // serviceList and data are built in the same order, so a picker index picks
                    // the matching category id.
                    serviceTypeId = data.get(options1).getId();
                }
            });
        } else {
            ToastUtil.showToast(mContext, "还未开通任何服务类型喔");
        }
    }

    /**
     * The chosen unit is kept only as the label text, which publishNeiService sends as unit.
     */
    private void showUnitPickerView() {
        KeyBoardUtil.closeKeybord(serviceTitle, mContext);
        if (serviceUnitPickerView == null) {
            serviceUnitPickerView = new OptionsPickerView(mContext);
        }
        serviceUnitPickerView.setPicker(serviceUnitList);
        serviceUnitPickerView.setTitle("选择单位");
        serviceUnitPickerView.setCyclic(false);
        serviceUnitPickerView.show();

        serviceUnitPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtil.i("求助范围----" + serviceUnitList.get(options1));
                tvServiceUnit.setText(serviceUnitList.get(options1));
            }
        });
    }


    /* - * - - - - - - - - - 图片选择上传显示阿里云 - - - - - - - - - - - - */

    @Override
    public void onRvItemClick(View view, int pos) {
        // Tapping any tile opens the multi-select gallery with at most 3 photos, editing and
        // camera enabled, a 480x480 crop, and the current paths preselected.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(3)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(480)
                .setCropWidth(480)
                .setSelected(pathList)
                .setEnableCamera(true)
                .build();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                LogUtil.i("onHanlderSuccess-----" + resultList);
                if (reqeustCode == REQUEST_CODE_GALLERY) {
                    // A new selection replaces everything: earlier uploaded URLs, including
                    // pictures pre-filled in edit mode, are dropped, and publishing stays blocked
                    // until the new uploads finish.
                    imgisOk = false;
                    pathList.clear();
                    imgUrl = "";
                    for (int i = 0; i < resultList.size(); i++) {
                        pathList.add(resultList.get(i).getPhotoPath());
                        LogUtil.i("-----" + resultList.get(i).getPhotoPath());
                    }
                    // The tiles show the local paths right away, while compression and upload run
                    // afterwards.
                    mulitAdapter.append(pathList);
                    compressImage(pathList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                LogUtil.i("onHanlderSuccess-----" + errorMsg);
            }
        });
    }

    /**
     * First compresses every photo and counts the non-null results, then starts the uploads.
     * Setting the full count before any upload begins means an early callback cannot bring
     * pendingUploads to zero too soon. For example, with 3 photos where one compression returns
     * null, the count is 2 and 2 uploads start.
     */
    private void compressImage(ArrayList<String> pathList) {

        String[] paths = new String[pathList.size()];
        pendingUploads = 0;
        for (int i = 0; i < pathList.size(); i++) {

            paths[i] = ImageUtil.saveCompressImg(mContext, pathList.get(i), "neiHelpImg");
            if (paths[i] != null) {
                pendingUploads++;
            }
        }
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                // Loading is shown for each upload started; a success that brings the count to
                // zero dismisses it, and so does any failure.
                showLoading();
                netToAlyun(i, paths[i]);
            }
        }
    }

    private void netToAlyun(final int index, String path) {
        // Each photo is uploaded to the "hemabuluo" bucket, and the callback reports the root path
        // and stored file name.
        AliyunUploadUtils.getInstance(this).uploadPhoto(path, "hemabuluo", new AliUpLoadCallBack() {
            @Override
            public void onSuccess(String RootPath, String bucket, String fileName) {
                // Builds imgUrl in the order uploads finish, not the order photos were selected.
                // For example, root "r/" with files "b" then "a" gives "r/b,r/a".
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = RootPath + fileName;
                } else {
                    imgUrl = imgUrl + "," + RootPath + fileName;
                }
                LogUtil.i(imgUrl);
                // Only the callback that completes the last pending upload ends the loading state
                // and shows the "uploaded" prompt. UI calls go through runOnUiThread so they reach
                // the main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The count is decremented on the main thread, so the zero check and the
                        // UI work run together there.
                        pendingUploads--;
                        if (pendingUploads == 0) {
                            imgisOk = true;
                            dismissLoading();
                            ToastUtil.showToast(mContext, "图片上传成功，请发布");
                        }
                    }
                });
            }

            // A failure dismisses loading and shows a network toast.
            @Override
            public void onFailure(String objectKey, OSSException ossException) {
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


    /* - * - - - - - - - - - 外部跳入 - - - - - - - - - - - - */

    public static void startIntent(Context context) {
        // Starts the screen without the "bundle2" extra, so it always opens in new-listing mode.
        Intent intent = new Intent(context, PublishServiceActivity.class);
        context.startActivity(intent);
    }


}
