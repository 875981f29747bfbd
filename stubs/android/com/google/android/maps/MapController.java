package com.google.android.maps;

/**
 * Stand-in for the old Google Maps add-on's MapController: moves and zooms its MapView, which is
 * redrawn at once. animateTo jumps to the point without an animation. Zoom levels run from 1 to 21.
 */
public class MapController
{
	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private final MapView mMapView;

	MapController(MapView mapView)
	{
		mMapView = mapView;
	}

	public void animateTo(GeoPoint point)
	{
		setCenter(point);
	}

	public void setCenter(GeoPoint point)
	{
		mMapView.mCenter = point;
		mMapView.mapChanged();
	}

	public int setZoom(int zoomLevel)
	{
		mMapView.mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		mMapView.mapChanged();
		return mMapView.mZoom;
	}

	public boolean zoomIn()
	{
		int zoom = mMapView.mZoom;
		return setZoom(zoom + 1) != zoom;
	}

	public boolean zoomOut()
	{
		int zoom = mMapView.mZoom;
		return setZoom(zoom - 1) != zoom;
	}
}
