/*
 * Holds the text view of one about-list row, tied to its owning adapter.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.TextView;

public final class AboutViewHolder {
    public TextView textView;
    final AboutListAdapter owner;

    public AboutViewHolder(AboutListAdapter owner) {
        this.owner = owner;
    }
}
