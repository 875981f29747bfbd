/*
 * Walks the sign-up form through each rejection in order, then a backend outage, then a successful
 * new account that can sign in. The screen is reached through the home screen's feedback button,
 * which opens the login screen when no user is signed in, and then that screen's sign-up button.
 * submit types the three fields, taps submit and returns Device.answer().
 */
package com.pt.mommaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	private static String submit(SignUpNewUser signUp, String email, String password,
			String confirmation) {
		Device.type(signUp, R.id.emailid_signup, email);
		Device.type(signUp, R.id.password_signup, password);
		Device.type(signUp, R.id.confirm_pass_signup, confirmation);
		Device.click(signUp, R.id.submitbutton);
		return Device.answer();
	}

	@Test
	public void signUpChecksEachRuleInOrderThenKeepsTheNewUser() throws Exception {
		HomeScreen home = Device.home();
		Device.click(home, R.id.feedback);
		LoginActivity login = Device.follow(home, LoginActivity.class);
		Device.click(login, R.id.signup);
		SignUpNewUser signUp = Device.follow(login, SignUpNewUser.class);

		assertEquals(Device.string(R.string.alert_dialog_email_empty), submit(signUp, "", "", ""));
		assertEquals(Device.string(R.string.alert_dialog_emailchck),
				submit(signUp, "new.parent@example", "", ""));
		assertEquals(Device.string(R.string.alert_dialog_password_empty),
				submit(signUp, "new.parent@example.com", "", ""));
		assertEquals(Device.string(R.string.alert_dialog_confirm_empty),
				submit(signUp, "new.parent@example.com", "abc", ""));
		// A three-letter password that matches its confirmation is still refused, with an alert of
		// its own.
		assertEquals(Device.string(R.string.alert_dialog_password),
				submit(signUp, "new.parent@example.com", "abc", "abc"));
		assertEquals(Device.string(R.string.alert_dialog_password_notmatch),
				submit(signUp, "new.parent@example.com", "secret9", "secret8"));
		assertEquals(Device.string(R.string.alert_dialog_already_exists),
				submit(signUp, "parent@example.com", "secret9", "secret9"));
		// no backend, no reply: not the last attempt's answer
		Device.stop();
		// With the backend stopped, the answer must be the failure alert, not the already-exists
		// answer left over from the last try.
		assertEquals(Device.string(R.string.alert_dialog_account_failed),
				submit(signUp, "new.parent@example.com", "secret9", "secret9"));
		Device.start();
		// Device.start() brings the backend back before this try, and the mixed-case address is
		// accepted as a new account.
		assertEquals(Device.string(R.string.alert_dialog_account_success),
				submit(signUp, "New.Parent@Example.com", "secret9", "secret9"));
		assertTrue(signUp.isFinishing());

		// The login screen was opened from the feedback button, so signing in with the same casing
		// moves on to the feedback screen and sets the login text to Logout.
		LoginTest.signIn(login, "New.Parent@Example.com", "secret9");
		assertEquals(SendFeedbackActivity.class.getName(),
				Device.nextStarted(login).getComponent().getClassName());
		assertEquals("Logout", LoginTest.loginText());
	}
}
