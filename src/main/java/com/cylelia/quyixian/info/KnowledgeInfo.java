/*
 * Pairs a State flag with one KnowledgeItemInfo; both keep Java defaults, false and null, until
 * set.
 */
package com.cylelia.quyixian.info;

public class KnowledgeInfo {
	private boolean State;

	private KnowledgeItemInfo Info;

	public KnowledgeItemInfo getInfo() {
		return Info;
	}

	public boolean isState() {
		return State;
	}

	public void setInfo(KnowledgeItemInfo info) {
		Info = info;
	}

	public void setState(boolean state) {
		State = state;
	}

}
