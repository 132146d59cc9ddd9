/*
 * Collects a sign-up for an event and submits it. startIntent packs the event id, type and
 * per-person price into the Intent, and findView reads them back, decides whether the price rows
 * show, and attaches a watcher that recomputes the total as the head count changes. A note comes
 * back from HeMaApplyNoteActivity through onActivityResult and is kept in noteStr. Submit checks
 * name, count and phone in turn, then applyActivity posts everything as JSON. On success, type 0
 * goes to a success screen and other types go to the pay screen, and this screen finishes in both
 * cases.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.StringUtils;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.HeMaApplyActivityBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HeMaApplyActivity extends BaseActivityV2 {
    /**
     * Extra keys that startIntent writes and findView reads back, so each pair must use the same
     * constant.
     */
    private static final String INTENT_TO_ACTIVITY_APPLY_ACTIVITY_ID = "intent_to_activity_apply_activity_id";
    private static final String  INTENT_TO_ACTIVITY_APPLY_ACTIVITY_PRICE = "intent_to_activity_apply_activity_price";
    private static final String  INTENT_TO_ACTIVITY_APPLY_ACTIVITY_TYPE= "intent_to_activity_apply_activity_type";
    /**
     * Both ints fall back to -1 when the extra is absent.
     */
    private int activityId;
    private int activityType;
    /**
     * The price stays a String: it is shown as-is in the labels and is parsed as a double only
     * inside the text watcher.
     */
    private String activityCost;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_activity_price)
    LinearLayout llActivityPrice;
    @BindView(R.id.activity_price)
    TextView activityPrice;
    @BindView(R.id.et_apply_name)
    EditText etApplyName;
    @BindView(R.id.et_apply_num)
    EditText etApplyNum;
    @BindView(R.id.ll_total_cost)
    LinearLayout llTotalCost;
    @BindView(R.id.total_cost)
    TextView totalCost;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_activity_note)
    LinearLayout llActivityNote;
    @BindView(R.id.activity_note)
    TextView activityNote;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Stays null until a note is returned from the note screen, and is sent as the "note"
     * parameter.
     */
    private String noteStr;
    @Override
    protected int getLayoutId() {
        return R.layout.act_apply_activity;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
     ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("活动报名页");
        tvRight.setVisibility(View.GONE);
        activityId = getIntent().getIntExtra(INTENT_TO_ACTIVITY_APPLY_ACTIVITY_ID,-1);
        activityType = getIntent().getIntExtra(INTENT_TO_ACTIVITY_APPLY_ACTIVITY_TYPE,-1);
        activityCost = getIntent().getStringExtra(INTENT_TO_ACTIVITY_APPLY_ACTIVITY_PRICE);
        // The count is set to "1" before the watcher is attached, so this first value does not
        // fire onTextChanged, and the total label shows the plain per-person price.
        etApplyNum.setText("1");
        // Type 0 hides both price rows. Any other value, including the -1 default, shows them.
        if(activityType == 0){
            llActivityPrice.setVisibility(View.GONE);
            llTotalCost.setVisibility(View.GONE);
        }else{
            llActivityPrice.setVisibility(View.VISIBLE);
            llTotalCost.setVisibility(View.VISIBLE);
            totalCost.setText("￥"+activityCost);
            activityPrice.setText(activityCost+"元/人");
        }
        // The phone field is prefilled with the stored username only when that value is non-empty.
        if(!StringUtils.isEmpty(HemaApplication.userPreference.get("username"))) {
            etPhone.setText(HemaApplication.userPreference.get("username"));
        }
        etApplyNum.addTextChangedListener(etWatcher);

    }

    private TextWatcher etWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A blank count leaves the last total on screen. Otherwise the count and price are
            // parsed as doubles, passed to ArithUtil.mul, and the Double result is shown after
            // "￥".
            if(!StringUtils.isEmpty(s.toString().trim())){
                Double total = ArithUtil.mul(Double.parseDouble(s.toString().trim()),Double.parseDouble(activityCost));
                totalCost.setText("￥"+total);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void loadData() {

    }

    /**
     * The only shown way to open this screen; it supplies the three extras that findView expects.
     */
    public static void startIntent(Context context,int activityId,int activityType,String activityPrice) {
        Intent intent = new Intent(context, HeMaApplyActivity.class);
        intent.putExtra(INTENT_TO_ACTIVITY_APPLY_ACTIVITY_ID,activityId);
        intent.putExtra(INTENT_TO_ACTIVITY_APPLY_ACTIVITY_TYPE,activityType);
        intent.putExtra(INTENT_TO_ACTIVITY_APPLY_ACTIVITY_PRICE,activityPrice);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_back, R.id.ll_activity_note, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_activity_note:
                // The reply is picked up in onActivityResult, which matches this REQUEST_CODE.
                startActivityForResult(new Intent(HeMaApplyActivity.this, HeMaApplyNoteActivity.class), REQUEST_CODE);
                break;
            case R.id.btn_submit:
            //提交订单
                if (StringUtils.isEmpty(etApplyName.getText().toString().trim())) {
                    ToastUtil.showToast(mContext,"姓名不能为空喔");
                    etApplyName.setError("姓名不能为空喔");
                    break;
                }else if(StringUtils.isEmpty(etApplyNum.getText().toString().trim())){
                    ToastUtil.showToast(mContext,"参加人数不能为空喔");
                    etApplyNum.setError("参加人数不能为空喔");
                    break;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, "手机号不能为空喔");
                    etPhone.setError("手机号不能为空喔");
                } else {
                    // ValidatorUtil.isMobile decides whether the phone format is accepted. A
                    // rejected number only marks the field and shows a toast.
                    if (ValidatorUtil.isMobile(etPhone.getText().toString().trim())) {
                        // Both branches apply the same rule: the parsed count must be greater than
                        // 0 before applyActivity runs.
                        if(activityType == 1) {
                            if (Integer.parseInt(etApplyNum.getText().toString().trim()) > 0) {
                                applyActivity();
                            } else {
                                ToastUtil.showToast(mContext, "参加人数不能为0喔");
                            }
                        }else{
                            if (Integer.parseInt(etApplyNum.getText().toString().trim()) > 0) {
                                applyActivity();
                            } else {
                                ToastUtil.showToast(mContext, "参加人数不能为0喔");
                            }
                        }
                    } else {
                        etPhone.setError("格式有误");
                        ToastUtil.showToast(mContext, "请输入正确的手机号码");
                    }
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void applyActivity() {
        // The button stays disabled and the loading view stays up until onAfter undoes both, so a
        // second tap cannot send a second request while one is pending.
        btnSubmit.setEnabled(false);
        showLoading();
        HashMap<String,String> params = new HashMap();
        // user_name comes from the stored preference, not from the form. The typed name is sent as
        // order_names.
        params.put("user_name",HemaApplication.userPreference.get("username"));
        params.put("activityInfo_id",String.valueOf(activityId));
        params.put("tel_phone",etPhone.getText().toString().trim());
        params.put("signup_number",etApplyNum.getText().toString().trim());
        params.put("order_names",etApplyName.getText().toString().trim());
        params.put("note",noteStr);
        // The map becomes the JSON body of the POST. The request is tagged with mContext.
        JSONObject jsonObject = new JSONObject(params);
        ((PostRequest) OkGo.post(NetUrlV2.APPLY_HEMA_ACTIVITY)
                .tag(mContext)
                .upJson(jsonObject.toString()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HeMaApplyActivityBean heMaApplyActivityBean = new Gson().fromJson(s, HeMaApplyActivityBean.class);
                        // errCode 0 with null data does nothing here, so the screen stays open and
                        // only onAfter's reset runs. Any non-zero errCode shows the server
                        // message.
                        if (heMaApplyActivityBean.getErrCode()==0){
                            if (heMaApplyActivityBean.getData()!=null){
                                if (activityType==0){
                                    SuccessActV2.startIntent(mContext,4,"活动报名成功","报名成功");
                                    HeMaApplyActivity.this.finish();
                                }else{
                                    // Paid activities hand the returned data to the pay screen. In
                                    // both branches this screen finishes so back does not return
                                    // to the form.
                                    HeMaActivityPayActivity.startIntent(mContext,heMaApplyActivityBean.getData());
                                    HeMaApplyActivity.this.finish();
                                }
                            }
                        }else{
                            ToastUtil.showToast(mContext,heMaApplyActivityBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or parse failures show a generic request-error string rather
                        // than the server message.
                        ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                        btnSubmit.setEnabled(true);
                    }
                });
    }

    /**
     * RESULT_CODE is public so HeMaApplyNoteActivity can return it.
     */
    private static final int REQUEST_CODE = 0x000;
    public static final int RESULT_CODE = 0x001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data must all match. Leaving the note screen by back sets
        // no result, so the previous note and label stay as they were.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
            noteStr = data.getStringExtra("NOTE");
            activityNote.setText(noteStr);
        }
    }
}
