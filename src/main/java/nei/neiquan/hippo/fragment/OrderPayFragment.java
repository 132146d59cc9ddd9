/*
 * Shows a user's orders filtered by a status, ten per page, with pull-to-refresh and load-more,
 * and lets the user pay a listed order by WeChat, Alipay or a stored-value card. Page 1 comes from
 * netOrder, which replaces the adapter; onLoading appends the following pages; both turn off
 * load-more once currentPage * 10 reaches ordersCount. A pay tap flows from toPay through a
 * pay-way dialog into either netPay (PayAgent) or netUserCardList, then a card-select dialog, then
 * netCardPay. A successful Alipay payment is confirmed to the server in alPaySuccess. Successful
 * payments open SuccessActV2 and finish the host activity.
 */
package nei.neiquan.hippo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.MyPacketActivity;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.adapter.DialogCardListAdapter;
import nei.neiquan.hippo.adapter.MyOrderAdapterV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.MyOrder;
import nei.neiquan.hippo.bean.MyOrderInfo;
import nei.neiquan.hippo.bean.MyOrderInfoDetail;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.PaySuccessInfo;
import nei.neiquan.hippo.bean.eventbus.EventOrderRefresh;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.MySwipeRefreshLayout;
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
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OrderPayFragment extends BaseLazyFragmentV2 implements LoadMoreRecyclerView.onLoadingMoreListener,
        SwipeRefreshLayout.OnRefreshListener, MyOrderAdapterV2.ToPayListener {
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.pay_swipeLayout)
    MySwipeRefreshLayout paySwipeLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_error)
    Button btnError;

    /**
     * Total order count reported by the last successful page-1 fetch; compared with currentPage *
     * 10 to decide whether more pages exist.
     */
    private int ordersCount;
    private LinearLayoutManager layoutManager;
    private MyOrderAdapterV2 orderAdapter;
    /**
     * Last page loaded successfully. netOrder sets it to the requested page only when data came
     * back, and onLoading increments it only on errCode 0.
     */
    private int currentPage = 1;
    /**
     * Sent as a request parameter name whose value is always "query", so the status string picks
     * which filter key the server sees.
     */
    private String orderStatus;
    private List<MyOrderInfoDetail> ordersDetail;

    private CardSelectDialogue cardSelectDialogue;
    /**
     * Rebuilt on every card-list fetch, so the positions reported by the card dialog index into
     * the latest list.
     */
    private List<PacketCard> canUseCards;
    private PacketCard packetCard;

    /**
     * The status is stored under "ORDER_STATUS", the same key initView reads back.
     */
    public static OrderPayFragment newInstance(String orderStatus) {

        Bundle args = new Bundle();
        args.putString("ORDER_STATUS", orderStatus);
        OrderPayFragment fragment = new OrderPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_frag_unpay_v2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Without arguments, orderStatus stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString("ORDER_STATUS");
        }

        paySwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        paySwipeLayout.setOnRefreshListener(this);

        // Paired with the unregister in onDestroy; it lets refreshOrder receive EventOrderRefresh
        // posts.
        EventBus.getDefault().register(this);
        // The spinner stays on until the first netOrder's onAfter turns it off.
        setRefreshing(true);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView);
        recyclerView.setOnLoadingListener(this);

        // The empty layout here has no action button, only a text and an image.
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
    }

    @Override
    protected void loadData() {
        netOrder(false, 1);
    }

    /**
     * Fetches one page of ten orders. errCode 0 with data replaces the list; errCode 7 means no
     * orders, shows the empty layout and stops load-more; any other code toasts the server message
     * and also shows the empty layout.
     */
    private void netOrder(boolean isLoading, final int page) {
        OkGo.<String>get(NetUrlV2.QUERY_ALL_ORDER)
                .tag(mContext)
                .params("username", (String) HemaApplication.userPreference.get("username"))
                .params("pagesize", "10")
                .params("pageid", page)
                .params(orderStatus, "query")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MyOrder myOrder = new Gson().fromJson(s, MyOrder.class);
                        if (myOrder.getErrCode() == 0) {
                            showDefaultLayout(paySwipeLayout, emptyLayout, errorLayout);
                            MyOrderInfo orderInfo = myOrder.getData();
                            if (orderInfo != null) {
                                // currentPage moves only when data is present, so a reply without
                                // data leaves the previous page number in place.
                                currentPage = page;
                                ordersCount = orderInfo.getOrdersCount();
                                ordersDetail = orderInfo.getOrders();
                                // Sorts in place by MyOrderInfoDetail's own ordering. Each page is
                                // sorted on its own, so the order holds within a page and not
                                // across appended pages.
                                Collections.sort(ordersDetail);
                                // A fresh adapter is built here, so a refresh replaces the list
                                // instead of appending to it.
                                setRecyclerView(ordersDetail);
                            }
                        } else if (myOrder.getErrCode() == 7) {
                            //empty
                            ToastUtil.showToast(mContext, "当前数据为空");
                            recyclerView.setEnableLoad(false);
                            showEmptyLayout(paySwipeLayout, emptyLayout, errorLayout);
                        } else {
                            ToastUtil.showToast(mContext, myOrder.getMessage());
                            showEmptyLayout(paySwipeLayout, emptyLayout, errorLayout);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        showErrorLayout(paySwipeLayout, emptyLayout, errorLayout);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after both success and error, so the spinner is always
                        // cleared.
                        setRefreshing(false);
                        // Load-more stops when the loaded pages cover the total. With ordersCount
                        // 25, page 2 gives 20 < 25 and stays enabled, while page 3 gives 30 > 25
                        // and disables it. With ordersCount 20, page 2 gives 20 == 20 and disables
                        // it. After an error, the previous ordersCount is used.
                        if (currentPage * 10 > ordersCount || currentPage * 10 == ordersCount) {
                            recyclerView.setEnableLoad(false);
                        }
                    }
                });

    }


    /**
     * Each new adapter needs this fragment set again as its ToPayListener, because the listener
     * belongs to the adapter instance.
     */
    private void setRecyclerView(List<MyOrderInfoDetail> orderInfoDetailList) {
        orderAdapter = new MyOrderAdapterV2(mContext, orderInfoDetailList);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnToPayListener(this);
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting defers the change to the view's message queue, so it runs on the UI thread after
        // work already queued there.
        paySwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                paySwipeLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, which an earlier last page or an empty result may have switched
        // off, before reloading page 1.
        recyclerView.setEnableLoad(true);
        netOrder(false, 1);
    }

    @Override
    public void toPay(int position, final MyOrderInfoDetail orderInfoDetail) {

        PayWayDialog payWayDialog = PayWayDialog.getInstance(mContext);
        payWayDialog.show();
        payWayDialog.setOnSelectPayListener(new PayWayDialog.SelectPayListener() {
            @Override
            public void selectPayWay(String type) {
                if ("微信".equals(type)) {
                    LogUtil.i("微信支付");
                    netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY, orderInfoDetail.getFinalCost()
                            , orderInfoDetail.getId(), 1, orderInfoDetail.getOrderDetails().get(0).getGoodsName());
                } else if ("支付宝".equals(type)) {
                    LogUtil.i("支付宝支付");
                    netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_FEEDBACK, orderInfoDetail.getFinalCost()
                            , orderInfoDetail.getId(), 0, orderInfoDetail.getOrderDetails().get(0).getGoodsName());
                } else if ("河马卡".equals(type)) {
                    // The card path needs only the cost and the order id; the card and its balance
                    // are chosen later in the dialog.
                    netUserCardList(orderInfoDetail.getFinalCost(), orderInfoDetail.getId());
                }
            }
        });
    }

    //会员卡
    private void netUserCardList(final double finalCost, final int id) {
        // Username is AES-encrypted and posted as JSON. Only cards with cardStatus 1 count as
        // usable, and a missing or empty usable list leads to the no-card dialog.
        showLoading();
        try {
            String username = (String) HemaApplication.userPreference.get("username");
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
                                canUseCards = new ArrayList<>();
                                if (packetCards != null) {
                                    for (int i = 0; i < packetCards.size(); i++) {
                                        if (packetCards.get(i).getCardStatus() == 1) {
                                            canUseCards.add(packetCards.get(i));
                                        }
                                    }
                                    if (!canUseCards.isEmpty()) {
                                        cardSelectDialogue = new CardSelectDialogue(canUseCards, mContext, new DialogCardListAdapter.OnRvCardItemClickListener() {
                                            @Override
                                            public void onRvItemClick(int pos) {
                                                // pos is an index into canUseCards as it stood when
                                                // this dialog was built.
                                                packetCard = canUseCards.get(pos);

                                                // Spendable money is rechargeMoney plus
                                                // balanceMoney, each converted through a String to
                                                // Double and added with ArithUtil. For example, 50 +
                                                // 20.5 gives 70.5. A cost of 80 then shows the
                                                // insufficient-funds dialog, while a cost of exactly
                                                // 70.5 passes, because only a strictly greater cost
                                                // is refused.
                                                Double balanceMoney = ArithUtil.add(Double.valueOf(String.valueOf(packetCard.getRechargeMoney()))
                                                        , Double.valueOf(String.valueOf(packetCard.getBalanceMoney())));

                                                if (finalCost > balanceMoney) {
                                                    showNoMoneyDialog();
                                                } else {
                                                    netCardPay(id, packetCard.getCardNo());
                                                }

                                            }

                                        });
                                        cardSelectDialogue.show();
                                        cardSelectDialogue.setOnCloseClickListener(new CardSelectDialogue.OnCloseClickListener() {
                                            @Override
                                            public void onClose() {
                                                // Closing only dismisses the dialog; no payment
                                                // request is made.
                                                cardSelectDialogue.disMiss();
                                            }
                                        });
                                    } else {
                                        showNoCardDialog();
                                    }
                                } else {
                                    showNoCardDialog();
                                }

                            } else if (packetCardBean.getErrCode() == 7) {
                                showNoCardDialog();
                            } else {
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
     * Both the order id and the card number are AES-encrypted before posting. On errCode 0 the
     * success screen opens and the host activity finishes; otherwise the server message is
     * toasted.
     */
    private void netCardPay(int id, String cardNo) {

        try {
            String idByEncrypt = AESCoder.getInstance().encrypt(String.valueOf(id));
            String cardNoByEncrypt = AESCoder.getInstance().encrypt(cardNo);

            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", idByEncrypt);
            params.put("cardNo", cardNoByEncrypt);

            JSONObject jsonObject = new JSONObject(params);

            OkGo.<String>post(NetUrlV2.CZK_PAY)
                    .upJson(jsonObject.toString())
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                            if (paySuccessBack.getErrCode() == 0) {
                                SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                                getActivity().finish();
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
     * Shown when the selected card cannot cover the cost. The second button leads to
     * MyPacketActivity.
     */
    private void showNoMoneyDialog() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.no_hmzf_title),
                getResources().getString(R.string.no_enoughMoney_content), mContext, 2, tvEmpty);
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
     * Shown when the user has no usable card. Like the insufficient-funds dialog, its second
     * button opens MyPacketActivity.
     */
    private void showNoCardDialog() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.no_hmzf_title),
                getResources().getString(R.string.no_hmzf_content), mContext, 2, btnError);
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
     * Fills a PayInfo and hands it to the PayAgent singleton. reUrl becomes the notify URL, the
     * order id as a string becomes the order number, and the price goes through
     * EnvironmentConfigValues.money before being set.
     */
    private void netPay(PayAgent.PayType type, String reUrl, double finalCost, final int id, final int payWay, String storeName) {
        PayAgent agent = PayAgent.getInstance();
        PayInfo info = new PayInfo();
        info.setBody("河马部落");
        info.setNotifyUrl(reUrl);
        info.setSubject(storeName);//订单名称
        info.setPrice(EnvironmentConfigValues.money(String.valueOf(finalCost)));
        info.setNotifyIp("127.0.0.1");//设置请求的Ip地址，可以用127.0.0.1做为一个虚拟值
        info.setOrderNo(String.valueOf(id));
        agent.pay(getActivity(), type, info, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, Object o) {
                // Alipay (payWay 0) still needs a server confirmation, while WeChat (payWay 1)
                // goes straight to the success screen.
                if (payWay == 0) {
                    alPaySuccess(id, o);
                } else if (payWay == 1) {
                    //weixin
                    SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                    getActivity().finish();
                }
            }

            @Override
            public void onPayFail(PayAgent.PayType payType, int code, String msg) {
                //支付失败的回调
                LogUtil.i(payType.toString() + "----" + msg + "-----" + code);
                ToastUtil.showToast(mContext, "支付失败");
            }
        });
    }


    /**
     * The success object must be an android.os.Message whose obj is the Alipay result string, or
     * the casts throw. The result is split into key/value pairs on "&" and "=". total_fee has its
     * surrounding quotes stripped and is parsed, so "\"12.50\"" gives 12.5; if the key is absent,
     * 0 is sent.
     */
    private void alPaySuccess(int oderId, Object o) {
        showLoading();
        Message message = (Message) o;
        PayResult payResult = new PayResult((String) message.obj);
        Map<String, String> parse = Utils.parse(payResult.getResult(), "&", "=");
        double total_fee = 0;
        if (parse.containsKey("total_fee")) {
            total_fee = Double.parseDouble(StringUtils.strip(parse.get("total_fee"), "\""));
        }


        OkGo.<String>post(NetUrlV2.ALI_PAY_CLIENT)
                .tag(mContext)
                .upJson(new Gson().toJson(new PaySuccessInfo(oderId, 1, total_fee)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // There is no onAfter here, so loading is dismissed separately in
                        // onSuccess and onError.
                        dismissLoading();
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                        if (paySuccessBack.getErrCode() == 0) {
                            getActivity().finish();
                            SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                        } else {
                            // The numeric error code is turned into display text by
                            // Utils.showErrorMessage, not taken from the server message.
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(paySuccessBack.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, e.getMessage());
                        dismissLoading();
                    }
                });

    }

    @OnClick(R.id.btn_error)
    public void onClick() {
        netOrder(false, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(EventOrderRefresh orderRefresh) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoading() {
        OkGo.<String>get(NetUrlV2.QUERY_ALL_ORDER)
                .tag(mContext)
                .params("username", (String) HemaApplication.userPreference.get("username"))
                .params("pagesize", "10")
                .params("pageid", currentPage + 1)
                .params(orderStatus, "query")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MyOrder myOrder = new Gson().fromJson(s, MyOrder.class);
                        recyclerView.loadFinished();
                        if (myOrder.getErrCode() == 0) {
                            currentPage++;
                            Collections.sort(myOrder.getData().getOrders());
                            orderAdapter.append(myOrder.getData().getOrders());
                            LogUtil.i(s);

                            // This uses ordersCount from the last page-1 load, since it is not
                            // updated here. With ordersCount 25, loading page 3 makes currentPage
                            // 3, and 30 > 25 disables load-more.
                            if (currentPage * 10 > ordersCount || currentPage * 10 == ordersCount) {
                                recyclerView.setEnableLoad(false);
                            }

                        } else {
                            ToastUtil.showToast(mContext, myOrder.getMessage());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        recyclerView.loadFinished();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }


                });
    }
}
