/*
 * Listens for screen on and off only while this service lives: onCreate registers a ScreenReceiver
 * for both actions and onDestroy unregisters that same instance held in mReceiver.
 */
package com.mellefen.iphonescreenlock.security.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class UpdateServices extends Service {

	BroadcastReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it only runs when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// screen on/off reach only receivers registered in code
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

}
