/*
 * Logs the tapped position, then runs the click action held by the row's ClickableViewHolder tag.
 * Neither the tag nor the action is checked, so the adapter must set both.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class SystemItemClickListener implements AdapterView.OnItemClickListener {
    final SystemListFragment fragment;

    SystemItemClickListener(SystemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.logDebug("MessageFragmentSystem", "item click:" + position);
        ((ClickableViewHolder) view.getTag()).getAction().onAction();
    }
}
