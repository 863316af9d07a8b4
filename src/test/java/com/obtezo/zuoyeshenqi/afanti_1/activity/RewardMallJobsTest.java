/*
 * Runs the reward mall end to end under Robolectric against the local test server that Jobs
 * provides. Each test logs in a fresh account and opens the screens from the intents the app
 * itself builds. Robolectric's WebView loads nothing, so the test fetches the same page over HTTP
 * with the cookies the login left in CookieManager. It cuts out of that HTML the goods string the
 * page would pass to the JavaScript bridge and hands it to the bridge's showDetail directly. The
 * dialog, the exchange form and the history page are then checked against the server's stored
 * account.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall page and its bridge, the exchange form and the exchange history. */
@RunWith(RobolectricTestRunner.class)
public class RewardMallJobsTest {

    /**
     * Counts accounts across this class's tests so each logIn gets a phone number no earlier call
     * used.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    /** Logs a new account in the way LoginMessageHandler does after /do_login/. */
    private static JSONObject logIn() throws Exception {
        // The first call gives 1580807 followed by 1001, the phone 15808071001; the 1580807 prefix
        // keeps these accounts apart from the task tests' 1580806 ones.
        return Jobs.logIn("1580807" + (1000 + phones.incrementAndGet()));
    }

    /** Fetches a page as the WebView would, with the cookies CookieSync gave it (or none, for a visitor). */
    private static String page(String url, boolean withCookies) throws Exception {
        // The visitor test reaches this without calling logIn first, so the server is asked for
        // here before any connection is made.
        Jobs.server();
        // NO_PROXY sends the request straight to the local server even if the JVM has a proxy
        // configured.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        // getCookie returns null when no cookie is stored for the URL; in that case, or when
        // withCookies is false, the request goes out as a visitor's.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (withCookies && cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream once the whole body has been copied.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What the mall page hands the bridge's showDetail for one goods row. */
    private static String detail(String page, int goodsId) throws Exception {
        // The page writes each goods row as a JavaScript string literal of the form goods[N] =
        // "...";. The group keeps the quotes, so wrapping it in brackets makes a one-element JSON
        // array whose parse undoes the escapes. getString(0) is the decoded text, itself a JSON
        // array whose element 1 is what openForm turns into a MallItem.
        Matcher m = Pattern.compile("goods\\[" + goodsId + "\\] = (\".*\");").matcher(page);
        // Fails here, rather than with a later exception, when the page has no row for this id.
        assertTrue(m.find());
        return new JSONArray("[" + m.group(1) + "]").getString(0);
    }

    private static MallActivity openMall() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MallActivity.class, new Intent(app, MallActivity.class)).setup().get();
    }

    private static MallJsInterface bridge(MallActivity mall) {
        // The activity registers its bridge under the name mall; the shadow hands back that object
        // so the test can call it as the page's script would.
        return (MallJsInterface) shadowOf((WebView) mall.findViewById(R.id.wvMall)).getJavascriptInterface("mall");
    }

    @Test
    public void theMallPageShowsAnItemWhoseExchangeOpensTheForm() throws Exception {
        // Logging in first sets the cookies and UserInfo that the task screen and the mall read
        // when they start.
        logIn();
        Context app = RuntimeEnvironment.getApplication();
        UserTaskActivity tasks = Robolectric.buildActivity(UserTaskActivity.class, new Intent(app, UserTaskActivity.class)).setup().get();
        tasks.findViewById(R.id.llGoToMall).performClick();
        // The click only records the intent; building the mall from that same intent tests the
        // real hand-off.
        Intent toMall = shadowOf(tasks).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), toMall.getComponent().getClassName());
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, toMall).setup().get();

        String url = CommonUtils.portPrimary + "/mall/";
        // Only the URL is checked on the WebView; the HTML itself comes from page().
        assertEquals(url, shadowOf((WebView) mall.findViewById(R.id.wvMall)).getLastLoadedUrl());
        String html = page(url, true);
        // A new account starts with 20 coins, which the page shows.
        assertTrue(html.contains("我的学币：20"));
        bridge(mall).showDetail(detail(html, 1));
        // The dialog appears only once the main looper runs what showDetail queued.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("阿凡题笔记本", ((TextView) dialog.findViewById(R.id.tvDialogMallItemName)).getText().toString());
        assertEquals("15", ((TextView) dialog.findViewById(R.id.tvDialogMallItemPrice)).getText().toString());
        Button exchange = (Button) dialog.findViewById(R.id.btnDialogMallItemExchange);
        // A price of 15 against a balance of 20 leaves the exchange enabled.
        assertTrue(exchange.isEnabled());

        exchange.performClick();
        ShadowActivity.IntentForResult form = shadowOf(mall).getNextStartedActivityForResult();
        // The form is started for a result under request code 26, carrying the chosen goods as a
        // MallItem under GOODSITEM.
        assertEquals(26, form.requestCode);
        assertEquals(ConvertGoodsActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(1, ((MallItem) form.intent.getParcelableExtra("GOODSITEM")).getGoodsId());
        // The dialog closes as the form opens.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void visitorsAreAskedToLogInAndAShortBalanceCannotExchange() throws Exception {
        // No logIn here, so this mall and the cookie-free page show goods 1 as a visitor sees it.
        MallActivity visitorMall = openMall();
        String visitorPage = page(CommonUtils.portPrimary + "/mall/", false);
        bridge(visitorMall).showDetail(detail(visitorPage, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // A visitor's first detail dialog has no exchange button at all.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogMallItemExchange));
        bridge(visitorMall).showDetail(detail(visitorPage, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Asked again, the dialog has the button but keeps it disabled.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogMallItemExchange).isEnabled());

        logIn();
        MallActivity mall = openMall();
        // Goods 3 costs more than the new account's 20 coins.
        bridge(mall).showDetail(detail(page(CommonUtils.portPrimary + "/mall/", true), 3));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button exchange = (Button) dialog.findViewById(R.id.btnDialogMallItemExchange);
        assertFalse(exchange.isEnabled());
        assertEquals("学币不足", exchange.getText().toString());
        View getCoins = dialog.findViewById(R.id.tvDialogMallItemGetCoins);
        assertEquals(View.VISIBLE, getCoins.getVisibility());
        // The get-coins link leads to the question square.
        getCoins.performClick();
        assertEquals(QuestionSquareActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    private static ConvertGoodsActivity openForm(int goodsId) throws Exception {
        // The goods come from the visitor page, since reading them needs no login. Element 1 of
        // the decoded detail becomes the MallItem, put under the same GOODSITEM key the mall's
        // dialog uses.
        MallItem item = new MallItem(new JSONArray(detail(page(CommonUtils.portPrimary + "/mall/", false), goodsId)).getJSONObject(1));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ConvertGoodsActivity.class).putExtra("GOODSITEM", item);
        return Robolectric.buildActivity(ConvertGoodsActivity.class, intent).setup().get();
    }

    @Test
    public void anExchangeSpendsTheBalanceAndShowsInTheHistory() throws Exception {
        // logIn returns the server's own record of the account, so its balance reflects what the
        // server later spends.
        JSONObject user = logIn();
        ConvertGoodsActivity form = openForm(1);
        // The form fills the phone field from the logged-in account.
        assertEquals(user.getString("telephone_num"), form.phoneEdit.getText().toString());
        form.nameEdit.setText("张三");
        form.addressEdit.setText("北京市海淀区中关村大街1号");
        form.convertButton.performClick();
        // The exchange request runs asynchronously; this waits until the form has started the
        // history screen.
        Jobs.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MallHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
        // On the server, 20 − 15 = 5 once goods 1 is exchanged.
        assertEquals(5, user.getInt("account_balance"));
        // The app's own copy of the balance is updated separately, so it gets its own wait.
        Jobs.waitUntil(() -> UserInfo.getInstance().getAccount_balance() == 5);

        MallHistoryActivity history = Robolectric.buildActivity(MallHistoryActivity.class, next).setup().get();
        String url = CommonUtils.portPrimary + "/mall/history/";
        assertEquals(url, shadowOf((WebView) history.findViewById(R.id.wvMall)).getLastLoadedUrl());
        // The history page, fetched with the session cookies, lists the exchange with its price
        // and receiver.
        assertTrue(page(url, true).contains("阿凡题笔记本 15学币 已提交，收货人 张三"));
    }

    @Test
    public void anInvalidFormOrARefusedExchangeLetsTheUserTryAgain() throws Exception {
        JSONObject user = logIn();
        ConvertGoodsActivity form = openForm(3);
        form.phoneEdit.setText("12345");
        // The invalid phone is caught before any request is sent; only the toast shows.
        form.convertButton.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        form.phoneEdit.setText(user.getString("telephone_num"));
        form.nameEdit.setText("张三");
        form.addressEdit.setText("北京市海淀区中关村大街1号");
        form.convertButton.performClick();
        // The button is disabled at once while the request is out.
        assertFalse(form.convertButton.isEnabled());
        // Goods 3 is beyond the 20-coin balance, so the server refuses and the button comes back
        // enabled with its original label.
        Jobs.waitUntil(() -> form.convertButton.isEnabled());
        assertEquals("申请兑换", form.convertButton.getText().toString());
        // No history screen opens and the server balance stays at 20.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(20, user.getInt("account_balance"));
    }
}
