/*
 * Shows a panel that slides up from the bottom and asks whether a photo should come from the
 * library or the camera. The choice goes back to the caller as the action string of a RESULT_OK
 * Intent, "fromlibrary" or "fromcamera". The camera option only finishes while external storage is
 * mounted; otherwise a toast appears and the screen stays open. Cancel finishes without a result.
 * isSelfPause stops these exits from triggering the GPS shutdown in onPause.
 */
package com.pt.mommaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class AddPhotoFrom extends Activity {
	public static Boolean fromVideo = false;
	boolean isSelfPause = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addphotofrom);

		/* For Screen Size */
		Display display = getWindowManager().getDefaultDisplay();
		// For example, a display 480 pixels wide gives 450, which is used as the minimum width of
		// all three images.
		int width = display.getWidth() - 30; // deprecated

		ImageView from_library = (ImageView) findViewById(R.id.from_library);
		ImageView from_camera = (ImageView) findViewById(R.id.from_camera);
		ImageView cancel = (ImageView) findViewById(R.id.cancel);

		/* set width according to device width */
		from_library.setMinimumWidth(width);
		from_camera.setMinimumWidth(width);
		cancel.setMinimumWidth(width);

		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_take_photo_from);
		ll.setVisibility(View.VISIBLE);
		// load the animation
		ll.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_bottom_to_top));

		/*
		 * When clicked on Select from refer library event occur.
		 */

		from_library.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				isSelfPause = true;

				Intent i = new Intent();
				// The action string is the only payload; the caller tells the two choices apart by
				// it.
				i.setAction("fromlibrary");
				setResult(RESULT_OK, i);
				finish();
			}
		});

		/*
		 * When clicked on Take from camera event occur.
		 */

		from_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSdPresent()) {
					isSelfPause = true;
					Intent i = new Intent();
					i.setAction("fromcamera");
					setResult(RESULT_OK, i);
					finish();
				} else {

					Toast.makeText(getApplicationContext(),
							"MemoryCard Not Present", Toast.LENGTH_LONG).show();

				}
			}
		});
		/*
		 * When clicked on Cancel Button event ocuur with following button.
		 */

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelfPause = true;

				finish();
			}
		});
	}

	/*
	 * FUNCTION TO CHECK MEMORY CARD exist in Device
	 * NOTE:MOUNTED=EXIST;UNMOUNTED=NOTPRESENT
	 */
	public static boolean isSdPresent() {

		// Only MEDIA_MOUNTED counts, so storage mounted read-only reports false and blocks the
		// camera choice.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any other pause, such as the default back key or leaving the app, turns GPS off.
		if(!isSelfPause)
        {
        	HomeScreen.DisableGPS();
        }
		// Reset so a later pause is not mistaken for one of this screen's own exits.
		isSelfPause = false;
	}
}
