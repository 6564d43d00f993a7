/*
 * Starts UpdateServices and then closes at once, so launching it leaves no screen behind.
 */
package com.syvelix.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellefen.iphonescreenlock.security.services.UpdateServices;

public class StartScreenLock extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, UpdateServices.class));
		finish();
	}

}
