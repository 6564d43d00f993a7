/*
 * Starts the lock screen activity whenever the screen turns off, turns on, or the device finishes
 * booting. The static screenOn flag records the last screen state seen; a boot does not change it.
 * Each launch creates a fresh intent with the same target.
 */
package com.mellefen.iphonescreenlock.security.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvelix.screen.lock.appsofat.ScreenLockActivity;

public class ScreenReceiver extends BroadcastReceiver {

	public static boolean screenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOn = false;
			Intent in= new Intent(context, ScreenLockActivity.class);
			// NEW_TASK is required because the activity is started from a receiver context, not
			// from an activity.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(in);

			Log.d("Screen Test", "OFF");
		} 
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
		{
			screenOn = true;
			Intent in = new Intent(context, ScreenLockActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
			Log.d("Screen Test", "ON");
		}
		else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			Intent in = new Intent(context, ScreenLockActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		}
	}

}
