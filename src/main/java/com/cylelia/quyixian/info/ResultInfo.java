/*
 * Result wrapper whose payload is a plain string next to the boolean State; both start as null and
 * false.
 */
package com.cylelia.quyixian.info;

public class ResultInfo {
    private String Info;
    private boolean State;

    public String getInfo() {
        return this.Info;
    }

    public boolean isState() {
        return this.State;
    }

    public void setInfo(String info) {
        this.Info = info;
    }

    public void setState(boolean state) {
        this.State = state;
    }
}
