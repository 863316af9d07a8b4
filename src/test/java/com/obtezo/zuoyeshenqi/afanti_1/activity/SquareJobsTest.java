/*
 * Runs the question square, asking and discussion flows under Robolectric against the LocalServer
 * from Jobs. Setup goes straight to the server or through ConnectionManager. newUser adds an
 * account with a chosen balance, login switches the app's singletons to one account, and ask,
 * comment and post create and read posts synchronously. The screens are then built from the
 * intents the app itself uses, and each asynchronous load is awaited with Jobs.waitUntil. Results
 * are read back from the server's account records, from posts as getPost returns them and from the
 * pushes stored in MessageApi.messages.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Comment;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.LocalServer;
import server.MessageApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square jobs: asking others, the question square, the discussion board and a post's detail. */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest {

    /**
     * Counts accounts across the whole class; newUser puts it in the last four digits of each
     * phone.
     */
    private static int accounts;

    @Test
    public void asksOthersAboutASearchedQuestion() throws Exception {
        // Jobs.server() hands back the running LocalServer, so accounts and sessions can be
        // changed on it directly.
        LocalServer server = Jobs.server();
        JSONObject asker = login(newUser(server, 30));
        // The question already carries a search result id, which the new post is later checked to
        // carry.
        Question question = searchedQuestion();

        // the question's detail offers "ask others"
        Activity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("QUESTION", question)).setup().get();
        // Tapping ask-other-users only records the intent; the form is built from it next.
        detail.findViewById(R.id.btnAnswerFromServerAskOtherUser).performClick();
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitQuestionActivity.class.getName(), ask.getComponent().getClassName());

        SubmitQuestionActivity submit = Robolectric.buildActivity(SubmitQuestionActivity.class, ask).setup().get();
        SeekBar reward = (SeekBar) submit.findViewById(R.id.sbQuestionSubmitOffer);
        // The offer label reads progress over balance. The balance comes from the server, so the
        // test waits for 0/30 before relying on the bar's maximum.
        Jobs.waitUntil(() -> "0/30".equals(text(submit, R.id.tvItemQuestionSubmitOfferRate)));
        assertEquals(30, reward.getMax());

        ((TextView) submit.findViewById(R.id.etQuestionSubmitInfomation)).setText("这道题怎么做");
        pickGradeAndSubject(submit, "八年级", "物理");
        // 8 of the 30 coins are offered.
        reward.setProgress(8);
        submit.findViewById(R.id.btQuestionSubmit).performClick();

        Intent next = waitForStart(submit);
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The form passes the new post's id to the detail screen, and the post is read back from
        // the server by that id.
        JSONObject post = post(next.getIntExtra("POST_ID", 0));
        assertEquals("这道题怎么做", post.getString("post_title"));
        assertEquals("八年级 物理", post.getString("grade") + " " + post.getString("subject"));
        assertEquals(8, post.getInt("reward"));
        // The post links back to the image search that produced the question.
        assertEquals(question.getSearchResultQuestionId(), post.getInt("image_search_id"));
        assertEquals(asker.getInt("user_id"), post.getInt("user_id"));
        // The asker's server balance drops by the offer: 30 − 8 = 22.
        assertEquals(22, asker.getInt("account_balance"));
    }

    @Test
    public void asksFriendsDirectlyFromAPicture() throws Exception {
        LocalServer server = Jobs.server();
        // The friend has no coins; only the asker pays.
        JSONObject friend = newUser(server, 0);
        JSONObject asker = login(newUser(server, 40));
        // Changes the asker's attention status toward the friend, after which the seek-help list
        // holds exactly that one user.
        ConnectionManager.getInstance().changeAttentionStatus(friend.getInt("user_id"), 0);

        // the study module's detail screen opens the form with the picture
        SubmitQuestionActivity submit = Robolectric.buildActivity(SubmitQuestionActivity.class, new Intent()
                .putExtra("IMAGE_URL", picture("webview")).putExtra("DIRECT_SUBMIT", true)).setup().get();
        // Seeing 0/40 means the asker's balance has arrived.
        Jobs.waitUntil(() -> "0/40".equals(text(submit, R.id.tvItemQuestionSubmitOfferRate)));
        ((SeekBar) submit.findViewById(R.id.sbQuestionSubmitOffer)).setProgress(10);

        // With a reward of 10, tapping the seek-help text opens the friend picker.
        submit.findViewById(R.id.tvQuestionSubmitSeekHelpTxt).performClick();
        Intent pick = shadowOf(submit).getNextStartedActivity();
        SeekHelpActivity seekHelp = Robolectric.buildActivity(SeekHelpActivity.class, pick).setup().get();
        Jobs.waitUntil(() -> seekHelp.users != null && seekHelp.users.size() == 1);
        assertEquals(friend.getString("user_name"), seekHelp.users.get(0).getUserName());
        ListView friends = (ListView) seekHelp.findViewById(R.id.lvSeekFriendHelp);
        // Adapter position 1 is the first friend, users index 0, as the friendChecked.get(0) check
        // below confirms.
        friends.getAdapter().getView(1, null, friends).findViewById(R.id.rlSeekHelp).performClick();
        assertTrue(seekHelp.friendChecked.get(0));
        // Confirming finishes the picker with the chosen friend as its result.
        seekHelp.findViewById(R.id.btnActionBarCheck).performClick();
        assertTrue(seekHelp.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's code and
        // intent are delivered to the form by hand.
        shadowOf(submit).receiveResult(pick, shadowOf(seekHelp).getResultCode(), shadowOf(seekHelp).getResultIntent());
        assertEquals(friend.getString("user_name"), text(submit, R.id.tvQuestionSubmitSeekHelpTxt));

        pickGradeAndSubject(submit, "高一", "化学");
        submit.findViewById(R.id.btQuestionSubmit).performClick();

        Intent next = waitForStart(submit);
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        JSONObject post = post(next.getIntExtra("POST_ID", 0));
        assertEquals("高一 化学", post.getString("grade") + " " + post.getString("subject"));
        assertEquals(10, post.getInt("reward"));
        // The picture was uploaded, so the post has a photo URL.
        assertTrue(post.getString("photo_url").length() > 0);
        // referred_users is stored as a JSON string inside the post and is parsed a second time.
        JSONArray referred = new JSONArray(post.getString("referred_users"));
        assertEquals(friend.getInt("user_id"), referred.getJSONObject(0).getInt("user_id"));
        // The friend's name appears in the title as @name.
        assertTrue(post.getString("post_title").contains("@" + friend.getString("user_name")));
        // 40 − 10 = 30.
        assertEquals(30, asker.getInt("account_balance"));
    }

    @Test
    public void askingStopsWhereTheFormOrTheServerRefuses() throws Exception {
        LocalServer server = Jobs.server();
        // With only 3 coins the offer bar tops out at 3.
        login(newUser(server, 3));
        SubmitQuestionActivity submit = Robolectric.buildActivity(SubmitQuestionActivity.class, new Intent()
                .putExtra("IMAGE_URL", picture("webview")).putExtra("DIRECT_SUBMIT", true)).setup().get();
        Jobs.waitUntil(() -> "0/3".equals(text(submit, R.id.tvItemQuestionSubmitOfferRate)));

        // no grade and subject: nothing is sent
        submit.findViewById(R.id.btQuestionSubmit).performClick();
        assertEquals("请设置年级和学科", ShadowToast.getTextOfLatestToast());
        // The button stays enabled so the user can fix the form.
        assertTrue(submit.findViewById(R.id.btQuestionSubmit).isEnabled());

        // friends need a reward of 5 or more: the tips come instead of the friend list
        submit.findViewById(R.id.tvQuestionSubmitSeekHelpTxt).performClick();
        // No picker is started; a tips dialog opens instead.
        assertNull(shadowOf(submit).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btSeekHelpTips));

        // the session has ended on the server: the post fails and the form stays
        endSession(server);
        pickGradeAndSubject(submit, "小学", "数学");
        submit.findViewById(R.id.btQuestionSubmit).performClick();
        // The refused post ends in a failure toast, and the form neither leaves nor keeps its
        // button disabled.
        Jobs.waitUntil(() -> "问题上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit.findViewById(R.id.btQuestionSubmit).isEnabled());
        assertNull(shadowOf(submit).getNextStartedActivity());
    }

    @Test
    public void squareListsFiltersAndOpensTheBoard() throws Exception {
        LocalServer server = Jobs.server();
        // A balance of 50 covers the 5-coin question below.
        login(newUser(server, 50));
        int older = ask("九年级", "历史", "秦始皇统一六国是哪一年", 0);
        // Asked second, so it is the newer of the two.
        int newer = ask("九年级", "地理", "长江发源于哪里", 5);

        QuestionSquareActivity square = Robolectric.buildActivity(QuestionSquareActivity.class).setup().get();
        Jobs.waitUntil(() -> square.posts != null);
        assertEquals(1, square.posts.get(0).getPostType()); // the editors' topic stays on top
        // User posts follow the topic, newest first.
        assertEquals(newer, square.posts.get(1).getPostId());
        assertEquals(older, square.posts.get(2).getPostId());
        assertEquals("长江发源于哪里", square.posts.get(1).getQuestionInformation());

        // grade and subject filter
        shadowOf(square).clickMenuItem(R.id.action_filter_question_square);
        // The filter menu opens a popup window; click() finds its buttons by their text.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(click(popup.getContentView(), "九年级"));
        assertTrue(click(popup.getContentView(), "历史"));
        // The unfiltered list is already non-empty, so the wait checks the first row's subject.
        // Only a history post on top shows that the filtered page has replaced the list.
        Jobs.waitUntil(() -> square.posts != null && !square.posts.isEmpty() && "历史".equals(square.posts.get(0).getSubject()));
        for (Post post : square.posts) {
            assertEquals("九年级 历史", post.getGrade() + " " + post.getSubject());
        }
        // Only the older question is 九年级 历史.
        assertEquals(older, square.posts.get(0).getPostId());

        // a row opens its discussion board
        View row = square.adapter.getView(0, null, (ViewGroup) square.findViewById(R.id.lvQuestionSquare));
        row.findViewById(R.id.btnItemQuestionHistoryPostBackground).performClick();
        Intent board = shadowOf(square).getNextStartedActivity();
        assertEquals(QuestionDiscusBoardActivity.class.getName(), board.getComponent().getClassName());
        // The board receives the whole Post under POST.
        assertEquals(older, ((Post) board.getParcelableExtra("POST")).getPostId());
    }

    @Test
    public void squareRefreshesAndLoadsMore() throws Exception {
        LocalServer server = Jobs.server();
        login(newUser(server, 50));
        // Kept newest first to match the square's order.
        List<Integer> mine = new ArrayList<Integer>();
        for (int i = 0; i < 12; i++) {
            // add(0, …) puts each new id at the front, so after the loop mine holds the ids of
            // 第11题 down to 第0题.
            mine.add(0, ask("高二", "英语", "第" + i + "题", 0));
        }
        QuestionSquareActivity square = Robolectric.buildActivity(QuestionSquareActivity.class).setup().get();
        Jobs.waitUntil(() -> square.posts != null);
        // The first page holds 10 user posts after the topic at index 0, so posts 1 to 10 are the
        // ten newest asks.
        assertEquals(mine.subList(0, 10), ids(square.posts.subList(1, 11)));

        // pulled down, the first page comes again with the newest post
        int newest = ask("高二", "英语", "新的一题", 0);
        ListView list = (ListView) square.findViewById(R.id.lvQuestionSquare);
        // pullDown sends a down, two moves and an up, 290 px in all from near the list's top.
        pullDown(list);
        // Also waiting for loading to end keeps the next assertion from seeing a half-finished
        // refresh.
        Jobs.waitUntil(() -> square.posts.get(1).getPostId() == newest && !square.loading);
        // The refresh replaces the list with the topic plus 10 posts, 11 in all.
        assertEquals(11, square.posts.size());

        // scrolled to the end, the next page is appended
        mine.add(0, newest);
        // Selecting the second-last row brings the end of the list into view, which loads the next
        // page.
        list.setSelection(list.getCount() - 2);
        Jobs.waitUntil(() -> square.posts.size() > 11 && !square.loading);
        // All 13 asks, newest first, sit at positions 1 to 13 after the topic.
        assertEquals(mine, ids(square.posts.subList(1, 14)));
    }

    @Test
    public void boardPagesCommentsBothWaysAndReplies() throws Exception {
        LocalServer server = Jobs.server();
        // The asker is logged in only to post the question.
        JSONObject asker = login(newUser(server, 20));
        int postId = ask("七年级", "数学", "鸡兔同笼怎么算", 0);
        // The helper writes 12 comments, 第0楼 first and 第11楼 last.
        JSONObject helper = login(newUser(server, 0));
        for (int i = 0; i < 12; i++) {
            comment(postId, 0, "第" + i + "楼");
        }
        // The reader is the account the board then acts for.
        JSONObject reader = login(newUser(server, 0));

        QuestionDiscusBoardActivity board = Robolectric.buildActivity(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST", squarePost(postId))).setup().get();
        Jobs.waitUntil(() -> board.comments != null);
        // The first page holds 10 comments, newest first.
        assertEquals(10, board.comments.size());
        assertEquals("第11楼", board.comments.get(0).getContent());

        // scrolled to the end, the older comments follow
        board.listView.setSelection(board.listView.getCount() - 2);
        // The second page brings the 2 oldest, making 12 in all with 第0楼 last.
        Jobs.waitUntil(() -> board.comments.size() == 12 && !board.loading);
        assertEquals("第0楼", board.comments.get(11).getContent());

        // a reply to the asker, then one to a helper's comment
        board.replyInput.setText("设鸡x只");
        // With no comment chosen, the reply goes to the asker.
        board.sendButton.performClick();
        Jobs.waitUntil(() -> "设鸡x只".equals(board.comments.get(0).getContent()));
        // the first page is loaded anew (older pages may follow as the list scrolls): the reply stands once
        assertEquals(1, board.comments.stream().filter(c -> "设鸡x只".equals(c.getContent())).count());
        // The asker is notified with push type 3, which carries the post, the replier and the
        // text.
        JSONObject replied = lastPush(asker, 3);
        assertEquals(postId, replied.getInt("post_id"));
        assertEquals(reader.getInt("user_id"), replied.getInt("reply_user_id"));
        assertEquals("设鸡x只", replied.getString("comment_content"));
        // The reply is now at comments index 0 and 第11楼 at index 1. Adapter position 2 is that
        // helper's comment, one ahead of its index.
        View row = board.commentAdapter.getView(2, null, board.listView);
        row.findViewById(R.id.btnItemQuestionDiscusBoardWithoutPictureReply).performClick();
        // Choosing a comment to reply to sets the hint to 回复 plus that comment's author's name.
        assertEquals("回复" + helper.getString("user_name"), board.replyInput.getHint().toString());
        // a second tap, with the keyboard already open, keeps it open
        row.findViewById(R.id.btnItemQuestionDiscusBoardWithoutPictureReply).performClick();
        assertTrue(shadowOf((InputMethodManager) board.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        board.replyInput.setText("谢谢");
        board.sendButton.performClick();
        Jobs.waitUntil(() -> "谢谢".equals(board.comments.get(0).getContent()));
        // The new reply records the helper as the user replied to.
        assertEquals(helper.getString("user_name"), board.comments.get(0).getReplyUser().getUserName());

        // The helper gets push type 4, quoting both the reply and the comment it answers.
        JSONObject commented = lastPush(helper, 4);
        assertEquals("谢谢", commented.getString("reply_content"));
        assertEquals("第11楼", commented.getString("my_content"));
    }

    @Test
    public void boardRepliesWithACroppedPicture() throws Exception {
        LocalServer server = Jobs.server();
        login(newUser(server, 20));
        int postId = ask("八年级", "生物", "这是什么细胞", 0);
        login(newUser(server, 0));
        // Robolectric's package manager resolves nothing by default; registering a camera for
        // ACTION_IMAGE_CAPTURE lets the app's capture intent resolve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        QuestionDiscusBoardActivity board = Robolectric.buildActivity(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST", squarePost(postId))).setup().get();
        Jobs.waitUntil(() -> board.comments != null);
        // The picture button opens a chooser dialog whose camera entry starts the capture for a
        // result.
        board.pictureButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.general_dialog_camera).performClick();
        Intent shot = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The app names the output file in EXTRA_OUTPUT. No camera runs, so the test writes a
        // 400×300 JPEG there itself.
        File photo = new File(((android.net.Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // RESULT_OK comes with null data because the picture is in the file, not in the result
        // intent.
        shadowOf(board).receiveResult(shot, Activity.RESULT_OK, null);

        Intent crop = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(ProcessReplyPictureActivity.class.getName(), crop.getComponent().getClassName());
        ProcessReplyPictureActivity cropper = Robolectric.buildActivity(ProcessReplyPictureActivity.class, crop).setup().get();
        // The upload button finishes the cropper with the compressed file's path as its result.
        cropper.findViewById(R.id.imbUploadProcessPicture).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertTrue(new File(cropped.getStringExtra("COMPRESSED_PATH")).length() > 0);
        // Handing the cropper's result to the board attaches the picture and enables send.
        shadowOf(board).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);
        assertTrue(board.sendButton.isEnabled());

        board.sendButton.performClick();
        Jobs.waitUntil(() -> board.comments.size() == 1);
        Comment reply = board.comments.get(0);
        // The reply carries the uploaded picture, and its thumbnail URL equals the image URL.
        assertTrue(reply.getFirstImageUrl().length() > 0);
        assertEquals(reply.getFirstImageUrl(), reply.getFirstThumbnailUrl());
        // The board drops the picture path once the reply is sent.
        assertNull(board.picturePath);
    }

    @Test
    public void askerAcceptsAnAnswerAndTheRewardMoves() throws Exception {
        LocalServer server = Jobs.server();
        // The asker starts with 30 coins and the answerer with 2.
        JSONObject asker = newUser(server, 30);
        JSONObject answerer = newUser(server, 2);
        login(asker);
        // Offering 10 leaves the asker 20 on the server.
        int postId = ask("高三", "政治", "什么是市场经济", 10);
        login(answerer);
        comment(postId, 0, "资源配置由市场决定");
        // The board is opened as the asker, whose view of the comment shows an accept button.
        login(asker);

        QuestionDiscusBoardActivity board = Robolectric.buildActivity(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST", squarePost(postId))).setup().get();
        Jobs.waitUntil(() -> board.comments != null && board.comments.size() == 1);
        // Adapter position 1 is the answer, comments index 0.
        View row = board.commentAdapter.getView(1, null, board.listView);
        Button accept = (Button) row.findViewById(R.id.btnItemQuestionDiscusBoardWithoutPictureAccept);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();

        // Accepting pays the answerer the 10 offered and the asker 1 coin, as the toast says.
        Jobs.waitUntil(() -> "采纳成功，奖励1学币".equals(ShadowToast.getTextOfLatestToast()));
        // The post's status becomes 0 once an answer is accepted.
        assertEquals(0, post(postId).getInt("status"));
        // 2 + 10 = 12.
        assertEquals(12, answerer.getInt("account_balance"));
        assertEquals(30 - 10 + 1, asker.getInt("account_balance"));
        // The answerer gets push type 5 naming the post.
        assertEquals(postId, lastPush(answerer, 5).getInt("post_id"));
        // A freshly built row reads 已采纳 afterwards.
        View again = board.commentAdapter.getView(1, null, board.listView);
        assertEquals("已采纳", ((Button) again.findViewById(R.id.btnItemQuestionDiscusBoardWithoutPictureAccept)).getText());
    }

    @Test
    public void boardLoadsAPostByIdAndSharesTheTopic() throws Exception {
        LocalServer server = Jobs.server();
        login(newUser(server, 0));
        // The square's reply is an array whose element 1 is a JSON string holding the posts. The
        // first of them is the editors' topic, whose id the test borrows.
        int topicId = new JSONArray(new JSONArray(ConnectionManager.getInstance().getSquareQuestions(
                "install-square", "2.0.0", "12345", 1, null, null, 0, 0, 0, 0, 0)).getString(1))
                .getJSONObject(0).getInt("post_id");

        // a message opens the board with the post's id only
        QuestionDiscusBoardActivity board = Robolectric.buildActivity(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST_ID", topicId)).setup().get();
        // The board fetches the post first and then its comments, so both must be set.
        Jobs.waitUntil(() -> board.post != null && board.comments != null);
        assertEquals(topicId, board.post.getPostId());
        // The share button shows only after the post has loaded.
        Jobs.waitUntil(() -> board.findViewById(R.id.ib_topicShare).getVisibility() == View.VISIBLE);

        board.findViewById(R.id.ib_topicShare).performClick();
        // The share panel fragment is shown through a transaction the main looper has to run
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment panel = (DialogFragment) board.getSupportFragmentManager()
                .findFragmentByTag("share_in_question_discus_board");
        panel.getDialog().findViewById(R.id.llSharePannelWeixin).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The shared link ends in the topic's /image_search/topic/<id>/ path.
        assertTrue(board.shareContent.targetUrl.endsWith("/image_search/topic/" + topicId + "/"));
    }

    @Test
    public void newPostDetailRepliesAcceptsAndShares() throws Exception {
        LocalServer server = Jobs.server();
        // The asker has 10 coins and offers 4 below; the answerer has none.
        JSONObject asker = newUser(server, 10);
        JSONObject answerer = newUser(server, 0);
        login(asker);
        int postId = ask("小学", "语文", "“春眠不觉晓”下一句", 4);
        login(answerer);
        comment(postId, 0, "处处闻啼鸟");
        login(asker);

        // the detail screen the form opens after posting
        Post mine = squarePost(postId);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, new Intent()
                .putExtra("POST", mine).putExtra("POST_ID", postId)).setup().get();
        Jobs.waitUntil(() -> detail.comments != null && detail.comments.size() == 1);

        detail.replyInput.setText("谢谢");
        detail.sendButton.performClick();
        // The asker's reply makes 2 comments, newest first.
        Jobs.waitUntil(() -> detail.comments != null && detail.comments.size() == 2);
        assertEquals("谢谢", detail.comments.get(0).getContent());

        // The accept button is reached through position 3 of this screen's adapter, the row that
        // holds the answerer's comment.
        View answer = detail.adapter.getView(3, null, detail.listView);
        answer.findViewById(R.id.btnItemQuestionDiscusBoardWithPictureAccept).performClick();
        Jobs.waitUntil(() -> post(postId).getInt("status") == 0);
        // The answerer's 0 coins plus the 4 offered.
        assertEquals(4, answerer.getInt("account_balance"));

        detail.findViewById(R.id.btnActionBarShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is found by the tag the detail screen shows it under.
        DialogFragment panel = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share_in_detail");
        panel.getDialog().findViewById(R.id.llSharePannelQQ).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // a reply on another user's post counts once
        login(answerer);
        QuestionDetailActivity theirs = Robolectric.buildActivity(QuestionDetailActivity.class, new Intent()
                .putExtra("POST", squarePost(postId)).putExtra("POST_ID", postId)).setup().get();
        Jobs.waitUntil(() -> theirs.comments != null && theirs.comments.size() == 2);
        // Row 0 of the answerer's view shows the asker's name.
        assertEquals(asker.getString("user_name"), ((TextView) theirs.adapter.getView(0, null, theirs.listView)
                .findViewById(R.id.tvItemQuestionDiscusBoardQuestionUserName)).getText().toString());
        theirs.replyInput.setText("不客气");
        theirs.sendButton.performClick();
        Jobs.waitUntil(() -> theirs.comments != null && theirs.comments.size() == 3);
        // The post's reply count follows the list: 3 after the answerer's reply.
        assertEquals(3, theirs.post.getReplysCount());
    }

    @Test
    public void boardShowsWhereLoadingOrReplyingFails() throws Exception {
        LocalServer server = Jobs.server();
        login(newUser(server, 0));

        // a post the server does not have
        QuestionDiscusBoardActivity missing = Robolectric.buildActivity(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST_ID", 987654)).setup().get();
        // The board shows the not-found image, raises a failure toast and hides the reply bar.
        Jobs.waitUntil(() -> missing.findViewById(R.id.imbQuestionDiscusBoardNotFound).getVisibility() == View.VISIBLE);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, missing.findViewById(R.id.linearLayoutQuestionDiscusBoardReply).getVisibility());

        // an empty reply is not sent
        int postId = ask("高一", "物理", "加速度的单位", 0);
        QuestionDiscusBoardActivity board = Robolectric.buildActivity(QuestionDiscusBoardActivity.class,
                new Intent().putExtra("POST", squarePost(postId))).setup().get();
        Jobs.waitUntil(() -> board.comments != null);
        // Whitespace-only text counts as empty, so no request is sent.
        board.replyInput.setText("   ");
        board.sendButton.performClick();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

        // without a session the server refuses the reply
        endSession(server);
        board.replyInput.setText("米每二次方秒");
        board.sendButton.performClick();
        // The refused reply shows 回复失败, and the server's comment count stays 0.
        Jobs.waitUntil(() -> "回复失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, post(postId).getInt("comment_num"));
    }

    // ---- helpers ----

    private static JSONObject newUser(LocalServer server, int balance) throws Exception {
        // The phone is 1371, then three digits from the clock's microseconds, then the counter in
        // four digits. With 42 from the clock and the first account this gives 13710420001, and
        // the counter keeps numbers apart within one run.
        String phone = String.format("1371%03d%04d", (int) (System.nanoTime() / 1000 % 1000), ++accounts);
        // Adds the account on the server with the md5 of secret as its password hash.
        JSONObject user = server.addUser(phone, CommonUtils.md5("secret"));
        // The balance is written into the record the server returned, which tests read later to
        // see the server's changes.
        user.put("account_balance", balance);
        return user;
    }

    /** Logs the account in as the app's login screen does, on an install the launcher has set up. */
    private static JSONObject login(JSONObject user) throws Exception {
        // Stores the install id in the first-run preferences and copies it into UserInfo, so the
        // app finds the install already set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0).edit()
                .putString("INSTALL_ID", InstallIdManager.getInstance().getInstallId()).commit();
        UserInfo.getInstance().installId = InstallIdManager.getInstance().getInstallId();
        Jobs.logIn(user);
        // Clears the logout flag so the app does not count this user as logged out.
        LeshangxueApplication.getInstance().saveLogoutFlag(false);
        // UserInfo must now hold this account; calling login again is how tests switch users
        // mid-way.
        assertEquals(user.getInt("user_id"), UserInfo.getInstance().userID);
        return user;
    }

    /** The server forgets the logged-in user's session, as when it expires. */
    private static void endSession(LocalServer server) {
        // The sessions map's values are phone numbers. removeIf on the values view drops every
        // entry for the current user's phone, so later requests on that session are refused, as
        // the failure tests rely on.
        server.sessions.values().removeIf(UserInfo.getInstance().getTelephone()::equals);
    }

    /** A question uploaded by the app and searched without an answer, as it stands in the app's database. */
    private static Question searchedQuestion() throws Exception {
        // The picture, time, user id and install id describe the question as the app stores it.
        Question question = new Question(picture("cropped"), System.currentTimeMillis(), UserInfo.getInstance().userID, "install-square", -2);
        // Opens the app's database for this user, so the question is stored the way the app stores
        // it.
        DatabaseHelper db = DatabaseHelper.initialize(RuntimeEnvironment.getApplication(), "video_storage", UserInfo.getInstance().userID);
        db.insertQuestion(question);
        // PictureUploadTask uploads the picture; a search id set on the question marks that the
        // upload is done.
        new PictureUploadTask(question).execute();
        Jobs.waitUntil(() -> question.getSearchResultQuestionId() > 0);
        // The new status is set both on the object and in the database.
        question.setQuestionStatus(2);
        db.updateQuestionByType(question, 2);
        db.closeDatabase();
        return question;
    }

    /** The logged-in user asks on the square with a picture, through the app's request. */
    private static int ask(String grade, String subject, String title, int reward) throws Exception {
        Post post = new Post();
        post.setQuestionInformation(title);
        post.setGrade(grade);
        post.setSubject(subject);
        post.setRewards(reward);
        // Element 1 of the reply array carries the new post's id.
        String reply = ConnectionManager.getInstance().directSubmitPost(post, picture("ask"), "", 1);
        return new JSONArray(reply).getJSONObject(1).getInt("post_id");
    }

    /** The logged-in user comments on a post, through the app's request. */
    private static void comment(int postId, int replyCommentId, String content) {
        String reply = ConnectionManager.getInstance().sendComment(null, "", postId, replyCommentId, content, "install-square");
        // The server's reply must begin with a status-0 object; otherwise the test fails with the
        // reply as its message.
        assertTrue(reply, reply.startsWith("[{\"status\":0"));
    }

    /** The post as the square's list hands it to the board. */
    private static Post squarePost(int postId) throws Exception {
        return new Post(post(postId));
    }

    /** The post as the server gives it to the app. */
    private static JSONObject post(int postId) throws Exception {
        // Element 0 of the reply holds a status that must be 0, and element 1 holds the post.
        JSONArray array = new JSONArray(ConnectionManager.getInstance().getPost(postId));
        assertEquals(0, array.getJSONObject(0).getInt("status"));
        return array.getJSONObject(1);
    }

    /** The content of the latest push of this type to the user. */
    private static JSONObject lastPush(JSONObject user, int type) throws Exception {
        // Scans every stored message and keeps the one with the highest message_id for this user
        // and type.
        JSONObject last = null;
        for (JSONObject message : MessageApi.messages.values()) {
            if (message.getInt("user_id") == user.getInt("user_id") && message.getInt("message_type") == type
                    && (last == null || message.getInt("message_id") > last.getInt("message_id"))) {
                last = message;
            }
        }
        assertNotNull("no push " + type, last);
        // message_content is itself a JSON string, so it is parsed once more.
        return new JSONObject(last.getString("message_content"));
    }

    /** A small real JPEG file, named as the app names its pictures ("<time>_<kind>.jpg"). */
    private static String picture(String kind) throws Exception {
        // Files go to the app's DCIM directory, named time_kind.jpg.
        File file = new File(StorageUtil.getDcimDir(RuntimeEnvironment.getApplication()), System.nanoTime() + "_" + kind + ".jpg");
        BufferedImage image = new BufferedImage(240, 200, BufferedImage.TYPE_INT_RGB);
        // One pixel takes the low 24 bits of the clock, so files written at different times are
        // likely to differ.
        image.setRGB(10, 10, (int) (System.nanoTime() & 0xffffff));
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }

    /** Opens the grade and subject popup of the submit form and taps a grade, then a subject. */
    private static void pickGradeAndSubject(SubmitQuestionActivity submit, String grade, String subject) {
        submit.findViewById(R.id.imbSubmitQuestionFilter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(click(popup.getContentView(), grade));
        assertTrue(click(popup.getContentView(), subject));
    }

    /**
     * Searches depth first for a Button whose text matches and clicks the first one found,
     * returning whether a click handled it; false means there is no such button.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags the list down from its top further than the pull distance. */
    private static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The touches start at y 10 and move to 150 and then 300, 50 ms apart, ending 290 px below
        // the start.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private static List<Integer> ids(List<Post> posts) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Post post : posts) {
            ids.add(post.getPostId());
        }
        return ids;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent waitForStart(Activity activity) throws Exception {
        // getNextStartedActivity consumes the intent, so the one found inside the lambda is kept
        // in a one-element array. The lambda may write into that array even though it can capture
        // only effectively final variables.
        Intent[] next = new Intent[1];
        Jobs.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
