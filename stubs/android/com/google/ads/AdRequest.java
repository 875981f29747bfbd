package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's AdRequest: a request for one ad, possibly a test ad. No request
 * is ever sent.
 */
public class AdRequest
{
	private boolean mTesting;

	public void setTesting(boolean testing)
	{
		mTesting = testing;
	}

	/** Why no ad came. */
	public enum ErrorCode
	{
		NO_FILL
	}
}
