/*
 * Runs the registration screen: the user enters a phone number, requests an SMS verification code,
 * types the code and an optional invite code, then is sent to SetPasswordActivity. Two
 * TextWatchers keep the flags hasPhone and hasPwd and enable the register button only while both
 * fields have text. A successful code request starts a 60-second countdown on the get-code button,
 * which is cancelled in onDestroy. The touch and layout listeners share the flag field, so the
 * field the user last touched gets focus back after the layout changes.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.CountDownTimerUtils;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivityV2 implements View.OnClickListener, View.OnLayoutChangeListener, View.OnTouchListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;

    private boolean hasPhone; // 是否输入了手机号
    private boolean hasPwd; // 是否输入了验证码

    /**
     * Created only after the server accepts a code request; it drives the countdown shown on
     * btnGetCode.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Holds 0 until a field is touched, then 1 (phone), 2 (code) or 3 (invite code); onTouch
     * writes it and onLayoutChange reads it.
     */
    private int flag = 0; //界面布局变化监听位置标志

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // keyboardEnable(true) makes the bar library adjust the window when the soft keyboard
        // opens, which is the layout change that onLayoutChange reacts to.
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_yellow)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        setListener();
    }

    /*新增监听*/
    private void setListener() {
        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        scrollView.addOnLayoutChangeListener(this); //滚动视图界面变化监听
        // These touch listeners only record which field was touched; they do not consume the
        // event.
        etTel.setOnTouchListener(this);
        etCode.setOnTouchListener(this);
        etInviteCode.setOnTouchListener(this);
        // onTextChanged updates the flag and afterTextChanged applies it, so the button state
        // always reflects both fields after every edit.
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    hasPhone = true;
                } else {
                    hasPhone = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks raw length, so a field holding only spaces still counts as filled;
                // jump2SetPwd trims and validates again before leaving.
                if (hasPhone && hasPwd) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    hasPwd = true;
                } else {
                    hasPwd = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (hasPhone && hasPwd) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating btnGetCode after the activity is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                String phoneStr = etTel.getText().toString().trim();
                // Rejects blank input and anything ValidatorUtil does not accept as a mobile
                // number, marking the field and showing a toast without any request.
                if (ValidatorUtil.isEmptyIgnoreBlank(phoneStr) || !ValidatorUtil.isMobile(phoneStr)) {
                    etTel.setError("格式有误");
                    ToastUtil.showToast(mContext, "请输入正确的手机号码");
                } else {
                    // The keyboard is closed before the request so the countdown on the button is
                    // visible.
                    KeyBoardUtil.closeKeybord(etTel, mContext);
                    toGetVerCode(phoneStr);
                }
                break;
            case R.id.btn_register:
                jump2SetPwd();
                break;
            default:
                break;
        }
    }

    private void jump2SetPwd() {
        // Sends nothing to the server; it checks the values and passes them on, so the code is
        // only used by the next screen.
        String tel = etTel.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String inviteCode = etInviteCode.getText().toString().trim();

        // Checks run in order (empty phone, bad phone format, empty code), and the first failure
        // shows its toast and returns.
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(this, "手机号码不能为空");
            return;
        }

        if (!ValidatorUtil.isMobile(tel)) {
            ToastUtil.showToast(this, "手机号码格式不正确");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "验证码不能为空");
            return;
        }

        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("tel", tel);
        intent.putExtra("code", code);
        // The invite code is optional and may be passed as an empty string.
        intent.putExtra("inviteCode", inviteCode);
        // type 1 tells SetPasswordActivity that it was opened from registration.
        intent.putExtra("type", 1);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from the password
        // screen does not return here.
        finish();
    }

    private void toGetVerCode(final String phoneStr) {
        try {
            // The phone number is sent both as plain text and encrypted with AESCoder; if
            // encryption throws, the catch below only logs it and no request is made.
            String encryptPwd = AESCoder.getInstance().encrypt(phoneStr);
            HashMap<String, String> params = new HashMap<>();
            params.put("username", phoneStr);
            params.put("encrypted", encryptPwd);
            params.put("generate_verify_token", "");
            ((PostRequest) OkGo.post(NetUrlV2.GET_VERCODE)
                    .tag(mContext)
                    .upJson(new JSONObject(params)))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // A body that does not parse as PersonalSetInfo throws here inside the
                            // callback.
                            PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                            if (personalSetInfo.getErrCode() == 0) {

                                // 60 * 1000L = 60000 ms total with 1000 ms ticks, giving 60
                                // one-second steps on the button.
                                mCountDownTimerUtils = new CountDownTimerUtils(btnGetCode, null, 60 * 1000L, 1000L);
                                mCountDownTimerUtils.start();
                                ToastUtil.showToast(mContext, "验证码发送成功，注意查收");
                            } else {
                                // A non-zero errCode is turned into a message by
                                // Utils.showErrorMessage and no countdown starts, so the user can
                                // ask again right away.
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtil.showToast(mContext, getString(R.string.request_error));
                        }
                    });

        } catch (Exception e) {
            // Only the stack trace is logged; the user gets no message for this failure.
            e.printStackTrace();
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Each layout change, such as the keyboard opening, scrolls to the bottom so the lower
        // fields and the button stay visible.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
        // For example, after tapping the code field flag is 2, so when the keyboard resizes the
        // layout etCode gets focus again instead of the phone field.
        switch (flag) {
            case 0:
                etTel.requestFocus();
                break;
            case 1:
                etTel.requestFocus();
                break;
            case 2:
                etCode.requestFocus();
                break;
            case 3:
                etInviteCode.requestFocus();
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_tel:
                flag = 1;
                break;
            case R.id.et_code:
                flag = 2;
                break;
            case R.id.et_invite_code:
                flag = 3;
                break;
        }
        // Returning false lets the EditText handle the touch as usual, so focus and cursor
        // placement still work.
        return false;
    }
}
