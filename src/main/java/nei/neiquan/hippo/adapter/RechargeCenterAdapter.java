/*
 * Fills each grid card with an amount and its bonus, and paints the one card whose index equals
 * checkedPosition in yellow with white text. A tap only reports the index to the listener and
 * never changes the check on its own. The screen decides, then calls setChecked or clearCheck,
 * which update checkedPosition and rebind every card. That is how the old card loses its colour
 * when the new one gains it.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.Recharge;
import nei.neiquan.hippo.utils.ArithUtil;

/**
 * Recharge amounts in the recharge centre grid, each with its bonus. A tap is reported to the
 * listener; the screen then moves the single check mark with clearCheck() and setChecked().
 */
public class RechargeCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as both the fill and the stroke of the checked card, and parsed once rather than on
     * every bind.
     */
    private static final int YELLOW = Color.parseColor("#FFC43A");

    private Context context;
    private List<Recharge> recharges;
    /**
     * Index of the checked amount, -1 for none.
     */
    private int checkedPosition = -1;
    private onRvItemClickListener itemClickListener;

    public RechargeCenterAdapter(Context context, List<Recharge> recharges) {
        this.context = context;
        this.recharges = recharges;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_center, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        Recharge recharge = recharges.get(position);
        // A missing card amount is shown as 0 through value() rather than failing on unboxing, and
        // "元" is added after the formatted number.
        vh.money.setText(ArithUtil.floatFormat(value(recharge.getCardMoney())) + "元");
        // Bonus type 0 gives nothing, 2 gives points and any other value gives money, as
        // SureBuyCardActivity reads them.
        if (recharge.getCardActivityType() == 0) {
            vh.activity.setText(recharge.getCardName());
        } else if (recharge.getCardActivityType() == 2) {
            // Points are shown through float2int and money through floatFormat, so a points bonus
            // shows in a different form from a money bonus.
            vh.activity.setText("送" + ArithUtil.float2int(value(recharge.getCardActivity())) + "积分");
        } else {
            vh.activity.setText("送" + ArithUtil.floatFormat(value(recharge.getCardActivity())) + "元");
        }

        // Both states are painted on every bind because holders are recycled: a card that was once
        // checked would otherwise keep its yellow fill when reused for another amount.
        boolean checked = position == checkedPosition;
        GradientDrawable background = new GradientDrawable();
        // The background is built in code, so the corner and stroke sizes go through dp() to match
        // the screen density.
        background.setCornerRadius(dp(4));
        background.setStroke(dp(1), checked ? YELLOW : Color.parseColor("#DDDDDD"));
        background.setColor(checked ? YELLOW : Color.WHITE);
        vh.item.setBackgroundDrawable(background);
        vh.money.setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
        vh.activity.setTextColor(checked ? Color.WHITE : Color.parseColor("#999999"));

        // The position captured here is the one from this bind. The listener is null until
        // setOnRvItemClickListener is called, and taps before that are dropped.
        vh.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Guards unboxing: a null Float from the bean would throw if passed straight to the
     * formatters, so it becomes 0f instead.
     */
    private static float value(Float amount) {
        return amount == null ? 0f : amount;
    }

    /**
     * Converts dp to whole pixels by scaling with the display density and dropping the fraction;
     * on a density of 2.0, dp(4) gives 8 and dp(1) gives 2.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return recharges == null ? 0 : recharges.size();
    }

    /**
     * Removes the check mark.
     */
    public void clearCheck() {
        // The full rebind repaints the card that was checked, since nothing else tracks which card
        // it was.
        checkedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Checks the amount at this index.
     */
    public void setChecked(int position) {
        // There is no range check: a position outside the list matches no card, so the grid then
        // shows nothing checked.
        checkedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(onRvItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onRvItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recharge_item)
        LinearLayout item;
        @BindView(R.id.recharge_money)
        TextView money;
        @BindView(R.id.recharge_activity)
        TextView activity;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
