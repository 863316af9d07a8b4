/* Part of the local server (see LocalServer): the study module's users, books, pages, questions and genuine-copy codes. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The module's replies are one JSON object: "Status" ("true"/"false") for the path-style endpoints,
 * "State" for the query-style ones (both are sent), and "Info" holding the payload or an error code.
 * The module's base URL carries the stage: /sec/ senior high (stage 2), /jec/ junior high (stage 1).
 */
final class StudyApi {

    /** module accounts by account name (the host's telephone number): un, pwd, stage, nickname, motto, photo */
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
    /** login token -> account name */
    private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** the classify tree of the book database: id -> node {id, parent, name, layer, sort, stage} */
    private static final Map<Integer, JSONObject> classify = new LinkedHashMap<Integer, JSONObject>();
    /** books by ID: ID, SubName, Name, vid (the classify leaf it belongs to), subject, bookImg */
    private static final Map<Integer, JSONObject> books = new LinkedHashMap<Integer, JSONObject>();
    /** questions by ID: ID, bid, page, n, q, ans, ana, typeEasy */
    private static final Map<Integer, JSONObject> questions = new LinkedHashMap<Integer, JSONObject>();
    /** genuine-copy codes: code -> {bid, user} (user set once the code is used) */
    private static final Map<String, JSONObject> codes = new ConcurrentHashMap<String, JSONObject>();
    /** saved wrong questions by account name, in the order they were added */
    private static final Map<String, List<JSONObject>> saved = new ConcurrentHashMap<String, List<JSONObject>>();
    /** password resets under way by account name: {checkcode, code} */
    private static final Map<String, JSONObject> resets = new ConcurrentHashMap<String, JSONObject>();
    private static int lastSavedId = 0;
    private static final SecureRandom random = new SecureRandom();

    private StudyApi() {
    }

    /** The saved wrong questions of the account logged in with this token (live list, newest last), or null. */
    static List<JSONObject> savedQuestions(String token) {
        String un = token == null ? null : tokens.get(token);
        return un == null ? null : savedOf(un);
    }

    private static List<JSONObject> savedOf(String un) {
        List<JSONObject> list = saved.get(un);
        if (list == null) {
            saved.putIfAbsent(un, Collections.synchronizedList(new ArrayList<JSONObject>()));
            list = saved.get(un);
        }
        return list;
    }

    /** The module account of a host account follows its password (the md5 the host's login sends), as after a reset. */
    static void followHostPassword(String un, String md5) throws Exception {
        JSONObject user = users.get(un);
        if (user != null) {
            user.put("pwd", md5);
        }
    }

    static void register(LocalServer server) {
        seed();
        server.on("/User/Reg/", r -> {
            String un = r.get("un");
            if (un == null || un.isEmpty() || r.get("pwd") == null) {
                return fail("参数错误");
            }
            synchronized (users) {
                if (users.containsKey(un)) {
                    return fail("该账号已注册");
                }
                int stage = r.getInt("stage", 1) == 2 ? 2 : 1;
                users.put(un, new JSONObject().put("un", un).put("pwd", r.get("pwd")).put("stage", stage)
                        .put("nickname", r.get("nickname") == null ? "" : r.get("nickname").trim())
                        .put("motto", "").put("photo", ""));
            }
            return ok("注册成功");
        });
        server.on("/User/Login/", r -> {
            JSONObject user = users.get(String.valueOf(r.get("un")));
            if (user == null) {
                return fail("24");
            }
            if (!user.getString("pwd").equals(r.get("pwd"))) {
                return fail("25");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.getString("un"));
            return ok(new JSONObject().put("token", token).put("stage", user.getInt("stage"))
                    .put("motto", user.getString("motto")).put("photo", user.getString("photo"))
                    .put("nickname", user.getString("nickname")));
        });
        server.on("/User/ChangeStage/", r -> {
            JSONObject user = user(r);
            if (user == null) {
                return fail("请重新登录");
            }
            int stage = r.getInt("stage", 0);
            if (stage != 1 && stage != 2) {
                return fail("学段错误");
            }
            user.put("stage", stage);
            return ok("修改成功");
        });
        server.on("/user/CheckCode/", r -> checkCode(r.get("code"), 0, null));
        server.on("/CheckLogin.aspx", r -> {
            if ("resetpwd1".equals(r.get("action"))) {
                return resetStepOne(r);
            }
            if ("resetpwd2".equals(r.get("action"))) {
                return resetStepTwo(r);
            }
            return fail("参数错误");
        });
        for (int stage = 1; stage <= 2; stage++) {
            String base = stage == 2 ? "/sec/" : "/jec/";
            final int pathStage = stage;
            server.on(base + "Vers/", r -> user(r) == null ? fail("请重新登录") : ok(classifyTree(pathStage)));
            server.on(base + "MyBooks/", r -> myBooks(user(r), pathStage));
            server.on(base + "VerBooks/", r -> verBooks(r, pathStage));
            server.on(base + "PageQuestions/", r -> pageQuestions(r));
            server.on(base + "SaveAdd/", r -> saveAdd(r));
            server.on(base + "ValidBook/", r -> {
                JSONObject user = user(r);
                return user == null ? fail("请重新登录") : checkCode(r.get("code"), r.getInt("bid", 0), user.getString("un"));
            });
        }
    }

    // ---- endpoints ----

    private static String myBooks(JSONObject user, int stage) throws Exception {
        if (user == null) {
            return fail("请重新登录");
        }
        JSONArray list = new JSONArray();
        List<Integer> seen = new ArrayList<Integer>();
        synchronized (savedOf(user.getString("un"))) {
            for (JSONObject item : savedOf(user.getString("un"))) {
                JSONObject book = books.get(item.getInt("BookID"));
                if (!seen.contains(book.getInt("ID")) && stageOf(book.getInt("vid")) == stage) {
                    seen.add(book.getInt("ID"));
                    list.put(new JSONObject().put("BookID", book.getInt("ID")).put("bookImg", book.getString("bookImg"))
                            .put("bookName", book.getString("Name")).put("subject", book.getInt("subject")));
                }
            }
        }
        return list.length() == 0 ? fail("151") : ok(list);
    }

    /** The books of a scanned version (vid), of a database version (id), or the one book (bid). */
    private static String verBooks(LocalServer.Request r, int stage) throws Exception {
        if (user(r) == null) {
            return fail("请重新登录");
        }
        if (r.get("bid") != null) {
            JSONObject book = books.get(r.getInt("bid", 0));
            return book == null ? fail("104") : ok(new JSONArray().put(asInfo(book)));
        }
        int vid = r.getInt(r.get("vid") != null ? "vid" : "id", 0);
        JSONObject node = classify.get(vid);
        if (node == null || children(vid) > 0) {
            return fail("101");
        }
        if (node.getInt("stage") != stage) {
            return fail("103");
        }
        JSONArray list = new JSONArray();
        for (JSONObject book : books.values()) {
            if (book.getInt("vid") == vid) {
                list.put(asInfo(book));
            }
        }
        return list.length() == 0 ? fail("102") : ok(list);
    }

    private static String pageQuestions(LocalServer.Request r) throws Exception {
        if (user(r) == null) {
            return fail("请重新登录");
        }
        int bid = r.getInt("bid", 0);
        int page = r.getInt("page", 0);
        JSONArray list = new JSONArray();
        for (JSONObject q : questions.values()) {
            if (q.getInt("bid") == bid && q.getInt("page") == page) {
                list.put(new JSONObject().put("ID", q.getInt("ID")).put("q", q.getString("q")).put("n", q.getString("n")));
            }
        }
        return list.length() == 0 ? fail("141") : ok(list);
    }

    /** ids: question IDs each followed by a comma, e.g. "12,40,". A question already in the notebook is kept once. */
    private static String saveAdd(LocalServer.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return fail("请重新登录");
        }
        List<JSONObject> picked = new ArrayList<JSONObject>();
        for (String id : String.valueOf(r.get("ids")).split(",")) {
            JSONObject q = id.trim().isEmpty() ? null : questions.get(Integer.parseInt(id.trim()));
            if (q == null && !id.trim().isEmpty()) {
                return fail("题目不存在");
            }
            if (q != null) {
                picked.add(q);
            }
        }
        if (picked.isEmpty()) {
            return fail("没有选中任何错题");
        }
        List<JSONObject> notebook = savedOf(user.getString("un"));
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        synchronized (notebook) {
            for (JSONObject q : picked) {
                boolean known = false;
                for (JSONObject item : notebook) {
                    known |= item.getInt("QuestionID") == q.getInt("ID");
                }
                if (!known) {
                    JSONObject book = books.get(q.getInt("bid"));
                    notebook.add(new JSONObject().put("ID", nextSavedId()).put("QuestionID", q.getInt("ID"))
                            .put("BookID", book.getInt("ID")).put("bookName", book.getString("Name"))
                            .put("page", q.getInt("page")).put("n", q.getString("n")).put("question", q.getString("q"))
                            .put("typeEasy", q.getInt("typeEasy")).put("addTime", now)
                            .put("ans", q.getString("ans")).put("ana", q.getString("ana")));
                }
            }
        }
        return ok("添加成功");
    }

    private static synchronized int nextSavedId() {
        return ++lastSavedId;
    }

    /** 202: no such code (or not this book's), 203: used already. bid 0 and user null: the check from the host's home screen. */
    private static String checkCode(String code, int bid, String user) throws Exception {
        JSONObject entry = code == null ? null : codes.get(code);
        if (entry == null || (bid != 0 && entry.getInt("bid") != bid)) {
            return fail("202");
        }
        synchronized (entry) {
            if (entry.has("user")) {
                return fail("203");
            }
            entry.put("user", user == null ? "" : user);
        }
        return ok("验证成功");
    }

    private static String resetStepOne(LocalServer.Request r) throws Exception {
        String un = r.get("un");
        if (un == null || !users.containsKey(un)) {
            return fail("该账号不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String checkcode = UUID.randomUUID().toString().replace("-", "");
        resets.put(un, new JSONObject().put("checkcode", checkcode).put("code", code));
        LocalServer.log("study module verification code for " + un + ": " + code);
        return ok(new JSONObject().put("checkcode", checkcode).put("tip", "验证码已发送至" + un));
    }

    /** The new password is kept the way registration keeps it: as the md5 the host's login sends. */
    private static String resetStepTwo(LocalServer.Request r) throws Exception {
        String un = r.get("un");
        JSONObject user = un == null ? null : users.get(un);
        JSONObject reset = un == null ? null : resets.get(un);
        if (user == null) {
            return fail("该账号不存在");
        }
        if (reset == null || !reset.getString("checkcode").equals(r.get("Checkcode"))
                || !reset.getString("code").equals(r.get("code"))) {
            return fail("验证码错误");
        }
        if (r.get("pwd") == null || r.get("pwd").isEmpty() || !r.get("pwd").equals(r.get("pwd2"))) {
            return fail("两次输入的密码不一样");
        }
        user.put("pwd", md5(r.get("pwd")));
        resets.remove(un);
        return ok("修改成功");
    }

    // ---- helpers ----

    /** The module account logged in with the request's token, or null. */
    static JSONObject user(LocalServer.Request r) {
        String un = r.get("token") == null ? null : tokens.get(r.get("token"));
        return un == null ? null : users.get(un);
    }

    private static JSONArray classifyTree(int stage) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject node : classify.values()) {
            if (node.getInt("stage") == stage) {
                list.put(new JSONObject().put("id", node.getInt("id")).put("ID", node.getInt("id"))
                        .put("parent", node.getInt("parent")).put("ParentId", node.getInt("parent"))
                        .put("child", children(node.getInt("id"))).put("name", node.getString("name"))
                        .put("module", "").put("layer", node.getInt("layer")).put("sort", node.getInt("sort"))
                        .put("fulpath", path(node)));
            }
        }
        return list;
    }

    private static int children(int id) throws Exception {
        int count = 0;
        for (JSONObject node : classify.values()) {
            if (node.getInt("parent") == id) {
                count++;
            }
        }
        return count;
    }

    private static String path(JSONObject node) throws Exception {
        JSONObject parent = classify.get(node.getInt("parent"));
        return (parent == null ? "" : path(parent) + "/") + node.getString("name");
    }

    private static int stageOf(int vid) throws Exception {
        return classify.get(vid).getInt("stage");
    }

    private static JSONObject asInfo(JSONObject book) throws Exception {
        return new JSONObject().put("ID", book.getInt("ID")).put("SubName", book.getString("SubName"))
                .put("Name", book.getString("Name"));
    }

    private static String ok(Object info) throws Exception {
        return new JSONObject().put("Status", "true").put("State", true).put("Info", info).toString();
    }

    private static String fail(String info) throws Exception {
        return new JSONObject().put("Status", "false").put("State", false).put("Info", info).toString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    // ---- the books on offer ----

    private static void node(int id, int parent, String name, int stage) throws Exception {
        JSONObject up = classify.get(parent);
        classify.put(id, new JSONObject().put("id", id).put("parent", parent).put("name", name)
                .put("layer", up == null ? 1 : up.getInt("layer") + 1).put("sort", children(parent) + 1).put("stage", stage));
    }

    private static void book(int id, int vid, String subName, String name, int subject) throws Exception {
        books.put(id, new JSONObject().put("ID", id).put("vid", vid).put("SubName", subName).put("Name", name)
                .put("subject", subject).put("bookImg", ""));
    }

    private static void question(int id, int bid, int page, String n, String q, String ans, String ana, int typeEasy)
            throws Exception {
        questions.put(id, new JSONObject().put("ID", id).put("bid", bid).put("page", page).put("n", n).put("q", q)
                .put("ans", ans).put("ana", ana).put("typeEasy", typeEasy));
    }

    /**
     * The database (book → year → subject → module → version; a module without versions is itself
     * the leaf), its books (subject codes as the module's SubjectNames reads them per stage), the
     * questions of their pages and the genuine-copy codes printed in them.
     */
    private static synchronized void seed() {
        if (!classify.isEmpty()) {
            return;
        }
        try {
            // senior high (stage 2)
            node(1, 0, "同步练习册", 2);
            node(11, 1, "2014年版", 2);
            node(111, 11, "数学", 2);
            node(1111, 111, "必修一", 2);
            node(11111, 1111, "人教A版", 2);
            node(11112, 1111, "北师大版", 2);
            node(112, 11, "英语", 2);
            node(1121, 112, "必修一", 2);
            book(501, 11111, "课时作业", "数学必修一课时作业·人教A版", 11);
            book(502, 11111, "单元测试", "数学必修一单元测试·人教A版", 11);
            book(511, 1121, "同步练习", "英语必修一同步练习·外研版", 1);
            // junior high (stage 1)
            node(2, 0, "同步练习册", 1);
            node(21, 2, "2014年版", 1);
            node(211, 21, "数学", 1);
            node(2111, 211, "七年级上", 1);
            node(21111, 2111, "人教版", 1);
            book(601, 21111, "课时作业", "数学七年级上课时作业·人教版", 2);

            question(9001, 501, 1, "1", "<p>已知集合A={1,2,3}，B={2,3,4}，则A∩B=____。</p>", "{2,3}",
                    "A与B的公共元素是2和3。", 1);
            question(9002, 501, 1, "2", "<p>函数f(x)=x<sup>2</sup>-2x的最小值是____。</p>", "-1",
                    "f(x)=(x-1)<sup>2</sup>-1，x=1时取最小值-1。", 0);
            question(9003, 501, 1, "3", "<p>若f(x)=2x+1，则f(2)=____。</p>", "5", "f(2)=2×2+1=5。", 0);
            question(9004, 501, 2, "1", "<p>函数y=1/x的定义域是____。</p>", "{x|x≠0}", "分母不能为0。", 1);
            question(9011, 502, 1, "1", "<p>集合{1,2}的子集有____个。</p>", "4", "n个元素的集合有2<sup>n</sup>个子集。", 1);
            question(9021, 511, 1, "1", "<p>—Would you mind ____ the window? —Of course not.</p>", "opening",
                    "mind doing sth.", 0);
            question(9101, 601, 1, "1", "<p>计算：(-3)+5=____。</p>", "2", "异号两数相加，取绝对值较大的符号。", 0);
            question(9102, 601, 1, "2", "<p>-2的相反数是____。</p>", "2", "只有符号不同的两个数互为相反数。", 1);

            for (int i = 1; i <= 9; i++) {
                codes.put("1000501000000000" + i, new JSONObject().put("bid", 501));
                codes.put("1000502000000000" + i, new JSONObject().put("bid", 502));
                codes.put("1000601000000000" + i, new JSONObject().put("bid", 601));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
