/*
 * Stand-in for the StartApp ad SDK's StartAppAd, which no reachable registry serves.
 * The ad it would show on leaving the app is not shown; it makes no network calls.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	public static void onBackPressed(Context context) {
	}
}
