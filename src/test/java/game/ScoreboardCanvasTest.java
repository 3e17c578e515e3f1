/*
 * Drives the fetch from the menu: fire on the first item opens the scoreboard after the request
 * reaches a local server. The first test checks that server's query and reply, along with
 * scrolling and going back. The second turns the emulator's network off and still expects fetched
 * to be true.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.cldc.http.Connection;

public class ScoreboardCanvasTest {

	@Test
	public void showsScrollsAndGoesBack() throws Exception {
		List<String> queries = new ArrayList<String>();
		Phone.server("your rank is 2~~Ann-70~~John Smith-50~~Bob-10", queries);
		Phone phone = new Phone();
		phone.midlet.playerName = "Tom & Jerry";
		phone.midlet.playerEmail = "js@x.org";
		ScoreboardCanvas scoreboard = phone.midlet.canvas.scoreboard;
		// -5 acts as fire with the menu on its first item, which starts the fetch thread.
		phone.keys(-5);
		phone.awaitCurrent(scoreboard);
		assertEquals("/backend/globalhighscore1.asp?game=LegionsOfRome&name=Tom+%26+Jerry&email=js%40x.org", queries.get(0));
		String[] table = new String[3];
		for (int i = 1; i <= 3; i++) {
			// Rows start at index 1 in both arrays.
			table[i - 1] = scoreboard.names[i] + "-" + scoreboard.scores[i];
		}
		assertEquals("[Ann-70, John Smith-50, Bob-10]", java.util.Arrays.toString(table));
		// The first row's name starts at x 33: "Ann" ends at 54, "John Smith" at 103.
		Phone.awaitScreen(80, 118, 0x3e3e3e);
		phone.keys(-2);
		Phone.awaitScreen(80, 118, 0xffffff);
		// Touching on-screen key 2 lights it; letting go goes back.
		phone.display().pointerPressed(315, 395);
		Phone.awaitScreen(315, 395, 0xb0b0b0);
		phone.display().pointerReleased(315, 395);
		phone.awaitCurrent(phone.midlet.canvas);
		// Going back leaves both arrays null.
		assertNull(scoreboard.names);
		assertNull(scoreboard.scores);
	}

	@Test
	public void aConnectionThatCannotOpenStillEndsTheFetch() throws Exception {
		Phone phone = new Phone();
		// A phone without network: Connector.open refuses.
		Connection.setAllowNetworkConnection(false);
		try {
			phone.keys(-5);
			phone.awaitCurrent(phone.midlet.canvas.scoreboard);
			assertTrue(phone.midlet.canvas.scoreboard.fetched);
		} finally {
			// Restores network access so later tests can connect.
			Connection.setAllowNetworkConnection(true);
		}
	}
}
