/*
 * Converts each question's HTML into Spanned text on a background thread and appends each result
 * to activity.contents. It then posts message 0 to the activity's handler.
 */
package com.cylelia.quyixian.activity;

import android.text.Html;
import android.text.Spanned;

import com.cylelia.quyixian.view.HtmlTextDrawable;

class ChooseQuestionRenderTask implements Runnable {
	final ChooseQuestionResponse parent;

	ChooseQuestionRenderTask(ChooseQuestionResponse parent) {this.parent = parent;}

	@Override
	public void run() {
		Spanned span = null;
		// The loop reads question.getInfo() on each pass, so that list must not be replaced while
		// this thread runs.
		for (int i = 0; i < parent.activity.question.getInfo().size(); i++) {
			//q:题   n：题字序号 如：26.
			span = Html.fromHtml(HtmlTextDrawable.insertAfterTag(HtmlTextDrawable
					.replaceSpacesWithUnderscores(parent.activity.question.getInfo().get(i).getQ()), parent.activity.question.getInfo().get(i).getN() + "."), HtmlTextDrawable.imageGetter, null);
			parent.activity.contents.add(span);

		}
		// The views are built in the handler; this thread only fills contents.
		parent.activity.handler.sendEmptyMessage(0);
	}
}
