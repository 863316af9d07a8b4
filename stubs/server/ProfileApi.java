/* Part of the local server (see LocalServer): profiles, relations, favourites, invite codes. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProfileApi {

    /** Who follows whom: follower user_id -> the user_ids followed, in the order they were followed. */
    private static final Map<Integer, LinkedHashSet<Integer>> follows = new HashMap<Integer, LinkedHashSet<Integer>>();
    /** Each user's favourites (the entries /get_collection/ lists), oldest first, each with its collection_id. */
    private static final Map<Integer, List<JSONObject>> favorites = new HashMap<Integer, List<JSONObject>>();
    /** Group invite codes are those of 卓越 members: a member's code makes the invitee a member too. */
    private static final int GROUP_USER_TYPE = 16;
    private static final int INVITE_REWARD = 5;
    private static final int PAGE = 20;
    private static final String UNSET = "未设置";
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The day of each month (January first) on which the next sign starts. */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final SecureRandom random = new SecureRandom();
    private static int lastCollectionId = 0;

    private ProfileApi() {
    }

    static void register(LocalServer server) {
        SquareApi.followed = userId -> {
            synchronized (ProfileApi.class) {
                return new ArrayList<Integer>(followsOf(userId));
            }
        };
        server.on("/change_user_name/", r -> {
            synchronized (ProfileApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                String name = r.get("new_user_name") == null ? "" : r.get("new_user_name").trim();
                if (name.isEmpty()) {
                    return LocalServer.reply(2, "用户名不能为空");
                }
                for (JSONObject other : server.users.values()) {
                    if (other != user && name.equals(other.optString("user_name"))) {
                        return LocalServer.reply(17, "该用户名已存在");
                    }
                }
                user.put("user_name", name);
                return LocalServer.ok();
            }
        });
        server.on("/change_user_real_name/", r -> {
            synchronized (ProfileApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                String name = r.get("new_user_real_name") == null ? "" : r.get("new_user_real_name").trim();
                if (name.isEmpty()) {
                    return LocalServer.reply(2, "真实姓名不能为空");
                }
                user.put("real_name", name);
                return LocalServer.ok();
            }
        });
        server.on("/change_user_info/", r -> {
            synchronized (ProfileApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                if (r.get("qq") != null) {
                    if (!r.get("qq").matches("\\d{5,11}")) {
                        return LocalServer.reply(2, "QQ号格式不正确");
                    }
                    user.put("qq", r.get("qq"));
                } else if (r.get("gender") != null) {
                    if (!r.get("gender").equals("男") && !r.get("gender").equals("女")) {
                        return LocalServer.reply(2, "性别不正确");
                    }
                    user.put("gender", r.get("gender"));
                } else if (r.get("grade") != null) {
                    if (r.get("grade").isEmpty()) {
                        return LocalServer.reply(2, "年级不能为空");
                    }
                    user.put("grade", r.get("grade"));
                } else if (r.get("birth_date") != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    format.setLenient(false);
                    Calendar birth = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    try {
                        birth.setTime(format.parse(r.get("birth_date")));
                    } catch (Exception e) {
                        return LocalServer.reply(2, "生日格式不正确");
                    }
                    if (birth.after(today)) {
                        return LocalServer.reply(2, "生日不能晚于今天");
                    }
                    int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                    if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                        age--;
                    }
                    int month = birth.get(Calendar.MONTH);
                    String constellation = CONSTELLATIONS[birth.get(Calendar.DATE) < SIGN_START[month] ? month : month + 1];
                    user.put("birth_date", r.get("birth_date")).put("age", age).put("constellation", constellation);
                    return LocalServer.ok(new JSONObject().put("age", age).put("constellation", constellation));
                } else {
                    return LocalServer.reply(2, "没有要修改的信息");
                }
                return LocalServer.ok();
            }
        });
        server.on("/change_user_photo/", r -> {
            synchronized (ProfileApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                byte[] photo = r.files.get("user_photo");
                if (photo == null || photo.length == 0) {
                    return LocalServer.reply(2, "没有收到头像");
                }
                // a new name for each upload, so a cached old picture is never taken for the new one
                String url = "http://" + r.headers.get("host") + server.store(photo, "jpg");
                user.put("user_photo_url", url);
                return LocalServer.ok(new JSONObject().put("user_photo_url", url));
            }
        });
        server.on("/get_other_user_info/", r -> {
            JSONObject info;
            synchronized (ProfileApi.class) {
                JSONObject other = server.userById(r.getInt("other_user_id", -1));
                if (other == null) {
                    return LocalServer.reply(4, "用户不存在");
                }
                info = userInfo(server.currentUser(r), other);
            }
            // the square's lock is taken outside this part's, as the square takes this part's inside its own
            return LocalServer.ok(info, SquareApi.newestPostsOf(server, r, info.getInt("user_id")));
        });
        server.on("/attention/", r -> {
            JSONObject followed = null;
            JSONObject content = null;
            JSONObject user;
            String reply;
            synchronized (ProfileApi.class) {
                user = server.currentUser(r);
                JSONObject other = server.userById(r.getInt("attentioned_user_id", -1));
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                if (other == null) {
                    return LocalServer.reply(4, "用户不存在");
                }
                int me = user.getInt("user_id");
                int id = other.getInt("user_id");
                if (me == id) {
                    return LocalServer.reply(2, "不能关注自己");
                }
                Set<Integer> mine = followsOf(me);
                if (r.getInt("cancel", 0) > 0) {
                    mine.remove(id);
                } else if (mine.add(id)) {
                    followed = other;
                    content = new JSONObject().put("user_id", me).put("user_name", user.optString("user_name"));
                }
                countRelations(user);
                countRelations(other);
                reply = LocalServer.ok(new JSONObject().put("relation_type", relation(me, id)));
            }
            if (followed != null) {
                MessageApi.push(server, followed, 7, content);
            }
            return reply;
        });
        server.on("/get_related_users/", r -> {
            synchronized (ProfileApi.class) {
                JSONObject viewer = server.currentUser(r);
                int userId = r.getInt("other_user_id", 0);
                if (userId <= 0) {
                    if (viewer == null) {
                        return LocalServer.reply(1, "请先登录");
                    }
                    userId = viewer.getInt("user_id");
                }
                List<Integer> ids = new ArrayList<Integer>();
                if (r.getInt("relationship_type", 1) == 2) {
                    for (Map.Entry<Integer, LinkedHashSet<Integer>> e : follows.entrySet()) {
                        if (e.getValue().contains(userId)) {
                            ids.add(e.getKey());
                        }
                    }
                } else {
                    ids.addAll(followsOf(userId));
                }
                // newest relation first; the next page starts after last_user_id
                java.util.Collections.reverse(ids);
                int from = ids.indexOf(r.getInt("last_user_id", 0)) + 1;
                JSONArray page = new JSONArray();
                for (int i = from; i < ids.size() && page.length() < PAGE; i++) {
                    JSONObject user = server.userById(ids.get(i));
                    if (user != null) {
                        page.put(userInfo(viewer, user));
                    }
                }
                return LocalServer.ok(page);
            }
        });
        server.on("/get_collection/", r -> {
            synchronized (ProfileApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                List<JSONObject> mine = favorites.get(user.getInt("user_id"));
                JSONArray page = new JSONArray();
                int last = r.getInt("last_collection_id", 0);
                // newest first; the next page holds the entries older than last_collection_id
                for (int i = mine == null ? -1 : mine.size() - 1; i >= 0 && page.length() < PAGE; i--) {
                    if (last <= 0 || mine.get(i).getInt("collection_id") < last) {
                        page.put(mine.get(i));
                    }
                }
                return LocalServer.ok(page);
            }
        });
        server.on("/send_invite_code/", r -> {
            synchronized (ProfileApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                String code = r.get("invite_code") == null ? "" : r.get("invite_code").trim().toUpperCase();
                if (!user.optString("used_invite_code").isEmpty()) {
                    return LocalServer.reply(5, "已使用过邀请码", new JSONObject().put("invite_code", user.getString("used_invite_code")));
                }
                JSONObject inviter = null;
                for (JSONObject other : server.users.values()) {
                    if (inviteCode(other).equals(code)) {
                        inviter = other;
                    }
                }
                if (inviter == null) {
                    return LocalServer.reply(4, "邀请码无效");
                }
                if (inviter == user) {
                    return LocalServer.reply(6, "不能使用自己的邀请码");
                }
                user.put("used_invite_code", code);
                if (inviter.optInt("user_type") == GROUP_USER_TYPE) {
                    user.put("user_type", GROUP_USER_TYPE);
                    return LocalServer.reply(GROUP_USER_TYPE, "成功加入卓越群组");
                }
                user.put("account_balance", user.optInt("account_balance") + INVITE_REWARD);
                inviter.put("account_balance", inviter.optInt("account_balance") + INVITE_REWARD);
                return LocalServer.ok();
            }
        });
    }

    /**
     * Adds an entry to the user's favourites with the next collection_id: a collected post (post_id and the post's
     * fields) or a question of the user's own (image_search_id and its fields), in the shapes /get_collection/ lists.
     * Nothing in the app adds one; the server's other side does, as MessageApi.push sends system messages.
     */
    public static void collect(JSONObject user, JSONObject entry) throws Exception {
        synchronized (ProfileApi.class) {
            entry.put("collection_id", ++lastCollectionId);
            favorites.computeIfAbsent(user.getInt("user_id"), k -> new ArrayList<JSONObject>()).add(entry);
        }
    }

    /**
     * The user's invite code: six letters and digits, made the first time it is asked for and kept in the
     * account's invite_code.
     */
    static synchronized String inviteCode(JSONObject user) throws Exception {
        while (user.optString("invite_code").isEmpty()) {
            String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            boolean taken = false;
            for (JSONObject other : LocalServer.get().users.values()) {
                taken |= code.toString().equals(other.optString("invite_code"));
            }
            if (!taken) {
                user.put("invite_code", code.toString());
            }
        }
        return user.getString("invite_code");
    }

    private static LinkedHashSet<Integer> followsOf(int userId) {
        LinkedHashSet<Integer> set = follows.get(userId);
        if (set == null) {
            set = new LinkedHashSet<Integer>();
            follows.put(userId, set);
        }
        return set;
    }

    /** 1 none, 2 I follow them, 3 they follow me, 4 both. */
    private static int relation(int me, int other) {
        boolean mine = followsOf(me).contains(other);
        boolean theirs = followsOf(other).contains(me);
        return mine && theirs ? 4 : mine ? 2 : theirs ? 3 : 1;
    }

    /** Keeps the account's attention_num and fan_num (read by /get_user_info/) in step with the relations. */
    private static void countRelations(JSONObject user) throws Exception {
        int id = user.getInt("user_id");
        int fans = 0;
        for (Set<Integer> followed : follows.values()) {
            if (followed.contains(id)) {
                fans++;
            }
        }
        user.put("attention_num", followsOf(id).size()).put("fan_num", fans);
    }

    /** Another user's profile as the viewer sees it, with every key the app's User(JSONObject) reads. */
    private static JSONObject userInfo(JSONObject viewer, JSONObject user) throws Exception {
        JSONObject info = LocalServer.publicInfo(user);
        info.remove("telephone_num");
        info.remove("used_invite_code");
        for (String key : new String[]{"adopted_num", "adoption_num", "post_num", "image_search_num", "participated_post_num"}) {
            info.put(key, user.optInt(key, 0));
        }
        for (String key : new String[]{"age", "grade", "constellation", "gender"}) {
            info.put(key, user.has(key) ? user.get(key) : UNSET);
        }
        countRelations(user);
        int id = user.getInt("user_id");
        info.put("account_balance", user.optInt("account_balance", 0))
                .put("relation_type", viewer == null ? 1 : relation(viewer.getInt("user_id"), id))
                .put("attention_num", user.getInt("attention_num"))
                .put("fan_num", user.getInt("fan_num"));
        return info;
    }
}
