package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChooseActivityV2;
import nei.neiquan.hippo.activity.PublishHelpActivity;
import nei.neiquan.hippo.activity.PublishServiceActivity;
import nei.neiquan.hippo.adapter.OrderPagerAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.customview.dialog.SelectLocDialog;
import nei.neiquan.hippo.utils.TextDrawableUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 邻里帮 (tab 1 of MainActivity): the pages "找服务" (services, type 0) and "去帮忙" (help requests,
 * type 1), each a ToHelpFragmentNew with its category tabs. The title bar holds the scope drop-down
 * (SelectLocDialog, which tells every list to reload for the picked scope) and "发布", which opens
 * the publish form of the page shown.
 */
public class NeighborHelpFragNew extends BaseLazyFragmentV2 {
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_loc)
    TextView tvLoc;
    @BindView(R.id.tab_help)
    TabLayout tabHelp;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.vp_help)
    ViewPager vpHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_neighbor_help_new;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The lists start with scope 3 (全国), see NeighborHelpList.
        tvLoc.setText("全国");
        TextDrawableUtil.settingTextDrawableTop(mContext, tvLoc, R.mipmap.icon_arrow_down_black, 3);
    }

    /**
     * The pages are built when the tab is first shown, so a hidden tab makes no requests.
     */
    @Override
    protected void loadData() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ToHelpFragmentNew.newInstance(0));
        fragments.add(ToHelpFragmentNew.newInstance(1));
        List<String> titles = new ArrayList<>();
        titles.add("找服务");
        titles.add("去帮忙");
        vpHelp.setAdapter(new OrderPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabHelp.setupWithViewPager(vpHelp);
    }

    @OnClick({R.id.tv_loc, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_loc:
                SelectLocDialog.getInstance(mContext, tvLoc).show();
                break;
            case R.id.tv_publish:
                // Publishing needs the building, unit and house of the user's community.
                if (StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum"))
                        || StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum"))
                        || StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"))) {
                    toVerification();
                } else if (vpHelp.getCurrentItem() == 0) {
                    PublishServiceActivity.startIntent(mContext);
                } else {
                    PublishHelpActivity.startIntent(mContext);
                }
                break;
        }
    }

    private void toVerification() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.un_verification_title),
                getResources().getString(R.string.un_verification_content), mContext, 2, titleBar);
        remindDialog.setFirstButtonText(getResources().getString(R.string.un_verification_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.un_verification_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                ChooseActivityV2.startIntent(mContext, 6);
                remindDialog.dismiss();
            }
        });
    }

    /**
     * The title bar MainActivity hands to ImmersionBar.
     */
    public RelativeLayout getToolbar() {
        return titleBar;
    }
}
