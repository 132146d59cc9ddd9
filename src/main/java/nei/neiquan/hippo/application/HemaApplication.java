/*
 * Sets up the app's services in one pass of onCreate: the static instance and user store come
 * first, then the network client, the chat client with its connection listener, push, share keys,
 * the image picker, and finally the local database. The database session is built lazily by the
 * synchronized getDaoSession, so the call at the end of onCreate and any later call share one
 * session. When the chat connection reports that the account signed in on another device, the
 * listener restarts MainActivity on the main thread.
 */
package nei.neiquan.hippo.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.sql.DaoSession;
import nei.neiquan.hippo.sql.RecSearchDao;
import nei.neiquan.hippo.sql.ShoppingCartDao;
import nei.neiquan.hippo.utils.LogUtil;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 河马部落 Application：初始化网络、环信、推送、分享和本地数据库
 */
public class HemaApplication extends Application {

    /**
     * 数据库名称和版本
     */
    private static final String DB_NAME = "hippo-db";
    /**
     * Raising this makes the helper run onUpgrade on existing installs, which drops both tables
     * and so discards saved searches and cart items.
     */
    private static final int SCHEMA_VERSION = 1;
    /**
     * The tab MainActivity opens when it is restarted for an account conflict (3 = the market).
     */
    private static final int CONFLICT_MAIN_LOC = 3;

    /**
     * Set at the start of onCreate and null before it, so getInstance is only usable once the
     * application has been created.
     */
    private static HemaApplication instance;

    /**
     * 用户信息存储
     */
    public static UserPreference userPreference;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run by the later set-up calls can already reach the instance and
        // the user store.
        instance = this;
        userPreference = new UserPreference(this);
        //网络请求
        OkGo.init(this);
        //环信
        initHx();
        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        //分享平台
        PlatformConfig.setWeixin(NetUrlV2.SHARE_WECHAT, NetUrlV2.WECHAT_SECERT);
        PlatformConfig.setQQZone(NetUrlV2.SHARE_QQ, NetUrlV2.QQ_SECERT);
        //图片选择
        GalleryFinal.init(this);
        //数据库
        getDaoSession();
    }

    public static HemaApplication getInstance() {
        return instance;
    }

    /**
     * 初始化环信，并监听账号在其他设备登录
     */
    private void initHx() {
        // The chat client is initialised before EaseUI and before the listener is added to it.
        EMClient.getInstance().init(this);
        EaseUI.getInstance().init(this);
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                LogUtil.i("环信已连接");
            }

            @Override
            public void onDisconnected(int error) {
                LogUtil.i("环信连接断开:" + error);
                // Only the "logged in on another device" conflict restarts MainActivity, which
                // then shows the sign-out dialog. The listener may be called off the main thread.
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.startIntent(HemaApplication.this, CONFLICT_MAIN_LOC, true);
                        }
                    });
                }
            }
        });
    }

    /**
     * The session is built once, over the SQLite database that holds the RecSearch and
     * ShoppingCart tables, and then reused.
     */
    public synchronized DaoSession getDaoSession() {
        // Built on the first call only; synchronized keeps two threads from both seeing null and
        // opening the database twice.
        if (daoSession == null) {
            // On the first open this creates the database file and runs HippoOpenHelper.onCreate;
            // when SCHEMA_VERSION is above the stored version it runs onUpgrade instead.
            Database db = new HippoOpenHelper(this, DB_NAME).getWritableDb();
            // Only these two DAOs are registered, so a new table needs an entry here and a create
            // and drop call in HippoOpenHelper.
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
            daoConfigMap.put(RecSearchDao.class, new DaoConfig(db, RecSearchDao.class));
            daoConfigMap.put(ShoppingCartDao.class, new DaoConfig(db, ShoppingCartDao.class));
            // Session identity scope caches entities by key inside this session, so loading the
            // same row twice gives back the same object.
            daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        }
        return daoSession;
    }

    /**
     * Creates both tables on first open; an older schema is dropped and created again.
     */
    private static class HippoOpenHelper extends DatabaseOpenHelper {

        HippoOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false omits IF NOT EXISTS, which holds because onCreate only runs on a new database
            // or right after both tables are dropped.
            RecSearchDao.createTable(db, false);
            ShoppingCartDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // true adds IF EXISTS, so the upgrade does not fail if a table is missing.
            RecSearchDao.dropTable(db, true);
            ShoppingCartDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
