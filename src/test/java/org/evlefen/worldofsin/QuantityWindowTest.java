/*
 * Opens each quantity window directly with the extras SELL, CASH, PRICE, OWNED and ID, then checks
 * how minus, plus, typed values and the two buttons keep the quantity between 0 and a cap. The cap
 * is what CASH buys at PRICE when buying, and OWNED when selling. QUANTITY, ID and SELL come back
 * in the result intent. After each press or typed value the field is read back.
 */
package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The buy/sell quantity window keeps to what the cash buys or what is owned. */
@RunWith(RobolectricTestRunner.class)
public class QuantityWindowTest {

	/**
	 * The three window kinds that the last two tests hold to the same rules.
	 */
	private static final List<Class<? extends Activity>> WINDOWS = List.of(WindowBuyDrug.class, WindowBuyWeapon.class, WindowBuyBuilding.class);

	private static <T extends Activity> T open(Class<T> window, boolean sell, long cash, int price, int owned) {
		// ID is always 4, so the result can be checked to carry it back unchanged.
		Intent intent = new Intent().putExtra("SELL", sell).putExtra("CASH", cash).putExtra("PRICE", price).putExtra("OWNED", owned).putExtra("ID", 4);
		return Robolectric.buildActivity(window, intent).setup().get();
	}

	private static WindowBuyDrug open(boolean sell, long cash, int price, int owned) {
		return open(WindowBuyDrug.class, sell, cash, price, owned);
	}

	private static EditText quantity(Activity window) {
		return (EditText) window.findViewById(R.id.quantityText);
	}

	private static String press(Activity window, int button) {
		window.findViewById(button).performClick();
		return quantity(window).getText().toString();
	}

	/**
	 * The text is committed with the DONE editor action, as the keyboard would, before the field
	 * is read back.
	 */
	private static String type(Activity window, String value) {
		quantity(window).setText(value);
		quantity(window).onEditorAction(EditorInfo.IME_ACTION_DONE);
		return quantity(window).getText().toString();
	}

	@Test
	public void buyingKeepsToWhatTheCashBuys() {
		// Cash 700 at price 200 buys at most 3, costing 600, so plus stops at 3 and a typed 10 is
		// cut to 3, while a typed 2 stands.
		WindowBuyDrug window = open(false, 700, 200, 0);
		assertEquals("1", press(window, R.id.minus));
		assertEquals("2", press(window, R.id.plus));
		assertEquals("3", press(window, R.id.plus));
		assertEquals("3", press(window, R.id.plus));
		assertEquals("3", type(window, "10"));
		assertEquals("2", type(window, "2"));

		// Max closes the window with the cap 3 although 2 was in the field, and the result carries
		// ID and SELL back too.
		window.findViewById(R.id.buySellMaxButton).performClick();
		Intent result = shadowOf(window).getResultIntent();
		assertEquals(3, result.getIntExtra("QUANTITY", -1));
		assertEquals(4, result.getIntExtra("ID", -1));
		assertEquals(false, result.getBooleanExtra("SELL", true));
	}

	@Test
	public void sellingKeepsToWhatIsOwned() {
		// Selling caps at the 2 owned, whatever the cash, here 0.
		WindowBuyDrug window = open(true, 0, 200, 2);
		assertEquals("2", press(window, R.id.plus));
		assertEquals("2", press(window, R.id.plus));
		assertEquals("2", type(window, "9"));
		window.findViewById(R.id.buySellButton).performClick();
		assertEquals(2, shadowOf(window).getResultIntent().getIntExtra("QUANTITY", -1));
		assertEquals(true, shadowOf(window).getResultIntent().getBooleanExtra("SELL", false));
	}

	@Test
	public void startsAtZeroWhenNothingCanBeBoughtOrSold() {
		// 100 cash can't pay 200 and nothing is owned to sell, so both start at 0; 200 cash pays
		// exactly one, so that window starts at 1.
		assertEquals("0", quantity(open(false, 100, 200, 0)).getText().toString());
		assertEquals("0", quantity(open(true, 1000, 200, 0)).getText().toString());
		assertEquals("1", quantity(open(false, 200, 200, 0)).getText().toString());
	}

	@Test
	public void plusStopsAtWhatTheCashBuysWhenTheCostPassesTheIntRange() {
		for (Class<? extends Activity> kind : WINDOWS) {
			// Two units at 2,000,000,000 cost 4,000,000,000, past int's top of 2,147,483,647,
			// while the cash pays for one, so plus must keep 1 in each window.
			assertEquals(kind.getSimpleName(), "1", press(open(kind, false, 2000000000L, 2000000000, 0), R.id.plus));
		}
	}

	@Test
	public void anEmptyFieldCountsAsNone() {
		for (Class<? extends Activity> kind : WINDOWS) {
			Activity window = open(kind, false, 700, 200, 0);
			// An empty field reads as 0 every way: committed it shows 0, minus stays at 0, plus
			// gives 1, and the buy button returns quantity 0.
			assertEquals("0", type(window, ""));
			quantity(window).setText("");
			assertEquals("0", press(window, R.id.minus));
			quantity(window).setText("");
			assertEquals("1", press(window, R.id.plus));
			quantity(window).setText("");
			window.findViewById(R.id.buySellButton).performClick();
			assertEquals(0, shadowOf(window).getResultIntent().getIntExtra("QUANTITY", -1));
		}
	}
}
