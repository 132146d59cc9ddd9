/*
 * Shows the user's service orders as two swipeable tabs, one for services bought and one for
 * services sold. findView creates one ServiceOrderFragment per tab, hands them with the tab titles
 * to OrderPagerAdapter, and links the tab bar to the pager. The back text finishes the activity.
 */
package nei.neiquan.hippo.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderPagerAdapter;
import nei.neiquan.hippo.fragment.ServiceOrderFragment;

/**
 * 服务订单
 */

public class ServiceOrderActivity extends BaseActivityV2 {
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.activity_my_comment_layout)
    LinearLayout activityMyCommentLayout;
    @BindView(R.id.tab_bar)
    TabLayout tabBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<String> titles;
    private List<Fragment> fragments;
    private OrderPagerAdapter orderPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_order_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        imgRight.setVisibility(View.GONE);
        tvTitle.setText("服务订单");
        titles = new ArrayList<>();
        titles.add("我购买的");
        titles.add("我出售的");


        fragments = new ArrayList<>();
        // 1: 我购买的, 2: 我出售的
        ServiceOrderFragment buyFrag = ServiceOrderFragment.newInstance(1, 0);
        ServiceOrderFragment sellFrag = ServiceOrderFragment.newInstance(2, 0);
        fragments.add(buyFrag);
        fragments.add(sellFrag);

        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(orderPagerAdapter);
        // Linking the tab bar after the adapter is set lets it build its tabs from the adapter's
        // page titles.
        tabBar.setupWithViewPager(viewpager);
        setListener();
    }

    private void setListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
