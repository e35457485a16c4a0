/*
 * Lets the user choose one of six lock-screen themes. Each tile saves its index, 0 to 5, under
 * CHK_THEME in the default SharedPreferences and then closes the screen; LockPreviewActivity uses
 * that index as the row of its frame table. First, a smart banner is loaded into the adView
 * container, and an interstitial is shown as soon as it loads. Any exception during ad setup is
 * swallowed so the theme tiles are still set up.
 */
package com.quadalin.lockscreen.eagle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SetBackgroundsActivity extends Activity {
	/**
	 * Kept in a field so the load listener can check it and show it.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_backgrounds_activity);
		
		try{
		AdView adView=new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(EagleAds.BANNER_AD_PUB_ID);
		RelativeLayout rl=(RelativeLayout) findViewById(R.id.adView);
		// With no connection the container is hidden, but the banner is still added and asked to
		// load.
		if(!isNetworkAvailable()){
			rl.setVisibility(View.GONE);
		}
		rl.addView(adView);

		AdRequest adRequest=new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(EagleAds.INTRESTITIAL_AD_PUB_ID);
		interstitial.loadAd(adRequest);
		// The listener shows the interstitial as soon as it has loaded; a failure to load is
		// ignored.
		interstitial.setAdListener(new AdListener() {
           @Override
           public void onAdLoaded() {
              if (interstitial.isLoaded()) {
            	  interstitial.show();
              }
           }

           @Override
           public void onAdFailedToLoad(int errorCode) {
           }
        });
		}catch(Exception e){}

		// Assigned after the ad block so the tile listeners below can use it even when ad setup
		// throws.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		// Each tile is 1/2.5 of the screen height; on a 1920 px screen that is 768 px.
		findViewById(R.id.backs1).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.backs1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("CHK_THEME", 0);
				// commit() writes to storage synchronously, so the theme is saved before the
				// activity closes.
				editor.commit();
				SetBackgroundsActivity.this.finish();
			}
		});

		findViewById(R.id.backs2).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.backs2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("CHK_THEME", 1);
				editor.commit();
				SetBackgroundsActivity.this.finish();
			}
		});

		findViewById(R.id.backs3).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.backs3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("CHK_THEME", 2);
				editor.commit();
				SetBackgroundsActivity.this.finish();
			}
		});

		findViewById(R.id.backs4).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.backs4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("CHK_THEME", 3);
				editor.commit();
				SetBackgroundsActivity.this.finish();
			}
		});

		findViewById(R.id.backs5).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.backs5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("CHK_THEME", 4);
				editor.commit();
				SetBackgroundsActivity.this.finish();
			}
		});
		findViewById(R.id.backs6).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.backs6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("CHK_THEME", 5);
				editor.commit();
				SetBackgroundsActivity.this.finish();
			}
		});

	}

	SharedPreferences sharedPrefs;

	/**
	 * Reports a connection only when an active network exists and is connected; with no active
	 * network the info is null and the result is false.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

}
