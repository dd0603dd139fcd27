package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;

/** Girls and bribes, opened from the main screen's menu. */
public class GirlsBribesTest extends AppTest {

	/**
	 * Waiting for the level ensures the user message has been dispatched before any window opens.
	 */
	@Before
	public void respectedPlayer() throws Exception {
		// level 46: girls from level 59 and bribes from level 49 stay locked
		serverSends("{\"event\":\"user\",\"data\":{\"respect\":1000000000}}", () -> MainActivity.playerData.getRespectLevel() == 46);
	}

	@Test
	public void girlsAreHiredReleasedAndCollected() throws Exception {
		// Entry 2 of menuWindows is WindowGirls.
		WindowGirls girls = menu(2, WindowGirls.class);
		tap(girls, R.id.girls_list, 0);
		assertEquals("Natasha", text(girls, R.id.girlsName));
		assertEquals("24 yrs.", text(girls, R.id.girlsAge));
		assertEquals("1000$", text(girls, R.id.hirePriceValue));
		assertEquals("30$", text(girls, R.id.dailyIncomeValue));
		// assertSame checks the panel shows the very drawable the model holds.
		assertSame(MainActivity.allGirls.get(0).GetImage(), ((ImageView) girls.findViewById(R.id.girlsImageView)).getDrawable());
		assertEquals(girls.getString(R.string.girls_buy), text(girls, R.id.hireButton));
		girls.findViewById(R.id.hireButton).performClick();
		// awaitSent is needed because GameClient writes on its own thread; row 0 goes out as id 1.
		awaitSent("{\"event\":\"hire_girl\",\"data\":{\"id\":1}}");

		// The girls message is keyed by id; "h" true marks girl 1 hired, which turns the button
		// into the release label.
		serverSends("{\"event\":\"girls\",\"data\":{\"1\":{\"h\":true}}}", () -> MainActivity.allGirls.get(0).GetHired());
		assertEquals(girls.getString(R.string.girls_sell), text(girls, R.id.hireButton));
		girls.findViewById(R.id.hireButton).performClick();
		awaitSent("{\"event\":\"release_girl\",\"data\":{\"id\":1}}");

		long now = System.currentTimeMillis() / 1000;
		// Girl 2 is marked hired with "c" ten seconds in the past.
		serverSends("{\"event\":\"girls\",\"data\":{\"2\":{\"h\":true,\"c\":" + (now - 10) + "}}}", () -> MainActivity.allGirls.get(1).GetHired());
		// Two time requests: one from MainActivity at start and one from the girls window on
		// opening.
		await(() -> timesSent(GET_TIME) == 2);
		await(() -> MainActivity.playerData.getTimeTo(now).equals("collect"));
		assertEquals(View.VISIBLE, row(girls, R.id.girls_list, 1).findViewById(R.id.collectText).getVisibility());
		// Tapping a row that shows collect sends collect_girl for id 2.
		tap(girls, R.id.girls_list, 1);
		awaitSent("{\"event\":\"collect_girl\",\"data\":{\"id\":2}}");

		tap(girls, R.id.girls_list, 4);
		assertEquals("Elie", text(girls, R.id.girlsName));
	}

	@Test
	public void bribedPeopleShowTheirTermsAndAreHiredAndReleased() throws Exception {
		// Entry 4 of menuWindows is WindowBribes.
		WindowBribes bribes = menu(4, WindowBribes.class);
		tap(bribes, R.id.bribe_list, 0);
		assertEquals(View.VISIBLE, bribes.findViewById(R.id.bribeDetailsLayout).getVisibility());
		assertEquals("John White", text(bribes, R.id.bribedName));
		assertEquals("policeman", text(bribes, R.id.bribedJob));
		assertEquals("10000$/action", text(bribes, R.id.priceValue));
		// One term per line, each ending in a newline: protections and power with "+", buy prices
		// with "-".
		assertEquals("+30" + bribes.getString(R.string.bribed_drugs_prot) + "\n+15" + bribes.getString(R.string.bribed_weapon_prot)
				+ "\n+10" + bribes.getString(R.string.bribed_fight_power) + "\n-5" + bribes.getString(R.string.bribed_drugs_buy)
				+ "\n-5" + bribes.getString(R.string.bribed_weapon_buy) + "\n", text(bribes, R.id.descriptionText));

		bribes.findViewById(R.id.hireButton).performClick();
		awaitSent("{\"event\":\"hire_bribed\",\"data\":{\"id\":1}}");
		bribes.findViewById(R.id.releaseButton).performClick();
		awaitSent("{\"event\":\"release_bribed\",\"data\":{\"id\":1}}");

		// Row 6 is below the player's level, so it shows its unlock level instead.
		View locked = row(bribes, R.id.bribe_list, 6);
		assertEquals("unlock at lvl 49", text(locked, R.id.reachLevelText));
		// Tapping the locked row leaves the panel on the bribe picked before.
		tap(bribes, R.id.bribe_list, 6);
		assertEquals("John White", text(bribes, R.id.bribedName));
	}
}
