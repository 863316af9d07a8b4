/*
 * Holds the check box, icon and label of one grade row, so a recycled row is rebound without
 * looking up its views again.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class GradeViewHolder {

	public CheckBox checkBox = null;
	public ImageView icon = null;
	public TextView label = null;
	
	final GradeListAdapter adapter;
	public GradeViewHolder(GradeListAdapter adapter){
		this.adapter=adapter;
	}
}
