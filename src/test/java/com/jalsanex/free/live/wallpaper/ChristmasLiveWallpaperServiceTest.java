/*
 * Runs the whole wallpaper service against WallpaperSystemStandIn with native graphics, so pixels
 * are really drawn. It checks the frame rate and rendered colours, how visibility and surface
 * lifecycle stop and restart frames, rescattering on resize, and the touch setting. framesIn
 * advances the main looper clock and counts the frames posted to the holder.
 */
package com.jalsanex.free.live.wallpaper;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperSystemStandIn.class)
public class ChristmasLiveWallpaperServiceTest{
	static List<ChristmasLiveWallpaperPainting.flake> flakes(ChristmasLiveWallpaperService.LiveWallpaperEngine engine){
		return ChristmasLiveWallpaperPaintingTest.flakes(ReflectionHelpers.getField(engine, "painting"));
	}

	/**
	 * idleFor runs every draw callback posted on the main looper within the window, and each
	 * posted frame bumps the holder's counter.
	 */
	private static int framesIn(long millis){
		int before = WallpaperSystemStandIn.holder.frames;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return WallpaperSystemStandIn.holder.frames - before;
	}

	@Test
	public void visibleWallpaperDrawsBackgroundAndFlakesEvery40ms(){
		ChristmasLiveWallpaperService.LiveWallpaperEngine engine = WallpaperSystemStandIn.start(480, 800);
		assertEquals(100, flakes(engine).size());	// defaults: intensity 4000 / size 40
		// At one frame every 40 ms, 200 ms gives 200/40 = 5 frames.
		assertEquals(5, framesIn(200));
		boolean background = false, flake = false;
		// Sampling every second pixel is enough to find both the background colour and a flake.
		for(int x = 0; x < 480; x += 2){
			for(int y = 0; y < 800; y += 2){
				int pixel = WallpaperSystemStandIn.holder.bitmap.getPixel(x, y);
				background |= pixel == Color.rgb(16, 32, 80);
				// Flakes are found by high red and blue channels together.
				flake |= Color.red(pixel) > 200 && Color.blue(pixel) > 200;
			}
		}
		assertTrue(background && flake);
	}

	@Test
	public void framesStopWhenInvisibleOrSurfaceDestroyed(){
		ChristmasLiveWallpaperService.LiveWallpaperEngine engine = WallpaperSystemStandIn.start(480, 800);
		engine.onVisibilityChanged(false);
		assertEquals(0, framesIn(200));
		engine.onVisibilityChanged(true);
		assertTrue(framesIn(200) > 0);
		// Destroying the surface stops frames even though the engine is still marked visible.
		engine.onSurfaceDestroyed(WallpaperSystemStandIn.holder);
		assertEquals(0, framesIn(200));
	}

	@Test
	public void newSurfaceSizeRescattersFlakes(){
		ChristmasLiveWallpaperService.LiveWallpaperEngine engine = WallpaperSystemStandIn.start(480, 800);
		for(ChristmasLiveWallpaperPainting.flake f : flakes(engine)){
			f.xPos = 5000;
			f.yPos = 5000;
		}
		engine.onSurfaceChanged(WallpaperSystemStandIn.holder, PixelFormat.RGBA_8888, 200, 300);
		for(ChristmasLiveWallpaperPainting.flake f : flakes(engine)){
			assertTrue(Math.abs(f.xPos) < 200 && Math.abs(f.yPos) < 300);
		}
	}

	/**
	 * Puts the first flake at (100,100) and sends a touch-down at (110,110), with the down time
	 * equal to the event time. A result of 0 means the painting moved the flake to the top. A
	 * result of 100 means the touch never reached it.
	 */
	static int touchFlakeAt100(ChristmasLiveWallpaperService.LiveWallpaperEngine engine){
		ChristmasLiveWallpaperPainting.flake f = flakes(engine).get(0);
		f.xPos = 100;
		f.yPos = 100;
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 110, 110, 0));
		return f.yPos;
	}

	@Test
	public void touchReachesPaintingOnlyWhenSettingIsOn(){
		// Touch is off by default, so the flake stays at 100.
		assertEquals(100, touchFlakeAt100(WallpaperSystemStandIn.start(480, 800)));
		// commit writes to the file synchronously, so the engine started next reads touch as on.
		RuntimeEnvironment.getApplication().getSharedPreferences(ChristmasLiveWallpaperService.PREFERENCES, 0)
				.edit().putBoolean(ChristmasLiveWallpaperService.PREFERENCE_TOUCH, true).commit();
		assertEquals(0, touchFlakeAt100(WallpaperSystemStandIn.start(480, 800)));
	}
}
