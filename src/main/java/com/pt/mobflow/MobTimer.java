/*
 * Posts one shared Runnable to a static Handler, to run after the given number of milliseconds.
 */
package com.pt.mobflow;

import android.os.Handler;

public class MobTimer {

	private static final Handler mHandler = new Handler();
	private static Runnable mTask = new Runnable () {
		public void run()
		{
		}
	};

	public static void startTimer (int timertlimit)
	{
		mHandler.postDelayed(mTask, timertlimit);
	}
}
