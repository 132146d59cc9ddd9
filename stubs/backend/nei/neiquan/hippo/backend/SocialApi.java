// Stand-in for the app's backend (part of the HTTP stand-in in this package): the community side.
// Push messages (notices, flash-sale notices, order messages), the neighbour circle (posts,
// comments, likes, unread comments, banners), community notices and the tribe activities (list,
// sign-ups, their payment notice, cancel, delete, comments and replies).
package nei.neiquan.hippo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class SocialApi extends Api {

    private static final String PUSH = "api/v2/app/common/jpush";
    private static final String FRIENDS = "api/v2/app/common/friends";
    private static final String ACT = "api/v2/app/activity/activityInfo";

    public SocialApi(State state) {
        super(state);
    }

    @Override
    public JsonObject handle(Req r) {
        if (r.path.startsWith(FRIENDS + "/friend_ster_id/") && r.path.endsWith("/like/del")) {
            return deleteLike(r);
        }
        if (r.path.startsWith(FRIENDS + "/friend_ster_id/") && r.path.endsWith("/del")) {
            return deletePost(r);
        }
        switch (r.path) {
            case PUSH + "/query/msgList":
                return r.has("first") ? latestPushes(r) : null;
            case PUSH:
                return r.has("query") ? pushes(r.s("query"), r.i("communityId", -1)) : null;
            case PUSH + "/query/msgText":
                return pushes("msgText", r.i("communityId", -1));
            case PUSH + "/query/msgOrder":
                return orderPushes(r);
            case PUSH + "/query/msgFriendStrComment":
                return unreadComments(r);
            case FRIENDS:
                return r.has("instance") ? posts(r) : r.has("commentDetial") ? post(r)
                        : "delById".equals(r.str("comment")) ? deleteComment(r) : null;
            case FRIENDS + "/add":
                return publish(r);
            case FRIENDS + "/comment/add":
                return comment(r);
            case "api/v2/app/common/banner":
                return r.has("query") ? banners(r) : null;
            case "api/v2/app/common/community/notice":
                return notices(r);
            case ACT:
                return r.has("list") ? activities(r) : r.has("tribeList") ? myApplications(r) : null;
            case ACT + "/add/signUp":
                return signUp(r);
            case ACT + "/payment/feedback/alipay":
                return activityAlipay(r);
            case ACT + "/cancelApplication":
                return cancelApplication(r);
            case ACT + "/delApplication":
                return deleteApplication(r);
            case ACT + "/add/comment":
                return activityComment(r);
            case ACT + "/commentReply/add":
                return activityReply(r);
            default:
                return null;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ push messages

    private JsonObject latest(List<JsonObject> rows) {
        JsonObject best = null;
        for (JsonObject p : rows) {
            if (best == null || J.l(p, "createTime") >= J.l(best, "createTime")) {
                best = p;
            }
        }
        return best == null ? null : J.o("content", J.s(best, "content"), "time", J.l(best, "createTime"));
    }

    private JsonObject latestPushes(Req r) {
        int cid = r.i("communityId", -1);
        return ok(J.o("text_ordinary", latest(st.where("pushes", p -> J.i(p, "communityId") == cid && J.s(p, "contentType").equals("msgText"))),
                "order_ordinary", latest(st.where("orderPushes", p -> J.s(p, "userName").equals(r.user()))),
                "order_secKill", latest(st.where("pushes", p -> J.i(p, "communityId") == cid && J.s(p, "contentType").equals("msgSecKill")))));
    }

    private JsonObject pushes(String kind, int communityId) {
        return pushList(st.where("pushes", p -> J.i(p, "communityId") == communityId && J.s(p, "contentType").equals(kind)));
    }

    private JsonObject orderPushes(Req r) {
        return pushList(st.where("orderPushes", p -> J.s(p, "userName").equals(r.user())));
    }

    /** Newest first, as PushTextInfo (createDate: the milliseconds as text). */
    private static JsonObject pushList(List<JsonObject> rows) {
        if (rows.isEmpty()) {
            return empty();
        }
        List<JsonObject> out = copies(newestFirst(rows, "createTime"));
        for (JsonObject p : out) {
            p.addProperty("createDate", String.valueOf(J.l(p, "createTime")));
        }
        return ok(J.arr(out));
    }

    // ------------------------------------------------------------------ neighbour circle

    private JsonObject commentView(JsonObject c) {
        JsonObject v = J.copy(c);
        v.addProperty("content", J.i(c, "type") == 0 ? "empty" : encode(J.s(c, "content")));
        JsonObject u = st.user(J.s(c, "commentUsername"));
        v.addProperty("commentAvatorUrl", J.s(u, "avatarUrl"));
        return v;
    }

    /** A post as NeiPalyInfo: author's current name and avatar, comments and likes, content URL-encoded. */
    private JsonObject postView(JsonObject p) {
        JsonObject v = J.copy(p);
        JsonObject u = st.user(J.s(p, "username"));
        if (u != null) {
            v.addProperty("nickname", J.s(u, "nickName"));
            v.addProperty("avatorUrl", J.s(u, "avatarUrl"));
        }
        v.addProperty("content", encode(J.s(p, "content")));
        JsonArray comments = new JsonArray();
        JsonArray likes = new JsonArray();
        for (JsonObject c : st.where("friendComments", c -> J.i(c, "friendsterId") == J.i(p, "id"))) {
            (J.i(c, "type") == 0 ? likes : comments).add(commentView(c));
        }
        v.add("comments", comments);
        v.add("like", likes);
        return v;
    }

    private JsonObject posts(Req r) {
        String author = r.s("userName");
        List<JsonObject> rows = st.where("friends", p -> J.same(p.get("communityId"), r.s("community_id"))
                && (author.isEmpty() || J.s(p, "username").equals(author)));
        List<JsonObject> page = slice(r, newestFirst(rows, "id"));
        if (page.isEmpty()) {
            return empty();
        }
        JsonArray data = new JsonArray();
        for (JsonObject p : page) {
            data.add(postView(p));
        }
        return ok(data);
    }

    private JsonObject post(Req r) {
        JsonObject p = st.find("friends", "id", r.s("friendSterId"));
        return p == null ? err(EMPTY, "动态已删除") : ok(postView(p));
    }

    private JsonObject publish(Req r) {
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        String content = decode(r.s("content"));
        if (content.trim().isEmpty() && r.s("pic_urls").isEmpty()) {
            return err(BAD_PARAM, "内容为空");
        }
        int cid = r.i("community_id", J.i(u, "communityId"));
        JsonObject c = st.community(cid);
        long now = System.currentTimeMillis();
        st.table("friends").add(J.o("id", st.nextId("friends", "id"), "username", J.s(u, "username"),
                "nickname", J.s(u, "nickName"), "avatorUrl", J.s(u, "avatarUrl"), "content", content,
                "picUrls", r.s("pic_urls"), "communityId", cid, "communityName", J.s(c, "communityName"),
                "locationId", J.i(c, "locationId"), "createTime", J.time(now), "createTimestampMs", now));
        return env(OK, "发布成功", null);
    }

    private JsonObject comment(Req r) {
        JsonObject p = st.find("friends", "id", r.s("friendster_id"));
        if (p == null) {
            return err(NOT_FOUND, "动态已删除");
        }
        String who = r.s("comment_username");
        JsonObject u = st.user(who);
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        int type = r.i("type", 1);
        if (type == 0 && !st.where("friendComments", c -> J.i(c, "friendsterId") == J.i(p, "id")
                && J.i(c, "type") == 0 && J.s(c, "commentUsername").equals(who)).isEmpty()) {
            return err(BAD_STATE, "已点赞");
        }
        String content = type == 0 ? "empty" : decode(r.s("content"));
        if (type != 0 && content.trim().isEmpty()) {
            return err(BAD_PARAM, "评论为空");
        }
        long now = System.currentTimeMillis();
        JsonObject c = J.o("id", st.nextId("friendComments", "id"), "friendsterId", J.i(p, "id"),
                "commentUsername", who, "commentNickname", r.s("comment_nickname").isEmpty() ? J.s(u, "nickName") : r.s("comment_nickname"),
                "toUsername", r.s("to_username").isEmpty() ? "empty" : r.s("to_username"),
                "toNickname", r.s("to_nickname").isEmpty() ? "empty" : r.s("to_nickname"),
                "content", content, "type", type, "commentTime", J.time(now),
                // the author reads his own comments; others' wait as unread for the post's author
                "readStatus", who.equals(J.s(p, "username")) ? 1 : 0);
        st.table("friendComments").add(c);
        JsonObject v = commentView(c);
        return ok(v);
    }

    private JsonObject deleteComment(Req r) {
        boolean gone = st.table("friendComments").removeIf(c -> J.same(c.get("id"), r.s("id")) && J.i(c, "type") != 0);
        return gone ? env(OK, "删除成功", null) : err(NOT_FOUND, "评论不存在");
    }

    private JsonObject deletePost(Req r) {
        String id = r.after("friend_ster_id");
        boolean gone = st.table("friends").removeIf(p -> J.same(p.get("id"), id));
        st.table("friendComments").removeIf(c -> J.same(c.get("friendsterId"), id));
        return gone ? env(OK, "删除成功", null) : err(NOT_FOUND, "动态不存在");
    }

    private JsonObject deleteLike(Req r) {
        String id = r.after("friend_ster_id");
        String who = r.after("comment_username");
        boolean gone = st.table("friendComments").removeIf(c -> J.same(c.get("friendsterId"), id)
                && J.i(c, "type") == 0 && J.s(c, "commentUsername").equals(who));
        return gone ? env(OK, "取消成功", null) : err(NOT_FOUND, "未点赞");
    }

    /** Others' likes and comments on the user's posts not read yet (each with its post); they count as read afterwards. */
    private JsonObject unreadComments(Req r) {
        String me = r.user();
        JsonArray data = new JsonArray();
        for (JsonObject c : newestFirst(st.where("friendComments", c -> J.i(c, "readStatus") == 0), "id")) {
            JsonObject p = st.find("friends", "id", J.i(c, "friendsterId"));
            if (p != null && J.s(p, "username").equals(me) && !J.s(c, "commentUsername").equals(me)) {
                JsonObject v = commentView(c);
                // this list shows the text as it is ("" for a like)
                v.addProperty("content", J.i(c, "type") == 0 ? "" : J.s(c, "content"));
                v.add("friendSter", postView(p));
                data.add(v);
                c.addProperty("readStatus", 1);
            }
        }
        return data.size() == 0 ? empty() : ok(data);
    }

    private JsonObject banners(Req r) {
        List<JsonObject> rows = st.where("banners", b -> J.i(b, "communityId") == r.i("community", -1)
                && J.i(b, "bannerType") == r.i("banner_type", 1));
        return rows.isEmpty() ? empty() : ok(J.arr(copies(rows)));
    }

    private JsonObject notices(Req r) {
        List<JsonObject> rows = st.where("notices", n -> J.same(n.get("communityId"), r.s("community_id").isEmpty()
                ? r.s("communityId") : r.s("community_id")));
        return page(r, copies(newestFirst(rows, "createTime")));
    }

    // ------------------------------------------------------------------ tribe activities

    /** 1 upcoming, 2 ongoing, 3 ended, 4 cancelled (by the organiser). */
    static int activityState(JsonObject a) {
        if (J.has(a, "cancelled") && a.get("cancelled").getAsBoolean()) {
            return 4;
        }
        long now = System.currentTimeMillis();
        return now < J.l(a, "startTime") ? 1 : now <= J.l(a, "endTime") ? 2 : 3;
    }

    private JsonObject activityView(JsonObject a) {
        JsonObject v = J.copy(a);
        v.addProperty("activityState", activityState(a));
        int signed = 0;
        for (JsonObject ap : st.where("activityApplications", x -> J.i(x, "activityId") == J.i(a, "id") && J.i(x, "state") != 3)) {
            signed += J.i(ap, "signupNumber");
        }
        v.addProperty("signupCount", signed);
        return v;
    }

    private String cityOf(int communityId) {
        JsonObject c = st.community(communityId);
        JsonObject loc = c == null ? null : st.location(J.i(c, "locationId"));
        return J.s(loc, "city");
    }

    private JsonObject activities(Req r) {
        int cid = r.i("community_id", -1);
        int scope = r.i("scopeLimit", 1);
        String city = cityOf(cid);
        // the chosen scope (1 my community, 2 my city, 3 nationwide) shows the activities whose own
        // scopeLimit reaches that far: each reaches its community, 2 also its city, 3 the country
        List<JsonObject> rows = st.where("activities", a -> J.i(a, "communityId") == cid
                || scope >= 2 && J.i(a, "scopeLimit") >= 2 && cityOf(J.i(a, "communityId")).equals(city)
                || scope >= 3 && J.i(a, "scopeLimit") >= 3);
        List<JsonObject> page = slice(r, newestFirst(rows, "startTime"));
        if (page.isEmpty()) {
            return empty();
        }
        JsonArray data = new JsonArray();
        for (JsonObject a : page) {
            data.add(activityView(a));
        }
        return ok(data);
    }

    private JsonObject myApplications(Req r) {
        int tab = r.i("activityState", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ap : newestFirst(st.where("activityApplications", x -> J.s(x, "user_name").equals(r.user())
                && !(J.has(x, "deleted") && x.get("deleted").getAsBoolean())), "orderNumber")) {
            JsonObject a = st.find("activities", "id", J.i(ap, "activityId"));
            if (a == null) {
                continue;
            }
            int s = J.i(ap, "state") == 3 ? 4 : activityState(a);
            if (s != tab) {
                continue;
            }
            rows.add(J.o("orderNumber", J.l(ap, "orderNumber"), "activityId", J.i(a, "id"), "title", J.s(a, "title"),
                    "picUrl", J.s(a, "picUrl"), "startTime", J.l(a, "startTime"), "activity_location", J.s(a, "activity_location"),
                    "activityState", s, "state", J.i(ap, "state"), "type", J.i(a, "type"), "totalCost", J.s(ap, "totalCost")));
        }
        return page(r, rows);
    }

    private JsonObject signUp(Req r) {
        String username = r.s("user_name");
        if (st.user(username) == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject a = st.find("activities", "id", r.s("activityInfo_id"));
        if (a == null) {
            return err(NOT_FOUND, "活动不存在");
        }
        if (activityState(a) != 1) {
            return err(BAD_STATE, "活动已开始或已结束");
        }
        int n = r.i("signup_number", 1);
        if (n <= 0) {
            return err(BAD_PARAM, "报名人数错误");
        }
        if (!st.where("activityApplications", x -> J.i(x, "activityId") == J.i(a, "id")
                && J.s(x, "user_name").equals(username) && J.i(x, "state") != 3).isEmpty()) {
            return err(BAD_STATE, "您已报名该活动");
        }
        int max = J.i(a, "maxNumber");
        if (max > 0 && J.i(activityView(a), "signupCount") + n > max) {
            return err(BAD_STATE, "报名人数已满");
        }
        long id = st.nextId("activityApplications", "orderNumber");
        long now = System.currentTimeMillis();
        double total = J.money(J.d(a, "cost") * n);
        // state: 0 free sign-up, 1 paid activity not paid yet, 2 paid, 3 cancelled
        st.table("activityApplications").add(J.o("orderNumber", id, "activityId", J.i(a, "id"), "user_name", username,
                "tel_phone", r.s("tel_phone"), "signupNumber", n, "order_names", r.s("order_names"), "note", r.str("note"),
                "totalCost", J.i(a, "type") == 0 ? "0" : String.valueOf(total), "state", J.i(a, "type") == 0 ? 0 : 1,
                "signupTime", now));
        return ok(J.o("id", id, "totalCost", J.i(a, "type") == 0 ? "0" : String.valueOf(total), "signupTime", String.valueOf(now)));
    }

    private JsonObject activityAlipay(Req r) {
        JsonObject ap = st.find("activityApplications", "orderNumber", r.s("activityInfo_order_id"));
        if (ap == null) {
            return err(NOT_FOUND, "报名不存在");
        }
        if (J.i(ap, "state") != 1) {
            return J.i(ap, "state") == 2 ? env(OK, "已支付", null) : err(BAD_STATE, "无需支付");
        }
        if (!CardApi.paidElsewhere(st, "activity", J.s(ap, "orderNumber"), J.num(J.s(ap, "totalCost")))) {
            return err(BAD_STATE, "未收到支付结果");
        }
        ap.addProperty("state", 2);
        return env(OK, "支付成功", null);
    }

    private JsonObject cancelApplication(Req r) {
        JsonObject ap = st.find("activityApplications", "orderNumber", r.s("applicationId"));
        if (ap == null) {
            return err(NOT_FOUND, "报名不存在");
        }
        JsonObject a = st.find("activities", "id", J.i(ap, "activityId"));
        if (J.i(ap, "state") == 3 || a == null || activityState(a) != 1) {
            return err(BAD_STATE, "不能取消");
        }
        ap.addProperty("state", 3);
        return env(OK, "取消成功", null);
    }

    private JsonObject deleteApplication(Req r) {
        JsonObject ap = st.find("activityApplications", "orderNumber", r.s("applicationId"));
        if (ap == null) {
            return err(NOT_FOUND, "报名不存在");
        }
        JsonObject a = st.find("activities", "id", J.i(ap, "activityId"));
        if (J.i(ap, "state") != 3 && a != null && activityState(a) < 3) {
            return err(BAD_STATE, "活动未结束，不能删除");
        }
        ap.addProperty("deleted", true);
        return env(OK, "删除成功", null);
    }

    private JsonObject activityComment(Req r) {
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject a = st.find("activities", "id", r.s("activity_info_id"));
        if (a == null) {
            return err(NOT_FOUND, "活动不存在");
        }
        String content = r.s("content");
        if (content.trim().isEmpty()) {
            return err(BAD_PARAM, "评论为空");
        }
        long now = System.currentTimeMillis();
        st.table("activityComments").add(J.o("id", st.nextId("activityComments", "id"), "activityInfoId", J.i(a, "id"),
                "username", J.s(u, "username"), "nickname", J.s(u, "nickName"), "avatarUrl", J.s(u, "avatarUrl"),
                "content", content, "picUrls", r.s("pic_urls"), "createTime", now));
        return env(OK, "评论成功", null);
    }

    private JsonObject activityReply(Req r) {
        JsonObject c = st.find("activityComments", "id", r.s("activity_info_comment_id"));
        if (c == null) {
            return err(NOT_FOUND, "评论不存在");
        }
        if (st.user(r.s("comment_username")) == null) {
            return err(NO_USER, "用户不存在");
        }
        String content = r.s("content");
        if (content.trim().isEmpty()) {
            return err(BAD_PARAM, "回复为空");
        }
        st.table("activityReplies").add(J.o("id", st.nextId("activityReplies", "id"), "activityInfoCommentId", J.i(c, "id"),
                "commentUsername", r.s("comment_username"), "commentNickname", r.s("comment_nickname"),
                "toUsername", r.s("to_username"), "toNickname", r.s("to_nickname"), "content", content,
                "type", r.i("type", 1), "readStatus", r.i("read_status", 0), "createTime", System.currentTimeMillis()));
        return env(OK, "回复成功", null);
    }
}
