/*
 * Drives a phone-number sign-up screen where the user types a phone number, requests a
 * verification code, enters that code with a password, and submits. Three text watchers keep one
 * boolean per field and recompute which buttons are enabled after every edit, so the register
 * button is enabled when all three fields are non-empty and the code button when the phone field
 * is. onClick validates the input and then starts either toGetVerCode, a GET for the code, or
 * toRegister, a JSON POST. A successful registration response is handed to HXLoginUtil for login,
 * and the countdown started by a code request is cancelled when the view is destroyed.
 */
package nei.neiquan.hippo.fragment;

import android.os.Bundle;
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

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.RegisterUserBean;
import nei.neiquan.hippo.bean.UserBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.CountDownTimerUtils;
import nei.neiquan.hippo.utils.HXLoginUtil;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.PhoneImeiUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterFragment extends BaseFragmentV2 implements View.OnClickListener {
    private EditText etPhone, etPwd,etVerCode;
    private Button btnRegister;
    private TextView getVerCode;

    /**
     * Tracks whether the password is currently shown in plain text; the show-password case in
     * onClick flips it on each press.
     */
    private boolean isShowPsw;
    //控制按键变色
    private boolean hasPwd, hasPhone,hasVerCode;
    /**
     * Kept in a field so onDestroyView can cancel the most recent countdown; it stays null until
     * the first valid code request.
     */
    private CountDownTimerUtils mCountDownTimerUtils;





    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        findView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_layout;
    }

    /**
     * Binds the views and attaches the watchers; only getVerCode and btnRegister get this fragment
     * as their click listener here.
     */
    private void findView(View view) {
        etPhone = (EditText) view.findViewById(R.id.register_et_phone);
        etVerCode = (EditText) view.findViewById(R.id.register_et_verCode);
        getVerCode = (TextView) view.findViewById(R.id.register_getVerCode);
        etPwd = (EditText) view.findViewById(R.id.register_et_pwd);
        btnRegister = (Button) view.findViewById(R.id.register_btn);
        addEditListener();

        getVerCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }


    /**
     * Each watcher sets its own flag in onTextChanged, which TextWatcher calls before
     * afterTextChanged for the same edit, so the enable check always sees the fresh value.
     */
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
                // Register needs all three fields filled; for example, with a phone and password
                // typed but the code field empty, hasVerCode is false and the button stays
                // disabled.
                if (hasPhone && hasPwd&& hasVerCode) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }
                // Only the phone watcher toggles the code button, because requesting a code needs
                // nothing but the phone number.
                if(hasPhone){
                    getVerCode.setEnabled(true);
                }else{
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

                if(hasPhone&&hasPwd&&hasVerCode){
                    btnRegister.setEnabled(true);
                }else{
                    btnRegister.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_img_clear:  //清空输入
                etPhone.setText("");
                etPwd.setText("");
                etVerCode.setText("");
                break;
            case R.id.register_img_show_pwd: //显示隐藏密码

                if (!isShowPsw) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPsw = true;
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isShowPsw = false;
                }
                etPwd.setSelection(etPwd.getText().toString().length());
                break;
            case R.id.register_btn: //注册按钮

                // Values are read raw; only the phone gets a format check, while the password and
                // code are sent as typed.
                String phone = etPhone.getText().toString();
                String pwd = etPwd.getText().toString();
                String verCode = etVerCode.getText().toString();

                if (ValidatorUtil.isEmptyIgnoreBlankMore(phone, pwd, verCode)) {
                    ToastUtil.showToast(mContext, "手机号或密码不能为空");
                    return;
                }
                // Marks the field and shows a toast, then returns before the button is disabled,
                // so the user can correct the number and submit again.
                if (!ValidatorUtil.isMobile(phone)) {
                    etPhone.setError("格式有误");
                    ToastUtil.showToast(mContext, "请输入正确的手机号");
                    return;
                }
                KeyBoardUtil.closeKeybord(etPwd, mContext);
                // Disabled for the length of the request to block repeat submissions; both
                // toRegister callbacks enable it again.
                btnRegister.setEnabled(false);
                toRegister(phone, pwd,verCode);
                break;
            case R.id.register_getVerCode: //获取验证码
                String phoneStr = etPhone.getText().toString();
                // The number must be non-blank and pass the mobile check; the countdown starts
                // before the request is sent, so it runs even if the request later fails.
                if (!ValidatorUtil.isEmptyIgnoreBlank(phoneStr)&&ValidatorUtil.isMobile(phoneStr)) {
                    KeyBoardUtil.closeKeybord(etPhone, mContext);
                    // A new timer is built on each valid request, given getVerCode as its view and
                    // 60000 and 1000 as its times, and stored for cancellation.
                    mCountDownTimerUtils = new CountDownTimerUtils(getVerCode,null,60000,1000);
                    mCountDownTimerUtils.start();
                    toGetVerCode(phoneStr);
                }else{
                    etPhone.setError("格式有误");
                    ToastUtil.showToast(mContext, "请输入正确的手机号码");
                }

                break;
        }
    }

    /**
     * Sends the phone as username in a GET tagged with mContext; the reply is parsed as
     * PersonalSetInfo, where errCode 0 means the code was sent and any other code becomes a toast
     * through Utils.showErrorMessage.
     */
    private void toGetVerCode(String phoneStr) {
        OkGo.get(NetUrlV2.GET_VERCODE).tag(mContext)
                .params("username", phoneStr)
                .params("generate_verify_token", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s,PersonalSetInfo.class);
                        if(personalSetInfo.getErrCode()==0){
                            ToastUtil.showToast(mContext,"验证码发送成功，注意查收");
                        }else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure shows the generic request_error text; the countdown
                        // already started keeps running.
                        ToastUtil.showToast(mContext, getString(R.string.request_error));
                    }
                });
    }


    /**
     * Posts a RegisterUserBean built from the three inputs plus an empty fourth value, serialized
     * with Gson, and puts the device IMEI from PhoneImeiUtil in a header.
     */
    private void toRegister(final String phone, String pwd,String verCode) {
        OkGo.post(NetUrlV2.REGISTER_URL).tag(mContext)
                .headers("imei", PhoneImeiUtil.initImei(mContext))
                .upJson(new Gson().toJson(new RegisterUserBean(phone, pwd, verCode, "")))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Re-enabled before the body is parsed, so the button is usable again
                        // whatever the server answered.
                        btnRegister.setEnabled(true);
                        UserBean userBean = new Gson().fromJson(s, UserBean.class);
                        // On errCode 0 the returned data supplies the HX account and password, and
                        // the whole data object and the loading dialog are passed to HXLoginUtil
                        // along with them.
                        if (userBean.getErrCode() == 0) {
                            ToastUtil.showToast(mContext,"注册成功");
                            HXLoginUtil.getInstance().hxLogin(mContext,userBean.getData().getHxAccount(),userBean.getData().getHxPasswd(),1,userBean.getData(),mLoadingDialog);
                        } else {
                            // A nonzero errCode is turned into a readable message by
                            // Utils.showErrorMessage instead of showing the raw code.
                            ToastUtil.showToast(mContext,Utils.showErrorMessage(userBean.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        btnRegister.setEnabled(true);
                        // Prefers the exception's own message and falls back to the request_error
                        // string when that message is null.
                        ToastUtil.showToast(mContext, e.getMessage() != null ? e.getMessage() : getString(R.string.request_error));
                    }
                });
    }

    /**
     * Copies the fields of the returned user data into HemaApplication.userPreference under fixed
     * keys, using putInt for the numeric ids and put for the rest; the signature is stored under
     * the key motto.
     */
    private void saveUserInfo(UserBean userBean) {
        HemaApplication.userPreference.putInt("userId", userBean.getData().getUserId());
        HemaApplication.userPreference.put("username", userBean.getData().getUsername());
        HemaApplication.userPreference.put("nickName", userBean.getData().getNickName());
        HemaApplication.userPreference.put("passwd", userBean.getData().getPasswd());
        HemaApplication.userPreference.put("gender", userBean.getData().getGender());
        HemaApplication.userPreference.put("hxAccount", userBean.getData().getHxAccount());
        HemaApplication.userPreference.put("hxPasswd", userBean.getData().getHxPasswd());
        HemaApplication.userPreference.put("avatarUrl", userBean.getData().getAvatarUrl());
        HemaApplication.userPreference.putInt("communityId", userBean.getData().getCommunityId());
        HemaApplication.userPreference.put("communityString", userBean.getData().getCommunityString());
        HemaApplication.userPreference.putInt("houseId", userBean.getData().getHouseId());
        HemaApplication.userPreference.put("memberType", userBean.getData().getMemberType());
        HemaApplication.userPreference.putInt("defaultDeliveryAddrId", userBean.getData().getDefaultDeliveryAddrId());
        HemaApplication.userPreference.putInt("pushId", userBean.getData().getPushId());
        HemaApplication.userPreference.put("motto",userBean.getData().getSignature());
        HemaApplication.userPreference.put("birthday",userBean.getData().getBirthday());

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        // The field is null when no code was ever requested; the countdown is cancelled before
        // super tears down the view whose TextView it was given.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroyView();
    }
}
