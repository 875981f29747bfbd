package com.pt.mommaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pt.parsers.NetworkStatus;

/**
 * This Home Screen class gives you the main menus like Add KidSpot, Feedback,
 * Search, Settings, Restaurants, Parks, Museums, Playgrounds, Indoor play
 * areas etc. It also provides alert dialogs like No GPS, No network etc.
 */
public class HomeScreen extends Activity implements View.OnClickListener {

	// dialog ids
	private static final int DIALOG_CURRENT_LOC_UPDATED = 1;
	private static final int DIALOG_NO_NETWORK = 2;
	private static final int DIALOG_NO_GPS = 3;
	private static final int DIALOG_CURRENT_LOC_NOT_UPDATED = 4;
	private static final int COPPA_DISCLAIMER = 5;

	// menus of home screen
	private ImageView mSettings = null;
	private ImageView mFeedback = null;
	private ImageView mSearch = null;
	private ImageView mParks = null;
	private ImageView mPlaygrounds = null;
	private ImageView mRestaurants = null;
	private ImageView mMuseums = null;
	private ImageView mIndoorPlayareas = null;
	private ImageView mAddKidSpot = null;

	// inflated admob layout
	private View mInflatedadmobView;

	public NetworkStatus checkNetwork = null;
	boolean isEnabled; // needs to check that Gps is enabled or not
	// set when this screen pauses to open another screen, so GPS stays on
	boolean isSelfPause=false;
	private SharedPreferences.Editor mEditor=null;
	
	/**
	 * On Create method is initially called for rendering the content available
	 * into home_screen.xml file, which is all home screen menu.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		
		
		/****************************Coppa compliant***********************************************************************/
		// read the stored COPPA disclaimer answer
		SharedPreferences coppaPrefs = getSharedPreferences("mommapsSP", 0);

		String mCoppaDisclamer = coppaPrefs.getString("coppa_disclamer",
				"null");
		
		// A missing key reads as the string "null", so a first run and an earlier Cancel both
		// bring the disclaimer back. Only "accepted" keeps it hidden.
		if(mCoppaDisclamer.equalsIgnoreCase("rejected")|| mCoppaDisclamer.equalsIgnoreCase("null"))
		{
			// The disclaimer can't be dismissed with Back, so it stays up until OK or Cancel
			// stores an answer.
			showDialog(COPPA_DISCLAIMER);
		}
		

		// inflate admob layout
		mInflatedadmobView = LayoutInflater.from(this).inflate(R.layout.admob,
				null);

		mSettings = (ImageView) findViewById(R.id.settings);
		mSettings.setOnClickListener(this);

		mFeedback = (ImageView) findViewById(R.id.feedback);
		mFeedback.setOnClickListener(this);

		// menus for home screen
		mParks = (ImageView) findViewById(R.id.parks);
		mParks.setOnClickListener(this);

		mPlaygrounds = (ImageView) findViewById(R.id.playgrounds);
		mPlaygrounds.setOnClickListener(this);

		mRestaurants = (ImageView) findViewById(R.id.restaurants);
		mRestaurants.setOnClickListener(this);

		mMuseums = (ImageView) findViewById(R.id.musuems);
		mMuseums.setOnClickListener(this);

		mIndoorPlayareas = (ImageView) findViewById(R.id.indoorplayareas);
		mIndoorPlayareas.setOnClickListener(this);

		mAddKidSpot = (ImageView) findViewById(R.id.addkidspot);
		mAddKidSpot.setOnClickListener(this);

		mSearch = (ImageView) findViewById(R.id.search);
		mSearch.setOnClickListener(this);

	}

	/**
	 * The GPS prompt appears only when the network is present. With no network, only the no
	 * network dialog is shown.
	 */
	private void CheckNetWork() {
		// /*** Checking that network is available or not **/
		boolean isPresent = new NetworkStatus().isNetAvailable(this
				.getApplicationContext());

		if (!isPresent)
			showDialog(DIALOG_NO_NETWORK);
		else {
			// ************** Checking the GPS Enable or not****************//
			isEnabled = isGPSenabled(); // method for checking gps is enabled or
										// not.

			if (!isEnabled) // if gps is not enable then call alert dailog
				buildAlertMessageNoGps();

		}

	}

	/**
	 * Method for getting the gps status.
	 * 
	 * @return the status of a GPS.
	 */

	private boolean isGPSenabled() {

		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			return false;

		else
			return true;

	}

	/**
	 * For diplaying an alert dialog for GPS settings.
	 */

	private void buildAlertMessageNoGps() {

		// This dialog is built fresh on every call rather than managed by id, so each resume with
		// GPS off shows a new one. It can't be cancelled with Back.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon57);
		builder.setTitle("GPS State");
		builder.setMessage("Your GPS seems to be disabled. Do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									@SuppressWarnings("unused") final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {

								// The request code 0 is not checked anywhere here. Instead,
								// onResume repeats the GPS check when this screen returns.
								isSelfPause = true;
								startActivityForResult(
										new Intent(
												android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
										0);

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								dialog.cancel();
								Toast cantUseGPS = Toast.makeText(
										getApplicationContext(),
										"Cannot run app without GPS",
										Toast.LENGTH_LONG);
								cantUseGPS.show();
							}
						});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * For setting the dailog according to different alert status.
	 * 
	 * @param id
	 *            id of the alert to display
	 * 
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog dialog = null ;


		switch (id) {

		case DIALOG_CURRENT_LOC_UPDATED:

			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_current_loc_updated)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case DIALOG_NO_NETWORK:

			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_no_network)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case DIALOG_NO_GPS:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_no_gps)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case DIALOG_CURRENT_LOC_NOT_UPDATED:

			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_current_loc_not_updated)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
			
		case COPPA_DISCLAIMER:
			LayoutInflater factory = LayoutInflater.from(this);
			factory.inflate(R.layout.coppa, null);
			
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57)
					.setMessage(R.string.CoppaDisclaimer).setCancelable(false)
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
								// Storing "rejected" makes onCreate show the disclaimer again the
								// next time this activity is created.
								public void onClick(DialogInterface dailog,
										int which) {

									
										mEditor = getSharedPreferences("mommapsSP", 0).edit();
										mEditor.putString("coppa_disclamer",
												"rejected");
										mEditor.commit();

									

								}

							})
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mEditor = getSharedPreferences("mommapsSP", 0).edit();
									mEditor.putString("coppa_disclamer",
											"accepted");
									mEditor.commit();
								}
							}).create();
			break;
		}
		

		return dialog;
	}

	/**
	 * This method has defined the on click listeners for all events occurred on
	 * a home screen.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/** Checking where the feedback button is clicked or not. */

		case R.id.feedback:
			// keep GPS on while another screen is open
			isSelfPause = true;
			
			// A stored LoginText of "Login", or no value at all, means the user is not signed in.
			// In that case the login screen opens first.
			SharedPreferences sp_login_status = getSharedPreferences("LoginChecking", 0);
			// get the login Text From Shared preference
			String get_login_text = sp_login_status.getString("LoginText",
					"Login");
			if (get_login_text.equalsIgnoreCase("Login")) {
				Intent feedbackIntent = new Intent(this, LoginActivity.class);
				// The "check" extra tells LoginActivity what was asked for: 0 here for feedback,
				// and 2 for adding a KidSpot.
				feedbackIntent.putExtra("check", 0);
				feedbackIntent.putExtra("text","You should sign in first to send feedback");
				feedbackIntent.putExtra("Activity Check","Home Screen");
				startActivity(feedbackIntent);
			} else {
				// pass the value from it
				Intent feedbackIntent = new Intent(this,
						SendFeedbackActivity.class);
				feedbackIntent.putExtra("Activity Check","Home Screen");
				startActivity(feedbackIntent);
			}
			break;

		/** Checking where the settings button is clicked or not. */
		case R.id.settings:
			// keep GPS on while another screen is open
			isSelfPause = true;
		
			Intent SettingsIntent = new Intent(this,Settings.class);
			SettingsIntent.putExtra("Activity Check","Home Screen");
			startActivity(SettingsIntent);
			break;
		/** Checking where the search button is clicked or not. */
		case R.id.search:
			isEnabled = isGPSenabled(); // method for checking gps is enabled or
										// not.
			
			
			if (!isEnabled)// Checking that Gps is enabled or not, if not
							// show the no GPS alert
				showDialog(DIALOG_NO_GPS);
			else {

				// keep GPS on while another screen is open
				isSelfPause = true;
				Intent searchIntent = new Intent(this,Search.class);
				searchIntent.putExtra("Activity Check","1");
				startActivity(searchIntent);
			}
			break;
		/** Checking where the parks button is clicked or not. */
		case R.id.parks:
			// keep GPS on while another screen is open
			isSelfPause = true;

			// GPS is checked at the time of the click, not trusted from the last resume, because
			// the user may have turned it off since then.
			isEnabled = isGPSenabled(); // method for checking gps is enabled
										// or not.

			if (!isEnabled)// Checking that Gps is enabled or not, if not
							// show the no GPS alert
				showDialog(DIALOG_NO_GPS);
			else {

				Intent ParksIntent = new Intent(this, ShowMap.class);
				// The "title" extra picks the category for ShowMap. Each menu passes a different
				// title to the same activity.
				ParksIntent.putExtra("title", "Parks");
				startActivity(ParksIntent);
			}
			break;
		/** Checking where the playground button is clicked or not. */
		case R.id.playgrounds:
			// keep GPS on while another screen is open
			isSelfPause = true;

			isEnabled = isGPSenabled(); // method for checking gps is enabled
										// or not.

			if (!isEnabled)// Checking that Gps is enabled or not, if not
							// show the no GPS alert
				showDialog(DIALOG_NO_GPS);
			else {

				Intent PlaygroundsIntent = new Intent(this, ShowMap.class);
				PlaygroundsIntent.putExtra("title", "Playgrounds");
				startActivity(PlaygroundsIntent);
			}
			break;
		/** Checking where the restaurants button is clicked or not. */
		case R.id.restaurants:
			// keep GPS on while another screen is open
			isSelfPause = true;

			isEnabled = isGPSenabled();

			if (!isEnabled)
				// Checking that Gps is enabled or not, if not
				// show the no GPS alert
				showDialog(DIALOG_NO_GPS);
			else {

				Intent RestuarantsIntent = new Intent(this, ShowMap.class);
				RestuarantsIntent.putExtra("title", "Restaurants");
				startActivity(RestuarantsIntent);
			}

			break;
		/** Checking where the musuems button is clicked or not. */
		case R.id.musuems:
			// keep GPS on while another screen is open
			isSelfPause = true;

			isEnabled = isGPSenabled();

			if (!isEnabled)// Checking that Gps is enabled or not, if not
							// show the no GPS alert
				showDialog(DIALOG_NO_GPS);
			else {
				Intent MuseumsIntent = new Intent(this, ShowMap.class);
				MuseumsIntent.putExtra("title", "Museums");
				startActivity(MuseumsIntent);
			}
			break;

		/** Checking where the indoorplayareas button is clicked or not. */
		case R.id.indoorplayareas:
			// keep GPS on while another screen is open
			isSelfPause = true;

			isEnabled = isGPSenabled(); // method for checking gps is enabled or
										// not.

			if (!isEnabled)// Checking that Gps is enabled or not, if not
							// show the no GPS alert
				showDialog(DIALOG_NO_GPS);
			else {

				Intent IndoorPlayIntent = new Intent(this, ShowMap.class);
				IndoorPlayIntent.putExtra("title", "Indoor Play...");
				startActivity(IndoorPlayIntent);
			}
			break;

		/** Checking where the addkidspot button is clicked or not. */
		case R.id.addkidspot:
			
			// keep GPS on while another screen is open
			isSelfPause = true;
			
			
			/***** default category and value for add KidSpot is Parks and Icondot is 0 ****/
			getSharedPreferences("SelectValue_category", 0).edit().putString("selectCategory", "Parks").commit();
			// These two defaults are written on every tap, before the login check. They reset the
			// category choice even when the user is sent to sign in.
			getSharedPreferences("SelectValue_category", 0).edit().putInt("selectValue", 0).commit();
			
			SharedPreferences sp = getSharedPreferences("LoginChecking", 0);

			// get the login Text From Shared preference
			String getlogin_text = sp.getString("LoginText", "Login");

			if (getlogin_text.equalsIgnoreCase("Login")) {
				Intent kidSpotIntent = new Intent(this, LoginActivity.class);
				kidSpotIntent.putExtra("check", 2); // check is value of KidSpot
				kidSpotIntent.putExtra("text","You should sign in first to add a KidSpot");
				kidSpotIntent.putExtra("Activity Check","Home Screen");
				startActivity(kidSpotIntent);

			} else {
				// method for checking gps is
				// enabled or not.

				isEnabled = isGPSenabled();

				if (!isEnabled)// Checking that Gps is enabled or not, if not
								// show the no GPS alert
					showDialog(DIALOG_NO_GPS);
				else {
					Intent kidSpotIntent = new Intent(this, AddKidSpot.class);
					startActivity(kidSpotIntent);
				}
			}
			break;
		}
	}

	/**
	 * This runs on every return to this screen, including the return from the location settings
	 * screen opened by the GPS dialog. That way the network and GPS state are checked again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		CheckNetWork();

	}

	/*
	 * This method is called when the home Screen is paused by leaving the app
	 * and also when the "Yes" button in the quit alert is clicked
	 */
	public static void DisableGPS() {
		new Thread(new Runnable() {
			public void run() {
				try {

					// Any exception from removing updates is only logged, so the finally block
					// always clears the listener, manager and last location.
					NetworkStatus.loc_manager
							.removeUpdates(NetworkStatus.locationListener);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {

					NetworkStatus.locationListener = null;
					NetworkStatus.loc_manager = null;
					NetworkStatus.location = null;
				}
			}
		}).start();
	}

	/**
	 * The Back key is consumed so the quit prompt replaces the default finish. All other keys go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		boolean result = false;
		// If the Key is the back key, ask before quitting
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon57);
			builder.setTitle("Quit application");
			builder.setMessage("Are you sure?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {

									// Yes stops GPS and quits the whole process. No only
									// closes the prompt.
									DisableGPS();
									finish();
									// Kills the process
									android.os.Process.killProcess(android.os.Process.myPid());
									
									isSelfPause=false;
									
									
									
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								public void onClick(
										final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.cancel();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
			// The event has been handled...
			result = true;
		} else
			// Not the back key? Let the default handling run
			result = super.onKeyDown(iKeyCode, event);

		return result;
	}

	/**
	 * Every pause counts as leaving the app unless an onClick branch set isSelfPause first. The
	 * flag is cleared on each pause, so it covers only one pause.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		
		// leaving the app rather than opening another screen: stop GPS
		if(!isSelfPause)
			DisableGPS();	
				
		// Reset here so that the next pause, such as after coming back from the opened screen,
		// stops GPS again.
		isSelfPause = false;
	}

}
