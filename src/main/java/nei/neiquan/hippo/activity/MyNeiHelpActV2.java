/*
 * Shows the user's neighbour-help posts on two fixed tabs: MyHelpPublishFragV2 instances built
 * with (0, "start") for posts the user published and (1, "apply") for posts they joined. The
 * titles and fragments lists are filled in the same order and given to OrderPagerAdapter, and the
 * TabLayout is linked to that pager. Opening goes through startIntent with no extras, and the back
 * text closes the screen.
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
import nei.neiquan.hippo.fragment.MyHelpPublishFragV2;

public class MyNeiHelpActV2 extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> mFragmentList;
    private List<String> titles;

    @Override
    protected int getLayoutId() {
        return R.layout.me_mine_help_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2F).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {

        tvTitle.setText("我的邻里帮");
        tvRight.setVisibility(View.GONE);

        titles = new ArrayList<>();
        titles.add("我发布的");
        titles.add("我参与的");

        mFragmentList = new ArrayList<>();
        // The int and string given to newInstance are the only difference between the two pages;
        // titles index 0 labels this fragment.
        MyHelpPublishFragV2 frag1 = MyHelpPublishFragV2.newInstance(0, "start");
        mFragmentList.add(frag1);
        MyHelpPublishFragV2 frag2 = MyHelpPublishFragV2.newInstance(1, "apply");
        mFragmentList.add(frag2);
        OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), mFragmentList, titles);

        viewPager.setAdapter(orderPagerAdapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count (2), so both fragments stay attached and switching tabs
        // does not rebuild the page left behind.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        // Builds the tabs again from the same adapter, so the tabs still show the two titles in
        // list order.
        tabLayout.setTabsFromPagerAdapter(orderPagerAdapter);
        // Fixed mode gives the two tabs equal width across the bar with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    protected void loadData() {

    }
    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }

    public static void startIntent(Context context){

        Intent intent = new Intent(context, MyNeiHelpActV2.class);
        context.startActivity(intent);

    }
}
