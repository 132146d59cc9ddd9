/*
 * Lists a stored-value card's records and grows page by page through append, which adds to the
 * very list object the constructor received. Each row takes a title from the description or from
 * the record type, a time, a signed amount coloured by type, and the balance left afterwards. A
 * null list shows no rows.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.RechargeDetail;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.TimeUtil;

/**
 * 储值卡消费明细: one row per record of a card, a recharge (+amount) or a payment (-amount), with
 * its time and the balance left after it.
 */
public class RechargeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RechargeDetail> rechargeDetails;

    public RechargeDetailAdapter(Context context, List<RechargeDetail> rechargeDetails) {
        this.context = context;
        this.rechargeDetails = rechargeDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        RechargeDetail detail = rechargeDetails.get(position);
        // Type 0 is a recharge, 1 a payment.
        boolean isRecharge = detail.getType() == 0;
        // TextUtils.isEmpty covers both null and "", so a record with no description gets the
        // generic recharge or payment title.
        if (TextUtils.isEmpty(detail.getDescription())) {
            vh.title.setText(isRecharge ? "充值" : "消费");
        } else {
            vh.title.setText(detail.getDescription());
        }
        // The numeric creation time is turned into text because TimeUtil.toMinute takes a string.
        vh.time.setText(TimeUtil.toMinute(String.valueOf(detail.getCreateTime())));
        // The amount is formatted without a sign, and the sign is chosen just below.
        String money = ArithUtil.floatFormat(detail.getMoney());
        // Only type 0 counts as a recharge, shown with "+" in red; any other type falls to the "-"
        // payment style.
        if (isRecharge) {
            vh.money.setText("+" + money);
            vh.money.setTextColor(Color.parseColor("#FC3434"));
        } else {
            vh.money.setText("-" + money);
            vh.money.setTextColor(Color.parseColor("#333333"));
        }
        vh.balance.setText("余额 ￥" + ArithUtil.floatFormat(detail.getBalanceMoney()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return rechargeDetails == null ? 0 : rechargeDetails.size();
    }

    /**
     * Adds the next page to the list given to the constructor and redraws.
     */
    public void append(List<RechargeDetail> rechargeDetails) {
        // The caller's own list grows as well, since it is the same object, and every row is
        // rebound rather than only the new ones.
        this.rechargeDetails.addAll(rechargeDetails);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.detail_title)
        TextView title;
        @BindView(R.id.detail_time)
        TextView time;
        @BindView(R.id.detail_money)
        TextView money;
        @BindView(R.id.detail_balance)
        TextView balance;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
