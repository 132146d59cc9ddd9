/*
 * Shows the user's own posts in two tabs, "my services" and "my help requests", each a
 * MyPublishFragment created with index 0 or 1. findView does all the setup: it builds the titles
 * and fragments in matching order, attaches them to the ViewPager through OrderPagerAdapter, links
 * the TabLayout and wires the back button. loadData is empty.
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
import nei.neiquan.hippo.fragment.MyPublishFragment;

public class MyPublishActivity extends BaseActivityV2 {


    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.activity_my_comment_layout)
    LinearLayout activityMyCommentLayout;
    private List<Fragment> fragments;
    private OrderPagerAdapter orderPagerAdapter;
    private List<String> titles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_publish_layout;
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
        imgRight.setVisibility(View.GONE);
        tvTitle.setText("我发布的");
        // The titles are matched to fragments by position, so "my services" must stay first to
        // pair with index 0.
        titles = new ArrayList<>();
        titles.add("我的服务");
        titles.add("我的求助");

        fragments = new ArrayList<>();
        // The argument chooses the list type: 0 for the services tab and 1 for the help-request
        // tab.
        MyPublishFragment myService = MyPublishFragment.newInstance(0);
        MyPublishFragment myHelp = MyPublishFragment.newInstance(1);
        fragments.add(myService);
        fragments.add(myHelp);

        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(orderPagerAdapter);
        // This builds the tabs from the adapter's titles, so it must come after setAdapter.
        tabLayout.setupWithViewPager(viewpager);


        setListener();
    }

    private void setListener() {
        // The back text closes the screen with finish.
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
