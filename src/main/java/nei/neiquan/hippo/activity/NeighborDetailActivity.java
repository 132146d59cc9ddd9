/*
 * Shows the detail screen for one neighbourhood item that arrives as a serialized NeighborContent
 * in the launch extras. The int "type" picks the texts and flows: 0 for a service and 1 for a help
 * request. findView reads the extras once and fills the fixed parts: the title bar, the picture
 * banner and the description block. Every onResume then sends two requests again. One loads the
 * comment section. The other loads the applicant section, and its result also sets the labels and
 * enabled state of the two bottom buttons and is kept in neighborHelpApplyBean for later clicks.
 * Click handling depends on type, on whether the logged-in username is the initiator, on the
 * stored address fields and on that last applicant response.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeighborContent;
import nei.neiquan.hippo.bean.NeighborHelpApplyBean;
import nei.neiquan.hippo.bean.NeighborHelpApplyInfo;
import nei.neiquan.hippo.bean.NeighborHelpCommentBean;
import nei.neiquan.hippo.bean.NeighborHelpCommentInfo;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.ServiceOrder;
import nei.neiquan.hippo.bean.Title;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.GradationScrollView;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.customview.cicleview.HelpCommentListView;
import nei.neiquan.hippo.customview.dialog.ShareDialog;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;
import nei.neiquan.hippo.utils.BannerUtil;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeighborDetailActivity extends BaseActivityV2 implements GradationScrollView.ScrollViewListener, View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.circleImageView)
    CircleImageView circleImageView;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.communityName)
    TextView communityName;
    @BindView(R.id.scrollView)
    GradationScrollView scrollView;
    @BindView(R.id.activity_neighbor_detail_layout)
    RelativeLayout activityNeighborDetailLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.type_content)
    TextView typeContent;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.type_range)
    TextView typeRange;
    @BindView(R.id.range)
    TextView range;
    @BindView(R.id.type_endTime)
    TextView typeEndTime;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(R.id.comment_circleImageView)
    CircleImageView commentCircleImageView;
    @BindView(R.id.comment_nickName)
    TextView commentNickName;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.comment_content)
    TextView commentContent;
    @BindView(R.id.comment_time)
    TextView commentTime;
    @BindView(R.id.all_comment)
    TextView allComment;
    @BindView(R.id.comment_two_circleImageView)
    CircleImageView commentTwoCircleImageView;
    @BindView(R.id.comment_two_nickName)
    TextView commentTwoNickName;
    @BindView(R.id.ratingBar_two)
    RatingBar ratingBarTwo;
    @BindView(R.id.comment_two_content)
    TextView commentTwoContent;
    @BindView(R.id.comment_two_time)
    TextView commentTwoTime;
    @BindView(R.id.apply_num)
    TextView applyNum;
    @BindView(R.id.apply_one_circleImageView)
    CircleImageView applyOneCircleImageView;
    @BindView(R.id.apply_one_nickName)
    TextView applyOneNickName;
    @BindView(R.id.apply_one_acceptStatus)
    TextView applyOneAcceptStatus;
    @BindView(R.id.apply_two_circleImageView)
    CircleImageView applyTwoCircleImageView;
    @BindView(R.id.apply_two_nickName)
    TextView applyTwoNickName;
    @BindView(R.id.apply_two_acceptStatus)
    TextView applyTwoAcceptStatus;
    @BindView(R.id.apply_three_circleImageView)
    CircleImageView applyThreeCircleImageView;
    @BindView(R.id.apply_three_nickName)
    TextView applyThreeNickName;
    @BindView(R.id.apply_three_acceptStatus)
    TextView applyThreeAcceptStatus;
    @BindView(R.id.all_apply)
    TextView allApply;
    @BindView(R.id.bottom_one)
    TextView bottomOne;
    @BindView(R.id.bottom_two)
    TextView bottomTwo;
    /**
     * The item being shown, read from the extras under "neighborContent". Every request uses its
     * id, and the setup methods read it without a null check, so the activity must be started with
     * this extra present.
     */
    private NeighborContent neighborContent;
    /**
     * Image URLs for the banner, rebuilt by setBannerData. The same list object is passed to the
     * image pager, so its indices match the banner positions.
     */
    private List<String> banners = new ArrayList<>();
    /**
     * Measured banner height in pixels. It stays 0 until the first global layout pass has run.
     */
    private int convenientBannerHeight;
    /**
     * Vertical scroll offset at which the title bar stops being transparent. It is computed once,
     * after layout, in getBannerHeight.
     */
    private float scrollHeight;
    /**
     * Read from the extras with a default of -1. A value of 0 selects the service texts and
     * actions, and 1 selects the help-request ones. Any other value gets the help title but
     * matches no case in the type switches, so those sections keep their layout defaults.
     */
    private int type;
    private ArrayList<Title> titlesType;
    @BindView(R.id.reply_contentList)
    HelpCommentListView replyContentList;
    @BindView(R.id.reply_two_contentList)
    HelpCommentListView replyTwoContentList;
    /**
     * Last successful applicant response. It stays null until setThirdContent succeeds the first
     * time, and the error path does not reset it, so a failed refresh leaves the previous value in
     * place. onClick and jumpToOrderDetail read it.
     */
    private NeighborHelpApplyBean neighborHelpApplyBean;
    /**
     * Used only to send the "publishRefresh" broadcast after a suspend or give-up request
     * succeeds.
     */
    private LocalBroadcastManager localBroadcastManager;
    private int overallXScroll = 0;
    @BindView(R.id.ll_apply)
    LinearLayout llApply;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_apply_one)
    LinearLayout llApplyOne;
    @BindView(R.id.ll_apply_two)
    LinearLayout llApplyTwo;
    @BindView(R.id.ll_apply_three)
    LinearLayout llApplyThree;
    /**
     * These separator views are looked up by hand in findView instead of through ButterKnife. They
     * are shown and hidden together with the comment rows and applicant rows they divide.
     */
    private View applyOneline;
    private View applyTwoline;
    private View applyThreeline;
    private View applyAllline;
    private View allCommentline;
    private View oneCommentline;
    @BindView(R.id.comment_multiImg)
    MultiImageView commentMultiImg;
    @BindView(R.id.comment_two_multiImg)
    MultiImageView commentTwoMultiImg;
    @BindView(R.id.comment_one)
    LinearLayout commentOne;
    @BindView(R.id.comment_two)
    LinearLayout commentTwo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_neighbor_detail_layout;
    }

    /**
     * The order of the steps matters. The extras must be read before setToolBarHeight, which uses
     * type, and before setDefaultContent and setBannerData, which use neighborContent. getExtras
     * returns null when no extras were supplied, so opening this screen without a Bundle fails on
     * the next line.
     */
    @Override
    protected void findView() {
        applyOneline = findViewById(R.id.apply_one_line);
        applyTwoline = findViewById(R.id.apply_two_line);
        applyThreeline = findViewById(R.id.apply_three_line);
        applyAllline = findViewById(R.id.apply_all_line);
        allCommentline = findViewById(R.id.all_comment_line);
        oneCommentline = findViewById(R.id.one_comment_line);
        Bundle bundle = getIntent().getExtras();
        neighborContent = (NeighborContent) bundle.getSerializable("neighborContent");
        type = bundle.getInt("type", -1);
        titlesType = bundle.getParcelableArrayList("titles");
        // Despite its name, this sets the title text, the text colour and the back and share
        // icons. No height is changed.
        setToolBarHeight();
        // Only registers a layout listener here. The scroll listener is attached later, from
        // inside that layout callback.
        getBannerHeight();
        setDefaultContent();
        setBannerData();
        // Obtained after the view setup because only the suspend success path uses it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this.mContext);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Both requests run on every resume, not just once. Coming back from the apply, edit or order
     * screens therefore refreshes the counts, the rows and the bottom buttons. The two calls are
     * asynchronous and can finish in either order. Only the applicant request shows the loading
     * indicator.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setSecondContent();
        setThirdContent();
    }

    /**
     * The banner reports a height of 0 until it has been laid out, so the computation waits for a
     * global layout callback. The scroll listener is registered inside that callback. As a result
     * onScrollChanged never runs with an uncomputed scrollHeight.
     */
    private void getBannerHeight() {
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the computation runs once. Later layout passes,
                // for example when the comment or applicant sections appear, do not recompute
                // scrollHeight.
                convenientBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                convenientBannerHeight = convenientBanner.getHeight();
                // The threshold is the banner height minus the R.dimen.x144 dimension minus the
                // status bar height. For example, a 600 px banner, an x144 value resolving to 144
                // px and a 60 px status bar give 600 - 144 - 60 = 396 px of scroll before the bar
                // turns opaque.
                scrollHeight = convenientBannerHeight - getResources().getDimension(R.dimen.x144) - PixelUtil.getStatusHeight(mContext);
                scrollView.setScrollViewListener(NeighborDetailActivity.this);
            }
        });
    }

    private void setToolBarHeight() {
        // Only type 0 gets the service title. Every other value, including the -1 default, gets
        // the help title.
        if (type == 0) {
            titleTitle.setText("服务详情");
        } else {
            titleTitle.setText("求助详情");
        }
        titleTitle.setTextColor(getResources().getColor(R.color.new_title_bar_bg));
        titleBack.setBackgroundResource(R.mipmap.fanhui);
        titleRight.setBackgroundResource(R.mipmap.share);

    }

    /**
     * Fills the banner from neighborContent's comma-separated picture list. A single image is
     * shown without looping, and two or more loop. A tap opens the full-screen pager at the tapped
     * position.
     */
    private void setBannerData() {
        // Cleared first so the list always matches the current item.
        banners.clear();
        // StringUtils.isEmpty treats both null and "" as empty. In either case one fixed default
        // picture is used, so the banner is never empty.
        if (StringUtils.isEmpty(neighborContent.getPictureList())) {
            banners.add("http://oss.example/1495527045866-zgehquszliehuinycani.png");
        } else {
            // For example "a.png,b.png" gives two entries and the looping banner. String.split
            // drops trailing empty pieces, so "a.png," gives one entry.
            String[] split = neighborContent.getPictureList().split(",");
            for (int i = 0; i < split.length; i++) {
                banners.add(split[i]);
            }
        }
        // The one-image case uses the helper variant that turns looping off, and that includes the
        // default picture.
        if (banners.size() == 1) {
            BannerUtil.showBannerCancelLoop(convenientBanner, banners);
        } else {
            BannerUtil.showBanner(convenientBanner, banners);
        }
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (banners != null) {
                    // The pager gets the banner's measured size as the starting image size.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(convenientBanner.getMeasuredWidth(), convenientBanner.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(mContext, banners, position, imageSize);
                }
            }
        });


    }

    /**
     * Requests the first page, of up to 10 entries, of comments for this item's id. A reply with
     * errCode 0 and a positive count shows the section with the total in the header and fills at
     * most two rows. Anything else, including a network error, hides the whole section.
     */
    private void setSecondContent() {
        OkGo.get(NetUrlV2.QUERY_HELP_OR_SERVICE_COMMENT)
                .tag(this.mContext)
                .params("activityId", neighborContent.getId())
                .params("page_size", "10")
                .params("page_id", 1)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NeighborHelpCommentBean neighborHelpCommentBean = new Gson().fromJson(s, NeighborHelpCommentBean.class);
                        // Both conditions are needed. A count of 0 means there are no rows to
                        // fill, and setSecondDatas would index into an empty list.
                        if (neighborHelpCommentBean.getErrCode() == 0 && neighborHelpCommentBean.getCount() > 0) {
                            llComment.setVisibility(View.VISIBLE);
                            // The header shows the server's total count, which can be larger than
                            // the two rows shown.
                            commentNum.setText("评价（" + neighborHelpCommentBean.getCount() + "）");
                            setSecondDatas(neighborHelpCommentBean);
                        } else {
                            llComment.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        llComment.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Chooses how many comment rows and separators to show from the server's total count, then
     * fills the rows from the returned list. Rows read indices 0 and 1, so the list must hold at
     * least min(count, 2) entries. For example, a count of 5 shows the "all comments" link and
     * rows 0 and 1. A count of 2 shows both rows without the link. A count of 1 shows only the
     * first row with no separators.
     */
    private void setSecondDatas(NeighborHelpCommentBean neighborHelpCommentBean) {
        final List<NeighborHelpCommentInfo> neighborHelpCommentInfos = neighborHelpCommentBean.getData();
        // The second row and both separators are made visible again first, because an earlier
        // resume with a count of 1 may have hidden them. Each branch then hides only what it does
        // not need.
        commentTwo.setVisibility(View.VISIBLE);
        oneCommentline.setVisibility(View.VISIBLE);
        allCommentline.setVisibility(View.VISIBLE);
        // More than two comments is the only case that shows the link to the full comment list.
        if (neighborHelpCommentBean.getCount() > 2) {
            allComment.setVisibility(View.VISIBLE);
            setCommentOneValue(neighborHelpCommentInfos,0);
            setCommentTwoValue(neighborHelpCommentInfos,1);
        } else if (neighborHelpCommentBean.getCount() == 1) {
            allComment.setVisibility(View.GONE);
            commentTwo.setVisibility(View.GONE);
            oneCommentline.setVisibility(View.GONE);
            allCommentline.setVisibility(View.GONE);
            setCommentOneValue(neighborHelpCommentInfos,0);
        } else if (neighborHelpCommentBean.getCount() == 2) {
            allComment.setVisibility(View.GONE);
            allCommentline.setVisibility(View.GONE);
            commentTwo.setVisibility(View.VISIBLE);
            setCommentOneValue(neighborHelpCommentInfos,0);
            setCommentTwoValue(neighborHelpCommentInfos,1);
        }

    }

    /**
     * Fills the second comment row from the list entry at pos. It sets the avatar, the nickname,
     * the rating from getEvaluateCount, the text and the creation day. The click listeners are
     * replaced on every call, so they always point at the newest list. setCommentOneValue does the
     * same for the first row, so a change to one row usually needs the same change in the other.
     */
    private void setCommentTwoValue(final List<NeighborHelpCommentInfo> neighborHelpCommentInfos, final int pos) {
        GlideUtil.glideCropImg(mContext, neighborHelpCommentInfos.get(pos).getEvaluateAvatorUrl(), commentTwoCircleImageView);
        commentTwoNickName.setText(neighborHelpCommentInfos.get(pos).getEvaluateNickname());
        ratingBarTwo.setRating(neighborHelpCommentInfos.get(pos).getEvaluateCount());
        commentTwoContent.setText(neighborHelpCommentInfos.get(pos).getEvaluateContent());
        commentTwoTime.setText(TimeUtil.toDay(neighborHelpCommentInfos.get(pos).getCreateTime()));

        // picUrls is a comma-separated string. A null or empty value hides the picture grid, so a
        // row reused from an earlier comment does not keep old pictures.
        if(!StringUtils.isEmpty(neighborHelpCommentInfos.get(pos).getPicUrls())){
            String[] split = neighborHelpCommentInfos.get(pos).getPicUrls().split(",");
            commentTwoMultiImg.setVisibility(View.VISIBLE);
            // Arrays.asList wraps the split array as a fixed-size list. It is only read, both by
            // the grid and by the pager started from it.
            final List<String> photos = Arrays.asList(split);
            commentTwoMultiImg.setList(photos);
            commentTwoMultiImg.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The pager's starting size comes from the tapped thumbnail, not from the
                    // banner.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(mContext, photos, position, imageSize);
                }
            });
        }else{
            commentTwoMultiImg.setVisibility(View.GONE);
        }


        // Replies are shown only when the list is non-null and non-empty. Otherwise the reply view
        // is hidden so it does not keep the replies of an earlier comment.
        if (neighborHelpCommentInfos.get(pos).getCommentList() != null && neighborHelpCommentInfos.get(pos).getCommentList().size() > 0) {
            replyTwoContentList.setDatas(neighborHelpCommentInfos.get(pos).getCommentList());
            replyTwoContentList.setVisibility(View.VISIBLE);
        } else {
            replyTwoContentList.setVisibility(View.GONE);
        }

        // Tapping the commenter's avatar opens a chat with that commenter. chatWithPeople decides
        // whether the chat can open.
        commentTwoCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWithPeople(neighborHelpCommentInfos.get(pos).getEvaluateName(), neighborHelpCommentInfos.get(pos).getEvaluateAvatorUrl(), neighborHelpCommentInfos.get(pos).getEvaluateNickname());
            }
        });
    }

    /**
     * Same steps as setCommentTwoValue, bound to the first-row views: avatar, nickname, rating,
     * text, day, the optional picture grid, the optional reply list and the chat-on-avatar
     * listener.
     */
    private void setCommentOneValue(final List<NeighborHelpCommentInfo> neighborHelpCommentInfos,final int pos) {
        GlideUtil.glideCropImg(mContext, neighborHelpCommentInfos.get(pos).getEvaluateAvatorUrl(), commentCircleImageView);
        commentNickName.setText(neighborHelpCommentInfos.get(pos).getEvaluateNickname());
        ratingBar.setRating(neighborHelpCommentInfos.get(pos).getEvaluateCount());
        commentContent.setText(neighborHelpCommentInfos.get(pos).getEvaluateContent());
        commentTime.setText(TimeUtil.toDay(neighborHelpCommentInfos.get(pos).getCreateTime()));

        // Same rule as the second row: without pictures the grid is hidden instead of being left
        // with the previous content.
        if(!StringUtils.isEmpty(neighborHelpCommentInfos.get(pos).getPicUrls())){
            String[] split = neighborHelpCommentInfos.get(pos).getPicUrls().split(",");
            commentMultiImg.setVisibility(View.VISIBLE);
            final List<String> photos = Arrays.asList(split);
            commentMultiImg.setList(photos);
            commentMultiImg.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(mContext, photos, position, imageSize);
                }
            });
        }else{
            commentMultiImg.setVisibility(View.GONE);
        }




        // The replies view is hidden when there is nothing to show, so a refresh with fewer
        // replies clears the old ones.
        if (neighborHelpCommentInfos.get(pos).getCommentList() != null && neighborHelpCommentInfos.get(pos).getCommentList().size() > 0) {
            replyContentList.setDatas(neighborHelpCommentInfos.get(pos).getCommentList());
            replyContentList.setVisibility(View.VISIBLE);
        } else {
            replyContentList.setVisibility(View.GONE);
        }
        commentCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWithPeople(neighborHelpCommentInfos.get(pos).getEvaluateName(), neighborHelpCommentInfos.get(pos).getEvaluateAvatorUrl(), neighborHelpCommentInfos.get(pos).getEvaluateNickname());
            }
        });
    }

    /**
     * This field is declared away from the other bindings. ButterKnife binds it in the same way,
     * and setSecondContent writes the comment total into it.
     */
    @BindView(R.id.comment_num)
    TextView commentNum;

    /**
     * Loads up to 10 applicants for this item as seen by the current username. The response fills
     * the applicant rows and also decides the bottom buttons. showLoading here is paired with
     * dismissLoading in onAfter, which OkGo calls once the request has finished, so the indicator
     * is cleared after both success and error.
     */
    private void setThirdContent() {
        showLoading();
        OkGo.get(NetUrlV2.QUERY_HELP_OR_SERVICE_APPLYER)
                .tag(this.mContext)
                .params("activityId", neighborContent.getId())
                .params("userName", HemaApplication.userPreference.get("username"))
                .params("page_size", "10")
                .params("page_id", 1)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Stored in the field, not kept local, because later button clicks and row
                        // taps read the latest response.
                        neighborHelpApplyBean = new Gson().fromJson(s, NeighborHelpApplyBean.class);
                        if (neighborHelpApplyBean.getErrCode() == 0 && neighborHelpApplyBean.getCount() > 0) {
                            llApply.setVisibility(View.VISIBLE);
                            if (type == 0) {
                                // Only the header label depends on type. The count shown is the
                                // server total, which can be more than the three rows.
                                applyNum.setText("已预约（" + neighborHelpApplyBean.getCount() + "）");
                            } else {
                                applyNum.setText("帮忙者（" + neighborHelpApplyBean.getCount() + "）");
                            }
                            setThirdDatas(neighborHelpApplyBean);
                            // The status passed on is the one in the response's data object. For
                            // help items it selects the non-initiator button layout.
                            setBottomHelpButton(neighborHelpApplyBean.getData().getStatus());
                        } else {
                            llApply.setVisibility(View.GONE);
                            // -2 is the value this class uses when there is no applicant data. In
                            // the help branch of setBottomHelpButton it gives the same layout as
                            // status 7, and the service branch ignores the status argument.
                            setBottomHelpButton(-2);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        llApply.setVisibility(View.GONE);
                        setBottomHelpButton(-2);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    /**
     * Sets the labels and enabled state of the two bottom buttons. It uses type, whether the
     * current username equals the initiator, neighborContent's status and, for a non-initiator on
     * a help item, the status argument. onClick makes its own decisions again from the same data,
     * so label changes here do not change what a click does. Nothing here makes a button visible
     * or enabled again. Once a branch hides or disables one, later calls during the same activity
     * leave it that way.
     */
    private void setBottomHelpButton(int status) {
        switch (type) {
            case 0:

                // The initiator can edit and toggle their service, and the first button's label
                // follows the item status (0 or 1). Any other status leaves the layout's default
                // texts.
                if (neighborContent.getInitiatorUsername().equals(HemaApplication.userPreference.get("username"))) {
                    if (neighborContent.getStatus() == 0) {
                        bottomTwo.setText("编辑");
                        bottomOne.setText("恢复服务");
                    } else if (neighborContent.getStatus() == 1) {
                        bottomTwo.setText("编辑");
                        bottomOne.setText("暂停服务");
                    }

                } else {
                    bottomTwo.setText("立即预约");
                    bottomOne.setText("聊天");
                }
                break;
            case 1:
                // For the initiator of a help item, statuses 2, 3 and 0 leave a single disabled
                // button. Statuses 1 and 4 offer give-up and edit, but onClick carries out give-up
                // only for status 1.
                if (neighborContent.getInitiatorUsername().equals(HemaApplication.userPreference.get("username"))) {
                    if (neighborContent.getStatus() == 2) { //已完成
                        bottomOne.setText("已完成");
                        bottomTwo.setVisibility(View.GONE);
                        bottomOne.setEnabled(false);
                    } else if (neighborContent.getStatus() == 3) { //失效
                        bottomOne.setText("失效");
                        bottomTwo.setVisibility(View.GONE);
                        bottomOne.setEnabled(false);
                    } else if (neighborContent.getStatus() == 4) {
                        bottomOne.setText("放弃求助");
                        bottomTwo.setText("编辑");
                    } else if (neighborContent.getStatus() == 1) {
                        bottomOne.setText("放弃求助");
                        bottomTwo.setText("编辑");
                    } else if (neighborContent.getStatus() == 0) {
                        bottomOne.setText("已放弃");
                        bottomTwo.setVisibility(View.GONE);
                        bottomOne.setEnabled(false);
                    }

                } else {
                    // An item status of 3 takes priority over the applicant status, which is why
                    // the else branch below shows the same disabled single button.
                    if (neighborContent.getStatus() != 3) {
                        // -2 (no applicant data) and 7 give the same chat-and-help pair. Statuses
                        // 0 and 1 keep chat and disable the second button. Statuses 2 to 6 hide
                        // the second button and disable the first. Values outside these cases
                        // change nothing.
                        if (status == -2) {
                            if (neighborContent.getStatus() != 3) {
                                bottomOne.setText("聊天");
                                bottomTwo.setText("立即帮助");
                            } else {
                                bottomOne.setText("已失效");
                                bottomTwo.setVisibility(View.GONE);
                                bottomOne.setEnabled(false);
                            }
                        } else if (status == 7) {
                            bottomOne.setText("聊天");
                            bottomTwo.setText("立即帮助");
                        } else if (status == 0) {
                            bottomOne.setText("聊天");
                            bottomTwo.setText("帮助中");
                            bottomTwo.setEnabled(false);
                        } else if (status == 1) {
                            bottomOne.setText("聊天");
                            bottomTwo.setText("已帮助");
                            bottomTwo.setEnabled(false);
                        } else if (status == 2) {
                            bottomOne.setText("已拒接");
                            bottomTwo.setVisibility(View.GONE);
                            bottomOne.setEnabled(false);
                        } else if (status == 3) {
                            bottomOne.setText("已失效");
                            bottomTwo.setVisibility(View.GONE);
                            bottomOne.setEnabled(false);
                        } else if (status == 4) {
                            bottomOne.setText("已完成");
                            bottomTwo.setVisibility(View.GONE);
                            bottomOne.setEnabled(false);
                        } else if (status == 5) {
                            bottomOne.setText("已取消");
                            bottomTwo.setVisibility(View.GONE);
                            bottomOne.setEnabled(false);
                        } else if (status == 6) {
                            bottomOne.setText("已完成");
                            bottomTwo.setVisibility(View.GONE);
                            bottomOne.setEnabled(false);
                        }
                    } else {
                        bottomOne.setText("已失效");
                        bottomTwo.setVisibility(View.GONE);
                        bottomOne.setEnabled(false);
                    }

                }
                break;
        }
    }

    /**
     * Chooses how many of the three applicant rows to show from the server count, then fills them
     * from orderList starting at index 0. The list must therefore hold at least min(count, 3)
     * orders. For example, a count of 2 fills rows 0 and 1 and hides the third row, its separator
     * and the "all" link. A count of 4 shows all three rows and the link.
     */
    private void setThirdDatas(NeighborHelpApplyBean neighborHelpApplyBean) {
        final NeighborHelpApplyInfo data = neighborHelpApplyBean.getData();
        // A refresh on resume may follow a lower count that hid rows: all are shown again first.
        applyTwoline.setVisibility(View.VISIBLE);
        llApplyTwo.setVisibility(View.VISIBLE);
        applyThreeline.setVisibility(View.VISIBLE);
        llApplyThree.setVisibility(View.VISIBLE);
        applyAllline.setVisibility(View.VISIBLE);
        // Only a count above three shows the link to the full applicant list.
        if (neighborHelpApplyBean.getCount() > 3) {
            allApply.setVisibility(View.VISIBLE);
            setApplyOneValue(data,0);
            setApplyTwoValue(data,1);
            setApplyThreeValue(data,2);
        } else if (neighborHelpApplyBean.getCount() == 3) {
            allApply.setVisibility(View.GONE);
            applyAllline.setVisibility(View.GONE);
            setApplyOneValue(data,0);
            setApplyTwoValue(data,1);
            setApplyThreeValue(data,2);
        } else if (neighborHelpApplyBean.getCount() == 2) {
            allApply.setVisibility(View.GONE);
            applyThreeline.setVisibility(View.GONE);
            applyAllline.setVisibility(View.GONE);
            llApplyThree.setVisibility(View.GONE);

            setApplyOneValue(data,0);
            setApplyTwoValue(data,1);
        } else if (neighborHelpApplyBean.getCount() == 1) {
            allApply.setVisibility(View.GONE);
            applyTwoline.setVisibility(View.GONE);
            applyThreeline.setVisibility(View.GONE);
            applyAllline.setVisibility(View.GONE);
            llApplyTwo.setVisibility(View.GONE);
            llApplyThree.setVisibility(View.GONE);
            setApplyOneValue(data,0);
        }

    }

    /**
     * Fills the third applicant row from orderList[pos], with avatar and nickname. The status
     * badge is shown only for order status 4, with a different text for type 0 and type 1. For
     * other type values the badge is left as it was. list.get throws if the server returned fewer
     * orders than the count claims.
     */
    private void setApplyThreeValue(NeighborHelpApplyInfo data, int pos) {
        List<ServiceOrder> list = data.getOrderList();
        ServiceOrder serviceOrder = list.get(pos);
        GlideUtil.glideCropImg(mContext, serviceOrder.getApplicationAvatorUrl(), applyThreeCircleImageView);
        applyThreeNickName.setText(serviceOrder.getApplicationNickname());
        if (type == 0) {
            if (serviceOrder.getStatus() == 4) {//已完成
                applyThreeAcceptStatus.setVisibility(View.VISIBLE);
                applyThreeAcceptStatus.setText("已服务");
            } else {
                applyThreeAcceptStatus.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (serviceOrder.getStatus() == 4) {//已完成
                applyThreeAcceptStatus.setVisibility(View.VISIBLE);
                applyThreeAcceptStatus.setText("已帮忙");
            } else {
                applyThreeAcceptStatus.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Same as setApplyThreeValue, bound to the second row's views.
     */
    private void setApplyTwoValue(NeighborHelpApplyInfo data, int pos) {
        List<ServiceOrder> list = data.getOrderList();
        ServiceOrder serviceOrder = list.get(pos);
        GlideUtil.glideCropImg(mContext, serviceOrder.getApplicationAvatorUrl(), applyTwoCircleImageView);
        applyTwoNickName.setText(serviceOrder.getApplicationNickname());
        if (type == 0) {
            if (serviceOrder.getStatus() == 4) {//已完成
                applyTwoAcceptStatus.setVisibility(View.VISIBLE);
                applyTwoAcceptStatus.setText("已服务");
            } else {
                applyTwoAcceptStatus.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (serviceOrder.getStatus() == 4) {//已完成
                applyTwoAcceptStatus.setVisibility(View.VISIBLE);
                applyTwoAcceptStatus.setText("已帮忙");
            } else {
                applyTwoAcceptStatus.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Same as setApplyThreeValue, bound to the first row's views.
     */
    private void setApplyOneValue(NeighborHelpApplyInfo data, int pos) {
        List<ServiceOrder> list = data.getOrderList();
        ServiceOrder serviceOrder = list.get(pos);
        GlideUtil.glideCropImg(mContext, serviceOrder.getApplicationAvatorUrl(), applyOneCircleImageView);
        applyOneNickName.setText(serviceOrder.getApplicationNickname());
        if (type == 0) {
            if (serviceOrder.getStatus() == 4) {//已完成
                applyOneAcceptStatus.setVisibility(View.VISIBLE);
                applyOneAcceptStatus.setText("已服务");
            } else {
                applyOneAcceptStatus.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (serviceOrder.getStatus() == 4) {//已完成
                applyOneAcceptStatus.setVisibility(View.VISIBLE);
                applyOneAcceptStatus.setText("已帮忙");
            } else {
                applyOneAcceptStatus.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Fills the fixed description block from neighborContent. The type decides the field captions
     * and how the range and third line are built. Service type and service limit select among
     * fixed cases, and values outside them leave the layout's defaults. This runs once, from
     * findView, so an edit made elsewhere shows only after the screen is reopened.
     */
    private void setDefaultContent() {
        GlideUtil.glideCropImg(mContext, neighborContent.getInitiatorAvatorUrl(), circleImageView);
        nickName.setText(neighborContent.getInitiatorNickname());
        communityName.setText(neighborContent.getPositionAddress());
        title.setText(neighborContent.getTitle());
        switch (type) {
            case 0:
                typeContent.setText("服务描述");
                typeRange.setText("服务方式");
                content.setText(neighborContent.getDescript());
                // For services, type 0 hides the third line completely. Type 10 shows an address
                // chosen by the service limit: 1 gives the community name, 2 the city name and 3 a
                // fixed label. Type 11 shows the stored service address.
                if (neighborContent.getServiceType() == 0) {
                    range.setText("在线服务");
                    typeEndTime.setVisibility(View.GONE);
                    endTime.setVisibility(View.GONE);
                } else if (neighborContent.getServiceType() == 10) {
                    range.setText("当面服务");
                    typeEndTime.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                    typeEndTime.setText("服务地址");
                    if (neighborContent.getServiceLimit() == 1) {
                        endTime.setText(neighborContent.getCommunityName());
                    } else if (neighborContent.getServiceLimit() == 2) {
                        endTime.setText(neighborContent.getCityName());
                    } else if (neighborContent.getServiceLimit() == 3) {
                        endTime.setText("全国");
                    }
                } else if (neighborContent.getServiceType() == 11) {
                    range.setText("上门服务");
                    typeEndTime.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                    typeEndTime.setText("服务范围");
                    endTime.setText(neighborContent.getServiceAddress());
                }
                // paid is parsed as a float, so "0" and "0.00" both count as free and show the
                // fixed label. A null or non-numeric value throws here and stops the screen setup.
                if (Float.valueOf(neighborContent.getPaid()) == 0) {
                    price.setText("公益");
                } else {
                    // For services the unit is added in smaller text after a slash. For example
                    // paid "25" with unit "h" shows ￥25 followed by a small "/h". The help branch
                    // below shows the amount without a unit.
                    price.setText(Html.fromHtml("<font>￥" + neighborContent.getPaid() + "<small><small>/" + neighborContent.getUnit() + "</small></small></font>"));
                }
                break;
            case 1:
                typeContent.setText("求助描述");
                typeRange.setText("求助范围");
                typeEndTime.setText("截止时间");
                content.setText(neighborContent.getDescript());
                // For help items the range line uses the same service limit codes as a service's
                // address: 1 community, 2 city, 3 fixed label.
                if (neighborContent.getServiceLimit() == 1) {
                    range.setText(neighborContent.getCommunityName());
                } else if (neighborContent.getServiceLimit() == 2) {
                    range.setText(neighborContent.getCityName());
                } else if (neighborContent.getServiceLimit() == 3) {
                    range.setText("全国");
                }
                // deadline is converted to a string and formatted by TimeUtil.yearMonthDate.
                endTime.setText(TimeUtil.yearMonthDate(String.valueOf(neighborContent.getDeadline())));
                if (Float.valueOf(neighborContent.getPaid()) == 0) {
                    price.setText("公益");
                } else {
                    price.setText(Html.fromHtml("<font>￥" + neighborContent.getPaid() + "</font>"));
                }
                break;
        }
    }

    /**
     * The status bar is styled for the title bar, which sits over the banner.
     * titleBar(R.id.title_bar) lets the library adjust the bar so it clears the status bar. This
     * is also why getBannerHeight subtracts the status bar height.
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .titleBar(R.id.title_bar)
                .statusBarColorTransform(R.color.base_yellow)
                .init();
    }

    /**
     * One handler for every bound view id. For the two bottom buttons the action depends on type
     * and on whether the current username is the initiator. For a non-initiator it also depends on
     * having building, unit and house set, and for help items on the last applicant response.
     */
    @Override
    @OnClick({R.id.bottom_one, R.id.bottom_two, R.id.title_back, R.id.title_right, R.id.all_comment, R.id.ll_apply_one, R.id.ll_apply_two, R.id.ll_apply_three, R.id.all_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_one:
                switch (type) {
                    case 0:
                        // The initiator's first service button calls the same suspend endpoint
                        // whether its label reads pause or resume. The success message is chosen
                        // in suspendHelpOrService from the status.
                        if (neighborContent.getInitiatorUsername().equals(HemaApplication.userPreference.get("username"))) {
                            suspendHelpOrService();
                        } else {
                            // If any of building number, unit number or house name is empty, the
                            // user is sent to the verification prompt instead of the chat. The
                            // same three-field check guards every non-initiator action on this
                            // screen.
                            if (StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"))) {
                                toVerification();
                            } else {
                                chatWithPeople(neighborContent.getInitiatorUsername(), neighborContent.getInitiatorAvatorUrl(), neighborContent.getInitiatorNickname());
                            }

                        }
                        break;
                    case 1:
                        if (neighborContent.getInitiatorUsername().equals(HemaApplication.userPreference.get("username"))) { //放弃求助
                            // Give-up runs only for item status 1. Any other status does nothing
                            // on click.
                            if (neighborContent.getStatus() == 1) {
                                suspendHelpOrService();
                            }
                        } else {
                            if (StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"))) {
                                toVerification();
                            } else {
                                // With no applicant response yet nothing happens. An error
                                // response still allows the chat. A successful one allows it only
                                // for statuses 7, 0 and 1, the same statuses that
                                // setBottomHelpButton labels as chat.
                                if (neighborHelpApplyBean != null) {
                                    if (neighborHelpApplyBean.getErrCode() != 0) {
                                        chatWithPeople(neighborContent.getInitiatorUsername(), neighborContent.getInitiatorAvatorUrl(), neighborContent.getInitiatorNickname());
                                    } else {
                                        if (neighborHelpApplyBean.getData().getStatus() == 7 || neighborHelpApplyBean.getData().getStatus() == 0 || neighborHelpApplyBean.getData().getStatus() == 1) {
                                            chatWithPeople(neighborContent.getInitiatorUsername(), neighborContent.getInitiatorAvatorUrl(), neighborContent.getInitiatorNickname());
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            case R.id.bottom_two:
                switch (type) {
                    case 0:
                        if (neighborContent.getInitiatorUsername().equals(HemaApplication.userPreference.get("username"))) { //编辑服务
                            Intent intent = new Intent();
                            intent.setClass(this, PublishServiceActivity.class);
                            Bundle bundle2 = new Bundle();
                            // PublishServiceActivity receives its own key names ("bundle2",
                            // "neighborContent2", "type2"). Each target screen reads a different
                            // key set, so these strings must match that screen.
                            bundle2.putSerializable("neighborContent2", neighborContent);
                            bundle2.putInt("type2", type);
                            intent.putExtra("bundle2", bundle2);
                            startActivity(intent);
                            // This screen finishes after handing off to the editor, so returning
                            // from the editor does not show the old, unedited detail.
                            finish();
                        } else {
                            if (StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"))) {
                                toVerification();
                            } else {
                                // A non-initiator first asks the server whether an order already
                                // exists. queryHasApplyService then decides between a warning, the
                                // apply screen or a toast.
                                queryHasApplyService();
                            }

                        }
                        break;
                    case 1:
                        if (neighborContent.getInitiatorUsername().equals(HemaApplication.userPreference.get("username"))) { //编辑求助
                            if (neighborContent.getStatus() == 1 || neighborContent.getStatus() == 4) {
                                Intent intent = new Intent(this, PublishHelpActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("neighborContent1", neighborContent);
                                bundle1.putInt("type1", type);
                                // The help editor receives the outer key "bundle", not a numbered
                                // one like the other targets.
                                intent.putExtra("bundle", bundle1);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            if (StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"))) {
                                toVerification();
                            } else {
                                // Without a successful applicant response (still null or an error)
                                // the apply screen opens directly. With one, it opens only for
                                // status 7, the status labelled as help-now. Unlike the edit
                                // paths, this screen stays open.
                                if (neighborHelpApplyBean != null && neighborHelpApplyBean.getErrCode() == 0) {
                                    if (neighborHelpApplyBean.getData().getStatus() == 7) {
                                        Intent intent = new Intent();
                                        intent.setClass(this, NeighborHelpApplyActivity.class);
                                        Bundle bundle3 = new Bundle();
                                        bundle3.putSerializable("neighborContent3", neighborContent);
                                        bundle3.putInt("type3", type);
                                        intent.putExtra("bundle3", bundle3);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(this, NeighborHelpApplyActivity.class);
                                    Bundle bundle3 = new Bundle();
                                    bundle3.putSerializable("neighborContent3", neighborContent);
                                    bundle3.putInt("type3", type);
                                    intent.putExtra("bundle3", bundle3);
                                    startActivity(intent);
                                }
                            }
                        }
                        break;
                }
                break;
            case R.id.all_comment:
                Intent intent = new Intent();
                intent.setClass(this, AllHelpCommentActivity.class);
                // The full-list screens get only the item id and type and load their own data.
                intent.putExtra("id", neighborContent.getId());
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.ll_apply_one:
                // Row indices 0 to 2 match the orderList positions that setThirdDatas used to fill
                // the rows.
                jumpToOrderDetail(0);
                break;
            case R.id.ll_apply_two:
                jumpToOrderDetail(1);
                break;
            case R.id.ll_apply_three:
                jumpToOrderDetail(2);
                break;
            case R.id.all_apply:
                Intent intent1 = new Intent();
                intent1.setClass(this, AllHelpApplyActivity.class);
                intent1.putExtra("id", neighborContent.getId());
                intent1.putExtra("type", type);
                startActivity(intent1);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_right:
                String picUrl = "";
                // The first picture, if any, becomes the share thumbnail. Otherwise an empty URL
                // is passed.
                if (!StringUtils.isEmpty(neighborContent.getPictureList())) {
                    picUrl = neighborContent.getPictureList().split(",")[0];
                }

                // The shared link carries the item id, the sharer's username and a share=share
                // marker in its query string.
                String shareUrl = NetUrlV2.HELP_DETAIL_URL + "?id=" + neighborContent.getId() + "&userName=" + HemaApplication.userPreference.get("username") + "&share=share";
                ShareDialog shareDialog = ShareDialog.getInstance(mContext, shareUrl, neighborContent.getTitle(), neighborContent.getDescript(), picUrl);
                shareDialog.show();
                break;
        }
    }

    /**
     * Opens the order detail for the applicant row at position. secondType depends on whether the
     * current user released or applied for that order, and on type: 2 for a releaser on a service,
     * 4 for a releaser on a help item, 1 for an applicant on a service, 3 for an applicant on a
     * help item. If the user is neither, the tap does nothing. It relies on neighborHelpApplyBean,
     * which is set before the rows are first shown.
     */
    private void jumpToOrderDetail(int position) {
        String nativeName = HemaApplication.userPreference.get("username");
        ServiceOrder serviceOrder = neighborHelpApplyBean.getData().getOrderList().get(position);
        Intent intent = new Intent(this, OrderDetailActivity.class);
        if (nativeName.equals(serviceOrder.getReleaseUsername())) {//如果是服务发布者
            switch (type) {
                case 0:  //服务发布者 0，服务
                    intent.putExtra("orderId", serviceOrder.getId());
                    intent.putExtra("secondType", 2);
                    startActivity(intent);
                    break;
                case 1: //服务发布者 1，求助
                    intent.putExtra("orderId", serviceOrder.getId());
                    intent.putExtra("secondType", 4);
                    startActivity(intent);
                    break;
            }
        } else if (nativeName.equals(serviceOrder.getApplicationUsername())) {
            switch (type) {
                case 0: //服务购买者  0，服务
                    intent.putExtra("orderId", serviceOrder.getId());
                    intent.putExtra("secondType", 1);
                    startActivity(intent);
                    break;
                case 1: //服务购买者  1，求助
                    intent.putExtra("orderId", serviceOrder.getId());
                    intent.putExtra("secondType", 3);
                    startActivity(intent);
                    break;
            }
        }
    }

    private void toVerification() {
        // Two-button dialog built from string resources. titleRight is passed as the view the
        // dialog is attached to.
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.un_verification_title), getResources().getString(R.string.un_verification_content), mContext, 2, titleRight);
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
                // The second button opens ChooseActivityV2 with the code 6 and closes the dialog.
                // The first button only closes it.
                ChooseActivityV2.startIntent(mContext, 6);
                remindDialog.dismiss();
            }
        });
    }

    /**
     * Called before a non-initiator applies for a service. errCode 0 means the server returned
     * orderStr lines, which are shown as a warning with the option to continue. errCode 7 opens
     * the apply screen directly. Any other code shows the server message as a toast. A reply
     * without the expected fields is caught as a JSONException and only logged, so the user sees
     * nothing.
     */
    private void queryHasApplyService() {
        OkGo.get(NetUrlV2.QUERY_HAS_APPLY_SERVICE)
                .tag(this.mContext)
                .params("activityId", neighborContent.getId())
                .params("username", HemaApplication.userPreference.get("username"))
                .params("judge", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            int errCode = obj.getInt("errCode");
                            String message = obj.getString("message");
                            if (errCode == 0) {
                                JSONObject data = obj.getJSONObject("data");
                                JSONArray orderStr = data.getJSONArray("orderStr");
                                StringBuilder sb = new StringBuilder();
                                // Each entry is put on its own line, including the last one. For
                                // example ["A", "B"] gives "A\nB\n".
                                for (int i = 0; i < orderStr.length(); i++) {
                                    sb.append(orderStr.get(i) + "\n");
                                }
                                showPromptDialog(sb);
                            } else if (errCode == 7) {
                                // This direct path does not finish the activity, unlike the apply
                                // path in showPromptDialog.
                                Intent intent = new Intent();
                                intent.setClass(NeighborDetailActivity.this, NeighborHelpApplyActivity.class);
                                Bundle bundle3 = new Bundle();
                                bundle3.putSerializable("neighborContent3", neighborContent);
                                bundle3.putInt("type3", type);
                                intent.putExtra("bundle3", bundle3);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(mContext, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Shows the server's existing-order lines. The first button closes the dialog. The second
     * continues to the apply screen and finishes this activity, so returning does not land on the
     * warning state.
     */
    private void showPromptDialog(StringBuilder sb) {
        final RemindDialog publishSuccessDialog = new RemindDialog("温馨提示", sb.toString(), mContext, 2, titleTitle);
        publishSuccessDialog.setFirstButtonText("下次再说");
        publishSuccessDialog.setSecondButtonText("仍要预约");
        publishSuccessDialog.show();
        publishSuccessDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {

            @Override
            public void onFirstButtonClick() {
                publishSuccessDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                publishSuccessDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(NeighborDetailActivity.this, NeighborHelpApplyActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("neighborContent3", neighborContent);
                bundle3.putInt("type3", type);
                intent.putExtra("bundle3", bundle3);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 聊天，环信未登录时提示
     */
    private void chatWithPeople(String initiatorUsername, String initiatorAvatorUrl, String initiatorNickname) {
        // isLoggedInBefore checks whether the chat SDK has a stored login. ChatActivity reads the
        // extras "userId", "toheadimg" and "tonickname", so these key names must stay in step with
        // it.
        if (EMClient.getInstance().isLoggedInBefore()) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("userId", initiatorUsername).putExtra("toheadimg", initiatorAvatorUrl).putExtra("tonickname", initiatorNickname));
        } else {
            ToastUtil.showToast(this, "该账号环信登录失败，请重新登录再试");
        }
    }

    /**
     * 暂停服务和求助
     */
    private void suspendHelpOrService() {
        // One endpoint, called with the item id, serves pause, resume and give-up. Only onSuccess
        // is handled. On errCode 0 a one-button dialog confirms, and on any other code the server
        // message is toasted.
        OkGo.get(NetUrlV2.SUSPEND_SERVICE_HELP)
                .tag(this.mContext)
                .params("id", neighborContent.getId())
                .params("one", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (personalSetInfo.getErrCode() == 0) {
                            String title = "";
                            String describe = "";
                            // The message is picked from type and the status loaded when the
                            // screen opened. neighborContent is not updated after the call.
                            // Combinations not listed leave the title and text empty but still
                            // show the dialog.
                            if (type == 0 && neighborContent.getStatus() == 0) {
                                title = "温馨提示";
                                describe = "恢复服务成功";
                            } else if (type == 0 && neighborContent.getStatus() == 1) {
                                title = "温馨提示";
                                describe = "暂停服务成功";
                            } else if (type == 1 && neighborContent.getStatus() == 1) {
                                title = "温馨提示";
                                describe = "放弃求助成功";
                            }
                            final RemindDialog publishSuccessDialog = new RemindDialog(title, describe, mContext, 1, titleTitle);
                            publishSuccessDialog.setSecondButtonText("确定");
                            publishSuccessDialog.show();
                            publishSuccessDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {

                                @Override
                                public void onFirstButtonClick() {
                                    publishSuccessDialog.dismiss();
                                }

                                @Override
                                public void onSecondButtonClick() {
                                    publishSuccessDialog.dismiss();
                                    // Only the confirm button sends "publishRefresh" before
                                    // closing the screen, so list screens listening for it can
                                    // reload. The other button only closes the dialog.
                                    localBroadcastManager.sendBroadcast(new Intent("publishRefresh"));
                                    finish();
                                }
                            });

                        } else {
                            ToastUtil.showToast(mContext, personalSetInfo.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // overallXScroll sums the y values passed in, while the colour choice below uses y
        // directly as the current offset.
        overallXScroll = overallXScroll + y;
        // With the example threshold of 396 px, y = 200 keeps the bar transparent with the title
        // in the bar colour, and y = 400 fills the bar and turns the title black.
        if (y <= 0) {
            titleTitle.setTextColor(getResources().getColor(R.color.new_title_bar_bg));
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (y > 0 && y <= scrollHeight) {
            titleTitle.setTextColor(getResources().getColor(R.color.new_title_bar_bg));
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.new_title_bar_bg));
            titleTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Only calls the platform behaviour. The title back icon is routed here from onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
