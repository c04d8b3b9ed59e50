package com.jalsanex.free.live.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws the background and falling flakes onto a SurfaceHolder. The loop in run() repeats until
 * stopPainting(), and after each frame it blocks while wait is true, until another method calls
 * notify().
 */
public class ChristmasLiveWallpaperPainting extends Thread{
	/**
	 * Options for the wallpaper.
	 */
	private int size, speed, intensity;							//Set from main class
	private Context context;									//Context of the Application
	private int 	width, height, numFlakes;					//Screen Size
	private Bitmap image;										//Background object
	private Drawable fallingObject;								//Object to fall down
	private Rect frame = new Rect(0, 0, 0, 0);					//Rectangle needed to display background and falling objects
	private boolean run;										//When true paint screen, when false end thread
	private boolean wait;										//When true wait
	private Random mRand = null;								//Generate Randoms
	private SurfaceHolder surfaceHolder;						//Holder for the surface
	private List <flake> mFlakes;								//Our list of snow flakes
	
	public ChristmasLiveWallpaperPainting(SurfaceHolder surfaceHolder, Context context, int size, int speed, int intensity, String object,String background, int width, int height) {
		/**
		 * ChristmasLiveWallpaperPainting
		 * Returns a new painting thread for the falling objects wallpaper.
		 *
		 * @param  object  	SurfaceHolder surfaceHolder, Context context, int size, int speed, int intensity, String object, String background, int width, int height
		 * @return 			An intance of the painting class
		 */
		this.surfaceHolder =surfaceHolder;
		this.context= context;
		this.wait = true;
		mRand = new Random();
		mFlakes = new ArrayList<flake>();

		this.width = width;
		this.height = height;
		// If either dimension is below 100, both are replaced with 480x800.
		if((this.width < 100) | (this.height<100)){		//The width and height returned are wrong... use default values
			this.width = 480;
			this.height = 800;
		}
		frame.set(0, 0, this.width, this.height);

		//Apply the set image sizes to each flake
		this.speed = speed;
		this.size = size;
		this.intensity = intensity;
		
		//Calculate the number of flakes to produce based on the set image size
		numFlakes = intensity / size;
		
		setBackground(background);		
		fallingObject = context.getResources().getDrawable(R.drawable.object);
		for(int i = 0; i<numFlakes; i ++){
			// All flakes share one Drawable, so movFlake applies each flake's layer alpha again just
			// before drawing it.
			mFlakes.add(new flake(fallingObject,1,this.width,this.height,this.size));
		}
		randomizeFlakes();

		//Change the image and re-size it to the set size
		setObject(object);
		
		// Cleared only after setup, so doDraw draws nothing while fields are still being filled.
		this.wait = false;
	}
	private void randomizeFlakes(){
		/**
		 * randomizeFlakes
		 * Randomizes the location, layer and size of the falling objects
		 *
		 * @param  void
		 * @return 			void
		 */
		for(int i = 0; i < mFlakes.size(); i++){
			// x falls in [0, width); nextInt() can be negative, so y falls in (-height, height) and
			// some flakes start above the screen.
			mFlakes.get(i).xPos = mRand.nextInt(width); 
			mFlakes.get(i).yPos = mRand.nextInt()%height; 
			// Layers 1 to 5, equally likely.
			mFlakes.get(i).setLayer(mRand.nextInt(5)+1);
			// Deeper layers are smaller. At size 40 the step is 40/6 = 6, so layer 1 is 34 and
			// layer 5 is 10.
			mFlakes.get(i).size = size - mFlakes.get(i).getLayer()*(size/6);
		}
	}
	public void setSize(int size){
		/**
		 * setSize
		 * Set a new size
		 *
		 * @param  size  	New size of the snowflake
		 * @return 			None
		 */
		this.size = size;
		// The floor of 10 keeps the division below from being by zero.
		if(this.size < 10){
			this.size =10;
		}
		//Recalculate number of flakes
		numFlakes = intensity / this.size;
		
		//Add or remove flakes to accomodate each layer of snowflakes
		if(mFlakes.size() < numFlakes){
			int numToAdd = numFlakes - mFlakes.size();
			for(int i = 0; i < numToAdd;i++){
				mFlakes.add(new flake(fallingObject,1,width,height,this.size));	
			}				
		}else{
			int numToSub = mFlakes.size() - numFlakes;
			for(int i = 0; i < numToSub; i++){
				// Surplus flakes are removed from the end of the list.
				mFlakes.remove(mFlakes.size()-1);
			}
		}
		randomizeFlakes();
		for(int i = 0; i < mFlakes.size(); i++){
			mFlakes.get(i).size = this.size - mFlakes.get(i).getLayer() *(this.size/6);
		}
	}
	public void setSpeed(int speed){
		/**
		 * setSpeed
		 * Set a new speed
		 *
		 * @param  size  	New speed of the falling objects
		 * @return 			None
		 */
		this.speed = speed;
	}
	public void setIntensity(int intensity){
		/**
		 * setIntensity
		 * Set a new intensity
		 *
		 * @param  size  	New intensity of the falling objects
		 * @return 			None
		 */
		this.intensity = intensity;
		// Requires size to be nonzero; only setSize enforces a minimum.
		numFlakes = intensity/size;
		if(mFlakes.size() < numFlakes){
			int numToAdd = numFlakes - mFlakes.size();
			for(int i = 0; i < numToAdd;i++){
				mFlakes.add(new flake(fallingObject,1,width,height,size));	
			}
		}else{
			int numToSub = mFlakes.size() - numFlakes;
			for(int i = 0; i<numToSub; i++){
				mFlakes.remove(mFlakes.size()-1);
			}
		}
		randomizeFlakes();
	}

	public void setObject(String object){
		/**
		 * setObject
		 * Set a new object
		 *
		 * @param  object  	New object to be used as a falling object
		 * @return 			Nonw
		 */
		int objectSize = size;
		// A size of 0 falls back to 50.
		if(objectSize == 0){	
			objectSize = 50;
		}
		int resId = lookupRes(object);
		Bitmap objectBitmap;
		if(resId != 0){
			// The bounds-only decode returns null and fills outWidth; the loop repeats only while
			// the full decode fails with OutOfMemoryError, each time at a doubled sample size.
			int sampleSize=0;
			do{
				BitmapFactory.Options options =new BitmapFactory.Options();    
				options.inJustDecodeBounds = true;    
				objectBitmap = BitmapFactory.decodeResource(context.getResources(), resId,options);                 
				// outWidth / (objectSize*2) is integer division, done before Math.ceil. For example,
				// a 512-wide image at size 40 gives 512/80 = 6, so inSampleSize is 12.
				sampleSize = Math.max(sampleSize, (int) (Math.ceil(options.outWidth / (objectSize*2)) *2));
				options.inJustDecodeBounds = false;
				try{
					options.inSampleSize = sampleSize;
					objectBitmap = BitmapFactory.decodeResource(context.getResources(), resId,options); 
	        	}catch(OutOfMemoryError oome){       
	        		sampleSize = Math.max(sampleSize, 1)*2;
	        	}
			}while(objectBitmap == null);
			// The bitmap is half as wide as it is tall, e.g. 20x40 at size 40; movFlake stretches
			// it into a size x size square.
			objectBitmap = Bitmap.createScaledBitmap(objectBitmap, objectSize/2, objectSize, true);
		}else{
			objectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.object);
			objectBitmap = Bitmap.createScaledBitmap(objectBitmap, objectSize/2, objectSize, true);
		}
		fallingObject = new BitmapDrawable(objectBitmap);
		for(int i = 0; i < mFlakes.size();i++){
			// Existing flakes keep their layers; only the shared image is swapped.
			mFlakes.get(i).image = fallingObject;
		}
	}
	public void setBackground(String background){
		/**
		 * setBackground
		 * Set a new background
		 *
		 * @param  background  	New image to be used as the background
		 * @return 			None
		 */
		if(this.width == 0 | this.height == 0){
			this.width = 480;
			this.height = 854;
		}
		int resId = lookupRes(background);
		if(resId != 0){
			// As in setObject, a failed decode is retried at a doubled sample size.
			int sampleSize=0;
			do{
				BitmapFactory.Options options =new BitmapFactory.Options();    
				options.inJustDecodeBounds = true;    
				image = BitmapFactory.decodeResource(context.getResources(), resId,options);                 
				// Sampled relative to twice the surface width. For example, a 960-wide image on a
				// 480-wide surface gives 960/960 = 1, so inSampleSize is 2.
				sampleSize = Math.max(sampleSize, (int) (Math.ceil(options.outWidth / (this.width*2)) *2));
				options.inJustDecodeBounds = false;
				try{
					options.inSampleSize = sampleSize;
					image = BitmapFactory.decodeResource(context.getResources(), resId,options); 
				}catch(OutOfMemoryError oome){       
					sampleSize = Math.max(sampleSize, 1)*2;
				}
			}while(image == null);
			// Stored at half the surface width; doDraw stretches it back over frame.
			image = Bitmap.createScaledBitmap(image, this.width/2, this.height, true);
		}else{
			image = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
			image = Bitmap.createScaledBitmap(image, this.width/2, this.height, true);
		}
	}
	
	/**
	 * A name starting with "o" must end in "t" to match, and any other name must end in "d". The
	 * defaults "object08" and "background04" match neither, so callers take their fallback branch.
	 */
	private int lookupRes(String name){
		/**
		 * lookupRes
		 * Returns the resource id from the stored name of the resource.
		 *
		 * @param  name  	The name of the resource to find.
		 * @return 			The resource id of the image or 0 if not valid
		 */
		if(name.startsWith("o")){
			if(name.endsWith("t")){
				return R.drawable.object;
			}
		}else{
			if(name.endsWith("d")){
				return R.drawable.background;
			}
		}
		return 0;
	}
	public void pausePainting(){
		/**
		 * pausePainting
		 * Sets the private wait variable to true.  If this is called, painting of the canvas will be suspended
		 *
		 * @param  void   
		 * @return 		
		 */
		wait = true;
		// Takes effect at the end of the current frame, when run() sees wait and blocks.
		synchronized(this){
			this.notify();	
		}
		
	}
	public void resumePainting(){
		/**
		 * resumePainting
		 * Sets the private wait variable to false.  If this is called, the thread loop function doDraw()
		 * will paint onto the drawing surface
		 *
		 * @param  void   
		 * @return 		
		 */
		this.wait = false;
		synchronized(this){
			this.notify();	
		}
	}
	public void stopPainting(){
		/**
		 * stopPainting
		 * Sets the private run variable to false.  If this is called, the thread loop
		 * will end causing the thread to end
		 *
		 * @param  void   
		 * @return 		
		 */
        this.run = false;
        // Wakes a blocked run() so it re-checks run and exits.
        synchronized(this){
			this.notify();	
		}       
	}
	public void run(){
		/**
		 * run
		 * The main thread loop of the service.  It will continuously call doDraw() to output the
		 * graphics of our live wallpaper.  It will continue running as long as the private variable run is true.
		 *
		 * @param  void   
		 * @return 		
		 */
		Canvas c;
		this.run = true;
        // run is checked once per frame, so stopping lets the current frame finish first.
        while (run) {
            c = null;
            try {
                // lockCanvas returns null when the surface is not available; doDraw then fails
                // inside its own catch, and nothing is posted.
                c = surfaceHolder.lockCanvas(null);
                synchronized (surfaceHolder) {
                    doDraw(c);
                }
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (c != null) {
                    surfaceHolder.unlockCanvasAndPost(c);
                }       
            
            }
            synchronized(this){
            	// While wait is false, frames are drawn back to back with no delay.
            	if(this.wait)try{
            		this.wait();
            	}catch(Exception e){}
            }
        }
	}
	/**
	 * Re-randomizes positions for the new size and wakes the thread to draw with it.
	 */
	public void setSurfaceSize(int width, int height) {
		/**
		 * setSurfaceSize
		 * Used to resize the size of the surface holder
		 *
		 * @param  width   New width
		 * @param  height  New height
		 * @return 		
		 */
		this.width = width;
		this.height = height;
		frame.set(0, 0, this.width, this.height);
		randomizeFlakes();
		synchronized(this){
			this.notify();
		}
	}
	public void doTouchEvent(MotionEvent event) {
		/**
		 * doTouchEvent
		 * Used with the public function onTouchEvent which is oveerridden in the 
		 * surface holder
		 *
		 * @param  event MotionEvent to handle
		 * @return 		
		 */
		synchronized(mFlakes){
			// A press held over 3000 ms scatters every flake. A shorter one sends back to the top
			// every flake whose top-left corner lies within 25 px of the touch.
			if((int)(event.getEventTime()-event.getDownTime()) > 3000){
				randomizeFlakes();
			}else{
				int radius = 25;
				int xPoint = (int)event.getX();
				int yPoint = (int) event.getY();
				int [] corner = new int[2];
				for(int i = 0; i < mFlakes.size(); i++){
					corner[0] = mFlakes.get(i).xPos;
					corner[1] = mFlakes.get(i).yPos;
					if( (corner[0] >= xPoint - radius)  & (corner[0] <= xPoint + radius)){
						if((corner[1] >= yPoint - radius)  & (corner[1] <= yPoint + radius)){
							mFlakes.get(i).yPos = 0;
						}
					}
				}
			}
		}
		// Any handled touch also resumes painting.
		this.wait = false;
		synchronized(this){
			this.notify();	
		}		
	}
	public void doDraw(Canvas canvas) {
		/**
		 * doDraw
		 * Function to actually paint the surface that makes up our live wallpaper.
		 *
		 * @param  canvas  Canvas to output to 
		 * @return 		
		 */
		try{
			// While paused nothing is drawn, and the canvas is posted unchanged. Any exception
			// during drawing is swallowed.
			if(!wait){
				canvas.drawColor(Color.BLACK);
				if(image != null){
					canvas.drawBitmap(image, null, frame, null);
				}else{
					Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
					canvas.drawBitmap(b, null, frame, null);
				}
				// Bounded by numFlakes, which each setter leaves equal to mFlakes.size().
				for(int i = 0; i < numFlakes;i++){					
					mFlakes.get(i).movFlake(canvas, width, height,speed);
				}			
			}
		}catch(Exception e){}
	}
	public class flake { 
		/**
		 * Options for the wallpaper.
		 */				
		public  int xPos;											//Current x location of the flake
		public  int yPos;											//Current y location of the flake
		public int size;											//Current size of the flake
		public Drawable image= null;								//Image used for the flakes
		/**
		 * setLayer only accepts 1 to 5; anything else leaves the layer unchanged.
		 */
		public int layer;											//Which layer does this flake belong to. 1-5 are the options
		
		public flake(Drawable image,int layer, int screenWidth, int screenHeight, int sizeIn){
			/**
			 * flake
			 * Returns a new snow flake.
			 *
			 * @param  object  	Drawable image, int layer, int screenWidth, int screenHeight, int sizeIn
			 * @return 			An intance of the flake class
			 */
			this.image = image;  
			xPos = 100; 													//Set the initial position
			yPos = 100;
			// Preset to 1, so an out-of-range argument still leaves a valid layer.
			this.layer = 1;
			size = sizeIn;
			setLayer(layer);												//Set the layer of the snow flake
		}
		private void setLayer(int newLayer){
			/**
			 * setLayer
			 * Sets the layer of the snow flakes which then determines the transparency.
			 * Values outside 1-5 leave the layer unchanged.
			 *
			 * @param  object  	int newLayer
			 * @return 			void
			 */
			switch(newLayer){
			case 1: 
				// Alpha drops by 20 per layer, from 255 at layer 1 down to 175 at layer 5.
				image.setAlpha(255);
				layer =1;
				break;
			case 2:
				image.setAlpha(235);
				layer =2;
				break;
			case 3:
				image.setAlpha(215);
				layer =3;
				break;
			case 4:
				image.setAlpha(195);
				layer =4;
				break;
			case 5:
				image.setAlpha(175);
				layer =5;
				break;
			}		
		}
		public int getLayer(){
			/**
			 * getLayer
			 * Gets the layer of the snow flakes which then determines the transparency.
			 *
			 * @param  void
			 * @return 			The layer of this flake
			 */
			return this.layer;
		}
		public  void movFlake(Canvas c,int width, int height, int speed){
			/**
			 * movFlake
			 * Draw the snow flake and move it based on the speed and its layer.
			 *
			 * @param  object  	Canvas c, int width, int height, int speed
			 * @return 			void
			 */
			
			if(yPos > height){
				yPos = yPos - height;
				xPos = mRand.nextInt(ChristmasLiveWallpaperPainting.this.width); 
			}
			
			//Create the rectangle we need for image (Drawable) object
			
			Rect image_borders = new Rect(xPos,yPos,xPos+size,yPos+size);							
			image.setBounds(image_borders);
			setLayer(layer);
			image.draw(c);
			// Nearer layers fall faster: at speed 2, layer 1 moves 10 px per frame and layer 5
			// moves 2.
			yPos = yPos + (6-layer)*speed;
		}	
	}
}
