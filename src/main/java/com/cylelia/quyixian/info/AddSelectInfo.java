/*
 * Holds a reply made of a State flag and a list of ASInfo entries. Java serialization works only
 * if the stored list and its ASInfo elements are serializable too.
 */
package com.cylelia.quyixian.info;

import java.io.Serializable;
import java.util.List;

public class AddSelectInfo implements Serializable {
	private boolean State;
	private List<ASInfo> Info;

	public List<ASInfo> getInfo() {
		return Info;
	}

	public boolean isState() {
		return State;
	}

	public void setInfo(List<ASInfo> info) {
		Info = info;
	}

	public void setState(boolean state) {
		State = state;
	}

}
