/*
 * Exercises SettingActivity and SetBackgroundsActivity as the launcher starts them. launch()
 * resolves the launch activity through the package manager, so the tests also check which class
 * the manifest names. click() returns the next activity the app starts, press() sends a key down
 * and up, and drawableOf() gives an image's resource id. interstitialsShown() counts "Ads" log
 * entries, one for each InterstitialAd.show(). Logs and the started-activity queue are not cleared
 * between steps, so counts within a test add up.
 */
package com.quadalin.lockscreen.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * The store page of the app's own package, expected from both rate and share.
	 */
	static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.quadalin.lockscreen.eagle";
	final Application app = RuntimeEnvironment.getApplication();

	/** Launches the app from the manifest's launcher intent, as Android does. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads the named class and narrows it to Activity so buildActivity accepts it; a missing
		// class throws out of launch().
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void press(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static int drawableOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static int interstitialsShown() {
		// InterstitialAd.loadAd posts its load callback to the main looper, so idling runs it and
		// logs any show it triggers before counting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag("Ads").size();
	}

	Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launcherShowsSettingsScreen() throws Exception {
		Activity activity = launch();
		assertTrue(activity instanceof SettingActivity);
		// With nothing stored the enable icon starts unchecked.
		assertEquals(R.drawable.uncheck, drawableOf((ImageView) activity.findViewById(R.id.btnEnaOnOff)));
		for (int id : new int[] { R.id.txtSetBacks, R.id.txtAppRate, R.id.txtAppShare, R.id.txtAppMore }) {
			assertFalse(((TextView) activity.findViewById(id)).getText().toString().isEmpty());
		}
		assertTrue(activity.findViewById(R.id.relEnabled).isShown());
		assertTrue(activity.findViewById(R.id.adView).isShown());
	}

	@Test
	public void enableRowTogglesLockScreenAndService() throws Exception {
		Activity activity = launch();
		// On launch with CHK_ENABLE 0 the activity stops MyService.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ImageView icon = activity.findViewById(R.id.btnEnaOnOff);

		// Each click of the row flips CHK_ENABLE between 0 and 1, swaps the icon, and starts or
		// stops the service.
		activity.findViewById(R.id.relEnabled).performClick();
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("CHK_ENABLE", 0));
		assertEquals(R.drawable.check, drawableOf(icon));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		activity.findViewById(R.id.relEnabled).performClick();
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("CHK_ENABLE", 1));
		assertEquals(R.drawable.uncheck, drawableOf(icon));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A stored 1 must show as checked on the next launch and start the service again.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("CHK_ENABLE", 1).commit();
		activity = launch();
		assertEquals(R.drawable.check, drawableOf((ImageView) activity.findViewById(R.id.btnEnaOnOff)));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void themeTileSavesItsThemeAndCloses() throws Exception {
		Intent open = click(launch(), R.id.txtSetBacks);
		assertEquals(SetBackgroundsActivity.class.getName(), open.getComponent().getClassName());
		int[] tiles = { R.id.backs1, R.id.backs2, R.id.backs3, R.id.backs4, R.id.backs5, R.id.backs6 };
		// The activity is constructed only to read its bg table; it is never launched.
		int[][] bg = new LockPreviewActivity().bg;
		for (int n = 0; n < tiles.length; n++) {
			// The screen is rebuilt each time because a tile click finishes it.
			Activity screen = Robolectric.buildActivity(SetBackgroundsActivity.class, open).setup().get();
			ImageView tile = screen.findViewById(tiles[n]);
			// Tiles are the screen height divided by 2.5 and truncated; for 800 px that is 320.
			assertEquals((int) (screen.getResources().getDisplayMetrics().heightPixels / 2.5), tile.getHeight());
			// Tile n shows frame 0 of theme n, and clicking it saves n as CHK_THEME.
			assertEquals(bg[n][0], drawableOf(tile));
			tile.performClick();
			assertEquals(n, PreferenceManager.getDefaultSharedPreferences(app).getInt("CHK_THEME", -1));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void rateOpensStorePage() throws Exception {
		Intent view = click(launch(), R.id.txtAppRate);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(STORE_PAGE, view.getDataString());
	}

	@Test
	public void shareOffersStorePageAsText() throws Exception {
		Intent chooser = click(launch(), R.id.txtAppShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void moreAppsOpensDeveloperPage() throws Exception {
		assertEquals(EagleAds.MORE_APPS_LINK, click(launch(), R.id.txtAppMore).getDataString());
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		Activity activity = launch();
		// Launch already showed one interstitial once its load completed.
		assertEquals(1, interstitialsShown());
		press(activity, KeyEvent.KEYCODE_BACK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		String[] ads = { EagleAds.ad1, EagleAds.ad2, EagleAds.ad3, EagleAds.ad4, EagleAds.ad5, EagleAds.ad6 };
		int[] images = { R.id.imgAd1, R.id.imgAd2, R.id.imgAd3, R.id.imgAd4, R.id.imgAd5, R.id.imgAd6 };
		// Each of the six images opens its matching link in turn while the dialog stays open.
		for (int n = 0; n < images.length; n++) {
			dialog.findViewById(images[n]).performClick();
			assertEquals(ads[n], shadowOf(app).getNextStartedActivity().getDataString());
		}
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.cadbtnNo).performClick();
		assertFalse(dialog.isShowing());
		// No closes the dialog and shows a second interstitial, so the total is 2.
		assertEquals(2, interstitialsShown());

		press(activity, KeyEvent.KEYCODE_BACK);
		ShadowDialog.getLatestDialog().findViewById(R.id.cadbtnMore).performClick();
		assertEquals(EagleAds.MORE_APPS_LINK, shadowOf(app).getNextStartedActivity().getDataString());

		press(activity, KeyEvent.KEYCODE_BACK);
		dialog = ShadowDialog.getLatestDialog();
		// Yes closes the dialog and finishes the activity.
		dialog.findViewById(R.id.cadbtnYes).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noWorksWhenAdSetupFailed() {
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class);
		((ShadowContextImpl) Shadow.extract(settings.get().getBaseContext())).removeSystemService(Context.CONNECTIVITY_SERVICE);
		Activity activity = settings.setup().get();
		press(activity, KeyEvent.KEYCODE_BACK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cadbtnNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(0, interstitialsShown());
	}

	@Test
	public void adsFillBothScreens() throws Exception {
		Activity settings = launch();
		ViewGroup banner = settings.findViewById(R.id.adView);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(1, interstitialsShown());
		// The first logged show names the interstitial unit id from EagleAds.
		assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.endsWith(EagleAds.INTRESTITIAL_AD_PUB_ID));

		// SetBackgroundsActivity shows its own interstitial, so the total rises to 2.
		Robolectric.buildActivity(SetBackgroundsActivity.class).setup();
		assertEquals(2, interstitialsShown());
	}

	@Test
	public void bannerIsHiddenOffline() throws Exception {
		// A null active network makes the device offline. Both screens then hide the banner
		// container but still add the AdView to it.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Activity screen : new Activity[] { launch(),
				Robolectric.buildActivity(SetBackgroundsActivity.class).setup().get() }) {
			ViewGroup banner = screen.findViewById(R.id.adView);
			assertEquals(View.GONE, banner.getVisibility());
			assertTrue(banner.getChildAt(0) instanceof AdView);
		}
	}
}
