/*
 * Serializable holder of the single offset value that Transition.update steps.
 */
package com.telrenor.gallery.transition;

import java.io.Serializable;

public class TransitionState implements Serializable {
  public float value;
}
