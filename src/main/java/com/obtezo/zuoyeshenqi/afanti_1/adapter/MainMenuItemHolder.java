/*
 * Caches the icon, red point, title and content views of one popup menu row, so recycled rows skip
 * view lookups.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

class MainMenuItemHolder {
	VView icon = null;
	ImageView redPoint = null;
	TextView title = null;
	TextView content = null;
}
