package com.pt.mommaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pt.parsers.NetworkStatus;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import server.BackendServer;

/**
 * The device state that a run sets for itself: the backend stand-in on this machine, the
 * network, GPS with a fix near the stand-in's places, and mounted external storage.
 */
final class Device {

	/**
	 * The device fix; placemark() queries around the same point.
	 */
	static final double LATITUDE = 42.2808;
	static final double LONGITUDE = -83.7430;

	private static BackendServer sBackend;

	private Device() {
	}

	/** A fresh backend, network on, GPS on with a fix, storage mounted. */
	static void start() throws Exception {
		// Stops any backend a failed test left running, so the port is free.
		stop();
		// the port that the app's url setting names
		sBackend = BackendServer.start(Uri.parse(string(R.string.url)).getPort());
		// NetworkStatus keeps location state in static fields that outlive a test; cleared so each
		// test starts with no fix or listener.
		NetworkStatus.loc_manager = null;
		NetworkStatus.locationListener = null;
		NetworkStatus.location = null;
		NetworkStatus.sLatitude = null;
		NetworkStatus.sLongitude = null;
		// Network and GPS are on before the first fix is sent.
		setNetwork(true);
		setGps(true);
		moveTo(LATITUDE, LONGITUDE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static void stop() {
		if (sBackend != null) {
			sBackend.stop();
			sBackend = null;
		}
	}

	/**
	 * Keeps the backend from answering, from another thread, until {@code release} is counted
	 * down or 10 seconds pass; that thread is alive while it holds.
	 */
	static Thread holdBackend(CountDownLatch release) throws InterruptedException {
		// held lets the caller go on only once the thread owns the backend's monitor, so the app
		// cannot reach the backend first. The hold works only because the backend answers inside a
		// lock on itself.
		CountDownLatch held = new CountDownLatch(1);
		// Captured now, so the same object is locked and released even if the backend is replaced
		// meanwhile.
		BackendServer backend = sBackend;
		Thread holder = new Thread(() -> {
			synchronized (backend) {
				held.countDown();
				try {
					// The 10-second cap frees the backend even if a test never counts down.
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag; the lock is released either way.
					Thread.currentThread().interrupt();
				}
			}
		});
		holder.start();
		held.await();
		return holder;
	}

	/** The backend stand-in that runs now. */
	static BackendServer backend() {
		return sBackend;
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how no connection reads.
		NetworkInfo info = connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null;
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	static void setGps(boolean enabled) {
		ShadowLocationManager shadow = shadowOf((LocationManager) context()
				.getSystemService(Context.LOCATION_SERVICE));
		// Both the global location switch and the GPS provider are set, since either may be
		// checked.
		shadow.setLocationEnabled(enabled);
		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
	}

	/** A new GPS fix: kept as the last known one and handed to the listeners. */
	static void moveTo(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// A small accuracy and the current time make it a usable, fresh fix.
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		// Idles so listeners on the main looper get the fix before this returns.
		idle();
	}

	/** GPS updates still run and the app still lives, a moment after a pause. */
	static void gpsKeptOn() throws InterruptedException {
		// The pause gives delayed work time to run before the checks.
		Thread.sleep(200);
		assertNotNull(NetworkStatus.locationListener);
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while the app's worker threads work. */
	static void waitFor(String what, BooleanSupplier condition) {
		// A 20-second limit; the condition is tried after each idle, every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails only after the limit; the condition is always tried at least once.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the screen that {@code from} starts, checks its class and launches it. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Peeks first, so the intent is taken only once one exists.
		waitFor("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return launch(screen, next);
	}

	static Intent nextStarted(Activity from) {
		waitFor("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The dialog shown last, waiting for one that shows and is not a progress dialog. */
	static Dialog dialog() {
		// Progress dialogs are skipped, so a spinner shown before the alert is not mistaken for
		// it.
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog();
	}

	/** The title and message of the alert shown last. */
	static String alertText() {
		AlertDialog alert = (AlertDialog) dialog();
		CharSequence title = shadowOf(alert).getTitle();
		CharSequence message = shadowOf(alert).getMessage();
		// e.g. title "GPS State" and a message give "GPS State|message"; a missing part is empty,
		// giving "|message" or "title|".
		return (title == null ? "" : title) + "|" + (message == null ? "" : message);
	}

	/** HomeScreen as the launcher starts it, the disclaimer accepted before. */
	static HomeScreen home() {
		return homeController().get();
	}

	/** The same, with the controller that pauses and resumes it. */
	static ActivityController<HomeScreen> homeController() {
		// Written before setup() starts HomeScreen, so it is there when the screen first reads it.
		context().getSharedPreferences("mommapsSP", 0).edit()
				.putString("coppa_disclamer", "accepted").commit();
		return Robolectric.buildActivity(HomeScreen.class, context().getPackageManager()
				.getLaunchIntentForPackage(context().getPackageName())).setup();
	}

	/** The title of that alert; presses its positive button. */
	static String answer() {
		AlertDialog alert = (AlertDialog) dialog();
		// Read before the click, since pressing may dismiss the alert; a missing title reads
		// "null".
		String title = String.valueOf(shadowOf(alert).getTitle());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return title;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Hands the result that {@code screen} finished with to {@code from}, which started it for one. */
	static void returnResult(Activity from, Activity screen) {
		// The screen must have finished, or it has no result to hand back.
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		idle();
	}

	/**
	 * Plays the camera or picker that {@code request} started: writes a small PNG to the file its
	 * "output" extra names and answers RESULT_OK. Returns the PNG's bytes.
	 */
	static byte[] takePhoto(Activity from, Intent request) throws IOException {
		// The request must carry EXTRA_OUTPUT; the PNG goes to that path.
		Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An all-black 40x30 image; tests know it by its width of 40.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		Files.write(new File(output.getPath()).toPath(), png.toByteArray());
		// RESULT_OK with no data intent, since the photo is already in the output file.
		shadowOf(from).receiveResult(request, Activity.RESULT_OK, null);
		idle();
		return png.toByteArray();
	}

	static byte[] fetch(String url) throws IOException {
		// Reads the whole body; an error status from the server throws IOException.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The backend's placemark named {@code name} in category {@code cat}, as XML. */
	static String placemark(int cat, String name) throws IOException {
		// The name is quoted so its characters match literally; the non-greedy match stops at this
		// placemark's own closing tag.
		String all = new String(fetch(string(R.string.showmapurl) + "&lat=" + LATITUDE + "&longi="
				+ LONGITUDE + "&cat=" + cat + "&radius=0"), "UTF-8");
		Matcher m = Pattern.compile("<Placemark><name>" + Pattern.quote(name) + "</name>.*?</Placemark>")
				.matcher(all);
		assertTrue("no placemark " + name, m.find());
		return m.group();
	}

	/** The text of the first {@code tag} element in {@code xml}. */
	static String element(String xml, String tag) {
		// tag is not quoted, so it must hold no regex characters; the first match wins.
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
		assertTrue(tag + " in " + xml, m.find());
		return m.group(1);
	}

	static String string(int id) {
		return context().getString(id);
	}

	static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull("no view " + id, view);
		// performClick returns false when the view has no click listener, which fails here.
		assertTrue(view.performClick());
		idle();
	}

	/** Every text shown in a view tree, in order. */
	static List<String> texts(View view) {
		List<String> all = new ArrayList<String>();
		collect(view, all);
		return all;
	}

	private static void collect(View view, List<String> all) {
		// Views that are not visible are left out with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so a row gives only its filled fields.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			all.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), all);
			}
		}
	}
}
