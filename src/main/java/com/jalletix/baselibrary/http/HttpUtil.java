/*
 * Shares one OkHttpClient across the app. get enqueues a GET request, and OkHttp runs its callback
 * on a background thread, not the UI thread.
 */
package com.jalletix.baselibrary.http;

import okhttp3.*;

public class HttpUtil {
	public static final OkHttpClient client = new OkHttpClient();

	public static void get(String url, Callback callback) {
		client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
	}
}
