package com.jalsanex.free.live.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Wallpaper service. Each engine reads its settings from the PREFERENCES file and renders through
 * a ChristmasLiveWallpaperPainting.
 */
public class ChristmasLiveWallpaperService extends WallpaperService{
	
	public static final String PREFERENCES = "com.jalsanex.live.wallpaper";
	public static final String DEFAULT_SIZE = "40";
	public static final String PREFERENCE_SIZE = "preference_size";
	public static final String DEFAULT_SPEED = "2";
	public static final String PREFERENCE_SPEED = "preference_speed";
	public static final String DEFAULT_INTENSITY = "4000";
	public static final String PREFERENCE_INTENSITY = "preference_intensity";
	public static final String PREFERENCE_MARKET = "preference_market";
	public static final Boolean DEFAULT_TOUCH = false;
	public static final String PREFERENCE_TOUCH = "preference_touch";
	public static final String DEFAULT_OBJECT= "object08";
	public static final String PREFERENCE_OBJECT = "preference_object";	
	public static final String DEFAULT_BACKGROUND= "background04";
	public static final String PREFERENCE_BACKGROUND = "preference_background";	
	private Boolean touch = DEFAULT_TOUCH;

	@Override
	public Engine onCreateEngine() {
		/**
		 * onCreateEngine
		 * Function to create the engine for this live wallpaper
		 *
		 * @param  void
		 * @return An new instance of LiveWallpaperEngine
		 */
		return new LiveWallpaperEngine();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public class LiveWallpaperEngine extends Engine 
			implements SharedPreferences.OnSharedPreferenceChangeListener{
		
		/**
		 * Posts mDrawCanvas on the thread that built the engine; drawFrame reschedules it while
		 * the wallpaper is visible.
		 */
		private final Handler mHandler = new Handler();
        private boolean mVisible;
        private int opacity;
        private ChristmasLiveWallpaperPainting painting;
        private float x=0; 
    	private float y=0;
    	private boolean touch = true;
			
    	private final Runnable mDrawCanvas = new Runnable() {
    		public void run() {
    			drawFrame();
    		}
    	};
    	/**
    	 * Requires painting, which is assigned in onSurfaceCreated. A change to any handled key is
    	 * applied to it at once.
    	 */
    	public void onSharedPreferenceChanged(SharedPreferences prefs,String key) {
			/**
			 * onSharedPreferenceChanged
			 * Handles when a shared preference has been changed.
			 *
			 * @param  SharedPrefences prefs	The shared preferences
			 * @param  key						The specific preference that was changed		
			 * @return void
			 */
    		if(key.compareTo(PREFERENCE_SIZE)==0) {
    			Toast.makeText(getBaseContext(), "Obejct Size Changed!", Toast.LENGTH_LONG).show();
    			String strSize = prefs.getString(key,DEFAULT_SIZE);
    			if (strSize != null) 	{
    				// parseInt throws NumberFormatException on a non-numeric value; setSize raises
    				// anything below 10 to 10.
    				painting.setSize(Integer.parseInt(strSize));
    			} else    {
    				painting.setSize(Integer.parseInt(DEFAULT_SIZE));
    			}
    		}
    		
    		if(key.compareTo(PREFERENCE_SPEED)==0) {
    			Toast.makeText(getBaseContext(), "Obejct Speed Changed!", Toast.LENGTH_LONG).show();
    			String strSpeed = prefs.getString(key,DEFAULT_SPEED);
    			if(strSpeed != null){
    				painting.setSpeed(Integer.parseInt(strSpeed));
    			}else{
    				painting.setSpeed(Integer.parseInt(DEFAULT_SPEED));
    			}
    		}
    		
    		if(key.compareTo(PREFERENCE_INTENSITY )==0) {
    			String strIntensity = prefs.getString(key,DEFAULT_INTENSITY);
    			if(strIntensity != null){
    				painting.setIntensity(Integer.parseInt(strIntensity));
    				Toast.makeText(getBaseContext(),"Obejct Intensity changed to: "+ strIntensity, Toast.LENGTH_LONG).show();
    			}else{
    				painting.setSpeed(Integer.parseInt(DEFAULT_INTENSITY));
    			}
    		}
    		if(key.compareTo(PREFERENCE_TOUCH)==0) {	
    			// Sets the engine's own touch field, which onTouchEvent reads.
    			touch = prefs.getBoolean(key,DEFAULT_TOUCH);
    			Toast.makeText(getBaseContext(),"Obejct Touch changed to: "+ touch, Toast.LENGTH_LONG).show();
    		}

    		
    		if(key.compareTo(PREFERENCE_OBJECT)==0) {
    			Toast.makeText(getBaseContext(), "Object Image Changed!", Toast.LENGTH_LONG).show();
    			String strObject = prefs.getString(key,DEFAULT_OBJECT);
    			if (strObject != null) 	{
    				painting.setObject(strObject);
    			} else
    			{
    				painting.setObject(DEFAULT_OBJECT);
    			}
    		}
    		
    		if(key.compareTo(PREFERENCE_BACKGROUND)==0) {
    			Toast.makeText(getBaseContext(), "Background Image Changed!", Toast.LENGTH_LONG).show();
    			String strBackground = prefs.getString(key,DEFAULT_BACKGROUND);
    			if (strBackground != null) 	{
    				painting.setBackground(strBackground);
    			} else    {
    				painting.setBackground(DEFAULT_BACKGROUND);
    			}		
    		}	
    	}	
    	private SharedPreferences prefs;
    	private int size, speed, intensity;
    	private String element, background;
    	
    	LiveWallpaperEngine(){
			super();
    		// Values are read once here; later changes arrive through onSharedPreferenceChanged.
    		prefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    		prefs.registerOnSharedPreferenceChangeListener(this);
            // Numeric settings are stored as strings, so each one is parsed; a non-numeric value
            // throws and the engine is not created.
            this.size = Integer.parseInt(prefs.getString(PREFERENCE_SIZE, DEFAULT_SIZE));
            this.speed = Integer.parseInt(prefs.getString(PREFERENCE_SPEED, DEFAULT_SPEED));
            this.intensity = Integer.parseInt(prefs.getString(PREFERENCE_INTENSITY, DEFAULT_INTENSITY));
            touch =prefs.getBoolean(PREFERENCE_TOUCH, DEFAULT_TOUCH);
            this.element = prefs.getString(PREFERENCE_OBJECT, DEFAULT_OBJECT);
            this.background = prefs.getString(PREFERENCE_BACKGROUND, DEFAULT_BACKGROUND);
        }	
		//Life Wallpaper Life Cycle Functions (OVERRIDES)//////////////////////////////////////////////////////////////////
		
    	@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			/**
			 * onCreate
			 * Handles when this wallpaper is created.
			 *
			 * @param  SurfaceHolder surfaceHolder	Holder to set the callbacks for the engine
			 * @return void
			 */
    		super.onCreate(surfaceHolder);
    	}
        
		@Override
        public void onDestroy() {
        	/**
			 * onDestroy
			 * Handles when this wallpaper is destroyed. We stop listening to setting changes and remove
			 * any pending draw callbacks.
			 *
			 * @param  void	
			 * @return void
			 */
            super.onDestroy();
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            mHandler.removeCallbacks(mDrawCanvas);
        }

		@Override
		public void onVisibilityChanged(boolean visible) {
			/**
			 * onVisibilityChanged
			 * Handles if this wallpaper is visible
			 *
			 * @param  boolean visible	Whether ot not the wallpaper is currently visible
			 * @return void
			 */
			mVisible = visible;
			if(mVisible){
				// Draws one frame right away on this thread; drawFrame then reposts itself.
				mDrawCanvas.run();
			}else{
				mHandler.removeCallbacks(mDrawCanvas);
			}
		}
	
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			/**
			 * onSurfaceChanged
			 * Handles when the size of the surface for this live wallpaper changes.
			 *
			 * @param  SurfaceHolder holder	Holder to set the callbacks for the engine
			 * @param  int format			Surface pixel format
			 * @param  int width			Width of the surface
			 * @param  int height			Height of the surface
			 * @return void
			 */
			super.onSurfaceChanged(holder, format, width, height);
			// onSurfaceCreated runs before this, so painting exists. Flakes are scattered again
			// over the new size.
			painting.setSurfaceSize(width, height);
		}

		
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			/**
			 * onSurfaceCreated
			 * Handles when our surface is created, we will be able to create our painting space.
			 *
			 * @param  SurfaceHolder holder	Holder to set the callbacks for the engine
			 * @return void
			 */
	    	super.onSurfaceCreated(holder);
	    	WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    	Display display = wm.getDefaultDisplay();
	    	// Starts from the display size; onSurfaceChanged then passes the surface size. Frames
	    	// come from drawFrame calling doDraw on the handler's thread.
	    	painting = new ChristmasLiveWallpaperPainting(holder, getApplicationContext(),size,speed,intensity,element, background,display.getWidth(),display.getHeight());
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			/**
			 * onSurfaceDestroyed
			 * Handles when our surface has been destroyed.
			 *
			 * @param  SurfaceHolder holder	Holder to set the callbacks for the engine
			 * @return void
			 */
			super.onSurfaceDestroyed(holder);
			// Cleared so that a drawFrame already queued or running does not repost.
			mVisible=false;
			mHandler.removeCallbacks(mDrawCanvas);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			/**
			 * onTouchEvent
			 * To handle the motion event of when the wallpaper is touched if that preference is selected
			 *
			 * @param  MotionEvent event	Event for the movemnet on the screen.
			 * @return void
			 */
			super.onTouchEvent(event);
			// Touches reach the painting only when the touch setting is on.
			if(touch)
				painting.doTouchEvent(event);
		}

		//Draw function for this live wallpaper////////////////////////////////////////////////////////////////		
		void drawFrame() {
			/**
			 * drawFrame
			 * Will call painting's doDraw function.
			 *
			 * @param  void
			 * @return void
			 */
			SurfaceHolder holder = getSurfaceHolder();
			holder.setFormat(PixelFormat.RGBA_8888);
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					c.save();
					painting.doDraw(c);
					c.restore();
				}
			} finally {
				if (c != null){
					holder.unlockCanvasAndPost(c);
			}
			}
			// Removing first keeps at most one pending callback; 40 ms gives about 25 frames per
			// second.
			mHandler.removeCallbacks(mDrawCanvas);
			if (mVisible) {
				mHandler.postDelayed(mDrawCanvas, 40);
			}
		}		
	}//end class
}
