/*
 * Holds a stage label as a string plus a selection flag; the boolean field isSelect is reached
 * through isSelect and setSelect.
 */
package com.cylelia.quyixian.info;

public class StageInfo {
    private boolean isSelect;
    private String stage;

    public String getStage() {
        return this.stage;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
