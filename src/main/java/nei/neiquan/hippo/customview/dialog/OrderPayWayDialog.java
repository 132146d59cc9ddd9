/*
 * A bottom sheet for choosing how to pay an order. The constructor only stores the card list, the
 * hasCard value, the final amount text and the click listener. onCreate uses them after sizing the
 * window to full width, binding the views and building the list. OrderPayWayAdapter receives the
 * cards and hasCard, and the caller's listener is attached to it, so the chosen way of paying goes
 * from the adapter straight to the caller. The title shows the amount in red, and the close icon
 * dismisses the dialog.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.OrderPayWayAdapter;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.customview.DividerItemDecoration;
import nei.neiquan.hippo.utils.PixelUtil;

public class OrderPayWayDialog extends Dialog {
    Context mCtx;
    @BindView(R.id.pay_close)
    ImageView payClose;
    @BindView(R.id.pay_title)
    TextView payTitle;
    @BindView(R.id.pay_way_recyclerView)
    RecyclerView payWayRecyclerView;

    /**
     * Each call builds a new dialog; none is kept.
     */
    public static OrderPayWayDialog getInstance(Context ctx, List<PacketCard> packetCards, int hasCard, String finalCost, OrderPayWayAdapter.OnOrderPayWayClickListener onOrderPayWayClickListener) {
        return new OrderPayWayDialog(ctx, packetCards, hasCard,finalCost,onOrderPayWayClickListener);
    }

    private List<PacketCard> packetCards;
    /**
     * Not read here; passed unchanged to OrderPayWayAdapter, which decides what it means.
     */
    private int hasCard;
    private OrderPayWayAdapter.OnOrderPayWayClickListener onOrderPayWayClickListener;
    /**
     * Placed into the title's HTML exactly as given, with no formatting.
     */
    private String finalCost;

    public OrderPayWayDialog(Context context, List<PacketCard> packetCards, int hasCard, String finalCost, OrderPayWayAdapter.OnOrderPayWayClickListener onOrderPayWayClickListener) {
        super(context, R.style.CommonDialog);
        this.mCtx = context;
        this.packetCards = packetCards;
        this.hasCard = hasCard;
        this.onOrderPayWayClickListener = onOrderPayWayClickListener;
        this.finalCost = finalCost;
    }


    /**
     * 自定义dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);// 可取消
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_frombottom);  //添加动画
        int width = PixelUtil.getScreenWidth(mCtx);   //重新设置Dialog的大小
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_pay_way, null);//得到加载view
        setContentView(v, params);
        ButterKnife.bind(this);
        payWayRecyclerView.setLayoutManager(new LinearLayoutManager(mCtx));
        payWayRecyclerView.addItemDecoration(new DividerItemDecoration(mCtx, 1, R.color.layout_bg));
        OrderPayWayAdapter payWayAdapter = new OrderPayWayAdapter(mCtx, packetCards, hasCard);
        // The dialog does not intercept clicks on list rows; they go straight to the caller's
        // listener.
        payWayAdapter.setOrderPayWayClickListener(onOrderPayWayClickListener);
        payWayRecyclerView.setAdapter(payWayAdapter);
        // For finalCost "12.50" the title reads "支付金额 ￥12.50", with the label in dark grey and the
        // amount in red.
        String str="<font color='#333333'>支付金额 </font><font color='#fc3434'>￥"+finalCost+"</font>";
        // Html.fromHtml turns the font tags into colour spans for the TextView.
        payTitle.setText(Html.fromHtml(str));
    }


    @OnClick(R.id.pay_close)
    public void onClick() {
        dismiss();
    }
}
