/*
 * Checks the model classes on their own: list classes merging server JSON keyed by one-based ids,
 * ObjectPlayer's fields, incomes, respect levels, countdowns and short money strings, and the
 * level tables in Constants. Robolectric supplies the Context the list classes take. Each test
 * builds fresh objects, so no list or player state passes from one test to the next.
 */
package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: server data, respect levels, times, short strings, level tables. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void listsReadOneBasedKeysKeepAbsentFieldsAndSkipOnlyABadKey() throws Exception {
		ObjectAllDrugs drugs = new ObjectAllDrugs(context);
		// Key 3 fills index 2. The second update has no p, so the price 900 from the first stays
		// while o is replaced by 1.
		drugs.fromJson(new JSONObject("{\"3\":{\"o\":4,\"p\":900}}"));
		drugs.fromJson(new JSONObject("{\"3\":{\"o\":1}}"));
		assertEquals(1, drugs.get(2).GetDrugOwned());
		assertEquals(900, drugs.get(2).GetDrugPrice());
		// Key 1's non-number o is skipped, leaving index 0 at 0, yet key 2 in the same object is
		// still read.
		drugs.fromJson(new JSONObject("{\"1\":{\"o\":\"many\"},\"2\":{\"o\":2}}"));
		assertEquals(0, drugs.get(0).GetDrugOwned());
		assertEquals(2, drugs.get(1).GetDrugOwned());

		ObjectAllBribes bribes = new ObjectAllBribes(context);
		// Hired reads true for an h of 1 and of 2, and false for 0.
		bribes.fromJson(new JSONObject("{\"10\":{\"h\":1}}"));
		assertTrue(bribes.get(9).GetBribedHired());
		bribes.fromJson(new JSONObject("{\"10\":{\"h\":2}}"));
		assertTrue(bribes.get(9).GetBribedHired());
		bribes.fromJson(new JSONObject("{\"10\":{\"h\":0}}"));
		assertFalse(bribes.get(9).GetBribedHired());

		ObjectAllGirls girls = new ObjectAllGirls(context);
		girls.fromJson(new JSONObject("{\"7\":{\"h\":true,\"c\":1234}}"));
		// The owned lists come from the lists passed in: girl 7 is hired, so she is entry 0 with
		// her collect time; drugs with keys 2 and 3 owned give two entries; no weapon is owned.
		ObjectOwnedList owned = new ObjectOwnedList(context, new ObjectAllBuildings(context), drugs, new ObjectAllWeapons(context), girls);
		assertEquals("miss Bibi", owned.girlsArray.get(0).GetName());
		assertEquals(1234, owned.girlsArray.get(0).GetCollect());
		assertEquals(2, owned.drugsArray.size());
		assertTrue(owned.weaponsArray.isEmpty());
	}

	@Test
	public void playerKeepsAbsentFieldsAndReadsTheKeyAsItsUuid() throws Exception {
		ObjectPlayer player = new ObjectPlayer();
		// getLoaded turns true only after a fromJson that succeeds; key fills the UUID, and a
		// later update without key keeps it.
		assertFalse(player.getLoaded());
		assertTrue(player.fromJson(new JSONObject("{\"key\":\"k-7\",\"cash\":5,\"jail\":100,\"sleep\":0}")));
		assertTrue(player.getLoaded());
		player.fromJson(new JSONObject("{\"cash\":6}"));
		assertEquals("k-7", player.getUUID());
		assertEquals(6, player.getCash());
		// jail 100 reads as in jail and sleep 0 as not resting; a jail of 0 then clears it.
		assertTrue(player.isInJail());
		assertFalse(player.isResting());
		player.fromJson(new JSONObject("{\"jail\":0}"));
		assertFalse(player.isInJail());
		// A non-number cash makes fromJson return false and leaves the earlier 6.
		assertFalse(player.fromJson(new JSONObject("{\"cash\":\"lots\"}")));
		assertEquals(6, player.getCash());
	}

	@Test
	public void listIncomesAddUpUntilClearedWhilePlayerIncomeIsReplaced() throws Exception {
		ObjectAllDrugs drugs = new ObjectAllDrugs(context);
		// List incomes add up: 100 then 50 gives 150, and a bad value makes incomeFromJson return
		// false. clearIncome resets the sum to 0.
		drugs.incomeFromJson(new JSONObject("{\"drugs_income\":100}"));
		drugs.incomeFromJson(new JSONObject("{\"drugs_income\":50}"));
		assertEquals(150, drugs.getIncome());
		assertFalse(drugs.incomeFromJson(new JSONObject("{\"drugs_income\":\"x\"}")));
		drugs.clearIncome();
		assertEquals(0, drugs.getIncome());

		ObjectPlayer player = new ObjectPlayer();
		// The player's income is replaced instead: 100 then 50 leaves 50.
		player.incomeFromJson(new JSONObject("{\"income_msg\":100}"));
		player.incomeFromJson(new JSONObject("{\"income_msg\":50}"));
		assertEquals(50, player.getIncome());
	}

	@Test
	public void respectLevelsAndProgress() {
		// Only the fifth constructor argument varies. Worked values: 10 is still level 0, 11 is
		// level 1 at progress 200, and 20 is level 2 at progress 666.
		assertEquals(2, (int) new ObjectPlayer("", "", 0, 0, 20, 0, 0).getRespectLevel());
		assertEquals(666, new ObjectPlayer("", "", 0, 0, 20, 0, 0).getRespectProgress());
		assertEquals(0, (int) new ObjectPlayer("", "", 0, 0, 10, 0, 0).getRespectLevel());
		assertEquals(1, (int) new ObjectPlayer("", "", 0, 0, 11, 0, 0).getRespectLevel());
		assertEquals(200, new ObjectPlayer("", "", 0, 0, 11, 0, 0).getRespectProgress());
	}

	@Test
	public void timeToIsAnErrorBeforeTimeDataAndCollectOnceDue() throws Exception {
		ObjectPlayer player = new ObjectPlayer();
		// Before any time_data, getTimeTo answers error. With the clock at 1,000,000, a moment 2
		// days 3 hours 10 minutes later starts with 2d3h and one 90 seconds later with 1m; a
		// moment already passed, even 0, gives collect.
		long server = 1000000;
		assertEquals("error", player.getTimeTo(server + 60));
		player.timeFromJson(new JSONObject("{\"time_data\":" + server + "}"));
		assertTrue(player.getTimeTo(server + 2 * 86400 + 3 * 3600 + 600).startsWith("2d3h"));
		assertTrue(player.getTimeTo(server + 90).startsWith("1m"));
		assertEquals("collect", player.getTimeTo(server - 5));
		assertEquals("collect", player.getTimeTo(0));
	}

	@Test
	public void shortStringsKeepOneDecimalFromTenThousandOn() {
		// Below ten thousand the amount stays whole; from there one decimal is kept, so 12345
		// gives 12.3k$ and 1,500,000 gives 1.5M$.
		assertEquals("9999$", ObjectPlayer.getShortString(9999, 4));
		assertEquals("12.3k$", ObjectPlayer.getShortString(12345, 4));
		assertEquals("1.5M$", ObjectPlayer.getShortString(1500000, 4));
		assertEquals("?-", ObjectPlayer.getSizePrefix(6));
	}

	@Test
	public void levelTablesAreCheckedAndShifted() {
		// checkFromList reports the tables' size, 74 levels, and exactly one error line, for the
		// value 0 found 4 times.
		String check = Constants.checkFromList();
		assertTrue(check.contains("for 74 levels\n"));
		assertTrue(check.contains("error: 0 founded 4 times\n"));
		assertEquals(1, check.split("error").length - 1);

		// fromUpdate returns the shifted tables as Java source text; the last check reads the
		// array itself after it has run, not the text.
		String shifted = Constants.fromUpdate();
		assertTrue(shifted.startsWith("public static Integer[] locationsFromLevel={0,0,6,7,9,12,"));
		assertTrue(shifted.contains("};public static Integer[] drugsFromLevel={0,11,14,20,"));
		assertTrue(shifted.endsWith("bribedFromLevel={30,32,36,40,44,47,53,56,57,66};"));
		assertEquals(2, (int) Constants.locationsFromLevel[2]);
	}
}
