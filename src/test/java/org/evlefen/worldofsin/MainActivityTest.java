/*
 * Checks the main screen right after start: cash shown short as 12.3k$, diamonds, level and city
 * from the server's start state, the stored user key, and one get_time request.
 */
package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startShowsTheStatusTheServerSentAndAsksForTheTime() throws Exception {
		assertEquals("12.3k$", text(main, R.id.cashText));
		assertEquals("7", text(main, R.id.diamondText));
		assertEquals("level 2", text(main, R.id.playerRespectText));
		assertEquals("New York", text(main, R.id.titleText));
		assertEquals("player-0001", MainActivity.userKey);
		await(() -> timesSent(GET_TIME) == 1);
	}
}
