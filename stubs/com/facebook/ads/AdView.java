// Stand-in for the Audience Network SDK (com.facebook.ads), a closed ad service: the banner stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    public void destroy() {
    }
}
