/*
 * Handles the outcome of a picture upload on the handler's thread. For message -1050517906 it
 * reads the status from the response text in activity.unusedPathA. Status 0 marks the question
 * finished, copies image_search_id and shared_url into it, adds it to QuestionCache and updates it
 * in the database; any other status saves it as a failed upload. Message 16393709 always saves a
 * failed upload.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class ProcessPictureHandler extends Handler {
    final ProcessPictureActivity activity;

    ProcessPictureHandler(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1050517906: {
                // Element 0 of the response array holds the status, and element 1 holds the result
                // object with image_search_id and shared_url.
                int status = StatusDecoder.getStatusFromResponse(activity.unusedPathA, 0, "status");
                if (status == 0) {
                    // change the question status to indicate the task has finished
                    activity.question.setQuestionStatus(0);
                    // get search result ID
                    int questionID = StatusDecoder.getStatusFromResponse(activity.unusedPathA, 1,
                            "image_search_id");
                    // get shared url
                    String sharedUrl = "";
                    // A missing or malformed shared_url is only logged; sharedUrl keeps its
                    // initial value and the success path carries on.
                    try {
                        JSONArray responseArray = new JSONArray(activity.unusedPathA);
                        // Element 1 is read as a string and parsed again, which works whether it
                        // is nested JSON or JSON text.
                        JSONObject result = new JSONObject(responseArray.getString(1));
                        sharedUrl = result.getString("shared_url");
                    } catch (Exception ex) {
                        Logger.logVerbose("ProcessPictureActivity", "error, " + ex);
                    }
                    Logger.logDebug("ProcessPictureActivity", "updating question id is " + questionID + " client name is: " + activity.question.questionText +
                            " shared_url : " + sharedUrl);
                    activity.question.setSearchResultQuestionId(questionID);
                    // The shared URL is stored in the question's answer text field.
                    activity.question.setAnswerText(sharedUrl);
                    // add question to memory cache before writing into database
                    QuestionCache.addAnswerQuestion(activity.question);
                    // write this new successfully sent question into database

                    DatabaseHelper databaseHelper;
                    // Opened per message with UserInfo's userID and closed right after the two
                    // updates below.
                    databaseHelper = DatabaseHelper.initialize(activity.getApplicationContext(),
                            "video_storage", UserInfo.getInstance().userID);
                    // The same question is updated under type 1 and then type 2.
                    databaseHelper.updateQuestionByType(activity.question, 1);
                    databaseHelper.updateQuestionByType(activity.question, 2);
                    databaseHelper.closeDatabase();
                } else {
                    activity.saveFailedUpload(activity.question);
                }
                break;
            }
            // Upload failure message; unlike a non-zero status, it never reads the response text.
            case 16393709:
                activity.saveFailedUpload(activity.question);
                break;
        }
    }
}
