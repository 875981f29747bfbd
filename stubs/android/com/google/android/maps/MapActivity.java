package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the old Google Maps add-on's MapActivity: the Activity a MapView lives in. Each
 * screen says whether it shows a route.
 */
public abstract class MapActivity extends Activity
{
	protected abstract boolean isRouteDisplayed();
}
