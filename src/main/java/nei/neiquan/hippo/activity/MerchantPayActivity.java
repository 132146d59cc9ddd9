/*
 * Runs a scan-to-pay checkout for a merchant: the price, merchant account, store id and logo
 * arrive as Intent extras, and the user pays by WeChat, Alipay or a stored card. loadData starts
 * the card-list and coupon requests together. When the card request finishes, whatever its
 * outcome, the payment-method list is built, and its clicks set selectPayWayPosition and
 * isCanToPay. A coupon chosen on another screen arrives through EventBus and rewrites mcFinalCost.
 * That displayed text, minus its currency sign, is the amount sent onward. Paying first creates an
 * order, then passes its number to the payment agent or the card-payment request.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderPayWayAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.MerchantOrderBean;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.SalesCouponBean;
import nei.neiquan.hippo.bean.eventbus.EventSelectCoupon;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.DividerItemDecoration;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.netpay.pay.alipay.PayResult;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.EnvironmentConfigValues;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description:扫码付款
 */

public class MerchantPayActivity extends BaseActivityV2 implements OrderPayWayAdapter.OnOrderPayWayClickListener {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.merchant_logo)
    CircleImageView merchantLogo;
    @BindView(R.id.mc_name)
    TextView mcName;
    /**
     * Holds the amount to pay as "￥" plus a number; other methods parse it back by dropping the
     * first character, so any text set here must keep that one-character prefix.
     */
    @BindView(R.id.mc_final_cost)
    TextView mcFinalCost;
    @BindView(R.id.mc_total_cost)
    TextView mcTotalCost;
    @BindView(R.id.mc_discount_money)
    TextView mcDiscountMoney;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.btn_pay)
    Button btnPay;
    /**
     * Values read from the Intent extras in findView; qrCodePrice is the undiscounted amount and
     * is never changed when coupons are applied.
     */
    private String qrCodeAccount, qrCodePrice, qrCodeStoreId, qrCodeLogo;
    /**
     * Cards with status 1 from the card-list response; a payment row at position p of 2 or more
     * maps to index p - 2 in this list.
     */
    private List<PacketCard> userCardListNew;// 红马卡
    /**
     * Stays false until a payment row is clicked, so the pay button does nothing before a method
     * is chosen or after a rejected card choice.
     */
    private boolean isCanToPay = false;//是否可支付
    private OrderPayWayAdapter payWayAdapter;
    /**
     * Passed to the adapter and checked again after the order is created to decide which positions
     * start a payment.
     */
    private int hasCard = 0;//默认0没有卡,1有卡
    /**
     * Comma-joined ids from the coupon response, e.g. ids 12 and 15 give "12,15"; its split length
     * is the count shown again when a coupon is cleared.
     */
    private String availableCouponIds = "";//可用优惠券
    /**
     * Set from the coupon event; zero means no coupon, and only a non-zero value adds the coupon
     * fields to the order request.
     */
    private double totalCouponMoney = 0.00;//优惠券金额

    private String currentUsedCouponId;//当前选择优惠券
    private String orderNo;
    /**
     * Index of the last clicked payment row: 0 WeChat, 1 Alipay, 2 and up a card, or the no-card
     * row when hasCard is 0. Defaults to 0.
     */
    private int selectPayWayPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.act_merchant_pay;
    }


    @Override
    protected void setStatusBar() {
        // White status bar with dark icons.
        super.setStatusBar();
        ImmersionBar.with(this).
                statusBarColor(R.color.white).
                statusBarDarkFont(true, 0.2f).
                fitsSystemWindows(true).
                init();
    }

    @Override
    protected void findView() {
        // Registered here so onSelectCoupon receives the events posted by the coupon-list screen.
        EventBus.getDefault().register(this);
        tvTitle.setText("付款");
        tvRight.setVisibility(View.GONE);

        qrCodeAccount = getIntent().getStringExtra("QR_CODE_ACCOUNT");
        qrCodePrice = getIntent().getStringExtra("QR_CODE_PRICE");
        qrCodeStoreId = getIntent().getStringExtra("QR_CODE_STORE_ID");
        qrCodeLogo = getIntent().getStringExtra("QR_CODE_LOGO");

        // With no logo URL the default app icon is set as the background; otherwise GlideUtil
        // loads the URL into the view.
        if (TextUtils.isEmpty(qrCodeLogo)) {
            merchantLogo.setBackgroundResource(R.mipmap.icon_logo);
        } else {
            GlideUtil.glideImg(mContext, qrCodeLogo, merchantLogo);
        }
        // Both labels start at the full price; only mcFinalCost changes when a coupon is chosen.
        mcFinalCost.setText("￥" + qrCodePrice);
        mcTotalCost.setText("￥" + qrCodePrice);

    }

    @Override
    protected void loadData() {
        // The two requests run in parallel; only the card request shows and dismisses the loading
        // indicator and sets up the list.
        netUserCardListNew();
        netSaleCoupons();
    }

    private void netSaleCoupons() {
        // Asks for the coupons usable at this merchant for the current user; the response only
        // sets the discount label and availableCouponIds.
        OkGo.get(NetUrlV2.COUPONS_BY_STOREID)
                .params("merchantAccount", qrCodeAccount)
                .params("userName", HemaApplication.userPreference.get("username"))
                .params("getStoreSaleCouponList", "")
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        SalesCouponBean bean = gson.fromJson(s, SalesCouponBean.class);
                        // An error code or null data leaves availableCouponIds as it was, so
                        // tapping the discount row then shows the no-coupon toast. An empty list
                        // shows a count of 0 and leaves an empty id string.
                        if (bean.getErrCode() == 0 && bean.getData() != null) {
                            mcDiscountMoney.setText("有" + bean.getData().size() + "张优惠券可用");
                            // Reset before joining so a repeated call does not append to old ids.
                            availableCouponIds = "";
                            for (int i = 0; i < bean.getData().size(); i++) {
                                if (i == 0) {
                                    availableCouponIds = availableCouponIds + bean.getData().get(i).getId();
                                } else {
                                    availableCouponIds = availableCouponIds + "," + bean.getData().get(i).getId();
                                }
                            }
                            LogUtil.i("availableCouponIds:" + availableCouponIds);
                        } else {
                            mcDiscountMoney.setText("无可用优惠券");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**************************************************************************        卡包start     *************************************************************************/
    private void netUserCardListNew() {
        showLoading();
        try {
            // The username is encrypted with AESCoder before being sent as the JSON body.
            String s = AESCoder.getInstance().encrypt(HemaApplication.userPreference.get("username"));
            Map<String, String> map = new HashMap<>();
            map.put("username", s);
            JSONObject jsonObject = new JSONObject(map);
            OkGo.post(NetUrlV2.GET_CARD_LIST)
                    .tag(mContext)
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            PacketCardBean bean = gson.fromJson(s, PacketCardBean.class);
                            if (bean.getErrCode() == 0) {
                                List<PacketCard> data = bean.getData();
                                // A fresh list replaces any earlier one; since only cards with
                                // status 1 are kept, hasCard becomes 1 only if at least one such
                                // card exists.
                                userCardListNew = new ArrayList<>();
                                if (null != data) {
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getCardStatus() == 1) {
                                            userCardListNew.add(data.get(i));
                                        }
                                    }
                                    if (null == userCardListNew || userCardListNew.size() <= 0) {
                                        hasCard = 0;
                                    } else {
                                        hasCard = 1;
                                    }
                                } else {
                                    hasCard = 0;
                                }
                            } else if (bean.getErrCode() == 7) {// 没有卡的情况
                                hasCard = 0;
                            } else {
                                ToastUtil.showToast(mContext, bean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            hasCard = 0;
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            setRecyclerView();
                            dismissLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter gets the card list and hasCard, and reports row clicks back through
     * onRvItemClick.
     */
    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, R.color.layout_bg));// 分组线
        payWayAdapter = new OrderPayWayAdapter(mContext, userCardListNew, hasCard);
        recyclerView.setAdapter(payWayAdapter);
        payWayAdapter.setOrderPayWayClickListener(this);
    }
    /**************************************************************************        卡包end     *************************************************************************/
    @OnClick({R.id.tv_back, R.id.mc_discount_money, R.id.btn_pay})
    public void onClick(View view) {
        // Back closes the screen; the discount row opens the coupon list only when coupon ids
        // exist; the pay button creates an order only after an accepted payment row.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.mc_discount_money:
                if (!StringUtils.isEmpty(availableCouponIds) && availableCouponIds.split(",").length > 0) {
                    // Passes the chosen coupon id, the merchant account and a caller tag; the
                    // selection comes back through onSelectCoupon.
                    OrderCanUsedCouponsActivity.startIntent(mContext, currentUsedCouponId, qrCodeAccount, "MerchantOrder");
                } else {
                    ToastUtil.showToast("无可用优惠券");
                }
                break;
            case R.id.btn_pay:
                if (isCanToPay) {
                    addMerchantOrder();
                }
                break;
        }
    }


    /**
     * Creates the merchant order on the server, then pays it with the method in
     * selectPayWayPosition.
     */
    private void addMerchantOrder() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", HemaApplication.userPreference.get("username"));
        map.put("total_goods_cost", qrCodePrice);
        map.put("total_carriage", "0");
        // substring(1) drops the leading "￥", e.g. "￥40.0" becomes "40.0", so the coupon-adjusted
        // amount is sent while total_goods_cost keeps the original price.
        map.put("final_cost", mcFinalCost.getText().toString().trim().substring(1, mcFinalCost.getText().toString().trim().length()));
        if (selectPayWayPosition == 0) {
            map.put("payment", "1");// 付款方式 1为微信支付，2为支付宝支付，4为卡支付
        } else if (selectPayWayPosition == 1) {
            map.put("payment", "2");
        } else {
            map.put("payment", "4");
        }

        map.put("community_id", HemaApplication.userPreference.getInt("communityId"));
        map.put("community_name", HemaApplication.userPreference.get("communityString"));
        map.put("options", "Android" + PixelUtil.getVersionName(mContext));
        // Coupon fields are sent only when a coupon is applied; a cleared coupon leaves both out.
        if (totalCouponMoney != 0) {
            map.put("sales_coupon_id", currentUsedCouponId);//销售优惠券id
            map.put("sales_coupon_money", totalCouponMoney);//使用销售优惠券优惠的金额
        }
        map.put("merchant_account", qrCodeAccount);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.post(NetUrlV2.MERCHANT_ADD_ORDER)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        MerchantOrderBean bean = gson.fromJson(s, MerchantOrderBean.class);
                        if (bean.getErrCode() == 0 && bean.getData() != null) {
                            // This order number is what the payment agent or the card payment
                            // receives.
                            orderNo = bean.getData().getOrderNo();

                            // With no card only WeChat and Alipay are dispatched; any other
                            // position creates the order but starts no payment.
                            if (hasCard == 0) {// 表示没卡
                                if (selectPayWayPosition == 0) {
                                    netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.MERCHANT_WX_PAY, orderNo, 1, qrCodeAccount);
                                } else if (selectPayWayPosition == 1) {
                                    netPay(PayAgent.PayType.ALIPAY, NetUrlV2.MERCHANT_ZFB_PAY, orderNo, 0, qrCodeAccount);
                                }
                            } else if (hasCard == 1) {
                                if (selectPayWayPosition == 0) {// 微信
                                    netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.MERCHANT_WX_PAY, orderNo, 1, qrCodeAccount);
                                } else if (selectPayWayPosition == 1) {// 支付宝
                                    netPay(PayAgent.PayType.ALIPAY, NetUrlV2.MERCHANT_ZFB_PAY, orderNo, 0, qrCodeAccount);
                                } else {
                                    // Card rows follow the two online rows, so position 2 is the
                                    // first card at index 0.
                                    netCardPay(orderNo, userCardListNew.get(selectPayWayPosition - 2).getCardNo());// 红马卡
                                }
                            }
                        } else {
                            ToastUtil.showToast(bean.getMessage());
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
    }

    private void netPay(final PayAgent.PayType type, String reUrl, final String orderNo, final int payWay, String storeName) {
        showLoading();
        // The amount again comes from the displayed final cost minus its currency sign.
        String amount = mcFinalCost.getText().toString().trim().substring(1, mcFinalCost.getText().toString().trim().length());
        PayAgent agent = PayAgent.getInstance();
        PayInfo info = new PayInfo();
        info.setBody("河马部落商户端");
        info.setNotifyUrl(reUrl);
        // The subject is the storeName argument, which the callers fill with the merchant account.
        info.setSubject(storeName);
        info.setPrice(EnvironmentConfigValues.money(amount));
        info.setNotifyIp("127.0.0.1");
        info.setOrderNo(orderNo);

        agent.pay(this, type, info, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType type, Object obj) {
                dismissLoading();
                // payWay 0 (Alipay) needs a server confirmation through alPaySuccess before the
                // success screen; payWay 1 (WeChat) goes straight to it.
                if (payWay == 0) {
                    alPaySuccess(orderNo, obj);
                } else if (payWay == 1) {
                    SuccessActV2.startIntent(mContext, 5, "支付完成", "支付成功");
                    finish();
                }
            }

            @Override
            public void onPayFail(PayAgent.PayType type, int errCode, String msg) {
                LogUtil.i(type.toString() + "----" + msg + "-----" + errCode);
                dismissLoading();
                ToastUtil.showToast(mContext, "支付失败");
            }
        });
    }

    /**
     * Reports a finished Alipay payment to the server; obj must be a Message whose obj field holds
     * the raw Alipay result string.
     */
    private void alPaySuccess(String oderId, Object obj) {
        showLoading();
        Message msg = (Message) obj;
        PayResult payResult = new PayResult((String) msg.obj);
        LogUtil.i("支付宝支付:" + payResult.toString());
        // The result is split on "&" and "=" into key-value pairs; a result containing
        // total_fee="40.00" yields the quoted value, which strip turns into 40.0.
        Map<String, String> alPayMap = Utils.parse(payResult.getResult(), "&", "=");
        // Stays 0.0 if the result has no total_fee key, and that zero is then sent as the final
        // cost.
        double finalCost = 0.00;
        if (alPayMap.containsKey("total_fee")) {
            String totalFee = alPayMap.get("total_fee");
            totalFee = StringUtils.strip(totalFee, "\"");
            finalCost = Double.parseDouble(totalFee);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("order_main_id", oderId);
        map.put("status", "4");
        map.put("final_cost", finalCost);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.post(NetUrlV2.MERCHANT_ZFB_PAY_CLIENT)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoading();
                        Gson gson = new Gson();
                        PaySuccessBack bean = gson.fromJson(s, PaySuccessBack.class);
                        // Only error code 0 finishes this screen; otherwise it stays open with the
                        // server message.
                        if (bean.getErrCode() == 0) {
                            SuccessActV2.startIntent(mContext, 5, "支付完成", "支付成功");
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                    }
                });
    }

    /**********************************************************************************************红马卡支付start*****************************************************************************************/
    private void netCardPay(final String oderId, String cardNo) {
        try {
            // The order number and card number are both encrypted with AESCoder; if that throws,
            // the catch below prints the trace and no request is sent.
            String s = AESCoder.getInstance().encrypt(String.valueOf(oderId));
            String s2 = AESCoder.getInstance().encrypt(cardNo);
            Map<String, String> map = new HashMap<>();
            map.put("orderId", s);
            map.put("cardNo", s2);
            JSONObject jsonObject = new JSONObject(map);
            OkGo.post(NetUrlV2.MERCHANT_HMK_PAY)
                    .upJson(jsonObject.toString())
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            PaySuccessBack bean = gson.fromJson(s, PaySuccessBack.class);
                            if (bean.getErrCode() == 0) {
                                SuccessActV2.startIntent(mContext, 5, "支付完成", "支付成功");
                                finish();
                            } else {
                                ToastUtil.showToast(mContext, bean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            // The loading indicator is dismissed on success and on error alike.
                            super.onAfter(s, e);
                            dismissLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************************************************红马卡支付end*****************************************************************************************/
    @Override
    public void onRvItemClick(int position, int hasCard) {
        LogUtil.i(position + "--" + hasCard);
        // The position is stored even when the choice is rejected; isCanToPay is what then blocks
        // paying.
        selectPayWayPosition = position;
        if (hasCard == 0 && position == 2) {//用户未开卡
            // Without cards, row 2 is the prompt to open a card rather than a card, so choosing it
            // disables paying.
            showNoCardDialog();
            isCanToPay = false;
        } else if (hasCard == 1 && position > 1) {
            // Usable card money is recharge plus balance; e.g. 30 + 15 = 45 against a final cost
            // of 50 disables paying and shows the low-balance dialog, while 45 against 40 allows
            // it.
            Double cardMoney = ArithUtil.add(Double.valueOf(String.valueOf(userCardListNew.get(position - 2).getRechargeMoney())), Double.valueOf(String.valueOf(userCardListNew.get(position - 2).getBalanceMoney())));
            // Checked against the amount shown at click time; a coupon chosen later does not
            // re-run this check.
            double finalCost = Double.valueOf(mcFinalCost.getText().toString().trim().substring(1, mcFinalCost.getText().toString().trim().length()));
            if (finalCost > cardMoney) {// 当支付金额大于卡金额则提示
                isCanToPay = false;
                showNoMoneyDialog();
            } else {
                isCanToPay = true;
            }
        } else {
            // The WeChat and Alipay rows need no balance check.
            isCanToPay = true;
        }
    }

    /**
     * Both buttons close the dialog and refresh the list rows from the adapter; the second also
     * opens MyPacketActivity.
     */
    private void showNoMoneyDialog() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.no_hmzf_title),
                getResources().getString(R.string.no_enoughMoney_content), mContext, 2, tvBack);
        remindDialog.setFirstButtonText(getResources().getString(R.string.no_enoughMoney_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.no_enoughMoney_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
                payWayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSecondButtonClick() {
                startActivity(new Intent(MerchantPayActivity.this, MyPacketActivity.class));
                remindDialog.dismiss();
                payWayAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same flow as showNoMoneyDialog, using the no-card texts.
     */
    private void showNoCardDialog() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.no_hmzf_title),
                getResources().getString(R.string.no_hmzf_content), mContext, 2, tvBack);
        remindDialog.setFirstButtonText(getResources().getString(R.string.no_hmzf_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.no_hmzf_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
                payWayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSecondButtonClick() {
                startActivity(new Intent(MerchantPayActivity.this, MyPacketActivity.class));
                remindDialog.dismiss();
                payWayAdapter.notifyDataSetChanged();
            }
        });
    }

    /*****************************************************************************************选择优惠券start******************************************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCoupon(EventSelectCoupon info) {
        // The event carries a coupon id and price; a price of 0 means the coupon was cleared.
        currentUsedCouponId = info.getId();
        totalCouponMoney = ArithUtil.doubleFormatTwo(Double.valueOf(info.getPrice()));
        if (totalCouponMoney == 0) {
            // Clearing resets the id and restores the full price and the coupon count.
            currentUsedCouponId = null;
            mcDiscountMoney.setText("有" + availableCouponIds.split(",").length + "张优惠券可用");
            mcFinalCost.setText("￥" + qrCodePrice);
        } else {
            mcDiscountMoney.setText("-" + totalCouponMoney);
            // A coupon larger than the price leaves 0.01 to pay, e.g. price 50 with coupon 60
            // shows "￥0.01"; a coupon equal to the price goes to the subtraction below instead.
            if (totalCouponMoney > Double.valueOf(qrCodePrice)) {
                mcFinalCost.setText("￥0.01");
            } else {
                // The coupon is subtracted from the original qrCodePrice, not from the shown
                // amount, so switching coupons does not stack discounts; e.g. 50 − 10 = 40.
                mcFinalCost.setText("￥" + ArithUtil.sub(Double.valueOf(qrCodePrice), Double.valueOf(totalCouponMoney)));
            }
        }
    }
    /*****************************************************************************************选择优惠券end****************************************************************************************/
}
