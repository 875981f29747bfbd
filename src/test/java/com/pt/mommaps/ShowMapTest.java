package com.pt.mommaps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		Device.context().getSharedPreferences("SelectValue_mile", 0).edit().putInt("selectValue", 50).commit();
		ShowMap map = openParks();
		View web = map.findViewById(R.id.webView1);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.zoomin).getVisibility());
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
		assertEquals(asList("Argo Park", "<1 miles away..", "Island Park", "<1 miles away..", "Gallup Park",
				"2 miles away..", "County Farm Park", "2 miles away..", "Hudson Mills Metropark",
				"11 miles away.."), Maps.rows(list));
		assertEquals("-----", Maps.rating(list.getChildAt(0)));
		assertEquals("RRRR-", Maps.rating(list.getChildAt(2)));
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(".AddressDetails|Gallup Park|3000 Fuller Rd, Ann Arbor, MI 48105|6|(734) 555-0106"
				+ "|http://www.a2gov.org|4|-83.703, 42.2765", Maps.extras(Device.nextStarted(map), "name",
				"address", "pointid", "phone", "url", "ratingValue", "coordinates"));

		assertTrue(back(map));
		assertTrue(map.isFinishing());
	}

	@Test
	public void zoomAndDragFetchAgainAndLocateCentresOnTheFix() throws Exception {
		ShowMap map = openParks();
		back(map);
		MapView mapView = (MapView) map.findViewById(R.id.map);
		assertFalse(Maps.markers(mapView).contains("Hudson Mills Metropark red"));

		// a park added to the backend shows after a zoom
		HttpURLConnection c = (HttpURLConnection) new URL(Device.string(R.string.url) + "addpoint.php")
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("email=parent@example.com&password=secret1&cat=2&title=Mill+Pond&lat=42.2850&longi=-83.7400"
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		for (int i = 0; i < 6; i++) {
			Device.click(map, R.id.zoomout);
			Maps.fetched();
		}
		assertEquals(10, mapView.getZoomLevel());
		assertTrue(Maps.markers(mapView).contains("Mill Pond red"));

		// dragging the far park to the centre fetches the parks around it
		GeoPoint hudson = Maps.point(42.3786, -83.9139);
		Point from = mapView.getProjection().toPixels(hudson, null);
		Maps.touch(mapView, from.x, from.y, mapView.getWidth() / 2, mapView.getHeight() / 2);
		Maps.fetched();
		assertTrue(Maps.markers(mapView).contains("Hudson Mills Metropark red"));
		assertEquals(asList("Hudson Mills Metropark", "8801 N Territorial Rd, Dexter, MI 48130"),
				Maps.balloon(mapView, hudson));

		Device.click(map, R.id.currloc);
		assertEquals(16, mapView.getZoomLevel());
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2),
				mapView.getProjection().toPixels(Maps.point(Device.LATITUDE, Device.LONGITUDE), null));
	}
}
