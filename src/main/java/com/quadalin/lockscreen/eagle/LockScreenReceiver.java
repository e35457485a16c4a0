/*
 * Reacts to screen-off and boot broadcasts by bringing LockPreviewActivity to the front, but only
 * while the CHK_ENABLE preference that SettingActivity toggles is 1.
 */
package com.quadalin.lockscreen.eagle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LockScreenReceiver extends BroadcastReceiver {

	/**
	 * Shared static flag: screen-off sets it false and screen-on sets it true, and only while
	 * CHK_ENABLE is 1.
	 */
	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);		
		// A key that was never written reads as the default 0, so nothing runs until the settings
		// toggle has stored 1.
		if(sharedPrefs.getInt("CHK_ENABLE", 0) == 1){
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				wasScreenOn = false;
				Intent i = new Intent(context, LockPreviewActivity.class);
				// NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
				// brings an existing LockPreviewActivity back to the top instead of stacking
				// another copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
				Intent i = new Intent(context, LockPreviewActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				Intent i = new Intent(context, LockPreviewActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}

}
