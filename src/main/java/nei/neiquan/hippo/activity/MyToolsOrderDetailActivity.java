/*
 * Shows the detail of one tool order, which the caller passes as a serialized MyToolOrderInfo
 * under the "TOOLS_ORDER_DETAIL" extra. findView fills the header from the order and from stored
 * user preferences, sums the item counts, and gives the same order object to
 * MyToolOrderDetailAdapter for the item list. loadData does nothing, because all shown data comes
 * from the intent. The contact button opens a chat with a fixed support account when the chat SDK
 * reports an earlier login, and shows a toast otherwise.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.MyToolOrderDetailAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.MyToolOrderInfo;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;

public class MyToolsOrderDetailActivity extends BaseActivityV2 {

    /**
     * 结构规划：
     * 1、titlebar
     * 2、userInfo（名称、电话、地址）
     * 3、totalCount
     * 4、RecyclerView
     * 5、联系客服
     */
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.borrow_name)
    TextView borrowName;
    @BindView(R.id.borrow_phone)
    TextView borrowPhone;
    @BindView(R.id.borrow_address)
    TextView borrowAddress;
    @BindView(R.id.img_map)
    ImageView imgMap;
    @BindView(R.id.tools_order_id)
    TextView toolsOrderId;
    @BindView(R.id.tools_order_time)
    TextView toolsOrderTime;
    @BindView(R.id.tools_total_count)
    TextView toolsTotalCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.call_customer)
    TextView callCustomer;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private MyToolOrderInfo myToolOrderInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_tools_order_detail;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("订单详情");
        tvRight.setVisibility(View.GONE);
        imgMap.setVisibility(View.GONE);

        // The caller must put the order under this key. Every following line in findView reads
        // from it without a null check.
        myToolOrderInfo = (MyToolOrderInfo) getIntent().getSerializableExtra("TOOLS_ORDER_DETAIL");
        // The borrower name comes from the logged-in user's stored nickname, not from the order.
        // The phone field shows the order's username.
        borrowName.setText(HemaApplication.userPreference.get("nickName"));
        borrowPhone.setText(myToolOrderInfo.getUsername());
        borrowAddress.setText(myToolOrderInfo.getDeliveryAddr());
        toolsOrderId.setText("订单编号 " + myToolOrderInfo.getId());
        // The numeric timestamp is turned into a String by concatenating it with "" before
        // TimeUtil.toSecond formats it.
        toolsOrderTime.setText("下单时间 " + TimeUtil.toSecond(
                myToolOrderInfo.getOrderTimeStamp() + ""));

        // This counts units, not detail lines. Details with counts 2 and 3 give "共5件商品", and an
        // empty detail list gives 0.
        int totalCount = 0;
        for (int i = 0; i < myToolOrderInfo.getOrderDetails().size(); i++) {
            totalCount = totalCount + myToolOrderInfo.getOrderDetails().get(i).getCount();
        }
        toolsTotalCount.setText("共" + totalCount + "件商品");

        setRecyclerView();
    }

    /**
     * The adapter receives the whole order object rather than only its detail list, and uses
     * mContext from the base class.
     */
    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new MyToolOrderDetailAdapter(mContext, myToolOrderInfo));
    }

    @Override
    protected void loadData() {


    }

    /**
     * One handler serves both views and branches on the clicked view's id.
     */
    @OnClick({R.id.tv_back, R.id.call_customer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.call_customer:
                // The chat screen opens only when the chat SDK says a login happened before. The
                // extras name a fixed support user id, avatar and nickname for the other side of
                // the chat.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    startActivity(new Intent(MyToolsOrderDetailActivity.this,
                            ChatActivity.class)
                            .putExtra("userId", "support_admin")
                            .putExtra("toheadimg", "http://images.example/1490695164240-hyphuxeruqvenniszsrf" +
                                    ".png")
                            .putExtra("tonickname", "河马客服-小助手"));
                } else {
                    ToastUtil.showToast(MyToolsOrderDetailActivity.this, "该账号环信登录失败，请重新登录再试");
                }
                break;
        }
    }
}
