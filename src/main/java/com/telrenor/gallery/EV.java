/*
 * Subclass of PathDrawView that only forwards the layout-inflation constructor to it.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.util.AttributeSet;

public class EV extends PathDrawView {

    public EV(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
