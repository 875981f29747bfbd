/*
 * Opens the nearby-places map with the extras a search result passes. It checks that the map
 * centres on that place, which markers it draws and in what colours, what the list view shows and
 * opens, and the balloon for the place. It ends by checking that a drag during a running fetch
 * adds no second fetch or duplicate rows.
 */
package com.pt.mommaps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Point;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NearbySpotsTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	@Test
	public void placesNearTheFixAroundTheGivenPlace() {
		// the extras Search gives its map, for a place far from the fix
		Intent intent = new Intent(Device.context(), NearbySpots.class).putExtra("name", "Hudson Mills Metropark")
				.putExtra("address", "8801 N Territorial Rd, Dexter, MI 48130")
				.putExtra("coordinates", "-83.9139, 42.3786").putExtra("category", "Search")
				.putExtra("editText", "Hudson").putExtra("activityCheck", "Search Screen");
		// The intent must resolve, so the screen is declared for launch.
		assertNotNull(Device.context().getPackageManager().resolveActivity(intent, 0));
		NearbySpots nearby = Device.launch(NearbySpots.class, intent);
		Maps.fetched();
		// The long place name is shown cut short with "...".
		assertEquals("Hudson Mills...", ((TextView) nearby.findViewById(R.id.title)).getText().toString());

		MapView mapView = (MapView) nearby.findViewById(R.id.map);
		// The coordinates extra gives longitude first, so "-83.9139, 42.3786" becomes latitude
		// 42.3786 and longitude -83.9139 here.
		GeoPoint place = Maps.point(42.3786, -83.9139);
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2),
				mapView.getProjection().toPixels(place, null));
		// Drawn bottom to top: the current location in yellow first, then places in red, and the
		// given place in blue last, 26 in all.
		List<String> markers = Maps.markers(mapView);
		assertEquals(asList("Current Location yellow", "Cottage Inn Pizza red"), markers.subList(0, 2));
		assertEquals(26, markers.size());
		assertEquals("Hudson Mills Metropark blue", markers.get(25));

		Device.click(nearby, R.id.list);
		ListView list = (ListView) nearby.findViewById(R.id.listview);
		List<String> rows = Maps.rows(list);
		// nearest to the fix first; this screen reads no distances
		assertEquals(asList("Cottage Inn Pizza", "Not Available", "Ann Arbor Hands-On Museum", "Not Available"),
				rows.subList(0, 4));
		// Each row gives two texts, name then distance, so row 23 fills indices 46 and 47.
		assertEquals(asList("Hudson Mills Metropark", "Not Available"), rows.subList(46, 48));
		// The first row shows no rating and the second row a full five.
		assertEquals("-----", Maps.rating(list.getChildAt(0)));
		assertEquals("RRRRR", Maps.rating(list.getChildAt(1)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent details = Device.nextStarted(nearby);
		// Details get the place's name, address, point id, rating and the coordinates in
		// longitude-latitude order.
		assertEquals(".AddressDetails|Cottage Inn Pizza|512 E William St, Ann Arbor, MI 48104|14|0"
				+ "|-83.7406, 42.2792", Maps.extras(details, "name", "address", "pointid",
				"ratingValue", "coordinates"));
		assertEquals(0, details.getIntExtra("review", -1));
		// Switches back from the list to the map before tapping the place's marker.
		Device.click(nearby, R.id.map_selector);
		assertEquals(asList("Hudson Mills Metropark", "8801 N Territorial Rd, Dexter, MI 48130"),
				Maps.balloon(mapView, place));

		// a drag while a fetch still runs starts no second fetch; the list holds the last fetch once
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Inside this block, zooming out and then dragging from the fix to the centre may add only
		// one progress dialog.
		synchronized (Device.backend()) {
			Device.click(nearby, R.id.zoomout);
			Point fix = mapView.getProjection().toPixels(Maps.point(Device.LATITUDE, Device.LONGITUDE), null);
			Maps.touch(mapView, fix.x, fix.y, mapView.getWidth() / 2, mapView.getHeight() / 2);
			assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		}
		Maps.fetched();
		Device.click(nearby, R.id.list);
		// After that fetch, a place appears in the list once, not once per fetch.
		assertEquals(1, Collections.frequency(Maps.rows(list), "Cottage Inn Pizza"));
	}
}
