/* Part of the local server (see LocalServer): the study module's saved questions (listed, deleted, answered and
 * downloaded as documents), memos, knowledge points with their practice questions, news, feedback and profile edits. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replies as StudyApi's: one JSON object with "Status" ("true"/"false") and "State" (boolean) and the payload or an
 * error text under "Info". The saved questions are StudyApi's notebook (StudyApi.savedQuestions); the stage comes from
 * the base URL's path as there: /sec/ senior high (2), /jec/ junior high (1).
 */
final class StudyNotesApi {

    private static final int PAGE_SIZE = 10;

    /** memos by saved-question ID */
    private static final Map<Integer, String> memos = new ConcurrentHashMap<Integer, String>();
    /** knowledge points by ID: ID, name, ParentId, subject, grade (stage), layer, sort, version */
    private static final Map<Integer, JSONObject> points = new LinkedHashMap<Integer, JSONObject>();
    /** the knowledge points each question of the books tests, by question ID */
    private static final Map<Integer, List<Integer>> questionPoints = new ConcurrentHashMap<Integer, List<Integer>>();
    /** practice questions of each knowledge point (variant training, strengthening): {ID, q, ans, ana} */
    private static final Map<Integer, List<JSONObject>> practice = new LinkedHashMap<Integer, List<JSONObject>>();
    /** news by ID: ID, addTime, cnt, title, viewCount */
    private static final Map<Integer, JSONObject> news = new LinkedHashMap<Integer, JSONObject>();
    /** feedback as sent: {cnt, addTime} */
    private static final List<JSONObject> suggestions = Collections.synchronizedList(new ArrayList<JSONObject>());

    private StudyNotesApi() {
    }

    static void register(LocalServer server) {
        seed();
        for (int stage = 1; stage <= 2; stage++) {
            String base = stage == 2 ? "/sec/" : "/jec/";
            final int pathStage = stage;
            server.on(base + "MyQuestions/", r -> myQuestions(r));
            server.on(base + "DelQuestion/", r -> delQuestion(r));
            server.on(base + "Down/", r -> down(r));
            server.on(base + "Ans/", r -> answer(r));
            server.on(base + "index.aspx", r -> {
                String action = String.valueOf(r.get("action"));
                if (action.equals("mng_memo")) {
                    return memo(r);
                }
                if (action.equals("mng_savememo")) {
                    return saveMemo(r);
                }
                if (action.equals("tot_tree")) {
                    return pointTree(r, pathStage);
                }
                if (action.equals("tot_down")) {
                    return pointDown(r);
                }
                if (action.equals("tot_downqh")) {
                    return strengthen(r);
                }
                return fail("参数错误");
            });
        }
        server.on("/other.aspx", r -> {
            String action = String.valueOf(r.get("action"));
            if (action.equals("newslist")) {
                return newsList(r.getInt("page", 1));
            }
            if (action.equals("news")) {
                return newsItem(r.getInt("ID", 0));
            }
            if (action.equals("suggest")) {
                return suggest(r);
            }
            if (action.equals("changemotto")) {
                return changeProfile(r, "motto");
            }
            if (action.equals("changenickname")) {
                return changeProfile(r, "nickname");
            }
            return fail("参数错误");
        });
        server.on("/quyixian/get_quyixian_related_question/", r -> relatedQuestion(r.getInt("question_id", 0)));
    }

    // ---- the notebook ----

    /** order: 2 oldest first, -2 newest first, -1 by page from the front, 1 by page from the back; PAGE_SIZE a page. */
    private static String myQuestions(LocalServer.Request r) throws Exception {
        List<JSONObject> notebook = StudyApi.savedQuestions(r.get("token"));
        if (notebook == null) {
            return fail("请重新登录");
        }
        List<JSONObject> book = ordered(ofBook(notebook, r.getInt("bookid", 0)), r.getInt("order", 2));
        int page = Math.max(1, r.getInt("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < book.size() && i < page * PAGE_SIZE; i++) {
            JSONObject item = book.get(i);
            list.put(new JSONObject().put("QuestionID", item.getInt("QuestionID")).put("BookID", item.getInt("BookID"))
                    .put("ID", item.getInt("ID")).put("addTime", item.getString("addTime")).put("n", item.getString("n"))
                    .put("bookName", item.getString("bookName")).put("page", item.getInt("page"))
                    .put("typeEasy", item.getInt("typeEasy")).put("question", item.getString("question")));
        }
        return ok(new JSONObject().put("OrderNum", r.getInt("order", 2)).put("Now", now()).put("Page", "" + page)
                .put("Qcount", book.size()).put("List", list));
    }

    private static String delQuestion(LocalServer.Request r) throws Exception {
        List<JSONObject> notebook = StudyApi.savedQuestions(r.get("token"));
        if (notebook == null) {
            return fail("请重新登录");
        }
        JSONObject item = saved(notebook, r.getInt("id", 0));
        if (item == null) {
            return fail("该错题不存在");
        }
        notebook.remove(item);
        memos.remove(item.getInt("ID"));
        return ok("删除成功");
    }

    /** The book's saved questions by page as a document; type 1 adds each answer and analysis. Info: its address. */
    private static String down(LocalServer.Request r) throws Exception {
        List<JSONObject> notebook = StudyApi.savedQuestions(r.get("token"));
        if (notebook == null) {
            return fail("请重新登录");
        }
        List<JSONObject> book = ordered(ofBook(notebook, r.getInt("bid", 0)), r.getInt("order", -1));
        if (book.isEmpty()) {
            return fail("没有可下载的错题");
        }
        return ok(document(book.get(0).getString("bookName"), book,
                r.getInt("type", 0) == 1, true));
    }

    private static String answer(LocalServer.Request r) throws Exception {
        List<JSONObject> notebook = StudyApi.savedQuestions(r.get("token"));
        if (notebook == null) {
            return fail("请重新登录");
        }
        int qid = r.getInt("qid", 0);
        synchronized (notebook) {
            for (JSONObject item : notebook) {
                if (item.getInt("QuestionID") == qid) {
                    boolean none = item.optString("ans").isEmpty() && item.optString("ana").isEmpty();
                    return ok(none ? null : new JSONObject().put("ans", item.optString("ans")).put("ana", item.optString("ana")));
                }
            }
        }
        return fail("该错题不存在");
    }

    private static String memo(LocalServer.Request r) throws Exception {
        List<JSONObject> notebook = StudyApi.savedQuestions(r.get("token"));
        if (notebook == null) {
            return fail("请重新登录");
        }
        JSONObject item = saved(notebook, r.getInt("id", 0));
        if (item == null) {
            return fail("该错题不存在");
        }
        String memo = memos.get(item.getInt("ID"));
        return ok(memo == null ? "" : memo);
    }

    private static String saveMemo(LocalServer.Request r) throws Exception {
        List<JSONObject> notebook = StudyApi.savedQuestions(r.get("token"));
        if (notebook == null) {
            return fail("请重新登录");
        }
        JSONObject item = saved(notebook, r.getInt("id", 0));
        if (item == null) {
            return fail("该错题不存在");
        }
        if (r.get("memo") == null || r.get("memo").isEmpty()) {
            return fail("内容不能为空");
        }
        memos.put(item.getInt("ID"), r.get("memo"));
        return ok("备注成功");
    }

    // ---- knowledge points ----

    /** The subject's knowledge points in which the user has saved questions, with how many (sub-points included). */
    private static String pointTree(LocalServer.Request r, int stage) throws Exception {
        List<JSONObject> notebook = StudyApi.savedQuestions(r.get("token"));
        if (notebook == null) {
            return fail("请重新登录");
        }
        int subject = r.getInt("subject", 0);
        JSONArray list = new JSONArray();
        for (JSONObject point : points.values()) {
            if (point.getInt("subject") == subject && point.getInt("grade") == stage) {
                int count = underPoint(notebook, point.getInt("ID")).size();
                if (count > 0) {
                    list.put(new JSONObject(point.toString()).put("qCount", count).put("child", children(point.getInt("ID")))
                            .put("fullpath", path(point)).put("isSelect", false));
                }
            }
        }
        return ok(list);
    }

    /** syntax: the knowledge point; d_type 1 adds the answers, d_memo 1 the memos. Info: the document's address. */
    private static String pointDown(LocalServer.Request r) throws Exception {
        List<JSONObject> notebook = StudyApi.savedQuestions(r.get("token"));
        if (notebook == null) {
            return fail("请重新登录");
        }
        JSONObject point = points.get(r.getInt("syntax", 0));
        List<JSONObject> items = point == null ? new ArrayList<JSONObject>() : underPoint(notebook, point.getInt("ID"));
        if (items.isEmpty()) {
            return fail("该考点下没有错题");
        }
        return ok(document(point.getString("name"), ordered(items, -1),
                r.getInt("d_type", 0) == 1, r.getInt("d_memo", 0) == 1));
    }

    /** The practice questions of the knowledge point (syntax) and its sub-points as a document; Info: what was made. */
    private static String strengthen(LocalServer.Request r) throws Exception {
        if (StudyApi.savedQuestions(r.get("token")) == null) {
            return fail("请重新登录");
        }
        JSONObject point = points.get(r.getInt("syntax", 0));
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject p : points.values()) {
            if (point != null && within(p, point.getInt("ID")) && practice.containsKey(p.getInt("ID"))) {
                items.addAll(practice.get(p.getInt("ID")));
            }
        }
        if (items.isEmpty()) {
            return fail("该考点暂无强化训练题");
        }
        List<JSONObject> numbered = new ArrayList<JSONObject>();
        for (int i = 0; i < items.size(); i++) {
            numbered.add(new JSONObject(items.get(i).toString()).put("n", "" + (i + 1)).put("question", items.get(i).getString("q")));
        }
        String url = document(point.getString("name") + " 强化训练", numbered,
                r.getInt("d_type", 0) == 1, false);
        return ok("已生成“" + point.getString("name") + "”强化训练" + items.size() + "题，下载地址：" + url);
    }

    /** A practice question on a knowledge point of the question, shown with its answer and analysis. */
    private static String relatedQuestion(int questionId) throws Exception {
        List<Integer> tested = questionPoints.get(questionId);
        if (tested != null) {
            for (int point : tested) {
                List<JSONObject> set = practice.get(point);
                if (set != null && !set.isEmpty()) {
                    JSONObject q = set.get(0);
                    return LocalServer.ok(new JSONObject().put("is_finded", 1).put("answer_html_content",
                            "<html><body>" + q.getString("q") + "<p>答案：" + q.getString("ans") + "</p><p>解析："
                                    + q.getString("ana") + "</p></body></html>"));
                }
            }
        }
        return LocalServer.ok(new JSONObject().put("is_finded", 0));
    }

    // ---- news, feedback, profile ----

    private static String newsList(int page) throws Exception {
        List<JSONObject> all = new ArrayList<JSONObject>(news.values());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (int i = (Math.max(1, page) - 1) * PAGE_SIZE; i < all.size() && i < Math.max(1, page) * PAGE_SIZE; i++) {
            JSONObject item = all.get(i);
            list.put(new JSONObject().put("ID", item.getInt("ID")).put("addTime", item.getString("addTime"))
                    .put("cnt", item.getString("cnt")).put("title", item.getString("title"))
                    .put("viewCount", "" + item.getInt("viewCount")));
        }
        return ok(list);
    }

    private static String newsItem(int id) throws Exception {
        JSONObject item = news.get(id);
        if (item == null) {
            return fail("该消息不存在");
        }
        synchronized (item) {
            item.put("viewCount", item.getInt("viewCount") + 1);
        }
        return ok(item.getString("cnt"));
    }

    private static String suggest(LocalServer.Request r) throws Exception {
        if (StudyApi.savedQuestions(r.get("token")) == null) {
            return fail("请重新登录");
        }
        if (r.get("cnt") == null || r.get("cnt").isEmpty()) {
            return fail("内容不能为空");
        }
        suggestions.add(new JSONObject().put("cnt", r.get("cnt")).put("addTime", now()));
        return ok("提交成功");
    }

    private static String changeProfile(LocalServer.Request r, String field) throws Exception {
        JSONObject account = StudyApi.user(r);
        if (account == null) {
            return fail("请重新登录");
        }
        String value = r.get(field);
        if (value == null || value.trim().isEmpty()) {
            return fail("内容不能为空");
        }
        // kept on the module account, which /User/Login/ returns
        account.put(field, value);
        return ok("修改成功");
    }

    // ---- helpers ----

    private static List<JSONObject> ofBook(List<JSONObject> notebook, int bookId) throws Exception {
        List<JSONObject> book = new ArrayList<JSONObject>();
        synchronized (notebook) {
            for (JSONObject item : notebook) {
                if (item.getInt("BookID") == bookId) {
                    book.add(item);
                }
            }
        }
        return book;
    }

    private static JSONObject saved(List<JSONObject> notebook, int id) throws Exception {
        synchronized (notebook) {
            for (JSONObject item : notebook) {
                if (item.getInt("ID") == id) {
                    return item;
                }
            }
        }
        return null;
    }

    private static List<JSONObject> ordered(List<JSONObject> items, final int order) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(items);
        Comparator<JSONObject> byTime = Comparator.comparing((JSONObject o) -> o.optString("addTime"))
                .thenComparingInt(o -> o.optInt("ID"));
        Comparator<JSONObject> byPage = Comparator.comparingInt((JSONObject o) -> o.optInt("page"))
                .thenComparingInt(o -> number(o.optString("n"))).thenComparingInt(o -> o.optInt("ID"));
        Comparator<JSONObject> comparator = Math.abs(order) == 2 ? byTime : byPage;
        Collections.sort(sorted, order == -2 || order == 1 ? comparator.reversed() : comparator);
        return sorted;
    }

    private static int number(String n) {
        try {
            return Integer.parseInt(n.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The saved questions that test the knowledge point or one below it. */
    private static List<JSONObject> underPoint(List<JSONObject> notebook, int pointId) throws Exception {
        List<JSONObject> items = new ArrayList<JSONObject>();
        synchronized (notebook) {
            for (JSONObject item : notebook) {
                List<Integer> tested = questionPoints.get(item.getInt("QuestionID"));
                boolean hit = false;
                for (int p : tested == null ? new ArrayList<Integer>() : tested) {
                    hit |= within(points.get(p), pointId);
                }
                if (hit) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** Whether the point is the given one or lies below it. */
    private static boolean within(JSONObject point, int pointId) throws Exception {
        for (JSONObject p = point; p != null; p = points.get(p.getInt("ParentId"))) {
            if (p.getInt("ID") == pointId) {
                return true;
            }
        }
        return false;
    }

    private static int children(int pointId) throws Exception {
        int count = 0;
        for (JSONObject point : points.values()) {
            count += point.getInt("ParentId") == pointId ? 1 : 0;
        }
        return count;
    }

    private static String path(JSONObject point) throws Exception {
        JSONObject parent = points.get(point.getInt("ParentId"));
        return (parent == null ? "" : path(parent) + "/") + point.getString("name");
    }

    /** Makes an HTML document of the questions (with answers, with memos as asked) and gives the address it is served at. */
    private static String document(String title, List<JSONObject> items, boolean answers, boolean withMemos)
            throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        for (JSONObject item : items) {
            html.append("<div>").append(item.optString("n")).append(". ").append(item.optString("question"));
            if (answers) {
                html.append("<p>答案：").append(item.optString("ans")).append("</p><p>解析：").append(item.optString("ana"))
                        .append("</p>");
            }
            String memo = withMemos && item.has("QuestionID") ? memos.get(item.getInt("ID")) : null;
            if (memo != null) {
                html.append("<p>备注：").append(memo).append("</p>");
            }
            html.append("</div>");
        }
        String path = LocalServer.get().store(html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "html");
        // the app fetches files with a client that does not go through the proxy: the server's own address
        return "http://" + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort") + path;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static String ok(Object info) throws Exception {
        return new JSONObject().put("Status", "true").put("State", true).put("Info", info).toString();
    }

    private static String fail(String info) throws Exception {
        return new JSONObject().put("Status", "false").put("State", false).put("Info", info).toString();
    }

    // ---- what the server offers ----

    private static void point(int id, int parent, String name, int subject, int grade, String version, int... questions)
            throws Exception {
        JSONObject up = points.get(parent);
        points.put(id, new JSONObject().put("ID", id).put("name", name).put("ParentId", parent).put("subject", subject)
                .put("grade", grade).put("layer", up == null ? 1 : up.getInt("layer") + 1).put("sort", children(parent) + 1)
                .put("version", version));
        for (int q : questions) {
            questionPoints.computeIfAbsent(q, k -> new ArrayList<Integer>()).add(id);
        }
    }

    private static void practice(int point, int id, String q, String ans, String ana) throws Exception {
        practice.computeIfAbsent(point, k -> new ArrayList<JSONObject>())
                .add(new JSONObject().put("ID", id).put("q", q).put("ans", ans).put("ana", ana));
    }

    private static void news(int id, String addTime, String title, String cnt) throws Exception {
        news.put(id, new JSONObject().put("ID", id).put("addTime", addTime).put("title", title).put("cnt", cnt)
                .put("viewCount", 0));
    }

    /**
     * The knowledge points of the questions in StudyApi's books (subject codes per stage as the books carry them), a
     * few practice questions on each, and the module's news.
     */
    private static synchronized void seed() {
        if (!points.isEmpty()) {
            return;
        }
        try {
            // senior high (stage 2): mathematics (11), English (1)
            point(101, 0, "集合", 11, 2, "人教A版");
            point(1011, 101, "集合的运算", 11, 2, "人教A版", 9001);
            point(1012, 101, "子集与真子集", 11, 2, "人教A版", 9011);
            point(102, 0, "函数", 11, 2, "人教A版");
            point(1021, 102, "函数的定义域", 11, 2, "人教A版", 9004);
            point(1022, 102, "函数值", 11, 2, "人教A版", 9003);
            point(1023, 102, "二次函数的最值", 11, 2, "人教A版", 9002);
            point(111, 0, "非谓语动词", 1, 2, "外研版");
            point(1111, 111, "动名词作宾语", 1, 2, "外研版", 9021);
            // junior high (stage 1): mathematics (2)
            point(201, 0, "有理数", 2, 1, "人教版");
            point(2011, 201, "有理数的加法", 2, 1, "人教版", 9101);
            point(2012, 201, "相反数", 2, 1, "人教版", 9102);

            practice(1011, 7001, "<p>已知A={x|x&gt;1}，B={x|x&lt;3}，则A∩B=____。</p>", "{x|1&lt;x&lt;3}",
                    "交集取两个集合的公共部分。");
            practice(1011, 7002, "<p>已知A={1,2}，B={2,5}，则A∪B=____。</p>", "{1,2,5}", "并集取两个集合的全部元素。");
            practice(1012, 7003, "<p>集合{a,b,c}的真子集有____个。</p>", "7", "n个元素的集合有2<sup>n</sup>-1个真子集。");
            practice(1021, 7004, "<p>函数y=√(x-1)的定义域是____。</p>", "{x|x≥1}", "被开方数不能小于0。");
            practice(1022, 7005, "<p>若f(x)=x<sup>2</sup>+1，则f(-1)=____。</p>", "2", "f(-1)=(-1)<sup>2</sup>+1=2。");
            practice(1023, 7006, "<p>函数f(x)=x<sup>2</sup>+4x+1的最小值是____。</p>", "-3",
                    "f(x)=(x+2)<sup>2</sup>-3，x=-2时取最小值-3。");
            practice(1111, 7007, "<p>I enjoy ____ to music.</p>", "listening", "enjoy doing sth.");
            practice(2011, 7008, "<p>计算：(-7)+4=____。</p>", "-3", "异号两数相加，取绝对值较大的符号。");
            practice(2012, 7009, "<p>5的相反数是____。</p>", "-5", "只有符号不同的两个数互为相反数。");

            String[] titles = {"错题本新功能上线", "扫描二维码添加图书", "资料库新增图书", "期中复习专题", "错题下载说明",
                    "易错知识点使用指南", "变式训练上线", "备注功能说明", "寒假作业图书上架", "期末复习专题",
                    "新学期图书更新", "意见反馈有奖"};
            for (int i = 0; i < titles.length; i++) {
                news(i + 1, String.format("2014-%02d-%02dT08:00:00", 1 + i / 2, 1 + i), titles[i],
                        titles[i] + "：详情请在“我的错题”中查看。");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
