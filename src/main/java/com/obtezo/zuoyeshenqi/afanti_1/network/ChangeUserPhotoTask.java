/*
 * Uploads a local image as the user's profile photo, then applies the result to UserInfo, stored
 * preferences, the image cache and an image view. doInBackground passes the path in params[0] to
 * uploadPhoto. uploadPhoto posts a multipart body with a single file part through the
 * ConnectionManager client. While it sends, PhotoUploadProgressListener reads totalLength and
 * reports progress through publishUploadProgress into onProgressUpdate. On the UI thread,
 * handleUploadResult dismisses the optional dialog and, on status 0, stores the returned photo
 * URL, caches the decoded bitmap under it and shows it. setImageView or setImageViewFromView must
 * be called before execute, because the success path draws into that view.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeUserPhotoTask extends AsyncTask<String, Integer, String> {

    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    /**
     * Set from params[0] on the background thread and read again in handleUploadResult to store,
     * decode and display the chosen image.
     */
    private String filePath;
    private String photoFieldName;
    private ImageView imageView;
    /**
     * Size of the whole multipart body; it is package-visible so the progress listener can scale
     * bytes written against it.
     */
    long totalLength;

    public ChangeUserPhotoTask() {
        // Form field name under which the image file part is sent.
        this.photoFieldName = "user_photo";
    }

    // publishProgress is protected, so the progress listener goes through here
    void publishUploadProgress(Integer... values) {
        publishProgress(values);
    }

    protected String uploadPhoto(String... params) {
        String responseString = null;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // execute must be given the image path as its first argument, since this line runs outside
        // the try.
        filePath = params[0];

        try {
            Logger.logDebug("ChangeUserPhotoTask", "starting uploading file: "
                    + photoFieldName + "file path is : " + filePath + " url : " + CommonUtils.portPrimary + "/change_user_photo/");

            HttpPost httppost = new HttpPost(CommonUtils.portPrimary + "/change_user_photo/");
            ProgressMultipartEntity mpEntity = new ProgressMultipartEntity(new PhotoUploadProgressListener(this));
            File file = new File(filePath);
            // A missing file is only logged here, and the file part is still added to the body.
            if (file.exists()) {
                Logger.logDebug("ChangeUserPhotoTask", "file size is " + file.length());
            }

            mpEntity.addPart(photoFieldName, new FileBody(file));
            // Measured before the request runs, because the listener starts dividing by this value
            // as soon as the body is written.
            totalLength = mpEntity.getContentLength();

            DefaultHttpClient httpClient = connectionManager.getClient();

            Logger.logDebug("ChangeUserPhotoTask", "cookies: " + httpClient.getCookieStore().getCookies().size());

            Logger.logDebug("ChangeUserPhotoTask", "filePath: " + filePath);
            Logger.logDebug("ChangeUserPhotoTask", "url: " + params[0]);
            Logger.logDebug("ChangeUserPhotoTask", "image name: " + photoFieldName);

            httppost.setEntity(mpEntity);
            // The request goes through the client from ConnectionManager, so the cookies in that
            // client's store go with the upload.
            HttpResponse response = httpClient.execute(httppost);
            int status = response.getStatusLine().getStatusCode();
            // Only HTTP 200 produces a response string. Any other status, or any exception, leaves
            // responseString null, and handleUploadResult treats that as a failure.
            if (status == HttpStatus.SC_OK) {
                HttpEntity r_entity = response.getEntity();
                responseString = EntityUtils.toString(r_entity);
                Logger.logDebug("ChangeUserPhotoTask", "" + responseString);
            } else {
                // The shared client's connection goes back to its pool only once the body is read.
                EntityUtils.consume(response.getEntity());
                Logger.logDebug("ChangeUserPhotoTask", "" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            Logger.logVerbose("ChangeUserPhotoTask", "uploading file: " + filePath
                    + " to " + params[0] + e.toString());
        }
        return responseString;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setImageViewFromView(VView view) {
        this.imageView = view.getIbIcon();
    }

    /**
     * Runs on the UI thread and expects a JSON array: element 0 carries the status and element 1
     * an object with user_photo_url. A null result, a non-zero status or any parse error each
     * dismiss the dialog first and then show the same failure toast.
     */
    @SuppressLint("NewApi")
    protected void handleUploadResult(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (result == null) {
            Toast.makeText(LeshangxueApplication.getInstance(), "修改失败",
                    Toast.LENGTH_LONG).show();
            Logger.logVerbose("ChangeUserPhotoTask", "Upload failed");
        } else {
            Logger.logDebug("ChangeUserPhotoTask", "upload result: " + result);
            try {
                int status = StatusDecoder.getFirstStatus(result);
                if (status == 0) {
                    JSONArray array = new JSONArray(result);
                    // Element 1 is read as a string and parsed again, so it may arrive either as a
                    // nested JSON object or as a JSON-encoded string.
                    JSONObject object = new JSONObject(array.getString(1));
                    String iconURL = object.getString("user_photo_url");
                    UserInfo.getInstance().iconURL = iconURL;

                    Context context = LeshangxueApplication.getInstance();
                    SharedPreferences preferences = context.getSharedPreferences(
                            "FIRST_PREFERENCES_2_0_0", 0);
                    // The new URL and the local file path are saved together; commit writes
                    // synchronously, which here happens on the UI thread.
                    preferences.edit().putString("ICON_URL", iconURL)
                            .putString("ICON_IMAGE_PATH", filePath).commit();

                    // Caching under the returned URL ties the local file's bitmap to the address
                    // now stored in UserInfo. If the file has gone, only the URL is updated and
                    // the view stays as it was.
                    if (filePath != null && (new File(filePath)).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        ImageCache.getInstance().putBitmap(iconURL, bitmap);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        Logger.logDebug("ChangeUserPhotoTask", "file not exist, path is " + filePath);
                    }

                } else {
                    Toast.makeText(LeshangxueApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
                    Logger.logWarning("ChangeUserPhotoTask", "error: code is " + status);
                }
            } catch (Exception e) {
                Toast.makeText(LeshangxueApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
                Logger.logVerbose("ChangeUserPhotoTask", "onPostExecute, error: " + e.toString());
            }
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        return uploadPhoto(urls);
    }

    /**
     * Values arrive from the listener in the range 0 to 95, and the bar is updated only when one
     * is present.
     */
    protected void updateProgress(Integer progressUpdate) {
        Logger.logDebug("ChangeUserPhotoTask",
                "onProgressUpdate, current progress is " + progressUpdate);

        if (progressBar != null) {
            progressBar.setProgress(progressUpdate);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(String s) {
        handleUploadResult(s);
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        // Only the first value is read; the listener publishes exactly one per call.
        updateProgress(values[0]);
    }
}
