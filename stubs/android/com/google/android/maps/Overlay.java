package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Stand-in for the old Google Maps add-on's Overlay: a layer a MapView draws over its background
 * and offers touches and taps to. By default it draws nothing and takes no touch.
 */
public abstract class Overlay
{
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
	}

	public boolean onTouchEvent(MotionEvent e, MapView mapView)
	{
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView)
	{
		return false;
	}
}
