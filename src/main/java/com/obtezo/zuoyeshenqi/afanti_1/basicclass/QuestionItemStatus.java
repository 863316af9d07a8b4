/*
 * Holds the display state and solve state of one question list item. Callers set the text, icon
 * and status values directly through public fields, while solve state and visibility sit behind
 * accessors.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

/**
 * Solve state changes only through the mark methods. A new item starts at 0, which equals
 * UNSOLVED.
 */
public class QuestionItemStatus {
    public int search_result_question_id;
    public String statusText, optionsText;
    public int statusIconResource;
    public int questionStatus;
    private int solveStatus;
    /**
     * Any int is accepted; a new item starts with 0 here.
     */
    private int visibility;

    public int getSolveStatus() {
        return solveStatus;
    }

    public void markThisQuestionAsSolved() {
        solveStatus = SOLVED;
    }

    public void markThisQuestionAsUnsolved() {
        solveStatus = UNSOLVED;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public final static int UNSOLVED = 0;
    public final static int SOLVED = 1;



}
