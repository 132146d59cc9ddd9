/*
 * Hosts login and registration as two tabs: initView builds a LoginFragment and a RegisterFragment
 * and pairs them by index with the titles 登录 and 注册 in an OrderPagerAdapter. The ViewPager is
 * linked to the TabLayout so swipes and tab taps stay in step. startIntent is a static entry point
 * that opens this screen from a given Context.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderPagerAdapter;
import nei.neiquan.hippo.fragment.LoginFragment;
import nei.neiquan.hippo.fragment.RegisterFragment;

public class LoginActivityV2 extends AppCompatActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private OrderPagerAdapter pagerAdapter;
    private LoginFragment loginFrag;
    private RegisterFragment registerFrag;

    private List<Fragment> mFragmentList;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_act_login_v2);
        initView();
    }

    private void initView() {
        mFragmentList = new ArrayList<>();
        mTabLayout = (TabLayout) findViewById(R.id.tabs_layout);
        mViewPager = (ViewPager) findViewById(R.id.login_vp);

        titles = new ArrayList<>();
        titles.add("登录");
        titles.add("注册");

        loginFrag = new LoginFragment();
        registerFrag = new RegisterFragment();

        mFragmentList.add(loginFrag);
        mFragmentList.add(registerFrag);

        // Fragments and titles are matched by position, so both lists must keep the same length
        // and order, with login at index 0.
        pagerAdapter = new OrderPagerAdapter(this.getSupportFragmentManager(), mFragmentList, titles);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // Unselected tabs use color_aaa and the selected tab uses black.
        mTabLayout.setTabTextColors(getResources().getColor(R.color.color_aaa), getResources().getColor(R.color.black));

    }


    public static void startIntent(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivityV2.class);
        mContext.startActivity(intent);
    }
}
