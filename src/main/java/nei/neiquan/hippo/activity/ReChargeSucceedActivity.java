/*
 * A confirmation screen that loads no data and only sets its title bar. Leaving it through either
 * the back icon or the "over" button finishes it and then posts an EventCardList on the default
 * EventBus for any subscribers.
 */
package nei.neiquan.hippo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.eventbus.EventCardList;

import org.greenrobot.eventbus.EventBus;

public class ReChargeSucceedActivity extends BaseActivityV2 {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.over)
    TextView over;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_re_charge_succeed;
    }

    @Override
    protected void findView() {
        titleBack.setImageResource(R.mipmap.icon_back);
        titleTitle.setText("充值中心");
        titleRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @OnClick({R.id.title_back, R.id.over})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.over:
                finish();
                break;
        }
        // This line sits after the switch, so it runs for both buttons. finish does not return
        // from the method, so the event is still posted.
        EventBus.getDefault().post(new EventCardList());
    }
}
