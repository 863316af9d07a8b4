/*
 * A long press on a list row opens the delete confirmation dialog for that row's position.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

class ArrangeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ArrangeActivity activity;
	
	ArrangeItemLongClickListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//show dialog asking whether deleting the item
		activity.showDeleteDialog(position);
		// Returning true marks the long press as consumed, so the list does not also deliver a
		// normal item click.
		return true;
	}

}
