/*
 * Presents a phone-and-password sign-in form and enables the login button only while both fields
 * are non-empty. On submit it checks the phone, encrypts a timestamp-prefixed password with
 * AESCoder and posts it as JSON through OkGo with an imei header. A reply with errCode 0 is parsed
 * by Gson into UserBean and passed to saveUserInfo. That method either stores the profile in
 * HemaApplication.userPreference and calls HXLoginUtil.hxLogin with mode 0, or asks through a
 * dialog and calls hxLogin with mode 1. Touch and layout listeners share flag so the last-touched
 * field regains focus after each layout change of the scroll view.
 */
package nei.neiquan.hippo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import nei.neiquan.hippo.R;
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

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivityV2 implements View.OnClickListener, View.OnLayoutChangeListener, View.OnTouchListener {

    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Non-empty state of each field, written by its own watcher's onTextChanged and read by both
     * afterTextChanged callbacks, so either field's edits re-evaluate the button.
     */
    private boolean hasPhone;
    private boolean hasPwd;
    /**
     * 0 until a field is touched, 1 after the phone field, 2 after the password field;
     * onLayoutChange focuses the phone field for both 0 and 1.
     */
    private int flag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void findView() {
        // Views are already bound here, so this step only attaches listeners.
        setListener();
    }

    private void setListener() {
        btnLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        scrollView.addOnLayoutChangeListener(this);
        etTel.setOnTouchListener(this);
        etPwd.setOnTouchListener(this);

        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    hasPhone = true;
                } else {
                    hasPhone = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: phone "138" with an empty password leaves the button disabled; typing
                // one password character enables it; deleting it again disables it.
                if (hasPhone && hasPwd) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    hasPwd = true;
                } else {
                    hasPwd = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (hasPhone && hasPwd) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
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
        // Tints the status bar base_yellow with dark icons; keyboardEnable lets ImmersionBar
        // adjust the window for the soft keyboard.
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_yellow)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Only a non-blank pair whose phone passes ValidatorUtil.isMobile reaches toLogin;
                // each failing check shows its own toast and sends nothing.
                String phoneStr = etTel.getText().toString();
                String pwdStr = etPwd.getText().toString();
                if (ValidatorUtil.isEmptyIgnoreBlankMore(phoneStr, pwdStr)) {
                    ToastUtil.showToast(mContext, "手机号或密码不能为空");
                } else {
                    if (ValidatorUtil.isMobile(phoneStr)) {
                        // The keyboard is closed before the request starts so the loading dialog
                        // is not hidden behind it.
                        KeyBoardUtil.closeKeybord(etTel, mContext);
                        toLogin(phoneStr, pwdStr);
                    } else {
                        ToastUtil.showToast(mContext, "请输入正确的手机号");
                    }
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            // Registration finishes this screen, while forgot-password leaves it on the back stack
            // to return to.
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
        }
    }

    private void toLogin(final String phone, String pwd) {
        // The loading dialog opened here is dismissed by this class only on a non-zero errCode or
        // a network error; on success it is handed to hxLogin through saveUserInfo.
        showLoading();
        long timestamp = System.currentTimeMillis();
        // The millisecond timestamp is prepended before encryption, e.g. 1500000000000 and "abc"
        // give "1500000000000_abc", so the ciphertext changes on every attempt even for the same
        // password.
        String encodePwd = timestamp + "_" + pwd;
        AESCoder aesCoder;
        try {
            aesCoder = AESCoder.getInstance();
            String encryptPwd = aesCoder.encrypt(encodePwd);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("username", phone);
            hashMap.put("password", encryptPwd);

            JSONObject json = new JSONObject(hashMap);

            // The request is tagged with mContext so it can be looked up or cancelled by that tag;
            // the imei header comes from PhoneImeiUtil.
            OkGo.post(NetUrlV2.LOGIN_URL)
                    .tag(mContext)
                    .headers("imei", PhoneImeiUtil.initImei(mContext))
                    .upJson(json.toString()).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    UserBean userBean = new Gson().fromJson(s, UserBean.class);
                    // errCode 0 marks success; any other code shows the server's message and ends
                    // the attempt.
                    if (userBean.getErrCode() == 0) {
                        ToastUtil.showToast(mContext, "登录成功");
                        saveUserInfo(userBean, mLoadingDialog);
                    } else {
                        ToastUtil.showToast(mContext, userBean.getMessage());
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

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the full profile save and the unverified-community dialog from the data in
     * the login reply.
     */
    private void saveUserInfo(final UserBean userBean, final LoadingDialog loadingDialog) {
        // Both conditions must hold: communityString other than "empty" and communityId of at
        // least 5; e.g. communityId 3 or communityString "empty" goes to the dialog.
        if (!"empty".equals(userBean.getData().getCommunityString()) && userBean.getData().getCommunityId() >= 5) {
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
            HemaApplication.userPreference.put("motto", userBean.getData().getSignature());
            HemaApplication.userPreference.put("birthday", userBean.getData().getBirthday());

            // Location and house are optional; when either is null its keys are not written, so
            // values stored earlier stay in the preferences.
            if (userBean.getData().getLocation() != null) {
                HemaApplication.userPreference.put("province", userBean.getData().getLocation().getProvince());
                HemaApplication.userPreference.put("city", userBean.getData().getLocation().getCity());
                HemaApplication.userPreference.put("district", userBean.getData().getLocation().getDistrict());
            }
            if (userBean.getData().getHouse() != null) {
                HemaApplication.userPreference.put("buildingNum", userBean.getData().getHouse().getBuildingNum());
                HemaApplication.userPreference.put("unitNum", userBean.getData().getHouse().getUnitNum());
                HemaApplication.userPreference.put("houseName", userBean.getData().getHouse().getHouseName());
                LogUtil.i(userBean.getData().getHouse().getBuildingNum() + userBean.getData().getHouse().getUnitNum() + userBean.getData().getHouse().getHouseName());
            }
            // Mode 0 is used only after the profile has been stored; the same loading dialog is
            // passed on.
            HXLoginUtil.getInstance().hxLogin(mContext, userBean.getData().getHxAccount(), userBean.getData().getHxPasswd(), 0, userBean.getData(), loadingDialog);
        } else {
            // This branch stores nothing in the preferences; confirming calls hxLogin with mode 1,
            // cancelling closes the login screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("未认证小区");
            builder.setMessage("您还未认证小区，请前去认证");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HXLoginUtil.getInstance().hxLogin(mContext, userBean.getData().getHxAccount(), userBean.getData().getHxPasswd(), 1, userBean.getData(), mLoadingDialog);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int left1, int top1, int right1, int bottom1) {
        // Runs on every layout change of the scroll view, such as when the keyboard resizes it;
        // fullScroll keeps the bottom of the form in view but can move focus, so the last-touched
        // field is focused again.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        switch (flag) {
            case 1:
                etTel.requestFocus();
                break;
            case 2:
                etPwd.requestFocus();
                break;
            default:
                etTel.requestFocus();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.et_tel:
                flag = 1;
                break;
            case R.id.et_pwd:
                flag = 2;
                break;
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally.
        return false;
    }
}
