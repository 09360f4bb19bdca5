// Stand-in for the Audience Network SDK (com.facebook.ads), a closed ad service: an empty row.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        // ad and adLayout are ignored, so no choices icon appears.
        super(context);
    }
}
