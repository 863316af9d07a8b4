package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a knowledge point selects it, or clears it when it was selected.
 */
class ArrangeDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ArrangeDetailActivity activity;

    ArrangeDetailItemClickListener(ArrangeDetailActivity arrangeDetailActivity) {
        activity = arrangeDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Boolean selected = activity.knowledgeStates.get(position);
        activity.knowledgeStates.put(position, !Boolean.TRUE.equals(selected));
        activity.adapter.notifyDataSetChanged();
    }
}
