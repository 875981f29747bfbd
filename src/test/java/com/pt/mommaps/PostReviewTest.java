/*
 * Posts a review for one place as a signed-in user and checks the rating balloons, the empty-text
 * and failure alerts, and the photo flow through a library picker. The outcome is read back from
 * the backend: the stored review text, the place's image and its rating. Each test signs in during
 * setup, so Post Review on the reviews screen leads straight to PostReview.
 */
package com.pt.mommaps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostReviewTest {

	/**
	 * Starts with "|" because the thanks alert has an empty title and this text as its message.
	 */
	static final String THANKS =
			"|Thanks for posting a new review,your review will be moderated and posted soon!";

	@Before
	public void setUp() throws Exception {
		Device.start();
		AddKidSpotTest.signIn("secret1");
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	/** Island Park's reviews (no rating yet), as its details screen opens them, then Post Review. */
	private static PostReview openFromReviews() {
		Intent intent = new Intent(Device.context(), Reviews.class);
		intent.putExtra("ratingValue", "0");
		intent.putExtra("pointid", "7");
		// Marks the reviews screen as opened from the details screen, as that screen does.
		intent.putExtra("Activity Check", "Details Screen");
		Reviews reviews = Device.launch(Reviews.class, intent);
		Device.click(reviews, R.id.post_review);
		return Device.follow(reviews, PostReview.class);
	}

	/** Touches a balloon on its left or right half. */
	private static void touch(Activity screen, int id, boolean leftHalf) {
		View balloon = screen.findViewById(id);
		// x is 0 for the left edge or width - 1 for the right edge; both are inside the view.
		float x = leftHalf ? 0 : balloon.getWidth() - 1;
		// Only a down event is sent; the balloons are expected to react to it alone.
		balloon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
	}

	/** The balloons as shown: R red, H half, G gray. */
	private static String balloons(Activity screen) {
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] { R.id.ballon1, R.id.ballon2, R.id.ballon3, R.id.ballon4, R.id.ballon5 }) {
			int image = shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
			// Any other drawable shows as '?', so an unexpected image fails the comparison instead
			// of reading as gray.
			shown.append(image == R.drawable.ballon_red ? 'R' : image == R.drawable.baloon_half ? 'H'
					: image == R.drawable.baloon_gray ? 'G' : '?');
		}
		return shown.toString();
	}

	@Test
	public void ratedReviewWithLibraryPhotoIsKeptAndThanked() throws Exception {
		PostReview review = openFromReviews();
		// Touching balloon 4 on its left half rates 3.5: three red, one half, one gray.
		touch(review, R.id.ballon4, true);
		assertEquals("RRRHG", balloons(review));
		// The right half of the same balloon makes it whole, for a rating of 4.
		touch(review, R.id.ballon4, false);
		assertEquals("RRRRG", balloons(review));
		touch(review, R.id.ballon2, false);
		touch(review, R.id.ballon2, false);
		// After two right-half touches on balloon 2, only balloon 1 stays red, the rating 1 that
		// the backend stores below.
		assertEquals("RGGGG", balloons(review));

		// A rated review with no text is refused with the empty-review alert.
		AddKidSpotTest.submit(review, Device.string(R.string.alert_dialog_review_empty) + "|");

		Device.click(review, R.id.post_review_addphoto_iv);
		AddPhotoFrom from = Device.follow(review, AddPhotoFrom.class);
		Device.click(from, R.id.from_library);
		// Choosing the library hands the result back to the review screen, which then starts a
		// content picker that asks for cropping.
		Device.returnResult(review, from);
		Intent picker = Device.nextStarted(review);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("true", picker.getStringExtra("crop"));
		byte[] photo = Device.takePhoto(review, picker);

		// The ampersand must reach the backend escaped, as the stored XML checked below shows.
		Device.type(review, R.id.post_review, "Shady paths & a splash pad.");
		AddKidSpotTest.submit(review, THANKS);
		// Accepting the thanks closes the screen without starting another.
		AddKidSpotTest.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(review.isFinishing());
		assertNull(shadowOf(review).getNextStartedActivity());

		String kept = new String(Device.fetch(Device.string(R.string.url) + "reviews.php?&pointid=7"), "UTF-8");
		assertTrue(kept, kept.contains(
				"<review><description>Shady paths &amp; a splash pad.</description><name>parent</name>"));
		String place = Device.placemark(2, "Island Park");
		// The place's image URL serves exactly the picked photo's bytes.
		assertArrayEquals(photo, Device.fetch(Device.element(place, "imageurl")));
		assertEquals("1", Device.element(place, "rating"));
	}

	@Test
	public void unsentReviewShowsItsDialog() {
		PostReview review = openFromReviews();
		Device.type(review, R.id.post_review, "Lost in the mail.");
		// Offline, the post gets no reply; with the network back but the backend stopped, it fails
		// instead.
		Device.setNetwork(false);
		AddKidSpotTest.submit(review, Device.string(R.string.alert_dialog_no_response) + "|");
		Device.setNetwork(true);
		Device.stop();
		AddKidSpotTest.submit(review, Device.string(R.string.alert_dialog_review_failed) + "|");
	}
}
