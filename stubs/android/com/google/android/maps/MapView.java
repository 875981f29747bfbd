package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old Google Maps add-on's MapView. It loads no tiles: it keeps a centre, a zoom
 * level and the street view, satellite and traffic flags, draws a plain background and then its
 * overlays in order. A touch is offered to the overlays (the last one first); if none takes it, a
 * drag moves the centre and a tap goes to the overlays' onTap. A new map shows the middle of the
 * United States at zoom 4.
 */
public class MapView extends ViewGroup
{
	private static final int BACKGROUND_COLOR = 0xFFEDEAE2;
	GeoPoint mCenter = new GeoPoint(39828300, -98579500);
	int mZoom = 4;
	/**
	 * These flags are only stored and drawing never reads them, while the Maps add-on shows
	 * satellite imagery or traffic by them.
	 */
	private boolean mStreetView;
	private boolean mSatellite;
	private boolean mTraffic;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final Projection mProjection = new Projection(this);
	private final int mTouchSlop;
	private GeoPoint mDownCenter;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public List<Overlay> getOverlays()
	{
		return mOverlays;
	}

	public MapController getController()
	{
		return mController;
	}

	public Projection getProjection()
	{
		return mProjection;
	}

	public int getZoomLevel()
	{
		return mZoom;
	}

	public void setStreetView(boolean on)
	{
		mStreetView = on;
	}

	public void setSatellite(boolean on)
	{
		mSatellite = on;
	}

	public void setTraffic(boolean on)
	{
		mTraffic = on;
	}

	/** Called when the centre or the zoom changed: children placed at points move, and all is redrawn. */
	void mapChanged()
	{
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
			{
				continue;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			if (child.getLayoutParams() instanceof LayoutParams)
			{
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				Point point = mProjection.toPixels(params.point, null);
				int left = point.x - width / 2;
				int bottom = point.y - params.bottomMargin;
				child.layout(left, bottom - height, left + width, bottom);
			}
			else
			{
				child.layout(0, 0, width, height);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(BACKGROUND_COLOR);
		for (Overlay overlay : mOverlays.toArray(new Overlay[0]))
		{
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		Overlay[] overlays = mOverlays.toArray(new Overlay[0]);
		for (int i = overlays.length - 1; i >= 0; i--)
		{
			if (overlays[i].onTouchEvent(event, this))
			{
				return true;
			}
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mDownCenter = mCenter;
				mDownX = event.getX();
				mDownY = event.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop)
				{
					mDragging = true;
				}
				if (mDragging)
				{
					// the point that was under the finger at the start stays under it
					mCenter = mDownCenter;
					mCenter = mProjection.fromPixels(Math.round(getWidth() / 2 + mDownX - event.getX()),
							Math.round(getHeight() / 2 + mDownY - event.getY()));
					mapChanged();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!mDragging)
				{
					GeoPoint point = mProjection.fromPixels((int) event.getX(), (int) event.getY());
					for (int i = overlays.length - 1; i >= 0; i--)
					{
						if (overlays[i].onTap(point, this))
						{
							break;
						}
					}
				}
				break;
		}
		return true;
	}

	/**
	 * Places a child view at a point of the map: its bottom centre sits bottomMargin pixels above
	 * the point's pixel, and it moves with the map. Children without these params sit at the top
	 * left.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams
	{
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point)
		{
			super(width, height);
			this.point = point;
		}
	}
}
