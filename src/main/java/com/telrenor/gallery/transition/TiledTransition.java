/*
 * Adds nothing to Transition; the grid transitions extend it as their base.
 */
package com.telrenor.gallery.transition;

public class TiledTransition extends Transition {
}
