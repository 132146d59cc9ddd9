/*
 * Shows a read-only list of order goods handed over through the launching Intent. startIntent puts
 * the goods list and a comment flag into extras. findView sets the title, hides the right-hand
 * action, and gives the RecyclerView a vertical layout with dividers. loadData reads both extras
 * back and passes them to GoodsAdapterV2, which renders the rows in that RecyclerView.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.GoodsAdapterV2;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.customview.DividerItemDecoration;

public class GoodsActivityV2 extends BaseActivityV2 {
    /**
     * These extra keys are shared by startIntent and loadData. Both sides must use the same names,
     * or loadData gets a null list and a flag of 0.
     */
    private static String INTENT_TO_ORDERPAY_INFO = "intent_to_orderpay_info";
    private static String INTENT_TO_CAN_COMMENT = "intent_to_can_comment";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.me_act_goods_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).
                statusBarColor(R.color.white).
                statusBarDarkFont(true, 0.2f).
                fitsSystemWindows(true).
                init();
    }

    @Override
    protected void findView() {

        tvTitle.setText("商品清单");
        tvRight.setVisibility(View.GONE);
        // The layout manager is kept in a field so its orientation can be passed on to the divider
        // decoration.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, layoutManager.getOrientation(),
                R.color.top_tab_divider));
    }

    @Override
    protected void loadData() {

        // The cast expects the extra to be an ArrayList, which holds when the caller passed an
        // ArrayList to startIntent. A missing extra reaches the adapter as null.
        List<OrderGoodsInfo> goodsInfos = (ArrayList<OrderGoodsInfo>) getIntent().getSerializableExtra(INTENT_TO_ORDERPAY_INFO);
        // When the flag was never put, it defaults to 0 and the adapter gets 0.
        int canComment = getIntent().getIntExtra(INTENT_TO_CAN_COMMENT, 0);
        GoodsAdapterV2 adapter = new GoodsAdapterV2(mContext, goodsInfos, canComment);
        recyclerView.setAdapter(adapter);

    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }

    public static void startIntent(Context context, List<OrderGoodsInfo> goodsInfos, int canComment) {
        Intent intent = new Intent(context, GoodsActivityV2.class);
        // This cast throws ClassCastException at launch if the caller's list type does not
        // implement Serializable. Because loadData casts back to ArrayList, an ArrayList is the
        // list type that works on both sides.
        intent.putExtra(INTENT_TO_ORDERPAY_INFO, (Serializable) goodsInfos);
        intent.putExtra(INTENT_TO_CAN_COMMENT, canComment);
        context.startActivity(intent);
    }
}
