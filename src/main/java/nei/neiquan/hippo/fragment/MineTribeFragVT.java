/*
 * Builds the "mine" tab: it binds the header, counters and shortcut rows through Butter Knife,
 * fills the title, nickname and avatar from the shared HemaApplication.userPreference store, and
 * sends each tap either straight to another screen or through a server check first. loadData sends
 * two OkGo GET requests and registers a local broadcast receiver. The community-info request
 * decides which form of the list adapter is installed, and the member-level request fills the
 * level label. The receiver recomputes the unread badge. onResume and onHiddenChanged recompute
 * the unread badge and the shopping-cart dot each time the page becomes visible. The
 * community-partner row runs a chain of calls (area check, then application status, then partner
 * status), and each step ends in a dialog, a toast or a new screen. communityInfoValue is shared
 * between the community request, the list's entry 8 and the partner dialogs.
 */
package nei.neiquan.hippo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChooseActivityV2;
import nei.neiquan.hippo.activity.CommunityPartnerActivity;
import nei.neiquan.hippo.activity.CustomerAndHelpActivity;
import nei.neiquan.hippo.activity.MyCouponActivity;
import nei.neiquan.hippo.activity.MyIntegralActivity;
import nei.neiquan.hippo.activity.MyNeighborHelpActivity;
import nei.neiquan.hippo.activity.MyNeighbourPopActivity;
import nei.neiquan.hippo.activity.MyOrderActivityV2;
import nei.neiquan.hippo.activity.MyPacketActivity;
import nei.neiquan.hippo.activity.MyToolsActivity;
import nei.neiquan.hippo.activity.MyTuanGouActV2;
import nei.neiquan.hippo.activity.MyUserLevelActivity;
import nei.neiquan.hippo.activity.PartnerApplyActivityNew;
import nei.neiquan.hippo.activity.PaymentCodeActivity;
import nei.neiquan.hippo.activity.PersonalSettingActivityV2;
import nei.neiquan.hippo.activity.ReChargeCenterActivity;
import nei.neiquan.hippo.activity.SettingActivityV2;
import nei.neiquan.hippo.activity.ShopCarActivityV2;
import nei.neiquan.hippo.activity.SystemMessageNewActivity;
import nei.neiquan.hippo.activity.TribalActivity;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.adapter.MineDynamicAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AreaBean;
import nei.neiquan.hippo.bean.CommunityInfoBean;
import nei.neiquan.hippo.bean.CommunityInfoValue;
import nei.neiquan.hippo.bean.IntegralIsOpenBean;
import nei.neiquan.hippo.bean.LevelBean;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.PartnerStatues;
import nei.neiquan.hippo.bean.PartnerStatuesBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.DividerItemDecoration;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.sql.ShoppingCart;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.GlideCircleTransform;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Implements the adapter's item click listener, so taps on the list rows come back through
 * onRvItemClick with the row position.
 */
public class MineTribeFragVT extends BaseLazyFragmentV2 implements BaseRvAdapter.OnItemClickListener {

    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.mine_type_second_toEvaluate_rl)
    RelativeLayout mineTypeSecondToEvaluateRl;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.mine_user_img)
    CircleImageView mineUserImg;
    @BindView(R.id.mine_user_name)
    TextView mineUserName;
    @BindView(R.id.mine_swipe_layout)
    SwipeRefreshLayout mineSwipeLayout;
    @BindView(R.id.mine_type_first_myIntegral_rl)
    RelativeLayout mineTypeFirstMyIntegralRl;
    @BindView(R.id.mine_type_first_partner_rl)
    RelativeLayout mineTypeFirstMyPublishRl;
    @BindView(R.id.mine_type_first_myShopCar_rl)
    RelativeLayout mineTypeFirstMyShopCarRl;
    @BindView(R.id.mine_type_first_mySign_rl)
    RelativeLayout mineTypeFirstMySignRl;
    @BindView(R.id.mine_type_second_toPay_rl)
    RelativeLayout mineTypeSecondToPayRl;
    @BindView(R.id.mine_type_second_toRecipeGoods_rl)
    RelativeLayout mineTypeSecondToRecipeGoodsRl;
    @BindView(R.id.mine_type_second_toService_rl)
    RelativeLayout mineTypeSecondToServiceRl;
    @BindView(R.id.mine_num_partner)
    TextView mineNumMyPublish;
    @BindView(R.id.mine_num_mySign)
    TextView mineNumMySign;
    @BindView(R.id.mine_num_myIntegral)
    TextView mineNumMyIntegral;
    @BindView(R.id.mine_num_shopCar)
    TextView mineNumShopCar;
    @BindView(R.id.mine_num_toPay)
    TextView mineNumToPay;
    @BindView(R.id.mine_num_toRecipeGoods)
    TextView mineNumToRecipeGoods;
    @BindView(R.id.mine_num_toService)
    TextView mineNumToService;
    @BindView(R.id.mine_num_toEvaluate)
    TextView mineNumToEvaluate;
    @BindView(R.id.message_count)
    TextView messageCount;
    @BindView(R.id.mine_packet)
    RelativeLayout minePacket;
    @BindView(R.id.mine_dynamic_recyclerView)
    RecyclerView mineDynamicRecyclerView;
    @BindView(R.id.sign_get_jifen)
    TextView signGetJifen;
    @BindView(R.id.allMyOrder)
    LinearLayout allMyOrder;


    /**
     * A new instance is built on every setMineAdapter call instead of updating the old one.
     */
    private MineDynamicAdapter adapter;
    /**
     * Holds the last parsed partner-application response. requestPartnerStatues assigns it before
     * it checks the error code.
     */
    private PartnerStatuesBean partnerStatuesBean;
    /**
     * Assigned in loadData right after netLevel is sent. netLevel's callback, the pay-code
     * callback and the area and partner callbacks read this shared instance. netCommunityInfo and
     * netSignIsOpen each build their own Gson.
     */
    private Gson gson;
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance from the same manager
     * that loadData used.
     */
    private LocalBroadcastManager localBroadcastManager;
    private MyReceiver myReceiver;
    private List<EMConversation> conversationList = new ArrayList<>();
    private SharedPreferences sp;
    /**
     * Points to the "PUSH_NUM" preferences file, which holds the per-type push counters that
     * setRightImgState adds to the chat unread count. It is opened in initView, so the badge
     * update in onResume depends on initView having run first.
     */
    private SharedPreferences sp1;
    /**
     * Replaced on every showNoOpen call, so the button listener dismisses the instance that was
     * just shown.
     */
    private RemindDialog noOpenDialogue;
    /**
     * Community contact data from the last successful community response that carried data. List
     * entry 8 reads it, and so do the frozen and abnormal partner dialogs.
     */
    private CommunityInfoValue communityInfoValue;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // View setup runs first because it also opens the shop-car preferences into sp.
        setOnListener();
        scrollView.smoothScrollTo(0, 20);
        // Mode 0 is Context.MODE_PRIVATE.
        sp1 = mContext.getSharedPreferences("PUSH_NUM", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_frag_mine_v2;
    }

    /**
     * Lazy-load hook of the base fragment. It sends both requests, creates the shared Gson, and
     * then registers MyReceiver for local broadcasts whose action is receive_hx_message.
     */
    @Override
    protected void loadData() {
        netCommunityInfo();
        netLevel();
        gson = new Gson();
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("receive_hx_message");
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    // 会员等级
    private void netLevel() {
        // Sends the username plus an empty myGrowth/value parameter. On errCode 0 the label
        // becomes the growth name followed by the member suffix, so a growth name "Gold" becomes
        // "Gold" plus that suffix. Any other code toasts the server message. Only onSuccess is
        // handled here, so a failed request leaves the label unchanged.
        OkGo.get(NetUrlV2.MY_LEVEL).tag(mContext)
                .params("username", HemaApplication.userPreference.get("username"))
                .params("myGrowth/value", "").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LevelBean levelBean = gson.fromJson(s, LevelBean.class);
                if (levelBean.getErrCode() == 0) {
                    level.setText(levelBean.getData().getGrowthName() + "会员");
                } else {
                    ToastUtil.showToast(mContext, levelBean.getMessage());
                }
            }
        });
    }

    private void netCommunityInfo() {
        // Installs the list adapter in every outcome except a success response with a non-zero
        // errCode. It uses type 1 with the data when the three contact fields are all non-empty.
        // It uses type 0 with null when data is missing, when any contact field is empty, or when
        // the request fails.
        OkGo.get(NetUrlV2.QUERY_COMMUNITY_INFO)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("one", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CommunityInfoBean communityInfoBean = new Gson().fromJson(s, CommunityInfoBean.class);
                        if (communityInfoBean.getErrCode() == 0) {
                            if (communityInfoBean.getData() != null) {
                                // communityInfoValue stays null until a response with data
                                // arrives. List entry 8 reads it without a check.
                                communityInfoValue = communityInfoBean.getData();
                                //客服电话,在线客服，生活空间
                                if (!StringUtils.isEmpty(communityInfoValue.getCustomerServiceTel()) &&
                                        !StringUtils.isEmpty(communityInfoValue.getLinkCustomerSerTel()) &&
                                        !StringUtils.isEmpty(communityInfoValue.getMuseumExperience())) {
                                    // Caches the contact values in userPreference under these
                                    // keys. DELIVERY_TIME is stored as well, but it was not part
                                    // of the emptiness check above, so it can be empty here.
                                    HemaApplication.userPreference.put("ONLINE_CUSTOMER", communityInfoValue.getLinkCustomerSerTel());
                                    HemaApplication.userPreference.put("PHONE_CUSTOMER", communityInfoValue.getCustomerServiceTel());
                                    HemaApplication.userPreference.put("LIFE_HALL", communityInfoValue.getMuseumExperience());
                                    HemaApplication.userPreference.put("DELIVERY_TIME", communityInfoValue.getEstimatedDelivery());
                                    setMineAdapter(1, communityInfoValue);
                                } else {
                                    // communityInfoValue is already assigned at this point, even
                                    // though the list falls back to type 0. Entry 8 can therefore
                                    // still receive empty contact strings.
                                    setMineAdapter(0, null);
                                }
                            } else {
                                setMineAdapter(0, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request still produces a list, in its type 0 form.
                        setMineAdapter(0, null);
                    }
                });
    }

    /**
     * Builds a fresh adapter each time and registers this fragment as its click listener again.
     * When the bound RecyclerView field is null, a late response changes nothing.
     */
    private void setMineAdapter(int type, CommunityInfoValue data) {
        if (mineDynamicRecyclerView != null) {
            adapter = new MineDynamicAdapter(mContext, type, data);
            mineDynamicRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    /**
     * Sets up views only. It shows the stored community name as the title, colours the title bar
     * yellow, puts the settings icon on the back button, turns off pull-to-refresh and gives the
     * list a vertical layout with dividers.
     */
    private void setOnListener() {
        sp = mContext.getSharedPreferences(ShopCarActivityV2.SHOPCAR, Context.MODE_PRIVATE);

        titleTitle.setText(HemaApplication.userPreference.get("communityString"));
        titleBar.setBackgroundColor(mContext.getResources().getColor(R.color.base_yellow));
        mineSwipeLayout.setEnabled(false);
        titleBack.setImageResource(R.mipmap.icon_shezhi);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The divider takes its orientation from the layout manager, so both stay vertical.
        mineDynamicRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, layoutManager.getOrientation(), R.color.color_eee));
        mineDynamicRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Refreshes the name, avatar, unread badge and cart dot on every resume. The badge read
     * depends on sp1, which initView opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("---onResume--");
        setNicknameOrImg();
        setRightImgState();
        setShopCarState();
    }

    //设置昵称，头像
    private void setNicknameOrImg() {
        mineUserName.setText(HemaApplication.userPreference.get("nickName"));
        // Glide loads the avatar only when the stored value is non-blank and passes
        // ValidatorUtil.isURL, and it crops it to a circle. A blank or malformed value, such as
        // "abc", falls back to the app logo.
        if (!ValidatorUtil.isEmptyIgnoreBlank(HemaApplication.userPreference.get("avatarUrl")) && ValidatorUtil.isURL(HemaApplication.userPreference.get("avatarUrl"))) {
            Glide.with(this)
                    .load(HemaApplication.userPreference.get("avatarUrl"))
                    .transform(new GlideCircleTransform(mContext))
                    .into(mineUserImg);
        } else {
            mineUserImg.setImageResource(R.mipmap.icon_logo);
        }
    }

    /**
     * One Butter Knife handler serves every bound header and shortcut view. Go by the case bodies,
     * not the id names: the partner id opens coupons and the mySign id opens the pay code. The
     * sign-in and pay-code cases contact the server first, and every other case opens a screen
     * directly.
     */
    @OnClick({R.id.mine_user_img, R.id.mine_type_first_myIntegral_rl, R.id.mine_type_first_partner_rl, R.id.mine_packet,
            R.id.mine_type_first_mySign_rl, R.id.mine_type_first_myShopCar_rl, R.id.mine_type_second_toPay_rl,
            R.id.mine_type_second_toRecipeGoods_rl, R.id.mine_type_second_toService_rl, R.id.mine_type_second_toEvaluate_rl,
            R.id.title_back, R.id.title_right, R.id.sign_get_jifen, R.id.level, R.id.allMyOrder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.level:
                startActivity(new Intent(mContext, MyUserLevelActivity.class));
                break;
            case R.id.title_back:
                SettingActivityV2.startIntent(mContext);
                break;
            case R.id.title_right:
                SystemMessageNewActivity.startIntent(mContext);
                break;
            //设置个人信息
            case R.id.mine_user_img:
                PersonalSettingActivityV2.startIntent(mContext);
                break;
            //签到
            case R.id.sign_get_jifen:
                netSignIsOpen();
                break;
            //购物车
            case R.id.mine_type_first_myShopCar_rl:
                // The shop car screen is opened with mode 1.
                ShopCarActivityV2.startIntent(mContext, 1);
                break;
            //支付二维码
            case R.id.mine_type_first_mySign_rl:
                toPayH5();
                break;
            //我的积分
            case R.id.mine_type_first_myIntegral_rl:
                // The points screen opens with 1 here, while a successful sign-in check opens it
                // with 0.
                MyIntegralActivity.startIntent(mContext, 1);
                break;
            //我的钱包
            case R.id.mine_packet:
                startActivity(new Intent(mContext, MyPacketActivity.class));
                break;
            //我的卡券
            case R.id.mine_type_first_partner_rl:
                startActivity(new Intent(mContext, MyCouponActivity.class));
                break;
            //待付款
            case R.id.mine_type_second_toPay_rl:
                // Each of the three order rows passes its own index (0, 1 or 2) to
                // MyOrderActivityV2.
                MyOrderActivityV2.startIntent(mContext, 0);
                break;
            //待取货
            case R.id.mine_type_second_toRecipeGoods_rl:
                MyOrderActivityV2.startIntent(mContext, 1);
                break;
            //待发货
            case R.id.mine_type_second_toService_rl:
                MyOrderActivityV2.startIntent(mContext, 2);
                break;
            //待评价
            case R.id.mine_type_second_toEvaluate_rl:
                // The evaluation row only shows a coming-soon toast.
                ToastUtil.showToast(mContext, "即将开通，敬请期待");
                break;
            default:
                break;
        }
    }

    /**
     * 生成用户付款二维码
     */
    private void toPayH5() {
        // The loading indicator comes up before the request, and onAfter takes it down on both
        // success and failure.
        showLoading();
        String userNameAES;
        HashMap<String, String> pay_params = new HashMap<>();
        try {
            // The username is AES-encrypted with the shared AESCoder before it is posted as a JSON
            // body.
            userNameAES = AESCoder.getInstance().encrypt(HemaApplication.userPreference.get("username"));
            pay_params.put("username", userNameAES);
            OkGo.post(NetUrlV2.GET_CARD_LIST).tag(mContext).upJson(new JSONObject(pay_params)).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    PacketCardBean packetCardBean = gson.fromJson(s, PacketCardBean.class);
                    // Only cards with cardStatus 1 count as usable. For example, three cards with
                    // statuses 1, 0, 1 give two usable cards and the pay-code screen opens. If
                    // every card has another status, the bind-card dialog appears instead.
                    if (packetCardBean.getErrCode() == 0) {
                        List<PacketCard> useAbleCards = new ArrayList<PacketCard>();
                        ArrayList<String> cardNos = new ArrayList<String>();
                        for (PacketCard packetCard : packetCardBean.getData()) {
                            if (packetCard.getCardStatus() == 1){
                                useAbleCards.add(packetCard);
                                cardNos.add(packetCard.getCardNo());
                            }
                        }
                        if(useAbleCards.size()!=0){
                            Intent intent = new Intent(mContext, PaymentCodeActivity.class);
                            startActivity(intent);

                        }else {
                            showDialogue("请先绑定河马部落储值卡");
                        }
                    } else if (packetCardBean.getErrCode() == 7){
                            showDialogue("请先绑定河马部落储值卡");
                    } else {
                        ToastUtil.showToast(mContext,packetCardBean.getMessage());
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtil.showToast(mContext, getString(R.string.request_error));
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    dismissLoading();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断签到功能是否开启
     */
    private void netSignIsOpen() {
        // Asks whether sign-in points are switched on. The points screen opens in mode 0 only when
        // data.flag is true. A false flag gives a not-yet-open toast, and a non-zero errCode
        // toasts the server message.
        showLoading();
        OkGo.get(NetUrlV2.QUERY_SIGN_NTEGRAL_IS_ONPEN).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                IntegralIsOpenBean integralIsOpenBean = new Gson().fromJson(s, IntegralIsOpenBean.class);
                if (integralIsOpenBean.getErrCode() == 0) {
                    // A success response with null data does nothing beyond closing the loading
                    // indicator in onAfter.
                    if (integralIsOpenBean.getData() != null) {
                        if(integralIsOpenBean.getData().isFlag()){
                            MyIntegralActivity.startIntent(mContext, 0);
                        } else {
                            ToastUtil.showToast(mContext, "签到功能还未开启，敬请期待！");
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, integralIsOpenBean.getMessage());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
            }

            @Override
            public void onAfter(String s, Exception e) {
                dismissLoading();
            }
        });
    }

    /**
     * 请求该地区Service地区
     */
    private void requestArea() {
        // First step of the partner chain, keyed by the stored city. errCode 0 hands off to
        // requestPartnerStatues and leaves the loading indicator up for that request to close.
        // errCode 7 shows the not-open dialog, and any other code toasts the message. Every branch
        // except 0 dismisses the loading indicator here.
        showLoading();
        OkGo.get(NetUrlV2.QUERY_ALL_AREA).tag(mContext)
                .params("city", HemaApplication.userPreference.get("city"))
                .params("partnerDistrict", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AreaBean areaBean = gson.fromJson(s, AreaBean.class);
                        if (areaBean.getErrCode() == 0) {
                            requestPartnerStatues();
                        } else if (areaBean.getErrCode() == 7) {
                            showNoOpen();
                            dismissLoading();
                        } else {
                            dismissLoading();
                            ToastUtil.showToast(mContext, areaBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, getString(R.string.request_error));
                    }
                });
    }

    /**
     * 请求申请合伙人状态
     */
    private void requestPartnerStatues() {
        // Second step of the chain. On errCode 0, approvalStatus decides what happens next: 0
        // shows the pending notice, 1 passes the data to setPartnerStatues, and 2 shows the
        // rejection with its reason. Other status values do nothing. errCode 7 opens the
        // application screen directly, and other codes toast the message.
        OkGo.get(NetUrlV2.QUERY_MY_COMMIT_RECODE).tag(mContext)
                .params("username", HemaApplication.userPreference.get("username"))
                .params("getApplicationByUser", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Closes the loading indicator that requestArea left up, before any branch
                        // runs.
                        dismissLoading();
                        partnerStatuesBean = gson.fromJson(s, PartnerStatuesBean.class);
                        if (partnerStatuesBean.getErrCode() == 0) {
                            // getData is used without a null check, so this branch expects data
                            // whenever errCode is 0.
                            switch (partnerStatuesBean.getData().getApprovalStatus()) {
                                case 0:
                                    showExamIngDialog();
                                    break;
                                case 1:
                                    setPartnerStatues(partnerStatuesBean.getData());
                                    break;
                                case 2:
                                    showExamErrDialog(partnerStatuesBean.getData().getApprovalReason());
                                    break;
                                default:
                                    break;
                            }
                        } else if (partnerStatuesBean.getErrCode() == 7) {
                            mContext.startActivity(new Intent(mContext, PartnerApplyActivityNew.class));
                        } else {
                            ToastUtil.showToast(mContext, partnerStatuesBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, getString(R.string.request_error));
                    }
                });
    }

    /**
     * Last step, reached only for an approved application. partnerStatus 0 opens the partner
     * screen, 1 shows the frozen notice and 2 shows the abnormal notice. Other values do nothing.
     */
    private void setPartnerStatues(PartnerStatues data) {
        switch (data.getPartnerStatus()) {
            case 0:
                startActivity(new Intent(mContext, CommunityPartnerActivity.class));
                break;
            case 1:
                showFrozenDialog();
                break;
            case 2:
                showErrDialogue();
                break;
            default:
                break;
        }
    }

    //显示人员有问题的弹框
    private void showErrDialogue() {
        // The text includes the customer service phone from communityInfoValue, left blank when
        // the community info has not loaded with data.
        RemindDialog remindDialog = new RemindDialog("通知", "您的合伙人身份异常,请联系管理员 " + (communityInfoValue != null ? communityInfoValue.getCustomerServiceTel() : ""), mContext, 1, titleBack);
        // Single-button form: only the second button gets text, and the first-button callback is
        // left empty.
        remindDialog.setSecondButtonText("确认");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
            }
        });
        remindDialog.show();
    }

    //显示冻结的弹框
    private void showFrozenDialog() {
        // Built the same way as the abnormal notice, with the customer service phone appended, or
        // nothing when communityInfoValue is null.
        RemindDialog frozenDialog = new RemindDialog("通知", "您的合伙人身份已被冻结，请联系管理员 " + (communityInfoValue != null ? communityInfoValue.getCustomerServiceTel() : ""), mContext, 1, titleBack);
        frozenDialog.setSecondButtonText("确认");
        frozenDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {
                frozenDialog.dismiss();
            }
        });
        frozenDialog.show();
    }

    //显示审核失败的提示
    private void showExamErrDialog(String content) {
        // Type 2 dialog with two buttons. Cancel only dismisses, and reapply opens the application
        // screen before dismissing. content comes straight from approvalReason, so a null reason
        // appears as the text "null" after the prefix.
        final RemindDialog examErrDialog = new RemindDialog("合伙人审核失败", "失败原因:" + content, mContext, 2, titleBack);
        examErrDialog.setFirstButtonText("取消");
        examErrDialog.setSecondButtonText("重新申请");
        examErrDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                examErrDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                startActivity(new Intent(mContext, PartnerApplyActivityNew.class));
                examErrDialog.dismiss();
            }
        });
        examErrDialog.show();
    }

    //显示审核中的提示
    private void showExamIngDialog() {
        // Pending notice with one confirm button that only dismisses.
        RemindDialog examIngDialog = new RemindDialog("通知", "您的合伙人申请正在审批中", mContext, 1, titleBack);
        examIngDialog.setSecondButtonText("确认");
        examIngDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {
                examIngDialog.dismiss();
            }
        });
        examIngDialog.show();
    }

    private void showNoOpen() {
        // The not-open notice is assigned to the field before its listener is attached, so the
        // listener can dismiss it.
        noOpenDialogue = new RemindDialog("提示", "该地区尚未开通合伙人功能", mContext, 1, titleBack);
        noOpenDialogue.setSecondButtonText("确认");
        noOpenDialogue.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {
                noOpenDialogue.dismiss();
            }
        });
        noOpenDialogue.show();
    }

    /**
     * Positions follow the adapter's rows in order. 0 starts the partner check chain, and 8 opens
     * customer service with the online contact and the phone contact. Positions above 8 do
     * nothing.
     */
    @Override
    public void onRvItemClick(View view, int pos) {
        switch (pos) {
            case 0://社区合伙人
                requestArea();
                break;
            case 1://我的工具
                MyToolsActivity.startIntent(mContext, 0);
                break;
            case 2://预约充值
                startActivity(new Intent(mContext, ReChargeCenterActivity.class));
                break;
            case 3://我的团购
                MyTuanGouActV2.startIntent(mContext, 0);
                break;
            case 4://我的部落
                startActivity(new Intent(mContext, TribalActivity.class));
                break;
            case 5://我的闲宝
                startActivity(new Intent(mContext, MyNeighbourPopActivity.class));
                break;
            case 6://我的邻里互助
                startActivity(new Intent(mContext, MyNeighborHelpActivity.class));
                break;
            case 7:
                // Position 7 opens ChooseActivityV2 with mode 5.
                ChooseActivityV2.startIntent(mContext, 5);
                break;
            case 8:
                CustomerAndHelpActivity.startIntent(mContext, communityInfoValue.getLinkCustomerSerTel(),
                        communityInfoValue.getCustomerServiceTel());
                break;
            default:
                break;
        }
    }

    /**
     * A fragment that a host shows and hides does not get onResume on each switch, so the badge
     * and cart dot are refreshed here when it becomes visible again. The name and avatar are only
     * refreshed in onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setShopCarState();
            setRightImgState();
        }
    }

    private void setRightImgState() {
        // The badge total is the chat unread count plus three push counters from PUSH_NUM. For
        // example, 2 chat, 1 order, 0 text and 3 sale give 6, and the badge shows "6". A total of
        // 0 hides the badge.
        int unReadCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
        unReadCount += sp1.getInt("PUSH_ORDER_NUM", 0);
        unReadCount += sp1.getInt("PUSH_TEXT_NUM", 0);
        unReadCount += sp1.getInt("PUSH_SALE_NUM", 0);
        if (unReadCount != 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText( unReadCount + "");
        } else {
            messageCount.setVisibility(View.GONE);
        }
    }

    /**
     * 购物车
     */
    private void setShopCarState() {
        // The dot only shows whether the cart has anything: any saved cart row makes it visible,
        // and no count is written.
        List<ShoppingCart> shoppingCarts = ShoppingCartManager.getInstance(mContext).queryShoppingList();
        if (shoppingCarts.size() > 0) {
            mineNumShopCar.setVisibility(View.VISIBLE);
        } else {
            mineNumShopCar.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so it can call setRightImgState on this fragment. Each matching broadcast
     * recomputes the whole badge from its sources rather than adding one.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setRightImgState();
        }
    }

    /**
     * Unregisters before the base teardown. The null check covers a fragment that is destroyed
     * before loadData has registered the receiver.
     */
    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Gives callers the bound title bar view itself.
     */
    public LinearLayout getTitleBar() {
        return titleBar;
    }

    /**
     * Two-button prompt used by toPayH5 with the given message. Cancel only dismisses, and the
     * bind button opens the wallet screen and then dismisses.
     */
    public void showDialogue(String msg) {
        RemindDialog paySucessDialog = new RemindDialog("付款提示",msg, mContext, 2, titleBack);
        paySucessDialog.setFirstButtonText("取消");
        paySucessDialog.setSecondButtonText("去绑定");
        paySucessDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                paySucessDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                startActivity(new Intent(mContext,MyPacketActivity.class));
                paySucessDialog.dismiss();
            }
        });
        paySucessDialog.show();
    }

}
