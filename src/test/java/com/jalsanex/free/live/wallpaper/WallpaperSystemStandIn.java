/*
 * Lets an engine run outside Android's wallpaper system. As a shadow of WallpaperService.Engine,
 * it makes every engine draw into one static BitmapSurfaceHolder. start() replaces that holder,
 * creates the service's engine, and sends it the create, surface-created, surface-changed and
 * visible callbacks in Android's order. Tests then read the holder's bitmap and its frame count.
 */
package com.jalsanex.free.live.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Android's wallpaper system, which Robolectric cannot attach to an engine. As a
 * shadow of WallpaperService.Engine it answers getSurfaceHolder with a SurfaceHolder over a bitmap,
 * and start() drives the service's own engine through the calls Android makes.
 */
@Implements(WallpaperService.Engine.class)
public class WallpaperSystemStandIn{
	/**
	 * This is shared by every shadowed engine. Each start() replaces it, so older engines also
	 * draw into the newest holder.
	 */
	static BitmapSurfaceHolder holder;

	@Implementation
	protected SurfaceHolder getSurfaceHolder(){
		return holder;
	}

	/** Creates the engine as the service's onCreateEngine does and shows it on a width x height surface. */
	static ChristmasLiveWallpaperService.LiveWallpaperEngine start(int width, int height){
		// The holder is set before the engine exists, so any getSurfaceHolder call during creation
		// already gets it.
		holder = new BitmapSurfaceHolder(width, height);
		ChristmasLiveWallpaperService service = Robolectric.setupService(ChristmasLiveWallpaperService.class);
		ChristmasLiveWallpaperService.LiveWallpaperEngine engine =
				(ChristmasLiveWallpaperService.LiveWallpaperEngine) service.onCreateEngine();
		// Visibility comes last. Frames should start only after the surface exists and has its
		// size.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** A surface that is one bitmap; it counts the frames posted to it. */
	static class BitmapSurfaceHolder implements SurfaceHolder{
		final Bitmap bitmap;
		/**
		 * This counts each unlockCanvasAndPost call, so framesIn can measure the draw rate.
		 */
		int frames;

		BitmapSurfaceHolder(int width, int height){
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		public Canvas lockCanvas(){
			// Each lock wraps the same bitmap without buffering, so the bitmap always holds the
			// latest drawing.
			return new Canvas(bitmap);
		}
		public Canvas lockCanvas(Rect dirty){
			return lockCanvas();
		}
		public void unlockCanvasAndPost(Canvas canvas){
			frames++;
		}
		/**
		 * The frame is always the bitmap's size, which the painting reads as its drawing area.
		 */
		public Rect getSurfaceFrame(){
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		public void addCallback(Callback callback){}
		public void removeCallback(Callback callback){}
		public boolean isCreating(){
			return false;
		}
		public void setType(int type){}
		public void setFixedSize(int width, int height){}
		public void setSizeFromLayout(){}
		public void setFormat(int format){}
		public void setKeepScreenOn(boolean screenOn){}
		public Surface getSurface(){
			return null;
		}
	}
}
