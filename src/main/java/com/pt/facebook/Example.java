/*
 * Posts one place to the user's Facebook feed. onCreate reads the place's name, address, phone and
 * URL from the intent extras, shows them, and hands four image buttons to onClick. Login asks
 * Facebook for the "publish_stream" permission. Upload needs a valid session: it builds the post
 * from the typed message and the place and sends it on a worker thread. On success the worker
 * notifies the main-thread handler, which writes to the status line.
 */
package com.pt.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.pt.mommaps.R;

/**
 * Shares a place on the user's Facebook wall. The place's name, address, phone and URL come in
 * the extras of the same names; the user signs in, adds a message and uploads.
 */
public class Example extends Activity implements View.OnClickListener{
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Created in onCreate. The login branch opens its session through authorize, and the upload
	 * branch checks that session before posting.
	 */
	private Facebook mFacebook = null;
	private TextView mName = null;
	private TextView mAddress = null;
	private TextView mPhone = null;
	private TextView mUrl = null;
	private TextView mStatus = null;
	private EditText mMessage = null;
	private ImageView mLogin = null;
	private ImageView mUpload = null;
	private ImageView mSkip = null;
	private ImageView mClose = null;
	/**
	 * The raw extras are kept as strings so that the upload branch can put them into the post.
	 */
	private String mNameStr = null;
	private String mAddressStr = null;
	private String mPhoneStr = null;
	private String mUrlStr = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_main);
		mFacebook = new Facebook(APP_ID);
		Bundle extras = getIntent().getExtras();
		mNameStr = extras.getString("name");
		mAddressStr = extras.getString("address");
		mPhoneStr = extras.getString("phone");
		mUrlStr = extras.getString("url");
		mName = (TextView) findViewById(R.id.Name);
		mName.setText(mNameStr);
		mAddress = (TextView) findViewById(R.id.Address);
		mAddress.setText(mAddressStr);
		mPhone = (TextView) findViewById(R.id.Phone);
		mPhone.setText(mPhoneStr);
		mUrl = (TextView) findViewById(R.id.Url);
		mUrl.setText(mUrlStr);
		mMessage = (EditText) findViewById(R.id.msg);
		mStatus = (TextView) findViewById(R.id.txt2);
		mLogin = (ImageView) findViewById(R.id.login);
		mLogin.setOnClickListener(this);
		mUpload = (ImageView) findViewById(R.id.uploadButton);
		mUpload.setOnClickListener(this);
		mSkip = (ImageView) findViewById(R.id.skipButton);
		mSkip.setOnClickListener(this);
		mClose = (ImageView) findViewById(R.id.close);
		mClose.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login:
			// The listener only reacts to completion, by changing the status text.
			mFacebook.authorize(this, new String[] {"publish_stream"}, new Facebook.DialogListener() {
				public void onComplete(Bundle values) {
					mStatus.setText("You are logged in to Facebook");
				}
			});
			break;
		case R.id.uploadButton:
			// Without a valid session the button only shows a prompt and nothing is sent.
			if(!mFacebook.isSessionValid()){
				mStatus.setText("Please login to Facebook first");
			}else{
				// Final so that the worker thread below can read it.
				final Bundle params = new Bundle();
				params.putString("message", mMessage.getText().toString());
				// The place maps onto the post as: name to name, address to caption, phone to
				// description, URL to link.
				params.putString("name", mNameStr);
				params.putString("caption", mAddressStr);
				params.putString("description", mPhoneStr);
				params.putString("link", mUrlStr);
				// The post is sent off the main thread and the handler reports it.
				new Thread() {
					public void run() {
						try {
							mFacebook.request("me/feed", params, "POST");
							// Reached only when request returns without throwing. A failed post
							// only prints its stack trace, and the status keeps its old text.
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
			break;
		// Skip and close both just end the screen.
		case R.id.skipButton:
		case R.id.close:
			finish();
			break;
		}
	}
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch mStatus. The message's what value is not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mStatus.setText("Posted to your wall");
		}
	};
}
