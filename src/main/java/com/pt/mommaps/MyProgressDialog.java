package com.pt.mommaps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;
import android.os.Looper;

/**
 * The progress dialog the map screens show while they fetch places. Only one shows at a time:
 * show() closes the one before. Dismis() may be called from a worker thread; it closes the dialog
 * on the main thread, if it still shows.
 */
public class MyProgressDialog
{
	/**
	 * Volatile, because Dismis may run on a worker thread and must see the dialog shown last.
	 */
	private static volatile ProgressDialog sDialog = null;

	public static void show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener)
	{
		if (sDialog != null && sDialog.isShowing())
		{
			sDialog.dismiss();
		}
		sDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
	}

	public static void Dismis()
	{
		// Read now, on the caller's thread. The posted runnable then closes the dialog shown at
		// call time, even if show() opens a new one before it runs.
		final ProgressDialog dialog = sDialog;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});
	}
}
