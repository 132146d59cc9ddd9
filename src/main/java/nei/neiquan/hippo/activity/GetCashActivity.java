/*
 * Runs the withdrawal form for a reward balance, with the limits and a code taken from a
 * GetCashBean that initData parses from the "json" intent extra. commit validates the typed fields
 * and stores them, then opens a password dialog. Its confirm button leads to checkLogin and then
 * toLogin, which posts a login request. When the server returns errCode 0, getCash posts the
 * withdrawal using the stored field values. On success it opens GetCashDetail with the card number
 * and amount, then closes this screen.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.GetCashBean;
import nei.neiquan.hippo.bean.UserBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.ConfirmPwdDialogue;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.PhoneImeiUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Rows of the form are bound by id through ButterKnife. Clicks reach onClick only for the back and
 * submit views registered in setListener.
 */
public class GetCashActivity extends BaseActivityV2 implements View.OnClickListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_card_num)
    EditText etCardNum;
    @BindView(R.id.tv_min_cash)
    TextView tvMinCash;
    @BindView(R.id.et_input_cash)
    EditText etInputCash;
    @BindView(R.id.tv_max_cash)
    TextView tvMaxCash;
    @BindView(R.id.activity_get_cash_layout)
    LinearLayout activityGetCashLayout;
    @BindView(R.id.tv_commit)
    TextView commit;
    /**
     * Parsed from the "json" extra. It supplies the minimum and available amounts shown and
     * checked in commit, and the code sent as promoCode.
     */
    private GetCashBean getCashBean;
    private Gson gson;
    /**
     * Trimmed form values captured by commit. getCash reads these fields after the login round
     * trip, so it sends whatever commit last stored, not the live text.
     */
    private String nameStr, cardNumStr, telephonrStr, cashStr;
    /**
     * Created in initView. onKeyDown calls it without a null check, so initView must have run
     * before a key event arrives.
     */
    private ConfirmPwdDialogue confirmPwdDialogue;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_cash_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        // initData must run first, because initView reads getCashBean to fill the limit labels.
        initData();
        initView();
        setListener();
    }

    private void setListener() {
        tvBack.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    private void initView() {
        tvMinCash.setText("最低提现金额" + getCashBean.getMinCash() + "元");
        tvMaxCash.setText("本次账户内最多可提现金额" + getCashBean.getAvailableCash() + "元");
        imgRight.setVisibility(View.GONE);
        tvTitle.setText("奖励提现申请");
        confirmPwdDialogue = new ConfirmPwdDialogue(this, tvBack);
        confirmPwdDialogue.setOnConfirmListener(new ConfirmPwdDialogue.OnConfirmListener() {
            @Override
            public void onConfirmClick(String password) {
                // Each confirm press starts a fresh login check with the typed password.
                checkLogin(password);
            }

            @Override
            public void onCancelClick() {
                // Clearing before dismissing means the next time the dialog opens, the password
                // field is empty.
                confirmPwdDialogue.clearEditText();
                confirmPwdDialogue.dismiss();
            }
        });
    }

    private void checkLogin(String password) {
        // An empty password only shows a toast and leaves the dialog open; no request is sent.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, "请输入登录密码");
        } else {
            //本地的手机号
            String phone = HemaApplication.userPreference.get("username");
            //发起登陆请求
            toLogin(phone, password);
        }
    }

    private void toLogin(String phone, String password) {
        // The password is sent as "<millis>_<password>" through AESCoder; for time t and password
        // abc the encrypted text is "t_abc".
        showLoading();
        long time = System.currentTimeMillis();
        String pwd = time + "_" + password;
        try {
            String encryptPwd = AESCoder.getInstance().encrypt(pwd);
            Map<String, String> map = new HashMap<>();
            map.put("username", phone);
            map.put("password", encryptPwd);
            JSONObject jsonObject = new JSONObject(map);

            // The login request carries the device IMEI as a header and the username/password map
            // as a JSON body, tagged with mContext.
            PostRequest upString = (PostRequest) OkGo.post(NetUrlV2.LOGIN_URL)
                    .tag(mContext)
                    .headers("imei", PhoneImeiUtil.initImei(mContext))
                    .upJson(jsonObject.toString());
            upString.execute(new StringCallback() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    UserBean bean = new Gson().fromJson(body, UserBean.class);
                    // Only errCode 0 moves on to the withdrawal request. Any other code shows the
                    // server message and leaves the user on the form.
                    if (bean.getErrCode() == 0) {
                        getCash();
                    } else {
                        ToastUtil.showToast(mContext, bean.getMessage());
                        dismissLoading();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    dismissLoading();
                    ToastUtil.showToast(mContext, getString(R.string.request_error));
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    dismissLoading();
                }
            });

        } catch (Exception e) {
            // Failures while encrypting or building the request are only printed; no toast is
            // shown.
            e.printStackTrace();
        }
    }

    /**
     * 提现申请
     */
    private void getCash() {
        // Username comes from stored preferences, not from the form. The form supplies the name,
        // phone, card and amount, and promoCode comes from the bean passed in.
        Map<String, String> map = new HashMap<>();
        map.put("username", HemaApplication.userPreference.get("username"));
        map.put("name", nameStr);
        map.put("phone", telephonrStr);
        map.put("bankCard", cardNumStr);
        map.put("promoCode", getCashBean.getCode());
        map.put("price", cashStr);

        JSONObject jsonObject = new JSONObject(map);
        PostRequest upString = (PostRequest) OkGo.post(NetUrlV2.COMMIT_GET_CASH).tag(mContext).upJson(jsonObject.toString());
        upString.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                UserBean bean = new Gson().fromJson(body, UserBean.class);
                // A non-zero errCode keeps this screen open and shows the server message.
                if (bean.getErrCode() != 0) {
                    ToastUtil.showToast(mContext, bean.getMessage());
                    GetCashActivity.this.dismissLoading();
                    return;
                }
                // Finishing after starting the detail screen removes the form from the back stack,
                // so Back from the detail screen does not return to it.
                Intent intent = new Intent(mContext, GetCashDetail.class);
                intent.putExtra("cardNum", cardNumStr);
                intent.putExtra("cash", cashStr);
                startActivity(intent);
                GetCashActivity.this.dismissLoading();
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.showToast(mContext, getString(R.string.request_error));
                GetCashActivity.this.dismissLoading();
            }
        });
    }

    private void initData() {
        Intent intent = this.getIntent();
        gson = new Gson();
        // The "json" extra is expected to hold a serialized GetCashBean.
        getCashBean = gson.fromJson(intent.getStringExtra("json"), GetCashBean.class);
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in setListener are handled.
        switch (v.getId()) {
            case R.id.tv_commit:
                commit();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void commit() {
        // Checks run in a fixed order: name, phone present, phone format, card present, card
        // check, amount present, amount numeric, then the lower and upper limits. The first
        // failure shows a toast and stops, and the password dialog opens only when every check
        // passes.
        nameStr = etName.getText().toString().trim();
        cardNumStr = etCardNum.getText().toString().trim();
        telephonrStr = etTel.getText().toString().trim();
        cashStr = etInputCash.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtil.showToast(mContext, "请输入持卡人姓名");
        } else if (TextUtils.isEmpty(telephonrStr)) {
            ToastUtil.showToast(mContext, "请输入号电话");
        } else if (!ValidatorUtil.isMobile(telephonrStr)) {
            ToastUtil.showToast(mContext, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(cardNumStr)) {
            ToastUtil.showToast(mContext, "请输入银行卡号");
        } else if (!ValidatorUtil.checkBankCard(cardNumStr)) {
            ToastUtil.showToast(mContext, "请输入正确的银行卡号码");
        } else if (TextUtils.isEmpty(cashStr)) {
            ToastUtil.showToast(mContext, "请输入提现金额");
        } else if (!isNumber(cashStr)) {
            ToastUtil.showToast(mContext, "请输入正确的提现金额");
        } else if (Double.valueOf(cashStr) < getCashBean.getMinCash()) {
            ToastUtil.showToast(mContext, "最低提现金额为" + getCashBean.getMinCash() + "元");
        } else if (Double.valueOf(cashStr) > getCashBean.getAvailableCash()) {
            ToastUtil.showToast(mContext, "本次最多提现金额为" + getCashBean.getAvailableCash() + "元");
        } else {
            confirmPwdDialogue.show();
        }
    }

    /**
     * Returns true for anything Double.valueOf can parse, for example "12.5" or "1e2" (100).
     */
    private boolean isNumber(String s) {
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the password dialog if it is showing and otherwise finishes the activity.
        // Either way the key is consumed by returning true; other keys go to the superclass.
        boolean isBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (confirmPwdDialogue.isShowing()) {
                confirmPwdDialogue.dismiss();
            } else {
                finish();
            }
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
}
