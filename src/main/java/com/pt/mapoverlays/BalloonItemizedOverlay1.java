/*
 * Supplies BalloonOverlayView2's sibling type BalloonOverlayView1 as this marker layer's balloon.
 * BalloonItemizedOverlay calls createBalloonOverlayView only on the first tap and then reuses that
 * one balloon, so it records itself in BalloonOverlayView1.layout.
 */
package com.pt.mapoverlays;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * The marker layer of NearbySpots: a BalloonItemizedOverlay whose balloons are BalloonOverlayView1.
 */
public abstract class BalloonItemizedOverlay1<Item extends OverlayItem> extends BalloonItemizedOverlay<Item>
{
	public BalloonItemizedOverlay1(Activity context, Drawable defaultMarker, MapView mapView)
	{
		super(context, defaultMarker, mapView);
	}

	@Override
	protected BalloonOverlayView createBalloonOverlayView(Context context)
	{
		return new BalloonOverlayView1(context);
	}
}
