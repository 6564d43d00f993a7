/*
 * Robolectric tests of ScreenLockActivity: the date and ticking clock, the zipper drag that swaps
 * pictures and exits the process, the delayed reset after letting go or leaving the path, key
 * handling, call handling and the kill extra. Each test opens a fresh activity and reads the shown
 * picture back from the zipper's background resource.
 */
package com.syvelix.screen.lock.appsofat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {

	private ScreenLockActivity open(Intent intent) {
		return Robolectric.buildActivity(ScreenLockActivity.class, intent).setup().get();
	}

	private static int picture(ScreenLockActivity lock) {
		// Identifies the shown picture by the drawable resource the zipper's background was
		// created from, so tests compare against R.drawable ids.
		return shadowOf(lock.ziper.getBackground()).getCreatedFromResId();
	}

	private static void touch(ScreenLockActivity lock, int action, float y) {
		// Every touch lands at the horizontal centre, x = width / 2, so only y decides where along
		// the zipper the finger is.
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, lock.width / 2f, y, 0));
	}

	private static boolean clockShows(ScreenLockActivity lock) {
		return lock.findViewById(R.id.time).getVisibility() == View.VISIBLE
				&& lock.findViewById(R.id.date).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsTodaysDateAndTicksTheClock() throws InterruptedException {
		// Fixing the clock at 5 March 2026 makes the date text predictable; it reads
		// day/month/year without padding.
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, Calendar.MARCH, 5, 12, 0).getTimeInMillis());
		ScreenLockActivity lock = open(null);
		assertEquals("5/3/2026", ((TextView) lock.findViewById(R.id.date)).getText().toString());

		TextView clock = lock.findViewById(R.id.time);
		// The time text is filled in asynchronously, so this polls up to 50 times at 100 ms, about
		// five seconds, idling the main looper each round so posted updates run.
		for (int wait = 0; wait < 50 && clock.getText().length() == 0; wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String time = clock.getText().toString();
		assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void draggingTheZipperDownSwapsEachPictureAndExits() {
		ScreenLockActivity lock = open(null);
		List<Integer> pictures = new ArrayList<>();
		boolean hiddenFromM = true;
		SecurityManager old = System.getSecurityManager();
		// Turns System.exit into a SecurityException carrying the status, so the test survives the
		// exit and can check it was 0; checkPermission stays open so the old manager can be
		// restored.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			touch(lock, MotionEvent.ACTION_DOWN, lock.top + lock.div1);
			pictures.add(picture(lock));
			// Moves down in 2-pixel steps from the head to the screen bottom, recording a picture
			// only when it differs from the last, so each stage appears once.
			for (float y = lock.top + lock.div1; y < lock.height; y += 2) {
				touch(lock, MotionEvent.ACTION_MOVE, y);
				if (picture(lock) != pictures.get(pictures.size() - 1)) {
					pictures.add(picture(lock));
				}
				// Once picture m has appeared, the clock must stay hidden on every later move.
				if (pictures.contains(R.drawable.m)) {
					hiddenFromM &= !clockShows(lock);
				}
			}
			fail("the zipper never exited");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
			pictures.add(picture(lock));
		} finally {
			System.setSecurityManager(old);
		}
		// Eleven stages in order, from e set by the touch down to y shown at exit.
		assertEquals(Arrays.asList(R.drawable.e, R.drawable.h, R.drawable.l, R.drawable.m, R.drawable.n,
				R.drawable.p, R.drawable.q, R.drawable.s, R.drawable.u, R.drawable.x, R.drawable.y), pictures);
		assertTrue(hiddenFromM);
	}

	@Test
	public void lettingGoOrLeavingThePathResetsTheZipper() {
		ScreenLockActivity lock = open(null);
		touch(lock, MotionEvent.ACTION_DOWN, lock.top + lock.div1);
		touch(lock, MotionEvent.ACTION_MOVE, lock.top + lock.div1);
		touch(lock, MotionEvent.ACTION_MOVE, lock.top + 2.5f * lock.div1);
		touch(lock, MotionEvent.ACTION_MOVE, lock.top + 3.5f * lock.div1);
		touch(lock, MotionEvent.ACTION_UP, lock.top + 3.5f * lock.div1);
		// The reset waits 500 ms: at 499 ms picture m and the hidden clock remain, one more
		// millisecond brings back a and the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(R.drawable.m, picture(lock));
		assertFalse(clockShows(lock));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(R.drawable.a, picture(lock));
		assertTrue(clockShows(lock));

		// the steps start over: a move without a new touch down on the head does nothing
		touch(lock, MotionEvent.ACTION_MOVE, lock.top + lock.div1);
		assertEquals(R.drawable.a, picture(lock));

		touch(lock, MotionEvent.ACTION_DOWN, lock.top + lock.div1);
		// Jumping from the head straight to mid + 4.5 div2 leaves the path and also resets to a
		// after 500 ms.
		touch(lock, MotionEvent.ACTION_MOVE, lock.mid + 4.5f * lock.div2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.a, picture(lock));
	}

	@Test
	public void swallowsPowerAndVolumeKeysAndIgnoresBack() {
		ScreenLockActivity lock = open(null);
		for (int key : new int[] { KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN }) {
			assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
		// Back is not consumed, and onBackPressed still leaves the lock open.
		assertFalse(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
	}

	@Test
	public void finishesWhenACallGoesOffHook() {
		ScreenLockActivity lock = open(null);
		TelephonyManager telephony = (TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing alone keeps the lock; only off-hook finishes it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(lock.isFinishing());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void killExtraOfOneDismissesTheLock() {
		// Only a kill extra of 1 finishes the lock as it opens.
		assertTrue(open(new Intent().putExtra("kill", 1)).isFinishing());
		assertFalse(open(new Intent().putExtra("kill", 2)).isFinishing());
	}
}
