// Stand-in for Google Mobile Ads, not served here: with no ad network, every load fails.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends AdView {
	public InterstitialAd(Context context) {
		super(context, null);
	}

	public void setAdUnitId(String adUnitId) {}

	/**
	 * Does nothing, unlike a real full-screen show.
	 */
	public void show() {}
}
