/*
 * Holds an int ID and two strings, q and n, with plain getters and setters and no checks.
 */
package com.cylelia.quyixian.info;

public class ErrorQuestionInfo {
	private int ID;
	private String q;
	private String n;

	public int getID() {
		return ID;
	}

	public String getN() {
		return n;
	}

	public String getQ() {
		return q;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setN(String n) {
		this.n = n;
	}

	public void setQ(String q) {
		this.q = q;
	}

}
