// Stand-in for Google Mobile Ads, not served here: with no ad network, every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.*;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(2));
	}
}
