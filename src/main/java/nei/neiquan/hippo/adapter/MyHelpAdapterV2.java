/*
 * Shows help and service posts (NeiHelpInfo) in a RecyclerView and lets a post be cancelled over
 * the network. The type given at construction decides, for the whole adapter, whether the poster's
 * info, the delete action and the divider appear. onBindViewHolder fills each row and wires two
 * clicks. The delete text calls cancelHelp, which posts to NetUrlV2.CANCEL_HELP and, on success,
 * removes the post and redraws. The row body opens HelpDetailActivityV2. append, refresh and
 * cancelHelp all work on the same list reference.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.HelpDetailActivityV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeiHelpInfo;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.RelativeDateFormat;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的帮助/服务适配器
 */

public class MyHelpAdapterV2 extends BaseRvAdapter {

    private List<NeiHelpInfo> neiHelpInfos;
    /**
     * 0 hides the poster block, the delete action and the divider. Any other value shows them.
     */
    private int type;


    public MyHelpAdapterV2(Context context, List<NeiHelpInfo> list, int type) {
        super(context);
        this.neiHelpInfos = list;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.me_item_mypublish_v2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;

        final NeiHelpInfo helpInfo = neiHelpInfos.get(position);

        // Visibility is set in both branches, so a recycled row follows the adapter's mode rather
        // than the previous row's state.
        if (type == 0) {
            vh.linearUserInfo.setVisibility(View.GONE);
            vh.delete.setVisibility(View.GONE);
            vh.delete.setEnabled(false);
            vh.line.setVisibility(View.GONE);
        } else {
            vh.linearUserInfo.setVisibility(View.VISIBLE);
            vh.delete.setVisibility(View.VISIBLE);
            vh.line.setVisibility(View.VISIBLE);
        }
        // The avatar is loaded only when the URL is non-blank and passes isURL. Otherwise the logo
        // is shown, which also clears a recycled row's old avatar.
        if (!ValidatorUtil.isEmptyIgnoreBlank(helpInfo.getInitiatorAvatorUrl()) && ValidatorUtil.isURL(helpInfo.getInitiatorAvatorUrl())) {
            GlideUtil.glideCropImg(context, helpInfo.getInitiatorAvatorUrl(), vh.userImg);
        } else {
            vh.userImg.setImageResource(R.mipmap.icon_logo);
        }

        vh.nickName.setText(helpInfo.getInitiatorNickname());
        vh.userMotto.setText(helpInfo.getInitiatorSignature());

        // getPicUrls is split on commas and only the first element is loaded. The blank and isURL
        // checks run on the whole string before the split.
        if (!ValidatorUtil.isEmptyIgnoreBlank(helpInfo.getPicUrls()) && ValidatorUtil.isURL(helpInfo.getPicUrls())) {
            String[] multiImgArr = helpInfo.getPicUrls().split(",");
            GlideUtil.glideCropImg(context, multiImgArr[0], vh.helpImg);
        } else {
            // The drawable is cleared first so the placeholder background shows instead of an
            // image left from a recycled row.
            vh.helpImg.setImageDrawable(null);
            vh.helpImg.setBackgroundResource(R.mipmap.icon_img_banner_no);
        }
        vh.helpTitle.setText(helpInfo.getTitle());
        vh.helpInfo.setText(helpInfo.getContent());
        vh.helpLoc.setText(helpInfo.getCommunityName());

        // A null applier list shows 0 participants. Otherwise the count is the list size: three
        // appliers give 共有3人参与.
        if (helpInfo.getActivityAppliers() != null) {
            vh.applyNum.setText("共有" + helpInfo.getActivityAppliers().size() + "人参与");
        } else {
            vh.applyNum.setText("共有0人参与");
        }

        // Type codes 101 to 104 are labelled mutual help, and every other code, unknown ones
        // included, is labelled service. The row click below uses the same split to pick detail
        // mode 0 or 1.
        if (helpInfo.getType() == 101 || helpInfo.getType() == 102 || helpInfo.getType() == 103 || helpInfo.getType() == 104) {
            vh.helpType.setText("互助");
        } else {
            vh.helpType.setText("服务");
        }

        vh.publishTime.setText(RelativeDateFormat.format(helpInfo.getPublishTime()));


        // position is the bind-time position; cancelHelp removes the item itself on success.
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消 删除
                cancelHelp(helpInfo, position);
            }
        });


        vh.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0互助 1服务
                if (helpInfo.getType() == 101 || helpInfo.getType() == 102 || helpInfo.getType() == 103 || helpInfo.getType() == 104) {
                    HelpDetailActivityV2.startIntent(context, helpInfo, 0);
                } else {
                    HelpDetailActivityV2.startIntent(context, helpInfo, 1);
                }

            }
        });

    }


    /**
     * Posts the current username and the item id as JSON. On errCode 0 the item itself is
     * removed from the list, wherever it sits when the response arrives.
     */
    private void cancelHelp(final NeiHelpInfo neiHelpInfo, final int position) {

        // The request body is a JSON object built from this map: the username stored in
        // HemaApplication.userPreference, and the post's id as activity_id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", HemaApplication.userPreference.get("username"));
        params.put("activity_id", neiHelpInfo.getId());

        JSONObject json = new JSONObject(params);

        OkGo.post(NetUrlV2.CANCEL_HELP)
                .upJson(json.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // If Gson yields null for the reply, the callback ends here with no toast.
                        PersonalSetInfo info = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (info != null) {
                            if (info.getErrCode() == 0) {
                                ToastUtil.showToast(context, "取消成功");
                                // remove(Object) finds the post by equals, so the right item is
                                // removed even if rows have shifted. refresh with the same list
                                // then only triggers a redraw.
                                neiHelpInfos.remove(neiHelpInfo);
                                refresh(neiHelpInfos);
                            } else {
                                // A non-zero errCode is turned into a message by
                                // Utils.showErrorMessage and shown as a toast.
                                ToastUtil.showToast(context, Utils.showErrorMessage(info.getErrCode()));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Transport failures show the exception's message as a toast.
                        ToastUtil.showToast(context, e.getMessage());
                    }
                });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return neiHelpInfos == null ? 0 : neiHelpInfos.size();
    }

    /**
     * Adds into the current list, which must be non-null and mutable, then redraws every row.
     */
    public void append(List<NeiHelpInfo> listInfos) {
        neiHelpInfos.addAll(listInfos);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list object itself. cancelHelp passes the current list here only to
     * force a redraw.
     */
    public void refresh(List<NeiHelpInfo> listInfos) {
        this.neiHelpInfos = listInfos;
        notifyDataSetChanged();
    }

    /**
     * Row widgets, filled by ButterKnife.bind in the constructor before onBindViewHolder reads
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userImg)
        CircleImageView userImg;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.userMotto)
        TextView userMotto;
        @BindView(R.id.chatImg)
        ImageView chatImg;
        @BindView(R.id.helpImg)
        ImageView helpImg;
        @BindView(R.id.helpTitle)
        TextView helpTitle;
        @BindView(R.id.helpType)
        TextView helpType;
        @BindView(R.id.helpInfo)
        TextView helpInfo;
        @BindView(R.id.applyNum)
        TextView applyNum;
        @BindView(R.id.helpLoc)
        TextView helpLoc;
        @BindView(R.id.publishTime)
        TextView publishTime;
        @BindView(R.id.delete)
        TextView delete;
        @BindView(R.id.linear)
        LinearLayout linear;
        @BindView(R.id.linearUserInfo)
        LinearLayout linearUserInfo;
        @BindView(R.id.line)
        View line;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}
