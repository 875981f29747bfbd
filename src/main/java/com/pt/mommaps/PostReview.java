/*
 * Collects a rating, review text and an optional photo for one point, then posts them as a
 * multipart form to the server's writereview.php. onCreate reads the rating, point id and caller
 * tag from the intent extras, and the stored login from the "LoginDetails" preferences. Five
 * balloon touch listeners rewrite the shared mRating string. The add-photo button goes through
 * AddPhotoFrom and then a library-crop or camera intent, both aimed at one temp file that
 * onActivityResult decodes into a 100x100 preview. On submit, sendData runs setMultipartData on a
 * worker thread, and the main-thread handler then reads mResponseCode to pick a thanks or failure
 * dialog.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pt.parsers.NetworkStatus;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class PostReview extends Activity implements View.OnClickListener{
	
	/**
	 * Numeric form of the incoming rating extra; it is 0 when the extra is absent, and balloon
	 * touches never update it.
	 */
	double mRatingValue;
	
	private Context mContext = null;
	
	private LinearLayout mAdmob = null; 
	
	private ImageView mBack = null;
	private ImageView mSubmit = null;
	private ImageView mRating1 = null;
	private ImageView mRating2 = null;
	private ImageView mRating3 = null;
	private ImageView mRating4 = null;
	private ImageView mRating5 = null;
	private ImageView mAddPhoto = null;
	private EditText mReviewText = null;
	
	private String mReviewTextStr = null;
	private String mPointId = null;
	/**
	 * Rating string sent as the "rating" part. It starts as the intent extra, and balloon touches
	 * then set it to "0" through "5" in steps of 0.5. It stays null only if the extra was absent
	 * and no balloon was touched, in which case no rating part is sent.
	 */
	private String mRating = null;
	/**
	 * Filesystem path of an image picked through the gallery chooser branch.
	 */
	private String mImagePath = null;
	private String mEmail = null;
	private String mPassword = null;
	private String mActivityCheck = null;
	private DefaultHttpClient mHttpClient = null;
	private HttpPost mPostRequest = null;
	
	/**
	 * Written on the upload thread and read by the handler on the main thread. If the request
	 * throws before a status arrives, it keeps its previous value (0 at first), so the handler
	 * shows the failure dialog.
	 */
	int mResponseCode = 0;
	
	/**
	 * Per-balloon toggles: true means the next touch on that balloon fills it (half or full);
	 * false means the next touch clears it. Only a full fill sets a flag to false.
	 */
	private boolean mFlag1 = true;
	private boolean mFlag2 = true;
	private boolean mFlag3 = true;
	private boolean mFlag4 = true;
	private boolean mFlag5 = true;
	private boolean mPhotoAdded = false;
	/**
	 * Set just before this screen pauses itself (back button or photo picker), so onPause skips
	 * HomeScreen.DisableGPS for that pause only.
	 */
	private boolean mSelfPause = false;
	
	public SharedPreferences myPrefs = null;
	
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_REVIEW_EMPTY = 1;
	private static final int DIALOG_REVIEW_FAILED = 2;	
	private static final int DIALOG_NO_RESPONSE = 3;
	
	/** Flags for Picture selection */
	private static final int SELECT_PICTURE_POSTREVIEW = 21;
	/**
	 * Request codes: 21 for the AddPhotoFrom choice screen, 22 for the gallery chooser, 23 for the
	 * camera, and 24 for the library crop picker.
	 */
	private static final int SELECT_PICTURE_FROM_GALLERY_POSTREVIEW = 22;
	private static final int TAKE_PICTURE_POSTREVIEW = 23;	
	private static final int GET_FROM_LIBRARY_POSTREVIEW = 24;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postreview);
		
		
		mContext = this;
		
		// The launching intent must carry extras, and "Activity Check" must be present, because
		// both are dereferenced without a null check.
		Bundle extras = getIntent().getExtras();  
		mRating =  extras.getString("ratingValue");
		Log.i("hi","===rating==="+mRating);
		//if the rating will be null default rating will be 0 
		if(mRating == null){
			mRatingValue = 0;
		}else{
			// Throws NumberFormatException for a non-numeric extra; for example, "3.5" gives 3.5.
			mRatingValue = Double.parseDouble(mRating);
		}
		mPointId =  extras.getString("pointid");
		// Must run before the back image is set below, because mBack stays null until the views
		// are looked up.
		intializeVariables();
		initiliazeAdMob();
		
		mActivityCheck = extras.getString("Activity Check");
		// The same caller tag later decides, in DisplayDialogBox, whether AddKidSpot is opened
		// after a successful post.
		if(mActivityCheck.equalsIgnoreCase("KidSpot Screen")){
			mBack.setImageResource(R.drawable.backtokidspot_selector);
		}else{
			mBack.setImageResource(R.drawable.backtoreviews_selector);
		}
		
		// Saved login, or empty strings when none is stored; these are sent as the email and
		// password form parts.
		mEmail = getSharedPreferences("LoginDetails", 0).getString("UserName", "");
		mPassword = getSharedPreferences("LoginDetails", 0).getString("PassWord", "");
	}

	private void intializeVariables() {

		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		
		mRating1 = (ImageView) findViewById(R.id.ballon1);
		mRating2 = (ImageView) findViewById(R.id.ballon2);
		mRating3 = (ImageView) findViewById(R.id.ballon3);
		mRating4 = (ImageView) findViewById(R.id.ballon4);
		mRating5 = (ImageView) findViewById(R.id.ballon5);	
		
		setBalloonTouchListeners();
		
		mAddPhoto = (ImageView) findViewById(R.id.post_review_addphoto_iv);
		mAddPhoto.setOnClickListener(this);
		mSubmit = (ImageView) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		
		mReviewText = (EditText)findViewById(R.id.post_review);
	}
	
	
	/**
	 * Balloon n works the same way for every n. If its flag is true, a touch on the left half
	 * gives n-0.5 with a half image, and a touch on the right half gives n and clears the flag. If
	 * its flag is false, a touch gives n-1 and grays that balloon and those above it. For example,
	 * tapping the right half of balloon 3 gives "3", turns balloons 1-3 red and clears mFlag3;
	 * tapping it again gives "2", grays balloons 3-5 and sets mFlag3 back to true.
	 */
	private void setBalloonTouchListeners(){
		
		mRating1.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if(mFlag1){
					
					// getX is relative to the balloon view, and width/2 uses integer division; for
					// a 61-pixel balloon, x below 30 counts as the left half.
					if(arg1.getX() < mRating1.getWidth()/2){
						mRating = "0.5";
						
						mRating1.setImageResource(R.drawable.baloon_half);
						mRating2.setImageResource(R.drawable.baloon_gray);
						mRating3.setImageResource(R.drawable.baloon_gray);
						mRating4.setImageResource(R.drawable.baloon_gray);
						mRating5.setImageResource(R.drawable.baloon_gray);
					}
					else {
						mRating = "1";
						mRating1.setImageResource(R.drawable.ballon_red);
						
						mFlag1 = false;
					}
				}
				else{
					// Clearing balloon 1 resets the whole row to gray and the rating to "0".
					mRating = "0";
					mRating1.setImageResource(R.drawable.baloon_gray);
					mRating2.setImageResource(R.drawable.baloon_gray);
					mRating3.setImageResource(R.drawable.baloon_gray);
					mRating4.setImageResource(R.drawable.baloon_gray);
					mRating5.setImageResource(R.drawable.baloon_gray);
					
					mFlag1 = true;
				}
				// Returning false leaves the event unconsumed, so other handling of the view still
				// sees it.
				return false;
			}
		});
		
		mRating2.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if(mFlag2){
					
					if(arg1.getX() < mRating2.getWidth()/2){
						mRating = "1.5";
						mRating2.setImageResource(R.drawable.baloon_half);
						mRating1.setImageResource(R.drawable.ballon_red);
						mRating3.setImageResource(R.drawable.baloon_gray);
						mRating4.setImageResource(R.drawable.baloon_gray);
						mRating5.setImageResource(R.drawable.baloon_gray);
					}
					else {
						mRating = "2";
						
						mRating1.setImageResource(R.drawable.ballon_red);
						mRating2.setImageResource(R.drawable.ballon_red);
						
						mFlag2 = false;
					}
				}
				else{
					// Clearing a higher balloon leaves the ones below it red, so the rating drops
					// to one below this balloon's number.
					mRating = "1";
					mRating2.setImageResource(R.drawable.baloon_gray);
					mRating3.setImageResource(R.drawable.baloon_gray);
					mRating4.setImageResource(R.drawable.baloon_gray);
					mRating5.setImageResource(R.drawable.baloon_gray);
					
					mFlag2 = true;
				}
				return false;
			}
		});
		
		mRating3.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if(mFlag3){
					
					if(arg1.getX() < mRating3.getWidth()/2){
						mRating = "2.5";
						mRating3.setImageResource(R.drawable.baloon_half);
						mRating1.setImageResource(R.drawable.ballon_red);
						mRating2.setImageResource(R.drawable.ballon_red);
						mRating4.setImageResource(R.drawable.baloon_gray);
						mRating5.setImageResource(R.drawable.baloon_gray);
					}
					else {
						mRating = "3";
						
						mRating1.setImageResource(R.drawable.ballon_red);
						mRating2.setImageResource(R.drawable.ballon_red);
						mRating3.setImageResource(R.drawable.ballon_red);
						
						mFlag3 = false;
					}
				}
				else{
					mRating = "2";
					mRating3.setImageResource(R.drawable.baloon_gray);
					mRating4.setImageResource(R.drawable.baloon_gray);
					mRating5.setImageResource(R.drawable.baloon_gray);
					
					mFlag3 = true;
				}
				return false;
			}
		});
		
		mRating4.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if(mFlag4){
					
					if(arg1.getX() < mRating4.getWidth()/2){
						mRating = "3.5";
						mRating4.setImageResource(R.drawable.baloon_half);
						mRating1.setImageResource(R.drawable.ballon_red);
						mRating2.setImageResource(R.drawable.ballon_red);
						mRating3.setImageResource(R.drawable.ballon_red);
						mRating5.setImageResource(R.drawable.baloon_gray);
					}
					else {
						mRating = "4";
						
						mRating1.setImageResource(R.drawable.ballon_red);
						mRating2.setImageResource(R.drawable.ballon_red);
						mRating3.setImageResource(R.drawable.ballon_red);
						mRating4.setImageResource(R.drawable.ballon_red);
						
						mFlag4 = false;
					}
				}
				else{
					mRating = "3";
					mRating4.setImageResource(R.drawable.baloon_gray);
					mRating5.setImageResource(R.drawable.baloon_gray);
					
					mFlag4 = true;
				}
				return false;
			}
		});
		
		mRating5.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
								
				if(mFlag5){
					
					if(arg1.getX() < mRating5.getWidth()/2){
						mRating = "4.5";
						mRating5.setImageResource(R.drawable.baloon_half);
						mRating1.setImageResource(R.drawable.ballon_red);
						mRating2.setImageResource(R.drawable.ballon_red);
						mRating3.setImageResource(R.drawable.ballon_red);
						mRating4.setImageResource(R.drawable.ballon_red);
					}
					else {
						mRating = "5";
						
						mRating1.setImageResource(R.drawable.ballon_red);
						mRating2.setImageResource(R.drawable.ballon_red);
						mRating3.setImageResource(R.drawable.ballon_red);
						mRating4.setImageResource(R.drawable.ballon_red);
						mRating5.setImageResource(R.drawable.ballon_red);
						
						mFlag5 = false;
					}
				}
				else{
					mRating = "4";
					mRating5.setImageResource(R.drawable.baloon_gray);
					
					mFlag5 = true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Adds a banner AdView to the admob container and loads a request marked for testing.
	 */
	private void initiliazeAdMob() {
		mAdmob = (LinearLayout) findViewById(R.id.admob);
		AdView adView = new AdView(
				this,// Context
				AdSize.BANNER,// AdSize
				"YOUR_ADMOB_PUBLISHER_ID");

		// Add the Ad View to the linear layout.
		mAdmob.addView(adView);
		AdRequest request = new AdRequest();
		request.setTesting(true);
		adView.loadAd(request);
	}
	
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.back:	
			
			// Set before finish so the pause caused by leaving through the back button does not
			// call HomeScreen.DisableGPS.
			mSelfPause = true;
			finish();
			
			break;
			
		case R.id.submit:
							
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mReviewText.getWindowToken(), 0);
			
			// Whitespace-only text counts as empty and shows the empty-review dialog instead of
			// posting.
			mReviewTextStr = mReviewText.getText().toString().trim();
			
			if(mReviewTextStr.trim().length()==0){
				showDialog(DIALOG_REVIEW_EMPTY);
			}
			else{
				sendData();				
			}
			
			break;
		
		case R.id.post_review_addphoto_iv :
			
			// AddPhotoFrom returns an intent whose action, "fromlibrary" or "fromcamera",
			// onActivityResult uses to launch the actual picker.
			mSelfPause = true;
			
			Intent i = new Intent(PostReview.this,AddPhotoFrom.class);
			startActivityForResult(i, SELECT_PICTURE_POSTREVIEW);
			
			break;
		}
		
	}


	/**
	 * Opens a chooser for any image content. The result comes back under request code 22.
	 */
	public void directFromGallery() {
		
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,"Select Picture"),SELECT_PICTURE_FROM_GALLERY_POSTREVIEW);
		
	}

	/**
	 * Resolves a content Uri to a file path by reading the DATA column of the first row. The query
	 * must return at least one row. managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
		
		String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    int column_index = cursor
	        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	    
	}
	
	private Uri getTempUri() {
	    return Uri.fromFile(getTempFile());
	}
	
	/**
	 * Every call returns the same SelectImage.png in the external storage root, creating it if it
	 * is absent, so camera, crop and upload all share one file. When storage is not mounted it
	 * returns null, so getTempUri throws and the callers' catches launch the picker without
	 * EXTRA_OUTPUT.
	 */
	private File getTempFile() {
	    
		File file = null;
		if (isSDCARDMounted()) {
	        
			file = new File(Environment.getExternalStorageDirectory(), "SelectImage.png");
	        
	        try {
	            file.createNewFile();
	         
	        } catch (NullPointerException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return file;
	}
	
	private boolean isSDCARDMounted() {
	    String status = Environment.getExternalStorageState();
	    if (status.equals(Environment.MEDIA_MOUNTED))
	        return true;
	    return false;
	}
	

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.v("AddKidSpot","===PostReview====onActivityResult  resulcde=="+resultCode+"===requestcoe==="+requestCode);
		// Camera and crop results are read from the shared temp file rather than from the returned
		// intent, because both were told to write there.
		if (resultCode == RESULT_OK && (requestCode==GET_FROM_LIBRARY_POSTREVIEW || requestCode==TAKE_PICTURE_POSTREVIEW)) {
			
			File f = getTempFile();
			
			try{
				
				if(f.isFile()){

					String fName = f.getName();
					if(!fName.equalsIgnoreCase("SelectImage.png"))
						return;
					
					try{
						
						// Decode the file
						Bitmap addPhotoTemp = BitmapFactory.decodeFile(f.toString());
						
						// An undecodable file makes decodeFile return null, so resizeBitmap
						// throws. The generic catch below then leaves the preview and mPhotoAdded
						// as they were.
						addPhotoTemp = resizeBitmap(addPhotoTemp);
					
						
						if(addPhotoTemp.getHeight() == 0 || addPhotoTemp.getWidth() == 0){
							
							Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.addphoto);
							mAddPhoto.setImageBitmap(bm);
							mPhotoAdded=false;
							
							return;
						}
						mAddPhoto.setImageBitmap(addPhotoTemp);
						mPhotoAdded = true;
					}
					catch(OutOfMemoryError e){
						
						e.printStackTrace();
						DisplayImageDialogBox();
					}
					catch(Exception e){
						
						e.printStackTrace();
					}
				}
				else{
					
					// No temp file means nothing was saved, so the placeholder image is restored
					// and no photo will be uploaded.
					Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.addphoto);
					mAddPhoto.setImageBitmap(bm);
					
					mPhotoAdded = false;
				}
			}
			catch(Exception e){
				
				e.printStackTrace();
			}
		}
		if (resultCode == RESULT_OK) {
			if(requestCode == SELECT_PICTURE_POSTREVIEW){
				// The action string set by AddPhotoFrom chooses between the library crop picker
				// and the camera.
				String action = data.getAction();
				if(action.equalsIgnoreCase("fromlibrary")){
					takePhotoFromLibrary();
				}
				if(action.equalsIgnoreCase("fromcamera")){
					takePhotoFromCamera();
				}
			}
			
		} else if(requestCode == SELECT_PICTURE_FROM_GALLERY_POSTREVIEW){
			
			if(resultCode == RESULT_OK){
				
				Uri selectedImageUri = data.getData();
				
				BitmapFactory.Options bfo = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension while decoding; for example, a
                // 2000x1500 image decodes as 1000x750 before being scaled to 100x100.
                bfo.inSampleSize = 2;
                Bitmap bm = BitmapFactory.decodeFile(getPath(selectedImageUri),bfo);
                bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
                mAddPhoto.setImageBitmap(bm);
                
                FileOutputStream fos = null;
				try {
					// The scaled bitmap overwrites the shared temp file, so setMultipartData
					// uploads this 100x100 copy rather than the original picture.
					fos = new FileOutputStream(getTempFile());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                try {
					bos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
                try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mPhotoAdded = true;
				mImagePath = getPath(selectedImageUri);
			}
		}
		
	}
	
	
	
	/**
	 * Scales to exactly 100x100, and each axis is scaled on its own, so the aspect ratio is not
	 * kept. For example, 400x200 uses scales 0.25 and 0.5.
	 */
	private Bitmap resizeBitmap(Bitmap addPhotoTemp) {
		
		int width = addPhotoTemp.getWidth();
	    int height = addPhotoTemp.getHeight();
	    
	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the bit map
	    
	    int newWidth = 100;
	    int newHeight = 100;
	    
	    
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    matrix.postScale(scaleWidth, scaleHeight);

	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(addPhotoTemp, 0, 0, width, height, matrix, true);
	    
	    return resizedBitmap;
	}
	
	/**
	 * Asks for a 200x200 square crop written to the temp file. These crop extras are read only by
	 * picker apps that support them.
	 */
	private void takePhotoFromLibrary(){
		
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.setType("image/*");
		photoPickerIntent.putExtra("crop", "true");
		photoPickerIntent.putExtra("aspectX", 200);
		photoPickerIntent.putExtra("aspectY", 200);
		photoPickerIntent.putExtra("outputX", 200);
		photoPickerIntent.putExtra("outputY", 200);		
		
		try {
			photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		startActivityForResult(photoPickerIntent, GET_FROM_LIBRARY_POSTREVIEW);	
	}
	
	/**
	 * The camera writes its full picture to the temp file when EXTRA_OUTPUT was attached;
	 * onActivityResult then reads it under request code 23.
	 */
	private void takePhotoFromCamera() {

		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		
		try {
			
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
			
		} catch (NullPointerException e) {
			
			e.printStackTrace();
		}
		startActivityForResult(intent, TAKE_PICTURE_POSTREVIEW);
	}
	
	/**
	 * Activity caches each dialog after its first creation by id. The buttons have empty handlers,
	 * so pressing them only dismisses the dialog.
	 */
	protected Dialog onCreateDialog(int id){
		
		switch (id) {
		case DIALOG_REVIEW_EMPTY:
			return new AlertDialog.Builder(this)
								  .setIcon(R.drawable.icon57)
								  .setTitle(R.string.alert_dialog_review_empty)
							      .setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
								  public void onClick(DialogInterface dialog, int whichButton) {
								  }
							  })
							  .create();
		
		case DIALOG_REVIEW_FAILED:
			return new AlertDialog.Builder(this)
								  .setIcon(R.drawable.icon57)
								  .setTitle(R.string.alert_dialog_review_failed)
							      .setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
									  public void onClick(DialogInterface dialog, int whichButton) {
									  }
							  })
							  .create();
		
		case DIALOG_NO_RESPONSE:
			return new AlertDialog.Builder(this)
								  .setIcon(R.drawable.icon57)
								  .setTitle(R.string.alert_dialog_no_response)
							      .setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
									  public void onClick(DialogInterface dialog, int whichButton) {
									  }
							  })
							  .create();
		}
		
		return null;
	}
	
	/**
	 * Shown after a 200 response. OK returns to AddKidSpot when this screen came from the KidSpot
	 * screen; otherwise OK just closes this screen. Neither path sets mSelfPause, so the resulting
	 * onPause calls HomeScreen.DisableGPS.
	 */
	protected void DisplayDialogBox(){
		
		new AlertDialog.Builder(this)
		 .setMessage("Thanks for posting a new review,your review will be moderated and posted soon!")
		 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	
	        	if(mActivityCheck.equalsIgnoreCase("KidSpot Screen")){
	        		
	        		Intent kidSpotIntent = new Intent(PostReview.this,AddKidSpot.class);
					startActivity(kidSpotIntent);
	        		finish();
	        	}
	        	else{
	        		finish();
	        	}
	        	
	        }
	        }).create().show();
		
	}
	
	
	/**
	 * Closes this screen on OK, so the user must reopen it to retry adding a photo.
	 */
	protected void DisplayImageDialogBox(){
		
		new AlertDialog.Builder(this)
		 .setMessage("Sorry, Mom Maps cannot upload image at this time. Please try again later.")
		 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	
	        	finish();
	        	
	        }
	        }).create().show();
		
	}
	
	 /**
     *  If the network is available, posts the review on a separate thread while a
     *  progress dialog is shown; the result is then reported to the user through the handler.
     *  Otherwise the no-response dialog is shown.
     */
    private void sendData(){

		// Checks connectivity first, so an offline device gets the no-response dialog without
		// starting a thread.
		NetworkStatus newNetworkStatus = new NetworkStatus();
		
		if(newNetworkStatus.isNetAvailable(getApplicationContext())){
				
			final ProgressDialog myProgressDialog = ProgressDialog.show(mContext, "Mom Maps", "Please wait...", true);

			Thread thread = new Thread() {
				public void run() {

					try {
												
						setMultipartData();
						
						// setMultipartData catches its own exceptions, so this message is sent
						// after failed uploads too. The handler tells success from failure by
						// mResponseCode alone.
						handler.sendEmptyMessage(0);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs whether or not the upload succeeded, so the progress dialog always
					// closes.
					myProgressDialog.dismiss();
				}
			};
			thread.start();
		}
		else{
			
			showDialog(DIALOG_NO_RESPONSE);
		}
	
	}
    
    private void setMultipartData() {
    	
		mHttpClient = new DefaultHttpClient();
        // The endpoint is the base URL from resources with "writereview.php" appended.
        mPostRequest = new HttpPost(mContext.getResources().getString(R.string.url) + "writereview.php");

        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                
        try {
			
			// The two branches differ only in whether the rating part is included.
			if(mRating==null){
				
				reqEntity.addPart("pointid", new StringBody(mPointId));
				reqEntity.addPart("review_file",new StringBody(mReviewTextStr));
				reqEntity.addPart("email",new StringBody(mEmail));
				reqEntity.addPart("password",new StringBody(mPassword));
			}
			else{
				reqEntity.addPart("pointid", new StringBody(mPointId));
				reqEntity.addPart("review_file",new StringBody(mReviewTextStr));
				reqEntity.addPart("email",new StringBody(mEmail));
				reqEntity.addPart("password",new StringBody(mPassword));
				reqEntity.addPart("rating",new StringBody(mRating));
			}
			// The photo part is the shared temp file, sent only after a preview was successfully
			// set.
			if(mPhotoAdded){
				if(Build.MANUFACTURER.equalsIgnoreCase("motorola")){
                    
	                File f = getTempFile();	                
	                ContentBody cb = new FileBody(f, "image/png");
			    	reqEntity.addPart("point_image", cb);
				}
				else{
                    
					File f = getTempFile();	                
	                ContentBody cb = new FileBody(f, "image/png");
			    	reqEntity.addPart("point_image", cb);
				}
			}
			
			// We use FileBody to transfer an image
	    	mPostRequest.setEntity(reqEntity);
	        HttpResponse response = mHttpClient.execute(mPostRequest);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            String sResponse;
            StringBuilder s = new StringBuilder();

            // The body is read to its end before the status code is taken.
            while ((sResponse = reader.readLine()) != null) {
            	s = s.append(sResponse);
            }
            // the upload's own status decides what the handler shows
            mResponseCode = response.getStatusLine().getStatusCode();
            
		} catch (SocketException se) {
			se.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}


    }
    
    /**
     * Created on the main thread during activity construction, so handleMessage runs where dialogs
     * may be shown. mResponseCode is written before the worker sends its message.
     */
    private Handler handler = new Handler() {
		
    	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(mResponseCode==200)
				DisplayDialogBox();
			else
				showDialog(DIALOG_REVIEW_FAILED);
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if(!mSelfPause){
			HomeScreen.DisableGPS();
		}
		
		mSelfPause = false;
		
	}
	
	
}
