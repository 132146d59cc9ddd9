/*
 * Lists recharge amounts in a grid, lets the user pick one, and hands off to SureBuyCardActivity
 * with a "type" flag, the chosen amount and, for type 1, a card. If the caller supplied a card,
 * the hand-off is immediate with type 1. Otherwise charge fetches the user's cards, sending the
 * username AES-encrypted, and keeps those with status 1. With no usable card it sends type 0, with
 * one card it sends type 1 with that card, and with several it opens a picker dialog whose choice
 * returns through onRvItemClick. defaultCheck is the shared state that ties the grid selection to
 * every hand-off.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.DialogCardListAdapter;
import nei.neiquan.hippo.adapter.RechargeCenterAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.Recharge;
import nei.neiquan.hippo.bean.RechargeBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.dialog.CardSelectDialogue;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ReChargeCenterActivity extends BaseActivityV2 implements RechargeCenterAdapter.onRvItemClickListener, DialogCardListAdapter.OnRvCardItemClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.rv_recharge_list)
    RecyclerView recyclerView;
    @BindView(R.id.bind_card)
    LinearLayout bindCard;
    @BindView(R.id.charge)
    TextView charge;
    private RechargeCenterAdapter rechargeCenterAdapter;

    /**
     * Card supplied by the caller. When non-null, charge skips the card-list request.
     */
    private PacketCard packetCard;
    private List<PacketCard> packetCards;
    /**
     * Cards with status 1 from the last card-list response. Picker positions index into this list
     * in onRvItemClick.
     */
    private List<PacketCard> useAbleCards;
    /**
     * Recharge amounts from the recharge-center response, indexed by defaultCheck.
     */
    private List<Recharge> recharges;
    private Gson gson;
    /**
     * Position of the selected amount in recharges. It stays -1 until onItemClick runs.
     */
    private int defaultCheck = -1;//默认的choose

    @Override
    protected int getLayoutId() {
        return R.layout.activity_re_charge_center;
    }

    @Override
    protected void findView() {
        titleBack.setImageResource(R.mipmap.icon_back);
        titleTitle.setText("充值中心");
        titleRight.setVisibility(View.INVISIBLE);
        gson = new Gson();
        // Null when the activity is started without this extra, which sends charge down the
        // card-list path.
        packetCard = (PacketCard) getIntent().getSerializableExtra("packetCard");
    }

    @Override
    protected void loadData() {
        showLoading();
        // onAfter dismisses the loading indicator, since it runs after either success or error.
        OkGo.get(NetUrlV2.RECHARGE_CENTER)
                .tag(mContext)
                .params("communityId", HemaApplication.userPreference.getInt("communityId"))
                .params("queryValueCardRuleListNew_app", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RechargeBean rechargeBean = gson.fromJson(s, RechargeBean.class);
                        // Code 0 stores the amounts and builds the grid. Code 7 leaves the grid
                        // unset and shows nothing. Other codes toast the server message.
                        if (rechargeBean.getErrCode() == 0) {
                            recharges = rechargeBean.getData();
                            setData();
                        } else if (rechargeBean.getErrCode() == 7) {

                        } else {
                            ToastUtil.showToast(mContext, rechargeBean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    private void setData() {
        rechargeCenterAdapter = new RechargeCenterAdapter(mContext, recharges);
        // The grid shows three amounts per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rechargeCenterAdapter);
        // Registering the listener routes taps on amounts to onItemClick, which records the
        // selection.
        rechargeCenterAdapter.setOnRvItemClickListener(this);
    }

    @OnClick({R.id.title_back, R.id.bind_card, R.id.charge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bind_card:
                // This screen is finished after opening card binding, so going back from there
                // does not return here.
                startActivity(new Intent(mContext, BindCardActivity.class));
                finish();
                break;
            case R.id.charge:
                charge();
                break;
        }
    }

    /**
     * 请求充值
     */
    private void charge() {
        // -1 means no amount is picked, so the user is asked to choose one and nothing is sent.
        if (defaultCheck == -1) {
            ToastUtil.showToast(mContext, "请选择充值面额");
        } else {
            // A card supplied by the caller goes straight to confirmation as type 1 with that
            // card, with no network call.
            if (packetCard != null) {
                Intent intent = new Intent(mContext, SureBuyCardActivity.class);
                intent.putExtra("packetCard", packetCard);
                intent.putExtra("type", 1);
                intent.putExtra("recharge", recharges.get(defaultCheck));
                startActivity(intent);
            } else {
                showLoading();
                HashMap<String, String> params = new HashMap<>();
                try {
                    // The username is encrypted before it is placed in the JSON body. Any
                    // exception in this block is only printed.
                    String userNameAES = AESCoder.getInstance().encrypt(HemaApplication.userPreference.get("username"));
                    params.put("username", userNameAES);
                    OkGo.post(NetUrlV2.GET_CARD_LIST)
                            .tag(mContext)
                            .upJson(new JSONObject(params))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    PacketCardBean packetCardBean = gson.fromJson(s, PacketCardBean.class);
                                    if (packetCardBean.getErrCode() == 0) {
                                        packetCards = packetCardBean.getData();
                                        // Only cardStatus 1 counts as usable. For example,
                                        // statuses [1, 0, 1] leave two cards, which leads to the
                                        // picker dialog.
                                        useAbleCards = new ArrayList<PacketCard>();
                                        for (PacketCard packetCard : packetCards) {
                                            if (packetCard.getCardStatus() == 1) {
                                                useAbleCards.add(packetCard);

                                            }
                                        }
                                        // With no usable card, type 0 is sent without a packetCard
                                        // extra.
                                        if (useAbleCards.size() == 0) {
                                            //可用卡数目为0 创建卡
                                            Intent intent = new Intent(mContext, SureBuyCardActivity.class);
                                            intent.putExtra("type", 0);
                                            intent.putExtra("recharge", recharges.get(defaultCheck));
                                            startActivity(intent);

                                        } else if (useAbleCards.size() == 1) {
                                            //1 购买
                                            Intent intent = new Intent(mContext, SureBuyCardActivity.class);
                                            intent.putExtra("type", 1);
                                            intent.putExtra("packetCard", useAbleCards.get(0));
                                            intent.putExtra("recharge", recharges.get(defaultCheck));
                                            startActivity(intent);

                                        } else {
                                            // 弹窗选择
                                            CardSelectDialogue cardSelectDialogue = new CardSelectDialogue(useAbleCards, mContext, ReChargeCenterActivity.this);
                                            cardSelectDialogue.show();
                                        }
                                    } else if (packetCardBean.getErrCode() == 7) {
                                        // Code 7 is handled like having no usable cards: type 0
                                        // without a card.
                                        Intent intent = new Intent(mContext, SureBuyCardActivity.class);
                                        intent.putExtra("type", 0);
                                        intent.putExtra("recharge", recharges.get(defaultCheck));
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showToast(mContext, packetCardBean.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    ToastUtil.showToast(mContext, getString(R.string.request_error));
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

        }
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void onItemClick(int position) {
        // Clearing before setting keeps a single amount checked. Storing the position lets charge
        // find the amount later.
        rechargeCenterAdapter.clearCheck();
        rechargeCenterAdapter.setChecked(position);
        defaultCheck = position;
    }

    /**
     * 会员卡选择
     */
    @Override
    public void onRvItemClick(int pos) {
        // Sends type 1 with the card picked in the dialog and the selected amount, then finishes
        // this screen. The single-card path above does not finish it.
        Intent intent = new Intent(mContext, SureBuyCardActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("recharge", recharges.get(defaultCheck));
        intent.putExtra("packetCard", useAbleCards.get(pos));
        startActivity(intent);
        finish();
    }
}
