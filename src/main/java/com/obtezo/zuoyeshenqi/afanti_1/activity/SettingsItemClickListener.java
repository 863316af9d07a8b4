package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are fixed rows: 2 asks to clear the cache, 3 opens help, 4 shows about. Other
        // rows do nothing, so reordering rows changes this mapping.
        switch (position) {
            case 2:
                activity.showClearCacheDialog();
                break;
            case 3:
                activity.openHelp();
                break;
            case 4:
                activity.showAboutDialog();
                break;
        }
    }
}
