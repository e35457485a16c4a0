/*
 * Runs a settings screen that loads a banner and an interstitial using the EagleAds unit IDs,
 * shows the stored CHK_ENABLE flag, and starts or stops MyService to match it. LockScreenReceiver
 * reads this same key before it launches LockPreviewActivity, so this screen is where that
 * behaviour is switched on and off. The other controls open SetBackgroundsActivity, this package's
 * store page, a share chooser and the MORE_APPS_LINK page. Back presses go through
 * showCustomDialog, which finishes the activity only from its Yes button and reloads the
 * interstitial from its No button.
 */
package com.quadalin.lockscreen.eagle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SettingActivity extends Activity {

	RelativeLayout enableLayout;
	TextView imgBack;
	TextView txtRate;
	TextView txtShare;
	TextView txtMore;
	ImageView txtEna;
	SharedPreferences sharedPrefs;
	/**
	 * Created inside the ad try block, so it stays null if an exception is thrown before that
	 * point. The dialog's No handler checks for that.
	 */
	private InterstitialAd interstitial;
	/**
	 * Replaced on every back press. The dialog listener dismisses whichever dialog this field
	 * holds at the moment of the click.
	 */
	private Dialog m_dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// Any exception during ad setup skips the remaining ad steps, and the preference and
		// button wiring below still runs.
		try {
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(EagleAds.BANNER_AD_PUB_ID);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
		// Offline, the container is hidden, but the banner is still added and its load is still
		// requested.
		if(!isNetworkAvailable()) layout.setVisibility(View.GONE);
		layout.addView(adView);
		
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(EagleAds.INTRESTITIAL_AD_PUB_ID);
		interstitial.loadAd(adRequest);
		// Showing the ad from onAdLoaded makes the interstitial appear as soon as its load
		// completes, with no user action.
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
		} catch (Exception ex) {}
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		enableLayout = (RelativeLayout)findViewById(R.id.relEnabled);
		imgBack = (TextView)findViewById(R.id.txtSetBacks);
		txtRate = (TextView)findViewById(R.id.txtAppRate);
		txtShare = (TextView)findViewById(R.id.txtAppShare);
		txtMore = (TextView)findViewById(R.id.txtAppMore);
		txtEna = (ImageView)findViewById(R.id.btnEnaOnOff);

        
		// Brings the service in line with the stored flag each time the activity is created. A
		// value of 1 starts MyService, and any other value, including the default 0, stops it.
		if(sharedPrefs.getInt("CHK_ENABLE", 0) == 1){
			txtEna.setImageResource(R.drawable.check);
			startService(new Intent(SettingActivity.this,MyService.class));			
		}else{
			txtEna.setImageResource(R.drawable.uncheck);
			stopService(new Intent(SettingActivity.this,MyService.class));	
		}
		
		// Toggles the lock screen service and remembers the choice
		enableLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
	    		// Flips the stored value. For example, 1 stops the service, writes 0 and shows the
	    		// unchecked image, and 0 does the reverse.
	    		if(sharedPrefs.getInt("CHK_ENABLE",0) == 1){
	    			stopService(new Intent(SettingActivity.this,MyService.class));
	    			
	    			editor.putInt("CHK_ENABLE",0);
	    			txtEna.setImageResource(R.drawable.uncheck);
	    			
	    		}
	    		else{
	    			startService(new Intent(SettingActivity.this,MyService.class));
	    			
	    			editor.putInt("CHK_ENABLE",1);
	    			txtEna.setImageResource(R.drawable.check);
	    		}
	    		// commit writes synchronously, so the next broadcast seen by LockScreenReceiver
	    		// already reads the new value.
	    		editor.commit();
			}
		});
		
		imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent inte = new Intent(SettingActivity.this, SetBackgroundsActivity.class);
        		startActivity(inte);
            }
        });
		
		txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 // The store URL is built from getPackageName(), so it always targets the
            	 // installed package.
            	 String urlr = "https://play.google.com/store/apps/details?id="+getPackageName();
                 Intent i = new Intent(Intent.ACTION_VIEW);
                 i.setData(Uri.parse(urlr));
                 startActivity(i);
            }
        });
		
		txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String url = "https://play.google.com/store/apps/details?id="+getPackageName();
                String til = getResources().getString(R.string.app_name);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, til);
                // createChooser makes the system show the app picker on every share.
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            }
        });
		
		txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(Intent.ACTION_VIEW);
    			i.setData(Uri.parse(EagleAds.MORE_APPS_LINK));
    			startActivity(i);
            }
        });
	}
	/**
	 * True for SCREENLAYOUT_SIZE_LARGE or SCREENLAYOUT_SIZE_XLARGE.
	 */
	public boolean isTablet(Context context) {
	    // screenLayout packs several fields into one int, so SIZE_MASK keeps only the size bits
	    // before the comparison. For example, a NORMAL size gives false for both checks.
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}
	@Override
    protected void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly. Only the dialog's Yes button calls finish.
		showCustomDialog();
	}
	/**
	 * Method is used to show Custom Dialog.
	 */
	public void showCustomDialog() {
		// A new dialog is built on each call.
		m_dialog = new Dialog(this, R.style.Dialog_No_Border);
		// The no-title feature has to be requested before setContentView on this dialog.
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The view is inflated with no parent, because setContentView attaches it to the dialog
		// window later.
		View m_view = LayoutInflater.from(this).inflate(
				R.layout.custom_dialog, null);
		LinearLayout contentview = (LinearLayout) m_view.findViewById(R.id.cadllMain);
		contentview.setBackgroundResource(R.drawable.btn_style_roundcorner);
		Button m_btnOk = (Button) m_view.findViewById(R.id.cadbtnYes);
		Button m_btnCancel = (Button) m_view.findViewById(R.id.cadbtnNo);
		Button m_btnMore = (Button) m_view.findViewById(R.id.cadbtnMore);
		ImageView imgAd1 = (ImageView) m_view.findViewById(R.id.imgAd1);
		ImageView imgAd2 = (ImageView) m_view.findViewById(R.id.imgAd2);
		ImageView imgAd3 = (ImageView) m_view.findViewById(R.id.imgAd3);
		ImageView imgAd4 = (ImageView) m_view.findViewById(R.id.imgAd4);
		ImageView imgAd5 = (ImageView) m_view.findViewById(R.id.imgAd5);
		ImageView imgAd6 = (ImageView) m_view.findViewById(R.id.imgAd6);
		// One listener serves all nine views and chooses the action by the clicked view's id.
		View.OnClickListener m_clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View p_v) {

				switch (p_v.getId()) {
				case R.id.cadbtnYes:
					m_dialog.dismiss();
					// Dismissing first means the dialog is no longer showing when the activity
					// finishes.
					finish();
					break;
				case R.id.cadbtnMore:
					// The dialog closes, but the activity stays open while the developer page is
					// shown.
					m_dialog.dismiss();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(EagleAds.MORE_APPS_LINK));
					startActivity(i);
					break;
				case R.id.cadbtnNo:
					
					// Declining to exit reloads the interstitial, if ad setup got as far as making
					// one. Because onAdLoaded shows it, another interstitial appears once the load
					// succeeds.
					SettingActivity.this.runOnUiThread(new Runnable() {
					    @Override
					    public void run() {
					    	final AdRequest adRequest = new AdRequest.Builder().build();
					    	if (interstitial != null) interstitial.loadAd(adRequest);
					    }
					});
					
					m_dialog.dismiss();					
					
					break;
				// Each of the six images opens the matching EagleAds adN link while the dialog
				// stays open.
				case R.id.imgAd1:
					Intent i1 = new Intent(Intent.ACTION_VIEW);
					i1.setData(Uri.parse(EagleAds.ad1));
					startActivity(i1);
					break;
				case R.id.imgAd2:
					Intent i2 = new Intent(Intent.ACTION_VIEW);
					i2.setData(Uri.parse(EagleAds.ad2));
					startActivity(i2);
					break;
				case R.id.imgAd3:
					Intent i3 = new Intent(Intent.ACTION_VIEW);
					i3.setData(Uri.parse(EagleAds.ad3));
					startActivity(i3);
					break;
				case R.id.imgAd4:
					Intent i4 = new Intent(Intent.ACTION_VIEW);
					i4.setData(Uri.parse(EagleAds.ad4));
					startActivity(i4);
					break;
				case R.id.imgAd5:
					Intent i5 = new Intent(Intent.ACTION_VIEW);
					i5.setData(Uri.parse(EagleAds.ad5));
					startActivity(i5);
					break;
				case R.id.imgAd6:
					Intent i6 = new Intent(Intent.ACTION_VIEW);
					i6.setData(Uri.parse(EagleAds.ad6));
					startActivity(i6);
					break;
				default:
					break;
				}
			}
		};
		// All nine views share m_clickListener. Any id not matched in the switch falls through to
		// default and does nothing.
		m_btnOk.setOnClickListener(m_clickListener);
		m_btnCancel.setOnClickListener(m_clickListener);
		m_btnMore.setOnClickListener(m_clickListener);
		imgAd1.setOnClickListener(m_clickListener);
		imgAd2.setOnClickListener(m_clickListener);
		imgAd3.setOnClickListener(m_clickListener);
		imgAd4.setOnClickListener(m_clickListener);
		imgAd5.setOnClickListener(m_clickListener);
		imgAd6.setOnClickListener(m_clickListener);
		// The dialog is shown only after every listener is attached, so no button is ever shown
		// without its handler.
		m_dialog.setContentView(m_view);
		m_dialog.show();
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no active network, and isConnected is
	    // false while a connection is still being set up. Either case reports no network.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
