/*
 * Logs in to and out of the Hyphenate chat service and then moves the user to the next screen.
 * hxLogin checks the network and blank credentials with toasts, then starts an asynchronous login.
 * On either success or error it opens ChooseActivityV2 when the community ID is 1, else
 * MainActivity with 3, and finishes the calling activity. hxLogout returns to LoginActivity after
 * a successful logout. Both methods cast the context to an Activity, so they need an Activity
 * context.
 */
package nei.neiquan.hippo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChooseActivityV2;
import nei.neiquan.hippo.activity.LoginActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.SettingActivityV2;
import nei.neiquan.hippo.bean.UserInfo;

public class HXLoginUtil {

    private static HXLoginUtil hxLoginUtil;

    private HXLoginUtil() {
    }

    /**
     * The instance is created lazily on the first call; it holds no state, so every call returns
     * the same helper.
     */
    public static HXLoginUtil getInstance() {
        if (hxLoginUtil == null) {
            hxLoginUtil = new HXLoginUtil();
        }
        return hxLoginUtil;
    }

    /**初始化登录*/
    public void hxLogin(final Context context, final String UserNmae, String Userpsw, final int CommunityID,final UserInfo userInfo,final LoadingDialog loadingDialog) {
        //校验网络
        if (!NetUtil.isNetworkConnected((Activity) context)) {
            // Each failed check shows a toast and returns before any login call, leaving the
            // loading dialog as it is.
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_isnot_available));
            return;
        }
        //校验非空
        if (TextUtils.isEmpty(UserNmae)) {
            ToastUtil.showToast(context,context.getResources().getString(R.string.User_name_cannot_be_empty));
            return;
        }
        if (TextUtils.isEmpty(Userpsw)) {
            ToastUtil.showToast(context,context.getResources().getString(R.string.Password_cannot_be_empty));
            return;
        }

        LogUtil.i("环信的账号--" + UserNmae);
        // The callback arrives later, so this method returns before login finishes.
        EMClient.getInstance().login(UserNmae, Userpsw, new EMCallBack() {
            @Override
            public void onSuccess() {

                // Loads the groups and conversations so chat screens can list them right after
                // login.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                if (CommunityID == 1){
                    ChooseActivityV2.startIntent(context,userInfo);
                }else {
                    MainActivity.startIntent(context,3);

                }
                // The dialog is dismissed only after the next activity has been started, and
                // before the current one finishes.
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                ((Activity)context).finish();


            }

            // A failed chat login still continues into the app after a toast, using the same
            // routing as success; this work runs through runOnUiThread.
            @Override
            public void onError(int code, String message) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(context, "环信登录失败", Toast.LENGTH_SHORT).show();

                        if (CommunityID == 1){
                            ChooseActivityV2.startIntent(context,userInfo);
                        }else {
                            MainActivity.startIntent(context,3);

                        }
                        ((Activity)context).finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }


    /**环信登出*/
    public void hxLogout(final Context context) {
        // Passing true asks the SDK to also unbind the device push token.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                ((Activity)context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The context must be a SettingActivityV2, because it is cast to that type
                        // in order to finish it.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        ToastUtil.showToast(context, "退出成功");
                        ((SettingActivityV2)context).finish();
                    }
                });
            }

            // On error nothing happens, so the user stays on the current screen with no message.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }
}
