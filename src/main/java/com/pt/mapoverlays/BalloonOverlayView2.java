package com.pt.mapoverlays;

import android.content.Context;
import android.view.View;

/**
 * The balloon of SearchListMap's markers: a BalloonOverlayView that keeps the balloon shown last in its
 * own layout.
 */
public class BalloonOverlayView2 extends BalloonOverlayView
{
	/**
	 * Hides the field of the same name in BalloonOverlayView. The setLayout below is what writes
	 * it.
	 */
	public static View layout = null;

	public BalloonOverlayView2(Context context)
	{
		super(context);
	}

	@Override
	protected void setLayout(View view)
	{
		layout = view;
	}
}
