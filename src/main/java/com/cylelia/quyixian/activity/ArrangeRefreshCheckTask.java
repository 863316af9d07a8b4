/*
 * Runs one second after a page is shown. It disables pull-to-load when that page held fewer than
 * 10 questions, for example 7.
 */
package com.cylelia.quyixian.activity;

class ArrangeRefreshCheckTask implements Runnable {
	final ArrangeHandler parent;
	ArrangeRefreshCheckTask(ArrangeHandler parent) {
		this.parent=parent;
	}
	
	@Override
	public void run() {
		if ((parent.activity.arrangeInfo.getInfo().getList().size() < 10)) {
			parent.activity.listView.setPullLoadEnable(false);
		}
	}
}
