/*
 * Drives a RecyclerView feed of posts. Each row shows the author's avatar and nickname,
 * URL-decoded text, an optional image grid, community name, relative time, and the likes and
 * comments block. `mDatas` is the list shared by binding, deletion, replies, `append` and
 * `refresh`. Changes reach the screen only through `wrapAdapter.notifyDataSetChanged()`, so
 * `setWrapAdapter` must be called first. Tapping your own comment asks whether to delete it on the
 * server. Tapping anyone else's opens a `CommentDialog`, whose text is posted as a reply and then
 * appended to that post's comments. The delete button and the `imgWell` image are forwarded to an
 * externally supplied `OnItemClickListener`.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.kevin.wraprecyclerview.WrapAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChatActivity;
import nei.neiquan.hippo.activity.ImagePagerActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AddComment;
import nei.neiquan.hippo.bean.AddCommentSucc;
import nei.neiquan.hippo.bean.NeiPalyInfo;
import nei.neiquan.hippo.bean.NeiPlayComments;
import nei.neiquan.hippo.bean.NeiPlayLikes;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.cicleview.CommentListViewVT;
import nei.neiquan.hippo.customview.cicleview.PraiseListView;
import nei.neiquan.hippo.customview.dialog.CommentDialog;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.RelativeDateFormat;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class NeiPlayAdapterV2 extends BaseRvAdapter {
    private List<NeiPalyInfo> mDatas;
    protected OnItemClickListener onItemClickListener;
    private CommentDialog commentDialog;
    private WrapAdapter wrapAdapter;

    public void setWrapAdapter(WrapAdapter wrapAdapter) {
        this.wrapAdapter = wrapAdapter;
    }

    public NeiPlayAdapterV2(Context context, List<NeiPalyInfo> data) {
        super(context);
        mDatas = data;
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with `attachToRoot` false, because RecyclerView adds the item
        // view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_item_neiplay_v2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row position is copied into `circlePosition` because the comment-click callback
        // below has its own `position` parameter, which shadows this one. The reply must target
        // the post, not the comment index.
        final ViewHolder vh = (ViewHolder) holder;
        final int circlePosition = position;
        final NeiPalyInfo neiPalyInfo = mDatas.get(position);
        final boolean hasFavort = neiPalyInfo.hasFavort();
        boolean hasComment = neiPalyInfo.hasComment();
        final List<NeiPlayComments> comments = neiPalyInfo.getComments();
        List<NeiPlayLikes> like = neiPalyInfo.getLike();
        final List<String> praiseList = new ArrayList<>();
        // The praise list collects only the likers' nicknames. A post with three likes yields
        // three names, and it stays empty when `hasFavort` is false.
        if (hasFavort) {
            for (int i = 0; i < like.size(); i++) {
                praiseList.add(like.get(i).getCommentNickname());
            }
        }
        //用户名为自己的才显示删除
        if (neiPalyInfo.getUsername().equals(HemaApplication.userPreference.get("username"))) {
            vh.deletePlay.setVisibility(View.VISIBLE);
        } else {
            vh.deletePlay.setVisibility(View.GONE);
        }
        // Both listeners capture the bind-time position and post. The delete button uses the
        // constructor without an image, so its callback receives a null `wellImg`, while `imgWell`
        // passes itself.
        vh.deletePlay.setOnClickListener(new NeiPlayAdapterClickListener(position, neiPalyInfo));
        vh.imgWell.setOnClickListener(new NeiPlayAdapterClickListener(position, neiPalyInfo, vh.imgWell));
        // Every branch sets an image, so a recycled row never keeps the previous post's avatar. A
        // blank or non-URL value falls back to the app logo.
        if (!ValidatorUtil.isEmptyIgnoreBlank(neiPalyInfo.getAvatorUrl()) && ValidatorUtil.isURL(neiPalyInfo.getAvatorUrl())) {
            GlideUtil.glideCropImg(context, neiPalyInfo.getAvatorUrl(), vh.userImg);
        } else {
            vh.userImg.setImageResource(R.mipmap.icon_logo);
        }

        vh.userName.setText(neiPalyInfo.getNickname());
        //设置来源地区
        vh.tvLoc.setText("来自·" + neiPalyInfo.getCommunityName());
        //设置时间
        if (!StringUtils.isEmpty(String.valueOf(neiPalyInfo.getCreateTimestampMs()))) {
            vh.tvTime.setText(RelativeDateFormat.format(neiPalyInfo.getCreateTimestampMs()));
        }

        if (!StringUtils.isEmpty(neiPalyInfo.getContent())) {
            try {
                // The stored content is URL-encoded and decoded here, for example `a+b%21` becomes
                // `a b!`. UTF-8 is always supported, so the catch is not expected to run.
                String decodeStr = URLDecoder.decode(neiPalyInfo.getContent(), "UTF-8");
                vh.content.setText(decodeStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            vh.content.setText("");
        }
        if (!ValidatorUtil.isEmptyIgnoreBlank(neiPalyInfo.getPicUrls())) {
            // Picture URLs arrive as one comma-separated string, so `u1,u2,u3` becomes a
            // three-image grid. A tap opens the pager at that index, sized from the tapped view's
            // measured width and height.
            String[] multiImgArr = neiPalyInfo.getPicUrls().split(",");
            final List<String> photos = Arrays.asList(multiImgArr);
            vh.multiImg.setList(photos);
            vh.multiImg.setVisibility(View.VISIBLE);
            vh.multiImg.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                }
            });
        } else {
            vh.multiImg.setVisibility(View.GONE);
        }

        // The block containing likes and comments is shown when either part exists. The divider is
        // shown only when both exist: likes alone show the block without a divider, and neither
        // hides the whole block.
        if (hasComment || hasFavort) {
            if (hasFavort) {
                vh.praiseListView.setDatas(praiseList);
                vh.praiseListView.setVisibility(View.VISIBLE);
            } else {
                vh.praiseListView.setVisibility(View.GONE);
            }
            if (hasComment) {
                vh.commentList.setDatas(comments);
                vh.commentList.setVisibility(View.VISIBLE);
                vh.commentList.setOnItemClickListener(new CommentListViewVT.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Here `position` is the index inside this post's comment list. The
                        // comment's author decides the action: your own comment goes to deletion,
                        // anyone else's opens a reply dialog.
                        final NeiPlayComments commentsItem = comments.get(position);
                        if (HemaApplication.userPreference.get("username").equals(commentsItem.getCommentUsername())) {
                            deleteMineComment(comments, commentsItem.getId(), position);
                        } else {
                            // The dialog is kept in a field so that the reply request's `onAfter`
                            // callback can clear and dismiss it once the request finishes.
                            commentDialog = new CommentDialog(context, new CommentDialog.OnSendListener() {
                                @Override
                                public void send(String content) {
                                    neiAddCommentOrlike(circlePosition, commentsItem, content);
                                }
                            });
                            commentDialog.show();

                        }

                    }
                });
            } else {
                vh.commentList.setVisibility(View.GONE);
            }
            vh.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            vh.digCommentBody.setVisibility(View.GONE);
        }

        vh.line.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);
        vh.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chat can start only if the Hyphenate client has a previous login. The chat
                // screen receives the author's username, avatar URL and nickname.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    context.startActivity(new Intent(context, ChatActivity.class)
                            .putExtra("userId", neiPalyInfo.getUsername())
                            .putExtra("toheadimg", neiPalyInfo.getAvatorUrl())
                            .putExtra("tonickname", neiPalyInfo.getNickname()));
                } else {
                    ToastUtil.showToast(context, "该账号环信登录失败，请重新登录再试");
                }

            }
        });
    }

    /**
     * Asks for confirmation, then sends a GET with the comment id and `comment=delById`. The list
     * is changed only after the server replies with success.
     */
    private void deleteMineComment(final List<NeiPlayComments> comments, final int commentsItemId, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除评论");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OkGo.get(NetUrlV2.DELETE_MINE_COMMENTS)
                        .params("id", commentsItemId)
                        .params("comment", "delById")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // `comments` is the same list object held by the post in `mDatas`.
                                // Removing the item here and calling `refresh` with the unchanged
                                // list is enough to redraw the row. `pos` is the comment index
                                // captured when the comment was tapped.
                                comments.remove(pos);
                                refresh(mDatas);
                                ToastUtil.showToast(context, "删除成功");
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
     * Builds the reply as JSON. The post id and the addressee come from the tapped comment, the
     * sender's username and nickname come from preferences, and `type` and `read_status` are fixed
     * at "1" and "0".
     */
    private void neiAddCommentOrlike(final int pos, NeiPlayComments commentsItem, String content) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("friendster_id", String.valueOf(commentsItem.getFriendsterId()));
        hashMap.put("comment_username", HemaApplication.userPreference.get("username"));
        hashMap.put("comment_nickname", HemaApplication.userPreference.get("nickName"));
        hashMap.put("to_username", commentsItem.getCommentUsername());
        hashMap.put("to_nickname", commentsItem.getCommentNickname());
        hashMap.put("type", "1");
        hashMap.put("read_status", "0");
        hashMap.put("content", content);
        JSONObject jsonObject = new JSONObject(hashMap);
        OkGo.post(NetUrlV2.ADD_COMMENT)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AddComment addComment = new Gson().fromJson(s, AddComment.class);
                        // The new comment is added locally only when `errCode` is 0 and data is
                        // present. Any other code is turned into a message and shown as a toast.
                        if (addComment.getErrCode() == 0) {
                            if (addComment.getData() != null) {
                                AddCommentSucc data = addComment.getData();
                                NeiPlayComments neiPlayComments = new NeiPlayComments(data.getId(), data.getFriendsterId(),
                                        data.getCommentUsername(), data.getCommentNickname(), data.getToUsername(), data.getToNickname(),
                                        data.getContent(), data.getType(), data.getCommentTime(), data.getReadStatus());
                                // A post with no comments list yet gets a new list holding just
                                // this comment. Otherwise the comment is appended to the existing
                                // list, and `refresh` then redraws the feed.
                                if (mDatas.get(pos).getComments() != null) {
                                    mDatas.get(pos).getComments().add(neiPlayComments);
                                } else {
                                    List<NeiPlayComments> neiComments = new ArrayList<NeiPlayComments>();
                                    neiComments.add(neiPlayComments);
                                    mDatas.get(pos).setComments(neiComments);
                                }
                                refresh(mDatas);
                            }
                        } else {
                            ToastUtil.showToast(context, Utils.showErrorMessage(addComment.getErrCode()));
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // `onAfter` runs after the request completes, on success or failure, so
                        // the dialog is cleared and closed in either case.
                        commentDialog.clear();
                        commentDialog.dismiss();

                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null data list counts as an empty feed.
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_neiPlay_userImg)
        CircleImageView userImg;
        @BindView(R.id.item_neiPlay_userName)
        TextView userName;
        @BindView(R.id.item_neiPlay_content)
        TextView content;
        @BindView(R.id.item_neiPlay_multiImg)
        MultiImageView multiImg;
        @BindView(R.id.item_neiPlay_tvLoc)
        TextView tvLoc;
        @BindView(R.id.item_neiPlay_tvTime)
        TextView tvTime;
        @BindView(R.id.item_neiPlay_ivWell)
        ImageView imgWell;
        @BindView(R.id.item_neiPlay_praiseListView)
        PraiseListView praiseListView;
        @BindView(R.id.item_neiPlay_linDig)
        View line;
        @BindView(R.id.item_neiPlay_commentList)
        CommentListViewVT commentList;
        @BindView(R.id.digCommentBody)
        LinearLayout digCommentBody;
        @BindView(R.id.item_neiPlay_linear)
        LinearLayout itemNeiPlayLinear;
        @BindView(R.id.deletePlay)
        TextView deletePlay;

        public ViewHolder(View itemView) {
            super(itemView);
            // `ButterKnife.bind` fills the annotated fields through the matching view-binding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each instance captures the row position and post at bind time and hands them, with the
     * clicked view, to the listener set through `setOnItemClickListener`.
     */
    class NeiPlayAdapterClickListener implements View.OnClickListener {
        private int position;
        private ImageView wellImg;
        private NeiPalyInfo neiPalyInfo;

        public NeiPlayAdapterClickListener(int position, NeiPalyInfo neiPalyInfo) {
            this.position = position;
            this.neiPalyInfo = neiPalyInfo;
        }

        public NeiPlayAdapterClickListener(int position, NeiPalyInfo neiPalyInfo, ImageView wellImg) {
            this.position = position;
            this.wellImg = wellImg;
            this.neiPalyInfo = neiPalyInfo;
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, wellImg, position, neiPalyInfo);
        }
    }

    /**
     * The items are added to the very list passed into the constructor. Only `wrapAdapter` is
     * notified, so nothing redraws while it is unset.
     */
    public void append(List<NeiPalyInfo> listInfos) {
        mDatas.addAll(listInfos);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference instead of copying it, so later `append` calls grow whatever
     * list was passed here.
     */
    public void refresh(List<NeiPalyInfo> listInfos) {
        mDatas = listInfos;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ImageView wellImg, int position, NeiPalyInfo neiPalyInfo);
    }
}
