/*
 * Adds no behaviour; it is StickerEditorActivity under another class name.
 */
package com.telrenor.gallery;

public class EA extends StickerEditorActivity {
}
