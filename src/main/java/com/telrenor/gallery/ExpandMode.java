/*
 * Lists the expand modes, from ALL and ONE to the collapse and explode variants.
 */
package com.telrenor.gallery;

enum ExpandMode
{
	ALL, ONE, COLLAPSE, EXPLODE, COLLAPSE_TO_SELFSPOT, EXPLODE_FROM_SELFSPOT
}
