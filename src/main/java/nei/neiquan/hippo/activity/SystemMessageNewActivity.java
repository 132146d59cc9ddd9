package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PushFirstBean;
import nei.neiquan.hippo.bean.PushFirstInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.fragment.ConversationListFragment;
import nei.neiquan.hippo.utils.TimeUtil;

import okhttp3.Call;
import okhttp3.Response;

public class SystemMessageNewActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_notice)
    ImageView imgNotice;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.img_order)
    ImageView imgOrder;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.img_sale)
    ImageView imgSale;
    @BindView(R.id.ll_sale)
    LinearLayout llSale;
    @BindView(R.id.layoutid)
    LinearLayout layoutid;
    @BindView(R.id.notice_title)
    TextView noticeTitle;
    @BindView(R.id.notice_time)
    TextView noticeTime;
    @BindView(R.id.notice_unreadNum)
    TextView noticeUnreadNum;
    @BindView(R.id.order_title)
    TextView orderTitle;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_unreadNum)
    TextView orderUnreadNum;
    @BindView(R.id.sale_title)
    TextView saleTitle;
    @BindView(R.id.sale_time)
    TextView saleTime;
    @BindView(R.id.sale_unreadNum)
    TextView saleUnreadNum;
    private FragmentManager fm;
    private FragmentTransaction ft;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;


    @Override
    protected int getLayoutId() {
        return R.layout.me_act_chathistory_new;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).
                fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("我的消息");
        tvRight.setVisibility(View.GONE);
        sp = getSharedPreferences("PUSH_NUM", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    protected void loadData() {
        netPushFirst();

    }

    private void netPushFirst() {
        OkGo.get(NetUrlV2.PUSH_NEW_ALL).tag(mContext)
                .params("communityId", HemaApplication.userPreference.getInt("communityId"))
                .params("userName", HemaApplication.userPreference.get("username"))
                .params("first", "")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PushFirstBean pushFirstBean = new Gson().fromJson(s, PushFirstBean.class);
                        if (pushFirstBean.getErrCode() == 0) {
                            if (pushFirstBean.getData() != null) {
                                PushFirstInfo pushFirstInfo = pushFirstBean.getData();
                                //第一栏
                                if (pushFirstInfo.getText_ordinary() != null) {
                                    noticeTime.setVisibility(View.VISIBLE);
                                    noticeTitle.setVisibility(View.VISIBLE);
                                    noticeTitle.setText(pushFirstInfo.getText_ordinary().getContent());
                                    noticeTime.setText(TimeUtil.toMonDayNew(pushFirstInfo.getText_ordinary().getTime()));
                                } else {
                                    noticeTime.setVisibility(View.GONE);
                                    noticeTitle.setVisibility(View.GONE);
                                }
                                //第二栏
                                if (pushFirstInfo.getOrder_ordinary() != null) {
                                    orderTime.setVisibility(View.VISIBLE);
                                    orderTitle.setVisibility(View.VISIBLE);
                                    orderTitle.setText(pushFirstInfo.getOrder_ordinary().getContent());
                                    orderTime.setText(TimeUtil.toMonDayNew(pushFirstInfo.getOrder_ordinary().getTime()));
                                } else {
                                    orderTime.setVisibility(View.GONE);
                                    orderTitle.setVisibility(View.GONE);
                                }
                                //第三栏
                                if (pushFirstInfo.getOrder_secKill() != null) {
                                    saleTime.setVisibility(View.VISIBLE);
                                    saleTitle.setVisibility(View.VISIBLE);
                                    saleTitle.setText(pushFirstInfo.getOrder_secKill().getContent());
                                    saleTime.setText(TimeUtil.toMonDayNew(pushFirstInfo.getOrder_secKill().getTime()));
                                } else {
                                    saleTime.setVisibility(View.GONE);
                                    saleTitle.setVisibility(View.GONE);
                                }
                            }
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        noticeTime.setVisibility(View.GONE);
                        noticeTitle.setVisibility(View.GONE);
                        orderTime.setVisibility(View.GONE);
                        orderTitle.setVisibility(View.GONE);
                        saleTime.setVisibility(View.GONE);
                        saleTitle.setVisibility(View.GONE);
                    }
                });
    }

    private int saleNum;
    private int orderNum;
    private int textNum;

    @Override
    protected void onResume() {
        super.onResume();
        settingContent();
        orderNum = sp.getInt("PUSH_ORDER_NUM", 0);
        textNum = sp.getInt("PUSH_TEXT_NUM", 0);
        saleNum = sp.getInt("PUSH_SALE_NUM", 0);
        if (orderNum == 0) {
            orderUnreadNum.setVisibility(View.GONE);
        } else {
            orderUnreadNum.setVisibility(View.VISIBLE);
            orderUnreadNum.setText(orderNum + "");
        }
        if (textNum == 0) {
            noticeUnreadNum.setVisibility(View.GONE);
        } else {
            noticeUnreadNum.setVisibility(View.VISIBLE);
            noticeUnreadNum.setText(textNum + "");
        }
        if (saleNum == 0) {
            saleUnreadNum.setVisibility(View.GONE);
        } else {
            saleUnreadNum.setVisibility(View.VISIBLE);
            saleUnreadNum.setText(saleNum + "");
        }
    }

    private void settingContent() {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.layoutid, new ConversationListFragment());
        ft.commit();
    }

    @OnClick({R.id.tv_back, R.id.ll_notice, R.id.ll_order, R.id.ll_sale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_notice:
                if (textNum != 0) {
                    editor.putInt("PUSH_TEXT_NUM", 0).commit();
                }
                PushTextActivity.startIntent(mContext, "query", "msgText");
                break;
            case R.id.ll_order:
                if (orderNum != 0) {
                    editor.putInt("PUSH_ORDER_NUM", 0).commit();
                }
                PushOrderActivity.startIntent(mContext);
                break;
            case R.id.ll_sale:
                if (saleNum != 0) {
                    editor.putInt("PUSH_SALE_NUM", 0).commit();
                }
                PushTextActivity.startIntent(mContext, "query", "msgSecKill");
                break;
        }
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, SystemMessageNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
