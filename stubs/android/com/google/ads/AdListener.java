package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's AdListener: told how loading an ad went and when the user
 * opens, closes or leaves through it. The stand-in AdView only ever reports that no ad came.
 */
public interface AdListener
{
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
