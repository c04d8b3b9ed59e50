/*
 * Tests the painting's sizing rules, its touch handling and its image decoding directly, on a
 * surface backed by a bitmap. The helpers build a painting and reach its private flake list by
 * reflection. The last test swaps in a BitmapFactory shadow that makes large decodes fail, to
 * check that decoding is retried at a coarser sample size.
 */
package com.jalsanex.free.live.wallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChristmasLiveWallpaperPaintingTest{
	/**
	 * Speed is 2, with fixed object and background names. Width and height go to both the surface
	 * and the constructor.
	 */
	private static ChristmasLiveWallpaperPainting painting(int size, int intensity, int width, int height){
		return new ChristmasLiveWallpaperPainting(new WallpaperSystemStandIn.BitmapSurfaceHolder(width, height),
				RuntimeEnvironment.getApplication(), size, 2, intensity, "object08", "background04", width, height);
	}

	static List<ChristmasLiveWallpaperPainting.flake> flakes(ChristmasLiveWallpaperPainting painting){
		return ReflectionHelpers.getField(painting, "mFlakes");
	}

	@Test
	public void surfaceBelow100PixelsFallsBackTo480x800(){
		// A width of 50 is under 100, so the painting ignores the given size and uses a 480x800
		// frame.
		Rect frame = ReflectionHelpers.getField(painting(40, 4000, 50, 800), "frame");
		assertEquals(new Rect(0, 0, 480, 800), frame);
	}

	/**
	 * The flake count is intensity divided by a size of at least 10. Size 5 is raised to 10,
	 * giving 4000/10 = 400. Size 80 gives 4000/80 = 50. Then intensity 800 gives 800/80 = 10, and
	 * 1600 gives 20. Each flake's size is the size minus its layer.
	 */
	@Test
	public void flakeCountFollowsIntensityOverSizeWithSizeFloorOf10(){
		ChristmasLiveWallpaperPainting painting = painting(40, 4000, 480, 800);
		painting.setSize(5);
		assertEquals(400, flakes(painting).size());
		for(ChristmasLiveWallpaperPainting.flake f : flakes(painting)){
			assertEquals(10 - f.getLayer(), f.size);
		}
		painting.setSize(80);
		assertEquals(50, flakes(painting).size());
		painting.setIntensity(800);
		assertEquals(10, flakes(painting).size());
		painting.setIntensity(1600);
		assertEquals(20, flakes(painting).size());
	}

	/**
	 * downTime is 0 and eventTime is heldMillis, so the touch counts as held for heldMillis.
	 */
	private static MotionEvent touch(long heldMillis, float x, float y){
		return MotionEvent.obtain(0, heldMillis, MotionEvent.ACTION_UP, x, y, 0);
	}

	@Test
	public void shortTouchSendsFlakesWithin25PixelsToTop(){
		// Intensity 80 over size 40 gives exactly two flakes. The near flake is 25 pixels from the
		// touch on both axes, which is the boundary and counts as inside. The far flake is 26 away
		// in x and 50 in y, so it stays put.
		ChristmasLiveWallpaperPainting painting = painting(40, 80, 480, 800);
		ChristmasLiveWallpaperPainting.flake near = flakes(painting).get(0), far = flakes(painting).get(1);
		near.xPos = 225; near.yPos = 375;
		far.xPos = 226; far.yPos = 300;
		// A 3000 ms hold is not over 3 seconds, so this is a short touch.
		painting.doTouchEvent(touch(3000, 200, 350));
		assertEquals(0, near.yPos);
		assertEquals(300, far.yPos);
	}

	@Test
	public void touchHeldOver3SecondsScattersAllFlakes(){
		// With 3001 ms the hold passes the 3 second limit. Every flake is placed back inside the
		// 480x800 frame, wherever it was.
		ChristmasLiveWallpaperPainting painting = painting(40, 4000, 480, 800);
		for(ChristmasLiveWallpaperPainting.flake f : flakes(painting)){
			f.xPos = 5000;
			f.yPos = 5000;
		}
		painting.doTouchEvent(touch(3001, 5000, 5000));
		for(ChristmasLiveWallpaperPainting.flake f : flakes(painting)){
			assertTrue(Math.abs(f.xPos) < 480 && Math.abs(f.yPos) < 800);
		}
	}

	/** Full decodes run out of memory below a sample size of 8; bounds-only decodes give null, as on Android. */
	@Implements(BitmapFactory.class)
	public static class OutOfMemoryBelowSampleSize8 extends ShadowBitmapFactory{
		@Implementation
		protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options){
			Bitmap bitmap = ShadowBitmapFactory.decodeResource(res, id, options);
			// A bounds-only pass never throws. Only full decodes below a sample size of 8 fail.
			if(!options.inJustDecodeBounds && options.inSampleSize < 8) throw new OutOfMemoryError();
			return options.inJustDecodeBounds ? null : bitmap;
		}
	}

	@Test
	@Config(shadows = OutOfMemoryBelowSampleSize8.class)
	public void imagesOutOfMemoryAreDecodedAgainAtDoubledSampleSize() throws InterruptedException{
		// A one-element array carries the result out of the lambda.
		ChristmasLiveWallpaperPainting[] painting = new ChristmasLiveWallpaperPainting[1];
		Thread decoding = new Thread(() -> painting[0] = new ChristmasLiveWallpaperPainting(new WallpaperSystemStandIn.BitmapSurfaceHolder(480, 800),
				RuntimeEnvironment.getApplication(), 40, 2, 4000, "object", "background", 480, 800));
		decoding.setDaemon(true);	// left spinning if the decode loops never end
		decoding.start();
		// If the retry loops never end, join times out after 20 seconds and the null check fails,
		// so the test does not hang.
		decoding.join(20000);
		assertNotNull(painting[0]);
		assertNotNull(ReflectionHelpers.getField(painting[0], "image"));
	}
}
