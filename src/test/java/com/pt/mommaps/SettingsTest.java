package com.pt.mommaps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.parsers.Data;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * ROWS and TICKS pair index by index: tapping ROWS[i] should show TICKS[i] and no other tick.
	 */
	private static final int[] ROWS = { R.id.miles_row1, R.id.miles_row2, R.id.miles_row3,
			R.id.miles_row4, R.id.miles_row5 };
	private static final int[] TICKS = { R.id.row1_image, R.id.row2_image, R.id.row3_image,
			R.id.row4_image, R.id.row5_image };

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	private static Settings settings(HomeScreen home) {
		Device.click(home, R.id.settings);
		return Device.follow(home, Settings.class);
	}

	/** Which rows of the group show their tick, as a string of 0s and 1s. */
	private static String ticks(Settings settings, int... ticks) {
		StringBuilder shown = new StringBuilder();
		for (int tick : ticks) {
			shown.append(settings.findViewById(tick).getVisibility() == View.VISIBLE ? 1 : 0);
		}
		return shown.toString();
	}

	/**
	 * Gives the radius as "pref/file", e.g. "10/10". A missing pref shows as -1, and a missing
	 * file throws.
	 */
	private static String stored() throws Exception {
		int value = Device.context().getSharedPreferences("SelectValue_mile", 0)
				.getInt("selectValue", -1);
		File file = new File(Device.context().getFilesDir(), "miles_file");
		return value + "/" + new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** How many places the Parks list shows once the map's fetch is done. */
	private static int parks(HomeScreen home) {
		Device.click(home, R.id.parks);
		ShowMap map = Device.follow(home, ShowMap.class);
		Maps.fetched();
		Device.click(map, R.id.list);
		// Counts the adapter's items, not the laid-out rows, so rows off screen count too.
		return ((ListView) map.findViewById(R.id.listview)).getAdapter().getCount();
	}

	@Test
	public void radiusRowIsTickedStoredAndLimitsTheNextFetch() throws Exception {
		HomeScreen home = Device.home();
		// before any choice the maps use 3 miles, and so does Settings
		assertEquals(4, parks(home));
		Settings settings = settings(home);
		assertEquals("10000", ticks(settings, TICKS));
		// Miles stored for each row, in ROWS order. The last row stores 0, and the fetch after it
		// still reaches the park 11 miles out.
		int[] miles = { 3, 5, 10, 50, 0 };
		for (int i = 0; i < ROWS.length; i++) {
			Device.click(settings, ROWS[i]);
			// For i = 2 this expects "00" + 1 + "00", that is "00100".
			assertEquals("0000".substring(0, i) + 1 + "0000".substring(i), ticks(settings, TICKS));
			assertEquals(miles[i] + "/" + miles[i], stored());
		}
		// seed Hudson Mills Metropark lies 11 miles away
		assertEquals(5, parks(home));
		// The Settings opened above is tapped again. Back at 3 miles, the far park drops out.
		Device.click(settings, R.id.miles_row1);
		assertEquals(4, parks(home));
		// A newly opened Settings ticks the stored row, not just the default one.
		assertEquals("10000", ticks(settings(home), TICKS));
	}

	/** The places the map's list shows, in order. */
	private static List<String> listed(ShowMap map) {
		// Items are read from the adapter as Data, so the order checked is the adapter's own.
		Device.click(map, R.id.list);
		ListView list = (ListView) map.findViewById(R.id.listview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((Data) list.getItemAtPosition(i)).getTitle());
		}
		return names;
	}

	@Test
	public void sortRowsAreTickedStoredAndOrderTheMapList() {
		HomeScreen home = Device.home();
		Settings settings = settings(home);
		assertEquals("10", ticks(settings, R.id.distance_image, R.id.name_image));
		Device.click(settings, R.id.name_row);
		assertEquals("01", ticks(settings, R.id.distance_image, R.id.name_image));
		assertEquals("01", ticks(settings(home), R.id.distance_image, R.id.name_image));
		// The sort choice is kept in the same prefs file as the radius, under Sort_By.
		assertEquals("By_Name", Device.context().getSharedPreferences("SelectValue_mile", 0)
				.getString("Sort_By", null));

		Device.click(home, R.id.musuems);
		ShowMap map = Device.follow(home, ShowMap.class);
		Maps.fetched();
		assertEquals(asList("Ann Arbor Hands-On Museum", "Kelsey Museum of Archaeology",
				"Leslie Science and Nature Center", "Museum of Natural History",
				"University of Michigan Museum of Art"), listed(map));
		ListView list = (ListView) map.findViewById(R.id.listview);
		// Position 2 in name order is the third museum, Leslie Science and Nature Center.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("Leslie Science and Nature Center", Device.nextStarted(map).getStringExtra("name"));

		// The map stays open, and listing it again must show the new order.
		Device.click(settings, R.id.distance_row);
		assertEquals("10", ticks(settings, R.id.distance_image, R.id.name_image));
		assertEquals("By_Distance", Device.context().getSharedPreferences("SelectValue_mile", 0)
				.getString("Sort_By", null));
		// the list shown again is nearest first
		assertEquals(asList("Ann Arbor Hands-On Museum", "Kelsey Museum of Archaeology",
				"University of Michigan Museum of Art", "Museum of Natural History",
				"Leslie Science and Nature Center"), listed(map));
	}

	@Test
	public void loginRowSignsInAndLogoutTurnsItBack() {
		HomeScreen home = Device.home();
		Settings settings = settings(home);
		TextView label = (TextView) settings.findViewById(R.id.login_text);
		assertEquals("Login", label.getText().toString());
		Device.click(settings, R.id.login);
		LoginActivity login = Device.follow(settings, LoginActivity.class);
		LoginTest.signIn(login, "parent@example.com", "secret1");
		assertEquals(Device.string(R.string.alert_dialog_login_success) + " parent@example.com",
				Device.answer());
		// On success the stored label turns to Logout, read through LoginTest's shared helper.
		assertEquals("Logout", LoginTest.loginText());
		assertTrue(login.isFinishing());

		// When the login screen finishes, a fresh Settings comes up and shows the signed-in email.
		settings = Device.follow(login, Settings.class);
		label = (TextView) settings.findViewById(R.id.login_text);
		assertEquals("Logout( parent@example.com )", label.getText().toString());
		// Signed in, a tap signs out at once and opens no screen. The next tap opens login, with
		// check 1.
		Device.click(settings, R.id.login);
		assertEquals("Login", label.getText().toString());
		assertEquals("Login", LoginTest.loginText());
		Device.click(settings, R.id.login);
		Intent again = Device.nextStarted(settings);
		assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(1, again.getIntExtra("check", -1));
	}
}
