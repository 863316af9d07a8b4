/*
 * Wraps one ArrangeDetail together with a State flag; both are set only through the setters.
 */
package com.cylelia.quyixian.info;

public class ArrangeInfo {
	private ArrangeDetail Info;

	private boolean State;

	public ArrangeDetail getInfo() {
		return Info;
	}

	public boolean isState() {
		return State;
	}

	public void setInfo(ArrangeDetail info) {
		Info = info;
	}

	public void setState(boolean state) {
		State = state;
	}
}
