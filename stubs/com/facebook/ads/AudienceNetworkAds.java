// Stand-in for the Audience Network SDK (com.facebook.ads), a closed ad service: nothing to start.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
