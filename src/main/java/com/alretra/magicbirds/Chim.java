/*
 * Animates one sprite from a horizontal strip: update steps the shown frame on a millisecond
 * period and slides x left by Speed, wrapping back to X0, and draw copies the current slice to x,
 * y at sprite size.
 */
package com.alretra.magicbirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The flying bird: a strip of frameCount frames side by side, each spriteWidth x spriteHeight.
 * It flaps at fps frames a second and flies left by Speed each update, coming back at the x it
 * started from once it is wholly past the left edge.
 */
public class Chim {
	private Bitmap bitmap;
	private Rect sourceRect;
	private final Rect destRect = new Rect();
	private int frameNr;
	private int currentFrame;
	private long frameTicker;
	private int framePeriod;
	private int spriteWidth;
	private int spriteHeight;
	private int X0;
	int x;
	int y;
	private int Speed;

	public Chim(Bitmap bitmap, int x, int y, int width, int height, int fps,
			int frameCount, int speed) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.X0 = x;
		this.spriteWidth = width;
		this.spriteHeight = height;
		this.framePeriod = 1000 / fps;
		this.frameNr = frameCount;
		this.Speed = speed;
		this.sourceRect = new Rect(0, 0, width, height);
	}

	public void update(long gameTime) {
		// Steps at most one frame a call and stamps the tick with the call's own time, so a late
		// call never catches up on missed frames; with fps 10 the period is 100 ms.
		if (gameTime >= frameTicker + framePeriod) {
			frameTicker = gameTime;
			currentFrame = (currentFrame + 1) % frameNr;
			sourceRect.left = currentFrame * spriteWidth;
			sourceRect.right = sourceRect.left + spriteWidth;
		}
		// Tested before moving, so a 100-wide sprite at -100 still moves on, and only the update
		// after that returns it to X0.
		if (this.x + spriteWidth < 0)
			this.x = this.X0;
		else
			this.x -= this.Speed;
	}

	public void draw(Canvas canvas) {
		destRect.set(x, y, x + spriteWidth, y + spriteHeight);
		canvas.drawBitmap(bitmap, sourceRect, destRect, null);
	}

	public void setSpeedX(int spX) {
		this.Speed = spX;
	}
}
