/*
 * Holds one page of arrangement data: the ArrangListInfo entries plus OrderNum, Now, Page and
 * Qcount. Page and Now are strings while OrderNum and Qcount are ints; an unset list stays null
 * rather than empty.
 */
package com.cylelia.quyixian.info;

import java.util.List;

public class ArrangeDetail {
	private int OrderNum;
	private String Now;
	private String Page;
	private int Qcount;

	/**
	 * The field is named List, yet List<...> still resolves to java.util.List in type positions,
	 * because Java keeps type names and variable names apart.
	 */
	private List<ArrangListInfo> List;

	public List<ArrangListInfo> getList() {
		return List;
	}

	public String getNow() {
		return Now;
	}

	public int getOrderNum() {
		return OrderNum;
	}

	public String getPage() {
		return Page;
	}

	public int getQcount() {
		return Qcount;
	}

	public void setList(List<ArrangListInfo> list) {
		List = list;
	}

	public void setNow(String now) {
		Now = now;
	}

	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}

	public void setPage(String page) {
		Page = page;
	}

	public void setQcount(int qcount) {
		Qcount = qcount;
	}

}
