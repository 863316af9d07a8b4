package com.cylelia.quyixian.info;

import java.util.List;

/**
 * The MyBooks reply: the user's books in Info.
 */
public class OneBookInfo {
	private List<BookDetailInfo> Info;

	public List<BookDetailInfo> getInfo() {
		return Info;
	}
}
