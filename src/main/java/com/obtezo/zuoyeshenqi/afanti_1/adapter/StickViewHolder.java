/*
 * Caches a stick row's views so getStickView skips repeated lookups.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class StickViewHolder {
    Button stickBackground;
    ImageView stickImage;
    TextView stickText;
}
