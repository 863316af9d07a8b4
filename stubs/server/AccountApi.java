/* Part of the local server (see LocalServer): accounts: register, login, verification codes, password reset, logout, settings feedback, update check. */
package server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps accounts' verification state in memory. get_verification_code stores a six-digit code
 * under a rising id, starting at 301, and puts it in inbox and the log rather than sending any
 * text message. verify_verification_code marks the phone in verified, which do_register consumes
 * once. reset_password checks and removes the code, then sets the new password on both the host
 * and study accounts. The update check compares latestVersion with the path's version, so "2.0.0"
 * against "2.0" gives no update.
 */
public final class AccountApi {

    /** The newest release of the app that the update check offers; the app in this tree is 2.0.0. */
    public static volatile String latestVersion = "2.0.0";
    /** Where each release's package is served, by version: a small stand-in file, not an installable one. */
    private static final Map<String, String> packages = new ConcurrentHashMap<String, String>();
    /** Feedback received: feedback, user_id, contact_info. */
    public static final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();

    /** Verification codes sent, by verification_code_id: {telephone_num, code, target}. */
    private static final Map<Integer, Map<String, String>> codes = new ConcurrentHashMap<Integer, Map<String, String>>();
    /** The text message last sent to each phone: its code (in place of the phone's inbox). */
    private static final Map<String, String> inbox = new ConcurrentHashMap<String, String>();
    /** Phones whose registration code was verified and that may now set a password. */
    private static final Set<String> verified = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();
    private static int lastCodeId = 300;

    private AccountApi() {
    }

    /** The code of the text message last sent to this phone, or null. */
    public static String sentCode(String telephone) {
        return inbox.get(telephone);
    }

    static void register(LocalServer server) {
        server.on("/do_login/", r -> {
            JSONObject user = server.users.get(String.valueOf(r.get("telephone_num")));
            if (user == null) {
                return LocalServer.reply(4, "该手机号尚未注册");
            }
            if (!user.getString("password").equals(r.get("password"))) {
                return LocalServer.reply(2, "密码错误");
            }
            server.openSession(user.getString("telephone_num"));
            ProfileApi.inviteCode(user);
            return LocalServer.ok(LocalServer.publicInfo(user));
        });
        server.on("/get_user_info/", r -> {
            JSONObject user = server.currentUser(r);
            return user == null ? LocalServer.reply(1, "请先登录") : LocalServer.ok(LocalServer.publicInfo(user));
        });
        // target 1: registering, 2: forgotten password, 3: any phone
        server.on("/get_verification_code/", r -> {
            String phone = r.get("telephone_num");
            int target = r.getInt("target", 3);
            if (phone == null || !phone.matches("1[3578]\\d{9}")) {
                return LocalServer.reply(3, "手机号码格式不正确");
            }
            if (target == 1 && server.users.containsKey(phone)) {
                return LocalServer.reply(6, "该手机号已注册，请直接登录");
            }
            if (target == 2 && !server.users.containsKey(phone)) {
                return LocalServer.reply(4, "该手机号尚未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            int id;
            synchronized (AccountApi.class) {
                id = ++lastCodeId;
            }
            Map<String, String> sent = new HashMap<String, String>();
            sent.put("telephone_num", phone);
            sent.put("code", code);
            sent.put("target", String.valueOf(target));
            codes.put(id, sent);
            inbox.put(phone, code);
            LocalServer.log("text message to " + phone + ": 您的验证码是 " + code);
            return LocalServer.ok(new JSONObject().put("verification_code_id", id));
        });
        server.on("/verify_verification_code/", r -> {
            String phone = r.get("telephone_num");
            if (!matches(r.getInt("verification_code_id", -1), phone, r.get("verification_code"))) {
                return LocalServer.reply(5, "验证码错误");
            }
            verified.add(phone);
            return LocalServer.ok();
        });
        server.on("/do_register/", r -> {
            String phone = r.get("telephone_num");
            synchronized (AccountApi.class) {
                if (phone == null || server.users.containsKey(phone)) {
                    return LocalServer.reply(6, "该手机号已注册，请直接登录");
                }
                if (!verified.remove(phone)) {
                    return LocalServer.reply(5, "请先验证手机号");
                }
                server.addUser(phone, r.get("password"));
            }
            return LocalServer.ok();
        });
        server.on("/reset_password/", r -> {
            String phone = r.get("telephone_num");
            JSONObject user = phone == null ? null : server.users.get(phone);
            if (user == null) {
                return LocalServer.reply(4, "该手机号尚未注册");
            }
            int id = r.getInt("verification_code_id", -1);
            if (!matches(id, phone, r.get("verification_code"))) {
                return LocalServer.reply(5, "验证码错误");
            }
            codes.remove(id);
            user.put("password", r.get("new_password"));
            StudyApi.followHostPassword(phone, r.get("new_password"));
            return LocalServer.ok();
        });
        server.on("/do_logout/", r -> {
            if (r.session == null || server.sessions.remove(r.session) == null) {
                return LocalServer.reply(1, "请先登录");
            }
            return LocalServer.ok();
        });
        server.on("/image_search/submit_user_feedback/", r -> {
            Map<String, String> feedback = new HashMap<String, String>(r.params);
            synchronized (feedbacks) {
                feedbacks.add(feedback);
            }
            LocalServer.log("feedback: " + feedback);
            return LocalServer.ok();
        });
        // GET /image_search/get_update_info/a/<version>/
        server.on("/image_search/get_update_info/a/*", r -> {
            String[] parts = r.path.split("/");
            String version = parts[parts.length - 1];
            String latest = latestVersion;
            if (compareVersions(latest, version) <= 0) {
                return LocalServer.ok(new JSONObject().put("update", 0));
            }
            return LocalServer.ok(new JSONObject()
                    .put("update", 1)
                    .put("update_content", "阿凡题 " + latest + " 版\n1. 拍题识别更快\n2. 问题广场可以按年级和学科筛选")
                    .put("update_url", "http://" + r.headers.get("host") + packages.computeIfAbsent(latest, v -> server.store(
                            ("afanti release " + v + "\n").getBytes(StandardCharsets.UTF_8), "apk")))
                    .put("need_confirm", 1));
        });
        server.on("/help/", r -> page("帮助", "<h2>如何使用阿凡题</h2>"
                + "<p>1. 在主页点“拍照搜题”，对准一道题拍照，框选题目后提交，几秒钟就能看到答案。</p>"
                + "<p>2. 没有找到答案时，可以把题目发到问题广场，请同学帮忙解答。</p>"
                + "<p>3. 采纳别人的回答、每日签到和完成任务都能获得学币，学币可以在商城兑换礼品。</p>"));
        server.on("/help_for_question/", r -> page("拍题帮助", "<h2>怎样拍题识别更准</h2>"
                + "<p>1. 一次只拍一道题，让题目占满取景框。</p>"
                + "<p>2. 光线充足，手机与纸面保持平行，避免阴影和反光。</p>"
                + "<p>3. 拍好后拖动裁剪框，只留下题目部分再提交。</p>"));
    }

    /** Whether the code with this id was sent to this phone and is the one entered. */
    private static boolean matches(int id, String phone, String code) {
        Map<String, String> sent = codes.get(id);
        return sent != null && sent.get("telephone_num").equals(phone) && sent.get("code").equals(code);
    }

    /** Compares dotted version names part by part: "2.1.0" is newer than "2.0.9". */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }
}
