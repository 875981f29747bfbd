/*
 * Lets the user pick one of five place categories from table rows, marking the choice with a tick
 * image and saving its index. Each pick passes the index to the RowsDataFile object and commits it
 * under "selectValue" in the "SelectValue_category" preferences. Reopening the screen restores the
 * last tick through setTichMark. The back image turns the index into a category name, stores it as
 * "selectCategory" in the same preferences, and finishes with result code 33. The hardware back
 * key finishes without storing a name or setting a result.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pt.parsers.RowsDataFile;

import java.util.ArrayList;

public class AddKidSpot_Category extends Activity implements
		View.OnClickListener {
	/** Table rows*/
	private TableRow row1;
	private TableRow row2;
	private TableRow row3;
	private TableRow row4;
	private TableRow row5;
	
	/*Tick images*/
	private ImageView tick_row1;
	private ImageView tick_row2;
	private ImageView tick_row3;
	private ImageView tick_row4;
	private ImageView tick_row5;
	private LinearLayout mAdmob = null; /** Adding Admob in parent layout **/
	private ImageView mBack = null; /** ImageView initialization to refer to back
									 * button**/
	RowsDataFile mCategoryData = null;
	public ArrayList<Integer> row_data_category = null;
	/**
	 * Index 0 to 4 of the ticked row, in the order parks, playgrounds, restaurants, museums,
	 * indoor play. It is set by setTichMark or the row listener and read by the back image.
	 */
	int mSelectValue = 0;
	/**
	 * Null until the back image is pressed; since mSelectValue stays within 0 to 4, a name is
	 * always assigned then.
	 */
	public String mSelectedCategory = null;
	/**
	 * Written on back paths, but onPause overwrites it before reading it.
	 */
	boolean isSelfPause = false;
    @Override
    public void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kidspot_category);
       
		/* Admob banner */
		mAdmob = (LinearLayout) findViewById(R.id.admob);
		AdView adView = new AdView(this, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");
		mAdmob.addView(adView);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(true);
		adView.loadAd(adRequest);

        /*
         * back button
         */
        mBack = (ImageView)findViewById(R.id.backbutton);
        mBack.setOnClickListener(this);
     
        /* Find Views*/
        row1 = (TableRow)findViewById(R.id.parks_row);
        row2 = (TableRow)findViewById(R.id.playgrounds_row);
        row3 = (TableRow)findViewById(R.id.restaurants_row);
        row4 = (TableRow)findViewById(R.id.museums_row);
        row5 = (TableRow)findViewById(R.id.indoorplay_row);
        
        /* Assiging the click listener for each row*/
        row1.setOnClickListener(rowclickListener);
        row2.setOnClickListener(rowclickListener);
        row3.setOnClickListener(rowclickListener);
        row4.setOnClickListener(rowclickListener);
        row5.setOnClickListener(rowclickListener);
        
        /* Tick marks to be used for indicating which category is been selected*/
        tick_row1 = (ImageView)findViewById(R.id.row1_image);
        tick_row2 = (ImageView)findViewById(R.id.row2_image);
        tick_row3 = (ImageView)findViewById(R.id.row3_image);
        tick_row4 = (ImageView)findViewById(R.id.row4_image);
        tick_row5 = (ImageView)findViewById(R.id.row5_image);   
        
    	// Given this activity as context before setTichMark below calls addRowsData.
    	mCategoryData = RowsDataFile.getStoringObject();
    	mCategoryData.setContext(AddKidSpot_Category.this);
    	
    	/* Initial Status of the Category based on previously selected data*/
        SharedPreferences mSharedPreference = getSharedPreferences("SelectValue_category", 0);
        int mValue = mSharedPreference.getInt("selectValue", 0);   
        setTichMark(mValue);
    }
    
    /**
     * Shows only the tick for index, hides the other four, stores index in mSelectValue, passes it
     * to addRowsData and commits it to preferences. For example, index 2 makes tick_row3 visible
     * and leaves mSelectValue at 2. An index outside 0 to 4, such as a stored 7, falls to default
     * and changes nothing: the ticks keep their layout state and mSelectValue stays 0, so a later
     * back press reports "Parks".
     */
    private void setTichMark(int index){
    	switch (index) {
		case 0:
			this.mSelectValue = 0;
			tick_row1.setVisibility(View.VISIBLE);
			tick_row2.setVisibility(View.GONE);
			tick_row3.setVisibility(View.GONE);
			tick_row4.setVisibility(View.GONE);
			tick_row5.setVisibility(View.GONE);
			mCategoryData.addRowsData(0);/* RowsDataFile to save the data*/
			SharedPreferences mSharedPreference = getSharedPreferences("SelectValue_category", 0);
			SharedPreferences.Editor mEditor = mSharedPreference.edit();
			// commit writes synchronously on the UI thread, and its boolean result is ignored.
			mEditor.putInt("selectValue",this.mSelectValue).commit();
			break;
		case 1:
			this.mSelectValue = 1;
			tick_row2.setVisibility(View.VISIBLE);
			tick_row1.setVisibility(View.GONE);
			tick_row3.setVisibility(View.GONE);
			tick_row4.setVisibility(View.GONE);
			tick_row5.setVisibility(View.GONE);
			
			SharedPreferences mPref = getSharedPreferences("SelectValue_category", 0);
			SharedPreferences.Editor mEdit = mPref.edit();
			mEdit.putInt("selectValue",this.mSelectValue).commit();
			// This case commits the preference before calling addRowsData; the other cases call
			// addRowsData first.
			mCategoryData.addRowsData(1);
			break;
		case 2:
			this.mSelectValue = 2;
			tick_row3.setVisibility(View.VISIBLE);
			tick_row1.setVisibility(View.GONE);
			tick_row2.setVisibility(View.GONE);
			tick_row4.setVisibility(View.GONE);
			tick_row5.setVisibility(View.GONE);
			mCategoryData.addRowsData(2);
			SharedPreferences mSPreference = getSharedPreferences("SelectValue_category", 0);
			SharedPreferences.Editor mEdltior = mSPreference.edit();
			mEdltior.putInt("selectValue",this.mSelectValue).commit();
			break;
		case 3:
			this.mSelectValue = 3;
			tick_row4.setVisibility(View.VISIBLE);
			tick_row1.setVisibility(View.GONE);
			tick_row2.setVisibility(View.GONE);
			tick_row3.setVisibility(View.GONE);
			tick_row5.setVisibility(View.GONE);
			mCategoryData.addRowsData(3);
			SharedPreferences mPreference_category = getSharedPreferences("SelectValue_category", 0);
			SharedPreferences.Editor mEdltr = mPreference_category.edit();
			mEdltr.putInt("selectValue",this.mSelectValue).commit();
			break;
		case 4:		
			this.mSelectValue = 4;
			tick_row5.setVisibility(View.VISIBLE);
			tick_row1.setVisibility(View.GONE);
			tick_row2.setVisibility(View.GONE);
			tick_row3.setVisibility(View.GONE);
			tick_row4.setVisibility(View.GONE);
			
			
		
			mCategoryData.addRowsData(4);
			SharedPreferences mPreference = getSharedPreferences("SelectValue_category", 0);
			SharedPreferences.Editor mEditr = mPreference.edit();
			mEditr.putInt("selectValue",this.mSelectValue).commit();
			break;
		default:
			break;
		  }
    }
    
    @Override
    public void onClick(View v)
    {
        // Only the back image is handled here; the rows use rowclickListener.
        switch(v.getId())
        {
            case R.id.backbutton:
            	isSelfPause = true;
            	// This mapping must follow the row order used for the ticks; for example, 3 gives
            	// "Museums" because tick_row4 belongs to museums_row.
            	if(mSelectValue==0){
            		mSelectedCategory = "Parks";
            	}
            	else if(mSelectValue==1){
            		mSelectedCategory = "Playgrounds";
            	}
            	else if(mSelectValue==2){
            		mSelectedCategory = "Restaurants";
            	}
            	else if(mSelectValue==3){
            		mSelectedCategory = "Museums";
            	}
            	else if(mSelectValue==4){
            		mSelectedCategory = "Indoor Playareas";
            	}
            	// Kept in the same preferences file as the index, under its own key, so both
            	// persist together.
            	SharedPreferences mSelectCategory = getSharedPreferences("SelectValue_category", 0);
            	SharedPreferences.Editor mEdit = mSelectCategory.edit();
            	mEdit.putString("selectCategory", mSelectedCategory).commit();
            	
				// The Intent carries no extras, so result code 33 is the only signal passed back,
				// and the name travels through preferences.
				Intent categoryIntent = new Intent(this, AddKidSpot.class);
            	setResult(33, categoryIntent);
            	finish();
            break;
        }
    }
    
	/*
	 * rows clicklistener
	 */
	private View.OnClickListener rowclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does the same per-index work as setTichMark, keyed by row id instead of index, so a
			// change to one needs the same change in the other. A click from any other view id
			// does nothing.
			switch(v.getId()){
			case R.id.parks_row:
				mSelectValue = 0;
				tick_row1.setVisibility(View.VISIBLE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
				mCategoryData.addRowsData(0);/* RowsDataFile to save the data*/
				SharedPreferences mPreference = getSharedPreferences("SelectValue_category", 0);
				SharedPreferences.Editor  mEditor = mPreference.edit();
				mEditor.putInt("selectValue", mSelectValue).commit();
				break;
			case R.id.playgrounds_row:
				mSelectValue = 1;
				tick_row2.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
				mCategoryData.addRowsData(1);
				SharedPreferences mSharedPreference = getSharedPreferences("SelectValue_category", 0);
				SharedPreferences.Editor mEdit = mSharedPreference.edit();
				mEdit.putInt("selectValue", mSelectValue).commit();
				break;
			case R.id.restaurants_row:
				mSelectValue = 2;
				tick_row3.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
				mCategoryData.addRowsData(2);
				SharedPreferences  mSPreference = getSharedPreferences("SelectValue_category", 0);
				SharedPreferences.Editor mEditr = mSPreference.edit();
				mEditr.putInt("selectValue", mSelectValue).commit();
				break;
			case R.id.museums_row:
				mSelectValue = 3;
				tick_row4.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row5.setVisibility(View.GONE);
				mCategoryData.addRowsData(3);
				SharedPreferences  mSPreferences = getSharedPreferences("SelectValue_category", 0);
				SharedPreferences.Editor mEditor1 = mSPreferences.edit();
				mEditor1.putInt("selectValue", mSelectValue).commit();
				break;
			case R.id.indoorplay_row:
				mSelectValue = 4;
				tick_row5.setVisibility(View.VISIBLE);
				tick_row1.setVisibility(View.GONE);
				tick_row2.setVisibility(View.GONE);
				tick_row3.setVisibility(View.GONE);
				tick_row4.setVisibility(View.GONE);
				mCategoryData.addRowsData(4);
				SharedPreferences  mPreferences = getSharedPreferences("SelectValue_category", 0);
				SharedPreferences.Editor mEdltr = mPreferences.edit();
				mEdltr.putInt("selectValue", mSelectValue).commit();
				break;
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Because the flag is set to true just before it is tested, DisableGPS is never reached
		// from this screen's onPause.
		isSelfPause = true;
		if(!isSelfPause)
        {
        	HomeScreen.DisableGPS();
        }
		isSelfPause = false;
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		
		// The event's own key code is tested rather than the keycode parameter; for onKeyDown the
		// two are the same.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	// Back finishes without setResult, so no category name is saved, while the index from
        	// the last row tap is already committed.
        	isSelfPause = true;
			finish();
			return true;
        }
        else 
        {
        	return super.onKeyDown(keycode, event);
        }
	}
}
