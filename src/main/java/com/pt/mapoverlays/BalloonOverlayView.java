package com.pt.mapoverlays;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.pt.mommaps.R;

/**
 * The balloon shown over a tapped marker: the layout balloon_map_overlay filled with the item's
 * title and snippet. layout holds the balloon shown last, so that a screen can hide it. A subclass
 * keeps the balloon in its own static layout by overriding setLayout.
 */
public class BalloonOverlayView extends FrameLayout
{
	/**
	 * Static, so it outlives any one screen. Only plain BalloonOverlayView balloons write it; each
	 * subclass writes its own field of the same name.
	 */
	public static View layout = null;
	private TextView mTitle;
	private TextView mSnippet;

	public BalloonOverlayView(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.balloon_map_overlay, this);
		mTitle = (TextView) findViewById(R.id.balloon_item_title);
		mSnippet = (TextView) findViewById(R.id.balloon_item_snippet);
	}

	/** Shows the item's title and snippet and makes this the balloon shown last. */
	public void setData(OverlayItem item)
	{
		mTitle.setText(item.getTitle());
		mSnippet.setText(item.getSnippet());
		// A balloon hidden through layout shows again when a marker of its overlay is tapped.
		setVisibility(View.VISIBLE);
		setLayout(this);
	}

	protected void setLayout(View view)
	{
		layout = view;
	}
}
