/*
 * Shows a settings screen where the user picks a search distance from five rows, picks a sort
 * order by distance or by name, and logs in or out, with a test banner ad on top. Choices persist
 * in the "SelectValue_mile" and "LoginChecking" preference files. The distance is also written
 * through the shared RowsDataFile object, whose "miles_file" copy, when present, decides the tick
 * that onCreate finally shows. The back image and the back action depend on the "Activity Check"
 * extra, which names the calling screen. The isSelfPause flag, set before each navigation this
 * screen starts itself, tells onPause whether to switch GPS off through HomeScreen.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pt.parsers.RowsDataFile;

import java.util.ArrayList;

public class Settings extends Activity implements OnClickListener {
	private LinearLayout mAdmob = null;
	private ImageView mBack = null;
	private TextView mLoginText = null;
	private TableRow login = null;
	/**
	 * Set true just before this screen starts another activity or finishes itself, so the next
	 * onPause keeps GPS on; onPause clears it again.
	 */
	boolean isSelfPause = false;
	RowsDataFile miles_data;
	boolean fileExists;
	public ArrayList<Integer> row_data_miles = null;
	/**
	 * Selected distance; the five mile rows map in order to 3, 5, 10, 50 and 0, and the same value
	 * is kept in the file and under "selectValue".
	 */
	int select_value = 0;
	private ImageView tick_row1, tick_row2, tick_row3, tick_row4, tick_row5,
			tick_distance, tick_name;
	private TableRow row1, row2, row3, row4, row5, distance_row, name_row;
	private String loginValue = null;
	private String mActivityCheck = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);

		/* obtaining admob view */
		mAdmob = (LinearLayout) findViewById(R.id.admob);

		/* setting up the Ad movable screen */

		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		/* add Ad to layout */

		mAdmob.addView(adView);
		// Every request built here runs in test mode.
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(true);
		adView.loadAd(adRequest);

		mLoginText = (TextView) findViewById(R.id.login_text);
		loginValue = getSharedPreferences("LoginChecking", 0).getString(
				"LoginText", "Login");
		// Only a stored text equal to "login" in any case counts as logged out, which includes the
		// default when nothing is saved; anything else shows the logout label with the saved user
		// name, which defaults to empty.
		if (loginValue.equalsIgnoreCase("login")) {
			mLoginText.setText("Login");
		} else {
			String loginUserName = getSharedPreferences("LoginChecking", 0)
					.getString("LoginUserName", "");
			mLoginText.setText("Logout( " + loginUserName + " )");
		}

		// The launching intent must carry this string extra, because every branch below and the
		// back-button handler call equalsIgnoreCase on it directly. A name matching none of the
		// branches leaves the layout's own back image.
		mActivityCheck = getIntent().getStringExtra("Activity Check");
		mBack = (ImageView) findViewById(R.id.backbutton);
		if (mActivityCheck.equalsIgnoreCase("Login Screen")) {
			mBack.setImageResource(R.drawable.mommaps_selector);
		}

		else if (mActivityCheck.equalsIgnoreCase("Map Screen")) {
			// For the map screen the image follows the static title last set on ShowMap; a title
			// outside these five keeps the layout image.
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
		} else if (mActivityCheck.equalsIgnoreCase("Reviews Screen")) {
			mBack.setImageResource(R.drawable.backtoreviews_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Nearby Screen")) {
			if (NearbySpots.sTitle.equalsIgnoreCase("Nearby Spots")) {
				mBack.setImageResource(R.drawable.backtonearby_selector);
			} else {
				mBack.setImageResource(R.drawable.back_selector);
			}
		} else if (mActivityCheck.equalsIgnoreCase("Directions Screen")) {
			mBack.setImageResource(R.drawable.backtodirections_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Search Screen")) {
			mBack.setImageResource(R.drawable.backtosearch_selector);
		} else if (mActivityCheck.equalsIgnoreCase("Search_Map Screen")) {
			mBack.setImageResource(R.drawable.back_selector);
		}
		mBack.setOnClickListener(this);

		login = (TableRow) findViewById(R.id.login);
		login.setOnClickListener(this);

		row1 = (TableRow) findViewById(R.id.miles_row1);
		row2 = (TableRow) findViewById(R.id.miles_row2);
		row3 = (TableRow) findViewById(R.id.miles_row3);
		row4 = (TableRow) findViewById(R.id.miles_row4);
		row5 = (TableRow) findViewById(R.id.miles_row5);

		distance_row = (TableRow) findViewById(R.id.distance_row);
		name_row = (TableRow) findViewById(R.id.name_row);

		// One listener serves all seven rows and tells them apart by view ID.
		row1.setOnClickListener(rowclickListener);
		row2.setOnClickListener(rowclickListener);
		row3.setOnClickListener(rowclickListener);
		row4.setOnClickListener(rowclickListener);
		row5.setOnClickListener(rowclickListener);

		distance_row.setOnClickListener(rowclickListener);
		name_row.setOnClickListener(rowclickListener);

		tick_row1 = (ImageView) findViewById(R.id.row1_image);
		tick_row2 = (ImageView) findViewById(R.id.row2_image);
		tick_row3 = (ImageView) findViewById(R.id.row3_image);
		tick_row4 = (ImageView) findViewById(R.id.row4_image);
		tick_row5 = (ImageView) findViewById(R.id.row5_image);

		tick_distance = (ImageView) findViewById(R.id.distance_image);
		tick_name = (ImageView) findViewById(R.id.name_image);
		String mySharedValue = getSharedPreferences("SelectValue_mile", 0)
				.getString("Sort_By", "By_Distance");
		// Any stored value other than "By_Distance" (any case) ticks the name row instead.
		if (mySharedValue.equalsIgnoreCase("By_Distance")) {
			tick_distance.setVisibility(View.VISIBLE);
			tick_name.setVisibility(View.GONE);
		} else {
			tick_distance.setVisibility(View.GONE);
			tick_name.setVisibility(View.VISIBLE);
		}

		miles_data = RowsDataFile.getStoringObject();
		// The context is set before setTichMark, whose cases write the distance through
		// miles_data.
		miles_data.setContext(this);
		/* show the saved distance selection on start */
		int value = getSharedPreferences("SelectValue_mile", 0).getInt(
				"selectValue", 3);

		// Re-applies the saved value, which also writes it back to the file and the preferences;
		// with nothing saved the default 3 ticks the first row.
		setTichMark(value);

		// When the file exists, its value is read back after setTichMark wrote to it and replaces
		// select_value, so the file copy decides the visible tick. A file value outside the five
		// cases leaves the ticks as setTichMark set them. This path only reads the file and does
		// not rewrite it.
		fileExists = miles_data.isFileExists("miles_file");
		if (fileExists == true) {
			select_value = miles_data.getRowsData();

			getSharedPreferences("SelectValue_mile", 0).getInt(
					"selectValue", 3);

			if (select_value == 3) {
				tick_row1.setVisibility(View.VISIBLE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
			} else if (select_value == 5) {
				tick_row2.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
			} else if (select_value == 10) {
				tick_row3.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
			} else if (select_value == 50) {
				tick_row4.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
			} else if (select_value == 0) {
				tick_row5.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps a stored distance to its row: 3, 5, 10, 50 and 0 tick rows one to five, each showing
	 * exactly one tick, then set select_value and store the value both in the file and under
	 * "selectValue". Any other value hits default and leaves the field, the ticks and both stores
	 * as they were.
	 */
	private void setTichMark(int value) {
		switch (value) {
		case 3:
			select_value = 3;
			tick_row1.setVisibility(View.VISIBLE);
			tick_row2.setVisibility(View.GONE);
			tick_row3.setVisibility(View.GONE);
			tick_row4.setVisibility(View.GONE);
			tick_row5.setVisibility(View.GONE);
			miles_data.addRowsData(select_value);
			getSharedPreferences("SelectValue_mile", 0).edit().putInt(
					"selectValue", select_value).commit();
			break;
		case 5:
			select_value = 5;
			tick_row2.setVisibility(View.VISIBLE);
			tick_row1.setVisibility(View.GONE);
			tick_row3.setVisibility(View.GONE);
			tick_row4.setVisibility(View.GONE);
			tick_row5.setVisibility(View.GONE);
			getSharedPreferences("SelectValue_mile", 0).edit().putInt(
					"selectValue", select_value).commit();
			miles_data.addRowsData(select_value);
			break;
		case 10:
			select_value = 10;
			tick_row3.setVisibility(View.VISIBLE);
			tick_row1.setVisibility(View.GONE);
			tick_row2.setVisibility(View.GONE);
			tick_row4.setVisibility(View.GONE);
			tick_row5.setVisibility(View.GONE);
			miles_data.addRowsData(select_value);
			getSharedPreferences("SelectValue_mile", 0).edit().putInt(
					"selectValue", select_value).commit();
			break;
		case 50:
			select_value = 50;
			tick_row4.setVisibility(View.VISIBLE);
			tick_row1.setVisibility(View.GONE);
			tick_row2.setVisibility(View.GONE);
			tick_row3.setVisibility(View.GONE);
			tick_row5.setVisibility(View.GONE);
			miles_data.addRowsData(select_value);
			getSharedPreferences("SelectValue_mile", 0).edit().putInt(
					"selectValue", select_value).commit();
			break;
		case 0:
			select_value = 0;
			tick_row5.setVisibility(View.VISIBLE);
			tick_row1.setVisibility(View.GONE);
			tick_row2.setVisibility(View.GONE);
			tick_row3.setVisibility(View.GONE);
			tick_row4.setVisibility(View.GONE);
			miles_data.addRowsData(select_value);
			getSharedPreferences("SelectValue_mile", 0).edit().putInt(
					"selectValue", select_value).commit();
			break;
		default:
			break;
		}

	}

	/**
	 * The first switch handles the distance rows and mirrors setTichMark case by case; the second
	 * handles the sort rows. Row IDs are distinct, so a click matches at most one case across both
	 * switches. Example: tapping miles_row3 sets select_value to 10, shows only tick_row3 and
	 * saves 10 to the file and to "selectValue", so the next onCreate restores row three.
	 */
	private OnClickListener rowclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.miles_row1:
				select_value = 3;
				tick_row1.setVisibility(View.VISIBLE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
				miles_data.addRowsData(select_value);
				getSharedPreferences("SelectValue_mile", 0).edit().putInt(
						"selectValue", select_value).commit();
				break;
			case R.id.miles_row2:
				select_value = 5;
				tick_row2.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
				miles_data.addRowsData(select_value);
				getSharedPreferences("SelectValue_mile", 0).edit().putInt(
						"selectValue", select_value).commit();
				break;
			case R.id.miles_row3:
				select_value = 10;
				tick_row3.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
				miles_data.addRowsData(select_value);
				getSharedPreferences("SelectValue_mile", 0).edit().putInt(
						"selectValue", select_value).commit();
				break;
			case R.id.miles_row4:
				select_value = 50;
				tick_row4.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
				miles_data.addRowsData(select_value);
				getSharedPreferences("SelectValue_mile", 0).edit().putInt(
						"selectValue", select_value).commit();
				break;
			case R.id.miles_row5:
				select_value = 0;
				tick_row5.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				miles_data.addRowsData(select_value);
				getSharedPreferences("SelectValue_mile", 0).edit().putInt(
						"selectValue", select_value).commit();
				break;
			}

			switch (v.getId()) {
			// A sort choice only updates "Sort_By" and the two sort ticks; the distance value is
			// untouched.
			case R.id.distance_row:
				getSharedPreferences("SelectValue_mile", 0).edit().putString(
						"Sort_By", "By_Distance").commit();
				tick_distance.setVisibility(View.VISIBLE);
				tick_name.setVisibility(View.GONE);
				break;
			case R.id.name_row:
				getSharedPreferences("SelectValue_mile", 0).edit().putString(
						"Sort_By", "By_Name").commit();
				tick_name.setVisibility(View.VISIBLE);
				tick_distance.setVisibility(View.GONE);
				break;
			}

		}
	};

	/**
	 * Handles the login row and the back image; both set isSelfPause first so that leaving or
	 * finishing this screen does not disable GPS.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			isSelfPause = true;
			// The decision reads the label on screen rather than the preference, so it reflects a
			// logout made earlier on this screen. Logging in starts LoginActivity with "check" set
			// to 1 and an empty "Activity Check"; logging out only resets the label and stores
			// "Login" as LoginText, leaving "LoginUserName" in place.
			if (mLoginText.getText().toString().equalsIgnoreCase("login")) {
				Intent LoginIntent = new Intent(this, LoginActivity.class);
				LoginIntent.putExtra("check", 1);
				LoginIntent.putExtra("Activity Check", "");
				startActivity(LoginIntent);
			} else {
				mLoginText.setText("Login");
				getSharedPreferences("LoginChecking", 0).edit().putString(
						"LoginText", mLoginText.getText().toString()).commit();
			}
			break;
		case R.id.backbutton:
			isSelfPause = true;
			// The current label is committed before leaving so that the stored LoginText matches
			// what this screen showed.
			SharedPreferences mLoginDetails = getSharedPreferences(
					"LoginChecking", 0);
			SharedPreferences.Editor LoginEditor = mLoginDetails.edit();
			LoginEditor.putString("LoginText", mLoginText.getText().toString());
			LoginEditor.commit();

			// Coming from the login screen, HomeScreen is started with FLAG_ACTIVITY_CLEAR_TOP,
			// which drops any activities above an existing HomeScreen instance; every other caller
			// is returned to by simply finishing.
			if (mActivityCheck.equalsIgnoreCase("Login Screen")) {

				Intent homeIntent = new Intent(this, HomeScreen.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				Settings.this.finish();
			} else {
				Settings.this.finish();
			}

			break;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// when it only goes to other activity it does't diable GPS
		if (!isSelfPause) {
			HomeScreen.DisableGPS();
		}
		// Clearing the flag after each pause means it covers only one exit; a later pause this
		// screen did not start still disables GPS.
		isSelfPause = false;
	}

	/** Android standard onKeyDown function standard where the entry point of key pressed */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen without committing the login label, unlike the back image, and
		// returns true to consume the key; other keys go to the default handling.
		boolean res = true;

		/** User presses BACK button - so close this screen */
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			isSelfPause = true;
			this.finish();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
