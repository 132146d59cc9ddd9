/*
 * Shows the user's profile from HemaApplication.userPreference and lets the user change avatar,
 * nickname, sex, motto and birthday. Tapping a row opens a dialog obtained through its
 * getInstance, or a date picker for birthday. The public update methods and the picker listener
 * first change the on-screen label, then call netUpdateUserInfo. That method posts the user's name
 * with one changed field as JSON, and only on errCode 0 writes the new value into the preference.
 * An avatar is first uploaded to Aliyun OSS, and the returned file URL is what gets posted.
 */
package nei.neiquan.hippo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.dialog.ImageDialog;
import nei.neiquan.hippo.customview.dialog.MottoDialog;
import nei.neiquan.hippo.customview.dialog.NickNameDialog;
import nei.neiquan.hippo.customview.dialog.SexDialog;
import nei.neiquan.hippo.utils.GlideCircleTransform;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.AliUpLoadCallBack;
import nei.neiquan.hippo.utils.aliyun.AliyunUploadUtils;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Desciption : 个人设置界面v2
 */

public class PersonalSettingActivityV2 extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_userImg)
    CircleImageView editUserImg;
    @BindView(R.id.edit_userName_tv)
    TextView editUserNameTv;
    @BindView(R.id.edit_userSex_tv)
    TextView editUserSexTv;
    @BindView(R.id.edit_userMotto_tv)
    TextView editUserMottoTv;
    @BindView(R.id.edit_userPhone_tv)
    TextView editUserPhoneTv;
    @BindView(R.id.edit_userAge_tv)
    TextView editUserAgeTv;
    @BindView(R.id.edit_userHousing_tv)
    TextView editUserHousingTv;
    @BindView(R.id.edit_userName_ll)
    LinearLayout editUserNameLl;
    @BindView(R.id.edit_userSex_ll)
    LinearLayout editUserSexLl;
    @BindView(R.id.edit_userMotto_ll)
    LinearLayout editUserMottoLl;
    @BindView(R.id.edit_userPhone_ll)
    LinearLayout editUserPhoneLl;
    @BindView(R.id.edit_userAge_ll)
    LinearLayout editUserAgeLl;
    @BindView(R.id.edit_userHousing_ll)
    LinearLayout editUserHousingLl;
    @BindView(R.id.edit_userAddress_tv)
    TextView editUserAddressTv;
    @BindView(R.id.edit_userAddress_ll)
    LinearLayout editUserAddressLl;
    /**
     * Reassigned through getInstance on every tap of the matching row.
     */
    private ImageDialog imageDialog;
    private MottoDialog mottoDialog;
    private SexDialog sexDialog;
    private NickNameDialog nickNameDialog;

    /**
     * Created on the first birthday tap and reused on later ones.
     */
    private TimePickerView timePickView;

    /**
     * Holds the latest uploaded avatar URL; it is written in the OSS success callback and read
     * inside the runOnUiThread block.
     */
    private String headurl = "";


    @Override
    protected int getLayoutId() {
        return R.layout.me_act_personal_setting_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("个人设置");
        tvRight.setVisibility(View.GONE);

        editUserNameTv.setText(((String) HemaApplication.userPreference.get("nickName")));
        // Any value other than "man", including a missing one, shows the female label.
        if ("man".equals(((String) HemaApplication.userPreference.get("gender")))) {
            editUserSexTv.setText("男");
        } else {
            editUserSexTv.setText("女");
        }
        // The stored literal "empty" means no motto was set, so a default slogan is shown.
        if ("empty".equals(((String) HemaApplication.userPreference.get("motto")))) {
            editUserMottoTv.setText("让社区生活更有温度");

        } else {
            editUserMottoTv.setText(((String) HemaApplication.userPreference.get("motto")));
        }
        editUserPhoneTv.setText(((String) HemaApplication.userPreference.get("username")));
        // StringUtils.isEmpty is also true for null, so the birthday label keeps its layout text
        // when nothing is stored.
        if (!StringUtils.isEmpty(((String) HemaApplication.userPreference.get("birthday")))) {
            editUserAgeTv.setText(((String) HemaApplication.userPreference.get("birthday")));
        }
        editUserHousingTv.setText(((String) HemaApplication.userPreference.get("communityString")));
        // Falls back to the app logo when the stored avatar is blank or not URL-shaped, so Glide
        // is only given values that pass both checks.
        if (ValidatorUtil.isEmptyIgnoreBlank((CharSequence) HemaApplication.userPreference.get("avatarUrl")) || !ValidatorUtil.isURL((CharSequence) HemaApplication.userPreference.get("avatarUrl"))) {
            editUserImg.setImageResource(R.mipmap.icon_logo);
        } else {
            GlideUtil.glideCropImg(mContext, (String) HemaApplication.userPreference.get("avatarUrl"), editUserImg);
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.tv_back, R.id.tv_right, R.id.edit_userImg, R.id.edit_userName_ll, R.id.edit_userSex_ll, R.id.edit_userMotto_ll, R.id.edit_userPhone_ll, R.id.edit_userAge_ll, R.id.edit_userHousing_ll, R.id.edit_userAddress_ll})
    public void onClick(View view) {
        // Phone, housing and address rows are bound but have no case here, so taps on them do
        // nothing; tv_right is hidden in findView.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                savePersonalInfo();
                break;
            case R.id.edit_userImg:
                imageDialog = ImageDialog.getInstance(mContext);
                imageDialog.show();
                break;
            case R.id.edit_userName_ll:
                nickNameDialog = NickNameDialog.getInstance(mContext);
                nickNameDialog.show();
                break;
            case R.id.edit_userSex_ll:
                sexDialog = SexDialog.getInstance(mContext);
                sexDialog.show();
                break;
            case R.id.edit_userAge_ll:
                chooseUserAge();
                break;

            case R.id.edit_userMotto_ll:
                mottoDialog = MottoDialog.getInstance(mContext);
                mottoDialog.show();
                break;

        }
    }

    private void chooseUserAge() {
        if (timePickView == null) {
            timePickView = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        // The picker covers the current year minus 72 through the current year; with a current
        // year of N, years N-72 to N are offered.
        Calendar calendar = Calendar.getInstance();
        //控制时间范围
        timePickView.setRange(calendar.get(Calendar.YEAR) - 72, calendar.get(Calendar.YEAR));
        // The deprecated Date constructor counts years from 1900 and months from 0, so these
        // arguments select the first of January 1990 as the starting value.
        timePickView.setTime(new Date(1990 - 1900, 0, 1));
        timePickView.setTitle("生日");
        timePickView.setCyclic(false);
        timePickView.setCancelable(true);
        timePickView.show();
        // A chosen date is formatted by TimeUtil, shown, and sent as new_birthday; the same string
        // is stored under birthday once the server accepts it.
        timePickView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                LogUtil.i("截止日期:" + date + "-转换后的-" + TimeUtil.yearMonthDayByDate(date));
                editUserAgeTv.setText(TimeUtil.yearMonthDayByDate(date));
                netUpdateUserInfo("new_birthday", TimeUtil.yearMonthDayByDate(date), NetUrlV2.UPDATE_BIRTHDAY, "birthday");
            }
        });
    }

    private void savePersonalInfo() {
    }

    //  照片,完成后回调此处
    public void uploadImageList(String imagePath) {
        // A null path is ignored. The circular preview is drawn from the local file before
        // uploading, so the picture changes on screen even if the upload later fails.
        if (imagePath != null) {
            Uri uri = Uri.fromFile(new File(imagePath));
            Glide.with(this).load(uri).transform(new GlideCircleTransform(mContext)).into(editUserImg);
            netToAlYun(imagePath);
        }
    }

    private void netToAlYun(String path) {
        // Both callbacks move to the UI thread with runOnUiThread before showing a toast or
        // starting the profile request.
        AliyunUploadUtils.getInstance(this).uploadPhoto(path, "topimage", new AliUpLoadCallBack() {
            @Override
            public void onSuccess(String RootPath, String bucket, String fileName) {
                // The avatar URL is the OSS root path joined directly to the returned file name;
                // it reaches the preference under avatarUrl only after the server accepts it.
                headurl = RootPath + fileName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        netUpdateUserInfo("new_avator_url", headurl, NetUrlV2.UPDATE_HEADIMG, "avatarUrl");
                    }
                });
            }

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mContext, "图片上传失败，请稍后再试");
                    }
                });
            }
        });
    }

    /**
     * 更新用户昵称,完成后回调此处
     */
    public void updateNickName(String nickName) {
        if (nickName != null) {
            editUserNameTv.setText(nickName);
            netUpdateUserInfo("new_nickname", nickName, NetUrlV2.UPDATE_NICKNAME, "nickName");
        }
    }

    /**
     * 更新个性签名,完成后回调此处
     */
    public void updateMotto(String mottoStr) {
        if (mottoStr != null) {
            editUserMottoTv.setText(mottoStr);
            netUpdateUserInfo("new_signature", mottoStr, NetUrlV2.UPDATE_MOTTO, "motto");
        }
    }

    /**
     * 更新个人性别,完成后回调此处
     */
    public void updateSex(String sexStr) {
        if (sexStr != null) {
            editUserSexTv.setText(sexStr);
            // The label keeps the Chinese text, but the server and the preference receive "man" or
            // "woman", matching the "man" check in findView; any text other than the male label is
            // sent as "woman".
            if (sexStr.equals("男")) {
                netUpdateUserInfo("new_gender", "man", NetUrlV2.UPDATE_SEX, "gender");
            } else {
                netUpdateUserInfo("new_gender", "woman", NetUrlV2.UPDATE_SEX, "gender");
            }
        }
    }

    /**
     * uploadKey names the server field and saveKey names the local preference key. For example,
     * updateNickName("abc") posts {"username": stored name, "new_nickname": "abc"} to
     * UPDATE_NICKNAME and, on errCode 0, stores "abc" under nickName.
     */
    private void netUpdateUserInfo(String uploadKey, final String uploadValue, String url, final String saveKey) {
        // The loading indicator is closed in onAfter, which the callback runs after both success
        // and error.
        showLoading();
        HashMap<String, String> params = new HashMap<>();

        params.put("username", ((String) HemaApplication.userPreference.get("username")));
        params.put(uploadKey, uploadValue);

        JSONObject jsonObject = new JSONObject(params);
        PostRequest postRequest = (PostRequest) OkGo.post(url).tag(mContext);
        postRequest.upJson(jsonObject.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                // The preference changes only when errCode is 0; on other codes the label set by
                // the caller keeps showing the new value while the stored one stays unchanged.
                if (personalSetInfo.getErrCode() == 0) {
                    HemaApplication.userPreference.put(saveKey, uploadValue);
                    ToastUtil.showToast(mContext,"修改成功");
                } else {
                    // Nonzero codes are turned into a message by Utils.showErrorMessage.
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Transport failures show the exception's own message.
                ToastUtil.showToast(mContext, e.getMessage());
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dismissLoading();
            }
        });

    }

    /**
     * 吐司
     */
    public void showToast(String message) {
        ToastUtil.showToast(mContext, message);
    }


    /**
     * Parses yyyy-MM-dd in the default time zone, so "1990-01-01" becomes local midnight of that
     * day; text that does not parse is logged and null is returned.
     */
    public Date stringToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            Log.e("date error", e.toString());
        }
        return date;
    }

    //当前日期yyyy-MM-dd
    public static String currentYearMonthDate(long time) {

        // Formats epoch milliseconds as a yyyy-MM-dd string in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, PersonalSettingActivityV2.class);
        context.startActivity(intent);
    }

    /**
     * Lets the calling activity recognise this screen's result in its onActivityResult.
     */
    public static final int REQUEST_CODE = 200;

    public static void startIntentForResult(Context context) {
        // The context must be an Activity; any other context fails this cast with
        // ClassCastException.
        Intent intent = new Intent(context, PersonalSettingActivityV2.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

}
