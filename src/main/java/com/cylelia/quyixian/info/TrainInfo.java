/*
 * Result wrapper pairing the boolean State with one TrainDetailInfo payload, matching the
 * Info/State shape of the other result beans.
 */
package com.cylelia.quyixian.info;

public class TrainInfo {
    private TrainDetailInfo Info;
    private boolean State;

    public TrainDetailInfo getInfo() {
        return this.Info;
    }

    public boolean isState() {
        return this.State;
    }

    public void setInfo(TrainDetailInfo info) {
        this.Info = info;
    }

    public void setState(boolean state) {
        this.State = state;
    }
}
