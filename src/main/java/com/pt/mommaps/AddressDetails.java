/*
 * Shows the details of one place passed in through intent extras: its name and address reflowed
 * across lines, the phone number, a shortened web link, the review count, a five-balloon rating,
 * an image loaded in the background, and a banner ad. onCreate copies the extras into public
 * static fields, which the share screen reads later, so those fields always describe the details
 * screen created most recently. onClick sends each button to another screen, checking the network
 * and then GPS before directions, and GPS before search. Every button and the back key set
 * isSelfPause first, so onPause calls HomeScreen.DisableGPS only when the activity is left some
 * other way.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pt.parsers.NetworkStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class AddressDetails extends Activity implements View.OnClickListener{
	private Context context = null;
	private TextView mLocationName = null;
	private TextView mLocationAddress = null;
	/**
	 * Filled from the extras in each onCreate. CustomDialog copies the name, address, phone, URL
	 * and point id from here instead of receiving extras.
	 */
	public static String sLocationNameStr;
	public static String sAddress;
	public static String sPointId;
	public static String sPhoneStr;
	public static String sUrlStr;
	public static String sImageUrl;
	public static String sRating;
	public static String sCoordinates = null;
	private TextView mPhone = null;
	private TextView mUrl = null;
	private TextView mNumberOfReviews = null;
	private ImageView mBack = null;
	private ImageView mFeedback = null;
	private Button mShare = null;
	private ImageView mSearch = null;
	private ImageView mSettings = null;
	private ImageView mDirections = null;
	private ImageView mReviews = null;
	private ImageView mRating1;
	private ImageView mRating2;
	private ImageView mRating3;
	private ImageView mRating4;
	private ImageView mRating5;
	private RelativeLayout mAdmob = null;
	/**
	 * Parsed from the "ratingValue" string extra and used only to choose the balloon images.
	 */
	double mRatingValue;
	/**
	 * Name of the list screen that opened this one. It only selects which back button image is
	 * shown.
	 */
	private String mActivityCheck = null;
	private int mReview = 0;
	public NetworkStatus checkNetwork = null;
	/**
	 * Ids passed to showDialog and resolved by onCreateDialog.
	 */
	private static final int DIALOG_CURRENT_LOC_UPDATED = 1;
	private static final int DIALOG_NO_NETWORK = 2;
	private static final int DIALOG_NO_GPS = 3;
	boolean isEnabled;
	/**
	 * Set just before this activity leaves through its own buttons or the back key. onPause reads
	 * it and then clears it.
	 */
	boolean isSelfPause = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_details);
		System.out.println("VIEW SETTING");
		context = this;
		checkNetwork= new NetworkStatus();
		Bundle extras = getIntent().getExtras();
		sLocationNameStr = extras.getString("name");
		sAddress = extras.getString("address");
		sPointId = extras.getString("pointid");
		sPhoneStr = extras.getString("phone");
		sUrlStr = extras.getString("url");
		sImageUrl = extras.getString("imageurl");
		sCoordinates = extras.getString("coordinates");
		mReview = extras.getInt("review");
		mActivityCheck = extras.getString("activityCheck");
		sRating = extras.getString("ratingValue");
		// If the ratingValue extra is missing or not numeric, parseDouble throws and onCreate ends
		// here.
		mRatingValue = Double.parseDouble(sRating);
		//Check for images
		try{
			final ImageView locationImage = (ImageView)findViewById(R.id.location_image);
			// "NA" is the sentinel for no image. Otherwise the bitmap is fetched and decoded on
			// a worker thread and shown once it arrives. Any failure is only logged and leaves the
			// layout's default image.
			if(sImageUrl.equalsIgnoreCase("NA")){
				locationImage.setImageResource(R.drawable.imge);
			}
			else{
				final URL url = new URL(sImageUrl);
				new Thread() {
					public void run() {
						try {
							final Bitmap bitmap = BitmapFactory.decodeStream((InputStream)url.getContent());
							runOnUiThread(new Runnable() {
								public void run() {
									locationImage.setImageBitmap(bitmap);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}catch (MalformedURLException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mLocationName = (TextView)findViewById(R.id.location_name);
		mLocationAddress = (TextView)findViewById(R.id.location_address);
		//Allocating heap memory to hold the tokens of the location name
		String nameTokens[] = new String[100];
		//Splitting the address result to specific format	
		String mAsssigned_address[] = sAddress.split(",");
		// Splits the address on commas and puts a line break before each part from the third
		// onward, keeping a comma after every part. For example, "12 Oak St, Springfield, IL,
		// 62701" becomes "12 Oak St, Springfield,\n IL,\n 62701,".
		String mAsssigned_address_text ="";
		for(int address_postion =0; address_postion <mAsssigned_address.length;address_postion++){
			if(address_postion >=2){
				mAsssigned_address_text=mAsssigned_address_text+"\n"+mAsssigned_address[address_postion]+ ",";
			}else{
				mAsssigned_address_text=mAsssigned_address_text+mAsssigned_address[address_postion]+ ",";
			}
		}
		mLocationAddress.setText(mAsssigned_address_text);
		//Getting location name
		StringTokenizer st = new StringTokenizer(sLocationNameStr,  " ,.",
				false);
		// i counts the tokens. The slot right after the last token, nameTokens[i], is then reused
		// to build the joined name.
		int i = 0;

		while (st.hasMoreTokens()) {
			nameTokens[i] = st.nextToken();
			i++;
		}
		nameTokens[i] = "";
		// Rejoins the tokens with single spaces and drops the commas and periods. A break goes
		// before the fourth token, so "Central Park Zoo and Garden" becomes "Central Park Zoo
		// \nand Garden ".
		for (int j = 0; j < i; j++) {
			if(j == 3)
				nameTokens[i] += "\n"+nameTokens[j] + " ";
			else
				nameTokens[i] += nameTokens[j] + " ";
		}
		mLocationName.setText(nameTokens[i]);
		//Setting the phone number 
		mPhone = (TextView) findViewById(R.id.phone_number);
		mPhone.setText(sPhoneStr);
		mPhone.setOnClickListener(this);
		//Setting the weblink
		mUrl = (TextView) findViewById(R.id.url_link);
		mUrl.setOnClickListener(this);
		// Links longer than 20 characters show their first 20 characters plus "..." in blue. The
		// click handler still uses the full sUrlStr.
		if(sUrlStr.length()>20){
			String mUrlTrimmed = sUrlStr.substring(0,20);
			mUrl.setTextColor(Color.BLUE);
			mUrl.setText(mUrlTrimmed + "...");
		}else{
			mUrl.setText(sUrlStr);
		}
		//Setting Review number
		mNumberOfReviews = (TextView) findViewById(R.id.numberOf_reviews);
		mNumberOfReviews.setText("(" + mReview + ")");
		//Back Button
		mBack = (ImageView)findViewById(R.id.back);
		// The opener name is matched without regard to case. Any other value gets the generic back
		// image.
		if(mActivityCheck.equalsIgnoreCase("Parks")){
			mBack.setImageResource(R.drawable.backtoparks_selector);
		}else if(mActivityCheck.equalsIgnoreCase("Playgrounds")){
			mBack.setImageResource(R.drawable.backtoplaygrounds_selector);
		}else if(mActivityCheck.equalsIgnoreCase("Restaurants")){
			mBack.setImageResource(R.drawable.backtorestaurants_selector);
		}else if(mActivityCheck.equalsIgnoreCase("Museums")){
			mBack.setImageResource(R.drawable.backtomuseums_selector);
		}else if(mActivityCheck.equalsIgnoreCase("Indoor Play...")){
			mBack.setImageResource(R.drawable.backtoindoorplay_selector);
		}else if(mActivityCheck.equalsIgnoreCase("Nearby Spots")){
			mBack.setImageResource(R.drawable.backtonearby_selector);
		}
		else{
			mBack.setImageResource(R.drawable.back_selector);
		}
		mBack.setOnClickListener(this);
		// Settings Button
		mSettings= (ImageView) findViewById(R.id.settings);
		mSettings.setOnClickListener(this);
		//Feedback Button
		mFeedback = (ImageView) findViewById(R.id.feedback);
		mFeedback.setOnClickListener(this);
		//Directions Button
		mDirections = (ImageView) findViewById(R.id.directions);
		mDirections.setOnClickListener(this);
		//Reviews Button
		mReviews = (ImageView) findViewById(R.id.reviews);
		mReviews.setOnClickListener(this);
		//Search button
		mSearch = (ImageView) findViewById(R.id.search);
		mSearch.setOnClickListener(this);
		//share Button
		mShare = (Button) findViewById(R.id.share);
		mShare.setOnClickListener(this);
		//Setting images for Ratings ballons.
		mRating1 = (ImageView) findViewById(R.id.ballon1);
		mRating2 = (ImageView) findViewById(R.id.ballon2);
		mRating3 = (ImageView) findViewById(R.id.ballon3);
		mRating4 = (ImageView) findViewById(R.id.ballon4);
		mRating5 = (ImageView) findViewById(R.id.ballon5);
		// A whole-number rating fills that many balloons red. A fractional rating fills its whole
		// part red and the next balloon half. For example, 3.5 gives three red balloons and a half
		// fourth. A rating of 0, a negative rating or one above 5 leaves the layout's default
		// images.
		if(mRatingValue>0 && mRatingValue <1){
			mRating1.setImageResource(R.drawable.baloon_half);
		}else if(mRatingValue == 1){
			mRating1.setImageResource(R.drawable.ballon_red);
		}else if(mRatingValue >1 && mRatingValue <2){
			mRating1.setImageResource(R.drawable.ballon_red);
			mRating2.setImageResource(R.drawable.baloon_half);
		}else if(mRatingValue == 2){
			mRating1.setImageResource(R.drawable.ballon_red);
			mRating2.setImageResource(R.drawable.ballon_red);
		}else if(mRatingValue >2 && mRatingValue <3){
			mRating1.setImageResource(R.drawable.ballon_red);
			mRating2.setImageResource(R.drawable.ballon_red);
			mRating3.setImageResource(R.drawable.baloon_half);
		}else if(mRatingValue == 3){
			mRating1.setImageResource(R.drawable.ballon_red);
			mRating2.setImageResource(R.drawable.ballon_red);
			mRating3.setImageResource(R.drawable.ballon_red);
		}else if(mRatingValue >3 && mRatingValue <4){
			mRating1.setImageResource(R.drawable.ballon_red);
			mRating2.setImageResource(R.drawable.ballon_red);
			mRating3.setImageResource(R.drawable.ballon_red);
			mRating4.setImageResource(R.drawable.baloon_half);
		}else if(mRatingValue == 4){
			mRating1.setImageResource(R.drawable.ballon_red);
			mRating2.setImageResource(R.drawable.ballon_red);
			mRating3.setImageResource(R.drawable.ballon_red);
			mRating4.setImageResource(R.drawable.ballon_red);
		}else if(mRatingValue >4 && mRatingValue <5){
			mRating1.setImageResource(R.drawable.ballon_red);
			mRating2.setImageResource(R.drawable.ballon_red);
			mRating3.setImageResource(R.drawable.ballon_red);
			mRating4.setImageResource(R.drawable.ballon_red);
			mRating5.setImageResource(R.drawable.baloon_half);
		}else if(mRatingValue == 5){
			mRating1.setImageResource(R.drawable.ballon_red);
			mRating2.setImageResource(R.drawable.ballon_red);
			mRating3.setImageResource(R.drawable.ballon_red);
			mRating4.setImageResource(R.drawable.ballon_red);
			mRating5.setImageResource(R.drawable.ballon_red);
		}

		//Ads implementation
		View inflatedView = LayoutInflater.from(this).inflate(R.layout.admob, null);
		mAdmob = (RelativeLayout) inflatedView.findViewById(R.id.admob);
		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		System.out.println("ad view content " + mAdmob);
		mAdmob.addView(adView);
		AdRequest request = new AdRequest();
		request.setTesting(true);
		adView.loadAd(request);
	}
	/**
	 * Method to create dialogs with probable messages
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// The no-network dialog's OK button opens wireless settings. The no-GPS dialog's dismiss
		// button opens location settings. The location-updated dialog only closes. Any other id
		// returns null, so showDialog shows nothing.
		switch(id) {
		case DIALOG_CURRENT_LOC_UPDATED:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_current_loc_updated)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.create();
			return dialog;
		case DIALOG_NO_NETWORK:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_no_network)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked OK so do some stuff */
					startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
				}
			})
			.create();
			return dialog;
		case DIALOG_NO_GPS:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_no_gps)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked OK so do some stuff */
					startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
				}	
			})
			.create();
			return dialog;
		}
		return null;
	}

	/*
	 *Checking for status of GPS
	 */
	private boolean isGPSenabled()
	{
		// Looks only at the GPS provider. A device that is located by network alone still counts
		// as disabled.
		LocationManager manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	/*
	 *Creating Alert Dialog for GPS state 
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon57);
		builder.setTitle("GPS State");
		// The dialog cannot be cancelled, so the user must choose. Yes opens location settings. No
		// closes the dialog and shows a toast. In both cases this screen stays open.
		builder.setMessage("Your GPS seems to be disabled. Do you want to enable it?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id){
				startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),0);		
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener(){
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
				Toast.makeText(getApplicationContext(), "Cannot run app without GPS", Toast.LENGTH_LONG).show();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}    
	@Override
	public void onClick(View v) {
		// Each case sets isSelfPause before leaving, so the pause caused by the next screen does
		// not turn GPS off.
		switch(v.getId()){
		case R.id.settings:
			isSelfPause = true;
			Intent SettingsIntent = new Intent(this, Settings.class);
			SettingsIntent.putExtra("Activity Check", "Detail Screen");
			startActivity(SettingsIntent);
			break;
		case R.id.back:
			isSelfPause = true;
			finish();
			break;
		case R.id.phone_number:
			isSelfPause = true;
			// "NA" marks a missing phone number. Otherwise the dialer opens with the number filled
			// in, and nothing is dialled automatically.
			if(!sPhoneStr.equalsIgnoreCase("NA")){
				Intent i = new Intent(Intent.ACTION_DIAL);
				Uri uri = Uri.parse("tel:"+ sPhoneStr);
				i.setData(uri);
				startActivity(i);
			}	
			break;
		case R.id.url_link:
			isSelfPause = true;
			if(!mUrl.getText().toString().equalsIgnoreCase("http://")){
				Intent i = new Intent(this,AddKidSpotWebPage.class);
				i.putExtra("url_string", sUrlStr);
				startActivity(i);
			}
			break;
		case R.id.directions:
			isSelfPause = true;
			isEnabled = isGPSenabled();
			// The network is checked before GPS, so with both off only the no-network dialog
			// appears.
			NetworkStatus newCheckNetwork = new NetworkStatus();
			boolean mNetworkStatus = newCheckNetwork.isNetAvailable(getApplicationContext());
			if (!mNetworkStatus) {
				showDialog(DIALOG_NO_NETWORK);
			} else if(!isEnabled){
				buildAlertMessageNoGps();
			}else{
				// GetDirections is started from a worker thread while a progress dialog shows.
				// Exceptions are ignored, and the dialog is dismissed once startActivity returns
				// or throws.
				final ProgressDialog myProgressDialog = ProgressDialog.show(context,
						"MOM Maps", "Please wait...", true);
				new Thread() {
					public void run() {
						try {
				Intent GetDirectionsIntent =  new Intent(AddressDetails.this,GetDirections.class).putExtra("coordinates", sCoordinates);
				startActivity(GetDirectionsIntent);

						} catch (Exception e) {
						}
						myProgressDialog.dismiss();
				
					}
				}.start();
			}
			break;
		case R.id.reviews:
			isSelfPause = true;
			Intent reviewsIntent = new Intent(this,Reviews.class);
			reviewsIntent.putExtra("ratingValue", sRating);
			reviewsIntent.putExtra("pointid",sPointId);
			reviewsIntent.putExtra("Activity Check", "Details Screen");
			startActivity(reviewsIntent);
			break;
		case R.id.feedback:
			isSelfPause = true;
			mFeedback.setImageResource(R.drawable.feedback_b2);
			// "LoginText" in the "LoginChecking" preferences defaults to "Login". If nothing has
			// been saved, the user is sent to the login screen with a prompt message.
			SharedPreferences mLofinPrefs=  getSharedPreferences("LoginChecking", 0);
			String mLoginText = mLofinPrefs.getString("LoginText", "Login");
			//if login then redirect to login screen
			if(mLoginText.equalsIgnoreCase("Login")){
				Intent intent = new Intent(this,LoginActivity.class);	
				intent.putExtra("check", 0);
				intent.putExtra("text", "You should sign in first to send feedback");
				intent.putExtra("Activity Check", "Detail Screen");
				startActivity(intent);
			}
			//else if logout then redirect to feedback screen
			else{
				Intent intent = new Intent(this,SendFeedbackActivity.class);						
				intent.putExtra("Activity Check", "Detail Screen");
				startActivity(intent);
			}

			break;
		case R.id.search:
			isSelfPause = true;
			isEnabled = isGPSenabled();
			// Search needs GPS only. Unlike directions, it does no network check.
			if(!isEnabled)
				buildAlertMessageNoGps();
			else{
			Intent searchIntent = new Intent(this, Search.class);
			searchIntent.putExtra("Activity Check", "Details Screen");
			startActivity(searchIntent);
				}
			break;
		case R.id.share:
			isSelfPause = true;
			// No extras are passed, because CustomDialog reads the static fields set in onCreate.
			Intent shareIntent = new Intent(this, CustomDialog.class);
			startActivity(shareIntent);
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// A pause not triggered by this screen's own navigation turns GPS off. The flag is then
		// reset, so each later pause is judged on its own.
		if(!isSelfPause)
			HomeScreen.DisableGPS();
		isSelfPause = false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// The back key finishes the activity like the back button and returns true, so the system
		// handles it no further. Other keys get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			isSelfPause = true;
			finish();

		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
}
