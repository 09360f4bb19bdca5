/*
 * Holds a lookup table from SortOrder ordinal to a switch case number, built once when the class
 * loads.
 */
package com.telrenor.gallery.media;

import com.telrenor.gallery.SortOrder;

// Maps sort order ordinals to switch case indices.
class SortOrderMapping {
    /**
     * The array is sized to the current number of constants: the four listed orders get 1 to 4,
     * and any other constant stays 0. Each NoSuchFieldError catch lets a missing constant skip
     * only its own entry.
     */
    static final int[] sortOrderSwitch = new int[SortOrder.values().length];

    static {
        try {
            sortOrderSwitch[SortOrder.date_asc.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            sortOrderSwitch[SortOrder.date_desc.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            sortOrderSwitch[SortOrder.name_asc.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            sortOrderSwitch[SortOrder.name_desc.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
    }
}
