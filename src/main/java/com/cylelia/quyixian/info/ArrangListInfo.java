/*
 * Describes one entry of the list inside ArrangeDetail: question, book and row ids, add time, book
 * name, page, a typeEasy value and question text. Fields are plain storage with no checks; int
 * fields default to 0 and strings to null.
 */
package com.cylelia.quyixian.info;

import android.text.Spanned;

import java.io.Serializable;

public class ArrangListInfo implements Serializable {
	private int QuestionID;
	private int BookID;
	private int ID;
	private String addTime;
	private String n;
	private String bookName;
	private int page;
	private int typeEasy;
	private String question;
	/**
	 * Java serialization of an instance succeeds only while qtitle is null or holds a Serializable
	 * implementation, since Spanned does not extend Serializable.
	 */
	private Spanned qtitle;

	public String getAddTime() {
		return addTime;
	}

	public int getBookID() {
		return BookID;
	}

	public String getBookName() {
		return bookName;
	}

	public int getID() {
		return ID;
	}

	public String getN() {
		return n;
	}

	public int getPage() {
		return page;
	}

	public Spanned getQtitle() {
		return qtitle;
	}

	public String getQuestion() {
		return question;
	}

	public int getQuestionID() {
		return QuestionID;
	}

	public int getTypeEasy() {
		return typeEasy;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setBookID(int bookID) {
		BookID = bookID;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setN(String n) {
		this.n = n;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setQtitle(Spanned qtitle) {
		this.qtitle = qtitle;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQuestionID(int questionID) {
		QuestionID = questionID;
	}

	public void setTypeEasy(int typeEasy) {
		this.typeEasy = typeEasy;
	}
}
