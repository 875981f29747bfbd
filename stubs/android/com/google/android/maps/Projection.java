package com.google.android.maps;

import android.graphics.Point;

/**
 * Stand-in for the old Google Maps add-on's Projection: turns screen pixels of a MapView into
 * points and back. It is a Mercator mapping, 256 pixels wide at zoom 0 and twice as wide at each
 * further level, with the map's centre at the middle of the view. It reads the map's current
 * centre and zoom each time.
 */
public class Projection
{
	private static final double TILE_SIZE = 256;
	private final MapView mMapView;

	Projection(MapView mapView)
	{
		mMapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y)
	{
		double worldSize = worldSize();
		GeoPoint center = mMapView.mCenter;
		double worldX = worldX(center, worldSize) + x - mMapView.getWidth() / 2;
		double worldY = worldY(center, worldSize) + y - mMapView.getHeight() / 2;
		double longitude = worldX / worldSize * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize))));
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	public Point toPixels(GeoPoint in, Point out)
	{
		if (out == null)
		{
			out = new Point();
		}
		double worldSize = worldSize();
		GeoPoint center = mMapView.mCenter;
		out.x = (int) Math.round(worldX(in, worldSize) - worldX(center, worldSize)) + mMapView.getWidth() / 2;
		out.y = (int) Math.round(worldY(in, worldSize) - worldY(center, worldSize)) + mMapView.getHeight() / 2;
		return out;
	}

	private double worldSize()
	{
		return TILE_SIZE * Math.pow(2, mMapView.mZoom);
	}

	private static double worldX(GeoPoint point, double worldSize)
	{
		return (point.getLongitudeE6() / 1E6 + 180) / 360 * worldSize;
	}

	private static double worldY(GeoPoint point, double worldSize)
	{
		double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}
}
