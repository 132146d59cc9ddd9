/*
 * Shows a paged list of comments of one type, fetched from the comment-list endpoint 10 at a time,
 * with pull-to-refresh and load-more, and lets the user delete a main comment, reply to it, or
 * delete one of their own replies. Network callbacks parse JSON with the shared Gson and update
 * the list in neighborHelpCommentInfos, which the adapter was built around, then notify the
 * adapter. The field page drives paging: onRefresh resets it to 1, onLoading increments it, and a
 * failed load-more undoes the increment. initView must run before any request, because it creates
 * the Gson the callbacks use.
 */
package nei.neiquan.hippo.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.SearchInfoActivity;
import nei.neiquan.hippo.adapter.CommentAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.CommentListBean;
import nei.neiquan.hippo.bean.NeighborHelpCommentBean;
import nei.neiquan.hippo.bean.NeighborHelpCommentInfo;
import nei.neiquan.hippo.bean.NeighborHelpCommentList;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.customview.dialog.CommentDialog;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CommentFragment extends BaseLazyFragmentV2 implements CommentAdapter.OnCommentItemClickListener, CommentAdapter.OnButtonClickListener
        , SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener {
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Recreated on every first-page response (refresh or initial load), so any earlier adapter and
     * its items are replaced.
     */
    private CommentAdapter commentAdapter;
    private Gson gson;
    /**
     * The list the adapter was constructed with; the positions that adapter callbacks pass in are
     * used as indexes into it, and deletes and replies modify it in place before notifying the
     * adapter.
     */
    private List<NeighborHelpCommentInfo> neighborHelpCommentInfos;
    /**
     * 1-based page number sent as page_id.
     */
    private int page = 1;
    /**
     * Sent with the list and main-comment delete requests and passed to the adapter; set only
     * through setType, so it must be set before loadData runs.
     */
    private String type;
    private LinearLayoutManager layoutManager;
    private CommentDialog commentDialog;
    // item the reused comment dialog currently replies to
    private int replyPosition;

    /**
     * set type
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds the fragment and stores the comment type directly on the instance rather than in an
     * arguments Bundle.
     */
    public static CommentFragment newInstance(String type) {
        CommentFragment fragment = new CommentFragment();
        fragment.setType(type);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rx_service_order_item;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //设置刷新控件颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipeLayout.setOnRefreshListener(this);
        // Sets up the load-more footer; this fragment is then told through onLoading when the user
        // scrolls to the end.
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView);
        recyclerView.setOnLoadingListener(this);

        // The empty state shows only the image and the text, with no action button.
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
        // The request callbacks use this instance, so it must exist before loadData starts the
        // first request.
        gson = new Gson();
    }

    @Override
    protected void loadData() {
        // Shows the loading indicator for the first page; onAfter dismisses it whatever the
        // outcome.
        showLoading();
        requestData(false);
    }

    /**
     * Fetches the current page; isLoading is false for the first page or a refresh, which replace
     * the whole list, and true for load-more, which appends to it. The page_size of 10 here is the
     * same number the size checks below compare against, so they must change together.
     */
    private void requestData(final boolean isLoading) {
        OkGo.<String>get(NetUrlV2.GET_ALL_COMMENT)
                .tag(mContext)
                .params("userName", HemaApplication.userPreference.get("username"))
                .params("type", type)
                .params("page_size", "10")
                .params("page_id", page)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NeighborHelpCommentBean bean = gson.fromJson(s, NeighborHelpCommentBean.class);
                        // Code 0 is success; the list may still be null on a first page, in which
                        // case the layouts change but no adapter is built.
                        if (bean.getErrCode() == 0) {
                            if (!isLoading) {
                                showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                if (bean.getData() != null) {
                                    // A short page means no more data, e.g. 7 items on page 1
                                    // turns load-more off so onLoading is not triggered again; a
                                    // full page of 10 leaves it on.
                                    if (bean.getData().size() < 10) {
                                        recyclerView.setEnableLoad(false);
                                    }
                                    // Publishes the first-page count to a static field on another
                                    // activity, so it reflects only the first page, not appended
                                    // pages.
                                    SearchInfoActivity.currentCount = bean.getData().size();
                                    // Must be assigned before setData, because setData builds the
                                    // adapter from this field, not from its argument.
                                    neighborHelpCommentInfos = bean.getData();
                                    setData(bean.getData());
                                }
                            } else {
                                recyclerView.loadFinished();
                                // Load-more needs an adapter from an earlier first-page success;
                                // append receives the new page's items.
                                commentAdapter.append(bean.getData());
                                if (bean.getData().size() < 10) {
                                    recyclerView.setEnableLoad(false);
                                }
                            }
                        } else if (bean.getErrCode() == 7) {
                            if (!isLoading) {
                                recyclerView.setEnableLoad(false);
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            } else {
                                recyclerView.loadFinished();
                                recyclerView.setEnableLoad(false);
                            }
                        } else {
                            // Any other error code shows the empty layout (or, for a load-more
                            // page, finishes the footer and keeps the list) plus a toast with the
                            // message for that code.
                            if (!isLoading) {
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            } else {
                                recyclerView.loadFinished();
                            }
                            // The toast text comes from the error-code lookup in the utility
                            // class, not from the response body.
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(bean.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        if (!isLoading) {
                            showErrorLayout(swipeLayout, emptyLayout, errorLayout);
                        } else {
                            // Undoes the increment from onLoading, so the next load-more retries
                            // the same page instead of skipping it.
                            page--;
                            recyclerView.loadFinished();
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // Runs after both success and error, so the refresh spinner and loading
                        // indicator are always cleared.
                        super.onAfter(s, e);
                        setRefreshing(false);
                        dismissLoading();
                    }
                });
    }

    /**
     * Ignores its argument and builds the adapter from neighborHelpCommentInfos, then registers
     * this fragment for its delete, reply and item-click callbacks.
     */
    private void setData(List<NeighborHelpCommentInfo> data) {
        commentAdapter = new CommentAdapter(type, mContext, neighborHelpCommentInfos);
        commentAdapter.setOnButtonClickListener(this);
        commentAdapter.setOnCommentItemClickListener(this);
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * set refresh status
     *
     * @param refreshing refresh or not
     */

    public void setRefreshing(final boolean refreshing) {
        // Posted to the layout's message queue rather than called directly, so the change runs on
        // the UI thread after any pending layout pass.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 and re-enables load-more, which a previous short page may have
        // turned off.
        page = 1;
        recyclerView.setEnableLoad(true);
        requestData(false);

    }

    @Override
    public void onDeleteClick(final int position) {
        final RemindDialog remindDialog = new RemindDialog("提示", "是否删除？", mContext, 2, swipeLayout);

        remindDialog.setFirstButtonText("取消");
        remindDialog.setSecondButtonText("确认");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
                showLoading();
                OkGo.<String>get(NetUrlV2.DELETE_ALL_COMMENT)
                        .tag(mContext)
                        .params("type", type)
                        .params("userName", HemaApplication.userPreference.get("username"))
                        .params("mainEvaluateId", neighborHelpCommentInfos.get(position).getId())
                        .params("delete", "")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dismissLoading();
                                PaySuccessBack bean = gson.fromJson(s, PaySuccessBack.class);
                                // On a non-zero code the item stays in the list and only a toast
                                // is shown.
                                if (bean.getErrCode() != 0) {
                                    ToastUtil.showToast(mContext, Utils.showErrorMessage(bean.getErrCode()));
                                    return;
                                }
                                // Removed from the same list the adapter holds, so a full notify
                                // is enough to redraw.
                                neighborHelpCommentInfos.remove(position);
                                commentAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                dismissLoading();
                                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                            }
                        });
            }
        });
        remindDialog.show();
    }

    @Override
    public void onReply(final int position) {
        replyPosition = position;
        if (commentDialog == null) {
            commentDialog = new CommentDialog(mContext, new CommentDialog.OnSendListener() {
                @Override
                public void send(String comment) {
                    // An empty comment sends nothing and leaves the dialog open.
                    if (!TextUtils.isEmpty(comment)) {
                        showLoading();
                        // Copied at send time so the response is applied to the comment that was
                        // replied to, even if another reply changes replyPosition before it
                        // arrives.
                        final int targetPosition = replyPosition;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("evaluateId", String.valueOf(neighborHelpCommentInfos.get(targetPosition).getId()));
                        params.put("userName", HemaApplication.userPreference.get("username"));
                        // Replaces characters outside the Basic Multilingual Plane, such as most
                        // emoji, and unpaired surrogates with a bracketed text placeholder before
                        // upload.
                        params.put("commentContent", comment.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]"));
                        JSONObject jsonObject = new JSONObject(params);
                        OkGo.<String>post(NetUrlV2.ADD_COMMENT_COMMENT)
                                .tag(mContext)
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        dismissLoading();
                                        // The dialog is cleared and closed after any parsed
                                        // response, whatever its error code.
                                        commentDialog.clear();
                                        commentDialog.dismiss();
                                        CommentListBean commentListBean = gson.fromJson(s, CommentListBean.class);
                                        // Only a zero code adds the returned reply; other codes
                                        // close the dialog without a toast.
                                        if (commentListBean.getErrCode() == 0) {
                                            // A comment with no replies yet may have a null list,
                                            // so one is created before appending.
                                            if (neighborHelpCommentInfos.get(targetPosition).getCommentList() == null) {
                                                neighborHelpCommentInfos.get(targetPosition).setCommentList(new ArrayList<NeighborHelpCommentList>());
                                            }
                                            neighborHelpCommentInfos.get(targetPosition).getCommentList().add(commentListBean.getData());
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        dismissLoading();
                                        commentDialog.clear();
                                        commentDialog.dismiss();
                                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                                    }
                                });
                    }
                }
            });
        }
        commentDialog.setCode(true);
        commentDialog.show();
    }

    @Override
    public void onCommentItemClick(int bigPosition, int smallPosition) {
        if (neighborHelpCommentInfos.get(bigPosition).getCommentList().get(smallPosition).getUserName().equals(HemaApplication.userPreference.get("username"))) {
            deleteCommentItem(bigPosition, smallPosition);
        } else {
            onReply(bigPosition);
        }
    }

    /**
     * Confirms with a dialog, then deletes one reply on the server and removes it locally after a
     * zero error code; unlike the other requests it shows no loading indicator.
     */
    private void deleteCommentItem(final int bigPosition, final int smallPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("删除评论");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OkGo.<String>get(NetUrlV2.DELETE_ITEM_COMMENT)
                        .tag(mContext)
                        .params("userName", HemaApplication.userPreference.get("username"))
                        .params("subEvaluateId", neighborHelpCommentInfos.get(bigPosition).getCommentList().get(smallPosition).getId())
                        .params("delete", "")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                PaySuccessBack bean = gson.fromJson(s, PaySuccessBack.class);
                                if (bean.getErrCode() != 0) {
                                    ToastUtil.showToast(mContext, Utils.showErrorMessage(bean.getErrCode()));
                                    return;
                                }
                                // Removes the first element equal to the reply at smallPosition.
                                neighborHelpCommentInfos.get(bigPosition).getCommentList().remove(neighborHelpCommentInfos.get(bigPosition).getCommentList().indexOf(neighborHelpCommentInfos.get(bigPosition).getCommentList().get(smallPosition)));
                                commentAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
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

    @Override
    public void onLoading() {
        // Incremented before the request; the load-more error path in requestData decrements it
        // again.
        page++;
        requestData(true);
    }
}
