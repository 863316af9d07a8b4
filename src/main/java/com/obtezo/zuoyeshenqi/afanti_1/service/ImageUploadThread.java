/*
 * Fetches one image from a URL, saves it as a JPEG, uploads that file as a question and tells the
 * TestCompressService's handler how the upload went. The constructor picks a timestamped output
 * path under the DCIM directory and stores it in service.idsFilePath. The run method later reads
 * that path to save the image, to upload it and to extract the id. The server response comes back
 * through service.outputFilePath.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageCompressor;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class ImageUploadThread extends Thread {
    /**
     * This thread writes idsFilePath and outputFilePath on the service and posts its result to the
     * service's handler.
     */
    final TestCompressService service; // parent service
    private String imageUrl;

    public ImageUploadThread(TestCompressService service, String imageUrl) {
        this.service = service;
        this.imageUrl = imageUrl;

        // Output file name
        service.idsFilePath = StorageUtil.getDcimDir(service.getApplicationContext()) + File.separator + System.currentTimeMillis() + "_cropped.jpg";
    }

    @Override
    public void run() {
        URLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(imageUrl);
            urlConnection = url.openConnection();
            inputStream = urlConnection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ImageCompressor.saveJpeg(bitmap, service.idsFilePath);
        }catch (Exception e) {
            Logger.logVerbose("TestCompressService", "Openning url: " + e.toString());
        } finally {
            // Runs on success and on failure, so the stream is closed and an HTTP connection is
            // released even when decoding or saving throws.
            CommonUtils.closeQuietly(inputStream);
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
        // The upload still runs after a failed download, sending whatever file is at idsFilePath.
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        Logger.logDebug("TestCompressService", "UPLOADING QUESTION");
        Question question = new Question();
        question.setQuestionText(service.idsFilePath);
        String installId = service.getApplicationContext().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0).getString("INSTALL_ID", null);
        String versionName = "2.1.0";
        String userId = "asdasdg12498";
        String description = "description";
        service.outputFilePath = connectionManager.uploadFile(question.getQuestionText(), "/image_search/submit_question_image/",
                installId, versionName, userId, service.extractIdFromName(question.getQuestionText()), description);
        Logger.logError("TestCompressService", "" + service.outputFilePath);
        // A null response posts 135 and anything else posts 137; UploadResultHandler records
        // failure or success for these and moves on to the next test.
        if (service.outputFilePath == null) {
            service.handler.sendEmptyMessage(135);
        } else {
            service.handler.sendEmptyMessage(137);
        }
    }
}
