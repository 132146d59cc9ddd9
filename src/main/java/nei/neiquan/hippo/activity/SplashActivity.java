package nei.neiquan.hippo.activity;

import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.constant.StringConstant;
import nei.neiquan.hippo.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 启动页: asks the server for the community's ad page (NetUrlV2.QUERY_AD_INFO). When there is one
 * it opens AdDetailActivity, which leads on to the main or login screen; otherwise it goes there
 * directly: MainActivity (market tab) with a saved user, LoginActivityV2 without.
 */
public class SplashActivity extends BaseActivityV2 {

    /**
     * 1 when a user is saved, the value AdDetailActivity expects for "logged in".
     */
    private int hasLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected void findView() {
        SharedPreferences sp = getSharedPreferences(StringConstant.IS_FIRST_LOGIN_SP, MODE_PRIVATE);
        sp.edit().putBoolean(StringConstant.HAS_SHOW_SPLASH, true).commit();
        hasLogin = StringUtils.isEmpty(HemaApplication.userPreference.get("username")) ? 0 : 1;
    }

    @Override
    protected void loadData() {
        OkGo.get(NetUrlV2.QUERY_AD_INFO).tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("advertisement", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // {"errCode":0,"data":{"url":...}} names the ad page; any other answer
                        // (7: no ad) skips it.
                        String adUrl = null;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("errCode") == 0 && jsonObject.optJSONObject("data") != null) {
                                adUrl = jsonObject.optJSONObject("data").optString("url");
                            }
                        } catch (Exception e) {
                            LogUtil.e("广告:" + e);
                        }
                        if (StringUtils.isEmpty(adUrl)) {
                            toNext();
                        } else {
                            AdDetailActivity.startIntent(mContext, adUrl, hasLogin);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        toNext();
                    }
                });
    }

    private void toNext() {
        if (hasLogin == 1) {
            MainActivity.startIntent(mContext, 3);
        } else {
            LoginActivityV2.startIntent(mContext);
        }
        finish();
    }
}
