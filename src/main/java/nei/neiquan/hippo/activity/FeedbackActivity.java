/*
 * Collects feedback text and posts it. findView sets the title and a watcher that keeps the
 * character counter current. The commit button sends the trimmed text with the saved username as a
 * JSON body, and the response decides whether the screen closes or stays open for another try. A
 * loading indicator covers the request from sending until success or failure.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 意见反馈: sends the user's suggestion to NetUrlV2.ADD_FEED_BACK.
 */
public class FeedbackActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.act_feedback;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("意见反馈");
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and shows the current length. For example, 12 characters
                // give "12/100", and the 100 is fixed text that this watcher does not check.
                tvCount.setText(s.length() + "/100");
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.tv_back, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Trimming makes whitespace-only input count as empty.
        String content = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, "请输入反馈内容");
            return;
        }
        // Both onSuccess and onError dismiss this indicator first, so every path through the
        // request ends it.
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // The username comes from the saved preferences, and the body goes out as JSON such as
        // {"username":"…","content":"…"}.
        params.put("username", HemaApplication.userPreference.get("username"));
        params.put("content", content);
        OkGo.post(NetUrlV2.ADD_FEED_BACK).tag(mContext).upJson(new JSONObject(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                dismissLoading();
                // Gson maps the whole body, but only its errCode decides what happens next.
                PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                // 0 closes the screen; any other code keeps the text for another try.
                if (personalSetInfo.getErrCode() == 0) {
                    ToastUtil.showToast(mContext, "感谢您的反馈");
                    finish();
                } else {
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissLoading();
                // A failed request keeps the screen and the typed text, so pressing commit again
                // resends it.
                ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
            }
        });
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
}
