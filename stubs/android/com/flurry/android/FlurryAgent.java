package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent: sessions are started and ended, and nothing is
 * recorded or sent.
 */
public final class FlurryAgent
{
	private FlurryAgent()
	{
	}

	public static void setReportLocation(boolean reportLocation)
	{
	}

	public static void onStartSession(Context context, String apiKey)
	{
	}

	public static void onEndSession(Context context)
	{
	}
}
