/* Part of the local server (see LocalServer): push messages, read/receive marks, alive calls, statistics files. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class MessageApi {

    /** How long a push connection's poll waits for a message before it answers with none. */
    private static final long POLL_WAIT_SECONDS = 10;

    /** push registrations by install id: {push_user_id, push_channel_id, user_id (0 when not logged in)} */
    public static final Map<String, JSONObject> pushInfo = new ConcurrentHashMap<String, JSONObject>();
    /** messages sent, by message id: the pushed custom content, its user_id, and the install ids that marked it received / read */
    public static final Map<Integer, JSONObject> messages = new ConcurrentHashMap<Integer, JSONObject>();
    /** install id -> the days (yyyy-MM-dd) it reported alive */
    public static final Map<String, Set<String>> alive = new ConcurrentHashMap<String, Set<String>>();
    /** statistics files received: install_id, file_name, type, content */
    public static final List<Map<String, String>> statisticFiles = new ArrayList<Map<String, String>>();

    /** pass-through messages waiting for their push connection, by push user id */
    private static final Map<String, LinkedBlockingQueue<String>> queues = new ConcurrentHashMap<String, LinkedBlockingQueue<String>>();
    /** messages for users with no push id registered yet (kept as offline messages), by user id */
    private static final Map<Integer, List<String>> offline = new HashMap<Integer, List<String>>();
    private static int lastMessageId = 5000;

    private MessageApi() {
    }

    static void register(LocalServer server) {
        server.on("/update_user_push_info/", r -> {
            String installId = r.get("install_id");
            String pushUserId = r.get("push_user_id");
            if (installId == null || pushUserId == null || pushUserId.isEmpty()) {
                return LocalServer.reply(3, "参数错误");
            }
            JSONObject user = server.currentUser(r);
            int userId = user == null ? 0 : user.getInt("user_id");
            pushInfo.put(installId, new JSONObject().put("push_user_id", pushUserId)
                    .put("push_channel_id", String.valueOf(r.get("push_channel_id"))).put("user_id", userId));
            if (userId != 0) {
                List<String> waiting;
                synchronized (offline) {
                    waiting = offline.remove(userId);
                }
                if (waiting != null) {
                    queue(pushUserId).addAll(waiting);
                }
            }
            return LocalServer.ok(new JSONObject());
        });
        // the push stand-in's connection (com.baidu.android.pushservice.PushManager): waits for the messages of its push user id
        server.on("/pushservice/poll/", r -> {
            String pushUserId = r.get("push_user_id");
            if (pushUserId == null) {
                return LocalServer.reply(3, "参数错误");
            }
            LinkedBlockingQueue<String> queue = queue(pushUserId);
            JSONArray out = new JSONArray();
            String first = queue.poll(POLL_WAIT_SECONDS, TimeUnit.SECONDS);
            if (first != null) {
                out.put(first);
                for (String next = queue.poll(); next != null; next = queue.poll()) {
                    out.put(next);
                }
            }
            return LocalServer.ok(out);
        });
        server.on("/mark_receive_message/", r -> {
            JSONObject message = messages.get(r.getInt("receive_message_id", -1));
            if (message == null) {
                return LocalServer.reply(4, "消息不存在");
            }
            mark(message, "received", r.get("install_id"));
            return LocalServer.ok();
        });
        server.on("/mark_read_message/", r -> {
            String ids = r.get("read_message_ids");
            if (ids == null) {
                return LocalServer.reply(3, "参数错误");
            }
            for (String id : ids.split(";")) {
                JSONObject message = id.trim().matches("\\d+") ? messages.get(Integer.parseInt(id.trim())) : null;
                if (message != null) {
                    mark(message, "read", r.get("install_id"));
                }
            }
            return LocalServer.ok();
        });
        server.on("/today_i_am_alive/", r -> {
            String installId = r.get("install_id");
            if (installId == null) {
                return LocalServer.reply(3, "参数错误");
            }
            alive.computeIfAbsent(installId, k -> Collections.synchronizedSet(new LinkedHashSet<String>()))
                    .add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return LocalServer.ok();
        });
        server.on("/submit_statistic_file/", r -> {
            String fileName = r.get("file_name");
            byte[] file = fileName == null ? null : r.files.get(fileName);
            if (file == null || r.get("install_id") == null) {
                return LocalServer.reply(3, "参数错误");
            }
            Map<String, String> record = new HashMap<String, String>();
            record.put("install_id", r.get("install_id"));
            record.put("file_name", fileName);
            record.put("type", r.get("type"));
            record.put("content", new String(file, "UTF-8"));
            synchronized (statisticFiles) {
                statisticFiles.add(record);
            }
            return LocalServer.ok();
        });
    }

    /**
     * Sends a push message of this type (1 system, 3 post replied, 4 reply commented, 5 answer accepted,
     * 7 followed, 8 task done, 9 friend notice) with this content to the user. Other parts call it when the
     * event happens.
     */
    public static void push(LocalServer server, JSONObject user, int type, JSONObject content) {
        if (user == null) {
            return;
        }
        try {
            int userId = user.getInt("user_id");
            JSONObject custom = new JSONObject();
            synchronized (MessageApi.class) {
                custom.put("message_id", ++lastMessageId);
            }
            custom.put("message_type", type)
                    .put("message_sent_time", System.currentTimeMillis() / 1000)
                    .put("message_content", content.toString());
            messages.put(custom.getInt("message_id"), new JSONObject(custom.toString())
                    .put("user_id", userId).put("received", new JSONArray()).put("read", new JSONArray()));
            String payload = new JSONObject().put("custom_content", custom).toString();
            boolean queued = false;
            for (JSONObject info : pushInfo.values()) {
                if (info.getInt("user_id") == userId) {
                    queue(info.getString("push_user_id")).add(payload);
                    queued = true;
                }
            }
            if (!queued) {
                synchronized (offline) {
                    offline.computeIfAbsent(userId, k -> new ArrayList<String>()).add(payload);
                }
            }
            LocalServer.log("push " + type + " to user " + userId + (queued ? "" : " (offline)") + ": " + content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static LinkedBlockingQueue<String> queue(String pushUserId) {
        return queues.computeIfAbsent(pushUserId, k -> new LinkedBlockingQueue<String>());
    }

    private static void mark(JSONObject message, String key, String installId) throws Exception {
        synchronized (message) {
            JSONArray installs = message.getJSONArray(key);
            for (int i = 0; i < installs.length(); i++) {
                if (installs.getString(i).equals(String.valueOf(installId))) {
                    return;
                }
            }
            installs.put(String.valueOf(installId));
        }
    }
}
