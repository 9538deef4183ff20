// Stand-in for the app's server: a small HTTP server answering the app's API paths from the Store.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1, port from the setting wujiesq.server.port (80 by default). Every reply is
 * {status, message}: message is the data on success and the reason on failure.
 */
public class ApiServer {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static ApiServer running;

    final Store store;
    private final HttpServer http;
    /** The https hosts (uploads): the same routes on port 443 with the certificate in stubs/server/tls.p12. */
    private final HttpServer https;
    private final Map<String, Handler> routes = new HashMap<>();
    /** session cookie -> uid */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private ApiServer(Store store, int port) throws IOException {
        this.store = store;
        V1.routes(this);
        V2.routes(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("wujiesq.server.host", "127.0.0.1")), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        https = tls(http.getAddress().getAddress(), Integer.parseInt(System.getProperty("wujiesq.server.tlsport", "443")));
    }

    private HttpServer tls(InetAddress host, int port) throws IOException {
        java.io.File file = new java.io.File(System.getProperty("wujiesq.server.tls", "stubs/server/tls.p12"));
        if (!file.exists()) {
            return null;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            char[] pass = "wujiesq".toCharArray();
            java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, pass);
            javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer s = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress(host, port), 0);
            s.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(ssl));
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newFixedThreadPool(2, r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            return s;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                int port = Integer.parseInt(System.getProperty("wujiesq.server.port", "80"));
                running = new ApiServer(Store.load(), port);
                running.http.start();
                if (running.https != null) {
                    running.https.start();
                }
                log("listening on 127.0.0.1:" + port);
            } catch (Exception e) {
                throw new IllegalStateException("api server: " + e, e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            if (running.https != null) {
                running.https.stop(0);
            }
            running = null;
        }
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) {
        start();
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    static void log(String text) {
        System.out.println("[api-server] " + text);
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", true);
        o.put("message", data);
        return o;
    }

    static JSONObject fail(String why) {
        JSONObject o = new JSONObject(true);
        o.put("status", false);
        o.put("message", why);
        return o;
    }

    static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Times are the product's: China time. */
    static String format(String pattern, Date date) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(date);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            Req r = new Req(this, ex);
            if (path.startsWith("/uploads/") && files.containsKey(path)) {
                out = files.get(path);
                type = "image/jpeg";
            } else {
                Handler h = routes.get(path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path);
                Object reply;
                if (h == null) {
                    code = 404;
                    reply = fail("接口不存在");
                } else {
                    synchronized (store) {
                        reply = h.handle(r);
                    }
                }
                if (!(reply instanceof JSONObject && ((JSONObject) reply).containsKey("status"))) {
                    reply = ok(reply);
                }
                for (String c : r.setCookies) {
                    ex.getResponseHeaders().add("Set-Cookie", c);
                }
                out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect,
                        SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
                JSONObject shown = new JSONObject(true);
                shown.putAll(r.p);
                for (String secret : new String[]{"password", "newpassword"}) {
                    if (shown.containsKey(secret)) {
                        shown.put(secret, "***");
                    }
                }
                log(ex.getRequestMethod() + " " + path + " " + shown + " -> " + (out.length > 300 ? new String(out, 0, 300, StandardCharsets.UTF_8) + "..." : new String(out, StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            code = 500;
            out = JSON.toJSONString(fail("服务器错误")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request: its fields from the query, a JSON body or a form body, and its session. */
    public static class Req {
        final ApiServer server;
        final JSONObject p = new JSONObject(true);
        final List<String> setCookies = new ArrayList<>();
        byte[] body = new byte[0];
        String session;

        Req(ApiServer server, HttpExchange ex) throws IOException {
            this.server = server;
            parseForm(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bos);
            body = bos.toByteArray();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("json") || text.startsWith("{")) {
                if (text.startsWith("{")) {
                    p.putAll(JSON.parseObject(text));
                }
            } else if (ct.contains("x-www-form-urlencoded")) {
                try {
                    parseForm(text);
                } catch (IllegalArgumentException rawBytes) {
                    // the app's image upload posts the file's bytes under the default form type
                }
            } else if (ct.contains("multipart/form-data")) {
                Multipart.parse(this, ct, body);
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("wjsq_session")) {
                        session = kv[1];
                    }
                }
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                String k = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
                String v = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                put(k, v);
            }
        }

        void put(String k, String v) {
            if (k.endsWith("[]")) {
                k = k.substring(0, k.length() - 2);
                JSONArray a = p.getJSONArray(k);
                if (a == null) {
                    a = new JSONArray();
                    p.put(k, a);
                }
                a.add(v);
            } else {
                p.put(k, v);
            }
        }

        public String s(String key) {
            Object v = p.get(key);
            return v == null ? null : String.valueOf(v);
        }

        public String s(String key, String def) {
            String v = s(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        /** A list field, sent as a JSON array, a JSON text of one, or a comma list. */
        public List<String> list(String key) {
            List<String> out = new ArrayList<>();
            Object v = p.get(key);
            if (v instanceof JSONArray) {
                for (Object o : (JSONArray) v) {
                    out.add(String.valueOf(o));
                }
            } else if (v != null && !String.valueOf(v).isEmpty()) {
                String t = String.valueOf(v);
                if (t.startsWith("[")) {
                    for (Object o : JSON.parseArray(t)) {
                        out.add(String.valueOf(o));
                    }
                } else {
                    for (String x : t.split(",")) {
                        out.add(x.trim());
                    }
                }
            }
            return out;
        }

        public boolean has(String key) {
            String v = s(key);
            return v != null && !v.isEmpty();
        }

        /** The uid named by the request, else the one of its session, else the one of a token. */
        public String uid() {
            if (has("uid") && !"0".equals(s("uid"))) {
                return s("uid");
            }
            if (has("token")) {
                JSONObject u = server.store.get("users", "token", s("token"));
                if (u != null) {
                    return u.getString("uid");
                }
            }
            return session == null ? null : server.sessions.get(session);
        }

        public JSONObject user() {
            String uid = uid();
            return uid == null ? null : server.store.get("users", "uid", uid);
        }

        void startSession(String uid) {
            String sid = UUID.randomUUID().toString().replace("-", "");
            server.sessions.put(sid, uid);
            setCookies.add("wjsq_session=" + sid + "; Path=/");
        }

        void endSession() {
            if (session != null) {
                server.sessions.remove(session);
            }
            setCookies.add("wjsq_session=; Path=/; Max-Age=0");
        }
    }

    /** Just enough multipart/form-data for the form fields and files the app posts. */
    static class Multipart {
        static void parse(Req r, String ct, byte[] body) {
            int b = ct.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0];
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String data = part.substring(head + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!m.find()) {
                    continue;
                }
                String name = m.group(1);
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    r.p.put(name, r.server.keepFile(bytes));
                } else {
                    r.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** Keeps uploaded bytes and answers the path they are served under. */
    String keepFile(byte[] bytes) {
        String path = "/uploads/" + store.nextNumber("upload") + ".jpg";
        files.put(path, bytes);
        return path;
    }
}
