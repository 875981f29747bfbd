/*
 * Exercises the map screen that a home-screen category opens: the web view shown first and
 * dismissed by back, markers and rows for the places fetched around the fix, fetching again after
 * a zoom or a drag, and centring on the fix again. openParks waits on Maps.fetched() so the first
 * fetch is over before any marker is read. back sends a back key-down and returns whether the
 * screen handled it. Drags use Maps.touch from a point's pixel to the view's middle; MapView keeps
 * the point under the finger, so that point ends at the centre.
 */
package com.pt.mommaps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowMapTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	/** Home, then Parks: the map screen with its first fetch done. */
	private ShowMap openParks() {
		HomeScreen home = Device.home();
		Device.click(home, R.id.parks);
		ShowMap map = Device.follow(home, ShowMap.class);
		Maps.fetched();
		return map;
	}

	private static boolean back(ShowMap map) {
		return map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void parksWithinTheRadiusShowAsMarkersAndRows() {
		// A 50-mile radius includes Hudson Mills at 11 miles; without this preference, the zoom
		// test finds it missing at first.
		Device.context().getSharedPreferences("SelectValue_mile", 0).edit().putInt("selectValue", 50).commit();
		ShowMap map = openParks();
		View web = map.findViewById(R.id.webView1);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertTrue(shadowOf((WebView) web).getLastLoadedUrl().startsWith("https://"));
		assertEquals(View.GONE, map.findViewById(R.id.zoomin).getVisibility());
		// The first back only hides the web view and brings back the zoom controls, and the screen
		// stays open.
		assertTrue(back(map));
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.zoomin).getVisibility());
		assertFalse(map.isFinishing());

		MapView mapView = (MapView) map.findViewById(R.id.map);
		assertEquals(View.VISIBLE, mapView.getVisibility());
		assertEquals(asList("Current Location yellow", "Argo Park red", "Island Park red", "Gallup Park red",
				"County Farm Park red", "Hudson Mills Metropark red"), Maps.markers(mapView));

		Device.click(map, R.id.list);
		ListView list = (ListView) map.findViewById(R.id.listview);
		// Rows come in pairs of name and distance, in the same order as the markers.
		assertEquals(asList("Argo Park", "<1 miles away..", "Island Park", "<1 miles away..", "Gallup Park",
				"2 miles away..", "County Farm Park", "2 miles away..", "Hudson Mills Metropark",
				"11 miles away.."), Maps.rows(list));
		assertEquals("-----", Maps.rating(list.getChildAt(0)));
		assertEquals("RRRR-", Maps.rating(list.getChildAt(2)));
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(".AddressDetails|Gallup Park|3000 Fuller Rd, Ann Arbor, MI 48105|6|(734) 555-0106"
				+ "|http://www.a2gov.org|4|-83.703, 42.2765", Maps.extras(Device.nextStarted(map), "name",
				"address", "pointid", "phone", "url", "ratingValue", "coordinates"));

		// With the web view already hidden, back now finishes the screen.
		assertTrue(back(map));
		assertTrue(map.isFinishing());
	}

	@Test
	public void zoomAndDragFetchAgainAndLocateCentresOnTheFix() throws Exception {
		ShowMap map = openParks();
		// Dismisses the web view first, as a user would, before the map is used.
		back(map);
		MapView mapView = (MapView) map.findViewById(R.id.map);
		assertFalse(Maps.markers(mapView).contains("Hudson Mills Metropark red"));

		// a park added to the backend shows after a zoom
		HttpURLConnection c = (HttpURLConnection) new URL(Device.string(R.string.url) + "addpoint.php")
				.openConnection();
		// The new park is posted to the backend directly over HTTP, not through the app.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("email=parent@example.com&password=secret1&cat=2&title=Mill+Pond&lat=42.2850&longi=-83.7400"
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		// Six zoom-outs, each waiting on its fetch, take the zoom from 16 to 10, since
		// MapController lowers it by one per step; the wider view then takes in the new park.
		for (int i = 0; i < 6; i++) {
			Device.click(map, R.id.zoomout);
			Maps.fetched();
		}
		assertEquals(10, mapView.getZoomLevel());
		assertTrue(Maps.markers(mapView).contains("Mill Pond red"));
		Device.click(map, R.id.list);
		// Argo Park appearing only once shows that the fetch replaced the rows rather than adding
		// to them.
		assertEquals(1, Collections.frequency(Maps.rows((ListView) map.findViewById(R.id.listview)), "Argo Park"));
		// Switches back to the map view so the map can be dragged.
		Device.click(map, R.id.map_selector);

		// dragging the far park to the centre fetches the parks around it
		GeoPoint hudson = Maps.point(42.3786, -83.9139);
		Point from = mapView.getProjection().toPixels(hudson, null);
		Maps.touch(mapView, from.x, from.y, mapView.getWidth() / 2, mapView.getHeight() / 2);
		Maps.fetched();
		assertTrue(Maps.markers(mapView).contains("Hudson Mills Metropark red"));
		assertEquals(asList("Hudson Mills Metropark", "8801 N Territorial Rd, Dexter, MI 48130"),
				Maps.balloon(mapView, hudson));

		// a drag while a fetch still runs starts no second fetch
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Holds the backend object's monitor across both the zoom and the drag. Exactly one new
		// dialog means the zoom's fetch began and the drag added none.
		synchronized (Device.backend()) {
			Device.click(map, R.id.zoomin);
			from = mapView.getProjection().toPixels(Maps.point(Device.LATITUDE, Device.LONGITUDE), null);
			Maps.touch(mapView, from.x, from.y, mapView.getWidth() / 2, mapView.getHeight() / 2);
			assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		}
		// Called only after the block, so the pending fetch is waited on once the monitor is free.
		Maps.fetched();

		Device.click(map, R.id.currloc);
		// The locate button puts the zoom back at 16, the level the screen opened with, and
		// centres the map on the fix.
		assertEquals(16, mapView.getZoomLevel());
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2),
				mapView.getProjection().toPixels(Maps.point(Device.LATITUDE, Device.LONGITUDE), null));
	}

	@Test
	public void placesFoundAfterAnEmptyFirstFetchShowOnTheMap() {
		// no museum within the 3 miles around Dexter
		Device.moveTo(42.3786, -83.9139);
		HomeScreen home = Device.home();
		Device.click(home, R.id.musuems);
		ShowMap map = Device.follow(home, ShowMap.class);
		Maps.fetched();
		back(map);
		MapView mapView = (MapView) map.findViewById(R.id.map);
		// The empty first fetch leaves only the current-location marker.
		assertEquals(asList("Current Location yellow"), Maps.markers(mapView));

		Point from = mapView.getProjection().toPixels(Maps.point(42.2817, -83.7467), null);
		// Dragging the museum's point to the centre starts a fetch around it, and that result must
		// still reach the map.
		Maps.touch(mapView, from.x, from.y, mapView.getWidth() / 2, mapView.getHeight() / 2);
		Maps.fetched();
		assertTrue(Maps.markers(mapView).contains("Ann Arbor Hands-On Museum red"));
	}

	@Test
	public void theNearbyTitleShowsThePlacesNearTheFix() {
		// Opened directly with the title extra, not from a home-screen button.
		ShowMap map = Device.launch(ShowMap.class, new Intent(Device.context(), ShowMap.class)
				.putExtra("title", "NearbySpots"));
		Maps.fetched();
		back(map);
		assertEquals(asList("Current Location yellow", "Cottage Inn Pizza red"),
				Maps.markers((MapView) map.findViewById(R.id.map)).subList(0, 2));
	}
}
