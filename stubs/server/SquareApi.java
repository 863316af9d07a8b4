/*
 * Part of the local server (see LocalServer): the question square: posts, comments, rewards.
 * Stands in for the app's square endpoints under /image_search/: posts asked from a searched question or
 * directly from a picture, the post list with its filters and pages, one post, its comments paged both ways,
 * replies with text or a picture, and accepting an answer. A post's reward leaves the asker's account_balance
 * when it is posted and goes to the answerer whose comment is accepted; accepting earns the asker 1 学币
 * (the app says so: "采纳满意答案，奖励1学币"). Replies and acceptances reach the users concerned as pushes
 * (MessageApi.push: 3 post replied, 4 reply commented, 5 answer accepted).
 * The square opens with one pinned topic of the editors (is_top 1, with a page the server serves to share).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class SquareApi {

    private static final int PAGE = 10;
    private static final int MAX_REWARD = 50;
    private static final int ACCEPT_BONUS = 1;
    private static final String ALL_GRADES = "所有年级";
    private static final String ALL_SUBJECTS = "所有学科";
    /** The grades and subjects a post can have: those of the app's catalog (GradeSubjectCatalog). */
    private static final List<String> GRADES = Arrays.asList("小学", "七年级", "八年级", "九年级", "高一", "高二", "高三");
    private static final List<String> SUBJECTS = Arrays.asList("语文", "数学", "英语", "生物", "政治", "历史", "地理", "物理", "化学");

    /** A question asked on the square. */
    private static final class Post {
        int id;
        int userId;
        String title;
        String grade;
        String subject;
        int reward;
        int status = -1; // 0 solved, -1 open
        long time = System.currentTimeMillis();
        int imageSearchId;
        String picture; // path the server keeps it at
        int isTop;
        String sharedUrl = "";
        final List<Integer> referred = new ArrayList<Integer>();
        final List<Comment> comments = new ArrayList<Comment>();
    }

    /** A reply on a post; replyTo is the comment it answers, or null for the asker. */
    private static final class Comment {
        int id;
        int userId;
        Comment replyTo;
        String content;
        String picture;
        long time = System.currentTimeMillis();
        int status; // 1 accepted
    }

    private static final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    private static int lastPostId;
    private static int lastCommentId;

    /**
     * The user ids a user follows, for friend_post. ProfileApi keeps the relations and sets this; until
     * then nobody has friends.
     */
    static Function<Integer, Collection<Integer>> followed = userId -> Collections.<Integer>emptyList();

    private SquareApi() {
    }

    static void register(LocalServer server) {
        synchronized (posts) {
            if (posts.isEmpty()) {
                addTopic(server);
            }
        }
        server.on("/image_search/get_posts/", r -> {
            synchronized (posts) {
                return LocalServer.ok(listPosts(server, r));
            }
        });
        server.on("/image_search/get_post/", r -> {
            synchronized (posts) {
                Post post = posts.get(r.getInt("post_id", 0));
                return post == null ? LocalServer.reply(2, "帖子不存在") : LocalServer.ok(postJson(server, r, post));
            }
        });
        server.on("/image_search/submit_post/", r -> {
            synchronized (posts) {
                return submitPost(server, r, null);
            }
        });
        server.on("/image_search/direct_submit_post/", r -> {
            synchronized (posts) {
                byte[] pic = r.files.get("pic");
                if (pic == null || pic.length == 0) {
                    return LocalServer.reply(2, "没有图片");
                }
                return submitPost(server, r, pic);
            }
        });
        server.on("/image_search/get_post_comments/", r -> {
            synchronized (posts) {
                Post post = posts.get(r.getInt("post_id", 0));
                return post == null ? LocalServer.reply(2, "帖子不存在") : LocalServer.ok(listComments(server, r, post));
            }
        });
        server.on("/image_search/submit_comment/", r -> {
            synchronized (posts) {
                return submitComment(server, r);
            }
        });
        server.on("/image_search/comment_feedback/", r -> {
            synchronized (posts) {
                return acceptComment(server, r);
            }
        });
        server.on("/image_search/topic/*", r -> {
            synchronized (posts) {
                Post post = posts.get(lastNumber(r.path));
                if (post == null || post.isTop == 0) {
                    return "<html><body>话题不存在</body></html>";
                }
                return "<html><head><meta charset=\"utf-8\"><title>" + post.title + "</title></head><body><h3>"
                        + post.title + "</h3><p>" + post.comments.size() + " 条讨论</p></body></html>";
            }
        });
    }

    /** The editors' pinned topic the square opens with; its author is the editors' account. */
    private static void addTopic(LocalServer server) {
        try {
            JSONObject editor = server.addUser("10000", Long.toHexString(new java.security.SecureRandom().nextLong()));
            editor.put("user_name", "阿凡题小编");
            Post topic = new Post();
            topic.id = ++lastPostId;
            topic.userId = editor.getInt("user_id");
            topic.title = "本周话题：你最喜欢哪一门学科？为什么？";
            topic.grade = "";
            topic.subject = "";
            topic.isTop = 1;
            topic.sharedUrl = "/image_search/topic/" + topic.id + "/";
            posts.put(topic.id, topic);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- posts ----

    private static String submitPost(LocalServer server, LocalServer.Request r, byte[] pic) throws Exception {
        JSONObject user = server.currentUser(r);
        if (user == null) {
            return LocalServer.reply(1, "请先登录");
        }
        String grade = r.get("grade");
        String subject = r.get("subject");
        if (!GRADES.contains(grade) || !SUBJECTS.contains(subject)) {
            return LocalServer.reply(2, "请设置年级和学科");
        }
        int reward = r.getInt("reward", 0);
        if (reward < 0 || reward > MAX_REWARD) {
            reward = 0;
        }
        int balance = user.optInt("account_balance");
        if (reward > balance) {
            return LocalServer.reply(3, "学币不足");
        }
        Post post = new Post();
        post.userId = user.getInt("user_id");
        post.title = r.get("title") == null ? "" : r.get("title");
        post.grade = grade;
        post.subject = subject;
        post.reward = reward;
        if (pic == null) {
            // a question of the image search: its picture and its answer page come from there
            post.imageSearchId = r.getInt("image_search_id", 0);
            pic = QuestionApi.pictures.get(post.imageSearchId);
            if (pic == null) {
                return LocalServer.reply(2, "问题不存在");
            }
            post.sharedUrl = "/image_search/shared/" + post.imageSearchId + "/";
        }
        post.picture = keepPicture(pic);
        String seekHelp = r.get("seek_help");
        if (seekHelp != null) {
            for (String id : seekHelp.split("#")) {
                if (!id.isEmpty() && server.userById(Integer.parseInt(id)) != null) {
                    post.referred.add(Integer.parseInt(id));
                }
            }
        }
        post.id = ++lastPostId;
        posts.put(post.id, post);
        user.put("account_balance", balance - reward);
        user.put("post_num", user.optInt("post_num") + 1);
        return LocalServer.ok(new JSONObject().put("post_id", post.id));
    }

    /**
     * One page of posts, newest first: type 1 the first page, type 2 the page below oldest_post_id.
     * grade/subject filter unless they are "all"; given_user_id with post_type 2 gives the posts that
     * user answered, otherwise the posts the user asked; friend_post the posts of the users the current
     * user follows. The square's first page starts with the pinned topics.
     */
    private static JSONArray listPosts(LocalServer server, LocalServer.Request r) throws Exception {
        int type = r.getInt("type", 1);
        int oldest = r.getInt("oldest_post_id", 0);
        String grade = r.get("grade");
        String subject = r.get("subject");
        int givenUser = r.getInt("given_user_id", 0);
        int postType = r.getInt("post_type", 0);
        boolean friends = r.getInt("friend_post", 0) != 0;
        Collection<Integer> followedIds = Collections.emptyList();
        if (friends) {
            JSONObject me = server.currentUser(r);
            followedIds = me == null ? Collections.<Integer>emptyList() : followed.apply(me.getInt("user_id"));
        }
        boolean plainSquare = givenUser == 0 && !friends && isAll(grade, ALL_GRADES) && isAll(subject, ALL_SUBJECTS);
        JSONArray page = new JSONArray();
        List<Post> newestFirst = new ArrayList<Post>(posts.values());
        Collections.reverse(newestFirst);
        if (type != 2 && plainSquare) {
            for (Post post : newestFirst) {
                if (post.isTop != 0) {
                    page.put(postJson(server, r, post));
                }
            }
        }
        int count = 0;
        for (Post post : newestFirst) {
            if (count == PAGE) {
                break;
            }
            if (post.isTop != 0 || (type == 2 && post.id >= oldest)) {
                continue;
            }
            if (!isAll(grade, ALL_GRADES) && !grade.equals(post.grade)
                    || !isAll(subject, ALL_SUBJECTS) && !subject.equals(post.subject)) {
                continue;
            }
            if (givenUser != 0 && (postType == 2 ? !answered(post, givenUser) : post.userId != givenUser)) {
                continue;
            }
            if (friends && !followedIds.contains(post.userId)) {
                continue;
            }
            page.put(postJson(server, r, post));
            count++;
        }
        return page;
    }

    /** A user's newest asked posts (one page, as listPosts gives them), as another user's profile shows them. */
    static JSONArray newestPostsOf(LocalServer server, LocalServer.Request r, int userId) throws Exception {
        LocalServer.Request asked = new LocalServer.Request();
        asked.headers = r.headers;
        asked.params.put("given_user_id", String.valueOf(userId));
        synchronized (posts) {
            return listPosts(server, asked);
        }
    }

    private static boolean isAll(String value, String all) {
        return value == null || value.isEmpty() || value.equals(all);
    }

    private static boolean answered(Post post, int userId) {
        if (post.userId == userId) {
            return false;
        }
        for (Comment comment : post.comments) {
            if (comment.userId == userId) {
                return true;
            }
        }
        return false;
    }

    /** A post with the keys basicclass/Post reads. */
    private static JSONObject postJson(LocalServer server, LocalServer.Request r, Post post) throws Exception {
        JSONObject json = new JSONObject();
        putUser(json, server.userById(post.userId), post.userId);
        json.put("post_id", post.id);
        json.put("thumbnail_url", pictureUrl(r, post.picture));
        json.put("photo_url", pictureUrl(r, post.picture));
        json.put("post_title", post.title);
        json.put("publish_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(post.time)));
        json.put("publish_time_int", (int) (post.time / 1000));
        json.put("reward", post.reward);
        json.put("comment_num", post.comments.size());
        json.put("grade", post.grade);
        json.put("subject", post.subject);
        json.put("is_top", post.isTop);
        json.put("shared_url", post.sharedUrl.isEmpty() ? "" : base(r) + post.sharedUrl);
        json.put("status", post.status);
        json.put("image_search_id", post.imageSearchId);
        if (!post.referred.isEmpty()) {
            JSONArray referred = new JSONArray();
            for (int id : post.referred) {
                JSONObject friend = server.userById(id);
                referred.put(new JSONObject().put("user_id", id)
                        .put("user_name", friend == null ? "" : friend.optString("user_name")));
            }
            json.put("referred_users", referred.toString());
        }
        return json;
    }

    // ---- comments ----

    /**
     * Newest first: type 1 the first page, led by the accepted comment; type 2 the page below
     * oldest_comment_id (the accepted comment is not repeated).
     */
    private static JSONArray listComments(LocalServer server, LocalServer.Request r, Post post) throws Exception {
        int type = r.getInt("type", 1);
        int oldest = r.getInt("oldest_comment_id", 0);
        JSONArray page = new JSONArray();
        List<Comment> newestFirst = new ArrayList<Comment>(post.comments);
        Collections.reverse(newestFirst);
        int count = 0;
        if (type != 2) {
            for (Comment comment : newestFirst) {
                if (comment.status == 1) {
                    page.put(commentJson(server, r, comment));
                    count++;
                }
            }
        }
        for (Comment comment : newestFirst) {
            if (count == PAGE) {
                break;
            }
            if (comment.status == 1 || (type == 2 && comment.id >= oldest)) {
                continue;
            }
            page.put(commentJson(server, r, comment));
            count++;
        }
        return page;
    }

    /** A comment with the keys basicclass/Comment reads; a reply to the asker has no reply user. */
    private static JSONObject commentJson(LocalServer server, LocalServer.Request r, Comment comment) throws Exception {
        JSONObject json = new JSONObject();
        putUser(json, server.userById(comment.userId), comment.userId);
        JSONObject replyUser = comment.replyTo == null ? null : server.userById(comment.replyTo.userId);
        json.put("reply_user_id", comment.replyTo == null ? 0 : comment.replyTo.userId);
        json.put("reply_user_name", replyUser == null ? "" : replyUser.optString("user_name"));
        json.put("comment_id", comment.id);
        json.put("image_thumbnail_urls", comment.picture == null ? "" : pictureUrl(r, comment.picture));
        json.put("image_urls", comment.picture == null ? "" : pictureUrl(r, comment.picture));
        json.put("comment_content", comment.content);
        json.put("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.time)));
        json.put("status", comment.status);
        return json;
    }

    private static String submitComment(LocalServer server, LocalServer.Request r) throws Exception {
        JSONObject user = server.currentUser(r);
        if (user == null) {
            return LocalServer.reply(1, "请先登录");
        }
        Post post = posts.get(r.getInt("post_id", 0));
        if (post == null) {
            return LocalServer.reply(2, "帖子不存在");
        }
        Comment replyTo = null;
        int replyId = r.getInt("reply_comment_id", 0);
        if (replyId != 0) {
            replyTo = find(post, replyId);
            if (replyTo == null) {
                return LocalServer.reply(2, "回复不存在");
            }
        }
        String imageName = r.get("image_names");
        byte[] pic = imageName == null || imageName.isEmpty() ? null : r.files.get(imageName);
        String content = r.get("comment_content") == null ? "" : r.get("comment_content");
        if (content.trim().isEmpty() && pic == null) {
            return LocalServer.reply(2, "消息不能为空");
        }
        Comment comment = new Comment();
        comment.id = ++lastCommentId;
        comment.userId = user.getInt("user_id");
        comment.replyTo = replyTo;
        comment.content = content;
        comment.picture = pic == null ? null : keepPicture(pic);
        if (post.userId != comment.userId && !answered(post, comment.userId)) {
            user.put("participated_post_num", user.optInt("participated_post_num") + 1);
        }
        post.comments.add(comment);
        JSONObject asker = server.userById(post.userId);
        if (replyTo != null && replyTo.userId != comment.userId) {
            JSONObject content4 = pushContent(r, post, user)
                    .put("reply_comment_id", replyTo.id)
                    .put("my_content", replyTo.content)
                    .put("reply_content", comment.content)
                    .put("my_content_has_image", replyTo.picture == null ? 0 : 1)
                    .put("comment_has_image", comment.picture == null ? 0 : 1);
            MessageApi.push(server, server.userById(replyTo.userId), 4, content4);
        }
        if (asker != null && post.userId != comment.userId && (replyTo == null || replyTo.userId != post.userId)) {
            JSONObject content3 = pushContent(r, post, user)
                    .put("comment_content", comment.content)
                    .put("comment_has_image", comment.picture == null ? 0 : 1)
                    .put("publish_time", (int) (post.time / 1000))
                    .put("shared_url", post.sharedUrl.isEmpty() ? "" : base(r) + post.sharedUrl);
            MessageApi.push(server, asker, 3, content3);
        }
        return LocalServer.ok(new JSONObject().put("comment_id", comment.id));
    }

    /** The asker accepts one answer: the post is solved and its reward goes to the answerer. */
    private static String acceptComment(LocalServer server, LocalServer.Request r) throws Exception {
        JSONObject user = server.currentUser(r);
        if (user == null) {
            return LocalServer.reply(1, "请先登录");
        }
        Post post = posts.get(r.getInt("post_id", 0));
        if (post == null) {
            return LocalServer.reply(2, "帖子不存在");
        }
        if (post.userId != user.getInt("user_id")) {
            return LocalServer.reply(3, "只有提问者可以采纳答案");
        }
        if (post.status == 0) {
            return LocalServer.reply(4, "已经采纳过答案了");
        }
        Comment comment = find(post, r.getInt("comment_id", 0));
        if (comment == null || r.getInt("feedback", 0) != 1) {
            return LocalServer.reply(2, "回复不存在");
        }
        if (comment.userId == post.userId) {
            return LocalServer.reply(5, "不能采纳自己的回复");
        }
        comment.status = 1;
        post.status = 0;
        JSONObject answerer = server.userById(comment.userId);
        if (answerer != null) {
            answerer.put("account_balance", answerer.optInt("account_balance") + post.reward);
            answerer.put("adopted_num", answerer.optInt("adopted_num") + 1);
        }
        user.put("account_balance", user.optInt("account_balance") + ACCEPT_BONUS);
        user.put("adoption_num", user.optInt("adoption_num") + 1);
        if (answerer != null) {
            MessageApi.push(server, answerer, 5, pushContent(r, post, user).put("my_content", comment.content));
        }
        String message = "采纳成功，奖励" + ACCEPT_BONUS + "学币";
        return LocalServer.reply(0, message, new JSONObject().put("message", message));
    }

    private static Comment find(Post post, int commentId) {
        for (Comment comment : post.comments) {
            if (comment.id == commentId) {
                return comment;
            }
        }
        return null;
    }

    /** What every square push tells about the post and the user who acted (the "reply user"). */
    private static JSONObject pushContent(LocalServer.Request r, Post post, JSONObject actor) throws Exception {
        return new JSONObject()
                .put("post_id", post.id)
                .put("reply_user_id", actor.getInt("user_id"))
                .put("reply_user_name", actor.optString("user_name"))
                .put("reply_user_photo_url", actor.optString("user_photo_url"))
                .put("thumbnail_url", pictureUrl(r, post.picture))
                .put("photo_url", pictureUrl(r, post.picture))
                .put("post_title", post.title)
                .put("reward", post.reward)
                .put("comment_num", post.comments.size())
                .put("status", post.status);
    }

    // ---- helpers ----

    private static void putUser(JSONObject json, JSONObject user, int userId) throws Exception {
        json.put("user_id", userId);
        json.put("user_name", user == null ? "" : user.optString("user_name"));
        json.put("user_photo_url", user == null ? "" : user.optString("user_photo_url"));
        if (user != null && user.has("user_certify")) {
            json.put("user_certify", user.getInt("user_certify"));
        }
    }

    private static String keepPicture(byte[] data) {
        return LocalServer.get().store(data, "jpg");
    }

    /** Where the server keeps a picture, on its own address; "" when there is none. */
    private static String pictureUrl(LocalServer.Request r, String picture) {
        return picture == null ? "" : base(r) + picture;
    }

    private static String base(LocalServer.Request r) {
        return "http://" + r.headers.get("host");
    }

    private static int lastNumber(String path) {
        String[] parts = path.split("/");
        try {
            return Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
