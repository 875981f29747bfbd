/*
 * Drives the place search end to end: the alerts for no text and for no match, the result rows
 * with distance and rating, and the map and detail screens that a row opens. Each test runs
 * between Device.start() and Device.stop(). The helpers open the search from the home screen and
 * run one search, waiting on Maps.fetched() before the rows are read. The first test keeps its own
 * ActivityController so it can pause and later resume the search screen around the map it opens.
 */
package com.pt.mommaps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Point;
import android.widget.EditText;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	/**
	 * Opens the search screen the way a user does, through the home screen's search button, and
	 * returns the activity started for it.
	 */
	private Search openSearch() {
		HomeScreen home = Device.home();
		Device.click(home, R.id.search);
		return Device.follow(home, Search.class);
	}

	/** Types the text, submits it and gives the result rows once the search is done. */
	private static List<String> search(Search search, String text) {
		((EditText) search.findViewById(R.id.text)).setText(text);
		Device.click(search, R.id.submit);
		// Waits for the search's fetch to finish before the rows are read.
		Maps.fetched();
		return Device.texts(search.findViewById(R.id.listview));
	}

	@Test
	public void searchListsThePlaceAndOpensItsMap() throws Exception {
		HomeScreen home = Device.home();
		Device.click(home, R.id.search);
		// Built through its own controller rather than openSearch, so this same activity can be
		// paused when the map opens and resumed at the end.
		ActivityController<Search> controller = Robolectric.buildActivity(Search.class, Device.nextStarted(home))
				.setup();
		Search search = controller.get();
		// Submitting with the text box still empty must raise the enter-text alert.
		Device.click(search, R.id.submit);
		assertEquals(Device.string(R.string.alert_dialog_enter_text) + "|", Device.alertText());
		search(search, "Nowhere Land");
		assertEquals("|Cannot find a location by this name or at this address.", Device.alertText());

		assertEquals(asList("Zingerman's Delicatessen", "0 miles away.."), search(search, "Zingerman's Deli"));
		ListView results = (ListView) search.findViewById(R.id.listview);
		assertEquals("RRRRh", Maps.rating(results.getChildAt(0)));
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent mapIntent = Device.nextStarted(search);
		// The search screen is paused, as it would be once the map covers it, and GPS is checked
		// to stay on at that point.
		controller.pause();
		Device.gpsKeptOn();
		// The map intent carries the place's name, address and coordinates (longitude first), plus
		// the category, the typed text and which screen sent it.
		assertEquals(".SearchListMap|Zingerman's Delicatessen|422 Detroit St, Ann Arbor, MI 48104"
				+ "|-83.7452, 42.2847|Search|Zingerman's Deli|Search Screen", Maps.extras(mapIntent,
				"name", "address", "coordinates", "category", "editText", "activityCheck"));

		// the map: centred on the searched place, its blue marker on top of all places around it
		SearchListMap map = Device.launch(SearchListMap.class, mapIntent);
		Maps.fetched();
		// The 24-character name is cut to its first 12 characters plus an ellipsis in the title.
		assertEquals("Zingerman's ...", ((TextView) map.findViewById(R.id.title)).getText().toString());
		MapView mapView = (MapView) map.findViewById(R.id.map);
		GeoPoint place = Maps.point(42.2847, -83.7452);
		// Projection.toPixels puts a point at the view's middle only when that point is the map's
		// centre, so this shows the map is centred on the place.
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2),
				mapView.getProjection().toPixels(place, null));
		List<String> markers = Maps.markers(mapView);
		assertEquals(asList("Current Location yellow", "Zingerman's Delicatessen red", "Ann Arbor Hands-On Museum red"),
				markers.subList(0, 3));
		// That makes 26 markers: the current location, 24 places around it, and the searched place
		// once more in blue as the last item. ItemizedOverlay draws its items in order, so the
		// last one is on top and is the first a tap hits.
		assertEquals(26, markers.size());
		assertEquals("Zingerman's Delicatessen blue", markers.get(25));

		Device.click(map, R.id.list);
		ListView list = (ListView) map.findViewById(R.id.listview);
		assertEquals(asList("Zingerman's Delicatessen", "0 miles away..", "Ann Arbor Hands-On Museum",
				"0 miles away.."), Maps.rows(list).subList(0, 4));
		// Row 1 is rated, and its view is then passed to getView as the recycled view for row 2.
		assertEquals("RRRRR", Maps.rating(list.getChildAt(1)));
		// a row recycled for an unrated place shows no balloons of the rated one before it
		assertEquals("-----", Maps.rating(list.getAdapter().getView(2, list.getChildAt(1), list)));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent details = Device.nextStarted(map);
		assertEquals(".AddressDetails|Ann Arbor Hands-On Museum|220 E Ann St, Ann Arbor, MI 48104|16|5"
				+ "|-83.7467, 42.2817", Maps.extras(details, "name", "address", "pointid",
				"ratingValue", "coordinates"));
		// The review extra is an int, so it is read apart from the string extras.
		assertEquals(1, details.getIntExtra("review", -1));
		// Back on the map, the searched place's balloon shows its name and address.
		Device.click(map, R.id.map_selector);
		assertEquals(asList("Zingerman's Delicatessen", "422 Detroit St, Ann Arbor, MI 48104"),
				Maps.balloon(mapView, place));
		// a fetch after a zoom replaces the list's places
		Device.click(map, R.id.zoomout);
		Maps.fetched();
		Device.click(map, R.id.list);
		// If the new fetch had added to the old places instead of replacing them, the searched
		// place would appear twice.
		assertEquals(1, Collections.frequency(Maps.rows(list), "Zingerman's Delicatessen"));

		// a search that finds nothing leaves no row of the last one
		controller.resume();
		search(search, "Nowhere Land");
		// results is the same ListView read before the map opened, so its count must fall from the
		// earlier rows to 0.
		assertEquals(0, results.getCount());
	}

	@Test
	public void searchTextIsSentAsOneValue() throws Exception {
		// Adds a place whose title holds an ampersand; in the search request an unencoded & would
		// split the title into two parameters.
		Device.fetch(Device.string(R.string.url) + "addpoint.php?email=parent%40example.com&password=secret1"
				+ "&cat=1&title=Park+%26+Play&lat=42.2808&longi=-83.743");
		assertEquals(asList("Park & Play", "0 miles away.."), search(openSearch(), "Park & Play"));
	}

	@Test
	public void aFixAfterSearchOpenedIsTheOneItsSearchSends() {
		Search search = openSearch();
		assertEquals(asList("Hudson Mills Metropark", "11 miles away.."), search(search, "Hudson"));
		// Moves the fix onto the park itself after the search screen has opened. The second search
		// must use this newer fix, so the distance drops from 11 miles to 0.
		Device.moveTo(42.3786, -83.9139);
		assertEquals(asList("Hudson Mills Metropark", "0 miles away.."), search(search, "Hudson"));
	}
}
