package com.alretra.magicbirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class bb {

    public int x;//tọa độ x, y hiện tại của vật thể
   
    public int y;
    int spYdem = 0;// tốc độ bay lên thêm sau khi được chạm, giảm dần
    private boolean shouldReset = false;// khởi tạo, để biết khi nào thì xóa vật thể

    // các dữ liệu sau xác định để vẽ Bitmap
    private Bitmap bitmap;
    private int bitmapWidth, bitmapHeight;
    private int speedX, speedY;
    private int screenWidth, screenHeight;

    public bb(Bitmap bitmap, int screenWidth, int screenHeight, int speedX, int speedY) {
        this.bitmap=bitmap;
        this.bitmapHeight=bitmap.getHeight();
        this.bitmapWidth=bitmap.getWidth();
        this.screenWidth=screenWidth;
        this.screenHeight=screenHeight;
        this.speedX=speedX;
        this.speedY=speedY;
        x = (int) (Math.random() * this.screenWidth);// xác định tọa độ khởi tạo
        y = this.screenHeight;
    }

    public void drawBB(Canvas c) {

        if (this.y<=-bitmapHeight||this.x<=-bitmapWidth||x>=screenWidth+bitmapWidth) {
            reset();
        }
        else {
        	//vật thể còn trong màn hình: di chuyển tiếp
            y-=speedY;
            x+=speedX;
           if (spYdem>0) {
                y-=spYdem;
                spYdem-=3;
           }
            // A tap only sets the flag; the reset happens here on the next draw.
            if (shouldReset) {
                reset();
            }
        }

        c.drawBitmap(bitmap, x, y, null);
    }

    public void reset() {
        this.y=screenHeight;
        this.x=(int) (Math.random() * this.screenWidth);
        // Flip the drift so each new pass crosses the other way.
        this.speedX*=-1;
        shouldReset=false;
    }

    public boolean No(int mX, int mY, boolean automaticMode) {
        
        if (mX>this.x&&mX<this.x+bitmapWidth&&mY>this.y
                &&mY<this.y+bitmapHeight) {
            if (!automaticMode) shouldReset=true;
        else {
            // In automatic mode a tap adds an upward push that drawBB cuts by 3 each frame; width
            // 480 gives 20, 17, ... 2 pixels.
            spYdem=screenWidth/24;
        }
        }

        // Also true when an earlier tap's reset is not yet drawn.
        return shouldReset;
    }
}
