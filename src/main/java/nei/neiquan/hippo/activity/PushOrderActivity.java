/*
 * Shows the order notification messages for the logged-in user. loadData sends a GET request with
 * the username and parses the reply into a PushOrderBean. The reply decides which state layout is
 * shown. errCode 0 shows the list and fills it with a new PushAdapter when data is present.
 * errCode 7 shows the empty layout. Other codes only show a toast. A network error shows the error
 * layout, whose retry button runs the same request again.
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
import nei.neiquan.hippo.adapter.PushAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PushOrderBean;
import nei.neiquan.hippo.bean.PushOrderInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单消息
 */
public class PushOrderActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_push;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        // The title bar's right button is hidden because this screen has no action there.
        tvTitle.setText("订单消息");
        tvRight.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The empty layout's button is hidden because only the error layout's retry button is
        // handled in onClick.
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
    }

    @Override
    protected void loadData() {
        // The first fetch runs when the screen loads. Retries go through onClick.
        netPushMsg();
    }

    /**
     * 请求推送过来的订单消息
     */
    private void netPushMsg() {
        // Shown on every request, retries included, and dismissed in both callbacks.
        showLoading();
        OkGo.get(NetUrlV2.QUERY_PUSH_ORDER_MSG).tag(mContext)
                .params("userName", HemaApplication.userPreference.get("username"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoading();
                        PushOrderBean pushOrderBean = new Gson().fromJson(s, PushOrderBean.class);
                        // If parsing yields null, nothing changes and the previous layout stays on
                        // screen.
                        if (pushOrderBean != null) {
                            if (pushOrderBean.getErrCode() == 0) {
                                // The list layout is shown even when data is null. In that case
                                // the RecyclerView keeps whatever adapter it had, or none.
                                showDefaultLayout(recyclerView,emptyLayout,errorLayout);
                                if (pushOrderBean.getData() != null) {
                                    setRecyclerView(pushOrderBean.getData());
                                }
                            } else if (pushOrderBean.getErrCode() == 7) {
                                showEmptyLayout(recyclerView,emptyLayout,errorLayout);
                            } else {
                                ToastUtil.showToast(mContext, pushOrderBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                        // Shows the error layout, whose retry button sends the request again.
                        showErrorLayout(recyclerView,emptyLayout,errorLayout);
                    }
                });
    }

    /**
     * 初始化布局
     */
    private void setRecyclerView(List<PushOrderInfo> data) {
        // A new adapter is built on each successful load, replacing the previous one after a
        // retry.
        PushAdapter pushAdapter = new PushAdapter(mContext,data);
        recyclerView.setAdapter(pushAdapter);
    }

    @OnClick({R.id.tv_back, R.id.btn_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_error:
                // A retry repeats the whole request, including the loading indicator and the
                // choice of layout.
                netPushMsg();
                break;
        }
    }

    /**
     * Activity 启动
     */
    public static void startIntent(Context context) {
        // Starts the screen without asking for a result.
        Intent intent = new Intent(context, PushOrderActivity.class);
        context.startActivity(intent);
    }
}
