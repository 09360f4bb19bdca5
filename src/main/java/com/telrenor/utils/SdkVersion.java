/*
 * Compares the running device's API level with a required minimum, with a shortcut for Lollipop.
 */
package com.telrenor.utils;

import android.os.Build;

public final class SdkVersion {
    public static boolean isAtLeastLollipop() {
        return isAtLeastSdk(Build.VERSION_CODES.LOLLIPOP);
    }
    public static boolean isAtLeastSdk(int minSdk) {
        return Build.VERSION.SDK_INT >= minSdk;
    }
}
