/*
 * Result wrapper pairing the boolean State with a list of ErrorQuestionInfo entries, reached
 * through getInfo and isState.
 */
package com.cylelia.quyixian.info;

import java.util.List;

public class QuestionInfo {
    private List<ErrorQuestionInfo> Info;
    private boolean State;

    public List<ErrorQuestionInfo> getInfo() {
        return this.Info;
    }

    public boolean isState() {
        return this.State;
    }

    public void setInfo(List<ErrorQuestionInfo> info) {
        this.Info = info;
    }

    public void setState(boolean state) {
        this.State = state;
    }
}
