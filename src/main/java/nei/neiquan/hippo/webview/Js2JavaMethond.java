/*
 * Bridges JavaScript in a WebView to native screens: each public method is annotated with
 * @JavascriptInterface, so page scripts can call it with a string or int payload. Most methods
 * pass the payload unchanged to an activity's startIntent helper or Intent extra, or post an
 * EventBus event for other screens. Several methods first check that the saved building, unit and
 * house values are all present, and ask the host to run verification when one is missing. Some
 * methods cast the held context to one specific activity type, so they only work when the bridge
 * is attached to that screen.
 */
package nei.neiquan.hippo.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

import nei.neiquan.hippo.activity.ChatActivity;
import nei.neiquan.hippo.activity.CommunityPartnerActivity;
import nei.neiquan.hippo.activity.EasyFastTrackActivity;
import nei.neiquan.hippo.activity.GetCashActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MyCouponActivity;
import nei.neiquan.hippo.activity.MyIntegralActivity;
import nei.neiquan.hippo.activity.OrderCanUsedCouponsActivity;
import nei.neiquan.hippo.activity.OrderPayActivity;
import nei.neiquan.hippo.activity.OrderSettleActivityV2;
import nei.neiquan.hippo.activity.OrderToolActivity;
import nei.neiquan.hippo.activity.PartnerDetailActivity;
import nei.neiquan.hippo.activity.PublishActivityCommentActivity;
import nei.neiquan.hippo.activity.SearchInfoActivity;
import nei.neiquan.hippo.activity.SeckillActivity;
import nei.neiquan.hippo.activity.ShopCarActivityV2;
import nei.neiquan.hippo.activity.ShoppingCartActivity;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.activity.TgOrderPayActivity;
import nei.neiquan.hippo.activity.ToolsActivity;
import nei.neiquan.hippo.activity.TransparentSecondActivity;
import nei.neiquan.hippo.activity.UnTransparentSecondActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.MainPageBean;
import nei.neiquan.hippo.bean.ShareBean;
import nei.neiquan.hippo.bean.eventbus.EventChangePartner;
import nei.neiquan.hippo.bean.eventbus.EventSelectCoupon;
import nei.neiquan.hippo.bean.eventbus.EventShopCarNum;
import nei.neiquan.hippo.bean.eventbus.EventShopCarRefresh;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.UShareUtil;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java与js交互类
 */

public class Js2JavaMethond {

    /**
     * The Activity given to the constructor. Every startActivity call here starts from an Activity
     * context, and the casts below depend on its concrete class.
     */
    private Context mContext;


    public Js2JavaMethond(Activity activity) {
        mContext = activity;
    }

    /**
     * 获取商品信息，将商品添加到购物车
     */
    @JavascriptInterface
    public void postGoodsInfo(String goodsJson) {
        LogUtil.i("添加到购物车:" + goodsJson);
        // The raw goods JSON is handed to the ShoppingCartManager singleton, which parses and
        // stores it; nothing is validated here.
        ShoppingCartManager.getInstance(mContext).addGoodToShopCar(goodsJson);
    }
    /**
     * 跳转到购物车
     */
    @JavascriptInterface
    public void toShopCar() {
        // The 0 is passed through to the cart screen's startIntent helper unchanged.
        ShopCarActivityV2.startIntent(mContext, 0);
    }

    /**
     * 秒杀商品
     */
    @JavascriptInterface
    public void seckillGoods(String goodsJson) {
        LogUtil.i("秒杀:" + goodsJson);

        // StringUtils.isEmpty treats both null and "" as empty, so a key that was never saved
        // counts as missing, the same as a blank value.
        boolean buildingNum = !StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum"));
        boolean unitNum = !StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum"));
        boolean houseName = !StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"));
        // Only when all three address parts are filled does the flow go on to settlement;
        // otherwise the host must be a SeckillActivity, because the else branch casts to it.
        if (buildingNum && unitNum && houseName) {
            OrderSettleActivityV2.startIntent(mContext, goodsJson, 0);
        } else {
            ((SeckillActivity)mContext).toVerification();
        }
    }
    /**
     * 团购商品
     */
    @JavascriptInterface
    public void tuangouGoods(String goodsJson) {
        LogUtil.i("团购:" + goodsJson);

        boolean buildingNum = !StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum"));
        boolean unitNum = !StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum"));
        boolean houseName = !StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"));
        // Same address check as seckillGoods, but the fallback depends on the host: a
        // SeckillActivity runs its own verification, and any other host is cast to
        // TransparentSecondActivity.
        if (buildingNum && unitNum && houseName) {
            TgOrderPayActivity.startIntent(mContext, goodsJson);
        } else if (mContext instanceof SeckillActivity) {
            ((SeckillActivity) mContext).toVerification();
        } else {
            ((TransparentSecondActivity)mContext).toVerification();
        }
    }
    /**
     * 跳转到限时秒杀
     */
    @JavascriptInterface
    public void toSecKill(String data) {
        LogUtil.i("跳转限时秒杀秒杀:" + data);
        SeckillActivity.startIntent(mContext, data);

    }

    /**
     * 记录搜索结果数量
     */
    @JavascriptInterface
    public void goSearch(String count) {
        LogUtil.i("返回监听:" + count);
        // Writes into a static field that SearchInfoActivity reads. Integer.parseInt throws
        // NumberFormatException for non-numeric text such as "", and it is not caught here.
        SearchInfoActivity.currentCount = Integer.parseInt(count);

    }
    /**
     * 拨号
     */
    @JavascriptInterface
    public void phone(String tel) {

        LogUtil.i("tel:" + tel);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed. For example, "10086" becomes the URI tel:10086.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        mContext.startActivity(intent);

    }

    /**
     * 快速通道
     */
    @JavascriptInterface
    public void kuaisutongdao(String json) {
        EasyFastTrackActivity.startIntent(mContext,json);

    }
    /**
     * 社区评论
     */
    @JavascriptInterface
    public void replyComments(String json) {
        PublishActivityCommentActivity.startIntent(mContext,json);
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void shareInfo(final String json) {
        ((CommunityPartnerActivity)mContext).runOnUiThread(new Runnable() {
            // JavaScript interface methods run on a WebView background thread, so the share UI is
            // posted to the main thread; the host must be a CommunityPartnerActivity for this
            // cast.
            @Override
            public void run() {
                try {
                    JSONObject jsonObject =new JSONObject(json);
                    // getString throws JSONException when a key is absent; the catch below then
                    // logs the error and nothing is shared.
                    String shareType = jsonObject.getString("shareType");
                    final String shareTitle = jsonObject.getString("shareTitle");
                    final String shareContent = jsonObject.getString("shareContent");
                    final String shareUrl = jsonObject.getString("shareUrl");
                    // The page sends a relative path, which is joined to the H5 base address; a
                    // shareUrl of "a/b" becomes BASE_H5_URL + "a/b".
                    final String shareUrls = NetUrlV2.BASE_H5_URL  + shareUrl;
                    // Types "1" to "4" pick WeChat, WeChat Moments, QQ and Qzone; any other value
                    // matches no branch and is silently ignored.
                    if (shareType.equals("1")){
                        UShareUtil.share(mContext, SHARE_MEDIA.WEIXIN,shareUrls,shareTitle,shareContent,"");

                    }else if (shareType.equals("2")){
                        UShareUtil.share(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,shareUrls,shareTitle,shareContent,"");

                    }else if (shareType.equals("3")){
                        UShareUtil.share(mContext, SHARE_MEDIA.QQ,shareUrls,shareTitle,shareContent,"");

                    }else if (shareType.equals("4")){
                        UShareUtil.share(mContext, SHARE_MEDIA.QZONE,shareUrls,shareTitle,shareContent,"");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }


    /**
     * 切换合作方
     */
    @JavascriptInterface
    public void changePartner(String json) {
        LogUtil.i("---" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Reads the integer "type" key despite the variable name; a missing or non-integer
            // value throws JSONException, and then no event is posted.
            int shareType = jsonObject.getInt("type");
            EventBus.getDefault().post(new EventChangePartner(shareType));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 提现
     */
    @JavascriptInterface
    public void getCash(String json) {
        Intent intent = new Intent(mContext, GetCashActivity.class);
        // The whole payload travels under the "json" extra, and GetCashActivity is left to parse
        // it.
        intent.putExtra("json", json);
        mContext.startActivity(intent);
    }

    /**
     * 入驻商家详情
     */
    @JavascriptInterface
    public void toPartnerDetail(String json) {
        LogUtil.i("json" + json);
        PartnerDetailActivity.startIntent(mContext, json);
    }

    /**
     * 联系客服
     */
    @JavascriptInterface
    public void chatWithCustomer(String userId) {
        LogUtil.i("---" + userId);
        // The chat screen opens only if the Hyphenate client has logged in before; otherwise a
        // toast asks the user to log in again.
        if (EMClient.getInstance().isLoggedInBefore()) {
            mContext.startActivity(new Intent(mContext, ChatActivity.class)
                    .putExtra("userId", userId)
                    .putExtra("toheadimg", "http://cdn.example/1490695164240-hyphuxeruqvenniszsrf.png")
                    .putExtra("tonickname", "河马客服-小草"));
        } else {
            ToastUtil.showToast(mContext, "该账号环信登录失败，请重新登录再试");
        }
    }


    /**
     * 保存分享信息
     */
    @JavascriptInterface
    public void sendShare(String json) {

        // The parsed bean is stored in a static field of TransparentSecondActivity, where that
        // screen reads it later; no screen is opened here.
        ShareBean shareBean = new Gson().fromJson(json, ShareBean.class);
        TransparentSecondActivity.shareBean = shareBean;

    }

    /**
     * 购物车下单结算
     */
    @JavascriptInterface
    public void postMessageInfo(String json) {

        LogUtil.i("购物车下单结算:" + json);
        boolean buildingNum = !StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum"));
        boolean unitNum = !StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum"));
        boolean houseName = !StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"));
        // When the address is complete, checkout opens with the cart JSON. Otherwise only
        // ShoppingCartActivity and MainActivity hosts are asked to verify, and any other host does
        // nothing.
        if (buildingNum && unitNum && houseName) {
            OrderPayActivity.startIntent(mContext, json);
        } else {
            if (mContext instanceof ShoppingCartActivity) {
                ((ShoppingCartActivity) mContext).toVerification();
            } else if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).toVerification();
            }
        }
    }

    /**
     * 在webview上面开启新的界面
     */
    @JavascriptInterface
    public void openNewPage(String json) {
        // The tag inside the JSON picks the target screen, and the whole original string is always
        // forwarded as the "data" extra.
        MainPageBean mainPageBean = new Gson().fromJson(json, MainPageBean.class);
        if (mainPageBean != null) {
            Intent intent = new Intent();
            // Tags 1, 4, 5, 6 and 7 open the opaque page, tags 2, 3 and 8 the transparent one, and
            // 9 the tools screen. A tag outside 1 to 9 leaves the intent with no target class.
            switch (mainPageBean.getTag()) {
                case 1:
                    intent.setClass(mContext, UnTransparentSecondActivity.class);
                    intent.putExtra("data", json);
                    break;
                case 2:
                    intent.setClass(mContext, TransparentSecondActivity.class);
                    intent.putExtra("data", json);
                    break;
                case 3:
                    intent.setClass(mContext, TransparentSecondActivity.class);
                    intent.putExtra("data", json);
                    break;
                case 4:
                    intent.setClass(mContext, UnTransparentSecondActivity.class);
                    intent.putExtra("data", json);
                    break;
                case 5:
                    intent.setClass(mContext, UnTransparentSecondActivity.class);
                    intent.putExtra("data", json);
                    break;
                case 6:
                    intent.setClass(mContext, UnTransparentSecondActivity.class);
                    intent.putExtra("data", json);
                    break;
                case 7:
                    intent.setClass(mContext, UnTransparentSecondActivity.class);
                    intent.putExtra("data", json);
                    break;
                case 8:
                    intent.setClass(mContext, TransparentSecondActivity.class);
                    intent.putExtra("data", json);
                    break;
                case 9:
                    intent.setClass(mContext, ToolsActivity.class);
                    intent.putExtra("data", json);
                    break;
            }
            mContext.startActivity(intent);
        }
    }


    /**
     * 购物车
     */
    @JavascriptInterface
    public void goShopCar(String json) {
        // The json argument is ignored; the page only signals that the cart should open.
        ShoppingCartActivity.startIntent(mContext);
    }


    /**
     * 签到
     */
    @JavascriptInterface
    public void signIn(String json) {

        // The json argument is ignored; the 0 is passed through to MyIntegralActivity's
        // startIntent helper unchanged.
        MyIntegralActivity.startIntent(mContext, 0);
    }


    /**
     * 加入购物车
     */
    @JavascriptInterface
    public void addShopCar(int num) {

        LogUtil.i("添加购物车{" + num + "}");

        // Subscribers receive the count with a false flag. luckDrawRoute, by contrast, posts a
        // count of 0 with a true flag.
        EventBus.getDefault().post(new EventShopCarNum(num, false));

        // A refresh is also broadcast when the host is a cart or transparent page, so a page that
        // shows the cart redraws. For num 3 on ShoppingCartActivity, two events are posted.
        if (mContext instanceof ShoppingCartActivity || mContext instanceof TransparentSecondActivity) {
            EventBus.getDefault().post(new EventShopCarRefresh());
        }


    }

    /**
     * 签到
     */
    @JavascriptInterface
    public void qiandao(String json) {

        ((MyIntegralActivity) mContext).setQiandao(true);
    }

    /**
     * 逛逛商家
     */
    @JavascriptInterface
    public void goShop(String json) {

        // finish() only schedules the screen's removal, so the same context can still start
        // MainActivity on tab index 3 right after.
        if (mContext instanceof ShoppingCartActivity) {
            ((ShoppingCartActivity) mContext).finish();
            MainActivity.startIntent(mContext, 3);
        } else if (mContext instanceof MyCouponActivity) {
            ((MyCouponActivity) mContext).finish();
            MainActivity.startIntent(mContext, 3);
        } else {
            ((MainActivity) mContext).goShop();
        }
    }
    /**
     * 跳转到订单工具界面
     */
    @JavascriptInterface
    public void sendToolsArray(String json) {
        Intent intent = new Intent(mContext, OrderToolActivity.class);
        // The tools JSON goes through untouched under the "data" extra for OrderToolActivity to
        // read.
        intent.putExtra("data", json);
        mContext.startActivity(intent);
    }


    /**
     * 抽奖跳转分发
     *
     * @param type 0->逛逛购物  1->优惠券  2-> 签到
     */
    @JavascriptInterface
    public void luckDrawRoute(String type) {

        // Constant-first equals keeps a null type from throwing; a null or unknown value skips
        // every branch.
        if ("0".equals(type)) {
            MainActivity.startIntent(mContext, 3);
            // Types "0" and "1" both post an EventShopCarNum with 0 and true along with their
            // navigation; type "2" opens the integral screen with 1 and posts nothing.
            EventBus.getDefault().post(new EventShopCarNum(0, true));
        } else if ("1".equals(type)) {
            mContext.startActivity(new Intent(mContext, MyCouponActivity.class));
            EventBus.getDefault().post(new EventShopCarNum(0, true));
        } else if ("2".equals(type)) {
            MyIntegralActivity.startIntent(mContext, 1);

        }
        ((SuccessActV2) mContext).finish();
    }

    /**
     * 优惠券
     */
    @JavascriptInterface
    public void changeCoupon(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Both id and price are read as strings; if either is missing, JSONException skips the
            // event and the finish call, so the coupon list stays open.
            String currentSelectId = jsonObject.getString("id");
            String currentCouponPrice = jsonObject.getString("price");
            // The selection is posted before the list closes, so the order screen receives the
            // chosen coupon id and price.
            EventBus.getDefault().post(new EventSelectCoupon(currentSelectId, currentCouponPrice));
            ((OrderCanUsedCouponsActivity) mContext).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
