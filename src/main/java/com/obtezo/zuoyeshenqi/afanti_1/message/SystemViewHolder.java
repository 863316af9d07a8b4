/*
 * Holds the six views of a system-list row plus the SystemMessageAdapter that created it, so
 * getView can refill a recycled row without new lookups.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.widget.ImageView;
import android.widget.TextView;

class SystemViewHolder extends ClickableViewHolder {
    final SystemMessageAdapter adapter;
    ImageView icon;
    TextView name;
    TextView focusText;
    TextView time;
    TextView title;
    TextView content;

    SystemViewHolder(SystemMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
