/*
 * Loads a list of service categories from the server for the current community and this fragment's
 * type. It then shows one NeighborHelpList page per category, after a leading page built with id
 * 0, in a ViewPager with linked tabs. Control runs from initView (reads type, wires clicks)
 * through initData and queryTitle to the response callback, which calls initFragments,
 * initViewPager and initTabLayout in that order. titleStr and fragments are filled in the same
 * order, so an index into one is the matching pager page. The ivAll icon toggles a grid pop-up of
 * those titles, and isShow records whether it is open.
 */
package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderPagerAdapter;
import nei.neiquan.hippo.adapter.PopSelectedAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.Title;
import nei.neiquan.hippo.bean.TitleBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class ToHelpFragmentNew extends BaseFragmentV2 implements View.OnClickListener, PopSelectedAdapter.OnContentClickListener {
    @BindView(R.id.tab_nav)
    TabLayout tabNav;
    @BindView(R.id.icon_close)
    ImageView iconClose;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.recycler_select)
    RecyclerView recyclerSelect;
    @BindView(R.id.pop_selected)
    RelativeLayout popSelected;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Read from the arguments bundle; sent as the "type" request parameter and passed to every
     * page.
     */
    private int type;
    private ArrayList<Title> titles;
    private OrderPagerAdapter orderPagerAdapter;
    private List<Fragment> fragments;
    private GridLayoutManager gridLayoutManager;
    private PopSelectedAdapter popSelectedAdapter;
    /**
     * True while the grid pop-up is visible; showPopSelect and hideSelectedPop keep it in step
     * with popSelected's visibility.
     */
    private boolean isShow;
    /**
     * Tab labels, one per page: index 0 is the fixed first title, then each category name in
     * server order.
     */
    private ArrayList<String> titleStr;
    private Gson gson;

    public ToHelpFragmentNew() {
    }

    /**
     * initView reads "type" from getArguments(), so the fragment must be created here; without
     * arguments getArguments() is null and initView throws.
     */
    public static ToHelpFragmentNew newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ToHelpFragmentNew toHelpFragmentNew = new ToHelpFragmentNew();
        toHelpFragmentNew.setArguments(bundle);
        return toHelpFragmentNew;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        type = getArguments().getInt("type");
        ivAll.setOnClickListener(this);
        // A three-column grid, created once and reused for the pop-up list each time it opens.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        setListener();
    }

    private void setListener() {
        iconClose.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        queryTitle();
    }


    private void queryTitle() {
        GetRequest getRequest = OkGo.get(NetUrlV2.QUERY_HELP_SERVICE);
        getRequest.tag(mContext);
        getRequest.params("community_id", HemaApplication.userPreference.getInt("communityId"));
        getRequest.params("type", type);
        getRequest.params("shelvesList", "");
        // With REQUEST_FAILED_READ_CACHE, a failed request falls back to the body stored under
        // this key, delivered through onCacheSuccess.
        getRequest.cacheKey("request_title");
        getRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                TitleBean titleBean = gson.fromJson(s, TitleBean.class);
                // An error code of 0 builds the pages; code 7 is ignored without a message; any
                // other code shows a toast.
                if (titleBean.getErrCode() == 0) {
                    titles = titleBean.getData();
                    // The order matters: the pager adapter needs the fragment and title lists, and
                    // the tabs are set up from the adapter's titles.
                    initFragments();
                    initViewPager();
                    initTabLayout();

                } else if (titleBean.getErrCode() != 7) {
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(titleBean.getErrCode()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissLoading();
                ToastUtil.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCacheSuccess(String s, Call call) {
                super.onCacheSuccess(s, call);
                // A cached body is handled exactly like a live one; onSuccess never reads the
                // Response, so the null is not dereferenced.
                onSuccess(s, call, null);
            }

        });


    }

    private void initTabLayout() {
        tabNav.setupWithViewPager(viewpager);
    }

    private void initViewPager() {
        // The adapter is built only on the first successful response, with the lists that exist
        // then; later calls reattach that same adapter.
        if (orderPagerAdapter == null) {
            orderPagerAdapter = new OrderPagerAdapter(getChildFragmentManager(), fragments, titleStr);
        }
        viewpager.setAdapter(orderPagerAdapter);
        viewpager.setCurrentItem(0);
        // The limit equals the page count, so every page stays alive. For example, 4 categories
        // give 5 pages and a limit of 5.
        viewpager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Always adds the id-0 page first, so a null or empty category list still leaves one page and
     * one title. Every page receives the full category list.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        titleStr = new ArrayList<>();
        titleStr.add("全部");
        NeighborHelpList neighborHelpList = NeighborHelpList.getInstance(0, type);
        neighborHelpList.setTitles(titles);
        fragments.add(neighborHelpList);

        if (titles == null || titles.size() == 0) {
            return;
        }

        for (Title title : titles) {
            titleStr.add(title.getName());
            NeighborHelpList list = NeighborHelpList.getInstance(title.getId(), type);
            list.setTitles(titles);
            fragments.add(list);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_to_help_layout;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all:
                showPopSelect(v);
                break;
            case R.id.icon_close:
                hideSelectedPop();
                break;

        }
    }

    /**
     * Does nothing until titles have loaded. A second tap while the pop-up is open closes it
     * instead.
     */
    private void showPopSelect(View v) {
        if (titleStr == null || titleStr.size() == 0) {
            return;
        }
        if (!isShow) {
            isShow = true;
            // Rotates the icon 0 to 135 degrees about its centre over 400 ms. setFillAfter keeps
            // it rotated until hideSelectedPop clears the animation.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 135, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(400);
            v.startAnimation(rotateAnimation);
            // A new adapter is built on each opening and given the selected tab's current text, so
            // the grid reflects the page shown now.
            popSelectedAdapter = new PopSelectedAdapter(mContext, titleStr, tabNav.getTabAt
                    (tabNav.getSelectedTabPosition
                            ()).getText().toString());
            popSelectedAdapter.setOnContentClickListener(this);
            recyclerSelect.setLayoutManager(gridLayoutManager);
            recyclerSelect.setAdapter(popSelectedAdapter);
            // The pop-up and the pager swap visibility: only one of them shows at a time.
            popSelected.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.GONE);
        } else {
            hideSelectedPop();
        }

    }

    @Override
    public void onContentClick(int position) {
        viewpager.setCurrentItem(position);
        hideSelectedPop();
    }

    /**
     * Also reached from the close icon when the pop-up is already hidden. Clearing the animation
     * returns ivAll to its unrotated state.
     */
    private void hideSelectedPop() {
        popSelected.setVisibility(View.GONE);
        viewpager.setVisibility(View.VISIBLE);
        ivAll.clearAnimation();
        isShow = false;
    }

}
