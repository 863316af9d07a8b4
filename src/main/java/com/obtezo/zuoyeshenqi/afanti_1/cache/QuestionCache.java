/*
 * Keeps two static maps. One holds questions awaiting an answer, keyed by searchResultQuestionId.
 * The other holds picture upload tasks, keyed by question text.
 */
package com.obtezo.zuoyeshenqi.afanti_1.cache;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.HashMap;

public class QuestionCache {
    public static HashMap<Integer, Question> answerQuestionMap = new HashMap<>(); //searchid, question
    public static HashMap<String, PictureUploadTask> uploadingQuestionMap = new HashMap<>(); //key is question.questionText, value is task corresponding to this question

    public static void removeAnswerQuestion(int key) {
        answerQuestionMap.remove(key);
    }

    public static void addAnswerQuestion(Question question) {
        // The passed question is reset and timestamped even when its id is already stored, and the
        // stored entry is then kept, so the first add wins.
        question.isFiguredOut = 0;
        question.submitTime = System.currentTimeMillis();
        if (answerQuestionMap.get(question.searchResultQuestionId) == null) {
            answerQuestionMap.put(question.searchResultQuestionId, question);
        }
        Logger.logDebug("QuestionCache", "toAnswerQuestionMap size is: " + answerQuestionMap.size());
    }

    /**
     * For the same question text the newest task replaces the older one; the older task is only
     * dropped from the map.
     */
    public static void addUploadingQuestion(Question question, PictureUploadTask task) {
        if (uploadingQuestionMap.get(question.getQuestionText()) == null) {
            uploadingQuestionMap.put(question.getQuestionText(), task);
        } else {
            removeUploadingQuestion(question);
            uploadingQuestionMap.put(question.getQuestionText(), task);
        }
        Logger.logDebug("QuestionCache", "uploadingQuestionMap size is: " + uploadingQuestionMap.size());
    }

    public static void removeUploadingQuestion(Question question) {
        uploadingQuestionMap.remove(question.getQuestionText());
    }
}
