/*
 * Shows the applicants of service orders in a RecyclerView, one row per ServiceOrder, with the
 * applicant's avatar and nickname. A status label appears only when the order status is 4; the
 * type fixed at construction picks its text, one wording for service (0) and one for help (1).
 * Rows come from a single layout, and ButterKnife fills the ViewHolder's views. append grows the
 * same list object the caller passed in and redraws every row.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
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
import nei.neiquan.hippo.bean.ServiceOrder;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.utils.GlideUtil;

public class AllHelpApplyAdapter extends BaseRvAdapter{
    private List<ServiceOrder> orderList;
    private int type;//0为服务，1为帮忙

    public AllHelpApplyAdapter(Context context, List<ServiceOrder> orderList, int type) {
        super(context);
        this.orderList = orderList;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_all_help_apply,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh=(ViewHolder)holder;
            // position is always below getItemCount, and a null list reports zero rows, so no row
            // is bound in that case.
            ServiceOrder serviceOrder=orderList.get(position);
            GlideUtil.glideCropImg(context,serviceOrder.getApplicationAvatorUrl(),vh.applyOneCircleImageView);
            vh.applyOneNickName.setText(serviceOrder.getApplicationNickname());
            // Each branch sets visibility both ways because holders are reused; without the GONE
            // case, a recycled row could keep the previous item's label. For a type other than 0
            // or 1, the label keeps whatever state the holder had.
            if (type==0) {
                if (serviceOrder.getStatus()==4) {
                    vh.applyOneAcceptStatus.setVisibility(View.VISIBLE);
                    vh.applyOneAcceptStatus.setText("已服务");
                }else {
                    vh.applyOneAcceptStatus.setVisibility(View.GONE);
                }
            }else if (type==1) {
                if(serviceOrder.getStatus()==4){
                    vh.applyOneAcceptStatus.setVisibility(View.VISIBLE);
                    vh.applyOneAcceptStatus.setText("已帮忙");
                }else {
                    vh.applyOneAcceptStatus.setVisibility(View.GONE);
                }
            }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return orderList==null?0:orderList.size();
    }


    public void append(List<ServiceOrder> listInfos){
        // Adds to the caller's list in place, so orderList must be non-null here, unlike in
        // getItemCount.
        orderList.addAll(listInfos);
        notifyDataSetChanged();
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.apply_one_circleImageView)
        CircleImageView applyOneCircleImageView;
        @BindView(R.id.apply_one_nickName)
        TextView applyOneNickName;
        @BindView(R.id.apply_one_acceptStatus)
        TextView applyOneAcceptStatus;
        @BindView(R.id.linear_apply)
        LinearLayout linearLayout;
        ViewHolder(View view){
            super(view);
            // Fills the @BindView fields by id through the ViewHolder_ViewBinding class.
            ButterKnife.bind(this,view);
        }
    }
}
