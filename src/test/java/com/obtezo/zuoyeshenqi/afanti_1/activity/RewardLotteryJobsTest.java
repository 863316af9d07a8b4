/*
 * Robolectric tests drive the shake lottery screens against the local server from Jobs. They set
 * RewardApi's static winPercent and prizePool fields to make a draw win, lose or find the event
 * over. Each test logs in fresh accounts with phone numbers from a shared counter and opens
 * LotteryMainActivity through the home menu. It then follows each started-activity intent with
 * open(). The post helper sends raw form requests as another phone would, to seed packets, grabs
 * and QQ numbers. The @After method puts both static fields back, and Jobs.waitUntil polls because
 * the screens change only after their requests finish.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import server.RewardApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shake lottery: shaking, the result screens and their share, red packets, TOP10, the notes, the prize record. */
@RunWith(RobolectricTestRunner.class)
public class RewardLotteryJobsTest {

    /**
     * Static so it keeps counting across test instances; each logIn or packetOfAnotherWinner call
     * gets a new suffix, e.g. the first call yields 1001.
     */
    private static final AtomicInteger phones = new AtomicInteger();
    /**
     * Captured when the test instance is built, before the test changes anything, so
     * restoreTheEvent can put back the value the test started with.
     */
    private final int winPercent = RewardApi.winPercent;
    private final int prizePool = RewardApi.prizePool;
    /**
     * Set by openLottery and read by shake, so the sent event carries the same sensor the fake
     * SensorManager registered.
     */
    private Sensor accelerometer;

    /**
     * RewardApi's fields are static, so without this a test that sets winPercent to 100 or
     * prizePool to 0 would change the draws of every later test.
     */
    @After
    public void restoreTheEvent() {
        RewardApi.winPercent = winPercent;
        RewardApi.prizePool = prizePool;
    }

    /** Logs a new account in the way LoginMessageHandler does after /do_login/. */
    private static JSONObject logIn() throws Exception {
        // The phone is "1580808" plus 1000 + n, e.g. "15808081001" for n = 1; callers read user_id
        // and user_name from the returned object.
        return Jobs.logIn("1580808" + (1000 + phones.incrementAndGet()));
    }

    /** A lottery call made by another user's phone: [status, payload]. */
    private static JSONArray post(String path, String form) throws Exception {
        // Jobs.server() is called before connecting, as packetOfAnotherWinner also does, so the
        // server exists before the request goes out.
        Jobs.server();
        // NO_PROXY sends the request straight to the server address rather than through any proxy
        // the JVM is set up with.
        HttpURLConnection connection = (HttpURLConnection) new URL(CommonUtils.portSecondary + path).openConnection(Proxy.NO_PROXY);
        // With output enabled, HttpURLConnection sends the body as a POST when getOutputStream is
        // called.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The form goes out as given, not URL-encoded, so callers only pass digits and packet
            // codes.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an error status, so a failing server call fails the test here.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        // Callers read index 1 as the payload; index 0 is the status.
        return new JSONArray(body.toString(StandardCharsets.UTF_8));
    }

    /** Another user who won a red packet: its identification and total_value. */
    private static JSONObject packetOfAnotherWinner() throws Exception {
        // The owner is created on the server directly, with prefix 1580809, so the packet belongs
        // to someone other than the account logIn signs in.
        JSONObject owner = Jobs.server().addUser("1580809" + (1000 + phones.incrementAndGet()), "x");
        // Forces the draw to win; the value stays 100 until restoreTheEvent runs.
        RewardApi.winPercent = 100;
        return post("/get_random_prize/", "user_id=" + owner.getInt("user_id")).getJSONObject(1);
    }

    private LotteryMainActivity openLottery() {
        // A fake accelerometer is registered so the lottery screen finds one when it starts; the
        // field keeps it for shake.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // the home screen's overflow menu, row 8 (暑期活动)
        return open(LotteryMainActivity.class, Jobs.menuRow(Robolectric.buildActivity(MainActivity.class).setup().get(), 8));
    }

    /** A hard shake, then waits for the screen the draw opens. */
    private Intent shake(LotteryMainActivity main) throws Exception {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // One event with x at 21 is sent; the test relies on it crossing the screen's shake
        // threshold.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{21f, 3f, 9.8f}).build());
        // The shaking image must be visible right after the event, before the draw's answer
        // arrives.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivLotteryMainShaking).getVisibility());
        // The image hiding again marks the draw as done, so the started intent can be read.
        Jobs.waitUntil(() -> main.findViewById(R.id.ivLotteryMainShaking).getVisibility() != View.VISIBLE);
        // Consumes the intent; null means no screen opened, as at the daily limit or the event's
        // end.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the target class first, so a wrong screen fails with both class names rather than
        // later on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the tree depth-first and joins every TextView's text with a newline after each. For
     * example, a group holding "a" and "b" gives "a\nb\n", and a leaf that isn't a TextView gives
     * "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void aWinningShakeShowsTheRedPacketAndSharesItsCode() throws Exception {
        logIn();
        RewardApi.winPercent = 100;
        LotteryMainActivity main = openLottery();
        LotteryWinningActivity win = open(LotteryWinningActivity.class, shake(main));
        String code = win.verification;
        assertFalse(code.isEmpty());
        String bonus = ((TextView) win.findViewById(R.id.bonus)).getText().toString();
        // The amount is digits followed by Q币, e.g. "5Q币".
        assertTrue(bonus.matches("\\d+Q币"));

        win.findViewById(R.id.win_share_button).performClick();
        // Runs the work the click posted to the main looper, so the share dialog is shown before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("红包码:" + code, ((TextView) share.findViewById(R.id.shareDownText)).getText().toString());
        share.findViewById(R.id.lotterySharePannelQZone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a target closes the dialog and shows the success toast.
        assertFalse(share.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLosingShakeShowsTheFailureAndSharesTheInvitation() throws Exception {
        logIn();
        RewardApi.winPercent = 0;
        LotteryFailureActivity lose = open(LotteryFailureActivity.class, shake(openLottery()));
        lose.findViewById(R.id.failure_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(lose.getString(R.string.content_lottery_failure_share_pannel),
                ((TextView) share.findViewById(R.id.shareUpText)).getText().toString());
        share.findViewById(R.id.lotterySharePannelWeixinCircle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shakingNeedsAnAccountAndStopsAtTheDailyLimitAndTheEventsEnd() throws Exception {
        LotteryMainActivity main = openLottery();
        // With no account signed in, the shake opens registration instead of drawing.
        assertEquals(RegisterActivity.class.getName(), shake(main).getComponent().getClassName());

        logIn();
        RewardApi.winPercent = 0;
        // Three losing shakes are allowed for this account; the fourth opens nothing and shows the
        // limit toast.
        for (int i = 0; i < 3; i++) {
            assertEquals(LotteryFailureActivity.class.getName(), shake(main).getComponent().getClassName());
        }
        assertEquals(null, shake(main));
        assertEquals("已达到当日上限", ShadowToast.getTextOfLatestToast());

        // A fresh account so the daily limit does not apply; an empty prize pool then gives the
        // end-of-event toast.
        logIn();
        RewardApi.prizePool = 0;
        assertEquals(null, shake(main));
        assertEquals("本次活动已经结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grabbingARedPacketShowsTheAmountAndWhoGrabbed() throws Exception {
        // The packet is made before logging in, so the signed-in user grabs someone else's packet.
        JSONObject packet = packetOfAnotherWinner();
        JSONObject user = logIn();
        LotteryMainActivity main = openLottery();
        main.findViewById(R.id.grad_button).performClick();
        LotteryGrabActivity grab = open(LotteryGrabActivity.class, shadowOf(main).getNextStartedActivity());
        grab.codeInput.setText(packet.getString("identification"));
        grab.findViewById(R.id.grad_button2).performClick();
        Jobs.waitUntil(() -> shadowOf(grab).peekNextStartedActivity() != null);
        // After a successful grab the grab screen finishes itself.
        assertTrue(grab.isFinishing());

        LotteryResultActivity result = open(LotteryResultActivity.class, shadowOf(grab).getNextStartedActivity());
        ListView list = (ListView) result.findViewById(R.id.lvLotteryResult);
        Jobs.waitUntil(() -> list.getAdapter() != null);
        // The grab is expected to be a fifth of the packet's total_value at one decimal, e.g. 9
        // gives 1.8.
        BigDecimal part = new BigDecimal(packet.getInt("total_value")).divide(new BigDecimal(5), 1, RoundingMode.DOWN);
        assertEquals("抢中" + part.toPlainString() + "Q币",
                ((TextView) result.findViewById(R.id.tvLotteryResultContent)).getText().toString());
        // Only the signed-in user has grabbed, so the list has one row naming them.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains(user.getString("user_name")));
    }

    @Test
    public void aMissingOrGrabbedPacketAndAnEndedEventAreRefused() throws Exception {
        JSONObject packet = packetOfAnotherWinner();
        JSONObject user = logIn();
        // The user grabs the packet on the server first, so the screen's grab of the same code is
        // refused.
        post("/grab_prize/", "user_id=" + user.getInt("user_id") + "&identification=" + packet.getString("identification"));
        Context app = RuntimeEnvironment.getApplication();
        // The code comes in through the "verification" extra instead of being typed.
        Intent intent = new Intent(app, LotteryGrabActivity.class).putExtra("verification", packet.getString("identification"));
        LotteryGrabActivity grab = Robolectric.buildActivity(LotteryGrabActivity.class, intent).setup().get();
        grab.findViewById(R.id.grad_button2).performClick();
        Jobs.waitUntil(() -> "红包不存在或已经抢过".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the wait sees the new toast and not the earlier one with the same text.
        ShadowToast.reset();
        grab.codeInput.setText("NOSUCH");
        grab.findViewById(R.id.grad_button2).performClick();
        Jobs.waitUntil(() -> "红包不存在或已经抢过".equals(ShadowToast.getTextOfLatestToast()));

        // With "NOSUCH" still typed, the empty pool's message wins over the missing-packet
        // message.
        RewardApi.prizePool = 0;
        grab.findViewById(R.id.grad_button2).performClick();
        Jobs.waitUntil(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        // Refused grabs leave the screen open.
        assertFalse(grab.isFinishing());
    }

    @Test
    public void topTenListsTheBiggestWinners() throws Exception {
        packetOfAnotherWinner();
        // The server's own top list; its first row must match the screen's first row.
        JSONObject first = post("/get_top_prize/", "").getJSONArray(1).getJSONObject(0);
        LotteryMainActivity main = openLottery();
        main.findViewById(R.id.dynamic_button).performClick();
        LotteryDynamicActivity top = open(LotteryDynamicActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) top.findViewById(R.id.lvLotteryDynamic);
        Jobs.waitUntil(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getCount() >= 1 && list.getAdapter().getCount() <= 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.getString("user_name"), ((TextView) row.findViewById(R.id.tvItemLotteryDynamicUserName)).getText().toString());
        // Both sides are shown with one decimal, e.g. "12" becomes "12.0".
        assertEquals(new BigDecimal(first.getString("total_value")).setScale(1).toPlainString(),
                ((TextView) row.findViewById(R.id.tvItemLotteryDynamicDetail)).getText().toString());
    }

    @Test
    public void theNotesExplainTheEvent() throws Exception {
        LotteryMainActivity main = openLottery();
        main.findViewById(R.id.notes_button).performClick();
        LotteryNotiesActivity notes = open(LotteryNotiesActivity.class, shadowOf(main).getNextStartedActivity());
        // Reads the whole screen's text through android.R.id.content.
        assertTrue(texts(notes.findViewById(android.R.id.content)).contains("红包码"));
    }

    @Test
    public void thePrizeRecordSumsTheWinsAndTakesTheQqNumber() throws Exception {
        JSONObject user = logIn();
        RewardApi.winPercent = 100;
        // The win is made on the server directly, so the record holds this one entry.
        JSONObject won = post("/get_random_prize/", "user_id=" + user.getInt("user_id")).getJSONObject(1);
        LotteryMainActivity main = openLottery();
        main.findViewById(R.id.record_button).performClick();
        LotteryRecordActivity record = open(LotteryRecordActivity.class, shadowOf(main).getNextStartedActivity());
        Jobs.waitUntil(() -> record.adapter != null && record.totalText != null);
        // With a single win the sum equals it with ".0", e.g. 5 shows "5.0".
        assertEquals(won.getInt("total_value") + ".0", record.sumView.getText().toString());
        View row = record.recordList.getAdapter().getView(0, null, record.recordList);
        assertEquals("摇中" + won.getInt("total_value") + ".0Q币", ((TextView) row.findViewById(R.id.tvItemLotteryDetail)).getText().toString());

        record.rewardButton.performClick();
        LotteryRewardActivity reward = open(LotteryRewardActivity.class, shadowOf(record).getNextStartedActivity());
        assertTrue(reward.qqInput.isEnabled());
        reward.qqInput.setText("12345678");
        // Submitting opens a confirm dialog that repeats the number before anything is saved.
        reward.submitButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.findViewById(R.id.tvDialogSimpleMessage)).contains("12345678"));
        confirm.findViewById(R.id.btnDialogSimplePositive).performClick();
        // The field turns off once the server accepts the number.
        Jobs.waitUntil(() -> !reward.qqInput.isEnabled());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(reward.submitButton.isEnabled());
        // The server has stored the QQ number entered on the screen.
        assertEquals("12345678", post("/get_qq_info/", "user_id=" + user.getInt("user_id")).getJSONObject(1).getString("qq"));
    }

    @Test
    public void anEmptyRecordAWrongQqAndAGivenQqAreHandled() throws Exception {
        LotteryMainActivity visitor = openLottery();
        visitor.findViewById(R.id.record_button).performClick();
        LotteryRecordActivity visitorRecord = open(LotteryRecordActivity.class, shadowOf(visitor).getNextStartedActivity());
        // With no account, the record screen sends the visitor to registration.
        Jobs.waitUntil(() -> shadowOf(visitorRecord).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), shadowOf(visitorRecord).getNextStartedActivity().getComponent().getClassName());

        JSONObject user = logIn();
        LotteryMainActivity main = openLottery();
        main.findViewById(R.id.record_button).performClick();
        LotteryRecordActivity record = open(LotteryRecordActivity.class, shadowOf(main).getNextStartedActivity());
        // A new account has no wins, so the empty view shows and the reward button is hidden,
        // while totalText is still filled.
        Jobs.waitUntil(() -> record.emptyView.getVisibility() == View.VISIBLE && record.totalText != null);
        assertEquals(View.INVISIBLE, record.rewardButton.getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        // The reward button is hidden, so the screen is built directly with record.totalText as
        // the "QQNumber" extra.
        Intent intent = new Intent(app, LotteryRewardActivity.class).putExtra("QQNumber", record.totalText);
        LotteryRewardActivity reward = Robolectric.buildActivity(LotteryRewardActivity.class, intent).setup().get();
        // A four-digit number is refused; the eight-digit one earlier was accepted.
        reward.qqInput.setText("1234");
        reward.submitButton.performClick();
        assertEquals("QQ号不正确", ShadowToast.getTextOfLatestToast());

        post("/save_qq_info/", "user_id=" + user.getInt("user_id") + "&qq=87654321");
        // The whole [status, payload] reply is passed as the extra; the screen fills in the saved
        // number and locks both the field and the button.
        intent.putExtra("QQNumber", post("/get_qq_info/", "user_id=" + user.getInt("user_id")).toString());
        LotteryRewardActivity given = Robolectric.buildActivity(LotteryRewardActivity.class, intent).setup().get();
        assertEquals("87654321", given.qqInput.getText().toString());
        assertFalse(given.qqInput.isEnabled());
        assertFalse(given.submitButton.isEnabled());
        assertEquals("已经登记过", ShadowToast.getTextOfLatestToast());
    }
}
