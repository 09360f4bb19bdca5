/*
 * Declares an empty class with no fields or methods.
 */
package com.telrenor.gallery.media;

public class DisplayOptions {
}
