/*
 * Fragment that lists the user's group orders for one order status and delivery status, loading
 * ten at a time from QUERY_GROUP_ORDER into a load-more RecyclerView with pull-to-refresh, empty
 * and error layouts. Page 1 is fetched by loadData, a refresh, the error button and any
 * EventOrderRefresh event, while onLoading appends the page after currentPage. The adapter calls
 * back left to cancel an order after confirmation and right to start payment. Payment first checks
 * the current time against the order's pay deadline, computes the total, then lets the user pick a
 * route: two PayAgent types go through netPay, and the card route lists the user's cards, checks
 * the balance and posts an encrypted card payment. A successful payment opens the success screen
 * and finishes the hosting activity.
 */
package nei.neiquan.hippo.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.MyPacketActivity;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.adapter.DialogCardListAdapter;
import nei.neiquan.hippo.adapter.MyGroupOrderAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AddTuanGouInfo;
import nei.neiquan.hippo.bean.CurrentTimeBean;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.TuanGouOrderBean;
import nei.neiquan.hippo.bean.eventbus.EventOrderRefresh;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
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

/**
 * Implements the refresh, load-more and adapter left/right callbacks itself, so this instance is
 * registered as each listener in initView and setRecyclerView.
 */
public class MyTuanGouFragV2 extends BaseLazyFragmentV2
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener, MyGroupOrderAdapter.LeftOrRightListener {
    /**
     * Views bound from the layout returned by getLayoutId; the swipe, empty and error layouts are
     * passed together to the showDefaultLayout, showEmptyLayout and showErrorLayout helpers.
     */
    @BindView(R.id.xRecyclerView)
    LoadMoreRecyclerView xRecyclerView;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Sent as orderStatus on every list query and passed to the adapter; read from the URL_TYPE
     * argument.
     */
    private int tuanGouType;
    /**
     * Sent as deliverStatus on every list query; read from the DELIVER_STATUS argument.
     */
    private int deliverStatus;//订单到货状态
    /**
     * The page-1 list handed to the adapter; deleteGroupOrder removes a cancelled order from it
     * before refreshing the adapter.
     */
    private List<AddTuanGouInfo> tuanGouInfos;
    private MyGroupOrderAdapter groupAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last page loaded. netGroup sets it to the requested page, and onLoading asks for currentPage
     * + 1 and increments it on success. Example: after a refresh it is 1, the next scroll requests
     * page 2 and leaves it at 2.
     */
    private int currentPage = 1;
    /**
     * Card last chosen in the card dialog; its number is what netCardPay posts.
     */
    private PacketCard packetCard;
    /**
     * Cards from the last card-list response whose status equals 1; positions reported by the card
     * dialog index into this list.
     */
    private List<PacketCard> canUseCards;
    private CardSelectDialogue cardSelectDialogue;

    /**
     * Values go into the arguments Bundle so they survive fragment recreation; initView reads them
     * back under the same two keys.
     */
    public static MyTuanGouFragV2 newInstance(int url, int deliverStatus) {
        Bundle args = new Bundle();
        args.putInt("URL_TYPE", url);
        args.putInt("DELIVER_STATUS", deliverStatus);
        MyTuanGouFragV2 fragment = new MyTuanGouFragV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_frag_my_publish_v2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Without arguments both values stay 0, and 0 is then sent as orderStatus and
        // deliverStatus.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tuanGouType = bundle.getInt("URL_TYPE");
            deliverStatus = bundle.getInt("DELIVER_STATUS");
        }
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        // Registered here and unregistered in onDestroy; orderRefresh receives EventOrderRefresh
        // on the main thread.
        EventBus.getDefault().register(this);
        // Shows the spinner before the first load; netGroup's onAfter turns it off.
        setRefreshing(true);

        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, xRecyclerView);
        xRecyclerView.setOnLoadingListener(this);

        // The empty layout shows only text and an image here, with its button hidden.
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
    }

    @Override
    protected void loadData() {
        netGroup(1);
    }

    /**
     * Posting defers the change to the view's message queue so it applies after layout; the inner
     * null check covers the field being null by the time the runnable runs.
     */
    public void setRefreshing(final boolean refreshing) {
        if (swipeLayout != null) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(refreshing);
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        xRecyclerView.setEnableLoad(true);
        netGroup(1);
    }

    /**
     * Loads one page of up to ten orders and replaces the list with it. pageSize is sent as the
     * string "10" and matches the size check below: a page of 7 orders turns load-more off, a full
     * page of 10 keeps it on.
     */
    private void netGroup(final int page) {
        OkGo.<String>get(NetUrlV2.QUERY_GROUP_ORDER).tag(mContext)
                .params("username", (String) HemaApplication.userPreference.get("username"))
                .params("pageSize", 10 + "")
                .params("pageId", page)
                .params("orderStatus", tuanGouType)
                .params("deliverStatus", deliverStatus)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Gson returns null for an empty body, and then no layout changes are
                        // made; only onAfter runs.
                        TuanGouOrderBean tuanGouOrderBean = new Gson().fromJson(s, TuanGouOrderBean.class);
                        if (tuanGouOrderBean != null) {
                            if (tuanGouOrderBean.getErrCode() == 0) {
                                // errCode 0 always shows the list layout; if data is null the
                                // previous adapter stays in place.
                                showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                if (tuanGouOrderBean.getData() != null) {
                                    if (tuanGouOrderBean.getData().size() < 10) {
                                        xRecyclerView.setEnableLoad(false);//不允许加载更多
                                    }
                                    currentPage = page;
                                    tuanGouInfos = tuanGouOrderBean.getData();
                                    setRecyclerView(tuanGouInfos);
                                }
                            } else if (tuanGouOrderBean.getErrCode() == 7) {
                                if (xRecyclerView!=null){
                                    xRecyclerView.setEnableLoad(false);
                                }
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            } else {
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(tuanGouOrderBean.getErrCode()));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        showErrorLayout(swipeLayout, emptyLayout, errorLayout);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        setRefreshing(false);
                    }
                });
    }

    /**
     * A new adapter is built for every page-1 load, so pages appended by onLoading are dropped on
     * refresh; the adapter gets tuanGouType and this fragment as its left/right listener.
     */
    private void setRecyclerView(List<AddTuanGouInfo> tuanGouInfos) {
        groupAdapter = new MyGroupOrderAdapter(mContext, tuanGouInfos, tuanGouType);
        xRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnLeftOrRightListener(this);
    }

    @Override
    public void left(final int position, final AddTuanGouInfo orderInfoDetail) {
        //删除未付款的订单
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要取消订单" + orderInfoDetail.getId());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteGroupOrder(orderInfoDetail, orderInfoDetail.getId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Cancels the order on the server by its id. On errCode 0 the same object is removed from
     * tuanGouInfos through List.remove(Object), which matches by equals, and the adapter is
     * refreshed with that list; other codes only toast the mapped message and leave the list
     * unchanged.
     */
    private void deleteGroupOrder(final AddTuanGouInfo orderInfoDetail, final long groupId) {
        OkGo.<String>get(NetUrlV2.DELETE_GROUP_ORDER).tag(mContext)
                .params("groupOrderId", groupId)
                .params("cancelGroupOrder", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (personalSetInfo.getErrCode() == 0) {
                            tuanGouInfos.remove(orderInfoDetail);
                            groupAdapter.refresh(tuanGouInfos);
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

    @Override
    public void right(int position, AddTuanGouInfo orderInfoDetail) {
        //获取服务器当前时间，可以付款
        OkGo.<String>get(NetUrlV2.GET_CURRENT_TIME).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CurrentTimeBean currentTimeBean = new Gson().fromJson(s, CurrentTimeBean.class);
                        if (currentTimeBean.getErrCode() == 0) {
                            if (currentTimeBean.getData() < orderInfoDetail.getEndPayTime()) {
                                toPay(position, orderInfoDetail);
                            } else {
                                ToastUtil.showToast(mContext, "该活动已结束，您可以继续关注其他团购活动");
                            }
                        } else {
                            if (System.currentTimeMillis() < orderInfoDetail.getEndPayTime()) {
                                toPay(position, orderInfoDetail);
                            } else {
                                ToastUtil.showToast(mContext, "该活动已结束，您可以继续关注其他团购活动");
                            }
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
                    }
                });


    }

    /**
     * Computes the amount, then opens the pay-way dialog. With deliveryType 0 the total is price
     * times count, and any other type adds the carriage price. Example: price 12.5, count 2 and
     * carriage 6 give 25 for type 0 and 31 otherwise.
     */
    private void toPay(final int position, final AddTuanGouInfo orderInfoDetail) {
        double finalCoast;
        if (orderInfoDetail.getDeliveryType() == 0) {
            finalCoast = ArithUtil.mul(Double.valueOf(orderInfoDetail.getGoodsPrice()), Double.valueOf(orderInfoDetail.getCount()));
        } else {
            Double aDouble = ArithUtil.mul(Double.valueOf(orderInfoDetail.getGoodsPrice()), Double.valueOf(orderInfoDetail.getCount()));
            finalCoast = ArithUtil.add(aDouble, orderInfoDetail.getCarriagePrice());
        }
        final PayWayDialog payWayDialog = PayWayDialog.getInstance(mContext);
        payWayDialog.show();
        // Copied into a final local so the anonymous listener can capture it.
        final double finalCost = finalCoast;
        payWayDialog.setOnSelectPayListener(new PayWayDialog.SelectPayListener() {
            @Override
            public void selectPayWay(String selectedWay) {
                if ("微信".equals(selectedWay)) {
                    LogUtil.i("微信支付");
                    netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY_TUANGOU, finalCost, orderInfoDetail.getId(), 1,orderInfoDetail.getGroupName());
                } else if ("支付宝".equals(selectedWay)) {
                    LogUtil.i("支付宝支付");
                    netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_TUANGOU_FEEDBACK, finalCost, orderInfoDetail.getId(), 0,orderInfoDetail.getGroupName());
                } else if ("河马卡".equals(selectedWay)) {
                    netUserCardList(finalCost, String.valueOf(orderInfoDetail.getId()));
                }
            }
        });


    }

    /**
     * Fetches the user's cards and lets the user pick one to pay with. The username is
     * AES-encrypted and posted as a JSON body; the loading indicator shown here is hidden in
     * onAfter.
     */
    private void netUserCardList(final double finalCost, final String id) {
        showLoading();
        try {
            String usernameByAes = AESCoder.getInstance().encrypt((String) HemaApplication.userPreference.get("username"));
            Map<String, String> params = new HashMap<>();
            params.put("username", usernameByAes);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(NetUrlV2.GET_CARD_LIST).tag(mContext)
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PacketCardBean packetCardBean = new Gson().fromJson(s, PacketCardBean.class);
                            if (packetCardBean.getErrCode() == 0) {
                                List<PacketCard> packetCards = packetCardBean.getData();
                                // Rebuilt on each response so dialog positions match the latest
                                // filtered list.
                                canUseCards = new ArrayList<PacketCard>();
                                if (packetCards != null) {
                                    // Only cards whose getCardStatus() is 1 are offered; a null
                                    // list, a list with no such card, or errCode 7 each lead to
                                    // showNoCardDialog.
                                    for (int i = 0; i < packetCards.size(); i++) {
                                        if (packetCards.get(i).getCardStatus() == 1) {
                                            canUseCards.add(packetCards.get(i));
                                        }
                                    }
                                    if (!canUseCards.isEmpty()) {
                                        cardSelectDialogue = new CardSelectDialogue(canUseCards, mContext, new DialogCardListAdapter.OnRvCardItemClickListener() {
                                            @Override
                                            public void onRvItemClick(int pos) {
                                                // The available amount is rechargeMoney plus
                                                // balanceMoney. Example: 20 + 15 = 35, so a cost of
                                                // 31 goes to netCardPay and a cost of 40 opens
                                                // showNoMoneyDialog; an equal amount is allowed to
                                                // pay.
                                                packetCard = canUseCards.get(pos);
                                                Double balanceMoney = ArithUtil.add(Double.valueOf(String.valueOf(packetCard.getRechargeMoney())), Double.valueOf(String.valueOf(packetCard.getBalanceMoney())));
                                                if (finalCost > balanceMoney) {
                                                    showNoMoneyDialog();
                                                } else {
                                                    netCardPay(id, packetCard.getCardNo());
                                                }
                                            }
                                        });
                                        cardSelectDialogue.show();
                                        // Attached after show(); the close button only dismisses
                                        // the dialog.
                                        cardSelectDialogue.setOnCloseClickListener(new CardSelectDialogue.OnCloseClickListener() {
                                            @Override
                                            public void onClose() {
                                                cardSelectDialogue.disMiss();
                                            }
                                        });
                                    } else {
                                        //没有可用的卡
                                        showNoCardDialog();
                                    }
                                } else {
                                    //没有可用的卡
                                    showNoCardDialog();
                                }
                            } else if (packetCardBean.getErrCode() == 7) {
                                //没有可用的卡
                                showNoCardDialog();
                            } else {
                                // Other error codes show the server's message text rather than a
                                // mapped one.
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
     * Pays the order from the chosen card: the order id and card number are each AES-encrypted and
     * posted as JSON. errCode 0 opens the success screen and finishes the hosting activity;
     * otherwise the server message is toasted, and onAfter calls dismissLoading in both cases.
     */
    private void netCardPay(final String id, final String cardNo) {
        try {
            String idByEncrypt = AESCoder.getInstance().encrypt(id);
            String cardNoByEncrypt = AESCoder.getInstance().encrypt(cardNo);

            Map<String, String> params = new HashMap<>();
            params.put("groupOrderId", idByEncrypt);
            params.put("cardNo", cardNoByEncrypt);

            JSONObject jsonObject = new JSONObject(params);

            OkGo.<String>post(NetUrlV2.CZK_PAY_TG)
                    .upJson(jsonObject.toString()).tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);

                            if (paySuccessBack.getErrCode() == 0) {
                                SuccessActV2.startIntent(mContext, 3, "支付完成", "支付成功");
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
     * Shown when no usable card exists: the first button closes the dialog, the second opens
     * MyPacketActivity and then closes it.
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
     * Same two-button pattern as showNoCardDialog, with its own texts, for a chosen card whose
     * total is below the cost.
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
     * Hands the order to PayAgent for the chosen type. The order number is the order id, the
     * subject is the group name, and the price is finalCost as a string passed through
     * EnvironmentConfigValues.money.
     */
    private void netPay(final PayAgent.PayType payType, String reUrl, final double finalCost, final long id, final int payWay, String groupName) {
        PayAgent agent = PayAgent.getInstance();
        PayInfo info = new PayInfo();
        info.setBody("河马部落");
        info.setNotifyUrl(reUrl);
        info.setSubject(groupName);//团购名称
        info.setPrice(EnvironmentConfigValues.money(String.valueOf(finalCost)));
        info.setNotifyIp("127.0.0.1");
        info.setOrderNo(String.valueOf(id));

        agent.pay(getActivity(), payType, info, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, Object msg) {
                // payWay 0 is only passed for ALIPAY, whose result is still reported to the server
                // through alPaySuccess; the other route treats this callback as final.
                if (payWay == 0) {
                    alPaySuccess(msg, id);
                } else {
                    SuccessActV2.startIntent(mContext, 3, "支付完成", "支付成功");
                    getActivity().finish();
                }
            }

            @Override
            public void onPayFail(PayAgent.PayType payType, int code, String msg) {
                LogUtil.i(payType.toString() + "----" + msg + "-----" + code);
                ToastUtil.showToast(mContext, "支付失败");
            }
        });

    }

    /**
     * Expects msg to be an android.os.Message whose obj is the raw result String; any other type
     * fails the casts.
     */
    private void alPaySuccess(Object msg, final long id) {
        final Message message = (Message) msg;
        PayResult payResult = new PayResult((String) message.obj);

        LogUtil.i("支付宝支付:" + payResult.toString());

        // Utils.parse gets "&" and "=" as separators. total_fee is read from the resulting map
        // with its surrounding quotes stripped, so "31.00" in quotes becomes 31.0; if the key is
        // absent, 0 is reported as final_cost.
        Map<String, String> result = Utils.parse(payResult.getResult(), "&", "=");

        double totalFee = 0;
        if (result.containsKey("total_fee")) {
            totalFee = Double.parseDouble(StringUtils.strip(result.get("total_fee"), "\""));
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_main_id", String.valueOf(id));
        params.put("final_cost", String.valueOf(totalFee));

        JSONObject jsonObject = new JSONObject(params);

        LogUtil.i("支付宝支付:" + payResult.toString());

        // Reports order_main_id and final_cost as JSON. errCode 0 finishes the hosting activity
        // and opens the success screen; other codes toast the server message.
        OkGo.<String>post(NetUrlV2.ALI_PAY_TUANGOU_CLIENT).tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);

                        if (paySuccessBack.getErrCode() == 0) {
                            getActivity().finish();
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
                });
    }

    @OnClick(R.id.btn_error)
    public void onClick() {
        netGroup(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderRefresh(EventOrderRefresh eventOrderRefresh){
        onRefresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoading() {
        OkGo.<String>get(NetUrlV2.QUERY_GROUP_ORDER).tag(mContext)
                .params("username", (String) HemaApplication.userPreference.get("username"))
                .params("pageSize", 10 + "")
                .params("pageId", currentPage + 1)
                .params("orderStatus", tuanGouType)
                .params("deliverStatus", deliverStatus)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        xRecyclerView.loadFinished();
                        TuanGouOrderBean tuanGouOrderBean = new Gson().fromJson(s, TuanGouOrderBean.class);
                        if (tuanGouOrderBean != null) {
                            if (tuanGouOrderBean.getErrCode() == 0) {
                                if (tuanGouOrderBean.getData() != null) {
                                    // currentPage advances only when data arrives, so a failed
                                    // request retries the same page next time.
                                    currentPage++;
                                    groupAdapter.append(tuanGouOrderBean.getData());
                                }
                            } else if (tuanGouOrderBean.getErrCode() == 7) {
                                xRecyclerView.setEnableLoad(false);//不允许加载更多
                            } else {
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(tuanGouOrderBean.getErrCode()));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        xRecyclerView.loadFinished();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }
}
