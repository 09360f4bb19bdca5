/*
 * View modes: FOLDER, LIST and DETAIL.
 */
package com.telrenor.gallery;

enum ViewMode
{
	FOLDER, LIST, DETAIL
}
