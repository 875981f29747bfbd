/*
 * Shows a place on a map and, when a GPS fix is known, the user's position too, joined by a
 * straight blue line. onCreate parses the place from the "coordinates" extra and asks
 * NetworkStatus for the last fix, but only when the GPS provider is enabled. It then adds the
 * overlays and calls showBothPoints twice: at once, and again after layout, when the map's real
 * size is known. Leaving through the back button or back key sets isSelfPause, so onPause keeps
 * GPS running. Any other pause calls HomeScreen.DisableGPS.
 */
package com.pt.mommaps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.pt.parsers.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Directions from the current location to one place. The place comes in the "coordinates" extra
 * as "longitude, latitude". Both points are marked and joined by a straight line, and the map is
 * centred between them at the closest zoom that shows both.
 */
public class GetDirections extends MapActivity implements View.OnClickListener
{
	private ImageView mBack = null;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private List<Overlay> mMapOverlays = null;
	private GeoPoint mCurrentLocPoint = null;
	private GeoPoint mLocationPoint = null;
	private String mCoordinates = null;
	private String mCurrentLocation = null;
	private NetworkStatus checkNetwork = null;
	private boolean isEnabled;
	/**
	 * True only between this screen's own finish and the next onPause, which always resets it.
	 */
	private boolean isSelfPause = false;
	// viewport used while the map has not been laid out yet
	private static final int DEFAULT_WIDTH = 320;
	private static final int DEFAULT_HEIGHT = 480;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_directions);
		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.directions_map);
		mMapOverlays = mMapView.getOverlays();
		mMapController = mMapView.getController();
		// coordinates come as "longitude, latitude"
		mCoordinates = getIntent().getExtras().getString("coordinates");
		// The extra must contain a comma. The text before it is the longitude and the text after
		// it the latitude, e.g. "-122.08, 37.42" gives longi -122.08 and lati 37.42.
		int index = mCoordinates.indexOf(",");
		double longi = Double.parseDouble(mCoordinates.substring(0, index).trim());
		double lati = Double.parseDouble(mCoordinates.substring(index + 1).trim());
		// GeoPoint takes microdegrees, latitude first. For example 37.42 becomes 37420000, and the
		// cast truncates toward zero.
		mLocationPoint = new GeoPoint((int) (lati * 1E6), (int) (longi * 1E6));
		// With GPS off the dialog is shown and no current location is looked up, so only the place
		// gets a marker.
		isEnabled = isGPSenabled();
		if (!isEnabled)
		{
			buildAlertMessageNoGps();
		}
		else
		{
			checkNetwork = new NetworkStatus();
			// Returns null when the GPS provider has no last fix. Otherwise it has just set
			// NetworkStatus.sLatitude and sLongitude, which are parsed below.
			mCurrentLocation = checkNetwork.getCurrentLocation(this);
			if (mCurrentLocation != null)
			{
				double currLati = Double.parseDouble(NetworkStatus.sLatitude);
				double currLongi = Double.parseDouble(NetworkStatus.sLongitude);
				mCurrentLocPoint = new GeoPoint((int) (currLati * 1E6), (int) (currLongi * 1E6));
			}
		}
		// Without a current location only the place is marked.
		if (mCurrentLocPoint != null)
		{
			// Added before the markers because map overlays are drawn in list order, so the line
			// lies beneath them.
			mMapOverlays.add(new RouteOverlay(mCurrentLocPoint, mLocationPoint));
			MyItemizedOverlay currentLocOverlay = new MyItemizedOverlay(getResources().getDrawable(R.drawable.ballon_yellow));
			currentLocOverlay.addOverlay(new OverlayItem(mCurrentLocPoint, "Current Location", ""));
			mMapOverlays.add(currentLocOverlay);
		}
		MyItemizedOverlay locationOverlay = new MyItemizedOverlay(getResources().getDrawable(R.drawable.ballon_red));
		locationOverlay.addOverlay(new OverlayItem(mLocationPoint, "", ""));
		mMapOverlays.add(locationOverlay);
		// This first fit may use the default 320 by 480 size because the map may not be measured
		// yet.
		showBothPoints();
		// once the map has its size, fit the points again into the real viewport
		mMapView.post(new Runnable()
		{
			public void run()
			{
				showBothPoints();
			}
		});
	}

	/*
	 * Centres the map between the two points and picks the closest zoom level at which both
	 * lie inside the map.
	 */
	private void showBothPoints()
	{
		// With only the place known, there is nothing to fit, so it is centred at a fixed zoom of
		// 16.
		if (mCurrentLocPoint == null)
		{
			mMapController.setCenter(mLocationPoint);
			mMapController.setZoom(16);
			return;
		}
		int width = mMapView.getWidth();
		int height = mMapView.getHeight();
		// Before layout the view reports a size of zero, so the default viewport stands in for the
		// fit.
		if (width == 0 || height == 0)
		{
			width = DEFAULT_WIDTH;
			height = DEFAULT_HEIGHT;
		}
		// The centre is the mean of the two points' microdegrees, e.g. latitudes 37420000 and
		// 37440000 give 37430000.
		GeoPoint center = new GeoPoint(
				(mCurrentLocPoint.getLatitudeE6() + mLocationPoint.getLatitudeE6()) / 2,
				(mCurrentLocPoint.getLongitudeE6() + mLocationPoint.getLongitudeE6()) / 2);
		mMapController.setCenter(center);
		Projection projection = mMapView.getProjection();
		Point middle = new Point();
		Point from = new Point();
		Point to = new Point();
		// Searches from zoom 21 downward. The first level at which both points lie inside the
		// viewport around the centre is the closest zoom that shows both.
		int zoom = 21;
		while (zoom > 1)
		{
			// Each level is applied before the three points are projected to pixels at it.
			mMapController.setZoom(zoom);
			projection.toPixels(center, middle);
			projection.toPixels(mCurrentLocPoint, from);
			projection.toPixels(mLocationPoint, to);
			// The check is strict. With width 320, each point must lie less than 160 pixels left
			// or right of the centre, and likewise for height.
			if (Math.abs(from.x - middle.x) < width / 2 && Math.abs(from.y - middle.y) < height / 2
					&& Math.abs(to.x - middle.x) < width / 2 && Math.abs(to.y - middle.y) < height / 2)
			{
				break;
			}
			zoom--;
		}
		// If no level fits, the loop ends with zoom 1, which is set here.
		mMapController.setZoom(zoom);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			isSelfPause = true;
			finish();
			break;
		}
	}

	/**
	 * Only the GPS provider is checked; network-based location does not count.
	 */
	private boolean isGPSenabled()
	{
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private void buildAlertMessageNoGps()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon57);
		builder.setTitle("GPS State");
		builder.setMessage("Your GPS seems to be disabled. Do you want to enable it?");
		// Not cancelable, so the user must pick a button. "Yes" opens the system location
		// settings.
		builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int id)
			{
				startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int id)
			{
				// The screen stays open with only the place marked.
				dialog.cancel();
				Toast.makeText(getApplicationContext(), "Cannot run app without GPS", Toast.LENGTH_LONG).show();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		// MapActivity requires this report of whether route information is shown.
		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// A pause not caused by this screen's own exit turns GPS off through HomeScreen.
		if (!isSelfPause)
		{
			HomeScreen.DisableGPS();
		}
		isSelfPause = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		// The back key is consumed here; every other key goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			isSelfPause = true;
			finish();
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/*
	 * The way from one point to the other, drawn as a straight line.
	 */
	private class RouteOverlay extends Overlay
	{
		private GeoPoint mFrom;
		private GeoPoint mTo;

		public RouteOverlay(GeoPoint from, GeoPoint to)
		{
			mFrom = from;
			mTo = to;
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow)
		{
			// The map calls draw once for the shadow pass and once for the normal pass, so
			// skipping the shadow pass draws the line once.
			if (!shadow)
			{
				Projection projection = mapView.getProjection();
				// Projected again on each draw, so the line follows panning and zooming.
				Point from = projection.toPixels(mFrom, null);
				Point to = projection.toPixels(mTo, null);
				Paint paint = new Paint();
				paint.setColor(Color.BLUE);
				// Set after setColor, because setColor replaces the alpha too. 150 of 255 makes
				// the line partly transparent.
				paint.setAlpha(150);
				paint.setStrokeWidth(5);
				paint.setAntiAlias(true);
				canvas.drawLine(from.x, from.y, to.x, to.y, paint);
			}
		}
	}

	private class MyItemizedOverlay extends ItemizedOverlay<OverlayItem>
	{
		private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();

		public MyItemizedOverlay(Drawable defaultMarker)
		{
			// boundCenter centres the marker image on its point.
			super(boundCenter(defaultMarker));
		}

		public void addOverlay(OverlayItem overlay)
		{
			m_overlays.add(overlay);
			// Must follow each add so that ItemizedOverlay reads size and createItem again.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i)
		{
			return m_overlays.get(i);
		}

		@Override
		public int size()
		{
			return m_overlays.size();
		}
	}
}
