/*
 * Sends a request to adopt a comment as the answer to a post and, if the server accepts it, marks
 * the post resolved locally. doInBackground calls requestAccept, which gathers the install id,
 * push id and version string and passes them to ConnectionManager.adoptAnswer along with the post
 * id and the target comment. onPostExecute then hands the raw response to handleAcceptResult on
 * the UI thread. When the status is 0, handleAcceptResult sets the post's resolve status, writes
 * the change to the database, broadcasts the post and shows the server's message if there is one.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Comment;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONArray;

public class AcceptUserAnswerTask extends AsyncTask<String, Integer, String> {

    private Post post;
    private Comment target;

    public AcceptUserAnswerTask(Post post, Comment target) {
        this.post = post;
        this.target = target;
    }

    protected String requestAccept(String... params) {
        UserInfo userInfo = UserInfo.getInstance();
        String installId = userInfo.installId;
        String tPid = userInfo.getPushId();
        Resources resources = LeshangxueApplication.getInstance().getResources();
        String version = resources.getString(R.string.version);

        int platform = 1;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        return connectionManager.adoptAnswer(target, installId, version, post.getPostId(), tPid, platform);
    }

    protected void handleAcceptResult(String response) {
        // A null response is ignored: the post is not changed, nothing is broadcast and no toast
        // is shown.
        if (response != null) {
            try {
                JSONArray array = new JSONArray(response);
                // Element 0 of the response array holds the status entry, and StatusDecoder reads
                // both the status code and the optional message from it.
                String statusArray = array.getString(0);
                int status = StatusDecoder.getStatus(statusArray);
                if (status == 0) {
                    post.setResolveStatus(1);
                    Context context = LeshangxueApplication.getInstance();
                    DatabaseHelper dbHelper = DatabaseHelper.initialize(context, context.getResources()
                            .getString(R.string.db_name), UserInfo.getInstance().userID);
                    dbHelper.markPostResolved(post.getPostId());
                    dbHelper.closeDatabase();
                    Logger.logDebug("AcceptUserAnswerTask", "solve status " + post.getPostStatus().getSolveStatus());
                    BroadcastSender.sendPostBroadcast(post, context);

                    String message = StatusDecoder.getMessage(statusArray);
                    if (message != null) {
                        ToastUtil.showShortToast(message);
                    }
                }
            } catch (Exception e) {
                // Any parse or database error ends here at verbose level, so the user sees nothing
                // and the broadcast is skipped.
                Logger.logVerbose("AcceptUserAnswerTask", e.toString());
            }
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return requestAccept(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        handleAcceptResult(s);
    }
}
