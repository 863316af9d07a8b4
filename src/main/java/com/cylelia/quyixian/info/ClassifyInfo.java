/*
 * Pairs a State flag with a list of ClassifyItemInfo items; the list is null, not empty, until
 * setInfo runs.
 */
package com.cylelia.quyixian.info;

import java.util.List;

public class ClassifyInfo {
	private boolean State;

	private List<ClassifyItemInfo> Info;

	public List<ClassifyItemInfo> getInfo() {
		return Info;
	}

	public boolean isState() {
		return State;
	}

	public void setInfo(List<ClassifyItemInfo> info) {
		Info = info;
	}

	public void setState(boolean state) {
		State = state;
	}

}
