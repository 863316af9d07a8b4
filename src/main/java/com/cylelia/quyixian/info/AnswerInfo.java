/*
 * Pairs a State flag with one AnswerDetailInfo; the fields stay false and null until their setters
 * run.
 */
package com.cylelia.quyixian.info;

public class AnswerInfo {
	private boolean State;

	private AnswerDetailInfo Info;

	public AnswerDetailInfo getInfo() {
		return Info;
	}

	public boolean isState() {
		return State;
	}

	public void setInfo(AnswerDetailInfo info) {
		Info = info;
	}

	public void setState(boolean state) {
		State = state;
	}
}
