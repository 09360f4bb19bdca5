/*
 * Reads the screen's pixel width, pixel height and density from the context's display metrics.
 * Each call reads the metrics again, and nothing is cached.
 */
package com.telrenor.utils;

import android.content.Context;

public class DisplayMetricsUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
