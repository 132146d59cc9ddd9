/*
 * Shows the user's group-buy orders as five tabs in one pager. startIntent passes the tab index,
 * and findView reads it, builds the five titles and five MyTuanGouFragV2 pages, connects them
 * through OrderPagerAdapter and opens the requested tab. All setup happens in findView, so
 * loadData stays empty.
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
import nei.neiquan.hippo.fragment.MyTuanGouFragV2;

public class MyTuanGouActV2 extends BaseActivityV2 {
    /**
     * Intent extra key shared by startIntent and findView. Both must use it for the caller's tab
     * choice to arrive.
     */
    private static final String TUANGOU_ORDER_TYPE = "tuangou_order_type";
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private int tgOrderType;// 0/1/2/3/4  待付款／待成团／待收货／已完成／团购失败

    private List<Fragment> mFragmentList;
    private List<String> titles;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true).init();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_mine_help_v2;
    }

    @Override
    protected void findView() {
        // A missing extra falls back to 0, the first tab. The value is used directly as the pager
        // position.
        tgOrderType = getIntent().getIntExtra(TUANGOU_ORDER_TYPE, 0);// 0/1/2/3/4  待付款／待成团／待收货／已完成／团购失败

        tvTitle.setText("我的团购");
        tvRight.setVisibility(View.GONE);

        titles = new ArrayList<>();
        titles.add("待付款");
        titles.add("待成团");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("团购失败");

        mFragmentList = new ArrayList<>();
        // The fragments are added in the same order as titles, so position n of the pager shows
        // the nth title. The fourth page is separated from the third only by its second argument:
        // it passes (2, 2) where the third passes (2, 0).
        MyTuanGouFragV2 myTuanGouOne = MyTuanGouFragV2.newInstance(0, 0);// 待付款
        mFragmentList.add(myTuanGouOne);
        MyTuanGouFragV2 myTuanGouTwo = MyTuanGouFragV2.newInstance(1, 0);// 待成团
        mFragmentList.add(myTuanGouTwo);
        MyTuanGouFragV2 myTuanGouThree = MyTuanGouFragV2.newInstance(2, 0);// 待收货
        mFragmentList.add(myTuanGouThree);
        MyTuanGouFragV2 myTuanGouFour = MyTuanGouFragV2.newInstance(2, 2);
        mFragmentList.add(myTuanGouFour);
        MyTuanGouFragV2 myTuanGouFvie = MyTuanGouFragV2.newInstance(3, 0);
        mFragmentList.add(myTuanGouFvie);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tgOrderType);
        // The limit equals the fragment count (5), so every page stays alive once created and tab
        // switches do not rebuild them.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // MODE_FIXED spreads all five tabs across the width instead of letting the tab strip
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Entry point for other screens: tgOrderType picks the starting tab, for example 2 opens the
     * third tab.
     */
    public static void startIntent(Context context, int tgOrderType) {
        Intent intent = new Intent(context, MyTuanGouActV2.class);
        intent.putExtra(TUANGOU_ORDER_TYPE, tgOrderType);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }
}
