// Stand-in for the app's backend (part of the HTTP stand-in in this package): one request, with its
// parameters read alike from the query string, a form body or a JSON body (OkGo's upJson).
package nei.neiquan.hippo.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {

    /** The names under which the app sends the current user's phone number. */
    private static final String[] USER_KEYS = {"username", "userName", "user_name", "user",
            "initiator_username", "initiatorUsername", "applicationUsername", "evaluateName", "comment_username"};

    public final String method;
    /** The path below the base URL, without leading slashes, e.g. "api/v2/app/user/login". */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The JSON body when it is an object, else an empty object. */
    public final JsonObject json;
    public final byte[] body;

    public Req(String method, String rawPath, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        String p = decode(rawPath == null ? "" : rawPath);
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/") && p.length() > 0) {
            p = p.substring(0, p.length() - 1);
        }
        this.path = p;
        this.body = body;
        this.query = parseForm(rawQuery);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String ct = contentType == null ? "" : contentType.toLowerCase();
        JsonObject j = new JsonObject();
        Map<String, String> f = new LinkedHashMap<>();
        if (ct.contains("json") || text.startsWith("{")) {
            try {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) {
                    j = e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        } else if (ct.contains("x-www-form-urlencoded")) {
            f = parseForm(text);
        }
        this.json = j;
        this.form = f;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    /** Whether the key was sent at all (in the query, the form or the JSON body), even with an empty value. */
    public boolean has(String key) {
        return query.containsKey(key) || form.containsKey(key) || json.has(key);
    }

    /** The value sent under key as text (JSON body first, then query, then form), or null. */
    public String str(String key) {
        if (json.has(key)) {
            JsonElement e = json.get(key);
            if (e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (query.containsKey(key)) {
            return query.get(key);
        }
        return form.get(key);
    }

    /** The value as text, "" when absent. */
    public String s(String key) {
        String v = str(key);
        return v == null ? "" : v;
    }

    public int i(String key, int def) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long l(String key, long def) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return (long) J.num(v);
        }
    }

    public double d(String key) {
        return J.num(str(key));
    }

    /** The current user's phone number, under whichever of the app's key names it came. */
    public String user() {
        for (String k : USER_KEYS) {
            String v = str(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /** The first of the keys that was sent, or null. */
    public String firstOf(String... keys) {
        for (String k : keys) {
            if (has(k)) {
                return k;
            }
        }
        return null;
    }

    /** 1-based page number, whichever of the app's spellings it came under. */
    public int page() {
        return Math.max(1, i(firstOrDefault("page_id", "pageId", "pageid"), 1));
    }

    public int pageSize() {
        return Math.max(1, i(firstOrDefault("page_size", "pageSize", "pagesize"), 10));
    }

    private String firstOrDefault(String... keys) {
        String k = firstOf(keys);
        return k == null ? keys[0] : k;
    }

    /** The path segment following the given one, e.g. after("order_id") of ".../order_id/12/..." is "12". */
    public String after(String segment) {
        String[] parts = path.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals(segment)) {
                return parts[i + 1];
            }
        }
        return null;
    }
}
