/*
 * Tests the news list reached from the study panel's button, which shows ten items first and then
 * two more after its footer is clicked. Picking an item opens the detail screen, which shows the
 * title from the intent at once and fills in its content later. After the list is destroyed, none
 * of the application's registered receivers is a LastestNewRefreshReceiver, and an unknown id ends
 * in a toast. Loading is asynchronous, so every check on loaded data polls with Jobs.waitUntil
 * instead of asserting straight away.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The study module's news: the list, a page at a time, and one item. */
@RunWith(RobolectricTestRunner.class)
public class StudyNotesNewsTest {

    /**
     * Builds the row view fresh (a null convertView) from the list's adapter and reads its title
     * text; position counts adapter rows, so 11 is the twelfth item.
     */
    private static String title(LastestNewActivity news, int position) {
        return ((TextView) news.listView.getAdapter().getView(position, null, news.listView)
                .findViewById(R.id.tv_lastestnew_list_item_title)).getText().toString();
    }

    @Test
    public void listsTheNewsPageByPageAndOpensOne() throws Exception {
        Jobs.server();
        // the study panel's 最新消息, as the home menu's 我的错题 opens the panel for a logged-in user
        LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_SUCCESS_S);
        QExainMainPannel panel = Robolectric.buildActivity(QExainMainPannel.class).setup().get();
        panel.findViewById(R.id.btLastestNew).performClick();
        // The intent the panel started is passed on, so the list gets the panel's extras; the
        // controller is kept so the list can be destroyed at the end.
        ActivityController<LastestNewActivity> screen = Robolectric.buildActivity(LastestNewActivity.class, shadowOf(panel).getNextStartedActivity()).setup();
        final LastestNewActivity news = screen.get();
        // Ten items is the first page.
        Jobs.waitUntil(() -> news.newsList.size() == 10);
        assertEquals("1. 意见反馈有奖", title(news, 0));

        // the footer under the last row loads the next page
        ListAdapter rows = news.listView.getAdapter();
        ((ViewGroup) rows.getView(rows.getCount() - 1, null, news.listView)).getChildAt(0).performClick();
        // Ten plus two means the second page adds two rows; the footer row stays last, which is
        // why it was found at getCount() - 1.
        Jobs.waitUntil(() -> news.newsList.size() == 12);
        assertEquals("12. 错题本新功能上线", title(news, 11));

        // Row 10 is the eleventh item, the first one from the second page.
        news.listView.performItemClick(rows.getView(10, null, news.listView), 10, 10);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(LastestNewDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("扫描二维码添加图书", intent.getStringExtra("title"));
        // The detail screen is built from the very intent the list started, so it gets the same
        // title and id extras.
        final LastestNewDetailActivity detail = Robolectric.buildActivity(LastestNewDetailActivity.class, intent).setup().get();
        assertEquals("扫描二维码添加图书",
                ((TextView) detail.findViewById(R.id.tv_lastestnew_detail_title)).getText().toString());
        // The title is there at setup, but the content only shows up after its request returns,
        // hence the wait.
        Jobs.waitUntil(() -> detail.contentView.getText().toString().contains("扫描二维码添加图书：详情"));

        // closing the list lets its load-more receiver go
        screen.pause().stop().destroy();
        // Only the list was destroyed, so any LastestNewRefreshReceiver still registered would
        // make this loop fail.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof LastestNewRefreshReceiver);
        }
    }

    @Test
    public void aMissingItemIsReported() throws Exception {
        Jobs.server();
        // The detail screen is opened directly, without the list, with id 404 and a title of its
        // own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LastestNewDetailActivity.class)
                .putExtra("id", 404).putExtra("title", "已删除");
        Robolectric.buildActivity(LastestNewDetailActivity.class, intent).setup();
        // The missing item is reported by toast text alone, so the wait polls the latest toast.
        Jobs.waitUntil(() -> "该消息不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
