/*
 * Confirms a submitted withdrawal by showing a masked card number, the amount, and an expected
 * arrival time 48 hours from now. The card number and amount come from the intent extras that
 * GetCashActivity sets. Both the back and finish buttons send a local "refresh_get_cash" broadcast
 * before closing. The broadcast manager is obtained in initView, so initView must run before
 * either click is handled.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.utils.TimeUtil;

public class GetCashDetail extends BaseActivityV2 implements View.OnClickListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_get_cash)
    TextView tvGetCash;
    @BindView(R.id.tv_succeed_tiem)
    TextView tvSucceedTiem;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.activity_get_cash_detail_layout)
    LinearLayout activityGetCashDetailLayout;
    /**
     * Filled from the "cardNum" and "cash" extras in initData and displayed as given.
     */
    private String cardNumStr;
    private String cashStr;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_cash_detail_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        initData();
        initView();
        setListener();
    }

    private void setListener() {
        tvBack.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        cardNumStr = intent.getStringExtra("cardNum");
        cashStr = intent.getStringExtra("cash");
    }

    private void initView() {
        tvTitle.setText("提现详情");
        imgRight.setVisibility(View.GONE);
        // 24 * 2 * 60 * 60 * 1000 = 172,800,000 ms, which is 48 hours. The product stays within
        // int range before it is added to the long.
        long arrivalTime = System.currentTimeMillis() + 24 * 2 * 60 * 60 * 1000;
        tvSucceedTiem.setText(TimeUtil.toDay(arrivalTime));
        StringBuffer buffer = new StringBuffer();
        // The card number must be at least four characters long, or substring throws. For example,
        // "6222021234567890" is shown as "6222******7890".
        String start = cardNumStr.substring(0, 4);
        String end = cardNumStr.substring(cardNumStr.length() - 4, cardNumStr.length());
        buffer.append(start).append("******").append(end);
        tvCardName.setText(buffer);
        tvGetCash.setText(cashStr);
        // Obtained here rather than in a field initializer, so sendRefreshBroadcast depends on
        // initView having run.
        localBroadcastManager=LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Both exits notify listeners before finishing, so the refresh is sent whichever button is
        // used.
        switch (v.getId()) {
            case R.id.tv_finish:
                sendRefreshBroadcast();
                finish();
                break;
            case R.id.tv_back:
                sendRefreshBroadcast();
                finish();
                break;
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app that are registered for
     * the "refresh_get_cash" action get it.
     */
    public void sendRefreshBroadcast(){
        Intent intent = new Intent("refresh_get_cash");
        localBroadcastManager.sendBroadcast(intent);
    }
}
