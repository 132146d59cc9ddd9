// Stand-in for the app's backend (part of the HTTP stand-in in this package): what the endpoint
// families share: the {errCode, message, data} envelope and paging.
package nei.neiquan.hippo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Api {

    /** errCode: success. */
    public static final int OK = 0;
    /** errCode: a parameter is missing or malformed. */
    public static final int BAD_PARAM = 1;
    /** errCode: no such user. */
    public static final int NO_USER = 2;
    /** errCode: wrong password. */
    public static final int BAD_PASSWORD = 3;
    /** errCode: the phone number is registered already. */
    public static final int USER_EXISTS = 4;
    /** errCode: wrong or unknown verification code. */
    public static final int BAD_CODE = 5;
    /** errCode: the help/service takes no applicants from other cities (APPLY_HELP). */
    public static final int OTHER_CITY = 6;
    /** errCode: no data, empty list, past the last page. */
    public static final int EMPTY = 7;
    /** errCode: the record named does not exist. */
    public static final int NOT_FOUND = 8;
    /** errCode: not enough stock (orders). */
    public static final int NO_STOCK = 9;
    /** errCode: the card's balance is too low. */
    public static final int NO_BALANCE = 10;
    /** errCode: the record's state does not allow this. */
    public static final int BAD_STATE = 11;
    /** errCode: group buy bought already / limit reached. */
    public static final int LIMIT = 403;

    protected final State st;

    protected Api(State state) {
        this.st = state;
    }

    /** The answer to the request, or null when the request is none of this family's. */
    public abstract JsonObject handle(Req r);

    public static JsonObject env(int errCode, String message, Object data) {
        JsonObject o = J.o("errCode", errCode, "message", message);
        if (data != null) {
            o.add("data", J.el(data));
        }
        return o;
    }

    public static JsonObject ok(Object data) {
        return env(OK, "成功", data);
    }

    public static JsonObject ok() {
        return env(OK, "成功", null);
    }

    public static JsonObject err(int code, String message) {
        return env(code, message, null);
    }

    public static JsonObject empty() {
        return env(EMPTY, "暂无数据", new JsonArray());
    }

    /** One page of rows (page number and size under the request's own parameter names); 7 when it is empty. */
    public static JsonObject page(Req r, List<JsonObject> rows) {
        List<JsonObject> p = slice(r, rows);
        if (p.isEmpty()) {
            return empty();
        }
        return ok(J.arr(p));
    }

    public static List<JsonObject> slice(Req r, List<JsonObject> rows) {
        int size = r.pageSize();
        int from = (r.page() - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The rows, newest (largest value of the field) first. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows, final String field) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(J.d(b, field), J.d(a, field));
            }
        });
        return out;
    }

    /** Copies of the rows without the given fields. */
    public static List<JsonObject> copies(List<JsonObject> rows, String... drop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject c = J.copy(row);
            for (String d : drop) {
                c.remove(d);
            }
            out.add(c);
        }
        return out;
    }

    protected static JsonElement nz(JsonElement e) {
        return e == null ? new JsonObject() : e;
    }
}
