/*
 * Wraps one 16-float array and edits it in place through android.opengl.Matrix; each step returns
 * this so steps chain.
 */
package com.telrenor.gallery.media;

import android.opengl.Matrix;

/**
 * Column-major 4x4 model matrix. Each step multiplies on the right, so the last step in a chain
 * is the first applied to a vertex.
 */
public class Matrix4 {
	private final float[] values;

	public Matrix4() {
		values = new float[16];
		// Starting from the identity means an empty chain leaves vertices unchanged.
		Matrix.setIdentityM(values, 0);
	}

	public Matrix4(Matrix4 other) {
		// The array is cloned, so the new matrix and the source change independently.
		values = other.values.clone();
	}

	public Matrix4(float[] values) {
		// The caller's array is kept as is, so later writes by either side show in both.
		this.values = values;
	}

	public Matrix4 translate(float x, float y, float z) {
		Matrix.translateM(values, 0, x, y, z);
		return this;
	}

	public Matrix4 scale(float x, float y, float z) {
		Matrix.scaleM(values, 0, x, y, z);
		return this;
	}

	public Matrix4 rotateX(float degrees) {
		Matrix.rotateM(values, 0, degrees, 1f, 0f, 0f);
		return this;
	}

	public Matrix4 rotateY(float degrees) {
		Matrix.rotateM(values, 0, degrees, 0f, 1f, 0f);
		return this;
	}

	/**
	 * The backing array, not a copy: writes change the matrix.
	 */
	public float[] values() {
		return values;
	}
}
