/*
 * Describes one exam-tree node. It holds ids and a parent link, child, layer and sort values,
 * subject, grade, version, a question count, a name and a full path, plus an isSelect flag kept in
 * the object. Every field is stored unchecked; ints default to 0, strings to null and the flag to
 * false.
 */
package com.cylelia.quyixian.info;

public class ExamDetailInfo {
	private int child;
	private int ID;
	private String fullpath;
	private int ParentId;
	private int subject;
	private int grade;
	/**
	 * The boolean field isSelect pairs with isSelect() and setSelect(boolean), so bean-style
	 * introspection reports it as the property "select", not "isSelect".
	 */
	private boolean isSelect;
	private String version;
	private int layer;
	/**
	 * qCount's accessors are getqCount and setqCount, which keep the lower-case q after get and
	 * set.
	 */
	private int qCount;
	private int sort;
	private String name;

	public int getChild() {
		return child;
	}

	public String getFullpath() {
		return fullpath;
	}

	public int getGrade() {
		return grade;
	}

	public int getID() {
		return ID;
	}

	public int getLayer() {
		return layer;
	}

	public String getName() {
		return name;
	}

	public int getParentId() {
		return ParentId;
	}

	public int getSort() {
		return sort;
	}

	public int getSubject() {
		return subject;
	}

	public String getVersion() {
		return version;
	}

	public int getqCount() {
		return qCount;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setChild(int child) {
		this.child = child;
	}

	public void setFullpath(String fullpath) {
		this.fullpath = fullpath;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setqCount(int qCount) {
		this.qCount = qCount;
	}

}
