package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class TravelTest extends AppTest {

	private static String price(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void citiesShowTheirPricesAndGoToSendsTheChosenOne() throws Exception {
		// level 46 and 25 Acid, which weigh 10 in the price
		serverSends("{\"event\":\"drugs\",\"data\":{\"1\":{\"o\":25}}}", () -> MainActivity.allDrugs.get(0).GetDrugOwned() == 25);
		serverSends("{\"event\":\"user\",\"data\":{\"respect\":1000000000}}", () -> MainActivity.playerData.getRespectLevel() == 46);
		main.findViewById(R.id.placeButton).performClick();
		WindowLocations travel = opened(main, WindowLocations.class);
		ListView list = (ListView) travel.findViewById(R.id.city_list);

		assertEquals("Lima", price(list, 6, R.id.locationName));
		assertEquals("2300$", price(list, 6, R.id.locationPrice));
		assertEquals(2300.0, MainActivity.allLocations.fromToPrice(1, 7, 10), 0);
		assertEquals(2350.0, MainActivity.allLocations.fromToPrice(0, 7, 10), 0);
		assertEquals("0$", price(list, 0, R.id.locationPrice));
		assertEquals("unlock at lvl 47", price(list, 12, R.id.reachLevelText));

		// nothing chosen, or a locked city: Go To sends nothing
		travel.findViewById(R.id.gotoButton).performClick();
		list.performItemClick(null, 12, 12);
		travel.findViewById(R.id.gotoButton).performClick();
		assertFalse(travel.isFinishing());

		list.performItemClick(null, 6, 6);
		travel.findViewById(R.id.gotoButton).performClick();
		awaitSent("{\"event\":\"goto_city\",\"data\":{\"city\":7}}");
		assertTrue(travel.isFinishing());
		assertEquals(1, server.received.stream().filter(line -> line.contains("goto_city")).count());
	}
}
