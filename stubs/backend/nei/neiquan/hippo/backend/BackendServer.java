// Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's
// com.sun.net.httpserver and Gson) on 127.0.0.1 serving the paths the app calls, always
// HTTP 200 with the {errCode, message, data} envelope in the shapes the app's beans read. Its data
// lives in memory (State, loaded from seed.json at start); each answer is computed from that data
// and the request. It also stands in for the image store (POST oss/upload?key=..., GET oss/<key>)
// and answers the h5/... pages of the web front end with a tiny page naming the path.
// Run by itself: java -cp <classes>:<gson> nei.neiquan.hippo.backend.BackendServer [port]
package nei.neiquan.hippo.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final List<Api> apis;
    private volatile boolean verbose;

    private BackendServer(int port, State state) throws IOException {
        this.state = state;
        this.apis = Arrays.asList(new UserApi(state), new ShopApi(state), new CardApi(state),
                new SocialApi(state), new HelpApi(state));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        state.rebase(baseUrl());
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port) with the data of seed.json. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, State.fromSeed());
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live data; lock on it while reading or changing it from outside. */
    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BackendServer server = start(port);
        server.verbose = true;
        System.out.println("backend stand-in at " + server.baseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (r.path.startsWith("oss/")) {
                oss(ex, r);
                return;
            }
            if (r.path.startsWith("h5/") || r.path.equals("h5")) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.path
                        + "</title></head><body>" + r.path + "</body></html>";
                send(ex, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = null;
            synchronized (state) {
                for (Api api : apis) {
                    answer = api.handle(r);
                    if (answer != null) {
                        break;
                    }
                }
                if (answer != null && r.path.endsWith("generate_verify_token") && verbose) {
                    System.out.println("SMS " + r.s("username") + ": " + state.verifyCodes.get(r.s("username")));
                }
            }
            if (answer == null) {
                answer = Api.err(Api.BAD_PARAM, "未知接口: " + ex.getRequestMethod() + " " + r.path);
                System.err.println("backend stand-in: no endpoint for " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                        + (r.json.entrySet().isEmpty() ? "" : r.json + " ") + "-> " + abbreviate(answer.toString()));
            }
            send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject answer = Api.err(Api.BAD_PARAM, "服务器错误: " + e);
            send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The image store: POST oss/upload?key=K stores the body under K, GET oss/K serves it. */
    private void oss(HttpExchange ex, Req r) throws IOException {
        if (r.path.equals("oss/upload") && r.method.equals("POST")) {
            String key = r.query.get("key");
            if (key == null || key.isEmpty()) {
                send(ex, "application/json; charset=utf-8", Api.err(Api.BAD_PARAM, "缺少key").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            while (key.startsWith("/")) {
                key = key.substring(1);
            }
            synchronized (state) {
                state.files.put(key, r.body);
            }
            JsonObject answer = Api.ok(J.o("key", key, "url", baseUrl() + "oss/" + key, "size", r.body.length));
            send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = r.path.substring("oss/".length());
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(key);
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String lower = key.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".webp") ? "image/webp" : "image/jpeg";
        send(ex, type, bytes);
    }

    private static void send(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
