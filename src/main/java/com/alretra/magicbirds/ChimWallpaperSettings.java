/*
 * Shows the wallpaper's settings screen, inflated from R.xml.chimwallpaper_settings.
 */
package com.alretra.magicbirds;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen that the wallpaper picker opens. It edits the file that every engine
 * listens to, so a choice applies to the running wallpaper at once.
 */
public class ChimWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must come before the preferences are inflated, so that they read and write this named
		// file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(
				ChimAnimation.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.chimwallpaper_settings);
	}
}
