/*
 * Uploads a question photo for image search and records the outcome in the question cache, the
 * local database and a broadcast. The constructor takes the image path from the question's text
 * and fixes the install id, push id, image name and version. uploadImage posts these as a
 * multipart body through the ConnectionManager client, while PictureUploadProgressListener reports
 * progress through publishUploadProgress. handleUploadResult runs on the UI thread. On status 0 it
 * stores the returned search id and shared URL on the question, moves the question from the
 * uploading cache to the answered cache and updates two database record types. Otherwise
 * markUploadFailed sets status -1. Both outcomes broadcast the question.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.FileNameUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PictureUploadTask extends AsyncTask<Void, Integer, String> {

    private Question question;
    private String installId;
    private String pushId;
    private String imageName;
    private String imagePath;
    /**
     * Multipart body size; it is package-visible so the progress listener can scale bytes written
     * against it.
     */
    long totalLength;
    private String description;
    private String appVersion;
    /**
     * Last progress value received on the UI thread, from 0 to 95, exposed through getProgress.
     */
    private int progress;
    private ProgressBar progressBar;

    public PictureUploadTask(Question question) {
        this.question = question;
        this.installId = UserInfo.getInstance().installId;
        this.pushId = UserInfo.getInstance().getPushId();
        // The question's text supplies the local image path, which is used both for the file part
        // and, through getOriginalName, for the image name.
        this.imagePath = this.question.getQuestionText();

        imageName = FileNameUtils.getOriginalName(this.imagePath);

        // Falls back to the current time in milliseconds, as a decimal string, when no name can be
        // taken from the path.
        if (imageName == null) {
            imageName = System.currentTimeMillis() + "";
        }
        description = "description";

        // Replaces a missing push id so the push-id form part always has text.
        if (this.pushId == null)
            pushId = "unkown";

        Resources resources = LeshangxueApplication.getInstance().getResources();
        appVersion = resources.getString(R.string.version);
    }

    /**
     * Sets status -1, writes the question as record type 2 in the video_storage database and
     * broadcasts it; a null question is ignored.
     */
    private void markUploadFailed(Question question) {
        if (question != null) {
            question.setQuestionStatus(-1);
            DatabaseHelper dbHelper = DatabaseHelper.initialize(LeshangxueApplication.getInstance(), "video_storage",
                    UserInfo.getInstance().userID);
            dbHelper.updateQuestionByType(question, 2);
            dbHelper.closeDatabase();
            BroadcastSender.sendQuestionBroadcast(question, LeshangxueApplication.getInstance());
            Logger.logDebug("UploadPictureTask", "upload failed...");
        }
    }

    public int getProgress() {
        return progress;
    }

    // publishProgress is protected, so the progress listener goes through here
    void publishUploadProgress(Integer... values) {
        publishProgress(values);
    }

    protected String uploadImage(Void... arg0) {
        String responseString = null;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        try {
            Logger.logDebug("UploadPictureTask", "starting uploading file: " + imageName + "file path is : "
                    + imagePath + " installId: " + installId + " verion: " + appVersion + " tPID: "
                    + pushId + " desc: " + description);
            HttpPost httppost = new HttpPost(CommonUtils.portPrimary + "/image_search/submit_question_image/");
            ProgressMultipartEntity mpEntity = new ProgressMultipartEntity(new PictureUploadProgressListener(this));
            File file = new File(imagePath);
            Charset chars = Charset.forName("UTF-8");
            mpEntity.addPart("pic", new FileBody(file));
            mpEntity.addPart("install_id", new StringBody(installId, chars));
            mpEntity.addPart("version", new StringBody(appVersion, chars));
            mpEntity.addPart("third_part_push_id", new StringBody(pushId, chars));
            mpEntity.addPart("image_name", new StringBody(imageName, chars));
            mpEntity.addPart("image_description", new StringBody(description, chars));
            mpEntity.addPart("platform", new StringBody("a", chars));
            // Computed after every part is added, so it covers all fields, and before execute,
            // because the listener divides by it from the first bytes written.
            totalLength = mpEntity.getContentLength();

            DefaultHttpClient httpClient = connectionManager.getClient();

            Logger.logDebug("UploadPictureTask", "cookies: " + httpClient.getCookieStore().getCookies().size());

            Logger.logDebug("UploadPictureTask", "filePath: " + imagePath);
            Logger.logDebug("UploadPictureTask", "installId: " + installId);
            Logger.logDebug("UploadPictureTask", "version: " + appVersion);
            Logger.logDebug("UploadPictureTask", "description: " + description);
            Logger.logDebug("UploadPictureTask", "image name: " + imageName);
            Logger.logDebug("UploadPictureTask", "third part push id: " + pushId);

            httppost.setEntity(mpEntity);
            // The request goes through the client from ConnectionManager, so the cookies in that
            // client's store go with the upload.
            HttpResponse response = httpClient.execute(httppost);
            int status = response.getStatusLine().getStatusCode();
            // Only HTTP 200 produces a response string. Any other status, or any exception, leaves
            // the result null, and handleUploadResult treats that as a failure.
            if (status == HttpStatus.SC_OK) {
                HttpEntity r_entity = response.getEntity();
                responseString = EntityUtils.toString(r_entity);
                Logger.logDebug("UploadPictureTask", "" + responseString);
            } else {
                // The shared client's connection goes back to its pool only once the body is read.
                EntityUtils.consume(response.getEntity());
                Logger.logDebug("UploadPictureTask", "" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            Logger.logVerbose("UploadPictureTask", "uploading Question: " + imagePath + e.toString());
        }
        return responseString;
    }

    public void setProgressBar(ProgressBar bar) {
        this.progressBar = bar;
    }

    /**
     * Success needs a non-null body whose element 0 has status 0; element 1 then supplies
     * image_search_id and shared_url. Each failure, whether a null body or another status, removes
     * the question from the uploading cache and then marks it failed.
     */
    protected void handleUploadResult(String response) {
        if (response == null) {
            Logger.logVerbose("UploadPictureTask", "Upload failed");
        } else {
            Logger.logDebug("UploadPictureTask", "upload result: " + response);
        }

        if (response == null) {
            QuestionCache.removeUploadingQuestion(question);
            markUploadFailed(question);
        } else {
            int status = StatusDecoder.getStatusFromResponse(response, 0, "status");
            if (status == 0) {
                question.setQuestionStatus(0);
                int questionId = StatusDecoder.getStatusFromResponse(response, 1, "image_search_id");
                // shared_url stays empty if element 1 lacks it or cannot be parsed. The question
                // is still treated as uploaded, and the empty string becomes its answer text.
                String shared_url = "";
                try {
                    JSONArray array = new JSONArray(response);
                    JSONObject questionObject = new JSONObject(array.getString(1));
                    shared_url = questionObject.getString("shared_url");
                } catch (Exception e) {
                    Logger.logVerbose("UploadPictureTask", "error: " + e);
                }

                Logger.logDebug("UploadPictureTask", "updating question id is " + questionId + " client name is: "
                        + question.questionText + " shared_url is: " + shared_url);
                question.setSearchResultQuestionId(questionId);
                question.setAnswerText(shared_url);
                QuestionCache.removeUploadingQuestion(question);
                QuestionCache.addAnswerQuestion(question);

                DatabaseHelper dbHelper = DatabaseHelper.initialize(LeshangxueApplication.getInstance()
                        , "video_storage", UserInfo.getInstance().userID);
                // On success the question is written under both type 1 and type 2, whereas a
                // failure updates only type 2.
                dbHelper.updateQuestionByType(question, 1);
                dbHelper.updateQuestionByType(question, 2);
                dbHelper.closeDatabase();
                BroadcastSender.sendQuestionBroadcast(question, LeshangxueApplication.getInstance());
            } else {
                QuestionCache.removeUploadingQuestion(question);
                markUploadFailed(question);
            }
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return uploadImage(voids);
    }

    /**
     * Stores the value for getProgress even when no bar is attached, so the current progress can
     * still be read.
     */
    protected void updateProgress(Integer progressUpdate) {
        Logger.logDebug("UploadPictureTask", "onProgressUpdate, current progress is " + progressUpdate);
        progress = progressUpdate;
        if (progressBar != null) {
            progressBar.setProgress(progressUpdate);
        }
    }

    @Override
    protected void onPostExecute(String s) {
        handleUploadResult(s);
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        // Only the first value is read; the listener publishes exactly one per call.
        updateProgress(values[0]);
    }
}
