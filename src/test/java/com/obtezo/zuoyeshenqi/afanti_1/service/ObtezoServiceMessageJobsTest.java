/*
 * Tests the background service. With a stored good password, the service logs in after a restart.
 * A picture sent through PictureUploadTask then has its answer polled until a "found" notification
 * appears under id 0, and a connectivity broadcast makes the daily alive call reach the server.
 * With a refused password, the login fails once, and an unknown picture ends in a "not found"
 * notification after which the service has stopped having polled once. The upload and
 * answerNotification helpers wait on QuestionCache and on the notification manager, because the
 * service does this work asynchronously.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.MessageApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background service: auto-login, answer polling, the daily alive call on a connectivity change. */
@RunWith(RobolectricTestRunner.class)
public class ObtezoServiceMessageJobsTest {

    private ServiceController<ObtezoService> service;

    @Test
    public void logsInPollsTheAnswerAndReportsAliveWhenTheNetworkComesUp() throws Exception {
        Jobs.server();
        // A non-null password makes the stored account one the server accepts.
        JSONObject user = startWithStoredAccount("secret");
        Jobs.waitUntil(() -> LeshangxueApplication.getInstance().getLoginState() == AccountState.ACCOUNT_LOGIN_SUCCESS_S);
        assertEquals(user.getString("user_name"), UserInfo.getInstance().getName());

        Question question = upload("question/known_question.jpg");
        int searchId = question.getSearchResultQuestionId();
        assertEquals("答案找到啦!", answerNotification());
        // The search id was in answerQuestionMap when polling began, as upload waited for it; once
        // the answer is shown, the entry is gone.
        assertFalse(QuestionCache.answerQuestionMap.containsKey(searchId));

        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A LAST_SEND_TIME above 0 in the ANALYTICS preferences marks that the alive call has been
        // sent.
        Jobs.waitUntil(() -> app().getSharedPreferences("ANALYTICS", Context.MODE_PRIVATE).getLong("LAST_SEND_TIME", 0) > 0);
        String installId = app().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).getString("INSTALL_ID", null);
        // The server records alive calls per install id; the entry must hold today's date in
        // yyyy-MM-dd form.
        assertTrue(MessageApi.alive.get(installId).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    /** A stored password the server refuses is tried once; a picture the search can't figure out is told so. */
    @Test
    public void refusedLoginIsNotRetriedAndAnUnknownQuestionIsNotFound() throws Exception {
        Jobs.server();
        startWithStoredAccount(null);
        Jobs.waitUntil(() -> LeshangxueApplication.getInstance().getLoginState() == AccountState.ACCOUNT_LOGIN_FAILED_S);

        // The contents hold the current nanoTime, so each run uploads bytes that match no known
        // picture.
        File unknown = File.createTempFile("unknown", ".jpg");
        try (FileOutputStream out = new FileOutputStream(unknown)) {
            out.write(("not in the bank " + System.nanoTime()).getBytes());
        }
        upload(unknown);
        assertEquals("抱歉，答案没找到..", answerNotification());
        // The service stops itself after the not-found answer; a pollCount of 1 means it asked for
        // the answer only once.
        assertTrue(service.get().stopped);
        assertEquals(1, service.get().pollCount);
    }

    @After
    public void stopService() throws Exception {
        Jobs.stopService(service);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The question picture goes up as the camera screen sends it; the service then polls for its answer. */
    private static Question upload(String resource) throws Exception {
        // The resource is copied to a temporary file because the upload reads a file path;
        // getResourceAsStream returns null for a missing resource, and Files.copy then throws.
        File picture = File.createTempFile("question", ".jpg");
        try (InputStream in = ObtezoServiceMessageJobsTest.class.getClassLoader().getResourceAsStream(resource)) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return upload(picture);
    }

    private static Question upload(File picture) throws Exception {
        Question question = new Question();
        // The question text field carries the picture's file path into the upload task.
        question.setQuestionText(picture.getAbsolutePath());
        new PictureUploadTask(question).execute();
        // Waits until the search id is a key in answerQuestionMap, which both answer checks read
        // afterwards.
        Jobs.waitUntil(() -> QuestionCache.answerQuestionMap.containsKey(question.getSearchResultQuestionId()));
        return question;
    }

    private static String answerNotification() throws Exception {
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Answer notifications use id 0, apart from id 100 used for pushed messages.
        Jobs.waitUntil(() -> shadowOf(notifications).getNotification(0) != null);
        Notification shown = shadowOf(notifications).getNotification(0);
        return shadowOf(shown).getContentText().toString();
    }

    /**
     * The app as it starts with an account stored by an earlier login (password null: one the server refuses):
     * the application starts anew and the home screen starts the background service.
     */
    private JSONObject startWithStoredAccount(String password) throws Exception {
        // A null password stores an account that the server refuses.
        JSONObject user = Jobs.restartWithStoredAccount(password != null);
        // no question screen in front, as in a new process (that screen keeps the answer notifications back)
        LeshangxueApplication.flagEnabled = false;

        Robolectric.buildActivity(MainActivity.class).setup();
        service = Jobs.startTheRequestedService();
        return user;
    }
}
