/*
 * Adds a way to move the bird to any point.
 */
package com.alretra.magicbirds;

import android.graphics.Bitmap;

/**
 * The bird of magic mode. It starts off screen, and its way back after flying off the left edge
 * is that start, so it shows only after setPosition puts it at a tap.
 */
public class ChimMagic extends Chim {

	public ChimMagic(Bitmap bitmap, int x, int y, int width, int height,
			int fps, int frameCount, int speed) {
		super(bitmap, x, y, width, height, fps, frameCount, speed);
	}

	/**
	 * X0 stays the constructor's x, so once the bird leaves the left edge it returns there, not
	 * here.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
