/*
 * Runs a login screen that sends an email and password to the server and then routes the user
 * onward based on the XML reply. onCreate sets the back-button image from the "Activity Check"
 * extra, and for map and nearby callers from the static titles on ShowMap and NearbySpots. A
 * sign-in tap stores the credentials and checks the network. It then runs signinToServer on a
 * background thread, which posts the form and parses the reply into mResponseStatus. When the
 * thread finishes, it messages a main-thread Handler. The Handler reads that status and the
 * "check" extra to choose the next screen or dialog. Every in-app navigation sets isSelfPause so
 * that onPause skips HomeScreen.DisableGPS for that one pause.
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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pt.parsers.ExampleHandler;
import com.pt.parsers.NetworkStatus;
import com.pt.parsers.ParsedExampleDataSet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoginActivity extends Activity implements View.OnClickListener {

	private ImageView mBack = null;
	private ImageView mSignUp = null;
	private ImageView mSignIn = null;
	private ImageView mForgotPassword = null;

	private TextView mMainText = null;
	private LinearLayout mAdmob = null;

	private EditText mEmailRegistered = null;
	private EditText mPasswordRegistered = null;

	/**
	 * Rebuilt on every sign-in; serverMessage executes it and always releases its connection in
	 * the finally block.
	 */
	private PostMethod mPost = null;
	private final HttpClient mClient = new HttpClient();
	private ParsedExampleDataSet mMyParsedExampleDataSet = null;
	/**
	 * Written by the background thread and read by the Handler; null means no usable reply was
	 * parsed.
	 */
	private String mResponseStatus = null;
	/**
	 * Set from the trimmed form fields on every click, including back, sign-up and forgot-password
	 * taps.
	 */
	public static String sEmailStr = null;
	public static String sPasswordStr = null;

	public SharedPreferences myPrefs = null;
	Context context;

	public NetworkStatus checkNetwork = null;
	/**
	 * Filled only when the caller is "Review Screen", and forwarded to PostReview when "check" is
	 * 3.
	 */
	public static String sRating = null;

	private String mActivityCheck = null;
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; each id maps to exactly one
	 * dialog.
	 */
	private final static int DIALOG_Enter_UNAME_PSWD = 1;
	private final static int DIALOG_SUCCESS = 2;
	private final static int DIALOG_FAILED = 3;
	private final static int DIALOG_NO_RESPONSE = 4;
	private final static int DIALOG_NO_GPS = 5;
	private final static int DIALOG_NO_NETWORK = 6;

	boolean isEnabled;
	/**
	 * True when this activity itself causes the next pause, so onPause leaves GPS alone; onPause
	 * resets it after each pause.
	 */
	boolean isSelfPause = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		context = this;
		checkNetwork = new NetworkStatus();
		// The intent must carry extras with "text" and "Activity Check". Without them, mBundle or
		// mActivityCheck is null and the calls below throw.
		Bundle mBundle = this.getIntent().getExtras();
		String mLoginTitle = mBundle.getString("text");
		mMainText = (TextView) findViewById(R.id.main_text);
		mMainText.setText(mLoginTitle);
		
		mActivityCheck = this.getIntent().getStringExtra("Activity Check");
		
		mBack = (ImageView) findViewById(R.id.backbutton);
		// Comparisons ignore case. If no branch matches, the back button keeps the image from the
		// layout. The "Map Screen" branch needs ShowMap.sTitle to be non-null.
		if (mActivityCheck.equalsIgnoreCase("Home Screen")) {
			mBack.setImageResource(R.drawable.mommaps_selector);

		} else if (mActivityCheck.equalsIgnoreCase("Map Screen")) {
			if (ShowMap.sTitle.equalsIgnoreCase("Parks")) {
				mBack.setImageResource(R.drawable.backtoparks_selector);
			} else if (ShowMap.sTitle.equalsIgnoreCase("Playgrounds")) {
				mBack.setImageResource(R.drawable.backtoplaygrounds_selector);
			} else if (ShowMap.sTitle.equalsIgnoreCase("Restaurants")) {
				mBack.setImageResource(R.drawable.backtorestaurants_selector);
			} else if (ShowMap.sTitle.equalsIgnoreCase("Museums")) {
				mBack.setImageResource(R.drawable.backtomuseums_selector);
			} else if (ShowMap.sTitle.equalsIgnoreCase("Indoor Play...")) {
				mBack.setImageResource(R.drawable.backtoindoorplay_selector);
			} 

		} else if (mActivityCheck.equalsIgnoreCase("Detail Screen")) {
			mBack.setImageResource(R.drawable.detail_selector);

		} else if (mActivityCheck.equalsIgnoreCase("Review Screen")) {
			sRating = mBundle.getString("ratingValue");
			mBack.setImageResource(R.drawable.backtoreviews_selector);

		} else if (mActivityCheck.equalsIgnoreCase("Nearby Screen")) {
			if (NearbySpots.sTitle.equalsIgnoreCase("NearbySpots")) {
				mBack.setImageResource(R.drawable.backtonearby_selector);
			} else {
				mBack.setImageResource(R.drawable.back_selector);
			}

		} else if (mActivityCheck.equalsIgnoreCase("Directions Screen")) {
			mBack.setImageResource(R.drawable.backtodirections_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Search Screen")) {
			mBack.setImageResource(R.drawable.backtosearch_selector);
		}
		mBack.setOnClickListener(this);

		mEmailRegistered = (EditText) findViewById(R.id.username_login);
		mPasswordRegistered = (EditText) findViewById(R.id.password_login);

		mSignUp = (ImageView) findViewById(R.id.signup);
		mSignUp.setOnClickListener(this);

		mSignIn = (ImageView) findViewById(R.id.signin);
		mSignIn.setOnClickListener(this);

		mForgotPassword = (ImageView) findViewById(R.id.forgot_password);
		mForgotPassword.setOnClickListener(this);

		mAdmob = (LinearLayout)findViewById(R.id.admob);
		// A banner is added to the admob container and loaded with a test-mode request.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		mAdmob.addView(adView);
		AdRequest re = new AdRequest();
		re.setTesting(true);
		adView.loadAd(re);
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog mDialog = null;
		// These are managed dialogs: each is built the first time its id is shown, and later calls
		// reuse it. The success title therefore holds the email typed at that first showing.
		switch (id) {
		case DIALOG_Enter_UNAME_PSWD:
			mDialog = new AlertDialog.Builder(LoginActivity.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_enter_uname_pswd)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case DIALOG_SUCCESS:
			mDialog = new AlertDialog.Builder(LoginActivity.this)
					.setIcon(R.drawable.icon57)
					.setTitle(
							this.getResources().getString(
									R.string.alert_dialog_login_success)
									+ " "
									+ mEmailRegistered.getText().toString())
					.setPositiveButton(R.string.alert_dialog_back,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Marks the user as logged in for other screens that read
									// "LoginChecking", then opens Settings and closes this screen.
									SharedPreferences myshare = getSharedPreferences(
											"LoginChecking",
											Context.MODE_PRIVATE);
									SharedPreferences.Editor edit = myshare
											.edit();
									edit.putString("LoginText",
											"Logout");
									edit.putString("LoginUserName",
											sEmailStr);
									edit.commit();

									Intent intent = new Intent(
											LoginActivity.this, Settings.class);
									intent.putExtra("Activity Check",
											"Login Screen");
									startActivity(intent);
									finish();
								}
							}).create();
			break;
		case DIALOG_FAILED:
			mDialog = new AlertDialog.Builder(LoginActivity.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_login_failed)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case DIALOG_NO_RESPONSE:
			mDialog = new AlertDialog.Builder(LoginActivity.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_no_response)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case DIALOG_NO_GPS:
			mDialog = new AlertDialog.Builder(LoginActivity.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_no_gps)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Opens the system location settings; the request code 0 is
									// not checked anywhere in this class.
									startActivityForResult(
											new Intent(
													android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
											0);
								}
							}).create();
			break;
		case DIALOG_NO_NETWORK:
			mDialog = new AlertDialog.Builder(LoginActivity.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_no_network)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		}
		return mDialog;
	}

	public void onClick(View v) {
		// Both fields are trimmed before the emptiness check, so a password of spaces counts as
		// empty and shows DIALOG_Enter_UNAME_PSWD.
		sEmailStr = mEmailRegistered.getText().toString().trim();
		sPasswordStr = mPasswordRegistered.getText().toString().trim();
		switch (v.getId()) {
		case R.id.backbutton:
			// Each in-app navigation sets the flag before it causes the pause, so onPause skips
			// DisableGPS.
			isSelfPause = true;
			finish();
			break;
		case R.id.signup:
			isSelfPause = true;
			Intent mRegister = new Intent(LoginActivity.this,
					SignUpNewUser.class);
			startActivity(mRegister);
			break;

		case R.id.signin:
			isSelfPause = true;
			if (sEmailStr.length() != 0 && sPasswordStr.length() != 0) {
				sendData();

			} else {
				showDialog(DIALOG_Enter_UNAME_PSWD);
			}
			break;
		case R.id.forgot_password:
			isSelfPause = true;
			Intent forgotPasswordIntent = new Intent(LoginActivity.this,
					ForgotPassword.class);
			startActivity(forgotPasswordIntent);
			break;
		}
	}

	private void sendData() {
		// Credentials are saved under "LoginDetails" before the network check, so they are stored
		// even when no request is sent.
		SharedPreferences prefs = getSharedPreferences("LoginDetails",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("UserName", sEmailStr);
		edit.putString("PassWord", sPasswordStr);
		edit.commit();

		boolean isNetAvailable = new NetworkStatus()
				.isNetAvailable(getApplicationContext());
		if (isNetAvailable) 
		{
			// This indeterminate dialog stays up while the thread runs, and the thread dismisses
			// it whether or not sign-in threw.
			final ProgressDialog myProgressDialog = ProgressDialog.show(context,
					"Mom Maps", "Please wait...", true);
			new Thread() {
				public void run() {
					try 
					{
						// Sign-in must finish before the message is sent, because the Handler
						// reads mResponseStatus. If an exception escapes, the message is skipped
						// and no result dialog appears.
						signinToServer();
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					myProgressDialog.dismiss();
				}
			}.start();
		}else
		{
			showDialog(DIALOG_NO_NETWORK);
		}

	}

	private void signinToServer() {
		// The endpoint is the base URL string resource with "signin.php" appended. The form also
		// asks for an XML-format reply.
		mPost = new PostMethod(
				this.getResources().getString(R.string.url) + "signin.php");
		
		Log.i("view", "===sign to server===" + sEmailStr);
		NameValuePair params[] = { nvp("email", sEmailStr),
				nvp("password", sPasswordStr),
				nvp("format", "xml") };
		mPost.setRequestBody(params);
		serverMessage();
	}

	private void serverMessage() {
		// Reset first so that a non-200 status, an I/O error or a parse error all leave null,
		// which the Handler reports as DIALOG_NO_RESPONSE.
		mResponseStatus = null;
		try {
			int statusCode = mClient.executeMethod(mPost);
			if (statusCode == HttpStatus.SC_OK) {
				String charSet = mPost.getResponseCharSet();
				byte[] res = mPost.getResponseBody();
				Reader is = new InputStreamReader(new ByteArrayInputStream(res), charSet);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;
				try {
					sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					// Keep the server response from pulling in external entities
					try {
						// If the parser rejects either feature, the error is logged and parsing
						// still goes ahead.
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception fe) {
						fe.printStackTrace();
					}
					ExampleHandler xmlhandler = new ExampleHandler();
					xr.setContentHandler(xmlhandler);
					StringBuilder sb = new StringBuilder();
					char buf[] = new char[512];
					int len = 0;
					// Decodes the body with the charset the response reports. The loop reads 512
					// chars at a time until read returns -1 at the end of the stream.
					while ((len = is.read(buf, 0, buf.length)) > 0) {
						sb.append(buf, 0, len);
					}

					// The decoded text is encoded again as UTF-8 bytes and handed to the parser
					// through a fresh InputSource.
					InputSource is_temp = new InputSource(
							new ByteArrayInputStream(sb.toString().getBytes(
									"UTF-8")));
					xr.parse(is_temp);
					mMyParsedExampleDataSet = xmlhandler.getParsedData();
					// ExampleHandler collects the parsed elements, and only its status string is
					// kept for the Handler.
					mResponseStatus = mMyParsedExampleDataSet.getStatus();
					Log.i("parse", "=getParsedData="
							+ mMyParsedExampleDataSet.toString());
					Log.i("parse", "=mResponseStatus=" + mResponseStatus);
				} catch (SocketException se) {
					se.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			mPost.releaseConnection();
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may show
	 * dialogs and start activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SharedPreferences myshare = getSharedPreferences(
					"LoginChecking", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = myshare.edit();
			if (mResponseStatus != null) {
				// The substring checks run in order, so a status containing "Success" wins. A
				// status with neither word shows nothing.
				if (mResponseStatus.contains("Success")) {
					// An absent "check" extra reads as 0, so a plain login goes to
					// SendFeedbackActivity and passes on the caller's "Activity Check".
					if (getIntent().getIntExtra("check", 0) == 0) {

						edit.putString("LoginText", "Logout");
						edit.putString("LoginUserName", sEmailStr);
						edit.commit();
						Intent feedbackIntent = new Intent(LoginActivity.this,
								SendFeedbackActivity.class);
						feedbackIntent.putExtra("Activity Check", mActivityCheck);
						startActivity(feedbackIntent);
						finish();
					} else if (getIntent().getIntExtra("check", 0) == 2) 
					{ // post kid spot
						edit.putString("LoginText", "Logout");
						edit.putString("LoginUserName", sEmailStr);
						edit.commit();
						// Login state is saved before the GPS check. With GPS off, the prompt is
						// shown and this screen stays open instead of opening AddKidSpot.
						isEnabled = isGPSenabled();
						if (!isEnabled) {
							buildAlertMessageNoGps();
						} else {
							Intent addKidSpotIntent = new Intent(LoginActivity.this,
									AddKidSpot.class);
							addKidSpotIntent.putExtra("username", sEmailStr);
							addKidSpotIntent.putExtra("password", sPasswordStr);
							startActivity(addKidSpotIntent);
							finish();
						}
					} else if (getIntent().getIntExtra("check", 0) == 3) 
					{ // post review
						edit.putString("LoginText", "Logout");
						edit.putString("LoginUserName", sEmailStr);
						edit.commit();
						Intent postReviewIntent = new Intent(LoginActivity.this,
								PostReview.class);
						postReviewIntent.putExtra("username", sEmailStr);
						postReviewIntent.putExtra("password", sPasswordStr);
						postReviewIntent.putExtra("ratingValue", sRating);
						// Forwards the caller's "pointid" extra unchanged, together with the
						// rating captured in onCreate.
						postReviewIntent.putExtra("pointid", getIntent().getStringExtra("pointid"));
						postReviewIntent.putExtra("Activity Check", "Login Screen");
						startActivity(postReviewIntent);
						finish();
					} else {
						// Any other "check" value stores the credentials and a login flag in
						// "myPrefs". DIALOG_SUCCESS then does the navigation when its button is
						// tapped.
						myPrefs = context.getSharedPreferences("myPrefs",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor
								.putString("username", sEmailStr);
						prefsEditor
								.putString("password", sPasswordStr);
						prefsEditor.putBoolean("login", true);
						prefsEditor.commit();
						showDialog(DIALOG_SUCCESS);
					}
				} else if (mResponseStatus.contains("Failed")) {
					showDialog(DIALOG_FAILED);
				}
			} else {
				showDialog(DIALOG_NO_RESPONSE);
			}
		}
	};

	private NameValuePair nvp(String key, String value) {
		NameValuePair nvps = new NameValuePair(key,
				StringUtils.trimToEmpty(value));
		return nvps;
	}

	private boolean isGPSenabled() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Reports only whether the GPS provider is enabled in settings, not whether a fix is
		// available.
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon57);
		builder.setTitle("GPS State");
		builder.setMessage("Your GPS seems to be disabled."
				+ " Do you want to enable it?");
		// Non-cancelable, so the back key cannot dismiss it and one of the two buttons must be
		// chosen.
		builder.setCancelable(false);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						startActivityForResult(new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						// Declining closes the prompt and shows a toast. The activity stays open
						// without starting AddKidSpot.
						dialog.cancel();
						Toast.makeText(getApplicationContext(),
								"Cannot run app without GPS",
								Toast.LENGTH_LONG).show();

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	protected void onPause() {
		super.onPause();
		// A pause this activity did not cause, such as leaving the app, turns GPS off through
		// HomeScreen. Resetting the flag afterward limits each flag to one pause.
		if (!isSelfPause) {
			HomeScreen.DisableGPS();
		}
		isSelfPause = false;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back sets the flag before finishing so the coming pause keeps GPS on. Returning true
		// consumes the key, so the default back handling does not run as well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			isSelfPause = true;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
