/* Stand-in for the app's backend data: in-memory records (users, check tasks, exceptions, to-dos, notices, laws, files, products, menus, release) seeded at start. */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * All records live in plain in-memory lists and maps seeded by the constructor. Unlike a backend
 * with storage, nothing outlives the Store object, and each new Store starts from the same seed
 * data.
 */
public class Store {
    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final String NFC_SITE_ID = "5f1c2a9e0b7d4c3e8a6f1b2d3c4e5f60";
    public static final String DETAIL_ID = "14b0cd4e14ecb10e7557cd1ad7326696";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mPQqzWCIwbiOABnIw3RMyXXWAAAAABJRU5ErkJggg==");
    public final List<Map<String, Object>> users = new ArrayList<>(), tasks = new ArrayList<>(), exceptions = new ArrayList<>(),
            todos = new ArrayList<>(), notices = new ArrayList<>(), laws = new ArrayList<>(), banners = new ArrayList<>(),
            products = new ArrayList<>(), menus = new ArrayList<>();
    public final Map<String, Object> release;
    public final Map<String, Map<String, Object>> files = new LinkedHashMap<>();
    public final Map<String, byte[]> fileBytes = new HashMap<>();
    public final Map<String, Map<String, Object>> tokens = new HashMap<>();
    /** The enterprise (orgId) each token's session is for. */
    public final Map<String, String> sessionOrgs = new HashMap<>();
    /** QR login codes: "valid", "used" or "expired". */
    public final Map<String, String> scanCodes = new HashMap<>();
    public final Map<String, Set<String>> noticeReads = new HashMap<>();
    private int seq = 100;

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String t(LocalDateTime d) { return d.format(F); }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    String nextId(String prefix) { return prefix + (++seq); }

    public Map<String, Object> user(String key, String value) {
        for (Map<String, Object> u : users) if (value != null && value.equals(u.get(key))) return u;
        return null;
    }

    public Map<String, Object> byId(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> x : list) if (x.get("id").equals(id)) return x;
        return null;
    }

    public Map<String, Object> addFile(String businessCode, String catalog, String name, byte[] data, String rel) {
        String id = UUID.randomUUID().toString().replace("-", "");
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "dat" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        Map<String, Object> f = m("id", id, "relativePath", rel != null ? rel : catalog + "/" + id + "." + ext,
                "fileName", name, "fileExtension", ext, "businessCode", businessCode == null ? "" : businessCode);
        files.put(id, f);
        fileBytes.put(id, data);
        return f;
    }

    public List<Map<String, Object>> filesOf(String businessCode) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> f : files.values()) if (f.get("businessCode").equals(businessCode)) r.add(f);
        return r;
    }

    static byte[] pdf(String text) {
        String s = "BT /F1 14 Tf 20 100 Td (" + text + ") Tj ET";
        String[] o = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[o.length];
        for (int i = 0; i < o.length; i++) {
            off[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(o[i]).append("\nendobj\n");
        }
        int x = b.length();
        b.append("xref\n0 6\n0000000000 65535 f \n");
        for (int v : off) b.append(String.format("%010d 00000 n \n", v));
        b.append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(x).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static final Object[][] STEPS = {
            {"检查标识标牌是否完好", "1", "0", "0", "1"}, {"记录贮存区温度(℃)", "0", "0", "0", "0"},
            {"检查地面防渗有无破损", "1", "1", "0", "1"}, {"语音说明现场情况", "0", "0", "1", "1"}};

    private Map<String, Object> task(String id, Map<String, Object> site, int[] steps, String type, LocalDateTime start, LocalDateTime end) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int n = 0; n < steps.length; n++) {
            Object[] s = STEPS[steps[n]];
            list.add(m("id", id + "-s" + n, "stepId", "step0" + steps[n], "stepSetId", id + "-ss" + n, "content", s[0],
                    "isPhotograph", s[1], "isVideo", s[2], "isSound", s[3], "targetType", s[4],
                    "stepSetResult", "", "stepSetValue", "", "stepSetRemark", ""));
        }
        Map<String, Object> t = m("id", id, "siteId", site.get("id"), "singularType", type, "taskStartTime", t(start),
                "taskEndTime", t(end), "belongCheckSite", site, "stepSetList", list);
        tasks.add(t);
        return t;
    }

    @SuppressWarnings("unchecked")
    private void result(Map<String, Object> task, int n, String res, String value, String remark) {
        Map<String, Object> s = ((List<Map<String, Object>>) task.get("stepSetList")).get(n);
        s.put("stepSetResult", res);
        s.put("stepSetValue", value);
        s.put("stepSetRemark", remark);
        if ("1".equals(s.get("isPhotograph"))) addFile((String) s.get("stepSetId"), "singular", "check.png", PNG, null);
    }

    private Map<String, Object> exception(String id, String status, Map<String, Object> site, String reason, LocalDateTime at, String handle) {
        Map<String, Object> e = m("id", id, "userId", "u1001", "busiStatus", status, "siteCode", site.get("siteCode"),
                "siteName", site.get("siteName"), "typeName", "巡检异常", "singularReason", reason, "publisher", "李四",
                "taskEndTime", t(at.withHour(23).withMinute(59).withSecond(59)), "users", List.of(m("userName", "张三")),
                "checkUserName", "李四", "handleMethod", handle, "handlerName", handle.isEmpty() ? "" : "张三",
                "createTime", t(at), "rejects", new ArrayList<>());
        exceptions.add(e);
        return e;
    }

    static Map<String, Object> menu(String name, String code, String path) { return m("menuName", name, "menuCode", code, "path", path); }

    @SuppressWarnings("unchecked")
    Store(String base) {
        LocalDateTime now = LocalDateTime.now().withNano(0), day = LocalDate.now().atStartOfDay();
        users.add(m("userId", "u1001", "loginName", "13800000001", "password", md5("123456"), "userName", "张三",
                "orgId", "org01", "orgName", "绿源环保科技有限公司", "rootOrgId", "org01", "userType", "2", "icCard", ""));
        users.get(0).put("otherOrgs", List.of(m("orgId", "org03", "orgName", "绿源再生资源有限公司", "rootOrgId", "org03")));
        users.add(m("userId", "u1002", "loginName", "13800000002", "password", md5("654321"), "userName", "李四",
                "orgId", "org02", "orgName", "清源固废处置有限公司", "rootOrgId", "org02", "userType", "2", "icCard", "0012345678"));
        String[][] sites = {{NFC_SITE_ID, "JC-001", "危废贮存间", "1", "每天"}, {"site02", "JC-002", "污水处理站", "2", "每周"},
                {"site03", "JC-003", "废气排放口", "1", "每月"}, {"site04", "JC-004", "应急物资库", "1", "每季度"},
                {"site05", "JC-005", "厂区围墙", "1", "每年"}};
        List<Map<String, Object>> s = new ArrayList<>();
        for (String[] x : sites) s.add(m("id", x[0], "siteCode", x[1], "siteName", x[2], "siteTimes", x[3], "siteCycle", x[4]));
        task("t01", s.get(0), new int[]{0, 1, 3}, "noPatrol", now.minusHours(2), now.plusHours(6));
        task("t02", s.get(1), new int[]{0, 2}, "noPatrol", now.minusDays(1), now.plusDays(6));
        task("t03", s.get(2), new int[]{1, 3}, "noPatrol", now.plusDays(1), now.plusDays(2));
        task("t04", s.get(3), new int[]{0}, "noPatrol", now.minusDays(3), now.minusDays(1));
        task("t07", s.get(3), new int[]{1}, "noPatrol", now.minusDays(10), now.plusDays(60));
        task("t08", s.get(4), new int[]{0, 1}, "noPatrol", now.minusDays(30), now.plusDays(300));
        Map<String, Object> done = task(DETAIL_ID, s.get(0), new int[]{0, 1}, "normal", day, day.plusHours(23).plusMinutes(59));
        result(done, 0, "1", "", "标识完好");
        result(done, 1, "1", "23.5", "");
        Map<String, Object> bad = task("t06", s.get(4), new int[]{0, 1}, "singular", day, day.plusHours(23).plusMinutes(59));
        result(bad, 0, "2", "", "标识牌破损");
        result(bad, 1, "1", "18", "");

        exception("ex01", "0", s.get(1), "污水池液位偏高", day.plusMinutes(1), "");
        exception("ex02", "1", s.get(4), "标识牌破损", day.plusMinutes(2), "").put("taskId", "t06");
        exception("ex03", "2", s.get(2), "排放口围挡松动", day.plusMinutes(3), "已加固围挡");
        exception("ex04", "3", s.get(0), "标识褪色", day.plusMinutes(4), "已更换标识");
        addFile("ex04", "singular", "fixed.png", PNG, null);
        Map<String, Object> rej = exception("ex05", "1", s.get(3), "物资过期", day.plusMinutes(5), "");
        ((List<Object>) rej.get("rejects")).add(m("id", "rj01", "rejectReason", "整改照片不清晰，请重新上传",
                "createTime", t(day.plusMinutes(6)), "handleMethod", "已清理过期物资", "handlerName", "张三", "busiStatus", ""));
        addFile("rj01", "singular", "old.png", PNG, null);
        exception("ex06", "3", s.get(1), "管道渗漏", day.minusDays(1).plusHours(9), "已维修管道");

        String[][] kinds = {{"check_task", "巡检任务待办", "t01"}, {"check_abnormal", "异常处理待办", "ex02"}, {"other", "通知待办", ""}};
        for (int i = 1; i <= 17; i++) {
            String[] k = kinds[i % 3];
            boolean mine = i <= 15, finished = i > 12 && mine;
            todos.add(m("id", "td" + i, "toUserId", mine ? "u1001" : "u1002", "busiName", k[1] + i, "busiContent", "请及时处理第" + i + "项事务",
                    "busiCode", k[0], "busiId", k[2], "finishFlag", finished ? "1" : "0",
                    "deadline", t(i == 12 ? now.minusDays(1) : now.plusDays(i)), "createUser", m("userName", "李四"),
                    "toUserList", List.of(m("userName", mine ? "张三" : "李四"))));
        }

        Map<String, Object> pdf = addFile("n01", "notice", "notice.pdf", pdf("Notice attachment"), null);
        notices.add(m("id", "n01", "title", "关于开展危废贮存专项检查的通知", "content", "<p>请各单位于本周内完成危废贮存专项自查。</p>",
                "busiStatus", "1", "fileIds", List.of(pdf.get("id"))));
        notices.add(m("id", "n02", "title", "节假日值班安排", "content",
                java.net.URLEncoder.encode("<p>节假日期间请按排班表值班。</p>", StandardCharsets.UTF_8), "busiStatus", "1", "fileIds", List.of()));
        notices.add(m("id", "n03", "title", "草稿：年度培训计划", "content", "<p>草稿</p>", "busiStatus", "0", "fileIds", List.of()));
        for (int i = 1; i <= 2; i++) banners.add(addFile("banner", "banner", "banner" + i + ".png", PNG, "banner/banner" + i + ".png"));
        String[] lawTitles = {"中华人民共和国固体废物污染环境防治法", "危险废物贮存污染控制标准", "危险废物转移管理办法"};
        for (int i = 0; i < lawTitles.length; i++) {
            Map<String, Object> f = addFile("law0" + (i + 1), "laws", "law0" + (i + 1) + ".pdf", pdf("Law " + (i + 1)), null);
            laws.add(m("id", "law0" + (i + 1), "title", lawTitles[i], "attachMain", List.of(m("fileId", f.get("id")))));
        }
        String expired = t(now.minusDays(30)), icon = base + "/files/banner/banner1.png";
        products.add(m("appName", "企业自检", "appCode", "CUS_PRODUCTS_QYZJ_APP", "menuName", "企业自检", "menuCode", "CUS_PRODUCTS_QYZJ_APP", "appIcon", icon,
                "msgCount", 2, "openType", "1", "endDate", expired, "busiStatus", "1", "appUrl", "cc.alvavia.app.saas.main.ui.activity.check.SelfCheckHomeActivity"));
        products.add(m("appName", "危废管理", "appCode", "CUS_PRODUCTS_WFGL_APP", "menuName", "危废管理", "menuCode", "CUS_PRODUCTS_WFGL_APP", "appIcon", icon,
                "msgCount", 0, "openType", "", "endDate", "", "busiStatus", "1", "appUrl", base + "/electronic/h5/waste.html"));
        products.add(m("appName", "环保台账", "appCode", "CUS_PRODUCTS_HBTZ_APP", "menuName", "环保台账", "menuCode", "CUS_PRODUCTS_HBTZ_APP", "appIcon", "",
                "msgCount", 0, "openType", "", "endDate", expired, "busiStatus", "1", "appUrl", "{\"androidUrl\":\"" + base + "/electronic/h5/ledger.html\"}"));
        String pk = "cc.alvavia.app.saas.main.ui.activity.check.";
        menus.add(m("appCode", "CUS_PRODUCTS_QYZJ_APP", "appName", "企业自检", "children", List.of(menu("巡检任务", "QYZJ_TASK", pk + "CheckTaskActivity"),
                menu("异常处理", "QYZJ_EXCEPTION", pk + "ExceptionActivity"), menu("离线巡检", "QYZJ_OFFLINE", pk + "CheckTaskOfflineActivity"),
                menu("巡检记录", "QYZJ_RECORD", base + "/electronic/h5/records.html"))));
        Map<String, Object> apk = addFile("release", "apk", "new.apk", "PK stub apk 1.0.2".getBytes(StandardCharsets.UTF_8), "apk/new.apk");
        release = m("version", 102, "currentVersion", "1.0.2", "remark", "修复已知问题", "forcedUpdate", 0,
                "address", base + "/files/" + apk.get("relativePath"), "description", "1. 优化巡检提交\n2. 修复已知问题");
        scanCodes.put("QR-LOGIN-0001", "valid");
        scanCodes.put("QR-LOGIN-EXPIRED", "expired");
    }
}
