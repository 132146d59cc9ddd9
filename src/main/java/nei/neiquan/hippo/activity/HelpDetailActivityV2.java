/*
 * Shows one help request (type 0) or one service booking (type 1), and lets the viewer apply to it
 * or chat with its initiator. startIntent packs a NeiHelpInfo and the type into the extras.
 * findView unpacks them, and loadData then reads the same fields, so it depends on findView having
 * run first. loadData fills the header, the picture banner and the list of appliers. It also
 * checks whether the logged-in user is already an applier and sets the action button to match.
 * toHelp posts the application, and on success it puts the button into the same disabled state
 * loadData uses.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.HelpApplierAdapterV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeiHelpApplyInfo;
import nei.neiquan.hippo.bean.NeiHelpInfo;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.DividerItemDecoration;
import nei.neiquan.hippo.utils.BannerUtil;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * @Description: 求助详情类
 */
public class HelpDetailActivityV2 extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.des_helpTitle)
    TextView desHelpTitle;
    @BindView(R.id.des_helpDetails)
    TextView desHelpDetails;
    @BindView(R.id.des_typeNum)
    TextView desTypeNum;
    @BindView(R.id.des_releaseTime)
    TextView desReleaseTime;
    @BindView(R.id.des_endTime)
    TextView desEndTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.des_toHelp)
    TextView desToHelp;
    @BindView(R.id.des_chat)
    TextView desChat;
    @BindView(R.id.des_userImg)
    CircleImageView desUserImg;
    @BindView(R.id.des_nickName)
    TextView desNickName;
    @BindView(R.id.des_userLoc)
    TextView desUserLoc;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.bottom_linear)
    LinearLayout bottomLinear;


    /**
     * Extra keys written by startIntent and read back by findView, so both sides must use these
     * exact constants.
     */
    private static final String INTENT_HELPINFO = "intent_helpinfo";
    private static final String INTENT_HELPTYPE = "intent_helptype";
    private NeiHelpInfo neiHelpInfo;
    private LinearLayoutManager layoutManager;
    private HelpApplierAdapterV2 appliersAdapter;
    //0 表示求助 1 代表求助中的 预约
    private int type;
    /**
     * Stays null unless picUrls is non-empty, and the banner click handler relies on that null
     * check.
     */
    private List<String> picList;
    //是否已报名
    private boolean hasHelp = false;

    @Override
    protected int getLayoutId() {
        return R.layout.me_help_des_v2;
    }


    /**
     * White status bar with dark icons, with the layout kept clear of the system bars.
     */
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
        // The extras must have been built by startIntent: with no extras the bundle is null and
        // this call throws, and without a help info the getId call below fails.
        Bundle bundle = getIntent().getExtras();
        neiHelpInfo = (NeiHelpInfo) bundle.getSerializable(INTENT_HELPINFO);
        // Bundle.getInt returns 0 for a missing key, so an absent type falls back to help mode.
        type = bundle.getInt(INTENT_HELPTYPE);
        tvTitle.setText(type == 0 ? "求助详情" : "服务详情");

        LogUtil.i("详情里面---" + neiHelpInfo.getId());
        tvRight.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(
                        mContext,
                        layoutManager.getOrientation(),
                        R.color.empty_bg
                ));
    }

    @Override
    protected void loadData() {
        // The logged-in username is compared with each applier's username, stopping at the first
        // match; with appliers [a, b] and user b, the loop ends at i = 1 with hasHelp true.
        if (neiHelpInfo.getActivityAppliers() != null) {
            int aSize = neiHelpInfo.getActivityAppliers().size();
            for (int i = 0; i < aSize; i++) {
                if (HemaApplication.userPreference.get("username").equals(((NeiHelpApplyInfo) neiHelpInfo.getActivityAppliers().get(i)).getUsername())){
                    hasHelp = true;
                    break;
                }
            }

        }
        // Already applied: the button shows the done label and is disabled and greyed, the same
        // look toHelp gives after a successful apply.
        if (hasHelp) {
            desToHelp.setText(type == 0 ? "已报名" : "已预约");
            desToHelp.setEnabled(false);
            desToHelp.setTextColor(mContext.getResources().getColor(R.color.color_999));
            desToHelp.setBackgroundColor(mContext.getResources().getColor(R.color.color_e9));
        } else {
            desToHelp.setText(type == 0 ? "立即帮助" : "立即预约");
            desToHelp.setEnabled(true);
        }

        // The initiator viewing their own request gets no bottom bar, so they can neither apply to
        // it nor chat with themselves.
        if (HemaApplication.userPreference.get("username").equals(neiHelpInfo.getInitiatorUsername())){//自己为求助者
            bottomLinear.setVisibility(View.GONE);
        }else {
            bottomLinear.setVisibility(View.VISIBLE);
        }

        // picUrls is a comma-separated list; "a.jpg,b.jpg" becomes two banner pages in that order.
        if (!StringUtils.isEmpty(neiHelpInfo.getPicUrls())) {
            String[] picArr = neiHelpInfo.getPicUrls().split(",");
            picList = Arrays.asList(picArr);
            //轮播图
            BannerUtil.showBanner(convenientBanner, picList);
        }

        // Registered even when there are no pictures; the picList null check turns such taps into
        // no-ops.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.i("--picList--" + picList);
                if (picList != null) {
                    // The pager receives the full list, the tapped position and the banner's
                    // measured size.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(
                            convenientBanner.getMeasuredWidth(), convenientBanner.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(
                            mContext, picList, position, imageSize);
                }
            }
        });

        // A null, empty or all-blank avatar URL falls back to the app logo.
        if (!ValidatorUtil.isEmptyIgnoreBlank(neiHelpInfo.getInitiatorAvatorUrl())) {
            GlideUtil.glideCropImg(mContext, neiHelpInfo.getInitiatorAvatorUrl(), desUserImg);
        } else {
            desUserImg.setImageResource(R.mipmap.icon_logo);
        }
        desNickName.setText(neiHelpInfo.getInitiatorNickname());
        desUserLoc.setText(neiHelpInfo.getCityName() + "·" + neiHelpInfo.getCommunityName());

        desHelpTitle.setText(neiHelpInfo.getTitle());
        desHelpDetails.setText(neiHelpInfo.getContent());
        // Type 0 shows the deadline and a helper count, and type 1 hides the deadline and shows a
        // booker count. Any other type leaves these three views untouched. A null applier list
        // counts as 0.
        if (type == 0) {
            desReleaseTime.setText("发布时间：" + TimeUtil.toDay(neiHelpInfo.getPublishTime()));
            desEndTime.setVisibility(View.VISIBLE);
            desEndTime.setText("截止时间：" + neiHelpInfo.getDueTo());
            if (neiHelpInfo.getActivityAppliers() != null)
                desTypeNum.setText("帮忙者（" + neiHelpInfo.getActivityAppliers().size() + "）");
            else
                desTypeNum.setText("帮忙者（0）");
        } else if (type == 1) {
            desReleaseTime.setText("发布时间：" + TimeUtil.toDay(neiHelpInfo.getPublishTime()));
            desEndTime.setVisibility(View.GONE);
            if (neiHelpInfo.getActivityAppliers() != null)
                desTypeNum.setText("预约者（" + neiHelpInfo.getActivityAppliers().size() + "）");
            else
                desTypeNum.setText("预约者（0）");
        }
        // The adapter gets the whole help info plus the type, not just the applier list.
        appliersAdapter = new HelpApplierAdapterV2(mContext, neiHelpInfo, type);
        recyclerView.setAdapter(appliersAdapter);
        // Scrolls back to the top after all content is set.
        scrollView.smoothScrollTo(0, 0);
    }


    /**
     * tv_right is bound here but has no case, so a tap on it does nothing; it is also hidden in
     * findView.
     */
    @OnClick({R.id.tv_back, R.id.tv_right, R.id.des_toHelp, R.id.des_chat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.des_toHelp:
                toHelp();
                break;
            case R.id.des_chat:
                // Chat opens only if the Hyphenate client has a previous login. The initiator's
                // username becomes the chat target, and their avatar and nickname are passed for
                // display.
                if (EMClient.getInstance().isLoggedInBefore())
                    startActivity(new Intent(this, ChatActivity.class)
                            .putExtra("userId", neiHelpInfo.getInitiatorUsername())
                            .putExtra("toheadimg",neiHelpInfo.getInitiatorAvatorUrl())
                            .putExtra("tonickname",neiHelpInfo.getInitiatorNickname()));
                else ToastUtil.showToast(this, "该账号环信登录失败，请重新登录再试");
                break;
        }
    }

    /**
     * 立即帮助
     */
    private void toHelp() {
        // The request body is a JSON object with two string fields: the logged-in username and the
        // activity id.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", HemaApplication.userPreference.get("username"));
        map.put("activity_id", String.valueOf(neiHelpInfo.getId()));
        JSONObject jsonObject = new JSONObject(map);
        ((PostRequest) OkGo.post(NetUrlV2.APPLY_HELP)
                .tag(mContext)
                .upJson(jsonObject.toString()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Only errCode is used from the reply. Code 0 means success and code 6 is
                        // the cross-city rejection, while every other code goes through
                        // Utils.showErrorMessage.
                        PersonalSetInfo info = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (info.getErrCode() == 0) {
                            desToHelp.setText(type == 0 ? "已报名" : "已预约");
                            desToHelp.setEnabled(false);
                            desToHelp.setTextColor(mContext.getResources().getColor(R.color.color_999));
                            desToHelp.setBackgroundColor(mContext.getResources().getColor(R.color.color_e9));
                            // The success screen gets labels that match the type, and the current
                            // activity stays open underneath.
                            if (type == 0) {
                                SuccessActV2.startIntent(mContext, 1, "帮助成功", "立即帮助");
                            } else {
                                SuccessActV2.startIntent(mContext, 1, "预约成功", "立即预约");
                            }
                        } else if (info.getErrCode() == 6) {
                            if (type == 0) {
                                ToastUtil.showToast(mContext, "此项求助不接受跨城帮助，感谢您的爱心");
                            } else {
                                ToastUtil.showToast(mContext, "此项服务不提供跨城服务，感谢您的信任");
                            }
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(info.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or parse failures surface only as a toast of the exception
                        // message, and the button stays enabled so the user can retry.
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    /**
     * Builds the extras findView expects; callers choose 0 for a help request or 1 for a service
     * booking.
     */
    public static void startIntent(Context context, NeiHelpInfo helpInfo, int type) {
        Intent intent = new Intent(context, HelpDetailActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_HELPINFO, helpInfo);
        bundle.putInt(INTENT_HELPTYPE, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
