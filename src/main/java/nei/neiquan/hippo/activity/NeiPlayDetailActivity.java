/*
 * Shows one community post, chosen by an int id passed in through startIntent, with its author,
 * text, images, likes and comments, and lets the current user like, unlike, comment, reply, delete
 * their own comments or delete their own post. loadData calls netPlayDetail, which fetches the
 * post and, on errCode 0, stores it in neiPalyInfo and hands it to setView to fill the bound
 * views. The add-comment-or-like, delete-comment and delete-like requests each call netPlayDetail
 * again when they succeed, so the screen is redrawn from the server's copy rather than patched
 * locally. A popup view inflated once in findView carries the like and comment actions; its label
 * decides whether a tap likes or unlikes.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AddComment;
import nei.neiquan.hippo.bean.NeiPalyInfo;
import nei.neiquan.hippo.bean.NeiPlayComments;
import nei.neiquan.hippo.bean.NeiPlayDetailBean;
import nei.neiquan.hippo.bean.NeiPlayLikes;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.cicleview.CommentListViewVT;
import nei.neiquan.hippo.customview.cicleview.PraiseListView;
import nei.neiquan.hippo.customview.dialog.CommentDialog;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.PopUtil;
import nei.neiquan.hippo.utils.RelativeDateFormat;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class NeiPlayDetailActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.item_neiPlay_userImg)
    CircleImageView itemNeiPlayUserImg;
    @BindView(R.id.item_neiPlay_userName)
    TextView itemNeiPlayUserName;
    @BindView(R.id.item_neiPlay_content)
    TextView itemNeiPlayContent;
    @BindView(R.id.item_neiPlay_multiImg)
    MultiImageView itemNeiPlayMultiImg;
    @BindView(R.id.item_neiPlay_tvLoc)
    TextView itemNeiPlayTvLoc;
    @BindView(R.id.item_neiPlay_tvTime)
    TextView itemNeiPlayTvTime;
    @BindView(R.id.deletePlay)
    TextView deletePlay;
    @BindView(R.id.item_neiPlay_ivWell)
    ImageView itemNeiPlayIvWell;
    @BindView(R.id.item_neiPlay_praiseListView)
    PraiseListView itemNeiPlayPraiseListView;
    @BindView(R.id.item_neiPlay_linDig)
    View itemNeiPlayLinDig;
    @BindView(R.id.item_neiPlay_commentList)
    CommentListViewVT itemNeiPlayCommentList;
    @BindView(R.id.digCommentBody)
    LinearLayout digCommentBody;
    @BindView(R.id.item_neiPlay_linear)
    LinearLayout itemNeiPlayLinear;
    /**
     * Null until the first detail fetch succeeds; the like icon's handler checks it before opening
     * the popup, and every later request reads the post id from it.
     */
    private NeiPalyInfo neiPalyInfo;
    private CommentDialog commentDialog;
    /**
     * Replaced with a new popup each time the like icon is tapped, so it stays null until the
     * first tap; the popup's handlers and the like and unlike callbacks dismiss it.
     */
    private PopupWindow wellPop;
    /**
     * Inflated once in findView and reused as the content of every popup, so its listeners are
     * attached only once.
     */
    private View wellNewView;

    /**
     * The text of well is the switch: onClick sets it to 点赞 or 取消, and the like row's handler
     * reads it back to choose between liking and unliking.
     */
    private TextView well, comment;
    private LinearLayout wellLinear, commentLinear;

    @Override
    protected int getLayoutId() {
        return R.layout.act_neiplay_detail;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .statusBarDarkFont(true, 0.2f)   //状态栏字体是深色
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("消息详情");
        tvRight.setVisibility(View.GONE);
        // The popup content and its four child views are looked up here, before any data arrives,
        // so the listeners below must read neiPalyInfo only at tap time.
        wellNewView = LayoutInflater.from(mContext).inflate(R.layout.me_pop_well_new, null);
        well = (TextView) wellNewView.findViewById(R.id.well_well);
        comment = (TextView) wellNewView.findViewById(R.id.well_comment);
        wellLinear = (LinearLayout) wellNewView.findViewById(R.id.well_linear_well);
        commentLinear = (LinearLayout) wellNewView.findViewById(R.id.well_linear_comment);
        wellLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞 means the user has not liked yet, so a like (type "0") is sent with the
                // literal "empty" as content and target names. The row stays disabled until that
                // request's onAfter enables it again, which blocks duplicate like requests from
                // repeated taps.
                if ("点赞".equals(well.getText().toString())) {
                    wellLinear.setEnabled(false);
                    neiAddCommentOrlike("empty", neiPalyInfo.getId(), "empty", "empty", "0");
                } else if ("取消".equals(well.getText().toString())) {
                    deleteLike();
                }
            }
        });

        commentLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wellPop.dismiss();
                // Created fresh on each tap, because a reply also overwrites this field.
                commentDialog = new CommentDialog(mContext, new CommentDialog.OnSendListener() {
                    @Override
                    public void send(String comment) {
                        neiAddCommentOrlike(comment, neiPalyInfo.getId(), "empty", "empty", "1");
                    }
                });
                commentDialog.show();
            }
        });
        // A touch that reaches the popup's root view closes the popup; returning false leaves the
        // event unconsumed.
        wellNewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (wellPop.isShowing()) {
                    wellPop.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        netPlayDetail();
    }

    /**
     * Extra key written by startIntent and read back by netPlayDetail.
     */
    private static final String INTENT_PLAY_DETAIL = "intent_play_detail";

    /**
     * Fetches the post whose id came in the intent; a missing extra sends -1. The loading
     * indicator shown here is hidden in onAfter, which runs after both success and error.
     */
    private void netPlayDetail() {
        showLoading();
        GetRequest getRequest = OkGo.get(NetUrlV2.QUERY_FRIENDS_BY_ID)
                .tag(mContext)
                .params("friendSterId", getIntent().getIntExtra(INTENT_PLAY_DETAIL, -1))
                .params("commentDetial", "");
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                NeiPlayDetailBean neiPlay = new Gson().fromJson(s, NeiPlayDetailBean.class);
                // Any other errCode leaves neiPalyInfo and the views as they were and shows no
                // message.
                if (neiPlay.getErrCode() == 0) {
                    neiPalyInfo = neiPlay.getData();
                    setView(neiPalyInfo);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dismissLoading();
            }
        });
    }

    /**
     * Fills every bound view from one post. It runs again after each reload, so each branch sets
     * visibility both ways, which undoes the state left by the previous data. Liker nicknames are
     * collected only when the post reports likes.
     */
    private void setView(final NeiPalyInfo neiPalyInfo) {
        boolean hasFavort = neiPalyInfo.hasFavort();
        boolean hasComment = neiPalyInfo.hasComment();
        final List<NeiPlayComments> comments = neiPalyInfo.getComments();
        List<NeiPlayLikes> like = neiPalyInfo.getLike();
        List<String> praiseList = new ArrayList<>();
        if (hasFavort) {
            for (int i = 0; i < like.size(); i++) {
                praiseList.add(like.get(i).getCommentNickname());
            }
        }
        // The delete-post button appears only when the post's author username equals the username
        // stored for the logged-in user.
        if (neiPalyInfo.getUsername().equals(HemaApplication.userPreference.get("username"))) {
            deletePlay.setVisibility(View.VISIBLE);
        } else {
            deletePlay.setVisibility(View.GONE);
        }
        // The avatar is loaded only for a non-blank, valid URL; anything else shows the app logo.
        if (!ValidatorUtil.isEmptyIgnoreBlank(neiPalyInfo.getAvatorUrl()) && ValidatorUtil.isURL(neiPalyInfo.getAvatorUrl())) {
            GlideUtil.glideCropImg(mContext, neiPalyInfo.getAvatorUrl(), itemNeiPlayUserImg);
        } else {
            itemNeiPlayUserImg.setImageResource(R.mipmap.icon_logo);
        }

        itemNeiPlayUserName.setText(neiPalyInfo.getNickname());
        itemNeiPlayTvLoc.setText("来自·" + neiPalyInfo.getCommunityName());
        if (!StringUtils.isEmpty(String.valueOf(neiPalyInfo.getCreateTimestampMs()))) {
            itemNeiPlayTvTime.setText(RelativeDateFormat.format(neiPalyInfo.getCreateTimestampMs()));
        }
        // The stored content is URL-decoded as UTF-8 before display, for example "a%20b" or "a+b"
        // both become "a b". If decoding throws, the previous text stays.
        if (!StringUtils.isEmpty(neiPalyInfo.getContent())) {
            try {
                String decodeStr = URLDecoder.decode(neiPalyInfo.getContent(), "UTF-8");
                itemNeiPlayContent.setText(decodeStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (!ValidatorUtil.isEmptyIgnoreBlank(neiPalyInfo.getPicUrls())) {
            // picUrls is one comma-separated string: "x.jpg,y.jpg" becomes a two-item list.
            // Tapping an image opens the pager at that index, passing the tapped view's measured
            // size.
            String[] multiImgArr = neiPalyInfo.getPicUrls().split(",");
            final List<String> photos = Arrays.asList(multiImgArr);
            itemNeiPlayMultiImg.setList(photos);
            itemNeiPlayMultiImg.setVisibility(View.VISIBLE);
            itemNeiPlayMultiImg.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(mContext, photos, position, imageSize);
                }
            });

        } else {
            itemNeiPlayMultiImg.setVisibility(View.GONE);
        }

        // Likes only show the praise list, comments only show the comment list, both show both,
        // and neither hides the whole block.
        if (!hasComment && !hasFavort) {//没有赞和评论，评论布局消失
            digCommentBody.setVisibility(View.GONE);
        } else {
            if (hasFavort) {//显示赞列表
                itemNeiPlayPraiseListView.setDatas(praiseList);
                itemNeiPlayPraiseListView.setVisibility(View.VISIBLE);
            } else {
                itemNeiPlayPraiseListView.setVisibility(View.GONE);
            }
            if (hasComment) {//显示评论列表
                itemNeiPlayCommentList.setDatas(comments);
                itemNeiPlayCommentList.setVisibility(View.VISIBLE);
                itemNeiPlayCommentList.setOnItemClickListener(new CommentListViewVT.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // comments is the list captured by this setView call, so position indexes
                        // the same list that was drawn.
                        final NeiPlayComments commentsItem = comments.get(position);
                        // Tapping one's own comment asks to delete it; tapping anyone else's opens
                        // a reply dialog addressed to that commenter's username and nickname, sent
                        // as type "1".
                        if (HemaApplication.userPreference.get("username").equals(commentsItem.getCommentUsername())) {//选中的评论是自己的评论
                            deleteMineComment(commentsItem.getId());
                        } else {
                            commentDialog = new CommentDialog(mContext, new CommentDialog.OnSendListener() {
                                @Override
                                public void send(String comment) {
                                    neiAddCommentOrlike(comment, neiPalyInfo.getId(), commentsItem.getCommentUsername(), commentsItem.getCommentNickname(), "1");
                                }
                            });
                            commentDialog.show();
                        }
                    }
                });
            } else {
                itemNeiPlayCommentList.setVisibility(View.GONE);
            }
            digCommentBody.setVisibility(View.VISIBLE);
        }
        // The divider appears only when both the praise list and the comment list are shown.
        itemNeiPlayLinDig.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);

    }

    /**
     * Sends a like (type "0") or a comment or reply (type "1") as a JSON body. The author's
     * username and nickname come from userPreference, and read_status is given the same value as
     * type. On errCode 0 the post is reloaded; otherwise the server's message is toasted.
     */
    private void neiAddCommentOrlike(String comment, int friendsterId, String toUserName, String toUserNickName, final String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("friendster_id", String.valueOf(friendsterId));
        params.put("comment_username", HemaApplication.userPreference.get("username"));
        params.put("comment_nickname", HemaApplication.userPreference.get("nickName"));
        params.put("to_username", toUserName);
        params.put("to_nickname", toUserNickName);
        params.put("type", type);
        params.put("read_status", type);
        params.put("content", comment);
        JSONObject jsonObject = new JSONObject(params);
        PostRequest postRequest = OkGo.post(NetUrlV2.ADD_COMMENT)
                .tag(mContext)
                .upJson(jsonObject.toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                AddComment addComment = new Gson().fromJson(s, AddComment.class);
                if (addComment.getErrCode() == 0) {
                    netPlayDetail();
                } else {
                    ToastUtil.showToast(mContext, addComment.getMessage());
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Closes whatever started the request, whether it succeeded or failed: the popup
                // for a like, or the comment dialog, cleared and dismissed, for a comment or
                // reply. The like row is enabled again in every case, undoing the disable done
                // before a like is sent.
                if ("0".equals(type)) {
                    if (wellPop.isShowing()) {
                        wellPop.dismiss();
                    }
                } else if ("1".equals(type)) {
                    if (commentDialog != null) {
                        commentDialog.clear();
                        commentDialog.dismiss();
                    }
                }
                wellLinear.setEnabled(true);
            }
        });
    }

    /**
     * Asks for confirmation, then sends the delete request with the comment id and
     * comment=delById. Any successful HTTP response reloads the post without reading an error
     * code; a failed request shows the generic error toast.
     */
    private void deleteMineComment(final int commentsItemId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("删除评论");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GetRequest getRequest = OkGo.get(NetUrlV2.DELETE_MINE_COMMENTS)
                        .tag(mContext)
                        .params("id", commentsItemId)
                        .params("comment", "delById");
                getRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        netPlayDetail();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Receives clicks routed by the binding class for the back button, the delete-post button and
     * the like icon.
     */
    @OnClick({R.id.tv_back, R.id.deletePlay, R.id.item_neiPlay_ivWell})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.deletePlay:
                deledtFriend();
                break;
            case R.id.item_neiPlay_ivWell:

                // Before the post has loaded there is nothing to like, so the tap is ignored.
                if (neiPalyInfo == null) {
                    break;
                }
                // Each tap builds a new popup anchored to the like icon. The label depends on
                // whether the post holds a like id for the current username: none gives 点赞 (like),
                // otherwise 取消 (cancel).
                wellPop = new PopUtil().showPopLeftNew(wellNewView, itemNeiPlayIvWell);
                String username = neiPalyInfo.getCurUserFavortId(HemaApplication.userPreference.get("username"));
                if (StringUtils.isEmpty(username)) {
                    well.setText("点赞");
                } else {
                    well.setText("取消");
                }
                break;
        }
    }

    /**
     * The post id is placed in the URL path: id 42 gives DELETE_FRIENDS +
     * "/friend_ster_id/42/del". On errCode 0 a toast confirms the deletion and the screen closes;
     * other codes are shown through Utils.showErrorMessage.
     */
    private void deledtFriend() {
        PostRequest postRequest = OkGo.post(NetUrlV2.DELETE_FRIENDS + "/friend_ster_id/" + neiPalyInfo.getId() + "/del")
                .tag(mContext);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                if (personalSetInfo.getErrCode() == 0) {
                    ToastUtil.showToast(mContext, "删除成功");
                    finish();
                } else {
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
            }
        });
    }

    /**
     * Removes the current user's like, with both the post id and the username in the path. Success
     * reloads the post, and onAfter closes the popup whether or not the request succeeded.
     */
    private void deleteLike() {
        PostRequest postRequest = OkGo.post(NetUrlV2.DELETE_LIKE + "/friend_ster_id/" + neiPalyInfo.getId() + "/comment_username/" + HemaApplication.userPreference.get("username") + "/like/del")
                .tag(mContext);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                if (personalSetInfo.getErrCode() == 0) {
                    netPlayDetail();
                } else {
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                wellPop.dismiss();
            }
        });
    }

    /**
     * Entry point for opening a post; the id travels under INTENT_PLAY_DETAIL and is read back by
     * netPlayDetail.
     */
    public static void startIntent(Context context, int friendId) {
        Intent intent = new Intent(context, NeiPlayDetailActivity.class);
        intent.putExtra(INTENT_PLAY_DETAIL, friendId);
        context.startActivity(intent);
    }
}
