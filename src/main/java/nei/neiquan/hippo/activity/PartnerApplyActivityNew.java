/*
 * Collects a partner application (name, phone, community, district and reason), lets the user pick
 * the district from a list fetched from the server, checks the fields and posts them as one JSON
 * object. findView calls initData, initView and setListener in that order, so the Gson instance,
 * the area list, both dialogs and the click listeners all exist before onClick can run. Tapping
 * the area row fetches districts for the stored city and fills a reused picker; its select
 * listener writes the choice into tvArea, which commit later reads as the district. A successful
 * post opens a dialog whose confirm button closes the activity, and the loading dialog shown
 * before the post is dismissed in onAfter.
 */
package nei.neiquan.hippo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.Area;
import nei.neiquan.hippo.bean.AreaBean;
import nei.neiquan.hippo.bean.PartnerApply;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LoadingDialog;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 合伙人申请
 */
public class PartnerApplyActivityNew extends BaseActivityV2 implements View.OnClickListener {

    @BindView(R.id.et_name)
    EditText name;
    @BindView(R.id.et_tel)
    EditText telephone;
    @BindView(R.id.et_community)
    EditText community;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.area)
    LinearLayout area;
    @BindView(R.id.et_reason)
    EditTextCount reason;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.tv_back)
    TextView back;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView recruitmentTips;

    /**
     * Trimmed copies of the form fields, overwritten on each commit call and read only inside
     * commit.
     */
    private String nameStr;
    private String telStr;
    private String communityStr;
    private String areaStr;
    private String reasonStr;

    /**
     * Last parsed district response, replaced on every successful fetch.
     */
    private AreaBean areaBean;
    private Gson gson;
    /**
     * Created on the first successful district fetch and reused afterwards, so later fetches only
     * swap its option list.
     */
    private OptionsPickerView unitPickerView;
    /**
     * Location strings handed to the picker; position i here is the option index the picker
     * reports back, which is how the select listener turns a choice into text.
     */
    private ArrayList<String> areas;

    private RemindDialog remindDialog;
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_apply_layout;
    }

    @Override
    protected void findView() {
        // initData must run first because the district callback uses gson and areas, and listeners
        // are attached last so no click arrives before the dialogs exist.
        initData();
        initView();
        setListener();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        //初始化沉浸式
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_yellow)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    private void initData() {
        gson = new Gson();
        areas = new ArrayList<>();
    }

    private void setListener() {
        area.setOnClickListener(this);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    private void initView() {
        // Built once and shown only after a successful submission; the first button does nothing
        // and the second finishes the activity.
        remindDialog = new RemindDialog("提交成功", "您的合伙人申请正在通过审核", this, 1, back);
        remindDialog.setSecondButtonText("确定");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {
                finish();
            }
        });


        title.setText("合伙人申请");
        recruitmentTips.setText("招募须知");
        recruitmentTips.setVisibility(View.GONE);
        container.setBackgroundColor(getResources().getColor(R.color.base_yellow));

        // Phone and community are prefilled from stored preferences but stay editable; commit
        // sends the same stored username separately, so an edited phone does not change it.
        telephone.setText(HemaApplication.userPreference.get("username"));
        community.setText(HemaApplication.userPreference.get("communityString"));

        String hint = "最多输入200个字";
        // The reason box gets the same 200-character limit that its hint states.
        reason.setEtHint(hint).setLength(200).setEtMinHeight(200).setType("Percentage").show();

        // showLoading and dismissLoading call this dialog without a null check, so they must not
        // run before initView.
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                commit();
                break;
            case R.id.area:
                // Closes the soft keyboard before the district request starts, since the picker
                // appears only once the response arrives.
                KeyBoardUtil.closeKeybord(community, this);
                showArea();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 提交
     */
    private void commit() {
        // All five fields are read first and then checked in form order; the first empty or
        // rejected one shows a toast and returns. For example, an empty name with a malformed
        // phone gives only the name prompt.
        nameStr = name.getText().toString().trim();
        telStr = telephone.getText().toString().trim();
        communityStr = community.getText().toString().trim();
        // tvArea is set only by the picker's select listener, so the district check depends on a
        // completed pick.
        areaStr = tvArea.getText().toString().trim();
        reasonStr = reason.getText().toString().trim();
        if (nameStr == null || TextUtils.isEmpty(nameStr)) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }
        if (telStr == null || TextUtils.isEmpty(telStr)) {
            ToastUtil.showToast("请输入电话");
            return;
        }
        // Runs only on a non-empty number; ValidatorUtil.isMobile alone decides whether the format
        // passes.
        if (!ValidatorUtil.isMobile(telStr)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return;
        }
        if (communityStr == null || TextUtils.isEmpty(communityStr)) {
            ToastUtil.showToast(this, "请输入所在小区");
            return;
        }
        if (areaStr == null || TextUtils.isEmpty(areaStr)) {
            ToastUtil.showToast(this, "请输入所在地区");
            return;
        }
        if (reasonStr == null || TextUtils.isEmpty(reasonStr)) {
            ToastUtil.showToast(this, "请输入申请叙述");
            return;
        }
        // The loading dialog appears only after every check passes; onAfter dismisses it on both
        // success and error.
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        // The stored communityId int is turned into a string so every map value is a string, and
        // JSONObject then yields a flat object with string values.
        params.put("communityId", String.valueOf(HemaApplication.userPreference.getInt("communityId")));
        params.put("username", HemaApplication.userPreference.get("username"));
        params.put("name", nameStr);
        params.put("phone", telStr);
        params.put("community", communityStr);
        params.put("district", areaStr);
        params.put("description", reasonStr);
        JSONObject jsonObject = new JSONObject(params);

        // Tagging with mContext groups the request under that key for OkGo's tag-based
        // cancellation.
        OkGo.post(NetUrlV2.PARTNER_COMMIT)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PartnerApply partnerApply = new Gson().fromJson(s, PartnerApply.class);
                        // errCode 0 shows the success dialog, 7 shows nothing, and any other code
                        // toasts the server message.
                        if (partnerApply.getErrCode() == 0) {
                            remindDialog.show();

                        } else if (partnerApply.getErrCode() != 7) {
                            ToastUtil.showToast(mContext, partnerApply.getMessgae());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter follows both onSuccess and onError, so this one call closes the
                        // loading dialog on either path.
                        dismissLoading();
                    }
                });

    }

    /**
     * 切换地区
     */
    private void showArea() {
        // Each tap sends a fresh GET with the stored city and an empty partnerDistrict; no loading
        // dialog is shown for this request.
        OkGo.get(NetUrlV2.QUERY_ALL_AREA)
                .tag(mContext)
                .params("city", HemaApplication.userPreference.get("city"), new boolean[0])
                .params("partnerDistrict", "", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        areaBean = gson.fromJson(s, AreaBean.class);
                        if (areaBean.getErrCode() == 0) {
                            if (unitPickerView == null) {
                                unitPickerView = new OptionsPickerView(mContext);
                            }
                            // Clearing before refilling keeps repeated taps from duplicating
                            // entries; order follows getData.
                            if (areas != null) {
                                areas.clear();
                                for (Area area : areaBean.getData()) {
                                    areas.add(area.getLocation());
                                }
                            }
                            unitPickerView.setPicker(areas);
                            unitPickerView.setTitle("地区");
                            unitPickerView.setCyclic(false);
                            unitPickerView.show();
                            // options1 indexes areas, the same list given to setPicker; picking
                            // the third entry gives options1 = 2, and tvArea shows areas.get(2).
                            unitPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    tvArea.setText(areas.get(options1));
                                }
                            });

                        } else if (areaBean.getErrCode() == 7) {
                            ToastUtil.showToast(PartnerApplyActivityNew.this,
                                    "您所在的地区未开通合伙人");
                        } else {
                            ToastUtil.showToast(PartnerApplyActivityNew.this,
                                    areaBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // a failed request has no parsed response of its own to read
                        ToastUtil.showToast(mContext, getString(R.string.request_error));
                    }
                });
    }

    @Override
    public void showLoading() {
        // The isShowing check makes a repeated call do nothing while the dialog is already up.
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
