// Stand-in for the app's backend (part of the HTTP stand-in in this package): the stored-value cards
// ("河马卡"). Card list, binding, the recharge rules, card orders (new card or top-up) and their
// payment notice, a card's records; and the card charge other payments use (orders, group orders,
// merchant orders), which really lowers the balance.
package nei.neiquan.hippo.backend;

import com.google.gson.JsonObject;

import java.util.List;

public final class CardApi extends Api {

    private static final String MEMBER = "api/v2/app/valueCard/valueCardMember/";

    public CardApi(State state) {
        super(state);
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.path) {
            case MEMBER + "getCardList_app":
                return cardList(r);
            case MEMBER + "bindCard_app":
                return bind(r);
            case "api/v2/app/valueCard/valueCardRule":
                return r.has("queryValueCardRuleListNew_app") ? rules(r) : null;
            case MEMBER + "addCardOrder_app":
                return cardOrder(r);
            case MEMBER + "payment/feedback/alipay":
                return cardOrderPaid(r);
            case "api/v2/app/valueCard/valueCardRecord":
                return r.has("queryConsumption_app") ? records(r) : null;
            default:
                return null;
        }
    }

    /**
     * What a card holds: its recharged money (rechargeMoney) plus its bonus money (balanceMoney),
     * as the app adds them up.
     */
    static double total(JsonObject card) {
        return J.money(J.d(card, "rechargeMoney") + J.d(card, "balanceMoney"));
    }

    /** Card fields the app reads (PacketCard). */
    static JsonObject cardView(JsonObject c) {
        return J.o("cardNo", J.s(c, "cardNo"), "cardName", J.s(c, "cardName"), "cardStatus", J.i(c, "cardStatus"),
                "rechargeMoney", J.d(c, "rechargeMoney"), "balanceMoney", J.d(c, "balanceMoney"),
                "communityId", J.i(c, "communityId"), "username", J.s(c, "username"), "bindTime", J.l(c, "bindTime"));
    }

    private JsonObject cardList(Req r) {
        String username = Aes.decrypt(r.s("username"));
        if (username == null) {
            return err(BAD_PARAM, "用户校验失败");
        }
        List<JsonObject> cards = st.where("cards", c -> J.s(c, "username").equals(username));
        if (cards.isEmpty()) {
            return env(EMPTY, "暂无卡片", new com.google.gson.JsonArray());
        }
        com.google.gson.JsonArray data = new com.google.gson.JsonArray();
        for (JsonObject c : cards) {
            data.add(cardView(c));
        }
        return ok(data);
    }

    private JsonObject bind(Req r) {
        String username = Aes.decrypt(r.s("username"));
        String cardNo = Aes.decrypt(r.s("cardNo"));
        if (username == null || cardNo == null) {
            return err(BAD_PARAM, "参数校验失败");
        }
        if (st.user(username) == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject card = st.find("cards", "cardNo", cardNo);
        if (card == null) {
            return err(NOT_FOUND, "卡号不存在");
        }
        if (!J.s(card, "username").isEmpty()) {
            return err(BAD_STATE, J.s(card, "username").equals(username) ? "该卡已绑定" : "该卡已被他人绑定");
        }
        card.addProperty("username", username);
        card.addProperty("bindTime", System.currentTimeMillis());
        return env(OK, "绑定成功", null);
    }

    private JsonObject rules(Req r) {
        List<JsonObject> rules = st.where("cardRules", c -> J.i(c, "communityId") == r.i("communityId", -1));
        rules.sort((a, b) -> Integer.compare(J.i(a, "sequence"), J.i(b, "sequence")));
        return rules.isEmpty() ? empty() : ok(J.arr(rules));
    }

    private JsonObject cardOrder(Req r) {
        String user = r.s("user");
        if (st.user(user) == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject rule = st.find("cardRules", "id", r.i("cardRuleId", -1));
        if (rule == null) {
            return err(NOT_FOUND, "充值规则不存在");
        }
        String cardNo = r.s("cardNo");
        if (!cardNo.isEmpty()) {
            JsonObject card = st.find("cards", "cardNo", cardNo);
            if (card == null || !J.s(card, "username").equals(user)) {
                return err(NOT_FOUND, "卡号不存在");
            }
            if (J.i(card, "cardStatus") != 1) {
                return err(BAD_STATE, "该卡不可充值");
            }
        }
        long seq = st.nextId("cardOrders", "id");
        String orderNo = r.s("sign").isEmpty() ? "CZK" : r.s("sign");
        orderNo = orderNo + System.currentTimeMillis() + seq;
        double amount = J.d(rule, "cardMoney");
        st.table("cardOrders").add(J.o("id", seq, "orderNo", orderNo, "user", user, "cardRuleId", J.i(rule, "id"),
                "cardNo", cardNo, "amountMoney", amount, "status", 0, "options", r.s("options"),
                "consignee", r.s("consignee"), "phone", r.s("phone"), "deliveryAddress", r.s("deliveryAddress"),
                "createTime", System.currentTimeMillis()));
        return ok(J.o("orderNo", orderNo, "amountMoney", amount));
    }

    /** Alipay's answer for a card order: credits the card (or issues the new card) once Alipay confirmed the payment. */
    private JsonObject cardOrderPaid(Req r) {
        JsonObject order = st.find("cardOrders", "orderNo", r.s("orderNo"));
        if (order == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        if (J.i(order, "status") == 1) {
            return env(OK, "已支付", null);
        }
        if (!paidElsewhere(st, "card", J.s(order, "orderNo"), J.d(order, "amountMoney"))) {
            return err(BAD_STATE, "未收到支付结果");
        }
        fulfil(st, order, 2);
        return env(OK, "支付成功", null);
    }

    /**
     * Completes a paid card order: a top-up credits the money (rechargeMoney) and a money bonus
     * (balanceMoney) or a points bonus, a new card is issued to the buyer.
     */
    static void fulfil(State st, JsonObject order, int payment) {
        JsonObject rule = st.find("cardRules", "id", J.i(order, "cardRuleId"));
        double money = J.d(rule, "cardMoney");
        double bonus = J.i(rule, "cardActivityType") == 1 ? J.d(rule, "cardActivity") : 0;
        if (J.i(rule, "cardActivityType") == 2) {
            JsonObject u = st.user(J.s(order, "user"));
            u.addProperty("points", J.l(u, "points") + (long) J.d(rule, "cardActivity"));
        }
        JsonObject card = st.find("cards", "cardNo", J.s(order, "cardNo"));
        if (card == null) {
            String cardNo;
            do {
                cardNo = String.format("8%015d", (long) (Math.random() * 1e15));
            } while (st.find("cards", "cardNo", cardNo) != null);
            card = J.o("cardNo", cardNo, "cardName", J.s(rule, "cardName"), "username", J.s(order, "user"),
                    "cardStatus", 1, "rechargeMoney", 0, "balanceMoney", 0, "communityId", J.i(rule, "communityId"),
                    "bindTime", System.currentTimeMillis());
            st.table("cards").add(card);
            order.addProperty("cardNo", cardNo);
        }
        card.addProperty("rechargeMoney", J.money(J.d(card, "rechargeMoney") + money));
        card.addProperty("balanceMoney", J.money(J.d(card, "balanceMoney") + bonus));
        record(st, J.s(card, "cardNo"), 0, money + bonus, total(card), "充值" + (bonus > 0 ? "(含赠送" + bonus + "元)" : ""), J.s(order, "orderNo"));
        order.addProperty("status", 1);
        order.addProperty("payment", payment);
    }

    private JsonObject records(Req r) {
        List<JsonObject> rows = st.where("cardRecords", c -> J.s(c, "cardNo").equals(r.s("card_no")));
        return page(r, newestFirst(rows, "id"));
    }

    /** A line of the card's records (RechargeDetail): type 0 money in (top-up, refund), 1 money out. */
    static void record(State st, String cardNo, int type, double money, double balance, String description, String orderNo) {
        st.table("cardRecords").add(J.o("id", st.nextId("cardRecords", "id"), "cardNo", cardNo, "type", type,
                "money", J.money(money), "balanceMoney", J.money(balance), "description", description, "orderNo", orderNo,
                "createTime", System.currentTimeMillis()));
    }

    /**
     * Charges amount to the owner's card for the order: null when paid (the recharged money is used
     * first, then the bonus money, and a record written), else the error answer.
     */
    static JsonObject charge(State st, String cardNo, String owner, double amount, String title, String orderNo) {
        JsonObject card = cardNo == null ? null : st.find("cards", "cardNo", cardNo);
        if (card == null || !J.s(card, "username").equals(owner)) {
            return err(NOT_FOUND, "卡号不存在");
        }
        if (J.i(card, "cardStatus") != 1) {
            return err(BAD_STATE, "该卡不可用");
        }
        if (total(card) + 1e-9 < amount) {
            return err(NO_BALANCE, "余额不足");
        }
        double fromRecharge = Math.min(amount, J.d(card, "rechargeMoney"));
        card.addProperty("rechargeMoney", J.money(J.d(card, "rechargeMoney") - fromRecharge));
        card.addProperty("balanceMoney", J.money(J.d(card, "balanceMoney") - (amount - fromRecharge)));
        record(st, cardNo, 1, amount, total(card), title, orderNo);
        return null;
    }

    /** Pays back to a card (a failed group buy, ...). */
    static void refund(State st, String cardNo, double amount, String title, String orderNo) {
        JsonObject card = st.find("cards", "cardNo", cardNo);
        if (card != null) {
            card.addProperty("rechargeMoney", J.money(J.d(card, "rechargeMoney") + amount));
            record(st, cardNo, 0, amount, total(card), title, orderNo);
        }
    }

    /**
     * Whether the payment provider (Alipay) confirmed a payment of the amount for the order. The
     * provider reports to the table "thirdPartyPayments" ({kind, orderNo, amount}); nothing here
     * writes it, so the app's own word that it paid is never enough.
     */
    static boolean paidElsewhere(State st, String kind, String orderNo, double amount) {
        for (JsonObject p : st.table("thirdPartyPayments")) {
            if (J.s(p, "kind").equals(kind) && J.s(p, "orderNo").equals(orderNo)
                    && Math.abs(J.d(p, "amount") - amount) < 0.005) {
                return true;
            }
        }
        return false;
    }
}
