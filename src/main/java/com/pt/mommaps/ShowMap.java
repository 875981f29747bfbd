/*
 * Shows the places of one category on a map and in a list, fetched as XML from a server around a
 * location. onCreate assembles the screen, shows a web flow first, wires the bottom-bar buttons
 * and starts the first fetch. GenerateNewResult runs getPoints on a worker thread, which refills
 * three parallel lists; markers are then built on the UI thread and myHandler attaches the
 * overlays. mTaskCallFrom records which gesture started a fetch, and mTaskIsRunning blocks another
 * fetch until the handler clears it. Zoom taps or drag releases that move the map center by more
 * than 0.1 degree start a new fetch.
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
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.pt.mapoverlays.BalloonItemizedOverlay;
import com.pt.mapoverlays.BalloonOverlayView;
import com.pt.parsers.Data;
import com.pt.parsers.NetworkStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * Implements OnItemClickListener itself, so taps on list rows reach onItemClick and open the
 * detail screen.
 */
public class ShowMap extends MapActivity implements OnItemClickListener
{
	/**
	 * Holds one Data per placemark from the latest fetch, in server order; getPoints clears and
	 * refills it, and setValuestoList shows it.
	 */
	private ArrayList<Data> mPoints = new ArrayList<Data>();
	/**
	 * For each placemark, a two-entry list of latitude then longitude, at the same index as in
	 * mNameAddressList; the UI thread reads it to build markers.
	 */
	private ArrayList<ArrayList<Double>> mLatLngList = new ArrayList<ArrayList<Double>>();
	/**
	 * For each placemark, a two-entry list of name then address, kept at the same index as in
	 * mLatLngList.
	 */
	private ArrayList<ArrayList<String>> mNameAddressList = new ArrayList<ArrayList<String>>();
	/**
	 * data is overwritten by every placemark, so after a fetch it holds the last one; data1 is a
	 * fresh object for each placemark and goes into mPoints.
	 */
	public static Data data = null,data1 = null;
	private ProgressDialog myProgressDialog = null;
	private WebView mWebView = null;
	private TextView mMainTitle = null;
	private ImageView mBack = null;
	private ImageView mFeedback = null;
	private ImageView mCurrLocation = null;
	private ImageView mSearch = null;
	private ImageView mSettings = null;
	private ImageView mZoomIn = null;
	private ImageView zoomOut = null;
	private ImageView mList = null;
	private ImageView mMapSelector = null;
	private ListView mListView = null;
	private ImageView mRatingBalloon1 = null;
	private ImageView mRatingBalloon2 = null;
	private ImageView mRatingBalloon3 = null;
	private ImageView mRatingBalloon4 = null;
	private ImageView mRatingBalloon5 = null;
	private PointsAdapter mPointsAdapter;
	private RelativeLayout mAdmobRl = null;
	private RelativeLayout mZoomRl = null;
	private View mInflatedBottomView = null;
	private View mInflatedadmobView = null;
	private RelativeLayout ll = null;
	private RelativeLayout.LayoutParams Rlp1 = null;
	private RelativeLayout.LayoutParams Rlp2 = null;
	private Drawable mDrawable = null;
	private Drawable mDrawable1 = null;
	private static Activity context = null;
	/**
	 * Overlay for the current-location marker; it is static so the static updateLoc can reach it.
	 */
	public static MyItemizedOverlay mItemizedOverlay;
	/**
	 * Overlay for place markers; its items pile up across fetches, and addOverlay skips points it
	 * already holds.
	 */
	private MyItemizedOverlay mItemizedOverlay1 = null;
	private BalloonOverlayView mBalloonView;
	private URL mUrl = null;
	private OverlayItem overlayItem2 = null;
	/**
	 * The map, its controller and its overlay list are static because updateLoc uses them;
	 * onCreate sets them before the first fetch.
	 */
	public static MapView sMapView = null;
	private static View sInflatedTopView = null;
	public static MapController sMapController = null;
	public static List<Overlay> sMapOverlays = null;
	private static GeoPoint point = null;
	private static OverlayItem overlayItem = null;
	private boolean isEnabled;
	public static String sTitle = null;
	private boolean isSelfPause = false;
	private String mAddress = null;
	private String mLocationName = null;
	private String mCoordinates = null;
	private String mPointId = null;
	private String mRatingText = null;
	/**
	 * Names what started the running fetch: "categories", "scroll" or "zoom". It picks the center
	 * that is fetched, decides whether distance is parsed, and sets how myHandler attaches
	 * overlays.
	 */
	private String mTaskCallFrom = null; 
	private String currentLocation = null;
	private double mRatingValue = 0.0;
	private double mCurrentLocLatitude = 0.0 ;
	private double mCurrentLocLongitude = 0.0;
	private double mCenterLatitude = 0.0;
	private double mCenterLongitude = 0.0;
	private double mZoomCenterLatitude = 0.0;
	private double mZoomCenterLongitude = 0.0;
	private double mPointsLatitudes = 0.0;
	private double mPointsLongitudes = 0.0;
	/**
	 * Center at the last fetch trigger. A new fetch needs a center that differs by more than 0.1
	 * degree in latitude or longitude; myHandler resets this to 0,0 after each fetch.
	 */
	private double OldCenterLatitude = 0;
	private double OldCenterLongitude = 0;
	/**
	 * Device location in degrees, parsed from NetworkStatus; it stays 0.0 until a location has
	 * been parsed.
	 */
	private static double lat = 0.0,lng = 0.0;
	/**
	 * Ids passed to showDialog; onCreateDialog builds the matching dialogs.
	 */
	private static final int DIALOG_CURRENT_LOC_UPDATED = 1;
	private static final int DIALOG_SERVER_NO_RESPONSE = 7;
	private static final int DIALOG_CURRENT_LOC_NOT_UPDATED = 8;
	private static final int DIALOG_NO_GPS = 9;
	/**
	 * Category codes sent as the cat parameter; getPoints picks one from the screen title.
	 */
	private static final int PLAYGROUNDS=1;
	private static final int PARKS=2;
	private static final int RESTAURANTS=3;
	private static final int MUSEUMS=4;	
	private static final int INDOOR_PLAYAREAS=5;
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;
	/**
	 * GenerateNewResult sets this and myHandler clears it. While it is set, gesture-triggered
	 * fetches are skipped, but the old center is still updated.
	 */
	private boolean mTaskIsRunning = false;
	/**
	 * Set from screen height: over 480 pixels counts as high, under 400 as low, and 400 to 480 as
	 * neither.
	 */
	private boolean Highresolution = false;
	private boolean Lowresolution = false;
	private AdView adView;
	
	private NetworkStatus checkNetwork = null;
	private String mName = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Has to come before setContentView below, because the framework rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		// Static reference that getPoints and the overlay constructors use to reach resources.
		context = this;
		// Stacks three inflated views in one RelativeLayout: the map screen pinned to the top,
		// then the bottom bar and the ad strip, both pinned to the bottom. The ad strip is added
		// last, so it draws over the bar.
		ll = new RelativeLayout(this);
		sInflatedTopView = LayoutInflater.from(this).inflate(R.layout.show_map,null);
		mInflatedBottomView = LayoutInflater.from(this).inflate(R.layout.bottombar, null);
		mInflatedadmobView = LayoutInflater.from(this).inflate(R.layout.admob, null);
		Rlp1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ll.addView(sInflatedTopView, Rlp1);
		Rlp2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.addView(mInflatedBottomView, Rlp2);
		RelativeLayout.LayoutParams Rlp4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		Rlp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.addView(mInflatedadmobView,Rlp4);
		setContentView(ll);
		mZoomIn = (ImageView) mInflatedBottomView.findViewById(R.id.zoomin);
		zoomOut = (ImageView) mInflatedBottomView.findViewById(R.id.zoomout);
		mAdmobRl = (RelativeLayout) mInflatedadmobView.findViewById(R.id.admob);
		// Needs mAdmobRl from the line above, because it hides the ad container while the web flow
		// shows.
		intializeMobFlow();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: an 800-pixel-high display sets Highresolution, a 320-pixel one sets
		// Lowresolution, and a 480-pixel one sets neither.
		if(dm.heightPixels>480)
		{
			Highresolution = true;
		}else if(dm.heightPixels<400)
		{
			Lowresolution = true;
		}
		data = new Data();
		// The title extra is required: getExtras must not be null here, and the title picks the
		// category for every fetch.
		sTitle = getIntent().getExtras().getString("title");
		mMainTitle = (TextView) sInflatedTopView.findViewById(R.id.title);
		mMainTitle.setText(sTitle);
		mBack = (ImageView) sInflatedTopView.findViewById(R.id.back);
		// When the screen is opened for nearby spots, the back button shows the back-to-details
		// image instead.
		if(sTitle.equalsIgnoreCase("NearbySpots"))
		{
			mBack.setImageResource(R.drawable.backtodetails_selector);
		}
		mBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isSelfPause = true;
				finish();
			}
		});
		mFeedback = (ImageView) mInflatedBottomView.findViewById(R.id.feedback);
		mFeedback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isSelfPause = true;
				// A stored LoginText of "Login", or no stored value at all, means nobody is signed
				// in, so the tap goes to the login screen with a prompt; any other value opens the
				// feedback form.
				SharedPreferences LoginChecking = getSharedPreferences("LoginChecking", MODE_PRIVATE);
				String LoginActivityCheck = LoginChecking.getString("LoginText", "Login");
				if(LoginActivityCheck.equalsIgnoreCase("Login"))
				{
					Intent feedbackIntent = new Intent(ShowMap.this, LoginActivity.class);
					feedbackIntent.putExtra("check", 0);
					feedbackIntent.putExtra("text", "You should sign in first to send feedback");
					feedbackIntent.putExtra("Activity Check", "Map Screen"); 
					startActivity(feedbackIntent);	
				}
				else
				{
					Intent feedbackIntent = new Intent(ShowMap.this, SendFeedbackActivity.class);
					feedbackIntent.putExtra("Activity Check", "Map Screen");
					startActivity(feedbackIntent);
				}
			}
		});
		mSearch = (ImageView) mInflatedBottomView.findViewById(R.id.search);
		mSearch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isSelfPause = true;
				// Search needs GPS; without it, the enable-GPS prompt appears instead.
				isEnabled = isGPSenabled();
				if (!isEnabled)
				{
					buildAlertMessageNoGps();
				}
				else
				{
					Intent searchIntent = new Intent(ShowMap.this, Search.class);
					searchIntent.putExtra("Activity Check", sTitle);
					startActivity(searchIntent);
				}
			}
		});
		mSettings = (ImageView) mInflatedBottomView.findViewById(R.id.settings);
		mSettings.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				isSelfPause = true;
				SharedPreferences mSelectValue_mile = getSharedPreferences("SelectValue_mile", MODE_PRIVATE);
				int value = mSelectValue_mile.getInt("selectValue", 3);
				Intent SettingsIntent = new Intent(ShowMap.this, Settings.class);
				SettingsIntent.putExtra("Activity Check", "Map Screen");
				startActivity(SettingsIntent);
			}
		});
		// intializeMobFlow has just made the web view visible, so this hides the zoom buttons.
		// They come back when the flow exits or Back closes it.
		if(mWebView.getVisibility() == View.VISIBLE)
		{
			mZoomIn.setVisibility(View.GONE);
			zoomOut.setVisibility(View.GONE);
		}else if(sMapView.getVisibility() == View.VISIBLE)
		{
			mZoomIn.setVisibility(View.VISIBLE);
			zoomOut.setVisibility(View.VISIBLE);
		}
		mZoomIn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Zooms only while the level is below 21. After zooming, the pixel at the middle
				// of the map is turned into degrees; E6 values are divided by a million, so
				// 40712800 becomes 40.7128.
				if(21>sMapView.getZoomLevel())
				{
					sMapController.zoomIn();
					Projection projection = sMapView.getProjection();
					int pixel_y = sMapView.getHeight() / 2;
					int pixel_x = sMapView.getWidth() / 2;
					GeoPoint geoPoint = projection.fromPixels(pixel_x, pixel_y);
					mZoomCenterLatitude = ((double)geoPoint.getLatitudeE6())/(1E6);
					mZoomCenterLongitude = ((double)geoPoint.getLongitudeE6())/(1E6);
					// Example: an old center of 40.70 and a new one of 40.85 differ by 0.15, so a
					// fetch starts; a new center of 40.75 differs by 0.05 and nothing happens.
					if(Math.abs(OldCenterLatitude - mZoomCenterLatitude) > 0.1 || Math.abs(OldCenterLongitude - mZoomCenterLongitude) > 0.1) 
					{
						if (!mTaskIsRunning) 
						{
							mTaskCallFrom = "zoom";
							boolean netStatus = new NetworkStatus().isNetAvailable(getApplicationContext());
							if (!netStatus) 
							{
								showDialog(DIALOG_SERVER_NO_RESPONSE);
							}
							else
							{
								GenerateNewResult();
							}
						}
						// The old center moves on even when a fetch is already running or the
						// network is down, so that area is not tried again until the center shifts
						// once more.
						OldCenterLatitude = mZoomCenterLatitude;
						OldCenterLongitude = mZoomCenterLongitude;
					}	
				}
			}
		});
		zoomOut.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
					// Works like zoom in but has no level limit.
					sMapController.zoomOut();
					Projection projection = sMapView.getProjection();
					int pixel_y = sMapView.getHeight() / 2;
					int pixel_x = sMapView.getWidth() / 2;
					GeoPoint geoPoint = projection.fromPixels(pixel_x, pixel_y);
					mZoomCenterLatitude = ((double)geoPoint.getLatitudeE6())/(1E6);
					mZoomCenterLongitude = ((double)geoPoint.getLongitudeE6())/(1E6);
					if(Math.abs(OldCenterLatitude - mZoomCenterLatitude) > 0.1 || Math.abs(OldCenterLongitude - mZoomCenterLongitude) > 0.1) 
					{
						if (!mTaskIsRunning) 
						{
							mTaskCallFrom = "zoom";
							boolean netStatus = new NetworkStatus().isNetAvailable(getApplicationContext());
							if (!netStatus) 
							{
								showDialog(DIALOG_SERVER_NO_RESPONSE);
							}
							else
							{
								GenerateNewResult();
							}
						}
						OldCenterLatitude = mZoomCenterLatitude;
						OldCenterLongitude = mZoomCenterLongitude;
					}
			}
		});
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		// The banner goes into the ad container, which stays hidden while the web flow shows;
		// setTesting marks requests as test requests.
		mAdmobRl.addView(adView);
		AdRequest request = new AdRequest();
		request.setTesting(true);
		adView.loadAd(request);
		adView.setAdListener(new AdListener() 
		{	
			@Override
			public void onReceiveAd(Ad arg0) 
			{
				// Once an ad arrives, the bottom margins grow to leave room for the banner: 70 and
				// 110 pixels on high-resolution screens, 50 and 80 pixels otherwise.
				if(Highresolution)
				{
					Rlp2.bottomMargin = 70;
					Rlp1.bottomMargin = 110;
				}
				else
				{
					Rlp2.bottomMargin = 50;
					Rlp1.bottomMargin = 80;
				}
			}
			
			@Override
			public void onPresentScreen(Ad arg0) 
			{
				
			}
			
			@Override
			public void onLeaveApplication(Ad arg0) 
			{
				
			}
			
			@Override
			public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) 
			{
				// When no ad arrives, only high-resolution screens get a 60-pixel margin under the
				// map screen.
				if(Highresolution)
				{
					Rlp1.bottomMargin = 60;
				}
			}
			
			@Override
			public void onDismissScreen(Ad arg0) 
			{
				
			}
		});
		sMapView = (MapView) sInflatedTopView.findViewById(R.id.map);
		sMapView.setStreetView(true);
		sMapView.setSatellite(false);
		sMapView.setTraffic(true);
		try
		{
			sMapOverlays = sMapView.getOverlays();
		}catch(ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		sMapController = sMapView.getController();
		// Yellow balloons mark the current location and red balloons mark the fetched places.
		mDrawable = context.getResources().getDrawable(R.drawable.ballon_yellow);
		mItemizedOverlay = new MyItemizedOverlay(context,mDrawable,sMapView);
		mDrawable1 = context.getResources().getDrawable(R.drawable.ballon_red);
		mItemizedOverlay1 = new MyItemizedOverlay(context,mDrawable1,sMapView);
		// With GPS on, the device location is read into lat and lng, using the static strings that
		// NetworkStatus holds once getCurrentLocation returns non-null. With GPS off, only the
		// prompt shows, and lat and lng keep their earlier values.
		isEnabled = isGPSenabled();
		if (!isEnabled) 
		{
			buildAlertMessageNoGps();
		}
		else
		{
			checkNetwork = new NetworkStatus();
			currentLocation = checkNetwork.getCurrentLocation(getApplication());
			if(currentLocation != null)
			{
				String lati = NetworkStatus.sLatitude;
				String longi = NetworkStatus.sLongitude;
				lat = Double.parseDouble(lati);
				lng = Double.parseDouble(longi);
			}
		}
		
		// Runs whether or not a location was found; the categories fetch then centers on lat and
		// lng, which are 0.0 if they were never set.
		generateResult();
		mCurrLocation = (ImageView) findViewById(R.id.currloc);
		mCurrLocation.setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				isSelfPause = true;
				// Places a current-location marker at lat and lng converted to E6 integers, adds
				// the overlay only once, and centers the map at zoom 16. Example: 40.7128 becomes
				// 40712800.
				point = new GeoPoint((int)(lat* 1e6), (int)(lng * 1e6));
				overlayItem = new OverlayItem(point, "Current Location", "");
				mItemizedOverlay.addOverlay(overlayItem);
				if(!sMapOverlays.contains(mItemizedOverlay))
				{
					sMapOverlays.add(mItemizedOverlay);
				}
				sMapController = sMapView.getController(); 
				sMapController.animateTo(point);
				sMapController.setZoom(16);
			}
		});
		mListView = (ListView) sInflatedTopView.findViewById(R.id.listview);
		mListView.setScrollingCacheEnabled(true);
		mListView.setOnItemClickListener(this);
		mListView.setCacheColorHint(0);
		mZoomRl = (RelativeLayout) mInflatedBottomView.findViewById(R.id.zoom_scalelayout);
		mList = (ImageView) mInflatedBottomView.findViewById(R.id.list);
		mList.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Hides any keyboard, swaps the map and web view for the list, flips the two
				// selector images and rebuilds the adapter from the latest mPoints.
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mList.getApplicationWindowToken(), 0);
				isSelfPause = true;
				mWebView.setVisibility(View.GONE);
				mZoomRl.setVisibility(View.GONE);
				sMapView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mMapSelector.setImageResource(R.drawable.map_1);
				mList.setImageResource(R.drawable.list_2);
				setValuestoList(mPoints);
			}
		});
		mMapSelector = (ImageView) mInflatedBottomView.findViewById(R.id.map_selector);
		mMapSelector.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				isSelfPause = true;
				// Brings back the map and the zoom bar; the list adapter stays as it is.
				mZoomRl.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				sMapView.setVisibility(View.VISIBLE);
				mList.setImageResource(R.drawable.list_1);
				mMapSelector.setImageResource(R.drawable.map_2);
			}
		});
	}
	/**
	 * Shows the web flow over the map at start. It relies on setContentView having run, because
	 * findViewById searches the content view, and on mAdmobRl having been found already.
	 */
	private void intializeMobFlow() 
	{
		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.setVisibility(View.VISIBLE);
		if(mWebView.getVisibility()==View.VISIBLE)
		{
			Log.i("hi","===webview visible=="+adView);
			
			mAdmobRl.setVisibility(View.GONE);
		}
		// JavaScript must be on for the flow; the page's alert calls become native dialogs below.
		mWebView.getSettings().setJavaScriptEnabled(true);
		final Activity map = this;
		mWebView.setWebChromeClient(new WebChromeClient() 
		{
			// Returning true tells WebView that the app handles the alert, so result.confirm must
			// be called when OK is tapped, or the page stays blocked. The dialog cannot be
			// cancelled, so OK is the only way out.
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				new AlertDialog.Builder(map).setTitle(message)
						.setIcon(R.drawable.icon57).setPositiveButton(
								android.R.string.ok,new AlertDialog.OnClickListener() 
								{
										public void onClick(DialogInterface dialog,int which) 
										{
											result.confirm();
										}
								}).setCancelable(false).create().show();

				return true;
			}
		});
		// The device id is appended as dvid; if getDeviceId returns null, string concatenation
		// appends the text null.
		mWebView.loadUrl("https://www.regflow.com/?Flow=YOUR_FLOW_ID&isPrePop=true&test=yes&dvid="+getDeviceId(this));
		// loadUrl returns before the page loads, so a client set afterwards still receives
		// onPageFinished for this page.
		mWebView.setWebViewClient(new WebViewClient() 
		{
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Once the flow reaches a URL that contains the exit marker tested here, the web
				// view gives way to the map, the zoom buttons and the ad strip.
				if (mWebView.getUrl().contains("exitmobflow")) 
				{
					mWebView.setVisibility(View.GONE);
					sMapView.setVisibility(View.VISIBLE);
					mZoomIn.setVisibility(View.VISIBLE);
					zoomOut.setVisibility(View.VISIBLE);
					mAdmobRl.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * Returns the telephony device id, or null when getting the service or the id throws for any
	 * reason.
	 */
	public String getDeviceId(Activity context) 
	{
		String result = null;
		try 
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getDeviceId().toString();
		} catch (Exception e) 
		{
			Log.e(this.getClass().getSimpleName(), ":raised in getDeviceID():" + e.toString());
		}
		return result;
	}
	/**
	 * Replaces all map overlays with a single current-location marker at NetworkStatus's
	 * coordinates and centers the map there at zoom 16. Because it clears the whole overlay list,
	 * callers must add any other overlay back afterwards, as myHandler does. If parsing fails,
	 * point keeps its earlier value; while that is still null, nothing is drawn.
	 */
	public static void updateLoc()
	{
		mItemizedOverlay.removeOverlay();
		sMapView = (MapView) sInflatedTopView.findViewById(R.id.map);	
		sMapView.getOverlays().clear();
		String olati = NetworkStatus.sLatitude;
		String olongi = NetworkStatus.sLongitude;
	    try{
	    	 lat = Double.parseDouble(olati);
	         lng = Double.parseDouble(olongi);
	         point = new GeoPoint((int)(lat* 1e6), (int)(lng * 1e6));
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		
		 System.out.println("Points updating" + point);
		if(point != null)
		{
			overlayItem = new OverlayItem(point, "Current Location", "");
			mItemizedOverlay.addOverlay(overlayItem);
			// No contains check is needed: the list was just cleared, so this adds the overlay
			// only once.
			sMapOverlays.add(mItemizedOverlay);
			sMapController = sMapView.getController(); 
			sMapController.animateTo(point);
			sMapController.setZoom(16);
			sMapView.invalidate();
		}
	}
	/**
	 * Checks only the GPS provider; network-based location does not count.
	 */
	private boolean isGPSenabled() 
	{
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	/**
	 * Builds a prompt that cannot be cancelled. Yes opens the system location settings, No only
	 * shows a toast, and the screen stays open either way.
	 */
	private void buildAlertMessageNoGps() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon57);
		builder.setTitle("GPS State");
		builder
				.setMessage("Your GPS seems to be disabled. Do you want to enable it?");
		builder.setCancelable(false).setPositiveButton(
				"Yes", new DialogInterface.OnClickListener() 
				{
					public void onClick(
							@SuppressWarnings("unused") final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) 
					{
						startActivityForResult(new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() 
		{
					public void onClick(final DialogInterface dialog,
								@SuppressWarnings("unused") final int id) 
					{
						dialog.cancel();
						Toast.makeText(getApplicationContext(),
								"Cannot run app without GPS",
								Toast.LENGTH_LONG).show();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Starts the first fetch, which is the categories fetch around the device location, or shows
	 * the offline dialog when there is no network. The map center is used only for the 0.1-degree
	 * test against OldCenter, which is 0,0 at start. Example: a center at latitude 40.7 passes,
	 * while one within 0.1 degree of 0,0 starts nothing.
	 */
	private void generateResult() 
	{
		boolean netStatus = new NetworkStatus().isNetAvailable(getApplicationContext());
		if (!netStatus) 
		{
			showDialog(DIALOG_SERVER_NO_RESPONSE);
		}
		else
		{
			if (!mTaskIsRunning) 
			{
				mTaskCallFrom = "categories";
				Projection projection = sMapView.getProjection();
				int pixel_y = sMapView.getHeight() / 2;
				int pixel_x = sMapView.getWidth() / 2;
				GeoPoint geoPoint = projection.fromPixels(pixel_x, pixel_y);
				mCurrentLocLatitude = ((double)geoPoint.getLatitudeE6())/(1E6);
				mCurrentLocLongitude = ((double)geoPoint.getLongitudeE6())/(1E6);
				if(Math.abs(OldCenterLatitude - mCurrentLocLatitude) > 0.1 || Math.abs(OldCenterLongitude - mCurrentLocLongitude) > 0.1) 
				{
					if (!mTaskIsRunning) 
					{
						mTaskCallFrom = "categories";
						GenerateNewResult();
					}
					OldCenterLatitude = mCurrentLocLatitude;
					OldCenterLongitude = mCurrentLocLongitude;
				}
			}
		}	

	}
	/**
	 * Sets the busy flag, shows the progress dialog and fetches on a new thread. The center comes
	 * from mTaskCallFrom: device lat and lng for categories, the drag center for scroll, the zoom
	 * center for zoom. Callers must set mTaskCallFrom first, and mTaskIsRunning stays true until
	 * myHandler runs.
	 */
	protected void GenerateNewResult()
	{
		mTaskIsRunning = true;
		if (mTaskCallFrom.equalsIgnoreCase("categories")) 
		{
			// Both branches show the same dialog; any other trigger value shows none.
			MyProgressDialog.show(this, "", "", true, false, null);
		}
		else if(mTaskCallFrom.equalsIgnoreCase("scroll") || mTaskCallFrom.equalsIgnoreCase("zoom"))
		{
			MyProgressDialog.show(this, "", "", true, false, null);
		}
		Thread thread = new Thread() 
		{
			@Override
			public void run()
			{
				try 
				{
					if (mTaskCallFrom.equalsIgnoreCase("categories")) 
					{
						getPoints(lat, lng);
					}
					else if(mTaskCallFrom.equalsIgnoreCase("scroll"))
					{
						getPoints(mCenterLatitude,mCenterLongitude);
					}
					else if(mTaskCallFrom.equalsIgnoreCase("zoom"))
					{
						getPoints(mZoomCenterLatitude,mZoomCenterLongitude);
					}
					// the markers change on the UI thread, before myHandler's message runs
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							for (int i = 0; i < mLatLngList.size(); i++)
							{
								try 
								{
									// Builds one marker per placemark from the aligned lists, with
									// the name as its title and the address as its snippet. A bad
									// entry is logged and skipped, so the rest still appear.
									GeoPoint points = new GeoPoint((int) (mLatLngList.get(i).get(0) * 1E6),(int) (mLatLngList.get(i).get(1) * 1E6));
									overlayItem2 = new OverlayItem(points, ""+ mNameAddressList.get(i).get(0),""+ mNameAddressList.get(i).get(1));
									mItemizedOverlay1.addOverlay(overlayItem2);
								}catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					});
					// The empty message only wakes myHandler, which reads mTaskCallFrom to choose
					// its branch.
					Message msg = myHandler.obtainMessage();
					myHandler.sendMessage(msg);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					showDialog(DIALOG_SERVER_NO_RESPONSE);
				}
				// The worker thread dismisses the dialog here as well as in myHandler.
				MyProgressDialog.Dismis();
			}
		};
		thread.start();
	}
	/**
	 * Runs on the UI thread after each fetch. It attaches overlays, closes the dialog, resets the
	 * old center to 0,0 and clears the busy flag. Because of the reset, the next zoom or drag
	 * whose center lies more than 0.1 degree from 0,0 starts another fetch.
	 */
	private Handler myHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Scroll and zoom fetches keep the existing overlays and add the markers overlay only
			// once.
			if(!mTaskCallFrom.equalsIgnoreCase("categories"))
			{
				try
				{
					// attach the markers here too when the first fetch found none
					if (mItemizedOverlay1.size() != 0 && !sMapOverlays.contains(mItemizedOverlay1))
					{
						sMapOverlays.add(mItemizedOverlay1);
					}
					sMapView.invalidate();
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}
				catch(ConcurrentModificationException e)
				{
					e.printStackTrace();
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (mTaskCallFrom.equalsIgnoreCase("categories")) 
			{
				System.out.println("Calling update funtion");
				// For a categories fetch, updateLoc wipes the overlay list and adds the location
				// marker, so the markers overlay is added back after it when it has any items.
				updateLoc();
				try
				{
					if (mItemizedOverlay1.size() != 0) 
					{
						sMapOverlays.add(mItemizedOverlay1);
					}
				}catch(NullPointerException e)
				{
					e.printStackTrace();
				}
			}
			MyProgressDialog.Dismis();
			OldCenterLatitude = 0.0;
			OldCenterLongitude = 0.0;
			mTaskIsRunning = false;
		}
	};
	/**
	 * Builds each dialog on its first showDialog call; the Activity reuses it for later calls with
	 * the same id. Unknown ids give null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog;
		switch (id) {
		case DIALOG_CURRENT_LOC_UPDATED:
			  dialog = new AlertDialog.Builder(ShowMap.this)
			  	    .setIcon(R.drawable.icon57)
			        .setTitle(R.string.alert_dialog_current_loc_updated)
			        .setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            }
			        })
			        .create();
			break;
		case DIALOG_SERVER_NO_RESPONSE:
			  dialog = new AlertDialog.Builder(ShowMap.this)
			  	    .setIcon(R.drawable.icon57)
				    .setTitle(R.string.alert_dialog_server_no_response)
				    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    })
			        .create();
			break;
		case DIALOG_CURRENT_LOC_NOT_UPDATED:
			dialog = new AlertDialog.Builder(ShowMap.this)
	  	    .setIcon(R.drawable.icon57)
	        .setTitle(R.string.alert_dialog_current_loc_not_updated)
	        .setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            }
	        })
	        .create();

		break;
		// The only dialog whose button does something: it opens the location settings.
		case DIALOG_NO_GPS:
		    dialog = new AlertDialog.Builder(ShowMap.this)
		    	    .setIcon(R.drawable.icon57)
			        .setTitle(R.string.alert_dialog_no_gps)
			        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			        		startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			            }
			        })
		        .create();

			break;
		default:
		    dialog = null;
			break;
		}
		return dialog;
	}
	@Override
	protected boolean isRouteDisplayed() 
	{
		// Required by MapActivity; no route is drawn on this map.
		return false;
	}
	/**
	 * Balloon overlay that keeps its own item list. addOverlay skips points already present and
	 * calls populate, so the base class rebuilds its items through size and createItem.
	 */
	public class MyItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> 
	{
		private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
		private Context c;
		Activity context;
		public MyItemizedOverlay(Activity context,Drawable defaultMarker,MapView mapView) 
		{
			// The marker is bound by its center, so it sits centered on its point.
			super(context,boundCenter(defaultMarker),mapView);
			c = mapView.getContext();
			this.context = context;	
		}
		public void addOverlay(OverlayItem overlay) 
		{
			Boolean toAdd = true;
			// Scans every held item for an equal point. Example: a second fetch over the same area
			// adds no new markers.
			for(int i=0; i< m_overlays.size(); i++)
			{
				OverlayItem over = m_overlays.get(i);
				if (over.getPoint().equals(overlay.getPoint()))
				{
					toAdd = false;
				}
			}
			
			try
			{
				if(toAdd)
				{
					m_overlays.add(overlay);	
					// populate must follow each added item so the base class reads size and
					// createItem again; it is skipped when nothing was added.
					populate();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		public int getSize()
		{
			return m_overlays.size();
		}
		/**
		 * Empties the item list without calling populate; the next addOverlay's populate refreshes
		 * the base class.
		 */
		public void removeOverlay() 
		{
			try
			{
				m_overlays.clear();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		@Override
		protected OverlayItem createItem(int i) 
		{
			return m_overlays.get(i);
		}
		/**
		 * Returns the same count as getSize; the base class calls size during populate.
		 */
		public int size() 
		{
			return m_overlays.size();
		}
		@Override
		protected boolean onBalloonTap(int index)
		{
			// Tapping a balloon hides the shared balloon layout and reports the tap as handled.
			BalloonOverlayView.layout.setVisibility(View.GONE);	
			return true;
		}
		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) 
		{
			if(BalloonOverlayView.layout!=null)
			{
				try
				{
					BalloonOverlayView.layout.setVisibility(View.GONE);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			// on touch release, reload points if the map center moved far enough
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				try
				{
				    // Reads the center from the mapView passed in. It uses the same 0.1-degree
				    // test and busy guard as the zoom buttons, with mTaskCallFrom set to scroll.
				    Projection projection = mapView.getProjection();
				    int pixel_y = mapView.getHeight()/2;
				    int pixel_x = mapView.getWidth()/2;
				    GeoPoint geoPoint = projection.fromPixels(pixel_x, pixel_y);
				    mCenterLatitude = ((double)geoPoint.getLatitudeE6())/(1E6);
				    mCenterLongitude = ((double)geoPoint.getLongitudeE6())/(1E6);
				    if(Math.abs(OldCenterLatitude - mCenterLatitude) > 0.1 || Math.abs(OldCenterLongitude - mCenterLongitude) > 0.1)
				    {
				    	if(!mTaskIsRunning)
				    	{
				    		mTaskCallFrom = "scroll";
				    		boolean netStatus = new NetworkStatus().isNetAvailable(getApplicationContext());
				    		if(!netStatus)
				    		{
				    			showDialog(DIALOG_SERVER_NO_RESPONSE);
				    		}
				    		else
				    		{
				    			GenerateNewResult();
				    		}
				    	}
				    	OldCenterLatitude = mCenterLatitude;
				    	OldCenterLongitude = mCenterLongitude;
				    }
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}	
			
			int action = event.getAction(); 
			if(action == MotionEvent.ACTION_MOVE)
			{
			}
			if(action == MotionEvent.ACTION_DOWN)
			{
			}
			return false;
		}
	}
	/**
	 * Fetches and parses the places around lat and lng for the current title, and refills mPoints,
	 * mLatLngList and mNameAddressList. It runs on a worker thread and is synchronized on the
	 * activity, so two fetches never parse at the same time. Every exception is logged and
	 * swallowed, so it returns normally either way, and the lists keep whatever was filled before
	 * a failure.
	 */
	private synchronized void getPoints(double lat,double lng)
	{
		// Reads the overlay list again if onCreate could not get it.
		if (sMapOverlays == null)
		{
			try{
				sMapOverlays = sMapView.getOverlays();
			}catch(ConcurrentModificationException e){
				e.printStackTrace();
			}
			catch(Exception e){
				e.printStackTrace();
			}	
		}
		int index1;
		try
		{
			SharedPreferences mSelectValue_mile = getSharedPreferences("SelectValue_mile", MODE_PRIVATE);
			// Search radius from Settings; 3 when it was never set.
			int radius = mSelectValue_mile.getInt("selectValue", 3);
			Log.v("radius==",radius+"");
			// Example: the title Parks at 40.7, -74.0 with radius 3 appends
			// &lat=40.7&longi=-74.0&cat=2&radius=3. NearbySpots uses its own base URL with cat=0
			// and no radius. A title that matches none of these leaves mUrl as it was, null on the
			// first call, so openConnection throws into the catch chain.
			if(sTitle.equalsIgnoreCase("Parks")) 
			{
				mUrl = new URL(context.getResources().getString(R.string.showmapurl) + "&lat=" + lat + "&longi=" + lng + "&cat=" + PARKS+"&radius="+radius);	
			}
			else if(sTitle.equalsIgnoreCase("Playgrounds"))
			{
				mUrl = new URL(context.getResources().getString(R.string.showmapurl) + "&lat=" + lat + "&longi=" + lng + "&cat=" + PLAYGROUNDS+"&radius="+radius);
			}
			else if(sTitle.equalsIgnoreCase("Restaurants"))
			{
				mUrl = new URL(context.getResources().getString(R.string.showmapurl) + "&lat=" + lat + "&longi=" + lng + "&cat=" + RESTAURANTS+"&radius="+radius);
			}
			else if(sTitle.equalsIgnoreCase("Museums"))
			{
				mUrl = new URL(context.getResources().getString(R.string.showmapurl) + "&lat=" + lat + "&longi=" + lng + "&cat=" + MUSEUMS+"&radius="+radius);
			}
			else if(sTitle.equalsIgnoreCase("Indoor Play..."))
			{
				mUrl = new URL(context.getResources().getString(R.string.showmapurl) + "&lat=" + lat + "&longi=" + lng + "&cat=" + INDOOR_PLAYAREAS+"&radius="+radius);
			}
			else if(sTitle.equalsIgnoreCase("NearbySpots"))
			{
				mUrl = new URL(context.getResources().getString(R.string.nearbySpotsurl) + "&lat=" + lat + "&longi=" + lng + "&cat=0");
			}	
			URLConnection c = mUrl.openConnection();
			c.setConnectTimeout(CONNECTION_TIMEOUT);
			c.setReadTimeout(CONNECTION_TIMEOUT);
			InputStream is = c.getInputStream();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references are not expanded while parsing.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nodeLst = doc.getElementsByTagName("Placemark");
			if(nodeLst == null)
			{
				
			}else
			{
				Element fstNmElmnt1 = (Element) nodeLst.item(0);
				NodeList fstNm1 = fstNmElmnt1.getChildNodes();
			    String name1 = fstNm1.item(0).getNodeValue();
			    // this fetch's places replace the last one's; an empty reply has thrown above
			    mPoints.clear();
			    mLatLngList.clear();
			    mNameAddressList.clear();
			    System.out.println("No of Results: " + nodeLst.getLength());
				// Nodes that are not elements are skipped. Each placemark element needs name,
				// pointid, address, phone, URL, imageurl, rating, reviews and coordinates
				// children; a missing one throws and ends the loop, and the earlier places are
				// kept.
				for (int s1 = 0; s1 < nodeLst.getLength(); s1++)
				{
					Node fstNode = nodeLst.item(s1);
					if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
					{
						data1 = new Data();
						Element fstElmnt = (Element) fstNode;
						NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("name");
						Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt.getChildNodes();
						// Each value is the text of the first child node, so an empty name,
						// pointid, address, rating or coordinates element throws here.
						String nodeValue = fstNmElmntLst.item(0).getNodeValue();
						data.setName(nodeValue);
						data1.setTitle(nodeValue);
						mName = nodeValue;
						fstNmElmntLst = fstElmnt.getElementsByTagName("pointid");
						Element fstNmElmnt2 = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt2.getChildNodes();
						nodeValue = fstNmElmntLst.item(0).getNodeValue();
						data.setPointId(nodeValue);
						data1.setPointId1(nodeValue);
						fstNmElmntLst = fstElmnt.getElementsByTagName("address");
						Element fstNmElmnt3 = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt3.getChildNodes();
						nodeValue = fstNmElmntLst.item(0).getNodeValue();
						data.setAddress(nodeValue);
						data1.setAddress1(nodeValue);
						mAddress = nodeValue;
						fstNmElmntLst = fstElmnt.getElementsByTagName("phone");
						Element fstNmElmnt4 = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt4.getChildNodes();

						if (fstNmElmnt4.getChildNodes().getLength()==0)
						{
							data.setPhone("NA");
							data1.setPhone1("NA");

						} else 
						{
							nodeValue = fstNmElmntLst.item(0)
									.getNodeValue();
							data.setPhone(nodeValue);
							data1.setPhone1(nodeValue);
						}
						fstNmElmntLst = fstElmnt.getElementsByTagName("URL");
						Element fstNmElmnt5 = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt5.getChildNodes();

						if (fstNmElmnt5.getChildNodes().getLength()==0) 
						{
							data.setUrl("http://");
							data1.setUrl1("http://");
						} 
						else
						{
							nodeValue = fstNmElmntLst.item(0)
									.getNodeValue();
							data.setUrl(nodeValue);
							data1.setUrl1(nodeValue);
						}
						fstNmElmntLst = fstElmnt.getElementsByTagName("imageurl");
						Element fstNmElmnt6 = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt6.getChildNodes();
						if (fstNmElmnt6.getChildNodes().getLength()==0) 
						{
							data.setImage("NA");
							data1.setImage1("NA");
						} 
						else 
						{
							nodeValue = fstNmElmntLst
									.item(0).getNodeValue();
							data.setImage(nodeValue);
							data1.setImage1(nodeValue);
						}
						fstNmElmntLst = fstElmnt.getElementsByTagName("rating");
						Element fstNmElmnt7 = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt7.getChildNodes();
						nodeValue = fstNmElmntLst.item(0)
								.getNodeValue();
						data.setRating(nodeValue);
						data1.setRating1(nodeValue);
						fstNmElmntLst = fstElmnt.getElementsByTagName("reviews");
						// reviews must hold an integer; text such as 4.5 throws
						// NumberFormatException and ends the parsing.
						data1.setReviews(Integer.parseInt(fstNmElmntLst.item(0).getTextContent()));

						// Distance is read only on a categories fetch. Places from scroll and zoom
						// fetches keep a null distance, which the list shows as Not Available.
						if (mTaskCallFrom
								.equalsIgnoreCase("categories"))
						{
							fstNmElmntLst = fstElmnt
									.getElementsByTagName("distance");
							Element fstNmElmnt8 = (Element) fstNmElmntLst
									.item(0);
							fstNmElmntLst = fstNmElmnt8.getChildNodes();
							nodeValue = fstNmElmntLst
									.item(0).getNodeValue();
							data.setDistance(nodeValue);
							data1.setDistance(nodeValue);
						}

						fstNmElmntLst = fstElmnt
								.getElementsByTagName("coordinates");
						Element fstNmElmnt8 = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt8.getChildNodes();
						nodeValue = fstNmElmntLst
								.item(0).getNodeValue();
						data.setCoordinates(nodeValue);
						data1.setCoordinates1(nodeValue);
						// coordinates come as "longitude, latitude"
						index1 = nodeValue.indexOf(",");
						// Example: "-73.98, 40.75" has its comma at index 6, which gives longitude
						// -73.98 and, after skipping the comma and the space, latitude 40.75. A
						// value without a comma makes indexOf return -1, and substring then
						// throws.
						String longi = nodeValue.substring(0,index1);
						String lati = nodeValue.substring(index1+2);
						mPointsLatitudes = Double.parseDouble(lati);
						mPointsLongitudes = Double.parseDouble(longi);
							
						// mName and mAddress were just set from this placemark, so both lists stay
						// aligned with mPoints.
						ArrayList<String> nameaddress = new ArrayList<String>();
						nameaddress.add(mName);
						nameaddress.add(mAddress);
						mNameAddressList.add(nameaddress);
						
						ArrayList<Double> latlng = new ArrayList<Double>();
						latlng.add(mPointsLatitudes);
						latlng.add(mPointsLongitudes);
						mLatLngList.add(latlng);
						
						mPoints.add(data1);
					}
				}	
			}
		} catch (SAXParseException e) {
			// Each failure below is only logged; the caller still posts its UI update with
			// whatever the lists hold.
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}catch(ConcurrentModificationException e)
		{
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Opens the detail screen for the tapped row. It reads the adapter's item rather than mPoints,
	 * because the adapter may hold a copy sorted by name, in a different order.
	 */
	public void onItemClick(AdapterView<?> listView, View view, final int position,final long id) 
	{		
		// Shown before the thread starts; the thread dismisses it once startActivity returns.
		myProgressDialog = ProgressDialog.show(ShowMap.this, "Mom Maps","Please wait...", true);
		Thread thread = new Thread() 
		{
			@Override
			public void run()
			{
				try 
				{
					Intent MapIntent = new Intent(ShowMap.this,AddressDetails.class);
					MapIntent.putExtra("name", mPointsAdapter.getItem(position).getTitle());
					MapIntent.putExtra( "address", mPointsAdapter.getItem(position).getAddress1());
					MapIntent.putExtra( "pointid", mPointsAdapter.getItem(position).getPointId1());
					MapIntent.putExtra( "phone", mPointsAdapter.getItem(position).getPhone1());
					MapIntent.putExtra("url", mPointsAdapter.getItem(position).getUrl1());
					MapIntent.putExtra("imageurl", mPointsAdapter.getItem(position).getImage1());
					MapIntent.putExtra("ratingValue", mPointsAdapter.getItem(position).getRating1());
					MapIntent.putExtra("review", mPointsAdapter.getItem(position).getReviews());
					MapIntent.putExtra("coordinates", mPointsAdapter.getItem(position).getCoordinates1());
					MapIntent.putExtra("category", "Map");
					MapIntent.putExtra("activityCheck", "Map Screen");
					startActivity(MapIntent);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					showDialog(DIALOG_SERVER_NO_RESPONSE);
				}
				try
				{
					myProgressDialog.dismiss();
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	@Override
	protected void onStart()
	{
		// Location reporting is turned on before the session starts; each onStartSession is paired
		// with onEndSession in onStop.
		FlurryAgent.setReportLocation(true);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	@Override
	protected void onStop() 
	{
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	protected void setValuestoList(ArrayList<Data> jobs)
	{
		// An empty list leaves the previous adapter in place.
		if(jobs.size() != 0)
		{
			// Settings' Name row lists the places A-Z; otherwise they keep the server's order, nearest first.
			if(getSharedPreferences("SelectValue_mile", MODE_PRIVATE).getString("Sort_By", "By_Distance").equals("By_Name"))
			{
				// Sorting a copy keeps mPoints in server order for later calls. Example: Zoo,
				// aquarium, Museum becomes aquarium, Museum, Zoo.
				jobs = new ArrayList<Data>(jobs);
				Collections.sort(jobs, new Comparator<Data>()
				{
					public int compare(Data a, Data b)
					{
						return a.getTitle().compareToIgnoreCase(b.getTitle());
					}
				});
			}
			mPointsAdapter = new PointsAdapter(this, R.layout.row, jobs);
			mListView.setAdapter(mPointsAdapter);
		}
	}
	/**
	 * Row adapter that reads its own jobs field, which is the same list handed to the base class.
	 */
	public class PointsAdapter extends ArrayAdapter<Data> 
	{

		private ArrayList<Data> jobs;

		public PointsAdapter(Context context, int textViewResourceId,
				ArrayList<Data> jobs) {
			super(context, textViewResourceId, jobs);
			this.jobs = jobs;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list offers one, so every image and text below must
			// be set again.
			View v = convertView;
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView miles = (TextView) v.findViewById(R.id.miles);
			mRatingBalloon1 = (ImageView) v.findViewById(R.id.ballon1);
			mRatingBalloon2 = (ImageView) v.findViewById(R.id.ballon2);
			mRatingBalloon3 = (ImageView) v.findViewById(R.id.ballon3);
			mRatingBalloon4 = (ImageView) v.findViewById(R.id.ballon4);
			mRatingBalloon5 = (ImageView) v.findViewById(R.id.ballon5);
			// All five balloons are reset to gray because a recycled row still shows the previous
			// place's rating.
			mRatingBalloon1.setImageResource(R.drawable.baloon_gray);
			mRatingBalloon2.setImageResource(R.drawable.baloon_gray);
			mRatingBalloon3.setImageResource(R.drawable.baloon_gray);
			mRatingBalloon4.setImageResource(R.drawable.baloon_gray);
			mRatingBalloon5.setImageResource(R.drawable.baloon_gray);
			
			title.setText(jobs.get(position).getTitle());
			if (jobs.get(position).getDistance() != null) 
			{
				// A distance of exactly "0" reads as under one mile; any other value prints as
				// given, such as 2.3 miles away..
				if(jobs.get(position).getDistance().equalsIgnoreCase("0"))
				{
					miles.setText("<1 miles away..");
				}
				else
				{
					miles.setText(jobs.get(position).getDistance()+ " miles away..");
				}
			} else
			{
				miles.setText("Not Available");
			}
			mLocationName = jobs.get(position).getTitle();
			mAddress = jobs.get(position).getAddress1();
			mCoordinates = jobs.get(position).getCoordinates1();
			mRatingText = jobs.get(position).getRating1();
			// The rating text must parse as a number, or getView throws. A whole rating n fills n
			// red balloons; a rating between n and n+1 fills n red balloons and one half balloon.
			// Example: 3.5 gives three red balloons and a half fourth. Zero, negatives and values
			// above 5 leave all five gray.
			mRatingValue = (Double.parseDouble(mRatingText));
			if (mRatingValue > 0.0 && mRatingValue < 1.0) 
			{
				mRatingBalloon1.setImageResource(R.drawable.baloon_half);
			}
			else if(mRatingValue == 1.0)
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
			}
			else if(mRatingValue > 1.0 && mRatingValue <2.0 )
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
				mRatingBalloon2.setImageResource(R.drawable.baloon_half);	
			}
			else if(mRatingValue == 2.0)
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
				mRatingBalloon2.setImageResource(R.drawable.ballon_red);
			}
			else if(mRatingValue > 2.0 && mRatingValue <3.0 )
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
				mRatingBalloon2.setImageResource(R.drawable.ballon_red);
				mRatingBalloon3.setImageResource(R.drawable.baloon_half);	
			}
			else if(mRatingValue == 3.0)
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
				mRatingBalloon2.setImageResource(R.drawable.ballon_red);
				mRatingBalloon3.setImageResource(R.drawable.ballon_red);
			}
			else if(mRatingValue > 3.0 && mRatingValue <4.0 )
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
				mRatingBalloon2.setImageResource(R.drawable.ballon_red);
				mRatingBalloon3.setImageResource(R.drawable.ballon_red);
				mRatingBalloon4.setImageResource(R.drawable.baloon_half);
			}
			else if(mRatingValue == 4.0)
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
				mRatingBalloon2.setImageResource(R.drawable.ballon_red);
				mRatingBalloon3.setImageResource(R.drawable.ballon_red);
				mRatingBalloon4.setImageResource(R.drawable.ballon_red);
			}
			else if(mRatingValue > 4.0 && mRatingValue <5.0 )
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
				mRatingBalloon2.setImageResource(R.drawable.ballon_red);
				mRatingBalloon3.setImageResource(R.drawable.ballon_red);
				mRatingBalloon4.setImageResource(R.drawable.ballon_red);
				mRatingBalloon5.setImageResource(R.drawable.baloon_half);
			}
			else if(mRatingValue == 5.0)
			{
				mRatingBalloon1.setImageResource(R.drawable.ballon_red);
				mRatingBalloon2.setImageResource(R.drawable.ballon_red);
				mRatingBalloon3.setImageResource(R.drawable.ballon_red);
				mRatingBalloon4.setImageResource(R.drawable.ballon_red);
				mRatingBalloon5.setImageResource(R.drawable.ballon_red);
			}
			return v;
		}
	}
	@Override
	protected void onDestroy() 
	{
		// Drops the fetched places when the screen is destroyed.
		mPoints.clear();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		isSelfPause = true;
			if(!isSelfPause)
			{
				HomeScreen.DisableGPS();
			}
		isSelfPause = false;
	}
	/**
	 * Back first closes the web flow and reveals the map and the ad strip; once the flow is gone,
	 * the next Back finishes the screen. Returning true marks Back as consumed, and other keys go
	 * to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret = true;
		switch(event.getKeyCode())
		{
		    case KeyEvent.KEYCODE_BACK:
		    	isSelfPause = true;
		    	if(mWebView.getVisibility() == View.VISIBLE)
		    	{
		    		mWebView.setVisibility(View.GONE);
					sMapView.setVisibility(View.VISIBLE);
					mZoomIn.setVisibility(View.VISIBLE);
					zoomOut.setVisibility(View.VISIBLE);
					mAdmobRl.setVisibility(View.VISIBLE);
		    	}else 
		    	{
		    		finish();
				}
		        break;
		    default: 
		    	ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
