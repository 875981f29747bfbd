/*
 * Shows a web page whose address comes from the launching Intent's "url_string" extra. It adds a
 * progress dialog until a page finishes loading, an ad banner, and a back image that closes the
 * screen. HelloWebViewClient loads followed links itself, so they stay in this WebView, and the
 * hardware back key walks WebView history before leaving. isSelfPause tells a close through the
 * back image apart from any other pause, and only the latter makes onPause ask HomeScreen to turn
 * GPS off.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pt.parsers.NetworkStatus;

public class AddKidSpotWebPage extends Activity implements View.OnClickListener{
	
    /**
     * Ids for onCreateDialog; each id gets an alert with its own title and button action.
     */
    private static final int DIALOG_CURRENT_LOC_UPDATED = 1;
    private static final int DIALOG_NO_NETWORK = 2;
    private static final int DIALOG_NO_GPS = 3;
    
    double mRatingValue;
    private Context context = null;
    private WebView wv = null;
    private ImageView mBack = null;
    ProgressDialog pd;
	private LinearLayout mAdmob = null;
	/*Member variables*/
    public NetworkStatus checkNetwork = null;
    /** Self pause boolean**/
    boolean isSelfPause = false;
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.urlpage);
		// The extra is passed unchanged to loadUrl below, so the caller must supply it.
		String urlString = getIntent().getStringExtra("url_string");
		Log.v("Reviews", "==urlString==" + urlString);
		wv = (WebView)findViewById(R.id.urlpage_wv);
		wv.setWebViewClient(new HelloWebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		// Created before loadUrl, so onPageFinished always finds pd set; it is dismissed there or
		// in onDestroy.
		pd= ProgressDialog.show(this, "", "Loading. Please wait...", true);
		wv.loadUrl(urlString);
		wv.getSettings().setBuiltInZoomControls(true);
		context = this;
		checkNetwork = new NetworkStatus();
		mBack = (ImageView)findViewById(R.id.urlpage_back);
		mBack.setOnClickListener(this);		
		/* Admob banner */
		mAdmob = (LinearLayout)findViewById(R.id.urlpage_admob);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		mAdmob.addView(adView);
        AdRequest adRequest = new AdRequest();
        adRequest.setTesting(true);
        adView.loadAd(adRequest);
    }  
	
	//create dialog box when the dialog variable is called. 
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Any id other than the three constants yields null.
        switch(id) {
            case DIALOG_CURRENT_LOC_UPDATED:
                dialog = new AlertDialog.Builder(AddKidSpotWebPage.this)
                    .setIcon(R.drawable.icon57)
                    .setTitle(R.string.alert_dialog_current_loc_updated)
                    .setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
                        // No action is needed here, because an AlertDialog button closes the
                        // dialog by itself.
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();
                break;
            case DIALOG_NO_NETWORK:
                dialog = new AlertDialog.Builder(AddKidSpotWebPage.this)
                    .setIcon(R.drawable.icon57)
                    .setTitle(R.string.alert_dialog_no_network)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            /* User clicked Ok so open the wireless settings */
                        	startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
                        }
                    })
                    .create();
                break;
            case DIALOG_NO_GPS:
                dialog = new AlertDialog.Builder(AddKidSpotWebPage.this)
                    .setIcon(R.drawable.icon57)
                    .setTitle(R.string.alert_dialog_no_gps)
                    .setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                    		// Although the button is labelled dismiss, it opens the location
                    		// source settings.
                    		startActivityForResult( new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
                        }
                    })
                    .create();
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.urlpage_back:
			// Set before finish so the onPause that follows skips the GPS shutdown.
			isSelfPause = true;
			finish();
			break;
		}		
	}
	
	private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loading the URL here and returning true keeps link navigation inside this WebView
	        // instead of handing it to another app.
	        view.loadUrl(url);
	        return true;
	    }
		@Override
		public void onPageFinished(WebView view, String url) {
			// Checked because the client fires once per finished page, and the dialog may already
			// be gone.
			if(pd.isShowing()){
				pd.dismiss();
			}
		}  
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause ends the screen, whatever caused it.
		finish();
		// The back key with no WebView history goes to super.onKeyDown, which finishes without
		// setting the flag, so GPS is turned off in that case too.
		if(!isSelfPause)
        {
        	HomeScreen.DisableGPS();
        }
		// Reset so the next pause is judged afresh.
		isSelfPause = false;
	}

	@Override
	protected void onDestroy() {
		// a page left while still loading takes its progress dialog with it
		if(pd.isShowing()){
			pd.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the key, so the activity stays open while the WebView still has
	    // pages to go back through.
	    if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
	        wv.goBack();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
}
