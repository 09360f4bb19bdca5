package com.telrenor.gallery;

import java.io.Serializable;

/**
 * Scroll and page state of one view (the folders, the list or an album), saved with
 * GallerySettings.
 */
public class GallerySettings2 implements Serializable {
}
