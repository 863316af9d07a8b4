package com.cylelia.quyixian.info;

import java.io.Serializable;

/**
 * One entry of a VerBooks reply: a book source or page set (ID) with its short name (SubName) and
 * the book's name (Name). Serializable, as AddSelectInfo rides in an Intent.
 */
public class ASInfo implements Serializable {
	private int ID;
	private String SubName;
	private String Name;

	public int getID() {
		return ID;
	}

	public String getSubName() {
		return SubName;
	}

	public String getName() {
		return Name;
	}
}
