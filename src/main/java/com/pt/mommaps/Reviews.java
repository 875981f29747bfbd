/*
 * Shows a place's rating as five balloon images, lists its reviews, and sends the post-review
 * button either to sign-in or to the review form. onCreate reads the rating, point id and caller
 * name from the extras and fills in the balloons. Each onResume fetches reviews.php for the point
 * on a worker thread. That thread parses each review element's description and name into a Data
 * and passes the list to the main-thread handler, which sets a new ReviewsAdapter. A failure while
 * fetching or parsing yields the reviews gathered so far, which may be none.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.parsers.Data;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The reviews of one place, newest first, with its rating and a button to post a review. The
 * list is fetched again each time the screen comes back, so a review just posted shows.
 */
public class Reviews extends Activity implements View.OnClickListener{
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;
	private ImageView mBack = null;
	private ImageView mPostReview = null;
	private ImageView mRating1;
	private ImageView mRating2;
	private ImageView mRating3;
	private ImageView mRating4;
	private ImageView mRating5;
	private ListView mListView = null;
	private String mPointId = null;
	private String mRating = null;
	/**
	 * The name of the calling screen; it decides which back image is shown.
	 */
	private String mActivityCheck = null;
	double mRatingValue;
	/**
	 * Set before this screen leaves on its own, so that onPause keeps GPS running. onPause always
	 * clears it.
	 */
	boolean isSelfPause = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reviews);
		Bundle extras = getIntent().getExtras();
		mRating = extras.getString("ratingValue");
		mPointId = extras.getString("pointid");
		mActivityCheck = extras.getString("Activity Check");
		// The extra must parse as a number, e.g. "3.5".
		mRatingValue = Double.parseDouble(mRating);
		//Back Button
		mBack = (ImageView) findViewById(R.id.back);
		// "Details Screen", in any letter case, gets the back-to-details image; any other caller
		// gets the plain back image.
		if(mActivityCheck.equalsIgnoreCase("Details Screen")){
			mBack.setImageResource(R.drawable.backtodetails_selector);
		}else{
			mBack.setImageResource(R.drawable.back_selector);
		}
		mBack.setOnClickListener(this);
		//Post review Button
		mPostReview = (ImageView) findViewById(R.id.post_review);
		mPostReview.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setCacheColorHint(0);
		//Setting images for Ratings ballons, by the rule of the detail screen.
		mRating1 = (ImageView) findViewById(R.id.ballon1);
		mRating2 = (ImageView) findViewById(R.id.ballon2);
		mRating3 = (ImageView) findViewById(R.id.ballon3);
		mRating4 = (ImageView) findViewById(R.id.ballon4);
		mRating5 = (ImageView) findViewById(R.id.ballon5);
		// Each whole point is a red balloon and a remainder a half one. A rating above 5 keeps
		// the layout's images.
		ImageView balloons[] = {mRating1, mRating2, mRating3, mRating4, mRating5};
		if(mRatingValue <= 5){
			for(int i = 0; i < balloons.length; i++){
				// Worked for 3.5: balloons 0 to 2 turn red, since 3.5 is at least 1, 2 and 3.
				// Balloon 3 turns half, since 3.5 is below 4 but above 3. Balloon 4 matches
				// neither test and keeps its layout image.
				if(mRatingValue >= i + 1){
					balloons[i].setImageResource(R.drawable.ballon_red);
				}else if(mRatingValue > i){
					balloons[i].setImageResource(R.drawable.baloon_half);
				}
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The reviews are fetched off the main thread and shown by the handler.
		new Thread() {
			public void run() {
				// The network fetch runs here, off the main thread. The result travels as msg.obj,
				// and a new thread starts on every resume.
				Message msg = handler.obtainMessage(0, getReviews());
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Created with the activity on the main thread, so the adapter is set there.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is always the list from getReviews, since onResume's thread is the one
			// sender.
			mListView.setAdapter(new ReviewsAdapter(Reviews.this, R.layout.review_list, (ArrayList<Data>) msg.obj));
		}
	};
	private ArrayList<Data> getReviews() {
		ArrayList<Data> reviews = new ArrayList<Data>();
		try {
			// The server base address comes from the string resource and the point id is appended
			// to the query.
			URL u = new URL(getResources().getString(R.string.url) + "reviews.php?&pointid=" + mPointId);
			URLConnection c = u.openConnection();
			c.setConnectTimeout(CONNECTION_TIMEOUT);
			c.setReadTimeout(CONNECTION_TIMEOUT);
			InputStream is = c.getInputStream();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the remote XML where the parser supports it
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			// Merges adjacent text nodes, so the first child of description or name holds its
			// whole text.
			doc.getDocumentElement().normalize();
			// Finds review elements at any depth, in document order.
			NodeList nodeLst = doc.getElementsByTagName("review");
			for (int s = 0; s < nodeLst.getLength(); s++) {
				Node fstNode = nodeLst.item(s);
				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Data data = new Data();
					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("description");
					// Each review needs a description and a name element with text. Otherwise
					// item(0) is null, and the resulting exception is caught below, ending the
					// loop. For example, if the third review has no name, only the first two are
					// kept.
					Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt.getChildNodes();
					data.setDesc(fstNmElmntLst.item(0).getNodeValue());
					fstNmElmntLst = fstElmnt.getElementsByTagName("name");
					Element fstNmElmnt1 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt1.getChildNodes();
					data.setPersonName(fstNmElmntLst.item(0).getNodeValue());
					reviews.add(data);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SocketException se) {
			se.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reviews;
	}
	public class ReviewsAdapter extends ArrayAdapter<Data> {
		/**
		 * Kept so getView can read items by position from the same list the base adapter counts.
		 */
		private ArrayList<Data> reviews;
		public ReviewsAdapter(Context context, int textViewResourceId, ArrayList<Data> reviews) {
			super(context, textViewResourceId, reviews);
			this.reviews = reviews;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused; a new one is inflated only when none is offered.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.review_list, null);
			}
			TextView reviewText = (TextView) v.findViewById(R.id.review_text);
			TextView person = (TextView) v.findViewById(R.id.person);
			reviewText.setText(reviews.get(position).getDesc());
			// The reviewer's name is shown after the prefix "-By ".
			person.setText("-By " + reviews.get(position).getPersonName());
			return v;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			isSelfPause = true;
			finish();
			break;
		case R.id.post_review:
			isSelfPause = true;
			// The stored "LoginText" reads "Login" while the user is signed out.
			SharedPreferences mLoginPrefs = getSharedPreferences("LoginChecking", 0);
			String mLoginText = mLoginPrefs.getString("LoginText", "Login");
			if(mLoginText.equalsIgnoreCase("Login")){
				Intent intent = new Intent(this, LoginActivity.class);
				// Sign-in gets check 3, a prompt text, and this screen's rating and point id.
				intent.putExtra("check", 3);
				intent.putExtra("text", "You should sign in first to post a review");
				intent.putExtra("Activity Check", "Review Screen");
				intent.putExtra("ratingValue", mRating);
				intent.putExtra("pointid", mPointId);
				startActivity(intent);
			}else{
				// A signed-in user goes straight to the review form with the point id and rating.
				// onResume refetches the list when this screen shows again.
				Intent intent = new Intent(this, PostReview.class);
				intent.putExtra("pointid", mPointId);
				intent.putExtra("ratingValue", mRating);
				intent.putExtra("Activity Check", "Reviews Screen");
				startActivity(intent);
			}
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// A pause this screen did not cause itself turns GPS off.
		if(!isSelfPause)
			HomeScreen.DisableGPS();
		isSelfPause = false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// The back key is consumed and ends the screen; other keys get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			isSelfPause = true;
			finish();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
}
