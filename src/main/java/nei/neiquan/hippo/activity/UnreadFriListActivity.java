/*
 * Fetches the signed-in user's unread circle likes and comments once and lists them. findView sets
 * the title, hides the right-hand button and the empty-state button, and installs an UnreadAdapter
 * that reads the shared comments field. The adapter has to be in place before loadData's success
 * callback runs, because that callback reaches it through recyclerView.getAdapter(). loadData
 * sends a GET with the stored username and parses the JSON reply. It then replaces the contents of
 * comments, notifies the adapter, and passes the list, empty and error layouts to the base-class
 * helpers to pick which one is shown.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeiPlayComments;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 新消息: the unread likes and comments on my circle posts (NetUrlV2.QUERY_FRIENDS_UNREAD). A row
 * opens its post in NeiPlayDetailActivity.
 */
public class UnreadFriListActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_error)
    Button btnError;

    /**
     * The only store of rows, shared by the request callback and the inner adapter. It is refilled
     * in place rather than reassigned, so the adapter, which reads this field directly, always
     * sees the current rows.
     */
    private List<NeiPlayComments> comments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // The layout must contain every id bound above, because ButterKnife's required bindings
        // fail when a view is missing.
        return R.layout.act_push;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // White status bar with dark icons; fitsSystemWindows keeps the content from drawing under
        // the bar.
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("新消息");
        tvRight.setVisibility(View.GONE);
        // The empty state shows only the image and the text, with no action button.
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无新消息");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new UnreadAdapter());
    }

    @Override
    protected void loadData() {
        showLoading();
        // The request is tagged with this activity, so a cancel by that tag can drop it.
        OkGo.get(NetUrlV2.QUERY_FRIENDS_UNREAD).tag(mContext)
                .params("userName", HemaApplication.userPreference.get("username"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The spinner is closed before parsing, so it also goes away when parsing
                        // throws below.
                        dismissLoading();
                        // {"errCode":0,"data":[NeiPlayComments...]}; 7 means nothing unread.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int errCode = jsonObject.getInt("errCode");
                            if (errCode == 0) {
                                // Parsing throws if "data" is missing or not an array. That
                                // exception is caught below, and the old rows and the current
                                // layout are left unchanged.
                                List<NeiPlayComments> data = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<List<NeiPlayComments>>() {
                                        }.getType());
                                // Clear then addAll replaces the rows rather than appending them,
                                // so a second load does not duplicate entries.
                                comments.clear();
                                comments.addAll(data);
                                recyclerView.getAdapter().notifyDataSetChanged();
                                // An empty array with errCode 0 shows the same empty state as
                                // errCode 7.
                                if (comments.size() > 0) {
                                    showDefaultLayout(recyclerView, emptyLayout, errorLayout);
                                } else {
                                    showEmptyLayout(recyclerView, emptyLayout, errorLayout);
                                }
                            } else if (errCode == 7) {
                                showEmptyLayout(recyclerView, emptyLayout, errorLayout);
                            } else {
                                // For any other code, only a toast is shown, mapped by
                                // Utils.showErrorMessage, and the layouts stay as they were.
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(errCode));
                            }
                        } catch (Exception e) {
                            // Malformed replies are only logged, and the user sees nothing.
                            LogUtil.e("新消息:" + e);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                        // A network or HTTP failure shows both a toast and the error layout.
                        showErrorLayout(recyclerView, emptyLayout, errorLayout);
                    }
                });
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }

    /**
     * This is a non-static inner class, so it reads the activity's comments list and mContext
     * directly.
     */
    class UnreadAdapter extends RecyclerView.Adapter<UnreadAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_unread_friend, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The comment is final so the click listener below captures this row's post. The
            // listener is set again on every bind, so a recycled holder opens the right post.
            final NeiPlayComments comment = comments.get(position);
            if (TextUtils.isEmpty(comment.getCommentAvatorUrl())) {
                // When there is no avatar URL, the app logo is shown instead.
                holder.ivHead.setImageResource(R.mipmap.icon_logo);
            } else {
                GlideUtil.glideCropImg(mContext, comment.getCommentAvatorUrl(), holder.ivHead);
            }
            holder.tvName.setText(comment.getCommentNickname());
            // A like carries no text.
            holder.tvContent.setText(TextUtils.isEmpty(comment.getContent()) ? "赞了你" : comment.getContent());
            holder.tvTime.setText(comment.getCommentTime());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is opened by the post's friendster id, not by the comment.
                    NeiPlayDetailActivity.startIntent(mContext, comment.getFriendsterId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, which is why notifyDataSetChanged must follow
            // every refill.
            return comments.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivHead;
            TextView tvName;
            TextView tvContent;
            TextView tvTime;

            ViewHolder(View itemView) {
                super(itemView);
                // The views are looked up once per holder instead of on every bind.
                ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }

    /**
     * No extras are passed; the username is read from preferences when loading.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, UnreadFriListActivity.class);
        context.startActivity(intent);
    }
}
