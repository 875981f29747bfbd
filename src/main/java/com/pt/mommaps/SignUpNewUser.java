/*
 * Runs the sign-up screen: it collects an email, password and confirmation, checks them in a fixed
 * order, and shows a dialog for the first check that fails. When all checks pass and the network
 * is up, a worker thread posts the form to the server and parses the XML reply into a status and
 * an error field. A Handler then reads those fields on the UI thread to pick the result dialog; on
 * success it first saves the credentials to shared preferences. The back button and back key set
 * isSelfPause before finishing, so the onPause that follows does not call HomeScreen.DisableGPS.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SignUpNewUser extends Activity {

	/**
	 * Set to this activity in onCreate; the handler and registerNewUser use it to reach
	 * preferences and resources.
	 */
	private Context context = null;

	private ImageView mBackToLogin = null;
	private ImageView mSubmit = null;

	private EditText mUserName = null;
	private EditText mEmail = null;
	private EditText mPassword = null;
	private EditText mConfirmPass = null;

	private LinearLayout mAdmob = null;

	/**
	 * Trimmed input captured on submit and read later by the worker thread and the handler.
	 */
	private String mEmailStr = null;
	private String mPasswordStr = null;
	private String mConfirmPasswordStr = null;

	/**
	 * Built again for every request in registerNewUser; serverMessage executes it and always
	 * releases its connection.
	 */
	private PostMethod mPost = null;
	/**
	 * One client is reused for every submission from this screen.
	 */
	private final HttpClient mClient = new HttpClient();
	private ParsedExampleDataSet mMyParsedExampleDataSet = null;

	/**
	 * Reset to null at the start of serverMessage and set only after a 200 reply is parsed, so
	 * null here leads the handler to the generic failure dialog.
	 */
	private String mRegisterStatus = null;
	private String mRegisterError = null;
	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog; each must be distinct.
	 */
	private static final int DIALOG_EMAIL_EMPTY = 1;
	private static final int DIALOG_PASSWORD_EMPTY = 3;
	private static final int DIALOG_CONFIRM_PASSWORD_EMPTY = 4;
	private static final int DIALOG_ZIPCODE_EMPTY = 5;
	private static final int DIALOG_PASSWORD_NOTMATCH = 6;
	private static final int DIALOG_PASSWORD_CHARACTERES = 8;
	private static final int DIALOG_EMAIL_CHECK = 9;
	private static final int DIALOG_PASSWORD_CHECK = 10;
	private static final int DIALOG_ACCOUNT_SUCCESS = 11;
	private static final int DIALOG_ACCOUNT_FAILED = 12;
	private static final int DIALOG_NO_RESPONSE = 13;
	private static final int DIALOG_ACCOUNT_ALREADY_EXISTS = 14;
	public SharedPreferences myPrefs = null;
	/**
	 * Set true just before finish() for back actions so onPause skips HomeScreen.DisableGPS;
	 * onPause clears it after every pause.
	 */
	boolean isSelfPause = false;

	/**
	 * Created on the main thread while the activity is built, so messages sent from the worker
	 * thread are handled on the UI thread, where dialogs may be shown.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A substring match, so any status text containing "Success" counts as success.
			if (mRegisterStatus != null && mRegisterStatus.contains("Success")) {
				// Stores email, password and an "act" flag of true; commit() writes synchronously,
				// before the success dialog appears.
				myPrefs = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				prefsEditor.putString("email", mEmailStr);
				prefsEditor.putString("password", mPasswordStr);
				prefsEditor.putBoolean("act", true);
				prefsEditor.commit();
				showDialog(DIALOG_ACCOUNT_SUCCESS);
			} else if (mRegisterStatus != null && mRegisterStatus.contains("Failed")
					&& mRegisterError != null && mRegisterError.contains("Existing email")) {
				// Needs both a status containing "Failed" and an error containing "Existing
				// email"; every other outcome, including a null status after a network or parse
				// error, falls through to the generic failure dialog.
				showDialog(DIALOG_ACCOUNT_ALREADY_EXISTS);
			} else {
				showDialog(DIALOG_ACCOUNT_FAILED);
			}
		}

	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		context = this;

		mBackToLogin = (ImageView) findViewById(R.id.backbutton);
		mSubmit = (ImageView) findViewById(R.id.submitbutton);
		mEmail = (EditText) findViewById(R.id.emailid_signup);
		mPassword = (EditText) findViewById(R.id.password_signup);
		mConfirmPass = (EditText) findViewById(R.id.confirm_pass_signup);
		mAdmob = (LinearLayout) findViewById(R.id.admob);

		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Add the adView to it
		mAdmob.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		request.setTesting(true);
		adView.loadAd(request);

		mBackToLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isSelfPause = true;
				finish();
			}
		});

		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are trimmed once here. The checks below run in order and stop at the
				// first failure, e.g. an empty email shows DIALOG_EMAIL_EMPTY even if the password
				// is empty too.
				mEmailStr = mEmail.getText().toString().trim();
				mPasswordStr = mPassword.getText().toString().trim();
				mConfirmPasswordStr = mConfirmPass.getText().toString().trim();
				if (mEmailStr.trim().length() == 0) {
					showDialog(DIALOG_EMAIL_EMPTY);
				} else if (!emailChk()) {
					showDialog(DIALOG_EMAIL_CHECK);
				} else if (mPasswordStr.trim().length() == 0) {
					showDialog(DIALOG_PASSWORD_EMPTY);
				} else if (mConfirmPasswordStr.trim().length() == 0) {
					showDialog(DIALOG_CONFIRM_PASSWORD_EMPTY);
				} else if (mPasswordStr.length() < 6 && mConfirmPass.length() < 6) {
					showDialog(DIALOG_PASSWORD_CHARACTERES);
				} else if (!mPasswordStr.equals(mConfirmPasswordStr)) {
					showDialog(DIALOG_PASSWORD_NOTMATCH);
				} else {
					// Reached only when every earlier check has passed.
					sendData();
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for an id with no case below, and null is what gets returned.
		Dialog dialog = null;

		// The activity caches the dialog it builds for each id and shows that same dialog on later
		// showDialog calls.
		switch (id) {
			case DIALOG_EMAIL_EMPTY:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_email_empty)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						// An empty listener: pressing the button only dismisses the dialog.
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;

			case DIALOG_PASSWORD_EMPTY:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_password_empty)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;

			case DIALOG_CONFIRM_PASSWORD_EMPTY:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_confirm_empty)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;

			case DIALOG_ZIPCODE_EMPTY:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_zipcode_empty)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;

			case DIALOG_PASSWORD_NOTMATCH:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_password_notmatch)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;

			case DIALOG_PASSWORD_CHARACTERES:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_password)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;

			case DIALOG_EMAIL_CHECK:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_emailchck)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;

			case DIALOG_PASSWORD_CHECK:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_passwordchck)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;

			case DIALOG_ACCOUNT_SUCCESS:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_account_success)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// Unlike the other dialogs, confirming success also closes this
							// screen.
							finish();
						}
					}).create();
				break;

			case DIALOG_ACCOUNT_FAILED:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_account_failed)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;
			case DIALOG_NO_RESPONSE:
				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_no_response)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;
			case DIALOG_ACCOUNT_ALREADY_EXISTS:

				dialog = new AlertDialog.Builder(SignUpNewUser.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_already_exists)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
				break;
		}
		return dialog;

	}

	/**
	 * The pattern needs at least two characters, because a one-or-more group is followed by one
	 * more, drawn from lowercase letters, digits, '_', '-' and '.'; matching is case-sensitive, so
	 * "ab" passes while "a" and "Ab" fail.
	 */
	public boolean usernameChk() {
		boolean isValid = false;
		String expression = "^([a-z0-9_\\-\\.])+([a-z0-9_\\-\\.])$";
		CharSequence inputStr = mUserName.getText().toString().trim();
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	public boolean emailChk() {
		boolean isValid = false;
		String expression = "^([a-z0-9_\\-\\.])+\\@([a-z0-9_\\-\\.])+\\.([a-z]{2,})$";
		CharSequence inputStr = mEmail.getText().toString().trim();
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * With no network the request is never made and DIALOG_NO_RESPONSE appears at once. Otherwise
	 * an indeterminate progress dialog covers the worker thread's request and is dismissed once
	 * the thread's work ends.
	 */
	private void sendData() {
		if (new NetworkStatus().isNetAvailable(getApplicationContext())) {

			final ProgressDialog myProgressDialog = ProgressDialog.show(context, "Mom Maps", "Please wait...", true);

			new Thread() {
				public void run() {
					try {

						registerNewUser();

						// The message's what value is not read; the handler decides from the
						// fields serverMessage set. If registerNewUser throws, this line is
						// skipped and no result dialog appears.
						handler.sendEmptyMessage(0);

					} catch (Exception e) {
						e.printStackTrace();
					}
					myProgressDialog.dismiss();
				}
			}.start();
		} else {
			showDialog(DIALOG_NO_RESPONSE);
		}
	}

	private void registerNewUser() {
		String accessUrl = null;

		// The endpoint is the base url string resource with "register.php" appended.
		accessUrl = context.getResources().getString(R.string.url) + "register.php";

		mPost = new PostMethod(accessUrl);
		// Form body of email, password and format=xml; nvp trims each value and turns null into
		// "".
		NameValuePair[] data = {
			nvp("email", mEmailStr), nvp("password", mPasswordStr), nvp("format", "xml")
		};
		mPost.setRequestBody(data);

		serverMessage();
	}

	private void serverMessage() {
		// Cleared so a result from an earlier attempt cannot be shown for this one.
		mRegisterStatus = null;
		mRegisterError = null;
		try {
			int resultCode = mClient.executeMethod(mPost);
			// Any other status code leaves both fields null, which the handler reports as a
			// generic failure.
			if (resultCode == 200) {
				// The response charset decodes the raw body bytes into text.
				String charSet = mPost.getResponseCharSet();
				byte[] res = mPost.getResponseBody();
				Reader is = new InputStreamReader(new ByteArrayInputStream(res), charSet);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;

				try {
					sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					ExampleHandler xmlhandler = new ExampleHandler();
					xr.setContentHandler(xmlhandler);
					StringBuilder sb = new StringBuilder();
					char[] buffer = new char[512];
					int bytes_read;
					// Reads the whole body in 512-char chunks until read() returns -1 at end of
					// stream.
					while ((bytes_read = is.read(buffer, 0, buffer.length)) > 0) {
						sb.append(buffer, 0, bytes_read);
					}
					// The decoded text is encoded again as UTF-8 bytes to feed the SAX parser.
					xr.parse(new InputSource(new ByteArrayInputStream(sb.toString().getBytes("UTF-8"))));
					mMyParsedExampleDataSet = xmlhandler.getParsedData();
					// Status and error come from the data set that ExampleHandler filled during
					// parsing.
					mRegisterStatus = mMyParsedExampleDataSet.getStatus();
					mRegisterError = mMyParsedExampleDataSet.getError();

				} catch (SocketException se) {
					// SocketException is caught before the general handler; like every error here
					// it is only logged, and the result fields stay null.
					se.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Runs whether executeMethod returned 200, another code, or threw.
			mPost.releaseConnection();
		}
	}

	/**
	 * trimToEmpty maps null to "" and strips surrounding whitespace, e.g. " a " becomes "a".
	 */
	private NameValuePair nvp(String key, String value) {
		NameValuePair nvps = new NameValuePair(key, StringUtils.trimToEmpty(value));
		return nvps;
	}

	/**
	 * Unless a back action set the flag, every pause, such as pressing Home, calls
	 * HomeScreen.DisableGPS; the flag is then cleared for the next pause.
	 */
	protected void onPause() {

		super.onPause();

		if (!isSelfPause) {

			HomeScreen.DisableGPS();

		}

		isSelfPause = false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the flag, finishes and returns true to consume the event; any other
		// key goes to the superclass, and its result is returned.
		boolean isBack = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			isSelfPause = true;

			finish();

		} else
			isBack = super.onKeyDown(keyCode, event);
		return isBack;
	}
}
