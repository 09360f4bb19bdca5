/*
 * Callbacks for something being shown, hidden or reset, with no data passed.
 */
package com.telrenor.gallery;

public interface VisibilityListener
{
    void onShow();
    void onHide();
    void onReset();
}
