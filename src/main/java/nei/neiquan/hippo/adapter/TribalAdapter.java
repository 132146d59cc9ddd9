/*
 * Lists activity sign-up orders in a RecyclerView, one MyViewHolder per TribalActivityInfo in the
 * shared datas list. Binding fills the common fields and lets setStatuesAndPrice choose which
 * status label, price block and buttons show and what the buttons do. Button clicks go out through
 * the ToPayListener and OrderControl callbacks with the order number and bound position.
 * cancelOrder and deleteOrder remove a row by position and refresh the whole list.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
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
import nei.neiquan.hippo.bean.TribalActivityInfo;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.TimeUtil;

public class TribalAdapter extends BaseRvAdapter {

    private List<TribalActivityInfo> datas;
    private Context context;
    private ToPayListener toPayListener;
    private OrderControl orderControl;

    /**
     * Called with the item's total cost converted to a double, its order number and its title when
     * the pay button is tapped.
     */
    public interface ToPayListener {
        void toPay(double totalCost, long orderNumber, String title);
    }

    /**
     * Receives the order number and the adapter position captured when the row was bound; it must
     * be set through setOrderControl before a button is tapped, since the click handlers call it
     * without a null check.
     */
    public interface OrderControl {
        void cancelOrder(long orderNumber, int position);
        void deleteOrder(long orderNumber, int position);
    }


    /**
     * Keeps a reference to the caller's list, so append and the removal methods change that same
     * list.
     */
    public TribalAdapter(Context context, List<TribalActivityInfo> datas) {
        super(context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xr_tribal_item_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final TribalActivityInfo tribalActivityInfo = datas.get(position);
        // Status, price and buttons are set first; the image, order number, title, start time and
        // location below are filled the same way for every status.
        setStatuesAndPrice(tribalActivityInfo, holder, position);


        GlideUtil.glideImg(context, tribalActivityInfo.getPicUrl(), ((MyViewHolder) holder).img);
        ((MyViewHolder) holder).orderNumber.setText("订单编号:"+tribalActivityInfo.getOrderNumber());
        ((MyViewHolder) holder).name.setText(tribalActivityInfo.getTitle());
        ((MyViewHolder) holder).startTime.setText(TimeUtil.toMonDayNew(tribalActivityInfo.getStartTime()) + "开始");
        ((MyViewHolder) holder).address.setText(tribalActivityInfo.getActivity_location());
    }

    /**
     * Rows are recycled, so each branch sets the visibility of the views it relies on instead of
     * trusting layout defaults. Nested switches take the status text from getState when
     * activityState is 1 and from getType when it is 2 or 3; values outside the listed cases leave
     * those views as the previous binding left them.
     */
    private void setStatuesAndPrice(final TribalActivityInfo tribalActivityInfo, final RecyclerView.ViewHolder holder, final int position) {
        switch (tribalActivityInfo.getActivityState()) {
            // The cancel button text is restored to the text captured at holder creation, because
            // states 3 and 4 overwrite it with the delete label on what may be a recycled view.
            case 1:
                ((MyViewHolder) holder).payStatus.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).llButton.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).cancelButton.setText(((MyViewHolder) holder).cancelText);
                // State 0 shows only the cancel button, state 1 shows price, pay and cancel, and
                // state 2 shows the price with both buttons hidden while the button row stays
                // visible.
                switch (tribalActivityInfo.getState()) {
                    case 0:
                        ((MyViewHolder) holder).payStatus.setText("免费已报名");
                        ((MyViewHolder) holder).llPrice.setVisibility(View.GONE);
                        ((MyViewHolder) holder).goPayButton.setVisibility(View.GONE);
                        ((MyViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the value at bind time; it matches the list again
                                // after each removal because notifyDataSetChanged rebinds every
                                // row.
                                orderControl.cancelOrder(tribalActivityInfo.getOrderNumber(), position);
                            }
                        });
                        break;
                    case 1:


                        ((MyViewHolder) holder).payStatus.setText("付费已报名");
                        ((MyViewHolder) holder).llPrice.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).tvPrice.setText("￥" + tribalActivityInfo.getTotalCost());
                        ((MyViewHolder) holder).goPayButton.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).goPayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Double.valueOf converts the total cost for the callback; the
                                // same value appears with a currency sign in tvPrice.
                                toPayListener.toPay(Double.valueOf(tribalActivityInfo.getTotalCost()), tribalActivityInfo.getOrderNumber(), tribalActivityInfo.getTitle());
                            }
                        });
                        ((MyViewHolder) holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderControl.cancelOrder(tribalActivityInfo.getOrderNumber(), position);
                            }
                        });
                        break;
                    case 2:
                        ((MyViewHolder) holder).payStatus.setText("已支付");
                        ((MyViewHolder) holder).llPrice.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).tvPrice.setText("￥" + tribalActivityInfo.getTotalCost());
                        ((MyViewHolder) holder).goPayButton.setVisibility(View.GONE);
                        ((MyViewHolder) holder).cancelButton.setVisibility(View.GONE);
                        break;
                }
                break;
            // The whole button row is hidden here, so the cancel and pay buttons' own visibility
            // and text do not matter for these rows.
            case 2:
                ((MyViewHolder) holder).payStatus.setVisibility(View.VISIBLE);
                switch (tribalActivityInfo.getType()) {
                    case 0:
                        ((MyViewHolder) holder).payStatus.setText("免费");
                        ((MyViewHolder) holder).llPrice.setVisibility(View.GONE);
                        ((MyViewHolder) holder).llButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        ((MyViewHolder) holder).payStatus.setText("付费");
                        ((MyViewHolder) holder).llPrice.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).tvPrice.setText("￥" + tribalActivityInfo.getTotalCost());
                        ((MyViewHolder) holder).llButton.setVisibility(View.GONE);
                        break;
                }

                break;
            // Both types turn the cancel button into a delete button that calls deleteOrder; it is
            // made visible again because a recycled row from paid state 2 may have hidden it.
            case 3:
                ((MyViewHolder) holder).payStatus.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).llButton.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                switch (tribalActivityInfo.getType()) {
                    case 0:
                        ((MyViewHolder) holder).payStatus.setText("免费");
                        ((MyViewHolder) holder).llPrice.setVisibility(View.GONE);
                        ((MyViewHolder) holder).goPayButton.setVisibility(View.GONE);
                        ((MyViewHolder) holder).cancelButton.setText("删除");
                        ((MyViewHolder) holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderControl.deleteOrder(tribalActivityInfo.getOrderNumber(),position);
                            }
                        });
                        break;
                    case 1:
                        ((MyViewHolder) holder).payStatus.setText("付费");
                        ((MyViewHolder) holder).llPrice.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).tvPrice.setText("￥" + tribalActivityInfo.getTotalCost());
                        ((MyViewHolder) holder).goPayButton.setVisibility(View.GONE);
                        ((MyViewHolder) holder).cancelButton.setText("删除");
                        ((MyViewHolder) holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderControl.deleteOrder(tribalActivityInfo.getOrderNumber(),position);
                            }
                        });
                        break;
                }
                break;
            // Only the delete button is shown: status label, price block and pay button are
            // hidden, and every other activity state makes the status label visible again.
            case 4:
                ((MyViewHolder) holder).llPrice.setVisibility(View.GONE);
                ((MyViewHolder) holder).payStatus.setVisibility(View.GONE);
                ((MyViewHolder) holder).llButton.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).goPayButton.setVisibility(View.GONE);
                ((MyViewHolder) holder).cancelButton.setText("删除");
                ((MyViewHolder) holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderControl.deleteOrder(tribalActivityInfo.getOrderNumber(),position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnToPayListener(ToPayListener listener) {
        this.toPayListener = listener;
    }

    public void setOrderControl(OrderControl orderControl) {
        this.orderControl = orderControl;
    }

    /**
     * Appends to the shared list and redraws all rows, so earlier rows are rebound as well.
     */
    public void append(List<TribalActivityInfo> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * cancelOrder and deleteOrder behave the same way: remove the entry at position, which must be
     * in range, and refresh every row so the positions captured in click handlers are renewed.
     */
    public void cancelOrder(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void deleteOrder(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_pay_status)
        TextView payStatus;
        @BindView(R.id.iv_img)
        ImageView img;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_start_time)
        TextView startTime;
        @BindView(R.id.tv_address)
        TextView address;
        @BindView(R.id.ll_number)
        LinearLayout llPrice;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.ll_button)
        LinearLayout llButton;
        @BindView(R.id.btn_cancel_order)
        TextView cancelButton;
        @BindView(R.id.btn_go_pay)
        TextView goPayButton;
        @BindView(R.id.tv_order_number)
        TextView orderNumber;
        /**
         * Original cancel button text from the layout, kept so rebinding can undo the delete
         * label.
         */
        CharSequence cancelText;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read after ButterKnife.bind, since cancelButton is assigned only by the binding.
            cancelText = cancelButton.getText();
        }
    }
}
