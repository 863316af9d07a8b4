/*
 * Pairs a State flag with a list of LastestNewsDetail items; the list is stored by reference and
 * is null until set.
 */
package com.cylelia.quyixian.info;

import java.util.List;

public class LastestNewInfo {
	private boolean State;

	private List<LastestNewsDetail> Info;

	public List<LastestNewsDetail> getInfo() {
		return Info;
	}

	public boolean isState() {
		return State;
	}

	public void setInfo(List<LastestNewsDetail> info) {
		Info = info;
	}

	public void setState(boolean state) {
		State = state;
	}
}
