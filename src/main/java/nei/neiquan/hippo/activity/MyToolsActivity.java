/*
 * Shows the user's tool records as two swipeable tabs, one for tools still on loan and one for
 * returned tools. Callers open it through startIntent and pass the index of the tab to show first.
 * findView reads that index and creates the title and fragment lists, then loadData fills the
 * fragment list, hands both lists to OrderPagerAdapter and selects the requested page. loadData
 * adds to lists that findView creates, so findView must run first.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderPagerAdapter;
import nei.neiquan.hippo.fragment.MyToolsFragment;

public class MyToolsActivity extends BaseActivityV2 {
    /**
     * Intent extra key written by startIntent and read in findView. If the two sides used
     * different keys, the requested tab would be lost and page 0 would always open.
     */
    private static final String TOOLS_ORDER_TYPE = "tools_order_type";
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
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    private List<Fragment> mFragmentList;
    private int toolsOrderType;// 0/1：借用中、已归还
    private List<String> titles;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_tools;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        // A missing extra falls back to 0, the first tab. The value is later used directly as the
        // pager page index.
        toolsOrderType = getIntent().getIntExtra(TOOLS_ORDER_TYPE,0);
        tvTitle.setText("工具记录");
        tvRight.setVisibility(View.GONE);

        mFragmentList = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("借用中");
        titles.add("已归还");
    }

    @Override
    protected void loadData() {
        // The first fragment gets argument "1" and the second gets "3". They are added in the same
        // order as titles, so each list sits under its matching tab heading.
        MyToolsFragment usedToolsFragment = MyToolsFragment.newInstance("1");
        mFragmentList.add(usedToolsFragment);
        MyToolsFragment completeToolsFragment = MyToolsFragment.newInstance("3");
        mFragmentList.add(completeToolsFragment);

        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(),
                mFragmentList, titles);
        viewPager.setAdapter(adapter);
        // Opens the page chosen by the caller; for example, toolsOrderType 1 lands on the second
        // tab.
        viewPager.setCurrentItem(toolsOrderType);
        // The limit equals the fragment count (2), so both pages stay alive and switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }

    /**
     * Entry point for other screens: oderType 0 opens the first tab and 1 opens the second.
     */
    public static void startIntent(Context context, int oderType) {
        Intent intent = new Intent(context, MyToolsActivity.class);
        intent.putExtra(TOOLS_ORDER_TYPE, oderType);
        context.startActivity(intent);
    }
}
