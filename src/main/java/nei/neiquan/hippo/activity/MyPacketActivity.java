/*
 * Shows the user's card wallet: it loads the card list from the server and shows either the cards
 * or an empty placeholder. loadData sends the AES-encrypted username as JSON to the card-list
 * endpoint and switches between the list and the "no card" layout based on the error code and the
 * result size. The screen subscribes to EventBus while alive, so an EventCardList event reloads
 * the list. Tapping a card opens recharge for an active card, or shows a dialog that matches the
 * card's status.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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

import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.CardAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.eventbus.EventCardList;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyPacketActivity extends BaseActivityV2 implements CardAdapter.OnRvItemClickListener{

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.into_pay)
    TextView intoPay;
    @BindView(R.id.ll_no_card)
    LinearLayout llNoCard;
    @BindView(R.id.rv_cards)
    RecyclerView rvCards;
    @BindView(R.id.bind_card)
    LinearLayout bindCard;
    @BindView(R.id.use_rule)
    TextView useRule;

    private Gson gson;
    /**
     * Holds the latest server list; the adapter is built on this same list, so adapter positions
     * index directly into it in onItemClick.
     */
    private List<PacketCard> packetCards;
    private CardAdapter cardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_packet_activity;
    }

    @Override
    protected void findView() {
        // Registered here and unregistered in onDestroy, so refreshList only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
        titleBack.setImageResource(R.mipmap.icon_back);
        titleTitle.setText("卡包");
        titleRight.setVisibility(View.INVISIBLE);

        gson = new Gson();
    }

    @Override
    protected void loadData() {

        // The loading indicator is dismissed in onAfter, which runs after both success and error.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
       try {
           // The username is encrypted before it is sent; if encryption or the request setup
           // throws, the catch below only logs the error and no request is sent.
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
                               // A null or empty list shows the "no card" placeholder rather than
                               // an empty recycler.
                               if (packetCards == null || packetCards.size() == 0) {
                                   rvCards.setVisibility(View.GONE);
                                   llNoCard.setVisibility(View.VISIBLE);
                               } else {
                                   llNoCard.setVisibility(View.GONE);
                                   rvCards.setVisibility(View.VISIBLE);
                                   setData();
                               }
                           } else if (packetCardBean.getErrCode() == 7) {
                               rvCards.setVisibility(View.GONE);
                               llNoCard.setVisibility(View.VISIBLE);
                           } else {
                               // Other error codes show the server's own message text.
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
       } catch (Exception e ) {
           e.printStackTrace();
       }
    }

    /**
     * Creates a new adapter on each successful load, so a reload from refreshList replaces the
     * displayed list.
     */
    private void setData() {

        cardAdapter = new CardAdapter(mContext, packetCards);
        rvCards.setLayoutManager(new LinearLayoutManager(mContext));
        cardAdapter.setOnRvItemClickListener(this);
        rvCards.setAdapter(cardAdapter);

    }

    @OnClick({R.id.use_rule, R.id.bind_card, R.id.into_pay, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.use_rule:
                // Opens the usage-rules screen with type 0.
                Intent intent = new Intent(mContext, UserRuleActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);

                break;
            case R.id.bind_card:
                startActivity(new Intent(mContext, BindCardActivity.class));
                break;
            case R.id.into_pay:
                startActivity(new Intent(mContext, ReChargeCenterActivity.class));
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void setStatusBar() {
         ImmersionBar.with(this).fitsSystemWindows(true)
                 .statusBarColor(R.color.white)
                 .statusBarDarkFont(true)
                 .init();
    }

    /**
     * Runs on any EventCardList posted while registered, and refetches the whole list.
     */
    @Subscribe
    public  void refreshList(EventCardList eventCardList) {

        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {


    if (packetCards.get(position).getCardStatus() == 1){

        Intent intent = new Intent(mContext, ReChargeCenterActivity.class);
        // Passes the tapped card to the recharge screen under the "packetCard" key.
        intent.putExtra("packetCard",packetCards.get(position));
        startActivity(intent);

    } else if (packetCards.get(position).getCardStatus() == 0){

        // Each status dialog uses only its second, "confirm" button, which just dismisses the
        // dialog; the first-button callback does nothing.
        RemindDialog remindDialog = new RemindDialog("提示", "当前为待开卡状态", mContext, 1, titleBack);
        remindDialog.setSecondButtonText("确定");
        remindDialog.setSecondTextColor("#ffffff");
        remindDialog.setSecondColor("#0D81E7");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {

                remindDialog.dismiss();
            }
        });
        remindDialog.show();
    } else if (packetCards.get(position).getCardStatus() == 2 ){

        RemindDialog remindDialog = new RemindDialog("提示", "卡已冻结", mContext, 1, titleBack);
        remindDialog.setSecondButtonText("确定");
        remindDialog.setSecondTextColor("#ffffff");
        remindDialog.setSecondColor("#0D81E7");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {

                remindDialog.dismiss();
            }
        });
        remindDialog.show();
    } else {
        RemindDialog remindDialog = new RemindDialog("提示", "卡已注销", mContext, 1, titleBack);
        remindDialog.setSecondButtonText("确定");
        remindDialog.setSecondColor("#0D81E7");
        remindDialog.setSecondTextColor("#ffffff");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {

                remindDialog.dismiss();
            }
        });
        remindDialog.show();
    }
    }
}
