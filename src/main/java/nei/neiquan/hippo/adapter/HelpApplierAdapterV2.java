/*
 * Lists the applicants of one neighbour-help post, with an avatar, nickname, gender icon, motto
 * and an accept control on each row. The constructor takes the applicant list from the help post,
 * and the type flag chooses how the accept control shows. A tap on accept sends the applicant's
 * username and activity id to the server. On success it marks the applicant accepted, refreshes
 * the list and posts an EventBus event. A tap on the avatar opens a chat with the applicant when
 * the messaging client reports an earlier login.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChatActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeiHelpApplyInfo;
import nei.neiquan.hippo.bean.NeiHelpInfo;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.eventbus.EventPublishSuccess;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HelpApplierAdapterV2 extends BaseRvAdapter {

    /**
     * The applicant list comes from helpInfo and is shared with it, so accepting changes the
     * post's own entries.
     */
    private List<NeiHelpApplyInfo> appliesInfos;
    private NeiHelpInfo helpInfo;
    /**
     * 0 shows the accept controls, 1 hides them. Any other value leaves their visibility as the
     * recycled row had it.
     */
    private int type;

    public HelpApplierAdapterV2(Context context, NeiHelpInfo helpInfo, int type) {
        super(context);
        this.helpInfo = helpInfo;
        appliesInfos = helpInfo.getActivityAppliers();
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.me_item_applies_v2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;

        final NeiHelpApplyInfo applyInfo = appliesInfos.get(position);

        // A null, empty or blank avatar URL falls back to the app logo.
        if (!ValidatorUtil.isEmptyIgnoreBlank(applyInfo.getAvator())) {
            GlideUtil.glideCropImg(context, applyInfo.getAvator(), vh.applyImg);

        } else {
            vh.applyImg.setImageResource(R.mipmap.icon_logo);
        }

        LogUtil.i("类型-------" + type);
        if (type == 0) {
            // Only the user whose stored username equals the post's initiator can accept
            // applicants.
            if (HemaApplication.userPreference.get("username").equals(helpInfo.getInitiatorUsername())) {

                vh.acceptHelp.setVisibility(View.VISIBLE);
                // isAccepted 0 means already accepted; the success handler below sets it to 0.
                // Such rows get a disabled grey button and the status icon. Any other value leaves
                // the button enabled.
                if (applyInfo.getIsAccepted() == 0) {
                    vh.acceptHelp.setEnabled(false);
                    vh.acceptHelp.setBackgroundResource(R.drawable.gray_stroke_pressed);
                    vh.acceptHelp.setTextColor(context.getResources().getColor(R.color.color_999));
                    vh.applyStatus.setVisibility(View.VISIBLE);
                } else {
                    vh.acceptHelp.setEnabled(true);
                    vh.acceptHelp.setBackgroundResource(R.drawable.gray_stroke_default);
                    vh.applyStatus.setVisibility(View.GONE);
                    vh.acceptHelp.setTextColor(context.getResources().getColor(R.color.color_333));

                }
            } else {
                // Other viewers see the disabled button and status icon only on accepted rows.
                // Pending rows hide both.
                if (applyInfo.getIsAccepted() == 0) {
                    vh.acceptHelp.setVisibility(View.VISIBLE);
                    vh.applyStatus.setVisibility(View.VISIBLE);
                    vh.acceptHelp.setEnabled(false);
                    vh.acceptHelp.setBackgroundResource(R.drawable.gray_stroke_pressed);
                    vh.acceptHelp.setTextColor(context.getResources().getColor(R.color.color_999));
                } else {
                    vh.acceptHelp.setVisibility(View.GONE);
                    vh.applyStatus.setVisibility(View.GONE);
                }


            }
        }else if (type == 1){
            // With type 1 the row is read-only: the status icon and button are hidden, and the
            // button is also disabled.
            vh.applyStatus.setVisibility(View.GONE);
            vh.acceptHelp.setVisibility(View.GONE);
            vh.acceptHelp.setEnabled(false);
        }

        vh.applyNickname.setText(applyInfo.getNickname());

        // Any gender value other than exactly "man", null included, gets the second icon.
        if ("man".equals(applyInfo.getGender())) {
            vh.applyGender.setImageResource(R.mipmap.icon_man);
        } else {
            vh.applyGender.setImageResource(R.mipmap.icon_wonman);
        }
        // The literal "empty" signature is swapped for a fixed default motto. Any other value,
        // null included, is shown as it is.
        if ("empty".equals(applyInfo.getSignature())) {
            vh.applyMotto.setText("让社区生活更有温度");
        } else {
            vh.applyMotto.setText(applyInfo.getSignature());

        }
        // Passes this row's views so the response can update them directly, besides the model
        // and a rebind.
        vh.acceptHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAppliesHelp(applyInfo, vh.applyStatus, vh.acceptHelp);
            }
        });

        vh.applyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至环信聊天界面
                if (EMClient.getInstance().isLoggedInBefore()) {
                    // The applicant's messaging account, avatar and nickname go to ChatActivity
                    // under the extra keys it reads.
                    context.startActivity(new Intent(context, ChatActivity.class)
                            .putExtra("userId", applyInfo.getHxAccount()).putExtra("toheadimg", applyInfo.getAvator())
                            .putExtra("tonickname", applyInfo.getNickname()));

                } else {
                    ToastUtil.showToast(context, "该账号环信登录失败，请重新登录再试");

                }
            }
        });
    }

    //同意加入活动
    private void acceptAppliesHelp(final NeiHelpApplyInfo neiHelpApplyInfo,
                                   final ImageView applyStatus, final TextView acceptHelp) {
        HashMap<String, Object> params = new HashMap<>();
        // Only this one applicant is sent, as a single-element user list.
        String[] userList = {neiHelpApplyInfo.getUsername()};

        params.put("activity_id", neiHelpApplyInfo.getActivityId());
        params.put("user_list", userList);
        JSONObject jsonNew = new JSONObject(params);
        // The parameter map is serialized to a JSON string and posted as the request body.
        PostRequest request = OkGo.post(NetUrlV2.ACCEPT_APPLIES_HELP).upJson(jsonNew.toString());

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                // The reply is parsed into PersonalSetInfo for its error code alone, and 0 means
                // the accept went through.
                PersonalSetInfo acceptResult = gson.fromJson(s, PersonalSetInfo.class);
                if (acceptResult.getErrCode() == 0) {
                    // Setting the model to 0 keeps later rebinds in the accepted state. The direct
                    // view changes below show that state on the tapped row straight away.
                    neiHelpApplyInfo.setIsAccepted(0);
                    notifyDataSetChanged();
                    acceptHelp.setEnabled(false);
                    applyStatus.setVisibility(View.VISIBLE);
                    acceptHelp.setBackgroundResource(R.drawable.gray_stroke_pressed);
                    acceptHelp.setTextColor(context.getResources().getColor(R.color.color_999));
                    ToastUtil.showToast(context, "确认成功");

                    // Tells other EventBus subscribers that something was published, with the
                    // flags true and false.
                    EventBus.getDefault().post(new EventPublishSuccess(true, false));
                } else {
                    // Non-zero codes are turned into a message by Utils.showErrorMessage.
                    ToastUtil.showToast(context, Utils.showErrorMessage(acceptResult.getErrCode()));
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network or parse failures show the exception message. The row keeps its enabled
                // button, so the user can tap again.
                ToastUtil.showToast(context, e.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A post without an applicant list shows no rows.
        return appliesInfos == null ? 0 : appliesInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.applyImg)
        CircleImageView applyImg;
        @BindView(R.id.applyNickname)
        TextView applyNickname;
        @BindView(R.id.applyGender)
        ImageView applyGender;
        @BindView(R.id.applyStatus)
        ImageView applyStatus;
        @BindView(R.id.applyMotto)
        TextView applyMotto;
        @BindView(R.id.acceptHelp)
        TextView acceptHelp;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
