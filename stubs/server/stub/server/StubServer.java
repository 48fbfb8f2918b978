/* Stand-in for the app's backend server (Retrofit API, raw OkHttp uploads, attachments, update check), on loopback, from Store's data. */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stub.server.Store.m;
import static stub.server.Store.t;

@SuppressWarnings("unchecked")
public class StubServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON = "application/json;charset=UTF-8";
    public final Store store;
    /** Number of coming offline uploads answered with a failure reply. */
    public volatile int refuseOfflineUploads;
    /** Number of coming requests for a later to-do page (past the first) answered with a failure reply. */
    public volatile int refuseTodoPages;
    /** Path (as routed, e.g. "/upload/systemFile/deleteRow") whose next call is answered with garbleReply, or an HTML error page. */
    public volatile String garbleNext, garbleReply;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store = new Store("http://" + host());
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String host() { return "127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void expireTokens() { synchronized (store) { store.tokens.clear(); } }

    public String taskStatus(String taskId) {
        synchronized (store) { Map<String, Object> t = store.byId(store.tasks, taskId); return t == null ? null : (String) t.get("singularType"); }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18099);
        System.out.println("Stub server listening on http://" + s.host());
    }

    static final class Req {
        String path;
        byte[] body;
        final Map<String, List<String>> params = new HashMap<>();
        Multipart.Part file;
        Map<String, Object> user;

        String p(String k) { List<String> v = params.get(k); return v == null ? "" : v.get(0); }
    }

    record Resp(int status, String type, byte[] body) {}

    private static void parseQuery(String q, Map<String, List<String>> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            r.body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("application/x-www-form-urlencoded")) parseQuery(new String(r.body, StandardCharsets.UTF_8), r.params);
            if (ct.startsWith("multipart/")) for (Multipart.Part p : Multipart.parse(r.body, ct)) {
                if (p.fileName != null) r.file = p;
                else r.params.computeIfAbsent(p.name, x -> new ArrayList<>()).add(new String(p.data, StandardCharsets.UTF_8));
            }
            String header = ex.getRequestHeaders().getFirst("ticketId");
            if (header != null) r.params.computeIfAbsent("ticketId", x -> new ArrayList<>()).add(header);
            Resp res;
            try {
                synchronized (store) { res = route(r); }
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = json(500, fail("系统运行异常：" + e));
            }
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            if (res.body.length > 0) ex.getResponseBody().write(res.body);
        } catch (IOException ignored) {
        } finally {
            try { ex.close(); } catch (RuntimeException ignored) { }
        }
    }

    static Map<String, Object> ok(Object obj, List<?> data, int total) {
        return m("success", true, "code", 200, "msg", "操作成功", "data", data, "obj", obj, "total", total);
    }

    static Map<String, Object> ok(Object obj) { return ok(obj, List.of(), 0); }

    static Map<String, Object> list(List<?> data, int total) { return ok(null, data, total); }

    static Map<String, Object> fail(String msg) { return m("success", false, "code", 500, "msg", msg, "data", List.of(), "total", 0); }

    static Resp json(int status, Object o) { return new Resp(status, JSON, G.toJson(o).getBytes(StandardCharsets.UTF_8)); }

    static Resp json(Object o) { return json(200, o); }

    private Resp route(Req r) {
        String p = r.path;
        if (p.startsWith("/electronic/")) p = p.substring(11);
        if (p.startsWith("/saas_file/")) p = p.substring(10);
        else if (p.startsWith("/saas/")) p = p.substring(5);
        if (p.equals(garbleNext)) {
            String reply = garbleReply;
            garbleNext = garbleReply = null;
            if (reply != null) return new Resp(200, "text/html;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
            return new Resp(502, "text/html;charset=UTF-8", "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        if (p.startsWith("/files/")) {
            for (Map<String, Object> f : store.files.values()) if (f.get("relativePath").equals(p.substring(7))) return bytes(f);
            return json(404, fail("文件不存在"));
        }
        if (p.endsWith(".html") || p.startsWith("/saas-electronic-xjxw-h5")) {
            return new Resp(200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + p + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        switch (p) {
            case "/system/login/loginForLoginName": {
                Map<String, Object> u = store.user("loginName", r.p("loginName"));
                return json(u != null && ((String) u.get("password")).equalsIgnoreCase(r.p("password")) ? login(u) : fail("用户名或密码错误"));
            }
            case "/base/baseUserExtend/loginByIC": {
                Map<String, Object> u = r.p("icCard").isEmpty() ? null : store.user("icCard", r.p("icCard"));
                return json(u != null ? login(u) : fail("该卡未绑定用户，请使用账号密码登录"));
            }
            case "/region/weighbridge/api": {
                Map<String, Object> b = G.fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
                if (b == null || !"sd_pw_appverion".equals(b.get("msgType"))) return json(m("msg", "未知的消息类型"));
                return json(m("data", store.release));
            }
        }
        for (String tk : r.params.getOrDefault("ticketId", List.of())) if (store.tokens.containsKey(tk)) r.user = store.tokens.get(tk);
        if (r.user == null) return json(401, m("success", false, "code", 1002, "msg", "会话失效，请重新登录"));
        String uid = (String) r.user.get("userId");
        switch (p) {
            case "/system/resource/listByDynamicParam": return json(resource(r));
            case "/base/baseUserExtend/bindICCard":
            case "/base/baseUserExtend/unBindICCard": return json(card(r, p.endsWith("/bindICCard")));
            case "/system/user/updatepsw": {
                if (!((String) r.user.get("password")).equalsIgnoreCase(r.p("oldPassword"))) return json(fail("原密码错误"));
                if (r.p("password").isEmpty()) return json(fail("新密码不能为空"));
                r.user.put("password", r.p("password").toUpperCase(Locale.ROOT));
                return json(ok(null));
            }
            case "/auth/getUserInfoForScanToken":
            case "/auth/loginForScan": {
                String state = store.scanCodes.get(r.p("token"));
                if (state == null) return json(fail("二维码不存在"));
                if (!state.equals("valid")) return json(fail("二维码已失效！"));
                if (p.endsWith("loginForScan")) store.scanCodes.put(r.p("token"), "used");
                return json(ok(null));
            }
            case "/auth/listAppForLoginUser": return json(list(store.products, store.products.size()));
            case "/auth/listAppMenuForLoginUser": {
                Map<String, Object> b = G.fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
                List<Object> codes = b == null ? null : (List<Object>) b.get("appCodes");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : store.menus) if (codes != null && codes.contains(x.get("appCode"))) l.add(x);
                return json(list(l, l.size()));
            }
            case "/enterprises/systemTodo/listSystemTodoForApp": {
                if (num(r.p("current"), 1) > 1 && refuseTodoPages > 0) {
                    refuseTodoPages--;
                    return json(fail("待办查询失败"));
                }
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> t : store.todos) if (uid.equals(t.get("toUserId")) && t.get("finishFlag").equals(r.p("finishFlag"))) all.add(t);
                return json(page(all, num(r.p("current"), 1), num(r.p("size"), 10)));
            }
            case "/system/notice/readMark": {
                if (store.byId(store.notices, r.p("noticeId")) == null) return json(fail("公告不存在"));
                store.noticeReads.computeIfAbsent(r.p("noticeId"), x -> new HashSet<>()).add(uid);
                return json(ok(null));
            }
            case "/check/checkSite/pageCheckSite": return json(pageCheckSite(r));
            case "/check/checkSite/scanQC": {
                LocalDateTime now = LocalDateTime.now();
                boolean known = false;
                for (Map<String, Object> t : store.tasks) {
                    if (!r.p("id").equals(t.get("siteId")) && !r.p("id").equals(site(t).get("siteCode"))) continue;
                    known = true;
                    if ("noPatrol".equals(t.get("singularType")) && !now.isBefore(time(t, "taskStartTime")) && !now.isAfter(time(t, "taskEndTime")))
                        return json(ok(view(t)));
                }
                return json(fail(known ? "该点位当前没有待巡检的任务" : "未找到巡检点位"));
            }
            case "/check/checkSite/getSiteDetail":
            case "/check/checkSite/getSingularDetail": {
                Map<String, Object> t = store.byId(store.tasks, r.p("id"));
                return json(t == null ? fail("巡检记录不存在") : ok(view(t)));
            }
            case "/check/checkSite/saveSite": return json(saveSite(r));
            case "/check/checkSite/getDayStatistics": {
                int[] c = new int[3];
                LocalDateTime d0 = LocalDate.now().atStartOfDay(), d1 = d0.plusDays(1);
                for (Map<String, Object> t : store.tasks)
                    if (time(t, "taskStartTime").isBefore(d1) && !time(t, "taskEndTime").isBefore(d0))
                        c[List.of("normal", "noPatrol", "singular").indexOf(t.get("singularType"))]++;
                return json(ok(m("normalNum", c[0], "noPatrolNum", c[1], "singularNum", c[2], "lastStatisticsTime", t(LocalDateTime.now().withNano(0)))));
            }
            case "/check/checkSite/listSiteByOffline": {
                List<Object> groups = new ArrayList<>();
                for (String cycle : List.of("每天", "每周", "每月", "每季度", "每年")) {
                    List<Object> l = new ArrayList<>();
                    for (Map<String, Object> t : store.tasks)
                        if (cycle.equals(site(t).get("siteCycle")) && "noPatrol".equals(t.get("singularType")) && time(t, "taskEndTime").isAfter(LocalDateTime.now())) l.add(t);
                    if (!l.isEmpty()) groups.add(m("siteCycle", cycle, "list", l));
                }
                return json(list(groups, groups.size()));
            }
            case "/check/checkSingular/handle": {
                Map<String, Object> e = store.byId(store.exceptions, r.p("id"));
                if (e == null) return json(fail("异常不存在"));
                if (!"1".equals(e.get("busiStatus"))) return json(fail("当前状态不可处理"));
                if (r.p("handleMethod").isEmpty()) return json(fail("请填写处理意见"));
                e.put("busiStatus", "2");
                e.put("handleMethod", r.p("handleMethod"));
                e.put("handlerName", r.user.get("userName"));
                return json(ok(null));
            }
            case "/upload/systemFile/uploadSpring":
            case "/sys/systemFile/uploadAboutOffLine": {
                if (r.file == null) return json(fail("请选择上传的文件"));
                boolean offline = p.endsWith("OffLine");
                if (offline && refuseOfflineUploads > 0) {
                    refuseOfflineUploads--;
                    return json(fail("文件保存失败"));
                }
                String name = r.file.fileName.isEmpty() ? "file.dat" : r.file.fileName;
                String catalog = r.p("catalogId").isEmpty() ? "file" : r.p("catalogId");
                Map<String, Object> f = store.addFile(r.p("businessCode"), catalog, name, r.file.data, null);
                if (offline) f.put("fileOfflinePath", r.p("fileOfflinePath"));
                Map<String, Object> msg = m("id", f.get("id"), "relativePath", f.get("relativePath"), "fileName", name, "fileExtension", f.get("fileExtension"));
                return json(offline ? m("success", true, "obj", m("success", true, "message", msg)) : ok(m("message", msg)));
            }
            case "/upload/systemFile/deleteRow": {
                if (store.files.remove(r.p("id")) == null) return json(fail("文件不存在"));
                store.fileBytes.remove(r.p("id"));
                return json(ok(null));
            }
            case "/upload/systemFile/download": {
                Map<String, Object> f = store.files.get(r.p("fileId"));
                return f == null ? json(404, fail("文件不存在")) : bytes(f);
            }
        }
        return json(404, fail("接口不存在：" + r.path));
    }

    private Resp bytes(Map<String, Object> f) {
        String ext = (String) f.get("fileExtension");
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "pdf" -> "application/pdf";
            case "mp4" -> "video/mp4";
            default -> "application/octet-stream";
        };
        return new Resp(200, type, store.fileBytes.get(f.get("id")));
    }

    /** One session per enterprise of the user (its own, then otherOrgs); a user of several gets them all in data, the first as obj. */
    private Map<String, Object> login(Map<String, Object> u) {
        List<Map<String, Object>> ents = new ArrayList<>(), orgs = new ArrayList<>(List.of(u));
        orgs.addAll((List<Map<String, Object>>) u.getOrDefault("otherOrgs", List.of()));
        for (Map<String, Object> org : orgs) {
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.put(token, u);
            store.sessionOrgs.put(token, (String) org.get("orgId"));
            Map<String, Object> o = m("token", token);
            for (String k : List.of("userName", "userId", "userType")) o.put(k, u.get(k));
            for (String k : List.of("orgName", "orgId", "rootOrgId")) o.put(k, org.get(k));
            ents.add(o);
        }
        List<Map<String, Object>> data = ents.size() > 1 ? ents : List.of();
        return ok(ents.get(0), data, data.size());
    }

    private Map<String, Object> card(Req r, boolean bind) {
        Map<String, Object> b;
        try {
            String hex = new String(r.body, StandardCharsets.UTF_8).trim().replace("\"", "");
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(System.getProperty("app.aes.key", "YOUR_AES_KEY_16B").getBytes(StandardCharsets.UTF_8), "AES"));
            b = G.fromJson(new String(c.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8), Map.class);
        } catch (Exception e) {
            return fail("数据解密失败");
        }
        if (bind) {
            String card = String.valueOf(b.get("icCard"));
            if (b.get("icCard") == null || card.isEmpty()) return fail("卡号不能为空");
            Map<String, Object> owner = store.user("icCard", card);
            if (owner != null && owner != r.user) return fail("该卡已被其他用户绑定");
            r.user.put("icCard", card);
            return m("success", true, "code", 200, "msg", "绑定成功");
        }
        Map<String, Object> u = store.user("userId", String.valueOf(b.get("userId")));
        if (u == null) return fail("用户不存在");
        if (((String) u.get("icCard")).isEmpty()) return fail("未绑定工牌");
        u.put("icCard", "");
        return m("success", true, "code", 200, "msg", "解绑成功");
    }

    private Map<String, Object> resource(Req r) {
        Map<String, Object> j = r.p("jsonParam").isEmpty() ? new HashMap<>() : G.fromJson(r.p("jsonParam"), Map.class);
        String uid = (String) r.user.get("userId");
        int cur = num(s(j, "current"), 1), size = num(s(j, "size"), 10);
        switch (r.p("resCode")) {
            case "ELEC04_026": {
                Map<String, Object> u = store.user("userId", s(j, "userId").isEmpty() ? uid : s(j, "userId"));
                return list(List.of(m("IcCard", u == null ? "" : u.get("icCard"))), 1);
            }
            case "androidCheckSingular001":
            case "androidCheckSingularTotal001": {
                String from = s(j, "startTime"), to = s(j, "endTime");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> e : store.exceptions) {
                    String ct = (String) e.get("createTime");
                    if (uid.equals(e.get("userId")) && (from.isEmpty() || ct.compareTo(from) >= 0) && (to.isEmpty() || ct.compareTo(to) <= 0)
                            && (s(j, "busiStatus").isEmpty() || s(j, "busiStatus").equals(e.get("busiStatus")))) l.add(e);
                }
                if (r.p("resCode").equals("androidCheckSingular001")) {
                    l.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
                    return page(l, cur, size);
                }
                int[] c = new int[4];
                for (Map<String, Object> e : l) c[Integer.parseInt((String) e.get("busiStatus"))]++;
                return list(List.of(m("total", l.size(), "reviewedCount", c[2], "pendingCount", c[1], "completeCount", c[3])), 1);
            }
            case "androidCheckSingular002":
            case "androidCheckSingular003": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> e : store.exceptions)
                    if (uid.equals(e.get("userId")) && "1".equals(e.get("busiStatus")) && !((List<?>) e.get("rejects")).isEmpty()) l.add(e);
                return r.p("resCode").endsWith("2") ? list(l, l.size()) : list(List.of(m("rejectCount", l.size())), 1);
            }
            case "checkSingular002": {
                Map<String, Object> e = store.byId(store.exceptions, s(j, "id"));
                if (e == null) return fail("异常不存在");
                Map<String, Object> d = new LinkedHashMap<>(e);
                List<Map<String, Object>> files = new ArrayList<>(store.filesOf((String) e.get("id")));
                for (Map<String, Object> rj : (List<Map<String, Object>>) e.get("rejects")) files.addAll(store.filesOf((String) rj.get("id")));
                d.put("rejects", new ArrayList<>((List<?>) e.get("rejects")));
                d.put("files", files);
                return list(List.of(d), 1);
            }
            case "BASE02_005": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> n : store.notices) if (s(j, "busiStatus").isEmpty() || s(j, "busiStatus").equals(n.get("busiStatus"))) l.add(n);
                return page(l, cur, size);
            }
            case "BASE02_014": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> f : store.banners) l.add(m("filePath", "http://" + host() + "/files/" + f.get("relativePath")));
                return page(l, cur, size);
            }
            case "BASE06_003": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> law : store.laws) if (((String) law.get("title")).contains(s(j, "title"))) l.add(law);
                return page(l, cur, size);
            }
        }
        return fail("资源不存在：" + r.p("resCode"));
    }

    private Map<String, Object> pageCheckSite(Req r) {
        String cycle = r.p("siteCycle"), status = r.p("status");
        List<Map<String, Object>> l = new ArrayList<>();
        int[] c = new int[3];
        for (Map<String, Object> t : store.tasks) {
            if (!cycle.isEmpty() && !cycle.equals(site(t).get("siteCycle"))) continue;
            c[List.of("normal", "noPatrol", "singular").indexOf(t.get("singularType"))]++;
            if (status.isEmpty() || status.equals(t.get("singularType"))) l.add(t);
        }
        Map<String, Object> res = page(l, num(r.p("current"), 1), num(r.p("size"), 10));
        res.put("obj", m("allNum", c[0] + c[1] + c[2], "normalNum", c[0], "noPatrolNum", c[1], "singularNum", c[2]));
        return res;
    }

    private Map<String, Object> saveSite(Req r) {
        List<Map<String, Object>> beans = G.fromJson(new String(r.body, StandardCharsets.UTF_8), new TypeToken<List<Map<String, Object>>>() {}.getType());
        if (beans == null || beans.isEmpty()) return fail("提交内容为空");
        for (Map<String, Object> b : beans) {
            Map<String, Object> t = store.byId(store.tasks, s(b, "id"));
            if (t == null) return fail("巡检任务不存在：" + s(b, "id"));
            if (!"noPatrol".equals(t.get("singularType"))) return fail("该任务已巡检，请勿重复提交");
        }
        for (Map<String, Object> b : beans) {
            Map<String, Object> t = store.byId(store.tasks, s(b, "id"));
            List<String> bad = new ArrayList<>();
            for (Map<String, Object> in : (List<Map<String, Object>>) b.getOrDefault("stepSetList", List.of()))
                for (Map<String, Object> st : (List<Map<String, Object>>) t.get("stepSetList")) {
                    if (!st.get("id").equals(in.get("id")) && !st.get("stepSetId").equals(in.get("stepSetId"))) continue;
                    for (String k : List.of("stepSetResult", "stepSetValue", "stepSetRemark")) st.put(k, s(in, k));
                    if ("2".equals(st.get("stepSetResult"))) bad.add(s(in, "stepSetRemark").isEmpty() ? (String) st.get("content") : s(in, "stepSetRemark"));
                }
            String result = s(b, "siteResult").isEmpty() ? (bad.isEmpty() ? "normal" : "singular") : s(b, "siteResult");
            t.put("singularType", result);
            t.put("latitude", s(b, "latitude"));
            t.put("longitude", s(b, "longitude"));
            t.put("checkTime", t(LocalDateTime.now().withNano(0)));
            t.put("checkUserName", r.user.get("userName"));
            if (result.equals("singular")) {
                Map<String, Object> site = site(t);
                store.exceptions.add(m("id", store.nextId("ex"), "userId", r.user.get("userId"), "taskId", t.get("id"), "busiStatus", "1",
                        "siteCode", site.get("siteCode"), "siteName", site.get("siteName"), "typeName", "巡检异常",
                        "singularReason", bad.isEmpty() ? "巡检异常" : String.join("；", bad), "publisher", r.user.get("userName"),
                        "taskEndTime", t.get("taskEndTime"), "users", List.of(m("userName", r.user.get("userName"))), "checkUserName", r.user.get("userName"),
                        "handleMethod", "", "handlerName", "", "createTime", t.get("checkTime"), "rejects", new ArrayList<>()));
            }
        }
        return ok(null);
    }

    private Map<String, Object> view(Map<String, Object> t) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        List<Object> steps = new ArrayList<>();
        for (Map<String, Object> s : (List<Map<String, Object>>) t.get("stepSetList")) {
            Map<String, Object> c = new LinkedHashMap<>(s);
            c.put("fileList", store.filesOf((String) s.get("stepSetId")));
            steps.add(c);
        }
        v.put("stepSetList", steps);
        v.put("stepDetailList", steps);
        return v;
    }

    private static Map<String, Object> page(List<?> all, int current, int size) {
        int from = Math.min(all.size(), Math.max(0, (current - 1) * size));
        return list(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), all.size());
    }

    private static Map<String, Object> site(Map<String, Object> t) { return (Map<String, Object>) t.get("belongCheckSite"); }

    private static LocalDateTime time(Map<String, Object> t, String k) { return LocalDateTime.parse((String) t.get(k), Store.F); }

    private static int num(String v, int d) {
        try { return v.isEmpty() ? d : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return d; }
    }

    private static String s(Map<String, Object> j, String k) {
        Object v = j.get(k);
        if (v instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return v == null ? "" : String.valueOf(v);
    }
}
