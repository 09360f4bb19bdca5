/*
 * A plain holder of public fields with no methods, so every writer and reader works on the same
 * mutable instance.
 */
package com.telrenor.gallery;

import com.telrenor.gallery.media.Matrix4;

/**
 * Where a transition puts one item: its model matrix, alpha, depth for sorting, scale and scroll
 * position. A new frame is the identity at full alpha.
 */
public class Frame {
	public Matrix4 transform = new Matrix4();
	public float alpha = 1f;
	public float depth;
	public float scale = 1f;
	public float position;
}
