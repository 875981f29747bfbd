package com.pt.mapoverlays;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * A marker layer whose markers open a balloon. A tap on a marker shows the item's title and
 * snippet in a BalloonOverlayView on the map, just above the marker; a tap on that balloon calls
 * onBalloonTap with the item's index. Each overlay keeps one balloon and moves it from item to
 * item. A subclass may hand out its own kind of balloon through createBalloonOverlayView.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item>
{
	private Activity mContext;
	private MapView mMapView;
	private BalloonOverlayView mBalloonView = null;
	private int mMarkerTop;
	private int mCurrentIndex;

	public BalloonItemizedOverlay(Activity context, Drawable defaultMarker, MapView mapView)
	{
		super(defaultMarker);
		mContext = context;
		mMapView = mapView;
		// the marker reaches this many pixels above its point; the balloon sits on top of it
		mMarkerTop = -defaultMarker.getBounds().top;
	}

	/**
	 * Fills the overlay's one balloon with the tapped item and puts it at the item's point. Always
	 * returns true, so the tap counts as handled.
	 */
	@Override
	protected boolean onTap(int index)
	{
		Item item = getItem(index);
		// The balloon's click listener is made only once, so it reads this field to report the
		// item tapped last.
		mCurrentIndex = index;
		// Only the first tap creates the balloon and adds it to the map. Later taps move it.
		if (mBalloonView == null)
		{
			mBalloonView = createBalloonOverlayView(mContext);
			mBalloonView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onBalloonTap(mCurrentIndex);
				}
			});
			MapView.LayoutParams params = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item.getPoint());
			params.bottomMargin = mMarkerTop;
			mMapView.addView(mBalloonView, params);
		}
		else
		{
			MapView.LayoutParams params = (MapView.LayoutParams) mBalloonView.getLayoutParams();
			// The map lays the balloon out again at the new point. The bottom margin set at
			// creation stays.
			params.point = item.getPoint();
			mBalloonView.setLayoutParams(params);
		}
		mBalloonView.setData(item);
		return true;
	}

	protected BalloonOverlayView createBalloonOverlayView(Context context)
	{
		return new BalloonOverlayView(context);
	}

	/**
	 * Does nothing by default. The click listener ignores the result.
	 */
	protected boolean onBalloonTap(int index)
	{
		return false;
	}
}
