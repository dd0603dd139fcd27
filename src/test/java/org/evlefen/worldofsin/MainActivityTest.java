package org.evlefen.worldofsin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheStatusTheServerSent() {
		assertEquals("12.3k$", text(R.id.cashText));
		assertEquals("7", text(R.id.diamondText));
		assertEquals("level 2", text(R.id.playerRespectText));
		assertEquals("New York", text(R.id.titleText));
		assertEquals("player-0001", MainActivity.userKey);
	}
}
