package org.evlefen.worldofsin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.GameServer;

/**
 * Starts the app as a person would: the stand-in server with the sample start state, then
 * MainActivity connected to it, on a screen tall enough to show the lists whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public abstract class AppTest {

	protected GameServer server;
	protected MainActivity main;

	@Before
	public void startApp() throws Exception {
		server = new GameServer(0, 0, Files.readAllLines(Path.of("stubs/server/start-state.txt")));
		MainActivity.serverPort = server.port();
		MainActivity.postUrl = "http://127.0.0.1:" + server.postPort() + "/";
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> MainActivity.playerData.getLoaded());
	}

	@After
	public void stopApp() throws Exception {
		server.close();
	}

	/** Runs the main thread until the condition holds, for five seconds at most. */
	protected void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The stand-in sends one message; the app handles it once the condition holds. */
	protected void serverSends(String line, BooleanSupplier handled) throws InterruptedException {
		server.send(line);
		await(handled);
	}

	/** Waits until the stand-in has printed this line from the client. */
	protected void awaitSent(String line) throws InterruptedException {
		await(() -> server.received.contains(line));
	}

	/** The time request MainActivity sends at start and the buildings and girls windows send on opening. */
	protected static final String GET_TIME = "{\"event\":\"get_time\",\"data\":{\"time\":0}}";

	/** Waits for the answer to MainActivity's time request, then gives the clock in seconds. */
	protected long serverClock() throws InterruptedException {
		long now = System.currentTimeMillis() / 1000;
		await(() -> !MainActivity.playerData.getTimeTo(now).equals("error"));
		return now;
	}

	/** How many times the stand-in has printed this line from the client. */
	protected int timesSent(String line) {
		return Collections.frequency(server.received, line);
	}

	/** Lets the clock run, so the one-second ticks fire. */
	protected void tick(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Lets real seconds pass, one tick each, until the condition holds, for five seconds at most. */
	protected void tickUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
			Thread.sleep(1000);
			tick(1);
		}
		await(condition);
	}

	/** The row that the list `listId` of `window` shows at `position`. */
	protected static View row(Activity window, int listId, int position) {
		ListView list = (ListView) window.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row at `position` of the list `listId`. */
	protected static void tap(Activity window, int listId, int position) {
		ListView list = (ListView) window.findViewById(listId);
		list.performItemClick(row(window, listId, position), position, position);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity window, int id) {
		return text(window.getWindow().getDecorView(), id);
	}

	/** Taps entry `position` of the main screen's menu grid and starts the window it asks for. */
	protected <T extends Activity> T menu(int position, Class<T> window) throws Exception {
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return opened(main, window);
	}

	/** Hands the result that `window` finished with back to `from`, as the system would. */
	protected void returnResult(Activity from, Activity window) {
		assertTrue(window.isFinishing());
		shadowOf(from).receiveResult(window.getIntent(), shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
	}

	/** Starts the activity that `from` asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T opened(Activity from, Class<T> window) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("not opened: " + window, intent != null && intent.getComponent().getClassName().equals(window.getName()));
		return Robolectric.buildActivity(window, intent).setup().get();
	}
}
