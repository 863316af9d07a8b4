/*
 * Holds one news item: an int ID plus string add time, content, title and view count. viewCount is
 * a string rather than a number, so a caller that needs arithmetic must parse it and handle text
 * that does not parse.
 */
package com.cylelia.quyixian.info;

public class LastestNewsDetail {
	private int ID;
	private String addTime;
	private String cnt;
	private String title;
	private String viewCount;

	public String getAddTime() {
		return addTime;
	}

	public String getCnt() {
		return cnt;
	}

	public int getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

}
