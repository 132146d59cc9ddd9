/*
 * Shows the confirmation after an order is submitted: it titles the screen "提交成功" (submitted
 * successfully), hides the right-hand title text, and offers three actions. Back just closes the
 * screen. The left action posts an EventToolsOrderSucc(true) on the default EventBus before
 * closing. The right action opens MainActivity with 3 before closing.
 */
package nei.neiquan.hippo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.eventbus.EventToolsOrderSucc;

import org.greenrobot.eventbus.EventBus;

public class ToolOrderSuccessActivity extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_tool_left)
    TextView tvToolLeft;
    @BindView(R.id.tv_tool_right)
    TextView tvToolRight;

    /**
     * Runs the base setup first, then sets a white status bar with dark icons.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_tool_success;
    }

    @Override
    protected void findView() {
        tvTitle.setText("提交成功");
        tvRight.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }


    @OnClick({R.id.tv_back, R.id.tv_tool_left, R.id.tv_tool_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_tool_left:
                // Posted before finish() so subscribers receive the event while this screen is
                // still closing.
                EventBus.getDefault().post(new EventToolsOrderSucc(true));
                finish();
                break;
            case R.id.tv_tool_right:
                // Opens the main screen with argument 3; finish() then removes this screen from
                // the back stack.
                MainActivity.startIntent(mContext, 3);
                finish();
                break;
        }
    }
}
