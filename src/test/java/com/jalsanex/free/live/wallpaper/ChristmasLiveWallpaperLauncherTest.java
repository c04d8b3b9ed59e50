/*
 * Drives the launcher activity through Robolectric. It checks the dialog's texts and buttons, the
 * intents each button starts, the toast shown when no activity can take an intent, and that every
 * path ends by finishing the activity. Each test builds its own activity and clicks real views.
 */
package com.jalsanex.free.live.wallpaper;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChristmasLiveWallpaperLauncherTest{
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own activity,
	 * already created, started and resumed.
	 */
	private final ChristmasLiveWallpaperLauncher activity =
			Robolectric.buildActivity(ChristmasLiveWallpaperLauncher.class).setup().get();

	private void click(int id){
		activity.findViewById(id).performClick();
	}

	/**
	 * With checkActivities(true), Robolectric makes startActivity throw ActivityNotFoundException
	 * for an intent that no registered activity resolves. This drives the launcher's fallback
	 * toasts.
	 */
	private static void noActivityHandlesIntents(){
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void dialogShowsTextsImageAndLabelledButtons(){
		assertEquals("Falling snow over a night sky", ((TextView) activity.findViewById(R.id.txt1)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.txt2)).getText().length() > 0);
		assertNotNull(activity.findViewById(R.id.imgView));
		assertEquals("Set wallpaper", ((Button) activity.findViewById(R.id.button_ok)).getText().toString());
		assertEquals("Market", ((Button) activity.findViewById(R.id.button_market)).getText().toString());
		assertEquals("Exit", ((Button) activity.findViewById(R.id.button_exit)).getText().toString());
	}

	/**
	 * The chooser is started for a result with request code 1. The test also checks that the hint
	 * toast shows and that the activity finishes.
	 */
	@Test
	public void setWallpaperOpensChooserForResultWithHintAndFinishes(){
		click(R.id.button_ok);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", started.intent.getAction());
		assertEquals(1, started.requestCode);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Choose \"Free Christmas Live Wallpaper!\""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setWallpaperWithoutChooserShowsFallback(){
		noActivityHandlesIntents();
		click(R.id.button_ok);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your phone does not support live wallpapers."));
		assertTrue(activity.isFinishing());
	}

	/**
	 * The result for request code 2 is ignored and leaves the activity open. Only request code 1,
	 * the chooser's, closes it.
	 */
	@Test
	public void onlyChooserResultFinishes(){
		activity.onActivityResult(2, 0, null);
		assertFalse(activity.isFinishing());
		activity.onActivityResult(1, 0, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void marketOpensSearchAndFinishes(){
		click(R.id.button_market);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://search?q=com.jalsanex.live.wallpaper", started.getDataString());
		// When the store opens, no toast is shown, because the fallback toast appears only on
		// failure.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void marketWithoutStoreShowsFallback(){
		noActivityHandlesIntents();
		click(R.id.button_market);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your phone can not open andorid market."));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitFinishes(){
		click(R.id.button_exit);
		assertTrue(activity.isFinishing());
	}
}
