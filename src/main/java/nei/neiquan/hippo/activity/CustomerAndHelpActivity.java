/*
 * Runs the customer-service and help screen. startIntent packs the online-service chat id and the
 * phone number into the intent, and findView reads them back, shows the number and attaches an
 * empty question list. loadData then fetches the help questions into two parallel lists that the
 * adapter reads. A tap on the online-service row opens a chat only when the chat client reports an
 * earlier login, and the phone row opens the dialer. A question row opens the shared web-page
 * screen with that question's title and detail address.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客服与帮助: chat with the community's online service, call its service phone, and read the help
 * questions (NetUrlV2.QUERY_CUSTOMER_HELP); a question opens its page NetUrlV2.CUSTOMER_HELP_DETAIL.
 */
public class CustomerAndHelpActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_online_service)
    LinearLayout llOnlineService;
    @BindView(R.id.ll_phone_service)
    LinearLayout llPhoneService;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_problem_title)
    TextView tvProblemTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Extra keys shared by startIntent and findView, so both sides must use the same names.
     */
    private static final String INTENT_TO_ONLINE_SERVICE = "intent_to_online_service";
    private static final String INTENT_TO_SERVICE_TEL = "intent_to_service_tel";
    /**
     * Chat id of the community's online service.
     */
    private String onlineService;
    private String serviceTel;
    /**
     * Kept in step with problemTitles: loadData clears and fills both together, so entry i of each
     * belongs to the same question, and the adapter reads both at the same position.
     */
    private List<String> problemIds = new ArrayList<>();
    private List<String> problemTitles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_customer_help;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("客服与帮助");
        // Either extra is null when the caller passed none. The phone row then shows empty text,
        // and a tap on it does nothing.
        onlineService = getIntent().getStringExtra(INTENT_TO_ONLINE_SERVICE);
        serviceTel = getIntent().getStringExtra(INTENT_TO_SERVICE_TEL);
        tvPhone.setText(serviceTel);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with zero rows, because both lists stay empty until loadData's
        // response fills them and calls notifyDataSetChanged.
        recyclerView.setAdapter(new ProblemAdapter());
    }

    @Override
    protected void loadData() {
        // The request sends no parameters, so every load of the screen asks for the same question
        // list.
        OkGo.get(NetUrlV2.QUERY_CUSTOMER_HELP).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // {"errCode":0,"data":[{"id":..,"title":..}]}; 7 means no questions yet.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int errCode = jsonObject.getInt("errCode");
                            if (errCode == 0) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // Clearing first makes a later response replace the rows instead
                                // of appending duplicates after them.
                                problemIds.clear();
                                problemTitles.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    // optString gives an empty string for a missing field, so the
                                    // row still appears. A missing id leaves the detail address as
                                    // the bare prefix.
                                    problemIds.add(data.getJSONObject(i).optString("id"));
                                    problemTitles.add(data.getJSONObject(i).optString("title"));
                                }
                                // The question heading shows only when at least one question came
                                // back. For example, "data":[] gives size 0, and the heading is
                                // hidden.
                                tvProblemTitle.setVisibility(problemTitles.size() > 0 ? View.VISIBLE : View.GONE);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            } else if (errCode != 7) {
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(errCode));
                            }
                        } catch (Exception e) {
                            // A malformed body, or a missing errCode or data array, throws from
                            // getInt or getJSONArray and is only logged, so the previous rows stay
                            // on screen.
                            LogUtil.e("客服与帮助:" + e);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network failure only a toast is shown, and the list keeps whatever
                        // it held before.
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }
                });
    }

    @OnClick({R.id.tv_back, R.id.ll_online_service, R.id.ll_phone_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_online_service:
                // The chat opens only when the chat client reports an earlier login. Otherwise a
                // toast asks the user to log in again.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    // ChatActivity receives the service's chat id together with a fixed avatar and
                    // nickname to show for the other side.
                    startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", onlineService)
                            .putExtra("toheadimg", "http://cdn.example/1490695164240-hyphuxeruqvenniszsrf.png")
                            .putExtra("tonickname", "在线客服-小助手"));
                } else {
                    ToastUtil.showToast(mContext, "该账号环信登录失败，请重新登录再试");
                }
                break;
            case R.id.ll_phone_service:
                // An empty or missing number makes the tap do nothing.
                if (!TextUtils.isEmpty(serviceTel)) {
                    // ACTION_DIAL only fills in the number, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel)));
                }
                break;
        }
    }

    /**
     * Reads the activity's two lists directly rather than holding its own copy, so its row count
     * follows problemTitles.
     */
    class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_customer_help, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvProblem.setText(problemTitles.get(position));
            // The listener is set again on every bind, replacing the one from the row's earlier
            // position, so a reused row opens the question it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DefaultHtmlActivity.class);
                    intent.putExtra("TITLE_NAME", problemTitles.get(position));
                    // The detail address is the fixed prefix plus the question id. For example, id
                    // "12" gives CUSTOMER_HELP_DETAIL followed by "12".
                    intent.putExtra("HTML_URL", NetUrlV2.CUSTOMER_HELP_DETAIL + problemIds.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return problemTitles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvProblem;

            ViewHolder(View itemView) {
                super(itemView);
                tvProblem = (TextView) itemView.findViewById(R.id.tv_problem);
            }
        }
    }

    /**
     * @param linkCustomerSerTel chat id of the online service
     * @param customerServiceTel service phone number
     */
    public static void startIntent(Context context, String linkCustomerSerTel, String customerServiceTel) {
        Intent intent = new Intent(context, CustomerAndHelpActivity.class);
        intent.putExtra(INTENT_TO_ONLINE_SERVICE, linkCustomerSerTel);
        intent.putExtra(INTENT_TO_SERVICE_TEL, customerServiceTel);
        context.startActivity(intent);
    }
}
