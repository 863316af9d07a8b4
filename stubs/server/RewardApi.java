/* Part of the local server (see LocalServer): tasks, balances, the mall and the lottery. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RewardApi {

    /** Daily tasks have ids from 1000 (the app's AppMessageManager reads lower ids as novice tasks). */
    private static final int SIGN_IN_TASK = 1000;
    private static final int SHAKE_TASK = 1001;
    private static final int GRAB_TASK = 1;
    private static final int EXCHANGE_TASK = 2;
    /** task_id, task_name, task_description, reward, sum_num */
    private static final Object[][] DAILY_TASKS = {
            {SIGN_IN_TASK, "每日签到", "每天在首页签到一次", 1, 1},
            {SHAKE_TASK, "摇一摇", "在暑期活动里摇一次手机", 2, 1}};
    private static final Object[][] NOVICE_TASKS = {
            {GRAB_TASK, "抢一个红包", "输入好友分享的红包码，抢一次红包", 5, 1},
            {EXCHANGE_TASK, "兑换一件商品", "在商城用学币兑换一件商品", 10, 1}};
    /** How often a task is done: "user_id:task_id:period", the period being the day for daily tasks. */
    private static final Map<String, Integer> progress = new HashMap<String, Integer>();
    private static final Set<String> claimed = new HashSet<String>();

    /** The goods by goods_id, as the mall page hands them to the app. Type 4 is shown but not exchanged. */
    private static final Map<Integer, JSONObject> goods = new LinkedHashMap<Integer, JSONObject>();
    /** Each user's exchanges, oldest first. */
    private static final Map<Integer, List<JSONObject>> exchanges = new HashMap<Integer, List<JSONObject>>();

    /** Shakes a day per user; then the app hears limit 1. */
    private static final int SHAKES_A_DAY = 3;
    /** A won red packet is shared out to friends in this many equal parts. */
    private static final int PACKET_PARTS = 5;
    /** Chance in percent that a shake wins a red packet (tests set 0 or 100 to choose the outcome). */
    public static volatile int winPercent = 30;
    /** Q币 left for the event; at 0 the event has ended. A win pays its value and funds a packet as large. */
    public static volatile int prizePool = 1000;
    private static final Map<String, Integer> shakes = new HashMap<String, Integer>();
    /** Red packets by identification: owner, total_value and the grabs (user_id, user_name, value). */
    private static final Map<String, JSONObject> packets = new HashMap<String, JSONObject>();
    /** Prize records (type 0 shake, 1 grab), oldest first: user_id, type, identification, value, create_time. */
    private static final List<JSONObject> records = new ArrayList<JSONObject>();
    /** The QQ number each winner gave to receive the prizes; it can't be changed. */
    private static final Map<Integer, String> prizeQq = new HashMap<Integer, String>();
    private static final SecureRandom random = new SecureRandom();

    private RewardApi() {
    }

    static void register(LocalServer server) {
        int now = now();
        try {
            addGoods(1, "阿凡题笔记本", 15, "<p>A5 笔记本，80 页。</p>", 1, now, 30);
            addGoods(2, "Q币 5个", 60, "<p>充入你填写的QQ号。</p>", 2, now, 100);
            addGoods(3, "学霸书包", 500, "<p>双肩包，可放 15 寸电脑。</p>", 1, now, 5);
            addGoods(4, "神秘礼物", 0, "<p>敬请期待。</p>", 4, now, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        server.on("/get_task_list/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                return LocalServer.ok(taskList(user, DAILY_TASKS), taskList(user, NOVICE_TASKS));
            }
        });
        server.on("/get_task_reward/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                Object[] task = task(r.getInt("task_id", -1));
                if (task == null) {
                    return LocalServer.reply(13, "该任务已过期");
                }
                String key = key(user, task);
                if (claimed.contains(key)) {
                    return LocalServer.reply(14, "该任务的奖励已经领取过了");
                }
                if (finished(user, task) < (Integer) task[4]) {
                    return LocalServer.reply(15, "任务还没有完成");
                }
                claimed.add(key);
                user.put("account_balance", user.optInt("account_balance") + (Integer) task[3]);
                return LocalServer.ok(new JSONObject().put("account_balance", user.getInt("account_balance")));
            }
        });

        server.on("/mall/", r -> {
            synchronized (RewardApi.class) {
                return mallPage(server.currentUser(r));
            }
        });
        server.on("/mall/history/", r -> {
            synchronized (RewardApi.class) {
                return historyPage(server.currentUser(r));
            }
        });
        server.on("/mall_exchange/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.currentUser(r);
                if (user == null) {
                    return LocalServer.reply(1, "请先登录");
                }
                JSONObject item = goods.get(r.getInt("goods_id", -1));
                if (item == null || item.getInt("type") == 4 || item.getInt("available_num") <= 0
                        || item.getInt("stale_time") < now()) {
                    return LocalServer.reply(4, "该商品已兑完");
                }
                int balance = user.optInt("account_balance");
                if (balance < item.getInt("price")) {
                    return LocalServer.reply(5, "学币不足");
                }
                user.put("account_balance", balance - item.getInt("price"));
                item.put("available_num", item.getInt("available_num") - 1);
                JSONObject exchange = new JSONObject().put("goods_id", item.getInt("goods_id"))
                        .put("name", item.getString("name")).put("price", item.getInt("price"))
                        .put("telephone", r.get("telephone")).put("qq", r.get("qq")).put("user_name", r.get("user_name"))
                        .put("address", r.get("address")).put("note", r.get("note")).put("create_time", now());
                List<JSONObject> mine = exchanges.get(user.getInt("user_id"));
                if (mine == null) {
                    mine = new ArrayList<JSONObject>();
                    exchanges.put(user.getInt("user_id"), mine);
                }
                mine.add(exchange);
                progress(server, user, EXCHANGE_TASK);
                return LocalServer.ok();
            }
        });

        server.on("/get_random_prize/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.userById(r.getInt("user_id", -1));
                if (user == null) {
                    return LocalServer.reply(1, "请先注册");
                }
                JSONObject result = new JSONObject().put("identification", "").put("total_value", 0).put("limit", 0);
                String day = user.getInt("user_id") + ":" + LocalDate.now();
                int shaken = shakes.containsKey(day) ? shakes.get(day) : 0;
                if (prizePool <= 0) {
                    return LocalServer.ok(result.put("limit", 3));
                }
                if (shaken >= SHAKES_A_DAY) {
                    return LocalServer.ok(result.put("limit", 1));
                }
                shakes.put(day, shaken + 1);
                progress(server, user, SHAKE_TASK);
                if (random.nextInt(100) >= winPercent) {
                    return LocalServer.ok(result);
                }
                int value = Math.max(1, Math.min(prizePool / 2, 1 + random.nextInt(10)));
                prizePool -= 2 * value;
                String code;
                do {
                    code = Long.toString(10000000L + random.nextInt(90000000), 36).toUpperCase();
                } while (packets.containsKey(code));
                packets.put(code, new JSONObject().put("owner", user.getInt("user_id")).put("total_value", value)
                        .put("grabs", new JSONArray()));
                record(user, 0, code, new BigDecimal(value));
                return LocalServer.ok(result.put("identification", code).put("total_value", value));
            }
        });
        server.on("/grab_prize/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.userById(r.getInt("user_id", -1));
                if (user == null) {
                    return LocalServer.reply(1, "请先注册");
                }
                if (prizePool <= 0) {
                    return LocalServer.ok(new JSONObject().put("value", "-1"));
                }
                JSONObject packet = packets.get(String.valueOf(r.get("identification")).trim().toUpperCase());
                if (packet == null || grabbed(packet, user) != null) {
                    return LocalServer.reply(4, "红包不存在或已经抢过");
                }
                JSONArray grabs = packet.getJSONArray("grabs");
                if (grabs.length() >= PACKET_PARTS) {
                    return LocalServer.ok(new JSONObject().put("value", "0"));
                }
                BigDecimal total = new BigDecimal(packet.getInt("total_value"));
                BigDecimal part = total.divide(new BigDecimal(PACKET_PARTS), 1, RoundingMode.DOWN);
                if (grabs.length() == PACKET_PARTS - 1) {
                    part = total.subtract(part.multiply(new BigDecimal(PACKET_PARTS - 1)));
                }
                grabs.put(new JSONObject().put("user_id", user.getInt("user_id"))
                        .put("user_name", user.optString("user_name")).put("value", part.toPlainString()));
                record(user, 1, r.get("identification").trim().toUpperCase(), part);
                progress(server, user, GRAB_TASK);
                return LocalServer.ok(new JSONObject().put("value", part.toPlainString()));
            }
        });
        server.on("/get_grab_detail/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.userById(r.getInt("user_id", -1));
                if (user == null) {
                    return LocalServer.reply(1, "请先注册");
                }
                JSONObject packet = packets.get(String.valueOf(r.get("identification")).trim().toUpperCase());
                if (packet == null) {
                    return LocalServer.reply(4, "红包不存在");
                }
                JSONArray list = new JSONArray();
                JSONArray grabs = packet.getJSONArray("grabs");
                for (int i = 0; i < grabs.length(); i++) {
                    list.put(new JSONObject().put("user_name", grabs.getJSONObject(i).getString("user_name"))
                            .put("value", grabs.getJSONObject(i).getString("value")));
                }
                JSONObject mine = grabbed(packet, user);
                return LocalServer.ok(new JSONObject().put("value", mine == null ? "0" : mine.getString("value"))
                        .put("grab_list", list));
            }
        });
        server.on("/get_top_prize/", r -> {
            synchronized (RewardApi.class) {
                Map<Integer, BigDecimal> sums = new HashMap<Integer, BigDecimal>();
                for (JSONObject record : records) {
                    BigDecimal sum = sums.get(record.getInt("user_id"));
                    sums.put(record.getInt("user_id"), new BigDecimal(record.getString("value")).add(sum == null ? BigDecimal.ZERO : sum));
                }
                List<Map.Entry<Integer, BigDecimal>> ranked = new ArrayList<Map.Entry<Integer, BigDecimal>>(sums.entrySet());
                ranked.sort((a, b) -> b.getValue().compareTo(a.getValue()));
                JSONArray top = new JSONArray();
                for (Map.Entry<Integer, BigDecimal> entry : ranked.subList(0, Math.min(10, ranked.size()))) {
                    top.put(new JSONObject().put("user_name", server.userById(entry.getKey()).optString("user_name"))
                            .put("total_value", entry.getValue().toPlainString()));
                }
                return LocalServer.ok(top);
            }
        });
        server.on("/get_prize_record/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.userById(r.getInt("user_id", -1));
                if (user == null) {
                    return LocalServer.reply(1, "请先注册");
                }
                JSONArray list = new JSONArray();
                for (int i = records.size() - 1; i >= 0; i--) {
                    JSONObject record = records.get(i);
                    if (record.getInt("user_id") == user.getInt("user_id")) {
                        list.put(new JSONObject().put("type", record.getInt("type"))
                                .put("identification", record.getString("identification"))
                                .put("value", record.getString("value")).put("create_time", record.getInt("create_time")));
                    }
                }
                return LocalServer.ok(list);
            }
        });
        server.on("/get_qq_info/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.userById(r.getInt("user_id", -1));
                if (user == null) {
                    return LocalServer.reply(1, "请先注册");
                }
                String qq = prizeQq.get(user.getInt("user_id"));
                return LocalServer.ok(new JSONObject().put("qq", qq == null ? "" : qq));
            }
        });
        server.on("/save_qq_info/", r -> {
            synchronized (RewardApi.class) {
                JSONObject user = server.userById(r.getInt("user_id", -1));
                if (user == null) {
                    return LocalServer.reply(1, "请先注册");
                }
                if (prizeQq.containsKey(user.getInt("user_id"))) {
                    return LocalServer.reply(4, "已经登记过");
                }
                if (r.get("qq") == null || !r.get("qq").matches("\\d{5,11}")) {
                    return LocalServer.reply(2, "QQ号不正确");
                }
                prizeQq.put(user.getInt("user_id"), r.get("qq"));
                return LocalServer.ok();
            }
        });
    }

    /**
     * Counts one more doing of a task by the user; when that finishes the task, the user is told with a
     * type 8 push ({"task_type": task_id}). Other parts may call it when their event is a task's.
     */
    static synchronized void progress(LocalServer server, JSONObject user, int taskId) throws Exception {
        Object[] task = task(taskId);
        String key = key(user, task);
        int done = finished(user, task) + 1;
        progress.put(key, done);
        if (done == (Integer) task[4]) {
            MessageApi.push(server, user, 8, new JSONObject().put("task_type", taskId));
        }
    }

    private static JSONArray taskList(JSONObject user, Object[][] tasks) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] task : tasks) {
            int done = finished(user, task);
            int status = claimed.contains(key(user, task)) ? 3 : done >= (Integer) task[4] ? 2 : 1;
            list.put(new JSONObject().put("task_id", task[0]).put("finished_num", done).put("sum_num", task[4])
                    .put("reward", task[3]).put("task_name", task[1]).put("task_description", task[2])
                    .put("status", status));
        }
        return list;
    }

    private static Object[] task(int taskId) {
        for (Object[][] tasks : new Object[][][]{DAILY_TASKS, NOVICE_TASKS}) {
            for (Object[] task : tasks) {
                if ((Integer) task[0] == taskId) {
                    return task;
                }
            }
        }
        return null;
    }

    private static String key(JSONObject user, Object[] task) {
        int id = (Integer) task[0];
        return user.optInt("user_id") + ":" + id + ":" + (id >= SIGN_IN_TASK ? LocalDate.now().toString() : "novice");
    }

    /** Signing in is done by claiming it, so that task counts as done all day. */
    private static int finished(JSONObject user, Object[] task) {
        if ((Integer) task[0] == SIGN_IN_TASK) {
            return (Integer) task[4];
        }
        Integer done = progress.get(key(user, task));
        return done == null ? 0 : done;
    }

    private static JSONObject grabbed(JSONObject packet, JSONObject user) throws Exception {
        JSONArray grabs = packet.getJSONArray("grabs");
        for (int i = 0; i < grabs.length(); i++) {
            if (grabs.getJSONObject(i).getInt("user_id") == user.getInt("user_id")) {
                return grabs.getJSONObject(i);
            }
        }
        return null;
    }

    private static void record(JSONObject user, int type, String identification, BigDecimal value) throws Exception {
        records.add(new JSONObject().put("user_id", user.getInt("user_id")).put("type", type)
                .put("identification", identification).put("value", value.toPlainString()).put("create_time", now()));
    }

    private static void addGoods(int id, String name, int price, String description, int type, int now, int available)
            throws Exception {
        goods.put(id, new JSONObject().put("goods_id", id).put("name", name).put("price", price)
                .put("image_detail_store_url", "").put("description", description).put("type", type)
                .put("create_time", now).put("stale_time", now + 365 * 24 * 3600).put("available_num", available));
    }

    /**
     * The mall: the balance, the goods, and the calls of the app's "mall" bridge. Each goods row hands
     * showDetail [{"user_type"}, goods]: 0 for a visitor, who can't exchange; a logged-in account's own
     * type, at least 10 (16 in the 卓越 group), which MallItemDetailDialog lets exchange.
     */
    private static String mallPage(JSONObject user) throws Exception {
        int userType = user == null ? 0 : Math.max(10, user.optInt("user_type"));
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>商城</title></head><body>\n");
        page.append("<p>我的学币：").append(user == null ? "登录后查看" : String.valueOf(user.optInt("account_balance")))
                .append("</p>\n<p><a href=\"javascript:mall.goToUserTask()\">做任务赚学币</a> ")
                .append("<a href=\"javascript:mall.goToQuestionSquare()\">去题库广场</a> ")
                .append("<a href=\"/mall/history/\">我的物品</a></p>\n<ul>\n");
        StringBuilder script = new StringBuilder("<script>\nvar goods = {};\n");
        for (JSONObject item : goods.values()) {
            int id = item.getInt("goods_id");
            page.append("<li onclick=\"mall.showDetail(goods[").append(id).append("])\">").append(item.getString("name"))
                    .append(" ").append(item.getInt("price")).append("学币 剩余").append(item.getInt("available_num"))
                    .append("</li>\n");
            String detail = new JSONArray().put(new JSONObject().put("user_type", userType)).put(item).toString();
            script.append("goods[").append(id).append("] = ").append(JSONObject.quote(detail)).append(";\n");
        }
        return page.append("</ul>\n").append(script).append("</script>\n</body></html>\n").toString();
    }

    /** 我的物品: the account's exchanges, newest first. */
    private static String historyPage(JSONObject user) throws Exception {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的物品</title></head><body>\n");
        if (user == null) {
            return page.append("<p>请先登录</p>\n</body></html>\n").toString();
        }
        List<JSONObject> mine = exchanges.get(user.getInt("user_id"));
        if (mine == null) {
            return page.append("<p>还没有兑换过商品</p>\n</body></html>\n").toString();
        }
        page.append("<ul>\n");
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject exchange = mine.get(i);
            page.append("<li>").append(exchange.getString("name")).append(" ").append(exchange.getInt("price"))
                    .append("学币 已提交，收货人 ").append(html(exchange.optString("user_name"))).append("</li>\n");
        }
        return page.append("</ul>\n</body></html>\n").toString();
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
