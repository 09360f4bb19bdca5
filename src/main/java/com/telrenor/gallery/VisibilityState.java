/*
 * Visibility states: NA, HIDE, SHOW and HIDE_TO_HIDE.
 */
package com.telrenor.gallery;

enum VisibilityState
{
	NA, HIDE, SHOW, HIDE_TO_HIDE
}
