/*
 * An empty abstract subclass that adds nothing to BaseGalleryActivity.
 */
package com.telrenor.gallery;

public abstract class GalleryBaseActivity2 extends BaseGalleryActivity
{

}
