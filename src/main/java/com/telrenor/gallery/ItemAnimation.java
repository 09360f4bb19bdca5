/*
 * A per-slot record that the drawing code fills in. updatePosition places the slot relative to the
 * scroll position, and compareTo orders the records by depth.
 */
package com.telrenor.gallery;

/**
 * One drawn slot of a frame: the snapshot shown in it, its place relative to the scroll position,
 * the frames a view switch moves it between and the frame a transition computed for it. Sorted by
 * depth, farthest first.
 */
public class ItemAnimation implements Comparable<ItemAnimation> {
	public int slot;
	public ImageSnapshot snapshot;
	public int steps;
	public float offset;
	public float column;
	public float row;
	public float depth;
	public float alpha = 1f;
	public float fade = 1f;
	public boolean selected;
	public boolean reflected;
	public Frame frame = new Frame();
	public Frame toFrame = new Frame();
	public Frame savedFrame = new Frame();

	public ItemAnimation(int slot, ImageSnapshot snapshot, int steps) {
		this.slot = slot;
		this.snapshot = snapshot;
		this.steps = steps;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public void setScale(float scale) {
		// Writes into frame, not into a field of this object.
		frame.scale = scale;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}

	/** Places the slot relative to the scroll position: column is its distance from it. */
	public void updatePosition(float position, float row, int count) {
		// For example, slot 5 with offset 0.5 at scroll position 3.0 gets column 2.5; a negative
		// column lies before the position.
		this.column = slot + offset - position;
		this.row = row;
	}

	@Override
	public int compareTo(ItemAnimation other) {
		// Orders by ascending depth; equal depths compare as 0, and Float.compare places NaN after
		// every number.
		return Float.compare(depth, other.depth);
	}
}
