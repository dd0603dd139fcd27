package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/** Drug market, weapon shop and buildings, each opened from the main screen's menu. */
public class MarketTest extends AppTest {

	@Before
	public void richPlayer() throws Exception {
		// respect 1e9 gives level 46: Opium (level 54) stays locked
		serverSends("{\"event\":\"user\",\"data\":{\"cash\":1000000,\"respect\":1000000000}}", () -> MainActivity.playerData.getRespectLevel() == 46);
	}

	private static View row(Activity window, int listId, int position) {
		ListView list = (ListView) window.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(Activity window, int listId, int position) {
		ListView list = (ListView) window.findViewById(listId);
		list.performItemClick(row(window, listId, position), position, position);
	}

	private static String text(Activity window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity window, int id) {
		return window.findViewById(id).getVisibility();
	}

	/** Taps `button` in `window` and starts the quantity window it opens. */
	private <T extends Activity> T quantity(Activity window, int button, Class<T> quantityWindow) throws Exception {
		window.findViewById(button).performClick();
		return opened(window, quantityWindow);
	}

	@Test
	public void drugRowsSelectShowDetailsAndLockedRowsIgnoreTaps() throws Exception {
		WindowDrugs drugs = menu(0, WindowDrugs.class);

		tap(drugs, R.id.drug_list, 0);
		assertEquals(View.VISIBLE, visibility(drugs, R.id.drugDetailsLayout));
		assertEquals("Acid", text(drugs, R.id.drugNameText));
		assertEquals("100$", text(drugs, R.id.priceValue));

		tap(drugs, R.id.drug_list, 0);
		assertEquals(View.GONE, visibility(drugs, R.id.drugDetailsLayout));
		assertEquals(View.VISIBLE, visibility(drugs, R.id.bossTextLayout));

		View locked = row(drugs, R.id.drug_list, 6);
		assertEquals("unlock at lvl 54", ((TextView) locked.findViewById(R.id.reachLevelText)).getText().toString());
		tap(drugs, R.id.drug_list, 6);
		assertEquals(View.GONE, visibility(drugs, R.id.drugDetailsLayout));
	}

	@Test
	public void drugsAreBoughtSoldAndDetoxed() throws Exception {
		serverSends("{\"event\":\"drugs\",\"data\":{\"1\":{\"o\":5}}}", () -> MainActivity.allDrugs.get(0).GetDrugOwned() == 5);
		WindowDrugs drugs = menu(0, WindowDrugs.class);
		tap(drugs, R.id.drug_list, 0);

		WindowBuyDrug buy = quantity(drugs, R.id.buyButton, WindowBuyDrug.class);
		buy.findViewById(R.id.plus).performClick();
		buy.findViewById(R.id.plus).performClick();
		buy.findViewById(R.id.buySellButton).performClick();
		returnResult(drugs, buy);
		awaitSent("{\"event\":\"buy_drugs\",\"data\":{\"id\":1,\"qu\":3}}");

		WindowBuyDrug sell = quantity(drugs, R.id.sellButton, WindowBuyDrug.class);
		sell.findViewById(R.id.buySellMaxButton).performClick();
		returnResult(drugs, sell);
		awaitSent("{\"event\":\"sell_drugs\",\"data\":{\"id\":1,\"qu\":5}}");

		drugs.findViewById(R.id.detoxBtn).performClick();
		awaitSent("{\"event\":\"detox\",\"data\":{\"1\":\"1\"}}");
	}

	@Test
	public void weaponsAreSelectedBoughtAndSold() throws Exception {
		serverSends("{\"event\":\"weapons\",\"data\":{\"2\":{\"o\":4}}}", () -> MainActivity.allWeapons.get(1).GetWeaponOwned() == 4);
		WindowWeapon shop = menu(1, WindowWeapon.class);
		tap(shop, R.id.weapon_list, 1);
		assertEquals(View.VISIBLE, visibility(shop, R.id.weaponDetailsLayout));
		assertEquals("800$", text(shop, R.id.priceValue));

		WindowBuyWeapon buy = quantity(shop, R.id.buyButton, WindowBuyWeapon.class);
		buy.findViewById(R.id.plus).performClick();
		buy.findViewById(R.id.buySellButton).performClick();
		returnResult(shop, buy);
		awaitSent("{\"event\":\"buy_weapons\",\"data\":{\"id\":2,\"qu\":2}}");

		WindowBuyWeapon sell = quantity(shop, R.id.sellButton, WindowBuyWeapon.class);
		sell.findViewById(R.id.buySellMaxButton).performClick();
		returnResult(shop, sell);
		awaitSent("{\"event\":\"sell_weapons\",\"data\":{\"id\":2,\"qu\":4}}");

		tap(shop, R.id.weapon_list, 1);
		assertEquals(View.GONE, visibility(shop, R.id.weaponDetailsLayout));
		// the SVD Dragunov unlocks at level 71
		assertEquals("unlock at lvl 71", ((TextView) row(shop, R.id.weapon_list, 24).findViewById(R.id.reachLevelText)).getText().toString());
	}

	@Test
	public void buildingsAskTheTimeAndAreBoughtAndSoldInTheirOwnWindow() throws Exception {
		serverSends("{\"event\":\"buildings\",\"data\":{\"1\":{\"o\":2}}}", () -> MainActivity.allBuildings.get(0).GetOwned() == 2);
		WindowBuildings buildings = menu(3, WindowBuildings.class);
		awaitSent("{\"event\":\"get_time\",\"data\":{\"time\":0}}");
		tap(buildings, R.id.buildings_list, 0);
		assertEquals(View.VISIBLE, visibility(buildings, R.id.buildingsDetailsLayout));
		assertEquals("small apartment", text(buildings, R.id.buildingsName));
		assertEquals("300$/5min", text(buildings, R.id.dailyIncomeValue));

		WindowBuyBuilding buy = quantity(buildings, R.id.buyButton, WindowBuyBuilding.class);
		buy.findViewById(R.id.buySellButton).performClick();
		returnResult(buildings, buy);
		awaitSent("{\"event\":\"buy_building\",\"data\":{\"id\":1,\"quant\":1}}");

		WindowBuyBuilding sell = quantity(buildings, R.id.sellButton, WindowBuyBuilding.class);
		sell.findViewById(R.id.buySellMaxButton).performClick();
		returnResult(buildings, sell);
		awaitSent("{\"event\":\"sell_building\",\"data\":{\"id\":1,\"quant\":2}}");
	}
}
