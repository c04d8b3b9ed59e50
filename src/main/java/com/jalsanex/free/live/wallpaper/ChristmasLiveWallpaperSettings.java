/*
 * Shows the wallpaper's preference screen from R.xml.settings, stored in the service's named
 * preferences file instead of the app's default one.
 */
package com.jalsanex.free.live.wallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen named by the wallpaper's settingsActivity. It writes the PREFERENCES file, whose
 * changes each running LiveWallpaperEngine applies through onSharedPreferenceChanged.
 */
public class ChristmasLiveWallpaperSettings extends PreferenceActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource, which binds each preference to
		// whichever file the manager names at that moment.
		getPreferenceManager().setSharedPreferencesName(ChristmasLiveWallpaperService.PREFERENCES);
		addPreferencesFromResource(R.xml.settings);
	}
}
