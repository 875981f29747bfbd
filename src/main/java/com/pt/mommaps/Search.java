/*
 * Runs a free-text place search and lists the results. Tapping the submit button or the keyboard's
 * search action checks for text, network and GPS, clears both result lists and calls
 * generateResult. Its worker thread calls getLocation, which sends the text and the stored
 * coordinates to a server URL and turns each returned Placemark element into a Data entry in the
 * static jobs list. The worker then posts to myHandler, which either shows the not-found dialog or
 * passes jobs to setValuestoList. That method drops repeated point ids into jobs_final and builds
 * the JobAdapter that backs the ListView. The isSelfPause flag marks navigation started here, so
 * onPause skips HomeScreen.DisableGPS for those moves.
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
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pt.parsers.Data;
import com.pt.parsers.NetworkStatus;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The activity is its own listener for button clicks, row taps and keyboard editor actions, so
 * onClick, onItemClick and onEditorAction all share the fields below.
 */
public class Search extends Activity implements OnClickListener,
		OnItemClickListener, OnEditorActionListener {

	/**
	 * Binds each Data entry to the row layout. It keeps the same list object it hands to the
	 * superclass, so clearing or refilling that list and calling notifyDataSetChanged changes what
	 * the rows show.
	 */
	public class JobAdapter extends ArrayAdapter<Data> {

		private ArrayList<Data> jobs;

		public JobAdapter(Context context, int textViewResourceId,
				ArrayList<Data> jobs) {
			super(context, textViewResourceId, jobs);
			this.jobs = jobs;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused when the list offers one, and a new row is inflated
			// only when convertView is null.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) Search.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}

			TextView title = (TextView) v.findViewById(R.id.title);
			TextView miles = (TextView) v.findViewById(R.id.miles);
			mRating1 = (ImageView) v.findViewById(R.id.ballon1);
			mRating2 = (ImageView) v.findViewById(R.id.ballon2);
			mRating3 = (ImageView) v.findViewById(R.id.ballon3);
			mRating4 = (ImageView) v.findViewById(R.id.ballon4);
			mRating5 = (ImageView) v.findViewById(R.id.ballon5);
			// All five balloons are reset to grey first. A recycled row still holds the images of
			// the row it last showed, and the branches below only turn balloons red or half.
			mRating1.setImageResource(R.drawable.baloon_gray);
			mRating2.setImageResource(R.drawable.baloon_gray);
			mRating3.setImageResource(R.drawable.baloon_gray);
			mRating4.setImageResource(R.drawable.baloon_gray);
			mRating5.setImageResource(R.drawable.baloon_gray);
			title.setText(jobs.get(position).getTitle());
			miles.setText(jobs.get(position).getDistance() + " miles away..");
			// These activity fields are overwritten for every row drawn, so they hold the values
			// of the row drawn last, not of the row the user taps.
			mLocationName = jobs.get(position).getTitle();
			mAddress = jobs.get(position).getAddress1();
			mCoordinates = jobs.get(position).getCoordinates1();
			String ratingText = jobs.get(position).getRating1();
			// The rating text must parse as a number, or this throws and the row is not drawn.
			// Values of 0 or below, or above 5, match no branch and leave every balloon grey.
			mRatingValue = Double.parseDouble(ratingText);
			// full balloons for whole points, a half balloon for a fraction
			if (mRatingValue > 0 && mRatingValue < 1) {
				mRating1.setImageResource(R.drawable.baloon_half);
			} else if (mRatingValue == 1) {
				mRating1.setImageResource(R.drawable.ballon_red);
			} else if (mRatingValue > 1 && mRatingValue < 2) {
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.baloon_half);
			} else if (mRatingValue == 2) {
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
			} else if (mRatingValue > 2 && mRatingValue < 3) {
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.baloon_half);
			} else if (mRatingValue == 3) {
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
			} else if (mRatingValue > 3 && mRatingValue < 4) {
				// Example: a rating of 3.5 fails the == 3 test and matches this range, giving
				// three red balloons, a half fourth balloon and a grey fifth.
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
				mRating4.setImageResource(R.drawable.baloon_half);
			} else if (mRatingValue == 4) {
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
				mRating4.setImageResource(R.drawable.ballon_red);
			} else if (mRatingValue > 4 && mRatingValue < 5) {
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
				mRating4.setImageResource(R.drawable.ballon_red);
				mRating5.setImageResource(R.drawable.baloon_half);
			} else if (mRatingValue == 5) {
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
				mRating4.setImageResource(R.drawable.ballon_red);
				mRating5.setImageResource(R.drawable.ballon_red);
			}
			return v;
		}

	}

	private Context context = null;
	/**
	 * These are written from outside this class and only reach the query after updateLoc copies
	 * them into mLatitude and mLongitude.
	 */
	public static double latitude;
	public static double longitude;
	/**
	 * This is in milliseconds, so getLocation allows 30 seconds to connect and 30 seconds to read.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;
	private URL mUrl = null;
	private LinearLayout mAdmob = null;
	private ListView mListView = null;
	private JobAdapter jobAdapter;
	private ImageView mBack = null;
	private ImageView mSubmit = null;
	private ImageView mFeedback = null;
	private ImageView settings = null;
	private EditText mText = null;
	private String mLocationName = null;
	private String mAddress = null;
	private String mCoordinates = null;
	private String mPointId = null;
	private String mRating = null;
	double mRatingValue;
	private ImageView mRating1;
	private ImageView mRating2;
	private ImageView mRating3;
	private ImageView mRating4;
	private ImageView mRating5;
	private String mActivityCheck = null;
	/**
	 * Holds the raw parsed results. It is static, so every instance of this activity shares it,
	 * and the worker thread fills it before the handler reads it.
	 */
	public static ArrayList<Data> jobs = new ArrayList<Data>();
	/**
	 * Holds the de-duplicated results that back jobAdapter. Row positions in onItemClick index
	 * into this list, not into jobs.
	 */
	ArrayList<Data> jobs_final = new ArrayList<Data>();
	/**
	 * Holds the last search text. onItemClick passes it on to the map screen as the "editText"
	 * extra.
	 */
	public static String sGetText = null;
	public static Data data = null;
	public NetworkStatus checkNetwork = null;
	private String currentLocation = null;
	/**
	 * These are the coordinates sent with each query. Because they are static, they keep their
	 * last value, or 0.0, when onCreate skips parsing.
	 */
	private static double mLatitude;
	private static double mLongitude;
	/**
	 * These ids select the alert built in onCreateDialog when showDialog is called with one of
	 * them.
	 */
	private static final int DIALOG_CURRENT_LOC_UPDATED = 1;
	private static final int DIALOG_NO_NETWORK = 2;
	private static final int DIALOG_NO_GPS = 3;
	private static final int DIALOG_CURRENT_LOC_NOT_UPDATED = 4;
	private static final int DIALOG_ENTER_TEXT = 5;
	/**
	 * The handler is created along with the activity, so handleMessage runs on the main thread.
	 * This lets the worker thread in generateResult hand the finished results over for the list
	 * and dialog work.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {		
			if(jobs.size()==0)
	 		{
	 			DisplayDialogBox();
	 		}
	 		else
	 		{
	 			setValuestoList(jobs);
	 		}
		}
	};
	boolean isEnabled;

	@Override
	public void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		context = this;

		checkNetwork = new NetworkStatus();
		
		// If GPS is off, the no-GPS prompt is shown and the coordinates are not parsed. The same
		// happens when no current location is known.
		currentLocation = checkNetwork.getCurrentLocation(getApplication());
		isEnabled = isGPSenabled();
		if (!isEnabled) {
			buildAlertMessageNoGps();
		}
		else if(currentLocation!=null){
		// current location comes as "latitude,longitude"
		int ind = currentLocation.indexOf(",");
		// Example: "40.71,-74.00" gives ind = 5, lati "40.71" and longi "-74.00". The text must
		// contain a comma, and both parts must parse as doubles.
		String lati = currentLocation.substring(0, ind);
		String longi = currentLocation.substring(ind+1);
		mLatitude = Double.parseDouble(lati);
		mLongitude = Double.parseDouble(longi);
		Log.i("hi","==lat=="+mLatitude);
		Log.i("hi","==lng=="+mLongitude);
		}
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setScrollingCacheEnabled(true);
		mListView.setOnItemClickListener(this);
		mListView.setCacheColorHint(0);
		mBack = (ImageView) findViewById(R.id.back);
		// The caller must supply this extra, because equalsIgnoreCase is called on it directly. A
		// value matching no branch keeps the back image set by the layout.
		mActivityCheck = getIntent().getStringExtra("Activity Check");
		if (mActivityCheck.equalsIgnoreCase("Parks")) {
			mBack.setImageResource(R.drawable.backtoparks_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Playgrounds")) {
			mBack.setImageResource(R.drawable.backtoplaygrounds_selector);

		} else if (mActivityCheck.equalsIgnoreCase("Restaurants")) {
			mBack.setImageResource(R.drawable.backtorestaurants_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Museums")) {
			mBack.setImageResource(R.drawable.backtomuseums_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Indoor Play...")) {
			mBack.setImageResource(R.drawable.backtoindoorplay_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Details Screen")) {
			mBack.setImageResource(R.drawable.backtodetails_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Reviews Screen")) {
			mBack.setImageResource(R.drawable.backtoreviews_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Nearby Screen")) {
			mBack.setImageResource(R.drawable.backtonearby_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Directions Screen")) {
			mBack.setImageResource(R.drawable.backtodirections_selector);
		}
		mBack.setOnClickListener(this);
		settings = (ImageView) findViewById(R.id.settings);
		settings.setOnClickListener(this);
		mFeedback = (ImageView) findViewById(R.id.feedback);
		mFeedback.setOnClickListener(this);
		mSubmit = (ImageView) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		mText = (EditText) findViewById(R.id.text);
		mText.setOnEditorActionListener(this);
		// Touching the field forces the soft keyboard to open. Returning false still lets the
		// EditText handle the touch itself, for example to place the cursor.
		mText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.showSoftInput(mText, 0);
				return false;
			}
		});
		// AdMob
		mAdmob = (LinearLayout) findViewById(R.id.admob);
		AdView adView = new AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		mAdmob.addView(adView);
		AdRequest request = new AdRequest();
		// Test mode asks the ad service for test ads instead of live ones.
		request.setTesting(true);
		adView.loadAd(request);
	}
	
	/**
	 * Callers must set latitude and longitude before calling this. The new values are used by the
	 * next search only, not by results already shown.
	 */
	public static void updateLoc(){
		mLatitude = latitude;
		mLongitude = longitude;
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity's managed dialogs call this the first time each id is shown. Any id not listed
		// here returns null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CURRENT_LOC_UPDATED:
			dialog = new AlertDialog.Builder(Search.this)
					// 2. Icon
					.setIcon(R.drawable.icon57)
					// 3. Title
					.setTitle(R.string.alert_dialog_current_loc_updated)
					// 4. Positive Button
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								// The listener is empty because an AlertDialog button already
								// closes the dialog when pressed.
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case DIALOG_NO_NETWORK:
			dialog = new AlertDialog.Builder(Search.this)
					// 2. Icon
					.setIcon(R.drawable.icon57)
					// 3. Title
					.setTitle(R.string.alert_dialog_no_network)
					// 4. Positive Button
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case DIALOG_NO_GPS:
			dialog = new AlertDialog.Builder(Search.this)
					// 2. Icon
					.setIcon(R.drawable.icon57)
					// 3. Title
					.setTitle(R.string.alert_dialog_no_gps)
					// 4. Positive Button
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case DIALOG_CURRENT_LOC_NOT_UPDATED:
			dialog = new AlertDialog.Builder(Search.this)
					// 2. Icon
					.setIcon(R.drawable.icon57)
					// 3. Title
					.setTitle(R.string.alert_dialog_current_loc_not_updated)
					// 4. Positive Button
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case DIALOG_ENTER_TEXT:
			dialog = new AlertDialog.Builder(Search.this)
					// 2. Icon
					.setIcon(R.drawable.icon57)
					// 3. Title
					.setTitle(R.string.alert_dialog_enter_text)
					// 4. Positive Button
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		}
		return dialog;
	}
	
	/**
	 * Does the same checks as the submit button, in the same order: empty text, then network, then
	 * GPS. Only the keyboard's search action is handled.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(mText.getWindowToken(), 0);
			if(mText.length() == 0)
				showDialog(DIALOG_ENTER_TEXT);
			else{
				isEnabled = isGPSenabled();
				NetworkStatus checkNetwork = new NetworkStatus();
				if (!checkNetwork.isNetAvailable(getApplicationContext())) {
					showDialog(DIALOG_NO_NETWORK);
				} else if (!isEnabled) {
					buildAlertMessageNoGps();
				} else {
					// Both lists are cleared here, and the list on screen is told, so it shows no
					// row until the new results arrive.
					jobs.clear();
					jobs_final.clear();
					if (jobAdapter != null)
						jobAdapter.notifyDataSetChanged();
					generateResult();
				}
			}
		}
		// Returning false leaves the editor action unconsumed, so the default handling still runs
		// after this.
		return false;
	}

	private void generateResult()
	{
		// The progress dialog is indeterminate and stays up until the worker thread dismisses it
		// below.
		final ProgressDialog myProgressDialog = ProgressDialog.show(Search.this,"Mom Maps", "Please wait...", true);
		new Thread() {
			public void run() {
				try {
						// The worker clears jobs again so that the parse starts from an empty
						// list.
						jobs.clear();
						sGetText = mText.getText().toString();
						// The search text is form-encoded, so spaces, "&", "#", "%" and non-ASCII
						// letters reach the query string as one value.
						getLocation(URLEncoder.encode(sGetText, "UTF-8"));
						InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(mText.getWindowToken(), 0);
						// getLocation catches its own failures. A failed request therefore still
						// reaches the handler, with an empty list that brings up the not-found
						// dialog, or with only the entries parsed before the failure.
						Message msg = myHandler.obtainMessage();
						myHandler.sendMessage(msg);
					}
				catch (Exception e) {
					e.printStackTrace();
				}
				// This runs after the try/catch, so the progress dialog is closed whether or not
				// the work failed.
				myProgressDialog.dismiss();
			}
		}.start();
	
	}
	/**
	 * Opens the map screen for the tapped result, after the same network and GPS checks used by a
	 * search. The intent is built and started on a worker thread while a progress dialog shows.
	 */
	@Override
	public void onItemClick(AdapterView listView, View view, final int position,
			long id) {
		isEnabled = isGPSenabled();
		NetworkStatus checkNetwork = new NetworkStatus();
		if (!checkNetwork.isNetAvailable(getApplicationContext())) {
			showDialog(DIALOG_NO_NETWORK);
		} 
		 else if (!isEnabled) {
				buildAlertMessageNoGps();
			}
		 else{
				// our own navigation: GPS stays on while the map opens
				isSelfPause = true;
				final ProgressDialog myProgressDialog1 = ProgressDialog
						.show(context, "Mom Maps", "Please wait...", true);
				new Thread() {
					public void run() {
						try {
							Intent MapIntent = new Intent(Search.this,
									SearchListMap.class);
							MapIntent.putExtra("editText", sGetText);
							// position comes from the ListView backed by jobAdapter, whose list is
							// jobs_final, so the tapped row and this entry match.
							MapIntent.putExtra("name", jobs_final.get(position)
									.getTitle());
							MapIntent.putExtra("address", jobs_final
									.get(position).getAddress1());
							MapIntent.putExtra("coordinates", jobs_final.get(position)
									.getCoordinates1());
							MapIntent.putExtra("category", "Search");
							MapIntent
									.putExtra("activityCheck", "Search Screen");
							startActivity(MapIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						myProgressDialog1.dismiss();
					}
				}.start();
		}
	}

	/**
	 * Only the GPS provider is checked. Network-based location being on does not count.
	 */
	private boolean isGPSenabled() {
		LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = mlocManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return enabled;
	}

	/**
	 * Builds a new alert on each call instead of using the managed dialogs. It is not cancelable,
	 * so the user must pick Yes or No.
	 */
	private void buildAlertMessageNoGps() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon57);
		builder.setTitle("GPS State");
		builder.setMessage(
				"Your GPS seems to be disabled. Do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						// Yes opens the system location settings screen. Request code 0 is passed
						// along with it.
						startActivityForResult(
								new Intent(
										"android.settings.LOCATION_SOURCE_SETTINGS"),
								0);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						dialog.cancel();
						// No only closes the alert and shows a toast. The activity stays open.
						Toast.makeText(getApplicationContext(),
								"Cannot run app without GPS",
								Toast.LENGTH_LONG).show();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * One handler serves all four image buttons, choosing the action by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The flag is set before finish so that the onPause that follows does not turn GPS
			// off.
			isSelfPause = true;
			finish();
			break;
		case R.id.submit:
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(mText.getWindowToken(), 0);
			// The keyboard is hidden before any check, so it closes even when a dialog follows.
			if (mText.length() == 0) {
				showDialog(DIALOG_ENTER_TEXT);
				break;
			} else {
				isEnabled = isGPSenabled();
				if (!new NetworkStatus().isNetAvailable(getApplicationContext())) {
					showDialog(DIALOG_NO_NETWORK);
					break;
				} else if (!isEnabled) {
					buildAlertMessageNoGps();
					break;
				}
				else {
					jobs.clear();
					jobs_final.clear();
					if (jobAdapter != null)
						jobAdapter.notifyDataSetChanged();
					generateResult();
				}
			}
			break;
		case R.id.feedback:
			isSelfPause = true;
			// The stored login text defaults to "Login". While it still reads "Login", ignoring
			// case, the user is sent to LoginActivity instead of the feedback screen.
			SharedPreferences loginPrefs = getSharedPreferences(
				"LoginChecking", 0);
				String loginText = loginPrefs.getString("LoginText", "Login"); 
				if(loginText.equalsIgnoreCase("Login"))
				{
					Intent feedbackIntent = new Intent(Search.this,
						LoginActivity.class);
						feedbackIntent.putExtra("check", 0);
						feedbackIntent.putExtra("text",
						"You should sign in first to send feedback");
						feedbackIntent.putExtra("Activity Check", "Search Screen");
						startActivity(feedbackIntent);
				}
				else
				{		
			Intent feedbackIntent = new Intent(Search.this,
					SendFeedbackActivity.class);
			feedbackIntent.putExtra("Activity Check", "Search Screen");
			startActivity(feedbackIntent);
				}
			break;
		case R.id.settings:
			// Settings is started by this activity, so the pause that follows leaves GPS as it is.
			isSelfPause = true;
			Intent SettingsIntent = new Intent(Search.this, Settings.class);
			SettingsIntent.putExtra("Activity Check", "Search Screen");
			startActivity(SettingsIntent);
			break;
		}
	}


	/**
	 * Fetches the search results and parses them, appending one Data entry to jobs for each
	 * Placemark element. It runs on generateResult's worker thread and reports failure only by
	 * printing stack traces.
	 */
	private void getLocation(String getText) {
		try {
			// The parameters are appended with "&", so the string resource must already carry a
			// query string. The search text arrives already URL-encoded from generateResult.
			mUrl = new URL(
					context.getResources().getString(R.string.showmapurlreview)+"&search="+getText+"&lat="+mLatitude+"&longi="+mLongitude);
			URLConnection c = mUrl.openConnection();
			c.setConnectTimeout(CONNECTION_TIMEOUT);
			c.setReadTimeout(CONNECTION_TIMEOUT);
			Log.i("hi","==url=="+mUrl);
			 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			 DocumentBuilder db = dbf.newDocumentBuilder();
			 // Create a new Document
			 Document doc = db.parse(c.getInputStream());
			 doc.getDocumentElement().normalize();
			  
			 NodeList nodeLst = doc.getElementsByTagName("Placemark");

			   // This reads the first child of the first Placemark. When the response has no
			   // Placemark, it throws and the final catch is reached with jobs still empty, so the
			   // empty-list path runs.
			   Element fstNmElmnt1 = (Element) nodeLst.item(0);
			   NodeList fstNm1 = fstNmElmnt1.getChildNodes();
			   fstNm1.item(0).getNodeValue();

			  System.out.println("No of Results: " + nodeLst.getLength());

			 for (int s1 = 0; s1 < nodeLst.getLength(); s1++) {
			 

			   Node fstNode = nodeLst.item(s1);

			         // Only element nodes become entries. getElementsByTagName returns elements
			         // only, so in practice every item passes this test.
			         if(fstNode.getNodeType() == Node.ELEMENT_NODE){
			        	  // A new Data object is made for each Placemark. The static field points
			        	  // at the one most recently parsed.
			        	  data = new Data();
			   Element fstElmnt = (Element) fstNode;

			   // getElementsByTagName searches every descendant, and item(0) takes the first
			   // match. Each Placemark must have name, pointid, address, rating, distance and
			   // coordinates elements, each with a text child. If one is missing, parsing stops
			   // there and the entries already added are kept.
			   NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("name");

			  Element fstNmElmnt = (Element) fstNmElmntLst.item(0);

			   fstNmElmntLst = fstNmElmnt.getChildNodes();

			   String nodeValue1= fstNmElmntLst.item(0).getNodeValue();
			   data.setTitle(nodeValue1);
	  
			  fstNmElmntLst = fstElmnt.getElementsByTagName("pointid");

			  Element fstNmElmnt2 = (Element) fstNmElmntLst.item(0);

			   fstNmElmntLst = fstNmElmnt2.getChildNodes();

			  nodeValue1 = fstNmElmntLst.item(0).getNodeValue();
			  // The point id is stored under both setters. setValuestoList uses the getPointId1
			  // value as its de-duplication key.
			  data.setPointId(nodeValue1);
			  data.setPointId1(nodeValue1);
			  mPointId = nodeValue1;
			 
			 fstNmElmntLst = fstElmnt.getElementsByTagName("address");

			   Element fstNmElmnt3 = (Element) fstNmElmntLst.item(0);

			   fstNmElmntLst = fstNmElmnt3.getChildNodes();

			   nodeValue1 = fstNmElmntLst.item(0).getNodeValue();
			   data.setAddress1(nodeValue1);
				
			 fstNmElmntLst = fstElmnt.getElementsByTagName("rating");

			  Element fstNmElmnt4 = (Element) fstNmElmntLst.item(0);

			   fstNmElmntLst = fstNmElmnt4.getChildNodes();

			   nodeValue1 = fstNmElmntLst.item(0).getNodeValue();

			   // The rating is kept as text. JobAdapter.getView parses it into a number when the
			   // row is drawn.
			   data.setRating1(nodeValue1);
			 
			  fstNmElmntLst = fstElmnt.getElementsByTagName("distance");

			   Element fstNmElmnt5 = (Element) fstNmElmntLst.item(0);

			   fstNmElmntLst = fstNmElmnt5.getChildNodes();

			  nodeValue1= fstNmElmntLst.item(0).getNodeValue();
			  data.setDistance(nodeValue1);
			 
			  fstNmElmntLst = fstElmnt.getElementsByTagName("coordinates");

			  Element fstNmElmnt6 = (Element) fstNmElmntLst.item(0);

			   fstNmElmntLst = fstNmElmnt6.getChildNodes();

			  nodeValue1= fstNmElmntLst.item(0).getNodeValue();
			  data.setCoordinates1(nodeValue1);
			  
			  jobs.add(data);
			  
			 }
			 }
		
		} catch (MalformedURLException e) {
			// Each failure is only printed, and the caller carries on with whatever jobs already
			// holds.
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		  catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills jobs_final from results without repeated point ids and installs a new adapter over it.
	 * An empty list changes nothing, though the handler already routes that case to the not-found
	 * dialog.
	 */
	protected void setValuestoList(ArrayList<Data> results) {
		    
		    Log.i("web","==size before if=="+results.size());
	       if(results.size()!=0){
	       // keyed by point id so duplicate places are shown once, in the server's order
	       HashMap<String,Data> placesByPointId=new LinkedHashMap<String,Data>();

	       for(int i=0;i<results.size();i++)
	       {
	     String newKey=results.get(i).getPointId1();
	     Data newValue=results.get(i);
	     // A repeated key replaces the stored entry but keeps the key's first position. Example:
	     // ids A, B, A give two rows, A then B, and the A row shows the second A entry's data.
	     placesByPointId.put(newKey, newValue);
	       }
	       Log.i("web","==size inside if=="+results.size());
	       jobs_final.clear();
	       jobs_final.addAll(placesByPointId.values());
	       Log.i("web","==size jobs_final=="+jobs_final.size());
	       // A fresh adapter is made on every search. Its list object is jobs_final, so later
	       // clears of that list must be followed by notifyDataSetChanged, as the search paths do.
	       jobAdapter = new JobAdapter(Search.this, R.layout.row, jobs_final);
	       mListView.setAdapter(jobAdapter);
	       
	       }
	}
	
	

	/**
	 * Shown by the handler when a search returns no entries. A new dialog is built on each call,
	 * and Dismiss only closes it.
	 */
	protected void DisplayDialogBox() 
	{
		new AlertDialog.Builder(Search.this)
				.setMessage(
						"Cannot find a location by this name or at this address.")
				.setPositiveButton("Dismiss",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	/**
	 * Set to true just before navigation started by this activity: back, feedback, settings, the
	 * map screen, or the back key.
	 */
	boolean isSelfPause = false;

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause not marked by the flag, such as leaving for another app, turns GPS off through
		// HomeScreen.
		if (!isSelfPause) {
			HomeScreen.DisableGPS();

		}
		// The flag is reset after each pause, so the next pause turns GPS off unless it is marked
		// again.
		isSelfPause = false;
	}
	
	/**
	 * The back key marks the pause as self-started and finishes the activity, reporting the key as
	 * handled. Other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                isSelfPause = true;
        		finish();
                handled = true;
        } else {
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
	}
}
