/*
 * Three alignment choices: half, full, and full in reverse order.
 */
package com.telrenor.gallery;

enum Alignment {
	HALF, FULL, FULL_REVERSE
}
