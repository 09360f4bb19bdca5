/*
 * Supplies pi as a float for subclasses converting degrees to radians.
 */
package com.telrenor.gallery.transition;

public class AngleTransition extends Transition {
	
	public static final float PI = Double.valueOf(Math.PI).floatValue();
}
