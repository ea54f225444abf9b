package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the servers the app talks to (not app code), on 127.0.0.1:18080, the address the
 * app's settings name for runs and tests (res gd_server_url, ...):
 * - the GD server under /gd: the version config (computed from the request and the settings
 *   below), the plugin update file, the invite callback and reward (invites kept by activity id;
 *   a reward needs a called-back invite and the token the plugin stand-in signed) and the error
 *   log;
 * - the pool server under /pool: the login check (the token the plugin stand-in signed) and the
 *   order creation for a checked user (the products of stubs/server/pool/products.json);
 * - the game server and CDN: the files under stubs/server (channel configs under
 *   /client/{channelKey}/channel.json, whose forcePack version is packageVersionName; version
 *   lists, file sizes, must-download lists and files under /cdn).
 * The public static fields are the server side's settings; tests and the start class set them.
 */
public class LoopbackServer {

    public static final int PORT = 18080;
    public static final String URL = "http://127.0.0.1:" + PORT;

    /** The newest game package (versionCode); a lower client version gets packageUpdate 1. */
    public static int newestPackageVersion = 100;
    /** Whether the newest package is a forced update (showPackageUpdateView). */
    public static boolean forcePackageUpdate = false;
    /** versionCode of the published plugin update (target/gdmini-update.apk), 0 for none. */
    public static int pluginUpdateVersion = 0;
    public static int showNotice = 0;
    /** The package version (versionName) the channel configs force; the app's own by default. */
    public static String packageVersionName = "1.0.0";
    /** When true the GD server answers every request with HTTP 500. */
    public static boolean gdDown = false;

    /** Invites called back, by activity id: true once rewarded. */
    public static final Map<String, Boolean> invites = new ConcurrentHashMap<>();
    /** Pool users whose login was checked. */
    public static final Set<String> poolUsers = ConcurrentHashMap.newKeySet();
    /** Paths that fail (500), as a broken CDN would. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Requests served, per path. */
    public static final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private static HttpServer server;

    /**
     * Back to the default settings: nothing to update, the GD server up.
     */
    public static void reset() {
        newestPackageVersion = 100;
        forcePackageUpdate = false;
        pluginUpdateVersion = 0;
        showNotice = 0;
        gdDown = false;
        packageVersionName = "1.0.0";
        hits.clear();
        invites.clear();
        poolUsers.clear();
        failing.clear();
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        }
        server.createContext("/", LoopbackServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        try {
            if (path.startsWith("/gd/") && gdDown || failing.contains(path)) {
                send(exchange, 500, "down".getBytes());
            } else if (path.equals("/gd/mobile/get/config")) {
                send(exchange, 200, gdConfig(form).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/gd/active/invite/callback")) {
                send(exchange, 200, inviteCallback(form).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/gd/active/invite/reward")) {
                send(exchange, 200, inviteReward(form).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/gd/errorlog/sdk")) {
                boolean signed = MD5.getMD5(form.get("timestamp") + "ERRLOG_SIGN_SALT").equals(form.get("signature"));
                send(exchange, 200, reply(signed ? 1000 : 1001, signed ? "logged" : "signature error").getBytes());
            } else if (path.equals("/pool/login/check")) {
                send(exchange, 200, poolLoginCheck(form).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pool/order/create")) {
                send(exchange, 200, poolOrder(form).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/gd/plugin/gdmini.apk")) {
                send(exchange, 200, Files.readAllBytes(new File("target/gdmini-update.apk").toPath()));
            } else {
                File file = new File("stubs/server", path);
                if (file.isFile() && path.endsWith("/channel.json")) {
                    send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                            .replace("${packageVersion}", packageVersionName).getBytes(StandardCharsets.UTF_8));
                } else if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, ("no " + path).getBytes());
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, e.toString().getBytes());
        }
    }

    private static String gdConfig(Map<String, String> form) {
        String signature = MD5.getMD5(form.get("version") + form.get("sdkVersion") + form.get("gamecode") + form.get("platform")
                + form.get("comefrom") + form.get("timestamp") + "SIGNATURE_SECRET_PLACEHOLDER");
        if (!signature.equals(form.get("signature"))) {
            return "{\"code\":1001,\"message\":\"signature error\"}";
        }
        int version = Integer.parseInt(form.get("version"));
        int sdkVersion = Integer.parseInt(form.get("sdkVersion"));
        boolean sdkUpdate = pluginUpdateVersion > 0 && pluginUpdateVersion > sdkVersion;
        return "{\"code\":1000,\"message\":\"ok\",\"data\":{"
                + "\"packageUpdate\":" + (version < newestPackageVersion ? 1 : 0)
                + ",\"showPackageUpdateView\":" + (forcePackageUpdate ? 1 : 0)
                + ",\"updateContent\":\"\",\"packageUrl\":\"" + URL + "/gd/package.html\""
                + ",\"newestPackageVersion\":" + newestPackageVersion
                + ",\"isShowFb\":1,\"sdkNewestVersion\":" + Math.max(pluginUpdateVersion, 1)
                + ",\"sdkUpdate\":" + (sdkUpdate ? 1 : 0)
                + (sdkUpdate ? ",\"sdkUpdateUrl\":\"" + URL + "/gd/plugin/gdmini.apk\",\"sdkFileKey\":\"gdmini\""
                + ",\"fileName\":\"gdmini.apk\",\"fileSize\":" + new File("target/gdmini-update.apk").length() : "")
                + ",\"isAppointLanguage\":0,\"showNotice\":" + showNotice
                + ",\"noticeUrl\":\"" + URL + "/gd/notice.html\"}}";
    }

    private static String inviteCallback(Map<String, String> form) {
        if (!MD5.getMD5(form.get("data") + form.get("timestamp") + "INVITE_SIGN_SALT").equals(form.get("signature"))) {
            return reply(1001, "signature error");
        }
        JSONObject bean = JSON.parseObject(new String(Base64.getDecoder().decode(form.get("data")), StandardCharsets.UTF_8));
        invites.putIfAbsent(bean.getString("activityid"), false);
        return reply(1000, "ok");
    }

    /**
     * All the named invites are rewarded, or none: each must be called back and not rewarded yet.
     */
    private static String inviteReward(Map<String, String> form) {
        String data = form.get("data");
        if (!MD5.getMD5(form.get("sessionid") + form.get("token") + data + form.get("timestamp") + "INVITE_SIGN_SALT")
                .equals(form.get("signature"))) {
            return reply(1001, "signature error");
        }
        JSONObject bean = JSON.parseObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        String userid = bean.getJSONObject("current_user_info").getString("userid");
        if (!MD5.getMD5(userid + ":" + form.get("sessionid") + ":GD_TOKEN_SALT").equals(form.get("token"))) {
            return reply(1002, "token invalid");
        }
        String[] ids = bean.getString("activityid").split(",");
        for (String id : ids) {
            if (!Boolean.FALSE.equals(invites.get(id))) {
                return reply(1003, "no reward for " + id);
            }
        }
        for (String id : ids) {
            invites.put(id, true);
        }
        return reply(1000, "ok");
    }

    private static String poolLoginCheck(Map<String, String> form) {
        String openId = form.get("openId");
        if (!MD5.getMD5(openId + ":" + form.get("other") + ":GD_TOKEN_SALT").equals(form.get("token"))) {
            return "{\"code\":1,\"msg\":\"token invalid\"}";
        }
        poolUsers.add("pool_" + openId);
        return "{\"code\":0,\"data\":{\"userId\":\"pool_" + openId + "\"}}";
    }

    private static String poolOrder(Map<String, String> form) throws IOException {
        if (!poolUsers.contains(form.get("userId"))) {
            return "{\"code\":2,\"msg\":\"user not logged in\"}";
        }
        String products = new String(Files.readAllBytes(new File("stubs/server/pool/products.json").toPath()), StandardCharsets.UTF_8);
        return "{\"code\":0,\"data\":{\"orderId\":\"o" + System.nanoTime() + "\",\"products\":" + products + "}}";
    }

    private static String reply(int code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).toJSONString();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
