// Stand-in for the app's backend (part of the HTTP stand-in in this package): the server's data, held
// in memory. It is loaded from seed.json beside this class when the server starts; the write calls
// change it and the read calls answer from it. Records are JSON objects named like the fields of
// the app's beans, so an answer is mostly a copy of records.
package nei.neiquan.hippo.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class State {

    /** Settings: latest app version, switches of the points functions, ... */
    public final JsonObject config;
    /** The tables (users, communities, goods, orders, cards, ...), each a list of records. */
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** SMS verification codes issued by GET_VERCODE: phone number to code (the "SMS" sent). */
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();
    /** The image store of the OSS stand-in: object key to bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    public State(JsonObject seed) {
        resolveTimes(seed);
        JsonObject cfg = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            } else if ("config".equals(e.getKey())) {
                cfg = e.getValue().getAsJsonObject();
            }
        }
        config = cfg;
    }

    /**
     * Seed strings "@now", "@now+3d", "@now-2h", "@now+30m" become epoch milliseconds; "@date", "@date-2d"
     * become that time as "yyyy-MM-dd HH:mm:ss".
     */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                f.setValue(resolveTimes(f.getValue()));
            }
        } else if (e.isJsonArray()) {
            com.google.gson.JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveTimes(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                long t = System.currentTimeMillis();
                if (m.group(2) != null) {
                    long n = Long.parseLong(m.group(3));
                    long unit = m.group(4).equals("d") ? 86400000L : m.group(4).equals("h") ? 3600000L : 60000L;
                    t += (m.group(2).equals("-") ? -1 : 1) * n * unit;
                }
                return m.group(1).equals("now") ? new JsonPrimitive(t) : new JsonPrimitive(J.time(t));
            }
        }
        return e;
    }

    private static final Pattern NOW = Pattern.compile("@(now|date)(?:([+-])(\\d+)([dhm]))?");

    /**
     * Seed strings starting with "@base/" get the server's base URL in its place; the images of the
     * image store that such strings name ("@base/oss/KEY") are made as small plain pictures.
     */
    public void rebase(String baseUrl) {
        List<JsonElement> all = new ArrayList<>();
        all.add(config);
        for (List<JsonObject> rows : tables.values()) {
            all.addAll(rows);
        }
        for (JsonElement e : all) {
            rebase(e, baseUrl);
        }
    }

    private void rebase(JsonElement e, String baseUrl) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().contains("@base/")) {
                    StringBuilder out = new StringBuilder();
                    String[] parts = v.getAsString().split(",", -1);
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i].startsWith("@base/oss/") && parts[i].matches(".*\\.(png|jpg|jpeg|gif)") && !files.containsKey(parts[i].substring(10))) {
                            files.put(parts[i].substring(10), Placeholder.png(parts[i].substring(10)));
                        }
                        out.append(i > 0 ? "," : "").append(parts[i].replace("@base/", baseUrl));
                    }
                    f.setValue(new JsonPrimitive(out.toString()));
                } else {
                    rebase(v, baseUrl);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                rebase(x, baseUrl);
            }
        }
    }

    /** Back to the data of seed.json, with "@base/" made baseUrl (tests start each case from it). */
    public void reset(String baseUrl) {
        State seed = fromSeed();
        tables.clear();
        tables.putAll(seed.tables);
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(config.entrySet())) {
            config.remove(e.getKey());
        }
        for (Map.Entry<String, JsonElement> e : seed.config.entrySet()) {
            config.add(e.getKey(), e.getValue());
        }
        verifyCodes.clear();
        files.clear();
        rebase(baseUrl);
    }

    /** The state of seed.json (the resource beside this class). */
    public static State fromSeed() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json not found beside " + State.class.getName());
            }
            return new State(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live list of a table (created empty when the seed has none). */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first record whose field equals value (as text or number), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (J.same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** One more than the largest value of the (numeric) id field of the table. */
    public long nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            max = Math.max(max, J.l(row, field));
        }
        return max + 1;
    }

    public JsonObject user(String username) {
        return username == null || username.isEmpty() ? null : find("users", "username", username);
    }

    public JsonObject community(int communityId) {
        return find("communities", "communityId", communityId);
    }

    public JsonObject location(int locationId) {
        return find("locations", "locationId", locationId);
    }
}
