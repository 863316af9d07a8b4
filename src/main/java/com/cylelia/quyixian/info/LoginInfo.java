/*
 * Pairs a State flag with a PersonInfo, set either through the two-argument constructor or through
 * the setters; the no-argument constructor leaves them false and null.
 */
package com.cylelia.quyixian.info;

public class LoginInfo {
	private boolean State;

	private PersonInfo Info;

	public LoginInfo() {
		super();
	}

	public LoginInfo(boolean state, PersonInfo info) {
		super();
		State = state;
		Info = info;
	}

	public PersonInfo getInfo() {
		return Info;
	}

	public boolean isState() {
		return State;
	}

	public void setInfo(PersonInfo info) {
		Info = info;
	}

	public void setState(boolean state) {
		State = state;
	}

}
