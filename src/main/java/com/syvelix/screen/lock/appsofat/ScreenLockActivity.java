/*
 * Shows a zipper-style lock screen in a window that appears over the lock screen. onCreate sets up
 * the window, ads, clock and zipper geometry. onTouchEvent then walks a downward drag through
 * fixed vertical bands, swapping the zipper drawable at each step, and ends the process when the
 * last band is reached. Boolean flags carry progress between touch events, and each step requires
 * the previous step's flag. A delayed runnable clears the flags and restores the closed image. A
 * Timer writes HH:mm:ss into the time view on the UI thread, and an off-hook call finishes the
 * activity.
 */
package com.syvelix.screen.lock.appsofat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.mellefen.iphonescreenlock.security.services.UpdateServices;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenLockActivity extends Activity implements OnTouchListener,
		OnClickListener {

	/**
	 * Screen size in pixels, filled at the end of onCreate and used only to build the zipper
	 * bands.
	 */
	int width;
	int height;
	/**
	 * Coordinates of the latest touch, written at the start of onTouchEvent.
	 */
	int x;
	float y;

	RelativeLayout ziper;
	float z;
	float position;
	MediaPlayer mp1, mp2;
	// flags tracking how far the zip has been pulled
	private boolean flag1 = false, flag2 = false, flag3 = false, flag4 = false,
			flag5 = false, flag6 = false, flag7 = false, flag8 = false,
			flag9 = false, flag10 = false, flag11 = false;
	boolean gone = false;
	SimpleDateFormat sdf, sdf2, sdf3;
	String formateDate, formateDate2, formateDate3;
	private Runnable updateTimeTask;
	TextView _date, _time, slideTxt, countdown, tvTimeDate, tvTimeDate2,
			tvAmPm;
	private Handler handler;
	IntentFilter filter;
	Typeface localTypeface2, localTypeface3;
	/**
	 * Zipper geometry set in onCreate. center1..center2 is the accepted horizontal strip, div1
	 * splits top..mid into six bands, and div2 splits mid..height into five.
	 */
	float mid, mid1, center1, center2, div1, mid2, div2;
	int top;
	ImageView left1, img;
	Timer timer;
	/**
	 * Period shared by the Handler loop and the Timer.
	 */
	public static final int TIME_UPDATE_INTERVAL_MSEC = 1000;
	TextView tvdays, tvhours, tvmins, tvsecs;
	private AdView adView;
	BroadcastReceiver mReciever;
	private InterstitialAd interstitial;
	PhoneStateListener phoneStateListener;

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyguard dialog type together with SHOW_WHEN_LOCKED lets this window appear above
		// the lock screen. KEEP_SCREEN_ON stops the display from sleeping while it is shown.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.screen_lock);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// One request object serves both the banner and the interstitial.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		interstitial.loadAd(adRequest);

		// The interstitial is shown as soon as it finishes loading, without any user action.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

		ziper = (RelativeLayout) findViewById(R.id.ziper);
		ziper.setOnTouchListener(this);
		KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock keyguardLock = manager
				.newKeyguardLock("keyguard");
		// Turns off the system keyguard so this activity stands in for it.
		keyguardLock.disableKeyguard();
		// An intent carrying "kill" equal to 1 finishes the activity before the service, call
		// listener and handler are set up. Because handler stays null, onDestroy then skips its
		// cleanup.
		if (getIntent() != null) {
			if (getIntent().hasExtra("kill")

			&& getIntent().getExtras().getInt("kill") == 1) {
				// an intent has arrived with an extra called "kill" and value "1"
				finish();// kill the activity
				return;
			}
		}
		// Any exception from starting the service or registering the listener is swallowed, so the
		// screen still shows. In that case phoneStateListener can stay null.
		try {
			Intent i = new Intent(this, UpdateServices.class);
			startService(i);
			phoneStateListener = new StateListener();
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
			Log.d("Error", "Find in On create");

		} catch (Exception err) {

		}
		if (updateTimeTask == null) {
			// The runnable reposts itself every second, so the loop keeps running until onDestroy
			// removes it.
			updateTimeTask = new Runnable() {
				public void run() {
					timeAndDate();
					handler.postDelayed(this, TIME_UPDATE_INTERVAL_MSEC);
				}
			};
		}
		_date = (TextView) findViewById(R.id.date);
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		int day = today.monthDay;
		int month = today.month;
		// Time.month is zero-based, so January (0) is displayed as 1.
		int finalmonth = month + 1;
		int year = today.year;
		_date.setText(day + "/" + finalmonth + "/" + year);
		_time = (TextView) findViewById(R.id.time);
		Typeface font = Typeface.createFromAsset(getAssets(), "digital7I.ttf");
		_time.setTypeface(font);
		_date = (TextView) findViewById(R.id.date);
		Typeface font1 = Typeface.createFromAsset(getAssets(), "digital-7.ttf");
		_date.setTypeface(font1);
		_time.setVisibility(View.VISIBLE);
		_date.setVisibility(View.VISIBLE);
		if (handler == null) {
			handler = new Handler();
		}
		// Removing before posting keeps only one copy of the loop queued.
		handler.removeCallbacks(updateTimeTask);
		handler.postDelayed(updateTimeTask, TIME_UPDATE_INTERVAL_MSEC);
		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		// All vertical bands are measured from top, the zipper view's top as read here in
		// onCreate.
		top = ziper.getTop();
		// Example: width 1080 gives center1 240 and center2 840, using integer division before the
		// subtraction. Height 1920 with top 0 gives mid 960, div1 160 and div2 192.
		center1 = width / 2 - 300;
		center2 = width / 2 + 300;
		mid = height / 2;
		mid1 = mid - top;
		mid2 = height - mid;
		div1 = mid1 / 6;
		div2 = mid2 / 5;
	}

	public void displayInterstitial() {
		// Nothing happens until the interstitial has loaded; once it has, an AdBuddiz ad is also
		// shown in the same call.
		if (interstitial.isLoaded()) {
			interstitial.show();

			AdBuddiz.showAd(this);

		}
	}

	@SuppressLint("SimpleDateFormat")
	public void timeAndDate() {
		Calendar c1 = Calendar.getInstance();
		sdf = new SimpleDateFormat("hh:mm:ss");
		sdf2 = new SimpleDateFormat("EEEE,MMM dd");
		sdf3 = new SimpleDateFormat("a");
		formateDate = sdf.format(c1.getTime());
		formateDate2 = sdf2.format(c1.getTime());
		formateDate3 = sdf3.format(c1.getTime());
		String time[] = formateDate.split(":");
		try {

			int hours = 24 - Integer.parseInt(time[0]);
			int mins = 60 - Integer.parseInt(time[1]);
			int secs = 60 - Integer.parseInt(time[2]);

		} catch (NumberFormatException e) {

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		x = (int) event.getX();

		y = event.getY();
		// A press inside the top two div1 bands sets flag1. Any other press falls through into the
		// move checks and then into the reset.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (x > center1 && x < center2 && y > top && y < (top + div1 + div1)) {

				ziper.setBackgroundResource(R.drawable.e);
				flag1 = true;
				return true;
			}
		case MotionEvent.ACTION_MOVE:

			// Checks run in order and the first match returns true. Each needs the previous flag
			// plus a y inside its band. With top 0 and div1 160, for example, the flag3 band is y
			// in (320,480].
			if (flag1 && x > center1 && x < center2 && y > top
					&& y < (top + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.h);
				flag2 = true;
				return true;
			}
			if (flag2 && x > center1 && x < center2
					&& y > (top + div1 + div1)
					&& y <= (top + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.l);
				flag3 = true;
				return true;
			}
			if (flag3
					&& x > center1
					&& x < center2
					&& y > (top + div1 + div1 + div1)
					&& y <= (top + div1 + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.m);
				// The clock views are hidden at the fourth step; the reset shows them again.
				_date.setVisibility(View.INVISIBLE);
				_time.setVisibility(View.INVISIBLE);
				flag4 = true;
				return true;
			}
			if (flag4
					&& x > center1
					&& x < center2
					&& y > (top + div1 + div1 + div1 + div1)
					&& y <= (top + div1 + div1 + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.n);

				flag5 = true;
				return true;
			}
			if (flag5
					&& x > center1
					&& x < center2
					&& y > (top + div1 + div1 + div1 + div1 + div1)
					&& y <= (top + div1 + div1 + div1 + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.p);

				flag6 = true;
				return true;
			}
			if (flag6
					&& x > center1
					&& x < center2
					&& y > (top + div1 + div1 + div1 + div1 + div1 + div1)
					&& y <= (top + div1 + div1 + div1 + div1 + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.q);

				flag7 = true;
				return true;
			}
			// From flag7 onward the bands step by div2 below mid, for example (960,1152] with the
			// values above.
			if (flag7
					&& x > center1
					&& x < center2
					&& y > mid
					&& y <= (mid + div2)) {
				ziper.setBackgroundResource(R.drawable.s);

				flag8 = true;
				return true;
			}
			if (flag8
					&& x > center1
					&& x < center2
					&& y > (mid + div2)
					&& y <= (mid + div2 + div2)) {
				ziper.setBackgroundResource(R.drawable.u);

				flag9 = true;
				return true;
			}

			if (flag9
					&& x > center1
					&& x < center2
					&& y > (mid + div2 + div2)
					&& y <= (mid + div2 + div2 + div2)) {
				ziper.setBackgroundResource(R.drawable.x);

				flag10 = true;
				return true;
			}

			if (flag10
					&& x > center1
					&& x < center2
					&& y > (mid + div2 + div2 + div2)
					&& y <= (mid + div2 + div2 + div2 + div2)) {
				ziper.setBackgroundResource(R.drawable.y);

				// The final band, (1536,1728] in the example, ends the whole process instead of
				// only finishing the activity.
				System.exit(0);
				return false;

			}
			// no step matched: fall through and schedule the reset

		case MotionEvent.ACTION_UP: {

			// A lift, or any press or move that matched no band, schedules a reset 500 ms later on
			// a new Handler. The reset restores drawable a, shows the clock and clears every flag,
			// so the drag must start again from the top.
			Handler handle = new Handler();

			handle.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					ziper.setBackgroundResource(R.drawable.a);
					_date.setVisibility(View.VISIBLE);
					_time.setVisibility(View.VISIBLE);
					flag1 = false;
					flag2 = false;
					flag3 = false;
					flag4 = false;
					flag5 = false;
					flag6 = false;
					flag7 = false;
					flag8 = false;
					flag9 = false;
					flag10 = false;
					flag11 = false;
				}
			}, 500);

		}
		default:

		}
		// Every path that does not return earlier ends here.
		return super.onTouchEvent(event);
	}

	/**
	 * The empty body swallows Back, so the lock screen cannot be dismissed with it.
	 */
	public void onBackPressed() {

	}

	protected void onStart() {
		super.onStart();

		// A new Timer is made on each start because onStop cancels the old one, and a cancelled
		// Timer cannot schedule again.
		timer = new Timer("DigitalClock");
		final Calendar calendar = Calendar.getInstance();
		// Delay to the next whole second. At 250 ms the first tick comes after 749 ms, then every
		// 1000 ms.
		int offset = 999 - calendar.get(Calendar.MILLISECOND);
		final Runnable updateTask = new Runnable() {
			@Override
			public void run() {
				_time = (TextView) findViewById(R.id.time);
				_time.setText(getCurrentTimeString());

			}
		};
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so the view update is posted to the UI
				// thread.
				runOnUiThread(updateTask);

			}
		}, offset, TIME_UPDATE_INTERVAL_MSEC);
	}

	@SuppressLint("DefaultLocale")
	public String getCurrentTimeString() {
		Calendar calendar = Calendar.getInstance();
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);

	}

	protected void onPause() {
		super.onPause();

	}

	protected void onResume() {
		super.onResume();

	}

	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// Off-hook means a call is active, so the lock screen finishes. Ringing alone does
			// nothing.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("Call Activity");
				finish();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Power and volume keys are consumed by returning true. All other keys return false
		// without calling super, so they never reach this activity's views or key callbacks.
		return (event.getKeyCode() == KeyEvent.KEYCODE_POWER)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP);
	}

	protected void onStop() {
		super.onStop();
		// Stops the clock timer that onStart created.
		timer.cancel();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the Handler loop and unregisters the call listener, but only when the handler was
		// created.
		if (handler != null) {
			handler.removeCallbacks(updateTimeTask);
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false consumes nothing, leaving touches on the zipper view for the activity.
		return false;
	}

	@Override
	public void onClick(View v) {

	}

}
