/*
 * Binds SalesCouponInfo entries to item_coupon rows with no click handling. Amounts pass through
 * plain, so whole values lose their ".0". The condition line switches between a minimum-spend text
 * and 无门槛. The instructions row is hidden when empty, and validity runs from beginTime to endTime,
 * each cut to a day by TimeUtil.toDay.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.SalesCouponInfo;
import nei.neiquan.hippo.utils.TimeUtil;

/**
 * Coupons shown in CouponDialog: face value and minimum spend on the left, name, description and
 * validity dates on the right.
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SalesCouponInfo> salesCouponInfos;

    public CouponAdapter(Context context, List<SalesCouponInfo> salesCouponInfos) {
        this.context = context;
        this.salesCouponInfos = salesCouponInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        SalesCouponInfo info = salesCouponInfos.get(position);
        // For example, a par value of 5.0 shows as "￥5".
        vh.value.setText("￥" + plain(info.getParValue()));
        // A minimum spend of 0 means the coupon applies to any order.
        if (info.getUseCondition() > 0) {
            // For example, a use condition of 50.0 shows as "满50可用".
            vh.condition.setText("满" + plain(info.getUseCondition()) + "可用");
        } else {
            vh.condition.setText("无门槛");
        }
        vh.name.setText(info.getName());
        // Visibility is set in both branches because holders are recycled between coupons.
        if (TextUtils.isEmpty(info.getInstructions())) {
            vh.instructions.setVisibility(View.GONE);
        } else {
            vh.instructions.setVisibility(View.VISIBLE);
            vh.instructions.setText(info.getInstructions());
        }
        // Both ends of the range are formatted the same way, as "有效期：" then the begin day, " 至 "
        // and the end day.
        vh.time.setText("有效期：" + TimeUtil.toDay(info.getBeginTime()) + " 至 " + TimeUtil.toDay(info.getEndTime()));
    }

    /**
     * Amount without trailing zeros, e.g. 10.0 -> "10", 2.50 -> "2.5".
     */
    private static String plain(double amount) {
        // Going through Double.toString keeps the short decimal form, so 0.1 stays "0.1".
        // stripTrailingZeros turns 100.0 into 1E+2, and toPlainString then prints it as "100".
        return new BigDecimal(Double.toString(amount)).stripTrailingZeros().toPlainString();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return salesCouponInfos == null ? 0 : salesCouponInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coupon_value)
        TextView value;
        @BindView(R.id.coupon_condition)
        TextView condition;
        @BindView(R.id.coupon_name)
        TextView name;
        @BindView(R.id.coupon_instructions)
        TextView instructions;
        @BindView(R.id.coupon_time)
        TextView time;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
