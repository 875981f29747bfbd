/*
 * Checks the sign-in screen's field checks and where a successful sign-in leads, depending on the
 * screen that sent the user there. Sign-in state is read from the "LoginText" preference, which
 * the screen sets to "Logout" on success. The helpers are static so other tests can reuse them.
 */
package com.pt.mommaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	/**
	 * Falls back to "Login" when the preference was never written, which the tests treat as signed
	 * out.
	 */
	static String loginText() {
		return Device.context().getSharedPreferences("LoginChecking", 0)
				.getString("LoginText", "Login");
	}

	static void signIn(LoginActivity login, String email, String password) {
		Device.type(login, R.id.username_login, email);
		Device.type(login, R.id.password_login, password);
		Device.click(login, R.id.signin);
	}

	@Test
	public void feedbackSignInChecksFieldsAndPasswordThenOpensFeedback() throws Exception {
		HomeScreen home = Device.home();
		Device.click(home, R.id.feedback);
		LoginActivity login = Device.follow(home, LoginActivity.class);
		// Kept once because the failure alert is compared more than once below.
		String failed = Device.string(R.string.alert_dialog_login_failed);

		signIn(login, "", "");
		// Both fields empty gives the combined username-and-password alert.
		assertEquals(Device.string(R.string.alert_dialog_enter_uname_pswd), Device.answer());
		// A known address with the wrong password gets the login-failed alert.
		signIn(login, "parent@example.com", "secret2");
		assertEquals(failed, Device.answer());
		// no backend, no reply: no status, not the last attempt's
		Device.stop();
		signIn(login, "parent@example.com", "secret1");
		assertEquals(Device.string(R.string.alert_dialog_no_response), Device.answer());
		Device.start();
		// The unanswered attempt left the user signed out.
		assertEquals("Login", loginText());

		signIn(login, "parent@example.com", "secret1");
		Intent feedback = Device.nextStarted(login);
		assertEquals(SendFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		// The feedback screen is told it was opened from the home screen, not from sign-in.
		assertEquals("Home Screen", feedback.getStringExtra("Activity Check"));
		assertTrue(login.isFinishing());
		assertEquals("Logout", loginText());
	}

	@Test
	public void signInGoesOnToAddingAPlaceOrPostingAReview() {
		HomeScreen home = Device.home();
		Device.click(home, R.id.addkidspot);
		LoginActivity login = Device.follow(home, LoginActivity.class);
		// GPS goes off only after sign-in was reached, so the GPS prompt must come from sign-in on
		// its way to adding a place.
		Device.setGps(false);
		signIn(login, "parent@example.com", "secret1");
		assertEquals("GPS State", String.valueOf(shadowOf((AlertDialog) Device.dialog()).getTitle()));
		((AlertDialog) Device.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		Device.setGps(true);
		signIn(login, "parent@example.com", "secret1");
		Intent add = Device.nextStarted(login);
		assertEquals(AddKidSpot.class.getName(), add.getComponent().getClassName());
		// The add-place screen gets the credentials as extras.
		assertEquals("parent@example.com", add.getStringExtra("username"));
		assertEquals("secret1", add.getStringExtra("password"));

		// Signs out again so that posting a review has to pass through sign-in too.
		Device.context().getSharedPreferences("LoginChecking", 0).edit()
				.putString("LoginText", "Login").commit();
		Reviews reviews = Device.launch(Reviews.class, new Intent(Device.context(), Reviews.class)
				.putExtra("ratingValue", "4.5").putExtra("pointid", "11")
				.putExtra("Activity Check", "Details Screen"));
		Device.click(reviews, R.id.post_review);
		login = Device.follow(reviews, LoginActivity.class);
		signIn(login, "parent@example.com", "secret1");
		Intent post = Device.nextStarted(login);
		assertEquals(PostReview.class.getName(), post.getComponent().getClassName());
		// The place id and rating given to Reviews survive the trip through sign-in into
		// PostReview.
		assertEquals("11", post.getStringExtra("pointid"));
		assertEquals("4.5", post.getStringExtra("ratingValue"));
		assertEquals("parent@example.com", post.getStringExtra("username"));
		assertEquals("Logout", loginText());
	}
}
