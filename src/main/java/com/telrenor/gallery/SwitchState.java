/*
 * A two-valued off or on state, with OFF declared first.
 */
package com.telrenor.gallery;

enum SwitchState
{
	OFF, ON
}
