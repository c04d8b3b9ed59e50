package com.jalsanex.free.live.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Dialog activity offering the live wallpaper chooser, a market search, or exit; every action ends
 * by finishing it.
 */
public class ChristmasLiveWallpaperLauncher extends Activity{
	private static final int REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the chooser request finishes here; results for any other request code are ignored.
		if(requestCode == REQUEST_CODE){
			finish();
		}
	}

	public void open_live_wallpaper(View v){	//Open Live Wallpaper Dialog for Selection
		/**
		 * open_live_wallpaper
		 * Opens the live wallpaper chooser when this button is pressed
		 *
		 * @param  object  	View v
		 * @return 			
		 */
		try{
			Intent mIntent = new Intent();
			mIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			// If no activity handles the chooser action this throws ActivityNotFoundException, so
			// the catch below shows the fallback message instead of the hint.
			startActivityForResult(mIntent, REQUEST_CODE);
			Toast.makeText(v.getContext(),"Choose \"Free Christmas Live Wallpaper!\" in the list to start the Live Wallpaper.", Toast.LENGTH_LONG).show();
			finish();
		 }catch(Exception e){
			Toast.makeText(v.getContext(),"Your phone does not support live wallpapers. Please download a standard wallpaper or check out \"how to enable live wallpapers\" on google!", Toast.LENGTH_LONG).show();
		 }
		 finish();
	}
	public void open_market(View v){	//Open Market
		/**
		 * open_market
		 * Open android market when this button is pressed
		 *
		 * @param  object  	View v
		 * @return 			
		 */
		try{
			Intent mIntent = new Intent(Intent.ACTION_VIEW);	//Open Android Market
			mIntent.setData(Uri.parse("market://search?q=com.jalsanex.live.wallpaper"));
			// Throws when no app handles market: URIs, which falls through to the catch and its
			// toast.
			startActivity(mIntent);
			finish();
		 }catch(Exception e){
			Toast.makeText(v.getContext(),"Your phone can not open andorid market. Please install Andorid Market!", Toast.LENGTH_LONG).show();
			finish();
		 }
		 finish();	
	}
	public void exit_app(View v){
		/**
		 * exit_app
		 * Close this activity when this button is pressed
		 *
		 * @param  object  	View v
		 * @return 			
		 */
		finish();
	}
}
