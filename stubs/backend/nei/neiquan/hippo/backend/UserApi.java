// Stand-in for the app's backend (part of the HTTP stand-in in this package): accounts and the
// user's place. Login, register, verification codes, password reset, profile edits, avatar,
// feedback, regions, communities and houses, the app version, the cart count, member level, the
// points switches, partner applications and withdrawals, help-centre titles.
package nei.neiquan.hippo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class UserApi extends Api {

    private static final String USER = "api/v2/app/user/";
    private final Random random = new Random();

    public UserApi(State state) {
        super(state);
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.path) {
            case USER + "login":
                return login(r);
            case USER + "register":
                return register(r);
            case USER + "username/encrypted/generate_verify_token":
                return verifyCode(r);
            case USER + "password/change":
                return changePassword(r);
            case USER + "nickname/change":
                return changeField(r, "new_nickname", "nickName");
            case USER + "avator/change":
                return changeField(r, "new_avator_url", "avatarUrl");
            case USER + "gender/change":
                return changeGender(r);
            case USER + "signature/change":
                return changeField(r, "new_signature", "signature");
            case USER + "birthday/change":
                return changeField(r, "new_birthday", "birthday");
            case USER + "house/changeNew":
                return changeHouseNew(r);
            case USER + "house/change":
                return changeHouse(r);
            case USER + "community/change":
                return changeCommunity(r);
            case USER + "addUserSuggestion":
                return feedback(r);
            case "api/v2/app/user":
                return userInfo(r);
            case "api/v2/app/common/location/havecommunity":
                return regions();
            case "api/v2/app/common/community":
                return community(r);
            case "api/v2/app/common/community/instance":
                return allCommunities();
            case "api/v2/app/common/version/latest/android":
                return version();
            case USER + "ShoppingCartGoods":
                return cartCount(r);
            case "api/v2/app/common/integral":
                return level(r);
            case "api/v2/app/common/integral/judge/sign_on/function/on_off":
                return ok(J.o("flag", st.config.has("signOn") && st.config.get("signOn").getAsBoolean()));
            case "api/v2/app/common/integral/judge/consumption/function/on_off":
                return ok(J.o("flag", st.config.has("consumptionOn") && st.config.get("consumptionOn").getAsBoolean()));
            case USER + "partner":
                return r.has("partnerDistrict") ? partnerDistricts(r) : r.has("getApplicationByUser") ? partnerApplication(r) : null;
            case USER + "partner/addApplication":
                return partnerApply(r);
            case USER + "partner/createCashApplication":
                return cashApply(r);
            case "api/v2/app/common/problem/query/problem/title/all":
                return st.table("problems").isEmpty() ? empty() : ok(J.arr(st.table("problems")));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    /** The UserInfo the app reads: the user's record without the password. */
    JsonObject userInfo(JsonObject u) {
        JsonObject info = J.copy(u);
        info.remove("password");
        info.remove("points");
        info.remove("growthValue");
        info.addProperty("passwd", digest(J.s(u, "password")));
        if (!J.has(info, "communityString") || J.s(info, "communityString").isEmpty()) {
            info.addProperty("communityString", "empty");
        }
        return info;
    }

    private JsonObject login(Req r) {
        String username = r.s("username");
        JsonObject u = st.user(username);
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        String plain = Aes.decrypt(r.s("password"));
        int cut = plain == null ? -1 : plain.indexOf('_');
        if (cut < 0) {
            return err(BAD_PARAM, "密码格式错误");
        }
        if (!plain.substring(cut + 1).equals(J.s(u, "password"))) {
            return err(BAD_PASSWORD, "密码错误");
        }
        return env(OK, "登录成功", userInfo(u));
    }

    private JsonObject verifyCode(Req r) {
        String phone = r.s("username");
        if (!phone.matches("1\\d{10}")) {
            return err(BAD_PARAM, "手机号格式错误");
        }
        if (r.has("encrypted") && !phone.equals(Aes.decrypt(r.s("encrypted")))) {
            return err(BAD_PARAM, "校验失败");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.verifyCodes.put(phone, code);
        return env(OK, "验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        String issued = st.verifyCodes.get(phone);
        return issued != null && issued.equals(code.trim());
    }

    private JsonObject register(Req r) {
        String phone = r.s("username");
        String password = r.s("password");
        if (!phone.matches("1\\d{10}") || password.isEmpty()) {
            return err(BAD_PARAM, "手机号或密码为空");
        }
        if (st.user(phone) != null) {
            return err(USER_EXISTS, "该手机号已注册");
        }
        if (!codeMatches(phone, r.s("verify_token"))) {
            return err(BAD_CODE, "验证码错误");
        }
        st.verifyCodes.remove(phone);
        long id = st.nextId("users", "userId");
        JsonObject u = J.o("userId", id, "username", phone, "password", password,
                "nickName", "用户" + phone.substring(phone.length() - 4), "gender", "man",
                "hxAccount", phone, "hxPasswd", "hx" + phone, "avatarUrl", "",
                "communityId", 1, "communityString", "empty", "houseId", 0, "memberType", "0",
                "defaultDeliveryAddrId", 0, "pushId", id, "signature", "", "birthday", "",
                "location", null, "house", null, "inviteCode", r.s("invite_code"),
                "points", 0, "growthValue", 0);
        st.table("users").add(u);
        return env(OK, "注册成功", userInfo(u));
    }

    private JsonObject changePassword(Req r) {
        String phone = r.s("username");
        JsonObject u = st.user(phone);
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        if (!codeMatches(phone, r.s("verify_token"))) {
            return err(BAD_CODE, "验证码错误");
        }
        if (r.s("new_password").isEmpty()) {
            return err(BAD_PARAM, "密码为空");
        }
        st.verifyCodes.remove(phone);
        u.addProperty("password", r.s("new_password"));
        return env(OK, "密码修改成功", null);
    }

    private JsonObject changeField(Req r, String key, String field) {
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        if (!r.has(key)) {
            return err(BAD_PARAM, "缺少" + key);
        }
        u.addProperty(field, r.s(key));
        return env(OK, "修改成功", null);
    }

    private JsonObject changeGender(Req r) {
        String g = r.s("new_gender");
        if (!g.equals("man") && !g.equals("woman")) {
            return err(BAD_PARAM, "性别错误");
        }
        return changeField(r, "new_gender", "gender");
    }

    /** Moves the user into a community: its name and the location the community lies in. */
    private JsonObject moveTo(JsonObject u, Req r) {
        int cid = r.i("new_community_id", -1);
        JsonObject c = st.community(cid);
        if (c == null) {
            return err(NOT_FOUND, "小区不存在");
        }
        u.addProperty("communityId", cid);
        u.addProperty("communityString", J.s(c, "communityName"));
        JsonObject loc = st.location(J.i(c, "locationId"));
        u.add("location", loc == null ? null : J.o("province", J.s(loc, "province"), "city", J.s(loc, "city"),
                "district", J.s(loc, "district")));
        return null;
    }

    private JsonObject changeHouseNew(Req r) {
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject bad = moveTo(u, r);
        if (bad != null) {
            return bad;
        }
        JsonObject c = st.community(J.i(u, "communityId"));
        String b = r.s("building_num"), un = r.s("unit_num"), h = r.s("house_name");
        JsonObject house = null;
        for (JsonObject hs : houses(c)) {
            if (J.s(hs, "buildingNum").equals(b) && J.s(hs, "unitNum").equals(un) && J.s(hs, "houseName").equals(h)) {
                house = hs;
            }
        }
        if (house == null && !(b.isEmpty() && un.isEmpty() && h.isEmpty())) {
            long id = 1;
            for (JsonObject co : st.table("communities")) {
                for (JsonObject hs : houses(co)) {
                    id = Math.max(id, J.l(hs, "houseId") + 1);
                }
            }
            house = J.o("buildingNum", b, "unitNum", un, "houseName", h, "houseId", id);
            J.array(c, "houses").add(house);
        }
        u.addProperty("houseId", house == null ? 0 : J.i(house, "houseId"));
        u.add("house", J.o("buildingNum", b, "unitNum", un, "houseName", h));
        return env(OK, "认证成功", null);
    }

    private JsonObject changeHouse(Req r) {
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject c = st.community(r.i("new_community_id", -1));
        JsonObject house = null;
        for (JsonObject hs : houses(c)) {
            if (J.i(hs, "houseId") == r.i("new_house_id", -1)) {
                house = hs;
            }
        }
        if (house == null) {
            return err(NOT_FOUND, "房屋不存在");
        }
        moveTo(u, r);
        u.addProperty("houseId", J.i(house, "houseId"));
        u.add("house", J.o("buildingNum", J.s(house, "buildingNum"), "unitNum", J.s(house, "unitNum"),
                "houseName", J.s(house, "houseName")));
        return env(OK, "认证成功", null);
    }

    private JsonObject changeCommunity(Req r) {
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        JsonObject bad = moveTo(u, r);
        if (bad != null) {
            return bad;
        }
        u.addProperty("houseId", 0);
        u.add("house", null);
        return env(OK, "修改成功", null);
    }

    private JsonObject feedback(Req r) {
        String content = r.s("content");
        if (content.trim().isEmpty()) {
            return err(BAD_PARAM, "内容为空");
        }
        st.table("feedback").add(J.o("id", st.nextId("feedback", "id"), "username", r.user(),
                "content", content, "contact", r.s("contact"), "createTime", System.currentTimeMillis()));
        return env(OK, "提交成功", null);
    }

    private JsonObject userInfo(Req r) {
        JsonObject u = st.user(r.user());
        return u == null ? err(NO_USER, "用户不存在") : ok(userInfo(u));
    }

    // ------------------------------------------------------------------ regions, communities

    private static List<JsonObject> houses(JsonObject community) {
        List<JsonObject> out = new ArrayList<>();
        if (community != null) {
            for (com.google.gson.JsonElement e : J.array(community, "houses")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The districts that hold at least one community. */
    private JsonObject regions() {
        JsonArray data = new JsonArray();
        for (JsonObject loc : st.table("locations")) {
            if (st.find("communities", "locationId", J.i(loc, "locationId")) != null) {
                data.add(J.o("province", J.s(loc, "province"), "city", J.s(loc, "city"),
                        "district", J.s(loc, "district"), "locationId", J.i(loc, "locationId")));
            }
        }
        return data.size() == 0 ? empty() : ok(data);
    }

    private JsonObject communityShort(JsonObject c) {
        return J.o("communityId", J.i(c, "communityId"), "locationId", J.i(c, "locationId"),
                "communityName", J.s(c, "communityName"), "location", nz(st.location(J.i(c, "locationId"))));
    }

    private JsonObject community(Req r) {
        if (r.has("all")) {
            JsonArray data = new JsonArray();
            for (JsonObject c : st.where("communities", c -> J.i(c, "communityId") >= 5
                    && J.same(c.get("locationId"), r.i("location", -1)))) {
                data.add(communityShort(c));
            }
            return data.size() == 0 ? empty() : ok(data);
        }
        JsonObject c = st.community(r.i("community_id", -1));
        if (r.has("one")) {
            if (c == null) {
                return err(NOT_FOUND, "小区不存在");
            }
            return ok(J.o("customerServiceTel", J.s(c, "customerServiceTel"), "linkCustomerSerTel", J.s(c, "linkCustomerSerTel"),
                    "museumExperience", J.s(c, "museumExperience"), "estimatedDelivery", J.s(c, "estimatedDelivery")));
        }
        if (r.has("instance")) {
            if (c == null) {
                return err(NOT_FOUND, "小区不存在");
            }
            return ok(J.o("houses", J.arr(houses(c))));
        }
        if (r.has("advertisement") || r.has("ad")) {
            // QUERY_AD_INFO (the splash advertisement): the community's ad {url, picUrl, title}, 7 when it has none.
            JsonObject ad = J.obj(c, "ad");
            return ad == null ? err(EMPTY, "暂无广告") : ok(ad);
        }
        return null;
    }

    private JsonObject allCommunities() {
        JsonArray data = new JsonArray();
        for (JsonObject c : st.where("communities", c -> J.i(c, "communityId") >= 5)) {
            data.add(communityShort(c));
        }
        return ok(data);
    }

    // ------------------------------------------------------------------ start screen

    private JsonObject version() {
        JsonObject v = J.obj(st.config, "version");
        return v == null ? err(EMPTY, "暂无版本信息") : ok(v);
    }

    /** The number of goods in the user's cart on the server. */
    private JsonObject cartCount(Req r) {
        if (!r.has("getShoppingGoodsCountByUsername")) {
            return null;
        }
        int n = 0;
        for (JsonObject item : st.table("cart")) {
            if (J.s(item, "username").equals(r.user()) && J.i(item, "communityId") == r.i("communityId", -1)) {
                n += J.i(item, "count");
            }
        }
        return ok(n);
    }

    private JsonObject level(Req r) {
        if (!r.has("myGrowth/value")) {
            return null;
        }
        JsonObject u = st.user(r.user());
        if (u == null) {
            return err(NO_USER, "用户不存在");
        }
        long growth = J.l(u, "growthValue");
        JsonObject best = null;
        for (JsonObject lv : st.table("levels")) {
            if (growth >= J.l(lv, "minValue") && (best == null || J.l(lv, "minValue") >= J.l(best, "minValue"))) {
                best = lv;
            }
        }
        if (best == null) {
            return err(EMPTY, "暂无等级");
        }
        return ok(J.o("growthLevel", J.s(best, "growthLevel"), "growthName", J.s(best, "growthName"),
                "growthValue", String.valueOf(growth)));
    }

    // ------------------------------------------------------------------ partners

    private JsonObject partnerDistricts(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject a : st.where("partnerAreas", a -> J.s(a, "city").equals(r.s("city")))) {
            data.add(J.o("location", J.s(a, "location")));
        }
        return data.size() == 0 ? env(EMPTY, "该城市暂未开放合伙人", new JsonArray()) : ok(data);
    }

    /** The user's latest partner application. */
    private JsonObject latestApplication(String username) {
        JsonObject last = null;
        for (JsonObject a : st.where("partners", a -> J.s(a, "username").equals(username))) {
            if (last == null || J.l(a, "id") > J.l(last, "id")) {
                last = a;
            }
        }
        return last;
    }

    private JsonObject partnerApplication(Req r) {
        JsonObject a = latestApplication(r.user());
        if (a == null) {
            return env(EMPTY, "暂无申请", null);
        }
        return ok(J.o("approvalStatus", J.i(a, "approvalStatus"), "approvalReason", J.s(a, "approvalReason"),
                "partnerStatus", J.i(a, "partnerStatus")));
    }

    private static JsonObject partnerAnswer(int code, String message) {
        JsonObject o = err(code, message);
        o.addProperty("messgae", message);
        return o;
    }

    private JsonObject partnerApply(Req r) {
        String username = r.user();
        if (st.user(username) == null) {
            return partnerAnswer(NO_USER, "用户不存在");
        }
        for (String k : new String[]{"name", "phone", "community", "district", "description"}) {
            if (r.s(k).trim().isEmpty()) {
                return partnerAnswer(BAD_PARAM, "请填写完整信息");
            }
        }
        JsonObject last = latestApplication(username);
        if (last != null && J.i(last, "approvalStatus") != 2) {
            return partnerAnswer(BAD_STATE, J.i(last, "approvalStatus") == 0 ? "申请审核中" : "您已是合伙人");
        }
        st.table("partners").add(J.o("id", st.nextId("partners", "id"), "username", username,
                "communityId", r.i("communityId", 0), "name", r.s("name"), "phone", r.s("phone"),
                "community", r.s("community"), "district", r.s("district"), "description", r.s("description"),
                "approvalStatus", 0, "approvalReason", "", "partnerStatus", 0, "availableCash", 0, "minCash", 100,
                "code", "P" + username, "createTime", System.currentTimeMillis()));
        return partnerAnswer(OK, "申请已提交");
    }

    private JsonObject cashApply(Req r) {
        JsonObject p = latestApplication(r.user());
        if (p == null || J.i(p, "approvalStatus") != 1 || J.i(p, "partnerStatus") != 0) {
            return err(BAD_STATE, "不是合伙人");
        }
        double price = r.d("price");
        if (price <= 0 || price < J.d(p, "minCash")) {
            return err(BAD_PARAM, "提现金额不足");
        }
        if (price > J.d(p, "availableCash")) {
            return err(NO_BALANCE, "可提现金额不足");
        }
        p.addProperty("availableCash", J.money(J.d(p, "availableCash") - price));
        st.table("cashApplications").add(J.o("id", st.nextId("cashApplications", "id"), "username", r.user(),
                "name", r.s("name"), "phone", r.s("phone"), "bankCard", r.s("bankCard"), "promoCode", r.s("promoCode"),
                "price", price, "status", 0, "createTime", System.currentTimeMillis()));
        return env(OK, "申请已提交", null);
    }

    private static String digest(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
