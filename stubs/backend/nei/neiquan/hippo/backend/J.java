// Stand-in for the app's backend (part of the HTTP stand-in in this package): small helpers for the
// Gson JSON trees the stand-in keeps its records in.
package nei.neiquan.hippo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public final class J {

    private J() {
    }

    /** An object from key/value pairs; values may be JSON elements, strings, numbers, booleans or null. */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) v) {
                a.add(el(e));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    public static JsonArray arr(Collection<?> items) {
        return (JsonArray) el(items);
    }

    public static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    /** Copies every field of from into to. */
    public static JsonObject putAll(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
        return to;
    }

    public static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    public static String s(JsonObject o, String k) {
        if (!has(o, k)) {
            return "";
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    public static long l(JsonObject o, String k) {
        if (!has(o, k)) {
            return 0;
        }
        try {
            return o.get(k).getAsLong();
        } catch (RuntimeException e) {
            return (long) d(o, k);
        }
    }

    public static double d(JsonObject o, String k) {
        return num(s(o, k));
    }

    public static JsonObject obj(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    public static JsonArray array(JsonObject o, String k) {
        if (!has(o, k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    public static double num(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money rounded to cents. */
    public static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    public static boolean same(JsonElement e, Object v) {
        if (e == null || e.isJsonNull() || v == null) {
            return false;
        }
        String a = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        String b = String.valueOf(v);
        if (a.equals(b)) {
            return true;
        }
        // 5 and 5.0 are the same number.
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    public static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }
}
