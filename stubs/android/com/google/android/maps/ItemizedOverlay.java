package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old Google Maps add-on's ItemizedOverlay: a layer of markers. populate() takes
 * size() and createItem(i) from the subclass into the overlay's own list; that list is built anew
 * and swapped in, so populate() may run on any thread while the map draws. Every item is drawn
 * with the default marker at its point, and a tap on a marker calls onTap(index).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
	private final Drawable mDefaultMarker;
	private volatile List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker)
	{
		mDefaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its centre sits on the item's point. */
	protected static Drawable boundCenter(Drawable marker)
	{
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate()
	{
		int size = size();
		List<Item> items = new ArrayList<Item>(size);
		for (int i = 0; i < size; i++)
		{
			items.add(createItem(i));
		}
		mItems = items;
	}

	public final Item getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		Point point = new Point();
		for (Item item : mItems)
		{
			mapView.getProjection().toPixels(item.getPoint(), point);
			canvas.save();
			canvas.translate(point.x, point.y);
			// Every item gets the default marker here, while the Maps add-on draws an item's own
			// marker when it has one.
			mDefaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView)
	{
		List<Item> items = mItems;
		Point tap = mapView.getProjection().toPixels(p, null);
		Point point = new Point();
		// the last item is drawn on top, so it is hit first
		for (int i = items.size() - 1; i >= 0; i--)
		{
			mapView.getProjection().toPixels(items.get(i).getPoint(), point);
			if (mDefaultMarker.getBounds().contains(tap.x - point.x, tap.y - point.y))
			{
				return onTap(i);
			}
		}
		return false;
	}

	protected boolean onTap(int index)
	{
		return false;
	}
}
