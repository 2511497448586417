/*
 * Holds the banner ad unit IDs that the activities' ShowBannerAds methods read.
 */
package com.pelsatra.incamingcallsecurity;

import android.app.Application;

public class Global extends Application {
	
	    public static String bannerid1="YOUR_BANNER_AD_UNIT_ID_1";
	    public static String bannerid2="YOUR_BANNER_AD_UNIT_ID_2";

}
