/*
 * Opens the real settings activity beside a running engine and checks that every preference change
 * reaches the engine through the shared preferences file. It also checks that a newly started
 * engine reads the saved values, that the wallpaper metadata names this settings activity, and
 * that the last list entry opens the market search.
 */
package com.jalsanex.free.live.wallpaper;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.jalsanex.free.live.wallpaper.ChristmasLiveWallpaperService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperSystemStandIn.class)
public class ChristmasLiveWallpaperSettingsTest{
	/**
	 * Fields are set up in declaration order. The engine, and its preference listener, exists
	 * before the settings activity writes anything.
	 */
	private final ChristmasLiveWallpaperService.LiveWallpaperEngine engine = WallpaperSystemStandIn.start(480, 800);
	private final ChristmasLiveWallpaperSettings settings =
			Robolectric.buildActivity(ChristmasLiveWallpaperSettings.class).setup().get();
	private final Object painting = ReflectionHelpers.getField(engine, "painting");

	/**
	 * setValue saves the value to the preferences file, and that change triggers the engine's
	 * listener.
	 */
	private void choose(String key, String value){
		((ListPreference) settings.findPreference(key)).setValue(value);
	}

	@Test
	public void wallpaperNamesSettingsWhichShowEveryEntryBoundToWallpaperPreferences() throws Exception{
		// Resolves the wallpaper service from the manifest. WallpaperInfo then reads its metadata
		// to find the settings activity it names.
		ResolveInfo service = settings.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		assertEquals(ChristmasLiveWallpaperSettings.class.getName(), new WallpaperInfo(settings, service).getSettingsActivity());
		for(String key : new String[]{PREFERENCE_SIZE, PREFERENCE_SPEED, PREFERENCE_INTENSITY, PREFERENCE_TOUCH,
				PREFERENCE_OBJECT, PREFERENCE_BACKGROUND, PREFERENCE_MARKET}){
			assertNotNull(key, settings.findPreference(key));
		}
		// assertSame shows the preference writes to the same named file the service reads, not to
		// the default preferences.
		assertSame(settings.getSharedPreferences(PREFERENCES, 0),
				settings.findPreference(PREFERENCE_SIZE).getSharedPreferences());
	}

	@Test
	public void sizeSpeedAndIntensityChangeRunningWallpaperAndNextEngine(){
		// Size 20 with the default intensity 4000 gives 4000/20 = 200 flakes. Intensity 8000 then
		// gives 8000/20 = 400.
		choose(PREFERENCE_SIZE, "20");
		assertEquals("Obejct Size Changed!", ShadowToast.getTextOfLatestToast());
		assertEquals(200, ChristmasLiveWallpaperServiceTest.flakes(engine).size());
		choose(PREFERENCE_SPEED, "4");
		assertEquals(4, (int) ReflectionHelpers.getField(painting, "speed"));
		choose(PREFERENCE_INTENSITY, "8000");
		assertEquals("Obejct Intensity changed to: 8000", ShadowToast.getTextOfLatestToast());
		assertEquals(400, ChristmasLiveWallpaperServiceTest.flakes(engine).size());
		// A fresh engine reads the saved size and intensity, so it also starts with 400 flakes.
		assertEquals(400, ChristmasLiveWallpaperServiceTest.flakes(WallpaperSystemStandIn.start(480, 800)).size());
	}

	@Test
	public void objectAndBackgroundChoicesSwapRunningImages(){
		// The old object and background bitmaps are kept, so the test can show each choice
		// replaces them.
		Object object = ReflectionHelpers.getField(painting, "fallingObject"), background = ReflectionHelpers.getField(painting, "image");
		choose(PREFERENCE_OBJECT, "object");
		assertNotSame(object, ChristmasLiveWallpaperServiceTest.flakes(engine).get(0).image);
		choose(PREFERENCE_BACKGROUND, "background");
		assertEquals("Background Image Changed!", ShadowToast.getTextOfLatestToast());
		assertNotSame(background, ReflectionHelpers.getField(painting, "image"));
	}

	@Test
	public void touchCheckBoxTurnsTouchOnAndOff(){
		CheckBoxPreference touch = (CheckBoxPreference) settings.findPreference(PREFERENCE_TOUCH);
		touch.setChecked(true);
		assertEquals(0, ChristmasLiveWallpaperServiceTest.touchFlakeAt100(engine));
		touch.setChecked(false);
		assertEquals(100, ChristmasLiveWallpaperServiceTest.touchFlakeAt100(engine));
	}

	@Test
	public void marketEntryOpensLauncherMarketSearch(){
		ListView list = settings.getListView();
		int position = list.getCount() - 1;
		// The market entry is the last row, and clicking it through the adapter view starts the
		// same search intent as the launcher's Market button.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://search?q=com.jalsanex.live.wallpaper", started.getDataString());
	}
}
