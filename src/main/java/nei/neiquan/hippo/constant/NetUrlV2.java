/*
 * Collects request keys, share settings and server addresses as static strings, with no methods or
 * other state. The addresses come in two kinds: pages under "h5/" and endpoints under
 * "api/v2/app/". Each is formed by appending a relative path to BASE_URL_V2. That base is read
 * once, from EnvironmentConfigValues.backendUrl(), when the class is first initialized, and every
 * derived field keeps that value from then on. Most fields are final, but the activity and push
 * addresses from TRIBALACTIVITY through QUERY_PUSH_MSG are not, so any code can reassign them at
 * run time.
 */
package nei.neiquan.hippo.constant;

import nei.neiquan.hippo.utils.EnvironmentConfigValues;

/**
 * Static fields are initialized in declaration order, so BASE_URL_V2 has to stay above every field
 * built from it; Java rejects a forward reference by simple name in a static initializer. The
 * fields built from it are not compile-time constants, so other classes read them from here at run
 * time and see whatever backendUrl() returned when this class was initialized. Several fields hold
 * the same string: QUERY_FRIENDS, DELETE_FRIENDS, DELETE_MINE_COMMENTS, DELETE_LIKE and
 * QUERY_FRIENDS_BY_ID all end in "common/friends". Editing one of those paths leaves the others
 * unchanged.
 */
public class NetUrlV2 {

    /**
     * Unlike the addresses in the URL section, this is the bare text "download_url" and is not
     * joined to BASE_URL_V2, so it stays the same for every backend. PAGE_SIZE below is also text,
     * "10" rather than an int, so it can go into string parameters as is, while code that needs a
     * number has to parse it first.
     */
    public static final String APK_DOWNLOAD_URL = "download_url";

    /**
     * Bugly 应用 id
     */
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    /**
     * 分页大小
     */
    public static final String PAGE_SIZE = "10";

    /**
     * QQ 分享
     */
    public static final String QQ_SECERT = "YOUR_QQ_APP_SECRET";
    /**
     * Pairs with QQ_SECERT just above for QQ sharing. Both are final string literals, so they are
     * compile-time constants, and javac copies their values into each class that reads them.
     * Changing either value therefore means rebuilding those classes, not just this one. The
     * SECERT spelling is part of the field name and has to be kept at every use.
     */
    public static final String SHARE_QQ = "YOUR_QQ_APP_ID";

    /**
     * 微信分享
     */
    public static final String SHARE_WECHAT = "YOUR_WECHAT_APP_ID";
    /**
     * Pairs with SHARE_WECHAT; in this pair the id is declared before the secret, the reverse of
     * the QQ pair. Like the QQ values, both are literal compile-time constants that do not depend
     * on BASE_URL_V2, so switching backends through EnvironmentConfigValues leaves the share
     * settings unchanged.
     */
    public static final String WECHAT_SECERT = "YOUR_WECHAT_APP_SECRET";

    /**
     * 修改个人资料上传的参数名
     */
    public static final String UNLOAD_BIRTHDAY_KEY = "new_birthday";
    /**
     * Goes with UPDATE_HEADIMG, whose path ends in "avator/change"; the key uses the same "avator"
     * spelling, so neither should be respelled on its own. The birthday key above follows the same
     * "new_" prefix pattern and goes with UPDATE_BIRTHDAY, whose path ends in "birthday/change".
     */
    public static final String UNLOAD_HEADIMG_KEY = "new_avator_url";
    /**
     * Goes with UPDATE_MOTTO even though the key text says signature: that field's path ends in
     * "signature/change", so the field name and the key text use different words for the same
     * item.
     */
    public static final String UNLOAD_MOTTO_KEY = "new_signature";
    /**
     * Goes with UPDATE_NICKNAME, whose path ends in "nickname/change". Like every key in this
     * group, it is a literal compile-time constant, so its value is copied into each class that
     * uses it.
     */
    public static final String UNLOAD_NICKNAME_KEY = "new_nickname";
    /**
     * Goes with UPDATE_SEX, whose path ends in "gender/change"; the field name says SEX while both
     * the key text and the path say gender.
     */
    public static final String UNLOAD_SEX_KEY = "new_gender";

    //======================================================URL==========================
    public static final String BASE_URL_V2 = EnvironmentConfigValues.backendUrl();

    /**
     * 品牌理念
     */
    public static final String ABOUT_OUR = BASE_URL_V2 + "h5/hemainfo.html";

    /**
     * 邻邦利
     */
    public static final String LBL = BASE_URL_V2 + "h5/1_linbianli.html";
    /**
     * 邻干舞
     */
    public static final String LGJ = BASE_URL_V2 + "h5/1_linganji.html";

    /**
     * 我的积分
     */
    public static final String MY_INTEGRAL = BASE_URL_V2 + "h5/jifen_wodejifen.html";


    /**
     * 如何签到
     */
    public static final String MY_SING = BASE_URL_V2 + "h5/jifen_qiandao.html";


    /**
     * 达人榜
     */
    public static final String INTEGRAL_TALENT_LIST = BASE_URL_V2 + "h5/jifen_darenbang.html";


    /**
     * 社区合伙人
     */
    public static final String COMMUNITY_PARTNER = BASE_URL_V2 + "h5/hehuoren.html";


    /**
     * Each address is BASE_URL_V2 followed by a relative path with no leading slash, so a
     * well-formed result needs a base that ends in "/". With a base of "B/", this field becomes
     * "B/h5/mx_shopCar.3.html" and LOGIN_URL becomes "B/api/v2/app/user/login". BASE_H5_URL stops
     * at "h5/" so a page name can be appended to it. Fields ending in "?id=", "?username=" or
     * "?userName=" end with an open query key, so a value is appended directly after them. The two
     * username keys differ in case and are kept as written.
     */
    public static final String SHOPPING_CART_H5_NEW = BASE_URL_V2 + "h5/mx_shopCar.3.html";
    /**
     * 分享路劲
     */
    public static final String BASE_H5_URL = BASE_URL_V2 + "h5/";
    /**
     * 商品详情
     */
    public static final String GOODS_DETAIL = BASE_URL_V2 + "h5/goodsdetail.html";

    /**
     * 注册的用户协议
     */
    public static final String USER_SERVICE_AGREEMENT = BASE_URL_V2 + "h5/yonghuxieyi.html";

    /**
     * 版本号
     */
    public static final String QUERY_VERSION = BASE_URL_V2 + "api/v2/app/common/version/latest/android";


    /**
     * 获取验证码
     */
    public static final String GET_VERCODE = BASE_URL_V2 + "api/v2/app/user/username/encrypted/generate_verify_token";

    /**注册用户*/
    public static final String REGISTER_URL = BASE_URL_V2 + "api/v2/app/user/register";

    /**登录*/
    public static final String LOGIN_URL = BASE_URL_V2 + "api/v2/app/user/login";

    /**
     * 修改密码
     */
    public static final String CHANGE_PWD = BASE_URL_V2 + "api/v2/app/user/password/change";
    /**
     * 请求全部商品
     */
    public static final String GOODS = BASE_URL_V2 + "api/v2/app/common/goods";

    /**
     * 商品搜索
     */
    public static final String SEARCH_GOODS_H5 = BASE_URL_V2 + "h5/mx_search.html";

    /**
     * 积分优惠
     */
    public static final String INTEGRAL_EXPLAIN = BASE_URL_V2 + "h5/mx_youhui.html";

    /**
     * 创建订单
     */
    public static final String CREATE_ORDER = BASE_URL_V2 + "api/v2/app/common/order/add";

    /**
     * 创建订单
     */
    public static final String CREATE_ORDER_NEW = BASE_URL_V2 + "api/v2/app/common/order/add/newVersion";

    /**
     * 阿里支付接口返回
     */
    public static final String ALI_PAY_CLIENT = BASE_URL_V2 + "api/v2/app/common/order/payment/feedback/alipay";

    /**
     * 阿里支付返回的参数
     */
    public static final String ALI_PAY_FEEDBACK = BASE_URL_V2 + "api/v2/app/common/order/payment/feedback/alipayForParam";

    /**
     * 阿里团购支付客户端接口返回参数
     */
    public static final String ALI_PAY_TUANGOU_FEEDBACK = BASE_URL_V2 + "api/v2/app/activity/groupBuy/payment/return/alipayForParam";

    /**
     * 阿里团购支付接口返回的参数
     */
    public static final String ALI_PAY_TUANGOU_CLIENT = BASE_URL_V2 + "api/v2/app/activity/groupBuy/payment/return/alipay";

    /**
     * 储值卡支付支付客户端接口返回参数
     */
    public static final String ALI_PAY_CZK_FEEDBACK = BASE_URL_V2 + "api/v2/app/valueCard/valueCardMember/payment/feedback/alipayForParam";


    /**
     * 储值卡支付接口返回的参数
     */
    public static final String ALI_PAY_CZK_CLIENT = BASE_URL_V2 + "api/v2/app/valueCard/valueCardMember/payment/feedback/alipay";

    /**
     * 微信支付接口
     */
    public static final String WEIXIN_PAY = BASE_URL_V2 + "api/v2/app/common/order/payment/feedback/wechat";

    /**
     * 微信支付团购接口
     */
    public static final String WEIXIN_PAY_TUANGOU = BASE_URL_V2 + "api/v2/app/activity/groupBuy/payment/return/wechat";

    /**
     * 微信支付储值卡接口
     */
    public static final String WEIXIN_PAY_CZK = BASE_URL_V2 + "api/v2/app/valueCard/valueCardMember/payment/feedback/wechat";

    /**
     * 查询所有订单
     */
    public static final String QUERY_ALL_ORDER = BASE_URL_V2 + "api/v2/app/common/order";

    /**
     * 查询已支付订单
     */
    public static final String QUERY_PAED_ORDER = BASE_URL_V2 + "" ;
    /**
     * 发布朋友圈
     */
    public static final String PUBLISH_FRIENDS = BASE_URL_V2 + "api/v2/app/common/friends/add";

    /**
     * 查询朋友圈
     */
    public static final String QUERY_FRIENDS = BASE_URL_V2 + "api/v2/app/common/friends";

    /**
     * 添加评论
     */
    public static final String ADD_COMMENT = BASE_URL_V2 + "api/v2/app/common/friends/comment/add";

    /**
     * 删除发布的朋友圈
     */
    public static final String DELETE_FRIENDS = BASE_URL_V2 + "api/v2/app/common/friends";

    /**
     * 删除发布的评论
     */
    public static final String DELETE_MINE_COMMENTS = BASE_URL_V2 + "api/v2/app/common/friends";


    /**
     * 删除自己点赞
     */
    public static final String DELETE_LIKE = BASE_URL_V2 + "api/v2/app/common/friends";

    /**
     * 查询点赞和评论
     */
    public static final String QUERY_FRIENDS_UNREAD = BASE_URL_V2 + "api/v2/app/common/jpush/query/msgFriendStrComment";


    /**
     * 获取朋友圈详情
     */
    public static final String QUERY_FRIENDS_BY_ID = BASE_URL_V2 + "api/v2/app/common/friends";

    /**
     * 获取所有地区名称
     */
    public static final String QUERY_ALL_REGI0N = BASE_URL_V2 + "api/v2/app/common/location/havecommunity";

    /**
     * 查询选中社区的信息
     */
    public static final String QUERY_SPEC_COMMUNITY = BASE_URL_V2 + "api/v2/app/common/community";
    /**
     * 查询所有社区信息
     */
    public static final String QUERY_ALL_COMMUNITY = BASE_URL_V2 + "api/v2/app/common/community/instance";

    /**
     * 查询所包含的房间号
     */
    public static final String QUERY_HOUSE_ID = BASE_URL_V2 + "api/v2/app/common/community";

    /**
     * 修改昵称
     */
    public static final String UPDATE_NICKNAME = BASE_URL_V2 + "api/v2/app/user/nickname/change";

    /**
     * 修改小头像
     */
    public static final String UPDATE_HEADIMG = BASE_URL_V2 + "api/v2/app/user/avator/change";

    /**
     * 修改性别
     */
    public static final String UPDATE_SEX = BASE_URL_V2 + "api/v2/app/user/gender/change";

    /**
     * 修改签名
     */
    public static final String UPDATE_MOTTO = BASE_URL_V2 + "api/v2/app/user/signature/change";


    /**
     * 修改生日
     */
    public static final String UPDATE_BIRTHDAY = BASE_URL_V2 + "api/v2/app/user/birthday/change";


    /**
     * 修改住址信息
     */
    public static final String UPDATE_COMMUNITY = BASE_URL_V2 + "api/v2/app/user/community/change";

    /**
     * 保存默认完善
     */
    public static final String SAVE_USER_FAMILY = BASE_URL_V2 + "api/v2/app/user/house/change";


    /**
     * 查询广告位
     */
    public static final String QUERY_BANNER = BASE_URL_V2 + "api/v2/app/common/banner";


    /**
     * 发布邻里帮
     */
    public static final String PUBLISH_HELPS = BASE_URL_V2 + "api/v2/app/activity/add";

    /**
     * 查询所有帮助
     */
    public static final String QUERY_HELP = BASE_URL_V2 + "api/v2/app/activity";

    /**
     * 参与邻里帮
     */
    public static final String APPLY_HELP = BASE_URL_V2 + "api/v2/app/activity/participate";

    /**
     * 接受添加的人
     */
    public static final String ACCEPT_APPLIES_HELP = BASE_URL_V2 + "api/v2/app/activity/accept";

    /**
     * 取消参与邻里帮
     */
    public static final String  CANCEL_HELP = BASE_URL_V2 + "api/v2/app/activity/cancel_participate";

    /**
     * 获得户主的信息
     */
    public static final String QUERY_MORE_USERINFO = BASE_URL_V2 + "api/v2/app/user";

    /**
     * 修改用户住址信息
     */
    public static final String UPDATE_USER_COMMUNITY = BASE_URL_V2 + "api/v2/app/user/house/changeNew";


    /**
     * 提交反馈意见
     */
    public static final String ADD_FEED_BACK = BASE_URL_V2 + "api/v2/app/user/addUserSuggestion";

    /**
     * 推荐邻居
     */
    public static final String QUERY_RECOMMEND = BASE_URL_V2 + "api/v2/app/common/goods";

    /**
     * 推荐邻居列表
     */
    public static final String QUERY_RECOMMEND_LIST = BASE_URL_V2 + "";

    /**
     * 广告详情
     */
    public static final String QUERY_AD_INFO = BASE_URL_V2 + "api/v2/app/common/community";

    /**
     * 创建团购单
     */
    public static final String ADD_TUAN_GOU = BASE_URL_V2 + "api/v2/app/activity/groupBuy/addGroupOrder";

    /**
     * 查询团购单信息
     */
    public static final String QUERY_GROUP_ORDER = BASE_URL_V2 + "api/v2/app/activity/groupBuy";

    /**
     * 删除团购单信息
     */
    public static final String DELETE_GROUP_ORDER = BASE_URL_V2 + "api/v2/app/activity/groupBuy";

    /**
     * 获取服务器时间
     */
    public static final String GET_CURRENT_TIME = BASE_URL_V2 + "api/v2/app/common/util/getCurrentTime";

    /**
     * 公告页面
     */
    public static final String H5NOTICELIST = BASE_URL_V2 + "h5/gonggao.html";

    /**
     * 查询公告
     */
    public static final String NOTICE_LIST = BASE_URL_V2 + "api/v2/app/common/community/notice";

    /**
     * 获取热门部落活动
     */
    public static final String QUERY_ACTIVITY = BASE_URL_V2 + "api/v2/app/activity/activityInfo";

    /**
     * 报名活动
     */
    public static final String APPLY_HEMA_ACTIVITY = BASE_URL_V2 + "api/v2/app/activity/activityInfo/add/signUp";


    /***
     * 活动详情
     *
     */
    public static final String ACTIVITY_DETAIL_URL = BASE_URL_V2 + "h5/huodong_detail.html?id=";

    /***
     * 邻里部落活动 发布评论
     *
     */
    public static final String PUBLISH_ACTIVITY_COMMENT = BASE_URL_V2 + "api/v2/app/activity/activityInfo/add/comment";

    /***
     * 邻里部落活动查询活动
     */
    public static String TRIBALACTIVITY = BASE_URL_V2 + "api/v2/app/activity/activityInfo";

    /***
     * 报名成功以后取消订单
     */
    public static String CANCEL_ORDER = BASE_URL_V2 + "api/v2/app/activity/activityInfo/cancelApplication";
    /***
     * 邻里部落取消报名取消订单接口
     */
    public static String DELETE_ORDER = BASE_URL_V2 + "api/v2/app/activity/activityInfo/delApplication";
    /***
     * 阿里部落活动支付宝支付信息返回接口
     */
    public static String ALI_PAY_ACTIVITY_CLIENT = BASE_URL_V2 + "api/v2/app/activity/activityInfo/payment/feedback/alipay";
    /***
     * 阿里部落活动支付宝支付信息返回接口
     */
    public static String ALI_PAY_ACTIVITY_FEEDBACK = BASE_URL_V2 + "api/v2/app/activity/activityInfo/payment/return/alipayForParam";

    /***
     * 微信部落活动支付信息返回接口
     */
    public static String WEIXIN_PAY_ACTIVITY_FEEDBACK = BASE_URL_V2 + "api/v2/app/activity/activityInfo/payment/feedback/wechat";

    /***
     * 李部落活动评论评论接口
     */
    public static String ADD_ACTIVITY_COMMENTS = BASE_URL_V2 + "api/v2/app/activity/activityInfo/commentReply/add";


    /***
     * 查询推送列表
     */
    public static String QUERY_PUSH_ORDER_MSG = BASE_URL_V2 + "api/v2/app/common/jpush/query/msgOrder";
    /***
     * 查询推送文本消息列表
     */
    public static String QUERY_PUSH_TEXT_MSG = BASE_URL_V2 + "api/v2/app/common/jpush/query/msgText";
    /***
     * 查询推送消息列表
     */
    public static String QUERY_PUSH_MSG = BASE_URL_V2 + "api/v2/app/common/jpush";

    /**
     * 推送文本详情
     */
    public static final String PUSH_TEXT_DETAIL = BASE_URL_V2 + "h5/tuisong_detail.html?id=";

    /**
     *消息推送合二为一
     */
    public static final String PUSH_NEW_ALL = BASE_URL_V2 + "api/v2/app/common/jpush/query/msgList";

    /***
     * 寻找合伙人 1.加载房间信息  2.提交信息
     */
    public static final String QUERY_ALL_AREA = BASE_URL_V2 + "api/v2/app/user/partner";
    /***
     * 寻找合伙人 1.加载房间信息  2.提交信息
     */
    public static final String PARTNER_COMMIT = BASE_URL_V2 + "api/v2/app/user/partner/addApplication";
    /***
     * 寻找合伙人 1.加载房间佣金体现记录
     */
    public static final String QUERY_MY_COMMIT_RECODE = BASE_URL_V2 + "api/v2/app/user/partner";
    /***
     * 寻找合伙人 1.加载房间佣金申请提成
     */
    public static final String COMMIT_GET_CASH = BASE_URL_V2 + "api/v2/app/user/partner/createCashApplication";


    /***
     * 查询社区图文介绍等信息
     */
    public static final String QUERY_COMMUNITY_INFO = BASE_URL_V2 + "api/v2/app/common/community";

    /***
     * 查询客服帮助中心
     */
    public static final String QUERY_CUSTOMER_HELP = BASE_URL_V2 + "api/v2/app/common/problem/query/problem/title/all";
    /***
     * 帮助详情
     */
    public static final String CUSTOMER_HELP_DETAIL = BASE_URL_V2 + "h5/kefu_and_bangzhu.html?id=";

    /**
     * 邻里组队 查询求助类型
     */
    public static final String QUERY_HELP_TYPE = BASE_URL_V2 + "api/v2/app/activity/neighborhood/category";
    /**
     * 添加邻里组队任务
     */
    public static final String ADD_NEI_HELP = BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/add/one";

    /**
     * 编辑邻里组队任务
     */
    public static final String EDIT_NEI_HELP = BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/edit/one";
    /**
     * 查询邻里组队-官方帮助 综合服务  跑腿帮办  打扫保洁
     */
    public static final String QUERY_HELP_SERVICE = BASE_URL_V2 + "api/v2/app/activity/neighborhood/category";

    /**
     * 求助 服务中根据菜单 分类标题获得标题 详情  图片 数量
     */
    public static final String QUERY_CONTENT_BY_TITLE = BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp";

    /**
     * 暂停 恢复邻里帮组队
     */
    public static final String SUSPEND_SERVICE_HELP = BASE_URL_V2 + "api/v2/app/activity/neighborhood/suspendRecovery";

    /**
     * 获得评论列表
     */
    public static final String QUERY_HELP_OR_SERVICE_COMMENT =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/comment";

    /**
     * 查询申请者
     */
    public static final String QUERY_HELP_OR_SERVICE_APPLYER = BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/order";

    /**
     * 申请任务
     */
    public static final String APPLY_HELP_OR_SERVICE_ONE = BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/order/reservation/one";

    /**
     * 获取我申请的任务列表
     */
    public static final String GET_SERVICE_ORDER = BASE_URL_V2 + "api/v2/app/activity/neighborhood/service/order";

    /**
     * 取消 或者 删除 订单
     */
    public static final String CANCLE_NEI_ORDER = BASE_URL_V2 + "api/v2/app/activity/neighborhood/order";

    /**
     * 取消 或者 删除 订单
     */
    public static final String DELETE_NEI_ORDER = BASE_URL_V2 + "api/v2/app/activity/neighborhood/order";

    /**
     * 确认接收
     */
    public static final String  SURE_NEI_ORDER = BASE_URL_V2 + "api/v2/app/activity/neighborhood/order";

    /**
     * 拒绝申请
     */
    public static final String REFUSE_NEI_ORDER = BASE_URL_V2 + "api/v2/app/activity/neighborhood/order";

    /**
     * 完成订单
     */
    public static final String SUCCESS_NEI_ORDER = BASE_URL_V2 + "api/v2/app/activity/neighborhood/order";

    /**
     * 获取我发布的任务列表
     */
    public static final String MY_NEI_PUBLISH = BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp";

    /**
     * 暂停 恢复邻里帮组队
     */
    public static final String PAUSE_RECOVER_ORDER = BASE_URL_V2 + "api/v2/app/activity/neighborhood/suspendRecovery";


    /**
     * 添加评论投诉
     */
    public static final String ADD_COMMENT_COMPLAIN =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/evaluate/add/one";

    /**
     * 获取所有评论
     */
    public static final String GET_ALL_COMMENT =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/evaluate";

    /**
     * 查询申请过该服务的人
     */
    public static final String QUERY_HAS_APPLY_SERVICE =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/service";

    /**
     * 清空所有评论
     */
    public static final String DELETE_ALL_COMMENT =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/evaluate";


    /**
     * 发布者回复评论
     */
    public static final String ADD_COMMENT_COMMENT =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/evaluate/Comment/add";

    /**
     * 清除所有的评论评论
     */
    public static final String DELETE_ITEM_COMMENT =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/evaluate";


    /**
     * 申请者评论
     */
    public static final String APPLICANT_COMMENT =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/serviceHelp/applicant/evaluate/add/one";

    /**
     * 获取邻里帮的组队申请
     */
    public static final String GET_ORDER_DETAIL =  BASE_URL_V2 + "api/v2/app/activity/neighborhood/order";

    /**
     * H5详情
     */
    public static final String HELP_DETAIL_URL =  BASE_URL_V2 + "h5/qiuzhudetail.html";

    /**  我的地址列表 */
    public static final String QUERY_DOOR_ADDRESS_LIST =  BASE_URL_V2 + "api/v2/app/common/orderpush/reception/address";

    /**  查询是否开通签到功能 */
    public static final String QUERY_SIGN_NTEGRAL_IS_ONPEN = BASE_URL_V2 + "api/v2/app/common/integral/judge/sign_on/function/on_off";


    /**  查询是否开通积分 */
    public static final String QUERY_INTEGRAL_IS_ONPEN =   BASE_URL_V2 + "api/v2/app/common/integral/judge/consumption/function/on_off";

    /**  查询要支付的积分 */
    public static final String QUERY_INTEGRAL_BY_MONEY =   BASE_URL_V2  + "api/v2/app/common/order/integral";

    /**
     * 新的购物商城地址
     */
    public static final String NEW_MAIN_FRAG = BASE_URL_V2 + "h5/mx_index.html";



    //新的购物车界面
    public static final String QUERY_ALL_SHOPPING_CART = BASE_URL_V2 + "api/v2/app/user/ShoppingCartGoods";


    /**
     * 查询支付信息
     */
    public static final String GET_PAY_ORDER_DETAIL = BASE_URL_V2 + "api/v2/app/common/order";

    /**
     * 查询团购单信息
     */
    public static final String TUANGOUORDERDETAIL =  BASE_URL_V2 + "api/v2/app/activity/groupBuy";

    /**
     * 删除团购订单
     */
    public static final String DELETE_GROUP_ORDER_New = BASE_URL_V2 + "api/v2/app/activity/groupBuy";


    /**
     * 用户等级
     */
    public static final String LEVEL_USER = BASE_URL_V2  + "h5/mx_jifen.html?username=" ;

    /**
     * 充值中心列表
     */
    public static final String RECHARGE_CENTER = BASE_URL_V2  + "api/v2/app/valueCard/valueCardRule" ;

    /**
     * 获取会员卡列表信息
     */
    public static final String GET_CARD_LIST = BASE_URL_V2  + "api/v2/app/valueCard/valueCardMember/getCardList_app" ;

    /**
     * 使用规则
     */
    public static final String USE_RULE = BASE_URL_V2  + "h5/mx_cardRule.html";

    /**
     * 绑定规则
     */
    public static final String BIND_RULE = BASE_URL_V2  + "h5/mx_cardExplain.html";

    /**
     * 绑定会员卡
     */
    public static final String BIND_CARD = BASE_URL_V2  + "api/v2/app/valueCard/valueCardMember/bindCard_app";

    /**
     * 购买会员卡
     */
    public static final String CARD_ORDER = BASE_URL_V2  + "api/v2/app/valueCard/valueCardMember/addCardOrder_app";

    /**
     * 获取付款码H5页面
     */
    public static final String PAYMENT_CODE = BASE_URL_V2  + "h5/mx_payCard.html?userName=";

    /**
     * 会员卡支付
     */
    public static final String CZK_PAY = BASE_URL_V2  + "api/v2/app/common/order/cardPay";

    /**
     * 团购支付
     */
    public static final String CZK_PAY_TG = BASE_URL_V2  + "api/v2/app/activity/groupBuy/cardPay";

    /**
     * 获取用户充值明细
     */
    public static final String RECHARGE_DETAIL = BASE_URL_V2  + "api/v2/app/valueCard/valueCardRecord";

    /**
     * 获取会员积分和等级
     */
    public static final String MY_LEVEL = BASE_URL_V2  + "api/v2/app/common/integral";


    /**
     * 获取用户可用优惠券列表
     */
    public static final String AVAILABLE_COUPON = BASE_URL_V2  + "api/v2/app/sales/salesCoupon";


    /**
     * 获取我的电子优惠券
     */
    public static final String MY_COUPON = BASE_URL_V2  + "h5/mx_coupon.html";

    /**
     * 优惠券使用规则
     */
    public static final String COUPON_RULE = BASE_URL_V2  + "h5/mx_couponRule.html";


    /**
     * 添加惠便利订单
     */
    public static final String TOOLS_ORDER = BASE_URL_V2  + "api/v2/app/convenienceTool/add/order_app";

    /**
     * 惠便利订单
     */
    public static final String MY_ORDER_TOOLS = BASE_URL_V2  + "api/v2/app/convenienceTool/toolOrder";

    /**
     * 抽奖页面
     */
    public static final String LUCK_DRAW = BASE_URL_V2  + "h5/luckdraw.html";

    //======================商户===========================
    /**
     * 可用优惠券列表
     */
    public static final String CAN_USED_COUPONS = BASE_URL_V2  + "h5/mx_couponlist.html";


    /**
     * 领取店铺优惠券列表
     */
    public static final String MERCHANT_CAN_USED_CPUPONS = BASE_URL_V2  + "h5/mx_storeCoupon.html";

    /**
     * 支付页面提交订单
     */
    public static final String MERCHANT_ADD_ORDER = BASE_URL_V2  + "api/v2/app/merchant/merchantOrder/merchantPlaceOrder";

    /**
     * 微信支付
     */
    public static final String MERCHANT_WX_PAY = BASE_URL_V2  + "api/v2/app/merchant/merchantOrder/payment/feedback/wechat";

    /**
     * 支付宝支付后获取参数
     */
    public static final String MERCHANT_ZFB_PAY_CLIENT= BASE_URL_V2  + "api/v2/app/merchant/merchantOrder/payment/feedback/alipay";

    /**
     * 支付宝支付后返回参数
     */
    public static final String MERCHANT_ZFB_PAY= BASE_URL_V2  + "api/v2/app/merchant/merchantOrder/payment/feedback/alipayForParam";


    /**
     * 会员卡支付
     */
    public static final String MERCHANT_HMK_PAY = BASE_URL_V2  + "api/v2/app/merchant/merchantOrder/cardPay";

    /**
     * 获取店铺优惠券
     */
    public static final String COUPONS_BY_STOREID = BASE_URL_V2  + "api/v2/app/sales/salesCoupon";

    /**
     * 店铺详情
     */
    public static final String QUERY_MERCHANT_DETAIL = BASE_URL_V2 + "api/v2/app/merchant/merchantInfoDetail";


}
