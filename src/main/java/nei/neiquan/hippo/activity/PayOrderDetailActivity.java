/*
 * Shows one shop order's detail screen and lets the user act on it according to its status.
 * loadData fetches the order by the id passed in the Intent and setData fills the views, and it
 * also sets the action button labels that the click handlers later read back to decide between
 * paying or confirming receipt, and between cancelling or deleting. Payment goes through a pay-way
 * dialog to WeChat, Alipay or a stored card; Alipay results are confirmed with the server in
 * alPaySuccess, and card payment first loads the user's cards and checks their funds. Order status
 * changes post EventOrderRefresh after finishing so other screens can reload.
 */
package nei.neiquan.hippo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.DialogCardListAdapter;
import nei.neiquan.hippo.adapter.PayOrderDetailAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.MyOrderDetails;
import nei.neiquan.hippo.bean.MyOrderInfoDetail;
import nei.neiquan.hippo.bean.OrderChange;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.PayOrderDetailBean;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.PaySuccessInfo;
import nei.neiquan.hippo.bean.eventbus.EventOrderRefresh;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.customview.dialog.CardSelectDialogue;
import nei.neiquan.hippo.customview.dialog.PayWayDialog;
import nei.neiquan.hippo.netpay.pay.alipay.PayResult;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.EnvironmentConfigValues;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayOrderDetailActivity extends BaseActivityV2 {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel_delete)
    TextView tvCancelDelete;
    @BindView(R.id.button_one)
    TextView buttonOne;
    @BindView(R.id.button_two)
    TextView buttonTwo;
    @BindView(R.id.tv_fukuan_time)
    TextView tvFukuanTime;
    @BindView(R.id.tv_pass_type)
    TextView tvPassType;
    @BindView(R.id.tv_pass_price)
    TextView tvPassPrice;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_pass_messgae)
    TextView tvPassMessgae;
    @BindView(R.id.rv_googs_list)
    RecyclerView rvGoogsList;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_jifen_price)
    TextView tvJifenPrice;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_need_pay_number)
    TextView tvNeedPayNumber;
    @BindView(R.id.view_status)
    View viewStatus;
    /**
     * Order id from the launching Intent; it stays -1 when the "orderId" extra is absent, and that
     * value is still sent to the detail request.
     */
    private int orderId;
    private Gson gson;
    /**
     * Null until loadData succeeds; every action handler reads its id, cost or goods list, so the
     * actions depend on the detail having loaded.
     */
    private MyOrderInfoDetail myOrderInfoDetail;

    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_pay_number)
    TextView tvPayNumber;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.tv_xiadan_time)
    TextView tvXiadanTime;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;

    @BindView(R.id.tv_couponGive)
    TextView tvCouponGive;
    @BindView(R.id.tv_couponIntegral)
    TextView tvCouponIntegral;
    @BindView(R.id.ll_couponGive)
    LinearLayout llCouponGive;
    @BindView(R.id.ll_couponIntegral)
    LinearLayout llCouponIntegral;
    @BindView(R.id.ll_order_id)
    LinearLayout llOrderId;
    @BindView(R.id.ll_pay_number)
    LinearLayout llPayNumber;
    @BindView(R.id.ll_fukuan_time)
    LinearLayout llFukuanTime;
    @BindView(R.id.ll_xiadan_time)
    LinearLayout llXiadanTime;

    @BindView(R.id.ll_jifen)
    LinearLayout llJiFen;
    @BindView(R.id.ll_coupon_detail)
    LinearLayout llCouponDetail;
    /**
     * Cards with status 1 from the last card-list response; the card dialog's item click indexes
     * into this list, so it must not be replaced while that dialog is open.
     */
    private List<PacketCard> canUseCards;
    private PacketCard packetCard;
    private CardSelectDialogue cardSelectDialogue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order_detail_layout;
    }

    @Override
    protected void findView() {
        // getIntExtra returns the -1 default rather than throwing when the extra is missing.
        orderId = getIntent().getIntExtra("orderId", -1);
        gson = new Gson();
        titleTitle.setText("订单详情");
        titleBack.setImageResource(R.mipmap.icon_back);
    }

    @Override
    protected void loadData() {
        // The loading indicator is dismissed in onAfter, which runs after either onSuccess or
        // onError, so it is cleared on every outcome.
        showLoading();
        OkGo.<String>get(NetUrlV2.GET_PAY_ORDER_DETAIL)
                .tag(mContext)
                .params("orderId", orderId)
                .params("detial/query", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A body that Gson cannot parse throws here, and the detail views then
                        // keep their layout defaults.
                        PayOrderDetailBean payOrderDetailBean = gson.fromJson(s, PayOrderDetailBean.class);
                        // Only error code 0 with a non-null data object fills the screen; code 7
                        // gets a fixed "data error" toast and any other code shows the server's
                        // own message.
                        if (payOrderDetailBean.getErrCode() == 0 && payOrderDetailBean.getData() != null) {
                            myOrderInfoDetail = payOrderDetailBean.getData();
                            setData(myOrderInfoDetail);
                        } else if (payOrderDetailBean.getErrCode() == 7) {
                            Toast.makeText(mContext, "数据出错", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, payOrderDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        ToastUtil.showToast(mContext, getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    /**
     * Shared fields are filled first, then the order status picks the header icon, title and
     * button labels. Status 0 is awaiting payment (cancel and pay, payment-time row hidden), 1 and
     * 2 awaiting shipment (no actions), 3 awaiting receipt (confirm only), 4 completed and 11
     * refunded (delete only). Any other status leaves the layout's default texts and visibility
     * unchanged.
     */
    private void setData(MyOrderInfoDetail myOrderInfoDetail) {
        setCommonData(myOrderInfoDetail);
        switch (myOrderInfoDetail.getOrderStatus()) {
            case 0:
                ivTitle.setImageResource(R.mipmap.order_ing);
                tvTitle.setText("待付款");
                // This exact text is compared in cancelOrDeleteOrder, so changing it also changes
                // which status code that method sends.
                tvCancelDelete.setText("取消订单");
                // PayOrSureOrder treats any label other than "确认收货" as a request to pay, so this
                // label sends a click to the pay-way dialog.
                buttonTwo.setText("去付款");
                llFukuanTime.setVisibility(View.GONE);
                break;

            case 1:
            case 2:
                ivTitle.setImageResource(R.mipmap.order_ing);
                tvTitle.setText("待发货");
                tvCancelDelete.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                break;

            case 3:
                ivTitle.setImageResource(R.mipmap.order_ing);
                tvTitle.setText("待收货");
                tvCancelDelete.setVisibility(View.GONE);
                // This exact string makes PayOrSureOrder post status 4 instead of opening the
                // payment dialog.
                buttonTwo.setText("确认收货");
                break;

            case 4:
                ivTitle.setImageResource(R.mipmap.order_ok);
                tvTitle.setText("已完成");
                // With "删除订单" shown here, cancelOrDeleteOrder sends status 10; for status 0 the
                // "取消订单" label sends 5.
                tvCancelDelete.setText("删除订单");
                buttonTwo.setVisibility(View.GONE);
                break;
            case 11:
                ivTitle.setImageResource(R.mipmap.order_ok);
                tvTitle.setText("已退款");
                tvCancelDelete.setText("删除订单");
                buttonTwo.setVisibility(View.GONE);
                break;
        }
    }

    private void setCommonData(MyOrderInfoDetail myOrderInfoDetail) {
        tvPassMessgae.setText(myOrderInfoDetail.getDeliveryAddr());//设置地址
        tvPassType.setText(myOrderInfoDetail.getDeliveryType() == 1 ? "送货上门" : "门店自提");//配送方式
        // The count is the number of detail rows, not the sum of quantities; two rows of three
        // items each still read as 2.
        tvGoodsNum.setText("共计" + myOrderInfoDetail.getOrderDetails().size() + "件商品");
        //商品列表
        setAdapter(rvGoogsList, myOrderInfoDetail.getOrderDetails());
        tvTotalPrice.setText("￥" + myOrderInfoDetail.getTotalGoodsCost());
        // Only the visibility of the points row depends on the points value; the deducted amount
        // text is written on the next lines whether or not the row is shown.
        if (myOrderInfoDetail.getPoints() == 0) { //积分
            llJiFen.setVisibility(View.GONE);
        } else {
            llJiFen.setVisibility(View.VISIBLE);
        }
        tvJifenPrice.setText("-￥" + myOrderInfoDetail.getDeductibleAmount());
        tvPassPrice.setText("￥" + myOrderInfoDetail.getTotalCarriage());

        // Coupon rows are only ever hidden here, never made visible again, so they rely on being
        // visible in the layout.
        if (myOrderInfoDetail.getSalesCouponMoney() > 0) { //优惠券
            tvCouponPrice.setText("-￥" + myOrderInfoDetail.getSalesCouponMoney());
        } else {
            llCouponDetail.setVisibility(View.GONE);
        }
        if (myOrderInfoDetail.getSalesCouponIntegral() > 0) {
            tvCouponIntegral.setText("+" + myOrderInfoDetail.getSalesCouponIntegral() + "积分");
        } else {
            llCouponIntegral.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(myOrderInfoDetail.getSalesCouponGive())) {
            // The comma-separated coupon list is counted by its parts: "12,34" gives 2. A string
            // of only commas, such as ",", splits to an empty array because trailing empty strings
            // are dropped, so that case hides the row too.
            String[] split = myOrderInfoDetail.getSalesCouponGive().split(",");
            if (split.length > 0) {
                tvCouponGive.setText("送" + myOrderInfoDetail.getSalesCouponGive().split(",").length + "张优惠券");
            } else {
                llCouponGive.setVisibility(View.GONE);
            }
        } else {
            llCouponGive.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns the numeric id into text; without it,
        // setText(int) would be read as a string resource id.
        tvOrderNumber.setText("" + myOrderInfoDetail.getId());
        tvNeedPayNumber.setText("￥" + myOrderInfoDetail.getFinalCost());
        // Payment 1 labels the transaction number as WeChat, 2 as Alipay; other values keep the
        // layout's label.
        switch (myOrderInfoDetail.getPayment()) {//交易号
            case 1:
                payType.setText("微信交易号");
                break;
            case 2:
                payType.setText("支付宝交易号");
                break;
        }
        // The literal "paymentId" is the value that hides the transaction-number row, while the
        // text is still set below. A null payment id would throw here.
        if (myOrderInfoDetail.getPaymentId().equals("paymentId")) {
            llPayNumber.setVisibility(View.GONE);
        } else {
            llPayNumber.setVisibility(View.VISIBLE);
        }
        tvPayNumber.setText(myOrderInfoDetail.getPaymentId());

        // Both timestamps are passed to TimeUtil as strings; the payment time is set even for
        // status 0, where setData hides its row.
        tvXiadanTime.setText(TimeUtil.toSecond(myOrderInfoDetail.getOrderTimeStamp() + ""));
        tvFukuanTime.setText(TimeUtil.toSecond(myOrderInfoDetail.getPayTimeStamp() + ""));
    }


    /**
     * Each call builds a new layout manager and adapter over the given list, so calling it again
     * replaces rather than updates the goods list.
     */
    private void setAdapter(RecyclerView rvGoogsList, List<MyOrderDetails> orderDetails) {
        rvGoogsList.setLayoutManager(new LinearLayoutManager(mContext));
        PayOrderDetailAdapter payOrderDetailAdapter = new PayOrderDetailAdapter(orderDetails, mContext);
        rvGoogsList.setAdapter(payOrderDetailAdapter);
    }

    @Override
    protected void setStatusBar() {
        // ImmersionBar uses the view_status placeholder to make room under the status bar and
        // switches the status bar to dark icons for this light header.
        ImmersionBar.with(this)
                .statusBarView(R.id.view_status)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * One ButterKnife handler serves all four bound views, dispatching on the clicked view's id.
     */
    @OnClick({R.id.button_one, R.id.button_two, R.id.tv_cancel_delete, R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_one:
                // The chat screen opens only if the Hyphenate client reports an earlier login on
                // this device; otherwise the user is told the chat login failed and to log in
                // again.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    startActivity(new Intent(this, ChatActivity.class)
                            .putExtra("userId", "service_admin")
                            .putExtra("toheadimg", "http://cdn.example/1490695164240-hyphuxeruqvenniszsrf.png")
                            .putExtra("tonickname", "示例商城客服")
                    );
                } else {
                    ToastUtil.showToast(this, "该账号环信登录失败，请重新登录再试");
                }
                break;
            case R.id.button_two:
                PayOrSureOrder();

                break;
            case R.id.tv_cancel_delete:
                cancelOrDeleteOrder();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * 去支付或者确认收货
     */

    private void PayOrSureOrder() {
        // The action is chosen by the button label set in setData: "确认收货" (status 3) posts the
        // status change, and any other label opens the payment dialog.
        if (buttonTwo.getText().toString().equals("确认收货")) {
            showLoading();
            // The target status travels in the URL path; 4 is the same code setData shows as
            // completed.
            OkGo.<String>post(NetUrlV2.QUERY_ALL_ORDER + "/order_id/" + myOrderInfoDetail.getId() + "/status/" + 4 + "/change/newVersion")
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            OrderChange orderChange = new Gson().fromJson(s, OrderChange.class);
                            if (orderChange.getErrCode() == 0) {
                                Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                                // The activity finishes before the refresh event is posted, so
                                // only other subscribers, such as an order list, receive it.
                                finish();
                                EventBus.getDefault().post(new EventOrderRefresh());
                            } else {
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(orderChange.getErrCode()));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception ex) {
                            super.onError(call, response, ex);
                            ToastUtil.showToast(mContext, ex.getMessage());
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            dismissLoading();
                        }
                    });

        } else {

            // PayWayDialog.getInstance supplies the dialog, and the listener is set on it after
            // show; the callback reports the chosen method by its display name.
            PayWayDialog payWayDialog = PayWayDialog.getInstance(mContext);
            payWayDialog.show();
            payWayDialog.setOnSelectPayListener(new PayWayDialog.SelectPayListener() {
                @Override
                public void selectPayWay(String payWayName) {
                    if ("微信".equals(payWayName)) {
                        LogUtil.i("微信支付");
                        // WeChat is tagged payWay 1 and Alipay 0 so that netPay's success callback
                        // can choose the follow-up. The payment subject is the first goods name,
                        // which needs a non-empty detail list.
                        netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY, myOrderInfoDetail.getFinalCost(), myOrderInfoDetail.getId(), 1, myOrderInfoDetail.getOrderDetails().get(0).getGoodsName());
                    } else if ("支付宝".equals(payWayName)) {
                        LogUtil.i("支付宝支付");
                        netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_FEEDBACK, myOrderInfoDetail.getFinalCost(), myOrderInfoDetail.getId(), 0, myOrderInfoDetail.getOrderDetails().get(0).getGoodsName());

                    } else if ("河马卡".equals(payWayName)) {
                        // The stored-value card option does not go to PayAgent; it loads the
                        // user's cards and pays on the server with the chosen card.
                        netUserCardList(myOrderInfoDetail.getFinalCost(),myOrderInfoDetail.getId());
                    }
                }
            });
        }
    }

    /**
     * 网络请求获取个人卡包列表
     * @param finalCost 最终的支付价格
     * @param id 订单的id
     */
    private void netUserCardList(final double finalCost, final int id) {
        // The username from preferences is AES-encrypted before being posted as JSON. Any
        // exception from encryption or request building is caught below and only printed.
        showLoading();
        try {
            String username = HemaApplication.userPreference.get("username");
            String usernameByAes = AESCoder.getInstance().encrypt(username);

            HashMap<String, String> params = new HashMap<>();
            params.put("username", usernameByAes);

            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(NetUrlV2.GET_CARD_LIST)
                    .tag(mContext)
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PacketCardBean packetCardBean = new Gson().fromJson(s, PacketCardBean.class);
                            if (packetCardBean.getErrCode() == 0) {

                                List<PacketCard> packetCards = packetCardBean.getData();
                                // The list is rebuilt on each response, keeping only cards whose
                                // status is 1, so the dialog offers only cards the server marks
                                // usable.
                                canUseCards = new ArrayList<>();
                                if (packetCards != null) {
                                    for (int i = 0; i < packetCards.size(); i++) {
                                        if (packetCards.get(i).getCardStatus() == 1) {//1是可用的卡片
                                            canUseCards.add(packetCards.get(i));
                                        }
                                    }
                                    if (!canUseCards.isEmpty()) {
                                        cardSelectDialogue = new CardSelectDialogue(canUseCards, mContext, new DialogCardListAdapter.OnRvCardItemClickListener() {

                                            @Override
                                            public void onRvItemClick(int pos) {
                                                // The usable amount is the recharge money plus the
                                                // balance, added through ArithUtil. With recharge 50
                                                // and balance 30 the total is 80: a cost of 100
                                                // opens the not-enough-money dialog, and a cost of
                                                // 80 goes on to pay.
                                                packetCard = canUseCards.get(pos);
                                                //实际可支付的价格
                                                Double balanceMoney = ArithUtil.add(Double.valueOf(String.valueOf(packetCard.getRechargeMoney())),
                                                        Double.valueOf(String.valueOf(packetCard.getBalanceMoney())));
                                                if (finalCost > balanceMoney) {
                                                    //余额不足
                                                    showNoMoneyDialog();
                                                } else {
                                                    //调用网络请求支付的方法
                                                    netCardPay(id,packetCard.getCardNo());
                                                }
                                            }
                                        });
                                        cardSelectDialogue.show();
                                        cardSelectDialogue.setOnCloseClickListener(new CardSelectDialogue.OnCloseClickListener() {
                                            @Override
                                            public void onClose() {
                                                // The close button only dismisses the dialog; no
                                                // card is chosen and nothing is paid.
                                                cardSelectDialogue.disMiss();
                                            }
                                        });

                                    } else {
                                        // An empty usable list, a null data list and error code 7
                                        // all lead to the same no-card dialog.
                                        showNoCardDialog();
                                    }

                                } else {
                                    showNoCardDialog();
                                }

                            } else if (packetCardBean.getErrCode() == 7) {
                                //没有获取到卡列表
                                showNoCardDialog();
                            } else {
                                // Other error codes show the server's message and open no dialog.
                                ToastUtil.showToast(mContext, packetCardBean.getMessage());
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 网络请求河马卡支付接口
     * @param id 订单的id
     * @param cardNo 点击的卡的id号
     */
    private void netCardPay(int id,String cardNo) {
        // Both the order id and the card number are AES-encrypted strings in the JSON body,
        // matching the encrypted username used for the card list.
        try {
            String idByEncrypt = AESCoder.getInstance().encrypt(String.valueOf(id));
            String cardNoByEncrypt = AESCoder.getInstance().encrypt(cardNo);

            HashMap<String,String> params = new HashMap<>();
            params.put("orderId",idByEncrypt);
            params.put("cardNo",cardNoByEncrypt);
            JSONObject object = new JSONObject(params);

            OkGo.<String>post(NetUrlV2.CZK_PAY)
                    .upJson(object.toString()).tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                            // On error code 0 the success screen opens and this activity finishes;
                            // other codes show the server's message and leave the order open for
                            // another try.
                            if (paySuccessBack.getErrCode() == 0) {
                                SuccessActV2.startIntent(mContext,0,"支付完成", "支付成功");
                                finish();
                            } else {
                                ToastUtil.showToast(mContext, paySuccessBack.getMessage());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.request_error));
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            // This request has no showLoading of its own; netUserCardList's
                            // onAfter has already dismissed the indicator by the time a card can
                            // be chosen.
                            dismissLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shown when the chosen card's recharge plus balance is below the order cost. The first button
     * only closes; the second opens MyPacketActivity, the card wallet screen, and then closes.
     */
    private void showNoMoneyDialog() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.no_hmzf_title)
                , getResources().getString(R.string.no_enoughMoney_content)
                , mContext,
                2
                , titleBack);
        remindDialog.setFirstButtonText(getResources().getString(R.string.no_enoughMoney_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.no_enoughMoney_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                startActivity(new Intent(mContext, MyPacketActivity.class));
                remindDialog.dismiss();
            }
        });
    }

    /**
     * Same two-button layout as the not-enough-money dialog but with no-card texts; its second
     * button also leads to MyPacketActivity.
     */
    private void showNoCardDialog() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.no_hmzf_title)
                , getResources().getString(R.string.no_hmzf_content)
                , mContext,
                2
                , titleBack);
        remindDialog.setFirstButtonText(getResources().getString(R.string.no_hmzf_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.no_hmzf_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                startActivity(new Intent(mContext, MyPacketActivity.class));
                remindDialog.dismiss();
            }
        });
    }

    /**
     * Builds a PayInfo from the order and hands it to PayAgent with the chosen payment type; reUrl
     * is the notify URL passed to the payment. payWay is captured for the success callback and is
     * not part of the request.
     */
    private void netPay(PayAgent.PayType type, String reUrl, double finalCost, final int id, final int payWay, String storeName) {
        PayAgent agent = PayAgent.getInstance();
        PayInfo info = new PayInfo();
        info.setBody("示例商城");
        info.setNotifyUrl(reUrl);
        info.setSubject(storeName);
        // The order cost goes through EnvironmentConfigValues.money as a string before being set
        // as the price, so the amount charged is whatever that method returns.
        info.setPrice(EnvironmentConfigValues.money(String.valueOf(finalCost)));
        info.setNotifyIp("127.0.0.1");
        // The order number sent to the payment is the decimal text of the order id, and
        // alPaySuccess later reports the same id back to the server.
        info.setOrderNo(String.valueOf(id));
        agent.pay(this, type, info, new PayListener() {
                    @Override
                    public void onPaySuccess(PayAgent.PayType payType, Object msg) {
                        // After Alipay the client result is confirmed with the server in
                        // alPaySuccess before showing success. For WeChat the success screen opens
                        // straight away.
                        if (payWay == 0) {//alipay
                            alPaySuccess(id, msg);
                        } else if (payWay == 1) {//wechat
                            SuccessActV2.startIntent(mContext,0,"支付完成", "支付成功");
                            finish();

                        }
                    }

                    @Override
                    public void onPayFail(PayAgent.PayType payType, int code, String msg) {
                        // Failure only logs the type, message and code and shows a generic toast;
                        // the order screen stays open with the pay button still available.
                        LogUtil.i(payType.toString() + "----" + msg + "-----" + code);
                        ToastUtil.showToast(mContext, "支付失败");
                    }
                }

        );
    }

    /**
     * 支付宝支付成功后
     *
     * @param oderId 订单的id
     * @param msg 支付宝返回的结果消息
     */
    private void alPaySuccess(int oderId, Object msg) {
        // The payment result arrives as an Android Message whose obj is the Alipay result string;
        // PayResult wraps it and its result part is split into key/value pairs on "&" and "=".
        showLoading();
        Message message = (Message) msg;
        PayResult payResult = new PayResult((String) message.obj);
        Map<String, String> result = Utils.parse(payResult.getResult(), "&", "=");

        double totalFee = 0;
        // total_fee keeps its quotes after parsing, so they are stripped before parseDouble:
        // total_fee="0.01" becomes 0.01. If the key is missing the fee sent is 0.
        if (result.containsKey("total_fee")) {
            totalFee = Double.parseDouble(StringUtils.strip(result.get("total_fee"), "\""));
        }

        // The order id, the fixed value 1 and the parsed fee go to the server as JSON through
        // PaySuccessInfo.
        OkGo.<String>post(NetUrlV2.ALI_PAY_CLIENT)
                .tag(mContext)
                .upJson(new Gson().toJson(new PaySuccessInfo(oderId, 1, totalFee)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // There is no onAfter here, so the indicator is dismissed separately in
                        // onSuccess and in onError.
                        dismissLoading();
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                        if (paySuccessBack.getErrCode() == 0) {
                            // Unlike the WeChat path, this path finishes before starting the
                            // success screen; either way the detail screen closes.
                            finish();
                            SuccessActV2.startIntent(mContext,0,"支付完成", "支付成功");
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(paySuccessBack.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        dismissLoading();
                        ToastUtil.showToast(mContext, ex.getMessage());
                    }
                });
    }

    /**
     * 取消订单或者删除订单
     */

    private void cancelOrDeleteOrder() {
        // The status code is decided from the button label set in setData: "删除订单" gives 10
        // (delete) and any other label gives 5 (cancel). Both the confirm message and the success
        // toast follow the same flag.
        final int flag;

        // 10: 删除订单, 5: 取消订单
        if (tvCancelDelete.getText().toString().equals("删除订单")) {
            flag = 10;
        } else {
            flag = 5;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setMessage(flag == 10 ? "确认删除订单" : "确认取消订单");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The request uses the same status-change URL as confirming receipt, with flag as
                // the new status; no loading indicator is shown for it.
                OkGo.<String>post(NetUrlV2.QUERY_ALL_ORDER + "/order_id/" + myOrderInfoDetail.getId() + "/status/" + flag + "/change/newVersion")
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                OrderChange orderChange = new Gson().fromJson(s, OrderChange.class);
                                if (orderChange.getErrCode() == 0) {
                                    Toast.makeText(mContext, flag == 10 ? "删除订单成功" : "取消订单成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                    // After a successful change the screen finishes and the
                                    // refresh event tells other subscribers that the order list
                                    // changed.
                                    EventBus.getDefault().post(new EventOrderRefresh());
                                } else {
                                    ToastUtil.showToast(mContext, Utils.showErrorMessage(orderChange.getErrCode()));
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception ex) {
                                super.onError(call, response, ex);
                                ToastUtil.showToast(mContext, ex.getMessage());
                            }

                            @Override
                            public void onAfter(String s, Exception e) {
                                super.onAfter(s, e);
                            }
                        });

                // The confirm dialog closes as soon as the request is queued, before any response
                // arrives; the result is reported only by toast.
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Choosing "取消" only closes the dialog and sends no request.
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }
}
