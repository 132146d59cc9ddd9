/*
 * Shows a neighborhood feed screen: a header view (banner carousel, four-entry category grid,
 * marquee and an unread-friend strip) sits above a paged list of posts that can be liked, unliked,
 * commented on or deleted. loadData starts the banner request and the page-1 request; each page-1
 * response rebuilds the adapter stack in setRecyclerView, while onLoading appends page currentPage
 * + 1 to the existing adapter. Tapping a post's like icon opens one shared popup, stores the row
 * index in wellId and sets the popup's label; the popup buttons then read wellId and that label to
 * choose between liking, unliking and commenting. Each of those requests resets wellId to -1 when
 * it finishes. The title-right badge adds the chat unread count to three counters kept in the
 * PUSH_NUM preferences, and is recomputed on resume, when the fragment is unhidden and on each
 * local "receive_hx_message" broadcast.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.kevin.wraprecyclerview.WrapAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChooseActivityV2;
import nei.neiquan.hippo.activity.HeMaActivityAct;
import nei.neiquan.hippo.activity.PublishPlayActV2;
import nei.neiquan.hippo.activity.SystemMessageNewActivity;
import nei.neiquan.hippo.activity.UnreadFriListActivity;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.adapter.ImageAdapterV2;
import nei.neiquan.hippo.adapter.NeiPlayAdapterV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AddComment;
import nei.neiquan.hippo.bean.AddCommentSucc;
import nei.neiquan.hippo.bean.BannerBean;
import nei.neiquan.hippo.bean.BannerInfo;
import nei.neiquan.hippo.bean.NeiPalyInfo;
import nei.neiquan.hippo.bean.NeiPlay;
import nei.neiquan.hippo.bean.NeiPlayComments;
import nei.neiquan.hippo.bean.NeiPlayLikes;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.eventbus.EventUnreadFriend;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.customview.UPMarqueeView;
import nei.neiquan.hippo.customview.dialog.CommentDialog;
import nei.neiquan.hippo.utils.BannerUtil;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.MyGridLayoutManager;
import nei.neiquan.hippo.utils.PopUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the listener for category-grid taps (onRvItemClick), load-more (onLoading),
 * pull-to-refresh (onRefresh) and the two buttons of the like/comment popup (onClick).
 */
public class NeighborPlayFragVT extends BaseLazyFragmentV2
            implements BaseRvAdapter.OnItemClickListener, LoadMoreRecyclerView.onLoadingMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * The views bound here come from the fragment layout; views inside the list header are looked
     * up by hand in initView because the header is inflated separately.
     */
    @BindView(R.id.nei_play_recyclerView)
    LoadMoreRecyclerView neiPlayRecyclerView;
    @BindView(R.id.play_swipe_layout)
    SwipeRefreshLayout playSwipeLayout;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.message_count)
    TextView messageCount;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.publish)
    ImageView publish;
    //创建header_view
    private View headView;
    private ConvenientBanner convenientBanner; // 顶部轮换广告条
    /**
     * Image URLs handed to the banner; it is cleared before each refill so a later response
     * replaces the earlier images instead of adding to them.
     */
    private List<String> banners = new ArrayList<>();
    /**
     * Marquee texts, shown two per marquee item by setItemMarqueeView.
     */
    private List<String> marqueeDatas = new ArrayList<>();
    /**
     * Each call of setItemMarqueeView appends one view per pair of marquee texts to this list.
     */
    private List<View> marqueeViews = new ArrayList<>();

    private RecyclerView headRecyclerView; //header里边的rv

    //邻会玩列表数据
    private List<NeiPalyInfo> neiPlayDatas;
    //添加marquee
    private UPMarqueeView marqueeView;
    /**
     * Replaced on every page-1 load; deletes, likes, comments and load-more all act on whichever
     * instance is current.
     */
    private NeiPlayAdapterV2 playAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created lazily on the first comment tap and then reused; its send callback reads wellId at
     * send time, not at creation.
     */
    private CommentDialog mCommentDialog;
    private ImageAdapterV2 imageAdapter;
    //四种类型的名称
    private String[] typeStr = new String[]{"投票", "活动", "兴趣部落", "河马日报"};
    //四种类型的图片
    private int[] typeImg = new int[]{R.mipmap.icon_play_vote, R.mipmap.icon_play_active, R.mipmap.icon_play_interest, R.mipmap.icon_play_news};

    /**
     * The unread-friend strip in the header; shown by onUnreadFriend and hidden again when tapped.
     */
    private RelativeLayout rlUnread;
    private CircleImageView unreadUserImg;
    private TextView unreadNum;

    private LinearLayout llUnread;

    /**
     * Last page that loaded successfully; page 1 after any refresh, and onLoading requests
     * currentPage + 1 and raises it only when the response has errCode 0.
     */
    private int currentPage = 1;

    /**
     * Set only in loadData, so it stays null until then; onDestroy checks it before unregistering.
     */
    private LocalBroadcastManager localBroadcastManager;
    private MyReceiver myReceiver;

    //设置点赞PopupWindow;
    private View wellNewView;
    /**
     * Label of the popup's like button; its text doubles as state, since onClick compares it to
     * decide between adding and removing a like.
     */
    private TextView well;
    private TextView comment;
    private LinearLayout wellLinear;
    private LinearLayout commentLinear;
    /**
     * A new popup is created on every like-icon tap; the popup handlers, the touch listener and
     * request callbacks dismiss whichever one is current.
     */
    private PopupWindow wellPop;

    /**
     * Row index into neiPlayDatas of the post whose popup is open; -1 means no post is selected.
     */
    private int wellId = -1;


    /**
     * Preferences named PUSH_NUM whose three counters feed the title badge in setRightImgState.
     */
    private SharedPreferences sp;

    /**
     * Request code for the publish screen; onActivityResult matches it together with the publish
     * result code.
     */
    private int REQUEST_CODE = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.me_neighbor_play_v2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The popup views must exist before any list item can be tapped, because the item click
        // handler passes wellNewView to the popup helper.
        initWellView();
        // Registration lets onUnreadFriend receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        titleTitle.setText("邻会玩");
        playSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        playSwipeLayout.setOnRefreshListener(this);
        titleBack.setVisibility(View.INVISIBLE);
        titleBar.setBackgroundColor(mContext.getResources().getColor(R.color.base_yellow));
        // Inflated with no parent so the same header view can be attached to each new WrapAdapter
        // built in setRecyclerView.
        headView = LayoutInflater.from(mContext).inflate(R.layout.me_neiplay_head_v2, null);
        convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        headRecyclerView = (RecyclerView) headView.findViewById(R.id.recyclerView);
        marqueeView = (UPMarqueeView) headView.findViewById(R.id.ad_marqueeView);
        rlUnread = (RelativeLayout) headView.findViewById(R.id.rl_unread);
        unreadUserImg = (CircleImageView) headView.findViewById(R.id.unread_userImg);
        unreadNum = (TextView) headView.findViewById(R.id.tv_unread_num);
        llUnread = (LinearLayout) headView.findViewById(R.id.ll_unread);
        setHeadRecyclerView();
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, neiPlayRecyclerView);
        neiPlayRecyclerView.setOnLoadingListener(this);

        setListener();
        // setRightImgState reads this, so badge updates depend on initView having run.
        sp = mContext.getSharedPreferences("PUSH_NUM", Context.MODE_PRIVATE);
    }

    /**
     * Attaches the three click handlers that the title bar and header need; the popup buttons are
     * wired in initWellView instead.
     */
    private void setListener() {
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting requires the user's building, unit and house to be set; if any of the
                // three is empty, a verification prompt is shown instead of the publish screen.
                if (StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"))) {
                    toVerification();
                } else {
                    Intent intent = new Intent(mContext, PublishPlayActV2.class);
                    // The result comes back in onActivityResult, which reloads page 1 after a
                    // successful post.
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMessageNewActivity.startIntent(mContext);
            }
        });

        llUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the unread list also hides the strip right away, without waiting for a
                // new event.
                UnreadFriListActivity.startIntent(mContext);
                rlUnread.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe
    public void onUnreadFriend(EventUnreadFriend eventUnreadFriend) {
        LogUtil.i(eventUnreadFriend.getAvator_url() + "---" + eventUnreadFriend.getUnreadCount());
        if (eventUnreadFriend != null) {
            rlUnread.setVisibility(View.VISIBLE);
            GlideUtil.glideCropImg(mContext, eventUnreadFriend.getAvator_url(), unreadUserImg);
            unreadNum.setText(eventUnreadFriend.getUnreadCount() + "条消息");
        } else {
            rlUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the popup content once; every later like-icon tap reuses these views, and both
     * buttons route to this fragment's onClick.
     */
    private void initWellView() {
        wellNewView = LayoutInflater.from(mContext).inflate(R.layout.me_pop_well_new, null);
        well = (TextView) wellNewView.findViewById(R.id.well_well);
        comment = (TextView) wellNewView.findViewById(R.id.well_comment);
        wellLinear = (LinearLayout) wellNewView.findViewById(R.id.well_linear_well);
        commentLinear = (LinearLayout) wellNewView.findViewById(R.id.well_linear_comment);
        wellLinear.setOnClickListener(this);
        commentLinear.setOnClickListener(this);

        wellNewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches that reach the content view itself dismiss the popup and clear the
                // selected row; returning false leaves the event unconsumed.
                if (wellPop.isShowing()) {
                    wellPop.dismiss();
                    wellId = -1;
                }
                return false;
            }
        });
    }

    /**
     * 设置刷新转动
     */
    public void setRefreshing(final boolean refreshing) {
        // Posting to the layout's queue defers the change, so it also takes effect when called
        // before layout or from a network callback.
        playSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                playSwipeLayout.setRefreshing(refreshing);
            }
        });
    }

    //------------广告滚动条开始---------------------
    private void setMarqueeView() {
        setItemMarqueeView();
        marqueeView.setViews(marqueeViews);
    }

    /**
     * Turns the marquee texts into views two at a time: 4 texts give 2 views, and 5 texts give 3
     * views where the last one hides its second row.
     */
    private void setItemMarqueeView() {
        for (int i = 0; i < marqueeDatas.size(); i += 2) {
            View moreView = LayoutInflater.from(mContext).inflate(R.layout.me_marquee_item_view, null);
            TextView desOne = (TextView) moreView.findViewById(R.id.marquee_des_one);
            TextView desTwo = (TextView) moreView.findViewById(R.id.marquee_des_two);
            LinearLayout llOne = (LinearLayout) moreView.findViewById(R.id.marquee_ll_one);
            final LinearLayout llTwo = (LinearLayout) moreView.findViewById(R.id.marquee_ll_two);

            desOne.setText(marqueeDatas.get(i).toString());
            // Only an odd-length list reaches the else branch, and only on its last iteration.
            if (marqueeDatas.size() > i + 1) {
                desTwo.setText(marqueeDatas.get(i + 1).toString());
            } else {
                llTwo.setVisibility(View.GONE);
            }

            llOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            llTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llTwo.getVisibility() == View.VISIBLE) {

                    }
                }
            });
            marqueeViews.add(moreView);
        }
    }
    /**--------------广告滚动条结束------------------*/

    private void setHeadRecyclerView() {
        // Four columns, so the four category entries fit in one row.
        headRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 4));
        imageAdapter = new ImageAdapterV2(mContext, typeStr, typeImg);
        headRecyclerView.setAdapter(imageAdapter);
        // Taps on the category grid arrive in onRvItemClick with the entry index.
        imageAdapter.setOnItemClickListener(this);
    }

    //请求网络获取邻会玩数据
    private void netNeiPlay(final int page) {
        setRefreshing(true);
        OkGo.get(NetUrlV2.QUERY_FRIENDS).tag(mContext)
                .params("community_id", String.valueOf(HemaApplication.userPreference.getInt("communityId")), new boolean[0])
                .params("page_size", "10", new boolean[0])
                .params("page_id", page, new boolean[0])
                .params("instance", "", new boolean[0])
                .cacheKey("NeighborPlay")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NeiPlay neiPlay = new Gson().fromJson(s, NeiPlay.class);
                        if (neiPlay.getErrCode() == 0) {
                            if (neiPlay.getData() != null) {
                                // A page shorter than the page size of 10 is taken as the last
                                // one, so load-more is switched off; for example 7 posts disables
                                // it while exactly 10 leaves it on.
                                if (neiPlay.getData().size() < 10) {
                                    neiPlayRecyclerView.setEnableLoad(false);
                                }
                                currentPage = page;
                                neiPlayDatas = neiPlay.getData();
                                setRecyclerView(neiPlayDatas);
                            }
                        } else if (neiPlay.getErrCode() == 7) {
                            neiPlayRecyclerView.setEnableLoad(false);
                            currentPage = page;
                            neiPlayDatas = neiPlay.getData();
                            setRecyclerView(neiPlayDatas);
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(neiPlay.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        super.onCacheSuccess(s, call);
                        // The cached body is handled exactly like a live response; the HTTP
                        // response passed is null because none exists.
                        onSuccess(s, call, null);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after either success or error, so the spinner always stops
                        // here.
                        setRefreshing(false);
                        dismissLoading();
                    }
                });
    }

    //给recyclerView设置数据
    private void setRecyclerView(final List<NeiPalyInfo> data) {
        playAdapter = new NeiPlayAdapterV2(mContext, data);
        WrapAdapter wrapAdapter = new WrapAdapter(playAdapter);
        wrapAdapter.adjustSpanSize(neiPlayRecyclerView.getView());
        wrapAdapter.addHeaderView(headView);
        // The inner adapter keeps a reference to its wrapper.
        playAdapter.setWrapAdapter(wrapAdapter);
        neiPlayRecyclerView.setAdapter(wrapAdapter);
        playAdapter.setOnItemClickListener(new NeiPlayAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ImageView wellImg, final int pos, NeiPalyInfo neiPalyInfo) {
                switch (view.getId()) {
                    case R.id.item_neiPlay_ivWell: //点赞，评论
                        LogUtil.i("onItemClick-----------" + pos);
                        // Same verification rule as publishing: liking or commenting requires
                        // building, unit and house to be set.
                        if (StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"))) {
                            toVerification();
                        } else {
                            wellPop = new PopUtil().showPopLeftNew(wellNewView, wellImg);
                            wellId = pos;
                            // A non-empty result means the current user has already liked this
                            // post, so the popup offers the cancel action instead of like; onClick
                            // later branches on this label.
                            String username = data.get(pos).getCurUserFavortId(HemaApplication.userPreference.get("username"));
                            if (StringUtils.isEmpty(username)) {
                                well.setText("点赞");
                            } else {
                                well.setText("取消");
                            }
                        }
                        break;
                    case R.id.deletePlay:
                        //选择删除的时候，删除好友圈

                        deledtFriend(pos);

                        break;
                }
            }
        });
    }

    /**
     * Resets the marquee to four fixed texts and builds the marquee views from them, giving two
     * items of two lines each.
     */
    private void initMarqueeData() {
        marqueeDatas.clear();
        marqueeDatas.add("生活馆有年味！河马部落给邻居们提前拜年！");
        marqueeDatas.add("重庆血橙，产地直采，最稀缺的水果过年吃。");
        marqueeDatas.add("过年有惊喜，河马送福包，春联、福字、红包、窗花，特别的心意给特别的你。");
        marqueeDatas.add("走亲访友，家人团圆，最贴心的年货，尽在河马年货大集。");
        setMarqueeView();
    }

    //banner数据
    private void initBannerData() {
        OkGo.get(NetUrlV2.QUERY_BANNER)
                .tag(mContext).params("community", HemaApplication.userPreference.getInt("communityId"), new boolean[0])
                .params("banner_type", "1", new boolean[0])
                .params("store_type_id", "0", new boolean[0])
                .params("store_id", "0", new boolean[0])
                .params("query", "", new boolean[0])
                .cacheKey("NeighborPlayBanner")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BannerBean bannerBean = new Gson().fromJson(s, BannerBean.class);
                        if (bannerBean.getErrCode() == 0) {
                            List<BannerInfo> data = bannerBean.getData();
                            if (data != null) {
                                // 设置轮播
                                settingBanner(data);
                            } else {
                                setDefaultBanner();
                            }
                        } else {
                            setDefaultBanner();
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        super.onCacheSuccess(s, call);
                        onSuccess(s, call, null);
                    }
                });
    }

    // 默认轮播图
    private void setDefaultBanner() {
        // Clearing first keeps repeated fallbacks from growing the list.
        banners.clear();
        banners.add("http://assets.example/2016122318570761817727756.png");
        banners.add("http://assets.example/2016122318572127562773292.png");
        BannerUtil.showBanner(convenientBanner, banners);
    }


    // 设置轮播
    private void settingBanner(List<BannerInfo> data) {
        // An empty list leaves the banner as it was, with neither real nor default images applied.
        if (data.size() > 0) {
            banners.clear();
            for (int i = 0; i < data.size(); i++) {
                banners.add(data.get(i).getPicUrl());
            }
            // With a single image the no-loop variant is used; two or more images get the looping
            // banner.
            if (data.size() == 1) {
                BannerUtil.showBannerCancelLoop(convenientBanner, banners);
            } else {
                BannerUtil.showBanner(convenientBanner, banners);
            }
        }
    }


    @Override
    public void onRvItemClick(View view, int pos) {
        switch (pos) {
            case 0: // "投票"
                ToastUtil.showToast(mContext, "即将开通，敬请期待");
                break;
            case 1: //"活动"
                HeMaActivityAct.startIntent(mContext);
                break;
            case 2: //"兴趣部落"
                ToastUtil.showToast(mContext, "即将开通，敬请期待");
                break;
            case 3: //"河马日报"
                ToastUtil.showToast(mContext, "即将开通，敬请期待");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A previous short page may have switched load-more off, so it is re-enabled before page 1
        // is fetched again.
        neiPlayRecyclerView.setEnableLoad(true);
        netNeiPlay(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the publish screen triggers a reload; cancelling leaves
        // the list untouched.
        if (requestCode == REQUEST_CODE && resultCode == PublishPlayActV2.POST_RESULT_OK) {
            netNeiPlay(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.well_linear_well: //点赞
                if ("点赞".equals(well.getText().toString())) {
                    // The like button stays disabled until the request's onAfter re-enables it,
                    // which blocks a second like request for the same tap.
                    wellLinear.setEnabled(false);
                    // Type 0 marks a plain like; the "empty" strings fill the content and
                    // target-user fields that a like does not use.
                    neiAddCommentOrlike(wellId, "empty", neiPlayDatas.get(wellId).getId(), "empty", "empty", 0);
                } else if ("取消".equals(well.getText().toString())) {
                    //取消点赞
                    deleteLike(neiPlayDatas.get(wellId).getLike());
                }
                break;
            case R.id.well_linear_comment: //评论
                // Only the popup is dismissed here; wellId stays set so the dialog's send callback
                // can still find the post.
                wellPop.dismiss();
                // The dialog is built once; later comment taps just show it again.
                if (mCommentDialog == null)
                    mCommentDialog = new CommentDialog(mContext, new CommentDialog.OnSendListener() {
                        @Override
                        public void send(String comment) {
                            LogUtil.i("单纯评论位置------------" + wellId);
                            // Type 1 marks a comment; the "empty" strings leave the target-user
                            // fields unused, so the comment answers the post rather than a person.
                            neiAddCommentOrlike(wellId, comment, neiPlayDatas.get(wellId).getId(), "empty", "empty", 1);
                        }
                    });
                mCommentDialog.show();
                break;
        }
    }

    //删除朋友圈
    private void deledtFriend(final int pos) {
        OkGo.post(NetUrlV2.DELETE_FRIENDS + "/friend_ster_id/" + neiPlayDatas.get(pos).getId() + "/del").tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                if (personalSetInfo.getErrCode() == 0) {
                    ToastUtil.showToast(mContext, "删除成功");
                    neiPlayDatas.remove(pos);
                    playAdapter.refresh(neiPlayDatas);
                } else {
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    //取消点赞
    private void deleteLike(final List<NeiPlayLikes> like) {

        OkGo.post(NetUrlV2.DELETE_LIKE + "/friend_ster_id/" + neiPlayDatas.get(wellId).getId() + "/comment_username/" + HemaApplication.userPreference.get("username") + "/like/del")
                .tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                if (personalSetInfo.getErrCode() == 0) {
                    // wellId is still valid here because onAfter, which clears it, runs after
                    // onSuccess.
                    int size = neiPlayDatas.get(wellId).getLike().size();
                    for (int i = 0; i < size; i++) {
                        String username = HemaApplication.userPreference.get("username");
                        if (neiPlayDatas.get(wellId).getLike().get(i).getCommentUsername().equals(username)) {
                            // Only the first like by this user is removed, and the loop stops
                            // right after it, so the index shift caused by remove never matters.
                            neiPlayDatas.get(wellId).getLike().remove(i);
                            playAdapter.refresh(neiPlayDatas);
                            break;
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Runs after success or error, so the popup always closes and the selection is
                // cleared.
                wellPop.dismiss();
                wellId = -1;
            }
        });
    }

    //添加评论,或单纯点赞
    public void neiAddCommentOrlike(final int pos, String comment, int friendsterId,
                                    String toUserName, String toUserNickName, final int type) {
        LogUtil.i("开始请求数据--------" + pos);
        HashMap<String, String> params = new HashMap<>();
        params.put("friendster_id", String.valueOf(friendsterId));                        //动态id
        params.put("comment_username", HemaApplication.userPreference.get("username"));         //我自己的用户名
        params.put("comment_nickname", HemaApplication.userPreference.get("nickName"));                     //我自己的昵称
        params.put("to_username", toUserName);                                    //给谁评论 用户名
        params.put("to_nickname", toUserNickName);                                //给谁评论 呢称
        params.put("type", String.valueOf(type));
        // New comments and likes are always sent as unread.
        params.put("read_status", "0");
        params.put("content", comment);
        // The map is serialized into the JSON object sent as the request body.
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(NetUrlV2.ADD_COMMENT)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AddComment addComment = new Gson().fromJson(s, AddComment.class);
                        LogUtil.i("请求数据之后--------" + pos);
                        if (addComment.getErrCode() == 0) {
                            if (addComment.getData() != null) {
                                AddCommentSucc data = addComment.getData();
                                // The branch follows the type returned by the server, not the type
                                // argument; the argument only decides which UI to close in
                                // onAfter.
                                if (data.getType() == 0) { //点赞
                                    NeiPlayLikes neiPlayLikes = new NeiPlayLikes(data.getId(), data.getFriendsterId(), data.getCommentUsername(),
                                            data.getCommentNickname(), data.getToUsername(), data.getToNickname(), data.getContent(),
                                            data.getType(), data.getCommentTime(), data.getReadStatus()
                                    );
                                    // A post with no likes yet may have a null list, so a new one
                                    // is created and set on the post.
                                    if (neiPlayDatas.get(pos).getLike() != null) {
                                        neiPlayDatas.get(pos).getLike().add(neiPlayLikes);
                                    } else {
                                        List<NeiPlayLikes> neiLikes = new ArrayList<>();
                                        neiLikes.add(neiPlayLikes);
                                        neiPlayDatas.get(pos).setLike(neiLikes);
                                    }
                                    playAdapter.refresh(neiPlayDatas);
                                } else { //评论

                                    NeiPlayComments neiPlayComments = new NeiPlayComments(data.getId(), data.getFriendsterId(), data.getCommentUsername(),
                                            data.getCommentNickname(), data.getToUsername(), data.getToNickname(), data.getContent(),
                                            data.getType(), data.getCommentTime(), data.getReadStatus()
                                    );
                                    LogUtil.i("刷新前-----" + neiPlayDatas.toString());
                                    // Same null handling as likes: the first comment on a post
                                    // creates its list.
                                    if (neiPlayDatas.get(pos).getComments() != null) {
                                        neiPlayDatas.get(pos).getComments().add(neiPlayComments);
                                    } else {
                                        List<NeiPlayComments> neiComments = new ArrayList<>();
                                        neiComments.add(neiPlayComments);
                                        neiPlayDatas.get(pos).setComments(neiComments);
                                    }
                                    playAdapter.refresh(neiPlayDatas);
                                    LogUtil.i("刷新后-----" + neiPlayDatas.toString());
                                }
                            }
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(addComment.getErrCode()));
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Clearing the selection here means the next popup tap must pick a row
                        // again.
                        wellId = -1;
                        if (type == 0) {
                            if (wellPop.isShowing())
                                wellPop.dismiss();
                        } else if (type == 1) {
                            // The dialog text is cleared before dismissing so the next comment
                            // starts empty; this branch assumes the dialog already exists, which
                            // holds because type 1 is only sent from its callback.
                            mCommentDialog.clear();
                            mCommentDialog.dismiss();
                        }
                        // Re-enables the like button disabled in onClick, whatever the outcome.
                        wellLinear.setEnabled(true);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        setRightImgState();
    }

    private void setRightImgState() {
        // Badge total is chat unread plus the order, text and sale push counters; for example 2 +
        // 1 + 0 + 3 gives 6.
        int unReadCount = EMClient.getInstance().chatManager().getUnreadMessageCount() + sp.getInt("PUSH_ORDER_NUM", 0) + sp.getInt("PUSH_TEXT_NUM", 0) + sp.getInt("PUSH_SALE_NUM", 0);
        // A zero total hides the badge rather than showing "0".
        if (unReadCount != 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText("" + unReadCount);
        } else {
            messageCount.setVisibility(View.GONE);
        }
    }

    //加载更多
    @Override
    public void onLoading() {
        OkGo.get(NetUrlV2.QUERY_FRIENDS).tag(mContext)
                .params("community_id", String.valueOf(HemaApplication.userPreference.getInt("communityId")), new boolean[0])
                .params("page_size", "10", new boolean[0])
                .params("page_id", currentPage + 1, new boolean[0])
                .params("instance", "", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NeiPlay neiPlay = new Gson().fromJson(s, NeiPlay.class);
                        // The loading state is cleared for any parsed response, before branching
                        // on the error code.
                        neiPlayRecyclerView.loadFinished();
                        if (neiPlay.getErrCode() == 0) {
                            // The page counter advances only on success: with currentPage 1 this
                            // request asked for page 2, and currentPage becomes 2.
                            currentPage++;
                            playAdapter.append(neiPlay.getData());
                        } else if (neiPlay.getErrCode() == 7) {
                            // Error code 7 ends paging without appending anything.
                            neiPlayRecyclerView.setEnableLoad(false);
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(neiPlay.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, e.getMessage());
                        // The load indicator is also cleared on network errors so the list can
                        // retry on the next scroll.
                        neiPlayRecyclerView.loadFinished();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setRightImgState();
        }
    }

    @Override
    protected void loadData() {
        initBannerData();
        netNeiPlay(1);

        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("receive_hx_message");
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Exposes the title bar view to callers outside the fragment.
     */
    public LinearLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void toVerification() {
        // Builds the verification prompt from string resources with titleRight passed as its view
        // argument; the second button opens the choose screen with mode 6.
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.un_verification_title),
                getResources().getString(R.string.un_verification_content), mContext, 2, titleRight);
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
     * 用来处理消息的
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setRightImgState();
        }
    }


}
