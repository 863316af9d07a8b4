/*
 * Result wrapper pairing the boolean State with a single CheckCodeInfo payload, in the same
 * Info/State shape as the other result beans.
 */
package com.cylelia.quyixian.info;

public class ResetpwdInfo {
    private CheckCodeInfo Info;
    private boolean State;

    public CheckCodeInfo getInfo() {
        return this.Info;
    }

    public boolean isState() {
        return this.State;
    }

    public void setInfo(CheckCodeInfo info) {
        this.Info = info;
    }

    public void setState(boolean state) {
        this.State = state;
    }
}
