/*
 * Shows a confirmation screen for borrowing tools and submits that order to the server. findView
 * reads a JSON array of tools from the launching intent's "data" extra, fills the list and the
 * total count, and shows the borrower's name, phone and address from stored user preferences.
 * Tapping submit disables the button and shows a loader; addOrder then turns the tool list, the
 * note and the displayed address into one JSON body and posts it. The request callback re-enables
 * the button and hides the loader on every outcome. toolsBeanList is filled in findView and read
 * by addOrder, so parsing happens before any submit.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderToolsAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AddToolsOrder;
import nei.neiquan.hippo.bean.AddToolsOrderInfo;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.ToolsBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class OrderToolActivity extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.borrow_name)
    TextView borrowName;
    @BindView(R.id.borrow_phone)
    TextView borrowPhone;
    @BindView(R.id.borrow_address)
    TextView borrowAddress;
    @BindView(R.id.tv_total_tool_count)
    TextView tvTotalToolCount;
    @BindView(R.id.note)
    EditText note;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Parsed once from the intent extra; the same list instance feeds both the adapter and the
     * order payload.
     */
    private ArrayList<ToolsBean> toolsBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_tool;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("确认订单");
        tvRight.setVisibility(View.GONE);
        // The extra is expected to hold a JSON array of tool objects, and setRecyclerView parses
        // it immediately.
        String json = getIntent().getStringExtra("data");
        setRecyclerView(json);
        LogUtil.i("json:" + json);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        borrowName.setText(HemaApplication.userPreference.get("nickName"));
        borrowPhone.setText(HemaApplication.userPreference.get("username"));
        // The address is the four stored parts joined by "-": for example, community A, building
        // 3, unit 2 and house 101 give A-3-2-101. addOrder later reads this label's text back as
        // the order address.
        borrowAddress.setText(HemaApplication.userPreference.get("communityString") + "-" +
                HemaApplication.userPreference.get("buildingNum") + "-" +
                HemaApplication.userPreference.get("unitNum") + "-" +
                HemaApplication.userPreference.get("houseName"));
    }

    /**
     * Converts each array element to a ToolsBean with Gson while summing their counts for the
     * total label; for example, items with counts 2 and 3 show a total of 5. An empty array gives
     * an empty list and a total of 0. getAsJsonArray throws if the extra is not a JSON array.
     */
    private void setRecyclerView(String json) {
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        Gson gson = new Gson();
        toolsBeanList = new ArrayList<>();
        int count = 0;
        for (JsonElement bean : jsonArray) {
            ToolsBean toolBean = gson.fromJson(bean, ToolsBean.class);
            count += toolBean.getCount();
            toolsBeanList.add(toolBean);
        }
        tvTotalToolCount.setText("共计" + count + "件");
        recyclerView.setAdapter(new OrderToolsAdapter(mContext, toolsBeanList));
    }

    @Override
    protected void loadData() {

    }

    /**
     * Back hides the soft keyboard tied to the note field before closing. Submit disables itself
     * first, so a second tap cannot post a duplicate order while the request is in flight.
     */
    @OnClick({R.id.tv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                KeyBoardUtil.closeKeybord(note,mContext);
                finish();
                break;
            case R.id.tv_submit:
                tvSubmit.setEnabled(false);
                showLoading();
                addOrder();
                break;
        }
    }

    /**
     * Maps each ToolsBean, in list order, to an AddToolsOrderInfo holding its count, tool type id,
     * type name and id.
     */
    private void addOrder() {
        List<AddToolsOrderInfo> addToolsOrderInfos = new ArrayList<>();
        for (int i = 0; i < toolsBeanList.size(); i++) {
            AddToolsOrderInfo addToolsOrderInfo = new AddToolsOrderInfo(toolsBeanList.get(i).getCount(), toolsBeanList.get(i).getToolTypeId(),
                    toolsBeanList.get(i).getTypeName(), toolsBeanList.get(i).getId());
            addToolsOrderInfos.add(addToolsOrderInfo);
        }
        // emoji (surrogate pairs) in the note are replaced by a text placeholder
        AddToolsOrder addToolsOrder = new AddToolsOrder(HemaApplication.userPreference.get("username"), addToolsOrderInfos,
                note.getText().toString().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]")
                , borrowAddress.getText().toString());
        // Declared final so the response callback can reuse the same Gson to parse the reply.
        final Gson gson = new Gson();
        String orderJson = gson.toJson(addToolsOrder);
        OkGo.post(NetUrlV2.TOOLS_ORDER)
                .upJson(orderJson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = gson.fromJson(s, PersonalSetInfo.class);
                        if (personalSetInfo.getErrCode() == 0) {
                            ToastUtil.showToast(mContext,"借用成功");
                            mContext.startActivity(new Intent(mContext, ToolOrderSuccessActivity.class));
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, personalSetInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                        tvSubmit.setEnabled(true);
                    }
                });
    }
}
