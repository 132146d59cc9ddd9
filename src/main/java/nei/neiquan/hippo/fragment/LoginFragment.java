/*
 * Drives the phone-and-password sign-in screen. Two text watchers enable the login button only
 * while both fields hold text, and a click on it validates the phone number before calling
 * toLogin. toLogin prefixes the password with the current time in milliseconds and an underscore,
 * then encrypts that string with AESCoder and posts it with the phone number as JSON, with a
 * device identifier in an imei header. On a zero error code, saveUserInfo either copies the
 * profile into HemaApplication.userPreference and starts the HXLoginUtil login with mode 0, or
 * asks the user to verify a community and starts it with mode 1 on confirm.
 */
package nei.neiquan.hippo.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ForgetPwdActivityV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.UserBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.HXLoginUtil;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LoadingDialog;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PhoneImeiUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginFragment extends BaseFragmentV2 implements View.OnClickListener {
    private EditText etPhone;
    private EditText etPwd;
    private Button btnLogin;
    /**
     * Set by the text watchers on each edit; the button is enabled only when both are true, and
     * before the first edit its state is whatever the layout gives it.
     */
    private boolean hasPhone;
    private boolean hasPwd;
    /**
     * Tracks whether the password is currently shown as plain text; each toggle flips it, so the
     * next click switches the input type back.
     */
    private boolean isShowPsw;
    private TextView tvForget;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        findView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_layout;
    }

    /**
     * Binds the views and registers this fragment as the click listener for the login button and
     * the forgot-password link.
     */
    private void findView(View view) {
        etPhone = (EditText) view.findViewById(R.id.login_et_phone);
        btnLogin = (Button) view.findViewById(R.id.login_btn);
        etPwd = (EditText) view.findViewById(R.id.login_et_pwd);
        tvForget = (TextView) view.findViewById(R.id.login_forget_pwd);
        btnLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length matters here, so a field holding only spaces still counts as
                // filled; the blank check happens later in onClick.
                if (s.length()>0){
                    hasPhone = true;
                }else {
                    hasPhone = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run this same check, so the last edit decides the state. For
                // example, clearing the password while a phone is typed sets hasPwd false and
                // disables the button.
                if (hasPhone&&hasPwd){
                    btnLogin.setEnabled(true);
                }else {
                    btnLogin.setEnabled(false);
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher: any non-zero length counts as having a password.
                if (s.length()>0){
                    hasPwd = true;
                }else {
                    hasPwd = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (hasPhone&&hasPwd){
                    btnLogin.setEnabled(true);
                }else {
                    btnLogin.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting empty text fires both watchers with length 0, which resets the flags and
            // disables the login button.
            case R.id.login_img_clear:
                etPhone.setText("");
                etPwd.setText("");
                break;
            case R.id.login_img_show_pwd:
                //控制密码显示隐藏（通过InputType设置）
                if (!isShowPsw) {
                    //输入框可见
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPsw = true;
                } else {
                    //输入框不可见
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isShowPsw = false;
                }
                //控制光标到最后
                etPwd.setSelection(etPwd.getText().toString().length());
                break;
            case R.id.login_btn:
                //1.如果手机号或密码未输入或输入了空格就提示
                //2.如果手机号格式不正确，进行提示
                String phoneStr = etPhone.getText().toString();
                String pwdStr = etPwd.getText().toString();
                // A true result from isEmptyIgnoreBlankMore on the two strings stops here with a
                // toast; only otherwise is the phone format checked, so the format message appears
                // only for non-blank input.
                if (ValidatorUtil.isEmptyIgnoreBlankMore(phoneStr, pwdStr)) {
                    ToastUtil.showToast(mContext, "手机号或密码不能为空");
                } else if (ValidatorUtil.isMobile(phoneStr)) {
                    KeyBoardUtil.closeKeybord(etPhone, mContext);
                    // Runs only when isMobile accepts the phone string; otherwise the wrong-number
                    // toast is shown and no request is made.
                    toLogin(phoneStr, pwdStr);
                } else {
                    ToastUtil.showToast(mContext, "请输入正确的手机号");
                }
                break;
            case R.id.login_forget_pwd:
                ForgetPwdActivityV2.startIntent(mContext);
                break;
        }

    }

    private void toLogin(final String phone, String pwd) {

        showLoading();
        //时间戳加密码后进行加密

        long timestamp = System.currentTimeMillis();
        // For example, a timestamp of 1234 and the password abc give the plaintext 1234_abc, so
        // the same password encrypts to a different string on each attempt.
        String encodePwd = timestamp + "_" + pwd;
        String encryptPwd = null;

        // Any exception from encryption or from building the request lands in the catch below,
        // which only prints the stack trace.
        try {
            encryptPwd = AESCoder.getInstance().encrypt(encodePwd);

            HashMap<String, String> params = new HashMap<>();
            params.put("username", phone);
            params.put("password", encryptPwd);

            // The map becomes a flat JSON object with the keys username and password, which upJson
            // sends as the request body.
            JSONObject jsonObject = new JSONObject(params);

            // The request is tagged with the context, so OkGo can cancel it by that tag; the imei
            // header carries the value returned by PhoneImeiUtil.initImei.
            OkGo.post(NetUrlV2.LOGIN_URL)
                    .tag(mContext)
                    .headers("imei", PhoneImeiUtil.initImei(mContext))
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Gson maps the body onto UserBean. An errCode of 0 is the only
                            // success value; any other code shows the server's message and
                            // dismisses the loading dialog.
                            UserBean userBean = new Gson().fromJson(s, UserBean.class);
                            if (userBean.getErrCode() == 0) {
                                ToastUtil.showToast(mContext, "登录成功");
                                // mLoadingDialog is passed on rather than dismissed here, so
                                // saveUserInfo can hand it to HXLoginUtil.
                                saveUserInfo(userBean,mLoadingDialog);
                            } else {
                                ToastUtil.showToast(mContext, userBean.getMessage());
                                dismissLoading();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Network or HTTP failures dismiss the dialog and show the generic
                            // request_error string.
                            super.onError(call, response, e);
                            dismissLoading();
                            ToastUtil.showToast(mContext,getString(R.string.request_error));
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUserInfo(UserBean userBean, final LoadingDialog loadingDialog) {
        // The community id goes through string concatenation and parseInt. For example, id 7
        // passes as 7 >= 5, while id 3 falls to the verification dialog even if a community name
        // is present.
        if (!"empty".equals(userBean.getData().getCommunityString()) && Integer.parseInt(userBean.getData().getCommunityId()+"")>=5){
            // Each value is written under a fixed key that other screens read back; MainFragment,
            // for example, reads communityId and username to build its URLs.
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
            HemaApplication.userPreference.putInt("pushId",userBean.getData().getPushId());
            HemaApplication.userPreference.put("motto", userBean.getData().getSignature());
            HemaApplication.userPreference.put("birthday",userBean.getData().getBirthday());
            // Location and house are optional in the payload; when either is null, its keys are
            // not written at all.
            if (userBean.getData().getLocation() != null){
                HemaApplication.userPreference.put("province",userBean.getData().getLocation().getProvince());
                HemaApplication.userPreference.put("city",userBean.getData().getLocation().getCity());
                HemaApplication.userPreference.put("district",userBean.getData().getLocation().getDistrict());
            }

            if (userBean.getData().getHouse() != null){
                HemaApplication.userPreference.put("buildingNum",userBean.getData().getHouse().getBuildingNum());
                HemaApplication.userPreference.put("unitNum",userBean.getData().getHouse().getUnitNum());
                HemaApplication.userPreference.put("houseName",userBean.getData().getHouse().getHouseName());
                LogUtil.i(userBean.getData().getHouse().getBuildingNum()+userBean.getData().getHouse().getUnitNum()+userBean.getData().getHouse().getHouseName());
            }
            // Mode 0 is passed for a verified community, along with the whole data object and the
            // loading dialog; dismissLoading still runs as soon as the call returns.
            HXLoginUtil.getInstance().hxLogin(mContext, userBean.getData().getHxAccount(), userBean.getData().getHxPasswd(), 0, userBean.getData(), loadingDialog);
            dismissLoading();

        }else {
            // On the unverified path nothing is written to userPreference. Confirming starts the
            // chat login with mode 1, and cancelling finishes the host activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("未认证小区");
            builder.setMessage("您还未认证小区，请前去认证");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The loading dialog is still open at this point, because this branch never
                    // calls dismissLoading before showing the alert.
                    HXLoginUtil.getInstance().hxLogin(mContext, userBean.getData().getHxAccount(), userBean.getData().getHxPasswd(), 1, userBean.getData(), mLoadingDialog);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling closes the whole activity that hosts this fragment, not just the
                    // dialog.
                    getActivity().finish();
                }
            });
            builder.show();
        }

    }
}
