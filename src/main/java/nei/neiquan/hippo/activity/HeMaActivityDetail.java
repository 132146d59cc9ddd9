/*
 * Shows one activity's detail web page with a comment and sign-up bar beneath it. startIntent
 * copies the id, type, cost and state out of an activity object, and findView reads them back and
 * sets up the bottom bar. It then calls the parent's findView, which loads the address that
 * pageUrl builds from the id. The two bottom buttons open the comment screen and the sign-up form,
 * both with the same id, and the form also gets the type and cost.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.HeMaActivityInfo;
import nei.neiquan.hippo.constant.NetUrlV2;

/**
 * 活动详情: the h5 page NetUrlV2.ACTIVITY_DETAIL_URL of one community activity, with 评论 and
 * 我要报名 at the bottom. An ended activity (state 3) cannot be signed up for.
 */
public class HeMaActivityDetail extends DefaultHtmlActivity {
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_left)
    TextView tvBottomLeft;
    @BindView(R.id.tv_bottom_right)
    TextView tvBottomRight;

    private static final String INTENT_TO_ACTIVITY_ID = "intent_to_activity_id";
    private static final String INTENT_TO_ACTIVITY_TYPE = "intent_to_activity_type";
    private static final String INTENT_TO_ACTIVITY_COST = "intent_to_activity_cost";
    private static final String INTENT_TO_ACTIVITY_STATE = "intent_to_activity_state";
    private int activityId;
    /**
     * 0 免费, 1 收费; passed on to the sign-up form with the cost.
     */
    private int activityType;
    private String activityCost;

    @Override
    protected void findView() {
        // -1 is used when no id was passed, and it then goes unchanged into the page address and
        // both bottom buttons.
        activityId = getIntent().getIntExtra(INTENT_TO_ACTIVITY_ID, -1);
        activityType = getIntent().getIntExtra(INTENT_TO_ACTIVITY_TYPE, 0);
        activityCost = getIntent().getStringExtra(INTENT_TO_ACTIVITY_COST);
        llBottom.setVisibility(View.VISIBLE);
        tvBottomLeft.setText("评论");
        // State 3 disables the right button and greys it, leaving only the comment button active.
        // A missing state reads as 0 and shows 我要报名.
        if (getIntent().getIntExtra(INTENT_TO_ACTIVITY_STATE, 0) == 3) {
            tvBottomRight.setText("已结束");
            tvBottomRight.setEnabled(false);
            tvBottomRight.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else {
            tvBottomRight.setText("我要报名");
        }
        // Called last because pageUrl reads activityId. If it ran before the id was read, the
        // address would carry the field's default 0.
        super.findView();
    }

    @Override
    protected String pageTitle() {
        return "活动详情";
    }

    @Override
    protected String pageUrl() {
        // The id and saved username are appended directly. For example, id 15 gives
        // ACTIVITY_DETAIL_URL followed by "15&userName=" and the username.
        return NetUrlV2.ACTIVITY_DETAIL_URL + activityId + "&userName=" + HemaApplication.userPreference.get("username");
    }

    @OnClick({R.id.tv_bottom_left, R.id.tv_bottom_right})
    public void onBottomClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom_left:
                PublishActivityCommentActivity.startIntent(mContext, activityId);
                break;
            case R.id.tv_bottom_right:
                HeMaApplyActivity.startIntent(mContext, activityId, activityType, activityCost);
                break;
        }
    }

    /**
     * Only the fields this screen needs are passed, so HeMaActivityInfo need not be Serializable.
     */
    public static void startIntent(Context context, HeMaActivityInfo heMaActivityInfo) {
        Intent intent = new Intent(context, HeMaActivityDetail.class);
        intent.putExtra(INTENT_TO_ACTIVITY_ID, heMaActivityInfo.getId());
        intent.putExtra(INTENT_TO_ACTIVITY_TYPE, heMaActivityInfo.getType());
        // The cost travels as text, so a cost of 20 arrives as "20", and the sign-up form receives
        // that text unchanged.
        intent.putExtra(INTENT_TO_ACTIVITY_COST, String.valueOf(heMaActivityInfo.getCost()));
        intent.putExtra(INTENT_TO_ACTIVITY_STATE, heMaActivityInfo.getActivityState());
        context.startActivity(intent);
    }
}
