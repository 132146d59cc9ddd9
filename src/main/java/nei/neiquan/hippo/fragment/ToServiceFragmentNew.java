/*
 * Binds a tab bar, an icon and a pager from the same layout that ToHelpFragmentNew uses. Its view
 * and data hooks add nothing beyond the base class calls.
 */
package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import nei.neiquan.hippo.R;

public class ToServiceFragmentNew extends BaseFragmentV2 {
    @BindView(R.id.tab_nav)
    TabLayout tabNav;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    public ToServiceFragmentNew() {
    }

    public static ToHelpFragmentNew newInstance() {
        return new ToHelpFragmentNew();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_to_help_layout;
    }


}
