/*
 * Holds the string keys shared across the app. They name first-login, version and splash flags,
 * order types, push message kinds and their counters, and request or refresh tags. Each class that
 * reads or writes one of these keys refers to the same constant.
 */
package nei.neiquan.hippo.constant;

/**
 * 定义一些字符串常量
 */
public class StringConstant {

    //    判断是不是第一次登陆的sp
    public static final String IS_FIRST_LOGIN_SP = "isFirstLoginSp";
    //    当前版本号Code
    public static final String CURRENT_VERSION_CODE = "current_version_code";
    //是否显示过SplashActivity
    public static final String HAS_SHOW_SPLASH = "hasShowSplash";
    public static final String ORDINARY_ORDER = "ordinaryOrder";//普通订单
    /**
     * Second order-type key alongside ORDINARY_ORDER.
     */
    public static final String TUANGOU_ORDER = "tuangouOrder";

    /**
     * Key used to pass a title along with a request.
     */
    public static final String REQUEST_TITLE = "request_title";

    //    普通订单未取
    public static final String PUSH_TEXT = "text_ordinary";
    /**
     * PUSH_TEXT_KEY_ONE and PUSH_SALE_KEY_ONE hold the same string, so the paired VALUE_ONE
     * constants are what set the two push kinds apart.
     */
    public static final String PUSH_TEXT_KEY_ONE = "query";
    public static final String PUSH_TEXT_VALUE_ONE = "msgText";
    //    当前有周边距离内秒杀活动开始
    public static final String PUSH_SALE = "order_secKill";
    public static final String PUSH_SALE_KEY_ONE = "query";
    public static final String PUSH_SALE_VALUE_ONE = "msgSecKill";

    //    收到好友验证消息
    public static final String PUSH_FRIEND = "friend_ster";
    //    当前有普通订单
    public static final String PUSH_ORDER = "order_ordinary";
    //    当前有扫码订单
    public static final String PUSH_POS_ORDER = "order_pos";
    /**
     * 推送信息的总数
     */
    public static final String PUSH_NUM = "PUSH_NUM";
    //    普通订单未取单数量
    public static final String PUSH_TEXT_NUM = "PUSH_TEXT_NUM";
    //    秒杀活动单数量
    public static final String PUSH_SALE_NUM = "PUSH_SALE_NUM";
    /**
     * Counter key next to PUSH_TEXT_NUM and PUSH_SALE_NUM. Each *_NUM constant's value is its own
     * name.
     */
    public static final String PUSH_ORDER_NUM = "PUSH_ORDER_NUM";
    //    通知公告
    public static final String REQUEST_NEIGHBOR_CONTENTS = "request_neighbor_contents";
    //邻居互助横幅
    public static final String NEIGHBORHELPBANNER = "NeighborHelpBanner";
//    首页通知
    public static final String NOTICELIST = "NoticeList";
    //跑马灯数据
    public static final String MARQUEEDATA= "MarqueeData";
    //刷新提现数据
    public static final String REFRESH_GET_CASH= "refresh_get_cash";
}
