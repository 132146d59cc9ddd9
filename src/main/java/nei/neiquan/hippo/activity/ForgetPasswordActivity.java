/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS
 * verification code, types the code and is sent on to SetPasswordActivity. The two text watchers
 * keep the next-step button enabled only while both fields hold text. A get-code tap validates the
 * number, starts a 60 second countdown on the button and posts the AES-encrypted number to the
 * server. The touch listener records which field was touched last, and onLayoutChange uses that
 * record to scroll to the bottom and put focus back on that field. The code itself is never
 * checked here: it is forwarded unchecked to the next screen.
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
 * One object acts as click, touch and layout listener for its own views, so each callback switches
 * on the view id or on flag to tell the sources apart.
 */
public class ForgetPasswordActivity extends BaseActivityV2 implements View.OnClickListener,
        View.OnTouchListener, View.OnLayoutChangeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.btn_register)
    Button btnRegister;
    private CountDownTimerUtils mCountDownTimerUtils;
    // Input last touched by the user; it gets the focus back after a layout change
    private int flag;
    /**
     * True while the phone field holds at least one character, whitespace included; the trim
     * happens later in jump2SetPwd.
     */
    private boolean hasPhone;
    /**
     * Set by the watcher on etCode, so it means the verification-code field is non-empty.
     */
    private boolean hasPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password_layout;
    }

    @Override
    protected void findView() {
        setListener();
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        scrollView.addOnLayoutChangeListener(this);

        etTel.setOnTouchListener(this);
        etCode.setOnTouchListener(this);

        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged only records this field's state; afterTextChanged then recomputes
                // the button from both flags.
                if (s.length() > 0) {
                    hasPhone = true;
                } else {
                    hasPhone = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run the same check so the button always reflects both fields. For
                // example, typing a phone number while the code field is empty leaves it disabled.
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
    protected void setStatusBar() {
        super.setStatusBar();
        // keyboardEnable(true) asks the bar library to adjust the layout when the soft keyboard
        // appears, alongside the yellow status bar with dark icons.
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_yellow)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                String phoneStr = etTel.getText().toString();
                // A blank or malformed number returns before the countdown starts, so a bad tap
                // does not lock the button for a minute.
                if (ValidatorUtil.isEmptyIgnoreBlank(phoneStr) || !ValidatorUtil.isMobile(phoneStr)) {
                    etTel.setError("格式有误");
                    ToastUtil.showToast(mContext, "请输入正确的手机号码");
                    return;
                }
                KeyBoardUtil.closeKeybord(etTel, mContext);
                //开始计时
                mCountDownTimerUtils = new CountDownTimerUtils(btnGetCode, null, 60 * 1000, 1000);
                mCountDownTimerUtils.start();
                toGetVerCode(phoneStr);
                break;

            case R.id.btn_register:
                jump2SetPwd();
                break;
        }
    }

    private void jump2SetPwd() {
        String tel = etTel.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Checks run in order: empty phone, then phone format, then empty code; only the first
        // failure is shown.
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(this, "手机号码不能为空");
        } else if (!ValidatorUtil.isMobile(tel)) {
            ToastUtil.showToast(this, "手机号码格式不正确");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "验证码不能为空");
        } else {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            intent.putExtra("tel", tel);
            intent.putExtra("code", code);
            intent.putExtra("type", 2);
            startActivity(intent);
            // Finishing here means pressing back in SetPasswordActivity does not return to this
            // screen.
            finish();
        }
    }

    private void toGetVerCode(String phoneStr) {

        try {
            // The number is sent twice, once plain as username and once AES-encrypted; an
            // exception here skips the request entirely.
            String encryptPwd = AESCoder.getInstance().encrypt(phoneStr);
            HashMap<String, String> params = new HashMap<>();
            params.put("username", phoneStr);
            params.put("encrypted", encryptPwd);
            params.put("generate_verify_token", "");

            OkGo.<String>post(NetUrlV2.GET_VERCODE)
                    .tag(mContext)
                    .upJson(new JSONObject(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                            // errCode 0 means success; any other code is turned into a message by
                            // Utils.showErrorMessage.
                            if (personalSetInfo.getErrCode() == 0) {
                                ToastUtil.showToast(mContext, "验证码发送成功，注意查收");

                            } else {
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
            e.printStackTrace();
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
        }
        // Returning false lets the EditText still handle the touch normally, for focus and cursor
        // placement.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the timer stops ticking on btnGetCode after the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs on every layout change of the scroll view, such as the keyboard opening, keeping
        // the lower fields and button in view.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        switch (flag) {
            // flag stays 0 until the first touch, so the phone field gets focus by default.
            case 0:
                etTel.requestFocus();
                break;
            case 1:
                etTel.requestFocus();
                break;
            case 2:
                etCode.requestFocus();
                break;
        }
    }
}
