/*
 * Loads an interstitial ad and shows it as soon as it loads. The game's index.html in gamePath is
 * then opened through an ACTION_VIEW intent, either after the ad closes or right away if the ad
 * fails to load.
 */
package com.jalletix.overseas.utils;

import android.content.*;
import android.net.Uri;

import com.google.android.gms.ads.*;

import java.io.File;

public class AdmobUtil {
	public static void loadInterstitialAd(Context context, String url, String gamePath, String adUnitId) {
		Intent play = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(gamePath, "index.html")));
		InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdClosed() {
				context.startActivity(play);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				context.startActivity(play);
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
