package com.telrenor.gallery;

import com.telrenor.gallery.transition.TransitionState;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Gallery state saved between runs (serialized into preferences): view mode, per-view configs,
 * the transition of each mode, counts, zoom, playback and display flags.
 */
public class GallerySettings implements Serializable {
	private Map<PageTransition, TransitionState> transitionStates = new HashMap<>();
	public float zoom = 1f;
	public float aspectRatio = 1f;
	public float spread;
	public boolean disableEdgeFade;

	public TransitionState getTransitionState(PageTransition transition) {
		TransitionState state = transitionStates.get(transition);
		if (state == null) {
			state = new TransitionState();
			transitionStates.put(transition, state);
		}
		return state;
	}
}
