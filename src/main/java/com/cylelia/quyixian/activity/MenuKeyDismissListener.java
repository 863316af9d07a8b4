/*
 * Closes a dialog on the first press of the menu key and ignores repeats from a held key.
 * Returning false leaves the key event to normal handling as well.
 */
package com.cylelia.quyixian.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyDismissListener implements DialogInterface.OnKeyListener {
    
    final MainActivity activity;
    MenuKeyDismissListener(MainActivity activity){
    	this.activity=activity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
        	
    		dialog.dismiss();
    	}
        return false;
    }    
}
