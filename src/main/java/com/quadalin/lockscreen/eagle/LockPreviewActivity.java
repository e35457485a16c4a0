/*
 * Shows a zipper-style lock screen with a live clock and date over a background that steps through
 * eight frames of the saved theme as the user drags down. Reaching the last frame vibrates and
 * closes the activity. onCreate reads the default SharedPreferences and starts a background
 * thread. That thread calls doWork once a second, and doWork posts the clock text to the UI
 * thread. A touch listener maps the finger's height to a frame through setImage, and onDestroy
 * interrupts the clock thread.
 */
package com.quadalin.lockscreen.eagle;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LockPreviewActivity extends Activity {
	ImageView imgbg, imgbtn;
	Typeface faceAll, faceAll2;

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.lock_preview_activity);

		// MyService is started only when the saved enable flag is exactly 1.
		if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1) {

			startService(new Intent(this, MyService.class));
		}

		this.onAttachedToWindow();

		linTop = (LinearLayout) findViewById(R.id.linMainTop);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		txtTime = (TextView) findViewById(R.id.txtScTime);
		txtTimeAm = (TextView) findViewById(R.id.txtScTimeAm);
		txtDate = (TextView) findViewById(R.id.txtScDate);
		txtTime.setTextColor(Color.WHITE);
		txtTimeAm.setTextColor(Color.WHITE);
		faceAll = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
		faceAll2 = Typeface.createFromAsset(getAssets(), "LatoThin.ttf");
		txtTime.setTypeface(faceAll2);
		txtTimeAm.setTypeface(faceAll2);
		txtDate.setTextColor(Color.WHITE);
		txtDate.setTypeface(faceAll);

		if (isTablet(this)) {
			txtTime.setTextSize(120);
			txtTimeAm.setTextSize(35);
		}

		// Clock updates run on a background thread once a second until onDestroy interrupts it.
		// doWork posts each update to the UI thread, where the views can be changed.
		Runnable myRunnableThread = new CountDownRunner();
		myThread = new Thread(myRunnableThread);
		myThread.start();

		imgbg = (ImageView) findViewById(R.id.imageView1);
		imgbtn = (ImageView) findViewById(R.id.Myimage);

		// Starts on frame 0 of the saved theme; the theme value picks a row of bg, so it must be 0
		// to 5.
		imgbg.setBackgroundResource(bg[sharedPrefs.getInt("CHK_THEME", 0)][0]);

		imgbtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Sizes are read on every touch rather than in onCreate because views have no size
				// until layout has run.
				mSHeight = imgbg.getHeight();
				mSWidth = imgbg.getWidth();

				// With a 500 px wide image, the excluded band spans x from 200 to 300.
				mStartWidthRange = (mSWidth / 5) * 2;
				mEndWidthRange = (mSWidth / 5) * 3;

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Touches in the top-center area do not move the zipper
					if (event.getY() < (mSHeight / 6)
							&& (event.getX() > mStartWidthRange && event.getX() < mEndWidthRange)) {

					} else {
						// The image is split into ten horizontal bands. With a height of 1000 and
						// y = 350, 350 / 100 gives band 3. Bands 8 and 9 fall outside setImage's
						// cases and change nothing.
						int i = (int) (event.getY() / (mSHeight / 10));
						setImage(i);
					}
					break;
				default:
					// On release, the zipper snaps back to frame 0 unless the last frame was
					// already reached. In that case only the counter is reset, because finish()
					// has already been called.
					if (fNumber >= 8) {
						fNumber = 0;
					} else {
						fNumber = 0;
						setImage(fNumber);
					}
					break;
				}
				return true;
			}
		});

	}

	private int mSHeight, mSWidth, mEndWidthRange, mStartWidthRange;

	/**
	 * The theme is read again on every call, so a change saved elsewhere applies to the next
	 * frame. Frames 0 to 6 set fNumber to the frame plus one. Frame 7 closes the activity,
	 * vibrates for 30 ms and sets fNumber to 8.
	 */
	private void setImage(int i) {

		theme = sharedPrefs.getInt("CHK_THEME", 0);
		Log.d("main", theme + "");

		switch (i) {
		case 0:
			imgbg.setBackgroundResource(bg[theme][0]);
			fNumber = 1;
			break;
		case 1:
			imgbg.setBackgroundResource(bg[theme][1]);
			fNumber = 2;
			break;
		case 2:
			imgbg.setBackgroundResource(bg[theme][2]);
			fNumber = 3;
			break;
		case 3:
			imgbg.setBackgroundResource(bg[theme][3]);
			fNumber = 4;
			break;
		case 4:
			imgbg.setBackgroundResource(bg[theme][4]);
			fNumber = 5;
			break;
		case 5:
			imgbg.setBackgroundResource(bg[theme][5]);
			fNumber = 6;
			break;
		case 6:
			imgbg.setBackgroundResource(bg[theme][6]);
			fNumber = 7;
			break;
		case 7:
			imgbg.setBackgroundResource(bg[theme][7]);
			finish();
			vibrationStart(30);
			fNumber = 8;
			break;
		}
	}

	/**
	 * Holds the number of the frame after the last one drawn, so a value of 8 means the final
	 * frame has been shown.
	 */
	private int fNumber;
	Timer timer;
	private int theme = 0;

	/**
	 * Decodes the Base64 text to bytes, then decodes those bytes as an image with BitmapFactory.
	 */
	public static Bitmap decodeBase64(String input) {
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	SharedPreferences sharedPrefs;

	/**
	 * Called from the clock thread; the views may only be changed on the UI thread, so the work is
	 * posted there.
	 */
	public void doWork() {
		runOnUiThread(new Runnable() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void run() {
				try {
					Date dt = new Date();
					int hours = dt.getHours();
					int minutes = dt.getMinutes();
					int seconds = dt.getSeconds();

					String curTime = hours + ":" + minutes;

					// Format 0 gives a 12-hour clock such as 09:05 with the AM/PM marker in the
					// second view. Any other value shows unpadded 24-hour time such as 9:5, with
					// the seconds in that view instead.
					if (sharedPrefs.getInt("SET_TIME_FORMATE", 0) == 0) {
						DateFormat df = new SimpleDateFormat("hh:mm");
						String time = df.format(Calendar.getInstance().getTime());
						DateFormat df2 = new SimpleDateFormat("a");
						String time2 = df2.format(Calendar.getInstance().getTime());
						txtTime.setText(time);
						txtTimeAm.setText(" " + time2);
					} else {
						txtTime.setText(curTime);
						txtTimeAm.setText(" " + seconds);
					}

					DateFormat df = new SimpleDateFormat("EEE, d MMM, yyyy");
					String date = df.format(Calendar.getInstance().getTime());
					txtDate.setText(date);
				} catch (Exception e) {
				}
			}
		});
	}

	TextView txtTime, txtTimeAm, txtDate;
	int chkLenth = 0;
	LinearLayout linTop;

	/**
	 * The vibrate setting defaults to 1, so vibration is on until it is saved as something else.
	 */
	private void vibrationStart(long i) {

		if (sharedPrefs.getInt("CHK_VIBRATE", 1) == 1) {
			vibrator.vibrate(i);
		}

	}

	Vibrator vibrator;
	Thread myThread;

	@Override
	protected void onDestroy() {
		myThread.interrupt();
		super.onDestroy();
	}

	class CountDownRunner implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {

					doWork();
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					// Catching the interrupt clears the thread's flag, so it is set again here;
					// without that, the while test would keep looping after onDestroy.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME)
			return false;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home skip the default handling here, so Back does not close the activity.
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}

	public boolean isTablet(Context context) {
		// Only the large and xlarge screen-size buckets count as a tablet; normal and small do
		// not.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	public float getBatteryLevel() {
		// Registering a null receiver for this sticky broadcast returns the last battery intent.
		// For example, level 45 on scale 100 gives 45.0.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// Fall back to half charge when the values are unavailable
		if (level == -1 || scale == -1) {
			return 50.0f;
		}

		return ((float) level / (float) scale) * 100.0f;
	}

	/**
	 * Six themes, one per row, each with eight zipper frames in order; the row comes from the
	 * theme setting and the column from the frame number.
	 */
	public int[][] bg = { { R.drawable.a_zip_1, R.drawable.a_zip_2, R.drawable.a_zip_3, R.drawable.a_zip_4,
			R.drawable.a_zip_5, R.drawable.a_zip_6, R.drawable.a_zip_7, R.drawable.a_zip_8 },
			{ R.drawable.b_zip_1, R.drawable.b_zip_2, R.drawable.b_zip_3, R.drawable.b_zip_4, R.drawable.b_zip_5,
					R.drawable.b_zip_6, R.drawable.b_zip_7, R.drawable.b_zip_8 },
			{ R.drawable.c_zip_1, R.drawable.c_zip_2, R.drawable.c_zip_3, R.drawable.c_zip_4, R.drawable.c_zip_5,
					R.drawable.c_zip_6, R.drawable.c_zip_7, R.drawable.c_zip_8 },
			{ R.drawable.d_zip_1, R.drawable.d_zip_2, R.drawable.d_zip_3, R.drawable.d_zip_4, R.drawable.d_zip_5,
					R.drawable.d_zip_6, R.drawable.d_zip_7, R.drawable.d_zip_8 },
			{ R.drawable.e_zip_1, R.drawable.e_zip_2, R.drawable.e_zip_3, R.drawable.e_zip_4, R.drawable.e_zip_5,
					R.drawable.e_zip_6, R.drawable.e_zip_7, R.drawable.e_zip_8 },
			{ R.drawable.f_zip_1, R.drawable.f_zip_2, R.drawable.f_zip_3, R.drawable.f_zip_4, R.drawable.f_zip_5,
					R.drawable.f_zip_6, R.drawable.f_zip_7, R.drawable.f_zip_8 } };

}
