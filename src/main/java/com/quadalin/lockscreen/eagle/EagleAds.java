/*
 * Holds the ad unit IDs and store links that SettingActivity reads: the banner and interstitial
 * IDs go to its ad views, and the links are opened by its More buttons and dialog images.
 */
package com.quadalin.lockscreen.eagle;

public class EagleAds {

	public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
	public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/1111111111";

	public static String MORE_APPS_LINK = "https://play.google.com/store/apps/developer?id=Example+Developer";

	/**
	 * Each adN link is opened by the image with the matching imgAdN id in the exit dialog.
	 */
	public static String ad1 = "https://play.google.com/store/apps/details?id=com.example.app1";
	public static String ad2 = "https://play.google.com/store/apps/details?id=com.example.app2";
	public static String ad3 = "https://play.google.com/store/apps/details?id=com.example.app3";
	public static String ad4 = "https://play.google.com/store/apps/details?id=com.example.app4";
	public static String ad5 = "https://play.google.com/store/apps/details?id=com.example.app5";
	public static String ad6 = "https://play.google.com/store/apps/details?id=com.example.app6";
}
