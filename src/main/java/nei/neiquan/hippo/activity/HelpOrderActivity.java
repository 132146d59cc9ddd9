/*
 * Shows a help-order screen with two swipeable tabs, "我帮助的" and "我求助的". Each tab is a
 * ServiceOrderFragment created with a first argument of 3 or 4 and the same second argument of 1.
 * All setup happens in findView: it builds the title list and the fragment list in matching order,
 * hands both to OrderPagerAdapter and links the tab bar to the pager. loadData does nothing at
 * this level.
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
 * @Description: 求助订单页面
 */

public class HelpOrderActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tab_bar)
    TabLayout tabBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.activity_my_comment_layout)
    LinearLayout activityMyCommentLayout;

    private OrderPagerAdapter orderPagerAdapter;
    private List<String> titles;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_order_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true,0.2f)
                    .fitsSystemWindows(true)
                    .init();
    }

    @Override
    protected void findView() {
        imgRight.setVisibility(View.GONE);
        tvTitle.setText("求助订单");

        // Titles are added in the same order as the fragments below, so tab 0 pairs with the (3,
        // 1) fragment and tab 1 with the (4, 1) fragment.
        titles = new ArrayList<>();
        titles.add("我帮助的");
        titles.add("我求助的");

        fragments = new ArrayList<>();
        // The two fragments differ only in their first argument.
        ServiceOrderFragment buyFrag = ServiceOrderFragment.newInstance(3, 1);
        ServiceOrderFragment sellFrag = ServiceOrderFragment.newInstance(4, 1);
        fragments.add(buyFrag);
        fragments.add(sellFrag);

        orderPagerAdapter = new OrderPagerAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(orderPagerAdapter);
        // Builds the tabs from the pager's adapter and keeps tab selection and paging in sync.
        tabBar.setupWithViewPager(viewpager);
        setListener();
    }

    /**
     * No request is made here; this screen passes its fragments nothing beyond their constructor
     * arguments.
     */
    @Override
    protected void loadData() {

    }

    /**
     * The back text is wired by hand here and simply closes the screen.
     */
    private void setListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
