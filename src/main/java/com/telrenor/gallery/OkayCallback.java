/*
 * Receives the seek bar's value when the play settings dialog's OK button is pressed.
 */
package com.telrenor.gallery;

interface OkayCallback {
    void onOkay(int progVal);
}
