/*
 * A single-method callback that receives a visibility flag for the floating actions.
 */
package com.telrenor.gallery;

public interface FloatingActionsListener {
	void updateFloatingActions(boolean visible);
}
