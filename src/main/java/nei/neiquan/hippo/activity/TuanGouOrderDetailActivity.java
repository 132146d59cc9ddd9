/*
 * Shows one group-buy order, fetched by its id, and lets the user pay for it, cancel or delete it,
 * or open a support chat. findView reads groupOrderId and the status code type from the launching
 * Intent. loadData fetches the order into tuanGouInfo and hands it to setData, which fills the
 * shared rows through setCommonData and then chooses the header, labels and visible buttons from
 * type rather than from the response. Payment goes either through the WeChat or Alipay app via
 * netPay, with alPaySuccess reporting Alipay results back to the server, or through a stored-value
 * card via netUserCardList and then netCardPay. Cancel and delete share one button whose label,
 * set in setData, decides which request cancelOrDeleteOrder sends.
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
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.PaySuccessInfo;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.TuanGou;
import nei.neiquan.hippo.bean.TuanGouDetailBean;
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

public class TuanGouOrderDetailActivity extends BaseActivityV2 {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pass_type)
    TextView tvPassType;
    @BindView(R.id.tv_pass_messgae)
    TextView tvPassMessgae;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.rv_googs_list)
    RecyclerView rvGoogsList;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_jifen)
    LinearLayout llJiFen;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_jifen_price)
    TextView tvJifenPrice;
    @BindView(R.id.ll_coupon_detail)
    LinearLayout llCouponDetail;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_pass_price)
    TextView tvPassPrice;
    @BindView(R.id.ll_pay_number)
    LinearLayout llPayNumber;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_pay_number)
    TextView tvPayNumber;
    @BindView(R.id.tv_need_pay_number)
    TextView tvNeedPayNumber;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.tv_cancel_delete)
    TextView tvCancelDelete;
    @BindView(R.id.button_one)
    TextView buttonOne;
    @BindView(R.id.button_two)
    TextView buttonTwo;
    @BindView(R.id.tv_xiadan_time)
    TextView tvXiadanTime;
    @BindView(R.id.tv_fukuan_time)
    TextView tvFukuanTime;
    @BindView(R.id.ll_couponGive)
    LinearLayout llCouponGive;
    @BindView(R.id.tv_couponGive)
    TextView tvCouponGive;
    @BindView(R.id.ll_couponIntegral)
    LinearLayout llCouponIntegral;
    @BindView(R.id.tv_couponIntegral)
    TextView tvCouponIntegral;
    @BindView(R.id.ll_order_id)
    LinearLayout llOrderId;
    @BindView(R.id.ll_xiadan_time)
    LinearLayout llXiadanTime;
    @BindView(R.id.ll_fukuan_time)
    LinearLayout llFukuanTime;
    /**
     * Order id from the Intent extra, or -1 when the extra is absent; loadData sends it unchanged
     * as the groupOrderId query parameter.
     */
    private long groupOrderId;
    /**
     * Comes only from the Intent and never from the server response. A value outside the listed
     * codes, such as 5 or the -1 default, matches no case in setData, so the layout's default
     * labels and visibility stay.
     */
    private int type;//0、待付款;1、待成团;2、待发货;3、已完成;4、团购失败;6、已结束;7、拼团失败;8、正在配送
    /**
     * Shared parser for the detail response; the other callbacks build their own Gson instances.
     */
    private Gson gson;
    /**
     * Order returned by the detail request; it stays null until a response with errCode 0 and
     * non-null data arrives, and cancelOrDeleteOrder does nothing while it is null.
     */
    private TuanGou tuanGouInfo;
    /**
     * Kept as a field so its own close listener can reach it and dismiss it.
     */
    private CardSelectDialogue cardSelectDialogue;
    /**
     * Rebuilt on every card-list response, and only after it has been filtered; list positions
     * match the rows of the card selection dialog.
     */
    private List<PacketCard> canUseCards;
    /**
     * Card most recently tapped in the selection dialog.
     */
    private PacketCard packetCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order_detail_layout;
    }

    @Override
    protected void findView() {
        // Must be created before loadData runs, because the detail callback parses with this
        // instance.
        gson = new Gson();
        Intent intent = getIntent();
        groupOrderId = intent.getLongExtra("groupOrderId", -1);
        type = intent.getIntExtra("type", -1);
        titleTitle.setText("团购详情");
        titleBack.setImageResource(R.mipmap.icon_back);
        // The coupon, gifted-coupon and coupon-point rows belong to the shared layout and are
        // hidden here; nothing later in this class shows them again.
        llCouponDetail.setVisibility(View.GONE);
        llCouponGive.setVisibility(View.GONE);
        llCouponIntegral.setVisibility(View.GONE);
    }

    @Override
    protected void setStatusBar() {
        // Pads the view_status view to the status-bar height and asks for dark status-bar icons.
        ImmersionBar.with(this).statusBarView(R.id.view_status).statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    protected void loadData() {
        // The loading indicator is dismissed in onAfter, which OkGo calls after both onSuccess and
        // onError, so it never stays on screen after a request finishes.
        showLoading();
        // GET with the order id and an empty groupOrderIdDetail parameter; the tag ties the
        // request to this screen's context.
        OkGo.<String>get(NetUrlV2.TUANGOUORDERDETAIL)
                .tag(mContext)
                .params("groupOrderId", groupOrderId)
                .params("groupOrderIdDetail", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        TuanGouDetailBean tuanGouDetailBean = gson.fromJson(s, TuanGouDetailBean.class);
                        // Only errCode 0 with non-null data counts as success. errCode 7 shows a
                        // fixed "data error" toast, and any other code shows the server's own
                        // message.
                        if (tuanGouDetailBean.getErrCode() == 0 && tuanGouDetailBean.getData() != null) {
                            tuanGouInfo = tuanGouDetailBean.getData();
                            // The response is stored before setData runs, so the payment and
                            // cancel handlers read the same object that is on screen.
                            setData(tuanGouInfo);

                        } else if (tuanGouDetailBean.getErrCode() == 7) {
                            Toast.makeText(mContext, "数据出错", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, tuanGouDetailBean.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or parse failures show the generic request_error string.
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
     * 设置数据
     *
     * @param tuanGouInfo
     */
    private void setData(TuanGou tuanGouInfo) {
        // setCommonData runs first so that the switch below can override what it set, for example
        // hiding the pay-time row for an unpaid order.
        setCommonData(tuanGouInfo);
        // For example, type 0 shows the "pending payment" header, labels the cancel button "取消订单"
        // (the exact text cancelOrDeleteOrder compares against), labels the second button "go pay"
        // and hides the pay time.
        switch (type) {
            case 0:
                ivTitle.setImageResource(R.mipmap.order_ing);
                tvTitle.setText("待付款");
                tvCancelDelete.setText("取消订单");
                buttonTwo.setText("去付款");
                llFukuanTime.setVisibility(View.GONE);
                break;
            case 1:
                ivTitle.setImageResource(R.mipmap.order_ing);
                tvTitle.setText("待成团");
                // Types 1, 2, 4 and 8 hide both action buttons, so no cancel, delete or pay path
                // is reachable for those orders.
                tvCancelDelete.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                break;
            case 2:
                ivTitle.setImageResource(R.mipmap.order_ing);
                tvTitle.setText("待发货");
                tvCancelDelete.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                break;
            case 3:
                ivTitle.setImageResource(R.mipmap.order_ok);
                tvTitle.setText("已完成");
                // This label does not equal "取消订单", so tapping it leads cancelOrDeleteOrder into
                // its delete branch.
                tvCancelDelete.setText("删除订单");
                buttonTwo.setVisibility(View.GONE);
                break;
            case 4:
                ivTitle.setImageResource(R.mipmap.order_fail);
                tvTitle.setText("团购失败");
                tvCancelDelete.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                break;
            case 6:
                ivTitle.setImageResource(R.mipmap.order_fail);
                tvTitle.setText("已结束");
                // Types 6 and 7 keep tvCancelDelete visible with whatever text the layout gives
                // it. Any text other than "取消订单" leads to the delete branch.
                buttonTwo.setVisibility(View.GONE);
                break;
            case 7:
                ivTitle.setImageResource(R.mipmap.order_fail);
                tvTitle.setText("拼团失败");
                buttonTwo.setVisibility(View.GONE);
                break;
            case 8:
                ivTitle.setImageResource(R.mipmap.order_ing);
                tvTitle.setText("正在配送");
                tvCancelDelete.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                break;
        }
    }

    private void setCommonData(TuanGou tuanGou) {
        // The recipient line is set only when receiver, phone and address are all non-null, and
        // the three are joined with "+", for example "Li+13800000000+Road 1".
        if (tuanGou.getReceiver() != null && tuanGou.getPhone() != null && tuanGou.getAddress() != null)
            tvPassMessgae.setText(tuanGou.getReceiver() + "+" + tuanGou.getPhone() + "+" + tuanGou.getAddress());
        // deliveryType 0 means in-store pickup; every other value shows home delivery.
        tvPassType.setText(tuanGou.getDeliveryType() == 0 ? "门店自提" : "送货上门");
        // The count is fixed at one item because setAdapter always builds a single row for the
        // group-buy item.
        tvGoodsNum.setText("共计1件商品");
        setAdapter(rvGoogsList, tuanGou);
        // Subtotal is goodsPrice × count, and the (double) cast makes the text carry a decimal
        // part: a price of 12.5 with count 2 shows "￥25.0".
        tvTotalPrice.setText("￥" + (double) (tuanGou.getGoodsPrice() * tuanGou.getCount()));
        llJiFen.setVisibility(View.GONE);
        tvPassPrice.setText("￥" + tuanGou.getCarriagePrice());
        tvOrderNumber.setText(tuanGou.getId() + "");
        // Amount due adds carriage to the subtotal, so 12.5 × 2 + 5 shows "￥30.0". PayOrSureOrder
        // charges the same formula, so the two must change together.
        tvNeedPayNumber.setText("￥" + (double) (tuanGou.getGoodsPrice() * tuanGou.getCount() + tuanGou.getCarriagePrice()));
        // Payment 0 hides the transaction-number row, 1 labels it as a WeChat transaction number
        // and 2 as an Alipay one; other codes leave the label unchanged.
        switch (tuanGou.getPayment()) {
            case 0:
                llPayNumber.setVisibility(View.GONE);
                break;
            case 1:
                payType.setText("微信交易号");
                break;
            case 2:
                payType.setText("支付宝交易号");
                break;

        }
        // This check has the final say on the row's visibility. Ids "paymentId" or "empty" hide
        // it, and any other id shows it, even when payment was 0 above.
        if (tuanGou.getPaymentId().equals("paymentId") || tuanGou.getPaymentId().equals("empty")) {
            llPayNumber.setVisibility(View.GONE);
        } else {
            llPayNumber.setVisibility(View.VISIBLE);
        }
        tvPayNumber.setText(tuanGou.getPaymentId());
        // Order and pay timestamps are passed to TimeUtil.toSecond in string form for display.
        tvXiadanTime.setText(TimeUtil.toSecond(tuanGou.getOrderTime() + ""));
        tvFukuanTime.setText(TimeUtil.toSecond(tuanGou.getPayTime() + ""));
    }

    /**
     * 设置适配器
     *
     * @param rvGoogsList
     * @param tuanGou
     */
    private void setAdapter(RecyclerView rvGoogsList, TuanGou tuanGou) {
        // Builds a one-row list (detailType 0) from the order's name, count and unit price, and
        // creates a new adapter on every call.
        rvGoogsList.setLayoutManager(new LinearLayoutManager(mContext));
        List<MyOrderDetails> orderDetails = new ArrayList<>();
        MyOrderDetails myOrderDetails = new MyOrderDetails();
        myOrderDetails.setDetailType(0);
        myOrderDetails.setGoodsName(tuanGou.getGoodsName());
        myOrderDetails.setCount(tuanGou.getCount());
        myOrderDetails.setPrice(tuanGou.getGoodsPrice());
        orderDetails.add(myOrderDetails);
        PayOrderDetailAdapter payOrderDetailAdapter = new PayOrderDetailAdapter(orderDetails, mContext);
        rvGoogsList.setAdapter(payOrderDetailAdapter);
    }

    /**
     * A single handler serves all four clickable views, branching on the view id.
     */
    @OnClick({R.id.button_one, R.id.button_two, R.id.tv_cancel_delete, R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_one:
                // The chat only opens if the chat SDK reports an earlier login. It goes to a fixed
                // support account with a preset avatar and nickname; otherwise the user is asked
                // to log in again.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    startActivity(new Intent(this, ChatActivity.class).putExtra("userId", "service_admin")
                            .putExtra("toheadimg", "http://images.example/service-avatar.png")
                            .putExtra("tonickname", "河马客服-小助手"));
                } else {
                    ToastUtil.showToast(this, "该账号环信登录失败，请重新登录再试");
                }
                break;
            case R.id.button_two:
                // Only reachable for type 0, the only status that leaves button_two visible.
                PayOrSureOrder();
                break;
            case R.id.tv_cancel_delete:
                // The label currently on tvCancelDelete decides whether this cancels or deletes.
                cancelOrDeleteOrder();
                break;

            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * 支付
     */
    private void PayOrSureOrder() {
        // The dialog reports the chosen way as its display label, and only these three exact
        // strings lead anywhere; any other value does nothing.
        PayWayDialog payWayDialog = PayWayDialog.getInstance(mContext);
        payWayDialog.show();
        payWayDialog.setOnSelectPayListener(new PayWayDialog.SelectPayListener() {
            @Override
            public void selectPayWay(String way) {
                if ("微信".equals(way)) {
                    LogUtil.i("微信支付");

                    // WeChat route. It sends payWay 1, so a success closes the screen at once
                    // without a further server call. The long order id is narrowed to int here.
                    netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY, tuanGouInfo.getGoodsPrice() * tuanGouInfo.getCount() + tuanGouInfo.getCarriagePrice(), (int) tuanGouInfo.getId(), 1, tuanGouInfo.getGoodsName());
                } else if ("支付宝".equals(way)) {
                    LogUtil.i("支付宝支付");
                    // Alipay route. It sends payWay 0, so a success is first reported to the
                    // server by alPaySuccess.
                    netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_FEEDBACK, tuanGouInfo.getGoodsPrice() * tuanGouInfo.getCount() + tuanGouInfo.getCarriagePrice(), (int) tuanGouInfo.getId(), 0, tuanGouInfo.getGoodsName());
                } else if ("河马卡".equals(way)) {
                    // Card route. It charges the same total, with the order id passed as a string,
                    // and first fetches the user's cards so one can be chosen.
                    netUserCardList(tuanGouInfo.getGoodsPrice() * tuanGouInfo.getCount() + tuanGouInfo.getCarriagePrice(), String.valueOf(tuanGouInfo.getId()));
                }
            }
        });
    }

    /**
     * 网络请求获得用户卡列表
     *
     * @param finalCost
     */
    private void netUserCardList(final double finalCost, final String orderId) {
        showLoading();
        try {
            // The stored username is AES-encrypted before being posted as a JSON body with a
            // single username key.
            final String name = HemaApplication.userPreference.get("username");
            String encrypt_name = AESCoder.getInstance().encrypt(name);
            HashMap<String, String> map = new HashMap<>();
            map.put("username", encrypt_name);
            JSONObject data = new JSONObject(map);
            OkGo.<String>post(NetUrlV2.GET_CARD_LIST).tag(mContext).upJson(data.toString()).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    PacketCardBean listBean = new Gson().fromJson(s, PacketCardBean.class);
                    // errCode 0 goes on to card selection, errCode 7 is treated as "no cards", and
                    // any other code shows the server message.
                    if (listBean.getErrCode() == 0) {
                        final List<PacketCard> packetCards = listBean.getData();
                        canUseCards = new ArrayList<>();
                        if (packetCards != null) {
                            for (int i = 0; i < packetCards.size(); i++) {
                                // Only cards with cardStatus 1 are offered; a non-empty response
                                // with no such card still ends in the no-card dialog.
                                if (packetCards.get(i).getCardStatus() == 1) {
                                    canUseCards.add(packetCards.get(i));
                                }
                            }
                            if (!canUseCards.isEmpty()) {
                                //弹出选择卡dialog
                                cardSelectDialogue = new CardSelectDialogue(canUseCards, mContext, new DialogCardListAdapter.OnRvCardItemClickListener() {
                                    @Override
                                    public void onRvItemClick(int pos) {
                                        // The spendable amount is rechargeMoney plus balanceMoney,
                                        // added with ArithUtil. For example, 20 + 15 = 35 covers a
                                        // 30.0 order and goes to netCardPay, while a 40.0 order
                                        // opens the insufficient-balance dialog instead.
                                        packetCard = canUseCards.get(pos);
                                        //余额
                                        Double balanceMoney = ArithUtil.add(Double.valueOf(String.valueOf(packetCard.getRechargeMoney())), Double.valueOf(String.valueOf(packetCard.getBalanceMoney())));
                                        //判断余额和支付金额的多少
                                        if (finalCost > balanceMoney) {
                                            //显示余额不足提醒
                                            showNoMoneyDialog();
                                        } else {
                                            // The order id and card number go on to the card
                                            // payment request.
                                            netCardPay(orderId, packetCard.getCardNo());
                                        }
                                    }
                                });
                                // The dialog is shown before its close listener is attached; the
                                // listener only dismisses it.
                                cardSelectDialogue.show();

                                cardSelectDialogue.setOnCloseClickListener(new CardSelectDialogue.OnCloseClickListener() {
                                    @Override
                                    public void onClose() {
                                        cardSelectDialogue.disMiss();
                                    }
                                });

                            } else {
                                // The filtered list is empty, so no card can pay.
                                showNoCardDialog();
                            }
                        } else {
                            // The response carried no card list at all, which is treated the same
                            // as having no usable card.
                            showNoCardDialog();
                        }
                    } else if (listBean.getErrCode() == 7) { //没拿到用户卡列表，显示请先购买卡
                        showNoCardDialog();
                    } else {
                        ToastUtil.showToast(mContext, listBean.getMessage());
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
            // Exceptions thrown while encrypting or building the request are only printed, so no
            // request is sent in that case.
            e.printStackTrace();
        }
    }

    /**
     * 接口请求支付
     *
     * @param orderId
     * @param cardNo
     */
    private void netCardPay(final String orderId, final String cardNo) {
        // Both the order id and the card number are AES-encrypted and posted as a JSON body under
        // groupOrderId and cardNo.
        showLoading();
        try {
            final String encrypt_orderId = AESCoder.getInstance().encrypt(orderId);
            final String encrypt_cardNo = AESCoder.getInstance().encrypt(cardNo);
            HashMap<String, String> map = new HashMap<>();
            map.put("groupOrderId", encrypt_orderId);
            map.put("cardNo", encrypt_cardNo);
            JSONObject data = new JSONObject(map);
            OkGo.<String>post(NetUrlV2.CZK_PAY_TG)
                    .upJson(data.toString())
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                            // On errCode 0 this screen closes and the success screen opens with
                            // mode 3, the card-payment mode; the shown code does not notify any
                            // EventBus subscriber.
                            if (paySuccessBack.getErrCode() == 0) {
                                finish();
                                SuccessActV2.startIntent(mContext, 3, "支付完成", "支付成功");

                            } else {
                                ToastUtil.showToast(mContext, paySuccessBack.getMessage());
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
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 没有卡的提示
     */
    private void showNoCardDialog() {
        // Explains that the user has no usable card. The first button only closes the dialog, and
        // the second opens MyPacketActivity. tvCancelDelete is passed as the view argument
        // RemindDialog takes.
        final RemindDialog remindDialog = new RemindDialog
                (getResources().getString(R.string.no_hmzf_title),
                        getResources().getString(R.string.no_hmzf_content),
                        mContext, 2, tvCancelDelete);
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
     * 余额不足的提示
     */
    private void showNoMoneyDialog() {
        // Same two-button dialog as showNoCardDialog but with the insufficient-balance texts; its
        // second button also leads to MyPacketActivity.
        final RemindDialog remindDialog = new RemindDialog
                (getResources().getString(R.string.no_hmzf_title),
                        getResources().getString(R.string.no_enoughMoney_content),
                        mContext, 2, tvCancelDelete);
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
     * Builds a PayInfo with a fixed body, the channel-specific notify URL, the goods name as
     * subject and the order id as order number, then hands it to PayAgent with the chosen channel.
     */
    private void netPay(PayAgent.PayType payType, String reurl, double finalCost, final int id/*订单的id*/, final int payWay/*支付方式，0支付宝,1微信*/, String storeName) {
        PayAgent payAgent = PayAgent.getInstance();
        PayInfo payInfo = new PayInfo();
        payInfo.setBody("河马部落");
        payInfo.setNotifyUrl(reurl);
        payInfo.setSubject(storeName);
        // The amount is formatted by EnvironmentConfigValues.money from its string form before
        // being sent to the payment SDK.
        payInfo.setPrice(EnvironmentConfigValues.money(String.valueOf(finalCost)));
        payInfo.setNotifyIp("127.0.0.1");
        payInfo.setOrderNo(String.valueOf(id));
        // The listener's success branch depends on payWay, not on the payType the SDK reports
        // back; values other than 0 or 1 do nothing on success.
        payAgent.pay(this, payType, payInfo, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, Object obj) {
                //支付成功
                if (payWay == 0) {
                    //支付宝支付，通知后台
                    alPaySuccess(id, obj);
                } else if (payWay == 1) {
                    finish();
                    SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                }
            }

            @Override
            public void onPayFail(PayAgent.PayType payType, int code, String obj) {
                // Failure only logs the channel, message and code and shows a toast; the order
                // stays unpaid and the screen stays open, so payment can be tried again.
                LogUtil.i(payType.toString() + "----" + obj + "-----" + code);
                ToastUtil.showToast(mContext, "支付失败");
            }
        });
    }

    private void alPaySuccess(int oderId, Object obj) {
        showLoading();
        // The payment success object must be an android Message whose obj is the raw Alipay result
        // string. That string is split into key/value pairs on "&" and "=".
        PayResult payResult = new PayResult((String) ((Message) obj).obj);
        Map<String, String> result = Utils.parse(payResult.getResult(), "&", "=");
        double totalFee = 0;
        // total_fee defaults to 0 when absent; surrounding quotes are stripped before parsing, so
        // "\"30.00\"" becomes 30.0.
        if (result.containsKey("total_fee")) {
            String fee = result.get("total_fee");

            totalFee = Double.parseDouble(StringUtils.strip(fee, "\""));
        }


        // Posts PaySuccessInfo built from the order id, the constant 1 and the parsed fee as JSON.
        OkGo.<String>post(NetUrlV2.ALI_PAY_CLIENT)
                .tag(mContext)
                .upJson(new Gson().toJson(new PaySuccessInfo(oderId, 1, totalFee)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // This callback has no onAfter, so both onSuccess and onError dismiss the
                        // loading indicator themselves.
                        dismissLoading();
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                        if (paySuccessBack.getErrCode() == 0) {
                            finish();
                            SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                        } else {
                            // Non-zero codes are turned into text by Utils.showErrorMessage, while
                            // network errors show the exception's own message.
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(paySuccessBack.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });

    }

    /**
     * Cancels via GET with the order id and an empty cancelGroupOrder parameter; unlike the other
     * requests here, no loading indicator is shown.
     */
    private void cancelGroupOrder(long groupOrderId) {
        OkGo.<String>get(NetUrlV2.DELETE_GROUP_ORDER)
                .tag(mContext)
                .params("groupOrderId", groupOrderId)
                .params("cancelGroupOrder", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (personalSetInfo.getErrCode() == 0) {
                            Toast.makeText(mContext, "订单取消成功", Toast.LENGTH_SHORT).show();
                            // The refresh event is posted on the default EventBus before the
                            // screen closes, so subscribers are told about the change.
                            EventBus.getDefault().post(new EventOrderRefresh());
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
     * 取消或者删除订单
     */
    private void cancelOrDeleteOrder() {
        // Does nothing until the detail request has succeeded, because the dialogs below show and
        // send tuanGouInfo's id.
        if (tuanGouInfo == null) {
            return;
        }
        // The label text is compared exactly, so changing "取消订单" in setData without changing it
        // here would send cancel taps to the delete branch.
        if (tvCancelDelete.getText().toString().equals("取消订单")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("温馨提示");
            builder.setMessage("确定要取消订单" + tuanGouInfo.getId());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancels by the loaded order's id, not the groupOrderId from the Intent.
                    cancelGroupOrder(tuanGouInfo.getId());
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("温馨提示");
            builder.setMessage("确定要删除订单" + tuanGouInfo.getId());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes by the loaded order's id after the user confirms.
                    deleteGroupOrder(tuanGouInfo.getId());
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }

    /**
     * Delete uses a different endpoint from cancel and sends the id as a string, together with an
     * empty deleteGroupOrder parameter.
     */
    private void deleteGroupOrder(long id) {
        OkGo.<String>get(NetUrlV2.DELETE_GROUP_ORDER_New)
                .tag(mContext)
                .params("groupOrderId", "" + id)
                .params("deleteGroupOrder", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (personalSetInfo.getErrCode() == 0) {
                            Toast.makeText(mContext, "订单删除成功", Toast.LENGTH_SHORT).show();
                            // Same refresh-then-close sequence as a successful cancel.
                            EventBus.getDefault().post(new EventOrderRefresh());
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


}
