/*
 * Copies a contact row's checkbox state into the adapter's shared checkedStates list, at the row
 * position fixed when the listener was made.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.CompoundButton;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactListAdapter adapter;
    private int position;

    public ContactCheckListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkedStates.set(position, isChecked);
    }
}
