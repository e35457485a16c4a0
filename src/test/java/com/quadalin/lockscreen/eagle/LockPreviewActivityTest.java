/*
 * Drives LockPreviewActivity under Robolectric. set() writes an integer preference before lock()
 * builds the activity, so each test picks CHK_ENABLE, SET_TIME_FORMATE, CHK_THEME or CHK_VIBRATE
 * before onCreate reads them. Clock tests use tick() to clear the time view and wait for the clock
 * thread to write it again. Touch tests send MotionEvents to the zip image and read back which
 * frame of the activity's bg table is the background. The remaining tests cover keys, battery
 * level and Base64 image decoding.
 */
package com.quadalin.lockscreen.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LockPreviewActivityTest {
	final Application app = RuntimeEnvironment.getApplication();

	void set(String key, int value) {
		// commit() writes synchronously, so the value is stored before the next line builds the
		// activity.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(key, value).commit();
	}

	LockPreviewActivity lock() {
		// setup() runs create, start, resume and visible, so the views are laid out and the touch
		// tests can read non-zero sizes.
		return Robolectric.buildActivity(LockPreviewActivity.class).setup().get();
	}

	/** Waits for the clock thread's next tick to reach the screen. */
	static String tick(TextView time) throws InterruptedException {
		// An empty text means no new tick yet, so the loop waits up to 300 × 10 ms, about 3
		// seconds, for the next one.
		time.setText("");
		for (int i = 0; i < 300 && time.getText().length() == 0; i++) {
			Thread.sleep(10);
			// Updates from the clock thread only reach the view once the main looper runs them.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Returns "" if no tick arrived in time, which the check after destroy relies on.
		return time.getText().toString();
	}

	@Test
	public void clockShows12HourTimeAndDateEachSecond() throws Exception {
		set("CHK_ENABLE", 1);
		// The controller is kept so the test can destroy the activity later.
		ActivityController<LockPreviewActivity> preview = Robolectric.buildActivity(LockPreviewActivity.class).setup();
		LockPreviewActivity lock = preview.get();
		// With CHK_ENABLE at 1 the preview starts MyService.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		TextView time = lock.findViewById(R.id.txtScTime);
		// Two ticks in a row must each be a zero-padded 12-hour time such as "07:05", so the
		// thread keeps running after its first update.
		assertTrue(tick(time).matches("(0[1-9]|1[0-2]):[0-5]\\d"));
		assertTrue(tick(time).matches("(0[1-9]|1[0-2]):[0-5]\\d"));
		assertEquals(" " + new SimpleDateFormat("a").format(new Date()), ((TextView) lock.findViewById(R.id.txtScTimeAm)).getText());
		assertEquals(new SimpleDateFormat("EEE, d MMM, yyyy").format(new Date()), ((TextView) lock.findViewById(R.id.txtScDate)).getText());
		// 80 px is the clock size on the default screen; the large-screen test expects 120.
		assertEquals(80, time.getTextSize(), 0);

		preview.destroy();
		// Sleeping and idling flushes any tick posted before destroy, so the next empty result
		// shows the thread has stopped.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the clock stops with the preview", "", tick(time));
	}

	@Test
	public void otherTimeFormatShowsHoursMinutesAndSeconds() throws Exception {
		set("SET_TIME_FORMATE", 1);
		LockPreviewActivity lock = lock();
		// CHK_ENABLE is unset here, so no service is started.
		assertNull(shadowOf(app).getNextStartedService());
		// Hours and minutes are unpadded, e.g. "9:5". Reading the time before and after the tick
		// covers a minute rolling over while it waits.
		Date before = new Date();
		String shown = tick((TextView) lock.findViewById(R.id.txtScTime));
		Date after = new Date();
		assertTrue(shown.equals(before.getHours() + ":" + before.getMinutes())
				|| shown.equals(after.getHours() + ":" + after.getMinutes()));
		// In this format the marker view shows seconds: a space and then 0 to 59.
		assertTrue(((TextView) lock.findViewById(R.id.txtScTimeAm)).getText().toString().matches(" [1-5]?\\d"));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenGetsLargerClock() {
		LockPreviewActivity lock = lock();
		assertEquals(120, ((TextView) lock.findViewById(R.id.txtScTime)).getTextSize(), 0);
		assertEquals(35, ((TextView) lock.findViewById(R.id.txtScTimeAm)).getTextSize(), 0);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static int frame(LockPreviewActivity lock) {
		return shadowOf(lock.imgbg.getBackground()).getCreatedFromResId();
	}

	@Test
	public void draggingDownUnzipsSavedThemeAndUnlocks() {
		set("CHK_THEME", 2);
		LockPreviewActivity lock = lock();
		int[] frames = lock.bg[2];
		View zip = lock.findViewById(R.id.Myimage);
		// The view is split into ten horizontal bands. With a height of 1000, band is 100, and y =
		// band * 3.5 = 350 falls in band 3.
		int band = lock.imgbg.getHeight() / 10, width = lock.imgbg.getWidth();
		assertEquals(frames[0], frame(lock));

		// A press in band 3 shows frame 3, and releasing returns to frame 0.
		touch(zip, MotionEvent.ACTION_DOWN, 10, band * 3.5f);
		assertEquals(frames[3], frame(lock));
		touch(zip, MotionEvent.ACTION_UP, 10, band * 3.5f);
		assertEquals(frames[0], frame(lock));

		// A move in band 1 at the left edge shows frame 1. The later moves in band 0 at the centre
		// and band 8 at the left leave it unchanged.
		touch(zip, MotionEvent.ACTION_MOVE, 10, band * 1.5f);
		touch(zip, MotionEvent.ACTION_MOVE, width / 2f, band * 0.5f);
		assertEquals("top centre is ignored", frames[1], frame(lock));
		touch(zip, MotionEvent.ACTION_MOVE, 10, band * 8.5f);
		assertEquals("bands 8 and 9 keep the frame", frames[1], frame(lock));
		assertFalse(lock.isFinishing());

		// Reaching band 7 at the centre shows frame 7, finishes the activity and vibrates for 30
		// ms.
		touch(zip, MotionEvent.ACTION_MOVE, width / 2f, band * 7.5f);
		assertEquals(frames[7], frame(lock));
		assertTrue(lock.isFinishing());
		assertEquals(30, shadowOf((Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void unzippingWithVibrationOffStaysQuiet() {
		set("CHK_VIBRATE", 0);
		LockPreviewActivity lock = lock();
		// Three quarters of the height is band 7.5, at the left edge, which unlocks the screen but
		// causes no vibration with CHK_VIBRATE at 0.
		touch(lock.findViewById(R.id.Myimage), MotionEvent.ACTION_MOVE, 10, lock.imgbg.getHeight() * 0.75f);
		assertTrue(lock.isFinishing());
		assertFalse(shadowOf((Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void backAndHomeKeepLockScreen() {
		LockPreviewActivity lock = lock();
		// press() sends a key down and then a key up; neither Back nor Home finishes the activity.
		SettingActivityTest.press(lock, KeyEvent.KEYCODE_BACK);
		SettingActivityTest.press(lock, KeyEvent.KEYCODE_HOME);
		assertFalse(lock.isFinishing());
	}

	@Test
	public void batteryLevelIsPercentOfScale() {
		LockPreviewActivity lock = lock();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 200));
		// Level 45 of scale 200 gives 45 / 200 × 100 = 22.5.
		assertEquals(22.5f, lock.getBatteryLevel(), 0.001f);
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45));
		// Without a scale extra the result is 50.
		assertEquals(50f, lock.getBatteryLevel(), 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void base64DecodesImagesOnly() {
		// A 1x1 PNG.
		Bitmap image = LockPreviewActivity.decodeBase64(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
		assertEquals(1, image.getWidth());
		// Input that does not decode to an image yields null instead of throwing.
		assertNull(LockPreviewActivity.decodeBase64("bm90IGFuIGltYWdl"));
	}
}
