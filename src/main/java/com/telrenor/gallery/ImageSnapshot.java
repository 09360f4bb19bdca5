/*
 * Holds the drawing state of one gallery picture: its media item, grid place, offsets, transform,
 * bitmaps, texture id, scales and animation flags. copyWith builds a new snapshot for another item
 * from part of this state.
 */
package com.telrenor.gallery;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.telrenor.gallery.media.MediaItem;

public class ImageSnapshot
{
	public MediaItem item;
	public int      index;
	public int      row;
	public int      column;
	public float    offsetX;
	public float    offsetY;
	public Matrix   transform;
	public boolean  selected;
	boolean  visible      = false;
	public float    alpha;
	public boolean  active       = false;
	public Bitmap   bitmap       = null;
	public Bitmap   thumbnail    = null;
	public int      page         = -1;
	public float    startX       = -1;
	public float    startY       = -1;
	public float    angle        = 0;
	public int      zOrder;
	public boolean  animating    = false;
	public boolean  loading      = false;
	boolean rotated;
	public int      textureId    = -1;
	public int      width;
	public int      height;
	public float    widthRatio   = 1f;
	public float    heightRatio  = 1f;
	public float    fitX         = 1f;
	public float    fitY         = 1f;
	public float    portraitFitScale  = 1f;
	public float    landscapeFitScale = 1f;
	public float    scaleX       = 1f;
	public float    scaleY       = 1f;
	public float    sizeFactor   = 1f;
	public float    zoom         = 1f;
	public float    fade;
	public int      direction;
	public boolean  unique;
	public boolean  loaded;
	public boolean  temporary;
	public boolean  released;
	public boolean  placeholder;
	public boolean  entering;

	/**
	 * Copies only row, column, page, offsets, start point, alpha, active, animating, visible and
	 * rotated. transform, textureId, thumbnail, sizes, scales and zoom keep their field defaults,
	 * so textureId is -1 and zoom is 1. A present bitmap is passed through Bitmap.createBitmap,
	 * and addIntransit becomes selected.
	 */
	public ImageSnapshot copyWith(MediaItem nf, boolean addIntransit, int newIndex)
	{
		ImageSnapshot s = new ImageSnapshot();
		s.active  = active;
		s.item    = nf;
		if (bitmap != null)
			s.bitmap = Bitmap.createBitmap(bitmap);
		s.selected   = addIntransit;
		s.index      = newIndex;
		s.row        = row;
		s.column     = column;
		s.page       = page;
		s.offsetX    = offsetX;
		s.startX     = startX;
		s.startY     = startY;
		s.offsetY    = offsetY;
		s.alpha      = alpha;
		s.animating  = animating;
		s.visible    = visible;
		s.rotated    = rotated;
		return s;
	}

	@Override
	public String toString()
	{
		// Keeps Object's default identity string.
		return super.toString();
	}
}
