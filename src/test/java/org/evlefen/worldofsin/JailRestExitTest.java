/*
 * Tests the windows MainActivity opens for results: jail (777), rest (888), and the exit modal and
 * upgrade prompt (both 555). Each test drives a window to its end and hands the result back with
 * returnResult. It then checks whether MainActivity finishes: RESULT_CANCELED from jail or rest
 * ends the app, and RESULT_OK does the same under 555. serverClock first waits for the server's
 * time, so countdowns measured against now are meaningful.
 */
package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;

/** The jail and rest windows, the exit modal and the upgrade prompt, as MainActivity opens them. */
public class JailRestExitTest extends AppTest {

	@Test
	public void jailCountsDownAsksForReleaseAndClosesWhenReleased() throws Exception {
		long now = serverClock();
		// Jail ends two seconds from now.
		serverSends("{\"event\":\"user\",\"data\":{\"jail\":" + (now + 2) + "}}", () -> MainActivity.playerData.isInJail());
		WindowInJail jail = opened(main, WindowInJail.class);
		String countdown = ((TextView) jail.findViewById(R.id.goingOut)).getText().toString();
		// One or two seconds remain, depending on how much time has passed.
		assertTrue(countdown, countdown.matches("[12]s"));
		// A second user message must not open a second jail window; jailOpen stays true until the
		// result returns.
		serverSends("{\"event\":\"user\",\"data\":{\"cash\":1}}", () -> MainActivity.playerData.getCash() == 1);
		assertNull("opened once", shadowOf(main).getNextStartedActivity());

		// Real seconds pass until the countdown ends and the window asks the server for release.
		tickUntil(() -> server.received.contains("{\"event\":\"release_jail\",\"data\":{}}"));

		serverSends("{\"event\":\"user\",\"data\":{\"jail\":0}}", () -> !MainActivity.playerData.isInJail());
		// One tick lets the window notice the release and finish.
		tick(1);
		returnResult(main, jail);
		// MainActivity stays, so the jail window finished with a code other than RESULT_CANCELED.
		assertFalse(main.isFinishing());
	}

	@Test
	public void lawyerReleasesWithTenDiamondsAndOpensTheDiamondsWindowWithFewer() throws Exception {
		long now = serverClock();
		serverSends("{\"event\":\"user\",\"data\":{\"jail\":" + (now + 600) + "}}", () -> MainActivity.playerData.isInJail());
		WindowInJail jail = opened(main, WindowInJail.class);
		// With fewer than ten diamonds, the lawyer opens the diamonds window instead of asking for
		// release.
		jail.findViewById(R.id.lawyerImage).performClick();
		opened(jail, WindowDiamonds.class);

		serverSends("{\"event\":\"user\",\"data\":{\"diamonds\":10}}", () -> MainActivity.playerData.getDiamonds() == 10);
		jail.findViewById(R.id.lawyerImage).performClick();
		awaitSent("{\"event\":\"release_jail\",\"data\":{}}");
	}

	@Test
	public void restCountsDownAsksForReleaseAndTakesOverThePolling() throws Exception {
		// Set before the rest window opens, so MainActivity copies it into
		// WindowSleep.startCounter.
		MainActivity.startCounter = true;
		long now = serverClock();
		serverSends("{\"event\":\"user\",\"data\":{\"sleep\":" + (now + 2) + "}}", () -> MainActivity.playerData.isResting());
		WindowSleep rest = opened(main, WindowSleep.class);
		assertTrue(WindowSleep.startCounter);
		tickUntil(() -> server.received.contains("{\"event\":\"release_sleep\",\"data\":{}}"));

		serverSends("{\"event\":\"user\",\"data\":{\"sleep\":0}}", () -> !MainActivity.playerData.isResting());
		tick(1);
		returnResult(main, rest);
		assertFalse(main.isFinishing());
		// Static; it is reset for the tests that follow.
		MainActivity.startCounter = false;
	}

	@Test
	public void backThenCancelStaysAndBackThenOkEndsTheApp() throws Exception {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		WindowExit exit = opened(main, WindowExit.class);
		// Cancel returns a code other than RESULT_OK under 555, so MainActivity stays.
		exit.findViewById(R.id.cancelButton).performClick();
		returnResult(main, exit);
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exit = opened(main, WindowExit.class);
		exit.findViewById(R.id.okButton).performClick();
		returnResult(main, exit);
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitChosenInsideTheJailEndsTheApp() throws Exception {
		long now = serverClock();
		serverSends("{\"event\":\"user\",\"data\":{\"jail\":" + (now + 600) + "}}", () -> MainActivity.playerData.isInJail());
		WindowInJail jail = opened(main, WindowInJail.class);
		jail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The exit modal here belongs to the jail window, not to MainActivity.
		WindowExit exit = opened(jail, WindowExit.class);
		exit.findViewById(R.id.okButton).performClick();
		// Results travel in order: the modal's reaches the jail, and the jail's reaches
		// MainActivity as RESULT_CANCELED.
		returnResult(jail, exit);
		returnResult(main, jail);
		assertTrue(main.isFinishing());
	}

	@Test
	public void upgradeOpensThePromptWhoseMarketShowsTheStoreAndWhoseExitEndsTheApp() throws Exception {
		// The message has no data, so dispatch uses an empty object; the wait ends once
		// MainActivity has started an activity.
		serverSends("{\"event\":\"upgrade\"}", () -> shadowOf(main).peekNextStartedActivity() != null);
		WindowUpgreade upgrade = opened(main, WindowUpgreade.class);
		upgrade.findViewById(R.id.marketButton).performClick();
		assertEquals("market://details?id=org.evlefen.worldofsin", shadowOf(upgrade).getNextStartedActivity().getDataString());
		// with no store app installed the tap does nothing
		shadowOf(upgrade.getApplication()).checkActivities(true);
		upgrade.findViewById(R.id.marketButton).performClick();
		// Exit returns RESULT_OK under 555, which finishes MainActivity.
		upgrade.findViewById(R.id.exitButton).performClick();
		returnResult(main, upgrade);
		assertTrue(main.isFinishing());
	}
}
