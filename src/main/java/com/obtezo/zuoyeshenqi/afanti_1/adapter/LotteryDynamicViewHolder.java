/*
 * Holds the two text views of a reward row for reuse.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.TextView;

class LotteryDynamicViewHolder {
    TextView userName;
    TextView detail;
}
