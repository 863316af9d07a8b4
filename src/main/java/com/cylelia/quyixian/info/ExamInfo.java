/*
 * Pairs a State flag with a list of ExamDetailInfo entries; the list stays null until setInfo is
 * called.
 */
package com.cylelia.quyixian.info;

import java.util.List;

public class ExamInfo {
	private boolean State;

	private List<ExamDetailInfo> Info;

	public List<ExamDetailInfo> getInfo() {
		return Info;
	}

	public boolean isState() {
		return State;
	}

	public void setInfo(List<ExamDetailInfo> info) {
		Info = info;
	}

	public void setState(boolean state) {
		State = state;
	}

}
