/*
 * Caches the current GL model-view and projection matrices as 16-float arrays, read back from GL
 * when init is called.
 */
package com.telrenor.gallery;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Camera of the fixed-function path: the model-view and projection matrices read back from GL,
 * which pickItem hands to gluUnProject.
 */
class CameraMatrices {
	float[] viewMatrix = new float[16];
	float[] projectionMatrix = new float[16];

	void init(GL10 gl) {
		// glGetFloatv is reached only through GL11; for any other context the arrays keep their
		// previous contents, all zeros at first.
		if (gl instanceof GL11) {
			((GL11) gl).glGetFloatv(GL11.GL_MODELVIEW_MATRIX, viewMatrix, 0);
			((GL11) gl).glGetFloatv(GL11.GL_PROJECTION_MATRIX, projectionMatrix, 0);
		}
	}
}
