/*
 * Off-by-one mappings between stored transition numbers and zero-based slider positions.
 */
package com.telrenor.gallery.media;

/**
 * Maps the stored transition speed (the divide factor) and transition style numbers to the
 * positions of their settings sliders and back: speed 1..17 on slider 0..16, style 1..20 on 0..19.
 */
public class TransitionValues {
    public static int toSpeedIndex(int value) {
        // Value 1 maps to index 0; nothing clamps, so 0 gives -1.
        return value - 1;
    }

    public static int toSpeedValue(int index) {
        return index + 1;
    }

    public static int toStyleIndex(int value) {
        return value - 1;
    }

    public static int toStyleValue(int index) {
        return index + 1;
    }
}
