/*
 * Exposes the single adsRemoved flag under four accessor names, and every one of them returns that
 * same value.
 */
package com.telrenor.ads;

/**
 * The one "ads removed" answer behind the names the callers use. Ads are removed only by a
 * purchase, and the app has no purchase code, so the answer stays false: only a test's own
 * assignment changes it.
 */
public class AdGate {
    /**
     * Defaults to false, so every accessor reports ads as allowed until the flag is assigned.
     */
    static boolean adsRemoved;

    public static boolean isDisabled() {
        return adsRemoved;
    }

    public static boolean isAdsDisabled() {
        return adsRemoved;
    }

    public static boolean isBlocked() {
        return adsRemoved;
    }

    public static boolean isAdFree() {
        return adsRemoved;
    }
}
