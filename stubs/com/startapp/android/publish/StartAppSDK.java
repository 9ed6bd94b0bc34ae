/*
 * Stand-in for the ad SDK's StartAppSDK, an outside ad service. It lets the screens' calls run and
 * contacts no ad server.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	/**
	 * Ignores every argument, whereas the real init sets up the SDK with the given IDs.
	 */
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
