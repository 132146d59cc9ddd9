/*
 * Hosts the five-tab main screen. A RadioGroup chooses which of five fragments to show; all five
 * are added hidden to one container at start, and the status bar is restyled for each tab.
 * onCreate wires views and receivers first, then the fragments, then starts a version check. Most
 * outcomes of that check end in setListener, which checks the starting tab and so shows the first
 * fragment. Incoming chat messages post a local broadcast that refreshes the launcher badge. The
 * cart badge on the fourth tab is seeded from a server query and then adjusted by EventBus events,
 * and static fields let other classes reach the live instance, the tab bar and the cart count.
 */
package nei.neiquan.hippo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AppVersionBean;
import nei.neiquan.hippo.bean.AppVersionInfo;
import nei.neiquan.hippo.bean.ShopCartingNumBean;
import nei.neiquan.hippo.bean.eventbus.EventShopCarNum;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.fragment.BaseLazyFragmentV2;
import nei.neiquan.hippo.fragment.MainFragment;
import nei.neiquan.hippo.fragment.MineTribeFragVT;
import nei.neiquan.hippo.fragment.NeighborHelpFragNew;
import nei.neiquan.hippo.fragment.NeighborPlayFragVT;
import nei.neiquan.hippo.fragment.ShopCarFragment;
import nei.neiquan.hippo.receiver.BadgeIntentService;
import nei.neiquan.hippo.update.UpdateDialog;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PhoneImeiUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Intent extra key for the starting tab. setListener maps values 1 to 5 onto the five buttons,
     * and 0, the default, or any other value falls back to the third tab.
     */
    private static final String INTENT_TO_MAIN_LOC = "intent_to_main_loc";
    public static MainActivity mainActivity;
    /**
     * Static so the static showBottomMenu can reach the live tab bar. onDestroy clears it only
     * when the destroying instance is still the current one.
     */
    public static RadioGroup mRg_main;
    private BGABadgeRadioButton radioButtonOne;
    private BGABadgeRadioButton radioButtonTwo;
    private BGABadgeRadioButton radioButtonThree;
    private BGABadgeRadioButton radioButtonFour;
    private BGABadgeRadioButton radioButtonFive;
    private Context context = this;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * Values 1 to 5 match the switch cases in setListener. TAB_POSTION_SIX has no case there, so
     * passing it lands on the default third tab.
     */
    public static final int TAB_POSTION_ONE = 1;
    public static final int TAB_POSTION_TWO = 2;
    public static final int TAB_POSTION_THREE = 3;
    public static final int TAB_POSTION_FOUR = 4;
    public static final int TAB_POSTION_FIVE = 5;
    public static final int TAB_POSTION_SIX = 6;
    /**
     * Read once from the launch intent in initView, but it is acted on only later, when the
     * version-check callback reaches setListener.
     */
    private int tabLoc;
    /**
     * List order fixes the index used by switchFragment: help 0, play 1, market 2, cart 3, mine 4,
     * matching the positions chosen in onCheckedChanged.
     */
    private List<BaseLazyFragmentV2> fragments;
    private FragmentManager fmManager;
    private FrameLayout mFrameLyout;
    private NeighborHelpFragNew neiHelp;
    private NeighborPlayFragVT neiPlay;
    private MainFragment neiMarket;
    private ShopCarFragment neiEasy;
    private MineTribeFragVT mineFrag;
    private int position ;
    /**
     * -1 means no fragment has been shown yet, which tells switchFragment there is nothing to
     * hide.
     */
    private int currentPosition = -1;
    /**
     * Starts at 0, so on the first back press the elapsed time far exceeds 2000 ms and only the
     * toast appears.
     */
    private long mExitTime;
    public static final String NETGETVERSION = "net_get_version";
    public static final String NETGOODSNUM = "net_goods_num";
    /**
     * Static cart count. The server query sets it outright; each EventShopCarNum event then adds a
     * signed delta to it.
     */
    public static int shopCartingNum;

    /**
     * Set to true when the conflict dialog is first attempted and never reset here, so each
     * instance shows it at most once.
     */
    private boolean isConflictDialogShow;
    private AlertDialog.Builder conflictBuilder;

    /*im*/
    private EaseUI easeUI;
    private LocalBroadcastManager localBroadcastManager;
    private MyReceiver myReceiver;
    private EMMessageListener messageListener;

    /**
     * Action of the local broadcast sent for each batch of incoming chat messages and received by
     * MyReceiver.
     */
    public static final String RECEIVE_HX_MESSAGE = "receive_hx_message";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i ( "onCreate---savedInstanceState---"+savedInstanceState );
        setContentView ( R.layout.act_main_new );
        // Must stay paired with the unregister in onDestroy, or events would keep arriving at a
        // destroyed activity.
        EventBus.getDefault ( ).register ( this );
        Utils.setMiuiStatusBarDarkMode ( this, true );
        Utils.setMeizuStatusBarDarkIcon ( this, true );
        // This static field holds the most recently created instance and is cleared in onDestroy
        // if it still refers to that instance.
        mainActivity = (MainActivity) context;
        // Stores the running version code in the private prefs file; commit writes it
        // synchronously before setup continues.
        sp = getSharedPreferences ( "isFirstLoginSp", MODE_PRIVATE );
        edit = sp.edit ( );
        edit.putInt ( "current_version_code", PixelUtil.getVersionCode ( context ) );
        edit.commit ( );
        // The navigation-bar observer is registered only when OSUtils.isEMUI3_1 reports true;
        // onDestroy unregisters it.
        if(OSUtils.isEMUI3_1 ()) {
            getContentResolver ().registerContentObserver ( Settings.System.getUriFor ( "navigationbar_is_min" ), true, mNavigationStatusObserver );
        }
        // Order matters here. initView must run before the version and cart callbacks, because
        // they touch mRg_main and radioButtonFour. initFragments must run before any tab is
        // checked, because onCheckedChanged reads the fragment fields.
        setJPushAlias ( );
        initView ( );
        initFragments ( );
        netGetVersion ( );
        setHxListener ( );
        queryAllShopCartNum ();
    }

    /**
     * Tagged with this activity so that cancelTag in onDestroy drops the request if it is still
     * pending.
     */
    private void queryAllShopCartNum() {
        OkGo.get ( NetUrlV2.QUERY_ALL_SHOPPING_CART ).tag ( this )
                .params ( "username",HemaApplication.userPreference.get("username" ) )
                .params ( "communityId",HemaApplication.userPreference.getInt ( "communityId" ) )
                .params ( "getShoppingGoodsCountByUsername","" )
        .execute ( new StringCallback ( ) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ShopCartingNumBean shopCartingNumBean = new Gson ( ).fromJson ( s,  ShopCartingNumBean.class);
                // A non-zero errCode leaves both the stored count and the badge untouched.
                if (shopCartingNumBean.getErrCode ()==0){
                    shopCartingNum = shopCartingNumBean.getData ();
                    // For example, data 3 shows the badge "3", while data 0 clears shopCartingNum
                    // and hides the badge.
                    if (shopCartingNumBean.getData ()>0){
                        LogUtil.i ( "queryAllShopCartNum购物车数量:" +shopCartingNum );
                        radioButtonFour.showTextBadge ( String.valueOf ( shopCartingNum ) );
                    }else{
                        radioButtonFour.hiddenBadge ();
                    }
                }
            }
        } );
    }

    private void setJPushAlias() {
        // Uses the stored username as the push alias; the null callback means the outcome is not
        // observed here.
        JPushInterface.setAlias ( context, HemaApplication.userPreference.get ( "username" ), null );
        LogUtil.i ( "---" + PhoneImeiUtil.initImei ( context ) );

    }

    /*华为导航栏显示与隐藏的监听*/
    private ContentObserver mNavigationStatusObserver = new ContentObserver ( new Handler ( ) ) {
        @Override
        public void onChange(boolean selfChange) {
            // A missing setting reads as 0, which takes the else branch and keeps a visible black
            // navigation bar.
            int navigationBarIsMin = Settings.System.getInt ( getContentResolver ( ),
                    "navigationbar_is_min", 0 );
            LogUtil.i ( "华为3.1" + navigationBarIsMin );
            if (navigationBarIsMin == 1) {
                //导航键隐藏了
                ImmersionBar.with ( MainActivity.this ).fullScreen ( true ).transparentNavigationBar ().init ();
            } else {
                //导航键显示了
                ImmersionBar.with ( MainActivity.this ).fullScreen ( false ).navigationBarColor ( R.color.black ).init ();

            }
        }
    };

    // 在线消息监听
    private void setHxListener() {
        // Registered on the shared chat manager and removed in onDestroy; without that removal,
        // messages would still reach this destroyed instance.
        messageListener = new EMMessageListener ( ) {
//            收到在线消息
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // Sends one broadcast per batch, however many messages it holds, and MyReceiver
                // turns it into a badge refresh.
                Intent intent = new Intent ( RECEIVE_HX_MESSAGE );
                localBroadcastManager.sendBroadcast ( intent );
                //Set Notification Style
                easeUI.getNotifier ( ).setNotificationInfoProvider ( new MyNotifyProvider ( ) );//设置点击通知栏跳转事件
                for (EMMessage message : list) {
                    easeUI.getNotifier ( ).onNewMsg ( message );//显示通知消息
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageRead(List<EMMessage> list) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }
        };
        EMClient.getInstance ( ).chatManager ( ).addMessageListener ( messageListener );
    }

    /**
     * new message notification ,you can add extant you want
     */
    class MyNotifyProvider implements EaseNotifier.EaseNotificationInfoProvider {
        @Override
        public String getDisplayedText(EMMessage message) {
            //usually it is digest of chat content like 'xxx: hello'
            return null;
        }

        @Override
        public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
            //it is latest message summary while new message received like '3 friends sent 5 messages to you'
            return null;
        }

        @Override
        public String getTitle(EMMessage message) {
            return null;
        }

        @Override
        public int getSmallIcon(EMMessage message) {
            return 0;
        }

        @Override
        public Intent getLaunchIntent(EMMessage message) {
            // Tapping a message notification opens ChatActivity, with the sender's id passed as
            // the "userId" extra.
            Intent intent = new Intent ( MainActivity.this, ChatActivity.class );
            intent.putExtra ( "userId", message.getFrom ( ) );
            return intent;
        }
    }


//    自定义接受在线消息的广播
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads the total unread count from the chat manager instead of counting broadcasts.
            setLogoUnreadNum ( );
        }
    }

    @Override
    public void onStart() {
        super.onStart ( );
        LogUtil.i ( "onStart当前跳转:" + getIntent ( ).getIntExtra ( "new", 0 ) );
    }

    @Override
    protected void onResume() {
        super.onResume ( );
        LogUtil.i ( "onResume:" + getIntent ().getIntExtra ( "new",0 ) );
        // Refreshes the launcher badge each time the activity returns to the foreground, so
        // messages read elsewhere are reflected here.
        setLogoUnreadNum ();
    }

    /**
     * The query string is built by plain concatenation of the version name, version code, username
     * and community id.
     */
    private void netGetVersion() {
        final String username = HemaApplication.userPreference.get ( "username" );
        final int communityId =  HemaApplication.userPreference.getInt ( "communityId" );
        final String versionName = PixelUtil.getVersionName ( context );
        final String versionCode = String.valueOf ( PixelUtil.getVersionCode ( context ) );
        OkGo.get ( NetUrlV2.QUERY_VERSION
                + "?version=" + versionName
                + "&version_code=" + versionCode
                + "&username=" + username
                + "&community_id=" + communityId ).tag ( this )
                .execute ( new StringCallback ( ) {
                               @Override
                               public void onSuccess(String s, Call call, Response response) {
                                   AppVersionBean appVersionBean = new Gson ( ).fromJson ( s, AppVersionBean.class );
                                   if (appVersionBean.getErrCode ( ) == 0) {
                                       AppVersionInfo versionInfo = appVersionBean.getData ( );
                                       if (versionInfo != null) {
                                           // Only equality is tested after trimming the server
                                           // value. Any difference, older or newer, counts as an
                                           // update, and for example local "2.1.0" against " 2.1.0
                                           // " counts as current.
                                           if (!(versionName.equals ( versionInfo.getLatestVersion ( ).trim ( ) ))) {
                                               // Type 1 is optional. setListener runs first so the
                                               // tabs appear behind the dialog, and a URL
                                               // containing ".apk" goes to UpdateDialog while any
                                               // other URL goes to setUpdateDialog.
                                               if (versionInfo.getForceUpdate ( ) == 1) {
                                                   setListener ( );
                                                   if (versionInfo.getDownloadUrl ( ).trim ( ).contains ( ".apk" ))
                                                       UpdateDialog.showUpdate ( context, versionInfo.getDescription ( ), versionInfo.getDownloadUrl ( ) );
                                                   else
                                                       setUpdateDialog ( 1, versionInfo.getDescription ( ), versionInfo.getDownloadUrl ( ) );
                                               } else if (versionInfo.getForceUpdate ( ) == 2) {
                                                   /*强制更新*/
                                                   if (versionInfo.getDownloadUrl ( ).trim ( ).contains ( ".apk" ))
                                                       UpdateDialog.showForceUpdate ( context, versionInfo.getDescription ( ), versionInfo.getDownloadUrl ( ) );
                                                   else
                                                       setUpdateDialog ( 2, versionInfo.getDescription ( ), versionInfo.getDownloadUrl ( ) );
                                               } else if (versionInfo.getForceUpdate ( ) == 0) {
                                                   setListener ( );
                                               }
                                           } else {
                                               setListener ( );
                                           }
                                       } else {
                                           setListener ( );
                                       }
                                   } else {
                                       setListener ( );
                                   }
                               }

                               @Override
                               public void onAfter(String s, Exception e) {
                                   super.onAfter ( s, e );
                               }

                               @Override
                               public void onError(Call call, Response response, Exception e) {
                                   super.onError ( call, response, e );
                                   // A network error still reaches setListener, so the tabs appear
                                   // without a connection.
                                   setListener ( );

                               }
                           }
                );

    }

    /**
     * updateType 1 lets the user dismiss the dialog. updateType 2 finishes the activity on
     * "later". setCancelable(false) makes a button choice the only way out.
     */
    private void setUpdateDialog(final int updateType, String description, final String downloadUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder ( context );
        builder.setTitle ( "发现新版本" );
        // The description is rendered as HTML, so markup sent by the server appears formatted.
        builder.setMessage ( Html.fromHtml ( description ) );
        builder.setPositiveButton ( "马上更新", new DialogInterface.OnClickListener ( ) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到应用宝
                Uri uri = Uri.parse ( ValidatorUtil.isURL ( downloadUrl ) ? downloadUrl : "http://a.app.qq.com/o/simple.jsp?pkgname=nei.neiquan.hippo" );
                Intent intent = new Intent ( Intent.ACTION_VIEW, uri );
                startActivity ( intent );
                // After opening the link, the activity finishes for both update types.
                finish ();
            }
        } );
        builder.setNegativeButton ( "以后再说", new DialogInterface.OnClickListener ( ) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (updateType == 1) dialog.dismiss ();
                else if (updateType == 2) finish ();
            }
        } );
        builder.setCancelable ( false );
        builder.show ( );
    }

    /**
     * Checking a button fires MyOnCheckedChangeListener, and that listener is what shows the first
     * fragment and styles the status bar.
     */
    private void setListener() {
        switch (tabLoc) {
            case TAB_POSTION_ONE:
                mRg_main.check ( R.id.rb_one );
                break;
            case TAB_POSTION_TWO:
                mRg_main.check ( R.id.rb_two );
                break;
            case TAB_POSTION_THREE:
                mRg_main.check ( R.id.rb_three );
                break;
            case TAB_POSTION_FOUR:
                mRg_main.check ( R.id.rb_four );
                break;
            case TAB_POSTION_FIVE:
                mRg_main.check ( R.id.rb_five );
                break;
            default:
                mRg_main.check ( R.id.rb_three );
        }
    }


    private void initFragments() {
        fmManager = getSupportFragmentManager ( );
        // After recreation the FragmentManager may hold fragments from the previous instance.
        // Removing the BaseLazyFragmentV2 ones keeps them from stacking under the new ones in
        // fl_content.
        List<Fragment> restoredFragments = fmManager.getFragments ( );
        if (restoredFragments != null) {
            FragmentTransaction removeTransaction = fmManager.beginTransaction ( );
            for (Fragment restored : restoredFragments) {
                if (restored instanceof BaseLazyFragmentV2) removeTransaction.remove ( restored );
            }
            removeTransaction.commit ( );
        }
        fragments = new ArrayList<> ( );
        neiHelp = new NeighborHelpFragNew ( );
        neiPlay = new NeighborPlayFragVT ( );
        neiMarket = new MainFragment ( );
        neiEasy = new ShopCarFragment ( );
        mineFrag = new MineTribeFragVT ( );

        fragments.add( neiHelp);
        fragments.add( neiPlay );
        fragments.add( neiMarket );
        fragments.add( neiEasy );
        fragments.add( mineFrag );
        // All five fragments are added and hidden in one transaction, so from then on only show
        // and hide calls are needed to switch tabs.
        fmManager.beginTransaction().add(R.id.fl_content,  fragments.get(0)).hide( fragments.get(0))
                .add(R.id.fl_content,  fragments.get(1)).hide( fragments.get(1))
                .add(R.id.fl_content,  fragments.get(2)).hide( fragments.get(2))
                .add(R.id.fl_content,  fragments.get(3)).hide( fragments.get(3))
                .add(R.id.fl_content,  fragments.get(4)).hide( fragments.get(4)).commit();
    }

    private void initView() {
        tabLoc = getIntent ( ).getIntExtra ( INTENT_TO_MAIN_LOC, 0 );
        LogUtil.i ( "---" + getIntent ( ).getBooleanExtra ( "conflict", false ) );
        // The conflict extra opens the sign-out dialog on first launch; onNewIntent handles the
        // same extra for later intents.
        if (getIntent ( ).getBooleanExtra ( "conflict", false ) && !isConflictDialogShow) {
            showConflictDialog ( );
        }
        mFrameLyout = (FrameLayout) findViewById ( R.id.fl_content );
        mRg_main = (RadioGroup) findViewById ( R.id.rg_main );
        mRg_main.setOnCheckedChangeListener ( new MyOnCheckedChangeListener ( ) );
        radioButtonOne = (BGABadgeRadioButton) findViewById ( R.id.rb_one );
        radioButtonTwo = (BGABadgeRadioButton) findViewById ( R.id.rb_two );
        radioButtonThree = (BGABadgeRadioButton) findViewById ( R.id.rb_three );
        radioButtonFour = (BGABadgeRadioButton) findViewById ( R.id.rb_four );
        radioButtonFive = (BGABadgeRadioButton) findViewById ( R.id.rb_five );
        localBroadcastManager = LocalBroadcastManager.getInstance ( this );
        easeUI = EaseUI.getInstance ( );
        myReceiver = new MyReceiver ( );
        IntentFilter intentFilter = new IntentFilter ( RECEIVE_HX_MESSAGE );
        // Registered on the local manager and unregistered in onDestroy.
        localBroadcastManager.registerReceiver ( myReceiver, intentFilter );
    }

    class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_one:
                    position = 0;
                    /*设置状态栏的显示与隐藏*/
                    ImmersionBar.with ( MainActivity.this ).hideBar ( BarHide.FLAG_SHOW_BAR ).titleBar ( neiHelp.getToolbar ( ) ).statusBarDarkFont ( true ).statusBarColor ( R.color.white ).init ();
                    break;
                case R.id.rb_two:
                    position = 1;
                    ImmersionBar.with ( MainActivity.this ).hideBar ( BarHide.FLAG_SHOW_BAR ).titleBar ( neiPlay.getTitleBar ( ) ).statusBarDarkFont ( true ).statusBarColor ( R.color.base_yellow ).init ();
                    break;

                case R.id.rb_three:
                    position = 2;
                    ImmersionBar.with ( MainActivity.this ).hideBar ( BarHide.FLAG_SHOW_BAR ).titleBar ( neiMarket.getTitleBar ( ) ).statusBarDarkFont ( true ).statusBarColor ( R.color.transparent ).init ();
                    break;
                case R.id.rb_four:
                    position = 3;
                    ImmersionBar.with ( MainActivity.this ).hideBar ( BarHide.FLAG_SHOW_BAR ).titleBar ( neiEasy.getTitleBar ( ) ).statusBarDarkFont ( true ).statusBarColor ( R.color.white ).init ();
                    break;
                case R.id.rb_five:
                    position = 4;
                    ImmersionBar.with ( MainActivity.this ).hideBar ( BarHide.FLAG_SHOW_BAR ).titleBar ( mineFrag.getTitleBar ( ) ).statusBarDarkFont ( true ).statusBarColor ( R.color.base_yellow ).init ();
                    break;

                default:
                    position = 2;
                    break;
            }

            // Every branch above assigns an index from 0 to 4, so the switch runs on every change.
            if (position != -1) {
                switchFragment ( position );
            }
            if(OSUtils.isEMUI3_1 ()) {
                getContentResolver ().registerContentObserver ( Settings.System.getUriFor ( "navigationbar_is_min" ), true, mNavigationStatusObserver );
            }

        }
    }

    /**
     * 手机logo设置消息数量
     */
    private void setLogoUnreadNum() {
        // For example, 5 unread sets the launcher badge to 5 through ShortcutBadger, and 0 removes
        // the badge.
        int unReadCount = EMClient.getInstance ( ).chatManager ( ).getUnreadMessageCount ( );
        if (unReadCount > 0) {
            boolean success = ShortcutBadger.applyCount ( this, unReadCount );
            LogUtil.i ( "logo未读数量:" + success + "-" + unReadCount );
            // For one manufacturer, the count is also passed to BadgeIntentService as the
            // "badgeCount" extra.
            if (Build.MANUFACTURER.equalsIgnoreCase ( "Xiaomi" )) {
                startService ( new Intent ( this, BadgeIntentService.class ).putExtra ( "badgeCount", unReadCount ) );
            }
        } else {
            ShortcutBadger.removeCount ( this );
        }
    }

    private void showConflictDialog() {
        LogUtil.i ( "showConflictDialog" );
        // The flag is set before the isFinishing check, so if the dialog is skipped while
        // finishing, later intents do not retry it.
        isConflictDialogShow = true;
        try {
            if (!isFinishing ( )) {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder ( this );
                conflictBuilder.setTitle ( "下线通知" );
                conflictBuilder.setMessage ( "同一账号已在其他设备登录" );
                conflictBuilder.setPositiveButton ( "确定",
                        new DialogInterface.OnClickListener ( ) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss ( );
                                conflictBuilder = null;
                                // Confirming clears all stored user preferences, opens the login
                                // screen and finishes this activity.
                                HemaApplication.userPreference.clear ( );
                                Intent intent = new Intent ( MainActivity.this, LoginActivity.class );
                                startActivity (intent);
                                finish ();
                            }
                        } );
                conflictBuilder.setCancelable ( false );
                conflictBuilder.create ( ).show ( );
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is logged and swallowed, so the
            // activity keeps running.
            LogUtil.e ( "---" + e );
        }

    }

    /**
     * 切换显示的fragment
     *
     * @param position 将要显示的页
     */
    public void switchFragment(       int position) {
        // Selecting the tab already shown is a no-op. For example, the first call with 2 only
        // shows index 2, and a later call with 4 hides 2, shows 4 and records 4.
        if (position != currentPosition) {
            if (currentPosition == -1) {
                //直接显示选中的fragment
                fmManager.beginTransaction()
                        .show(fragments.get(position))
                        .commitAllowingStateLoss();
            } else {
                //隐藏原来显示的，再显示选中的
                fmManager.beginTransaction()
                        .hide(fragments.get(currentPosition))
                        .commitAllowingStateLoss();
                fmManager.beginTransaction()
                        .show(fragments.get(position))
                        .commitAllowingStateLoss();
            }
            currentPosition = position;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent ( intent );
        LogUtil.i ( "onNewIntent" );
        LogUtil.i ( intent.getBooleanExtra ( "conflict", false ) + "--" + isConflictDialogShow );
        // isConflictDialogShow keeps a repeated conflict intent from stacking a second dialog.
        if (intent.getBooleanExtra ( "conflict", false ) && !isConflictDialogShow)
            showConflictDialog ( );
        //动态修改radiogroup显示的页面
        if (intent.getIntExtra ( INTENT_TO_MAIN_LOC, 0 ) == 3) mRg_main.check ( R.id.rb_three );

    }

    /**
     * Sends only the tab location, with no conflict extra and no flags, so the caller should be an
     * activity context.
     */
    public static void startIntent(Context context, int loc) {
        Intent intent = new Intent ( context, MainActivity.class );
        intent.putExtra ( INTENT_TO_MAIN_LOC, loc );
        context.startActivity (intent);
    }

    public static void startIntent(Context context, int loc, boolean isConflict) {
        Intent intent = new Intent ( context, MainActivity.class );
        // FLAG_ACTIVITY_NEW_TASK allows this overload to be called from a context that is not an
        // activity.
        intent.addFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra ( INTENT_TO_MAIN_LOC, loc );
        intent.putExtra ( "conflict", isConflict );
        context.startActivity (intent);
    }


    //处理再按一次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back is always consumed and passed to setBack; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBack ( );
            b = true;
        } else {
            b = super.onKeyDown ( keyCode, event );
        }
        return b;
    }

    private void setBack() {
        // Two presses within 2000 ms finish the activity. A press at 10,000 ms shows the toast, a
        // press at 11,500 ms finishes, and a press at 12,500 ms would have shown the toast again
        // instead.
        if (System.currentTimeMillis ( ) - mExitTime > 2000) {
            Toast.makeText ( this, "再按一次退出程序", Toast.LENGTH_SHORT ).show ( );
            mExitTime = System.currentTimeMillis ( );
        } else {
            finish ( );
        }
    }


    @Override
    public void onStop() {
        super.onStop ( );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy ( );
        // Cancels any pending OkGo requests tagged with this activity, so their callbacks cannot
        // touch released views.
        OkGo.getInstance ( ).cancelTag ( this );
        EventBus.getDefault ( ).unregister ( this );
        EMClient.getInstance ( ).chatManager ( ).removeMessageListener ( messageListener );
        localBroadcastManager.unregisterReceiver ( myReceiver );
        // Clears the statics only if no newer instance has replaced them, so a newer activity
        // keeps its references.
        if (mainActivity == this) {
            mainActivity = null;
            mRg_main = null;
        }
        neiHelp = null;
        neiPlay = null;
        neiMarket = null;
        neiEasy = null;
        mineFrag = null;
        fragments.clear ( );
        fragments = null;
        if(mNavigationStatusObserver != null) getContentResolver ().unregisterContentObserver(mNavigationStatusObserver);
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc ();
        ImmersionBar.with ( this ).destroy ( );
    }

    /**
     * Static and null-guarded, so it does nothing when no instance currently holds the tab bar.
     */
    public static void showBottomMenu(boolean isShow) {
        if (isShow) {
            if (mRg_main != null) mRg_main.setVisibility ( View.VISIBLE );
        } else {
            if (mRg_main != null) mRg_main.setVisibility ( View.GONE );
        }

    }

    /**
     * 使用EventBus监听购物车数量
     * @param eventShopCarNum 商品数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCarNum(EventShopCarNum eventShopCarNum) {
        // Delivered on the main thread. The count is a running sum that can drop to 0 or below,
        // and any result of 0 or less hides the badge; for example, 2 followed by a -3 event gives
        // -1 and a hidden badge.
        LogUtil.i ( "onShopCarNum购物车数量:" +shopCartingNum );
        shopCartingNum += eventShopCarNum.getNum ();
        if (shopCartingNum>0)
            radioButtonFour.showTextBadge ( String.valueOf ( shopCartingNum ) );
        else
            radioButtonFour.hiddenBadge ();
    }

    public void goShop() {
        // Posted to the UI thread so it can be called from any thread. Checking the third button
        // triggers the tab listener, which shows the market fragment.
        runOnUiThread ( new Runnable ( ) {
            @Override
            public void run() {
                radioButtonThree.setChecked ( true );
            }
        } );
    }

    public void toVerification() {
        final RemindDialog remindDialog = new RemindDialog (
                getResources ( ).getString ( R.string.un_verification_title ),
                getResources ( ).getString ( R.string.un_verification_content ),
                context, 2,  radioButtonOne );
        remindDialog.setFirstButtonText ( getResources ( ).getString ( R.string.un_verification_left_btn ) );
        remindDialog.setSecondButtonText ( getResources ( ).getString ( R.string.un_verification_right_btn ) );
        remindDialog.show ( );
        // The first button only dismisses. The second opens ChooseActivityV2 with 6 before
        // dismissing.
        remindDialog
                .setOnButtonClickListener ( new RemindDialog.ButtonClickListener ( ) {

                    @Override
                    public void onFirstButtonClick() {
                        remindDialog.dismiss ( );
                    }

                    @Override
                    public void onSecondButtonClick() {
                        ChooseActivityV2.startIntent(context, 6);
                        remindDialog.dismiss ( );
                    }
                } );
    }
}
