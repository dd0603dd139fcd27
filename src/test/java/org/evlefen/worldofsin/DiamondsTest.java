package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.maxdeveloping.worldofsin.trivialdrivesample.util.IabResult;
import org.maxdeveloping.worldofsin.trivialdrivesample.util.Purchase;
import org.robolectric.shadows.ShadowToast;

public class DiamondsTest extends AppTest {

	/**
	 * The same pipeline Oferwall uses for its notices.
	 */
	private static String encrypted(String text) throws Exception {
		return MCrypt.bytesToHex(new MCrypt().encrypt(text));
	}

	@Test
	public void aPackAnswersUnpaidAndTheDiamondsStay() throws Exception {
		WindowDiamonds diamonds = menu(5, WindowDiamonds.class);
		diamonds.findViewById(R.id.diamonds1Image).performClick();
		diamonds.findViewById(R.id.diamonds5Image).performClick();
		// The test expects the pack taps to leave the window open, the start state's 7 diamonds
		// unchanged and nothing posted.
		assertFalse(diamonds.isFinishing());
		assertEquals(7, MainActivity.playerData.getDiamonds());
		assertTrue(server.posts.isEmpty());
	}

	@Test
	public void aPaidTestPurchaseSendsTheEncryptedNotice() throws Exception {
		menu(5, WindowDiamonds.class);
		String json = "{\"orderId\":\"test-1\",\"productId\":\"android.test.purchased\"}";
		// only test code hands the billing stand-in's listener a paid purchase
		WindowDiamonds.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase(json, "signature"));
		// The notice carries tapjoy false, 10 diamonds, the key from the start state and the whole
		// purchase JSON as id.
		String expected = encrypted("{\"tapjoy\":false,\"diamonds\":10,\"key\":\"player-0001\",\"id\":\"" + json + "\"}");
		await(() -> server.posts.contains(expected));
	}

	@Test
	public void freeDiamondsShowTheOfferwallAndStartThePolling() throws Exception {
		// An array, so the anonymous subclass can change the count.
		int[] polls = {0};
		MainActivity.oferwall = new Oferwall() {
			@Override
			public void getPointsFromServer() {
				polls[0]++;
			}
		};
		WindowDiamonds diamonds = menu(5, WindowDiamonds.class);
		// startCounter is still false, so ten ticks poll nothing.
		tick(10);
		assertEquals(0, polls[0]);
		diamonds.findViewById(R.id.diamondsFreeImage).performClick();
		assertTrue(diamonds.isFinishing());
		assertEquals("Offerwall stand-in: no offers here", ShadowToast.getTextOfLatestToast());
		// After the click, startCounter is true; helpCounter reaches 6 on the sixth tick, passes
		// 5, and triggers one poll.
		tick(6);
		assertEquals(1, polls[0]);
		// startCounter is static, so it is reset for the tests that follow.
		MainActivity.startCounter = false;
	}

	@Test
	public void earnedPointsAreReportedLikeAPurchase() throws Exception {
		MainActivity.oferwall.getUpdatePoints("diamonds", 5);
		String expected = encrypted("{\"tapjoy\":true,\"diamonds\":5,\"key\":\"player-0001\"}");
		await(() -> server.posts.contains(expected));
	}

	@Test
	public void jailingThePlayerClosesTheWindow() throws Exception {
		WindowDiamonds diamonds = menu(5, WindowDiamonds.class);
		serverSends("{\"event\":\"user\",\"data\":{\"jail\":" + (System.currentTimeMillis() / 1000 + 600) + "}}", () -> MainActivity.playerData.isInJail());
		assertTrue(diamonds.isFinishing());
	}
}
