/*
 * Lets the user publish a new help request or edit an existing one, depending on whether a
 * NeighborContent arrives in the launching intent's "bundle" extra. findView fills the form, from
 * that content in edit mode or from user preferences otherwise. Picker dialogs for type, deadline,
 * range and urgency write both the visible text and the numeric id fields that publishNeiHelp
 * later sends. Picked photos are compressed and uploaded to Aliyun OSS, and their URLs are
 * collected into imgUrl. publishNeiHelp refuses to run while photos are selected but not all
 * uploaded, then posts the form as JSON to the add or the edit endpoint.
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
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.AliUpLoadCallBack;
import nei.neiquan.hippo.utils.aliyun.AliyunUploadUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Registered with the image grid adapter as its item click listener, so tapping any cell of the
 * photo grid opens the gallery picker in onRvItemClick.
 */
public class PublishHelpActivity extends BaseActivityV2 implements BaseRvAdapter.OnItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.editTextCount)
    EditTextCount editTextCount;
    @BindView(R.id.helpTitle)
    EditText helpTitle;
    @BindView(R.id.publishBtn)
    Button publishBtn;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_helpType)
    LinearLayout llHelpType;
    @BindView(R.id.tv_helpType)
    TextView tvHelpType;
    private OptionsPickerView typePickerView;
    /**
     * Type names shown by the type picker, rebuilt from the server's list each time it is fetched;
     * index i matches neiHelpTypeInfos entry i.
     */
    private ArrayList<String> helpTypeList = new ArrayList<>();
    private OptionsPickerView endTimePickView;
    private ArrayList<String> helpEndTimeList = new ArrayList<>();
    private OptionsPickerView rangePickerView;
    private ArrayList<String> helpRangeList = new ArrayList<>();
    private OptionsPickerView urgencyLevelPickerView;
    private ArrayList<String> helpUrgencyLevelList = new ArrayList<>();
    @BindView(R.id.ll_endDate)
    LinearLayout llEndDate;
    @BindView(R.id.tv_endDate)
    TextView tvEndDate;
    @BindView(R.id.ll_helpRange)
    LinearLayout llHelpRange;
    @BindView(R.id.tv_helpRange)
    TextView tvHelpRange;
    @BindView(R.id.ll_helpUrgencyLevel)
    LinearLayout llHelpUrgencyLevel;
    @BindView(R.id.tv_helpUrgencyLevel)
    TextView tvHelpUrgencyLevel;
    /**
     * Evaluated once when the activity object is constructed, so the community and city names are
     * whatever the preferences held at that moment; the order community, city, nationwide lines up
     * with helpRangeId values 1, 2, 3.
     */
    private String[] rangeArr = {HemaApplication.userPreference.get("communityString"), HemaApplication.userPreference.get("city"), "全国"};
    /**
     * Only these two labels are offered by the urgency picker, which maps them to ids 0 and 2.
     */
    private String[] urgencyLevelArr = {"一般", "紧急"};
    /**
     * Stays -1 until a range is picked or edit mode preloads one; publish validation checks the
     * range label text, not this id.
     */
    private int helpRangeId = -1;
    /**
     * Starts at 0, matching the first urgency label, so the urgency sent defaults to 0.
     */
    private int helpUrgencyLevelId = 0;
    private List<NeiHelpTypeInfo> neiHelpTypeInfos;
    /**
     * Set from the picked entry's server id, or from the edited content's category id; -1 means
     * nothing chosen yet.
     */
    private int helpTypeId = -1;

    /**
     * Shared by the grid adapter and the upload code: it holds either the edited content's
     * existing picture entries or the local paths of the latest gallery selection.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private static final int REQUEST_CODE_GALLERY = 1;
    private SelectMulitImgAdapter mulitAdapter;
    @BindView(R.id.post_recyclerView)
    RecyclerView postRecyclerView;
    /**
     * Comma-joined list of uploaded picture URLs sent as "pictureList"; in edit mode it starts as
     * the content's existing list.
     */
    private String imgUrl = "";
    /**
     * True once the current selection's uploads have all succeeded, or from the start in edit
     * mode; publishNeiHelp checks it only when pathList is non-empty.
     */
    private boolean imgisOk;
    /**
     * Number of uploads still outstanding for the current selection; counted up in compressImage
     * and down in each upload success callback.
     */
    private int uploadsLeft;
    private LocalBroadcastManager localBroadcastManager;
    private NeighborContent neighborContent;
    private int type;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.helpPrice)
    EditText helpPrice;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.left_helpTitle)
    TextView leftHelpTitle;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv_helpPhone)
    EditText tvHelpPhone;
    /**
     * Deadline timestamp in milliseconds sent as "deadline", set either from the edited content or
     * from the date picker.
     */
    private long endTimeStampByTime;
    @BindView(R.id.tv_helpAddress)
    TextView tvHelpAddress;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.act_publish_help;
    }


    /**
     * Gives this screen a white status bar with dark icons and lets the layout fit below it.
     */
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
        // A bundle carrying "neighborContent1" switches the screen into edit mode; without it, as
        // when launched by startIntent, the form starts empty.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            neighborContent = (NeighborContent) bundle.getSerializable("neighborContent1");
            type = bundle.getInt("type1", -1);
        }
        tvTitle.setText("发布求助");
        tvRight.setVisibility(View.GONE);
        // CashierInputFilter limits what can be typed into the reward field before it is sent as
        // "paid".
        InputFilter[] filters = {new CashierInputFilter()};
        helpPrice.setFilters(filters);
        editTextCount.setEtHint(getResources().getString(R.string.publish_help_detail))
                .setLength(200)
                .setEtMinHeight(200)
                .setType("Percentage")
                .setEtMaxHeight(5)
                .show();
        // Preloaded with the stored username as the contact phone; setDefaultUi overwrites it in
        // edit mode.
        tvHelpPhone.setText(HemaApplication.userPreference.get("username"));
        tvHelpAddress.setText(HemaApplication.userPreference.get("communityString"));
        // Copy the fixed option arrays into the lists the range and urgency pickers display.
        for (int i = 0; i < rangeArr.length; i++) {
            helpRangeList.add(rangeArr[i]);
        }
        for (int i = 0; i < urgencyLevelArr.length; i++) {
            helpUrgencyLevelList.add(urgencyLevelArr[i]);
        }

        // Both branches attach the same three-column grid and adapter over pathList; edit mode
        // first fills the form and seeds pathList from the comma-separated picture list, so the
        // existing pictures show in the grid.
        if (neighborContent != null) {
            setDefaultUi();
            postRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 3));
            // An empty or null picture list leaves pathList empty, so the publish guard on uploads
            // does not apply.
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
        // Used after a successful publish to send the "publishRefresh" broadcast.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * Copies the edited content into both the visible fields and the id fields, so a publish
     * without further changes resends the same values. imgisOk is set true because imgUrl already
     * holds the uploaded list.
     */
    private void setDefaultUi() {
        helpTitle.setText(neighborContent.getTitle());
        editTextCount.setText(neighborContent.getDescript());
        helpPrice.setText(neighborContent.getPaid() + "");
        imgUrl = neighborContent.getPictureList();
        imgisOk = true;
        tvHelpType.setText(neighborContent.getCategoryName());
        helpTypeId = neighborContent.getCategoryId();
        // The deadline is kept as the raw stored timestamp; only the label is formatted as a date.
        tvEndDate.setText(TimeUtil.yearMonthDate(neighborContent.getDeadline() + ""));
        endTimeStampByTime = neighborContent.getDeadline();
        tvHelpAddress.setText(neighborContent.getPositionAddress());
        tvHelpPhone.setText(neighborContent.getTelPhone());
        // Service limit 1, 2, 3 picks the community, city or nationwide label; any other value
        // leaves the range label and helpRangeId unchanged.
        if (neighborContent.getServiceLimit() == 1) {
            tvHelpRange.setText(HemaApplication.userPreference.get("communityString"));
            helpRangeId = 1;
        } else if (neighborContent.getServiceLimit() == 2) {
            tvHelpRange.setText(HemaApplication.userPreference.get("city"));
            helpRangeId = 2;
        } else if (neighborContent.getServiceLimit() == 3) {
            tvHelpRange.setText("全国");
            helpRangeId = 3;
        }
        LogUtil.i("--紧急程度" + neighborContent.getUrgencyLevel());
        // Urgency 0, 1, 2 get their own labels here, though the picker later offers only the
        // labels for 0 and 2.
        if (neighborContent.getUrgencyLevel() == 0) {
            tvHelpUrgencyLevel.setText("一般");
            helpUrgencyLevelId = 0;
        } else if (neighborContent.getUrgencyLevel() == 1) {
            tvHelpUrgencyLevel.setText("重要");
            helpUrgencyLevelId = 1;
        } else if (neighborContent.getUrgencyLevel() == 2) {
            tvHelpUrgencyLevel.setText("紧急");
            helpUrgencyLevelId = 2;
        }
    }

    @Override
    protected void loadData() {

    }


    @OnClick({R.id.publishBtn, R.id.ll_helpType, R.id.ll_endDate, R.id.ll_helpRange, R.id.ll_helpUrgencyLevel, R.id.service_agreement, R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publishBtn:
                // The checks run in order and stop at the first failure, showing one toast; only
                // if all pass is the request sent.
                if (StringUtils.isEmpty(helpTitle.getText().toString())) {
                    ToastUtil.showToast(mContext, "求助标题不可为空喔");
                } else if (StringUtils.isEmpty(editTextCount.getText())) {
                    ToastUtil.showToast(mContext, "求助内容不可为空喔");
                } else if (StringUtils.isEmpty(helpPrice.getText().toString())) {
                    // The reward must not be empty; the message tells the user to enter 0 when
                    // there is no reward.
                    ToastUtil.showToast(mContext, "赏金可以为空喔，如果没有赏金请填0");
                } else if (StringUtils.isEmpty(tvHelpType.getText().toString())) {
                    ToastUtil.showToast(mContext, "求助类型不可为空喔");
                } else if (StringUtils.isEmpty(tvEndDate.getText().toString())) {
                    ToastUtil.showToast(mContext, "求助有效期不可为空喔");
                } else if (StringUtils.isEmpty(tvHelpPhone.getText().toString())) {
                    ToastUtil.showToast(mContext, "联系方式不可为空喔");
                } else if (!ValidatorUtil.isMobile(tvHelpPhone.getText().toString())) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号");
                } else if (StringUtils.isEmpty(tvHelpRange.getText().toString())) {
                    ToastUtil.showToast(mContext, "求助范围不可为空喔");
                } else if (StringUtils.isEmpty(tvHelpUrgencyLevel.getText().toString())) {
                    ToastUtil.showToast(mContext, "求助紧急程度不可为空喔");
                } else {
                    publishNeiHelp();
                }

                break;
            case R.id.ll_helpType:
                // The type list is fetched from the server on every tap, and the picker opens only
                // once the response arrives.
                netHelpType();
                break;
            case R.id.ll_endDate:
                showEndDatePickView();
                break;
            case R.id.ll_helpRange:
                showRangePickerView();
                break;
            case R.id.ll_helpUrgencyLevel:
                showHelpUrgencyLevelPickView();
                break;
            case R.id.service_agreement:
                // Opens the agreement page, passing its title and URL as "TITLE" and "URL" extras.
                Intent intent = new Intent(this, UserServiceAgreementActivity.class);
                intent.putExtra("TITLE", "用户服务协议");
                intent.putExtra("URL", NetUrlV2.USER_SERVICE_AGREEMENT);
                startActivity(intent);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void publishNeiHelp() {
        // Publishing waits only when photos are selected and their uploads have not all finished;
        // with no photos it goes ahead with imgUrl as it is.
        if (!imgisOk && !pathList.isEmpty()) {
            ToastUtil.showToast(mContext, "图片还未上传完成，请稍后再试");
            return;
        }
        showLoading();
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("categoryId", helpTypeId);
        m.put("activityType", 1);
        // The character class covers every supplementary code point (any surrogate pair) plus lone
        // surrogates, so each such character in the title and description is replaced by the
        // placeholder text before sending.
        m.put("title", helpTitle.getText().toString().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]"));
        m.put("descript", editTextCount.getText().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]"));
        m.put("positionAddress", tvHelpAddress.getText().toString());
        m.put("paid", helpPrice.getText().toString());
        m.put("serviceLimit", helpRangeId);
        m.put("pictureList", imgUrl);
        m.put("initiatorUsername", HemaApplication.userPreference.get("username"));
        m.put("cityName", HemaApplication.userPreference.get("city"));

        // communityId is read as an int preference, while the city and username go in as strings.
        m.put("communityId", HemaApplication.userPreference.getInt("communityId"));
        m.put("telPhone", tvHelpPhone.getText().toString());
        m.put("deadline", endTimeStampByTime);
        m.put("urgencyLevel", helpUrgencyLevelId);
        // Edit mode adds the content's id, and the URL choice below also switches to the edit
        // endpoint.
        if (neighborContent != null)
            m.put("id", neighborContent.getId());
        JSONObject jsonObject = new JSONObject(m);


        // Content is sent as a JSON body built from the map; the tag lets requests be cancelled
        // per context.
        OkGo.post(neighborContent == null ? NetUrlV2.ADD_NEI_HELP : NetUrlV2.EDIT_NEI_HELP)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo bean = new Gson().fromJson(s, PersonalSetInfo.class);
                        // errCode 0 means success: the dialog title and text depend on add or edit
                        // mode, and only its second button refreshes and closes the screen. Any
                        // other code shows the server's message and keeps the form.
                        if (bean.getErrCode() == 0) {
                            RemindDialog publishSuccessDialog = new RemindDialog(neighborContent == null ? "发布成功" : "编辑成功", neighborContent == null ? "您的求助信息发布成功" : "您的求助信息编辑成功", mContext, 1, helpTitle);
                            publishSuccessDialog.setSecondButtonText("确定");
                            publishSuccessDialog.show();
                            publishSuccessDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
                                @Override
                                public void onFirstButtonClick() {

                                }

                                @Override
                                public void onSecondButtonClick() {
                                    // The local broadcast lets other screens listening for
                                    // "publishRefresh" reload before this one finishes.
                                    localBroadcastManager.sendBroadcast(new Intent("publishRefresh"));
                                    finish();
                                }
                            });
                        } else {
                            ToastUtil.showToast(mContext, bean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }

                    // onAfter runs after both success and error, so the loading indicator opened
                    // before the request is always dismissed here.
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    private void showHelpUrgencyLevelPickView() {
        KeyBoardUtil.closeKeybord(helpTitle, mContext);
        // Each picker is created once and reused; setPicker and the listener are reapplied on
        // every open.
        if (urgencyLevelPickerView == null) {
            urgencyLevelPickerView = new OptionsPickerView(mContext);
        }
        urgencyLevelPickerView.setPicker(helpUrgencyLevelList);
        urgencyLevelPickerView.setTitle("紧急程度");
        urgencyLevelPickerView.setCyclic(false);
        urgencyLevelPickerView.show();
        urgencyLevelPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                tvHelpUrgencyLevel.setText(helpUrgencyLevelList.get(options1));

                // The id comes from the chosen label: "一般" gives 0, "紧急" gives 2, and anything
                // else falls back to 0.
                switch (helpUrgencyLevelList.get(options1)) {
                    case "一般":
                        helpUrgencyLevelId = 0;
                        break;
                    case "紧急":
                        helpUrgencyLevelId = 2;
                        break;
                    default:
                        helpUrgencyLevelId = 0;
                }
                LogUtil.i(helpUrgencyLevelId + "--紧急程度----" + helpUrgencyLevelList.get(options1));
            }
        });
    }

    private void showRangePickerView() {
        KeyBoardUtil.closeKeybord(helpTitle, mContext);
        if (rangePickerView == null) {
            rangePickerView = new OptionsPickerView(mContext);
        }
        rangePickerView.setPicker(helpRangeList);
        rangePickerView.setTitle("求助范围");
        rangePickerView.setCyclic(false);
        rangePickerView.show();
        rangePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                LogUtil.i("求助范围----" + helpRangeList.get(options1));
                tvHelpRange.setText(helpRangeList.get(options1));
                // The range id is found by comparing the chosen label with the preference values
                // rather than by index, so if the community and city names were equal the first
                // match, 1, would win; unmatched labels fall back to 1.
                if (helpRangeList.get(options1).equals(HemaApplication.userPreference.get("communityString"))) {
                    helpRangeId = 1;
                } else if (helpRangeList.get(options1).equals(HemaApplication.userPreference.get("city"))) {
                    helpRangeId = 2;
                } else if (helpRangeList.get(options1).equals("全国")) {
                    helpRangeId = 3;
                } else {
                    helpRangeId = 1;
                }
                LogUtil.i(helpRangeId + "--求助范围----" + helpRangeList.get(options1));
            }
        });
    }

    private void showEndDatePickView() {
        KeyBoardUtil.closeKeybord(helpTitle, mContext);
        // The list is cleared and refilled from TimeUtil.get7date on every open, so the offered
        // dates follow the current day.
        helpEndTimeList.clear();
        List<String> date = TimeUtil.get7date();
        for (int i = 0; i < date.size(); i++) {
            LogUtil.i(date.get(i));
            helpEndTimeList.add(date.get(i));
        }
        if (endTimePickView == null) {
            endTimePickView = new OptionsPickerView(mContext);
        }
        endTimePickView.setPicker(helpEndTimeList);
        endTimePickView.setTitle("有效期至");
        endTimePickView.setCyclic(false);
        endTimePickView.setCancelable(true);
        endTimePickView.show();
        endTimePickView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Picked date label is converted with TimeUtil.getTimeStampByTime; for a day
                // starting at timestamp T the stored deadline becomes T + 86,399,999.
                LogUtil.i(helpEndTimeList.get(options1) + "---" + TimeUtil.getTimeStampByTime(helpEndTimeList.get(options1)));
                // last millisecond of the chosen day
                endTimeStampByTime = TimeUtil.getTimeStampByTime(helpEndTimeList.get(options1)) + 86400000L - 1L;
                tvEndDate.setText(helpEndTimeList.get(options1));
            }
        });
    }

    /**
     * Requests the help categories for the stored community, with type "1" and an empty
     * shelvesList parameter.
     */
    private void netHelpType() {
        OkGo.get(NetUrlV2.QUERY_HELP_TYPE)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("type", "1")
                .params("shelvesList", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NeiHelpTypeBean bean = new Gson().fromJson(s, NeiHelpTypeBean.class);
                        if (bean.getErrCode() == 0) {
                            // A null data list opens no picker; otherwise the name list is rebuilt
                            // in the same order as neiHelpTypeInfos so picker indexes map straight
                            // to entries.
                            if (bean.getData() != null) {
                                helpTypeList.clear();
                                neiHelpTypeInfos = bean.getData();
                                for (int i = 0; i < neiHelpTypeInfos.size(); i++) {
                                    helpTypeList.add(neiHelpTypeInfos.get(i).getName());
                                }
                                showTypePickerView(helpTypeList, neiHelpTypeInfos);
                            }
                        } else {
                            ToastUtil.showToast(mContext, bean.getMessage());
                        }

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }

    /**
     * The first parameter holds the category names and data the matching entries, built in the
     * same order; an empty name list shows a toast instead of the picker.
     */
    private void showTypePickerView(final ArrayList<String> helpRangeList, final List<NeiHelpTypeInfo> data) {
        if (helpRangeList.size() != 0) {
            KeyBoardUtil.closeKeybord(helpTitle, mContext);
            if (typePickerView == null) {
                typePickerView = new OptionsPickerView(mContext);
            }
            typePickerView.setPicker(helpRangeList);
            typePickerView.setTitle("求助类型");
            typePickerView.setCyclic(false);
            typePickerView.show();
            typePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    tvHelpType.setText(helpRangeList.get(options1));
                    // Index options1 is valid in data because both lists were filled together in
                    // netHelpType.
                    helpTypeId = data.get(options1).getId();
                }
            });
        } else {
            ToastUtil.showToast(mContext, "还未开通任何求助类型喔");
        }
    }

    /**
     * Starts the screen with no bundle, so it opens in publish mode with an empty form.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, PublishHelpActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onRvItemClick(View view, int pos) {

        // Allows up to three photos, each cropped to 480 by 480, with the current pathList passed
        // as already selected.
        FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(3)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropHeight(480)
                .setCropWidth(480)
                .setSelected(pathList)
                .setEnableCamera(true)
                .build();

        // Only REQUEST_CODE_GALLERY results are handled; a failure is only logged and leaves the
        // current pictures and imgUrl untouched.
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                LogUtil.i("选取照片onHanlderSuccess:" + resultList);
                // A new selection replaces the old one entirely. pathList and imgUrl are emptied
                // so imgUrl holds only the uploads started below, and imgisOk stays false until
                // every started upload succeeds.
                if (reqeustCode == REQUEST_CODE_GALLERY) {
                    imgisOk = false;
                    pathList.clear();
                    imgUrl = "";
                    for (int i = 0; i < resultList.size(); i++) {
                        pathList.add(resultList.get(i).getPhotoPath());
                        LogUtil.i("-----" + resultList.get(i).getPhotoPath());
                    }
                    // The grid is refreshed with the new paths before compression and upload
                    // start, so the photos show while uploading.
                    mulitAdapter.append(pathList);
                    compressImage(pathList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                LogUtil.i("选取照片onHanlderFailure:" + errorMsg);
            }
        });
    }

    // 压缩图片
    private void compressImage(ArrayList<String> pathList) {
        // Compression runs for all photos first, counting the successes into uploadsLeft before
        // any upload starts; this way the counter already holds its final value when the first
        // callback decrements it.
        String[] compressed = new String[pathList.size()];
        uploadsLeft = 0;
        // A null result from saveCompressImg drops that photo: it is neither counted nor uploaded.
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            compressed[i] = ImageUtil.saveCompressImg(mContext, path, "neiHelpImg");
            if (compressed[i] != null) {
                uploadsLeft++;
            }
        }
        // Each compressed file gets its own upload, so three successfully compressed photos start
        // three uploads with uploadsLeft at 3.
        for (int i = 0; i < compressed.length; i++) {
            String s = compressed[i];

            if (s != null) {
                showLoading();
                netToAlyun(i, s);
            }
        }
    }

    private void netToAlyun(int index, String path) {

        final AliyunUploadUtils instance = AliyunUploadUtils.getInstance(this);
        // Uploads to the "hemabuluo" bucket; the success callback builds the public URL from
        // RootPath and fileName.
        instance.uploadPhoto(path, "hemabuluo", new AliUpLoadCallBack() {
            @Override
            public void onSuccess(String RootPath, String bucket, String fileName) {
                // URLs are appended in the order uploads finish, not the order photos were picked,
                // joined with commas: two successes give "url1,url2".
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = RootPath + fileName;
                } else {
                    imgUrl = imgUrl + "," + RootPath + fileName;
                }

                LogUtil.i(imgUrl);

                // Completion is signalled when the last of the started uploads succeeds.
                // UI work goes through runOnUiThread because the OSS callback may arrive off the
                // main thread.
                if (pathList.size() > 0) {
                    if (--uploadsLeft == 0) {
                        imgisOk = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                ToastUtil.showToast(mContext, "图片上传成功，请发布");
                            }
                        });

                    }
                }
            }

            // A failure dismisses loading and shows a toast but does not change uploadsLeft or
            // imgisOk, so publishing stays blocked for this selection.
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

}
