/*
 * Starts the headless phone, saves a session string and calls startApp to check how the string is
 * split into labels, values, name, email and token. A further test presses down twice and then
 * fire to choose EXIT, and expects the MIDlet to end.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameMIDletTest {

	@Test
	public void restoresTheSavedSession() throws Exception {
		Phone phone = new Phone();
		SessionData.save("Ann@40/Bob*30~Cid^20(Dan)10!Eve#5%John Smith&js@x.org$t0k+");
		phone.midlet.startApp();
		assertArrayEquals(new String[] { "Ann", "Bob", "Cid", "Dan", "Eve" }, phone.midlet.labels);
		assertArrayEquals(new int[] { 40, 30, 20, 10, 5 }, phone.midlet.values);
		assertEquals("John Smith", phone.midlet.playerName);
		assertEquals("js@x.org", phone.midlet.playerEmail);
		assertEquals("t0k", phone.midlet.token);
		phone.awaitCurrent(phone.midlet.canvas);
		// The first row's value "40" ends at x 280, drawn in the white font.
		Phone.awaitScreen(278, 153, 0xffffff);
	}

	@Test
	public void aNonNumericValueKeepsTheDefaultsPastIt() throws Exception {
		Phone phone = new Phone();
		SessionData.save("Ann@40/Bob*x~Cid^20(Dan)10!Eve#5%John&js@x.org$t0k+");
		phone.midlet.startApp();
		// Parsing stops at the bad value: the second label is kept, but every value from it on is
		// 0, the later labels are single letters, and the player's name stays null.
		assertArrayEquals(new String[] { "Ann", "Bob", "C", "D", "E" }, phone.midlet.labels);
		assertArrayEquals(new int[] { 40, 0, 0, 0, 0 }, phone.midlet.values);
		assertEquals(null, phone.midlet.playerName);
		phone.awaitCurrent(phone.midlet.canvas);
		Phone.awaitScreen(278, 153, 0xffffff);
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		Phone phone = new Phone();
		phone.keys(-2, -2, -5);
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
