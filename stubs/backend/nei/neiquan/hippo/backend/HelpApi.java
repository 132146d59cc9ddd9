// Stand-in for the app's backend (part of the HTTP stand-in in this package): neighbour help and
// services ("邻里帮", .../activity/neighborhood/...): categories, help requests and service offers
// (publish, edit, pause/resume/give up, lists), applications and bookings that become orders
// (accept, refuse, cancel, complete, delete), evaluations, complaints and replies; and the older
// help module (.../activity, .../activity/add, participate, accept, cancel_participate).
package nei.neiquan.hippo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the neighbour-help request paths from in-memory tables kept in the shared state: handle
 * picks a method by the exact path and a marker parameter, and returns null for any path or marker
 * it does not serve. Help requests and services share the helps table and are told apart by
 * activityType (1 help, 0 service). Applications become rows of helpOrders, whose status moves
 * from waiting to accepted, refused, cancelled, done or deleted through orderAction, and most help
 * and order paths first call expire so that overdue rows are marked expired before they are read
 * or changed. Evaluations and complaints are stored against an order and replies against an
 * evaluation, and deleting an evaluation only hides it from the caller. The older help module
 * keeps its own oldHelps and oldHelpAppliers tables.
 */
public final class HelpApi extends Api {

    private static final String NB = "api/v2/app/activity/neighborhood/";
    private static final String OLD = "api/v2/app/activity";
    private static final long DAY = 24L * 3600 * 1000;

    // order states (ServiceOrder.status): 0 waiting for an answer, 1 accepted, 2 closed (refused),
    // 3 expired, 4 done and evaluated by the viewer, 5 cancelled, 6 done; 9 = deleted (never shown)
    static final int O_WAIT = 0, O_ACCEPTED = 1, O_REFUSED = 2, O_EXPIRED = 3, O_EVALUATED = 4,
            O_CANCELLED = 5, O_DONE = 6, O_DELETED = 9;

    public HelpApi(State state) {
        super(state);
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.path) {
            case NB + "category":
                return r.has("shelvesList") ? categories(r) : null;
            case NB + "serviceHelp":
                return r.has("activityList") ? helpList(r) : r.has("myActivity/list") ? myHelps(r) : null;
            case NB + "serviceHelp/add/one":
                return saveHelp(r, null);
            case NB + "serviceHelp/edit/one":
                return saveHelp(r, st.find("helps", "id", r.s("id")));
            case NB + "suspendRecovery":
                return r.has("one") ? suspend(r) : null;
            case NB + "serviceHelp/comment":
                return r.has("list") ? helpComments(r) : null;
            case NB + "serviceHelp/order":
                return r.has("list") ? applicants(r) : null;
            case NB + "service":
                return r.has("judge") ? hasApplied(r) : null;
            case NB + "service/order":
                return serviceOrders(r);
            case NB + "serviceHelp/order/reservation/one":
                return apply(r);
            case NB + "order":
                return orderAction(r);
            case NB + "evaluate":
                return r.has("list") ? evaluations(r) : null;
            case NB + "serviceHelp/evaluate":
                return r.has("delete") ? deleteEvaluation(r) : null;
            case NB + "serviceHelp/evaluate/Comment/add":
                return reply(r);
            case NB + "serviceHelp/evaluate/add/one":
                return evaluate(r, false);
            case NB + "serviceHelp/applicant/evaluate/add/one":
                return evaluate(r, true);
            case OLD:
                return r.has("start") || r.has("apply") ? oldHelps(r) : r.has("list") ? oldHelpList(r) : null;
            case OLD + "/add":
                return oldPublish(r);
            case OLD + "/participate":
                return oldApply(r);
            case OLD + "/accept":
                return oldAccept(r);
            case OLD + "/cancel_participate":
                return oldCancel(r);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ help requests, services

    private JsonObject categories(Req r) {
        int type = r.i("type", 0);
        int cid = r.i("community_id", -1);
        JsonArray data = new JsonArray();
        for (JsonObject c : st.where("helpCategories", c -> J.i(c, "type") == type
                && (J.i(c, "communityId") == 0 || J.i(c, "communityId") == cid))) {
            data.add(J.o("id", J.i(c, "id"), "name", J.s(c, "name")));
        }
        return data.size() == 0 ? empty() : ok(data);
    }

    /** Help requests past their deadline expire. */
    private void expire() {
        long now = System.currentTimeMillis();
        for (JsonObject h : st.table("helps")) {
            int s = J.i(h, "status");
            if (J.i(h, "activityType") == 1 && (s == 1 || s == 4) && J.l(h, "deadline") > 0 && J.l(h, "deadline") < now) {
                h.addProperty("status", 3);
            }
        }
        for (JsonObject o : st.table("helpOrders")) {
            int s = J.i(o, "status");
            if ((s == O_WAIT || s == O_ACCEPTED) && J.l(o, "closeAt") > 0 && J.l(o, "closeAt") < now) {
                o.addProperty("status", O_EXPIRED);
            }
        }
    }

    private JsonObject helpView(JsonObject h) {
        JsonObject v = J.copy(h);
        JsonObject u = st.user(J.s(h, "initiatorUsername"));
        v.addProperty("initiatorNickname", J.s(u, "nickName"));
        v.addProperty("initiatorAvatorUrl", J.s(u, "avatarUrl"));
        JsonObject cat = st.find("helpCategories", "id", J.i(h, "categoryId"));
        v.addProperty("categoryName", J.s(cat, "name"));
        return v;
    }

    private String cityOf(int communityId) {
        JsonObject c = st.community(communityId);
        return J.s(c == null ? null : st.location(J.i(c, "locationId")), "city");
    }

    /**
     * Whether the item lies within a range (1 the community, 2 the city, 3 nationwide) of a user in
     * the community: the viewer's scope for the lists, the item's serviceLimit for applications.
     */
    private boolean within(JsonObject h, int communityId, int range) {
        boolean sameCommunity = J.i(h, "communityId") == communityId;
        boolean sameCity = J.s(h, "cityName").equals(cityOf(communityId));
        return range >= 3 || (range == 2 ? sameCity : sameCommunity);
    }

    private JsonObject helpList(Req r) {
        expire();
        int type = r.i("activityType", 0);
        int cat = r.i("categoryId", 0);
        int cid = r.i("community_id", -1);
        int scope = r.i("scopeLimit", 3);
        List<JsonObject> rows = st.where("helps", h -> J.i(h, "activityType") == type
                && (cat == 0 || J.i(h, "categoryId") == cat)
                && (type == 0 ? J.i(h, "status") == 1 : J.i(h, "status") == 1 || J.i(h, "status") == 4)
                && within(h, cid, scope));
        rows = newestFirst(rows, "id");
        rows.sort((a, b) -> Integer.compare(J.i(b, "top"), J.i(a, "top")));
        List<JsonObject> page = slice(r, rows);
        if (page.isEmpty()) {
            return empty();
        }
        JsonArray data = new JsonArray();
        for (JsonObject h : page) {
            data.add(helpView(h));
        }
        return ok(data);
    }

    private JsonObject myHelps(Req r) {
        expire();
        int type = r.i("activityType", 0);
        List<JsonObject> page = slice(r, newestFirst(st.where("helps", h -> J.s(h, "initiatorUsername").equals(r.user())
                && J.i(h, "activityType") == type), "id"));
        if (page.isEmpty()) {
            return empty();
        }
        JsonArray data = new JsonArray();
        for (JsonObject h : page) {
            data.add(helpView(h));
        }
        return ok(data);
    }

    /** ADD_NEI_HELP (h null) and EDIT_NEI_HELP. */
    private JsonObject saveHelp(Req r, JsonObject h) {
        String username = r.user();
        JsonObject u = st.user(username);
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        if (r.path.endsWith("edit/one")) {
            if (h == null) {
                return err(NOT_FOUND, "内容不存在");
            }
            if (!J.s(h, "initiatorUsername").equals(username)) {
                return err(BAD_STATE, "只能编辑自己发布的内容");
            }
        }
        if (r.s("title").trim().isEmpty() || r.s("descript").trim().isEmpty()) {
            return err(BAD_PARAM, "请填写标题和描述");
        }
        int type = r.i("activityType", 1);
        if (st.find("helpCategories", "id", r.i("categoryId", -1)) == null) {
            return err(NOT_FOUND, "类型不存在");
        }
        boolean isNew = h == null;
        if (isNew) {
            h = J.o("id", st.nextId("helps", "id"), "activityType", type, "status", 1, "top", 0,
                    "initiatorUsername", username, "createTime", System.currentTimeMillis());
            st.table("helps").add(h);
        }
        int cid = r.i("communityId", J.i(u, "communityId"));
        JsonObject c = st.community(cid);
        J.putAll(h, J.o("categoryId", r.i("categoryId", 0), "title", r.s("title"), "descript", r.s("descript"),
                "positionAddress", r.s("positionAddress"), "paid", r.s("paid"), "serviceLimit", r.i("serviceLimit", 1),
                "pictureList", r.s("pictureList"), "cityName", r.s("cityName"), "communityId", cid,
                "communityName", J.s(c, "communityName"), "telPhone", r.s("telPhone")));
        if (type == 1) {
            h.addProperty("deadline", r.l("deadline", 0));
            h.addProperty("urgencyLevel", r.i("urgencyLevel", 0));
            if (!isNew && J.i(h, "status") == 3 && r.l("deadline", 0) > System.currentTimeMillis()) {
                h.addProperty("status", 1);
            }
        } else {
            h.addProperty("unit", r.s("unit"));
            h.addProperty("serviceType", r.i("serviceType", 0));
            h.addProperty("serviceAddress", r.s("serviceAddress"));
        }
        return env(OK, isNew ? "发布成功" : "修改成功", null);
    }

    /** One toggle: a service pauses (1 to 0) or resumes (0 to 1); a help request is given up (to 0). */
    private JsonObject suspend(Req r) {
        expire();
        JsonObject h = st.find("helps", "id", r.s("id"));
        if (h == null) {
            return err(NOT_FOUND, "内容不存在");
        }
        int s = J.i(h, "status");
        if (J.i(h, "activityType") == 0) {
            h.addProperty("status", s == 1 ? 0 : 1);
            return env(OK, s == 1 ? "暂停服务成功" : "恢复服务成功", null);
        }
        if (s != 1 && s != 4) {
            return err(BAD_STATE, "当前状态不能放弃");
        }
        h.addProperty("status", 0);
        for (JsonObject o : st.where("helpOrders", o -> J.i(o, "activityId") == J.i(h, "id")
                && (J.i(o, "status") == O_WAIT || J.i(o, "status") == O_ACCEPTED))) {
            o.addProperty("status", O_CANCELLED);
        }
        return env(OK, "放弃求助成功", null);
    }

    // ------------------------------------------------------------------ orders

    /** The order as the viewer sees it (ServiceOrder): remaining time, the two parties, own evaluation. */
    private JsonObject orderView(JsonObject o, String viewer) {
        JsonObject v = J.copy(o);
        long closeAt = J.l(o, "closeAt");
        v.addProperty("orderClosingTime", Math.max(0, closeAt - System.currentTimeMillis()));
        JsonObject rel = st.user(J.s(o, "releaseUsername"));
        JsonObject app = st.user(J.s(o, "applicationUsername"));
        v.addProperty("releaseNickname", J.s(rel, "nickName"));
        v.addProperty("releaseAvatorUrl", J.s(rel, "avatarUrl"));
        v.addProperty("applicationNickname", J.s(app, "nickName"));
        v.addProperty("applicationAvatorUrl", J.s(app, "avatarUrl"));
        if (J.i(o, "status") == O_DONE && evaluated(o, viewer)) {
            v.addProperty("status", O_EVALUATED);
        }
        return v;
    }

    private boolean evaluated(JsonObject o, String who) {
        return !st.where("evaluations", e -> J.i(e, "orderId") == J.i(o, "id") && J.s(e, "evaluateName").equals(who)
                && J.i(e, "type") == 1).isEmpty();
    }

    private List<JsonObject> ordersOf(int activityId) {
        return st.where("helpOrders", o -> J.i(o, "activityId") == activityId && J.i(o, "status") != O_DELETED);
    }

    private JsonObject applicants(Req r) {
        expire();
        List<JsonObject> all = newestFirst(ordersOf(r.i("activityId", -1)), "id");
        if (all.isEmpty()) {
            JsonObject o = err(EMPTY, "暂无申请");
            o.addProperty("count", 0);
            return o;
        }
        String me = r.user();
        int status = 7;
        for (JsonObject o : all) {
            if (J.s(o, "applicationUsername").equals(me)) {
                status = J.i(orderView(o, me), "status");
                break;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : slice(r, all)) {
            list.add(orderView(o, me));
        }
        JsonObject answer = ok(J.o("orderList", list, "status", status));
        answer.addProperty("count", all.size());
        return answer;
    }

    private JsonObject hasApplied(Req r) {
        expire();
        String me = r.user();
        JsonArray lines = new JsonArray();
        for (JsonObject o : ordersOf(r.i("activityId", -1))) {
            int s = J.i(o, "status");
            if (J.s(o, "applicationUsername").equals(me) && (s == O_WAIT || s == O_ACCEPTED)) {
                lines.add("订单" + J.s(o, "orderLable") + (s == O_WAIT ? " 待应答" : " 待服务")
                        + (J.l(o, "implementTime") > 0 ? " 服务时间 " + J.time(J.l(o, "implementTime")) : ""));
            }
        }
        if (lines.size() == 0) {
            return err(EMPTY, "暂无预约");
        }
        return env(OK, "您已预约过该服务", J.o("orderStr", lines));
    }

    /**
     * GET_SERVICE_ORDER: the user's orders of one activity type (0 service, 1 help); orderType 1 我购买的 and
     * 3 我帮助的 are the orders the user applied for, 2 我出售的 and 4 我求助的 the ones on the user's own items.
     */
    private JsonObject serviceOrders(Req r) {
        expire();
        String me = r.user();
        String role = r.i("orderType", 1) % 2 == 1 ? "application" : "release";
        int type = r.i("activityType", 0);
        List<JsonObject> rows = st.where("helpOrders", o -> J.s(o, role + "Username").equals(me)
                && J.i(o, "activityType") == type && J.i(o, "status") != O_DELETED);
        List<JsonObject> page = slice(r, newestFirst(rows, "id"));
        if (page.isEmpty()) {
            return empty();
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : page) {
            data.add(orderView(o, me));
        }
        return ok(data);
    }

    private JsonObject apply(Req r) {
        expire();
        String me = r.s("applicationUsername");
        JsonObject u = st.user(me);
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject h = st.find("helps", "id", r.s("activityId"));
        if (h == null) {
            return err(NOT_FOUND, "内容不存在");
        }
        int type = J.i(h, "activityType");
        if (J.s(h, "initiatorUsername").equals(me)) {
            return err(BAD_STATE, "不能申请自己发布的内容");
        }
        if (type == 0 ? J.i(h, "status") != 1 : J.i(h, "status") != 1 && J.i(h, "status") != 4) {
            return err(BAD_STATE, type == 0 ? "该服务已暂停" : "该求助已结束");
        }
        if (!within(h, J.i(u, "communityId"), J.i(h, "serviceLimit"))) {
            return err(OTHER_CITY, J.i(h, "serviceLimit") == 1 ? "只接受本小区邻居的申请" : "不接受其他城市的申请");
        }
        if (type == 1 && !st.where("helpOrders", o -> J.i(o, "activityId") == J.i(h, "id")
                && J.s(o, "applicationUsername").equals(me) && (J.i(o, "status") == O_WAIT || J.i(o, "status") == O_ACCEPTED)).isEmpty()) {
            return err(BAD_STATE, "您已申请帮助");
        }
        long now = System.currentTimeMillis();
        long id = st.nextId("helpOrders", "id");
        long implement = r.l("implementTime", 0);
        long closeAt = type == 1 ? (J.l(h, "deadline") > 0 ? J.l(h, "deadline") : now + 7 * DAY)
                : (implement > now ? implement + DAY : now + 7 * DAY);
        JsonObject o = J.o("id", id, "activityId", J.i(h, "id"), "activityType", type, "title", J.s(h, "title"),
                "unit", J.s(h, "unit"), "paid", J.num(J.s(h, "paid")), "count", type == 0 ? Math.max(1, r.i("count", 1)) : 1,
                "pictureList", J.s(h, "pictureList"), "message", r.s("message"),
                "orderLable", (type == 0 ? "FW" : "QZ") + J.day(now).replace("-", "") + String.format("%04d", id),
                "ceateTime", now, "implementTime", implement,
                "implementAddress", r.s("serviceAddress").isEmpty() ? J.s(h, "serviceAddress") : r.s("serviceAddress"),
                "closeAt", closeAt, "status", O_WAIT, "serviceType", r.i("serviceType", J.i(h, "serviceType")),
                "orderTelNumber", r.s("orderTelNumber"), "orderUsername", r.s("orderUsername"),
                "releaseUsername", J.s(h, "initiatorUsername"), "applicationUsername", me);
        st.table("helpOrders").add(o);
        return ok(orderView(o, me));
    }

    /** GET .../neighborhood/order?orderId&{detail|confirm|success|delete|cancel|refuse}=. */
    private JsonObject orderAction(Req r) {
        expire();
        JsonObject o = st.find("helpOrders", "id", r.s("orderId"));
        if (o == null || J.i(o, "status") == O_DELETED) {
            return err(r.has("detail") ? EMPTY : NOT_FOUND, "订单不存在");
        }
        int s = J.i(o, "status");
        JsonObject h = st.find("helps", "id", J.i(o, "activityId"));
        if (r.has("detail")) {
            return ok(orderView(o, r.user()));
        }
        if (r.has("confirm")) {
            if (s != O_WAIT) {
                return err(BAD_STATE, "订单状态已变化");
            }
            o.addProperty("status", O_ACCEPTED);
            if (h != null && J.i(h, "activityType") == 1) {
                h.addProperty("status", 4);
            }
        } else if (r.has("refuse")) {
            if (s != O_WAIT) {
                return err(BAD_STATE, "订单状态已变化");
            }
            o.addProperty("status", O_REFUSED);
        } else if (r.has("cancel")) {
            if (s != O_WAIT && s != O_ACCEPTED) {
                return err(BAD_STATE, "订单状态已变化");
            }
            o.addProperty("status", O_CANCELLED);
            reopen(h);
        } else if (r.has("success")) {
            if (s != O_ACCEPTED) {
                return err(BAD_STATE, "订单未被接受");
            }
            o.addProperty("status", O_DONE);
            if (h != null && J.i(h, "activityType") == 1) {
                h.addProperty("status", 2);
            }
        } else if (r.has("delete")) {
            if (s == O_WAIT || s == O_ACCEPTED) {
                return err(BAD_STATE, "进行中的订单不能删除");
            }
            o.addProperty("status", O_DELETED);
        } else {
            return null;
        }
        return env(OK, "操作成功", null);
    }

    /** A help request in progress opens again when its helper's order ends without success. */
    private void reopen(JsonObject h) {
        if (h != null && J.i(h, "activityType") == 1 && J.i(h, "status") == 4 && st.where("helpOrders",
                o -> J.i(o, "activityId") == J.i(h, "id") && J.i(o, "status") == O_ACCEPTED).isEmpty()) {
            h.addProperty("status", 1);
        }
    }

    // ------------------------------------------------------------------ evaluations

    private JsonObject evaluationView(JsonObject e) {
        JsonObject v = J.copy(e);
        JsonObject from = st.user(J.s(e, "evaluateName"));
        JsonObject to = st.user(J.s(e, "toEvaluateName"));
        v.addProperty("evaluateNickname", J.s(from, "nickName"));
        v.addProperty("evaluateAvatorUrl", J.s(from, "avatarUrl"));
        v.addProperty("toEvaluateNickname", J.s(to, "nickName"));
        v.addProperty("toEvaluateAvatorUrl", J.s(to, "avatarUrl"));
        JsonArray replies = new JsonArray();
        for (JsonObject c : st.where("evaluationComments", c -> J.i(c, "evaluateId") == J.i(e, "id"))) {
            JsonObject cv = J.copy(c);
            cv.addProperty("nickName", J.s(st.user(J.s(c, "userName")), "nickName"));
            replies.add(cv);
        }
        v.add("commentList", replies);
        v.remove("hiddenFor");
        return v;
    }

    private static boolean hiddenFor(JsonObject e, String who) {
        for (JsonElement x : J.array(e, "hiddenFor")) {
            if (x.getAsString().equals(who)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject helpComments(Req r) {
        List<JsonObject> rows = newestFirst(st.where("evaluations", e -> J.i(e, "activityId") == r.i("activityId", -1)
                && J.i(e, "type") == 1 && !J.has(e, "ofApplicant")), "id");
        return counted(r, rows);
    }

    private JsonObject counted(Req r, List<JsonObject> rows) {
        List<JsonObject> page = slice(r, rows);
        JsonObject answer;
        if (page.isEmpty()) {
            answer = empty();
        } else {
            JsonArray data = new JsonArray();
            for (JsonObject e : page) {
                data.add(evaluationView(e));
            }
            answer = ok(data);
        }
        answer.addProperty("count", rows.size());
        return answer;
    }

    private JsonObject evaluations(Req r) {
        String me = r.user();
        boolean received = "received".equals(r.s("type"));
        List<JsonObject> rows = newestFirst(st.where("evaluations", e -> J.i(e, "type") == 1 && !hiddenFor(e, me)
                && J.s(e, received ? "toEvaluateName" : "evaluateName").equals(me)), "id");
        return counted(r, rows);
    }

    /** ADD_COMMENT_COMPLAIN (applicant on the order; type 1 review, 0 complaint) and APPLICANT_COMMENT (publisher on the applicant). */
    private JsonObject evaluate(Req r, boolean ofApplicant) {
        String me = r.user();
        if (st.user(me) == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject o = st.find("helpOrders", "id", r.s("orderId"));
        if (o == null || J.i(o, "activityId") != r.i("activityId", -1)) {
            return err(NOT_FOUND, "订单不存在");
        }
        boolean release = J.s(o, "releaseUsername").equals(me);
        if (!release && !J.s(o, "applicationUsername").equals(me)) {
            return err(BAD_STATE, "不是该订单的参与者");
        }
        int type = r.i("type", 1);
        String content = r.s("evaluateContent");
        if (content.trim().isEmpty()) {
            return err(BAD_PARAM, "内容为空");
        }
        int s = J.i(o, "status");
        if (type == 1 && (s != O_DONE || evaluated(o, me))) {
            return err(BAD_STATE, s != O_DONE ? "订单未完成" : "您已评价");
        }
        JsonObject h = st.find("helps", "id", J.i(o, "activityId"));
        long now = System.currentTimeMillis();
        if (type == 0) {
            st.table("complaints").add(J.o("id", st.nextId("complaints", "id"), "activityId", J.i(o, "activityId"),
                    "orderId", J.i(o, "id"), "username", me, "content", content, "picUrls", r.s("picUrls"), "createTime", now));
            return env(OK, "投诉成功", null);
        }
        JsonObject e = J.o("id", st.nextId("evaluations", "id"), "activityId", J.i(o, "activityId"), "orderId", J.i(o, "id"),
                "activityTitle", J.s(h, "title"), "activityType", J.i(o, "activityType"), "type", 1,
                "evaluateName", me, "toEvaluateName", release ? J.s(o, "applicationUsername") : J.s(o, "releaseUsername"),
                "evaluateContent", content, "evaluateCount", r.d("evaluateCount"), "picUrls", r.s("picUrls"),
                "createTime", now);
        if (ofApplicant || release) {
            e.addProperty("ofApplicant", true);
        }
        st.table("evaluations").add(e);
        return env(OK, "评价成功", null);
    }

    private JsonObject reply(Req r) {
        JsonObject e = st.find("evaluations", "id", r.s("evaluateId"));
        if (e == null) {
            return err(NOT_FOUND, "评价不存在");
        }
        String me = r.user();
        if (st.user(me) == null) {
            return err(NO_USER, "用户不存在");
        }
        if (r.s("commentContent").trim().isEmpty()) {
            return err(BAD_PARAM, "回复为空");
        }
        JsonObject c = J.o("id", st.nextId("evaluationComments", "id"), "evaluateId", J.i(e, "id"), "userName", me,
                "nickName", J.s(st.user(me), "nickName"), "commentContent", r.s("commentContent"),
                "createTime", System.currentTimeMillis());
        st.table("evaluationComments").add(c);
        return ok(J.copy(c));
    }

    private JsonObject deleteEvaluation(Req r) {
        String me = r.user();
        if (r.has("subEvaluateId")) {
            boolean gone = st.table("evaluationComments").removeIf(c -> J.same(c.get("id"), r.s("subEvaluateId"))
                    && J.s(c, "userName").equals(me));
            return gone ? env(OK, "删除成功", null) : err(NOT_FOUND, "回复不存在");
        }
        JsonObject e = st.find("evaluations", "id", r.s("mainEvaluateId"));
        if (e == null || !(J.s(e, "evaluateName").equals(me) || J.s(e, "toEvaluateName").equals(me))) {
            return err(NOT_FOUND, "评价不存在");
        }
        // the evaluation leaves this user's list only; the other party keeps it
        J.array(e, "hiddenFor").add(me);
        return env(OK, "删除成功", null);
    }

    // ------------------------------------------------------------------ the older help module

    private JsonObject oldHelpView(JsonObject h) {
        JsonObject v = J.copy(h);
        JsonObject u = st.user(J.s(h, "initiatorUsername"));
        v.addProperty("initiatorNickname", J.s(u, "nickName"));
        v.addProperty("initiatorAvatorUrl", J.s(u, "avatarUrl"));
        v.addProperty("initiatorSignature", J.s(u, "signature").isEmpty() ? "empty" : J.s(u, "signature"));
        JsonArray appliers = new JsonArray();
        for (JsonObject a : st.where("oldHelpAppliers", a -> J.i(a, "activityId") == J.i(h, "id"))) {
            JsonObject au = st.user(J.s(a, "username"));
            appliers.add(J.o("activityId", J.i(h, "id"), "username", J.s(a, "username"), "nickname", J.s(au, "nickName"),
                    "avator", J.s(au, "avatarUrl"), "gender", J.s(au, "gender"),
                    "signature", J.s(au, "signature").isEmpty() ? "empty" : J.s(au, "signature"),
                    "hxAccount", J.s(au, "hxAccount"), "isAccepted", J.i(a, "isAccepted")));
        }
        v.add("activityAppliers", appliers);
        return v;
    }

    private JsonObject oldHelps(Req r) {
        String me = r.user();
        boolean started = "mine".equals(r.str("start"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : newestFirst(st.table("oldHelps"), "id")) {
            boolean mine = started ? J.s(h, "initiatorUsername").equals(me)
                    : !st.where("oldHelpAppliers", a -> J.i(a, "activityId") == J.i(h, "id") && J.s(a, "username").equals(me)).isEmpty();
            if (mine && J.i(h, "status") != 0) {
                rows.add(h);
            }
        }
        List<JsonObject> page = slice(r, rows);
        if (page.isEmpty()) {
            return empty();
        }
        JsonArray data = new JsonArray();
        for (JsonObject h : page) {
            data.add(oldHelpView(h));
        }
        return ok(data);
    }

    /** The community's open help requests (type 1: all 1xx) and services (type 2: all 2xx), or one type (101, 201, ...). */
    private JsonObject oldHelpList(Req r) {
        int type = r.i("type", 1);
        int cid = r.i("community_id", -1);
        List<JsonObject> rows = st.where("oldHelps", h -> J.i(h, "status") != 0 && J.i(h, "communityId") == cid
                && (type < 100 ? J.i(h, "type") / 100 == type : J.i(h, "type") == type));
        List<JsonObject> page = slice(r, newestFirst(rows, "id"));
        if (page.isEmpty()) {
            return empty();
        }
        JsonArray data = new JsonArray();
        for (JsonObject h : page) {
            data.add(oldHelpView(h));
        }
        return ok(data);
    }

    private JsonObject oldPublish(Req r) {
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        if (r.s("title").trim().isEmpty()) {
            return err(BAD_PARAM, "标题为空");
        }
        JsonObject c = st.community(J.i(u, "communityId"));
        st.table("oldHelps").add(J.o("id", st.nextId("oldHelps", "id"), "type", r.i("type", 101), "title", r.s("title"),
                "content", r.s("content"), "picUrls", r.s("pic_urls"), "thumbNailUrl", r.s("thumb_nail_url"),
                "publishTime", System.currentTimeMillis(), "dueTo", r.s("due_to"), "scopeLimit", r.i("scope_limit", 1),
                "status", r.i("status", 2), "needCheckToJoin", r.i("need_check_to_join", 1),
                "maxParticipateNum", r.i("max_participate_num", 5), "communityId", J.i(u, "communityId"),
                "communityName", J.s(c, "communityName"), "cityName", cityOf(J.i(u, "communityId")),
                "initiatorUsername", J.s(u, "username")));
        return env(OK, "发布成功", null);
    }

    private JsonObject oldApply(Req r) {
        String me = r.user();
        JsonObject u = st.user(me);
        JsonObject h = st.find("oldHelps", "id", r.s("activity_id"));
        if (u == null || h == null) {
            return err(u == null ? NO_USER : NOT_FOUND, u == null ? "用户不存在" : "求助不存在");
        }
        if (J.s(h, "initiatorUsername").equals(me)) {
            return err(BAD_STATE, "不能申请自己的求助");
        }
        if (J.i(h, "scopeLimit") < 3 && !J.s(h, "cityName").equals(cityOf(J.i(u, "communityId")))) {
            return err(OTHER_CITY, "该求助不接受其他城市的邻居");
        }
        List<JsonObject> appliers = st.where("oldHelpAppliers", a -> J.i(a, "activityId") == J.i(h, "id"));
        for (JsonObject a : appliers) {
            if (J.s(a, "username").equals(me)) {
                return err(BAD_STATE, "您已申请");
            }
        }
        if (J.i(h, "maxParticipateNum") > 0 && appliers.size() >= J.i(h, "maxParticipateNum")) {
            return err(BAD_STATE, "申请人数已满");
        }
        st.table("oldHelpAppliers").add(J.o("activityId", J.i(h, "id"), "username", me,
                "isAccepted", J.i(h, "needCheckToJoin") == 1 ? 1 : 0, "applyTime", System.currentTimeMillis()));
        return env(OK, "申请成功", null);
    }

    private JsonObject oldAccept(Req r) {
        JsonObject h = st.find("oldHelps", "id", r.s("activity_id"));
        if (h == null) {
            return err(NOT_FOUND, "求助不存在");
        }
        List<String> users = new ArrayList<>();
        JsonElement list = r.json.get("user_list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                users.add(e.getAsString());
            }
        } else {
            for (String s : r.s("user_list").replaceAll("[\\[\\]\" ]", "").split(",")) {
                users.add(s);
            }
        }
        int n = 0;
        for (JsonObject a : st.where("oldHelpAppliers", a -> J.i(a, "activityId") == J.i(h, "id"))) {
            if (users.contains(J.s(a, "username"))) {
                a.addProperty("isAccepted", 0);
                n++;
            }
        }
        return n == 0 ? err(NOT_FOUND, "申请人不存在") : env(OK, "确认成功", null);
    }

    private JsonObject oldCancel(Req r) {
        String me = r.user();
        boolean gone = st.table("oldHelpAppliers").removeIf(a -> J.same(a.get("activityId"), r.s("activity_id"))
                && J.s(a, "username").equals(me));
        return gone ? env(OK, "取消成功", null) : err(NOT_FOUND, "未申请");
    }
}
