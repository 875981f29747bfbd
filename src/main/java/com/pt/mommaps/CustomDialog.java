/*
 * Share screen for the place last opened in AddressDetails, whose public static fields it copies
 * when created. While a progress dialog blocks input, a worker thread builds an HTML email body
 * from those fields and from the first two reviews that getReviews downloads. The email button
 * later sends that body through a chooser as text/html. The Facebook button passes the same fields
 * to Example, and cancel closes the screen.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.pt.facebook.Example;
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

public class CustomDialog extends Activity{
	private static final int CONNECTION_TIMEOUT = 30000;
	private ImageView mFacebook = null;
	private ImageView email = null;
	private ImageView cancel = null;
	private String mLocationName = null;
	private String mAddress = null;
	private String mPhone = null;
	private String mUrl = null;
	private String mPointId = null;
	private String mEmailText = null;
	/**
	 * Reviews parsed by getReviews, in document order. The static data field ends up holding the
	 * last one parsed.
	 */
	private ArrayList<Data> jobs = new ArrayList<Data>();
	public static Data data = null;
	/**
	 * Both this and jobs only grow, so getReviews depends on being run once per instance, as
	 * onCreate does.
	 */
	private String reviews = "";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.custom_dialog);
		mLocationName = AddressDetails.sLocationNameStr;
		mAddress = AddressDetails.sAddress;
		mPhone = AddressDetails.sPhoneStr;
		mUrl = AddressDetails.sUrlStr;
		mPointId = AddressDetails.sPointId;
		mFacebook = (ImageView) findViewById(R.id.facebook);
		mFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomDialog.this,Example.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing Example instance to the top of this
				// task, clearing the activities above it, rather than stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("name",mLocationName);
				intent.putExtra("address",mAddress);
				intent.putExtra("phone",mPhone);
				intent.putExtra("url",mUrl);
				startActivity(intent);
			}

		});

		// Built once, on a worker thread, while a progress dialog keeps the buttons from being
		// used before getReviews' network request ends. Field values are inserted into the HTML
		// as they are, without escaping.
		final ProgressDialog myProgressDialog = ProgressDialog.show(this, "Mom Maps", "Please wait...", true);
		new Thread() {
			public void run() {
				mEmailText = "Hi,<br/><br/>" +
				 "<b>Name : </b>"+ mLocationName + "<br/>" +
				 "<b>Address : </b>"+ mAddress + "<br/>" +
				 "<b>Phone : </b>"+ mPhone + "<br/>" +
				 "<b>URL : </b><A href=section1>"+  mUrl + "</A><br/><br/>" +
				 "<b>Reviews</b>" +"<br/><br/>" + getReviews() + "<br/><br/>" +
				 "sent from my Android";
				myProgressDialog.dismiss();
			}
		}.start();

		email = (ImageView) findViewById(R.id.email);
		email.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/html");
				/* Fill it with Data */
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out what I found with Mom Maps!");
				// Html.fromHtml turns the body built by the worker thread into styled text for
				// EXTRA_TEXT.
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(mEmailText));
				/* Send it off to the Activity-Chooser */
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}

		});

		cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.this.finish();
			}

		});
	}
	/**
	 * Fetches the reviews for mPointId from the server named by the url string resource. It parses
	 * the reply as XML and returns the first two reviews as HTML, or an empty string if none
	 * arrive.
	 */
	private String getReviews() {

		try {
			URL u = new URL(
					getResources().getString(R.string.url) + "reviews.php?&pointid=" + mPointId);

			URLConnection c = u.openConnection();
			// Both connecting and reading give up after 30 seconds. The resulting exception is
			// logged below, and the method goes on with no reviews.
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
			doc.getDocumentElement().normalize();

			NodeList nodeLst = doc.getElementsByTagName("review");

			// Each review element gives the text of its first description and its first name
			// child. A review missing either one throws, and the catch below keeps the reviews
			// read before it while skipping the rest.
			for (int s = 0; s < nodeLst.getLength(); s++) {

				Node fstNode = nodeLst.item(s);

				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

					CustomDialog.data = new Data();

					Element fstElmnt = (Element) fstNode;

					NodeList fstNmElmntLst = fstElmnt
							.getElementsByTagName("description");

					Element fstNmElmnt = (Element) fstNmElmntLst.item(0);

					fstNmElmntLst = fstNmElmnt.getChildNodes();
					String nodeValue = fstNmElmntLst.item(0)
							.getNodeValue();

					CustomDialog.data.setDesc(nodeValue);

					fstNmElmntLst = fstElmnt.getElementsByTagName("name");
					Element fstNmElmnt1 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt1.getChildNodes();
					nodeValue = fstNmElmntLst.item(0).getNodeValue();

					CustomDialog.data.setPersonName(nodeValue);

					jobs.add(CustomDialog.data);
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

		if (jobs.size() != 0) {
			if (jobs.size() > 2) {
				// The bound jobs.size() - (jobs.size() - 2) always equals 2. For 5 reviews, 5 - 3
				// = 2, so only the first two are added. Each review becomes "desc<br/><b>   -By
				// name</b><br/>".
				for (int i = 0; i < jobs.size()
						- (jobs.size() - 2); i++) {
					reviews = reviews + jobs.get(i).getDesc() + "<br/>" + "<b>"
							+ "   -By " + jobs.get(i).getPersonName() + "</b>" + "<br/>";


				}
			} else {
				for (int i = 0; i < jobs.size(); i++) {
					reviews = reviews + jobs.get(i).getDesc() + "<br/>" + "<b>"
							+ "   -By " + jobs.get(i).getPersonName() + "</b>" +  "<br/>";

				}
			}
		}
		return reviews;
	}
}
