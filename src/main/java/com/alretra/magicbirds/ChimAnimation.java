/*
 * Runs a live wallpaper whose engine redraws a layered scene about 25 times a second: a scrolling
 * background, bitmap layers shifted by the home-screen offset at different rates, either a moving
 * chim sprite or a tap-driven magic sprite with an explosion, eight clouds and up to six bb
 * objects toggled by preference flags. Settings come from a private preference file, are mapped by
 * name to integer-array resources and scaled by factors derived from the display size. drawFrame
 * posts itself back on a Handler while the wallpaper is visible, and losing visibility, the
 * surface or the engine removes the pending post, which stops the loop.
 */
package com.alretra.magicbirds;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class ChimAnimation extends WallpaperService {
	public static final String SHARED_PREFS_NAME = "chimwall_papersettings";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Each call builds a new engine, which registers its own preference listener and runs its
		// own frame loop.
		return new ChimBay();
	}

	/**
	 * Holds all scene state for one wallpaper instance; the preference listener and the Handler
	 * loop both read and change its fields, and onCreate must build the scene objects before
	 * drawFrame dereferences them.
	 */
	class ChimBay extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Latest horizontal pixel offset from the launcher; each layer divides it by its own
		 * factor to get parallax.
		 */
		int xOffset = 0;
		private final Handler mHandler = new Handler();
		private final Paint mPaint = new Paint();
		private boolean mVisible;
		int SCRwidth;
		int SCRheight;
		int EXPLOSION_SIZE = 100;
		private Explosion explosion;
		int chimY;
		int chimX;
		int chimmY;
		int chimmX;
		/**
		 * Posted with a delay by drawFrame, which posts it again on every run, so this runnable
		 * forms the frame loop.
		 */
		private final Runnable mDrawChim = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		Bitmap nenbitmap;
		Bitmap nenbitmapNew;
		BG bg;
		int speedBG = 1;
		Bitmap nenco0bitmap;
		Bitmap nenco02bitmap;
		Bitmap nenco1bitmap;
		Bitmap nenco12bitmap;
		Bitmap cloudBitmap1;
		Bitmap cloudBitmap2;
		Bitmap cloudBitmap3;
		Bitmap cloudBitmap4;
		/**
		 * Left positions of the two copies of each tiled layer; createCoHoa sets each second copy
		 * one bitmap width to the right.
		 */
		float nenco0X = 0;
		float nenco02X = 0;
		float nenco1X = 0;
		float nenco12X = 0;
		Bitmap cobitmap;
		Bitmap cobitmap2;
		float coX = 0;
		float co2X = 0;
		Bitmap yellowBalloonBitmap;
		Bitmap redBalloonBitmap;
		Bitmap pinkBalloonBitmap;
		Bitmap purpleBalloonBitmap;
		Bitmap blueBalloonBitmap;
		Bitmap greenBalloonBitmap;
		Bitmap unusedBalloonBitmap;
		ChimMagic chimMagic;
		Chim chim;
		May cloud1;
		May cloud2;
		May cloud3;
		May cloud4;
		May cloud5;
		May cloud6;
		May cloud7;
		May cloud8;
		bb yellowBalloon;
		bb redBalloon;
		bb pinkBalloon;
		bb purpleBalloon;
		bb blueBalloon;
		bb greenBalloon;
		bb unusedBalloon;
		boolean chimUpdate = true;
		boolean chimMagicUpdate = false;
		int chimmSP = 4;
		boolean chimVisible = false;
		float chimPeriod = 0;
		boolean chimdelay = false;
		/**
		 * Each speedMayN_ is a base cloud speed; setSpeedMay stores base × heso × speedFog[0] in
		 * speedMayN, so base 3 with heso 3 and a fog value of 2 gives 18.
		 */
		int speedMay1 = 2;
		int speedMay1_ = 2;
		int speedMay2 = 1;
		int speedMay2_ = 1;
		int speedMay3 = 3;
		int speedMay3_ = 3;
		int speedMay4 = 2;
		int speedMay4_ = 2;
		int speedMay5 = 1;
		int speedMay5_ = 1;
		int speedMay6 = 2;
		int speedMay6_ = 2;
		int speedMay7 = 3;
		int speedMay7_ = 3;
		int speedMay8 = 1;
		int speedMay8_ = 1;
		float hoaYratio;
		Bitmap hoabitmap;
		float hoaX = 0;
		/**
		 * Filled from integer-array resources in readSpeed; only element 0 of each is used.
		 */
		private int[] speedBird;
		private int[] speedFog;
	    private int[] modeBird;
		/**
		 * Integer scale factors from the display, set by create; they stay 1 on screens no larger
		 * than 240 pixels in that dimension.
		 */
		int heso = 1;
		int hesoH = 1;
		/**
		 * Show flags per balloon colour, read from preferences; a hidden one is neither drawn nor
		 * tested on tap.
		 */
		boolean sRb=false;
		boolean sPib=false;
		boolean sPuB=false;
		boolean sYb=false;
		boolean sGb=false;
		boolean sBb=false;


		ChimBay() {
			super();
			mPaint.setColor(0xffffffff);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(2);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStyle(Paint.Style.STROKE);
			mPreferences = ChimAnimation.this.getSharedPreferences(
					SHARED_PREFS_NAME, MODE_PRIVATE);
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			// A null key loads every setting. chim and the clouds don't exist yet, so only the
			// arrays and flags are filled; onCreate loads them again once create() has set heso.
			onSharedPreferenceChanged(mPreferences, null);
		}

		private SharedPreferences mPreferences;

		/**
		 * The key is ignored, so any change rereads all six show flags and the three choice
		 * strings, then reapplies speeds and mode; defaults are Medium, Slow and Automatic with
		 * every balloon hidden.
		 */
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			String mSpeedBird = prefs.getString("speedBird", "Medium");
			String mSpeedFog = prefs.getString("speedFog", "Slow");
			String mModeBird = prefs.getString("modeBird", "Automatic");
			sRb=mPreferences.getBoolean("showRedBalloons", false);
			sPib=mPreferences.getBoolean("showPinkBalloons", false);
			sPuB=mPreferences.getBoolean("showPurpleBalloons", false);
			sYb=mPreferences.getBoolean("showYellowBalloons", false);
			sGb=mPreferences.getBoolean("showGreenBalloons", false);
			sBb=mPreferences.getBoolean("showBlueBalloons", false);
			
			readSpeed(mSpeedBird,mSpeedFog,mModeBird);
		}

		/**
		 * Each choice string gets a suffix to form an array resource name, e.g. "Medium" becomes
		 * "MediumSpeedBird"; an unknown name makes getIdentifier return 0, and getIntArray then
		 * throws Resources.NotFoundException.
		 */
		private void readSpeed(String mSpeedBird,String mSpeedFog,String mModeBird) {
			int res = getResources().getIdentifier(
					mSpeedBird + "SpeedBird", "array",
					getPackageName());
			speedBird = getResources().getIntArray(res);
			// Scales the bird speed by the width factor: with heso 3, a first element of 2 becomes
			// 6.
			speedBird[0] = speedBird[0] * heso;
			setChimSpeed(speedBird[0]);
			int res1 = getResources().getIdentifier(
					mSpeedFog + "SpeedFog", "array",
					getPackageName());
			speedFog = getResources().getIntArray(res1);
			setSpeedMay();
			int res2 = getResources().getIdentifier(
					mModeBird + "ModeBird", "array",
					getPackageName());
			modeBird = getResources().getIntArray(res2);
			setModeBird(modeBird[0]);
		}

		/**
		 * chim is still null when the constructor loads preferences, so the speed then only lands
		 * in speedBird for createChim.
		 */
		private void setChimSpeed(int sp) {
			if (chim != null)
				chim.setSpeedX(sp);
		}
		/**
		 * Mode 1 and mode 2 switch between the two sprites; any other value leaves both flags as
		 * they were.
		 */
		private void setModeBird(int mod){
			if (mod==1){//automatic
				chimUpdate=true;
				chimMagicUpdate=false;
			}
			if (mod==2){//tapped
				chimUpdate=false;
				chimMagicUpdate=true;
			}
		}
		/**
		 * Recomputes every cloud speed from its base so repeated calls don't compound, then pushes
		 * the results to the clouds that already exist.
		 */
		private void setSpeedMay() {
			speedMay1 = speedMay1_ * heso * speedFog[0];
			speedMay2 = speedMay2_ * heso * speedFog[0];
			speedMay3 = speedMay3_ * heso * speedFog[0];
			speedMay4 = speedMay4_ * heso * speedFog[0];
			speedMay5 = speedMay5_ * heso * speedFog[0];
			speedMay6 = speedMay6_ * heso * speedFog[0];
			speedMay7 = speedMay7_ * heso * speedFog[0];
			speedMay8 = speedMay8_ * heso * speedFog[0];
			updateSpeedMay(speedMay1, speedMay2, speedMay3, speedMay4,
					speedMay5, speedMay6, speedMay7, speedMay8);

		}

		private void updateSpeedMay(int m1, int m2, int m3, int m4, int m5,
				int m6, int m7, int m8) {
			if (cloud1 != null)
				cloud1.setSpeedX(m1);
			if (cloud2 != null)
				cloud2.setSpeedX(m2);
			if (cloud3 != null)
				cloud3.setSpeedX(m3);
			if (cloud4 != null)
				cloud4.setSpeedX(m4);
			if (cloud5 != null)
				cloud5.setSpeedX(m5);
			if (cloud6 != null)
				cloud6.setSpeedX(m6);
			if (cloud7 != null)
				cloud7.setSpeedX(m7);
			if (cloud8 != null)
				cloud8.setSpeedX(m8);
		}

		/**
		 * Integer division: a 720×1280 display gives heso 3 and hesoH 4; a height from 241 to 319
		 * gives hesoH 0.
		 */
		private void create() {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			d.getMetrics(dm);
			SCRwidth = dm.widthPixels;
			SCRheight = dm.heightPixels;
			if (SCRwidth > 240)
				heso = SCRwidth / 240;
			if (SCRheight > 240)
				hesoH = SCRheight / 320;

		}

		/**
		 * Starts at (-100, -100), off screen, until explode moves it to a tap.
		 */
		public void createChimMagic() {
			chimmY = -100;
			chimmX = -100;
			chimMagic = new ChimMagic(BitmapFactory.decodeResource(
					getResources(), R.drawable.chim), chimmX, chimmY, 100, 69,
					25, 4, chimmSP);
		}

		/**
		 * Enters at the right screen edge at 80% of the height: 0.8 × 1280 gives y 1024.
		 */
		public void createChim() {
			chimY = (int) (SCRheight * 0.8);
			chimX = SCRwidth;
			chim = new Chim(BitmapFactory.decodeResource(getResources(),
					R.drawable.chim), chimX, chimY, 100, 69, 25, 4,
					speedBird[0]);
		}

		/**
		 * Each second copy reuses the same bitmap and starts one bitmap width to the right, so
		 * each pair tiles a strip twice the image width.
		 */
		public void createCoHoa() {
			nenbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.nen);
			bg = new BG(nenbitmap, SCRwidth, speedBG);
			 cobitmap = BitmapFactory.decodeResource(getResources(),R.drawable.co);
	            cobitmap2=cobitmap;
	            co2X = cobitmap.getWidth(); 
	        	nenco0bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.nenco0);
	        	nenco02bitmap = nenco0bitmap;
	            nenco02X = nenco0bitmap.getWidth();
	            nenco1bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.nenco1);
	        	nenco12bitmap = nenco1bitmap;
	            nenco12X = nenco1bitmap.getWidth();
	        	hoabitmap = BitmapFactory.decodeResource(getResources(),R.drawable.huongduong);

		}

		/**
		 * Eight clouds share four bitmaps, each at its own height fraction; their speeds were
		 * already scaled by the preference reload in onCreate.
		 */
		public void createMay() {
			cloudBitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.m1);
			cloudBitmap2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.m2);
			cloudBitmap3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.m3);
			cloudBitmap4 = BitmapFactory.decodeResource(getResources(),
					R.drawable.m4);

			cloud1 = new May(cloudBitmap1, SCRwidth, 0.3f, SCRheight,
					speedMay1);
			cloud2 = new May(cloudBitmap2, SCRwidth, 0.1f, SCRheight,
					speedMay2);
			cloud3 = new May(cloudBitmap3, SCRwidth, 0.55f, SCRheight,
					speedMay3);
			cloud4 = new May(cloudBitmap4, SCRwidth, 0.65f, SCRheight,
					speedMay4);
			cloud5 = new May(cloudBitmap2, SCRwidth, 0.4f, SCRheight,
					speedMay5);
			cloud6 = new May(cloudBitmap1, SCRwidth, 0.6f, SCRheight,
					speedMay6);
			cloud7 = new May(cloudBitmap3, SCRwidth, 0.85f, SCRheight,
					speedMay7);
			cloud8 = new May(cloudBitmap4, SCRwidth, 0.75f, SCRheight,
					speedMay8);
		}

		public void createBB() {
			yellowBalloonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bb_v);
			redBalloonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bb_d);
			pinkBalloonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bb_h);
			purpleBalloonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bb_t);
			blueBalloonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bb_xdt);
			greenBalloonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bb_xlc);
			// The last argument grows with hesoH, at 1, 2 or 3 times it per colour.
			yellowBalloon = new bb(yellowBalloonBitmap, SCRwidth,
					SCRheight, 1, 1 * hesoH);
			redBalloon = new bb(redBalloonBitmap, SCRwidth, SCRheight,
					1, 2 * hesoH);
			pinkBalloon = new bb(pinkBalloonBitmap, SCRwidth,
					SCRheight, 1, 3 * hesoH);
			purpleBalloon = new bb(purpleBalloonBitmap, SCRwidth,
					SCRheight, 1, 2 * hesoH);
			blueBalloon = new bb(blueBalloonBitmap, SCRwidth,
					SCRheight, 1, 3 * hesoH);
			greenBalloon = new bb(greenBalloonBitmap, SCRwidth,
					SCRheight, 1, 2 * hesoH);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			// Order matters: create() sets the screen size and scale factors that every later step
			// uses, and createChim needs speedBird, loaded again here with those factors.
			create();
			onSharedPreferenceChanged(mPreferences, null);
			createChimMagic();
			createChim();
			createCoHoa();
			createMay();
			createBB();
		}

		/**
		 * Unhooking the listener and the pending frame keeps preference changes and the loop from
		 * touching this engine after it is gone.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			mPreferences.unregisterOnSharedPreferenceChangeListener(this);
			mHandler.removeCallbacks(mDrawChim);
		}

		/**
		 * Drawing at once restarts the loop, since drawFrame reposts itself while mVisible is
		 * true; hiding only removes the pending post.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawChim);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		/**
		 * Clearing mVisible keeps a later drawFrame from reposting, and removing the pending post
		 * stops the loop.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawChim);
		}

		/**
		 * Only the pixel offset is kept; the fractional offsets and steps are ignored.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			this.xOffset = xPixelOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Only the initial touch counts, on shown balloons only. || stops at the first balloon
			// whose No returns true, so the balloons after it are not tested for that tap.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				if (sYb && yellowBalloon.No(x, y, chimUpdate)
						|| sRb && redBalloon.No(x, y, chimUpdate)
						|| sPib && pinkBalloon.No(x, y, chimUpdate)
						|| sPuB && purpleBalloon.No(x, y, chimUpdate)
						|| sBb && blueBalloon.No(x, y, chimUpdate)
						|| sGb && greenBalloon.No(x, y, chimUpdate))

					explode(x, y);
			}
			super.onTouchEvent(event);
		}

		/**
		 * Places the magic sprite up and left of the tap by 33 × heso and 23 × hesoH: with heso 3
		 * and hesoH 4, a tap at (400, 600) puts it at (301, 508).
		 */
		public void explode(int x, int y) {
			// A tap is ignored while an explosion is still alive. The magic bird and the explosion
			// are placed together.
			if (explosion == null || explosion.getState() == Explosion.STATE_DEAD) {
				chimMagic.setPosition(x - 33*heso, y - 23*hesoH);
				explosion = new Explosion(EXPLOSION_SIZE, x, y);
			}
		}

		/**
		 * Layers are drawn back to front, so clouds and balloons cover the sprites; the finally
		 * block posts the canvas even if a draw throws.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					drawBG(c);
					drawNenco(c);
					drawHoa(c);
					drawCo(c);
					if (chimUpdate)
						drawChim(c);
					if (chimMagicUpdate){
						drawChimMagic(c);
						drawExpl(c);
					}
					drawMay(c);
					drawBB(c);
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Removing first keeps at most one frame pending; 1000 / 25 is 40 ms, about 25 frames
			// a second.
			mHandler.removeCallbacks(mDrawChim);
			if (mVisible) {
				mHandler.postDelayed(mDrawChim, 1000 / 25);
			}
		}

		/**
		 * Filling black first clears the previous frame wherever the background bitmaps do not
		 * reach.
		 */
		void drawBG(Canvas c) {
			c.save();
			c.drawColor(Color.BLACK);
			bg.drawBG(c);
			c.restore();
		}

		/**
		 * The call order decides which balloon covers another; hidden ones are skipped.
		 */
		void drawBB(Canvas c) {
			if(sRb)
			redBalloon.drawBB(c);
			if(sPib)
			pinkBalloon.drawBB(c);
			if(sPuB)
			purpleBalloon.drawBB(c);
			if(sYb)
			yellowBalloon.drawBB(c);
			if(sGb)
			greenBalloon.drawBB(c);
			if(sBb)
			blueBalloon.drawBB(c);

		}

		/**
		 * xOffset / 2 is integer division, so an offset of -135 gives -67; larger divisors move a
		 * layer less, so this one shifts faster than the /3 and /2.5 layers and slower than the
		 * /1.5 one.
		 */
		void drawHoa(Canvas c) {
			c.drawBitmap(hoabitmap, (int) (hoaX + xOffset / 2), SCRheight
					- hoabitmap.getHeight(), null);
		}

		/**
		 * Both copies are placed by cobitmap's height, the same bitmap cobitmap2 refers to.
		 */
		void drawCo(Canvas c) {
			c.drawBitmap(cobitmap, (int) (coX + xOffset / 1.5), SCRheight
					- cobitmap.getHeight(), null);
			c.drawBitmap(cobitmap2, (int) (co2X + xOffset / 1.5), SCRheight
					- cobitmap.getHeight(), null);
		}

		/**
		 * xOffset / 3 truncates to an int, while the / 2.5 below divides as double before the
		 * cast.
		 */
		void drawNenco(Canvas c) {
			c.drawBitmap(nenco0bitmap, (int) (nenco0X + xOffset / 3), SCRheight
					- nenco0bitmap.getHeight(), null);
			c.drawBitmap(nenco02bitmap, (int) (nenco02X + xOffset / 3),
					SCRheight - nenco0bitmap.getHeight(), null);

			c.drawBitmap(nenco1bitmap, (int) (nenco1X + xOffset / 2.5),
					SCRheight - nenco1bitmap.getHeight(), null);
			// Draws nenco1bitmap, the same bitmap nenco12bitmap refers to, at the second copy's
			// position.
			c.drawBitmap(nenco1bitmap, (int) (nenco12X + xOffset / 2.5),
					SCRheight - nenco1bitmap.getHeight(), null);
		}

		/**
		 * Draws at the current position, then advances using wall-clock time, so each move shows
		 * on the next frame.
		 */
		void drawChimMagic(Canvas c) {
			
			chimMagic.draw(c);
			chimMagic.update(System.currentTimeMillis());
		}

		void drawChim(Canvas c) {
			chim.draw(c);
			chim.update(System.currentTimeMillis());
		}

		/**
		 * Each drawMay call also moves its cloud one step.
		 */
		void drawMay(Canvas c) {
			cloud1.drawMay(c);
			cloud2.drawMay(c);
			cloud3.drawMay(c);
			cloud4.drawMay(c);
			cloud5.drawMay(c);
			cloud6.drawMay(c);
			cloud7.drawMay(c);
			cloud8.drawMay(c);
		}

		/**
		 * explosion stays null until the first accepted tap.
		 */
		void drawExpl(Canvas c) {
			if (explosion != null) {
				explosion.draw(c);
				explosion.update();
			}
		}
	}
}
