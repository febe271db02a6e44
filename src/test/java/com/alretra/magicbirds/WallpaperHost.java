/*
 * Drives ChimAnimation under Robolectric for both the tests and a person at a terminal: start must
 * run first, canvas then fixes the canvas that every frame is read from, and frame advances fake
 * time so the engine draws on it. main runs run through JUnit so that Robolectric's runner is in
 * place, and run maps each input line onto these helpers.
 */
package com.alretra.magicbirds;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.TwoStatePreference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric stands in for Android's wallpaper host. It creates the service and its
 * engine, gives the engine its surface, and then takes lines from standard input: an empty line
 * runs the next frame and prints what it drew; tap X Y, scroll PX, hide, show, settings and
 * set KEY VALUE. At the end of input it destroys the surface and the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(WallpaperHost.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// Exits with 1 when any test fails, so a script running the host can tell.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** What the host does to start a wallpaper: the engine gets a surface and is shown. */
	static WallpaperService.Engine start() {
		ChimAnimation service = Robolectric.setupService(ChimAnimation.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// The engine is not attached to a host here, so the framework's private mDrawingAllowed
		// flag is set by reflection before onCreate.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onCreate(engine.getSurfaceHolder());
		// 320 x 470 is the size that the tests' positions rest on, such as balloons restarting at
		// y 470.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 470);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** The surface's canvas, with what has been drawn on it so far cleared. */
	static Canvas canvas(WallpaperService.Engine engine) {
		Canvas canvas = engine.getSurfaceHolder().lockCanvas();
		engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
		// The tests keep this one canvas and read each frame from its history, so the history is
		// cleared before the first frame.
		shadowOf(canvas).resetCanvasHistory();
		return canvas;
	}

	/** Runs the next frame and returns what it drew. */
	static String frame(Canvas canvas) {
		shadowOf(canvas).resetCanvasHistory();
		// Each frame is 40 ms of the main looper's fake time, and whatever the engine posted that
		// falls due in it runs now; a stopped engine yields an empty description.
		ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
		return shadowOf(canvas).getDescription();
	}

	/** A touch (ACTION_DOWN) at x, y. */
	static void tap(WallpaperService.Engine engine, int x, int y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static PreferenceGroup settingsScreen() {
		// Builds and sets up a new settings activity on each call, so every set works through a
		// fresh screen on the shared file.
		return Robolectric.buildActivity(ChimWallpaperSettings.class).setup().get()
				.getPreferenceScreen();
	}

	/** Chooses value in the settings screen's preference key, as a user's choice does. */
	static void set(String key, String value) {
		Preference preference = settingsScreen().findPreference(key);
		// Any key that is not a list is taken to be a switch; Boolean.parseBoolean turns every
		// value but true, in any letter case, into off.
		if (preference instanceof ListPreference list)
			list.setValue(value);
		else
			((TwoStatePreference) preference).setChecked(Boolean.parseBoolean(value));
	}

	static void printSettings(PreferenceGroup group) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			// Groups print as a bracketed title followed by their members, depth first.
			if (preference instanceof PreferenceGroup inner) {
				System.out.println("[" + inner.getTitle() + "]");
				printSettings(inner);
			} else {
				Object value = preference instanceof ListPreference list ? list.getValue()
						: ((TwoStatePreference) preference).isChecked();
				System.out.println(preference.getKey() + " (" + preference.getTitle() + ") = "
						+ value);
			}
		}
	}

	@Test
	public void run() throws Exception {
		WallpaperService.Engine engine = start();
		Canvas canvas = canvas(engine);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		int frames = 0;
		for (String line; (line = in.readLine()) != null;) {
			// An empty or blank line splits to a single empty word, which selects the frame case.
			String[] words = line.trim().split("\\s+");
			switch (words[0]) {
			case "" -> {
				String drawn = frame(canvas);
				System.out.println("frame " + ++frames + ":");
				if (!drawn.isEmpty())
					System.out.println(drawn);
				// Counts filled rectangles, which here are the explosion's particles.
				System.out.println("shapes: " + shadowOf(canvas).getRectPaintHistoryCount());
			}
			case "tap" -> tap(engine, Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			case "scroll" -> engine.onOffsetsChanged(0, 0, 0, 0, Integer.parseInt(words[1]), 0);
			case "hide" -> engine.onVisibilityChanged(false);
			case "show" -> engine.onVisibilityChanged(true);
			case "settings" -> printSettings(settingsScreen());
			case "set" -> set(words[1], words[2]);
			default -> System.out.println("lines: empty (next frame), tap X Y, scroll PX, hide,"
					+ " show, settings, set KEY VALUE");
			}
		}
		// At the end of input, teardown follows the host's order: the surface goes before the
		// engine.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
	}
}
