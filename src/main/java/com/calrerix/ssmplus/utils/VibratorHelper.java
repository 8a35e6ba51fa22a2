/*
 * Vibrates the device through the system vibrator service for a given duration.
 */
package com.calrerix.ssmplus.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
	public VibratorHelper(){
		
	}
	
	public static void Shake(Context ctx, int milseconds){
		Vibrator vv = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		vv.vibrate(milseconds);
	}
	
	public static void Shake(Context ctx){
		// Uses a 20 millisecond pulse by default.
		Shake(ctx, 20);
	}
}
