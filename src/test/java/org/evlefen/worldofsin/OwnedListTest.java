/*
 * Checks the main screen's expandable list of owned things: group 0 lists owned drugs and group 3
 * owned buildings, and tapping a child row sends that item's use or collect event. A building
 * row's collect label appears on the one-second tick alone, with no new server data. An income_msg
 * event shows one toast with the amount, and a later user event shows no second one.
 */
package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OwnedListTest extends AppTest {

	private ExpandableListView list() {
		return (ExpandableListView) main.findViewById(R.id.main_expandable_list);
	}

	@Test
	public void ownedDrugIsListedAndTappingItUsesItButNotTheClosingRow() throws Exception {
		serverSends("{\"event\":\"drugs\",\"data\":{\"1\":{\"o\":3}}}", () -> MainActivity.allDrugs.get(0).GetDrugOwned() == 3);
		ExpandableListView list = list();
		list.expandGroup(0);
		// One owned drug gives group 0 two children: the drug's row and a closing row after it.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("Acid", ((TextView) row.findViewById(R.id.grp_child)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.ownedCountText)).getText().toString());

		// Flat positions count group 0's header as 0, so the drug row is 1 and the closing row 2;
		// the closing row is tapped first and must send nothing.
		list.performItemClick(list.getExpandableListAdapter().getChildView(0, 1, true, null, list), 2, 0);
		list.performItemClick(row, 1, 0);
		awaitSent("{\"event\":\"use_drug\",\"data\":{\"id\":1}}");
		assertEquals("the closing row sends nothing", 1, server.received.stream().filter(line -> line.contains("use_drug")).count());
	}

	@Test
	public void buildingShowsCollectWhenItsTimeComesAndTappingCollects() throws Exception {
		long now = serverClock();
		// Building key 2 is owned, with the time in c two seconds ahead of the server clock.
		serverSends("{\"event\":\"buildings\",\"data\":{\"2\":{\"o\":1,\"c\":" + (now + 2) + "}}}", () -> MainActivity.allBuildings.get(1).GetOwned() == 1);
		ExpandableListView list = list();
		list.expandGroup(3);
		tick(1);
		// With groups 0 to 2 closed, view 4 is the first row of group 3, here the only owned
		// building; one second in, its time is still ahead, so no collect shows.
		View row = list.getChildAt(4);
		assertEquals("toy factory", ((TextView) row.findViewById(R.id.grp_child)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.useText).getVisibility());

		// no new server data: the one-second tick redraws the row once the time has come
		tickUntil(() -> list.getChildAt(4).findViewById(R.id.useText).getVisibility() == View.VISIBLE);
		row = list.getChildAt(4);
		assertEquals(View.VISIBLE, row.findViewById(R.id.useText).getVisibility());
		assertEquals("collect", ((TextView) row.findViewById(R.id.useText)).getText().toString());

		list.performItemClick(row, 4, 0);
		awaitSent("{\"event\":\"collect_building\",\"data\":{\"id\":2}}");
	}

	@Test
	public void incomeShowsOnceAndIsCleared() throws Exception {
		// The toast shows +500$ and the player's income is 0 again afterwards, so the later user
		// event brings no second toast.
		serverSends("{\"event\":\"income_msg\",\"data\":{\"income_msg\":500}}", () -> ShadowToast.shownToastCount() == 1);
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.income_text);
		assertEquals("+500$", text.getText().toString());
		assertEquals(0, MainActivity.playerData.getIncome());

		serverSends("{\"event\":\"user\",\"data\":{\"cash\":13000}}", () -> MainActivity.playerData.getCash() == 13000);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
