package nei.neiquan.hippo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChatActivity;
import nei.neiquan.hippo.activity.MainActivity;

/**
 * 会话列表 in the message centre: every IM conversation, newest first, with its last message and
 * unread count. A row opens the chat with that user. The list is rebuilt whenever the screen comes
 * back and when MainActivity reports a new message.
 */
public class ConversationListFragment extends Fragment {

    private Context mContext;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private List<EMConversation> conversationList = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;
    private MyReceiver myReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.frg_conversation_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new ConversationAdapter());
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        myReceiver = new MyReceiver();
        localBroadcastManager.registerReceiver(myReceiver, new IntentFilter(MainActivity.RECEIVE_HX_MESSAGE));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        conversationList.clear();
        // Conversations without any message are left out.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversationList.add(conversation);
            }
        }
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation one, EMConversation two) {
                long oneTime = one.getLastMessage().getMsgTime();
                long twoTime = two.getLastMessage().getMsgTime();
                return oneTime == twoTime ? 0 : (oneTime > twoTime ? -1 : 1);
            }
        });
        recyclerView.getAdapter().notifyDataSetChanged();
        tvEmpty.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            EMConversation conversation = conversationList.get(position);
            final String userId = conversation.conversationId();
            holder.tvName.setText(userId);
            EMMessage lastMessage = conversation.getLastMessage();
            holder.tvMessage.setText(((EMTextMessageBody) lastMessage.getBody()).getMessage());
            int unread = conversation.getUnreadMsgCount();
            holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", userId));
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversationList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvMessage;
            TextView tvUnread;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
                tvUnread = (TextView) itemView.findViewById(R.id.tv_unread);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (localBroadcastManager != null && myReceiver != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        super.onDestroyView();
    }
}
