/*
 * Walks from the home screen's feedback button through sign-in to the forgot-password screen. It
 * then checks which alert each submitted address brings up: a blank one, a known one and an
 * unknown one.
 */
package com.pt.mommaps;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	@Test
	public void forgotPasswordAsksForTheEmailThenAsksTheBackend() {
		HomeScreen home = Device.home();
		Device.click(home, R.id.feedback);
		LoginActivity login = Device.follow(home, LoginActivity.class);
		Device.click(login, R.id.forgot_password);
		ForgotPassword forgot = Device.follow(login, ForgotPassword.class);

		// Two spaces count as no address: the screen answers with the enter-username alert, as it
		// would for an empty field.
		Device.type(forgot, R.id.username_forgotPass, "  ");
		Device.click(forgot, R.id.submitbutton);
		assertEquals(Device.string(R.string.alert_dialog_enter_uname), Device.answer());
		Device.type(forgot, R.id.username_forgotPass, "parent@example.com");
		Device.click(forgot, R.id.submitbutton);
		assertEquals(Device.string(R.string.alert_dialog_password_send), Device.answer());
		// The same field and button are reused, so the alert must change to wrong-username for an
		// address the backend does not know.
		Device.type(forgot, R.id.username_forgotPass, "nobody@example.com");
		Device.click(forgot, R.id.submitbutton);
		assertEquals(Device.string(R.string.alert_dialog_wrong_username), Device.answer());
	}
}
