/*
 * Shows four tabs, each backed by a TribalFragment built with the value 1, 2, 3 or 4, paged by a
 * ViewPager and labelled by a TabLayout. findView reads the intent extra, sets up the header and
 * calls initData to fill the title and fragment lists. loadData then wraps both lists in an
 * OrderPagerAdapter and attaches it, so those lists must be filled before loadData runs.
 */
package nei.neiquan.hippo.activity;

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
import nei.neiquan.hippo.fragment.TribalFragment;

public class TribalActivity extends BaseActivityV2 {

    /**
     * Intent extra key for orderType; reading it yields 0 when the extra is absent.
     */
    private static final String ORDER_TYPE = "order_type";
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

    private int orderType;

    private OrderPagerAdapter mAdapter;
    /**
     * titles and mFragmentList are parallel lists: the title at index i labels the fragment at
     * index i, so a new tab needs an entry in both.
     */
    private List<String> titles;
    private List<Fragment> mFragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribal_layout;
    }

    @Override
    protected void findView() {
        orderType = getIntent().getIntExtra(ORDER_TYPE, 0);
        tvTitle.setText("部落活动");
        // The right-hand header text is not used on this screen.
        tvRight.setVisibility(View.GONE);
        initData();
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

    private void initData() {
        titles = new ArrayList<>();
        titles.add("即将开始");
        titles.add("进行中");
        titles.add("已结束");
        titles.add("已取消");
        mFragmentList = new ArrayList<>();
        // The arguments 1 to 4 follow the same order as the four titles added above.
        mFragmentList.add(TribalFragment.getInstance(1));
        mFragmentList.add(TribalFragment.getInstance(2));
        mFragmentList.add(TribalFragment.getInstance(3));
        mFragmentList.add(TribalFragment.getInstance(4));
    }

    @Override
    protected void loadData() {
        mAdapter = new OrderPagerAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        // A limit equal to the fragment count (4) keeps every page alive once created, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        // Tabs are linked to the pager here and take their labels from the adapter's titles list.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        // Fixed mode spreads all four tabs across the width with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }
}
