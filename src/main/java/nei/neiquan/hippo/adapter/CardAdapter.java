/*
 * Shows the user's PacketCard list in item_card rows, holding the caller's list by reference. Each
 * bind masks the card number, maps the status to a label and formats the balance. It also wires
 * two click targets. The whole row reports its position to the listener set through
 * setOnRvItemClickListener, and nothing happens if no listener is set. The detail link starts
 * RechargeDetailActivity with the card number under "cardNo".
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.RechargeDetailActivity;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.utils.ArithUtil;

/**
 * The user's stored-value cards in the wallet: last four digits, status and balance. Tapping a
 * card is reported to the listener; its "消费明细" link opens the card's records.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PacketCard> packetCards;
    private OnRvItemClickListener onRvItemClickListener;

    public CardAdapter(Context context, List<PacketCard> packetCards) {
        this.context = context;
        this.packetCards = packetCards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        final PacketCard packetCard = packetCards.get(position);
        // A null number is treated as empty so the masking below cannot throw, and the row then
        // shows just "**** **** **** ".
        String cardNo = packetCard.getCardNo() == null ? "" : packetCard.getCardNo();
        // Only the last four characters are shown, e.g. "**** **** **** 1234".
        String lastFour = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
        vh.cardNo.setText("**** **** **** " + lastFour);
        // statusText turns the numeric status into its label.
        vh.status.setText(statusText(packetCard.getCardStatus()));
        // The balance is the recharged amount plus the bonus balance, e.g. 100 + 20.5 = "120.50".
        vh.balance.setText("余额 ￥" + ArithUtil.floatFormat(packetCard.getRechargeMoney() + packetCard.getBalanceMoney()));
        // The position is captured at bind time, and the listener is set again on every bind so a
        // recycled row reports its own index.
        vh.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until a listener is set.
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.onItemClick(position);
                }
            }
        });
        vh.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RechargeDetailActivity.class);
                // The full, unmasked card number is passed on for the records query.
                intent.putExtra("cardNo", packetCard.getCardNo());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Status 1 is usable, 0 waits for activation, 2 is frozen and any other value is cancelled,
     * as MyPacketActivity reads them.
     */
    private static String statusText(int cardStatus) {
        switch (cardStatus) {
            case 1:
                return "正常";
            case 0:
                return "待开卡";
            case 2:
                return "已冻结";
            default:
                return "已注销";
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return packetCards == null ? 0 : packetCards.size();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    /**
     * The position is an index into the list given to the constructor, so the caller can look up
     * the tapped card there.
     */
    public interface OnRvItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_item)
        LinearLayout item;
        @BindView(R.id.card_no)
        TextView cardNo;
        @BindView(R.id.card_status)
        TextView status;
        @BindView(R.id.card_balance)
        TextView balance;
        @BindView(R.id.card_detail)
        TextView detail;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
