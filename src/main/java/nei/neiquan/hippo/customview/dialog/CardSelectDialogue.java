/*
 * Shows a card picker in a PopupWindow that slides up from below. The constructor stores the card
 * list and the item-click listener, then calls init. init inflates the layout, gives a
 * RecyclerView an adapter built from that list and configures the popup. show starts the slide
 * animation and centres the popup over the activity's decor view. The close icon dismisses the
 * popup and then tells an optional close listener. setTitle and showMsg work right after
 * construction, because init has already found the views.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.DialogCardListAdapter;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.customview.DividerItemDecoration;

/**
 * 卡券选择dialog
 */

public class CardSelectDialogue {

    private ImageView close;
    private LinearLayout container;
    private TextView title;
    private RecyclerView rvCards;
    private DialogCardListAdapter dialogCardListAdapter;
    /**
     * Handed straight to the adapter in init, so the adapter reads this same list.
     */
    private List<PacketCard> packetCards;
    private TextView tvMsg;
    private PopupWindow popupWindow;
    private Context context;
    private DialogCardListAdapter.OnRvCardItemClickListener onRvItemClickListener;

    private OnCloseClickListener onCloseClickListener;
    private View contentView ;

    public CardSelectDialogue(List<PacketCard> packetCards, Context context, DialogCardListAdapter.OnRvCardItemClickListener onRvItemClickListener) {
        this.packetCards = packetCards;
        this.context = context;
        // Created before init runs, because init sets the content, size and focus of this window.
        popupWindow = new PopupWindow(context);
        this.onRvItemClickListener = onRvItemClickListener;
        // Must come last: init builds the adapter from packetCards and onRvItemClickListener, so
        // both have to be stored first.
        init();
    }

    private void init(){
        // Inflated with no parent, so the popup's size comes from setWidth and setHeight below
        // rather than from the layout's root.
        contentView = LayoutInflater.from(context).inflate(R.layout.card_list_dialog,null,false);
        close = (ImageView)contentView.findViewById(R.id.close);
        title = (TextView)contentView.findViewById(R.id.title);
        rvCards = (RecyclerView)contentView.findViewById(R.id.rv_cards);
        container = (LinearLayout)contentView.findViewById(R.id.container);
        tvMsg = (TextView)contentView.findViewById(R.id.tv_msg);
        dialogCardListAdapter = new DialogCardListAdapter(context,packetCards);
        dialogCardListAdapter.setOnRvItemClickListener(onRvItemClickListener);
        rvCards.setLayoutManager(new LinearLayoutManager(context));
        rvCards.addItemDecoration(new DividerItemDecoration(context, 1, R.color.main_tab_no));
        rvCards.setAdapter(dialogCardListAdapter);

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input, such as the back key, while it is showing.
        popupWindow.setFocusable(true);
        // A fully transparent background, so only the inflated layout is drawn.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the listener runs with the popup already
                // closed; the listener is optional and skipped when null.
                disMiss();
                if (onCloseClickListener != null)
                    onCloseClickListener.onClose();
            }
        });
    }

    public void show(){
        // Only Y moves: from 1f to 0f of the container's own height. A 600 px tall container
        // starts 600 px below its place and ends in place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);

        animation.setDuration(500);
        // setAnimation does not start the animation at once; it runs when the container is next
        // drawn, which happens when the popup is shown below.
        container.setAnimation(animation);

        // The cast means the constructor's context must be an Activity, or show throws
        // ClassCastException.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),Gravity.CENTER,0,0);
    }

    public void disMiss(){
        popupWindow.dismiss();
    }

    public interface OnCloseClickListener{
        public void onClose();
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener){
        this.onCloseClickListener = onCloseClickListener;
    }

    public void setTitle(String title){
        this.title.setText(title);
    }

    /**
     * Only makes the message visible; nothing in this class hides it again.
     */
    public void showMsg(){
        tvMsg.setVisibility(View.VISIBLE);
    }
}
