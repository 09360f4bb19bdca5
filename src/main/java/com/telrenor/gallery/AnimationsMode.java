/*
 * A single-value animation mode enum whose only constant is HALF.
 */
package com.telrenor.gallery;

enum AnimationsMode {
	HALF
}
