/*
 * Checks the feedback screen's rules in order: empty email, email format, then empty text. Only an
 * entry that passes all three reaches the backend, trimmed, and the screen then closes. The send
 * helper types both fields, taps submit and returns Device.answer() for that try.
 */
package com.pt.mommaps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendFeedbackTest {

	@Before
	public void setUp() throws Exception {
		Device.start();
	}

	@After
	public void tearDown() {
		Device.stop();
	}

	private static String send(SendFeedbackActivity feedback, String email, String text) {
		Device.type(feedback, R.id.emailid_feedback, email);
		Device.type(feedback, R.id.text_feedback, text);
		Device.click(feedback, R.id.submitbutton);
		return Device.answer();
	}

	@Test
	public void feedbackChecksEachRuleInOrderThenTheBackendKeepsIt() {
		// Marks the user as signed in, so the home screen's feedback button opens the feedback
		// screen directly instead of the login screen that SignUpTest reaches the same way.
		Device.context().getSharedPreferences("LoginChecking", 0).edit()
				.putString("LoginText", "Logout").commit();
		HomeScreen home = Device.home();
		Device.click(home, R.id.feedback);
		SendFeedbackActivity feedback = Device.follow(home, SendFeedbackActivity.class);

		// A lone space counts as an empty email.
		assertEquals(Device.string(R.string.alert_dialog_email_empty), send(feedback, " ", "Hi"));
		assertEquals(Device.string(R.string.alert_dialog_emailchck),
				send(feedback, "parent.example.com", "Hi"));
		assertEquals(Device.string(R.string.alert_dialog_feedback_empty),
				send(feedback, "parent@example.com", " "));
		// None of the three rejected tries reached the backend.
		assertEquals(0, Device.backend().getFeedback().size());

		assertEquals(Device.string(R.string.alert_dialog_feedback_success),
				send(feedback, "Parent@Example.Family", " More parks, please! "));
		assertEquals(1, Device.backend().getFeedback().size());
		assertArrayEquals(new String[] { "Parent@Example.Family", "More parks, please!" },
				Device.backend().getFeedback().get(0));
		assertTrue(feedback.isFinishing());
	}
}
