package com.pt.mommaps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test (the test run leaves it out): boots the app from the manifest's
 * launcher activity with the backend stand-in running and the device's network and GPS on,
 * prints the texts on the screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@After
	public void tearDown() {
		Device.stop();
	}

	@Test
	public void start() throws Exception {
		Device.start();
		// The launcher activity comes from the manifest, so the run follows whatever screen it
		// names.
		Intent launch = Device.context().getPackageManager()
				.getLaunchIntentForPackage(Device.context().getPackageName());
		Class<? extends Activity> screen = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, so the first screen is laid out before it is
		// read.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		// Lets posted work, such as a dialog shown at start, run before the texts are read.
		Device.idle();

		System.out.println("== " + screen.getSimpleName() + " ==");
		View decor = activity.getWindow().getDecorView();
		for (String text : Device.texts(decor)) {
			System.out.println(text);
		}
		// A dialog has its own window, so its texts are not in the activity's decor view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog ==");
			for (String text : Device.texts(dialog.getWindow().getDecorView())) {
				System.out.println(text);
			}
		}

		// Drawn at the decor's laid-out size; the NATIVE graphics mode makes the drawing real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory of the run.
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
