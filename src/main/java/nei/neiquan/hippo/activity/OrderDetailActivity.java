package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.OrderBean;
import nei.neiquan.hippo.bean.ServiceOrder;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows one order loaded by id. Activity type, secondType and status pick the header, counterpart
 * and buttons. The order actions reload the order afterwards, except delete, which closes the
 * screen.
 */
public class OrderDetailActivity extends BaseActivityV2 implements View.OnClickListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_des)
    TextView des;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_chat)
    ImageView ivChat;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.order_title)
    TextView orderTitle;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_message)
    TextView message;
    @BindView(R.id.button_one)
    TextView buttonOne;
    @BindView(R.id.button_two)
    TextView buttonTwo;
    @BindView(R.id.activity_order_detail_layout)
    LinearLayout activityOrderDetailLayout;
    @BindView(R.id.order_button)
    TextView orderButton;
    @BindView(R.id.message_title)
    TextView message_title;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.layout_address_time)
    LinearLayout layoutAddressTime;
    private Gson gson;
    private int orderId;
    private int secondType;
    private int status;
    private ServiceOrder serviceOrder;
    private CountDownTimer countDownTimer;
    private String toUserName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_layout;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // White status bar, so dark icons are needed to stay readable. fitsSystemWindows keeps the
        // content below the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("订单详情");
        imgRight.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Missing extras fall back to -1. A missing orderId is then sent to the server as -1. A
        // missing secondType matches no case, so the status area stays as inflated.
        orderId = intent.getIntExtra("orderId", -1);
        secondType = intent.getIntExtra("secondType", -1);
        // -1 keeps the server's status; any other value overrides it in requestData.
        status = intent.getIntExtra("status", -1);
        gson = new Gson();
        setListener();
    }

    private void setListener() {

        // One listener handles every clickable view; onClick tells them apart by id.
        orderButton.setOnClickListener(this);
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        requestData();
    }

    private void requestData() {
        showLoading();
        ((GetRequest) OkGo.get(NetUrlV2.GET_ORDER_DETAIL)
                .tag(mContext)
                .params("orderId", orderId, new boolean[0])
                .params("userName", HemaApplication.userPreference.get("username"), new boolean[0])
                .params("detail", "", new boolean[0]))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OrderBean orderBean = gson.fromJson(s, OrderBean.class);
                        // Data is used only when errCode is 0 and a payload exists. Code 7 gets a
                        // fixed message, any other code shows the server's message, and the screen
                        // keeps its previous content.
                        if (orderBean.getErrCode() == 0 && orderBean.getData() != null) {
                            serviceOrder = orderBean.getData();
                            // The intent's status replaces the server's on the first load only.
                            // It is then cleared, so the reloads after confirm, cancel, refuse or
                            // complete show the server's status. -1 also means
                            // "not passed", so a caller cannot force the -1 (违规) state this way.
                            if (status != -1) {
                                serviceOrder.setStatus(status);
                                status = -1;
                            }
                            setData(serviceOrder);
                        } else if (orderBean.getErrCode() == 7) {
                            Toast.makeText(mContext, "数据出错", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, orderBean.getMessage(), Toast.LENGTH_SHORT).show();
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
                        // onAfter runs after either success or error, so the indicator opened in
                        // requestData is closed on both paths here.
                        dismissLoading();
                    }
                });
    }

    private void setData(ServiceOrder serviceOrder) {
        // Type 0 goes to setServiceData and 1 to setHelpData. Any other type leaves the whole
        // order area as inflated. A reload may follow a status that hid these buttons; each status
        // below hides what it does not use.
        orderButton.setVisibility(View.VISIBLE);
        buttonOne.setVisibility(View.VISIBLE);
        switch (serviceOrder.getActivityType()) {

            case 0:
                setServiceData(serviceOrder);
                break;
            case 1:
                setHelpData(serviceOrder);
                break;
            default:
                break;
        }
    }

    private void setHelpData(ServiceOrder serviceOrder) {
        // The viewer always sees the other party. If the current user released the activity, the
        // applicant is shown and becomes toUserName; otherwise the releaser is.
        if (serviceOrder.getReleaseUsername().equals(HemaApplication.userPreference.get("username"))) {
            toUserName = serviceOrder.getApplicationUsername();
            GlideUtil.glideImg(mContext, serviceOrder.getApplicationAvatorUrl(), head);
            name.setText(serviceOrder.getApplicationNickname());
        } else {
            toUserName = serviceOrder.getReleaseUsername();
            GlideUtil.glideImg(mContext, serviceOrder.getReleaseAvatorUrl(), head);
            name.setText(serviceOrder.getReleaseNickname());
        }

        // Only the first entry of the comma-separated picture list is shown. An empty string
        // splits into one empty entry, so index 0 always exists.
        GlideUtil.glideImg(mContext, serviceOrder.getPictureList().split(",")[0], imageView);
        orderTitle.setText(serviceOrder.getTitle());
        price.setText("￥" + serviceOrder.getPaid() + "/" + serviceOrder.getUnit());
        // Help orders show no quantity or total.
        number.setVisibility(View.GONE);
        totalPrice.setVisibility(View.GONE);
        tvCreateTime.setText(TimeUtil.toMinute(String.valueOf(serviceOrder.getCeateTime())));
        tvOrderNumber.setText(serviceOrder.getOrderLable());
        if (!TextUtils.isEmpty(serviceOrder.getMessage())) {
            message.setText(serviceOrder.getMessage());
        } else {
            message.setVisibility(View.GONE);
            message_title.setVisibility(View.GONE);
        }
        // secondType 3 and 4 select the two button sets for help orders. Any other value leaves
        // title, description and buttons as inflated.
        switch (secondType) {
            case 3:
                // Status 6 is the only case that leaves orderButton visible, and tapping it
                // deletes the order. No branch sets a view back to VISIBLE, so a reload keeps
                // hidden anything an earlier status hid.
                switch (serviceOrder.getStatus()) {
                    //待应答
                    case 0:
                        ivTitle.setImageResource(R.mipmap.order_ing);
                        title.setText("待应答");
                        des.setText("等待对方处理");
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("取消");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    //待帮助
                    case 1:
                        ivTitle.setImageResource(R.mipmap.order_ing);
                        title.setText("待帮助");
                        des.setText("对方正在等待帮助");
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("放弃求助");
                        buttonTwo.setText("确认完成");
                        break;
                    //订单关闭
                    case 2:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单关闭");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("投诉");
                        buttonTwo.setText("删除");
                        break;
                    //帮助失效
                    case 3:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("帮助失效");
                        des.setText("订单帮助期限超时  对方未确认");
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    //订单成功
                    case 4:
                        ivTitle.setImageResource(R.mipmap.order_ok);
                        title.setText("订单成功");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case -1:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单违规");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 5:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单取消");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 6:
                        ivTitle.setImageResource(R.mipmap.order_ok);
                        title.setText("订单成功");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        buttonOne.setText("投诉");
                        buttonTwo.setText("评价");
                        break;
                }
                break;
            case 4:
                switch (serviceOrder.getStatus()) {
                    case 0:
                        ivTitle.setImageResource(R.mipmap.order_ing);
                        title.setText("待接单");
                        // The countdown writes into des and replaces its text. A later
                        // setCountdown cancels the earlier timer first.
                        setCountdown(des, serviceOrder.getOrderClosingTime());
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("拒绝帮助");
                        buttonTwo.setText("接受帮助");
                        break;
                    case 1:
                        ivTitle.setImageResource(R.mipmap.order_ing);
                        title.setText("待帮助");
                        // Still counting down while waiting for help, so des keeps the remaining
                        // time rather than fixed text.
                        setCountdown(des, serviceOrder.getOrderClosingTime());
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("放弃帮助");
                        buttonTwo.setText("确认完成");
                        break;
                    case 2:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单关闭");
                        des.setText("因对方原因  订单已取消");
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("投诉");
                        buttonTwo.setText("删除");
                        break;
                    case 3:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单已失效");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 4:
                        ivTitle.setImageResource(R.mipmap.order_ok);
                        title.setText("订单成功");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case -1:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单违规");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 5:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单取消");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 6:
                        ivTitle.setImageResource(R.mipmap.order_ok);
                        title.setText("以帮助");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        buttonOne.setText("投诉");
                        buttonTwo.setText("评价");
                        break;
                }
                break;
        }
    }

    private void setServiceData(ServiceOrder serviceOrder) {
        // Same counterpart rule as for help orders; toUserName feeds the phone and chat buttons.
        if (serviceOrder.getReleaseUsername().equals(HemaApplication.userPreference.get("username"))) {
            toUserName = serviceOrder.getApplicationUsername();
            GlideUtil.glideImg(mContext, serviceOrder.getApplicationAvatorUrl(), head);
            name.setText(serviceOrder.getApplicationNickname());
        } else {
            toUserName = serviceOrder.getReleaseUsername();
            GlideUtil.glideImg(mContext, serviceOrder.getReleaseAvatorUrl(), head);
            name.setText(serviceOrder.getReleaseNickname());
        }

        GlideUtil.glideImg(mContext, serviceOrder.getPictureList().split(",")[0], imageView);
        orderTitle.setText(serviceOrder.getTitle());
        price.setText("￥" + serviceOrder.getPaid() + "/" + serviceOrder.getUnit());
        number.setText("x" + serviceOrder.getCount());
        // Multiplication binds tighter than +, so the product is computed before concatenation.
        // With integer values, paid 20 and count 3 show 合计：￥60元.
        totalPrice.setText("合计：￥" + serviceOrder.getPaid() * serviceOrder.getCount() + "元");
        tvCreateTime.setText(TimeUtil.toMinute(String.valueOf(serviceOrder.getCeateTime())));
        tvOrderNumber.setText(serviceOrder.getOrderLable());
        if (!TextUtils.isEmpty(serviceOrder.getMessage())) {
            message.setText(serviceOrder.getMessage());
        } else {
            message.setVisibility(View.GONE);
            message_title.setVisibility(View.GONE);
        }
        // Service orders use secondType 1 and 2. Other values leave the status area as inflated.
        switch (secondType) {
            case 1:
                // As for help orders: only status 6 keeps orderButton, and views hidden by one
                // status stay hidden after a reload into another.
                switch (serviceOrder.getStatus()) {
                    //待应答
                    case 0:
                        ivTitle.setImageResource(R.mipmap.order_ing);
                        title.setText("待应答");
                        des.setText("等待对方处理");
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("取消");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    //待服务
                    case 1:
                        ivTitle.setImageResource(R.mipmap.order_ing);
                        title.setText("待服务");
                        des.setText("对方已确认");
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("取消");
                        buttonTwo.setText("确认完成");
                        break;
                    //订单关闭
                    case 2:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单关闭");
                        des.setText("因对方原因  订单已取消");
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("投诉");
                        buttonTwo.setText("删除");
                        break;
                    //订单已失效
                    case 3:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单已失效");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    //订单成功
                    case 4:
                        ivTitle.setImageResource(R.mipmap.order_ok);
                        title.setText("订单成功");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case -1:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单违规");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 5:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单取消");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 6:
                        ivTitle.setImageResource(R.mipmap.order_ok);
                        title.setText("订单成功");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        buttonOne.setText("投诉");
                        buttonTwo.setText("评价");
                        break;
                }
                break;
            case 2:
                switch (serviceOrder.getStatus()) {
                    case 0:
                        ivTitle.setImageResource(R.mipmap.order_ing);
                        title.setText("待接单");
                        setCountdown(des, serviceOrder.getOrderClosingTime());
                        // An empty implement address means an online service. Status 0 and 1 here
                        // are the only cases that keep layoutAddressTime visible.
                        if (TextUtils.isEmpty(serviceOrder.getImplementAddress())) {
                            tvAddress.setText("在线服务");
                        } else {
                            tvAddress.setText(serviceOrder.getImplementAddress());
                        }
                        tvTime.setText(TimeUtil.toMinute(String.valueOf(serviceOrder.getImplementTime())));
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("拒绝接单");
                        buttonTwo.setText("确认接单");
                        break;
                    case 1:
                        ivTitle.setImageResource(R.mipmap.order_ing);
                        title.setText("待服务");
                        des.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(serviceOrder.getImplementAddress())) {
                            tvAddress.setText("在线服务");
                        } else {
                            tvAddress.setText(serviceOrder.getImplementAddress());
                        }
                        tvTime.setText(TimeUtil.toMinute(String.valueOf(serviceOrder.getImplementTime())));
                        orderButton.setVisibility(View.GONE);
                        // Once the order is accepted, the only action offered is completion.
                        buttonOne.setVisibility(View.GONE);
                        buttonTwo.setText("确认完成");
                        break;
                    case 2:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单关闭");
                        des.setText("因对方原因  订单已取消");
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("投诉");
                        buttonTwo.setText("删除");
                        break;
                    case 3:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单已失效");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 4:
                        ivTitle.setImageResource(R.mipmap.order_ok);
                        title.setText("订单成功");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case -1:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单违规");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 5:
                        ivTitle.setImageResource(R.mipmap.order_fail);
                        title.setText("订单取消");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        orderButton.setVisibility(View.GONE);
                        buttonOne.setText("删除");
                        buttonTwo.setVisibility(View.GONE);
                        break;
                    case 6:
                        ivTitle.setImageResource(R.mipmap.order_ok);
                        title.setText("订单成功");
                        des.setVisibility(View.GONE);
                        layoutAddressTime.setVisibility(View.GONE);
                        buttonOne.setText("投诉");
                        buttonTwo.setText("评价");
                        break;
                }

                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.order_button:
                //删除订单
                deleteOrder();
                break;
            case R.id.iv_phone:
                //点击打电话
                Intent intentPhone = new Intent(Intent.ACTION_CALL);
                // toUserName is used as the phone number and is only assigned once order data has
                // loaded. ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
                // permission.
                intentPhone.setData(Uri.parse("tel:" + toUserName));
                startActivity(intentPhone);
                break;
            case R.id.iv_chat:
                //点击聊天
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The chat screen receives the counterpart's username under the key "userId".
                intent.putExtra("userId", toUserName);
                startActivity(intent);
                break;
            case R.id.button_one:
                //点击第一个按钮
                String valueOne = buttonOne.getText().toString().trim();
                int position1 = -1;
                // Dispatch goes by the label on the button. Every text that setHelpData and
                // setServiceData give buttonOne must appear here exactly, after trimming. An
                // unmatched label leaves position1 at -1 and the tap does nothing. Several labels
                // share an action: 取消, 放弃求助 and 放弃帮助 all cancel, and 拒绝接单 and 拒绝帮助 both refuse.
                switch (valueOne) {
                    case "删除":
                        position1 = 0;
                        break;
                    case "取消":
                        position1 = 1;
                        break;
                    case "投诉":
                        position1 = 2;
                        break;
                    case "拒绝帮助":
                        position1 = 5;
                        break;
                    case "拒绝接单":
                        position1 = 3;
                        break;
                    case "放弃帮助":
                        position1 = 6;
                        break;
                    case "放弃求助":
                        position1 = 4;
                        break;
                }
                switch (position1) {
                    case 0:
                        //删除
                        deleteOrder();
                        break;
                    case 1:
                        //取消
                        cancelOrder();
                        break;
                    case 2:
                        //投诉
                        Intent intent1 = new Intent(this, ComplaintActivity.class);
                        // Complaint and comment both take the activity and order ids from the
                        // loaded order.
                        intent1.putExtra("activityId", serviceOrder.getActivityId());
                        intent1.putExtra("orderId", serviceOrder.getId());
                        startActivity(intent1);
                        break;
                    case 3:
                        refuseOrder();
                        break;
                    case 4:
                        cancelOrder();
                        break;
                    case 5:
                        refuseOrder();
                        break;
                    case 6:
                        cancelOrder();
                        break;
                }
                break;
            case R.id.button_two:
                //点击第二个按钮
                String valueTwo = buttonTwo.getText().toString().trim();
                int position2 = -1;
                // Same label-based dispatch for buttonTwo. 确认接单 and 接受帮助 both go through sureOrder
                // and its "确认接单" dialog. 确认完成 calls successOrder, which sends at once.
                switch (valueTwo) {
                    case "删除":
                        position2 = 0;
                        break;
                    case "评价":
                        position2 = 4;
                        break;
                    case "接受帮助":
                        position2 = 3;
                        break;
                    case "确认完成":
                        position2 = 1;
                        break;
                    case "确认接单":
                        position2 = 2;
                        break;
                }
                switch (position2) {
                    case 0:
                        //删除
                        deleteOrder();
                        break;
                    case 1:
                        //确认完成
                        successOrder();
                        break;
                    case 2:
                        //确认接单
                        sureOrder();
                        break;
                    case 3:
                        //接受帮助
                        sureOrder();
                        break;
                    case 4:
                        //评价
                        Intent intent2 = new Intent(this, CommentActivity.class);
                        intent2.putExtra("activityId", serviceOrder.getActivityId());
                        intent2.putExtra("orderId", serviceOrder.getId());
                        intent2.putExtra("type", 1);
                        // "from" is 0 when the current user released the activity and 1 otherwise;
                        // "type" is always 1 here.
                        intent2.putExtra("from", HemaApplication.userPreference.get("username").equals(serviceOrder.getReleaseUsername()) ? 0 : 1);
                        startActivity(intent2);
                        break;
                }
                break;
        }
    }

    private void sureOrder() {
        RemindDialog remindDialog = new RemindDialog("提示", "是否确认接单？", mContext, 2, tvBack);
        remindDialog.setFirstButtonText("取消");
        remindDialog.setSecondButtonText("确定");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
                showLoading();
                ((GetRequest) OkGo.get(NetUrlV2.SURE_NEI_ORDER)
                        .tag(mContext)
                        .params("orderId", serviceOrder.getId(), new boolean[0])
                        .params("confirm", "", new boolean[0]))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dismissLoading();
                                // The response body is not read. A reload brings the status block
                                // and buttons up to date, and requestData shows the indicator
                                // again.
                                requestData();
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

    private void successOrder() {
        showLoading();
        ((GetRequest) OkGo.get(NetUrlV2.SUCCESS_NEI_ORDER)
                .tag(mContext)
                .params("orderId", serviceOrder.getId(), new boolean[0])
                .params("success", "", new boolean[0]))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoading();
                        // Completion is sent without a confirmation dialog, unlike confirm,
                        // delete, cancel and refuse; the order is then reloaded.
                        requestData();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                    }
                });
    }

    private void deleteOrder() {
        RemindDialog remindDialog = new RemindDialog("提示", "是否删除订单？", mContext, 2, tvBack);
        remindDialog.setFirstButtonText("取消");
        remindDialog.setSecondButtonText("确定");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
                showLoading();
                ((GetRequest) OkGo.get(NetUrlV2.DELETE_NEI_ORDER)
                        .tag(mContext)
                        .params("orderId", serviceOrder.getId(), new boolean[0])
                        .params("delete", "", new boolean[0]))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dismissLoading();
                                // A deleted order has nothing left to show, so the screen closes
                                // instead of reloading.
                                finish();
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

    private void cancelOrder() {
        RemindDialog remindDialog = new RemindDialog("提示", "是否取消订单？", mContext, 2, tvBack);
        remindDialog.setFirstButtonText("取消");
        remindDialog.setSecondButtonText("确定");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
                showLoading();
                ((GetRequest) OkGo.get(NetUrlV2.CANCLE_NEI_ORDER)
                        .tag(mContext)
                        .params("orderId", serviceOrder.getId(), new boolean[0])
                        .params("cancel", "", new boolean[0]))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dismissLoading();
                                // Cancel serves 取消, 放弃求助 and 放弃帮助 alike; the reload shows whatever
                                // status follows.
                                requestData();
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

    private void refuseOrder() {
        RemindDialog remindDialog = new RemindDialog("提示", "是否拒绝订单？", mContext, 2, tvBack);
        remindDialog.setFirstButtonText("取消");
        remindDialog.setSecondButtonText("确定");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
                showLoading();
                ((GetRequest) OkGo.get(NetUrlV2.REFUSE_NEI_ORDER)
                        .tag(mContext)
                        .params("orderId", serviceOrder.getId(), new boolean[0])
                        .params("refuse", "", new boolean[0]))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dismissLoading();
                                // Refuse serves both 拒绝接单 and 拒绝帮助.
                                requestData();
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

    public void setCountdown(final TextView textView, Long time) {
        // a refresh must not leave an older timer writing into the same view
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // CountDownTimer takes the first argument as milliseconds remaining from now, so
        // getOrderClosingTime has to be a remaining duration, not a timestamp. For example, 90000
        // gives about 90 ticks one second apart, then onFinish.
        countDownTimer = new CountDownTimer(time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText("还剩" + TimeUtil.getHMS(millisUntilFinished) + "秒失效");
            }

            @Override
            public void onFinish() {
                // Only the text changes on expiry. Title and buttons stay as set for the open
                // order until the next load.
                textView.setText("订单已失效");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops further ticks from writing into views of the destroyed screen.
            countDownTimer.cancel();
        }
    }
}
