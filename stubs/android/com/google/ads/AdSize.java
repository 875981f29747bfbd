package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's AdSize: the size of banner asked for. Only the plain banner is
 * used, and the stand-in AdView ignores it.
 */
public class AdSize
{
	public static final AdSize BANNER = new AdSize();

	private AdSize()
	{
	}
}
