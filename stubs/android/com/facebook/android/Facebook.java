package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Facebook's Android SDK, the sign-in and wall-post service behind the share screen.
 * Nothing goes over the network: signing in always succeeds at once, and every request is taken
 * as a post to the user's wall. Each post gets the next number as its id and is kept in
 * sWallPosts, where tests read it.
 */
public class Facebook
{
	/** The posts made so far, by id, in the order they were made. */
	public static final Map<String, Bundle> sWallPosts = Collections.synchronizedMap(new LinkedHashMap<String, Bundle>());
	private static int sLastPostId = 0;
	private String mAccessToken = null;

	/** The application id is not checked. */
	public Facebook(String appId)
	{
	}

	/** Signs in with the given permissions and tells the listener at once. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		// Facebook's SDK shows a sign-in dialog and reports later. This stub answers at once with
		// a fixed token.
		mAccessToken = "stand-in-access-token";
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		listener.onComplete(values);
	}

	public boolean isSessionValid()
	{
		return mAccessToken != null;
	}

	/** Keeps a copy of the parameters as a new wall post and answers with its id, as {"id":"1"}. */
	public String request(String graphPath, Bundle parameters, String httpMethod)
	{
		String id;
		synchronized (sWallPosts)
		{
			id = String.valueOf(++sLastPostId);
			sWallPosts.put(id, new Bundle(parameters));
		}
		return "{\"id\":\"" + id + "\"}";
	}

	/** Told when signing in is done. */
	public static interface DialogListener
	{
		public void onComplete(Bundle values);
	}
}
