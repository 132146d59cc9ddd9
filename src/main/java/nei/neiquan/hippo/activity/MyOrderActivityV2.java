/*
 * Shows the user's orders in three swipeable tabs, for unpaid, in-progress and completed orders,
 * each backed by an OrderPayFragment. findView reads the starting tab from the launching intent
 * and builds the tab titles, and loadData builds the fragments in the same order and connects the
 * ViewPager to the TabLayout. startIntent is the entry point that passes the starting tab.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderPagerAdapter;
import nei.neiquan.hippo.fragment.OrderPayFragment;

public class MyOrderActivityV2 extends BaseActivityV2 {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private List<Fragment> mFragmentList;
    private List<String> titles;
    private static final String ORDER_TYPE = "order_type";
    /**
     * Index of the tab to open first: 0 for unpaid, 1 for in progress, 2 for completed; it
     * defaults to 0 when the extra is missing.
     */
    private int orderType;

    @Override
    protected int getLayoutId() {
        return R.layout.me_act_myorder_v2;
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
        orderType = getIntent().getIntExtra(ORDER_TYPE, 0);
        tvTitle.setText("我的订单");
        tvRight.setVisibility(View.GONE);
        // The lists are created here and filled in loadData, so loadData depends on findView
        // having run first.
        mFragmentList = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("待付款");
        titles.add("进行中");
        titles.add("已完成");

    }

    @Override
    protected void loadData() {

        // The fragment keys "unpay", "payed" and "received" must stay in the same order as the
        // titles added in findView.
        OrderPayFragment unPayFragOne = OrderPayFragment.newInstance("unpay");
        mFragmentList.add(unPayFragOne);
        OrderPayFragment unPayFragTwo = OrderPayFragment.newInstance("payed");
        mFragmentList.add(unPayFragTwo);
        OrderPayFragment unPayFragThree = OrderPayFragment.newInstance("received");
        mFragmentList.add(unPayFragThree);

        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(adapter);
        // Opens the tab chosen by the caller; for example, startIntent(context, 2) opens the
        // completed orders.
        viewPager.setCurrentItem(orderType);
        // The limit equals the page count (3), so all tabs stay loaded while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        // 关联tablayout---viewpager
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * Launches this screen with the given starting tab index, which findView reads back under
     * ORDER_TYPE.
     */
    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, MyOrderActivityV2.class);
        intent.putExtra(ORDER_TYPE, type);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }
}
