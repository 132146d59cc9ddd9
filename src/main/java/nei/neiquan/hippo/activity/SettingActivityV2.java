/*
 * Runs the settings screen, which shows the installed version and offers an update check, cache
 * clearing, about and feedback screens, and logout. loadData runs a silent version query whose
 * result only toggles the checkVersion marker and caches versionInfo. Tapping the version row
 * opens the update dialog from that cached info, or reruns the query with loading and toasts when
 * no marker is shown. The update dialog opens the download address in a browser. Logout finishes
 * the main activity, clears saved user preferences and signs out through HXLoginUtil.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AppVersionBean;
import nei.neiquan.hippo.bean.AppVersionInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.HXLoginUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;

import okhttp3.Call;
import okhttp3.Response;

public class SettingActivityV2 extends BaseActivityV2{

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.pos_version)
    TextView posVersion;
    @BindView(R.id.check_version)
    TextView checkVersion;
    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.clear_cache)
    LinearLayout clearCache;
    @BindView(R.id.about_our)
    LinearLayout aboutOur;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.setting_logout)
    TextView settingLogout;
    /**
     * Last data returned by netGetVersion; a row tap passes it to showUpdateDialog whenever
     * checkVersion is visible, and only a successful reply makes that marker visible.
     */
    private AppVersionInfo versionInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.me_act_setting_v2;
    }

    @Override
    protected void findView() {
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("设置");

        posVersion.setText(PixelUtil.getVersionName(this).toString());
    }

    @Override
    protected void loadData() {
        netGetVersion(false);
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

    /**
     * Sends the installed version name and code with the stored username and community id as query
     * parameters. isShowUpdateDialog separates a user-triggered check (dialog or toast, plus
     * loading to dismiss) from the silent check in loadData.
     */
    private void netGetVersion(final boolean isShowUpdateDialog) {
        String username = HemaApplication.userPreference.get("username");
        int communityId = HemaApplication.userPreference.getInt("communityId");
        final String versionName = PixelUtil.getVersionName(mContext);
        String versionCode = String.valueOf(PixelUtil.getVersionCode(mContext));

        OkGo.<String>get(NetUrlV2.QUERY_VERSION +"?version="+versionName+"&version_code="+versionCode+"&username="+username+"&community_id="+communityId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AppVersionBean appVersionBean = new Gson().fromJson(s,AppVersionBean.class);
                        if(appVersionBean.getErrCode()==0){
                            versionInfo = appVersionBean.getData();
                            if(versionInfo!=null) {
                                // Only inequality is tested, not which version is newer. Example:
                                // installed "1.2.0" and server "1.2.1 " trimmed to "1.2.1" take
                                // the update branch; with forceUpdate 2 on a silent check only the
                                // marker is shown, and a later tap opens the dialog without
                                // another request.
                                if(!versionName.equals(versionInfo.getLatestVersion().trim())){//两个不相等 要更新
                                    // forceUpdate values 1 and 2 are handled identically here.
                                    if (versionInfo.getForceUpdate() == 1) {
                                        if (isShowUpdateDialog) {
                                            checkVersion.setVisibility(View.VISIBLE);
                                            showUpdateDialog(versionInfo);
                                        } else {
                                            checkVersion.setVisibility(View.VISIBLE);
                                        }
                                    } else if (versionInfo.getForceUpdate() == 2) {
                                        if (isShowUpdateDialog) {
                                            checkVersion.setVisibility(View.VISIBLE);
                                            showUpdateDialog(versionInfo);
                                        } else {
                                            checkVersion.setVisibility(View.VISIBLE);
                                        }
                                    } else if (versionInfo.getForceUpdate() == 0) {//无需更新
                                        if (isShowUpdateDialog) {
                                            if (checkVersion != null) {
                                                ToastUtil.showToast("已经是最新版本了");
                                                checkVersion.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (checkVersion != null) {
                                                checkVersion.setVisibility(View.GONE);
                                            }

                                        }
                                    }
                                }else {
                                    if (isShowUpdateDialog) {
                                        ToastUtil.showToast("已经是最新版本了");
                                    }
                                    checkVersion.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast("网络不给力，请检查网络");
                    }
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Loading is shown only before a user-triggered check, so it is dismissed
                        // only in that case.
                        if (isShowUpdateDialog) {
                            dismissLoading();
                        }
                    }
                });

    }

    @OnClick({R.id.tv_back,R.id.ll_version,R.id.clear_cache,R.id.about_our,R.id.ll_feedback,R.id.setting_logout})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.ll_version:
                // A visible marker means versionInfo already holds an update, so the dialog opens
                // with no network call.
                if(checkVersion.getVisibility()==View.VISIBLE){
                    showUpdateDialog(versionInfo);
                }else {
                    showLoading();
                    netGetVersion(true);
                }
                break;
            case R.id.clear_cache:
                toClearCache();
                break;
            case R.id.about_our:
                AboutOurActivity.startIntent(mContext);
                break;
            case R.id.ll_feedback:
                FeedbackActivity.startIntent(mContext);
                break;
            case R.id.setting_logout:
                // MainActivity.mainActivity is a static reference that may be null; it is finished
                // before preferences are cleared and the chat logout runs.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.finish();
                }
                HemaApplication.userPreference.clear();
                HXLoginUtil.getInstance().hxLogout(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation; confirming sets the cache size label to 0KB between showing and
     * dismissing the loading dialog, and cancelling just closes the dialog.
     */
    private void toClearCache() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        builder.setTitle("清除缓存");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mLoadingDialog.show();
                cacheSize.setText("0KB");
                mLoadingDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts this screen from any Context through an explicit Intent.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context,SettingActivityV2.class);
        context.startActivity(intent);
    }

    /**
     * 显示更新的对话框
     */
    private void showUpdateDialog(final AppVersionInfo versionInfo) {

        final AlertDialog.Builder updateBuilder = new AlertDialog.Builder(mContext);
        updateBuilder.setTitle("发现新版本");
        updateBuilder.setMessage(versionInfo.getDescription());
        updateBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the server's download URL fails ValidatorUtil.isURL, a fixed app-store
                // address is opened instead; either URI is handed to ACTION_VIEW.
                Uri uri = Uri.parse(ValidatorUtil.isURL(versionInfo.getDownloadUrl())?versionInfo.getDownloadUrl():"http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        updateBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so the back key and outside taps do nothing and the dialog closes only
        // through one of its two buttons.
        updateBuilder.setCancelable(false);
        updateBuilder.create().show();
    }

}
