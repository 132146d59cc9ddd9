/*
 * Shows the user's comments on two swipeable tabs: one page is a CommentFragment built with "from"
 * and the other with "received". findView fills the titles and fragments lists in the same order
 * and hands both to OrderPagerAdapter. The TabLayout then takes its tabs from that adapter.
 * loadData is empty, so each fragment does its own loading, and the back text closes the screen.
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
import nei.neiquan.hippo.fragment.CommentFragment;

public class MyCommentActivity extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.activity_my_comment_layout)
    LinearLayout activityMyCommentLayout;
    @BindView(R.id.tab_nav)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Index-aligned with titles: titles.get(i) labels fragments.get(i), so both lists must be
     * added to in the same order.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private OrderPagerAdapter orderPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();

    }

    @Override
    protected void findView() {
        imgRight.setVisibility(View.GONE);
        tvTitle.setText("我的评价");
        titles = new ArrayList<>();
        titles.add("发出的评价");
        titles.add("收到的评价");

        // The two pages differ only in the string given to newInstance; page 0 is the "from"
        // fragment and page 1 the "received" one.
        CommentFragment send = CommentFragment.newInstance("from");
        CommentFragment receive = CommentFragment.newInstance("received");

        fragments = new ArrayList<>();
        fragments.add(send);
        fragments.add(receive);

        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(orderPagerAdapter);
        // Runs after setAdapter so the adapter's two titles exist to label the tabs, and tab taps
        // and swipes stay in sync.
        tabLayout.setupWithViewPager(viewpager);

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
