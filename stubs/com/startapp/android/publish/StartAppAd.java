/*
 * Stand-in for the ad SDK's StartAppAd, an outside ad service. Every call is accepted and shows no
 * ad.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	/**
	 * Empty here, whereas the real SDK's showAd displays an ad over the current screen, so no ad
	 * screen ever appears under the tests.
	 */
	public void showAd() {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
