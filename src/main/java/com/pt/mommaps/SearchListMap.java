/*
 * Shows places near a searched location on a Google map and, on request, as a list that opens a
 * detail screen for a tapped row. onCreate builds the screen from three inflated layouts, reads
 * the current location from NetworkStatus and the searched coordinates from the intent, and then
 * calls generateResult. GenerateNewResult runs getPoints on a background thread, which fetches an
 * XML reply and parses it into the index-aligned lists latlnglist, nameaddresslist and jobs. It
 * then builds overlay items on the UI thread and messages myHandler, which attaches the overlays
 * to the map. Panning the map (MyItemizedOverlay.onTouchEvent) and the zoom buttons repeat the
 * fetch when the map centre moves more than 0.1 degree. taskIsRunning keeps fetches from
 * overlapping, and mTaskCallFrom picks the URL, the progress dialog and the handler path.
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.pt.mapoverlays.BalloonItemizedOverlay2;
import com.pt.mapoverlays.BalloonOverlayView2;
import com.pt.parsers.Data;
import com.pt.parsers.NetworkStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SearchListMap extends MapActivity implements AdapterView.OnItemClickListener
{
	public static String lat = null, lng = null;
	/**
	 * data is created in onCreate and overwritten field by field for every placemark, so after a
	 * fetch it holds only the last one. data1 is a fresh Data per placemark and is the object
	 * appended to jobs.
	 */
	public static Data data = null, data1 = null;
	private Activity context = null;
	private double mLocationLatitude, mLocationLongitude;
	private GeoPoint mLocationPoint;
	private String mLocationName, mLocationAddress;
	private String mCoordinates;
	public static String sTitle = null;
	/**
	 * The map view, controller, overlay list and current-location overlay are static so that the
	 * static updateLoc can reach them without an instance.
	 */
	private static MapView sMapView = null;
	private static MapController sMapController = null;
	private static List<Overlay> sMapOverlays = null;
	private static MyItemizedOverlay mItemizedOverlay;
	public static boolean balloonflag = true;
	public static String sCurrentLocLat = null;
	public static String mCurrentLocLong = null;
	private Drawable mDrawable;
	private Drawable mDrawable1;
	private Drawable mDrawable2;
	private Drawable mDrawable3;
	private MyItemizedOverlay mItemizedOverlay1;
	private MyItemizedOverlay mItemizedOverlay2;
	/**
	 * Kept static so updateLoc can look the map view up again through it.
	 */
	private static View inflatedTopView = null;

	private double mPointsLatitudes, mPointsLongitudes;
	/**
	 * Current location in microdegrees (degrees times 1E6), rebuilt from currlati/currlongi by
	 * onCreate, updateLoc and the current-location button.
	 */
	private static GeoPoint point = null;

	public static OverlayItem overlayItem = null;
	OverlayItem overlayItem1, overlayItem2;
	/**
	 * Static doubles default to 0.0, so until a location has been parsed the current-location
	 * marker sits at latitude 0, longitude 0.
	 */
	private static double currlati, currlongi;
	/**
	 * centerLatitude/centerLongitude are written by MyItemizedOverlay.onTouchEvent for "scroll"
	 * fetches; the zoom pair is written by the zoom buttons for "zoom" fetches.
	 */
	private double centerLatitude, centerLongitude;
	private double zoomCenterLatitude, zoomCenterLongitude; // for zoom purpose
	/**
	 * Parallel to nameaddresslist: entry i holds [latitude, longitude] and entry i of
	 * nameaddresslist holds [name, address] for the same placemark.
	 */
	private ArrayList<ArrayList<Double>> latlnglist = new ArrayList<ArrayList<Double>>();
	private ArrayList<ArrayList<String>> nameaddresslist = new ArrayList<ArrayList<String>>();
	private ProgressDialog myProgressDialog = null;
	private ProgressDialog myProgressDialog1 = null;
	private boolean isEnabled;
	/**
	 * One Data per parsed placemark, in reply order; it feeds the list view and onItemClick, and
	 * its size picks the zoom level in myHandler.
	 */
	private ArrayList<Data> jobs = new ArrayList<Data>();
	public TextView mMainTitle = null;
	private ImageView mBack = null, mFeedback = null, mCurrLocation = null, mSearch = null, mSettings = null,
			mZoomIn = null, mZoomOut = null;
	private ListView mListView = null;
	private RelativeLayout mAdmob = null, mZoomLayout = null;
	private JobAdapter jobAdapter;
	private String mName = null, mAddress = null, mCategory = null, mRatingText = null;
	private String mActivityCheck = null;
	private ImageView mRating1, mRating2, mRating3, mRating4, mRating5;
	private URL mUrl = null;
	/**
	 * OldCenterLatitude/OldCenterLongitude hold the centre that last triggered a fetch. myHandler
	 * resets both to 0.0, so after each fetch the next pan or zoom is compared with (0, 0).
	 */
	double mRatingValue = 0.0, OldCenterLatitude = 0.0, OldCenterLongitude = 0.0;
	private ImageView list, map_selector;

	/**
	 * Set just before this activity starts another screen itself, so onPause can tell that move
	 * apart from the user leaving the app.
	 */
	boolean isSelfPause = false;
	/**
	 * Milliseconds, applied separately to connecting and to reading, so one fetch can wait up to
	 * about 60 seconds.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;
	public NetworkStatus checkNetwork = null;
	private String currentLocation = null;
	/**
	 * Ids passed to showDialog and resolved by onCreateDialog.
	 */
	private static final int DIALOG_CURRENT_LOC_UPDATED = 1;
	private static final int DIALOG_CURRENT_LOC_NOT_UPDATED = 2;
	private static final int DIALOG_SERVER_NO_RESPONSE = 3;
	private static final int DIALOG_NO_GPS = 4;
	private String mGetText = null;
	/**
	 * Set by GenerateNewResult and cleared only in myHandler, so a run that never sends its
	 * message leaves later pans and zooms without a fetch.
	 */
	boolean taskIsRunning = false;
	/**
	 * One of "categories", "scroll" or "zoom"; it selects the centre and URL in getPoints, the
	 * progress dialog, the handler branch and the distance text in JobAdapter.
	 */
	String mTaskCallFrom = null;
	private View inflatedBottomView = null, inflatedadmobView = null;
	private RelativeLayout.LayoutParams Rlp1, Rlp2;
	private RelativeLayout ll = null;
	/**
	 * Highresolution means a display taller than 480 px and Lowresolution means shorter than 400
	 * px; heights from 400 to 480 set neither.
	 */
	private boolean Highresolution = false, Lowresolution = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/* Main Layout */

		ll = new RelativeLayout(this);

		/* Top Middle Layout */

		inflatedTopView = LayoutInflater.from(this).inflate(R.layout.search_map, null);

		/* Bottom Layout */

		inflatedBottomView = LayoutInflater.from(this).inflate(R.layout.bottombar, null);

		/* Admob Layout */

		inflatedadmobView = LayoutInflater.from(this).inflate(R.layout.admob, null);

		// Rlp1 and Rlp2 are kept as fields because the ad listener later changes their bottom
		// margins. The top view is pinned to the top, and the bottom bar and ad view are both
		// pinned to the bottom, so they overlap until those margins are set.
		Rlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ll.addView(inflatedTopView, Rlp1);

		Rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.addView(inflatedBottomView, Rlp2);

		RelativeLayout.LayoutParams Rlp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Added last, so the ad view is drawn above the bottom bar where the two overlap.
		ll.addView(inflatedadmobView, Rlp4);

		setContentView(ll);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Example: a height of 800 px sets Highresolution, 320 px sets Lowresolution, and 480 px
		// leaves both false, which the ad listener treats like low resolution.
		if (dm.heightPixels > 480)
		{
			Highresolution = true;
		}
		else if (dm.heightPixels < 400)
		{
			Lowresolution = true;
		}

		context = this;
		data = new Data();

		/* Back */

		mBack = (ImageView) inflatedTopView.findViewById(R.id.back);
		// Returns to Search with "-1" and finishes this screen; isSelfPause keeps onPause from
		// disabling GPS for this move.
		mBack.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				isSelfPause = true;
				Intent searchIntent = new Intent(SearchListMap.this, Search.class);
				searchIntent.putExtra("Activity Check", "-1");
				startActivity(searchIntent);
				finish();
			}
		});

		/* Feedback */

		mFeedback = (ImageView) inflatedBottomView.findViewById(R.id.feedback);
		mFeedback.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				isSelfPause = true;

				// The stored text still reads "Login" (or nothing is stored, which gives the same
				// default) while the user is signed out. In that case the user is sent to
				// LoginActivity with a prompt instead of the feedback screen.
				SharedPreferences login = getSharedPreferences("LoginChecking", 0);
				String loginCheck = login.getString("LoginText", "Login");

				if (loginCheck.equalsIgnoreCase("Login"))
				{
					/* Signin */

					Intent loginIntent = new Intent(SearchListMap.this, LoginActivity.class);
					loginIntent.putExtra("check", 0);
					loginIntent.putExtra("text", "You should sign in first to send feedback");
					loginIntent.putExtra("Activity Check", "Search_Map Screen");
					startActivity(loginIntent);
				}
				else
				{
					Intent feedbackIntent = new Intent(SearchListMap.this, SendFeedbackActivity.class);
					feedbackIntent.putExtra("Activity Check", "Search_Map Screen");
					startActivity(feedbackIntent);
				}

			}
		});

		mActivityCheck = getIntent().getStringExtra("Activity Check");

		/* Search */

		mSearch = (ImageView) inflatedBottomView.findViewById(R.id.search);
		mSearch.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				isSelfPause = true;

				// When opened from the Search screen, finishing simply returns to it; otherwise a
				// new Search screen is started, but only once GPS is on.
				if (mActivityCheck.equalsIgnoreCase("Search Screen"))
				{
					finish();
				}
				else
				{
					isEnabled = isGPSenabled();
					if (!isEnabled)
					{
						buildAlertMessageNoGps();
					}
					else
					{
						Intent searchIntent = new Intent(SearchListMap.this, Search.class);
						searchIntent.putExtra("Activity Check", "Search_Map Screen");
						startActivity(searchIntent);
					}
				}
			}
		});

		/* Settings */

		mSettings = (ImageView) inflatedBottomView.findViewById(R.id.settings);
		mSettings.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				isSelfPause = true;
				SharedPreferences spmiles = getSharedPreferences("SelectValue_mile", 0);
				spmiles.getInt("selectValue", 3);
				Intent SettingsIntent = new Intent(SearchListMap.this, Settings.class);
				SettingsIntent.putExtra("Activity Check", "Search_Map Screen");
				startActivity(SettingsIntent);
			}
		});

		/* Zoom In */

		mZoomIn = (ImageView) inflatedBottomView.findViewById(R.id.zoomin);
		mZoomOut = (ImageView) inflatedBottomView.findViewById(R.id.zoomout);
		mZoomIn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				int currentLevel = sMapView.getZoomLevel();
				int maxZoomLevel = 21;
				if (maxZoomLevel > currentLevel)
				{
					sMapController.zoomIn();
					Projection projection = sMapView.getProjection();
					int x, y;
					// The pixel at the middle of the map is projected back to a GeoPoint. Its
					// microdegree values are divided by 1,000,000, so 37422006 becomes 37.422006
					// degrees.
					y = sMapView.getHeight() / 2;
					x = sMapView.getWidth() / 2;
					GeoPoint geoPoint = projection.fromPixels(x, y);
					zoomCenterLatitude = (double) geoPoint.getLatitudeE6() / 1000000;
					zoomCenterLongitude = (double) geoPoint.getLongitudeE6() / 1000000;

					// Example: with the old centre reset to 0.0 and a new latitude of 37.42, the
					// difference of 37.42 exceeds 0.1 and a fetch starts. The old centre is
					// updated even when a task is already running, so that move will not trigger a
					// fetch later.
					if ((Math.abs(OldCenterLatitude - zoomCenterLatitude) > 0.1)
							|| Math.abs((OldCenterLongitude - zoomCenterLongitude)) > 0.1)
					{
						if (!taskIsRunning)
						{
							mTaskCallFrom = "zoom";

							// A fresh NetworkStatus is used only for the connectivity check; with
							// no network the server dialog is shown instead of fetching.
							if (!new NetworkStatus().isNetAvailable(getApplicationContext()))
							{
								showDialog(DIALOG_SERVER_NO_RESPONSE);
							}
							else
							{
								GenerateNewResult();
							}
						}

						OldCenterLatitude = zoomCenterLatitude;
						OldCenterLongitude = zoomCenterLongitude;

					}
				}
			}
		});

		/* Zoom Out */

		mZoomOut.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				sMapController.zoomOut();
				Projection projection = sMapView.getProjection();
				int x, y;
				y = sMapView.getHeight() / 2;
				x = sMapView.getWidth() / 2;
				GeoPoint geoPoint = projection.fromPixels(x, y);
				zoomCenterLatitude = (double) geoPoint.getLatitudeE6() / 1000000;
				zoomCenterLongitude = (double) geoPoint.getLongitudeE6() / 1000000;

				if ((Math.abs(OldCenterLatitude - zoomCenterLatitude) > 0.1)
						|| Math.abs((OldCenterLongitude - zoomCenterLongitude)) > 0.1)
				{
					if (!taskIsRunning)
					{
						mTaskCallFrom = "zoom";

						if (!new NetworkStatus().isNetAvailable(getApplicationContext()))
						{
							showDialog(DIALOG_SERVER_NO_RESPONSE);
						}
						else
						{
							GenerateNewResult();
						}
					}

					OldCenterLatitude = zoomCenterLatitude;
					OldCenterLongitude = zoomCenterLongitude;

				}

			}
		});

		/* Admob Start */

		mAdmob = (RelativeLayout) inflatedadmobView.findViewById(R.id.admob);
		// A banner is placed in the admob layout and loaded with a test request.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		mAdmob.addView(adView);
		AdRequest adreq = new AdRequest();
		adreq.setTesting(true);
		adView.loadAd(adreq);

		// When an ad arrives, the bottom bar and the top view are raised above it (70/110 px on
		// tall screens, 50/80 px otherwise). When the ad fails, only tall screens lift the top
		// view, by 60 px. The margins are changed on the params objects already attached in
		// onCreate.
		adView.setAdListener(new AdListener()
		{

			public void onReceiveAd(Ad arg0)
			{
				if (Highresolution)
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

			public void onPresentScreen(Ad arg0)
			{
			}

			public void onLeaveApplication(Ad arg0)
			{
			}

			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1)
			{
				if (Highresolution)
				{
					Rlp1.bottomMargin = 60;
				}
			}

			public void onDismissScreen(Ad arg0)
			{
			}

		});

		/* Admob End */

		sMapView = (MapView) inflatedTopView.findViewById(R.id.map);
		sMapView.setStreetView(true);
		sMapView.setSatellite(false);
		sMapView.setTraffic(true);

		try
		{
			// The map view's overlay list; overlays added to it later are drawn on the map.
			sMapOverlays = sMapView.getOverlays();
		}
		catch (ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Three marker sets: yellow for the current location (the static mItemizedOverlay), blue
		// for the searched location (overlay 1) and red for nearby places (overlay 2).
		mDrawable = getResources().getDrawable(R.drawable.ballon_yellow);
		mItemizedOverlay = new MyItemizedOverlay(context, mDrawable, sMapView);

		mDrawable1 = getResources().getDrawable(R.drawable.ballon_blue);
		mItemizedOverlay1 = new MyItemizedOverlay(context, mDrawable1, sMapView);

		mDrawable2 = getResources().getDrawable(R.drawable.ballon_red);
		mItemizedOverlay2 = new MyItemizedOverlay(context, mDrawable2, sMapView);

		/* GPS Enable Start */
		isEnabled = isGPSenabled();
		// A disabled GPS only raises a dialog; onCreate carries on, and the current location stays
		// at whatever currlati/currlongi already held.
		if (!isEnabled)
		{
			buildAlertMessageNoGps();
		}
		else
		{
			checkNetwork = new NetworkStatus();
			// A non-null result means NetworkStatus has filled its static sLatitude/sLongitude
			// strings, which are then parsed to degrees.
			currentLocation = checkNetwork.getCurrentLocation(context);

			if (currentLocation != null)
			{
				String lati = NetworkStatus.sLatitude;
				String longi = NetworkStatus.sLongitude;

				currlati = Double.parseDouble(lati);
				currlongi = Double.parseDouble(longi);
			}
		}
		/* GPS Enable End */

		point = new GeoPoint((int) (currlati * 1E6), (int) (currlongi * 1E6));
		mLocationName = getIntent().getStringExtra("name");
		sTitle = mLocationName;
		mLocationAddress = getIntent().getStringExtra("address");
		mCategory = getIntent().getStringExtra("category");
		mGetText = getIntent().getStringExtra("editText");

		if (mCategory == null)
		{
			mCategory = "Search";
		}

		mMainTitle = (TextView) inflatedTopView.findViewById(R.id.title);
		// This extra decides the title and back icon. A name longer than 14 characters is cut to
		// its first 12 plus "...", so a 20-character name shows as 15 characters, while 13- or
		// 14-character names are shown whole.
		mActivityCheck = getIntent().getStringExtra("activityCheck");

		/* Check for Activity from Search Screen */

		if (mActivityCheck.equalsIgnoreCase("Search Screen"))
		{
			if (mLocationName.length() > 14)
			{
				mLocationName = mLocationName.substring(0, 12) + "...";
				mMainTitle.setText(mLocationName);
			}
			else
			{
				mMainTitle.setText(sTitle);
			}

			mBack.setImageResource(R.drawable.backtosearch_selector);
		}

		// The coordinates extra is "longitude, latitude" with one character after the comma
		// skipped by the +2. "77.59, 12.97" gives ind 5, longitude "77.59" and latitude "12.97". A
		// string without a comma makes ind -1 and substring throws.
		mCoordinates = getIntent().getStringExtra("coordinates");

		int ind = mCoordinates.indexOf(",");
		String longi = mCoordinates.substring(0, ind);
		String lati = mCoordinates.substring(ind + 2);

		mLocationLatitude = Double.parseDouble(lati);
		mLocationLongitude = Double.parseDouble(longi);

		mLocationPoint = new GeoPoint((int) (mLocationLatitude * 1E6), (int) (mLocationLongitude * 1E6));

		generateResult();

		sMapController = sMapView.getController();

		/* Current Location (Bulls Eye) */

		mCurrLocation = (ImageView) inflatedBottomView.findViewById(R.id.currloc);
		// Adds a current-location marker; addOverlay ignores it if a marker already sits on that
		// exact point.
		mCurrLocation.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				isSelfPause = true;
				point = new GeoPoint((int) (currlati * 1E6), (int) (currlongi * 1E6));
				overlayItem = new OverlayItem(point, "Current Location", "");
				mItemizedOverlay.addOverlay(overlayItem);
				// mItemizedOverlay goes on the map's overlay list once, and each tap then centres
				// on the current location at zoom 16.
				if (!sMapOverlays.contains(mItemizedOverlay))
					sMapOverlays.add(mItemizedOverlay);
				sMapController = sMapView.getController();
				sMapController.animateTo(point);
				sMapController.setZoom(16);
			}
		});

		mListView = (ListView) inflatedTopView.findViewById(R.id.listview);
		mListView.setScrollingCacheEnabled(true);
		mListView.setOnItemClickListener(this);

		// A transparent cache colour hint keeps the list background from turning solid while it
		// scrolls.
		mListView.setCacheColorHint(Color.TRANSPARENT);

		mZoomLayout = (RelativeLayout) inflatedBottomView.findViewById(R.id.zoom_scalelayout);

		list = (ImageView) inflatedBottomView.findViewById(R.id.list);
		// Switches to the list: the map and zoom controls are hidden, the two toggle icons are
		// swapped, and the current jobs are bound to the list view.
		list.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

				isSelfPause = true;

				mZoomLayout.setVisibility(View.GONE);
				sMapView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);

				map_selector.setImageResource(R.drawable.map_1);
				list.setImageResource(R.drawable.list_2);

				setValuestoList(jobs);
			}

		});

		map_selector = (ImageView) inflatedBottomView.findViewById(R.id.map_selector);
		// Switches back to the map; the list adapter is left in place for the next switch.
		map_selector.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

				isSelfPause = true;

				mZoomLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				sMapView.setVisibility(View.VISIBLE);
				list.setImageResource(R.drawable.list_1);
				map_selector.setImageResource(R.drawable.map_2);
			}
		});

	}

	/**
	 * Rebuilds the map around the current location. The yellow overlay is emptied, every overlay
	 * is removed from the map, including the blue and red ones, and only the yellow overlay is
	 * added back with one marker at NetworkStatus's latitude and longitude, at zoom 16. Callers
	 * must add any other overlays again afterwards. Null or non-numeric location strings make
	 * parseDouble throw.
	 */
	public static void updateLoc()
	{

		mItemizedOverlay.removeOverlay();
		sMapView = (MapView) inflatedTopView.findViewById(R.id.map);
		sMapView.getOverlays().clear();
		String lati = NetworkStatus.sLatitude;
		String longi = NetworkStatus.sLongitude;

		currlati = Double.parseDouble(lati);
		currlongi = Double.parseDouble(longi);
		point = new GeoPoint((int) (currlati * 1E6), (int) (currlongi * 1E6));
		System.out.println("Points updating" + point);
		overlayItem = new OverlayItem(point, "Current Location", "");
		mItemizedOverlay.addOverlay(overlayItem);

		sMapOverlays.add(mItemizedOverlay);
		sMapController = sMapView.getController();
		sMapController.setZoom(16);
		sMapView.invalidate();

	}

	/**
	 * Only the GPS provider is checked; a location available from other providers does not count
	 * as enabled.
	 */
	private boolean isGPSenabled()
	{
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return statusOfGPS;
	}

	/**
	 * The dialog cannot be cancelled by the back key. "Yes" opens the system location settings,
	 * and "No" closes it with a toast while the screen stays open.
	 */
	private void buildAlertMessageNoGps()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon57);
		builder.setTitle("GPS State");
		builder.setMessage("Your GPS seems to be disabled. Do you want to enable it?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int id)
					{

						startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int id)
					{
						dialog.cancel();
						Toast.makeText(getApplicationContext(), "Cannot run app without GPS", Toast.LENGTH_LONG).show();

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Starts the initial "categories" fetch around the searched point, unless there is no network
	 * or another fetch is still running.
	 */
	private void generateResult()
	{
		if (!new NetworkStatus().isNetAvailable(getApplicationContext()))
		{
			showDialog(DIALOG_SERVER_NO_RESPONSE);
		}
		else
		{
			if (!taskIsRunning)
			{
				mTaskCallFrom = "categories";
				GenerateNewResult();
			}
		}
	}

	/**
	 * Marks a fetch as running and shows a progress dialog chosen by mTaskCallFrom ("categories"
	 * gets a titled one, "scroll" and "zoom" the custom one). It then fetches on a new thread, so
	 * the network work stays off the UI thread.
	 */
	protected void GenerateNewResult()
	{
		taskIsRunning = true;
		if (mTaskCallFrom.equalsIgnoreCase("categories"))
		{
			myProgressDialog = ProgressDialog.show(this, "Mom Maps", "Please wait...", true);
		}
		else if (mTaskCallFrom.equalsIgnoreCase("scroll") || mTaskCallFrom.equalsIgnoreCase("zoom"))
		{
			MyProgressDialog.show(SearchListMap.this, "", "", true, false, null);
		}

		new Thread()
		{
			public void run()
			{
				try
				{
					/* Show nearby point for scroll and categories or zoom */

					if (mTaskCallFrom.equalsIgnoreCase("categories"))
					{
						// Each mode fetches around a different centre: the searched point, the
						// panned map centre or the zoomed map centre.
						getPoints(mLocationLatitude, mLocationLongitude);
					}
					else if (mTaskCallFrom.equalsIgnoreCase("scroll"))
					{
						getPoints(centerLatitude, centerLongitude);
					}
					else if (mTaskCallFrom.equalsIgnoreCase("zoom"))
					{
						getPoints(zoomCenterLatitude, zoomCenterLongitude);
					}

					// The overlay items are built from the parallel lists, on the UI thread before
					// myHandler's message runs. Because addOverlay skips points already present,
					// repeated fetches over the same area do not stack duplicate markers.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							// Every parsed place becomes a red marker titled with its name and
							// carrying its address as the snippet. Index i reads the same place
							// from both parallel lists.
							for (int i = 0; i < latlnglist.size(); i++)
							{
								GeoPoint points = new GeoPoint((int) (latlnglist.get(i).get(0) * 1E6), (int) (latlnglist.get(i)
										.get(1) * 1E6));
								overlayItem2 = new OverlayItem(points, "" + nameaddresslist.get(i).get(0), ""
										+ nameaddresslist.get(i).get(1));
								mItemizedOverlay2.addOverlay(overlayItem2);
							}

							// The searched place gets a blue marker; its title comes from the
							// "name" extra kept in sTitle, not the truncated heading.
							overlayItem1 = new OverlayItem(mLocationPoint, "" + sTitle, "" + mLocationAddress);
							mItemizedOverlay1.addOverlay(overlayItem1);
						}
					});

					// getPoints catches its own exceptions, so a failed fetch still reaches this
					// point, and the overlays are built from whatever the lists held before.
					Message msg = myHandler.obtainMessage();
					myHandler.sendMessage(msg);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					showDialog(DIALOG_SERVER_NO_RESPONSE);
				}

				MyProgressDialog.Dismis();
				if (myProgressDialog != null)
				{
					myProgressDialog.dismiss();
				}
			}
		}.start();
	}

	/**
	 * This handler runs on the main thread after a successful fetch. Only the "categories" run
	 * rebuilds the overlays and recentres the map. Scroll and zoom results reach the map through
	 * mItemizedOverlay2, which is added to it here when the first fetch found no nearby points.
	 */
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (!mTaskCallFrom.equalsIgnoreCase("categories"))
			{
				try
				{
					// Adds the red overlay only if it has markers and is not already on the map,
					// so repeated scroll or zoom fetches do not add it twice.
					if (mItemizedOverlay2.size() != 0 && !sMapOverlays.contains(mItemizedOverlay2))
						sMapOverlays.add(mItemizedOverlay2);
					sMapView.invalidate();
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}
				catch (ConcurrentModificationException e)
				{
					e.printStackTrace();
				}
			}
			else if (mTaskCallFrom.equalsIgnoreCase("categories"))
			{
				// updateLoc removes every overlay first, which is why the red and blue overlays
				// are added again right after it.
				updateLoc();

				try
				{
					if (mItemizedOverlay2.size() != 0)
						sMapOverlays.add(mItemizedOverlay2);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}

				sMapOverlays.add(mItemizedOverlay1); // to show the searched location

				/* Focus on the searched location */

				sMapController.animateTo(mLocationPoint);
				// More than 6 results zoom in to level 21; 6 or fewer use level 16.
				if (jobs.size() > 6)
				{
					sMapController.setZoom(21);
				}
				else
				{
					sMapController.setZoom(16);
				}
			}

			MyProgressDialog.Dismis();
			// Resetting to 0.0 makes the next pan or zoom compare against (0, 0), so almost any
			// later move away from that point triggers a new fetch.
			OldCenterLatitude = 0.0;
			OldCenterLongitude = 0.0;
			taskIsRunning = false;
		}
	};

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		// showDialog builds each id once through this switch and reuses it afterwards. The first
		// three dialogs only close, DIALOG_NO_GPS also opens the location settings, and an unknown
		// id returns null.
		switch (id)
		{
		case DIALOG_CURRENT_LOC_UPDATED:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_current_loc_updated)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}).create();
			break;
		case DIALOG_CURRENT_LOC_NOT_UPDATED:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_current_loc_not_updated)
					.setPositiveButton(R.string.alert_dialog_dismiss, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}).create();
			break;
		case DIALOG_SERVER_NO_RESPONSE:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57)
					.setTitle(R.string.alert_dialog_server_no_response)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}).create();
			break;
		case DIALOG_NO_GPS:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon57).setTitle(R.string.alert_dialog_no_gps)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
						}
					}).create();
			break;
		}
		return dialog;
	}

	/**
	 * MapActivity requires this; false reports that no route is shown on the map.
	 */
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	/**
	 * This method is synchronized so that two fetches cannot append to latlnglist, nameaddresslist
	 * and jobs at the same time. A reply with places replaces the results of earlier calls.
	 */
	private synchronized void getPoints(final double lat, final double lng)
	{
		// Fetches the overlay list again if it was not obtained when the map was set up.
		if (sMapOverlays == null)
		{
			try
			{
				sMapOverlays = sMapView.getOverlays();
			}
			catch (ConcurrentModificationException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			/* Show nearby points for categories and scroll/zoom */

			if (mTaskCallFrom.equalsIgnoreCase("categories"))
			{
				// "categories" asks the showmapurl service with radius 0, and scroll and zoom ask
				// nearbySpotsurl with cat 0. The parameters start with "&", so the base URL string
				// must already carry a query. Example: lat 12.97 and lng 77.59 add
				// "&lat=12.97&longi=77.59&radius=0".
				mUrl = new URL(context.getResources().getString(R.string.showmapurl) + "&lat=" + lat + "&longi=" + lng
						+ "&radius=" + 0);
			}
			else
			{
				mUrl = new URL(context.getResources().getString(R.string.nearbySpotsurl) + "&lat=" + lat + "&longi="
						+ lng + "&cat=" + 0);
			}

			Log.i("hi", "==search url==" + mUrl);

			URLConnection c = mUrl.openConnection();
			c.setConnectTimeout(CONNECTION_TIMEOUT);
			c.setReadTimeout(CONNECTION_TIMEOUT);

			InputStream is = c.getInputStream();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// External entities resolve to nothing
			db.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();

			// A reply with no Placemark makes item(0) null, and the next line throws a
			// NullPointerException. That exception is caught below before the lists are cleared,
			// so an empty reply keeps the previous results.
			NodeList nodeLst = doc.getElementsByTagName("Placemark");

			Element fstNmElmnt1 = (Element) nodeLst.item(0);
			NodeList fstNm1 = fstNmElmnt1.getChildNodes();
			(fstNm1.item(0)).getNodeValue();
			latlnglist.clear();
			nameaddresslist.clear();
			jobs.clear();

			System.out.println("No of Results: " + nodeLst.getLength());

			for (int s1 = 0; s1 < (nodeLst.getLength()); s1++)
			{
				Node fstNode = nodeLst.item(s1);

				if (fstNode.getNodeType() == Node.ELEMENT_NODE)
				{
					data1 = new Data();
					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("name");
					Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt.getChildNodes();
					String nodeValue1 = (fstNmElmntLst.item(0)).getNodeValue();
					data.setName(nodeValue1);
					data1.setTitle(nodeValue1);
					mName = nodeValue1;

					fstNmElmntLst = fstElmnt.getElementsByTagName("pointid");
					Element fstNmElmnt2 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt2.getChildNodes();
					nodeValue1 = (fstNmElmntLst.item(0)).getNodeValue();
					data.setPointId(nodeValue1);
					data1.setPointId1(nodeValue1);

					fstNmElmntLst = fstElmnt.getElementsByTagName("address");
					Element fstNmElmnt3 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt3.getChildNodes();
					nodeValue1 = (fstNmElmntLst.item(0)).getNodeValue();
					data.setAddress(nodeValue1);
					data1.setAddress1(nodeValue1);
					mAddress = nodeValue1;

					fstNmElmntLst = fstElmnt.getElementsByTagName("phone");
					Element fstNmElmnt4 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt4.getChildNodes();
					if (fstNmElmnt4.getChildNodes().getLength() == 0)
					{
						data.setPhone("NA");
						data1.setPhone1("NA");
					}
					else
					{
						nodeValue1 = (fstNmElmntLst.item(0)).getNodeValue();
						data.setPhone(nodeValue1);
						data1.setPhone1(nodeValue1);
					}

					fstNmElmntLst = fstElmnt.getElementsByTagName("URL");
					Element fstNmElmnt5 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt5.getChildNodes();
					if (fstNmElmnt5.getChildNodes().getLength() == 0)
					{
						data.setUrl("http://");
						data1.setUrl1("http://");
					}
					else
					{
						String nodeValue2 = (fstNmElmntLst.item(0)).getNodeValue();
						data.setUrl(nodeValue2);
						data1.setUrl1(nodeValue2);
					}

					fstNmElmntLst = fstElmnt.getElementsByTagName("imageurl");
					Element fstNmElmnt6 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt6.getChildNodes();
					if (fstNmElmnt6.getChildNodes().getLength() == 0)
					{
						data.setImage("NA");
						data1.setImage1("NA");
					}
					else
					{
						String nodeValue2 = (fstNmElmntLst.item(0)).getNodeValue();
						data.setImage(nodeValue2);
						data1.setImage1(nodeValue2);
					}

					fstNmElmntLst = fstElmnt.getElementsByTagName("rating");
					Element fstNmElmnt7 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt7.getChildNodes();
					nodeValue1 = (fstNmElmntLst.item(0)).getNodeValue();
					data.setRating(nodeValue1);
					data1.setRating1(nodeValue1);
					fstNmElmntLst = fstElmnt.getElementsByTagName("reviews");
					// The reviews text must be a whole number; anything else throws
					// NumberFormatException, which the final catch absorbs.
					data1.setReviews(Integer.parseInt(fstNmElmntLst.item(0).getTextContent()));

					if (mTaskCallFrom.equalsIgnoreCase("categories"))
					{
						// Distance is read only for "categories" replies; for scroll and zoom it
						// is left unset here, which JobAdapter's null check covers.
						fstNmElmntLst = fstElmnt.getElementsByTagName("distance");
						Element fstNmElmnt8 = (Element) fstNmElmntLst.item(0);
						fstNmElmntLst = fstNmElmnt8.getChildNodes();
						nodeValue1 = (fstNmElmntLst.item(0)).getNodeValue();
						data.setDistance(nodeValue1);
						data1.setDistance(nodeValue1);
					}

					fstNmElmntLst = fstElmnt.getElementsByTagName("coordinates");
					Element fstNmElmnt8 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt8.getChildNodes();
					nodeValue1 = (fstNmElmntLst.item(0)).getNodeValue();
					data.setCoordinates(nodeValue1);
					data1.setCoordinates1(nodeValue1);
					// Same "longitude, latitude" layout as the coordinates extra: the comma and
					// the character after it are skipped.
					int index = nodeValue1.indexOf(",");
					String longi = nodeValue1.substring(0, index);
					String lati = nodeValue1.substring(index + 2);

					mPointsLatitudes = Double.parseDouble(lati);
					mPointsLongitudes = Double.parseDouble(longi);

					/* Overlay for Each markers */

					ArrayList<String> nameaddress = new ArrayList<String>();
					nameaddress.add(mName);
					nameaddress.add(mAddress);
					nameaddresslist.add(nameaddress);
					ArrayList<Double> latlng = new ArrayList<Double>();
					latlng.add(mPointsLatitudes);
					latlng.add(mPointsLongitudes);
					latlnglist.add(latlng);
					jobs.add(data1);
				}
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		catch (ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
		catch (SocketException e)
		{
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Balloon marker overlay backed by m_overlays. Every change calls populate() so the base
	 * overlay rereads size() and createItem(), and onTouchEvent uses map pans to start "scroll"
	 * fetches.
	 */
	public class MyItemizedOverlay extends BalloonItemizedOverlay2<OverlayItem>
	{

		private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
		private Context c;
		Activity context;

		public MyItemizedOverlay(Activity context, Drawable defaultMarker, MapView mapView)
		{
			// boundCenter centres the marker drawable on its point instead of anchoring it at its
			// bottom edge.
			super(context, boundCenter(defaultMarker), mapView);
			c = mapView.getContext();
			this.context = context;
		}

		public void addOverlay(OverlayItem overlay)
		{

			Boolean toAdd = true;
			// Scans all existing markers, so each add costs one pass. Points are compared by
			// GeoPoint equality on their microdegree values, so two places with identical
			// coordinates keep only the first marker.
			for (int i = 0; i < m_overlays.size(); i++)
			{
				OverlayItem over = m_overlays.get(i);
				if (over.getPoint().equals(overlay.getPoint()))
				{
					toAdd = false;

				}

			}
			try
			{
				if (toAdd == true)
				{
					m_overlays.add(overlay);
					// populate() must follow each change to m_overlays before the overlay is drawn
					// or tapped.
					populate();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Empties the marker set; updateLoc uses this to drop old current-location markers.
		 */
		public void removeOverlay()
		{
			try
			{
				m_overlays.clear();
				populate();
			}
			catch (Exception e)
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
		 * Returns the same count that createItem indexes into, which the base overlay relies on
		 * after populate().
		 */
		public int size()
		{
			return m_overlays.size();
		}

		@Override
		protected boolean onBalloonTap(int index)
		{
			// Hides the shared static balloon layout; returning true marks the tap as handled.
			BalloonOverlayView2.layout.setVisibility(View.GONE);

			return true;
		}

		public boolean onTouchEvent(MotionEvent event, MapView mapView)
		{

			// Any touch on the map hides an open balloon, provided one has been created.
			if (BalloonOverlayView2.layout != null)
			{
				BalloonOverlayView2.layout.setVisibility(View.GONE);
			}

			// On finger-up the map centre is measured as in the zoom buttons. Each overlay on the
			// map receives the touch because this method returns false. The first overlay moves
			// OldCenter to the new centre, so the second and third see a difference of 0 and start
			// no fetch.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				Projection projection = mapView.getProjection();
				int x, y;
				y = mapView.getHeight() / 2;
				x = mapView.getWidth() / 2;
				GeoPoint geoPoint = projection.fromPixels(x, y);
				centerLatitude = (double) geoPoint.getLatitudeE6() / 1000000;
				centerLongitude = (double) geoPoint.getLongitudeE6() / 1000000;

				if ((Math.abs(OldCenterLatitude - centerLatitude) > 0.1)
						|| Math.abs((OldCenterLongitude - centerLongitude)) > 0.1)
				{
					if (!taskIsRunning)
					{
						mTaskCallFrom = "scroll";

						if (!new NetworkStatus().isNetAvailable(getApplicationContext()))
						{
							showDialog(DIALOG_SERVER_NO_RESPONSE);
						}
						else
						{
							GenerateNewResult();
						}
					}

					OldCenterLatitude = centerLatitude;
					OldCenterLongitude = centerLongitude;

				}

			}

			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
			}

			return false;
		}

	}

	/* Call from Listview */

	public void onItemClick(AdapterView listView, View view, final int position, long id)
	{
		// The detail intent is filled from jobs[position] on a background thread while a progress
		// dialog shows. Every field of that Data is passed, and the category and activityCheck
		// extras are set to "Map" and "Map Screen".
		myProgressDialog = ProgressDialog.show(this, "Mom Maps", "Please wait...", true);
		new Thread()
		{
			public void run()
			{
				try
				{
					Intent MapIntent = new Intent(SearchListMap.this, AddressDetails.class);
					MapIntent.putExtra("name", jobs.get(position).getTitle());
					MapIntent.putExtra("address", jobs.get(position).getAddress1());
					MapIntent.putExtra("pointid", jobs.get(position).getPointId1());
					MapIntent.putExtra("phone", jobs.get(position).getPhone1());
					MapIntent.putExtra("url", jobs.get(position).getUrl1());
					MapIntent.putExtra("imageurl", jobs.get(position).getImage1());
					MapIntent.putExtra("ratingValue", jobs.get(position).getRating1());
					MapIntent.putExtra("review", jobs.get(position).getReviews());
					MapIntent.putExtra("coordinates", jobs.get(position).getCoordinates1());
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
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	protected void setValuestoList(ArrayList<Data> jobs_list)
	{
		// With an empty list the adapter is not replaced, so the list keeps its previous rows or
		// stays empty.
		if(jobs_list.size()!=0){
		jobAdapter = new JobAdapter(this, R.layout.row, jobs_list);
		mListView.setAdapter(jobAdapter);
		}
	}

	/* On Destroy */

	@Override
	protected void onDestroy()
	{
		// jobs is also the list the adapter shows, so clearing it empties that adapter's data.
		jobs.clear();
		super.onDestroy();
	}

	/* On Pause */

	protected void onPause()
	{
		super.onPause();

		// A pause not started by this screen, such as the home key or another app, turns GPS off
		// through HomeScreen. The flag is then reset so the next pause is judged anew.
		if (!isSelfPause)
		{
			HomeScreen.DisableGPS();
		}
		isSelfPause = false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;

		// Back behaves like the on-screen back button: Search is opened with "-1" and this screen
		// finishes, and the key is reported as handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			isSelfPause = true;
			Intent searchIntent = new Intent(SearchListMap.this, Search.class);
			searchIntent.putExtra("Activity Check", "-1");
			startActivity(searchIntent);
			finish();

			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Rows show each Data's title, distance text and a five-balloon rating. It holds the same list
	 * object that getPoints clears and refills.
	 */
	public class JobAdapter extends ArrayAdapter<Data>
	{

		private ArrayList<Data> jobs;

		public JobAdapter(Context context, int textViewResourceId, ArrayList<Data> jobs)
		{
			super(context, textViewResourceId, jobs);
			this.jobs = jobs;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View v = convertView;

			// Recycled row views are reused: their balloons are set back to grey before the ones
			// that match the rating are set.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}

			TextView loc_name = (TextView) v.findViewById(R.id.title);
			TextView miles = (TextView) v.findViewById(R.id.miles);
			mRating1 = (ImageView) v.findViewById(R.id.ballon1);
			mRating2 = (ImageView) v.findViewById(R.id.ballon2);
			mRating3 = (ImageView) v.findViewById(R.id.ballon3);
			mRating4 = (ImageView) v.findViewById(R.id.ballon4);
			mRating5 = (ImageView) v.findViewById(R.id.ballon5);
			mRating1.setImageResource(R.drawable.baloon_gray);
			mRating2.setImageResource(R.drawable.baloon_gray);
			mRating3.setImageResource(R.drawable.baloon_gray);
			mRating4.setImageResource(R.drawable.baloon_gray);
			mRating5.setImageResource(R.drawable.baloon_gray);

			loc_name.setText(jobs.get(position).getTitle());

			// In "categories" mode the distance is always printed, even when null; in the other
			// modes a null distance shows "Not Available".
			if (mTaskCallFrom.equalsIgnoreCase("categories"))
			{
				miles.setText(jobs.get(position).getDistance() + " miles away..");
			}
			else if (jobs.get(position).getDistance() != null)
			{
				miles.setText(jobs.get(position).getDistance() + " miles away..");
			}
			else
			{
				miles.setText("Not Available");
			}

			/* Checking for Rating Value */

			mRatingText = jobs.get(position).getRating1();
			// A missing rating counts as 0.0, which leaves all five balloons grey; a non-numeric
			// rating makes parseDouble throw.
			if (mRatingText == null)
			{
				mRatingText = "0.0";
			}
			mRatingValue = Double.parseDouble(mRatingText);

			// Whole ratings fill that many red balloons, and a fraction adds one half balloon. For
			// 3.5, three are red, the fourth is half and the fifth stays grey. Values above 5.0 or
			// below 0.0 match no branch and stay all grey.
			if (mRatingValue > 0.0 && mRatingValue < 1.0)
			{
				mRating1.setImageResource(R.drawable.baloon_half);
			}
			else if (mRatingValue == 1.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
			}
			else if (mRatingValue > 1.0 && mRatingValue < 2.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.baloon_half);
			}
			else if (mRatingValue == 2.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
			}
			else if (mRatingValue > 2.0 && mRatingValue < 3.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.baloon_half);
			}
			else if (mRatingValue == 3.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
			}
			else if (mRatingValue > 3.0 && mRatingValue < 4.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
				mRating4.setImageResource(R.drawable.baloon_half);
			}
			else if (mRatingValue == 4.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
				mRating4.setImageResource(R.drawable.ballon_red);
			}
			else if (mRatingValue > 4.0 && mRatingValue < 5.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
				mRating4.setImageResource(R.drawable.ballon_red);
				mRating5.setImageResource(R.drawable.baloon_half);
			}
			else if (mRatingValue == 5.0)
			{
				mRating1.setImageResource(R.drawable.ballon_red);
				mRating2.setImageResource(R.drawable.ballon_red);
				mRating3.setImageResource(R.drawable.ballon_red);
				mRating4.setImageResource(R.drawable.ballon_red);
				mRating5.setImageResource(R.drawable.ballon_red);
			}

			return v;
		}
	}

}
