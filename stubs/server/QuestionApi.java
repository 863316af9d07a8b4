/*
 * Part of the local server (see LocalServer): the image search: question uploads, answers from the question bank, result feedback.
 * Stands in for the app's image search: each uploaded question picture is kept under a new image_search_id, and its
 * answer comes from the small question bank the server ships (question_bank.json beside this file, read from the
 * project's root, the working directory of the tests and of the start command). A bank entry lists the SHA-1 digests
 * of the pictures of its question as they arrive; a picture whose digest is there is figured out with that entry's
 * answer, any other is not figured out.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QuestionApi {

    private static final String BANK_FILE = "stubs/server/question_bank.json";

    /**
     * uploads by image_search_id: image_search_id, install_id, image_name, image_sha1, upload_time (ms), the bank
     * entry found for the picture under "question" (none when unknown), and the asker's feedback once sent
     */
    public static final Map<Integer, JSONObject> uploads = new ConcurrentHashMap<Integer, JSONObject>();
    /** the uploaded pictures by image_search_id */
    public static final Map<Integer, byte[]> pictures = new ConcurrentHashMap<Integer, byte[]>();

    private static JSONArray bank = new JSONArray();
    private static int lastSearchId = 3000;

    private QuestionApi() {
    }

    static void register(LocalServer server) {
        bank = readBank();
        server.on("/image_search/submit_question_image/", r -> {
            byte[] pic = r.files.get("pic");
            if (pic == null || pic.length == 0) {
                return LocalServer.reply(1, "没有收到图片");
            }
            int id;
            synchronized (QuestionApi.class) {
                id = ++lastSearchId;
            }
            String digest = sha1(pic);
            JSONObject upload = new JSONObject()
                    .put("image_search_id", id)
                    .put("install_id", String.valueOf(r.get("install_id")))
                    .put("image_name", String.valueOf(r.get("image_name")))
                    .put("image_sha1", digest)
                    .put("upload_time", System.currentTimeMillis());
            JSONObject question = find(digest);
            if (question != null) {
                upload.put("question", question);
            }
            pictures.put(id, pic);
            uploads.put(id, upload);
            LocalServer.log("question " + id + " (" + pic.length + " bytes, sha1 " + digest + ") "
                    + (question == null ? "not in the bank" : "found in the bank"));
            return LocalServer.ok(new JSONObject()
                    .put("image_search_id", id)
                    .put("shared_url", "http://" + r.headers.get("host") + "/image_search/shared/" + id + "/"));
        });
        // image_search_ids: "12#34#56"; ids the server never gave are left out of the answer
        server.on("/image_search/get_image_search_result/", r -> {
            JSONArray results = new JSONArray();
            String ids = r.get("image_search_ids");
            for (String part : ids == null ? new String[0] : ids.split("#")) {
                JSONObject upload = part.matches("\\d+") ? uploads.get(Integer.parseInt(part)) : null;
                if (upload == null) {
                    continue;
                }
                JSONObject result = new JSONObject().put("image_search_id", upload.getInt("image_search_id"));
                JSONObject question = upload.optJSONObject("question");
                if (question == null) {
                    result.put("is_figured_out", 0);
                } else {
                    // seconds the search took, counted from the upload
                    long cost = (System.currentTimeMillis() - upload.getLong("upload_time") + 999) / 1000;
                    result.put("is_figured_out", 1)
                            .put("answer_html_content", question.getString("answer_html_content"))
                            .put("grade", question.getString("grade"))
                            .put("subject", question.getString("subject"))
                            .put("knowledge_point", question.getString("knowledge_point"))
                            .put("abstract", question.getString("abstract"))
                            .put("cost_time", cost);
                }
                results.put(result);
            }
            return LocalServer.ok(results);
        });
        server.on("/image_search/result_feedback/", r -> {
            JSONObject upload = uploads.get(r.getInt("image_search_id", 0));
            if (upload == null) {
                return LocalServer.reply(4, "没有这道题");
            }
            upload.put("feedback", r.getInt("feedback", 0));
            return LocalServer.ok();
        });
        // GET /image_search/shared/<image_search_id>/: the page a shared question links to
        server.on("/image_search/shared/*", r -> {
            String[] parts = r.path.split("/");
            JSONObject upload = parts[parts.length - 1].matches("\\d+")
                    ? uploads.get(Integer.parseInt(parts[parts.length - 1])) : null;
            if (upload == null) {
                return LocalServer.reply(4, "没有这道题");
            }
            JSONObject question = upload.optJSONObject("question");
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>阿凡题</title></head><body>"
                    + (question == null ? "<p>这道题还没有找到答案</p>"
                    : "<p>" + question.getString("abstract") + "</p>" + question.getString("answer_html_content"))
                    + "</body></html>";
        });
    }

    /** The bank entry whose pictures include one with this digest, or null. */
    private static JSONObject find(String digest) throws Exception {
        for (int i = 0; i < bank.length(); i++) {
            JSONArray digests = bank.getJSONObject(i).getJSONArray("image_sha1");
            for (int j = 0; j < digests.length(); j++) {
                if (digests.getString(j).equals(digest)) {
                    return bank.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static JSONArray readBank() {
        try {
            JSONArray entries = new JSONArray(new String(Files.readAllBytes(Paths.get(BANK_FILE)), StandardCharsets.UTF_8));
            LocalServer.log("question bank: " + entries.length() + " questions");
            return entries;
        } catch (Exception e) {
            LocalServer.log("no question bank (" + BANK_FILE + "): " + e);
            return new JSONArray();
        }
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
