/*
 * Moves one cloud bitmap right by Speed per drawMay call at a fixed fraction of the screen height,
 * wrapping back just off the left edge once it passes the right edge.
 */
package com.alretra.magicbirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class May {
	private Bitmap bitmap;
	private float x;
	private float X0;
	private float X1;
	private float SCRheight;
	private float yRatio;
	private float Speed;
	private float Y;

	public May(Bitmap bitmap, float SCRwidth,float yRatio,float SCRheight,float speed) {
		this.bitmap = bitmap;
		// X0 is minus the bitmap width so a wrapped cloud re-enters fully hidden; x starts at 0.
		this.X0 =- bitmap.getWidth();
		this.X1 =SCRwidth;
		this.SCRheight =SCRheight;
		this.yRatio=yRatio;
		this.Speed=speed;
	}

	public void drawMay(Canvas canvas) {
        if (this.x < this.X1)
        	this.x += this.Speed;                                                                     
        else
        	this.x=this.X0; 
        // yRatio is a fraction of the screen height: 0.3 × 800 gives 240.
        this.Y=this.SCRheight*yRatio;
            canvas.drawBitmap(bitmap, this.x, this.Y,null);
	}

	public void setSpeedX(int spX) {
		this.Speed = spX;
	}

}
