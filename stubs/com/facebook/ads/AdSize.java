// Stand-in for the Audience Network SDK (com.facebook.ads), a closed ad service.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
