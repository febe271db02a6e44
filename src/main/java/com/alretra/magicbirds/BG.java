/*
 * Scrolls one background bitmap right by Speed pixels per drawBG call, drawing it twice side by
 * side so the pair keeps covering the screen.
 */
package com.alretra.magicbirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BG {
	private Bitmap bitmap;
	private Bitmap bitmap1;
	private float x;
	private float X0;
	private float width;
	private float Speed;
	private float SCRwidth;

	public BG(Bitmap bitmap, float Scrwidth ,float speed) {
		this.bitmap = bitmap;
		this.bitmap1=bitmap;
		this.width=this.bitmap.getWidth();	
		this.SCRwidth=Scrwidth;
		this.X0 = this.SCRwidth-this.width;
		this.x=this.X0;
		this.Speed=speed;
	}

	public void drawBG(Canvas canvas) {
        // When x reaches the screen width it jumps back to X0; the two draws below run on every
        // call.
        if (this.x < this.SCRwidth)
        	this.x += this.Speed;                                                                     
        else
        	this.x=this.X0; 
            canvas.drawBitmap(bitmap, this.x, 0,null);
            canvas.drawBitmap(bitmap1, this.x-this.width, 0,null);
	}

}
