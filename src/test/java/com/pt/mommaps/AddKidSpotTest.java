/*
 * Drives the add-a-place flow through Robolectric against the local backend that Device starts.
 * Each test opens the form from a signed-in home screen, fills and submits it, checks the alert
 * that answers, and then reads back what the backend stored. Screens started from one another are
 * reached by following their intents, with results handed back by hand.
 */
package com.pt.mommaps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddKidSpotTest {

	private HomeScreen mHome;

	@Before
	public void setUp() throws Exception {
		Device.start();
		// The sign-in preferences are written before HomeScreen is built, so it starts in the
		// signed-in state.
		signIn("secret1");
		mHome = Device.home();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	/** Signed in as LoginActivity leaves it. */
	static void signIn(String password) {
		Device.context().getSharedPreferences("LoginChecking", 0).edit()
				.putString("LoginText", "Logout").commit();
		Device.context().getSharedPreferences("LoginDetails", 0).edit()
				.putString("UserName", "parent@example.com").putString("PassWord", password).commit();
	}

	/** Submits and waits for the alert that answers, given as title|message. */
	static void submit(Activity screen, String alert) {
		Device.click(screen, R.id.submit);
		// The alert is matched in the "title|message" form of Device.alertText, so "|" plus the
		// success text means an untitled alert; waiting is needed because the reply comes from a
		// worker thread.
		Device.waitFor(alert, () -> alert.equals(Device.alertText()));
	}

	static void press(int button) {
		((AlertDialog) Device.dialog()).getButton(button).performClick();
		Device.idle();
	}

	private AddKidSpot openForm() {
		Device.click(mHome, R.id.addkidspot);
		return Device.follow(mHome, AddKidSpot.class);
	}

	/** Picks a category on the category screen and goes back to the form with it. */
	private static void chooseCategory(AddKidSpot form, int row) {
		Device.click(form, R.id.category);
		AddKidSpot_Category categories = Device.follow(form, AddKidSpot_Category.class);
		// The row is picked by its view id; the back button finishes the category screen with its
		// result, which returnResult delivers to the form.
		Device.click(categories, row);
		Device.click(categories, R.id.backbutton);
		Device.returnResult(form, categories);
	}

	@Test
	public void placeWithCameraPhotoIsKeptShownInItsMapAndReviewedNow() throws Exception {
		AddKidSpot form = openForm();
		chooseCategory(form, R.id.museums_row);
		assertEquals("Museums", ((TextView) form.findViewById(R.id.category_name)).getText().toString());

		Device.click(form, R.id.addphoto);
		AddPhotoFrom from = Device.follow(form, AddPhotoFrom.class);
		Device.click(from, R.id.from_camera);
		Device.returnResult(form, from);
		// The photo source screen only returns the choice; the form then starts the camera itself,
		// and takePhoto writes a 40x30 PNG to the file named in its output extra.
		Intent camera = Device.nextStarted(form);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] photo = Device.takePhoto(form, camera);

		Device.type(form, R.id.pointName, "Toy Train Museum");
		submit(form, "|" + Device.string(R.string.alert_dialog_success));
		press(DialogInterface.BUTTON_POSITIVE);
		PostReview review = Device.follow(form, PostReview.class);
		assertTrue(form.isFinishing());

		// The stored placemark must carry the pointid handed to PostReview, and the image at its
		// imageurl must equal the written PNG byte for byte.
		String place = Device.placemark(4, "Toy Train Museum");
		assertEquals(Device.element(place, "pointid"), review.getIntent().getStringExtra("pointid"));
		assertArrayEquals(photo, Device.fetch(Device.element(place, "imageurl")));

		Device.type(review, R.id.post_review, "Trains on every shelf.");
		submit(review, PostReviewTest.THANKS);
		press(DialogInterface.BUTTON_POSITIVE);
		Device.follow(review, AddKidSpot.class);
		assertTrue(review.isFinishing());
		assertTrue(new String(Device.fetch(Device.string(R.string.url) + "reviews.php?&pointid="
				+ Device.element(place, "pointid")), "UTF-8").contains("Trains on every shelf."));

		Device.click(mHome, R.id.musuems);
		ShowMap map = Device.follow(mHome, ShowMap.class);
		ListView list = (ListView) map.findViewById(R.id.listview);
		// The places load on a worker thread, so the list is clicked and checked again each round
		// until the new place appears.
		Device.waitFor("the place in the Museums list", () -> {
			Device.click(map, R.id.list);
			return Device.texts(list).contains("Toy Train Museum");
		});
		// its details show while its photo still loads, then the photo
		int row = Device.texts(list).indexOf("Toy Train Museum") / 2;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent detailsIntent = Device.nextStarted(map);
		CountDownLatch release = new CountDownLatch(1);
		// With the backend held, the details screen is built while its photo request cannot be
		// answered; a still-live holder shows the launch did not wait for the photo.
		Thread holder = Device.holdBackend(release);
		AddressDetails details = Device.launch(AddressDetails.class, detailsIntent);
		assertTrue(holder.isAlive());
		release.countDown();
		ImageView image = (ImageView) details.findViewById(R.id.location_image);
		Device.waitFor("the photo", () -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);

		Device.click(mHome, R.id.search);
		Search search = Device.follow(mHome, Search.class);
		Device.type(search, R.id.text, "toy train");
		Device.click(search, R.id.submit);
		ListView results = (ListView) search.findViewById(R.id.listview);
		Device.waitFor("the place in the search results",
				() -> Device.texts(results).contains("Toy Train Museum"));
	}

	@Test
	public void addressModeAsksForEachFieldInTurnAndLaterOpensANewFormInTheSameCategory() throws Exception {
		AddKidSpot form = openForm();
		chooseCategory(form, R.id.indoorplay_row);
		// With the category set but no name, the name check answers first; switching to address
		// mode then asks for address, city and state one at a time, each as a titled alert with no
		// message.
		submit(form, Device.string(R.string.alert_dialog_pointname_empty) + "|");
		Device.click(form, R.id.address_checked1);
		Device.type(form, R.id.pointName, "Creek Trail");
		submit(form, Device.string(R.string.alert_dialog_address_empty) + "|");
		Device.type(form, R.id.address, "1 Creek Rd");
		submit(form, Device.string(R.string.alert_dialog_city_empty) + "|");
		Device.type(form, R.id.city, "Ann Arbor");
		submit(form, Device.string(R.string.alert_dialog_state_empty) + "|");
		Device.type(form, R.id.state, "MI");
		submit(form, "|" + Device.string(R.string.alert_dialog_success));
		assertEquals("", ((EditText) form.findViewById(R.id.pointName)).getText().toString());
		// The negative button starts a new AddKidSpot, which the follow below picks up.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1 Creek Rd, Ann Arbor, MI ",
				Device.element(Device.placemark(5, "Creek Trail"), "address"));

		// the new form sends the category it shows; back to the current location, the name is
		// enough and no address is sent
		form = Device.follow(form, AddKidSpot.class);
		Device.click(form, R.id.address_checked1);
		Device.click(form, R.id.currentLoc_checked1);
		Device.type(form, R.id.pointName, "Creek Bend");
		submit(form, "|" + Device.string(R.string.alert_dialog_success));
		// Back in current-location mode, the address sent is the fix as "latitude, longitude".
		assertEquals(Device.LATITUDE + ", " + Device.LONGITUDE,
				Device.element(Device.placemark(5, "Creek Bend"), "address"));
	}

	@Test
	public void placeAddedBeforeTheFirstFixTakesTheFixThatCameLater() throws Exception {
		// Clearing the last known GPS location makes the form open without a fix; moveTo then
		// delivers one to the listeners.
		shadowOf((LocationManager) Device.context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		AddKidSpot form = openForm();
		Device.moveTo(42.2900, -83.7200);
		Device.type(form, R.id.pointName, "Late Fix Park");
		submit(form, "|" + Device.string(R.string.alert_dialog_success));
		// Coordinates are stored longitude first, so the later fix 42.29, -83.72 reads "-83.72,
		// 42.29".
		assertEquals("-83.72, 42.29", Device.element(Device.placemark(2, "Late Fix Park"), "coordinates"));
	}

	@Test
	public void refusedOrUnsentPlaceShowsItsDialog() {
		signIn("wrong");
		AddKidSpot form = openForm();
		Device.type(form, R.id.pointName, "Nowhere Park");
		submit(form, Device.string(R.string.alert_dialog_failed) + "|");

		Device.setNetwork(false);
		Device.type(form, R.id.pointName, "Nowhere Park");
		// With no network, the form shows the no-response alert and stays open for another try.
		submit(form, Device.string(R.string.alert_dialog_no_response) + "|");
		assertFalse(form.isFinishing());
	}
}
