/*
 * Hosts a web page of partner rankings and drives it from native pickers, reloading it when a
 * local broadcast arrives. findView registers for EventBus, wires the buttons and builds the year,
 * month and quarter lists; loadData then loads the page with the user's name and city. Choices in
 * the filter dialog and its pickers are packed by getJsonObject into a type/value JSON string and
 * passed to the page's queryBillboard function. EventBus messages show or hide the filter icon.
 * onDestroy tears the WebView down and undoes both registrations made in findView.
 */
package nei.neiquan.hippo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.eventbus.EventChangePartner;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.dialog.SelectSortPartnerDialog;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CommunityPartnerActivity extends BaseActivityV2 {

    @BindView(R.id.webView)
    WebView webView;
    /**
     * Listens on the "refresh_get_cash" local broadcast and reloads the page; it is kept so
     * onDestroy can unregister the same instance.
     */
    private RefreshReceiver refreshReceiver;
    @BindView(R.id.btn_error)
    Button errButton;
    @BindView(R.id.error_layout)
    RelativeLayout errLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_back)
    TextView back;
    @BindView(R.id.img_right)
    ImageView right;
    @BindView(R.id.tv_title)
    TextView title;
    /**
     * Each picker is built on first use and reused afterwards. Its select listener is set again on
     * every open, which replaces the previous one.
     */
    private SelectSortPartnerDialog sortPartnerDialog;
    private TimePickerView timeDayPickView;
    private OptionsPickerView timeMonthPickerView;
    private OptionsPickerView timeYearPickerView;

    /**
     * yearList, monthList and quarterList are parallel: the inner list at index i holds the
     * second-column options for yearList[i]. Any year added here needs a matching inner list in
     * both of the others.
     */
    private ArrayList<String> yearList = new ArrayList<>();
    private ArrayList<ArrayList<String>> monthList = new ArrayList<>();
    private ArrayList<ArrayList<String>> quarterList = new ArrayList<>();
    private OptionsPickerView quarterPickerView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_partner_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        // Registered here and unregistered in onDestroy, so the pair must stay balanced.
        EventBus.getDefault().register(this);
        initView();
        setListener();
        yearList.add("2017");
        yearList.add("2018");
        ArrayList<String> list = new ArrayList<>();
        list.add("第一季度");
        list.add("第二季度");
        list.add("第三季度");
        list.add("第四季度");
        quarterList.add(list);
        ArrayList<String> list2 = new ArrayList<>();
        list2.add("第一季度");
        list2.add("第二季度");
        list2.add("第三季度");
        list2.add("第四季度");
        quarterList.add(list2);
        // Builds one list of twelve zero-padded months ("01".."12") per year. Index k therefore
        // holds month k+1, matching the 0-based Calendar.MONTH used in chooseMonth.
        for (int i = 0; i < yearList.size(); i++) {
            ArrayList<String> list1 = new ArrayList<>();
            for (int j = 1; j < 13; j++) {
                if (j < 10) {
                    list1.add("0" + j);
                } else {
                    list1.add(j + "");
                }

            }
            monthList.add(list1);
        }
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new RefreshReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("refresh_get_cash");
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Type 3 shows the filter icon and any other type hides it. The work is posted with
     * runOnUiThread because the event can arrive on the poster's thread. The null check covers
     * events that arrive after the view is gone.
     */
    @Subscribe
    public void onChangePartner(EventChangePartner eventChangePartner) {
        if (eventChangePartner.getType() == 3) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (right != null) {
                        right.setBackgroundResource(R.mipmap.icon_filter);
                        right.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (right != null)
                        right.setVisibility(View.GONE);
                }
            });

        }
    }

    private void setListener() {
        // Back steps through the page's own history first and closes the screen only when there is
        // nothing left to go back to.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPartnerDialog = SelectSortPartnerDialog.getInstance(mContext);
                sortPartnerDialog.show();
                sortPartnerDialog.setOnSelectPayListener(new SelectSortPartnerDialog.SelectSortTypeListener() {
                    @Override
                    public void selectPayWay(int type) {
                        // Each choice sends a type code to the page: 0 means all with the value
                        // "all", and 1 to 4 are day, month, quarter and year. Codes 1 to 4 open a
                        // picker first and send nothing until a value is picked.
                        switch (type) {
                            case 0:
                                String finalStr = getJsonObject("0", "all");
                                webView.loadUrl("javascript:queryBillboard('" + finalStr + "')");

                                break;
                            case 1: //按天
                                chooseDay();

                                break;
                            case 2://按月
                                chooseMonth();
                                break;
                            case 3://按季度
                                chooseQuarter();
                                break;
                            case 4://按年
                                chooseYear();
                                break;
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        title.setText("合伙人");
        right.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        requestData();
    }

    private void requestData() {

        // The page URL carries the stored username and city as query parameters. Both are
        // concatenated as they are, with no encoding.
        String defaultUrl = NetUrlV2.COMMUNITY_PARTNER + "?username=" + HemaApplication.userPreference.get("username") + "&city=" + HemaApplication.userPreference.get("city");
        webView.loadUrl(defaultUrl);
        WebViewContance.settingWebView(webView, CommunityPartnerActivity.this, right, right, defaultUrl, 1, webView, errLayout, errButton);
        // The chrome client is set after settingWebView, so it replaces any chrome client
        // installed earlier on this WebView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // At 100 the bar is hidden. It is shown again while a later page load is in
                    // progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            // Shows page alerts as a native dialog. The dialog cannot be cancelled, so the only
            // way out is the button that calls result.confirm(), and the page's script stays
            // blocked until then. Returning true tells the WebView the alert was handled here.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .show();

                return true;
            }
        });


    }

    private void chooseDay() {
        if (timeDayPickView == null)
            timeDayPickView = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The picker allows only last year and the current year. The deprecated Date constructor
        // takes the year minus 1900 and a 0-based month, which are the same conventions Calendar
        // uses, so the picker opens on today.
        timeDayPickView.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR));
        Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH));
        timeDayPickView.setTime(date);
        timeDayPickView.setTitle("按天");
        timeDayPickView.setCyclic(false);
        timeDayPickView.setCancelable(true);
        timeDayPickView.show();
        timeDayPickView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                LogUtil.i("年、月、日截止日期:" + date + "-转换后的-" + TimeUtil.yearMonthDayByDate(date));
                // Sends type "1" with the picked date formatted by TimeUtil.yearMonthDayByDate.
                String finalStr = getJsonObject("1", TimeUtil.yearMonthDayByDate(date));
                LogUtil.i("--" + finalStr);
                webView.loadUrl("javascript:queryBillboard('" + finalStr + "')");
            }
        });

    }

    private void chooseMonth() {
        if (timeMonthPickerView == null)
            timeMonthPickerView = new OptionsPickerView<>(mContext);
        Calendar calendar = Calendar.getInstance();
        timeMonthPickerView.setPicker(yearList, monthList, true);
        // Preselects the first year and the current month. Because list index equals
        // Calendar.MONTH, in March MONTH is 2, which selects "03".
        timeMonthPickerView.setSelectOptions(0, calendar.get(Calendar.MONTH));
        timeMonthPickerView.setLabels("年", "月");
        timeMonthPickerView.setTitle("按月");
        timeMonthPickerView.setCyclic(false);
        timeMonthPickerView.setCancelable(true);
        timeMonthPickerView.show();
        timeMonthPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtil.i(yearList.get(options1) + "-" + monthList.get(options1).get(option2));
                // The value is year plus month. For example, options1 = 0 and option2 = 2 give
                // yearList[0] + "-03" with type "2".
                String finalStr = getJsonObject("2", yearList.get(options1) + "-" + monthList.get(options1).get(option2));
                LogUtil.i("--" + finalStr);
                webView.loadUrl("javascript:queryBillboard('" + finalStr + "')");

            }
        });
    }

    private void chooseQuarter() {
        if (quarterPickerView == null)
            quarterPickerView = new OptionsPickerView<>(mContext);

        quarterPickerView.setPicker(yearList, quarterList, true);
        quarterPickerView.setTitle("季度");
        quarterPickerView.setCyclic(false, false, false);
        quarterPickerView.show();
        quarterPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtil.i(yearList.get(options1) + "---" + quarterList.get(options1).get(option2));
                String selectMonth = "01";
                // Each quarter maps to its first month, so the second quarter gives "04" and the
                // page receives yearList[options1] + "-04" with type "3". "01" is the fallback if
                // a label matches none of the cases.
                switch (quarterList.get(options1).get(option2)) {
                    case "第一季度":
                        selectMonth = "01";
                        break;
                    case "第二季度":
                        selectMonth = "04";
                        break;
                    case "第三季度":
                        selectMonth = "07";
                        break;
                    case "第四季度":
                        selectMonth = "10";
                        break;
                }
                String finalStr = getJsonObject("3", yearList.get(options1) + "-" + selectMonth);
                LogUtil.i("--" + finalStr);
                webView.loadUrl("javascript:queryBillboard('" + finalStr + "')");
            }
        });
    }

    private void chooseYear() {
        if (timeYearPickerView == null)
            timeYearPickerView = new OptionsPickerView<>(mContext);
        timeYearPickerView.setPicker(yearList);
        timeYearPickerView.setTitle("按年");
        timeYearPickerView.setCyclic(false);
        timeYearPickerView.setCancelable(true);
        timeYearPickerView.show();
        timeYearPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtil.i(yearList.get(options1));
                // Sends type "4" with the bare year string as the value.
                String finalStr = getJsonObject("4", yearList.get(options1));

                webView.loadUrl("javascript:queryBillboard('" + finalStr + "')");
            }
        });
    }


    /**
     * Reloads whatever page is showing. The null check skips broadcasts that arrive after
     * onDestroy has cleared webView.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    /**
     * Builds the payload, for example {"type":"2","value":"…-03"}. Callers place this text inside
     * single quotes in a javascript: URL, so queryBillboard receives it as a string, not as an
     * object.
     */
    private String getJsonObject(String valueOne, String valueTwo) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", valueOne);
        params.put("value", valueTwo);
        JSONObject jsonObject = new JSONObject(params);
        final String finalStr = jsonObject.toString();
        return finalStr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the title-bar back: it consumes the key
        // while the page has history and otherwise lets the activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) //表示按返回键 时的操作
        {
            webView.goBack(); //后退

            return true; //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanks the page and clears history, then detaches the WebView from its parent before
            // destroying it. Destroying it while it is still attached is not allowed. Setting the
            // field to null afterwards makes the later null checks skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }
}
