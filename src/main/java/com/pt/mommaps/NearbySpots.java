/*
 * Shows spots near a chosen place, on a map or in a list. onCreate builds the screen from three
 * inflated layouts, reads the place and the current location, wires the buttons and starts a
 * "categories" fetch. Each fetch runs on a worker thread: getPoints downloads an XML list of
 * Placemarks around a center point and fills jobs, latlnglist and nameaddresslist. The worker then
 * posts marker additions and a myHandler message to the UI thread, where the overlays are
 * attached. Later fetches come from the zoom buttons or from lifting a finger after a pan, once
 * the map center has moved more than 0.1 degree; taskIsRunning keeps fetches from overlapping.
 * Many fields are static, so updateLoc can use them, and their values outlive a single instance of
 * the activity.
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.pt.mapoverlays.BalloonItemizedOverlay1;
import com.pt.mapoverlays.BalloonOverlayView1;
import com.pt.parsers.Data;
import com.pt.parsers.NetworkStatus;

import java.io.IOException;
import java.io.InputStream;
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

/**
 * A map activity that is also the click listener of its own list view, so taps on result rows
 * arrive in onItemClick below.
 */
@SuppressWarnings("unused")
public class NearbySpots extends MapActivity implements AdapterView.OnItemClickListener
{
	private Activity context = null; //Localdeclaration of Activity class required to declare local references
	private ProgressDialog myProgressDialog = null; 
	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds, so each phase of a
	 * fetch can wait up to 30 seconds.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;   //static connection time out
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; this class shows only
	 * DIALOG_SERVER_NO_RESPONSE and DIALOG_NO_GPS.
	 */
	private static final int  DIALOG_CURRENT_LOC_UPDATED = 1;
	private static final int  DIALOG_CURRENT_LOC_NOT_UPDATED = 2;
	private static final int  DIALOG_SERVER_NO_RESPONSE = 3;
	private static final int  DIALOG_NO_GPS = 4;
	/**
	 * getPoints overwrites this with every parsed spot, so after a fetch it holds the fields of
	 * the last one; being static, it is shared by every instance.
	 */
	public static Data data = null; 		//Data object of Data class to store Xml Parsed values
	/**
	 * A new object for each spot, and that same object is appended to jobs; after the loop this
	 * field refers to the last spot added.
	 */
	public static Data data1 = null; 		//Data object of Data class to store Passing Xml Parsed values to list 
	public static String sTitle = null;  //location name
	/**
	 * Filled by getPoints on the worker thread and cleared only once a reply has at least one
	 * Placemark; its index matches the list row, so onItemClick reads by position.
	 */
	private ArrayList<Data> jobs = new ArrayList<Data>(); //Parsed values shown in the list
	public static String mCurrentLocLat; //Current Location LaLatitude
	public static String mCurrentLocLong; //CurrentLocation Longitude
	/**
	 * Static, so they keep the last value any instance set; when onCreate finds no location they
	 * keep that value, 0.0 on a first run.
	 */
	private static double mCurrentLocLatitude; //CurrentLocation Latitude
	private static double mCurrentLocLongitude; //CurrentLocation Longitude
	public static String lat; //Latitude value
	public static String lng; //Longitude value
	/**
	 * Static so that the static updateLoc can reach the map, its controller, its overlays and the
	 * current-location overlay; each onCreate overwrites them.
	 */
	private static MapView mMapView = null; 	//reference of Mapview pointed to class
	private static MapController mMapController = null; //Mapcontroller object for Map 
	private static List<Overlay> mMapOverlays = null;//Overlays of the map view
	private static MyItemizedOverlay mItemizedOverlay = null; //Overlay for the current location
	public static OverlayItem overlayItem; //Current location overlay item
    private static GeoPoint mCurrentLocPoint; // latitude and longitude current point
	boolean isEnabled; // To check gps state on or off
	public NetworkStatus checkNetwork = null; //Localdeclaration of NetworkStatus class to get the current location
	private JobAdapter jobAdapter; //Adapter to pass data to list
	private ImageView mRating1,mRating2,mRating3,mRating4,mRating5,mBack,mCurrLocation,mFeedback,mSearch,mSettings,mList,mMapSelector,mZoomIn,mZoomOut; //Image references
	private ListView mListView = null; //List reference
	private String mName = null,mAddress = null,mCategory = null,mRatingText=null,mActivityCheck=null;//string variable for name,address and category
	private String mLocationName,mLocationAddress,mCoordinates; //Variables for Location name and adress
	private double mLocationLatitude,mLocationLongitude,mPointsLatitudes,mPointsLongitudes; //Location latitude and longitude
	private URL mUrl = null; //URl for xml url String
	private Drawable mDrawable,mDrawable1,mDrawable2,mDrawable3; //Instance declaration of drawable
	double rating_value = 0.0; //initialize to 0 for rating values
	private MyItemizedOverlay mItemizedOverlay1,mItemizedOverlay2; //Overlay object and reference declaration
    private MyItemizedOverlay mItemizedOverlay3;
	/**
	 * Written by the overlay's touch handler when a finger lifts, and read by the worker for a
	 * "scroll" fetch.
	 */
	private double centerLatitude,centerLongitude; //Latitude and centerlongitude of center point on map after scrolling
	/**
	 * Holds "categories", "scroll" or "zoom"; every assignment is guarded by taskIsRunning being
	 * false, so the worker and myHandler see the value of the fetch they belong to.
	 */
	private String mTaskCallFrom = null; //string to know from which scrren we calling this method
	private GeoPoint mLocationPoint = null; //GEopoint of map locationpoint of current screen
	private String currentLocation=null;  //value taken from current location method
	private String mGetText = null;     //value of Edit text value of last screen
	private URL mUrl1=null;  //Url for xml string
	private static View mInflatedTopView = null;  	 //Instances for layoutfiles
	private View mInflatedBottomView=null,mInflatedadmobView=null;
	/**
	 * Map center after a zoom click, read by the worker for a "zoom" fetch.
	 */
	private double zoomCenterLatitude,zoomCenterLongitude; //double values for zoom change in latitude and longitude
	/**
	 * Center of the last move that counted; a pan or zoom fetches only when the new center differs
	 * by more than 0.1 degree on either axis, and myHandler resets both to 0.0 after each fetch.
	 */
	double OldCenterLatitude=0.0,OldCenterLongitude=0.0;
	/**
	 * True from GenerateNewResult until myHandler finishes; the pan and zoom handlers skip
	 * starting a fetch while it is set, but still record the new center.
	 */
	boolean taskIsRunning = false; //To check the task is running or not
	private RelativeLayout mAdmob,ll,mZoomLayout;
	/**
	 * Set once in onCreate from the screen height; heights from 400 to 480 pixels leave both
	 * false.
	 */
	private boolean Highresolution=false,Lowresolution = false; //To check mobile resolution
	/**
	 * Kept as fields so that the ad listener can change the margins of the same params objects the
	 * top view and the bottom bar were added with.
	 */
	private RelativeLayout.LayoutParams Rlp1,Rlp2; 
	/**
	 * Set by this activity's own navigation and back handlers just before they leave, so that
	 * onPause can tell those pauses from others; onPause clears it again.
	 */
	boolean isSelfPause = false;
	/**
	 * Builds the screen, wires every button, reads the chosen place from the intent and starts the
	 * first fetch; the intent must carry the "activityCheck" and "coordinates" extras, because
	 * string methods are called on both below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // To avoid application title bar
		//Create relative layout and add the different layout xml and params accordingly with rules
		ll = new RelativeLayout(this);
		mInflatedTopView = LayoutInflater.from(this).inflate(R.layout.show_nearbyspots, null);
		mInflatedBottomView = LayoutInflater.from(this).inflate(R.layout.bottombar, null);
		mInflatedadmobView = LayoutInflater.from(this).inflate(R.layout.admob, null);
		Rlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ll.addView(mInflatedTopView,Rlp1);
		
		Rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.addView(mInflatedBottomView,Rlp2);
		
		RelativeLayout.LayoutParams Rlp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rlp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The ad view is added last and aligned to the bottom like the bottom bar, so it is drawn
		// over the bar until the ad listener pushes the bar up with a margin.
		ll.addView(mInflatedadmobView,Rlp4);
		setContentView(ll);
		
		//get the display metrics of screen get height in pixel to know its a high,low or hdpi resolution
		DisplayMetrics dm = new DisplayMetrics();
        // For example, an 800-pixel-high screen sets Highresolution, a 320-pixel one sets
        // Lowresolution, and 480 sets neither.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(dm.heightPixels > 480)
        {
        	Highresolution = true;
        }
        else if(dm.heightPixels < 400)
        {
        	Lowresolution = true;
        }
        
        context = this; 		//Local reference to this activity
        // getPoints writes the fields of every parsed spot into this object.
        data = new Data();
        mBack = (ImageView)mInflatedTopView.findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Set before finish so that onPause does not disable GPS.
				isSelfPause = true;
				finish();	
			}
		});
        
        //Feedback button will be called on onclick of feedback button
        mFeedback = (ImageView)mInflatedBottomView.findViewById(R.id.feedback);
        mFeedback.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				isSelfPause = true;
				// The default "Login" means no signed-in label was saved, so a first run always
				// opens LoginActivity with the feedback prompt.
				SharedPreferences get = getSharedPreferences("LoginChecking", MODE_PRIVATE);
            	String getstring = get.getString("LoginText", "Login");
            	//Based on the account login text change we start different intent loginactivity or feedback activity
            	if(getstring.equalsIgnoreCase("Login"))
            	{
            		Intent feedbackIntent = new Intent(NearbySpots.this,LoginActivity.class);
            		feedbackIntent.putExtra("check", 0);
            		feedbackIntent.putExtra("text", "You should sign in first to send feedback");
					feedbackIntent.putExtra("Activity Check", "Nearby Screen");
					startActivity(feedbackIntent);
            	}
            	else
            	{
            		Intent feedbackIntent = new Intent(NearbySpots.this,SendFeedbackActivity.class);
            		feedbackIntent.putExtra("Activity Check", "Nearby Screen");
					startActivity(feedbackIntent);
            	}
			}
		}); 
        
        //get information about whether this activity is the called from maps activity or home activity
        mActivityCheck = getIntent().getStringExtra("Activity Check");
        mSearch = (ImageView)mInflatedBottomView.findViewById(R.id.search);
        mSearch.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				
				isSelfPause = true;
				// When opened from the search screen, finishing returns there instead of stacking
				// a new Search screen on top.
				if(mActivityCheck.equalsIgnoreCase("Search Screen"))
				{
					finish();
				}
				else
				{
					//Checking gps is enabled or not
					if(checkNetwork == null || checkNetwork.getCurrentLocation(context) == null)	
					{
						showDialog(DIALOG_NO_GPS);
					}
					else
					{
						Intent searchIntent = new Intent(NearbySpots.this,Search.class);
						searchIntent.putExtra("Activity Check", "Nearby Screen");
						startActivity(searchIntent);
					}	
				}
			}
		});
        
        //setting button will be called on onclick of setting button
        mSettings = (ImageView)mInflatedBottomView.findViewById(R.id.settings);
        mSettings.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				isSelfPause = true;
				SharedPreferences sharedPref = getSharedPreferences("SelectValue_mile",MODE_PRIVATE);
        		@SuppressWarnings("unused")
				int c = sharedPref.getInt("selectValue", 3);
				Intent SettingsIntent = new Intent(NearbySpots.this,Settings.class);
				SettingsIntent.putExtra("Activity Check", "Nearby Screen");
				startActivity(SettingsIntent);
				
			}
		});
        
        //initializing zoom in and zoom out buttons and onclick events of zoom for updating map
        mZoomIn = (ImageView)mInflatedBottomView.findViewById(R.id.zoomin);
        mZoomOut = (ImageView)mInflatedBottomView.findViewById(R.id.zoomout);
        mZoomIn.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{
				// Zooms in only while the level is below 21. The new center is the pixel midpoint
				// of the view, converted from microdegrees, so for example 12970000 becomes 12.97.
				if(21 > mMapView.getZoomLevel())
				{
					 mMapController.zoomIn();
					 Projection projection = mMapView.getProjection();
	     			int zoomY = mMapView.getHeight() / 2;
	     			int zoomX = mMapView.getWidth() / 2;
	     			GeoPoint center = projection.fromPixels(zoomX, zoomY);
	     			zoomCenterLatitude = center.getLatitudeE6()/1E6;
	 				zoomCenterLongitude = center.getLongitudeE6()/1E6;
	 				// Example: an old center latitude of 12.90 and a new one of 13.05 differ by
	 				// 0.15, so a fetch starts. Since the old center is reset to 0.0 after every
	 				// fetch, the first move after a fetch passes unless the map is near (0, 0).
	 				if((Math.abs(OldCenterLatitude-zoomCenterLatitude)>0.1) || (Math.abs(OldCenterLongitude-zoomCenterLongitude)>0.1)) 
	 				{
	 					if (!taskIsRunning)
	 					{
	 						mTaskCallFrom = "zoom";
	 						GenerateNewResult(); 
	 					}
	 					// The center is recorded even when a running fetch made this move skip its
	 					// own, so the same move is not retried.
	 					OldCenterLatitude = zoomCenterLatitude;
	 					OldCenterLongitude = zoomCenterLongitude;
	 				}
				}
			}
		});
        mZoomOut.setOnClickListener(new View.OnClickListener()
        {
        	@Override
			public void onClick(View v) 
			{
        		// Unlike zoom in, zoom out has no level check.
        		mMapController.zoomOut();
        		Projection projection = mMapView.getProjection();
    			int zoomY = mMapView.getHeight() / 2;
    			int zoomX = mMapView.getWidth() / 2;
    			GeoPoint center = projection.fromPixels(zoomX, zoomY);
    			zoomCenterLatitude = center.getLatitudeE6()/1E6;
				zoomCenterLongitude = center.getLongitudeE6()/1E6;
				if((Math.abs(OldCenterLatitude-zoomCenterLatitude)>0.1) || (Math.abs(OldCenterLongitude-zoomCenterLongitude)>0.1)) 
				{
					if (!taskIsRunning)
					{
						mTaskCallFrom = "zoom";
						GenerateNewResult(); 
					}
					OldCenterLatitude = zoomCenterLatitude;
					OldCenterLongitude = zoomCenterLongitude;
				}
			}
		});
        
        //Admob adview is loaded in to relative layout so we can have advertisement in this screen
        mAdmob = (RelativeLayout)mInflatedadmobView.findViewById(R.id.admob);
        // The banner goes inside the admob layout, and the request is marked as a test request.
        AdView adView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
        mAdmob.addView(adView); 
        AdRequest request = new AdRequest();
  	   request.setTesting(true);
  	   adView.loadAd(request);
  	   adView.setAdListener(new AdListener()
  	   {    
               @Override
               public void onReceiveAd(Ad ad) 
               {
            	   // Once an ad arrives, the bottom bar is lifted by 70 pixels (50 off high
            	   // resolution) to clear the banner, and the top view's bottom margin becomes 110
            	   // (80) so that it ends above the bar.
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
               public void onPresentScreen(Ad ad) 
               {
               }
                   
               @Override
               public void onLeaveApplication(Ad ad) 
               {
               }
                   
               @Override
               public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) 
               {
            	   // When no ad arrives, only high-resolution screens change the top view's
            	   // margin, to 60; other screens keep the default margins.
            	   if(Highresolution)
                   {
                		Rlp1.bottomMargin = 60;
                   }
               }
               
               @Override
               public void onDismissScreen(Ad ad) 
               {
               }
       });
        
        //mapview object reference and setting properties and controlling off map overlays
        mMapView = (MapView) mInflatedTopView.findViewById(R.id.map);
        mMapView.setStreetView(true);
        mMapView.setSatellite(false);
        mMapView.setTraffic(true);
         // The overlay list is the one the map draws from; adding an overlay to it shows its
         // markers.
         try{
 			mMapOverlays = mMapView.getOverlays();
 		}catch(ConcurrentModificationException e)
 		{
 			e.printStackTrace();
 		}catch(Exception e)
 		{
 			e.printStackTrace();
 		}
        
        // mItemizedOverlay holds the current location, mItemizedOverlay1 the chosen place and
        // mItemizedOverlay2 the fetched spots, each with its own marker drawable.
        mDrawable = this.getResources().getDrawable(R.drawable.ballon_yellow);
        mItemizedOverlay = new MyItemizedOverlay(context,mDrawable,mMapView);
    	mDrawable1 = this.getResources().getDrawable(R.drawable.ballon_blue);
        mItemizedOverlay1 = new MyItemizedOverlay(context,mDrawable1,mMapView);
        mDrawable2 = this.getResources().getDrawable(R.drawable.ballon_red);
        mItemizedOverlay2 = new MyItemizedOverlay(context,mDrawable2,mMapView);
       
      
        // Only the GPS provider is checked. When it is off the user is asked to enable it, and
        // currentLocation stays null.
        isEnabled = isGPSenabled();
    	      	
    	if(!isEnabled)
    	{
    		buildAlertMessageNoGps();
    	}
    	else
    	{
    		checkNetwork = new NetworkStatus();
        	// On a non-null result the coordinates are read as strings from NetworkStatus's static
        	// fields and parsed.
        	currentLocation = checkNetwork.getCurrentLocation(context);
        	//getCurrentLocation to get the Current Location Lati and longi
        	if(currentLocation != null)	
        	{
        		String lati = NetworkStatus.sLatitude;
    			String longi = NetworkStatus.sLongitude;
    			mCurrentLocLatitude = Double.parseDouble(lati);
    			mCurrentLocLongitude = Double.parseDouble(longi);
    		}	
    	}
	    // Example: a latitude of 12.97 becomes 12970000 microdegrees, and the int cast truncates
	    // toward zero. Without a location this uses whatever the static fields held.
	    mCurrentLocPoint = new GeoPoint((int)(mCurrentLocLatitude*1E6),(int)(mCurrentLocLongitude*1E6)); //Location point in microdegrees
        
        
        //To get the clicked LocationName,category,address,coordinates to get its latitude and longitude
        mLocationName = getIntent().getStringExtra("name");
        // sTitle keeps the full name for the place marker, while mLocationName may be shortened
        // for the title bar.
        sTitle = mLocationName;
        mLocationAddress = getIntent().getStringExtra("address");
        mCategory = getIntent().getStringExtra("category");
        mGetText = getIntent().getStringExtra("editText");
        if(mCategory==null)
        {
        	mCategory = "Search";
        }
        mMainTitle = (TextView)mInflatedTopView.findViewById(R.id.title);
      	mActivityCheck = getIntent().getStringExtra("activityCheck");
      	// Example: a 20-character name becomes its first 12 characters plus "...", 15 in all;
      	// names of up to 14 characters are shown whole. The title is set only on the search path.
      	if(mActivityCheck.equalsIgnoreCase("Search Screen"))
    	{
      		//Location name splitted based on its string length
      		if(mLocationName.length()>14)
      		{
      			mLocationName = mLocationName.substring(0,12)+"...";
      			mMainTitle.setText(mLocationName);
      		}
      		else
      		{
      			mMainTitle.setText(sTitle);
      		}
    		mBack.setImageResource(R.drawable.backtosearch_selector);
    	}
     
        mCoordinates = getIntent().getStringExtra("coordinates");
        // The value must read "longitude, latitude" with one space after the comma. For "77.59,
        // 12.97" ind is 5, longi is "77.59" and lati starts at index 7, giving "12.97". Without a
        // comma ind is -1 and substring throws.
        int ind = mCoordinates.indexOf(",");
        String longi = mCoordinates.substring(0,ind);
        String lati = mCoordinates.substring(ind+2);
       
        mLocationLatitude  = Double.parseDouble(lati);
        mLocationLongitude = Double.parseDouble(longi);
        mLocationPoint = new GeoPoint((int)(mLocationLatitude*1E6),(int)(mLocationLongitude*1E6));//getting locaiton point from coordinates 
        // Starts the "categories" fetch before mMapController is assigned below; myHandler uses
        // the controller only when its message runs on the UI thread, after onCreate has returned.
        generateResult(); //calling generateresult to generate xml string and to use in xml parsing
 
        //map controller controlling the zoom center, zoom level and map view are set default values
        mMapController = mMapView.getController();
        mMapController.setZoom(16);
        mCurrLocation = (ImageView)mInflatedBottomView.findViewById(R.id.currloc);
        mCurrLocation.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{
				isSelfPause = true;
				// Rebuilt from the static coordinates, so a location refreshed by updateLoc is
				// used. addOverlay ignores a point it already holds, and the contains check keeps
				// the overlay from being added twice.
				mCurrentLocPoint = new GeoPoint((int)(mCurrentLocLatitude*1E6),(int)(mCurrentLocLongitude*1E6));
		     	overlayItem = new OverlayItem(mCurrentLocPoint, "Current Location", "");
		     	mItemizedOverlay.addOverlay(overlayItem);
		     	if(!mMapOverlays.contains(mItemizedOverlay))
		     	{
		     		mMapOverlays.add(mItemizedOverlay);
		     	}
		     	mMapController = mMapView.getController();
		     	mMapController.animateTo(mCurrentLocPoint);
		     	mMapController.setZoom(16);	
			}
		});
        mListView = (ListView)mInflatedTopView.findViewById(R.id.listview); //getting listview reference from toplayout
        mListView.setScrollingCacheEnabled(true);
        mListView.setOnItemClickListener(this);
        // A cache color hint of 0 is transparent, so rows are not drawn over a solid color while
        // scrolling.
        mListView.setCacheColorHint(0);
    
        mZoomLayout = (RelativeLayout)mInflatedBottomView.findViewById(R.id.zoom_scalelayout);
       
     // On click events for list are called when we click on list image from bottom bar
        mList = (ImageView)mInflatedBottomView.findViewById(R.id.list);
    	mList.setOnClickListener( new View.OnClickListener() 
    	{
 			public void onClick(View v) 
 			{
 				isSelfPause = true;
 				// Hides the map and zoom controls, shows the list and loads the last fetch's
 				// results; an empty result keeps any earlier adapter.
 				mZoomLayout.setVisibility(View.GONE);
 				mMapView.setVisibility(View.GONE);
 	     		mListView.setVisibility(View.VISIBLE);
 				mMapSelector.setImageResource(R.drawable.map_1);
 				mList.setImageResource(R.drawable.list_2);
 				setValuestoList(jobs);
 			}
 		});
    	
    	 // On click events for map are called when we click on map image from bottom bar
    	mMapSelector = (ImageView)mInflatedBottomView.findViewById(R.id.map_selector);
    	mMapSelector.setOnClickListener( new View.OnClickListener() 
    	{
 			public void onClick(View v) 
 			{
 				isSelfPause = true;
 				// Restores the map and zoom controls; the list adapter is left as it is.
 				mZoomLayout.setVisibility(View.VISIBLE);
 				mListView.setVisibility(View.GONE);
 	     		mMapView.setVisibility(View.VISIBLE);   				
 	     		
 				mList.setImageResource(R.drawable.list_1);
 				mMapSelector.setImageResource(R.drawable.map_2);
 			}
 		});
    	
        
        
	}

	//This method is to update current location based on the parameters set earlier
	public static void updateLoc(){
	     // Clears every overlay on the map, including spots and the place, and re-adds only the
	     // current location, so callers add the others afterwards, as myHandler does.
	     // NetworkStatus's coordinate strings must be set, because parseDouble throws on null.
	     mItemizedOverlay.removeOverlay();
	     // Looks the map up again in the static top view set by onCreate.
	     mMapView = (MapView) mInflatedTopView.findViewById(R.id.map);
	     mMapView.getOverlays().clear(); //clearing off overlays
	    
	     
	     //getting the current lati and longitude from network status class to point out the current location
	     String lati = NetworkStatus.sLatitude;
	     String longi = NetworkStatus.sLongitude;
	     mCurrentLocLatitude = Double.parseDouble(lati);
	     mCurrentLocLongitude = Double.parseDouble(longi);
	     
	     //Geopoint initialization from parameters set earlier
	     mCurrentLocPoint = new GeoPoint((int)(mCurrentLocLatitude*1E6),(int)(mCurrentLocLongitude*1E6));
	     //creating overlay item object for passing lati and longi values for showing current point
	     overlayItem = new OverlayItem(mCurrentLocPoint, "Current Location", "");
	     mItemizedOverlay.addOverlay(overlayItem);
	        //Setting Overlay list and adding mapcontrollers to it for controlling the map view
	     mMapOverlays.add(mItemizedOverlay);
	     mMapController = mMapView.getController();
	     // Sets the zoom without recentering; myHandler centers the map afterwards.
	     mMapController.setZoom(16);
	     mMapView.invalidate();  
	   
	 }
	
	//checking the GPS enabled or not GPS position by calling Location manager service
	private boolean isGPSenabled(){
		// Only the GPS provider is checked; network-based location does not count.
		LocationManager lManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		boolean gpsenabled = lManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsenabled;
	}
	
	//if gps is not enabled then it route it to gps setting for enabling from user option
	private void buildAlertMessageNoGps() 
	{
	    // Not cancelable, so the user must choose. Yes opens the location settings with request
	    // code 0; No shows a toast and leaves the screen open.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setIcon(R.drawable.icon57);
	    builder.setTitle("GPS State");
	    builder.setMessage("Your GPS seems to be disabled. Do you want to enable it?")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, final int id) {
	                   startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
	               }
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, final int id) {
	                    dialog.cancel();
	                    Toast toast = Toast.makeText(getApplicationContext(),"Cannot run app without GPS",Toast.LENGTH_LONG);
	                    toast.show();
	               }
	           });
	    final AlertDialog alert = builder.create();
	    alert.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// showDialog calls this once per id and then reuses the dialog it built; an unknown id
		// returns null. Only the DIALOG_NO_GPS button does more than close the dialog, by opening
		// the location settings.
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id) 
		{
		case DIALOG_CURRENT_LOC_UPDATED:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon57);
			builder.setTitle(R.string.alert_dialog_current_loc_updated);
			builder.setPositiveButton(R.string.alert_dialog_dismiss,new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {}
			});
			dialog = builder.create();
			break;
		case DIALOG_CURRENT_LOC_NOT_UPDATED:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon57);
			builder.setTitle(R.string.alert_dialog_current_loc_not_updated);
			builder.setPositiveButton(R.string.alert_dialog_dismiss,new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {}
			});
			dialog = builder.create();
			break;
		case DIALOG_SERVER_NO_RESPONSE:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon57);
			builder.setTitle(R.string.alert_dialog_server_no_response);
			builder.setPositiveButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			});
			dialog = builder.create();
			break;
		case DIALOG_NO_GPS:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon57);
			builder.setTitle(R.string.alert_dialog_no_gps);
			builder.setPositiveButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	//It checking with internet availability and generate the result based om Task
	private void generateResult() {
		// Without a network the server dialog is shown and nothing is fetched; with one, a fetch
		// starts only if none is running.
		Boolean netAvail = new NetworkStatus().isNetAvailable(getApplicationContext());
		if(!netAvail)
		{
			showDialog(DIALOG_SERVER_NO_RESPONSE);
		}
		else if (!taskIsRunning)
		{
			mTaskCallFrom = "categories";
			GenerateNewResult(); 
		}
	}
	
	protected void GenerateNewResult() 
	{
		// The flag is set before anything else so that a pan or zoom arriving meanwhile does not
		// start a second fetch. A "categories" fetch shows a titled progress dialog, while pan and
		// zoom fetches use MyProgressDialog.
		taskIsRunning = true;
		if(mTaskCallFrom.equalsIgnoreCase("categories"))
		{
			myProgressDialog = ProgressDialog.show(this,"Mom Maps", "Please wait...",true);
		}
		else if(mTaskCallFrom.equalsIgnoreCase("scroll") || mTaskCallFrom.equalsIgnoreCase("zoom"))
		{
			MyProgressDialog.show(this,"","",true,false,null);
		}
		new Thread() 
		{
			public void run() 
			{
				try 
				{	
					// The worker reads the center fields when it runs, not when the fetch was
					// requested.
					if(mTaskCallFrom.equalsIgnoreCase("categories"))
					{
						getPoints(mCurrentLocLatitude,mCurrentLocLongitude);
					}
					else if(mTaskCallFrom.equalsIgnoreCase("scroll"))
					{
						getPoints(centerLatitude,centerLongitude);
					}
					else if(mTaskCallFrom.equalsIgnoreCase("zoom"))
					{
						getPoints(zoomCenterLatitude,zoomCenterLongitude);
					}
					// Markers are added for this fetch's rows, on the UI thread before myHandler's
					// message runs. Those already shown are dropped by addOverlay.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							for(int i=0;i<latlnglist.size();i++)
							{ 
								GeoPoint location = new GeoPoint((int)(latlnglist.get(i).get(0)*1E6),(int)(latlnglist.get(i).get(1)*1E6));
								OverlayItem overlayItem = new OverlayItem(location, ""+nameaddresslist.get(i).get(0), ""+nameaddresslist.get(i).get(1));
								mItemizedOverlay2.addOverlay(overlayItem);
							}
						}
					});
					// Sent after the marker runnable is posted; both go to the UI thread's queue
					// in that order.
					Message msg = myHandler.obtainMessage();
					myHandler.sendMessage(msg);	
				} 
				catch (Exception e) 
				{
					// getPoints catches its own exceptions, so only failures outside it arrive
					// here, and then no message is sent.
					e.printStackTrace();
					showDialog(DIALOG_SERVER_NO_RESPONSE);
				}
				// Both progress dialogs are dismissed whether or not the fetch succeeded.
				MyProgressDialog.Dismis();
				if(myProgressDialog != null)
				{
					myProgressDialog.dismiss();
				}
			}
		}.start();	
	}

	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs on the UI
	 * thread.
	 */
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			// For pan and zoom fetches, the spots overlay is attached only when it has markers and
			// is not already on the map.
			if(!mTaskCallFrom.equalsIgnoreCase("categories"))
			{
				try
				{
					// attach the spots here too when the first fetch found none
					if(mItemizedOverlay2.size() != 0 && !mMapOverlays.contains(mItemizedOverlay2))
					{
						mMapOverlays.add(mItemizedOverlay2);
					}
					mMapView.invalidate();
				}
				catch (ArrayIndexOutOfBoundsException arr) 
				{
					arr.printStackTrace();
				}
				catch (ConcurrentModificationException conc) 
				{
					conc.printStackTrace();
				}
			}
			// For the first fetch, updateLoc clears the map, and then the current location, the
			// spots (if any) and the chosen place are added in that order. Adding them before
			// updateLoc would lose them to its clear. The map is then centered on the place at
			// zoom 16.
			if(mTaskCallFrom.equalsIgnoreCase("categories"))
			{	
				mCurrentLocPoint = new GeoPoint((int)(mCurrentLocLatitude*1E6),(int)(mCurrentLocLongitude*1E6));
				updateLoc();
					try{
						if(mItemizedOverlay2.size() != 0)
						{	
							mMapOverlays.add(mItemizedOverlay2);
						}
					}catch(NullPointerException n)
					{
						n.printStackTrace();
					}	
				
				OverlayItem placeItem = new OverlayItem(mLocationPoint, ""+sTitle, ""+mLocationAddress);
			    mItemizedOverlay1.addOverlay(placeItem);
			    mMapOverlays.add(mItemizedOverlay1);
			    mMapController.animateTo(mLocationPoint);	 
		        mMapController.setZoom(16);	
			     
			}
			MyProgressDialog.Dismis();
			// Resetting to 0.0 makes the next pan or zoom compare against (0, 0).
			OldCenterLatitude = 0.0;
			OldCenterLongitude = 0.0;
			// Clears the flag so that the next pan or zoom may start a fetch.
			taskIsRunning = false;
		}
	};

    
	/**
	 * MapActivity requires this; false reports that no route is shown.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Parallel lists: entry i of each belongs to spot i, as [latitude, longitude] and [name,
	 * address]. getPoints appends to both in the same iteration, after all parsing, so their sizes
	 * stay equal.
	 */
	private ArrayList<ArrayList<Double>> latlnglist = new ArrayList<ArrayList<Double>>();
	private ArrayList<ArrayList<String>> nameaddresslist = new ArrayList<ArrayList<String>>();
	private TextView mMainTitle=null;
	/**
	 * Runs on the worker thread started by GenerateNewResult. It is synchronized so overlapping
	 * fetches fill the shared lists one at a time. Every exception is caught and printed here, so
	 * a fetch that fails before its first spot is read leaves the lists as they were.
	 */
	private synchronized void getPoints(double lat,double lng)
	{
		// Gets the overlay list if onCreate did not.
		if(mMapOverlays == null)
		{
		 	try{
 				mMapOverlays = mMapView.getOverlays();
 			}catch(ConcurrentModificationException e)
 			{
 				e.printStackTrace();
 			}catch(Exception e)
 			{
 				e.printStackTrace();
 			}
		}
	
		 try 
		 {
			// Example: lat 12.97 and lng 77.59 append "&lat=12.97&longi=77.59&cat=0" to the base
			// URL resource. Doubles use Java's default string form, so a very small value such as
			// 0.0001 appears as 1.0E-4.
			mUrl = new URL(context.getResources().getString(R.string.nearbySpotsurl)+"&lat="+lat+"&longi="+lng+"&cat=0");
			URLConnection c = mUrl.openConnection();
			c.setConnectTimeout(CONNECTION_TIMEOUT);
			c.setReadTimeout(CONNECTION_TIMEOUT);
			InputStream is = c.getInputStream();       	
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references in the reply are not expanded.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nodeLst = doc.getElementsByTagName("Placemark");
			
			// Probes the first Placemark: with none, item(0) returns null and the
			// NullPointerException caught below ends the fetch before the lists are cleared.
			Element fstNmElmnt1 = (Element) nodeLst.item(0);
			NodeList fstNm1 = fstNmElmnt1.getChildNodes();
			fstNm1.item(0).getNodeValue(); 
			// this fetch's spots replace the last one's; an empty reply has thrown above
			jobs.clear();
			latlnglist.clear();
			nameaddresslist.clear();
			System.out.println("No of Results: " + nodeLst.getLength());
			for(int s1=0; s1<nodeLst.getLength(); s1++)
			{
				// getElementsByTagName returns only elements, so this check passes for every item.
				Node fstNode = nodeLst.item(s1);   
				
				if(fstNode.getNodeType() == Node.ELEMENT_NODE)
					
				{
					data1 = new Data();
					Element fstElmnt = (Element) fstNode;
					// name, pointid, address, rating and coordinates must each have a text child;
					// a missing one throws, ends the loop and keeps the spots parsed before it.
					NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("name");
					Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt.getChildNodes();	
					String NodeValue = fstNmElmntLst.item(0).getNodeValue();
					data.setName(NodeValue);
					data1.setTitle(NodeValue);
					mName = NodeValue;
					
					fstNmElmntLst = fstElmnt.getElementsByTagName("pointid");
					Element fstNmElmnt2 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt2.getChildNodes();	
					NodeValue = fstNmElmntLst.item(0).getNodeValue();
					data.setPointId(NodeValue);
					data1.setPointId1(NodeValue);
					
					
					fstNmElmntLst = fstElmnt.getElementsByTagName("address");
					Element fstNmElmnt3 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt3.getChildNodes();	
					NodeValue = fstNmElmntLst.item(0).getNodeValue();
					data.setAddress(NodeValue);
					data1.setAddress1(NodeValue);
					mAddress = NodeValue;
					
					
					fstNmElmntLst = fstElmnt.getElementsByTagName("phone");
					Element fstNmElmnt4 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt4.getChildNodes();
				
					if(fstNmElmnt4.getChildNodes().getLength() == 0)
					{
						data.setPhone("NA");
						data1.setPhone1("NA");
					}	
					else
					{
						NodeValue = fstNmElmntLst.item(0).getNodeValue();
						data.setPhone(NodeValue);
						data1.setPhone1(NodeValue);
					}
					
					fstNmElmntLst = fstElmnt.getElementsByTagName("URL");
					Element fstNmElmnt5 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt5.getChildNodes();	
					if(fstNmElmnt5.getChildNodes().getLength() == 0)
					{
						data.setUrl("http://");
						data1.setUrl1("http://");
					}
					else
					{
						NodeValue = fstNmElmntLst.item(0).getNodeValue();
						data.setUrl(NodeValue);
						data1.setUrl1(NodeValue);
					}
						
					fstNmElmntLst = fstElmnt.getElementsByTagName("imageurl");
					Element fstNmElmnt6 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt6.getChildNodes();	
					
					if(fstNmElmnt6.getChildNodes().getLength() == 0)
					{
						data.setImage("NA");
						data1.setImage1("NA");
					}	
					else
					{
						NodeValue = fstNmElmntLst.item(0).getNodeValue();
						data.setImage(NodeValue);
						data1.setImage1(NodeValue);
					}
					
					fstNmElmntLst = fstElmnt.getElementsByTagName("rating");
					Element fstNmElmnt7 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt7.getChildNodes();
					NodeValue = fstNmElmntLst.item(0).getNodeValue();
					data.setRating(NodeValue);
					data1.setRating1(NodeValue);
					fstNmElmntLst = fstElmnt.getElementsByTagName("reviews");
					// Parsed from the full text of the first reviews element; text that is not a
					// number throws NumberFormatException, which the generic catch handles, ending
					// the loop.
					data1.setReviews(Integer.parseInt(fstNmElmntLst.item(0).getTextContent()));
					
					fstNmElmntLst = fstElmnt.getElementsByTagName("coordinates");
					Element fstNmElmnt8 = (Element) fstNmElmntLst.item(0);
					fstNmElmntLst = fstNmElmnt8.getChildNodes();
					NodeValue = fstNmElmntLst.item(0).getNodeValue();
					data.setCoordinates(NodeValue);
					data1.setCoordinates1(NodeValue);
					
					// Same "longitude, latitude" format as in onCreate: "77.59, 12.97" gives
					// longitude 77.59 and latitude 12.97.
					int index = NodeValue.indexOf(",");
				    String longi = NodeValue.substring(0,index);
				    String lati = NodeValue.substring(index+2);
				  				    
				    mPointsLatitudes  = Double.parseDouble(lati);
				    mPointsLongitudes = Double.parseDouble(longi);
				   
					// Index 0 is the name and index 1 the address, matching the marker title and
					// snippet built on the UI thread.
					ArrayList<String> nameaddress = new ArrayList<String>();
				    nameaddress.add(mName);
				    nameaddress.add(mAddress);
				    nameaddresslist.add(nameaddress);
				    
				    ArrayList<Double> latlng = new ArrayList<Double>();
					latlng.add(mPointsLatitudes);
					latlng.add(mPointsLongitudes);
				    latlnglist.add(latlng);
				
				    // jobs collects one Data per Placemark of this fetch for the list view.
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
		catch(NullPointerException e)
		     {
				e.printStackTrace();
		     }
		catch (IOException e) 
				{
					e.printStackTrace();
				} 
		catch (ParserConfigurationException e1) 
				{
					e1.printStackTrace();
				}	
		catch (Exception e) 
				{
					e.printStackTrace();
				}
	}
	

	/**
	 * An inner class, so its touch handler can write the activity's center fields and start
	 * fetches. It keeps its own item list, which the base class reads through createItem and size
	 * after populate.
	 */
	public class MyItemizedOverlay extends BalloonItemizedOverlay1<OverlayItem> 
	{

		private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
		private Context c;
		Activity context;
		//constructor
		public MyItemizedOverlay(Activity context, Drawable defaultMarker,MapView mapView) 
		{
			super(  context
					,boundCenter(defaultMarker)
					,mapView);        
			c = mapView.getContext();
			this.context = context;
	   }

		public void addOverlay(OverlayItem overlay) 
	    {
			// Duplicates are judged by point alone, so two items at the same microdegree point
			// count as one even with different titles; every add scans the whole list.
			Boolean toAdd = true;
			for(int i=0;i<m_overlays.size();i++)
			{
				OverlayItem over = m_overlays.get(i);
				if(over.getPoint().equals(overlay.getPoint()))
				{
					toAdd = false;
				}
			}
			try
			{
				if(toAdd)
				{
					m_overlays.add(overlay);
					// populate must follow each change to the list so the base class reads the
					// items again.
					populate();
				}
    	    }
			catch (Exception e) 
			{
				e.printStackTrace();
			}
       }

	   public void removeOverlay()
	   {
			try{
				// Empties the list and repopulates, so the map shows no markers from this overlay.
				m_overlays.clear();
		 		populate();
	 		}catch(Exception e)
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
		 * myHandler also uses this count to decide whether to attach the spots overlay.
		 */
		public int size() 
		 {
			return m_overlays.size();
		 }
         
		@Override
		protected boolean onBalloonTap( int index) 
		{
			// Hides the shared balloon layout, and returning true consumes the tap.
			BalloonOverlayView1.layout.setVisibility(View.GONE); //Hiding the passed values layout
			return true;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event,final MapView mapView) 
		{
		
			// Any touch on the map hides the open balloon.
			if(BalloonOverlayView1.layout != null)
			{ 
				BalloonOverlayView1.layout.setVisibility(View.GONE);
			}
			
			// The center is checked only when the finger lifts, so one drag starts at most one
			// fetch.
			if(event.getAction() == MotionEvent.ACTION_UP)
			{ 
				Projection projection = mapView.getProjection();
     			int centerY = mapView.getHeight() / 2;
     			int centerX = mapView.getWidth() / 2;
     			GeoPoint center = projection.fromPixels(centerX, centerY);
     			centerLatitude = center.getLatitudeE6()/1E6;
				centerLongitude = center.getLongitudeE6()/1E6;
				
				if((Math.abs(OldCenterLatitude-centerLatitude)>0.1) || (Math.abs(OldCenterLongitude-centerLongitude)>0.1)) 
				{
					if (!taskIsRunning)
					{
						mTaskCallFrom = "scroll";
						GenerateNewResult(); 
					}
					OldCenterLatitude = centerLatitude;
					OldCenterLongitude = centerLongitude;
				}
			}
			 if(event.getAction() == MotionEvent.ACTION_DOWN)
			 {
				 
			 }
			             
			 if(event.getAction() == MotionEvent.ACTION_MOVE)
			 {
				 
			 }
			 // Returning false lets the map and the other overlays handle the event as well, so
			 // panning still works.
			 return false;
		}
	}
	
	//Opens the details screen for the clicked list item
	@Override
	public void onItemClick(AdapterView listView, View view, int position, long id)
	{
		// position indexes jobs, the same list the adapter shows, so the row and the details
		// match.
		Intent MapIntent = new Intent(this,AddressDetails.class);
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
	
	//Adapter object setting to listview
	protected void setValuestoList(ArrayList<Data> jobs) {
	
		// An empty list leaves the current adapter in place.
		if(jobs.size()!=0)
		{
			jobAdapter = new JobAdapter(this,R.layout.row,jobs);
			mListView.setAdapter(jobAdapter);
		}
	}
    
	
	public class JobAdapter extends ArrayAdapter<Data>
	{
	    /**
	     * A reference to the list passed in, read by position in getView.
	     */
	    private ArrayList<Data> jobs;
	    public JobAdapter(Context context, int textViewResourceId,ArrayList<Data> jobs)
	    {
	            super(context, textViewResourceId, jobs);
	            this.jobs = jobs;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {   
	    	// A recycled row view is reused; a new one is inflated only when there is none.
	    	View v = convertView;
    		if (v == null) 
    		{
                     LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     v = vi.inflate(R.layout.row, null);
            }
           
    		TextView loc_name = (TextView) v.findViewById(R.id.title);
    		TextView miles = (TextView) v.findViewById(R.id.miles);
    		
    		//ListView items and layouts are stored in different imageviews and values stored in textviews
    		mRating1 =(ImageView)v.findViewById(R.id.ballon1);
    		mRating2 =(ImageView)v.findViewById(R.id.ballon2);
    		mRating3 =(ImageView)v.findViewById(R.id.ballon3);
    		mRating4 =(ImageView)v.findViewById(R.id.ballon4);
    		mRating5 =(ImageView)v.findViewById(R.id.ballon5);
    		// All five are reset to gray first, because a recycled row may still show another
    		// row's rating.
    		mRating1.setImageResource(R.drawable.baloon_gray);
    		mRating2.setImageResource(R.drawable.baloon_gray);
    		mRating3.setImageResource(R.drawable.baloon_gray);
    		mRating4.setImageResource(R.drawable.baloon_gray);
    		mRating5.setImageResource(R.drawable.baloon_gray);
    		 
    		//Setting title to textviews from alloutlets variables
    		loc_name.setText(jobs.get(position).getTitle());
    		
    		//Setting miles from setteings in these textviews
    		if(jobs.get(position).getDistance() != null)
            {
            	miles.setText(jobs.get(position).getDistance()+ " miles away..");	
            }
    		else
    		{
    			miles.setText("Not Available");
    		}
    		//calculating rating value for corresping imageviews based on ratings avilable from xml
            mRatingText = jobs.get(position).getRating1();
            // A null rating counts as 0.0 and leaves every balloon gray; text that is not a number
            // makes parseDouble throw.
            if(mRatingText == null)
            {
            	mRatingText = "0.0";
            }
            rating_value = Double.parseDouble(mRatingText);
            
           //Rating image putting up from the list method in this type of adapter
            if((rating_value>0.0) && (rating_value<1.0))
            {
               mRating1.setImageResource(R.drawable.baloon_half);
            }
            else if(rating_value == 1.0)
            {
            	mRating1.setImageResource(R.drawable.ballon_red);
                
            }
            else if((rating_value>1.0) && (rating_value<2.0))
            {
            	mRating1.setImageResource(R.drawable.ballon_red);
            	mRating2.setImageResource(R.drawable.baloon_half);
            }
            else if(rating_value == 2.0)
            {
            	mRating1.setImageResource(R.drawable.ballon_red);
            	mRating2.setImageResource(R.drawable.ballon_red);
            }
            else if((rating_value>2.0) && (rating_value<3.0))
            {
            	mRating1.setImageResource(R.drawable.ballon_red);
            	mRating2.setImageResource(R.drawable.ballon_red);
            	mRating3.setImageResource(R.drawable.baloon_half);
            }
            else if(rating_value == 3.0)
            {
            	mRating1.setImageResource(R.drawable.ballon_red);
            	mRating2.setImageResource(R.drawable.ballon_red);
            	mRating3.setImageResource(R.drawable.ballon_red);
            }
            else if((rating_value>3.0) && (rating_value<4.0))
            {
            	mRating1.setImageResource(R.drawable.ballon_red);
            	mRating2.setImageResource(R.drawable.ballon_red);
            	mRating3.setImageResource(R.drawable.ballon_red);
            	mRating4.setImageResource(R.drawable.baloon_half);
            }
            else if(rating_value == 4.0)
            {
            	mRating1.setImageResource(R.drawable.ballon_red);
            	mRating2.setImageResource(R.drawable.ballon_red);
            	mRating3.setImageResource(R.drawable.ballon_red);
            	mRating4.setImageResource(R.drawable.ballon_red);
            }
            else if((rating_value>4.0) && (rating_value<5.0))
            {
            	mRating1.setImageResource(R.drawable.ballon_red);
            	mRating2.setImageResource(R.drawable.ballon_red);
            	mRating3.setImageResource(R.drawable.ballon_red);
            	mRating4.setImageResource(R.drawable.ballon_red);
            	mRating5.setImageResource(R.drawable.baloon_half);
            }
            else if(rating_value == 5.0)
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
	@Override
	protected void onDestroy()
	{
		// Empties the shared result list before teardown.
		jobs.clear();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		// A pause not started by this activity's own buttons or back key, such as leaving with the
		// home key, calls HomeScreen.DisableGPS; the flag is then cleared so that the next pause
		// is judged afresh.
		super.onPause();
		if(!isSelfPause)
		HomeScreen.DisableGPS();
		isSelfPause = false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean check = false;
		// Back sets the flag, finishes and returns true to consume the key; other keys get the
		// default handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			isSelfPause = true;
			finish();
			check = true;
		}
		else
		{
			check = super.onKeyDown(keyCode, event);
		}
		return check;
	}
}
