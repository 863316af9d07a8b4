/*
 * Holds two strings, ana and ans, with plain getters and setters and no checks.
 */
package com.cylelia.quyixian.info;

public class AnswerDetailInfo {
	private String ana;

	private String ans;

	public String getAna() {
		return ana;
	}

	public String getAns() {
		return ans;
	}

	public void setAna(String ana) {
		this.ana = ana;
	}

	public void setAns(String ans) {
		this.ans = ans;
	}
}
