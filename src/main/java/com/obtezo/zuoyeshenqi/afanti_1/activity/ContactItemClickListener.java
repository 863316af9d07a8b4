/*
 * Toggles a row's checkbox when a contact row is tapped while the screen is in select mode.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
    final ChooseContactActivity	activity;

    ContactItemClickListener(ChooseContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Taps are ignored outside select mode or when no contacts are loaded.
        if(!activity.selectMode || activity.contacts.size() <= 0)
            return;
        // The checkbox is found inside the tapped row view, not by list position.
        CheckBox cb = (CheckBox)view.findViewById(R.id.cbContactListCheckBox);
        cb.setChecked(!cb.isChecked());
    }
}
