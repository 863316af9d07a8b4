/*
 * Holds a string-to-string SynList map and an int MySyn. The setter stores the map reference as
 * given, so later changes made through the caller's reference show here.
 */
package com.cylelia.quyixian.info;

import java.util.Map;

public class KnowledgeItemInfo {
	private Map<String, String> SynList;
	private int MySyn;

	public int getMySyn() {
		return MySyn;
	}

	public Map<String, String> getSynList() {
		return SynList;
	}

	public void setMySyn(int mySyn) {
		MySyn = mySyn;
	}

	public void setSynList(Map<String, String> synList) {
		SynList = synList;
	}

}
