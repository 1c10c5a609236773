/*
 * Lets the user lay one of 25 sticker drawables over a photo, drag, pinch-scale and twist it, and
 * save the result. The photo's file path arrives in the IMAGE_ARRAY extra. onCreate fills the
 * sticker list, reads that path and then wires the views in initUI. Picking a sticker sets
 * isChosen and shows it in the overlay ImageView. Touches on that overlay feed three gesture
 * detectors, whose listeners update shared scale, rotation and focus fields that onTouch turns
 * into an image matrix. Next captures imageLayout as a bitmap and hands it to
 * SavingBitmapAsyncTask with id 28, and jsonCallback for id 28 opens the save-and-share screen.
 */
package com.obsatix.contactsingapore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obsatix.contactsingapore.Connection.SavingBitmapAsyncTask;
import com.obsatix.contactsingapore.CustomView.HorizontialListView;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.TouchImage.MoveGestureDetector;
import com.obsatix.contactsingapore.TouchImage.RotateGestureDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own JsonCallback, so the save task reports back to jsonCallback; the OnTouchListener
 * role is attached only to the overlay view.
 */
public class ComicfyMeTextBubbleActivity extends Activity implements
        JsonCallback , View.OnTouchListener {
    private View thisView;
    private String imageURL;
    private ImageView imgPhoto;
    private HorizontialListView listViewLayout;
    private LinearLayout mainCSLayout;
    private Matrix matrix;
    private JsonCallback callback;
    private Button btnLogo,btnBack;
    /**
     * Overlay that shows the chosen sticker; its image matrix carries the result of every gesture.
     */
    public ImageView view;
    
    private RelativeLayout imageLayout;
    private int                 mImageWidth;
    private int                 mImageHeight;
    /**
     * Scale, rotation and translation for the overlay, rebuilt from scratch on every touch event
     * in onTouch.
     */
    private Matrix              mMatrix = new Matrix();
    private ScaleGestureDetector                mScaleDetector;
    /**
     * Current sticker scale; it starts at 0.40 and ScaleListener keeps it between 0.1 and 10.
     */
    private float               mScaleFactor = .40f;
    private RotateGestureDetector               mRotateDetector;
    private float               mRotationDegrees = 0.f;
    /**
     * Point in the overlay's coordinates where the scaled sticker's center is placed; MoveListener
     * shifts it by each drag delta.
     */
    private float               mFocusX = 0.f;
    private float               mFocusY = 0.f;
    private MoveGestureDetector mMoveDetector;
    /**
     * Set once any sticker is picked; Next does nothing while it is false.
     */
    private boolean isChosen = false;
    private GestureDetector detector;
    private boolean allowRotating;
    private boolean[] quadrantTouched;
   
    private List<String> stringBitmap;
    
  

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comicfy_me_text);
        
        
        callback = this;
        loadString();
        loadData();
        initUI();
        
    }
    
    public void loadString() {
    	stringBitmap = new ArrayList<String>();
    	// Only the size of this list matters: it sets the adapter's row count to 25, one row for
    	// each sticker getBitmap has.
    	for(int i = 0; i < 25; i++){
    		stringBitmap.add(i+"");
        }
    }
    
    /**
     * Reads the photo's file path, which initUI decodes, so this must run before initUI. The
     * activity must be started with extras that include IMAGE_ARRAY, since getExtras returns null
     * when there are none.
     */
    public void loadData(){
    	 Bundle extras = getIntent().getExtras();
	     imageURL = extras.getString("IMAGE_ARRAY"); 
    }

    @SuppressLint("NewApi")
	public void initUI() {
    	
    	imageLayout = (RelativeLayout)findViewById(R.id.imageLayout);
    	imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
    	view = (ImageView) findViewById(R.id.btnSelectedText);
    	
    	listViewLayout = (HorizontialListView) findViewById(R.id.listViewLayout);
        listViewLayout.setAdapter(mAdapter);
    	
    	listViewLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemView,
                                    int position, long id) {
            	// Same effect as the two click listeners set in getView: mark a choice and show
            	// the picked drawable in the overlay.
            	isChosen = true;
                view.setImageDrawable(getBitmap(position));
                view.setVisibility(View.VISIBLE);
            }
    	});
    	
    	
    	Button btnNext = (Button)findViewById(R.id.btnNext);
    	Button btnPrevious = (Button)findViewById(R.id.btnPrevious);
    	view.setOnTouchListener(this);
    	btnLogo = (Button)findViewById(R.id.btnLogo);
    	// Apply the initial scale to the selected bubble
    	mMatrix.postScale(mScaleFactor, mScaleFactor);
    	view.setImageMatrix(mMatrix);
    	
    	try{
    	// setY exists only from API 11, so on older devices the overlay keeps its layout position.
    	if(Build.VERSION.SDK_INT >= 11){
    		view.setY(10);
    	}
    	}catch(NoSuchMethodError | Exception e){
    		
    	}
    	
    	// Get the reference drawable
        Drawable d = getResources().getDrawable(R.drawable.speech1);
 

        // Get image dimensions
        mImageHeight = d.getIntrinsicHeight();
        // These sizes come from speech1 alone and are used for every sticker when onTouch centers
        // and rotates it.
        mImageWidth = d.getIntrinsicWidth();
        // The first touch keeps the sticker's center where the unscaled image has it.
        mFocusX = mImageWidth / 2f;
        mFocusY = mImageHeight / 2f;
        Log.d("Log", "Image dimensions -> height: " + mImageHeight + "px, " +
        "width: " + mImageWidth + "px");

        // Initialize the gesture detectors
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        // The detectors are fed only from onTouch, so gestures act on the sticker overlay and not
        // on the photo.
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        
    	
    	Button button = (Button) findViewById(R.id.btnCamera);
        // Handle button clicks
    	
    	
    	
    	btnPrevious.setOnClickListener(new View.OnClickListener() 
        {
           @Override
           public void onClick(View v) 
           {
        	   onBackPressed();
           }
        });
        
         btnBack = (Button) findViewById(R.id.btnBack);
    	
    	imgPhoto.setVisibility(View.VISIBLE);		
		
		// Decoded at full size from the path that loadData read.
		Bitmap loadbitmap  = BitmapFactory.decodeFile(imageURL);
		int bitmapWidth = loadbitmap.getWidth();
		int bitmapHeight= loadbitmap.getHeight();
		
		
		imgPhoto.setImageBitmap(loadbitmap);
		btnBack.setOnClickListener(new View.OnClickListener() 
        {
           @Override
           public void onClick(View v) 
           {
        	   
        	   onBackPressed();
           }
        });
		btnNext.setOnClickListener(new View.OnClickListener() 
        {
           @Override
           public void onClick(View v) 
           {
        	   
        	    // Without a chosen sticker the click is ignored.
        	    if(isChosen == true){
        	   
		           // These buttons stay hidden until jsonCallback receives id 28 and shows them
		           // again.
		           btnBack.setVisibility(View.GONE);
				   btnLogo.setVisibility(View.GONE);
				   // The drawing cache is copied into an RGB_565 bitmap, which has no alpha
				   // channel, before destroyDrawingCache releases the cache the copy was taken
				   // from.
				   imageLayout.buildDrawingCache(true);
				   Bitmap b = imageLayout.getDrawingCache(true);     
				   Bitmap bitmap =  b.copy(Bitmap.Config.RGB_565, false); ;
				   imageLayout.destroyDrawingCache();
				  
				   if (bitmap != null)
	               {
				   
						// Id 28 is the value jsonCallback matches to continue to the
						// save-and-share screen.
						SavingBitmapAsyncTask savingBitmapAsyncTask = new SavingBitmapAsyncTask(
						ComicfyMeTextBubbleActivity.this, bitmap, 28, callback, true);
					   
	              }
        	   } 
           }
        });
		
		
    }
    
    /**
     * Adapter for the sticker strip. Its row count comes from stringBitmap and each row shows
     * getBitmap(position). getItem and getItemId return fixed values because every click handler
     * uses only the position.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return stringBitmap.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// Rows are inflated once and then reused. The image is cleared and both listeners are
        	// set again on each call, so a reused row shows and selects its current position.
        	if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.button_text, null);
            }
            LinearLayout buttonLayout = (LinearLayout) convertView.findViewById(R.id.buttonLayout);
            ImageView btnSpeechText = (ImageView) convertView.findViewById(R.id.btnSpeechText);
            btnSpeechText.setImageBitmap(null);
            btnSpeechText.setImageDrawable(getBitmap(position));
            
            buttonLayout.setOnClickListener(new View.OnClickListener() 
            {
               @Override
               public void onClick(View v) 
               {
            	   isChosen = true;
                   view.setImageDrawable(getBitmap(position));
                   view.setVisibility(View.VISIBLE);
               }
            });
            
            btnSpeechText.setOnClickListener(new View.OnClickListener() 
            {
               @Override
               public void onClick(View v) 
               {
            	   isChosen = true;
                   view.setImageDrawable(getBitmap(position));
                   view.setVisibility(View.VISIBLE);
               }
            });
            
            return convertView;
        }
    };
    
	/**
	 * Other process ids are ignored. The result's toString becomes the IMAGE_ARRAY extra, the same
	 * key this screen reads in loadData.
	 */
	@Override
    public void jsonCallback(Object object, int processId, int Id) {
		  if(processId == 28 ){
			  
			  btnBack.setVisibility(View.VISIBLE);
			  btnLogo.setVisibility(View.VISIBLE);
			 
			  Intent comicfyMeIntent = new Intent(this,ComicfyMeSaveAndShareActivity.class);
			  Bundle loadInfo = new Bundle();
		      loadInfo.putString("IMAGE_ARRAY",object.toString());
		      comicfyMeIntent.putExtras(loadInfo);
		      startActivity(comicfyMeIntent);
		  }
    }
	
	@Override
    public void jsonError(String msg, int processId) {
    }

	/**
	 * Returning true makes this view keep receiving the rest of the gesture's events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Let the gesture detectors inspect all events.
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);

        final float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
        final float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;

        // The matrix scales the sticker, rotates it about its scaled center, then moves that
        // center onto the focus point. For example, a 200 by 100 sticker at scale 0.4 has a scaled
        // center of (40, 20); with focus (100, 50) the translation is (60, 30), so the sticker
        // spans x 60 to 140, centered on 100.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, scaledImageCenterX, scaledImageCenterY);
        mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);
        
        ImageView view = (ImageView) v;
        view.setImageMatrix(mMatrix);
       
        return true;
	}

	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
	        @Override
	        public boolean onMove(MoveGestureDetector detector) {
	            // Drag deltas are added straight to the focus point in view pixels, whatever the
	            // current scale.
	            PointF d = detector.getFocusDelta();
	            mFocusX += d.x;
	            mFocusY += d.y;
	            return true;
	        }
	   }
	 	
	 	private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
	        @Override
	        public boolean onRotate(RotateGestureDetector detector) {
	            // The delta is subtracted, so the applied turn has the opposite sign to the one
	            // the detector reports.
	            mRotationDegrees -= detector.getRotationDegreesDelta();
	            return true;
	        }
	    }
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale multiplies across frames. For example, 0.4 pinched by 0.2 gives 0.08,
            // which the clamp below raises to 0.1.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            return true;
        }
    }
	
	/**
	 * Maps list positions 0 to 24 to fixed drawables. Any other position returns null, which
	 * leaves the overlay or row image empty.
	 */
	public Drawable getBitmap(int position){
         Drawable drawable = null;
        
		
		if(position == 0){
			drawable = getResources().getDrawable(R.drawable.txt03);
		}else if(position == 1){
			drawable = getResources().getDrawable(R.drawable.txt01);
		}else if(position == 2){
			drawable = getResources().getDrawable(R.drawable.text1);
		}else if(position == 3){
			drawable = getResources().getDrawable(R.drawable.text2);
		}else if(position == 4){
			drawable = getResources().getDrawable(R.drawable.text3);
		}else if(position == 5){
			drawable = getResources().getDrawable(R.drawable.text4);
		}else if(position == 6){
			drawable = getResources().getDrawable(R.drawable.text5);
		}else if(position == 7){
			drawable = getResources().getDrawable(R.drawable.text6);
		}else if(position == 8){
			drawable = getResources().getDrawable(R.drawable.text7);
		}else if(position == 9){
			drawable = getResources().getDrawable(R.drawable.text8);
		}else if(position == 10){
			drawable = getResources().getDrawable(R.drawable.text9);
		}else if(position == 11){
			drawable = getResources().getDrawable(R.drawable.text10);
		}else if(position == 12){
			drawable = getResources().getDrawable(R.drawable.text11);
		}else if(position == 13){
			drawable = getResources().getDrawable(R.drawable.text12);
		}else if(position == 14){
			drawable = getResources().getDrawable(R.drawable.text13);
		}else if(position == 15){
			drawable = getResources().getDrawable(R.drawable.text14);
		}else if(position == 16){
			drawable = getResources().getDrawable(R.drawable.text15);
		}else if(position == 17){
			drawable = getResources().getDrawable(R.drawable.text16);
		}else if(position == 18){
			drawable = getResources().getDrawable(R.drawable.text17);
		}else if(position == 19){
			drawable = getResources().getDrawable(R.drawable.text18);
		}else if(position == 20){
			drawable = getResources().getDrawable(R.drawable.text19);
		}else if(position == 21){
			drawable = getResources().getDrawable(R.drawable.text20);
		}else if(position == 22){
			drawable = getResources().getDrawable(R.drawable.text21);
		}else if(position == 23){
			drawable = getResources().getDrawable(R.drawable.text22);
		}else if(position == 24){
			drawable = getResources().getDrawable(R.drawable.text23);
		}
		
		return drawable;
	}


}
