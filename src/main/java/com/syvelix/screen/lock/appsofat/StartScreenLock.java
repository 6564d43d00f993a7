/*
 * Starts UpdateServices and finishes immediately, showing no screen of its own.
 */
package com.syvelix.screen.lock.appsofat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellefen.iphonescreenlock.security.services.UpdateServices;

public class StartScreenLock extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i= new Intent(this,UpdateServices.class);
		startService(i);
		finish();
	}
	
	
}
