/*
 * Checks drawing frame by frame: each test starts an engine on a 320 x 470 surface through
 * WallpaperHost, runs frames, and matches the drawables and positions read from the shadow canvas.
 * Settings go either into the shared file or through the settings screen, while fields of the
 * ChimBay engine are set directly to place the bird and the balloons.
 */
package com.alretra.magicbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ChimAnimationTest {
	private WallpaperService.Engine engine;
	private ChimAnimation.ChimBay bay;
	private Canvas canvas;

	@Before
	public void start() {
		engine = WallpaperHost.start();
		bay = (ChimAnimation.ChimBay) engine;
		canvas = WallpaperHost.canvas(engine);
	}

	/** Writes the settings file, as the settings screen does. */
	private void setting(String key, Object value) {
		// commit writes at once, so the next frame already runs with the new value.
		var editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(ChimAnimation.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean on)
			editor.putBoolean(key, on);
		else
			editor.putString(key, (String) value);
		editor.commit();
	}

	/** The drawables that a frame drew, in order, each with its position. */
	private static List<String> drawn(String frame) {
		List<String> drawn = new ArrayList<>();
		Matcher m = Pattern.compile("drawable/(\\w+ at \\(-?\\d+,-?\\d+\\))").matcher(frame);
		while (m.find())
			drawn.add(m.group(1));
		return drawn;
	}

	private static String at(String frame, String drawable) {
		// Null when the frame did not draw the drawable; the trailing space stops a name from
		// matching a longer one.
		return drawn(frame).stream().filter(d -> d.startsWith(drawable + " ")).findFirst().orElse(null);
	}

	/** The x at which a frame drew the drawable first. */
	private static int xOf(String frame, String drawable) {
		// The pattern takes digits only, so this reads x only for a drawable drawn at a
		// non-negative x.
		return Integer.parseInt(at(frame, drawable).replaceAll(".*\\((\\d+),.*", "$1"));
	}

	private String frame() {
		return WallpaperHost.frame(canvas);
	}

	private void tap(int x, int y) {
		WallpaperHost.tap(engine, x, y);
	}

	@Test
	public void sceneIsDrawnBackToFrontAndMovesEachFrame() {
		String first = frame();
		assertTrue(first.startsWith("draw color -16777216"));
		// Back to front: sky, ground layers, bird, then clouds; each layer is drawn twice, 320
		// apart, so the pair covers the 320-wide surface, as nen at 3 and -317 shows.
		assertEquals(List.of("nen at (3,0)", "nen at (-317,0)", "nenco0 at (0,310)",
				"nenco0 at (320,310)", "nenco1 at (0,360)", "nenco1 at (320,360)",
				"huongduong at (0,410)", "co at (0,420)", "co at (320,420)", "chim at (314,376)",
				"m1 at (6,141)", "m2 at (3,47)", "m3 at (9,258)", "m4 at (6,305)", "m2 at (3,188)",
				"m1 at (6,282)", "m3 at (9,399)", "m4 at (3,352)"), drawn(first));
		// One frame later the sky has moved 1 right, the bird 3 left and cloud m3 3 right.
		String second = frame();
		assertEquals("nen at (4,0)", at(second, "nen"));
		assertEquals("chim at (311,376)", at(second, "chim"));
		assertEquals("m3 at (12,258)", at(second, "m3"));
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void aWideScreenScalesTheSpeedsFromTheFirstFrame() {
		// 720 / 240 = 3: the bird's Medium 3 and the cloud's 3 × Slow 1 both become 9.
		String first = frame();
		// The field is read after the frame's update, so the bird was drawn 9 to the right of it.
		assertEquals("chim at (" + (bay.chim.x + 9) + ",1024)", at(first, "chim"));
		int cloudX = xOf(first, "m3");
		assertEquals("m3 at (" + (cloudX + 9) + ",704)", at(frame(), "m3"));
	}

	@Test
	public void framesStopWhenHiddenOrDestroyedAndResumeWhenShown() {
		engine.onVisibilityChanged(false);
		assertEquals("", frame());
		engine.onVisibilityChanged(true);
		assertFalse(frame().isEmpty());
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals("", frame());
		engine.onVisibilityChanged(true);
		engine.onDestroy();
		assertEquals("", frame());
	}

	@Test
	public void homeScreenOffsetMovesEachGroundLayerByItsDivisor() {
		// An x offset of -300 is divided per layer: by 3 for nenco0 gives -100, by 2.5 for nenco1
		// gives -120, by 2 for huongduong gives -150, by 1.5 for co gives -200, and each pair
		// stays 320 apart.
		engine.onOffsetsChanged(0, 0, 0, 0, -300, 0);
		List<String> drawn = drawn(frame());
		assertEquals(List.of("nenco0 at (-100,310)", "nenco0 at (220,310)",
				"nenco1 at (-120,360)", "nenco1 at (200,360)", "huongduong at (-150,410)",
				"co at (-200,420)", "co at (120,420)"), drawn.subList(2, 9));
	}

	@Test
	public void switchedOnBalloonsRiseAndStartAgainOnceOffScreen() {
		assertNull(at(frame(), "bb_d"));
		setting("showRedBalloons", true);
		setting("showBlueBalloons", true);
		String frame = frame();
		int x = bay.redBalloon.x;
		// The red balloon draws as bb_d; each frame it rises 2 and drifts 1 right.
		assertEquals("bb_d at (" + x + ",468)", at(frame, "bb_d"));
		assertEquals("bb_d at (" + (x + 1) + ",466)", at(frame(), "bb_d"));
		// The blue switch shows the sky blue balloon.
		assertTrue(at(frame, "bb_xdt") != null && at(frame, "bb_xlc") == null);
		// Past the top, the left or the right edge, it starts again from the bottom.
		for (int[] out : new int[][] { { 100, -55 }, { -40, 200 }, { 360, 200 } }) {
			bay.redBalloon.x = out[0];
			bay.redBalloon.y = out[1];
			// Each out-of-range position is followed by a restart at y 470, the surface's bottom.
			assertTrue(at(frame(), "bb_d").endsWith(",470)"));
		}
	}

	@Test
	public void automaticModeTapPushesTheBalloonUp() {
		setting("showRedBalloons", true);
		bay.redBalloon.x = 100;
		bay.redBalloon.y = 200;
		tap(110, 210);
		// Rises by its speed 2 and the push 320 / 24 = 13.
		assertEquals("bb_d at (101,185)", at(frame(), "bb_d"));
		assertEquals(0, shadowOf(canvas).getRectPaintHistoryCount());
	}

	@Test
	public void magicModeTapOnBalloonPopsItAndShowsExplosionAndBird() {
		setting("modeBird", "Magic");
		setting("showRedBalloons", true);
		setting("showPinkBalloons", true);
		bay.redBalloon.x = 100;
		bay.redBalloon.y = 200;
		// In magic mode the bird waits off screen, and a tap away from every balloon leaves it
		// there.
		assertTrue(at(frame(), "chim").startsWith("chim at (-10"));
		tap(50, 50);
		assertTrue(at(frame(), "chim").startsWith("chim at (-10"));
		assertEquals(0, shadowOf(canvas).getRectPaintHistoryCount());

		tap(110, 210);
		String popped = frame();
		// The bird is drawn 33 left of and 23 above the tap, 110 - 33 = 77 and 210 - 23 = 187, and
		// the popped balloon restarts at the bottom.
		assertEquals("chim at (77,187)", at(popped, "chim"));
		assertTrue(at(popped, "bb_d").endsWith(",470)"));
		assertEquals(bay.EXPLOSION_SIZE, shadowOf(canvas).getRectPaintHistoryCount());
		assertEquals("chim at (73,187)", at(frame(), "chim"));

		// A tap while the explosion lasts does nothing.
		bay.pinkBalloon.x = 200;
		bay.pinkBalloon.y = 300;
		tap(210, 310);
		assertEquals("chim at (69,187)", at(frame(), "chim"));
		// After 25 more frames, Explosion's LIFETIME, no particle is drawn and a tap on the pink
		// balloon works again: 210 - 33 = 177 and 310 - 23 = 287.
		for (int i = 0; i < 25; i++)
			frame();
		assertEquals(0, shadowOf(canvas).getRectPaintHistoryCount());
		bay.pinkBalloon.x = 200;
		bay.pinkBalloon.y = 300;
		tap(210, 310);
		assertEquals("chim at (177,287)", at(frame(), "chim"));
	}

	@Test
	public void birdFlapsThroughItsFramesAndComesBackAtTheRightEdge() {
		for (String source : new String[] { "Rect(100, 0 - 200, 69)", "Rect(200, 0 - 300, 69)",
				"Rect(300, 0 - 400, 69)", "Rect(0, 0 - 100, 69)" })
			assertTrue(frame().contains("taken from " + source));
		bay.chim.x = -100;
		assertTrue(frame().contains("chim at (-100,376)"));
		// At -100 the 100-wide bird's right edge is still at 0; at -101 it is past, and the bird
		// comes back at the surface's right edge, 320.
		bay.chim.x = -101;
		frame();
		assertTrue(frame().contains("chim at (320,376)"));
	}

	@Test
	public void choicesInTheSettingsScreenApplyToTheRunningWallpaper() {
		// Fast gives the bird 5 and cloud m1 6 pixels per frame, as the asserts below check.
		WallpaperHost.set("speedBird", "Fast");
		WallpaperHost.set("speedFog", "Fast");
		WallpaperHost.set("showRedBalloons", "true");
		frame(); // catches up with the time that the settings screen took
		String before = frame();
		String after = frame();
		int chimX = bay.chim.x;
		assertEquals("chim at (" + (chimX + 5) + ",376)", at(after, "chim"));
		int cloudX = xOf(before, "m1");
		assertEquals("m1 at (" + (cloudX + 6) + ",141)", at(after, "m1"));
		assertTrue(at(after, "bb_d") != null);
		WallpaperHost.set("modeBird", "Magic");
		assertTrue(at(frame(), "chim").startsWith("chim at (-10"));
	}
}
