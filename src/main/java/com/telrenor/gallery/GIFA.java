/*
 * Adds no behaviour; it is ImageViewerActivity under another class name.
 */
package com.telrenor.gallery;

public class GIFA extends ImageViewerActivity {
}
