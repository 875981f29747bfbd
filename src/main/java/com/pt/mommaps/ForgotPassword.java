/*
 * A password-reset screen that takes an email, posts it to the server and shows a dialog based on
 * the XML status returned. A submit click checks the network, shows a progress dialog and starts a
 * worker thread. That thread runs forgotPass, which builds mPost and then calls serverMessage,
 * which sends it and parses the reply. The reply's status goes into mResponseStatus, which the
 * handler reads on the UI thread to choose a dialog. The isSelfPause flag lets cancel and back
 * leave the screen without onPause disabling GPS.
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
import java.io.StringReader;
import java.net.SocketException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ForgotPassword extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate; used by sendData for the progress dialog and by forgotPass to read the URL
	 * resource.
	 */
	private Context context = null;
	private EditText mUsername = null;
	private ImageView mSubmit = null;
	private ImageView mCancel = null;
	private LinearLayout mAdmob = null;
	private String mUsernameStr = null;
	private PostMethod mPost = null;
	/**
	 * One client is created per activity and reused by every submit.
	 */
	private final HttpClient mClient = new HttpClient();

	private ParsedExampleDataSet mMyParsedExampleDataSet = null;

	// Response Status
	private String mResponseStatus = null;

	/**
	 * Dialog ids passed to showDialog; onCreateDialog builds the dialog for each id.
	 */
	private static final int DIALOG_Enter_UNAME = 1;
	private static final int PASSWORD_SEND = 2;
	private static final int DIALOG_FAILED = 3;
	private static final int FAILED = 4;

	private static final int DIALOG_NO_RESPONSE = 5;

	@Override
	protected Dialog onCreateDialog(int id) {

		// Every dialog built here has only a dismiss button with an empty listener, so clicking
		// just closes it; any other id yields null.
		switch (id) {
		case DIALOG_Enter_UNAME:
			return new AlertDialog.Builder(ForgotPassword.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_enter_uname)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();

		case PASSWORD_SEND:
			return new AlertDialog.Builder(ForgotPassword.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_password_send)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

		case DIALOG_FAILED:
			return new AlertDialog.Builder(ForgotPassword.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_wrong_username)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

		case DIALOG_NO_RESPONSE:
			return new AlertDialog.Builder(ForgotPassword.this)
					.setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_no_response)
					.setPositiveButton(R.string.alert_dialog_dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
		}
		return null;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgot_password);
		context = this;

		mUsername = (EditText) findViewById(R.id.username_forgotPass);

		mCancel = (ImageView) findViewById(R.id.cancel);
		mCancel.setOnClickListener(this);

		mSubmit = (ImageView) findViewById(R.id.submitbutton);
		mSubmit.setOnClickListener(this);

		// A banner ad view is inserted into the admob container, and its request is flagged as
		// testing.
		mAdmob = (LinearLayout) findViewById(R.id.admob);

		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		mAdmob.addView(adView);

		AdRequest request = new AdRequest();
		request.setTesting(true); // for test
		adView.loadAd(request);
	}

	public void onClick(View v) {
		// Read on every click, including cancel, so the worker thread sees the value taken at the
		// moment of submit.
		mUsernameStr = mUsername.getText().toString().trim();

		switch (v.getId()) {
		case R.id.cancel:
			isSelfPause = true;
			finish();
			break;

		case R.id.submitbutton:
			// Because of the trim, whitespace-only input such as "   " becomes "" and brings up
			// the enter-username dialog instead of a request.
			if (mUsernameStr.length() == 0) {
				showDialog(DIALOG_Enter_UNAME);
			} else {
				// Thread Method Call
				sendData();
			}
			break;

		}

	}

	private void sendData() {

		NetworkStatus status = new NetworkStatus();
		// With no network, no thread starts and the no-response dialog is shown at once.
		if (status.isNetAvailable(getApplicationContext())) {

			final ProgressDialog myProgressDialog = ProgressDialog.show(
					context, "Mom Maps", "Please wait...", true);

			// Runs the HTTP request off the UI thread; results come back through the handler.
			new Thread() {

				@Override
				public void run() {
					try {
						forgotPass();

						// Reached only if forgotPass returns normally; if it throws, no message is
						// sent and no result dialog appears.
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();

					}
					// Runs whether or not the request threw, so the progress dialog always closes
					// once the thread ends.
					myProgressDialog.dismiss();

				}
			}.start();
		} else {
			showDialog(DIALOG_NO_RESPONSE);
		}

	}

	// Handler
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// No status when the request or the parsing failed
			if (mResponseStatus == null) {
				return;
			}

			// Matching is by substring, and SUCCESS is tested first, so a status containing both
			// words shows the password-sent dialog.
			if (mResponseStatus.contains("SUCCESS")) {
				showDialog(PASSWORD_SEND);
			} else if (mResponseStatus.contains("FAILED")) {
				showDialog(DIALOG_FAILED);
			} else if (mResponseStatus.contains("FAILED")) {
				showDialog(FAILED);
			}

		}
	};

	/**
	 * 
	 * method for getting server message
	 */
	private void serverMessage() {
		// Reset first so a status left over from an earlier submit cannot be shown for this one.
		mResponseStatus = null;
		try {
			// executeMethod returns the HTTP status code; 200 is the only code that leads to
			// parsing.
			int result = mClient.executeMethod(mPost);

			// Any status other than 200 leaves mResponseStatus null.
			if (result == 200) {

				String charSet = mPost.getResponseCharSet();

				byte[] in = mPost.getResponseBody();

				// Decodes the raw body with the charset the response declares.
				Reader responseReader = new InputStreamReader(new ByteArrayInputStream(in), charSet);
				// Create the SAXParser and get its XMLReader
				SAXParserFactory factory = SAXParserFactory.newInstance();

				try {
					SAXParser parser = factory.newSAXParser();

					XMLReader reader = parser.getXMLReader();

					// Never resolve external entities from the response
					reader.setEntityResolver(new EntityResolver() {
						public InputSource resolveEntity(String publicId,
								String systemId) {
							return new InputSource(new StringReader(""));
						}
					});

					// Create a new ContentHandler and apply it to the
					// XML-Reader
					ExampleHandler myExampleHandler = new ExampleHandler();
					// ExampleHandler collects the parsed values during reader.parse; getParsedData
					// reads them afterwards.
					reader.setContentHandler(myExampleHandler);

					int bytes_read;
					// The whole decoded body is held in memory before parsing starts.
					StringBuilder sb = new StringBuilder();
					char[] buffer = new char[512];

					// The bytes are decoded in the reply's charset, 512 characters at a time, and
					// then re-encoded as UTF-8.
					while ((bytes_read = responseReader.read(buffer, 0,
							buffer.length)) > 0) {
						// use append() method for collecting characters
						sb.append(buffer, 0, bytes_read);
					}

					// Parse the xml-data
					reader.parse(new InputSource(new ByteArrayInputStream(sb
							.toString().getBytes("UTF-8"))));

					// Our ExampleHandler now provides the parsed data to
					// us:
					mMyParsedExampleDataSet = myExampleHandler.getParsedData();
					// Response Status
					mResponseStatus = mMyParsedExampleDataSet.getStatus();

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

		} catch (SocketException se) {

			se.printStackTrace();

		} catch (IOException ioe) {

			ioe.printStackTrace();

		} finally {

			// Runs on success and on every caught failure, so the connection is released after
			// each request.
			mPost.releaseConnection();
		}

	}

	/*
	 * method for password forgot
	 */
	private void forgotPass() {

		// The endpoint is the url string resource followed directly by forgotpassword.php, with no
		// separator added.
		mPost = new PostMethod(context.getResources().getString(R.string.url)
				+ "forgotpassword.php");
		// The text typed into the username field is sent as the email parameter, and format asks
		// for an XML reply.
		NameValuePair[] params = { nvp("email", mUsernameStr),
				nvp("format", "xml") };
		mPost.setRequestBody(params);

		// Runs on the worker thread, so mResponseStatus is written off the UI thread and read
		// later by the handler. If the request or the parse fails, mResponseStatus stays null.
		serverMessage();
	}

	private NameValuePair nvp(final String key, final String value) {

		// trimToEmpty turns a null value into "" and strips surrounding whitespace, so a parameter
		// value is never null.
		NameValuePair nvps = new NameValuePair(key, StringUtils
				.trimToEmpty(value));
		return nvps;
	}

	/**
	 * Set by cancel and back just before finish, so the onPause that follows skips disabling GPS.
	 */
	boolean isSelfPause = false;
	public SharedPreferences myPrefs = null;

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause not started by this screen's own cancel or back calls HomeScreen.DisableGPS;
		// the flag is then cleared so the next pause is judged fresh.
		if (!isSelfPause)
			HomeScreen.DisableGPS();
		isSelfPause = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back finishes the screen the same way cancel does and consumes the key; all other keys
		// go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.isSelfPause = true;
			finish();
			handled = true;// To exit activity on back press
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}
}
