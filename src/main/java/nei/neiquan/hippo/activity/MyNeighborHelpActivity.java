/*
 * Hub for the user's neighbour-help features. It shows the stored avatar and nickname under a
 * yellow title bar and opens one screen per entry: service orders, help orders, posts the user
 * published, and comments (MyCommentActivity). The activity is the single click listener for the
 * back text and all four entries: setListener registers it on each, and onClick switches on the
 * view id.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.utils.GlideUtil;

public class MyNeighborHelpActivity extends BaseActivityV2 implements View.OnClickListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.activity_my_neighbor_help_layout)
    LinearLayout activityMyNeighborHelpLayout;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.iv_service_order)
    ImageView ivServiceOrder;
    @BindView(R.id.iv_help_order)
    ImageView ivHelpOrder;
    @BindView(R.id.tv_publish_by_me)
    TextView tvPublishByMe;
    @BindView(R.id.tv_comment_by_me)
    TextView tvCommentByMe;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_neighbor_help_layout;
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.base_yellow).statusBarDarkFont(true, 0.2f).
                fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        // The title bar background uses base_yellow, the same colour setStatusBar gives the status
        // bar, so the two read as one band.
        title.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        tvTitle.setText("我的邻里帮");
        imgRight.setVisibility(View.GONE);
        // Avatar and nickname are read once here from userPreference, so changes made while the
        // screen is open show only after it is created again.
        GlideUtil.glideImg(this, HemaApplication.userPreference.get("avatarUrl"), head);
        name.setText(HemaApplication.userPreference.get("nickName"));
        setListener();
    }

    /**
     * Every id handled in onClick must also be registered here; a view that is not registered
     * never reaches its case.
     */
    private void setListener() {
        tvBack.setOnClickListener(this);
        ivServiceOrder.setOnClickListener(this);
        ivHelpOrder.setOnClickListener(this);
        tvPublishByMe.setOnClickListener(this);
        tvCommentByMe.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Each case starts one activity with no extras, except tv_back, which closes this screen;
     * other ids fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_service_order:
                startActivity(new Intent(mContext, ServiceOrderActivity.class));
                break;
            case R.id.iv_help_order:
                startActivity(new Intent(mContext, HelpOrderActivity.class));
                break;
            case R.id.tv_publish_by_me:
                startActivity(new Intent(mContext, MyPublishActivity.class));
                break;
            case R.id.tv_comment_by_me:
                startActivity(new Intent(mContext, MyCommentActivity.class));
                break;

            case R.id.tv_back:
                finish();
                break;
        }

    }
}
