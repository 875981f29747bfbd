/*
 * Opens a place's reviews from its details screen, then posts a review as a signed-out user going
 * through sign-in. It checks that the new review joins the list when the reviews screen comes
 * back, and that the details screen then counts it. The reviews screen is held by one controller
 * across the whole post, so the list is reloaded rather than rebuilt.
 */
package com.pt.mommaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	private static ActivityController<Reviews> reviews(String category, String name) {
		// Reached through the details screen's Reviews button, so the intent carries the extras
		// that screen really sends.
		AddressDetails details = DetailsTest.details(category, name);
		Device.click(details, R.id.reviews);
		Intent intent = Device.nextStarted(details);
		assertEquals(Reviews.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Reviews.class, intent).setup();
	}

	/** The reviews listed, each as "text -By name", once the list is there. */
	private static List<String> listed(Reviews reviews, int count) {
		ListView list = (ListView) reviews.findViewById(R.id.listview);
		// The list fills in after a fetch, so this waits until its adapter exists and holds
		// exactly the expected count.
		Device.waitFor(count + " reviews", () -> list.getAdapter() != null && list.getCount() == count);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown.add(((TextView) row.findViewById(R.id.review_text)).getText() + " "
					+ ((TextView) row.findViewById(R.id.person)).getText());
		}
		return shown;
	}

	@Test
	public void reviewsListTheBackendsAndOnePostedSignedOutJoinsThem() {
		ActivityController<Reviews> controller = reviews("Restaurants", "Zingerman's Delicatessen");
		Reviews reviews = controller.get();
		// The backend's two reviews are listed in this order, each followed by "-By" and its
		// author.
		assertEquals("[Busy at lunch, but worth the wait. -By grandma, "
				+ "Great sandwiches and a kids' menu. -By parent]", listed(reviews, 2).toString());
		// A rating of 4.5 shows four red balloons and a half.
		assertEquals("RRRRH", DetailsTest.balloons(reviews));

		Device.click(reviews, R.id.post_review);
		// Stops the reviews screen as the sign-in screen would cover it.
		controller.pause().stop();
		Intent intent = Device.nextStarted(reviews);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// Check 3 sends sign-in on to posting a review.
		assertEquals(3, intent.getIntExtra("check", -1));
		LoginActivity login = Device.launch(LoginActivity.class, intent);
		((TextView) login.findViewById(R.id.username_login)).setText("parent@example.com");
		((TextView) login.findViewById(R.id.password_login)).setText("secret1");
		Device.click(login, R.id.signin);

		PostReview post = Device.follow(login, PostReview.class);
		((TextView) post.findViewById(R.id.post_review)).setText("Try the latkes.");
		Device.click(post, R.id.submit);
		// Polls the alert text because the thanks appear only after the post finishes.
		Device.waitFor("the thanks", () -> Device.alertText().startsWith("|Thanks for posting a new review"));
		((AlertDialog) Device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertTrue(post.isFinishing());

		// Bringing the stopped screen back reloads the list, with the new review first among
		// three.
		controller.restart().start().resume();
		assertEquals("Try the latkes. -By parent", listed(reviews, 3).get(0));
		// A freshly opened details screen for the same place now counts three reviews.
		assertEquals("(3)", DetailsTest.text(DetailsTest.details("Restaurants", "Zingerman's Delicatessen"),
				R.id.numberOf_reviews));
	}
}
