/*
 * The two modes a transition can run in.
 */
package com.telrenor.gallery;

enum TransitionMode {
	MANUAL, AUTOPLAY
}
