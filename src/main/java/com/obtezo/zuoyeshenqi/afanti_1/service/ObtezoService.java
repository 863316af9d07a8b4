/*
 * Background service that polls for question results and records them. onStartCommand calls
 * startPolling, which schedules pollTask every 2 s on pollTimer once per instance, registers a
 * ConnectivityReceiver and syncs unsubmitted questions in the database. ServiceTimerTask,
 * ServiceHandler, ConnectivityReceiver and AutoLoginThread are built with this instance, whose
 * package-visible fields are the state they share. pollAnswers matches each answer in responseJson
 * to a pending Question in QuestionCache.answerQuestionMap, saves it, updates the history
 * red-point count, broadcasts and notifies. A failed poll instead ages every pending question
 * through processTimedOutQuestion.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.cache.HtmlFileWriter;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.NotificationHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.io.File;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class ObtezoService extends Service {

	Question question;

	String responseJson;
	String token;
	String answerText;

	int pollCount = 0;
	boolean pulling = false;
	int idleCount = 0;
	int pollIntervalSeconds = 3600;

	boolean fetching = false;
	boolean networkAvailable = false;
	private boolean timerStarted = false;
	boolean uploading = false;
	boolean stopped = false;
	private long lastTimestamp = 0;
	
	private boolean paused = false;

	private ConnectivityReceiver connectivityReceiver;
	boolean checking = false;

	private int tickCounter = 0;

	/**
	 * A java.util.Timer runs pollTask on its own thread; once onDestroy cancels it, this timer
	 * can't schedule again.
	 */
	private Timer pollTimer = new Timer();
	
	/**
	 * Static and set by ObtezoBaiduReceiver when the push ids change.
	 */
	public static boolean pushInfoChanged = false;

	String lastQuestionId = null;

	private TimerTask pollTask = new ServiceTimerTask(this);
	Handler pollHandler = new ServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startPolling(Intent startIntent) {
		// timerStarted stops repeated onStartCommand calls from scheduling the same TimerTask
		// twice, which Timer rejects with IllegalStateException. The task runs at once and then
		// every 2000 ms.
		if (!timerStarted) {
			timerStarted = true;
			fetching = false;
			pollTimer.schedule(pollTask, 0, 2000L);
		}

		// Registered at most once per instance; onDestroy unregisters it and clears the field.
		if (connectivityReceiver == null) {
			IntentFilter networkFilter = new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE");
			connectivityReceiver = new ConnectivityReceiver(this);
			registerReceiver(connectivityReceiver, networkFilter);
		}

		flushStorage();

		Logger.logDebug("Obtezo service", "service started");
	}

	/**
	 * isFiguredOut serves as the pull count, and each call adds one. Only a count of 15 or more
	 * closes the question: status 2, removal from the cache, save, red point, broadcast and a
	 * not-found notification. Example: 14 becomes 15 and the question is closed; 10 becomes 11 and
	 * nothing else happens.
	 */
	private void processTimedOutQuestion(Question searchQuestion) {
		++searchQuestion.isFiguredOut;
		if (searchQuestion.isFiguredOut >= 15) {
			searchQuestion.setQuestionStatus(2);
			QuestionCache.removeAnswerQuestion(searchQuestion.getSearchResultQuestionId());
			DatabaseHelper db = DatabaseHelper.initialize(getApplicationContext(),
					"video_storage", UserInfo.getInstance().userID);

			db.updateQuestionByType(searchQuestion, 2);

			RedPointManager manager = RedPointManager.getInstance();
			manager.getNode("LITTLE_POINT_QUESTION_HISTORY").setRedCount(db.countUnreadItems());

			db.closeDatabase();

			BroadcastSender.sendQuestionBroadcast(searchQuestion, getApplicationContext());

			Bundle bundle = new Bundle();

			Logger.logVerbose("Service question image: *** ", searchQuestion.getQuestionText());

			bundle.putString("QUESTION_IMAGE", searchQuestion.getQuestionText());
            // The notification is skipped while LeshangxueApplication.flagEnabled is true, here
            // and in pollAnswers.
            if (!LeshangxueApplication.flagEnabled) {
                NotificationHelper.showNotification(0, "阿凡题", "抱歉，答案没找到..",
                        QuestionHistoryActivity.class, bundle, getApplicationContext());
            }
		}
	}

	final void pollAnswers() {
		try {
			// responseJson is read as an array: element 0 an object with an int status, element 1
			// a string holding the answers array. A status that can't be read comes back as 1000
			// and, like any non-zero status, takes the retry path.
			JSONArray questionsArray = new JSONArray(responseJson);

			int status = StatusDecoder.getStatus(questionsArray
					.getString(0));
			if (status == 0) {
				String responseQuestions = questionsArray
						.getString(1);
				JSONArray answers = new JSONArray(responseQuestions);
				for (int i = 0; i < answers.length(); ++i) {
					String questionJson = answers.getString(i);
					// Missing fields read as -1, so a missing is_figured_out gives status 3 below,
					// and a missing image_search_id is looked up as -1.
					int isFiguredOut = StatusDecoder.getStatusField(
							questionJson,
							"is_figured_out");
					int searchResultId = StatusDecoder.getStatusField(
							questionJson,
							"image_search_id");

					// A search id missing from answerQuestionMap gives null here, and that answer
					// is skipped.
					Question searchQuestion = QuestionCache.answerQuestionMap.get(searchResultId);
					if (searchQuestion == null) {
						continue;
					}

                    // msg stays null unless the answer was found, and becomes the not-found text
                    // before the notification.
                    String msg = null;

                    // -1 means no cost time; only a positive value is written to the database.
                    int cost_time = -1;

					Logger.logDebug("Obtezo service", "question answered, id is: "
                            + searchResultId + " is figured out: " + isFiguredOut);
					
					if (isFiguredOut == 1) {

                        Logger.logDebug("Obtezo service", "ANSWER FOUND!!!!");
                        msg = "答案找到啦!";

                        String htmlContent = StatusDecoder.getStringField(questionJson,
                                "answer_html_content");

                        String outputDir = StorageUtil.getQuestionDir(getApplicationContext());
                        // Without an output directory the HTML isn't written, though the metadata
                        // below is still set. Example: id 42 goes to <dir>/42.html.
                        if (outputDir != null) {
                            String outputFilePath = outputDir + File.separator + searchResultId + ".html";
                            HtmlFileWriter.writeToFile(htmlContent, outputFilePath);
                        }

                        String gradeString = StatusDecoder.getStringField(questionJson,
                                "grade");
                        String subjectString = StatusDecoder.getStringField(questionJson,
                                "subject");
                        if (subjectString != null) {
                            Logger.logDebug("Obtezo service", "question subject is " + subjectString);
                        }
                        String knowledgeString = StatusDecoder.getStringField(questionJson,
                                "knowledge_point");
                        String abstractString = StatusDecoder.getStringField(questionJson,
                                "abstract");

                        searchQuestion.setGrade(gradeString);
                        searchQuestion.setSubject(subjectString);
                        searchQuestion.setKnowledgePoint(knowledgeString);
                        searchQuestion.setAbstractText(abstractString);

                        cost_time = StatusDecoder.getStatusField(questionJson, "cost_time");
                    }

                    // Every matched answer counts as one pull, found or not.
                    ++searchQuestion.isFiguredOut;
                    // An is_figured_out of 1 gives status 1, and 0 gives status 2.
                    searchQuestion.setQuestionStatus(2 - isFiguredOut);

                    Logger.logDebug("Obtezo service",
                            "Question timePulled is " + searchQuestion.isFiguredOut +
                                    " question_status is " + searchQuestion.getQuestionStatus().questionStatus);

                    // unanswered questions wait until they have been pulled 15 times
                    if (searchQuestion.getQuestionStatus().questionStatus != 0)
                        {}
                    else if (searchQuestion.isFiguredOut < 15) {
                        // Only a resulting status of 0 is held back until the count reaches 15,
                        // and is then saved as status 2. Any other status goes straight on to be
                        // saved and announced.
                        continue;
                    }
                    else {
                        searchQuestion.setQuestionStatus(2);
                    }
                    // Once removed, later polls find null for this id and skip it, and the timeout
                    // path no longer sees it.
                    QuestionCache.removeAnswerQuestion(searchResultId);
                    DatabaseHelper db = DatabaseHelper.initialize(getApplicationContext(),
                            "video_storage", UserInfo.getInstance().userID);

                    // Questions already in the database go through syncAnonymousQuestion, others
                    // through updateQuestionByType. In both, setCostTime runs before the type-3
                    // write, so that write carries the server's cost time.
                    if (db.containsQuestion(searchQuestion)) {
                        db.syncAnonymousQuestion(searchQuestion, 2);
                        if (cost_time > 0) {
                            searchQuestion.setCostTime(cost_time);
                            db.syncAnonymousQuestion(searchQuestion, 3);
                        }
                    }
                    else {
                        db.updateQuestionByType(
                                searchQuestion,
                                2);
                        if (cost_time > 0) {
                            searchQuestion.setCostTime(cost_time);
                            db.updateQuestionByType(
                                    searchQuestion,
                                    3);
                        }
					}

					RedPointManager manager = RedPointManager.getInstance();
					manager.getNode("LITTLE_POINT_QUESTION_HISTORY").setRedCount(db.countUnreadItems());

					// Closed only after countUnreadItems has read from it.
					db.closeDatabase();

					BroadcastSender.sendQuestionBroadcast(searchQuestion,
							getApplicationContext());

					if (msg == null) {
						msg = "抱歉，答案没找到..";
					}

					Bundle bundle = new Bundle();
					bundle.putString("QUESTION_IMAGE", searchQuestion.getQuestionText());

                    if (!LeshangxueApplication.flagEnabled) {
            			NotificationHelper.showNotification(0, "阿凡题", msg,
                                QuestionHistoryActivity.class, bundle, getApplicationContext());
                    }
				}
			} // normal json status is 0
			else {
				// A non-zero status ages every pending question by one pull.
				retryPendingQuestions();
			}
		} catch (Exception e) {
			Logger.logVerbose("Obtezo service", e.toString());
			// So does any exception, such as an unparsable response or a missing element 1, so
			// each failure counts toward the 15-pull limit.
			retryPendingQuestions();
		}
		fetching = false;
	}

	final void handleUploadFailure(Question question) {
		// A null question is ignored; otherwise it is saved with status -1 and broadcast.
		if (question != null) {
			question.setQuestionStatus(-1);
			DatabaseHelper db = DatabaseHelper.initialize(getApplicationContext(),
					"video_storage", UserInfo.getInstance().userID);
			
			db.updateQuestionByType(question, 2);
			db.closeDatabase();
			
			BroadcastSender.sendQuestionBroadcast(question, getApplicationContext());
			Logger.logDebug("Obtezo service", "upload failed...");
		}
	}

	private void retryPendingQuestions() {
		// Each pending question gets one more pull; those reaching 15 are closed and removed from
		// the cache.
		Set<Integer> resultIds = QuestionCache.answerQuestionMap.keySet();
		for (int id : resultIds) {
			processTimedOutQuestion(QuestionCache.answerQuestionMap.get(id));
		}
	}

	private void flushStorage() {
		try {
			DatabaseHelper db = DatabaseHelper.initialize(getApplicationContext(),
					"video_storage", UserInfo.getInstance().userID);
			
			db.syncUnsubmittedQuestions();
			db.closeDatabase();

		} catch (Exception e) {
			Logger.logVerbose("Obtezo service", e.toString());
		}
	}

	/**
	 * The ids are read and the database closed before AutoLoginThread starts, so the thread
	 * receives only the id string.
	 */
	final void uploadPendingQuestions() {
		
		DatabaseHelper db = DatabaseHelper.initialize(getApplicationContext(),
				"video_storage", UserInfo.getInstance().userID);

		String idString = db.getAnonymousSearchIds();
		
		db.closeDatabase();

		Thread loginThread = new AutoLoginThread(this, idString);
		loginThread.start();
	}

	final synchronized void countTick() {
		// The post-increment compares the old value, so the message goes out on the 302nd call,
		// when the counter was 301, and counting then restarts from 0. synchronized keeps
		// concurrent callers from losing counts.
		if (tickCounter++ > 300) {
            tickCounter = 0;
            pollHandler.sendEmptyMessage(3489);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startPolling(intent);
	    
		// START_STICKY lets the system recreate the service after it is killed and call
		// onStartCommand with a null intent; startPolling never reads its intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pollTimer.cancel();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
	}

    static boolean running = false;
}
