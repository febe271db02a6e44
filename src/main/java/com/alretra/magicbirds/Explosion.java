/*
 * Update moves and ages each live particle and marks the explosion dead on the call that ages the
 * last one out; draw paints only live particles, their alpha falling with age. Callers run update
 * then draw each frame until getState reads STATE_DEAD.
 */
package com.alretra.magicbirds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Particles that burst from one point, each in its own random direction and speed, and fade
 * out over LIFETIME updates. getState is 0 while any particle lives and 1 once all are dead.
 */
public class Explosion {
	public static final int STATE_ALIVE = 0;
	public static final int STATE_DEAD = 1;
	private static final int LIFETIME = 25;
	private static final int SIZE = 4;
	private static final float MAX_SPEED = 6;

	private final float[] x;
	private final float[] y;
	private final float[] xv;
	private final float[] yv;
	private final int[] age;
	private final Paint paint = new Paint();
	private int state = STATE_ALIVE;

	public Explosion(int particleNr, int x, int y) {
		this.x = new float[particleNr];
		this.y = new float[particleNr];
		this.xv = new float[particleNr];
		this.yv = new float[particleNr];
		this.age = new int[particleNr];
		paint.setColor(Color.YELLOW);
		for (int i = 0; i < particleNr; i++) {
			double angle = Math.random() * 2 * Math.PI;
			// Speed lies in [1, MAX_SPEED), so no particle stands still.
			double speed = 1 + Math.random() * (MAX_SPEED - 1);
			this.x[i] = x;
			this.y[i] = y;
			this.xv[i] = (float) (Math.cos(angle) * speed);
			this.yv[i] = (float) (Math.sin(angle) * speed);
		}
	}

	public int getState() {
		return state;
	}

	public void update() {
		boolean alive = false;
		for (int i = 0; i < age.length; i++) {
			if (age[i] < LIFETIME) {
				x[i] += xv[i];
				y[i] += yv[i];
				age[i]++;
				// Checked after aging, so a particle that reaches LIFETIME on this call already
				// counts as dead; with zero particles the first update marks the state dead.
				alive |= age[i] < LIFETIME;
			}
		}
		if (!alive)
			state = STATE_DEAD;
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < age.length; i++) {
			if (age[i] < LIFETIME) {
				// Multiplies before dividing, so the int math keeps its steps: age 0 gives 255,
				// and age 20 gives 255 * 5 / 25 = 51.
				paint.setAlpha(255 * (LIFETIME - age[i]) / LIFETIME);
				canvas.drawRect(x[i], y[i], x[i] + SIZE, y[i] + SIZE, paint);
			}
		}
	}
}
