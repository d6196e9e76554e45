// Stand-in for the app's backend server: in-memory state from seed.json, served over com.sun.net.httpserver.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    interface H { Object run(Req r) throws Exception; }

    /** One request: the caller (null before sign-in), path groups, JSON body or multipart fields. */
    static class Req {
        JSONObject user;
        String[] p;
        Object json;
        Map<String, String> form = new HashMap<>();
        Map<String, String> upload = new HashMap<>();
        JSONObject body() { return json instanceof JSONObject ? (JSONObject) json : new JSONObject(); }
        String me() { return user == null ? null : user.getString("code"); }
        String f(String k) { String v = form.get(k); return v != null ? v : body().getString(k); }
    }

    /** A non-200 answer in the envelope. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** An answer whose envelope message is set by the handler. */
    static class Env {
        final String message; final Object result;
        Env(String message, Object result) { this.message = message; this.result = result; }
    }

    /** A raw (non-envelope) file answer. */
    static class Raw {
        final byte[] data; final String type;
        Raw(byte[] data, String type) { this.data = data; this.type = type; }
    }

    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final boolean LOG = Boolean.getBoolean("meldalix.backend.log");
    static JSONObject S;
    static String base;
    private static HttpServer server;

    static void on(String method, String path, H h) {
        ROUTES.add(new Object[]{method, Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)")), h, !path.startsWith("/api/auth/token") && !path.startsWith("/files/") && !path.startsWith("/time") && !path.startsWith("/api/technology/document/download/")});
    }

    public static synchronized String start() {
        if (server != null) return base;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; }));
            s.createContext("/", BackendServer::handle);
            base = "http://127.0.0.1:" + s.getAddress().getPort();
            load();
            s.start();
            server = s;
            return base;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized void reset() {
        if (server == null) start(); else load();
    }

    private static void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("meldalix.seed", "stubs/backend/seed.json"))), StandardCharsets.UTF_8);
            S = JSON.parseObject(text.replace("{base}", base));
            FILES.clear();
            Orders.init();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject state() { return S; }

    static {
        Users.routes();
        Orders.routes();
        Reports.routes();
        Messages.routes();
        Attendance.routes();
        on("GET", "/time", r -> "ok");
        on("GET", "/files/{name}", r -> new Raw(file(r.p[0]), mime(r.p[0])));
    }

    private static void handle(HttpExchange ex) {
        int code = 200; String msg = "ok"; Object result = null; byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/") && !path.endsWith("appAttendanceDateList/")) path = path.substring(0, path.length() - 1);
            Object res = null; boolean found = false;
            synchronized (BackendServer.class) {
                for (Object[] rt : ROUTES) {
                    Matcher m = ((Pattern) rt[1]).matcher(path);
                    if (!rt[0].equals(ex.getRequestMethod()) || !m.matches()) continue;
                    found = true;
                    Req r = new Req();
                    r.p = new String[m.groupCount()];
                    for (int i = 0; i < r.p.length; i++) r.p[i] = java.net.URLDecoder.decode(m.group(i + 1), "UTF-8");
                    r.user = userOf(ex);
                    if ((Boolean) rt[3] && r.user == null) throw new Fail(403, "登录已失效，请重新登录");
                    readBody(ex, r);
                    res = ((H) rt[2]).run(r);
                    break;
                }
            }
            if (!found) throw new Fail(404, "接口不存在：" + path);
            if (res instanceof Raw) { out = ((Raw) res).data; type = ((Raw) res).type; }
            else {
                if (res instanceof Env) { msg = ((Env) res).message; result = ((Env) res).result; } else result = res;
                out = null;
            }
        } catch (Fail f) {
            code = f.code; msg = f.getMessage(); out = null;
        } catch (Exception e) {
            code = 500; msg = "服务器错误：" + e; out = null;
        }
        try {
            if (out == null) {
                JSONObject env = new JSONObject(true);
                env.put("statusCode", code); env.put("message", msg); env.put("result", result);
                out = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
            if (LOG) System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static JSONObject userOf(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("Authorization");
        if (t == null) t = ex.getRequestHeaders().getFirst("access_token");
        if (t == null) t = ex.getRequestHeaders().getFirst("token");
        if (t == null) return null;
        t = t.trim();
        if (t.toLowerCase().startsWith("bearer ")) t = t.substring(7).trim();
        String code = S.getJSONObject("tokens").getString(t);
        return code == null ? null : find("users", "code", code);
    }

    private static void readBody(HttpExchange ex, Req r) throws Exception {
        InputStream in = ex.getRequestBody();
        byte[] b = in.readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) multipart(b, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        else if (b.length > 0) r.json = JSON.parse(new String(b, StandardCharsets.UTF_8));
    }

    /** Text parts go to r.form; file parts are stored under /files/ and their URL goes to r.upload. */
    private static void multipart(byte[] b, String boundary, Req r) {
        String all = new String(b, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (fn.find()) {
                String ext = fn.group(1).contains(".") ? fn.group(1).substring(fn.group(1).lastIndexOf('.')) : ".jpg";
                String name = "up" + UUID.randomUUID().toString().substring(0, 8) + ext;
                FILES.put(name, bytes);
                r.upload.put(n.group(1), base + "/files/" + name);
            } else {
                r.form.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** An uploaded file, or a generated placeholder for a seeded name (image, pdf, apk). */
    static byte[] file(String name) throws Exception {
        byte[] d = FILES.get(name);
        if (d != null) return d;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x3000A0 ^ (name.hashCode() & 0x7F7F7F)));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, ext.equals("png") ? "png" : "jpg", o);
            d = o.toByteArray();
        } else if (ext.equals("pdf")) {
            d = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj "
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
        } else {
            d = ("placeholder " + name).getBytes(StandardCharsets.UTF_8);
        }
        FILES.put(name, d);
        return d;
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---- helpers shared by the domain files ----

    static JSONArray list(String name) { return S.getJSONArray(name); }

    static JSONObject find(String coll, String field, Object value) {
        if (value == null) return null;
        for (Object o : list(coll)) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(value).equals(j.getString(field))) return j;
        }
        return null;
    }

    static JSONObject must(String coll, Object id) {
        JSONObject o = find(coll, "id", id);
        if (o == null) throw new Fail(500, "记录不存在：" + id);
        return o;
    }

    static long nextId(String coll) {
        long max = 0;
        for (Object o : list(coll)) max = Math.max(max, ((JSONObject) o).getLongValue("id"));
        return max + 1;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static boolean blank(Object s) { return s == null || String.valueOf(s).trim().isEmpty(); }

    static String fmt(long ms, String pattern) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    static String now() { return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"); }

    static long ms(String s) {
        try {
            String p = "yyyy-MM-dd HH:mm:ss".substring(0, s.length());
            return new SimpleDateFormat(p).parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static JSONObject user(String code) { return find("users", "code", code); }

    static String uname(String code) { JSONObject u = user(code); return u == null ? (code == null ? "" : code) : u.getString("name"); }

    static boolean isManager(JSONObject u) { return u != null && u.getString("roleType").contains("0"); }

    static JSONObject project(String code) { return find("projects", "code", code); }

    static String pname(String code) { JSONObject p = project(code); return p == null ? "" : p.getString("name"); }

    static String dict(String type, Object key) {
        JSONArray a = S.getJSONObject("dicts").getJSONArray(type);
        for (int i = 0; a != null && i < a.size(); i++) if (String.valueOf(key).equals(a.getJSONObject(i).getString("key"))) return a.getJSONObject(i).getString("value");
        return "";
    }

    static List<String> myProjects(JSONObject u) { return u.getJSONArray("projects").toJavaList(String.class); }

    /** The project codes in a body list (plain codes or {key|code}), else the caller's selection. */
    static List<String> codes(Object arr, JSONObject u) {
        List<String> out = new ArrayList<>();
        if (arr instanceof JSONArray) for (Object x : (JSONArray) arr) {
            if (x instanceof JSONObject) out.add(((JSONObject) x).containsKey("key") ? ((JSONObject) x).getString("key") : ((JSONObject) x).getString("code"));
            else if (x != null) out.add(String.valueOf(x));
        }
        if (out.isEmpty()) out.addAll(u.getJSONArray("selectList").toJavaList(String.class));
        return out;
    }

    /** Paged result for a body {page, limit}. */
    static JSONObject page(List<?> items, JSONObject body) {
        int page = Math.max(1, body.getIntValue("page")), limit = body.getIntValue("limit") > 0 ? body.getIntValue("limit") : 10;
        int from = Math.min(items.size(), (page - 1) * limit), to = Math.min(items.size(), from + limit);
        return o("totalPage", (items.size() + limit - 1) / limit, "list", new ArrayList<>(items.subList(from, to)), "page", page, "limit", limit, "total", items.size());
    }

    static JSONObject candidate(JSONObject u) { return o("name", u.getString("name"), "code", u.getString("code"), "userHead", u.getString("avatar")); }

    static void push(String pc, String receiver, String type, String title, String content, Object relatedId) {
        list("pushes").add(o("id", nextId("pushes"), "projectCode", pc, "receiver", receiver, "type", type, "title", title, "content", content,
                "pushcode", pname(pc), "pushtime", now(), "relatedId", relatedId, "isread", "0"));
    }
}
