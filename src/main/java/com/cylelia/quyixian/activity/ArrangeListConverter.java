/*
 * Runnable that turns the latest server page in activity.arrangeInfo into display items. It then
 * appends them through delayHandler and sends message 1 so ArrangeHandler refreshes the list.
 * Items are built into a local list and handed over in a single post, so questions is never seen
 * half-filled.
 */
package com.cylelia.quyixian.activity;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import com.cylelia.quyixian.info.ArrangListInfo;
import com.cylelia.quyixian.view.HtmlTextDrawable;

class ArrangeListConverter implements Runnable {
	final ArrangeResponseListener parent;
	
	ArrangeListConverter(ArrangeResponseListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		final List<ArrangListInfo> converted = new ArrayList<ArrangListInfo>();
		for (int i = 0; i < parent.activity.arrangeInfo.getInfo().getList().size(); i++) {
			ArrangListInfo item = new ArrangListInfo();
			// Spaces in the question are replaced with underscores. The result is passed to
			// insertAfterTag with the item number and a period, for example "3." when N is 3. That
			// string is rendered by Html.fromHtml, with imageGetter supplying embedded images.
			item.setQtitle(Html.fromHtml(HtmlTextDrawable.insertAfterTag(HtmlTextDrawable.replaceSpacesWithUnderscores(parent.activity.arrangeInfo.getInfo().getList().get(i).getQuestion()), parent.activity.arrangeInfo.getInfo().getList().get(i).getN() + "."), HtmlTextDrawable.imageGetter, null));
			// The raw question HTML is kept alongside the rendered title.
			item.setQuestion(parent.activity.arrangeInfo.getInfo().getList().get(i).getQuestion());
			item.setAddTime(parent.activity.arrangeInfo.getInfo().getList().get(i).getAddTime());
			item.setPage(parent.activity.arrangeInfo.getInfo().getList().get(i).getPage());
			item.setBookID(parent.activity.arrangeInfo.getInfo().getList().get(i).getBookID());
			item.setBookName(parent.activity.arrangeInfo.getInfo().getList().get(i).getBookName());
			item.setID(parent.activity.arrangeInfo.getInfo().getList().get(i).getID());
			item.setN(parent.activity.arrangeInfo.getInfo().getList().get(i).getN());
			item.setQuestionID(parent.activity.arrangeInfo.getInfo().getList().get(i).getQuestionID());
			item.setTypeEasy(parent.activity.arrangeInfo.getInfo().getList().get(i).getTypeEasy());

			converted.add(item);
		}
		// addAll and sendEmptyMessage(1) run in one posted Runnable, so message 1 is always queued
		// after the new items are in questions.
		parent.activity.delayHandler.post(new Runnable() {
			@Override
			public void run() {
				parent.activity.questions.addAll(converted);
				parent.activity.delayHandler.sendEmptyMessage(1);
			}
		});
	}

}
