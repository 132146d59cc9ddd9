// Stand-in for the app's backend (part of the HTTP stand-in in this package): the market. Goods,
// hot words and search, pickup points, points deduction, ordinary orders (created from the goods'
// prices and stock, listed, paid by card, cancelled, confirmed, deleted), group buys, coupons,
// merchant scan-to-pay orders and convenience-tool orders.
package nei.neiquan.hippo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ShopApi extends Api {

    private static final String ORDER = "api/v2/app/common/order";
    private static final String GROUP = "api/v2/app/activity/groupBuy";
    private static final String MERCHANT = "api/v2/app/merchant/";

    // order states (MyOrderInfoDetail.orderStatus)
    static final int UNPAID = 0, PAID = 1, DONE = 4, CANCELLED = 5, DELETED = 10, REFUNDED = 11;
    // group order states: 0 unpaid, 1 forming, 2 formed, 3 failed, 4 cancelled, 5 deleted
    static final int G_UNPAID = 0, G_FORMING = 1, G_FORMED = 2, G_FAILED = 3, G_CANCELLED = 4, G_DELETED = 5;

    public ShopApi(State state) {
        super(state);
    }

    @Override
    public JsonObject handle(Req r) {
        if (r.path.startsWith(ORDER + "/order_id/")) {
            return changeStatus(r);
        }
        switch (r.path) {
            case "api/v2/app/common/goods":
                return r.has("goods_id_list") ? goods(r) : r.has("recommendation") ? search(r) : hotWords(r);
            case "api/v2/app/common/orderpush/reception/address":
                return r.has("list") ? pickupPoints(r) : null;
            case ORDER + "/integral":
                return r.has("detial") ? deductible(r) : null;
            case ORDER + "/add/newVersion":
            case ORDER + "/add":
                return addOrder(r);
            case ORDER:
                return r.has("detial/query") ? orderDetail(r) : orders(r);
            case ORDER + "/payment/feedback/alipay":
                return orderAlipay(r);
            case ORDER + "/cardPay":
                return orderCardPay(r);
            case GROUP + "/addGroupOrder":
                return addGroupOrder(r);
            case GROUP:
                return r.has("list") ? groupOrders(r) : r.has("groupOrderIdDetail") ? groupOrderDetail(r)
                        : r.has("cancelGroupOrder") ? cancelGroupOrder(r) : r.has("deleteGroupOrder") ? deleteGroupOrder(r) : null;
            case GROUP + "/payment/return/alipay":
                return groupAlipay(r);
            case GROUP + "/cardPay":
                return groupCardPay(r);
            case "api/v2/app/common/util/getCurrentTime":
                return ok(System.currentTimeMillis());
            case "api/v2/app/sales/salesCoupon":
                return r.has("showSalesCoupons_app") ? myCoupons(r, "", r.i("communityId", -1))
                        : r.has("getStoreSaleCouponList") ? myCoupons(r, r.s("merchantAccount"), -1) : null;
            case MERCHANT + "merchantInfoDetail":
                return merchant(r);
            case MERCHANT + "merchantOrder/merchantPlaceOrder":
                return merchantOrder(r);
            case MERCHANT + "merchantOrder/payment/feedback/alipay":
                return merchantAlipay(r);
            case MERCHANT + "merchantOrder/cardPay":
                return merchantCardPay(r);
            case "api/v2/app/convenienceTool/add/order_app":
                return toolOrder(r);
            case "api/v2/app/convenienceTool/toolOrder":
                return r.has("toolsOrderList_app") ? toolOrders(r) : null;
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ goods

    private JsonObject goods(Req r) {
        JsonArray goods = new JsonArray();
        JsonArray stores = new JsonArray();
        List<Integer> storeIds = new ArrayList<>();
        for (String id : r.s("goods_id_list").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject g = st.find("goods", "id", id.trim());
            if (g == null) {
                // gone from the shop: kept in its place so the list pairs with the ids
                goods.add(J.o("id", J.num(id.trim()), "name", "商品已下架", "inventory", 0, "saleStatus", 0,
                        "purchaseLimits", 0, "price", 0, "storeId", 0));
                continue;
            }
            goods.add(J.copy(g));
            int sid = J.i(g, "storeId");
            if (!storeIds.contains(sid)) {
                storeIds.add(sid);
                JsonObject s = st.find("stores", "id", sid);
                if (s != null) {
                    stores.add(J.copy(s));
                }
            }
        }
        if (goods.size() == 0) {
            return err(EMPTY, "暂无商品");
        }
        return ok(J.o("goods", goods, "store", stores));
    }

    private JsonObject search(Req r) {
        String text = r.s("recommendation").trim().toLowerCase();
        List<JsonObject> hits = st.where("goods", g -> J.i(g, "communityId") == r.i("community_id", -1)
                && J.i(g, "saleStatus") == 1
                && (J.s(g, "name").toLowerCase().contains(text) || J.s(g, "description").toLowerCase().contains(text)));
        return page(r, copies(hits));
    }

    private JsonObject hotWords(Req r) {
        JsonObject c = st.community(r.i("community_id", -1));
        if (c == null || J.s(c, "hotWords").isEmpty()) {
            return err(EMPTY, "暂无热词");
        }
        return ok(J.o("content", J.s(c, "hotWords")));
    }

    private JsonObject pickupPoints(Req r) {
        List<JsonObject> points = st.where("pickupPoints", p -> J.i(p, "communityId") == r.i("community_id", -1));
        JsonArray data = new JsonArray();
        for (JsonObject p : points) {
            data.add(J.o("id", J.i(p, "id"), "title", J.s(p, "title")));
        }
        return data.size() == 0 ? empty() : ok(data);
    }

    // ------------------------------------------------------------------ points

    private int pointsPerYuan() {
        return Math.max(1, J.i(st.config, "pointsPerYuan"));
    }

    /** How many whole yuan of the price the user's points may pay (config: pointsPerYuan, maxDeductRate). */
    private JsonObject deductible(Req r) {
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        int perYuan = pointsPerYuan();
        long yuan = Math.min(J.l(u, "points") / perYuan, (long) Math.floor(r.d("price") * J.d(st.config, "maxDeductRate")));
        if (yuan <= 0) {
            String why = J.l(u, "points") < perYuan ? "积分不足" + perYuan + "，暂不可用" : "订单金额过低，暂不可用积分";
            return ok(J.o("points", 0, "deductible_amount", 0.0, "message", why));
        }
        return ok(J.o("points", yuan * perYuan, "deductible_amount", (double) yuan, "message", "可用积分"));
    }

    // ------------------------------------------------------------------ ordinary orders

    private JsonObject addOrder(Req r) {
        String username = r.user();
        JsonObject u = st.user(username);
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonArray details = r.json.has("details") && r.json.get("details").isJsonArray()
                ? r.json.getAsJsonArray("details") : new JsonArray();
        if (details.size() == 0) {
            return err(BAD_PARAM, "订单没有商品");
        }
        // price and stock of each line, from the shop's own data
        List<JsonObject> lines = new ArrayList<>();
        JsonArray shortage = new JsonArray();
        boolean short_ = false;
        double goodsCost = 0;
        // the goods a coupon or points may pay for: all but seckill lines
        double plainCost = 0;
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            int count = J.i(d, "count");
            JsonObject g = st.find("goods", "id", J.i(d, "goods_id"));
            if (g == null || count <= 0) {
                return err(NOT_FOUND, "商品不存在");
            }
            JsonObject stock = g;
            double price = J.d(g, "price");
            String spec = "";
            JsonObject kill = J.i(d, "seckill_id") != 0 ? st.find("seckills", "id", J.i(d, "seckill_id"))
                    : runningSale(g, J.d(d, "price"));
            if (kill != null) {
                price = J.d(kill, "price");
                stock = kill;
            } else if (J.i(d, "specId") != 0) {
                for (JsonElement se : J.array(g, "goodsSpecList")) {
                    if (J.i(se.getAsJsonObject(), "id") == J.i(d, "specId")) {
                        price = J.d(se.getAsJsonObject(), "price");
                        spec = J.s(se.getAsJsonObject(), "spec");
                    }
                }
            }
            boolean enough = J.i(stock, "inventory") >= count
                    && (J.i(g, "purchaseLimits") == 0 || count <= J.i(g, "purchaseLimits"));
            short_ |= !enough;
            shortage.add(J.o("goodsName", J.s(g, "name"), "count", enough ? count : 0));
            goodsCost += price * count;
            plainCost += kill == null ? price * count : 0;
            lines.add(J.o("goodsId", J.i(g, "id"), "storeId", J.i(g, "storeId"), "goodsName", J.s(g, "name"),
                    "goodsDescription", spec.isEmpty() ? J.s(d, "description") : spec, "logoUrl", J.s(g, "logoUrl"),
                    "price", J.money(price), "count", count, "specId", J.i(d, "specId"), "detailType", J.i(d, "detailType"),
                    "seckillId", kill == null ? 0 : J.i(kill, "id"), "shoppingCartGoodsId", J.i(d, "shoppingCartGoodsId")));
        }
        if (short_) {
            return env(NO_STOCK, "库存不足", J.o("id", 0, "orderDetails", shortage));
        }
        goodsCost = J.money(goodsCost);
        if (Math.abs(goodsCost - r.d("total_goods_cost")) > 0.005) {
            return err(BAD_STATE, "商品价格已变动，请刷新后重试");
        }
        // delivery_type: 1 home delivery, else one of the community's pickup points, which costs no carriage
        int deliveryType = r.i("delivery_type", 1);
        double carriage = J.money(r.d("total_carriage"));
        if (deliveryType != 1 && (carriage > 0 || st.where("pickupPoints", p -> J.i(p, "id") == deliveryType
                && J.i(p, "communityId") == J.i(u, "communityId")).isEmpty())) {
            return err(BAD_PARAM, "自提点不存在");
        }
        // points and coupon, one or the other
        int points = r.i("points", 0);
        double deduct = r.d("deductible_amount");
        if (points > 0 || deduct > 0) {
            if (points > J.l(u, "points") || Math.abs(deduct * pointsPerYuan() - points) > 0.5
                    || deduct > Math.floor(plainCost * J.d(st.config, "maxDeductRate"))) {
                return err(BAD_PARAM, "积分不足");
            }
        }
        String couponId = r.s("salesCouponId");
        JsonObject mine = null;
        double couponMoney = 0;
        if (!couponId.isEmpty() && !"0".equals(couponId) && r.d("salesCouponMoney") > 0) {
            mine = myCoupon(username, couponId, "");
            JsonObject c = st.find("coupons", "id", couponId);
            if (mine == null || points > 0 || plainCost < J.d(c, "useCondition")
                    || Math.abs(J.d(c, "parValue") - r.d("salesCouponMoney")) > 0.005) {
                return err(NOT_FOUND, "优惠券不可用");
            }
            // a coupon worth all the goods it applies to leaves 0.01 of them to pay
            couponMoney = Math.min(J.d(c, "parValue"), plainCost - 0.01);
        }
        double finalCost = J.money(r.d("final_cost"));
        if (Math.abs(J.money(goodsCost + carriage - deduct - couponMoney) - finalCost) > 0.005) {
            return err(BAD_PARAM, "订单金额错误");
        }
        // the order is placed: stock, points, coupon and cart change
        for (JsonObject line : lines) {
            JsonObject stock = J.i(line, "seckillId") != 0 ? st.find("seckills", "id", J.i(line, "seckillId"))
                    : st.find("goods", "id", J.i(line, "goodsId"));
            stock.addProperty("inventory", J.i(stock, "inventory") - J.i(line, "count"));
            st.table("cart").removeIf(c -> J.i(c, "id") == J.i(line, "shoppingCartGoodsId") && J.i(c, "id") != 0);
        }
        u.addProperty("points", J.l(u, "points") - points);
        if (mine != null) {
            mine.addProperty("used", true);
        }
        long id = st.nextId("orders", "id");
        long now = System.currentTimeMillis();
        for (JsonObject line : lines) {
            line.addProperty("mainOrderId", id);
        }
        JsonObject order = J.o("id", id, "username", username, "communityId", J.i(u, "communityId"),
                "totalGoodsCost", goodsCost, "totalCarriage", carriage, "finalCost", finalCost,
                "deliveryAddr", r.s("delivery_addr"), "note", r.s("note"), "deliveryType", deliveryType,
                "orderStatus", UNPAID, "payment", 0, "paymentId", "paymentId", "options", r.s("options"),
                "deductibleAmount", deduct, "points", points, "salesCouponId", couponId,
                "salesCouponMoney", r.d("salesCouponMoney"), "salesCouponIntegral", r.i("salesCouponIntegral", 0),
                "salesCouponGive", r.s("salesCouponGive"), "orderTime", J.time(now), "orderTimeStamp", now,
                "payTime", "", "payTimeStamp", 0, "orderDetails", J.arr(lines));
        st.table("orders").add(order);
        return ok(J.o("id", id, "orderDetails", shortage));
    }

    /**
     * The flash sale of the goods running now at the line's price, or null: the flash-sale page's
     * order (OrderSettleActivityV2) names no sale, only the goods and the sale price.
     */
    private JsonObject runningSale(JsonObject goods, double price) {
        long now = System.currentTimeMillis();
        for (JsonObject kill : st.where("seckills", k -> J.i(k, "goodsId") == J.i(goods, "id"))) {
            if (J.l(kill, "beginTime") <= now && now <= J.l(kill, "endTime") && Math.abs(J.d(kill, "price") - price) < 0.005) {
                return kill;
            }
        }
        return null;
    }

    private JsonObject orders(Req r) {
        String tab = r.firstOf("unpay", "payed", "received");
        if (tab == null) {
            return null;
        }
        List<JsonObject> mine = st.where("orders", o -> J.s(o, "username").equals(r.user()) && inTab(tab, J.i(o, "orderStatus")));
        mine = newestFirst(mine, "id");
        List<JsonObject> page = slice(r, mine);
        if (page.isEmpty()) {
            return err(EMPTY, "暂无订单");
        }
        return ok(J.o("ordersCount", mine.size(), "pageSize", r.pageSize(), "orders", J.arr(copies(page))));
    }

    private static boolean inTab(String tab, int status) {
        switch (tab) {
            case "unpay":
                return status == UNPAID;
            case "payed":
                return status >= 1 && status <= 3;
            default:
                return status == DONE || status == REFUNDED;
        }
    }

    private JsonObject orderDetail(Req r) {
        JsonObject o = st.find("orders", "id", r.s("orderId"));
        if (o == null || J.i(o, "orderStatus") == DELETED) {
            return err(EMPTY, "订单不存在");
        }
        JsonObject c = J.copy(o);
        JsonObject community = st.community(J.i(o, "communityId"));
        c.addProperty("customerServiceTel", J.s(community, "customerServiceTel"));
        c.addProperty("museumExperience", J.s(community, "museumExperience"));
        return ok(c);
    }

    /** POST .../order/order_id/{id}/status/{s}/change[/newVersion]: 5 cancel, 4 confirm receipt, 10 delete. */
    private JsonObject changeStatus(Req r) {
        JsonObject o = st.find("orders", "id", r.after("order_id"));
        if (o == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        int to = (int) J.num(r.after("status"));
        int from = J.i(o, "orderStatus");
        if (to == CANCELLED && from == UNPAID) {
            for (JsonElement e : J.array(o, "orderDetails")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject stock = J.i(line, "seckillId") != 0 ? st.find("seckills", "id", J.i(line, "seckillId"))
                        : st.find("goods", "id", J.i(line, "goodsId"));
                if (stock != null) {
                    stock.addProperty("inventory", J.i(stock, "inventory") + J.i(line, "count"));
                }
            }
            JsonObject u = st.user(J.s(o, "username"));
            if (u != null) {
                u.addProperty("points", J.l(u, "points") + J.i(o, "points"));
            }
            JsonObject coupon = usedCoupon(J.s(o, "username"), J.s(o, "salesCouponId"));
            if (coupon != null) {
                coupon.addProperty("used", false);
            }
        } else if (to == DONE && from >= 1 && from <= 3) {
            pushOrder(J.s(o, "username"), J.i(o, "id"), "订单已完成", "您的订单" + J.i(o, "id") + "已确认收货");
        } else if (!(to == DELETED && (from == DONE || from == CANCELLED || from == REFUNDED))) {
            return err(BAD_STATE, "订单状态不允许该操作");
        }
        o.addProperty("orderStatus", to);
        return env(OK, "操作成功", null);
    }

    /** Marks an order paid, gives points and growth for it and tells the user. */
    private void paid(JsonObject o, int payment, String paymentId) {
        long now = System.currentTimeMillis();
        o.addProperty("orderStatus", PAID);
        o.addProperty("payment", payment);
        o.addProperty("paymentId", paymentId);
        o.addProperty("payTime", J.time(now));
        o.addProperty("payTimeStamp", now);
        reward(J.s(o, "username"), J.d(o, "finalCost"));
        pushOrder(J.s(o, "username"), J.i(o, "id"), "订单支付成功", "您的订单" + J.i(o, "id") + "已支付" + J.d(o, "finalCost") + "元");
    }

    private void reward(String username, double money) {
        JsonObject u = st.user(username);
        if (u != null) {
            u.addProperty("points", J.l(u, "points") + (long) Math.floor(money));
            u.addProperty("growthValue", J.l(u, "growthValue") + (long) Math.floor(money));
        }
    }

    void pushOrder(String username, long orderId, String title, String content) {
        long now = System.currentTimeMillis();
        st.table("orderPushes").add(J.o("pushId", st.nextId("orderPushes", "pushId"), "userName", username,
                "orderId", orderId, "foreignId", String.valueOf(orderId), "title", title, "content", content,
                "createTime", now, "createDate", String.valueOf(now)));
    }

    private JsonObject orderAlipay(Req r) {
        JsonObject o = st.find("orders", "id", r.s("order_main_id"));
        if (o == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        if (J.i(o, "orderStatus") != UNPAID) {
            return J.i(o, "orderStatus") == PAID ? env(OK, "已支付", null) : err(BAD_STATE, "订单状态不允许支付");
        }
        if (!CardApi.paidElsewhere(st, "order", J.s(o, "id"), J.d(o, "finalCost"))) {
            return err(BAD_STATE, "未收到支付结果");
        }
        paid(o, 2, "ALI" + J.s(o, "id"));
        return env(OK, "支付成功", null);
    }

    private JsonObject orderCardPay(Req r) {
        JsonObject o = st.find("orders", "id", Aes.decrypt(r.s("orderId")));
        if (o == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        if (J.i(o, "orderStatus") != UNPAID) {
            return err(BAD_STATE, "订单已支付或已取消");
        }
        String cardNo = Aes.decrypt(r.s("cardNo"));
        JsonObject bad = CardApi.charge(st, cardNo, J.s(o, "username"), J.d(o, "finalCost"), "订单消费", J.s(o, "id"));
        if (bad != null) {
            return bad;
        }
        paid(o, 4, "K" + cardNo);
        return env(OK, "支付成功", null);
    }

    // ------------------------------------------------------------------ group buys

    private JsonObject addGroupOrder(Req r) {
        String username = r.user();
        if (st.user(username) == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject g = st.find("groupBuys", "id", r.i("groupId", -1));
        if (g == null) {
            return err(NOT_FOUND, "团购不存在");
        }
        long now = System.currentTimeMillis();
        if (now > J.l(g, "endTime")) {
            return err(BAD_STATE, "团购已结束");
        }
        int count = r.i("count", 0);
        if (count <= 0) {
            return err(BAD_PARAM, "数量错误");
        }
        int bought = 0;
        for (JsonObject o : st.where("groupOrders", o -> J.i(o, "groupId") == J.i(g, "id") && J.s(o, "username").equals(username))) {
            if (J.i(o, "orderStatus") != G_CANCELLED && J.i(o, "orderStatus") != G_FAILED && J.i(o, "orderStatus") != G_DELETED) {
                bought += J.i(o, "count");
            }
        }
        int limit = J.i(g, "purchaseNumber");
        if (limit > 0 && bought + count > limit) {
            return err(LIMIT, bought > 0 ? "您已参加过该团购" : "超过限购数量");
        }
        boolean delivery = r.i("deliveryType", 1) == 1;
        long id = st.nextId("groupOrders", "id");
        String remark = r.s("note").isEmpty() ? r.s("evaluate") : r.s("note");
        JsonObject o = J.o("id", id, "groupId", J.i(g, "id"), "communityId", J.i(g, "communityId"),
                "groupName", J.s(g, "groupName"), "goodsId", J.i(g, "goodsId"), "goodsName", J.s(g, "goodsName"),
                "goodsPrice", J.d(g, "currentPrice"), "carriagePrice", delivery ? J.d(g, "carriagePrice") : 0.0,
                "goodsSpec", J.s(g, "goodsSpec"), "count", count, "username", username,
                "receiver", r.s("receiver"), "phone", r.s("phone"), "address", r.s("address"),
                "deliveryType", delivery ? 1 : 0, "pickupPointId", delivery ? 0 : r.i("deliveryType", 0),
                "deliveryTime", J.l(g, "deliveryTime"), "endTime", J.l(g, "endTime"),
                "endPayTime", J.l(g, "endTime") + J.l(g, "endPayTime") * 60000L, "imgUrl", J.s(g, "coverImg"),
                "note", remark, "orderStatus", G_UNPAID, "deliverStatus", 0, "payment", 0, "paymentId", "paymentId",
                "cardNo", "", "orderTime", J.time(now), "orderTimeStamp", now, "payTime", 0);
        st.table("groupOrders").add(o);
        return ok(J.o("id", id));
    }

    private static double groupCost(JsonObject o) {
        return J.money(J.d(o, "goodsPrice") * J.i(o, "count") + J.d(o, "carriagePrice"));
    }

    /** Fails the groups whose pay window ended without enough buyers; paid card money goes back. */
    private void refreshGroups() {
        long now = System.currentTimeMillis();
        for (JsonObject g : st.table("groupBuys")) {
            long deadline = J.l(g, "endTime") + J.l(g, "endPayTime") * 60000L;
            if (now <= deadline || J.has(g, "formed") && g.get("formed").getAsBoolean()) {
                continue;
            }
            for (JsonObject o : st.where("groupOrders", o -> J.i(o, "groupId") == J.i(g, "id") && J.i(o, "orderStatus") == G_FORMING)) {
                o.addProperty("orderStatus", G_FAILED);
                if (!J.s(o, "cardNo").isEmpty()) {
                    CardApi.refund(st, J.s(o, "cardNo"), groupCost(o), "团购退款", J.s(o, "id"));
                    o.addProperty("refunded", true);
                }
            }
        }
    }

    private void groupPaid(JsonObject o, int payment, String paymentId) {
        long now = System.currentTimeMillis();
        o.addProperty("orderStatus", G_FORMING);
        o.addProperty("payment", payment);
        o.addProperty("paymentId", paymentId);
        o.addProperty("payTime", now);
        reward(J.s(o, "username"), groupCost(o));
        JsonObject g = st.find("groupBuys", "id", J.i(o, "groupId"));
        int people = 0;
        List<JsonObject> paidOrders = st.where("groupOrders", x -> J.i(x, "groupId") == J.i(o, "groupId")
                && (J.i(x, "orderStatus") == G_FORMING || J.i(x, "orderStatus") == G_FORMED));
        for (JsonObject x : paidOrders) {
            people += J.i(x, "count");
        }
        if (g != null) {
            g.addProperty("currentPeoNumber", people);
            if (people >= J.i(g, "successPeoNumber")) {
                g.addProperty("formed", true);
                for (JsonObject x : paidOrders) {
                    x.addProperty("orderStatus", G_FORMED);
                }
            }
        }
        pushOrder(J.s(o, "username"), J.l(o, "id"), "团购支付成功", "您的团购订单" + J.l(o, "id") + "已支付");
    }

    private JsonObject groupOrders(Req r) {
        refreshGroups();
        int state = r.i("orderStatus", 0);
        int deliver = r.i("deliverStatus", 0);
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.where("groupOrders", o -> J.s(o, "username").equals(r.user())), "id")) {
            int s = J.i(o, "orderStatus");
            int d = J.i(o, "deliverStatus");
            if (s != state || (state == G_FORMED && (deliver == 2) != (d == 2))) {
                continue;
            }
            JsonObject c = J.copy(o);
            JsonObject g = st.find("groupBuys", "id", J.i(o, "groupId"));
            if (state == G_UNPAID) {
                boolean over = now > J.l(o, "endPayTime");
                boolean formed = g != null && J.has(g, "formed") && g.get("formed").getAsBoolean();
                c.addProperty("buyConfirm", !over ? 0 : formed ? 1 : 2);
            } else if (state == G_FORMED) {
                c.addProperty("orderStatus", d);
            } else if (state == G_FAILED) {
                c.addProperty("orderStatus", J.has(o, "refunded") || J.s(o, "cardNo").isEmpty() ? 3 : 2);
            }
            rows.add(c);
        }
        return page(r, rows);
    }

    private JsonObject groupOrderDetail(Req r) {
        JsonObject o = st.find("groupOrders", "id", r.s("groupOrderId"));
        if (o == null || J.i(o, "orderStatus") == G_DELETED) {
            return err(EMPTY, "订单不存在");
        }
        JsonObject c = J.copy(o);
        c.addProperty("orderTime", J.l(o, "orderTimeStamp"));
        return ok(c);
    }

    private JsonObject cancelGroupOrder(Req r) {
        JsonObject o = st.find("groupOrders", "id", r.s("groupOrderId"));
        if (o == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        if (J.i(o, "orderStatus") != G_UNPAID) {
            return err(BAD_STATE, "只能取消未支付的订单");
        }
        o.addProperty("orderStatus", G_CANCELLED);
        return env(OK, "取消成功", null);
    }

    private JsonObject deleteGroupOrder(Req r) {
        refreshGroups();
        JsonObject o = st.find("groupOrders", "id", r.s("groupOrderId"));
        if (o == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        int s = J.i(o, "orderStatus");
        boolean finished = s == G_CANCELLED || s == G_FAILED || (s == G_FORMED && J.i(o, "deliverStatus") == 2)
                || (s == G_UNPAID && System.currentTimeMillis() > J.l(o, "endPayTime"));
        if (!finished) {
            return err(BAD_STATE, "订单未完成，不能删除");
        }
        o.addProperty("orderStatus", G_DELETED);
        return env(OK, "删除成功", null);
    }

    private JsonObject payableGroupOrder(JsonObject o) {
        if (o == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        if (J.i(o, "orderStatus") != G_UNPAID) {
            return err(BAD_STATE, "订单已支付或已取消");
        }
        if (System.currentTimeMillis() > J.l(o, "endPayTime")) {
            return err(BAD_STATE, "已超过支付时间");
        }
        return null;
    }

    private JsonObject groupAlipay(Req r) {
        JsonObject o = st.find("groupOrders", "id", r.s("order_main_id"));
        JsonObject bad = payableGroupOrder(o);
        if (bad != null) {
            return bad;
        }
        if (!CardApi.paidElsewhere(st, "group", J.s(o, "id"), groupCost(o))) {
            return err(BAD_STATE, "未收到支付结果");
        }
        groupPaid(o, 2, "ALI" + J.s(o, "id"));
        return env(OK, "支付成功", null);
    }

    private JsonObject groupCardPay(Req r) {
        JsonObject o = st.find("groupOrders", "id", Aes.decrypt(r.s("groupOrderId")));
        JsonObject bad = payableGroupOrder(o);
        if (bad != null) {
            return bad;
        }
        String cardNo = Aes.decrypt(r.s("cardNo"));
        bad = CardApi.charge(st, cardNo, J.s(o, "username"), groupCost(o), "团购消费", J.s(o, "id"));
        if (bad != null) {
            return bad;
        }
        o.addProperty("cardNo", cardNo);
        groupPaid(o, 4, "K" + cardNo);
        return env(OK, "支付成功", null);
    }

    // ------------------------------------------------------------------ coupons

    /** The user's unused, current coupon (of the merchant, "" = the community's) with that id, or null. */
    private JsonObject myCoupon(String username, String couponId, String merchantAccount) {
        long now = System.currentTimeMillis();
        for (JsonObject mine : st.table("userCoupons")) {
            if (J.s(mine, "username").equals(username) && J.s(mine, "couponId").equals(couponId)
                    && !(J.has(mine, "used") && mine.get("used").getAsBoolean())) {
                JsonObject c = st.find("coupons", "id", couponId);
                if (c != null && J.s(c, "merchantAccount").equals(merchantAccount)
                        && J.l(c, "beginTime") <= now && now <= J.l(c, "endTime")) {
                    return mine;
                }
            }
        }
        return null;
    }

    private JsonObject usedCoupon(String username, String couponId) {
        for (JsonObject mine : st.table("userCoupons")) {
            if (J.s(mine, "username").equals(username) && J.s(mine, "couponId").equals(couponId)) {
                return mine;
            }
        }
        return null;
    }

    private JsonObject myCoupons(Req r, String merchantAccount, int communityId) {
        JsonArray data = new JsonArray();
        for (JsonObject mine : st.where("userCoupons", m -> J.s(m, "username").equals(r.user()))) {
            if (myCoupon(r.user(), J.s(mine, "couponId"), merchantAccount) != null) {
                JsonObject c = J.copy(st.find("coupons", "id", J.s(mine, "couponId")));
                if (communityId < 0 || J.i(c, "communityId") == communityId) {
                    data.add(c);
                }
            }
        }
        return data.size() == 0 ? empty() : ok(data);
    }

    // ------------------------------------------------------------------ merchants

    private JsonObject merchant(Req r) {
        if (!r.has("detail")) {
            return null;
        }
        JsonObject m = st.find("merchants", "merchantAccount", r.s("merchantAccount"));
        return m == null ? err(NOT_FOUND, "商户不存在") : ok(J.copy(m));
    }

    private JsonObject merchantOrder(Req r) {
        String username = r.user();
        JsonObject u = st.user(username);
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject m = st.find("merchants", "merchantAccount", r.s("merchant_account"));
        if (m == null) {
            return err(NOT_FOUND, "商户不存在");
        }
        double total = J.money(r.d("total_goods_cost"));
        double finalCost = J.money(r.d("final_cost"));
        String couponId = r.s("sales_coupon_id");
        JsonObject mine = null;
        double couponMoney = 0;
        if (!couponId.isEmpty()) {
            mine = myCoupon(username, couponId, J.s(m, "merchantAccount"));
            if (mine == null) {
                return err(NOT_FOUND, "优惠券不可用");
            }
            JsonObject c = st.find("coupons", "id", couponId);
            if (total < J.d(c, "useCondition")) {
                return err(BAD_STATE, "未达到优惠券使用条件");
            }
            couponMoney = J.d(c, "parValue");
        }
        if (total <= 0 || finalCost <= 0 || Math.abs(Math.max(0.01, J.money(total - couponMoney)) - finalCost) > 0.005) {
            return err(BAD_PARAM, "订单金额错误");
        }
        if (mine != null) {
            mine.addProperty("used", true);
        }
        long id = st.nextId("merchantOrders", "id");
        long now = System.currentTimeMillis();
        String orderNo = "M" + now + id;
        st.table("merchantOrders").add(J.o("id", id, "orderNo", orderNo, "userName", username,
                "totalGoodsCost", total, "totalCarriage", 0, "finalCost", finalCost, "refundCost", 0,
                "orderStatus", 0, "payment", r.i("payment", 0), "communityId", r.i("community_id", J.i(u, "communityId")),
                "communityName", r.s("community_name"), "options", r.s("options"), "orderTimeStamp", now,
                "payTimeStamp", 0, "salesCouponId", couponId.isEmpty() ? 0 : (int) J.num(couponId),
                "salesCouponMoney", couponMoney, "merchantAccount", J.s(m, "merchantAccount"), "storeId", J.i(m, "id")));
        return ok(J.o("orderNo", orderNo));
    }

    private JsonObject payableMerchantOrder(JsonObject o) {
        if (o == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        return J.i(o, "orderStatus") != 0 ? err(BAD_STATE, "订单已支付") : null;
    }

    private void merchantPaid(JsonObject o, int payment) {
        o.addProperty("orderStatus", 1);
        o.addProperty("payment", payment);
        o.addProperty("payTimeStamp", System.currentTimeMillis());
        reward(J.s(o, "userName"), J.d(o, "finalCost"));
        pushOrder(J.s(o, "userName"), J.l(o, "id"), "付款成功", "您已向商户付款" + J.d(o, "finalCost") + "元");
    }

    private JsonObject merchantAlipay(Req r) {
        JsonObject o = st.find("merchantOrders", "orderNo", r.s("order_main_id"));
        JsonObject bad = payableMerchantOrder(o);
        if (bad != null) {
            return bad;
        }
        if (!CardApi.paidElsewhere(st, "merchant", J.s(o, "orderNo"), J.d(o, "finalCost"))) {
            return err(BAD_STATE, "未收到支付结果");
        }
        merchantPaid(o, 2);
        return env(OK, "支付成功", null);
    }

    private JsonObject merchantCardPay(Req r) {
        JsonObject o = st.find("merchantOrders", "orderNo", Aes.decrypt(r.s("orderId")));
        JsonObject bad = payableMerchantOrder(o);
        if (bad != null) {
            return bad;
        }
        bad = CardApi.charge(st, Aes.decrypt(r.s("cardNo")), J.s(o, "userName"), J.d(o, "finalCost"), "商户消费", J.s(o, "orderNo"));
        if (bad != null) {
            return bad;
        }
        merchantPaid(o, 4);
        return env(OK, "支付成功", null);
    }

    // ------------------------------------------------------------------ convenience tools

    private JsonObject toolOrder(Req r) {
        String username = r.user();
        JsonObject u = st.user(username);
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonArray details = r.json.has("details") && r.json.get("details").isJsonArray()
                ? r.json.getAsJsonArray("details") : new JsonArray();
        if (details.size() == 0) {
            return err(BAD_PARAM, "请选择工具");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            JsonObject tool = st.find("tools", "id", J.i(d, "goods_id"));
            if (tool == null) {
                return err(NOT_FOUND, "工具不存在");
            }
            if (J.i(tool, "inventory") < J.i(d, "count") || J.i(d, "count") <= 0) {
                return err(NO_STOCK, J.s(tool, "name") + "库存不足");
            }
            lines.add(J.o("goodsId", J.i(tool, "id"), "goodsName", J.s(tool, "name"), "logoUrl", J.s(tool, "logoUrl"),
                    "toolTypeId", J.i(d, "tool_type_id"), "count", J.i(d, "count"), "returnCount", 0));
        }
        for (JsonElement e : lines) {
            JsonObject tool = st.find("tools", "id", J.i(e.getAsJsonObject(), "goodsId"));
            tool.addProperty("inventory", J.i(tool, "inventory") - J.i(e.getAsJsonObject(), "count"));
        }
        long now = System.currentTimeMillis();
        JsonObject c = st.community(J.i(u, "communityId"));
        st.table("toolOrders").add(J.o("id", st.nextId("toolOrders", "id"), "username", username,
                "deliveryAddr", r.s("delivery_addr"), "totalGoodsCost", 0, "totalCarriage", 0, "finalCost", 0,
                "orderStatus", 1, "note", r.s("note"), "communityId", J.i(u, "communityId"),
                "communityName", J.s(c, "communityName"), "options", "", "orderTimeStamp", now, "payTimeStamp", 0,
                "returnTime", 0, "orderDetails", lines));
        return env(OK, "预约成功", null);
    }

    private JsonObject toolOrders(Req r) {
        int status = r.i("orderStatus", 1);
        List<JsonObject> rows = st.where("toolOrders", o -> J.s(o, "username").equals(r.user()) && J.i(o, "orderStatus") == status);
        return page(r, copies(newestFirst(rows, "id")));
    }
}
