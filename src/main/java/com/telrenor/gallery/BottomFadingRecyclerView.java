/*
 * A RecyclerView that draws only its bottom fading edge, with the standard three constructors
 * passed straight through.
 */
package com.telrenor.gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingRecyclerView extends RecyclerView {

    public BottomFadingRecyclerView(Context context) {
        super(context);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returning zero suppresses the top fade at every scroll position, while the bottom edge keeps
     * the strength the superclass computes.
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        return 0f;
    }
}
