// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats), a closed ad service: no ad is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
