/*
 * Shows five fixed tabs over a ViewPager of ToHelpFragOneVT pages. Each page is given 1, its tab
 * index and a per-tab code. When a page is selected, the index is stored in one of two static
 * slots, chosen by NeighborHelpFragVT.position. Both slots are then posted to EventBus as an
 * EventHelpPos. The fragment is registered with EventBus only between onStart and onStop, and its
 * EventRefresh handler only logs.
 */
package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderPagerAdapter;
import nei.neiquan.hippo.bean.eventbus.EventHelpPos;
import nei.neiquan.hippo.bean.eventbus.EventRefresh;
import nei.neiquan.hippo.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ToServiceFragVT extends BaseFragmentV2 implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> mFragmentList;
    private List<String> titles;
    /**
     * Static, so shared by every instance and kept across fragment recreation. onePos is written
     * when NeighborHelpFragVT.position is 0, and twoPos otherwise.
     */
    private static int onePos;
    private static int twoPos;

    @Override
    protected int getLayoutId() {
        return R.layout.me_tohelp_frag_v2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mFragmentList = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("租房");
        titles.add("家教");
        titles.add("求职");
        titles.add("其他");

        // The second argument is the page's index, matching its title's position in titles.
        ToHelpFragOneVT fragOne = ToHelpFragOneVT.newInstance(1, 0, 2);
        mFragmentList.add(fragOne);

        ToHelpFragOneVT fragTwo = ToHelpFragOneVT.newInstance(1, 1, 201);
        mFragmentList.add(fragTwo);

        ToHelpFragOneVT fragThree = ToHelpFragOneVT.newInstance(1, 2, 202);
        mFragmentList.add(fragThree);

        ToHelpFragOneVT fragFour = ToHelpFragOneVT.newInstance(1, 3, 203);
        mFragmentList.add(fragFour);

        ToHelpFragOneVT fragFive = ToHelpFragOneVT.newInstance(1, 4, 204);
        mFragmentList.add(fragFive);

        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 5 keeps all five pages alive.
        viewPager.setOffscreenPageLimit(mFragmentList.size());

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Fixed mode gives the five tabs equal widths with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with registering in onStart. EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

    }

    @Subscribe
    public void onRefreshContent(EventRefresh eventRefresh) {
        LogUtil.i(eventRefresh.getHelpPos() + "--第一层ToServiceFragVT开始刷新吧--" + eventRefresh.getServicePos());

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with NeighborHelpFragVT.position at 0, selecting page 3 sets onePos to 3.
        // twoPos keeps its earlier value, and EventHelpPos(3, twoPos) is posted.
        if(NeighborHelpFragVT.position == 0) {
            onePos = position;
        }else {
            twoPos = position;
        }
        LogUtil.i("tabLayout选择---" + tabLayout.getSelectedTabPosition());
        LogUtil.i("夫位置---" + NeighborHelpFragVT.position +  "-去帮忙位置-" + onePos
        + "-找服务位置-" + twoPos);
        EventBus.getDefault().post(new EventHelpPos(onePos, twoPos));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
