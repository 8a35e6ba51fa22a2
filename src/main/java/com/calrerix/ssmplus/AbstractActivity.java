/*
 * Base Activity whose subclasses must each supply their own changeBackGround.
 */
package com.calrerix.ssmplus;

import android.app.Activity;

public abstract class AbstractActivity extends Activity {
	
	public abstract void changeBackGround();

}
