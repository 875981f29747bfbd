/*
 * Runs the screen for adding a new kid spot: the user types a name, picks a category, chooses
 * either the current location alone or a typed address, may attach a photo, and submits.
 * Submitting checks the required fields, then sendData starts a worker thread that calls
 * setMultipartData to post a multipart form with the saved login, the category id, the coordinates
 * and, when set, the photo file. serverMessage parses the XML reply into mResponseStatus and
 * mKidsSpotId, and the handler then shows the success or failure dialog on the UI thread. Photos
 * pass through AddPhotoFrom and then the crop picker or the camera, which write one temp file that
 * onActivityResult previews and setMultipartData uploads.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pt.parsers.ExampleHandler;
import com.pt.parsers.NetworkStatus;
import com.pt.parsers.ParsedExampleDataSet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.httpclient.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AddKidSpot extends Activity implements OnClickListener
{

	/**
	 * Request codes for startActivityForResult, which onActivityResult uses to tell the photo
	 * flows apart. The category screen is started with the literal 33 instead, and its reply is
	 * matched on result code 33.
	 */
	private static final int SELECT_PICTURE = 21;
	private static final int SELECT_PICTURE_FROM_GALLERY = 22;
	private static final int TAKE_PICTURE = 23;
	private static final int GET_FROM_LIBRARY = 24;

	/**
	 * Ids passed to showDialog; onCreateDialog builds one dialog for each of these ids and returns
	 * null for any other id.
	 */
	private static final int DIALOG_NO_NETWORK = 1;
	private static final int DIALOG_NO_GPS = 2;
	private static final int DIALOG_POINTNAME_EMPTY = 3;
	private static final int DIALOG_ADDRESS_EMPTY = 4;
	private static final int DIALOG_CITY_EMPTY = 5;
	private static final int DIALOG_STATE_EMPTY = 6;
	private static final int DIALOG_ZIPCODE_EMPTY = 7;
	private static final int DIALOG_DETAILS_CHECK = 8;
	private static final int DIALOG_SUCCESS = 11;
	private static final int DIALOG_ACCOUNT_FAILED = 12;
	private static final int DIALOG_NO_RESPONSE = 13;

	/**
	 * Whether the GPS provider was on when onCreate ran; it decides whether the location is read
	 * there.
	 */
	boolean isEnabled;
	/**
	 * Set to this activity in onCreate; sendData uses it as the owner of the progress dialog.
	 */
	public static Context context = null;

	private ImageView mBack = null, mSubmit = null, mAddPhoto = null;
	private TextView mCategoryName = null, mAddressText = null,
			mCityText = null, mStateText = null, mZipcodeText = null,
			mAddressStar = null, mCityStar = null, mStateStar = null,
			mZipcodeStar = null;
	private RelativeLayout admob = null, mCurrentLocChecked = null,
			mAddressChecked = null;

	private EditText mPointName = null, mAddress = null, mCity = null,
			mState = null, mZipcode = null, mWebsite = null;
	private LinearLayout mCategoryRow = null;

	public static double latitude, longitude;

	/**
	 * Login email and password read from the LoginDetails preferences in onCreate, or empty
	 * strings when none were saved; setMultipartData sends them as the email and password parts.
	 */
	public static String sUsername = null;
	public static String sPassword = null;
	public static String username = null;

	/**
	 * Field text is copied in here at submit time. mCat holds the numeric category id as text.
	 * mAddressCheck records which location option was last tapped and is null until one is.
	 * mLatitude and mLongitude hold the two halves of the location string.
	 */
	private String mPointNameStr = null, mCategory = null, mCat = null,
			mAddressStr = null, mCityStr = null, mStateStr = null,
			mZipcodeStr = null, mWebsiteStr = null, mAddressCheck = null,
			mLatitude = null;

	public static String mLongitude = null;
	private RelativeLayout ll = null;
	private View inflatedBottomView = null, inflatedTopView = null,
			inflatedadmobView = null;
	/**
	 * Layout params of the form view; the ad listener changes its bottom margin after the view is
	 * added.
	 */
	private RelativeLayout.LayoutParams Rlp2 = null;
	/**
	 * True once a photo preview was set from a picked or captured image; only then does
	 * setMultipartData attach the temp file.
	 */
	private boolean addPhoto = false;
	String imagePath = null;
	DefaultHttpClient httpClient;
	HttpPost postRequest;
	/**
	 * Set just before this screen opens another of its own screens, so that onPause can tell those
	 * pauses apart from leaving the screen.
	 */
	boolean isSelfPause = false;

	int responseCode = 0;
	public NetworkStatus checkNetwork = null;
	private String currentLocation = null;
	private boolean Highresolution = false, check = false,
			Lowresolution = false;

	/**
	 * Raw reply body, filled by setMultipartData and parsed by serverMessage.
	 */
	StringBuilder mResponse = null;
	private ParsedExampleDataSet mMyParsedExampleDataSet = null;
	private String mResponseStatus = null;
	private String mKidsSpotId = null;
	private Bitmap bmpImage = null;

	/**
	 * Receives the empty message sent after each upload attempt. A status containing Success shows
	 * the success dialog. Any other text, or the null status left when the request or the parse
	 * failed, shows the failure dialog.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			Log.i("web", "===response===" + mResponseStatus);
			if (mResponseStatus != null && mResponseStatus.contains("Success"))
			{
				showDialog(DIALOG_SUCCESS);
			}

			else
			{
				showDialog(DIALOG_ACCOUNT_FAILED);
			}
		}
	};

	/**
	 * Stacks the header, the form and the ad banner in one RelativeLayout. The form and the banner
	 * are both aligned to the bottom, so the banner overlays the form's lower edge until a margin
	 * is set. The method then reads the location if GPS is on, copies the saved login into two
	 * more preference files, wires the controls to onClick and the key listeners, and starts
	 * loading an ad.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		 Log.i("activity", "===on create==");

		ll = new RelativeLayout(this);

		inflatedTopView = LayoutInflater.from(this).inflate(
				R.layout.addkidspot, null);
		inflatedBottomView = LayoutInflater.from(this).inflate(
				R.layout.addkidspot1, null);
		inflatedadmobView = LayoutInflater.from(this).inflate(R.layout.admob,
				null);

		RelativeLayout.LayoutParams Rlp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ll.addView(inflatedTopView, Rlp1);

		Rlp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.addView(inflatedBottomView, Rlp2);

		RelativeLayout.LayoutParams Rlp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.addView(inflatedadmobView, Rlp4);

		setContentView(ll);

		context = this;

		// When GPS is off, no location is read here; the prompt only offers the settings screen,
		// and sendData tries again at submit time.
		isEnabled = isGPSenabled();

		if (!isEnabled)
		{
			buildAlertMessageNoGps();
		}

		else
		{

			checkNetwork = new NetworkStatus();
			currentLocation = checkNetwork.getCurrentLocation(getApplication());

			if (currentLocation != null)
			{

				// The location string holds the latitude and the longitude split by the first
				// comma, so "40.71,-74.00" gives "40.71" and "-74.00". A string with no comma
				// makes substring throw.
				int ind = currentLocation.indexOf(",");
				mLatitude = currentLocation.substring(0, ind);
				mLongitude = currentLocation.substring(ind + 1);

			}

		}

		// Both values default to an empty string when no login was saved.
		sUsername = getSharedPreferences("LoginDetails", 0).getString(
				"UserName", "");
		sPassword = getSharedPreferences("LoginDetails", 0).getString(
				"PassWord", "");

		username = sUsername;
		
		// Copies the login into the UserName and Password preference files, under the keys
		// userName and password.
		getSharedPreferences("UserName", 0).edit().putString("userName",
				username).commit();
		getSharedPreferences("Password", 0).edit().putString("password",
				sPassword).commit();

		mBack = (ImageView) inflatedTopView.findViewById(R.id.back);
		mBack.setOnClickListener(this);

		mAddPhoto = (ImageView) inflatedBottomView.findViewById(R.id.addphoto);
		mAddPhoto.setOnClickListener(this);

		mPointName = (EditText) inflatedBottomView.findViewById(R.id.pointName);
		mCategoryRow = (LinearLayout) inflatedBottomView
				.findViewById(R.id.category);
		mCategoryRow.setOnClickListener(this);
		// Last chosen category name from the SelectValue_category preferences, or Parks when none
		// is stored.
		mCategory = getSharedPreferences("SelectValue_category", 0).getString(
				"selectCategory", "Parks");
		mCategoryName = (TextView) inflatedBottomView
				.findViewById(R.id.category_name);
		mCategoryName.setText(mCategory);
		// "2" is the category id for Parks, kept when the saved category name is not listed.
		mCat = "2";
		setCategoryId();

		// This view is looked up on the activity's whole view tree, while the other form controls
		// are looked up in the bottom view.
		mCurrentLocChecked = (RelativeLayout) findViewById(R.id.currentLoc_checked1);
		mCurrentLocChecked.setOnClickListener(this);

		mAddressChecked = (RelativeLayout) inflatedBottomView
				.findViewById(R.id.address_checked1);
		mAddressChecked.setOnClickListener(this);

		mAddressText = (TextView) inflatedBottomView
				.findViewById(R.id.enter_address);
		mAddressStar = (TextView) inflatedBottomView
				.findViewById(R.id.enter_address_star);

		mCityText = (TextView) inflatedBottomView.findViewById(R.id.enter_city);
		mCityStar = (TextView) inflatedBottomView
				.findViewById(R.id.enter_city_star);

		mStateText = (TextView) inflatedBottomView
				.findViewById(R.id.enter_state);
		mStateStar = (TextView) inflatedBottomView
				.findViewById(R.id.enter_state_star);

		mZipcodeText = (TextView) inflatedBottomView
				.findViewById(R.id.enter_zipcode);
		mZipcodeStar = (TextView) inflatedBottomView
				.findViewById(R.id.enter_zipcode_star);

		// The address, city, state, zip code and website fields start hidden and appear only after
		// the address option is tapped.
		mAddress = (EditText) inflatedBottomView.findViewById(R.id.address);
		mAddress.setOnClickListener(this);
		mAddress.setVisibility(View.GONE);

		mCity = (EditText) inflatedBottomView.findViewById(R.id.city);
		mCity.setOnClickListener(this);
		mCity.setVisibility(View.GONE);

		mState = (EditText) inflatedBottomView.findViewById(R.id.state);
		mState.setOnClickListener(this);
		mState.setVisibility(View.GONE);

		mZipcode = (EditText) inflatedBottomView.findViewById(R.id.zipcode);
		mZipcode.setOnClickListener(this);
		mZipcode.setVisibility(View.GONE);

		mWebsite = (EditText) inflatedBottomView.findViewById(R.id.website);
		mWebsite.setOnClickListener(this);
		mWebsite.setVisibility(View.GONE);

		mSubmit = (ImageView) inflatedBottomView.findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);

		// Each key listener returns false, so the edit text still handles the key itself and
		// typing is unaffected.
		mPointName.setOnKeyListener(new OnKeyListener()
		{

			public boolean onKey(View v, int keyCode, KeyEvent event)
			{

				// Enter in the name field moves focus to the address field.
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{

					mAddress.requestFocus();
				}

				return false;
			}
		});

		mAddress.setOnKeyListener(new OnKeyListener()
		{

			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// The first key-up event only marks the check flag and keeps focus here. A later
				// Enter key moves focus to the next field and resets the flag. The flag
				// is shared by all the fields.
				if (event.getAction() == KeyEvent.ACTION_UP && !check)
				{
					check = true;
					mAddress.requestFocus();
				}

				else if (keyCode == KeyEvent.KEYCODE_ENTER)
				{

					mCity.requestFocus();
					check = false;
				}

				return false;
			}
		});

		mCity.setOnKeyListener(new OnKeyListener()
		{

			public boolean onKey(View v, int keyCode, KeyEvent event)
			{

				if (event.getAction() == KeyEvent.ACTION_UP && !check)
				{
					check = true;
					mCity.requestFocus();
				}

				else if (keyCode == KeyEvent.KEYCODE_ENTER)
				{

					mState.requestFocus();
					check = false;
				}

				return false;
			}

		});

		mState.setOnKeyListener(new OnKeyListener()
		{

			public boolean onKey(View v, int keyCode, KeyEvent event)
			{

				if (event.getAction() == KeyEvent.ACTION_UP && !check)
				{
					check = true;
					mState.requestFocus();
				}

				else if (keyCode == KeyEvent.KEYCODE_ENTER)
				{

					mZipcode.requestFocus();
					check = false;
				}

				return false;
			}
		});

		mZipcode.setOnKeyListener(new OnKeyListener()
		{

			public boolean onKey(View v, int keyCode, KeyEvent event)
			{

				if (event.getAction() == KeyEvent.ACTION_UP && !check)
				{
					check = true;
					mZipcode.requestFocus();
				}

				else if (keyCode == KeyEvent.KEYCODE_ENTER)
				{

					mWebsite.requestFocus();
					check = false;
				}

				return false;
			}
		});

		mWebsite.setOnKeyListener(new OnKeyListener()
		{

			public boolean onKey(View v, int keyCode, KeyEvent event)
			{

				if (event.getAction() == KeyEvent.ACTION_UP && !check)
				{
					check = true;
					mWebsite.requestFocus();
				}

				else if (keyCode == KeyEvent.KEYCODE_ENTER)
				{

					mSubmit.requestFocus();
					check = false;
				}

				// The flag ends up true whichever branch ran. After any key in the website field,
				// the other fields skip their first-key-up branch until an Enter in one of them
				// clears the flag again.
				check = true;
				return false;
			}
		});
		// Create an ad.
		admob = (RelativeLayout) findViewById(R.id.admob);

		final AdView adView = new AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");

		// Add the adView to it
		admob.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		// Marks the ad request as a test request.
		request.setTesting(true);
		adView.loadAd(request);

		adView.setAdListener(new AdListener()
		{

			@Override
			public void onReceiveAd(Ad arg0)
			{

				// The form and the banner share the parent bottom, so this bottom margin lifts the
				// form above the banner once an ad arrives. The margin is 70 pixels when
				// Highresolution is set and 50 otherwise.
				if (Highresolution)
					Rlp2.bottomMargin = 70;
				else
					Rlp2.bottomMargin = 50;
			}

			@Override
			public void onPresentScreen(Ad arg0)
			{

			}

			@Override
			public void onLeaveApplication(Ad arg0)
			{

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1)
			{

			}

			@Override
			public void onDismissScreen(Ad arg0)
			{

			}
		});

	}

	/**
	 * Checks only the GPS provider; an enabled network location provider does not count.
	 */
	private boolean isGPSenabled()
	{
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			return true;

		return false;
	}

	/**
	 * Shown by onCreate when GPS is off. setCancelable(false) means the back key does not close
	 * it. Yes opens the location settings screen. No closes the dialog and shows a toast. Either
	 * way the screen stays open with no location read.
	 */
	private void buildAlertMessageNoGps()
	{

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.icon57);

		builder.setTitle("GPS State");

		builder.setMessage("Your GPS seems to be disabled. Do you want to enable it?").setCancelable(false);

		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog,
							final int id)
					{

						startActivityForResult(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
					}

				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog,
							final int id)
					{
						dialog.cancel();

						Toast.makeText(getApplicationContext(),
								"Cannot run app without GPS", Toast.LENGTH_LONG)
								.show();

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Android calls this the first time showDialog is used with an id and reuses the built dialog
	 * on later calls. Most entries carry only a title and a dismiss button whose listener does
	 * nothing, because the dialog closes itself when the button is pressed.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
			case DIALOG_NO_NETWORK:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_no_network)
						.setPositiveButton(R.string.alert_dialog_ok,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{
										// OK opens the wireless settings screen. Its return
										// reaches onActivityResult with request code 0, which none
										// of the branches there handle.
										startActivityForResult(new Intent(
												Settings.ACTION_WIRELESS_SETTINGS),
												0);
									}
								}).create();
				break;

			case DIALOG_NO_RESPONSE:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_no_response)
						.setPositiveButton(R.string.alert_dialog_dismiss,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{

									}
								}).create();
				break;

			case DIALOG_NO_GPS:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_no_gps)
						.setPositiveButton(R.string.alert_dialog_ok,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{
										startActivityForResult(new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS),
												0);
									}
								}).create();
				break;

			case DIALOG_POINTNAME_EMPTY:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_pointname_empty)
						.setPositiveButton(R.string.alert_dialog_dismiss,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{

									}
								}).create();
				break;

			case DIALOG_ADDRESS_EMPTY:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_address_empty)
						.setPositiveButton(R.string.alert_dialog_dismiss,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{

									}
								}).create();
				break;

			case DIALOG_CITY_EMPTY:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_city_empty)
						.setPositiveButton(R.string.alert_dialog_dismiss,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{
									}
								}).create();
				break;

			case DIALOG_STATE_EMPTY:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_state_empty)
						.setPositiveButton(R.string.alert_dialog_dismiss,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{
									}
								}).create();
				break;

			case DIALOG_ZIPCODE_EMPTY:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_zipcode_empty)
						.setPositiveButton(R.string.alert_dialog_dismiss,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{
									}
								}).create();
				break;

			case DIALOG_DETAILS_CHECK:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_details_check)
						.setPositiveButton(R.string.alert_dialog_dismiss,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{
									}
								}).create();
				break;

			case DIALOG_SUCCESS:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setMessage(R.string.alert_dialog_success)
						.setPositiveButton(R.string.alert_dialog_review,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{

										/* User chose to write a review now */
										Intent postReviewIntent = new Intent(
												AddKidSpot.this,
												PostReview.class);

										// The extras pass PostReview a check value, a sign-in
										// text, the name of the calling screen and the point id.
										// mKidsSpotId comes from the server reply that
										// serverMessage parsed.
										postReviewIntent.putExtra("check", 3);
										postReviewIntent
												.putExtra("text",
														"You should sign in first to post a review");
										postReviewIntent
												.putExtra("Activity Check",
														"KidSpot Screen");
										postReviewIntent.putExtra("pointid",
												mKidsSpotId);
										// With CLEAR_TOP, if PostReview is already in the task,
										// the screens above it are closed rather than a second
										// copy being added; finish then drops this screen.
										postReviewIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(postReviewIntent);
										finish();
									}
								})
						.setNegativeButton(R.string.alert_dialog_later,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{
										/* User chose to review later */
										Intent kidSpotIntent = new Intent(
												AddKidSpot.this,
												AddKidSpot.class);
										// "Later" starts a new AddKidSpot in place of this one.
										startActivity(kidSpotIntent);
										finish();
									}
								}).create();
				break;

			case DIALOG_ACCOUNT_FAILED:
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon57)
						.setTitle(R.string.alert_dialog_failed)
						.setPositiveButton(R.string.alert_dialog_dismiss,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{

									}
								}).create();
				break;

			default:
				dialog = null;
		}
		return dialog;
	}

	/**
	 * Dispatches, by view id, every click registered in onCreate; clicks on the address, city,
	 * state, zip code and website fields fall through to the default branch.
	 */
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.back:

				// Marked as a self pause so that onPause leaves GPS on while moving to the home
				// screen.
				isSelfPause = true;
				Intent homeScreenIntent = new Intent(AddKidSpot.this,HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeScreenIntent);
				finish();
				break;

			case R.id.addphoto:

				isSelfPause = true;
				Intent i = new Intent(AddKidSpot.this, AddPhotoFrom.class);
				startActivityForResult(i, SELECT_PICTURE);

				break;

			case R.id.category:

				isSelfPause = true;
				Intent categoryIntent = new Intent(AddKidSpot.this,
						AddKidSpot_Category.class);
				// Request code 33; onActivityResult recognises the category screen's reply by
				// result code 33, not by this code.
				startActivityForResult(categoryIntent, 33);

				break;

			// Current location option: hides the address fields and sets mAddressCheck to Address,
			// so submit needs only the point name and uploads just the coordinates.
			case R.id.currentLoc_checked1:
				((ImageView) findViewById(R.id.currentLoc_checked))
						.setImageResource(R.drawable.checked);
				((ImageView) findViewById(R.id.address_checked))
						.setImageResource(R.drawable.check_empty);

				mAddressText.setText("Address");
				mAddress.setVisibility(View.GONE);
				mAddressStar.setVisibility(View.GONE);
				mAddressCheck = "Address";

				mCityText.setText("City");
				mCity.setVisibility(View.GONE);
				mCityStar.setVisibility(View.GONE);

				mStateText.setText("State");
				mState.setVisibility(View.GONE);
				mStateStar.setVisibility(View.GONE);

				mZipcodeText.setText("Zip Code");
				mZipcode.setVisibility(View.GONE);
				mZipcodeStar.setVisibility(View.GONE);

				mWebsite.setVisibility(View.GONE);
				break;

			// Address option: shows the address fields and sets mAddressCheck to Address*. Submit
			// then requires the name, address, city and state, and uploads the address parts as
			// well. The zip code gets no star and is not checked.
			case R.id.address_checked1:

				((ImageView) findViewById(R.id.currentLoc_checked))
						.setImageResource(R.drawable.check_empty);
				((ImageView) findViewById(R.id.address_checked))
						.setImageResource(R.drawable.checked);

				mAddressText.setText("Address");
				mAddress.setVisibility(View.VISIBLE);
				mAddressStar.setVisibility(View.VISIBLE);
				mAddressCheck = "Address*";
				mAddress.setHint("Enter Address");

				mCityText.setText("City");
				mCity.setVisibility(View.VISIBLE);
				mCityStar.setVisibility(View.VISIBLE);
				mCity.setHint("Enter City");

				mStateText.setText("State");
				mState.setVisibility(View.VISIBLE);
				mStateStar.setVisibility(View.VISIBLE);
				mState.setHint("Enter State");

				mZipcodeText.setText("Zip Code");
				mZipcode.setVisibility(View.VISIBLE);
				mZipcode.setHint("Enter Zip Code");

				mWebsite.setVisibility(View.VISIBLE);
				mWebsite.setHint("Enter Website");
				break;

			case R.id.submit:
				/** read details from edittexts */
				mPointNameStr = mPointName.getText().toString();
				mAddressStr = mAddress.getText().toString();
				mCityStr = mCity.getText().toString();
				mStateStr = mState.getText().toString();
				mZipcodeStr = mZipcode.getText().toString();
				mWebsiteStr = mWebsite.getText().toString();

				// The comparison matches only after the address option was tapped, because that
				// branch stores this same string literal. Before any option is tapped,
				// mAddressCheck is null and the name-only path runs.
				if (mAddressCheck == "Address*")
				{
					/** pointName empty dialog */
					if (mPointNameStr.trim().length() == 0)
					{
						// Fields are checked in the order name, address, city, state. Only the
						// first empty one gets a dialog, and nothing is sent. Text made only of
						// spaces counts as empty.
						showDialog(DIALOG_POINTNAME_EMPTY);
					}

					else if (mAddressStr.trim().length() == 0)
					{
						showDialog(DIALOG_ADDRESS_EMPTY);
					}

					else if (mCityStr.trim().length() == 0)
					{
						showDialog(DIALOG_CITY_EMPTY);
					}

					else if (mStateStr.trim().length() == 0)
					{
						showDialog(DIALOG_STATE_EMPTY);
					}

					else
					{

						// The values were already copied into the string fields above, so the edit
						// texts can be cleared before sendData and setMultipartData read those
						// copies.
						mPointName.setText("");
						mAddress.setText("");
						mCity.setText("");
						mState.setText("");
						mZipcode.setText("");
						mWebsite.setText("");
						sendData();
					}
				}

				else
				{
					if (mPointNameStr.trim().length() == 0)
					{
						showDialog(DIALOG_POINTNAME_EMPTY);
					}

					else
					{
						mPointName.setText("");
						mAddress.setText("");
						mCity.setText("");
						mState.setText("");
						mZipcode.setText("");
						mWebsite.setText("");
						sendData();

					}
				}
				break;

			default:
				break;
		}
	}

	/***** get image from gallery *******/

	public void directFromGallery()
	{

		// Opens a chooser for any image picker. The pick comes back under
		// SELECT_PICTURE_FROM_GALLERY, where onActivityResult scales the image and saves it to the
		// temp file.
		final Intent intent = new Intent();

		intent.setType("image/*");

		intent.setAction(Intent.ACTION_GET_CONTENT);

		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"),
				SELECT_PICTURE_FROM_GALLERY);
	}

	/**
	 * Turns a content URI into a file path by reading the MediaStore DATA column of the first row.
	 * The cursor comes from managedQuery, so the activity manages its lifetime.
	 */
	public String getPath(Uri uri)
	{
		String[] projection =
		{MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Returns true only when the trimmed city and state are each at least two characters long and
	 * made only of lowercase letters, underscores, hyphens or dots. For example, "boston" and "ma"
	 * pass, while "Boston", "MA" and "new york" fail because of capitals or a space.
	 */
	public boolean detailsChk()
	{
		boolean value = false;
		String strPattern = "^([a-z_\\-\\.])+([a-z_\\-\\.])$";
		CharSequence inputStr1 = mCity.getText().toString().trim();
		CharSequence inputStr2 = mState.getText().toString().trim();

		Pattern pattern1;
		Matcher matcher1;
		Pattern pattern2;
		Matcher matcher2;

		pattern1 = Pattern.compile(strPattern);
		matcher1 = pattern1.matcher(inputStr1);

		pattern2 = Pattern.compile(strPattern);
		matcher2 = pattern2.matcher(inputStr2);

		if (matcher1.matches() && matcher2.matches())
			value = true;

		return value;
	}

	/**
	 * Uri.fromFile throws a NullPointerException when getTempFile returns null, which happens when
	 * external storage is not mounted; both callers catch it.
	 */
	private Uri getTempUri()
	{
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Always names SelectImage.png in the external storage root, so each new photo replaces the
	 * last one. createNewFile creates the file only when it is absent and leaves an existing file
	 * untouched. Returns null when storage is not mounted.
	 */
	private File getTempFile()
	{
		File file = null;

		if (isSDCARDMounted())
		{

			file = new File(Environment.getExternalStorageDirectory(),
					"SelectImage.png");
			try
			{
				file.createNewFile();
			}
			catch (NullPointerException npe)
			{
				npe.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		return file;
	}

	private boolean isSDCARDMounted()
	{
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
		{
			return true;
		}
		return false;
	}

	/**
	 * Maps the category name to its server id, ignoring case: Playgrounds 1, Parks 2, Restaurants
	 * 3, Museums 4, Indoor Playareas 5. Any other name leaves mCat unchanged.
	 */
	private void setCategoryId()
	{
		if (mCategory.equalsIgnoreCase("Parks"))
		{
			mCat = "2";
		}

		else if (mCategory.equalsIgnoreCase("Playgrounds"))
		{
			mCat = "1";
		}

		else if (mCategory.equalsIgnoreCase("Restaurants"))
		{
			mCat = "3";
		}

		else if (mCategory.equalsIgnoreCase("Museums"))
		{
			mCat = "4";
		}

		else if (mCategory.equalsIgnoreCase("Indoor Playareas"))
		{
			mCat = "5";
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent)
	{

		// The branches below are tested one after another, not as alternatives. Each is chosen by
		// its request code, except the category reply, which is matched on result code 33.
		Log.v("AddKidSpot", "====onActivityResult  resulcde==" + resultCode
				+ "===requestcoe===" + requestCode);

		/** getting category name */
		if (resultCode == 33)
		{
			mCategory = getSharedPreferences("SelectValue_category", 0)
					.getString("selectCategory", "Parks");
			mCategoryName.setText(mCategory);
			setCategoryId();
		}

		// Both the cropping picker and the camera write to the same
		// SelectImage.png file on external storage, which is read back here.
		if (resultCode == RESULT_OK
				&& (requestCode == GET_FROM_LIBRARY || requestCode == TAKE_PICTURE))
		{
			File tempFile = getTempFile();

			try
			{

				// With storage mounted, getTempFile has already created the file, so it is
				// normally a plain file. An empty file decodes to null, and the
				// NullPointerException from resizing it lands in the catch below with the preview
				// left unchanged.
				if (tempFile.isFile())
				{
					if (tempFile.getName().equalsIgnoreCase("SelectImage.png"))
					{

						bmpImage = BitmapFactory.decodeFile(tempFile.toString());
						bmpImage = resizeBitmap(bmpImage);
						// A zero-sized result restores the placeholder image and marks that no
						// photo will be sent.
						if (bmpImage.getHeight() == 0
								|| bmpImage.getWidth() == 0)
						{
							Bitmap bm = BitmapFactory.decodeResource(
									getResources(), R.drawable.addphoto);
							mAddPhoto.setImageBitmap(bm);
							addPhoto = false;
						}

						else
						{
							mAddPhoto.setImageBitmap(bmpImage);
							addPhoto = true;
						}
					}
				}

				else
				{
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.addphoto);
					mAddPhoto.setImageBitmap(bm);
					addPhoto = false;
				}

			}

			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE)
		{
			// AddPhotoFrom reports the chosen source in the intent action, fromlibrary or
			// fromcamera, compared ignoring case. Each value starts the matching picker, which
			// returns under GET_FROM_LIBRARY or TAKE_PICTURE.
			String action = imageReturnedIntent.getAction();
			if (action.equalsIgnoreCase("fromlibrary"))
			{

				takePhotoFromLibrary();
			}
			if (action.equalsIgnoreCase("fromcamera"))
			{
				takePhotoFromCamera();
			}
		}

		if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE_FROM_GALLERY)
		{

			// getting file path
			Uri selectedImageUri = imageReturnedIntent.getData();

			BitmapFactory.Options bfo = new BitmapFactory.Options();

			// A sample size of 2 halves each side while decoding, and the result is then scaled to
			// 100 by 100. For example, a 2000 by 1500 photo decodes as 1000 by 750 and ends at 100
			// by 100.
			bfo.inSampleSize = 2;

			Bitmap bm = Bitmap
					.createScaledBitmap(BitmapFactory.decodeFile(
							getPath(selectedImageUri), bfo), 100, 100, true);
			mAddPhoto.setImageBitmap(bm);

			FileOutputStream fileOutputStream = null;
			try
			{
				// The 100 by 100 preview, not the full picture, is written as JPEG at quality 100
				// into the temp file, and setMultipartData uploads that file.
				fileOutputStream = new FileOutputStream(getTempFile());
			}
			catch (FileNotFoundException e)
			{

				e.printStackTrace();
			}

			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			bm.compress(CompressFormat.JPEG, 100, bos);
			try
			{
				bos.flush();
			}
			catch (IOException e)
			{
	
				e.printStackTrace();
			}
			try
			{
				bos.close();
			}
			catch (IOException e)
			{
	
				e.printStackTrace();
			}
			addPhoto = true;
			// imagePath records the gallery source path. The upload itself always reads
			// the file that getTempFile() names.
			imagePath = getPath(selectedImageUri);
		}

		// Every call ends by setting this activity's own result to OK with no data.
		setResult(RESULT_OK, null);

	}

	/**
	 * Scales each side on its own to exactly 100 pixels, so the aspect ratio is not kept. For
	 * example, a 400 by 200 bitmap gets the factors 0.25 and 0.5 and comes out 100 by 100.
	 */
	private Bitmap resizeBitmap(Bitmap bmpImage)
	{
		int width = bmpImage.getWidth();
		int height = bmpImage.getHeight();
		int newWidth = 100;
		int newHeight = 100;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bmpImage, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Requests a square crop with a 200 by 200 output, written to the temp file URI passed as
	 * output. The result returns under GET_FROM_LIBRARY.
	 */
	private void takePhotoFromLibrary()
	{
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.setType("image/*");

		photoPickerIntent.putExtra("crop", "true");
		photoPickerIntent.putExtra("aspectX", 200);
		photoPickerIntent.putExtra("aspectY", 200);
		photoPickerIntent.putExtra("outputX", 200);
		photoPickerIntent.putExtra("outputY", 200);
		try
		{
			photoPickerIntent.putExtra("output", getTempUri());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		startActivityForResult(photoPickerIntent, GET_FROM_LIBRARY);
	}

	/**
	 * The camera saves its image to the temp file URI, and onActivityResult reads it back under
	 * TAKE_PICTURE. When the URI can't be built, the intent is sent without an output extra.
	 */
	private void takePhotoFromCamera()
	{

		Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try
		{
			takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		}
		catch (NullPointerException npe)
		{
			npe.printStackTrace();
		}
		startActivityForResult(takePhoto, TAKE_PICTURE);

	}

	/**
	 * Refreshes the location if needed, then checks the network. With a connection it shows a
	 * progress dialog and runs the upload off the UI thread. Without one it shows the no-response
	 * dialog, and the form fields, already cleared by onClick, stay empty.
	 */
	private void sendData()
	{
		// Coordinates that onCreate could not read (GPS off or no fix then) are read again now.
		if (mLatitude == null)
		{
			currentLocation = new NetworkStatus().getCurrentLocation(getApplication());
			if (currentLocation != null)
			{
				int ind = currentLocation.indexOf(",");
				mLatitude = currentLocation.substring(0, ind);
				mLongitude = currentLocation.substring(ind + 1);
			}
		}
		/** Send record if network is available */
		if (new NetworkStatus().isNetAvailable(getApplicationContext()))
		{
			final ProgressDialog myProgressDialog = ProgressDialog.show(
					context, "Mom Maps", "Please wait...", true);

			new Thread()
			{
				public void run()
				{
					try
					{

						setMultipartData();
						// The handler is created on the UI thread, so the result dialog is shown
						// there. This message is skipped if setMultipartData throws, but
						// setMultipartData catches its own exceptions, so a failed upload still
						// reaches the handler, with a null status.
						handler.sendEmptyMessage(0);

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// The progress dialog closes once the attempt ends, whatever its outcome.
					myProgressDialog.dismiss();
				}
			}.start();

		}

		else
		{
			showDialog(DIALOG_NO_RESPONSE);
		}
	}

	/**
	 * Builds the form and posts it to addpoint.php under the base URL in the url string resource,
	 * reads the whole reply into mResponse and passes it to serverMessage. mResponseStatus is
	 * cleared first, so any exception caught here leaves it null and the handler then shows the
	 * failure dialog.
	 */
	private void setMultipartData() throws ClientProtocolException, IOException
	{
		mResponseStatus = null;
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				getResources().getString(R.string.url) + "addpoint.php?");

		try
		{

			if (mAddressCheck == "Address*")
			{
				// Address mode sends the six parts of the other branch plus addr, city, state, zip
				// and url. The zip and url parts may be empty, since submit does not check them.
				reqEntity.addPart("email", new StringBody(sUsername));
				reqEntity.addPart("password", new StringBody(sPassword));
				reqEntity.addPart("title", new StringBody(mPointNameStr));
				reqEntity.addPart("cat", new StringBody(mCat));
				// mLatitude and mLongitude are filled in onCreate, or by sendData when there was no
				// location then; they stay null only while there is still none.
				reqEntity.addPart("lat", new StringBody(mLatitude));
				reqEntity.addPart("longi", new StringBody(mLongitude));
				reqEntity.addPart("addr", new StringBody(mAddressStr));
				reqEntity.addPart("city", new StringBody(mCityStr));
				reqEntity.addPart("state", new StringBody(mStateStr));
				reqEntity.addPart("zip", new StringBody(mZipcodeStr));
				reqEntity.addPart("url", new StringBody(mWebsiteStr));
			}

			else
			{
				reqEntity.addPart("email", new StringBody(sUsername));
				reqEntity.addPart("password", new StringBody(sPassword));
				reqEntity.addPart("title", new StringBody(mPointNameStr));
				reqEntity.addPart("cat", new StringBody(mCat));
				reqEntity.addPart("lat", new StringBody(mLatitude));
				reqEntity.addPart("longi", new StringBody(mLongitude));
			}

			// Both branches attach the temp file as point_image with the content type image/png.
			if (addPhoto)
			{
				if (Build.MANUFACTURER.equalsIgnoreCase("motorola"))
				{
					File f = getTempFile();
					ContentBody cb = new FileBody(f, "image/png");
					reqEntity.addPart("point_image", cb);
				}

				else
				{
					File f = getTempFile();
					ContentBody cb = new FileBody(f, "image/png");
					reqEntity.addPart("point_image", cb);
				}
			}
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);

			InputStream is = response.getEntity().getContent();

			if (response != null)
			{
				// Reads the body 512 bytes at a time until read returns zero or less. Each chunk
				// is decoded to text on its own using the platform default charset.
				int bytes_read;
				mResponse = new StringBuilder();
				byte[] buffer = new byte[512];
				while (true)
				{
					bytes_read = is.read(buffer, 0, buffer.length);
					if (bytes_read <= 0)
						break;
					mResponse.append(new String(buffer, 0, bytes_read));
				}
				System.out.println("AddKidspotResult=="+mResponse.toString());
			}

			// Parsing runs only when the request and the read finished without an exception; any
			// earlier failure skips it.
			serverMessage();
			

		}

		catch (SocketException se)
		{
			se.printStackTrace();
		}

		catch (Exception e)
		{
			e.printStackTrace();

		}

	}

	/**
	 * Parses mResponse as XML with an ExampleHandler as content handler. It then stores the parsed
	 * status for the handler and the parsed id for the success dialog's review link.
	 */
	private void serverMessage() throws ParserConfigurationException,
			SAXException
	{
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance(); // create SAXParser
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader(); // Get the XMLReader of the SAXParser we created.
			try
			{
				// Turning off external general and parameter entities keeps the parser from
				// loading outside resources named in the reply. A parser that lacks these features
				// is used as it is.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException e)
			{
				// parser does not support these features
			}
			ExampleHandler xmlhandler = new ExampleHandler();
			xr.setContentHandler(xmlhandler); // Create a new ContentHandler and apply it to the XML-Reader
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(mResponse.toString())); // Create a new InputSource from the response text
			xr.parse(is); // start parsing the result.

			mMyParsedExampleDataSet = xmlhandler.getParsedData();
			mResponseStatus = mMyParsedExampleDataSet.getStatus();
			mKidsSpotId = mMyParsedExampleDataSet.getId();
		}

		catch (HttpException e)
		{
			e.printStackTrace();
		}

		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// System.gc only suggests a collection, and the runtime is free to ignore it.
		System.gc();

		// Only pauses not started by this screen, such as going Home, turn GPS off. The flag is
		// cleared on every pause.
		if (!isSelfPause)
			HomeScreen.DisableGPS();

		isSelfPause = false;

	}

}
