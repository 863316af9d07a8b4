/*
 * Holds a checkcode string and a tip string with plain accessors; both are null until set.
 */
package com.cylelia.quyixian.info;

public class CheckCodeInfo {
	private String checkcode;
	private String tip;

	public String getCheckcode() {
		return checkcode;
	}

	public String getTip() {
		return tip;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
