/*
 * Opens the travel window from the main screen at level 46 with 25 Acid owned and checks city
 * names, prices and locks. It then checks that Go To sends goto_city only for a chosen, unlocked
 * city, and that it closes the window.
 */
package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TravelTest extends AppTest {

	@Test
	public void citiesShowTheirPricesAndGoToSendsTheChosenOne() throws Exception {
		// level 46 and 25 Acid, which weigh 10 in the price
		serverSends("{\"event\":\"drugs\",\"data\":{\"1\":{\"o\":25}}}", () -> MainActivity.allDrugs.get(0).GetDrugOwned() == 25);
		serverSends("{\"event\":\"user\",\"data\":{\"respect\":1000000000}}", () -> MainActivity.playerData.getRespectLevel() == 46);
		main.findViewById(R.id.placeButton).performClick();
		WindowLocations travel = opened(main, WindowLocations.class);

		assertEquals("Lima", text(row(travel, R.id.city_list, 6), R.id.locationName));
		// Row 6's 2300$ equals fromToPrice from city 1 to city 7 with weight 10; from city 0 the
		// same trip costs 50 more.
		assertEquals("2300$", text(row(travel, R.id.city_list, 6), R.id.locationPrice));
		assertEquals(2300.0, MainActivity.allLocations.fromToPrice(1, 7, 10), 0);
		assertEquals(2350.0, MainActivity.allLocations.fromToPrice(0, 7, 10), 0);
		assertEquals("0$", text(row(travel, R.id.city_list, 0), R.id.locationPrice));
		assertEquals("unlock at lvl 47", text(row(travel, R.id.city_list, 12), R.id.reachLevelText));

		// nothing chosen, or a locked city: Go To sends nothing
		travel.findViewById(R.id.gotoButton).performClick();
		tap(travel, R.id.city_list, 12);
		travel.findViewById(R.id.gotoButton).performClick();
		// Neither press may close the window: first nothing is chosen, then row 12 is locked until
		// level 47.
		assertFalse(travel.isFinishing());

		tap(travel, R.id.city_list, 6);
		travel.findViewById(R.id.gotoButton).performClick();
		// Row 6 sends city 7, its index plus one; exactly one goto_city line goes out, and the
		// window closes.
		awaitSent("{\"event\":\"goto_city\",\"data\":{\"city\":7}}");
		assertTrue(travel.isFinishing());
		assertEquals(1, server.received.stream().filter(line -> line.contains("goto_city")).count());
	}
}
