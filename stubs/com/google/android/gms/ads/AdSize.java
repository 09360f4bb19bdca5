// Stand-in for the AdMob SDK (com.google.android.gms.ads), a closed ad service: nothing is ever loaded or shown.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
