/*
 * Turns a packed colour int into four float channels.
 */
package com.telrenor.gallery.media;

/**
 * An ARGB colour int split into GL channel values from 0 to 1.
 */
public class RgbaColor {
	public float red;
	public float green;
	public float blue;
	public float alpha;

	public RgbaColor(int argb) {
		// The unsigned shift keeps alpha in 0..255; a signed shift would make opaque colours
		// negative.
		alpha = (argb >>> 24) / 255f;
		red = ((argb >> 16) & 0xFF) / 255f;
		green = ((argb >> 8) & 0xFF) / 255f;
		blue = (argb & 0xFF) / 255f;
	}
}
