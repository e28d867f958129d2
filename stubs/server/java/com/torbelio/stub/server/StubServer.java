/*
 * Stand-in for the app's servers: the guideapi "service:name" API, the open/lastminute API, the
 * gateway device login, the open host of the joy client, guide zips, guide pages and images. It
 * answers by path (the hosts' paths never collide, so X-Original-Host is not needed) over the data
 * files in stubdata/ and keeps users, codes, purchases, favorites, plans, comments, orders and
 * travellers in memory. Payment never completes: orders stay unpaid, and a purchase exists only
 * once a test marks it with markPurchased (an order with markOrderPaid).
 */
package com.torbelio.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    private static final String PIC = "http://pic.torbelio.com/album/";
    private static final String PAGE_URL = "http://m.travelguide.example/guide/page/";
    private static final String WEB = "http://m.travelguide.example/";
    private static final Pattern ZIP = Pattern.compile("/guide/(\\d+)\\.zip");
    private static final Pattern PAGE = Pattern.compile("/guide/page/(\\d+)/?");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern ROW = Pattern.compile("(\\w+)\\[(\\d+)]");
    private static final List<String> MODULES = Arrays.asList("tourist", "applicant", "user", "checkin", "express",
            "pickup", "sendoff", "take", "device", "use", "batch", "ps", "common");
    private static final String[] ORDER_STATES = {"待支付", "已关闭", "退款中", "同意退款", "拒绝退款", "已支付", "已退款", "已超时"};
    /** Failure codes the app knows (QyerJsonListener, UserManager) and a few of this server's own. */
    private static final int ERR_PARAM = 20101, ERR_NO_USER = 20001, ERR_TOKEN = 20003, ERR_CODE = 20310,
            ERR_TAKEN = 20311, ERR_PASSWORD = 20323, ERR_AUTH_NAME = 20325, ERR_NOT_FOUND = 40400,
            ERR_STATE = 30002, ERR_DEVICE = 403103;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final JSONObject data;
    private final Random random = new Random();
    private int seq = 10000;

    private final Set<String> appTokens = new HashSet<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();      // uid -> user, password included
    private final Map<String, String> tokens = new HashMap<>();               // access token -> uid
    private final Map<String, String> snsUsers = new HashMap<>();             // "type:snsUid" -> uid
    private final Map<String, String> codes = new HashMap<>();                // mobile -> last code sent
    private final Map<String, String> regTokens = new HashMap<>();            // register token -> checked mobile
    private final Map<String, Set<String>> purchases = new HashMap<>();       // uid -> "jn:<id>", "page:<id>"
    private final Map<String, JSONObject> payOrders = new HashMap<>();        // purchase order id -> order
    private final Map<String, Map<Integer, List<Integer>>> favorites = new HashMap<>(); // uid -> guide -> pages
    private final Map<String, List<JSONObject>> plans = new HashMap<>();      // uid -> plans, newest first
    private final Map<String, List<JSONObject>> comments = new HashMap<>();   // "guide:<id>" / "page:<id>" -> newest first
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, Object> pushSettings = new HashMap<>();         // app token -> settings
    private final Map<String, Set<Integer>> downloads = new HashMap<>();      // device -> downloaded guides
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();     // order id -> order
    private final Map<String, List<JSONObject>> travellers = new HashMap<>(); // uid -> travellers
    private final Map<String, JSONObject> contacts = new HashMap<>();         // uid -> last order contact
    private final Map<Integer, byte[]> zips = new HashMap<>();
    private final List<String> zipRanges = new ArrayList<>();
    private int zipBreak = -1;

    private StubServer(int port) throws IOException {
        data = JSON.parseObject(new String(resource("data.json"), StandardCharsets.UTF_8), Feature.OrderedField);
        for (Object u : data.getJSONArray("users")) {
            users.put(((JSONObject) u).getString("uid"), (JSONObject) u);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts the server on loopback; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For the system property app.server.url, e.g. http://127.0.0.1:8089 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to a mobile, as "86-13800000000". */
    public synchronized String getVerificationCode(String mobile) {
        return codes.get(mobile);
    }

    /** Marks a whole guide (pageId null) or one of its pages as bought by the user. */
    public synchronized void markPurchased(String uid, String jnId, String pageId) {
        purchases.computeIfAbsent(uid, k -> new HashSet<>()).add(pageId == null ? "jn:" + jnId : "page:" + pageId);
    }

    /** Marks an order as paid (as the pay provider's notice would), which makes it refundable. */
    public synchronized void markOrderPaid(String orderId) {
        orders.get(orderId).fluentPutAll(obj("status", 5, "is_refundable", "1", "payment_time", date(now(), "yyyy-MM-dd HH:mm:ss")));
    }

    /** Feedback and guide corrections received so far. */
    public synchronized List<JSONObject> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /** A new edition of the guide: its update time becomes now. */
    public synchronized void touchGuide(int id) {
        guide(id).put("updatetime", now());
    }

    /** From now on a whole (not ranged) guide zip breaks off after the given bytes, as a dropped connection does. */
    public synchronized void breakZipsAt(int bytes) {
        zipBreak = bytes;
    }

    /** The Range header of each guide zip request in order, "" where none was sent. */
    public synchronized List<String> getZipRanges() {
        return new ArrayList<>(zipRanges);
    }

    /** The mobile bound to an account ("86-13800000000"), "" when none, null when no such user. */
    public synchronized String getMobile(String username) {
        JSONObject u = userBy("username", username);
        return u == null ? null : mobileOf(u);
    }

    /** The push settings uploaded so far. */
    public synchronized List<Object> getPushSettings() {
        return new ArrayList<>(pushSettings.values());
    }

    // ---------------------------------------------------------------- request / response

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Request params; a missing one reads as "". */
    private static final class Params extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            // Unlike HashMap.get, this trims the value and gives "" instead of null for a missing
            // key. forEach and putAll do not go through it, so sub, userMessage and the feedback
            // copy in api receive the stored values untrimmed. Trimming only happens when a value
            // is later read back through a Params get.
            String v = super.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final class Req {
        final HttpExchange ex;
        final String path;
        final Params p = new Params();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            for (String s : new String[]{ex.getRequestURI().getRawQuery(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)}) {
                for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
                    int i = kv.indexOf('=');
                    p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }

        String get(String k) {
            return p.get(k);
        }

        /** The params of one guideapi name: "name[key]" becomes "key". */
        Params sub(String name) {
            Params m = new Params();
            p.forEach((k, v) -> {
                if (k.startsWith(name + "[") && k.endsWith("]")) {
                    m.put(k.substring(name.length() + 1, k.length() - 1), v);
                }
            });
            return m;
        }

        boolean badAppToken(Set<String> appTokens) {
            String token = ex.getRequestHeaders().getFirst("QYER-Token");
            return token != null && !token.isEmpty() && !appTokens.contains(token);
        }
    }

    private static final class Resp {
        int status = 200;
        final String type;
        final byte[] body;
        String cookie;
        String range;
        int cut = -1;

        Resp(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, src.get(k));
        }
        return o;
    }

    private static Resp json(Object o) {
        return new Resp("application/json; charset=utf-8",
                JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static Resp html(String title, String body) {
        return new Resp("text/html; charset=utf-8", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body><h1>" + title + "</h1>\n" + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Envelope of the open API: status 1 with data, or the failure code with its message. */
    private static Resp ok(Object data) {
        return json(obj("status", 1, "info", "", "data", data == null ? "" : data));
    }

    private static Resp fail(int code, String info, int httpStatus) {
        Resp resp = json(obj("status", code, "info", info, "data", ""));
        resp.status = httpStatus;
        return resp;
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Resp resp;
            synchronized (this) {
                try {
                    resp = route(r);
                } catch (ApiError e) {
                    resp = fail(e.code, e.getMessage(), 200);
                }
            }
            if (resp.cookie != null) {
                // the JDK server would write the name as "Set-cookie"; real servers, and the app's
                // exact match, use "Set-Cookie", so the name goes into the header map as it is
                headerMap(ex.getResponseHeaders()).put("Set-Cookie", Collections.singletonList(resp.cookie + "; Path=/"));
            }
            if (resp.range != null) {
                ex.getResponseHeaders().add("Content-Range", resp.range);
            }
            ex.getResponseHeaders().set("Content-Type", resp.type);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            if (resp.cut >= 0) {
                ex.getResponseBody().write(resp.body, 0, resp.cut);
                ex.getResponseBody().flush();
                // the connection drops mid-body: the http server closes it when the handler throws
                throw new ApiError(0, "dropped");
            }
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        } catch (ApiError e) {
            throw e;
        } catch (IOException e) {
            // the client went away, e.g. the downloader aborts its length check
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The headers' own map, whose keys are written as they are (needs --add-opens jdk.httpserver/com.sun.net.httpserver). */
    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> headerMap(Headers headers) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            return (Map<String, List<String>>) map.get(headers);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Resp route(Req r) {
        String path = r.path;
        if (path.indexOf(':') > 0) {
            return guideApi(r);
        }
        if (path.startsWith("/lastminute/")) {
            return lastminute(r, path.substring("/lastminute/".length()));
        }
        Resp resp;
        Matcher m;
        switch (path) {
            case "/device/login":
                if (r.badAppToken(appTokens)) {
                    throw new ApiError(ERR_DEVICE, "设备令牌无效");
                }
                resp = ok(new JSONObject());
                resp.cookie = "guide_device=" + newToken("dev");
                return resp;
            case "/user/setuserlogincookie":
                userByToken(r.get("oauth_token"));
                resp = ok(new JSONObject());
                resp.cookie = "cdb_auth=" + r.get("oauth_token");
                return resp;
            case "/app/function_switchs":
                return ok(data.get("function_switches"));
            case "/user/oauth/authorize":
                // the web login page once the user has authorized: the SNS account as the page's text
                return json(obj("status", 1, "data", data.getJSONObject("sns_accounts").get(r.get("type"))));
            case "/guide/list_by_country":
            case "/guide/list_by_city": {
                String key = path.endsWith("country") ? "country_id" : "city_id";
                return ok(guides(g -> g.getString(key).equals(r.get(key))));
            }
            case "/hotel/comment_list": {
                JSONArray list = data.getJSONObject("hotel_comments").getJSONArray(r.get("hotel_id"));
                int count = num(r.get("count"), 10);
                return ok(pageOf(list == null ? new JSONArray() : list, (num(r.get("page"), 1) - 1) * count, count));
            }
            case "/feedback/send": {
                // the feedback SDK's screen: the user's message and contact, with the app's extra info
                if (r.get("content").isEmpty()) {
                    throw new ApiError(ERR_PARAM, "请填写反馈内容");
                }
                JSONObject f = obj("type", "sdk-feedback", "id", ++seq, "content", r.get("content"), "contact", r.get("contact"),
                        "app_ext", JSON.parseObject(r.get("app_ext").isEmpty() ? "{}" : r.get("app_ext")));
                feedback.add(f);
                return ok(f);
            }
            case "/guide/purchase": {
                JSONObject order = payOrders.get(r.get("order_id"));
                return order == null ? html("订单不存在", "<p>请返回重新下单</p>") : html("支付订单 " + order.get("id"),
                        "<p>" + order.get("title") + "：¥" + order.get("amount") + "</p>\n<p>当前环境不支持在线支付，订单未支付。</p>");
            }
        }
        if ((m = ZIP.matcher(path)).matches()) {
            return download(r, Integer.parseInt(m.group(1)));
        }
        if ((m = PAGE.matcher(path)).matches()) {
            return new Resp("text/html; charset=utf-8", resource("pages/" + page(num(m.group(1), 0)).get("id") + ".html"));
        }
        JSONArray web = data.getJSONObject("webpages").getJSONArray(path.substring(1).replaceFirst("^p/", ""));
        if (path.startsWith("/p/") && web != null) {
            return html(web.getString(0), "<p>" + web.getString(1) + "</p>");
        }
        if (path.startsWith("/album/") || path.endsWith(".jpg") || path.endsWith(".png")) {
            return new Resp("image/png", resource("cover.png"));
        }
        return fail(ERR_NOT_FOUND, "not found: " + path, 404);
    }

    // ---------------------------------------------------------------- guideapi

    /**
     * guideapi: the path lists "service:name" apis, params come as name[key], and data holds one
     * key per name. A failed api puts {"error": msg} under its name and its code in error_code.
     */
    private Resp guideApi(Req r) {
        boolean badToken = r.badAppToken(appTokens);
        JSONObject out = new JSONObject(true);
        int code = 0;
        for (String api : r.path.substring(1).split(",")) {
            String service = api.substring(0, Math.max(0, api.indexOf(':')));
            String name = api.substring(api.indexOf(':') + 1);
            try {
                if (badToken && !service.equals("app-token")) {
                    throw new ApiError(ERR_DEVICE, "设备令牌无效");
                }
                out.put(name, api(service, name, r.sub(name), r));
            } catch (ApiError e) {
                code = e.code;
                out.put(name, obj("error", e.getMessage()));
            }
        }
        return json(obj("error_code", code, "data", out));
    }

    private Object api(String service, String name, Params a, Req r) {
        switch (service) {
            case "app-token": {
                String token = newToken("app");
                appTokens.add(token);
                return token;
            }
            case "ad-bootstrap":
                return data.get("ad");
            case "global-hotkw":
                return data.get("hotkw");
            case "guide-slide":
                return data.get("slides");
            case "guide-advert":
                return data.get("adverts");
            case "guide-recommend":
                return guides(g -> data.getJSONArray("recommend").contains(g.getIntValue("id")));
            case "guide-category":
                return categories();
            case "page-feed":
                return feeds(a);
            case "guide-list":
                return pageOf(guides(g -> (a.get("category_id").isEmpty() || a.get("category_id").equals(categoryOf(g).getString("id")))
                        && (a.get("country_id").isEmpty() || a.get("country_id").equals(g.getString("country_id")))), a);
            case "guide-search":
                return pageOf(guides(g -> matches(a.get("keyword"), g.getString("cn_name"), g.getString("en_name"), g.getString("pinyin"),
                        g.getString("keyword"), country(g).getString("cn_name"))), a);
            case "page-search":
                return pageSearch(a);
            case "guide-detail":
                return guideJson(guide(a.get("id")));
            case "guide-catalogue":
                if ("pagedetail".equals(name)) {
                    // a guide taken off the shelf has no pages (and updateguide lists none)
                    return guides(g -> g.getString("id").equals(a.get("id"))).isEmpty() ? new JSONArray() : pageDetail(guide(a.get("id")));
                }
                return catalogue(guide(a.get("id")));
            case "guide-related": {
                JSONObject g = guide(a.get("id"));
                return guides(o -> o != g && categoryOf(o) == categoryOf(g));
            }
            case "guide-update": {
                List<String> ids = Arrays.asList(a.get("id").split(","));
                return guides(g -> ids.contains(g.getString("id")));
            }
            case "guide-download": {
                // unload takes the ids of all guides deleted at once, e.g. "1,3,"
                Set<Integer> set = downloads.computeIfAbsent(r.get("track_deviceid"), k -> new HashSet<>());
                for (String id : a.get("id").split(",")) {
                    if ("unload".equals(name)) {
                        set.remove(guide(id).getIntValue("id"));
                    } else {
                        set.add(guide(id).getIntValue("id"));
                    }
                }
                return obj("id", a.get("id"));
            }
            case "guide-correct":
            case "app-feedback": {
                if (a.get("content").isEmpty()) {
                    throw new ApiError(ERR_PARAM, "请填写内容");
                }
                JSONObject f = new JSONObject(true);
                f.putAll(a);
                f.put("type", service);
                f.put("id", ++seq);
                feedback.add(f);
                return f;
            }
            case "gcomment-guide":
                return guideComments(a);
            case "gcomment-guide-add":
                return addComment("guide:" + guide(a.get("guide_id")).get("id"), a);
            case "gcomment-list":
                return pageOf(comments.getOrDefault("page:" + a.get("item_id"), Collections.emptyList()), a).get("list");
            case "gcomment-add":
                return addComment("page:" + page(a.get("item_id")).get("id"), a);
            case "gcomment-delete":
            case "gcomment-report":
                return changeComment(service.endsWith("delete"), a);
            case "purchase-check":
                return purchaseCheck(a);
            case "purchase-create":
                return purchaseOrder(a);
            case "purchase-list":
                return purchaseList(user(a.get("uid")).getString("uid"));
            case "page-detail": {
                JSONObject p = page(a.get("id"));
                return obj("id", p.getString("id"), "price", p.get("price"), "not_pay", "0".equals(guideOf(p).getString("purchase_type")));
            }
            case "poi-detail":
                return poiDetail(find("pois", a.get("id")));
            case "poi-list": {
                JSONArray list = new JSONArray();
                for (String id : a.get("id").split(",")) {
                    if (!id.isEmpty()) {
                        list.add(pick(find("pois", id), "id", "chinesename", "englishname", "lat", "lng").fluentPut("mapstatus", 1));
                    }
                }
                return list;
            }
            case "preference-save": {
                Object settings = JSON.parse(a.get("data").isEmpty() ? "{}" : a.get("data"));
                pushSettings.put(r.ex.getRequestHeaders().getFirst("QYER-Token"), settings);
                return settings;
            }
            case "favorite-add":
            case "favorite-delete":
                return favorite(service.endsWith("add"), a);
            case "favorite-list": {
                String uid = user(a.get("uid")).getString("uid");
                List<JSONObject> list = new ArrayList<>();
                favorites.getOrDefault(uid, Collections.emptyMap()).forEach((g, pages) -> list.add(0, favoriteGroup(uid, g, pages)));
                return pageOf(list, a);
            }
            case "travel-safe":
                return data.get("travelsafe");
            case "travel-safelevel":
                return data.get("safelevel");
            case "travel-map":
                return data.get("safemap");
            case "travel-embassy":
                return data.get("embassies");
            case "travel-news": {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : data.getJSONArray("news")) {
                    JSONObject n = (JSONObject) o;
                    if (matches(a.get("keyword"), n.getString("title"), data.getJSONObject("webpages").getJSONArray("news/" + n.get("id")).getString(1))) {
                        list.add(0, n);
                    }
                }
                return pageOf(list, a);
            }
            case "visa-hot":
                return data.get("hotvisa");
            case "visa-from":
                return visaList(data.getJSONArray("visa_from"));
            case "visa-to": {
                String from = find("visa_from", a.get("from_id")).getString("id");
                List<Object> to = new ArrayList<>(data.getJSONArray("visa_to"));
                to.removeIf(o -> !data.getJSONObject("visa_pages").containsKey(from + "-" + ((JSONObject) o).getString("id")));
                return visaList(to);
            }
            case "visa-page": {
                String key = data.getJSONObject("visa_pages").getString(a.get("from_id") + "-" + a.get("to_id"));
                if (key == null) {
                    throw new ApiError(ERR_NOT_FOUND, "暂无该签证信息");
                }
                return obj("page", obj("url", WEB + "p/visa/" + key));
            }
            default:
                if (service.startsWith("todo-")) {
                    return todo(service.substring(5), a);
                }
                return account(service, a, r);
        }
    }

    // ---------------------------------------------------------------- guides and pages

    private JSONObject find(String list, String id) {
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "没有找到该内容");
    }

    private JSONObject guide(Object id) {
        return find("guides", String.valueOf(id));
    }

    private JSONObject page(Object id) {
        return find("pages", String.valueOf(id));
    }

    private JSONObject guideOf(JSONObject page) {
        return guide(page.get("guide_id"));
    }

    private JSONObject country(JSONObject guide) {
        return find("countries", guide.getString("country_id"));
    }

    private JSONObject categoryOf(JSONObject guide) {
        return find("categories", country(guide).getString("category_id"));
    }

    private JSONArray guides(Predicate<JSONObject> filter) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("guides")) {
            if (filter.test((JSONObject) o)) {
                list.add(guideJson((JSONObject) o));
            }
        }
        return list;
    }

    private static boolean matches(String keyword, String... texts) {
        for (String t : texts) {
            if (t != null && t.toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return keyword.isEmpty();
    }

    private static JSONObject covers(Object guideId) {
        JSONObject cover = new JSONObject(true);
        for (String size : new String[]{"w260h390", "w140h210", "w670h420", "w670h446"}) {
            cover.put(size, PIC + "guide" + guideId + "_" + size + ".jpg");
        }
        return cover;
    }

    /** A guide as JnInfoJson reads it. */
    private JSONObject guideJson(JSONObject g) {
        JSONObject country = country(g);
        JSONObject category = categoryOf(g);
        int count = 0;
        for (Set<Integer> set : downloads.values()) {
            count += set.contains(g.getIntValue("id")) ? 1 : 0;
        }
        return pick(g, "id", "cn_name", "en_name", "pinyin", "city_id", "updatetime", "addtime", "keyword", "intro", "authors",
                "price", "purchase_type").fluentPutAll(obj("category_id", category.get("id"), "category_name", category.get("cn_name"),
                "country_id", country.get("id"), "country_name", country.get("cn_name"), "country_name_en", country.get("en_name"),
                "country_name_py", country.get("py_name"), "city_name", find("cities", g.getString("city_id")).get("cn_name"),
                "cover_updatetime", g.getString("updatetime"), "download_count", String.valueOf(count), "cover_url", covers(g.get("id")),
                "file_info", obj("url", "http://static.torbelio.com/guide/" + g.get("id") + ".zip", "size", zip(g).length)));
    }

    private List<JSONObject> guidePages(JSONObject g) {
        List<JSONObject> list = new ArrayList<>();
        for (Object s : g.getJSONArray("catalogue")) {
            for (Object id : ((JSONObject) s).getJSONArray("pages")) {
                list.add(page(id));
            }
        }
        return list;
    }

    /** A page as PageInfo reads it. */
    private JSONObject pageJson(JSONObject p) {
        JSONObject g = guideOf(p);
        return obj("page_id", p.get("id"), "name", p.get("title"), "url", PAGE_URL + p.get("id") + "/", "price", p.get("price"),
                "is_jnpage", 1, "page_cover", PIC + "page" + p.get("id") + ".jpg", "jn_id", g.get("id"), "jn_name", g.get("cn_name"),
                "jn_enname", g.get("en_name"), "jn_coverUrl", covers(g.get("id")).get("w260h390"));
    }

    private JSONArray categories() {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("categories")) {
            JSONObject c = ((JSONObject) o).clone();
            JSONArray children = new JSONArray();
            List<String> names = new ArrayList<>();
            for (Object co : data.getJSONArray("countries")) {
                if (((JSONObject) co).getString("category_id").equals(c.getString("id"))) {
                    children.add(pick((JSONObject) co, "id", "cn_name"));
                    names.add(((JSONObject) co).getString("cn_name"));
                }
            }
            c.put("guide_count", String.valueOf(guides(g -> categoryOf(g).get("id").equals(c.get("id"))).size()));
            c.put("child_nodes", children);
            c.put("child_desc", String.join("、", names));
            list.add(c);
        }
        return list;
    }

    /** Catalogue sections of a guide with their pages (PageDetail); the first carries the guide's cover abstract. */
    private JSONArray pageDetail(JSONObject g) {
        JSONArray list = new JSONArray();
        for (Object o : g.getJSONArray("catalogue")) {
            JSONObject s = (JSONObject) o;
            JSONArray pages = new JSONArray();
            for (Object id : s.getJSONArray("pages")) {
                pages.add(pageJson(page(id)));
            }
            list.add(obj("id", s.get("id"), "category_name", s.get("name"), "parent_id", 0, "city_id", g.get("city_id"),
                    "pagelist", pages, "children", new JSONArray(), "display_type", "list", "display_abstract", list.isEmpty()
                    ? obj("image", PIC + "section" + s.get("id") + ".jpg", "desc", page(s.getJSONArray("pages").get(0)).get("desc")) : null));
        }
        return list;
    }

    /** Catalogue groups of a guide (JnCatalogueGroup with son). */
    private JSONArray catalogue(JSONObject g) {
        JSONArray list = new JSONArray();
        for (Object o : g.getJSONArray("catalogue")) {
            JSONArray son = new JSONArray();
            for (Object id : ((JSONObject) o).getJSONArray("pages")) {
                son.add(obj("id", id, "title", page(id).get("title")));
            }
            list.add(obj("id", ((JSONObject) o).get("id"), "title", ((JSONObject) o).get("name"), "son", son));
        }
        return list;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static JSONObject pageOf(List<?> all, int offset, int limit) {
        offset = Math.max(0, Math.min(offset, all.size()));
        return obj("total", all.size(), "list", new JSONArray(new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + Math.max(0, limit))))));
    }

    private static JSONObject pageOf(List<?> all, Params a) {
        return pageOf(all, num(a.get("offset"), 0), num(a.get("limit"), 20));
    }

    private JSONObject feeds(Params a) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("pages")) {
            JSONObject p = (JSONObject) o;
            JSONObject g = guideOf(p);
            list.add(0, obj("title", p.get("title"), "page_url", PAGE_URL + p.get("id") + "/", "page_cover", PIC + "page" + p.get("id") + ".jpg",
                    "page_desc", p.get("desc"), "ctime", g.get("updatetime"), "tags", Collections.singletonList(g.get("cn_name")),
                    "authors", Collections.singletonList(obj("name", g.getJSONArray("authors").getJSONObject(0).get("username")))));
        }
        return pageOf(list, a);
    }

    private JSONObject pageSearch(Params a) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("pages")) {
            JSONObject p = (JSONObject) o;
            String text = new String(resource("pages/" + p.get("id") + ".html"), StandardCharsets.UTF_8)
                    .replaceAll("(?s)<script.*?</script>", "").replaceAll("<[^>]*>", "");
            if (matches(a.get("keyword"), p.getString("title"), text)) {
                list.add(obj("id", p.get("id"), "title", p.get("title"), "url", PAGE_URL + p.get("id") + "/",
                        "guide_id", p.get("guide_id"), "guide_name", guideOf(p).get("cn_name")));
            }
        }
        return pageOf(list, a);
    }

    // ---------------------------------------------------------------- guide download

    /**
     * The guide as the offline reader unpacks it (see QaStorageUtil): catalog.json lists the pages
     * in reading order, page i is (i+1).html, plus cover.jpg and cover_title.png.
     */
    private byte[] zip(JSONObject g) {
        return zips.computeIfAbsent(g.getIntValue("id"), id -> {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(bytes);
                JSONArray catalog = new JSONArray();
                for (JSONObject p : guidePages(g)) {
                    zip.putNextEntry(new ZipEntry(catalog.size() + 1 + ".html"));
                    zip.write(resource("pages/" + p.get("id") + ".html"));
                    JSONObject item = pageJson(p);
                    item.remove("url");
                    catalog.add(item);
                }
                zip.putNextEntry(new ZipEntry("catalog.json"));
                zip.write(catalog.toJSONString().getBytes(StandardCharsets.UTF_8));
                for (String name : new String[]{"cover.jpg", "cover_title.png"}) {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(resource("cover.png"));
                }
                zip.close();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The zip, or the asked part of it for a resumed download ("Range: bytes=from-to"). */
    private Resp download(Req r, int id) {
        byte[] zip = zip(guide(id));
        String range = r.ex.getRequestHeaders().getFirst("Range");
        zipRanges.add(range == null ? "" : range);
        Matcher m = RANGE.matcher(range == null ? "" : range);
        if (!m.matches()) {
            Resp resp = new Resp("application/zip", zip);
            resp.cut = Math.min(zipBreak, zip.length);
            return resp;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? zip.length - 1 : Math.min(Integer.parseInt(m.group(2)), zip.length - 1);
        Resp resp = new Resp("application/zip", from > to ? new byte[0] : Arrays.copyOfRange(zip, from, to + 1));
        resp.status = from > to ? 416 : 206;
        resp.range = from > to ? "bytes */" + zip.length : "bytes " + from + "-" + to + "/" + zip.length;
        return resp;
    }

    // ---------------------------------------------------------------- comments

    private JSONObject addComment(String key, Params a) {
        JSONObject u = user(a.get("uid"));
        if (a.get("content").isEmpty()) {
            throw new ApiError(ERR_PARAM, "请填写评论内容");
        }
        JSONObject c = obj("id", String.valueOf(++seq), "uid", u.get("uid"), "username", u.get("username"), "avatar", avatar(u),
                "content", a.get("content"), "reply_id", a.get("reply_id"), "addtime", now(),
                "create_time", date(now(), "yyyy-MM-dd HH:mm"));
        comments.computeIfAbsent(key, k -> new ArrayList<>()).add(0, c);
        return c;
    }

    /** Guide comments, newest first; max_id "0" starts at the newest, else below that id. */
    private JSONArray guideComments(Params a) {
        int maxId = num(a.get("max_id"), 0);
        JSONArray list = new JSONArray();
        for (JSONObject c : comments.getOrDefault("guide:" + a.get("guide_id"), Collections.emptyList())) {
            if ((maxId == 0 || c.getIntValue("id") < maxId) && list.size() < num(a.get("limit"), 3)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Deletes the user's own page comment, or counts a report against any comment. */
    private JSONObject changeComment(boolean delete, Params a) {
        List<JSONObject> list = comments.getOrDefault("page:" + a.get("item_id"), new ArrayList<>());
        for (JSONObject c : list) {
            if (c.getString("id").equals(a.get("id"))) {
                if (delete && !c.getString("uid").equals(a.get("uid"))) {
                    throw new ApiError(ERR_STATE, "只能删除自己的评论");
                } else if (delete) {
                    list.remove(c);
                } else {
                    c.put("reports", c.getIntValue("reports") + 1);
                }
                return obj("id", c.get("id"));
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "评论不存在");
    }

    // ---------------------------------------------------------------- purchases and favorites

    private boolean bought(String uid, Object guideId) {
        return purchases.getOrDefault(uid, Collections.emptySet()).contains("jn:" + guideId);
    }

    private boolean bought(String uid, JSONObject page) {
        return bought(uid, page.get("guide_id")) || purchases.getOrDefault(uid, Collections.emptySet()).contains("page:" + page.get("id"));
    }

    private JSONObject purchaseCheck(Params a) {
        String uid = a.get("uid");
        JSONArray jn = new JSONArray();
        for (String id : a.get("jn_ids").split(",")) {
            if (!id.isEmpty() && !"0".equals(id)) {
                JSONArray pages = new JSONArray();
                for (JSONObject p : guidePages(guide(id))) {
                    if (bought(uid, p)) {
                        pages.add(p.getString("id"));
                    }
                }
                jn.add(obj("jn_id", id, "jn_purchased", bought(uid, id), "pages", pages));
            }
        }
        JSONArray page = new JSONArray();
        for (String id : a.get("page_ids").split(",")) {
            if (!id.isEmpty() && bought(uid, page(id))) {
                page.add(id);
            }
        }
        return obj("jn", jn, "page", page);
    }

    /** A pay order for a guide or a page; its pay page never completes. */
    private JSONObject purchaseOrder(Params a) {
        String uid = user(a.get("uid")).getString("uid");
        JSONObject g = guide(a.get("jn_id"));
        JSONObject p = "page".equals(a.get("type")) ? page(a.get("page_id")) : null;
        String price = (p != null ? p : g).getString("price");
        if ("0".equals(g.getString("purchase_type")) || new BigDecimal(price).signum() == 0) {
            throw new ApiError(ERR_STATE, "免费内容无需购买");
        }
        if (p != null ? bought(uid, p) : bought(uid, g.get("id"))) {
            throw new ApiError(ERR_STATE, "已购买");
        }
        String id = "P" + ++seq;
        payOrders.put(id, obj("id", id, "uid", uid, "title", (p != null ? p : g).get(p != null ? "title" : "cn_name"), "amount", price));
        return obj("url", "https://pay.torbelio.com/guide/purchase", "params", obj("order_id", id, "uid", uid, "amount", price).toJSONString());
    }

    private JSONObject favoriteGroup(String uid, int guideId, List<Integer> pageIds) {
        JSONArray pages = new JSONArray();
        for (int pid : pageIds) {
            pages.add(obj("page_id", pid, "title", page(pid).get("title"), "url", PAGE_URL + pid + "/"));
        }
        return obj("id", guideId, "cn_name", guide(guideId).get("cn_name"), "cover_url", covers(guideId),
                "jn_purchased", bought(uid, guideId), "page", pages);
    }

    /** Adds or removes a favorite page; data is {"favorite": true} as the callers read it. */
    private boolean favorite(boolean add, Params a) {
        String uid = user(a.get("uid")).getString("uid");
        JSONObject p = page(a.get("page_id"));
        Integer pid = p.getInteger("id");
        Map<Integer, List<Integer>> groups = favorites.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        List<Integer> pages = groups.computeIfAbsent(p.getIntValue("guide_id"), k -> new ArrayList<>());
        boolean missing = !pages.remove(pid);
        if (add) {
            pages.add(0, pid);
        }
        groups.values().removeIf(List::isEmpty);
        if (!add && missing) {
            throw new ApiError(ERR_NOT_FOUND, "没有收藏该页面");
        }
        return true;
    }

    /** Bought guides (all their pages) and bought pages, grouped like favorites. */
    private JSONObject purchaseList(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("guides")) {
            List<Integer> pages = new ArrayList<>();
            for (JSONObject p : guidePages((JSONObject) o)) {
                if (bought(uid, p)) {
                    pages.add(p.getInteger("id"));
                }
            }
            if (!pages.isEmpty()) {
                list.add(favoriteGroup(uid, ((JSONObject) o).getIntValue("id"), pages));
            }
        }
        return pageOf(list, 0, list.size());
    }

    // ---------------------------------------------------------------- pois and plans

    private JSONArray lastminutes(String cityId) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("deals")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("city_id").equals(cityId)) {
                list.add(obj("lid", d.getIntValue("id"), "title", d.get("title"), "end_time", (int) (now() + 60L * 86400),
                        "price", d.get("price"), "sale_count", orders.values().stream().filter(x -> x.get("lid").equals(d.get("id"))).count(),
                        "pic", d.get("pic"), "url", "qyerguide://zhekou?id=" + d.get("id"), "reservation_day", d.getIntValue("book_notice_days")));
            }
        }
        return list;
    }

    private JSONObject poiDetail(JSONObject poi) {
        return poi.clone().fluentPutAll(obj("photo", PIC + "poi" + poi.get("id") + ".jpg", "mapstatus", 1,
                "price_prefix", "门票", "opentime_prefix", "开放时间", "map_url", WEB + "poi/" + poi.get("id") + "/map",
                "lastminute", lastminutes(poi.getString("city_id"))));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> itemsOf(JSONObject plan) {
        return (List<JSONObject>) (List<?>) plan.getJSONArray("items");
    }

    /** Plans ("todo") of a user and the POIs in them. */
    private Object todo(String action, Params a) {
        String uid = user(a.get("uid")).getString("uid");
        List<JSONObject> mine = plans.computeIfAbsent(uid, k -> new ArrayList<>());
        if (action.equals("list")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : mine) {
                List<JSONObject> items = itemsOf(p);
                list.add(pick(p, "todo_id", "title", "ctime").fluentPutAll(obj("has_poi", items.stream().anyMatch(i -> i.getString("poi_id").equals(a.get("poi_id"))),
                        "item_total", items.size(), "todo_cover", obj("w800", items.isEmpty() ? "" : PIC + "poi" + items.get(0).get("poi_id") + ".jpg"))));
            }
            return obj("todo_list", pageOf(list, num(a.get("offset"), 0), num(a.get("limit"), 100)).get("list"));
        }
        if (action.equals("add") || action.equals("edit")) {
            if (a.get("title").isEmpty()) {
                throw new ApiError(ERR_PARAM, "请填写行程单名称");
            }
        }
        if (action.equals("add")) {
            JSONObject p = obj("todo_id", ++seq, "title", a.get("title"), "ctime", (int) now(), "items", new JSONArray());
            mine.add(0, p);
            return obj("todo_id", p.getString("todo_id"), "item_id", "");
        }
        JSONObject plan = mine.stream().filter(p -> p.getString("todo_id").equals(a.get("todo_id"))).findFirst()
                .orElseThrow(() -> new ApiError(ERR_NOT_FOUND, "行程单不存在"));
        List<JSONObject> items = itemsOf(plan);
        JSONObject item = items.stream().filter(i -> i.getString("item_id").equals(a.get("item_id"))).findFirst().orElse(null);
        if (item == null && action.matches("item-(move|delete)")) {
            throw new ApiError(ERR_NOT_FOUND, "行程单中没有该地点");
        }
        switch (action) {
            case "item-add":
                find("pois", a.get("poi_id"));
                if (items.stream().anyMatch(i -> i.getString("poi_id").equals(a.get("poi_id")))) {
                    throw new ApiError(ERR_STATE, "行程单中已有该地点");
                }
                items.add(item = obj("item_id", ++seq, "poi_id", a.get("poi_id")));
                break;
            case "item-list": {
                JSONArray list = new JSONArray();
                for (JSONObject i : items) {
                    JSONObject poi = find("pois", i.getString("poi_id"));
                    list.add(obj("todo_id", plan.get("todo_id"), "item_id", i.get("item_id"), "poi_id", poi.get("id"),
                            "poi_cnname", poi.get("chinesename"), "poi_enname", poi.get("englishname"), "poi_pic", PIC + "poi" + poi.get("id") + ".jpg",
                            "sort", list.size() + 1, "poi_lat", poi.get("lat"), "poi_lng", poi.get("lng"), "poi_mapstatus", 1,
                            "city_cnname", find("cities", poi.getString("city_id")).get("cn_name"), "lastminute", lastminutes(poi.getString("city_id"))));
                }
                return obj("item_list", list);
            }
            case "item-move": {
                // after the target item, or first for target "0"
                items.remove(item);
                int at = 0;
                for (int i = 0; i < items.size(); i++) {
                    at = items.get(i).getString("item_id").equals(a.get("target_id")) ? i + 1 : at;
                }
                items.add(at, item);
                break;
            }
            case "item-delete":
                items.remove(item);
                break;
            case "edit":
                plan.put("title", a.get("title"));
                break;
            case "delete":
                mine.remove(plan);
                break;
            default:
                throw new ApiError(ERR_NOT_FOUND, "unknown api todo-" + action);
        }
        return obj("todo_id", plan.getString("todo_id"), "item_id", item == null ? "" : item.getString("item_id"));
    }

    private static JSONObject visaList(List<Object> places) {
        JSONArray hot = new JSONArray();
        JSONArray all = new JSONArray();
        for (Object o : places) {
            JSONObject v = pick((JSONObject) o, "id", "cnname", "enname", "pyname");
            all.add(v);
            if (((JSONObject) o).getBooleanValue("hot")) {
                hot.add(v);
            }
        }
        return obj("hot_country_list", hot, "country_list", all);
    }

    // ---------------------------------------------------------------- accounts

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private String newToken(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(++seq);
    }

    private void newCode(String mobile) {
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            throw new ApiError(ERR_CODE, "验证码错误");
        }
        codes.remove(mobile);
    }

    private JSONObject user(String uid) {
        JSONObject u = users.get(uid);
        if (u == null) {
            throw new ApiError(ERR_NO_USER, "用户不存在");
        }
        return u;
    }

    private JSONObject userByToken(String token) {
        String uid = tokens.get(token);
        if (uid == null) {
            throw new ApiError(ERR_TOKEN, "登录已失效，请重新登录");
        }
        return users.get(uid);
    }

    private JSONObject userBy(String key, String value) {
        for (JSONObject u : users.values()) {
            if (!value.isEmpty() && value.equalsIgnoreCase(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    private static String avatar(JSONObject u) {
        return u.getString("avatar") != null ? u.getString("avatar") : PIC + "avatar" + u.get("uid") + ".jpg";
    }

    private static String mobileOf(JSONObject u) {
        return u == null || u.getString("mobile") == null ? "" : u.getString("mobile");
    }

    private JSONObject newUser(String username, String password, String email, String mobile) {
        if (username.isEmpty() || password.length() < 6 && !password.isEmpty()) {
            throw new ApiError(ERR_PARAM, "用户名不能为空，密码至少6位");
        }
        if (userBy("username", username) != null) {
            throw new ApiError(ERR_TAKEN, "用户名已被使用");
        }
        JSONObject u = obj("uid", String.valueOf(++seq), "username", username, "password", password, "email", email,
                "mobile", mobile, "gender", 0, "groupname", "旅行者");
        users.put(u.getString("uid"), u);
        return u;
    }

    /** The user as User reads it, with a new access token when login is true. */
    private JSONObject userJson(JSONObject u, boolean login) {
        String mobile = mobileOf(u);
        JSONObject o = pick(u, "uid", "username", "groupname").fluentPutAll(obj("avatar", avatar(u), "gender", u.getIntValue("gender"),
                "phone", mobile.substring(mobile.indexOf('-') + 1), "is_bind_phone", !mobile.isEmpty()));
        if (login) {
            String token = newToken("u");
            tokens.put(token, u.getString("uid"));
            o.put("access_token", token);
            o.put("expires_in", 30 * 86400);
        }
        return o;
    }

    private Object account(String service, Params a, Req r) {
        String mobile = a.get("mobile");
        switch (service) {
            case "app-register-mobile-send":
            case "profile-mobile-send":
                if (!mobile.matches("\\+?\\d+-\\d{5,}")) {
                    throw new ApiError(ERR_PARAM, "手机号格式不正确");
                }
                if (userBy("mobile", mobile) != null) {
                    throw new ApiError(ERR_TAKEN, "该手机号已注册");
                }
                newCode(mobile);
                return obj("mobile", mobile);
            case "app-register-mobile-check": {
                checkCode(mobile, a.get("code"));
                String token = newToken("reg");
                regTokens.put(token, mobile);
                return obj("token", token);
            }
            case "app-register-mobile": {
                String checked = regTokens.get(a.get("token"));
                if (checked == null) {
                    throw new ApiError(ERR_CODE, "请先验证手机号");
                }
                JSONObject u = newUser(a.get("username"), a.get("password"), "", checked);
                regTokens.remove(a.get("token"));
                return userJson(u, false);
            }
            case "app-register-email":
                if (!a.get("email").contains("@")) {
                    throw new ApiError(ERR_PARAM, "邮箱格式不正确");
                }
                if (userBy("email", a.get("email")) != null) {
                    throw new ApiError(ERR_TAKEN, "该邮箱已注册");
                }
                return userJson(newUser(a.get("username"), a.get("password"), a.get("email"), ""), false);
            case "app-login":
            case "app-login-mobile": {
                JSONObject u = service.equals("app-login-mobile") ? userBy("mobile", mobile) : userBy("username", a.get("username"));
                u = u == null && service.equals("app-login") ? userBy("email", a.get("username")) : u;
                if (u == null || a.get("password").isEmpty() || !u.getString("password").equals(a.get("password"))) {
                    throw new ApiError(ERR_PASSWORD, "用户名或密码错误");
                }
                return userJson(u, true);
            }
            case "app-logout":
                userByToken(r.get("oauth_token"));
                tokens.remove(r.get("oauth_token"));
                return new JSONObject();
            case "app-login-oauth": {
                if (a.get("sns_uid").isEmpty() || a.get("sns_token").isEmpty()) {
                    throw new ApiError(ERR_PARAM, "授权信息不完整");
                }
                String key = a.get("sns_type") + ":" + a.get("sns_uid");
                if (!snsUsers.containsKey(key)) {
                    // a new account named after the SNS name; a taken name goes back to the rename screen
                    if (a.get("sns_name").isEmpty() || userBy("username", a.get("sns_name")) != null) {
                        throw new ApiError(ERR_AUTH_NAME, "用户名“" + a.get("sns_name") + "”已被使用，请修改");
                    }
                    JSONObject u = newUser(a.get("sns_name"), "", "", "");
                    u.put("avatar", a.get("sns_avatar").isEmpty() ? null : a.get("sns_avatar"));
                    snsUsers.put(key, u.getString("uid"));
                }
                return userJson(users.get(snsUsers.get(key)), true);
            }
            case "profile-mobile-bind": {
                JSONObject u = user(a.get("uid"));
                JSONObject other = userBy("mobile", mobile);
                if (other != null && other != u) {
                    throw new ApiError(ERR_TAKEN, "该手机号已绑定其他账号");
                }
                checkCode(mobile, a.get("code"));
                u.put("mobile", mobile);
                return userJson(u, false);
            }
            default:
                throw new ApiError(ERR_NOT_FOUND, "unknown api " + service);
        }
    }

    // ---------------------------------------------------------------- lastminute: deals, orders, travellers

    private Resp lastminute(Req r, String action) {
        switch (action) {
            case "app_server_time":
                return ok(obj("time", String.valueOf(now())));
            case "app_lastminute_detail":
                return ok(dealDetail(find("deals", r.get("id"))));
            case "app_lastminute_products":
                return ok(dealProducts(find("deals", r.get("id")), r));
            case "app_product_departure_date":
                return ok(departureDates(productOf(r.get("pid"))[0]));
            case "get_ads":
                return ok(obj(r.get("pos"), ads()));
            case "app_quick_buy_send_code":
                if (!r.get("phone").matches("\\d{5,}")) {
                    throw new ApiError(ERR_PARAM, "手机号格式不正确");
                }
                newCode(nation(r) + "-" + r.get("phone"));
                return ok("");
            case "goods/get_product_fields":
                return ok(obj("contact_info", contactOf(r), "product_fields", productOf(r.get("cid"))[1].get("modules"), "coupon_info", null));
            case "order/submit":
                return ok(submitOrder(r));
        }
        String uid = userByToken(r.get("oauth_token")).getString("uid");
        List<JSONObject> mine = travellers.computeIfAbsent(uid, k -> new ArrayList<>());
        switch (action) {
            case "order/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject order : orders.values()) {
                    int status = orderJson(order).getIntValue("status");
                    if (order.getString("uid").equals(uid) && (r.get("type").isEmpty() || "unpaid".equals(r.get("type")) && status == 0
                            || "apply_refund".equals(r.get("type")) && status >= 2 && status <= 4)) {
                        list.add(0, orderJson(order));
                    }
                }
                int size = num(r.get("pageSize"), 10);
                int page = num(r.get("page"), 1);
                return ok(obj("count", list.size(), "page", String.valueOf(page), "pageSize", String.valueOf(size),
                        "server_time", String.valueOf(now()), "list", pageOf(list, (page - 1) * size, size).get("list")));
            }
            case "order/detail":
                return ok(orderJson(order(uid, r.get("order_id"))));
            case "app_query":
                // the pay result check: never paid here
                if (orderJson(order(uid, r.get("out_trade_no"))).getIntValue("status") != 5) {
                    return fail(ERR_STATE, "订单未支付", 402);
                }
                return ok(orderJson(order(uid, r.get("out_trade_no"))));
            case "order/pay_info":
                return ok(payInfo(uid, r));
            case "app_post_query_refund": {
                JSONObject order = order(uid, r.get("order_id"));
                JSONObject supplier = (JSONObject) ((List<?>) order.get("suppliers")).get(0);
                return ok(obj("auth", order.getIntValue("status") == 5, "refund", order.getIntValue("status") == 2 ? 1 : 0,
                        "supplier_name", supplier.get("name"), "guest_hotline", supplier.get("tel"), "complaints_hotline", supplier.get("tel"),
                        "work_hours", supplier.get("time"), "detail", new JSONArray(), "refund_reason", order.getString("refund_reason"),
                        "refund_desc", order.getString("refund_desc"), "feedback", "", "total_price", order.get("total_price")));
            }
            case "app_post_apply_refund": {
                JSONObject order = order(uid, r.get("order_id"));
                if (order.getIntValue("status") != 5) {
                    throw new ApiError(ERR_STATE, "订单未支付，不能申请退款");
                }
                order.fluentPutAll(obj("status", 2, "refund_reason", r.get("remark"), "refund_desc", r.get("refund_desc")));
                return ok(obj("msg", "退款申请已提交"));
            }
            case "app_post_del_orderform": {
                int status = orderJson(order(uid, r.get("id"))).getIntValue("status");
                if (status >= 2 && status <= 5) {
                    throw new ApiError(ERR_STATE, "该订单不能删除");
                }
                orders.remove(r.get("id"));
                return ok("");
            }
            case "app_get_traveler_info":
                return ok(obj("travelers", mine));
            case "app_save_traveler": {
                if (r.get("firstname").isEmpty() && r.get("firstname_en").isEmpty()) {
                    throw new ApiError(ERR_PARAM, "请填写出行人姓名");
                }
                JSONObject t = mine.stream().filter(x -> x.getString("id").equals(r.get("id"))).findFirst().orElse(null);
                if (t == null) {
                    mine.add(t = obj("id", String.valueOf(++seq)));
                }
                for (String k : new String[]{"isadult", "sex", "nationnality", "firstname", "firstname_en", "lastname", "lastname_en",
                        "identity_type", "identity_num", "identity_place", "identity_validity", "birth_place", "birthday"}) {
                    t.put(k, r.get(k));
                }
                return ok(obj("id", t.get("id")));
            }
            case "app_delete_traveler":
                if (!mine.removeIf(t -> t.getString("id").equals(r.get("id")))) {
                    throw new ApiError(ERR_NOT_FOUND, "出行人不存在");
                }
                return ok("");
        }
        return fail(ERR_NOT_FOUND, "not found: " + action, 404);
    }

    private static String nation(Req r) {
        String nation = r.get("nationcode").replace("+", "");
        return nation.isEmpty() ? "86" : nation;
    }

    /** A product and its deal, by product id or by a cid "<product>_<yyyyMMdd>". */
    private JSONObject[] productOf(String id) {
        String pid = id.contains("_") ? id.substring(0, id.indexOf('_')) : id;
        for (Object d : data.getJSONArray("deals")) {
            for (Object p : ((JSONObject) d).getJSONArray("products")) {
                if (((JSONObject) p).getString("id").equals(pid)) {
                    return new JSONObject[]{(JSONObject) p, (JSONObject) d};
                }
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "套餐不存在");
    }

    /** A deal on sale from yesterday for 60 days, booked online (booktype 1). */
    private JSONObject dealDetail(JSONObject d) {
        long end = now() + 60L * 86400;
        String url = WEB + "z/deal/" + d.get("id");
        return pick(d, "id", "pic", "title", "price").fluentPutAll(obj("end_date", date(end, "yyyy-MM-dd"), "end_time", String.valueOf(end),
                "app_start_date_new", date(now(), "yyyy-MM-dd"), "app_end_date_new", date(end, "yyyy-MM-dd"),
                "app_firstpay_start_time", String.valueOf(now() - 86400), "app_firstpay_end_time", String.valueOf(end),
                "server_time", String.valueOf(now()), "app_booktype", 1, "booktype", 1, "order_type", 0, "onsale", 1, "is_on_sale", true,
                "is_expired", false, "status", "0", "tel", d.getJSONObject("supplier").get("tel"), "app_url", url, "qyer_url", url,
                "app_stock", d.getJSONArray("products").stream().mapToInt(p -> ((JSONObject) p).getIntValue("stock")).sum(),
                "highlight", obj("htitle1", d.get("book_notice"))));
    }

    /** The buyer's last order contact, else the account's name, email and mobile. */
    private JSONObject contactOf(Req r) {
        String uid = tokens.get(r.get("oauth_token"));
        if (uid != null && contacts.containsKey(uid)) {
            return contacts.get(uid);
        }
        JSONObject u = uid == null ? new JSONObject() : users.get(uid);
        String mobile = mobileOf(u);
        return obj("name", u.getString("username"), "email", u.getString("email"), "phone", mobile.substring(mobile.indexOf('-') + 1),
                "nationcode", mobile.contains("-") ? mobile.substring(0, mobile.indexOf('-')) : "86", "weixin_id", "");
    }

    private JSONObject dealProducts(JSONObject d, Req r) {
        JSONObject c = contactOf(r);
        JSONArray products = new JSONArray();
        for (Object p : d.getJSONArray("products")) {
            // cid "0": a date is chosen from the departure dates, each a cid of its own
            products.add(((JSONObject) p).clone().fluentPutAll(obj("cid", "0", "type", 0, "room_type", 0)));
        }
        String uid = tokens.get(r.get("oauth_token"));
        JSONObject o = pick(d, "id", "title", "pic", "price", "book_notice", "book_notice_days");
        for (String k : new String[]{"name", "phone", "email", "nationcode", "weixin_id"}) {
            o.put("buyerinfo_" + k, c.get(k));
        }
        return o.fluentPutAll(obj("travelers", uid == null ? new JSONArray() : travellers.getOrDefault(uid, Collections.emptyList()),
                "show_traveler_info", "1", "isWifiProduct", false, "products", products, "panic_buying_products", new JSONArray()));
    }

    /** Bookable dates of a product: every third day of the next two months, grouped by month. */
    private static JSONArray departureDates(JSONObject p) {
        JSONArray months = new JSONArray();
        Calendar cal = Calendar.getInstance();
        JSONObject month = null;
        for (int i = 1; i <= 60; i += 3) {
            cal.setTimeInMillis(System.currentTimeMillis() + i * 86400000L);
            String m = String.valueOf(cal.get(Calendar.MONTH) + 1);
            if (month == null || !m.equals(month.getString("month"))) {
                months.add(month = obj("year", String.valueOf(cal.get(Calendar.YEAR)), "month", m, "has_stock", true, "category", new JSONArray()));
            }
            month.getJSONArray("category").add(obj("cid", p.get("id") + "_" + new SimpleDateFormat("yyyyMMdd").format(cal.getTime()),
                    "price", p.get("product_price"), "stock", p.getString("stock"), "date", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                    "days", "1", "buy_status", 0, "room_type", 0, "buy_limit", p.getIntValue("buy_limit")));
        }
        return months;
    }

    private JSONObject ads() {
        JSONArray banner = new JSONArray();
        for (Object o : data.getJSONArray("adverts")) {
            banner.add(obj("img", ((JSONObject) o).get("image"), "link", ((JSONObject) o).get("link")));
        }
        JSONArray deals = new JSONArray();
        for (Object o : data.getJSONArray("deals")) {
            deals.add(pick((JSONObject) o, "id", "pic", "title", "price").fluentPut("url", "qyerguide://zhekou?id=" + ((JSONObject) o).get("id")));
        }
        return obj("banner", banner, "dual_col_list", deals, "tri_col_promo", new JSONArray());
    }

    /** The module fields of a submitted order: "tourist_x[i]" rows and one object per other module. */
    private static JSONObject userMessage(Req r) {
        JSONObject msg = new JSONObject(true);
        r.p.forEach((k, v) -> {
            String module = k.substring(0, Math.max(0, k.indexOf('_')));
            Matcher m = ROW.matcher(k);
            if (!MODULES.contains(module)) {
                return;
            } else if (m.matches()) {
                JSONArray rows = (JSONArray) msg.computeIfAbsent(module, x -> new JSONArray());
                while (rows.size() <= Integer.parseInt(m.group(2))) {
                    rows.add(new JSONObject(true));
                }
                rows.getJSONObject(Integer.parseInt(m.group(2))).put(m.group(1), v);
            } else {
                ((JSONObject) msg.computeIfAbsent(module, x -> new JSONObject(true))).put(k, v);
            }
        });
        return msg;
    }

    /** A new unpaid order; without a login the quick-buy code logs the buyer in (a new account for a new phone). */
    private JSONObject submitOrder(Req r) {
        JSONObject[] pd = productOf(r.get("cid"));
        JSONObject product = pd[0];
        JSONObject deal = pd[1];
        int num = num(r.get("num"), 0);
        if (num <= 0 || num > product.getIntValue("buy_limit") || num > product.getIntValue("stock")) {
            throw new ApiError(ERR_PARAM, "购买数量不正确");
        }
        if (r.get("buyerinfo_name").isEmpty() || r.get("buyerinfo_phone").isEmpty()) {
            throw new ApiError(ERR_PARAM, "请填写联系人信息");
        }
        JSONObject login = null;
        String token = r.get("oauth_token");
        String uid = tokens.get(token);
        if (uid == null) {
            String mobile = nation(r) + "-" + r.get("buyerinfo_phone");
            checkCode(mobile, r.get("verify_code"));
            JSONObject u = userBy("mobile", mobile);
            boolean created = u == null;
            u = created ? newUser("u" + r.get("buyerinfo_phone"), "", "", mobile) : u;
            JSONObject user = userJson(u, true);
            token = user.getString("access_token");
            uid = u.getString("uid");
            login = obj("user_id", uid, "username", u.get("username"), "avatar", user.get("avatar"), "gender", user.get("gender"),
                    "expires_in", user.get("expires_in"), "isnewautouser", created);
        }
        JSONObject contact = obj("name", r.get("buyerinfo_name"), "phone", r.get("buyerinfo_phone"), "email", r.get("buyerinfo_email"),
                "weixin_id", r.get("buyerinfo_weixin_id"), "nationcode", nation(r));
        contacts.put(uid, contact);
        BigDecimal unit = new BigDecimal(product.getString("product_price"));
        String total = unit.multiply(BigDecimal.valueOf(num)).toPlainString();
        String id = String.valueOf(20240000 + ++seq);
        String cid = r.get("cid");
        JSONObject msg = userMessage(r);
        msg.put("common", contact);
        JSONObject order = obj("id", id, "order_id", id, "uid", uid, "lid", deal.get("id"), "status", 0,
                "countDown", String.valueOf(now() + 30 * 60), "coupon_id", r.get("coupon_id"), "sub_total_price", total,
                "coupon_discount", "0", "excl_discount", "0", "total_price", total, "payment_time", "",
                "order_detail_url", WEB + "z/order/" + id, "is_refundable", "0", "itBPayTime", date(now() + 30 * 60, "yyyy-MM-dd HH:mm:ss"),
                "is_hotel", "0", "available_payment_method", Arrays.asList("alipay", "weixinpay"),
                "goods", Collections.singletonList(obj("lid", deal.get("id"), "pid", product.get("id"), "cid", cid,
                        "sid", deal.getJSONObject("supplier").get("sid"), "num", String.valueOf(num), "stock", product.getIntValue("stock"),
                        "unit_price", unit.toPlainString(), "total_price", total, "product_type", "0", "lastminute_title", deal.get("title"),
                        "products_title", product.get("title"), "send_off_date", cid.contains("_") ? cid.substring(cid.indexOf('_') + 1) : "",
                        "detail_url", WEB + "z/deal/" + deal.get("id"))),
                "suppliers", Collections.singletonList(deal.get("supplier")), "user_message", msg,
                "bills", Collections.singletonList(obj("price", total, "bill_id", "B" + id)));
        orders.put(id, order);
        JSONObject o = orderJson(order);
        return login == null ? o : o.fluentPutAll(obj("loginuserinfo", login, "access_token", token));
    }

    private JSONObject order(String uid, String id) {
        JSONObject o = orders.get(id);
        if (o == null || !o.getString("uid").equals(uid)) {
            throw new ApiError(ERR_NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** An order as OrderInfoNew reads it; an unpaid order past its deadline has timed out. */
    private static JSONObject orderJson(JSONObject order) {
        JSONObject o = order.clone();
        if (o.getIntValue("status") == 0 && now() > o.getLongValue("countDown")) {
            o.put("status", 7);
        }
        return o.fluentPut("status_txt", ORDER_STATES[o.getIntValue("status")]);
    }

    /** Pay parameters for the bill (an unknown one is refused), encoded as the pay helpers decode them; the order still stays unpaid. */
    private JSONObject payInfo(String uid, Req r) {
        JSONObject order = order(uid, r.get("bill_id").replaceFirst("^B", ""));
        if (orderJson(order).getIntValue("status") != 0) {
            return obj("method", r.get("method"), "is_payable", "0", "msg", "订单已超时或已关闭，不能支付", "des", "");
        }
        // Alipay takes an order string of quoted values, WeChat the fields of its pay request
        String params = "alipay".equals(r.get("method"))
                ? "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + r.get("bill_id") + "\"&subject=\""
                + ((JSONObject) ((List<?>) order.get("goods")).get(0)).get("lastminute_title") + "\"&total_fee=\""
                + order.get("total_price") + "\"&sign_type=\"RSA\"&sign=\"0\""
                : "appid=YOUR_WX_APP_ID&partnerid=0&prepayid=" + r.get("bill_id") + "&noncestr=" + newToken("n")
                + "&timestamp=" + now() + "&package=Sign=WXPay&sign=0";
        Base64.Encoder b64 = Base64.getEncoder();
        String des = uid + b64.encodeToString(params.getBytes(StandardCharsets.UTF_8)) + String.format("%020d", now());
        return obj("method", r.get("method"), "is_payable", "1", "msg", "", "des", b64.encodeToString(des.getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- files

    private static byte[] resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
            if (in == null) {
                throw new ApiError(ERR_NOT_FOUND, "missing data file " + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
