/*
 * Chat screen that shows an EaseChatFragment for the user id passed as the "userId" extra;
 * loadData reads the extras, resets the EaseUI notifier and adds the fragment to chat_container.
 */
package nei.neiquan.hippo.activity;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment;

import nei.neiquan.hippo.R;

public class ChatActivity extends BaseActivityV2 {

    private EaseUI easeUI;
    private String userName;
    private String nickName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat3;
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setStatusBar() {
        // Base styling runs first, then dark status icons, keyboard resizing and the status bar
        // spacer view are added on top.
        super.setStatusBar();
        ImmersionBar immersionBar = ImmersionBar.with(this).
                statusBarDarkFont(true, 0.2f).
                keyboardEnable(true).
                statusBarView(R.id.view_title);
        immersionBar.init();
    }

    @Override
    protected void loadData() {
        initData();
    }

    private void initData() {
        userName = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nick_name");
        //环信初始化
        if (easeUI == null) {
            easeUI = EaseUI.getInstance();
        }
        // 重置消息通知
        easeUI.getNotifier().reset();
        // Without a "userId" extra no fragment is added and the container stays empty.
        if (userName != null) {
            // 显示聊天界面
            EaseChatFragment easeChatFragment = new EaseChatFragment();
            //传入参数
            Bundle args = new Bundle();
            // chatType 1 is passed to EaseChatFragment together with the peer's id, which is the
            // only conversation data it receives here.
            args.putInt("chatType", 1);
            args.putString("userId", userName);
            easeChatFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, easeChatFragment)
                    .commit();
        }


    }
}
