/*
 * Stand-in for Google's ads SDK AdView, which no reachable registry serves.
 * An empty View, so that layouts can hold it; loading makes no network calls and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Ignores the SDK's adSize and adUnitId attributes.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
