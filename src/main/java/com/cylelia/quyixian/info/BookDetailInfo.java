/*
 * One book in MyBookFragment's list: BookListCallback reads subject to pick the book's group
 * title, and ChildClickHandler passes on BookID and bookName when the book is tapped.
 */
package com.cylelia.quyixian.info;

public class BookDetailInfo {
	private int BookID;
	private String bookImg;
	private String bookName;
	private int subject;

	public int getBookID() {
		return BookID;
	}

	public String getBookImg() {
		return bookImg;
	}

	public String getBookName() {
		return bookName;
	}

	public int getSubject() {
		return subject;
	}

	public void setBookID(int bookid) {
		BookID = bookid;
	}

	public void setBookImg(String bookImg) {
		this.bookImg = bookImg;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}
}
