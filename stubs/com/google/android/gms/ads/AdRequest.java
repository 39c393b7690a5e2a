/*
 * Stand-in for Google's ads SDK AdRequest, which no reachable registry serves.
 * A request carries nothing; no ad is ever fetched with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
