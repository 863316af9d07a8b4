/*
 * Runs the service's follow-up work for numeric message codes, such as those posted by
 * ServiceTimerTask and AutoLoginThread. It reads and writes fields shared with ObtezoService:
 * responseJson, question, lastQuestionId, and the uploading and stopped flags that
 * ServiceTimerTask checks on its next tick. Each poster must therefore set those fields before
 * posting. Codes without a case are ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.cylelia.quyixian.activity.QExianLogin;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.message.ReadStateManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.DauSender;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/** save all kinds of results and run them */
class ServiceHandler extends Handler {
    private static final String TAG = "Obtezo service";

    /**
     * Handler's no-argument constructor binds to the looper of the thread that creates it, so
     * handleMessage runs on that thread.
     */
    ServiceHandler(ObtezoService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            // Handles an upload response held in service.responseJson, a JSON array whose element
            // 1 is an object with image_search_id and shared_url.
            case -1050517906: {
                // step 2. check statuses of network request
                if (StatusDecoder.getFirstStatus(service.responseJson) == 0) {
                    // step 3. update question attributes.
                    service.question.setQuestionStatus(0);

                    int imageSearchId = StatusDecoder.getStatusFromResponse(service.responseJson, 1,
                            "image_search_id");
                    String sharedUrl = "";
                    // A missing or unparsable shared_url leaves "" and the update continues.
                    try {
                        JSONObject jsonObject = new JSONObject(new JSONArray(service.responseJson).getString(1));
                        sharedUrl = jsonObject.getString("shared_url");
                    } catch (Exception error) {
                        Logger.logVerbose(TAG, "error: " + error);
                    }
                    Logger.logDebug(TAG, "updating question id is " + imageSearchId + " client name is: " + service.question.questionText + " shared_url is: " + sharedUrl);

                    service.question.setSearchResultQuestionId(imageSearchId);
                    // The shared URL is stored as the question's answer text.
                    service.question.setAnswerText(sharedUrl);

                    // Moves the question from the uploading cache to the answer cache.
                    QuestionCache.removeUploadingQuestion(service.question);
                    QuestionCache.addAnswerQuestion(service.question);

                    // step 4. update the database
                    DatabaseHelper databaseHelper = DatabaseHelper
                            .initialize(
                                    service.getApplicationContext(),
                                    "video_storage",
                                    UserInfo.getInstance().userID
                            );
                    // Rows of both type 1 and type 2 are updated, and the database is closed right
                    // after.
                    databaseHelper.updateQuestionByType(service.question, 1);
                    databaseHelper.updateQuestionByType(service.question, 2);
                    databaseHelper.closeDatabase();

                    // step 5. update question UI
                    BroadcastSender.sendQuestionBroadcast(service.question, service.getApplicationContext());
                } else {
                    // A non-zero first status takes the same failure path as code 16393709.
                    QuestionCache.removeUploadingQuestion(service.question);
                    service.handleUploadFailure(service.question);
                }
                // Cleared on success and on failure alike.
                service.networkAvailable = false;
                break;
            }

            // The upload failed with no response to check: the question leaves the uploading cache
            // and goes to the service's failure handling.
            case 16393709: {
                QuestionCache.removeUploadingQuestion(service.question);
                service.handleUploadFailure(service.question);
                service.networkAvailable = false;
                break;
            }

            case 219:
                service.uploadPendingQuestions();
                break;

            case 1814:
                service.pollAnswers();
                Logger.logDebug(TAG, "message got");
                Logger.logDebug(TAG, service.responseJson);
                break;

            // Push registration has finished. Clearing uploading lets the timer task start another
            // registration. running is set only when a token came back, so with a null token the
            // timer task tries again on a later tick.
            case 762577:
                service.uploading = false;
                if(null != service.token){
                    Logger.logDebug(TAG, "sendBaiduPushInfoResult: " + service.token );
                    ObtezoService.running = true;
                }else{
                    Logger.logVerbose(TAG, "sendBaiduPushInfoResult: IS NULL" );
                }
                break;

            case 1623:
                ReadStateManager.getInstance().uploadReadState();
                break;
            case 3489:
                DauSender.getInstance().trySend();
                break;
            // Login result left in service.lastQuestionId by AutoLoginThread; null means there was
            // no response.
            case 47736://handle login
                if (service.lastQuestionId == null) {
                    // Resetting stopped lets the next timer tick run its polling block again.
                    service.stopped = false;
                    LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_FAILED_S);
                } else {
                    try {
                        JSONArray responseArray = new JSONArray(service.lastQuestionId);
                        // The status of element 0 decides the outcome: 0 is success, 2 and 4 are
                        // failures that leave stopped unchanged, and any other value or a parse
                        // error is a failure that resets stopped.
                        int status = StatusDecoder.getStatus(responseArray.getString(0));
                        if (status == 0) {        //登录成功
                            LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_SUCCESS_S);
                            if (service.lastQuestionId != null && service.lastQuestionId.length() > 0) {
                                SharedPreferences sp = service.getApplicationContext().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
                                String passWord = sp.getString("PASSWORD", "");
                                // Saves the raw response with the stored password and the
                                // "aishangxue" source, then reloads it into memory.
                                LeshangxueApplication.getInstance().saveUserInfo(service.lastQuestionId, passWord, "aishangxue");
                                LeshangxueApplication.getInstance().loadUserInfo();
                                LeshangxueApplication.getInstance().saveLogoutFlag(false);
                                // Makes the next timer tick clear running, so push info is
                                // registered again for the logged-in user.
                                ObtezoService.pushInfoChanged = true;

                                // The instance is created and not kept.
                                QExianLogin qExianLogin = new QExianLogin(service.getApplicationContext());
                            }
                        } else if (status == 2) {
                            LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_FAILED_S);
                        } else if (status == 4) {
                            LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_FAILED_S);
                        } else {
                            LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_FAILED_S);
                            service.stopped = false;
                        }
                    } catch (Exception ex) {
                        LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_FAILED_S);
                        service.stopped = false;
                    }
                }
                break;
        }
    }

    /**
     * The service whose fields this handler reads and changes; it is set once, at construction.
     */
    final ObtezoService service;

}
