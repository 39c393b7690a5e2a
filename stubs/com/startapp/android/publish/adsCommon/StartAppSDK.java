/*
 * Stand-in for the StartApp ad SDK's StartAppSDK, which no reachable registry serves.
 * It only takes the app id; it shows no ads and makes no network calls.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
