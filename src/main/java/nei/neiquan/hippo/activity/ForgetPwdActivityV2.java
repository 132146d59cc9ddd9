/*
 * Resets a password on one screen: the user enters a phone number, a verification code and a new
 * password. Three text watchers set hasPhone, hasVerCode and hasPwd. The submit button is enabled
 * only when all three are set, and the get-code button only when the phone field has text. The
 * code is requested with a plain GET carrying the number, and the reset is a JSON POST of
 * username, new password and code. On success the screen closes and the login screen opens.
 * onDestroy cancels requests tagged with this activity and the countdown.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.CountDownTimerUtils;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ForgetPwdActivityV2 extends AppCompatActivity implements View.OnClickListener {
    private TextView tvBack, tvTitle, tvRight;
    private EditText etPhone, etVerCode, etPwd;
    private TextView getVerCode;
    private Button btnRegister;
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Tracks whether the password field is currently shown as plain text, so each toggle flips
     * between the two input types.
     */
    private boolean isShowPsw;
    private boolean hasPhone;
    private boolean hasPwd;
    /**
     * Together with hasPhone and hasPwd it gates btnRegister; each watcher updates only its own
     * flag.
     */
    private boolean hasVerCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_layout);
        initView();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);

        // The shared title bar layout has a right-side view that this screen hides.
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("忘记密码");
        etPhone = (EditText) findViewById(R.id.register_et_phone);
        etVerCode = (EditText) findViewById(R.id.register_et_verCode);
        getVerCode = (TextView) findViewById(R.id.register_getVerCode);
        etPwd = (EditText) findViewById(R.id.register_et_pwd);

        btnRegister = (Button) findViewById(R.id.register_btn);
        addEditListener();
        tvBack.setOnClickListener(this);
        getVerCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }


    private void addEditListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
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
                if (hasPhone && hasPwd && hasVerCode) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }

                // Only the phone watcher touches getVerCode, so emptying the phone field disables
                // code requests regardless of the other fields.
                if (hasPhone) {
                    getVerCode.setEnabled(true);
                } else {
                    getVerCode.setEnabled(false);
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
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
                if (hasPhone && hasPwd && hasVerCode) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });
        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    hasVerCode = true;
                } else {
                    hasVerCode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (hasPhone && hasPwd && hasVerCode) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_getVerCode:
                String phoneStr = etPhone.getText().toString();
                // A failed check returns before the countdown starts, so the get-code button stays
                // usable.
                if (ValidatorUtil.isEmptyIgnoreBlank(phoneStr) || !ValidatorUtil.isMobile(phoneStr)) {
                    etPhone.setError("格式有误");
                    ToastUtil.showToast(this, "请输入正确的手机号码");
                    return;
                }
                KeyBoardUtil.closeKeybord(etPhone, ForgetPwdActivityV2.this);
                //开始计时
                mCountDownTimerUtils = new CountDownTimerUtils(getVerCode, null, 60 * 1000, 1000);
                mCountDownTimerUtils.start();
                toGetVerCode(phoneStr);
                break;
            case R.id.register_btn:
                String phone = etPhone.getText().toString();
                String pwd = etPwd.getText().toString();
                String verCode = etVerCode.getText().toString();
                // Watchers count whitespace as text, so this catches blank-only input the enabled
                // button would let through.
                if (ValidatorUtil.isEmptyIgnoreBlankMore(phone, pwd, verCode)) {
                    ToastUtil.showToast(this, "手机号或密码不能为空");
                } else if (ValidatorUtil.isMobile(phone)) {
                    KeyBoardUtil.closeKeybord(etPwd, ForgetPwdActivityV2.this);
                    updatePwd(phone, pwd, verCode);
                } else {
                    etPhone.setError("格式有误");
                    ToastUtil.showToast(this, "请输入正确的手机号");
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.register_img_clear:
                etPhone.setText("");
                etPwd.setText("");
                etVerCode.setText("");
                break;

            case R.id.register_img_show_pwd:
                // Switching setInputType between visible and hidden password text shows or masks
                // the characters.
                if (!isShowPsw) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPsw = true;
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isShowPsw = false;
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                etPwd.setSelection(etPwd.getText().toString().length());
                break;
        }
    }

    private void updatePwd(String phone, String pwd, String verCode) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("username", phone);
        params.put("new_password", pwd);
        params.put("verify_token", verCode);
        // The map becomes a JSON object body; all three values are sent as strings exactly as
        // typed.
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(NetUrlV2.CHANGE_PWD)
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                        // errCode 0 means success; other codes are mapped to text by
                        // Utils.showErrorMessage.
                        if (personalSetInfo.getErrCode() == 0) {
                            ToastUtil.showToast("密码修改成功");
                            // finish is called before launching login, so this screen does not
                            // stay on the back stack beneath it.
                            ForgetPwdActivityV2.this.finish();
                            LoginActivityV2.startIntent(ForgetPwdActivityV2.this);
                        } else {
                            ToastUtil.showToast(ForgetPwdActivityV2.this,
                                    Utils.showErrorMessage(personalSetInfo.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network failures show the exception's own message rather than a fixed
                        // string.
                        ToastUtil.showToast(ForgetPwdActivityV2.this, e.getMessage());
                    }
                });

    }
    /**
     * Unlike the POST in updatePwd, this sends the number as query parameters, with
     * generate_verify_token left empty.
     */
    private void toGetVerCode(String phoneStr) {
        OkGo.<String>get(NetUrlV2.GET_VERCODE)
                .tag(this)
                .params("username", phoneStr)
                .params("generate_verify_token", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (personalSetInfo.getErrCode() == 0) {
                            ToastUtil.showToast(ForgetPwdActivityV2.this, "验证码发送成功，注意查收");
                        } else {
                            ToastUtil.showToast(ForgetPwdActivityV2.this, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(ForgetPwdActivityV2.this, e.getMessage());
                    }
                });
    }
    /**
     * Lets callers open this screen from any Context without building the Intent themselves.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivityV2.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight GET or POST tagged with this activity, so their callbacks do not
        // run against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }
}
