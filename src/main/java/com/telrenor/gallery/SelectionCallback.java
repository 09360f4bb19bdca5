/*
 * Callback that receives a selected path as a string.
 */
package com.telrenor.gallery;

public interface SelectionCallback {
    void onSelected(String selectedPath);
}
