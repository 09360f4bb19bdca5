/*
 * Contract for starting a fling and advancing it one step.
 */
package com.telrenor.gallery;

interface FlingHandler
{
	void fling(int velocityX, int velocityY);

	void computeStep();
}
