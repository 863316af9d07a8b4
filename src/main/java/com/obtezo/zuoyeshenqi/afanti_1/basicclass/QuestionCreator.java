/*
 * Rebuilds a Question from a Parcel by reading its fields in the fixed order they were written,
 * and applies the solved mark when the resolve status is 1.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionCreator implements Parcelable.Creator {
    public Question createQuestion(Parcel in) {
        Question question = new Question();
        // Java evaluates arguments left to right, so these four reads consume the user id, name,
        // photo URL and certification in that order.
        question.setUser(in.readInt(), in.readString(), in.readString(), in.readInt());
        question.setSearchResultQuestionId(in.readInt());
        question.setSubmitTime(in.readLong());
        question.setQuestionText(in.readString());
        question.setClientImagePath(in.readString());
        question.setQuestionStatus(in.readInt());
        int resolve_status = in.readInt();
        question.setResolveStatus(resolve_status);
        // The mark acts on the status from getQuestionStatus, which is set just above.
        if (resolve_status == 1)
            question.getQuestionStatus().markThisQuestionAsSolved();
        question.setAnswerText(in.readString());
        question.setImageThumbUrl(in.readString());
        question.setImageUrl(in.readString());
        return question;
    }

    public Question[] createQuestionArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createQuestion(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createQuestionArray(size);
    }
}
