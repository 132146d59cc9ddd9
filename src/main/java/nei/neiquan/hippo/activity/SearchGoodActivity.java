/*
 * Shows a goods search page in a WebView, driven by a keyword typed into a native search bar.
 * startIntent passes an optional starting keyword, and findView puts it into the text box. A text
 * watcher then flips the right-hand label between search and cancel as the box fills or empties.
 * loadData builds the page address from the stored community id, the encoded keyword and the user
 * name, and tapping the search label rebuilds it from the box contents. Back steps through the
 * page history before closing, and onDestroy dismantles the WebView.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.apache.commons.lang.StringUtils;

public class SearchGoodActivity extends BaseActivityV2 {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.et_searchName)
    EditText etSearchName;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    private String searchStr;
    /**
     * Extra key shared by startIntent and findView.
     */
    private static final String INTENT_SEARCH_STR = "intent_search_str";

    /**
     * searchStr may be null or empty, in which case the screen opens with an empty keyword.
     */
    public static void startIntent(Context context, String searchStr) {
        Intent intent = new Intent(context, SearchGoodActivity.class);
        intent.putExtra(INTENT_SEARCH_STR, searchStr);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_good;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        searchStr = getIntent().getStringExtra(INTENT_SEARCH_STR);
        if (!StringUtils.isEmpty(searchStr)) {
            //如果点进来的时候有搜索关键字，则默认显示搜索
            tvSearch.setText("搜索");
        }
        if (!StringUtils.isEmpty(searchStr)) {
            etSearchName.setText(searchStr);
            //将光标移动到字符串的尾部显示
            etSearchName.setSelection(etSearchName.getText().length());
        }
        // The watcher is attached after the initial setText, so prefilling the box does not fire
        // it; from then on every edit resets the label.
        etSearchName.addTextChangedListener(textChangedListener);
    }

    /**
     * Initialised together with the object, so it already exists when findView adds it.
     */
    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The label text is the state that onClick reads: an empty box shows cancel (取消), and
            // any text shows search (搜索).
            if (s.length() > 0) {
                tvSearch.setText("搜索");
            } else {
                tvSearch.setText("取消");
            }
        }
    };

    @Override
    protected void loadData() {
        // A null or empty searchStr becomes an empty searchName through defaultString, and
        // Uri.encode escapes the keyword, so red apple is sent as red%20apple.
        String url = NetUrlV2.SEARCH_GOODS_H5 + "?comunityId=" + HemaApplication.userPreference.getInt("communityId") +
                "&searchName=" + Uri.encode(StringUtils.defaultString(searchStr)) + "&userName=" + HemaApplication.userPreference.get("username");
        webView.loadUrl(url);
        WebViewContance.settingWebView(webView, this, imgError, imgError, url, 1, webView, errorLayout, btnError);
    }


    @OnClick({R.id.back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back walks the page's history first, so after two in-page navigations it takes
                // three presses to leave the screen.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_search:
                // Compares against the exact label the watcher sets; the keyboard is closed on
                // both paths before the screen closes or the page loads.
                if (tvSearch.getText().toString().trim().equals("取消")) {
                    KeyBoardUtil.closeKeybord(etSearchName, mContext);
                    finish();
                } else {
                    KeyBoardUtil.closeKeybord(etSearchName, mContext);
                    // A box holding only whitespace counts as empty after trim and shows a toast
                    // asking for a product name instead of loading.
                    if (StringUtils.isEmpty(etSearchName.getText().toString().trim())) {
                        ToastUtil.showToast(mContext, "请输入要搜索的商品名");
                    } else {
                        // Builds the same address as loadData but with the typed, trimmed text,
                        // and reloads the page in place rather than opening a new screen.
                        String url = NetUrlV2.SEARCH_GOODS_H5 + "?comunityId=" + HemaApplication.userPreference.getInt("communityId") +
                                "&searchName=" + Uri.encode(etSearchName.getText().toString().trim()) + "&userName=" + HemaApplication.userPreference.get("username");
                        webView.loadUrl(url);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading blank content stops the current page, and clearing history drops the back
            // entries; the view is then taken out of its parent, which must happen before destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Nulling the field lets the back check in onClick see that the view is gone.
            webView = null;
        }
        super.onDestroy();
    }
}
