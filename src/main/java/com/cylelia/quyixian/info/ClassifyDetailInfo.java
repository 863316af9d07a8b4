/*
 * Names a group and holds an IsChild flag and a list of ClassifyItemInfo items. The boolean getter
 * is isIsChild, which keeps the field's full name after the is prefix.
 */
package com.cylelia.quyixian.info;

import java.util.List;

public class ClassifyDetailInfo {
	private String name;
	private boolean IsChild;
	private List<ClassifyItemInfo> List;

	public List<ClassifyItemInfo> getList() {
		return List;
	}

	public String getName() {
		return name;
	}

	public boolean isIsChild() {
		return IsChild;
	}

	public void setIsChild(boolean isChild) {
		IsChild = isChild;
	}

	public void setList(List<ClassifyItemInfo> list) {
		List = list;
	}

	public void setName(String name) {
		this.name = name;
	}

}
