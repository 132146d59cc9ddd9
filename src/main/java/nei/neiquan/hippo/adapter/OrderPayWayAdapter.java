package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.utils.ArithUtil;

/**
 * Payment options: row 0 is WeChat, row 1 Alipay, then with hasCard 1 one row per usable card
 * (row i is packetCards.get(i - 2)), or with hasCard 0 a single row offering to open a card. A tap
 * marks the row and reports (position, hasCard) to the listener, which decides what to do.
 */
public class OrderPayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int WX_POSITION = 0;
    private static final int ZFB_POSITION = 1;
    private static final int CARD_START = 2;

    private Context context;
    private List<PacketCard> packetCards;
    /**
     * 1 when the user has at least one usable card (then packetCards holds them), 0 otherwise.
     */
    private int hasCard;
    /**
     * The marked row; -1 until the user taps one.
     */
    private int selectedPosition = -1;
    private OnOrderPayWayClickListener onOrderPayWayClickListener;

    public OrderPayWayAdapter(Context context, List<PacketCard> packetCards, int hasCard) {
        this.context = context;
        this.packetCards = packetCards;
        this.hasCard = hasCard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_pay_way, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        boolean selectable = true;
        if (position == WX_POSITION) {
            vh.name.setText("微信支付");
            vh.name.setTextColor(Color.parseColor("#09BB07"));
            vh.desc.setText("推荐安装微信的用户使用");
        } else if (position == ZFB_POSITION) {
            vh.name.setText("支付宝支付");
            vh.name.setTextColor(Color.parseColor("#1AA0E8"));
            vh.desc.setText("推荐安装支付宝的用户使用");
        } else if (hasCard == 1) {
            PacketCard packetCard = packetCards.get(position - CARD_START);
            String cardNo = packetCard.getCardNo() == null ? "" : packetCard.getCardNo();
            String lastFour = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
            vh.name.setText("河马支付卡（****" + lastFour + "）");
            vh.name.setTextColor(Color.parseColor("#333333"));
            vh.desc.setText("余额 ￥" + ArithUtil.floatFormat(packetCard.getRechargeMoney() + packetCard.getBalanceMoney()));
        } else {
            // Without a usable card the row only leads to opening one, so it is never marked.
            vh.name.setText("河马支付卡");
            vh.name.setTextColor(Color.parseColor("#333333"));
            vh.desc.setText("您还没有河马支付卡，点击开通");
            selectable = false;
        }
        if (selectable) {
            vh.select.setVisibility(View.VISIBLE);
            vh.select.setImageResource(position == selectedPosition ? R.mipmap.icon_pay_select : R.mipmap.icon_pay_unselect);
        } else {
            vh.select.setVisibility(View.INVISIBLE);
        }
        final boolean canSelect = selectable;
        vh.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open-a-card row clears the mark, as it chooses no way to pay.
                selectedPosition = canSelect ? position : -1;
                notifyDataSetChanged();
                if (onOrderPayWayClickListener != null) {
                    onOrderPayWayClickListener.onRvItemClick(position, hasCard);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (hasCard == 1) {
            return CARD_START + (packetCards == null ? 0 : packetCards.size());
        }
        return CARD_START + 1;
    }

    public void setOrderPayWayClickListener(OnOrderPayWayClickListener onOrderPayWayClickListener) {
        this.onOrderPayWayClickListener = onOrderPayWayClickListener;
    }

    public interface OnOrderPayWayClickListener {
        /**
         * position is the row tapped; hasCard is the value the adapter was built with.
         */
        void onRvItemClick(int position, int hasCard);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pay_way_item)
        LinearLayout item;
        @BindView(R.id.pay_way_name)
        TextView name;
        @BindView(R.id.pay_way_desc)
        TextView desc;
        @BindView(R.id.pay_way_select)
        ImageView select;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
