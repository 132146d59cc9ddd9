/*
 * Shows a complaint form for an activity and order passed in the Intent, plus two ways to reach
 * support. findView reads the ids, configures the counted text box and hides the support row when
 * no customer phone is stored. onClick sends taps to chat, the dialer, commit or finish. commit
 * checks the text, posts it as JSON and closes the screen when the server reports success.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PublishFriends;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ComplaintActivity extends BaseActivityV2 implements View.OnClickListener {
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.editText)
    EditTextCount editText;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.iv_service_order)
    ImageView ivServiceOrder;
    @BindView(R.id.iv_help_order)
    ImageView ivHelpOrder;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.activity_complaint_layout)
    LinearLayout activityComplaintLayout;
    private String evaluateContent;
    /**
     * Never reassigned in this class, so every complaint is sent with type "0".
     */
    private int type = 0;
    private int activityId;
    private int orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("投诉");
        imgRight.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Missing extras default to -1, and commit sends them as the string "-1".
        activityId = intent.getIntExtra("activityId", -1);
        orderId = intent.getIntExtra("orderId", -1);

        setListener();

        String feedBack = getResources().getString(R.string.feed_back);

        // Limits input to 100 characters and sets a minimum height of 200 for the box. The
        // "Percentage" type is passed through to EditTextCount.
        editText.setEtHint(feedBack)
                .setLength(100)
                .setEtMinHeight(200)
                .setType("Percentage")
                .show();
        String phone = HemaApplication.userPreference.get("PHONE_CUSTOMER");
        // Without a stored customer phone, both support buttons are hidden, so the dial action
        // below is only reachable when a number exists.
        if (TextUtils.isEmpty(phone)) {
            container.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        tvBack.setOnClickListener(this);
        commit.setOnClickListener(this);
        ivServiceOrder.setOnClickListener(this);
        ivHelpOrder.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_order:
                // Chat opens only if the EMClient chat client reports an earlier login; otherwise
                // a toast asks the user to log in again. The peer id comes from the stored
                // ONLINE_CUSTOMER preference.
                boolean b = EMClient.getInstance().isLoggedInBefore();
                if (b) {
                    startActivity(new Intent(ComplaintActivity.this, ChatActivity.class).putExtra("userId", HemaApplication.userPreference.get("ONLINE_CUSTOMER")).putExtra("toheadimg", "http://cdn.example/1490695164240-hyphuxeruqvenniszsrf.png").putExtra("tonickname", "在线客服-小助手"));
                } else {
                    ToastUtil.showToast(ComplaintActivity.this, "该账号环信登录失败，请重新登录再试");
                }
                break;
            case R.id.iv_help_order:
                LogUtil.i("" + HemaApplication.userPreference.get("PHONE_CUSTOMER"));
                // ACTION_DIAL only fills in the number in the dialer and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HemaApplication.userPreference.get("PHONE_CUSTOMER")));
                mContext.startActivity(intent);
                break;
            case R.id.commit:
                commit();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void commit() {
        // Input is trimmed, so text made only of whitespace counts as empty and is rejected before
        // any request is made.
        evaluateContent = editText.getText().toString().trim();
        if (TextUtils.isEmpty(evaluateContent)) {
            Toast.makeText(mContext, "请输入投诉内容", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            Map<String, String> params = new HashMap<String, String>();
            params.put("activityId", String.valueOf(activityId));
            params.put("orderId", String.valueOf(orderId));
            params.put("evaluateContent", evaluateContent);
            // picUrls is always sent empty because this screen collects no images.
            params.put("picUrls", "");
            params.put("type", String.valueOf(type));
            params.put("evaluateName", HemaApplication.userPreference.get("username"));

            JSONObject jsonObject = new JSONObject(params);
            // The request is tagged with the context so it can be looked up by tag. The loading
            // indicator shown above is dismissed in both the success and error callbacks.
            OkGo.post(NetUrlV2.ADD_COMMENT_COMPLAIN).tag(mContext).upJson(jsonObject).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    dismissLoading();

                    PublishFriends publishFriends = new Gson().fromJson(s, PublishFriends.class);
                    // An errCode of 0 means success: a toast is shown and the screen closes. Any
                    // other code shows the server's message and keeps the form open for another
                    // attempt.
                    if (publishFriends.getErrCode() == 0) {
                        ToastUtil.showToast(mContext, "投诉成功");
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, publishFriends.getMessage());
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Network or parse failures leave the form open and show the exception's
                    // message as a toast.
                    super.onError(call, response, e);
                    dismissLoading();
                    ToastUtil.showToast(mContext, e.getMessage());
                }
            });
        }
    }
}
