/*
 * Picker that lists the communities of one location and returns the chosen one to the caller.
 * startIntentForResult launches it with the location id extra; findView reads that id and sets up
 * a vertical list with dividers, and loadData fetches the communities with a GET request when an
 * id is present. Tapping a row sends back its communityId and communityName with RESULT_OK and
 * closes the screen.
 */
package nei.neiquan.hippo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.adapter.CommunityAdapterV2;
import nei.neiquan.hippo.bean.CommunityBean;
import nei.neiquan.hippo.bean.CommunityInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.DividerItemDecoration;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class ChooseCommuntyActV2 extends BaseActivityV2 implements BaseRvAdapter.OnItemClickListener {

    /**
     * Extra key shared by startIntentForResult and findView, so both must use this constant.
     */
    private final static String LOCATION_ID = "location_id";

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView  tvRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CommunityAdapterV2 adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list handed to the adapter, so list positions index straight into it on click.
     */
    private List<CommunityInfo> communityInfos;
    private int locationId;

    @Override
    protected int getLayoutId() {
        return R.layout.me_act_cho_community_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar immersionBar = ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true);
        immersionBar.init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("选择小区");
        tvRight.setVisibility(View.GONE);
        // -1 stands for "no location given" and is checked again in loadData.
        locationId = getIntent().getIntExtra(LOCATION_ID, -1);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, layoutManager.getOrientation(), R.color.top_tab_divider));//添加分割线
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void loadData() {
        // Without a location no request is made; a toast says the city is not open yet and the
        // list stays empty.
        if (locationId != -1) {
            netCommunity();
        } else {
            ToastUtil.showToast(mContext, "该城市还未开通,敬请期待！");
        }
    }

    private void netCommunity() {
        showLoading();
        OkGo.get(NetUrlV2.QUERY_SPEC_COMMUNITY)
                .tag(mContext)
                .params("location", locationId)
                .params("all", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CommunityBean communityBean = new Gson().fromJson(s, CommunityBean.class);
                        if (communityBean.getErrCode() == 0) {
                            // Null data leaves the list empty without any message.
                            if (communityBean.getData() != null) {
                                communityInfos = communityBean.getData();
                                setRcyclerView(communityInfos);
                            }
                        } else {
                            // Non-zero error codes are turned into text by Utils.showErrorMessage.
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(communityBean.getErrCode()));
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    private void setRcyclerView(List<CommunityInfo> data) {
        // A new adapter is built for each successful load, replacing any earlier one.
        adapter = new CommunityAdapterV2(mContext, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRvItemClick(View view, int pos) {
        Intent intent = new Intent();
        // pos is valid for communityInfos because the adapter was built from this same list.
        intent.putExtra("communityId", communityInfos.get(pos).getCommunityId());
        intent.putExtra("communityName", communityInfos.get(pos).getCommunityName());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * mContext must be an Activity, since it is cast for startActivityForResult; the result
     * reaches that activity's onActivityResult with requestcode.
     */
    public static void startIntentForResult(Context mContext, int requestcode, int locationId) {
        Intent intent = new Intent(mContext, ChooseCommuntyActV2.class);
        intent.putExtra(LOCATION_ID, locationId);
        ((Activity) mContext).startActivityForResult(intent, requestcode);
    }
}
