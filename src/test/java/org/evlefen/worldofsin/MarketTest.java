/*
 * Drives the drug, weapon and building windows, opened from menu entries 0, 1 and 3, for a player
 * raised to a million cash and level 46 before each test. It checks what the rows show and the
 * exact JSON lines the server receives. Every buy or sell goes through trade: tap the button,
 * press keys in the quantity window it opens, then hand that window's result back, after which the
 * list window must send the order. Server ids are one-based, so row 0 carries id 1.
 */
package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

/** Drug market, weapon shop and buildings, each opened from the main screen's menu. */
public class MarketTest extends AppTest {

	/**
	 * Waiting on level 46 lets each test start only once this update has reached playerData.
	 */
	@Before
	public void richPlayer() throws Exception {
		// respect 1e9 gives level 46: Opium (level 54) stays locked
		serverSends("{\"event\":\"user\",\"data\":{\"cash\":1000000,\"respect\":1000000000}}", () -> MainActivity.playerData.getRespectLevel() == 46);
	}

	private static int visibility(Activity window, int id) {
		return window.findViewById(id).getVisibility();
	}

	/** Taps `button`, presses `presses` in the quantity window it opens, and hands its result back. */
	private void trade(Activity window, int button, Class<? extends Activity> quantityWindow, int... presses) throws Exception {
		window.findViewById(button).performClick();
		Activity quantity = opened(window, quantityWindow);
		for (int press : presses)
			quantity.findViewById(press).performClick();
		returnResult(window, quantity);
	}

	@Test
	public void drugRowsSelectShowDetailsAndLockedRowsIgnoreTaps() throws Exception {
		WindowDrugs drugs = menu(0, WindowDrugs.class);

		tap(drugs, R.id.drug_list, 0);
		assertEquals(View.VISIBLE, visibility(drugs, R.id.drugDetailsLayout));
		assertEquals("Acid", text(drugs, R.id.drugNameText));
		assertEquals("100$", text(drugs, R.id.priceValue));

		// Tapping the selected row again clears the selection: the details hide and the boss text
		// takes their place.
		tap(drugs, R.id.drug_list, 0);
		assertEquals(View.GONE, visibility(drugs, R.id.drugDetailsLayout));
		assertEquals(View.VISIBLE, visibility(drugs, R.id.bossTextLayout));

		// Row 6 asks for level 54, above the player's 46, so tapping it leaves the details hidden
		// instead of selecting it.
		View locked = row(drugs, R.id.drug_list, 6);
		assertEquals("unlock at lvl 54", text(locked, R.id.reachLevelText));
		tap(drugs, R.id.drug_list, 6);
		assertEquals(View.GONE, visibility(drugs, R.id.drugDetailsLayout));
	}

	@Test
	public void drugsAreBoughtSoldAndDetoxed() throws Exception {
		serverSends("{\"event\":\"drugs\",\"data\":{\"1\":{\"o\":5}}}", () -> MainActivity.allDrugs.get(0).GetDrugOwned() == 5);
		WindowDrugs drugs = menu(0, WindowDrugs.class);
		tap(drugs, R.id.drug_list, 0);

		// Two plus presses end at qu 3, so the window opened at 1, and id 1 is row 0's drug.
		trade(drugs, R.id.buyButton, WindowBuyDrug.class, R.id.plus, R.id.plus, R.id.buySellButton);
		awaitSent("{\"event\":\"buy_drugs\",\"data\":{\"id\":1,\"qu\":3}}");

		// Max on a sell sends all 5 that the drugs event set as owned.
		trade(drugs, R.id.sellButton, WindowBuyDrug.class, R.id.buySellMaxButton);
		awaitSent("{\"event\":\"sell_drugs\",\"data\":{\"id\":1,\"qu\":5}}");

		// Detox opens no quantity window: one tap sends its line at once.
		drugs.findViewById(R.id.detoxBtn).performClick();
		awaitSent("{\"event\":\"detox\",\"data\":{\"1\":\"1\"}}");
	}

	@Test
	public void weaponsAreSelectedBoughtAndSold() throws Exception {
		// Key 2 is the second weapon, row 1; one plus from the starting 1 buys 2, and max sells
		// the 4 owned.
		serverSends("{\"event\":\"weapons\",\"data\":{\"2\":{\"o\":4}}}", () -> MainActivity.allWeapons.get(1).GetWeaponOwned() == 4);
		WindowWeapon shop = menu(1, WindowWeapon.class);
		tap(shop, R.id.weapon_list, 1);
		assertEquals(View.VISIBLE, visibility(shop, R.id.weaponDetailsLayout));
		assertEquals("800$", text(shop, R.id.priceValue));

		trade(shop, R.id.buyButton, WindowBuyWeapon.class, R.id.plus, R.id.buySellButton);
		awaitSent("{\"event\":\"buy_weapons\",\"data\":{\"id\":2,\"qu\":2}}");

		trade(shop, R.id.sellButton, WindowBuyWeapon.class, R.id.buySellMaxButton);
		awaitSent("{\"event\":\"sell_weapons\",\"data\":{\"id\":2,\"qu\":4}}");

		tap(shop, R.id.weapon_list, 1);
		assertEquals(View.GONE, visibility(shop, R.id.weaponDetailsLayout));
		// the SVD Dragunov unlocks at level 71
		assertEquals("unlock at lvl 71", text(row(shop, R.id.weapon_list, 24), R.id.reachLevelText));
	}

	@Test
	public void buildingsAskTheTimeAndAreBoughtAndSoldInTheirOwnWindow() throws Exception {
		serverSends("{\"event\":\"buildings\",\"data\":{\"1\":{\"o\":2}}}", () -> MainActivity.allBuildings.get(0).GetOwned() == 2);
		WindowBuildings buildings = menu(3, WindowBuildings.class);
		// Opening the buildings window sends a second get_time, after the one the main screen sent
		// at start.
		await(() -> timesSent(GET_TIME) == 2);
		tap(buildings, R.id.buildings_list, 0);
		assertEquals(View.VISIBLE, visibility(buildings, R.id.buildingsDetailsLayout));
		assertEquals("small apartment", text(buildings, R.id.buildingsName));
		assertEquals("300$/5min", text(buildings, R.id.dailyIncomeValue));

		// Buildings send quant, not qu; with no press the buy goes out at the starting 1, and max
		// then sells both owned.
		trade(buildings, R.id.buyButton, WindowBuyBuilding.class, R.id.buySellButton);
		awaitSent("{\"event\":\"buy_building\",\"data\":{\"id\":1,\"quant\":1}}");

		trade(buildings, R.id.sellButton, WindowBuyBuilding.class, R.id.buySellMaxButton);
		awaitSent("{\"event\":\"sell_building\",\"data\":{\"id\":1,\"quant\":2}}");
	}
}
