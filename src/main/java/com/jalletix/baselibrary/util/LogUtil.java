/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package com.jalletix.baselibrary.util;

import android.util.Log;

public class LogUtil {
	public static void d(String msg) {
		Log.d("overseas", msg);
	}
}
