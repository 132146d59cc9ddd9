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

/**
 * Older 邻里帮 container on the V2 activity API: "去帮忙" (all help requests) and "找服务"
 * (ToServiceFragVT with its category pages). The tab shown is kept in the static position, which
 * ToServiceFragVT reads to tell which parent tab its page change belongs to.
 */
public class NeighborHelpFragVT extends BaseLazyFragmentV2 implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * 0 去帮忙, 1 找服务.
     */
    public static int position;

    @Override
    protected int getLayoutId() {
        return R.layout.me_tohelp_frag_v2;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        position = 0;
    }

    @Override
    protected void loadData() {
        List<Fragment> fragments = new ArrayList<>();
        // Help requests: parent tab 0, page 0, type 1 (all help types 101-104).
        fragments.add(ToHelpFragOneVT.newInstance(0, 0, 1));
        fragments.add(new ToServiceFragVT());
        List<String> titles = new ArrayList<>();
        titles.add("去帮忙");
        titles.add("找服务");
        viewPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NeighborHelpFragVT.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
