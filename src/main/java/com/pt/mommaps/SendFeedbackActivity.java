/*
 * Collects an email address and feedback text, checks them, posts them to a server script on a
 * worker thread, then reports the outcome in dialogs. Submit copies the fields into instance
 * strings and checks them in order, then calls sendData. sendData checks the network, shows a
 * progress dialog and starts a thread that runs sendFeedback and serverMessage, which build the
 * POST, parse the XML reply with ExampleHandler and store the status in mFeedbackStatus. The
 * thread then messages the handler, which saves the sent values to preferences on success and
 * picks the success or failure dialog. isSelfPause, set by the back image and the back key,
 * decides whether onPause turns GPS off through HomeScreen.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Strings written by the submit listener and by serverMessage on the worker thread are read later
 * by the handler on the UI thread; each new submit overwrites them.
 */
public class SendFeedbackActivity extends Activity {
	/** Instance of this. */
	private Context context	= null;

	/** Both, Layout and LayoutParams for AdView. */
	private LinearLayout mAdmob	= null;

	/** The Back button. */
	private ImageView mBack	= null;
	
	/** The Submit Button. */
	private ImageView mSubmit = null;

	/** The email EditText. */
	private EditText mEmailID = null;
	
	/** The Phone Number EditText. */
	private EditText phoneNo = null;
	
	/** The Feedback Text EditText. */
	private EditText feedbackText = null;

	/** Holds the username(s). */
	private String mUsernameStr = null;

	/** Holds the email(s). */
	private String mEmailStr = null;
	
	/** Holds the phone Number(s). */
	private String mPhoneNoStr = null;
	
	/** Holds the feedback text. */
	private String mFeedbackTextStr = null;

	/** for POST method of Http client. */
	private PostMethod mPost	= null;

	/** The Httpclient object. */
	private final HttpClient mClient	= new HttpClient();

	/** For parsed data. */
	private ParsedExampleDataSet mMyParsedExampleDataSet;

	/** Holds the feedback status returned by the server. */
	private String mFeedbackStatus = null;

	/** to save settings. */
	public SharedPreferences mMyPrefs = null;

	/** Holds the name of the calling screen. */
	private String mActivityCheck = null;

	/** To check whether pause is due to self or any other app. */
	boolean isSelfPause = false;	
	
	/** IDs for dialogs. */	 
	private static final int DIALOG_USERNAME_EMPTY		= 1;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; they must stay distinct, because the
	 * dialog cached for one id is reused on every later showDialog with that id.
	 */
	private static final int DIALOG_EMAIL_EMPTY			= 2;
	private static final int DIALOG_FEEDBACK_EMPTY		= 3;
	private static final int DIALOG_FEEDBACK_SUCCESS	= 4;
	private static final int DIALOG_FEEDBACK_FAILED		= 5;
	private static final int DIALOG_USERNAME_CHARACTERES = 6;
	private static final int DIALOG_EMAIL_CHECK	= 7;
	private static final int DIALOG_NO_RESPONSE = 8;

	/** for using handler. */
	private Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply counts as success when its status contains "Success" anywhere, so "Success"
			// and "Feedback Success" both pass, while a null status (no 200 reply or no parse)
			// leads to the failure dialog. On success the values go to the private "myPrefs" file
			// with act set to true, and commit writes them before the dialog opens.
			if(mFeedbackStatus != null && mFeedbackStatus.contains("Success")){
				mMyPrefs = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = mMyPrefs.edit();
				prefsEditor.putString("username", mUsernameStr);
				prefsEditor.putString("email", mEmailStr);
				prefsEditor.putString("desc", mFeedbackTextStr);
				prefsEditor.putBoolean("act", true);
				prefsEditor.commit();
				showDialog(DIALOG_FEEDBACK_SUCCESS);
			}else{
				showDialog(DIALOG_FEEDBACK_FAILED);
			}
		}};

	/**
	 * The caller must supply an "Activity Check" extra; its value, compared ignoring case, picks
	 * the back image's drawable so the button names the screen it returns to. A value that matches
	 * no branch leaves the layout's own background.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_feedback);

		context = this;
		
		Intent intent = getIntent();
		mActivityCheck = intent.getStringExtra("Activity Check");
		
		mBack	= (ImageView)findViewById(R.id.backbutton);
		
		/**
		 * Setting appropriate images on change in screens.
		 */
		if (mActivityCheck.equalsIgnoreCase("Home Screen")) {
			mBack.setBackgroundResource(R.drawable.mommaps_selector);
		}
		else if (mActivityCheck.equalsIgnoreCase("Map Screen")) {
			// For the map screen the drawable follows the category title held in ShowMap.sTitle; a
			// title not listed here keeps the default background.
			if(ShowMap.sTitle.equalsIgnoreCase("Parks"))
				mBack.setBackgroundResource(R.drawable.backtoparks_selector);
			else if (ShowMap.sTitle.equalsIgnoreCase("Playgrounds"))
				mBack.setBackgroundResource(R.drawable.backtoplaygrounds_selector);
			else if (ShowMap.sTitle.equalsIgnoreCase("Restaurants"))
				mBack.setBackgroundResource(R.drawable.backtorestaurants_selector);
			else if (ShowMap.sTitle.equalsIgnoreCase("Museums"))
				mBack.setBackgroundResource(R.drawable.backtomuseums_selector);
			else if (ShowMap.sTitle.equalsIgnoreCase("Indoor Play..."))
				mBack.setBackgroundResource(R.drawable.backtoindoorplay_selector);
		}
		else if (mActivityCheck.equalsIgnoreCase("Detail Screen"))
			mBack.setBackgroundResource(R.drawable.detail_selector);
		else if (mActivityCheck.equalsIgnoreCase("Reviews Screen"))
			mBack.setBackgroundResource(R.drawable.backtoreviews_selector);
		else if (mActivityCheck.equalsIgnoreCase("Nearby Screen")){
			// Only the title "NearbySpots" gets the nearby drawable; any other title gets the
			// plain back drawable.
			if(NearbySpots.sTitle.equalsIgnoreCase("NearbySpots"))
				mBack.setBackgroundResource(R.drawable.backtonearby_selector);
			else
				mBack.setBackgroundResource(R.drawable.back_selector);
			}
		else if (mActivityCheck.equalsIgnoreCase("Directions Screen"))
			mBack.setBackgroundResource(R.drawable.backtodirections_selector);
		else if (mActivityCheck.equalsIgnoreCase("Search Screen"))
			mBack.setBackgroundResource(R.drawable.backtosearch_selector);
		else if (mActivityCheck.equalsIgnoreCase("Search_Map Screen"))
			mBack.setBackgroundResource(R.drawable.back_selector);
		

		//for Ads
		mAdmob = (LinearLayout)findViewById(R.id.admob);
		// Builds a banner ad, adds it to the admob layout and loads it with a request marked for
		// testing.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		mAdmob.addView(adView);
		AdRequest request = new AdRequest();
		request.setTesting(true);
		adView.loadAd(request);

		mBack.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {				
				// Set before finish so that the onPause which finish triggers does not disable
				// GPS.
				isSelfPause = true;
				finish();
			}
		});
		
		mSubmit = (ImageView)findViewById(R.id.submitbutton);
		mEmailID = (EditText)findViewById(R.id.emailid_feedback);
		phoneNo = (EditText)findViewById(R.id.phoneNo_feedback);
		feedbackText = (EditText)findViewById(R.id.text_feedback);
		
		mSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {	
				mEmailStr = mEmailID.getText().toString().trim();
				mPhoneNoStr = phoneNo.getText().toString().trim();
				mFeedbackTextStr = feedbackText.getText().toString().trim();		
				
				// Checks run in order (empty email, then bad format, then empty feedback) and only
				// the first failure shows a dialog. The last branch is reached only when the
				// feedback is non-empty, so it always sends. The phone value is read but takes no
				// part in the checks.
				if(mEmailStr.trim().length()==0){
					showDialog(DIALOG_EMAIL_EMPTY);
				}
				else if(!emailChk()){
					showDialog(DIALOG_EMAIL_CHECK);
				}
				else if(mFeedbackTextStr.trim().length()==0){
					showDialog(DIALOG_FEEDBACK_EMPTY);
				}
				else if(mFeedbackTextStr.trim().length()!=0){
					sendData();
				 }		
			}
		});
	}


	
	/*********************************************************************************
	 * Method for every dialog which is created on a particular situation.
	 *********************************************************************************/
	@Override
	protected Dialog onCreateDialog(final int id) {
		// showDialog calls this once per id and keeps the result for later calls; an id with no
		// case returns null.
		Dialog dialog = null;

		switch (id) {
		case DIALOG_USERNAME_EMPTY:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_username_empty)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {    
				public void onClick(DialogInterface dialog, int whichButton) {
				}  
			})
			.create();
			break;

		case DIALOG_EMAIL_EMPTY:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_email_empty)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {    
				public void onClick(DialogInterface dialog, int whichButton) {
				}  
			})
			.create();
			break;

		case DIALOG_FEEDBACK_EMPTY:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_feedback_empty)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {    
				public void onClick(DialogInterface dialog, int whichButton) {
				}  
			})
			.create();
			break;

		case DIALOG_FEEDBACK_SUCCESS:
			// This is the only dialog whose button finishes the activity; the others just close.
			// Because isSelfPause is still false here, the pause caused by this finish calls
			// DisableGPS.
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_feedback_success)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {    
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}  
			})
			.create();
			break;
	
		case DIALOG_FEEDBACK_FAILED:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_feedback_failed)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {    
				public void onClick(DialogInterface dialog, int whichButton) {
				}  
			})
			.create();
			break;

		case DIALOG_USERNAME_CHARACTERES:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_username)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {    
				public void onClick(DialogInterface dialog, int whichButton) {
				}  
			})
			.create();
			break;
			
		case DIALOG_EMAIL_CHECK:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_emailchck)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {    
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}  
			})
			.create();
			break;
			
		case DIALOG_NO_RESPONSE:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon57)
			.setTitle(R.string.alert_dialog_no_response)
			.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {    
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}  
			})
			.create();
			break;
		}

		return dialog;
	}

	/**
	 * Method for checking the validity of the entered email
	 */
	public boolean emailChk()
	{
		boolean match=false;				
		String expression = "^([a-z0-9_\\-\\.])+\\@([a-z0-9_\\-\\.])+\\.([a-z]{2,})$";
		CharSequence inputStr = mEmailID.getText().toString().trim();

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if(matcher.matches())
			match = true;
		return match;
	}
	
	/*********************************************************************************
	 * Method to initiate the server process.
	 *********************************************************************************/
	private void sendData() {
		// Without a network no thread starts and only the no-response dialog appears.
		if(new NetworkStatus().isNetAvailable(getApplicationContext())) {
			// The indeterminate dialog is dismissed at the end of run whether or not sendFeedback
			// threw, since the catch above lets run reach the dismiss.
			final ProgressDialog myProgressDialog = ProgressDialog.show(context, "Mom Maps",
					"Please wait...", true);

			new Thread() {
				public void run() {
					try {
						//Now the server side work starts 
						sendFeedback();
						// Sent even when the request failed or the response did not parse; the
						// handler tells the cases apart by mFeedbackStatus. If sendFeedback
						// throws, no message is sent and no dialog appears.
						handler.sendEmptyMessage(0);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					myProgressDialog.dismiss();
				}
			}.start();
		}
		else
			showDialog(DIALOG_NO_RESPONSE);
	}

	/*********************************************************************************
	 * Method to initialize post method.
	 *********************************************************************************/
	private void sendFeedback() {
		// A new PostMethod is built for each send, aimed at the string resource url followed by
		// "comment.php", with form fields email, desc and format set to xml.
		mPost	= new PostMethod(context.getResources().getString(R.string.url) + "comment.php");
		NameValuePair[] params = {nvp("email",mEmailStr),nvp("desc",mFeedbackTextStr),
								nvp("format","xml")};
		mPost.setRequestBody(params);
		serverMessage();
	}

	/*********************************************************************************
	 * Method to get the desired server message action (status of feedback submission).
	 *********************************************************************************/
	private void serverMessage() {
		// Reset first so that a Success from an earlier attempt cannot carry over into this one.
		mFeedbackStatus = null;
		try {
			// Only a 200 reply is parsed. Any other code, or an IOException, leaves
			// mFeedbackStatus null.
			if (mClient.executeMethod(mPost) == 200) {
				String charSet = mPost.getResponseCharSet();  
				byte[] body = mPost.getResponseBody();
				// The body is decoded with the charset the reply reports.
				Reader is = new InputStreamReader(new ByteArrayInputStream(body), charSet);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;
				try {
					sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					ExampleHandler xmlhandler = new ExampleHandler();
					xr.setContentHandler(xmlhandler);
					int bytes_read;
					StringBuilder sb = new StringBuilder();
					char[] buffer = new char[512];
					// read returns -1 at end of stream, which stops the loop; with a 512-char
					// buffer it never returns 0 here.
					while ((bytes_read = is.read(buffer, 0, buffer.length)) > 0) {
						// Decoded in the reply's charset, then re-encoded as UTF-8 for the parser.
						sb.append(buffer, 0, bytes_read);
					}
					xr.parse(new InputSource(new ByteArrayInputStream(sb.toString()
							.getBytes("UTF-8"))));
					// The status comes from whatever ExampleHandler collected while parsing; a
					// parse exception skips this and leaves the status null.
					mMyParsedExampleDataSet = xmlhandler.getParsedData();
					mFeedbackStatus = mMyParsedExampleDataSet.getStatus();
				} catch (SocketException se) {
					se.printStackTrace();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		finally {
			// Runs on every path so that the shared mClient can reuse its connection on the next
			// submit.
			mPost.releaseConnection();
		}
	}
	/**
	 * Name-Value pair to sent to server for query creation.
	 * @param name : Name part.
	 * @param value: Value corresponding to the Name part.
	 * @return		 Resultant NameValuePair.
	 */
	private NameValuePair nvp(String name, String value) {
	// trimToEmpty turns null into "" and trims other values, so an unset field is posted as an
	// empty string.
	NameValuePair pair = new NameValuePair(name, StringUtils.trimToEmpty(value));
	return pair;
	}
	
	/****************************************************************
	 * To make sure that application is paused properly on home press or on exit.
	 ****************************************************************/
	@Override
	protected void onPause() {
		// A pause with the flag unset, such as a home press or another app coming forward, calls
		// DisableGPS. The flag is cleared afterward, so it covers only the one pause that follows
		// it.
		super.onPause();
		if(!isSelfPause)
			HomeScreen.DisableGPS();
		isSelfPause = false;
		}
			
	/*********************************************************************************
	 * To identify the down events from hard keys.
	 *********************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val = true;
		// Compares the event's own key code rather than the keyCode parameter. Back finishes like
		// the back image and returns true to consume the key; other keys go to the default
		// handling.
		if (event.getKeyCode() ==  KeyEvent.KEYCODE_BACK)
		{
			isSelfPause = true;
			finish();
		}
		else
		val =  super.onKeyDown(keyCode, event);
		return val;
		}
}
