/*
 * Drives the home screen the way a user does: launching it from the launcher, answering the
 * disclaimer, pressing back and tapping the menu buttons. Each launch builds a fresh activity from
 * the launcher intent. The disclaimer answer and the sign-in state live in shared preferences, and
 * they carry over between launches within a test. That lets one test check both what a launch
 * shows and what the next launch remembers. The last test runs one controller through pause, stop,
 * restart and resume to see when location updates stop and when the process is killed.
 */
package com.pt.mommaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.pt.parsers.NetworkStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	/**
	 * Asserts that the launcher entry really is HomeScreen, then clears the dialogs recorded so
	 * far, so the disclaimer check only sees what this launch shows.
	 */
	private HomeScreen launchFromLauncher() {
		Intent launch = Device.context().getPackageManager()
				.getLaunchIntentForPackage(Device.context().getPackageName());
		assertEquals(HomeScreen.class.getName(), launch.getComponent().getClassName());
		ShadowDialog.reset();
		return Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
	}

	/**
	 * Null means the disclaimer was never answered; the tests below expect "accepted" or
	 * "rejected" once a button is pressed.
	 */
	private String storedAnswer() {
		return Device.context().getSharedPreferences("mommapsSP", 0)
				.getString("coppa_disclamer", null);
	}

	/**
	 * Finds the disclaimer by its message text, counting only alert dialogs that are still
	 * showing, so a dismissed copy from an earlier launch does not count.
	 */
	private boolean disclaimerShows() {
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog
					&& Device.string(R.string.CoppaDisclaimer).equals(
							String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void disclaimerOkKeepsItHiddenAndCancelBringsItBack() {
		launchFromLauncher();
		assertTrue(disclaimerShows());
		AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
		// Not cancelable, so the back key cannot close it; only its buttons record an answer.
		assertFalse(shadowOf(disclaimer).isCancelable());
		disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertEquals("accepted", storedAnswer());
		launchFromLauncher();
		assertFalse(disclaimerShows());

		// Writing the accepted value straight into the preferences, with no button press, hides
		// the disclaimer just the same.
		Device.context().getSharedPreferences("mommapsSP", 0).edit()
				.putString("coppa_disclamer", "accepted").commit();
		launchFromLauncher();
		assertFalse(disclaimerShows());
	}

	@Test
	public void disclaimerCancelShowsItOnTheNextStart() {
		launchFromLauncher();
		((AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertEquals("rejected", storedAnswer());
		launchFromLauncher();
		// A rejected answer is stored but does not count as accepted, so the disclaimer returns.
		assertTrue(disclaimerShows());
	}

	@Test
	public void resumeChecksNetworkThenGps() {
		Device.setNetwork(false);
		launchFromLauncher();
		// Alert texts read as title and message joined by "|"; here the no-network string fills
		// the first part and the second is empty.
		assertEquals(Device.string(R.string.alert_dialog_no_network) + "|", Device.alertText());

		// With the network back but GPS off, the GPS prompt shows instead, so the network check
		// runs before the GPS check.
		Device.setNetwork(true);
		Device.setGps(false);
		launchFromLauncher();
		assertEquals("GPS State|Your GPS seems to be disabled. Do you want to enable it?",
				Device.alertText());
	}

	@Test
	public void backAsksBeforeQuitting() {
		HomeScreen home = launchFromLauncher();
		// Back is consumed and only asks; the activity keeps running until the question is
		// answered.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("Quit application|Are you sure?", Device.alertText());
		assertFalse(home.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		HomeScreen home = launchFromLauncher();
		int[] categories = { R.id.parks, R.id.playgrounds, R.id.restaurants, R.id.musuems,
				R.id.indoorplayareas };
		// Titles pair with the ids above by index; the last category title reaches the map cut
		// short with "...".
		String[] titles = { "Parks", "Playgrounds", "Restaurants", "Museums", "Indoor Play..." };
		for (int i = 0; i < categories.length; i++) {
			Device.click(home, categories[i]);
			Intent map = Device.nextStarted(home);
			assertEquals(ShowMap.class.getName(), map.getComponent().getClassName());
			assertEquals(titles[i], map.getStringExtra("title"));
		}
		Device.click(home, R.id.search);
		assertEquals(Search.class.getName(), Device.nextStarted(home).getComponent().getClassName());
		Device.click(home, R.id.settings);
		assertEquals(Settings.class.getName(), Device.nextStarted(home).getComponent().getClassName());

		// signed out, feedback and adding a place go to sign in first
		Device.click(home, R.id.feedback);
		Intent login = Device.nextStarted(home);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The "check" extra tells sign-in where to go next: 0 for feedback and 2 for adding a
		// place (Reviews uses 3).
		assertEquals(0, login.getIntExtra("check", -1));
		Device.click(home, R.id.addkidspot);
		login = Device.nextStarted(home);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(2, login.getIntExtra("check", -1));

		// signed in, they open the screens themselves
		Device.context().getSharedPreferences("LoginChecking", 0).edit()
				.putString("LoginText", "Logout").commit();
		Device.click(home, R.id.feedback);
		assertEquals(SendFeedbackActivity.class.getName(),
				Device.nextStarted(home).getComponent().getClassName());
		Device.click(home, R.id.addkidspot);
		assertEquals(AddKidSpot.class.getName(),
				Device.nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void categoryWithGpsOffShowsTheNoGpsDialog() {
		HomeScreen home = launchFromLauncher();
		// GPS is switched off after the launch, so no GPS prompt is showing yet; the click itself
		// must check GPS.
		Device.setGps(false);
		Device.click(home, R.id.parks);
		assertEquals(Device.string(R.string.alert_dialog_no_gps) + "|", Device.alertText());
		// No map is started while GPS is off.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void openingScreensKeepsGpsLeavingStopsItAndOnlyQuitEndsTheApp() throws Exception {
		ActivityController<HomeScreen> controller = Device.homeController();
		HomeScreen home = controller.get();
		Device.click(home, R.id.parks);
		// Pausing before following the intent plays the home screen being covered by the map.
		controller.pause();
		Device.follow(home, ShowMap.class);
		// Waits for the map's fetch so its progress dialog is gone before GPS is checked.
		Maps.fetched();
		Device.gpsKeptOn();

		controller.resume();
		Device.click(home, R.id.search);
		controller.pause();
		Device.gpsKeptOn();

		Device.setGps(false);
		// Resuming with GPS off raises the GPS prompt again, and answering it must not turn
		// location off.
		controller.resume();
		assertEquals("GPS State", Device.answer());
		controller.pause();
		Device.gpsKeptOn();

		// the Home key: GPS stops, the app stays
		Device.setGps(true);
		controller.resume().pause().stop();
		// Location updates count as stopped once NetworkStatus.loc_manager is null.
		Device.waitFor("GPS stopped", () -> NetworkStatus.loc_manager == null);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		controller.restart().resume();
		// Back followed by a confirmed quit both finishes the activity and kills the process,
		// unlike the Home key above.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Quit application", Device.answer());
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
