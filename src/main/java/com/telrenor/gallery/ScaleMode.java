/*
 * Lists the scale modes, from SCALE_MINUS through REGULAR to SCALE_PLUS.
 */
package com.telrenor.gallery;

enum ScaleMode {
    SCALE_MINUS, REGULAR, SCALE_PLUS_SCREEN_FIT, SCALE_PLUS
}
