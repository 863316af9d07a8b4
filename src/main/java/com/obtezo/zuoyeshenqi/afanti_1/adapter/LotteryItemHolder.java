/*
 * Caches the date, time and detail text views of one lottery record row.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.TextView;

class LotteryItemHolder {
	public TextView date;
	public TextView time;
	public TextView detail;
	

}
