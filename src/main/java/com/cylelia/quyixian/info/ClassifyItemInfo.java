/*
 * Holds one classification item: ids, parent and child links, name, module, layer, sort and a full
 * path, all stored unchecked through plain accessors.
 */
package com.cylelia.quyixian.info;

public class ClassifyItemInfo {
	/**
	 * id and ID are separate fields, as are parent and ParentId. getid and setid touch only id,
	 * and getID and setID only ID, so a caller must read the pair that was filled.
	 */
	private int id;
	private int child;
	private int parent;
	private String name;
	private int ID;
	private String module;
	private int ParentId;
	private int layer;
	private int sort;
	private String fulpath;

	public int getChild() {
		return child;
	}

	public String getFulpath() {
		return fulpath;
	}

	public int getID() {
		return ID;
	}

	public int getLayer() {
		return layer;
	}

	public String getModule() {
		return module;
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

	public int getid() {
		return id;
	}

	public int getparent() {
		return parent;
	}

	public void setChild(int child) {
		this.child = child;
	}

	public void setFulpath(String fulpath) {
		this.fulpath = fulpath;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setid(int id) {
		this.id = id;
	}

	public void setparent(int parent) {
		this.parent = parent;
	}

}
