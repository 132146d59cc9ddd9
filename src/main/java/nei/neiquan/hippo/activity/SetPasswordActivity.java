/*
 * Lets the user enter a password to finish either account registration or a password reset. It
 * uses the phone number, verification code and optional invite code passed in the launching
 * Intent. The text watcher enables the submit button only while the field has text. Tapping submit
 * trims the input, hides the keyboard, disables the button and shows loading, then posts JSON to
 * the register or change-password endpoint, chosen by the type extra. Each network callback toasts
 * on failure and re-enables the button, and the loading indicator is dismissed in onAfter.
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

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.RegisterUserBean;
import nei.neiquan.hippo.bean.UserBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.HXLoginUtil;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.PhoneImeiUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivityV2 implements View.OnClickListener, View.OnTouchListener{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * telStr, codeStr and inviteCodeStr are copied from the launching Intent in initData; any of
     * them is null if the sender omitted that extra.
     */
    private String telStr;
    private String codeStr;
    private String inviteCodeStr;
    /**
     * Read with a default of 0 when the Intent carries no "type" extra.
     */
    private int type;//1：注册  2：修改密码
    /**
     * Set by onTextChanged to whether the password field is non-empty, then read by
     * afterTextChanged to enable or disable the submit button.
     */
    private boolean hasPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password_layout;
    }

    @Override
    protected void findView() {
        initData();
        setListener();
    }

    private void setListener() {
        btnLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etPwd.setOnTouchListener(this);
        // The test is on raw length, so input made only of spaces still enables the button;
        // toRegister then trims it and rejects it as empty.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0) {
                    hasPhone = true;
                }else{
                    hasPhone = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(hasPhone){
                    btnLogin.setEnabled(true);
                }else {
                    btnLogin.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        telStr = intent.getStringExtra("tel");
        codeStr = intent.getStringExtra("code");
        inviteCodeStr = intent.getStringExtra("inviteCode");
        type = intent.getIntExtra("type",0);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Yellow status bar with darkened icons; fitsSystemWindows keeps the layout below the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_yellow)
                .statusBarDarkFont(true,0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_login:
                toRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the trimmed password, then locks the UI before sending; the request callbacks
     * later re-enable the button and dismiss loading. Example: input "  abc " becomes "abc" and is
     * sent, while "   " trims to empty and only shows a toast.
     */
    private void toRegister() {
        String pwdStr = etPwd.getText().toString().trim();
        if(TextUtils.isEmpty(pwdStr)){
            ToastUtil.showToast(SetPasswordActivity.this,"密码不能为空");
        }else {
            KeyBoardUtil.closeKeybord(etPwd, mContext);
            btnLogin.setEnabled(false);
            showLoading();
            if (type == 1) {
                // The invite code is forwarded only when it is non-null and non-empty; otherwise
                // the three-argument overload sends an empty invite code.
                if (inviteCodeStr != null && !TextUtils.isEmpty(inviteCodeStr)) {
                    toRegister(telStr, pwdStr, codeStr, inviteCodeStr);
                } else {
                    toRegister(telStr, pwdStr, codeStr);
                }
            }else if (type == 2){
                updatePwd(telStr,pwdStr,codeStr);
            }
        }
    }

    /**
     * Posts the phone as username, the new password, and the verification code as verify_token in
     * a JSON body; errCode 0 in the reply means success.
     */
    private void updatePwd(String phone, String pwd, String verCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username",phone);
        params.put("new_password",pwd);
        params.put("verify_token",verCode);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(NetUrlV2.CHANGE_PWD)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply body is parsed with Gson; errCode 0 closes this screen and
                        // opens LoginActivity, any other code is turned into a message by
                        // Utils.showErrorMessage.
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s,PersonalSetInfo.class);
                        if(personalSetInfo.getErrCode()==0){
                            ToastUtil.showToast("密码修改成功");
                           finish();
                            Intent intent = new Intent(SetPasswordActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }else {
                            ToastUtil.showToast(SetPasswordActivity.this,Utils.showErrorMessage(personalSetInfo.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(SetPasswordActivity.this,e.getMessage());
                    }

                    // onAfter runs after both success and error, so the button and the loading
                    // indicator are restored on either path.
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        btnLogin.setEnabled(true);
                        dismissLoading();
                    }
                });

    }

    /**
     * Registration without an invite code: posts a RegisterUserBean with an empty invite code and
     * sends the device IMEI in an "imei" header.
     */
    private void toRegister(String telStr, String pwdStr, String codeStr) {
        OkGo.<String>post(NetUrlV2.REGISTER_URL)
                .tag(mContext)
                .headers("imei", PhoneImeiUtil.initImei(mContext))
                .upJson(new Gson().toJson(new RegisterUserBean(telStr,pwdStr,codeStr,"")))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        btnLogin.setEnabled(true);
                        UserBean userBean = new Gson().fromJson(s,UserBean.class);
                        // On errCode 0 the returned account data and its chat account and password
                        // are handed to HXLoginUtil.hxLogin together with the loading dialog.
                        if(userBean.getErrCode()==0){
                            ToastUtil.showToast(mContext,"注册成功");

                            HXLoginUtil.getInstance().hxLogin(mContext,userBean.getData().getHxAccount(),userBean.getData().getHxPasswd(),1,userBean.getData(),mLoadingDialog);

                        }else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(userBean.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        btnLogin.setEnabled(true);
                        ToastUtil.showToast(mContext,e.getMessage());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    /**
     * Same request as the three-argument overload, except that the given invite code is placed in
     * the body.
     */
    private void toRegister(String telStr, String pwdStr,String codeStr, String inviteCodeStr) {
        OkGo.<String>post(NetUrlV2.REGISTER_URL)
                .tag(mContext)
                .headers("imei", PhoneImeiUtil.initImei(mContext))
                .upJson(new Gson().toJson(new RegisterUserBean(telStr,pwdStr,codeStr,inviteCodeStr)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        btnLogin.setEnabled(true);
                        UserBean userBean = new Gson().fromJson(s,UserBean.class);
                        if(userBean.getErrCode()==0){
                            ToastUtil.showToast(mContext,"注册成功");

                            HXLoginUtil.getInstance().hxLogin(mContext,userBean.getData().getHxAccount(),userBean.getData().getHxPasswd(),1,userBean.getData(),mLoadingDialog);

                        }else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(userBean.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        btnLogin.setEnabled(true);
                        ToastUtil.showToast(mContext,e.getMessage());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    /**
     * Gives the password field focus on touch; returning false lets the EditText still handle the
     * event itself, such as placing the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.et_pwd:
                etPwd.requestFocus();
                break;
        }
        return false;
    }
}
