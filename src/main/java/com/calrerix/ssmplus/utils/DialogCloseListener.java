/*
 * Dialog key listener that ends the app's own process on back.
 */
package com.calrerix.ssmplus.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogCloseListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    boolean result = false;
	    
	    
	    // Only back key-down acts; other keys return false and go on to normal handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	 android.os.Process.killProcess(android.os.Process.myPid()); 
		    result = true;
		}
	    return result;
	}
}
