/*
 * Shows a full-screen lock screen over the system keyguard and unlocks when the user drags a
 * zipper picture down a fixed path. onCreate sets up the window, ads, call listener, clock views
 * and band geometry. onTouchEvent then walks the touch down ten bands in order, each needing the
 * flag set by the one before, swapping the zipper picture at every step and ending the process at
 * the last band. A Handler task and a Timer each tick once a second, and the Timer writes the
 * clock text. Back, power and volume keys are swallowed, and an off-hook call finishes the
 * activity.
 */
package com.syvelix.screenlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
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
import com.syvelix.screen.lock.appsofat.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenLockActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	IntentFilter filter;
	BroadcastReceiver mReciever;
	ImageView img;
	int x;
	Typeface localTypeface3;
	Typeface localTypeface2;
	TextView slideTxt, tvAmPm;
	TextView tvTimeDate, tvhours, tvmins, tvsecs;
	TextView _date, _time, tvTimeDate2, tvdays;
	ImageView left1;
	RelativeLayout ziper;
	MediaPlayer mp1, mp2;
	float y;
	float position;
	int width, height, top;
	/**
	 * Zipper geometry from onCreate: center1 and center2 bound the allowed x range, div1 splits
	 * the upper half into six bands and div2 splits the lower half into five.
	 */
	float center1, center2, mid, div1, div2, mid1, mid2, z;
	boolean gone = false;
	/**
	 * Each flag records that the band before was reached, so the unlock steps must happen in
	 * order; flag11 is only ever cleared.
	 */
	private boolean flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8,
			flag9, flag10, flag11 = false;
	private InterstitialAd interstitial;
	private AdView adView;
	PhoneStateListener phoneStateListener;

	public static final int TIME_UPDATE_INTERVAL_MSEC = 1000;
	private Handler handler;
	TextView countdown;
	SimpleDateFormat sdf, sdf2, sdf3;
	String formateDate, formateDate2, formateDate3;

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The keyguard dialog type together with FLAG_SHOW_WHEN_LOCKED draws this window above the
		// lock screen, and FLAG_KEEP_SCREEN_ON stops it from timing out.
		this.getWindow().setType(
				WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.screen_lock);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(adRequest);
		// The interstitial is shown as soon as it finishes loading, not at a chosen moment.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

		AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
		AdBuddiz.cacheAds(this);

		ziper = (RelativeLayout) findViewById(R.id.ziper);
		// onTouch returns false, so this listener consumes nothing and the gesture is left to
		// onTouchEvent.
		ziper.setOnTouchListener(this);

		AdBuddiz.showAd(this);

		KeyguardManager km = (KeyguardManager) this
				.getSystemService(Activity.KEYGUARD_SERVICE);
		KeyguardLock kl = km.newKeyguardLock("keyguard");
		// The system keyguard is disabled before the kill check, so it happens even when the
		// activity then closes at once.
		kl.disableKeyguard();

		// An intent carrying kill set to 1 closes the activity here, before the service, call
		// listener and clock are set up.
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {
			finish();
			return;
		}
		
		try {

				startService(new Intent(ScreenLockActivity.this,
						UpdateServices.class));

				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);
			// The try block ignores any exception, so a failure to start the service or listener
			// is silent.
			Log.d("Error", "Find in On create");
		} catch (Exception e) {

		}

		if (updateTimeTask == null) {
			// The task reposts itself after each run, so one post keeps it ticking every second
			// until onDestroy removes it.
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
		int year = today.year;
		int finalmonth = month + 1;
		// Time.month counts from zero, so one is added: monthDay 5 with month 2 shows 5/3 followed
		// by the year.
		_date.setText(day + "/" + finalmonth + "/" + year);

		_time = (TextView) findViewById(R.id.time);
		Typeface font = Typeface.createFromAsset(getAssets(), "digital7I.ttf");
		_time.setTypeface(font);

		_date = (TextView) findViewById(R.id.date);
		Typeface font1 = Typeface
				.createFromAsset(getAssets(), "digital-7.ttf");
		_date.setTypeface(font1);

		_time.setVisibility(View.VISIBLE);
		_date.setVisibility(View.VISIBLE);

		if (handler == null) {
			handler = new Handler();
		}
		// Removing first keeps a second onCreate on the same handler from queuing the task twice.
		handler.removeCallbacks(updateTimeTask);
		handler.postDelayed(updateTimeTask, TIME_UPDATE_INTERVAL_MSEC);

		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// top is read in onCreate, before layout has run, and every band limit below is measured
		// from it.
		top = ziper.getTop();

		// Integer halving before the offset: width 1080 gives center1 240 and center2 840, so x
		// must lie strictly between them.
		center1 = width / 2 - 300;
		center2 = width / 2 + 300;
		mid = height / 2;
		mid1 = mid - top;
		mid2 = height - mid;

		// With top 0 and height 1920, mid1 is 960 and div1 is 160; mid2 is 960 and div2 is 192.
		div1 = mid1 / 6;
		div2 = mid2 / 5;
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private Runnable updateTimeTask;

	@SuppressLint("SimpleDateFormat")
	public void timeAndDate() {
		Calendar c1 = Calendar.getInstance();
		sdf = new SimpleDateFormat("hh:mm:ss");
		sdf2 = new SimpleDateFormat("EEEE,MMM dd");
		sdf3 = new SimpleDateFormat("a");
		formateDate = sdf.format(c1.getTime());
		formateDate2 = sdf2.format(c1.getTime());
		formateDate3 = sdf3.format(c1.getTime());

		String[] time = formateDate.split(":");

		try {
			int hour = Integer.parseInt(time[0]);
			int hoursLeft = 24 - hour;

			int min = Integer.parseInt(time[1]);
			int minutesLeft = 60 - min;

			int sec = Integer.parseInt(time[2]);
			int secondsLeft = 60 - sec;
		} catch (NumberFormatException ignored) {
		}

	}

	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int callState, String incomingNumber) {
			super.onCallStateChanged(callState, incomingNumber);
			switch (callState) {

			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("Call Activity");
				finish();

				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		x = (int) event.getX();
		y = event.getY();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The head band runs from top to top + 2·div1, which is 0 to 320 in the worked
			// example; a press there sets flag1.
			if (x > (center1) && x < (center2) && y > top && y < (top + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.e);
				flag1 = true;
				break;
			}
			// a touch outside the zipper head goes on to the move checks
		case MotionEvent.ACTION_MOVE:
			// Each test needs the previous flag plus a y inside its own band, so jumping ahead or
			// skipping a band matches nothing.
			if (flag1 == true && x > (center1) && x < (center2) && y > top
					&& y < (top + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.h);
				flag2 = true;
				break;
			}
			if (flag2 == true && x > (center1) && x < (center2)&& y >top+div1+div1 && y<=(top + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.l);
				flag3 = true;
				break;
			}

			if (flag3 == true && x > (center1) && x < (center2)
					&& y > top + div1 + div1 + div1 && y <= (top + div1 + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.m);
				_date.setVisibility(View.INVISIBLE);
				_time.setVisibility(View.INVISIBLE);
				flag4 = true;
				break;
			}

			if (flag4 == true && x > (center1) && x < (center2)
					&& y > top + div1 + div1 + div1 + div1 && y <= (top + div1 + div1 + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.n);
				flag5 = true;
				break;
			}

			if (flag5 == true && x > (center1) && x < (center2)
					&& y > top + div1 + div1 + div1 + div1 + div1 && y <= (top + div1 + div1 + div1 + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.p);
				flag6 = true;
				break;
			}

			if (flag6 == true && x > (center1) && x < (center2)
					&& y > top + div1 + div1 + div1 + div1 + div1 + div1
					&& y <= (top + div1 + div1 + div1 + div1 + div1 + div1 + div1)) {
				ziper.setBackgroundResource(R.drawable.q);
				flag7 = true;
				break;
			}

			// From here the bands count from mid, not top: with the example numbers flag8 covers
			// 960 to 1152 and each later band adds 192.
			if (flag7 == true && x > (center1) && x < (center2) && y > mid
					&& y <= (mid + div2)) {
				ziper.setBackgroundResource(R.drawable.s);
				flag8 = true;
				break;
			}

			if (flag8 == true && x > (center1) && x < (center2)
					&& y > mid + div2 && y <= (mid + div2 + div2)) {
				ziper.setBackgroundResource(R.drawable.u);
				flag9 = true;
				break;
			}

			if (flag9 == true && x > (center1) && x < (center2)
					&& y > mid + div2 + div2 && y <= (mid + div2 + div2 + div2)) {
				ziper.setBackgroundResource(R.drawable.x);
				flag10 = true;
				break;
			}

			if (flag10 == true && x > (center1) && x < (center2)
					&& y > mid + div2 + div2 + div2 && y <= (mid + div2 + div2 + div2 + div2)) {
				ziper.setBackgroundResource(R.drawable.y);
				// The last band, 1536 to 1728 in the example, ends the whole process.
				System.exit(0);
				handled = false;
				break;
			}
			// off the zipper path: reset the zipper like on release
		case MotionEvent.ACTION_UP:
			// The reset waits 500 ms, so the last zipper picture stays briefly visible before
			// returning to the closed state.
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

		default:
			// ACTION_UP and unmatched moves fall through to here after posting the reset, so their
			// result comes from the superclass.
			handled = super.onTouchEvent(event);
			break;
		}

		return handled;
	}

	public void onBackPressed() {
	}

	Timer timer;

	@Override
	protected void onStart() {
		super.onStart();

		// A new Timer is needed on every start because onStop cancels the old one.
		timer = new Timer("DigitalClock");
		final Calendar calendar = Calendar.getInstance();
		final Runnable updateTask = new Runnable() {
			@Override
			public void run() {
				_time = (TextView) findViewById(R.id.time);
				_time.setText(getCurrentTimeString());
			}
		};

		// The first delay runs up to the next second boundary, so ticks land near whole seconds:
		// at 250 ms past, msec is 749.
		int msec = 999 - calendar.get(Calendar.MILLISECOND);

		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the timer thread, so the view update is handed to the UI
				// thread.
				runOnUiThread(updateTask);
			}
		}, msec, TIME_UPDATE_INTERVAL_MSEC);
	}

	@SuppressLint("DefaultLocale")
	public String getCurrentTimeString() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// Uses the 24-hour clock with zero padding, so 9:05:07 becomes 09:05:07.
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Power and volume keys are swallowed; every other key returns false without reaching the
		// default key handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling here stops the UI updates while the activity is not visible.
		timer.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// The call listener is unregistered only inside this check, so it stays registered if
			// handler was never created.
			handler.removeCallbacks(updateTimeTask);
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}
}
