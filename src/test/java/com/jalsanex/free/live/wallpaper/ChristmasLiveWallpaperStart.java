/*
 * Renders the app's three screens to PNG files under target/. It resolves the launcher activity
 * from the manifest, runs the wallpaper for a second on the surface from WallpaperSystemStandIn,
 * and opens the settings activity. The save helpers draw a view into a bitmap, or take the
 * wallpaper's bitmap, and compress it.
 */
package com.jalsanex.free.live.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: opens the app as Android would and saves what it shows in target/.
 * Run it with: mvn -q test -Dtest=ChristmasLiveWallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperSystemStandIn.class)
public class ChristmasLiveWallpaperStart{
	@Test
	public void launcher() throws Exception{
		// The launch intent comes from the manifest's launcher activity, so the class is found by
		// name and not hard-coded.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		save(Robolectric.buildActivity(cls, launch).setup().get().getWindow().getDecorView(), "launcher");
	}

	@Test
	public void wallpaper() throws Exception{
		WallpaperSystemStandIn.start(480, 800);
		// One second at 40 ms per frame lets about 25 frames draw before the bitmap is saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(WallpaperSystemStandIn.holder.bitmap, "wallpaper");
	}

	@Test
	@Config(qualifiers = "h720dp")
	public void settings() throws Exception{
		save(Robolectric.buildActivity(ChristmasLiveWallpaperSettings.class).setup().get().getWindow().getDecorView(), "settings");
	}

	private static void save(View view, String name) throws Exception{
		// setup has laid out the decor view, so it has a real size. createBitmap throws on a width
		// or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		save(bitmap, name);
	}

	private static void save(Bitmap bitmap, String name) throws Exception{
		// The path is relative to the working directory, and target/ must already exist there.
		try(FileOutputStream out = new FileOutputStream("target/" + name + ".png")){
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}
}
