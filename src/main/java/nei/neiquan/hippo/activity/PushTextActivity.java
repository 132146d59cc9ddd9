/*
 * Shows one kind of push message as a list, fetched from the server, with loading, empty and error
 * states. startIntent packs two strings into the intent. The first is used as the name of a query
 * parameter. The second is that parameter's value, and it also picks the title and is passed to
 * the list adapter. findView sets up the title, the list and the empty-state view. loadData starts
 * the request, and its result switches between the list, the empty layout, a toast or the error
 * layout, whose button retries the same request.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.PushTextAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PushTextBean;
import nei.neiquan.hippo.bean.PushTextInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通用的 两个消息的展示
 */
public class  PushTextActivity extends BaseActivityV2 {
    /**
     * Extra key for the query parameter's name sent to the server, filled from startIntent's
     * pushDetailLabel.
     */
    public static final String INTENT_TO_PUSH_ACT_KEY_ONE = "intent_to_push_act_key_one";
    /**
     * Extra key for a string that serves three roles: the query parameter's value, the title
     * selector and the label handed to the adapter.
     */
    public static final String INTENT_TO_PUSH_ACT_VALUE_ONE = "intent_to_push_act_value_one";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected int getLayoutId() {
        return R.layout.act_push;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)//状态栏背景色
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        // Only the exact value "msgText" gives the service-notice title. Any other value falls to
        // the promotion title, including a missing extra, because equals is called on the literal
        // and so a null extra is never dereferenced.
        if ("msgText".equals(getIntent().getStringExtra(INTENT_TO_PUSH_ACT_VALUE_ONE))){
            tvTitle.setText("服务通知");
        }else {
            tvTitle.setText("促销信息");
        }



        // The empty state here has no action, so its button is hidden and only the image and text
        // are shown.
        tvRight.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
    }

    @Override
    protected void loadData() {
        netPushTextMsg();
    }

    private void netPushTextMsg() {
        // The loading indicator is dismissed in both onSuccess and onError, so every finished
        // request clears it.
        showLoading();
        OkGo.get(NetUrlV2.QUERY_PUSH_MSG)
                .tag(mContext)
                .params(getIntent().getStringExtra(INTENT_TO_PUSH_ACT_KEY_ONE), getIntent().getStringExtra(INTENT_TO_PUSH_ACT_VALUE_ONE))
                .params("communityId", HemaApplication.userPreference.getInt("communityId"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        dismissLoading();
                        // Gson returns null for an empty body, which the null check below absorbs
                        // without changing any layout.
                        PushTextBean pushTextBean = new Gson().fromJson(s, PushTextBean.class);
                        if (pushTextBean != null) {
                            // Code 0 restores the list, but an adapter is set only when data is
                            // non-null. Code 7 means no records and shows the empty layout. Any
                            // other code only toasts the server message and leaves the current
                            // layouts as they are.
                            if (pushTextBean.getErrCode() == 0) {
                                showDefaultLayout(recyclerView, emptyLayout, errorLayout);
                                if (pushTextBean.getData() != null) {
                                    setRecyclerView(pushTextBean.getData());
                                }
                            } else if (pushTextBean.getErrCode() == 7) {
                                showEmptyLayout(recyclerView, emptyLayout, errorLayout);
                            } else {
                                ToastUtil.showToast(mContext, pushTextBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        // After a network failure the error layout replaces the list, and its
                        // btn_error calls netPushTextMsg again.
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                        showErrorLayout(recyclerView, emptyLayout, errorLayout);
                    }
                });
    }

    private void setRecyclerView(List<PushTextInfo> data) {
        // Each successful load builds a new adapter that replaces any earlier one.
        PushTextAdapter pushTextAdapter = new PushTextAdapter(mContext, data,getIntent().getStringExtra(INTENT_TO_PUSH_ACT_VALUE_ONE));
        recyclerView.setAdapter(pushTextAdapter);
    }

    @OnClick({R.id.tv_back, R.id.btn_error})
    public void onClick(View view) {
        // Retrying from the error button repeats the whole request, including showing the loading
        // indicator again.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_error:
                netPushTextMsg();
                break;
        }
    }

    /**
     * pushDetailLabel becomes the query parameter's name. msgDetailLabel becomes its value and the
     * message-type label read by findView and setRecyclerView.
     */
    public static void startIntent(Context context, String pushDetailLabel, String msgDetailLabel) {
        Intent intent = new Intent(context, PushTextActivity.class);
        intent.putExtra(INTENT_TO_PUSH_ACT_KEY_ONE, pushDetailLabel);
        intent.putExtra(INTENT_TO_PUSH_ACT_VALUE_ONE, msgDetailLabel);
        context.startActivity(intent);
    }
}
