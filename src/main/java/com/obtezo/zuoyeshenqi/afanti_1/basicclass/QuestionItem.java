/*
 * Defines the common read view of a question entry: ids, author, grade, subject, display time,
 * type and status.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

public interface QuestionItem {
	int getCollectionId();
	int getSearchResultQuestionId();
	User getUser();
	String getGrade();
	String getSubject();
	String getDisplayTime();
	int getAskableType();
	QuestionItemStatus getStatus();
}
