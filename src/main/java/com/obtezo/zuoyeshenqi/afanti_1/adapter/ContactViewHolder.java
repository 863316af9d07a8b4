/*
 * Holds the name, phone and checkbox views of one contact row, kept as the row's tag.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactViewHolder {
    TextView name;
    TextView phone;
    CheckBox checkBox;
}
