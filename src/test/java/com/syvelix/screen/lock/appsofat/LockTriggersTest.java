/*
 * Robolectric tests of the three ways the lock comes up: the launcher activity starting
 * UpdateServices and then finishing, screen off and on broadcasts while that service runs, and
 * boot completion through a receiver declared in the manifest.
 */
package com.syvelix.screen.lock.appsofat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mellefen.iphonescreenlock.security.services.UpdateServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockTriggersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idles the main looper so a sent broadcast is delivered, then checks that the next started
	 * activity is ScreenLockActivity with FLAG_ACTIVITY_NEW_TASK set; each call consumes one
	 * started intent, so repeated calls check separate starts.
	 */
	private void assertLockStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void launcherStartsUpdateServicesAndFinishes() {
		// Uses the package's real launch intent, so this also checks that the manifest makes
		// StartScreenLock the launcher entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartScreenLock.class.getName(), launch.getComponent().getClassName());

		Activity activity = Robolectric.buildActivity(StartScreenLock.class, launch).setup().get();

		assertEquals(UpdateServices.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The launcher activity only starts the service and closes itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenOffAndOnOpenTheLockWhileUpdateServicesRuns() {
		ServiceController<UpdateServices> service = Robolectric.buildService(UpdateServices.class).create();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertLockStarted();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertLockStarted();

		// After destroy the receiver is unregistered, so a later screen-off starts nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootOpensTheLockThroughTheManifestReceiver() {
		// No service is created here, so any lock start must come from a receiver registered
		// outside UpdateServices.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertLockStarted();
	}
}
