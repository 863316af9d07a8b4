/*
 * Drives the app's profile and social screens under Robolectric against the LocalServer that
 * Jobs.server() returns, kept in the server field. Tests make accounts through account() and log
 * them in with Jobs.logIn; the latest login is the session that every later request runs as. Each
 * test then builds an activity, waits with Jobs.waitUntil for its background request to answer,
 * and checks views, toasts, started intents and the server's user records. Those records are the
 * JSONObjects that addUser and logIn return, as the counters asserted on them show. The order of
 * logins in a test therefore decides who follows, asks or invites.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.LocalServer;
import server.ProfileApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other users, follows and fans, a user's posts, invite codes, contacts, favourites, replies, friends circle. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSocialJobsTest {
    /**
     * Passed as the second argument of every server.addUser call, so every test account is created
     * with the same value.
     */
    private static final String MD5 = "e10adc3949ba59abbe56e057f20f883e";
    /**
     * Counter behind phone(). It is seeded from the clock modulo 10,000,000 so that separate runs
     * start at different numbers. It is static and atomic so that each call in a run gets a number
     * no earlier call got.
     */
    private static final AtomicInteger numbers = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Jobs.server();
    }

    private static String phone() {
        // Builds an 11-digit number: "136" plus the next counter value padded to eight digits. A
        // counter at 1234567 gives 1234568 and "13601234568". Numbers stay at eight digits until
        // the counter passes 99,999,999, far above the range of its seed.
        return "136" + String.format("%08d", numbers.incrementAndGet());
    }

    /** A new account with the user-info keys an account of the app's server always carries, so no earlier login's values stay in UserInfo. */
    private JSONObject account() throws Exception {
        // The puts go onto the record that addUser returns, which is the same record the server
        // later serves. Tests add fields such as grade the same way.
        return server.addUser(phone(), MD5).put("user_type", 0).put("used_invite_code", "");
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names another kind of view, and NullPointerException
        // if the activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent a square or friends row opens another user's profile with (utils.PersonalityClickListener). */
    private static Intent profileOf(JSONObject user) throws Exception {
        // Only the id and the name come from the server record; the third User argument is left
        // empty.
        return new Intent().putExtra("USER", new User(user.getInt("user_id"), user.getString("user_name"), ""));
    }

    /** Opens a row of the main screen's menu, as MainMenuItemClickListener does. */
    private static Intent menuRow(int row) {
        return Jobs.menuRow(Robolectric.buildActivity(MainActivity.class).setup().get(), row);
    }

    /** The names listed on a page of the follows and fans screen. */
    private static List<String> names(ViewPager pager, int page) {
        // rows() returns null until the page's list has an adapter. The loop treats that as an
        // empty list, so a waitUntil on the size simply keeps polling.
        ListAdapter rows = rows(pager.getChildAt(page), R.id.lvFragmentViewFriends);
        List<String> names = new ArrayList<String>();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Each row view is built fresh from the adapter with no parent. This reads what the
            // adapter would show, not what is on screen.
            names.add(((TextView) rows.getView(i, null, null).findViewById(R.id.tvItemViewFriendsUserName)).getText().toString());
        }
        return names;
    }

    private static ListAdapter rows(View page, int listId) {
        ListView list = (ListView) page.findViewById(listId);
        // The list's adapter is a HeaderViewListAdapter, so unwrapping it gives the data adapter,
        // whose positions start at the first data row. Null means the list has not been filled
        // yet.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void anotherUsersProfileFollowAndUnfollow() throws Exception {
        // Grade and gender are set on the server's record before the profile loads. The page shows
        // the grade and hides the age row.
        JSONObject other = account().put("grade", "高一").put("gender", "男");
        // Logging this account in makes it the viewer; other is never logged in.
        JSONObject me = Jobs.logIn(account());
        PersonalityOthersActivity page = Robolectric.buildActivity(PersonalityOthersActivity.class, profileOf(other)).setup().get();
        // The follow button gets its listener only once the profile has loaded. A user the server
        // does not know never gets one, so this wait marks a successful load.
        Jobs.waitUntil(() -> page.followButton.hasOnClickListeners());
        assertEquals("高一", text(page, R.id.tvPersonalityOthersGrade));
        assertEquals(View.GONE, page.findViewById(R.id.tvPersonalityOthersAge).getVisibility());
        assertEquals("0", text(page, R.id.tvPersonalityOthersFansNum));
        assertEquals("+关注", page.followButton.getContentDescription());

        // Each click toggles the button. Its content description goes from +关注 to 已关注 and back,
        // and the server's fan_num and attention_num rise and fall with it.
        page.followButton.performClick();
        Jobs.waitUntil(() -> "已关注".equals(page.followButton.getContentDescription()));
        assertEquals(1, other.getInt("fan_num"));
        assertEquals(1, me.getInt("attention_num"));

        page.followButton.performClick();
        Jobs.waitUntil(() -> "+关注".equals(page.followButton.getContentDescription()));
        assertEquals(0, other.getInt("fan_num"));

        // The friends row of another user's profile opens ViewFriendsActivity for that user, not
        // for the viewer.
        page.findViewById(R.id.linearLayoutPersonalityOthersFriends).performClick();
        Intent friends = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewFriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(other.getInt("user_id"), ((User) friends.getParcelableExtra("USER")).getUserId());
    }

    @Test
    public void followsAndFansListsOpenTheirUsers() throws Exception {
        // me is created but not logged in yet. fan must log in first so that its follow request
        // runs under fan's session.
        JSONObject me = account();
        JSONObject fan = Jobs.logIn(account());
        // changeAttentionStatus acts for the logged-in account. With 0, it makes fan follow me, as
        // the fans list below shows.
        ConnectionManager.getInstance().changeAttentionStatus(me.getInt("user_id"), 0);
        JSONObject followed = account();
        // The session switches back to me before me follows followed, so me ends with one follow
        // and one fan.
        Jobs.logIn(me);
        ConnectionManager.getInstance().changeAttentionStatus(followed.getInt("user_id"), 0);

        ViewFriendsActivity screen = Robolectric.buildActivity(ViewFriendsActivity.class, new Intent()).setup().get();
        // Page 0 is the follows list and page 1 the fans list. Both load on their own, so the wait
        // covers both before either is read.
        Jobs.waitUntil(() -> names(screen.pager, 0).size() == 1 && names(screen.pager, 1).size() == 1);
        assertEquals(followed.getString("user_name"), names(screen.pager, 0).get(0));
        assertEquals(fan.getString("user_name"), names(screen.pager, 1).get(0));

        ((ListView) screen.pager.getChildAt(1).findViewById(R.id.lvFragmentViewFriends)).performItemClick(null, 1, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalityOthersActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(fan.getInt("user_id"), ((User) opened.getParcelableExtra("USER")).getUserId());
        // The fans page passes relation type 3 along with the user it opens.
        assertEquals(3, ((User) opened.getParcelableExtra("USER")).getRelationType());
    }

    @Test
    public void emptyListsAndMissingUsersSayso() throws Exception {
        Jobs.logIn(account());
        ViewFriendsActivity screen = Robolectric.buildActivity(ViewFriendsActivity.class, new Intent()).setup().get();
        // The child count is checked first, so getChildAt(1) is not null when the empty texts are
        // read.
        Jobs.waitUntil(() -> screen.pager.getChildCount() == 2
                && screen.pager.getChildAt(0).findViewById(R.id.tvFragmentViewFriendsEmpty).getVisibility() == View.VISIBLE
                && screen.pager.getChildAt(1).findViewById(R.id.tvFragmentViewFriendsEmpty).getVisibility() == View.VISIBLE);
        assertEquals("还没有关注任何人", ((TextView) screen.pager.getChildAt(0).findViewById(R.id.tvFragmentViewFriendsEmpty)).getText().toString());
        assertEquals("还没有粉丝", ((TextView) screen.pager.getChildAt(1).findViewById(R.id.tvFragmentViewFriendsEmpty)).getText().toString());

        // a user the server does not know: the profile stays without a follow button
        PersonalityOthersActivity gone = Robolectric.buildActivity(PersonalityOthersActivity.class,
                new Intent().putExtra("USER", new User(999999, "不存在", ""))).setup().get();
        // The dialog is taken right after setup, while the profile request is still out. Its
        // closing marks the end of that request, since a missing user never gives the button a
        // listener to wait for.
        Dialog loading = ShadowDialog.getLatestDialog();
        Jobs.waitUntil(() -> !loading.isShowing());
        assertFalse(gone.followButton.hasOnClickListeners());

        // no USER extra
        Robolectric.buildActivity(PersonalityOthersActivity.class, new Intent()).setup();
        assertEquals("无法查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anonymousViewerIsAskedToLogInAndFollowFailureSaysSo() throws Exception {
        JSONObject other = account();
        // The anonymous login state and an empty cookie store together send the follow request to
        // the server without a session.
        LeshangxueApplication.getInstance().setLoginState(AccountState.ANONYMOUS_USER_S);
        ConnectionManager.getInstance().getHttpClient().getCookieStore().clear();
        PersonalityOthersActivity page = Robolectric.buildActivity(PersonalityOthersActivity.class, profileOf(other)).setup().get();
        // The button is wired even for an anonymous viewer, and a login prompt is already showing.
        Jobs.waitUntil(() -> page.followButton.hasOnClickListeners());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // the server answers 1 (not logged in) to a follow: the button stays and says it failed
        page.followButton.performClick();
        Jobs.waitUntil(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("+关注", page.followButton.getContentDescription());

        // Cancelling the prompt leaves work on the main looper. idle() runs it, and after that the
        // page is finishing.
        prompt.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** The account asks a question on the square with a cropped picture (QuestionSquare's direct submit). */
    private void ask(JSONObject user, String title) throws Exception {
        // ask logs the user in, so afterwards the session belongs to the asker. Callers log the
        // viewer in after their asks.
        Jobs.logIn(user);
        // The same cache file is rewritten on every call, so each question uploads the picture
        // written just before it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question_cropped.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Post post = new Post();
        post.setQuestionInformation(title);
        post.setGrade("七年级");
        post.setSubject("数学");
        // A first status of 0 counts as success; any other status fails this helper and the test
        // that called it.
        assertEquals(0, StatusDecoder.getFirstStatus(ConnectionManager.getInstance().directSubmitPost(post, picture.getPath(), null, 0)));
    }

    @Test
    public void aUsersAskedAndAnsweredPosts() throws Exception {
        JSONObject other = account();
        ask(other, "这道方程怎么解？");
        ask(other, "这个分数怎么约分？");
        Jobs.logIn(account());
        PersonalityOthersActivity page = Robolectric.buildActivity(PersonalityOthersActivity.class, profileOf(other)).setup().get();
        Jobs.waitUntil(() -> page.followButton.hasOnClickListeners());
        // The profile counts both questions and lists them newest first: item 0 is the second
        // question asked.
        assertEquals("2", text(page, R.id.tvPersonalityOthersTotalPosts));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llPersonalityNewsRelated).getVisibility());
        ListAdapter recent = ((ListView) page.findViewById(R.id.lvPersonalityOthersPosts)).getAdapter();
        assertEquals(2, recent.getCount());
        assertEquals("这个分数怎么约分？", ((Post) recent.getItem(0)).getQuestionInformation());
        // See-all only records an intent under Robolectric. That intent is built below as a fresh
        // activity.
        page.findViewById(R.id.llPersonalityOthersSeeAllNews).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewPostsOfACertainUserActivity.class.getName(), intent.getComponent().getClassName());

        ViewPostsOfACertainUserActivity posts = Robolectric.buildActivity(ViewPostsOfACertainUserActivity.class, intent).setup().get();
        assertEquals("TA求助的题", posts.getActionBar().getTabAt(0).getText());
        assertEquals("TA答的题", posts.getActionBar().getTabAt(1).getText());
        // Waits for both pages: for page 0's list to get an adapter, and for page 1's empty text
        // to appear, since this account has answered nothing.
        Jobs.waitUntil(() -> posts.pager.getChildCount() == 2 && rows(posts.pager.getChildAt(0), R.id.lvFragmentViewPostsOfACertainUser) != null
                && posts.pager.getChildAt(1).findViewById(R.id.tvFragmentViewPostsOfACertainUserEmpty).getVisibility() == View.VISIBLE);
        ListAdapter asked = rows(posts.pager.getChildAt(0), R.id.lvFragmentViewPostsOfACertainUser);
        assertEquals(2, asked.getCount());
        // This list is also newest first, so the first question asked sits at position 1.
        assertEquals("这道方程怎么解？", ((Post) asked.getItem(1)).getQuestionInformation());
        assertEquals("还没有回答过问题", ((TextView) posts.pager.getChildAt(1).findViewById(R.id.tvFragmentViewPostsOfACertainUserEmpty)).getText().toString());
    }

    @Test
    public void inviteCodeIsTakenOnce() throws Exception {
        // The first account is logged in only to read its invite code. The next login makes the
        // second account the one that uses it.
        String code = Jobs.logIn(account()).getString("invite_code");
        JSONObject me = Jobs.logIn(account());
        int balance = me.getInt("account_balance");
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class, new Intent()).setup().get();
        // The code is entered in lower case. The server still accepts it and records the code as
        // issued, while the screen echoes what was typed.
        invite.inviteCodeInput.setText(code.toLowerCase());
        invite.findViewById(R.id.btnInviteFriendSubmit).performClick();
        Jobs.waitUntil(() -> invite.findViewById(R.id.tvInviteFriendUsed).getVisibility() == View.VISIBLE);
        assertEquals("提交成功, 学币+5", ShadowToast.getTextOfLatestToast());
        assertEquals("已使用邀请码：" + code.toLowerCase(), text(invite, R.id.tvInviteFriendUsed));
        // The balance is read from the server record before and after, so the +5 comes from the
        // server, not only from the toast.
        assertEquals(balance + 5, me.getInt("account_balance"));
        assertEquals(code, me.getString("used_invite_code"));

        // the screen opened again shows the code used, from the preferences
        InviteFriendActivity again = Robolectric.buildActivity(InviteFriendActivity.class, new Intent()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.llInviteFriendInput).getVisibility());
        assertEquals("已使用邀请码：" + code.toLowerCase(), text(again, R.id.tvInviteFriendUsed));
    }

    @Test
    public void inviteCodeAnswers() throws Exception {
        // This is the code of an account whose user_type is 16. The last answer below moves that
        // type onto the user who enters the code.
        String group = Jobs.logIn(account().put("user_type", 16)).getString("invite_code");
        JSONObject me = Jobs.logIn(account());
        String mine = me.getString("invite_code");
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class, new Intent()).setup().get();
        // Each pair is an input and the toast it must produce: empty, unknown, own code, then the
        // group code, the only one accepted. The group code must stay last, because after it any
        // further code is refused.
        String[][] answers = {{"", "无效邀请码"}, {"NOSUCH", "邀请码无效"}, {mine, "不能使用自己的邀请码"}, {group, "成功加入卓越群组"}};
        for (String[] answer : answers) {
            invite.inviteCodeInput.setText(answer[0]);
            invite.findViewById(R.id.btnInviteFriendSubmit).performClick();
            // Each wait ends when its own toast text shows. This relies on consecutive answers
            // having different texts; otherwise the previous toast would pass the check at once.
            Jobs.waitUntil(() -> answer[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The preferences already hold the new type here. UserInfo is waited for, as it may change
        // after the toast.
        assertEquals(16, invite.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).getInt("USER_TYPE", 0));
        Jobs.waitUntil(() -> UserInfo.getInstance().getUserType() == 16);

        // a second code is refused with the one used before
        invite.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).edit().remove("USED_INVITE_CODE").commit();
        InviteFriendActivity second = Robolectric.buildActivity(InviteFriendActivity.class, new Intent()).setup().get();
        second.inviteCodeInput.setText("ANY999");
        second.findViewById(R.id.btnInviteFriendSubmit).performClick();
        Jobs.waitUntil(() -> "你已使用过一次邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已使用邀请码：" + group, text(second, R.id.tvInviteFriendUsed));
        assertEquals(group, second.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).getString("USED_INVITE_CODE", null));

        // a session the server no longer knows
        server.sessions.values().removeIf(me.getString("telephone_num")::equals);
        second.inviteCodeInput.setText("ANY999");
        second.findViewById(R.id.btnInviteFriendSubmit).performClick();
        Jobs.waitUntil(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));

        // anonymous users are asked to log in; leaving the prompt closes the screen
        LeshangxueApplication.getInstance().setLoginState(AccountState.ANONYMOUS_USER_S);
        InviteFriendActivity anonymous = Robolectric.buildActivity(InviteFriendActivity.class, new Intent()).setup().get();
        // The latest dialog is the login prompt. Cancelling it and idling the main looper lets the
        // screen finish.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(anonymous.isFinishing());
    }

    @Test
    public void shareTheInviteCode() throws Exception {
        String code = Jobs.logIn(account()).getString("invite_code");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMainInvite).performClick();
        // The share panel appears only after the main looper runs, so it is idled before the
        // latest dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        // The three leading spaces are part of the panel's text and must match exactly.
        assertEquals("   将邀请码 " + code + " 分享给好友", ((TextView) panel.findViewById(R.id.tvSharePannelContent)).getText().toString());
        // Sharing to WeChat must end with a success toast and the panel closed.
        panel.findViewById(R.id.llSharePannelWeixin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(panel.isShowing());
    }

    /** The phone's address book, as the contacts provider answers a phone query. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor takes the caller's projection as its columns, and each addRow gives
            // exactly two values, so a projection of any other length makes addRow throw.
            // Selection, arguments and sort order are ignored: every query gets the same three
            // rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The rows hold one mobile number with spaces, one landline with an area code and one
            // number with the +86 prefix. The chooser keeps two of them and texts 韩梅梅's number
            // without the prefix.
            cursor.addRow(new Object[]{"李雷", "138 0013 8000"});
            cursor.addRow(new Object[]{"办公室", "010-62345678"});
            cursor.addRow(new Object[]{"韩梅梅", "+8615912345678"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods are required by ContentProvider and do nothing; the tests only
            // query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickContactsAndTextThemTheInvite() throws Exception {
        String code = Jobs.logIn(account()).getString("invite_code");
        // Registers the provider under the contacts authority for this test only.
        // unreadableAddressBookSaysSo has none registered.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Row 11 of the main menu opens the contact chooser.
        Intent intent = menuRow(11);
        assertEquals(ChooseContactActivity.class.getName(), intent.getComponent().getClassName());
        ChooseContactActivity choose = Robolectric.buildActivity(ChooseContactActivity.class, intent).setup().get();
        // The empty text also triggers the load, and it is hidden once the contacts are read.
        choose.findViewById(R.id.tvChooseContactEmpty).performClick();
        Jobs.waitUntil(() -> choose.contacts.size() == 2);
        assertEquals(View.GONE, choose.findViewById(R.id.tvChooseContactEmpty).getVisibility());

        ListView list = (ListView) choose.findViewById(R.id.lvChooseContact);
        // The row view comes straight from the adapter, so position 1 is the second contact kept,
        // with no header offset.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("韩梅梅", ((TextView) row.findViewById(R.id.tvChooseContactName)).getText().toString());
        // Selecting the row and then pressing send builds one SENDTO intent; its smsto: address
        // ends with ';'.
        list.performItemClick(row, 1, 0);
        choose.findViewById(R.id.btnChooseContactSend).performClick();
        Intent sms = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:15912345678;", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").contains(code));
    }

    @Test
    public void unreadableAddressBookSaysSo() throws Exception {
        Jobs.logIn(account());
        ChooseContactActivity choose = Robolectric.buildActivity(ChooseContactActivity.class, new Intent()).setup().get();
        // No contacts provider is registered in this test, so the read fails. The empty text stays
        // visible for another try.
        choose.findViewById(R.id.tvChooseContactEmpty).performClick();
        Jobs.waitUntil(() -> "获得通讯录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.tvChooseContactEmpty).getVisibility());
    }

    /** A question of the user's own as the server's favourites keep it. */
    private static JSONObject collectedQuestion(int searchId, String text) throws Exception {
        // upload_time_int grows with searchId, so 72 is later than 71. The favourites test relies
        // on this for its newest-first order.
        return new JSONObject().put("image_search_id", searchId).put("upload_time_int", 1400000000 + searchId)
                .put("is_figured_out", 1).put("image_thumbnail_url", "").put("image_url", "").put("cost_time", 3)
                .put("subject", "数学").put("abstract", text).put("knowledge_point", "集合");
    }

    @Test
    public void favouritesFromTheMenuListNewestFirstAndOpenOne() throws Exception {
        JSONObject me = Jobs.logIn(account());
        ProfileApi.collect(me, collectedQuestion(71, "集合的交集"));
        ProfileApi.collect(me, collectedQuestion(72, "函数的定义域"));
        // Row 9 of the menu opens the favourites.
        Intent intent = menuRow(9);
        assertEquals(MyFavoriteActivity.class.getName(), intent.getComponent().getClassName());
        MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class, intent).setup().get();
        // favorites fills in the background; a size of two means both collected questions came
        // back.
        Jobs.waitUntil(() -> favorites.favorites.size() == 2);
        assertEquals("函数的定义域", ((Question) favorites.favorites.get(0)).getAbstractText());
        assertEquals("集合的交集", ((Question) favorites.favorites.get(1)).getAbstractText());

        ListView list = (ListView) favorites.findViewById(R.id.lvMyFavorite);
        // Position 1 is the older question. Its background button starts the detail screen for a
        // result, so getNextStartedActivityForResult is read rather than getNextStartedActivity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnItemQuestionHistorySuccessBackground).performClick();
        Intent detail = shadowOf(favorites).getNextStartedActivityForResult().intent;
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("IS_FROM_FAVORITE", false));
        QuestionDetailActivity open = Robolectric.buildActivity(QuestionDetailActivity.class, detail).setup().get();
        // Opened from favourites, the detail screen hides its options row as INVISIBLE, so the row
        // keeps its space.
        assertEquals(View.INVISIBLE, open.findViewById(R.id.linearLayoutQuestionDetailOptions).getVisibility());
    }

    @Test
    public void favouritesListTheUsersCollection() throws Exception {
        JSONObject me = Jobs.logIn(account());
        MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class, new Intent()).setup().get();
        Jobs.waitUntil(() -> !favorites.isLoading);
        // No toast here: an empty collection is not a load failure.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.llMyFavoriteEmpty).getVisibility());
        favorites.findViewById(R.id.tvMyFavoriteQuestionHistory).performClick();
        // The link in the empty view opens the question history for a result.
        assertEquals(QuestionHistoryActivity.class.getName(), shadowOf(favorites).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a session the server no longer knows, then an anonymous user
        server.sessions.values().removeIf(me.getString("telephone_num")::equals);
        // A reload under the dropped session gives the failure toast.
        favorites.findViewById(R.id.btnMyFavoriteReload).performClick();
        Jobs.waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        LeshangxueApplication.getInstance().setLoginState(AccountState.ANONYMOUS_USER_S);
        MyFavoriteActivity anonymous = Robolectric.buildActivity(MyFavoriteActivity.class, new Intent()).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(anonymous.isFinishing());
    }

    @Test
    public void myRepliesFromTheMenu() throws Exception {
        Jobs.logIn(account());
        Intent intent = menuRow(2);
        assertEquals(MyReplyActivity.class.getName(), intent.getComponent().getClassName());
        MyReplyActivity replies = Robolectric.buildActivity(MyReplyActivity.class, intent).setup().get();
        // Opened from row 2, the replies screen starts on its second tab; the action bar's
        // navigation index and the pager agree on it.
        assertEquals(1, replies.getActionBar().getSelectedNavigationIndex());
        assertEquals(1, replies.pager.getCurrentItem());
    }

    @Test
    public void friendsCircleFromTheMenuShowsFollowedUsersPosts() throws Exception {
        JSONObject friend = account();
        // friend and a stranger each ask a question. ask logs each of them in, so the viewer's
        // login must come after both asks.
        ask(friend, "朋友的问题");
        ask(account(), "陌生人的问题");
        Jobs.logIn(account());
        // Only friend is followed, so only friend's question may appear.
        ConnectionManager.getInstance().changeAttentionStatus(friend.getInt("user_id"), 0);
        Intent intent = menuRow(4);
        assertEquals(FriendsCircleActivity.class.getName(), intent.getComponent().getClassName());
        FriendsCircleActivity circle = Robolectric.buildActivity(FriendsCircleActivity.class, intent).setup().get();
        assertEquals("朋友圈", ((TextView) circle.getActionBar().getCustomView().findViewById(android.R.id.text1)).getText().toString());
        // posts is null or empty until the feed loads. The wait passes on the first non-empty
        // list, and then the exact count is checked.
        Jobs.waitUntil(() -> circle.posts != null && circle.posts.size() > 0);
        assertEquals(1, circle.posts.size());
        assertEquals("朋友的问题", circle.posts.get(0).getQuestionInformation());
    }
}
