/*
 * Tests score submission on the headless phone against a local server that answers tok42. The
 * saved session is rewritten with the new token and restored by a fresh GameMIDlet. An empty name
 * raises an alert without any request. A send with the network off returns to the menu and keeps
 * the old token. A 24-character message wraps into two lines.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.cldc.http.Connection;

import unnamed.GameConfig;

public class SubmitScreenTest {
	private final List<String> queries = new ArrayList<String>();

	@Test
	public void sendsThePickedCountryAndSavesTheSession() throws Exception {
		Phone.server("tok42", queries);
		Phone phone = new Phone();
		// The empty token before the + makes the query send an empty token=, and 90 is the best
		// value, so the query sends score=90.
		SessionData.save("Ann@40/Bob*90~Cid^20(Dan)10!Eve#5%John Smith&js@x.org$+");
		phone.midlet.startApp();
		// SUBMIT SCORE, then the third letter's second country.
		phone.keys(-2, -5, -4, -4, -2, -5);
		SubmitScreen submit = phone.midlet.submitScreen;
		phone.awaitCurrent(submit);
		phone.display().commandAction(submit.send, submit);
		phone.awaitCurrent(phone.midlet.canvas.scoreboard);
		assertEquals("/backend/submitscore1.asp?game=LegionsOfRome&name=John+Smith&email=js%40x.org&country=Canada"
				+ "&score=90&token=", queries.get(0));
		assertEquals("tok42", phone.midlet.token);
		String session = "Ann@40/Bob*90~Cid^20(Dan)10!Eve#5%John Smith&js@x.org$tok42+";
		assertEquals(session, SessionData.data);

		GameMIDlet restored = new GameMIDlet();
		// Drops the copy that save left in the static field before the restore.
		SessionData.data = null;
		restored.startApp();
		assertArrayEquals(phone.midlet.labels, restored.labels);
		assertArrayEquals(phone.midlet.values, restored.values);
		assertEquals("John Smith", restored.playerName);
		assertEquals("js@x.org", restored.playerEmail);
		assertEquals("tok42", restored.token);
	}

	@Test
	public void anEmptyNameIsNotSent() throws Exception {
		Phone.server("tok42", queries);
		Phone phone = new Phone();
		phone.midlet.playerName = null;
		phone.keys(-2, -5, -5);
		SubmitScreen submit = phone.midlet.submitScreen;
		phone.awaitCurrent(submit);
		phone.display().commandAction(submit.send, submit);
		// Gives any send thread time to start, so an empty query list means nothing was sent.
		Thread.sleep(500);
		assertTrue(phone.midlet.display.getCurrent() instanceof Alert);
		assertEquals("ENTER YOUR NAME", ((Alert) phone.midlet.display.getCurrent()).getString());
		assertEquals(0, queries.size());
	}

	@Test
	public void aFailedSendReturnsToTheMenu() throws Exception {
		Phone phone = new Phone();
		phone.midlet.playerName = "Ann";
		phone.midlet.token = "old";
		phone.keys(-2, -5, -5);
		SubmitScreen submit = phone.midlet.submitScreen;
		phone.awaitCurrent(submit);
		Connection.setAllowNetworkConnection(false);
		try {
			phone.display().commandAction(submit.send, submit);
			phone.awaitCurrent(phone.midlet.canvas);
		} finally {
			Connection.setAllowNetworkConnection(true);
		}
		assertEquals(0, phone.midlet.canvas.screens.current);
		// In the pixel check below, 18 cells of 7 pixels are 126 wide, so centred on 180 they span
		// 117 to 243; y 253 is three rows into the line drawn at 250.
		assertEquals("old", phone.midlet.token);
		// The message's first line, "COULDN'T SEND YOUR", is 18 cells wide around x 180.
		Phone.awaitScreen(180 - 60, 253, 0xffffff);
	}

	@Test
	public void aLongMessageWrapsAtSpaces() throws Exception {
		new Phone();
		TextRenderer message = new TextRenderer(360, 360);
		message.setWrappedText("COULDN'T SEND YOUR SCORE", 20);
		Image image = Image.createImage(360, 30);
		Graphics graphics = image.getGraphics();
		// Fills with the default black, so only glyph pixels are white.
		graphics.fillRect(0, 0, 360, 30);
		message.drawLines(graphics, 0, 15, GameConfig.fontImage);
		// 7-pixel cells: "COULDN'T SEND YOUR" on the first line, "SCORE" on the second.
		assertEquals(18 * 7, whiteWidth(image, 4));
		assertEquals(5 * 7, whiteWidth(image, 19));
	}

	private static int whiteWidth(Image image, int y) {
		int[] row = new int[360];
		image.getRGB(row, 0, 360, 0, y, 360, 1);
		int width = 0;
		for (int rgb : row) {
			width += (rgb & 0xffffff) == 0xffffff ? 1 : 0;
		}
		return width;
	}
}
