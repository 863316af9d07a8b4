/*
 * Drives the task screen and the home screen's daily sign-in against the local server. Each test
 * logs in a fresh account and waits on Jobs.waitUntil for every asynchronous reply. taskRow finds
 * a task by its title through the list adapter. Each claim is checked both on screen and in the
 * server's stored account that logIn returns.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks: the task list, claiming a reward and the balance, and the home screen's daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardTasksJobsTest {

    /**
     * Numbers the accounts so each logIn uses a phone not used before in this run.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    /** Logs a new account in the way LoginMessageHandler does after /do_login/. */
    private static JSONObject logIn() throws Exception {
        // The 1580806 prefix keeps these phones apart from the mall tests' 1580807 ones; the first
        // call gives 15808061001.
        return Jobs.logIn("1580806" + (1000 + phones.incrementAndGet()));
    }

    /** The task screen as PersonalityActivity's task row opens it. */
    private static UserTaskActivity openTasks() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(UserTaskActivity.class, new Intent(app, UserTaskActivity.class)).setup().get();
    }

    /**
     * Each row is built fresh through getView with no view to recycle, so it need not be on
     * screen. Rows without a title view are skipped, and a task that is not found fails the test
     * with its name.
     */
    private static View taskRow(UserTaskActivity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.lvUserTask);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.tvItemUserTaskName);
            if (title != null && name.equals(title.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no task row " + name);
    }

    @Test
    public void listsTasksAndClaimsARewardIntoTheBalance() throws Exception {
        JSONObject user = logIn();
        UserTaskActivity activity = openTasks();
        ListView list = (ListView) activity.findViewById(R.id.lvUserTask);
        // The adapter is set only once the task list arrives from the server.
        Jobs.waitUntil(() -> list.getAdapter() != null);
        TextView balance = (TextView) activity.findViewById(R.id.tvUserTaskAccountBalance);
        // A new account shows 20 coins.
        assertEquals("20", balance.getText().toString());
        View shake = taskRow(activity, "摇一摇");
        assertEquals("未完成", ((TextView) shake.findViewById(R.id.tvItemUserTaskStatus)).getText().toString());
        // The bonus button of an unfinished task stays disabled.
        assertFalse(shake.findViewById(R.id.imbItemUserTaskBonus).isEnabled());

        View signIn = taskRow(activity, "每日签到");
        TextView status = (TextView) signIn.findViewById(R.id.tvItemUserTaskStatus);
        assertEquals("领取", status.getText().toString());
        signIn.findViewById(R.id.imbItemUserTaskBonus).performClick();
        // Claiming is asynchronous; the row's status text turning to 已领取 marks the reply.
        Jobs.waitUntil(() -> "已领取".equals(status.getText().toString()));
        // Signing in pays 1 coin, so 20 + 1 = 21, both on screen and on the server.
        assertEquals("21", balance.getText().toString());
        assertEquals(21, user.getInt("account_balance"));
        assertEquals("已领取1学币", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRewardClaimedElsewhereIsRefusedAndALoggedOutUserIsAskedToLogIn() throws Exception {
        logIn();
        UserTaskActivity activity = openTasks();
        ListView list = (ListView) activity.findViewById(R.id.lvUserTask);
        Jobs.waitUntil(() -> list.getAdapter() != null);
        View signIn = taskRow(activity, "每日签到");
        // This claim goes straight through ConnectionManager rather than the screen. The tap that
        // follows therefore meets the server's already-claimed refusal, shown as a toast.
        ConnectionManager.getInstance().getTaskBonus(1000);
        signIn.findViewById(R.id.imbItemUserTaskBonus).performClick();
        Jobs.waitUntil(() -> "该任务的奖励已经领取过了".equals(ShadowToast.getTextOfLatestToast()));

        // Setting the app's login state to anonymous makes the next task screen act as it does for
        // a logged-out user.
        LeshangxueApplication.getInstance().setLoginState(AccountState.ANONYMOUS_USER_S);
        UserTaskActivity loggedOut = openTasks();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // No balance is shown without an account.
        assertEquals("", ((TextView) loggedOut.findViewById(R.id.tvUserTaskAccountBalance)).getText().toString());
        prompt.cancel();
        // Cancelling the login prompt finishes the screen once the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(loggedOut.isFinishing());
    }

    @Test
    public void signsInFromTheHomeScreenOncePerDay() throws Exception {
        JSONObject user = logIn();
        // MainActivity is built with its default intent, as the launcher starts it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMainSignIn).performClick();
        Jobs.waitUntil(() -> "领取成功，学币+1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, user.getInt("account_balance"));
        // After a successful sign-in the stored sign_in_status is 0.
        assertEquals(0, main.preferences.getInt("sign_in_status", -1));

        main.findViewById(R.id.btnMainSignIn).performClick();
        Jobs.waitUntil(() -> "已经领取".equals(ShadowToast.getTextOfLatestToast()));
        // The repeated tap is refused, the stored status becomes 14 and the balance stays at 21.
        assertEquals(14, main.preferences.getInt("sign_in_status", -1));
        assertEquals(21, user.getInt("account_balance"));
    }
}
