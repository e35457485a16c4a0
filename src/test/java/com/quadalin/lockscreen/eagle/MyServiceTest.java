/*
 * Follows the path from enabling the lock screen to LockScreenReceiver opening
 * LockPreviewActivity. Tests enable it by clicking SettingActivity's enable row, which stores
 * CHK_ENABLE 1 and starts MyService. broadcast() sends an action, idles the main looper so
 * receivers run, and returns the next activity started, or null if none was started.
 */
package com.quadalin.lockscreen.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
	final Application app = RuntimeEnvironment.getApplication();

	Intent broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		// Each call takes one entry from the started-activity queue, so an earlier start cannot
		// leak into a later check.
		return shadowOf(app).getNextStartedActivity();
	}

	static void assertOpensLock(Intent open) {
		assertEquals(LockPreviewActivity.class.getName(), open.getComponent().getClassName());
		// The flags must match exactly, so adding any other flag fails this check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags());
	}

	@Test
	public void screenOffLocksWhileServiceRuns() throws Exception {
		SettingActivityTest.launch().findViewById(R.id.relEnabled).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		// Building the service from the intent SettingActivity sent runs onCreate, which registers
		// the receiver for screen off and on.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);

		assertOpensLock(broadcast(Intent.ACTION_SCREEN_OFF));
		assertFalse(LockScreenReceiver.wasScreenOn);
		// Screen on only sets the flag; it starts no activity.
		assertNull(broadcast(Intent.ACTION_SCREEN_ON));
		assertTrue(LockScreenReceiver.wasScreenOn);

		service.destroy();
		// Destroying the service unregisters the receiver, so screen off no longer opens the lock.
		assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void bootLocksOnlyWhileEnabled() throws Exception {
		// Boot opens the lock only after CHK_ENABLE becomes 1, and no MyService is created in this
		// test.
		assertNull(broadcast(Intent.ACTION_BOOT_COMPLETED));
		SettingActivityTest.launch().findViewById(R.id.relEnabled).performClick();
		assertOpensLock(broadcast(Intent.ACTION_BOOT_COMPLETED));
	}
}
