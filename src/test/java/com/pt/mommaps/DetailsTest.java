/*
 * Checks the place detail screen and the screens it leads to (dialer, web page, directions map,
 * mail and Facebook sharing) against the local backend Device starts before each test. Each place
 * is reached as a user would: its category's map is launched, the list view is opened once the
 * places have loaded, and the row whose Data title matches is clicked. Screens are then read
 * through their view ids, the intents they start and static collections the app fills.
 */
package com.pt.mommaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.pt.facebook.Example;
import com.pt.parsers.Data;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	/** The detail screen of a place, reached from the list of a category's map. */
	static AddressDetails details(String category, String name) {
		ShowMap map = Device.launch(ShowMap.class,
				new Intent(Device.context(), ShowMap.class).putExtra("title", category));
		// sMapOverlays is static and fills as the places load, so this polls until it has at least
		// two entries before the list is opened.
		Device.waitFor("the places", () -> ShowMap.sMapOverlays.size() >= 2);
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Device.click(map, R.id.list);
		ListView list = (ListView) map.findViewById(R.id.listview);
		for (int i = 0; i < list.getCount(); i++) {
			if (((Data) list.getItemAtPosition(i)).getTitle().equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return Device.follow(map, AddressDetails.class);
			}
		}
		// A name not in the list fails the test with that name.
		throw new AssertionError(name + " is not listed");
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The five rating balloons: R red, H half, - gray. */
	static String balloons(Activity screen) {
		int[] ids = { R.id.ballon1, R.id.ballon2, R.id.ballon3, R.id.ballon4, R.id.ballon5 };
		String shown = "";
		for (int id : ids) {
			// Drawables from the same resource share one ConstantState, so comparing by identity
			// tells which image each balloon shows; a rating of four shows as "RRRR-".
			Object state = ((ImageView) screen.findViewById(id)).getDrawable().getConstantState();
			shown += state == Device.context().getDrawable(R.drawable.ballon_red).getConstantState() ? "R"
					: state == Device.context().getDrawable(R.drawable.baloon_half).getConstantState() ? "H" : "-";
		}
		return shown;
	}

	@Test
	public void detailsShowThePlaceAndOpenItsPhoneAndSite() {
		AddressDetails details = details("Parks", "Gallup Park");
		// The trailing space, the line break and the closing commas are how the screen formats
		// name and address.
		assertEquals("Gallup Park ", text(details, R.id.location_name));
		assertEquals("3000 Fuller Rd, Ann Arbor,\n MI 48105,", text(details, R.id.location_address));
		assertEquals("(734) 555-0106", text(details, R.id.phone_number));
		assertEquals("http://www.a2gov.org", text(details, R.id.url_link));
		assertEquals("RRRR-", balloons(details));
		assertEquals("(1)", text(details, R.id.numberOf_reviews));

		Device.click(details, R.id.phone_number);
		Intent dial = Device.nextStarted(details);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:(734) 555-0106", dial.getDataString());

		Device.click(details, R.id.url_link);
		ActivityController<AddKidSpotWebPage> page = Robolectric.buildActivity(AddKidSpotWebPage.class,
				Device.nextStarted(details)).setup();
		WebView web = (WebView) page.get().findViewById(R.id.urlpage_wv);
		assertEquals("http://www.a2gov.org", shadowOf(web).getLastLoadedUrl());
		// left while it still loads, the page takes its progress dialog with it
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		page.pause().stop().destroy();
		assertFalse(loading.isShowing());
	}

	@Test
	public void placeWithoutPhoneOrSiteIgnoresTheirTapsAndAHalfRatingShowsAHalfBalloon() {
		AddressDetails details = details("Parks", "Argo Park");
		assertEquals("NA", text(details, R.id.phone_number));
		assertEquals("http://", text(details, R.id.url_link));
		Device.click(details, R.id.phone_number);
		Device.click(details, R.id.url_link);
		assertNull(shadowOf(details).getNextStartedActivity());
		assertEquals("-----", balloons(details));

		details = details("Restaurants", "Zingerman's Delicatessen");
		// A half point in the rating turns the last balloon into a half one.
		assertEquals("RRRRH", balloons(details));
	}

	@Test
	public void directionsShowBothPointsAndTheLineBetweenThem() {
		AddressDetails details = details("Parks", "Gallup Park");
		Device.click(details, R.id.directions);
		GetDirections directions = Device.follow(details, GetDirections.class);
		Device.idle();
		MapView map = (MapView) directions.findViewById(R.id.directions_map);
		// GeoPoints are in microdegrees: 42280800, -83743000 is Device's fix 42.2808, -83.7430;
		// the second point is where the place is expected.
		GeoPoint here = new GeoPoint(42280800, -83743000);
		GeoPoint place = new GeoPoint(42276500, -83703000);
		List<GeoPoint> marked = new ArrayList<GeoPoint>();
		Overlay route = null;
		// Marker overlays give the marked points in order; any other overlay is taken as the
		// route, the last one found if there are several.
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				ItemizedOverlay<?> markers = (ItemizedOverlay<?>) overlay;
				for (int i = 0; i < markers.size(); i++) {
					marked.add(markers.getItem(i).getPoint());
				}
			} else {
				route = overlay;
			}
		}
		assertEquals(2, marked.size());
		// The current location is marked first and the place second, each within 10 microdegrees.
		assertTrue(marked.toString(), near(here, marked.get(0)) && near(place, marked.get(1)));

		// Both ends must project inside the map's pixel bounds, so the map's centre and zoom frame
		// them both.
		Point from = map.getProjection().toPixels(here, null);
		Point to = map.getProjection().toPixels(place, null);
		for (Point p : new Point[] { from, to }) {
			assertTrue(p + " off the map " + map.getWidth() + "x" + map.getHeight(),
					p.x >= 0 && p.y >= 0 && p.x < map.getWidth() && p.y < map.getHeight());
		}
		final float[] line = new float[4];
		// The Canvas subclass records only the last drawLine call, and the route is drawn without
		// shadow; its ends must match the projected points within one pixel.
		route.draw(new Canvas() {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				line[0] = x1;
				line[1] = y1;
				line[2] = x2;
				line[3] = y2;
			}
		}, map, false);
		assertEquals(from.x, line[0], 1);
		assertEquals(from.y, line[1], 1);
		assertEquals(to.x, line[2], 1);
		assertEquals(to.y, line[3], 1);
	}

	private static boolean near(GeoPoint a, GeoPoint b) {
		// For example, 42280800 against 42280809 passes, while against 42280810 it fails.
		return Math.abs(a.getLatitudeE6() - b.getLatitudeE6()) < 10
				&& Math.abs(a.getLongitudeE6() - b.getLongitudeE6()) < 10;
	}

	@Test
	public void directionsNeedNetworkThenGps() {
		AddressDetails details = details("Parks", "Gallup Park");
		// Network is checked before GPS: with both off, only the untitled no-network alert shows.
		Device.setNetwork(false);
		Device.setGps(false);
		Device.click(details, R.id.directions);
		assertEquals(Device.string(R.string.alert_dialog_no_network) + "|", Device.alertText());
		// With the network back, the GPS alert shows and no directions screen is started.
		Device.setNetwork(true);
		Device.click(details, R.id.directions);
		assertEquals("GPS State|Your GPS seems to be disabled. Do you want to enable it?",
				Device.alertText());
		assertNull(shadowOf(details).getNextStartedActivity());

		// GPS gone by the time the map opens: only the place is marked, close up
		Device.setGps(true);
		// GPS on at the click lets the intent start; turning it off before the launch tests the
		// map screen's own check.
		Device.click(details, R.id.directions);
		Intent intent = Device.nextStarted(details);
		Device.setGps(false);
		// Clearing the shadow's dialogs makes sure the alert read next is the one the map screen
		// shows.
		ShadowDialog.reset();
		GetDirections directions = Device.launch(GetDirections.class, intent);
		assertEquals("GPS State|Your GPS seems to be disabled. Do you want to enable it?",
				Device.alertText());
		MapView map = (MapView) directions.findViewById(R.id.directions_map);
		// With GPS off, only the place's marker overlay is added and the map zooms to 16 on it.
		assertEquals(1, map.getOverlays().size());
		assertEquals(16, map.getZoomLevel());
	}

	private static CustomDialog share(AddressDetails details) {
		Device.click(details, R.id.share);
		return Device.follow(details, CustomDialog.class);
	}

	/** The mail text, once the share screen has its reviews. */
	private static String mail(CustomDialog share) {
		// Maps.fetched is called before the tap so the share screen has its reviews.
		Maps.fetched();
		Device.click(share, R.id.email);
		Intent chooser = Device.nextStarted(share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail goes through a chooser that wraps the ACTION_SEND intent in its EXTRA_INTENT
		// extra.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
	}

	@Test
	public void shareByEmailHoldsThePlaceAndItsFirstTwoReviews() throws Exception {
		AddressDetails details = details("Restaurants", "Zingerman's Delicatessen");
		// the share screen shows while its reviews still load
		CountDownLatch release = new CountDownLatch(1);
		Thread holder = Device.holdBackend(release);
		CustomDialog share = share(details);
		assertTrue(holder.isAlive());
		release.countDown();
		String text = mail(share);
		for (String part : new String[] { "Name : Zingerman's Delicatessen",
				"Address : 422 Detroit St, Ann Arbor, MI 48104", "Phone : (734) 555-0111", "URL : http://",
				"Busy at lunch, but worth the wait.\n-By grandma",
				"Great sandwiches and a kids' menu.\n-By parent" }) {
			assertTrue(text, text.contains(part));
		}

		// a third review, the newest, pushes the oldest out of the mail
		HttpURLConnection post = (HttpURLConnection) new URL(Device.string(R.string.url) + "writereview.php")
				.openConnection();
		post.setDoOutput(true);
		OutputStream out = post.getOutputStream();
		out.write("pointid=11&review_file=Pickles!&email=parent@example.com&password=secret1".getBytes());
		out.close();
		assertEquals(200, post.getResponseCode());
		text = mail(share(details));
		// Only the two newest reviews go into the mail, so the new one and the middle one stay and
		// the oldest drops out.
		assertTrue(text, text.contains("Pickles!\n-By parent") && text.contains("Busy at lunch"));
		assertFalse(text, text.contains("Great sandwiches"));
	}

	@Test
	public void shareOnFacebookPostsThePlaceWithTheMessage() {
		AddressDetails details = details("Parks", "Gallup Park");
		CustomDialog share = share(details);
		Device.click(share, R.id.facebook);
		Example facebook = Device.follow(share, Example.class);
		assertEquals("Gallup Park", text(facebook, R.id.Name));
		assertEquals("3000 Fuller Rd, Ann Arbor, MI 48105", text(facebook, R.id.Address));
		assertEquals("(734) 555-0106", text(facebook, R.id.Phone));
		assertEquals("http://www.a2gov.org", text(facebook, R.id.Url));

		// sWallPosts is static, so it is cleared to count only this test's post.
		Facebook.sWallPosts.clear();
		Device.click(facebook, R.id.uploadButton);
		// Uploading before login only shows a prompt; the single post counted later shows nothing
		// was sent here.
		assertEquals("Please login to Facebook first", text(facebook, R.id.txt2));
		Device.click(facebook, R.id.login);
		assertEquals("You are logged in to Facebook", text(facebook, R.id.txt2));
		((TextView) facebook.findViewById(R.id.msg)).setText("Great for strollers");
		Device.click(facebook, R.id.uploadButton);
		Device.waitFor("the post", () -> "Posted to your wall".equals(text(facebook, R.id.txt2)));
		assertEquals(1, Facebook.sWallPosts.size());
		// The post maps the typed message to message, the place name to name, the address to
		// caption, the phone to description and the site to link.
		Bundle post = Facebook.sWallPosts.values().iterator().next();
		assertEquals("Great for strollers", post.getString("message"));
		assertEquals("Gallup Park", post.getString("name"));
		assertEquals("3000 Fuller Rd, Ann Arbor, MI 48105", post.getString("caption"));
		assertEquals("(734) 555-0106", post.getString("description"));
		assertEquals("http://www.a2gov.org", post.getString("link"));
	}
}
