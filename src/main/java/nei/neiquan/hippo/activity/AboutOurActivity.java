/*
 * Shows a static about screen. findView sets the title and hides the right-hand header item, and
 * setStatusBar gives it a white status bar with dark icons. onClick routes the back button and the
 * function row. Other screens open it through startIntent, which needs only a Context and passes
 * no extras.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;

public class AboutOurActivity extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.copyRight)
    TextView copyRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_callOur)
    LinearLayout llCallOur;

    @Override
    protected int getLayoutId() {
        return R.layout.act_aboutour;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // The 0.2f is the status bar alpha ImmersionBar uses when the device cannot switch the
        // status icons to a dark colour.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("关于我们");
        tvRight.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }

    /**
     * All three ids are bound here, but only tv_back and ll_function lead anywhere in the switch
     * below.
     */
    @OnClick({R.id.tv_back, R.id.ll_function, R.id.ll_callOur})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_function:
                OurFunctionActivity.startIntent(mContext);
                break;
            case R.id.ll_callOur:
                break;
            default:
                break;
        }
    }

    /**
     * No flags are added, so this relies on the caller's Context being able to start an activity;
     * a non-activity Context would need FLAG_ACTIVITY_NEW_TASK on the intent.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, AboutOurActivity.class);
        context.startActivity(intent);
    }
}
