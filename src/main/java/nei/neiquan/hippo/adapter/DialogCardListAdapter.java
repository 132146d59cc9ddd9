/*
 * Lists stored-value cards as single text rows in a dialog's RecyclerView, one row per PacketCard.
 * Each row shows a masked card number and the card's total money, formatted by
 * ArithUtil.floatFormat. A click listener, if set before rows are bound, receives the tapped row's
 * position.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.utils.ArithUtil;

public class DialogCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<PacketCard> packetCards;

    public DialogCardListAdapter(Context context, List<PacketCard> packetCards) {
        this.context = context;
        this.packetCards = packetCards;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_card_item,parent,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder=(MyViewHolder)holder;
        PacketCard packetCard=packetCards.get(position);
        // The total is recharge plus balance; for example, 100 and 20.5 give 120.5 before
        // formatting.
        float totalNum=packetCard.getRechargeMoney()+packetCard.getBalanceMoney();
        // substring(12,16) takes characters 12 through 15, so the card number needs at least 16
        // characters or this throws. For "1234567812345678" the row shows "****5678".
        String string="储值卡（****"+packetCard.getCardNo().substring(12,16)+") 余额 ￥"+ArithUtil.floatFormat(totalNum);
        myViewHolder.textView.setText(string);
        // The click handler is attached only if a listener exists at bind time, so setting one
        // later affects only rows bound after that.
        if(onRvItemClickListener!=null){
            myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemClickListener.onRvItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return the size, so packetCards must be non-null.
        return packetCards.size()==0?0:packetCards.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.text);
        }
    }
    private OnRvCardItemClickListener onRvItemClickListener;

    public void setOnRvItemClickListener(OnRvCardItemClickListener onRvItemClickListener){
        this.onRvItemClickListener=onRvItemClickListener;
    }
    public interface OnRvCardItemClickListener{
        void onRvItemClick(int postion);
    }
}
