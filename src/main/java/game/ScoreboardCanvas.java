/*
 * Shows the global score table in the upper 360x360 square, with an on-screen keypad of 17 image
 * keys below it. fetchScores splits the server reply into text fields. paint draws the keypad,
 * then the table from names, scores and rankText, or an error when names is null. keyPressed
 * scrolls the table or clears it and returns to the game canvas. A touch on a key picks a key
 * code, which is replayed through keyPressed when the touch is released.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;

public final class ScoreboardCanvas extends Canvas {

	private GameMIDlet midlet;
	private GameConfig settings;
	public StringBuffer[] names;
	public StringBuffer[] scores;
	private String rankText;
	private int titleY;
	private int scrollOffset;
	/**
	 * Index of the key image drawn pressed while keyDown is true.
	 */
	private int selectedKey;
	/**
	 * Key code replayed through keyPressed on release.
	 */
	private int pendingKey;
	/**
	 * Key rectangles, indexed like the key images. Row one has 3 keys at y 360 (90, 180 and 90
	 * wide), row two has 4 at 430, and two rows of 5 sit at 500 and 570; each row is 360 wide.
	 * Touch tests treat every key as 70 tall.
	 */
	private int[] keyX = { 0, 90, 270, 0, 90, 180, 270, 0, 72, 144, 216, 288,
			0, 72, 144, 216, 288 };
	private int[] keyY = { 360, 360, 360, 430, 430, 430, 430, 500, 500, 500,
			500, 500, 570, 570, 570, 570, 570 };
	private int[] keyWidth = { 90, 180, 90, 90, 90, 90, 90, 72, 72, 72, 72, 72,
			72, 72, 72, 72, 72 };
	private boolean keyDown;
	private Image[] keyOnImages = new Image[17];
	private Image[] keyOffImages = new Image[17];
	public boolean fetched;
	private int barY;
	private int rowsY;
	private int rowHeight;

	public ScoreboardCanvas(GameMIDlet midlet, GameConfig settings) {
		this.midlet = midlet;
		this.settings = settings;
		scrollOffset = 0;
		fetched = false;

		// Image i loads from keypad_<i+1>_1.png (pressed) and _0.png (released); a failed load is
		// printed and leaves that slot null.
		for (int i = 0; i < keyOnImages.length; i++) {
			try {
				keyOnImages[i] = Image.createImage(new StringBuffer(
						"/keypad/keypad_").append(i + 1).append("_1.png")
						.toString());
				keyOffImages[i] = Image.createImage(new StringBuffer(
						"/keypad/keypad_").append(i + 1).append("_0.png")
						.toString());
			} catch (IOException exc) {
				exc.printStackTrace();
			}
		}
		// Picks title, bar and row positions for the screen height; any height not listed leaves
		// all four at 0.
		switch (GameConfig.screenHeight) {
		case 160:
			titleY = 40;
			barY = 82;
			rowsY = titleY + 15;
			rowHeight = 12;
			return;
		case 128:
			titleY = 15;
			barY = 82;
			rowsY = titleY + 15;
			rowHeight = 12;
			return;
		case 208:
			titleY = 55;
			barY = 55;
			rowsY = titleY + 15;
			rowHeight = 17;
			return;
		case 260:
			titleY = 55;
			barY = 99;
			rowsY = titleY + 15;
			rowHeight = 16;
			return;
		case 320:
			titleY = 122;
			barY = 122;
			rowsY = titleY + 17;
			rowHeight = 17;
			return;
		case 240:
			titleY = 95;
			barY = 94;
			rowsY = titleY + 15;
			rowHeight = 17;
			return;
		case 360:
			titleY = 95;
			barY = 94;
			rowsY = titleY + 15;
			rowHeight = 17;
		}
	}

	/**
	 * After this call, paint takes the null-names branch and shows the retrieval error.
	 */
	private void clearScores() {
		scores = null;
		names = null;
		System.gc();
	}

	public final void paint(Graphics graphics) {
		for (int i = 0; i < keyOnImages.length; i++) {
			if (keyDown && selectedKey == i) {
				graphics.drawImage(keyOnImages[i], keyX[i], keyY[i],
						Graphics.TOP | Graphics.LEFT);
			} else {
				graphics.drawImage(keyOffImages[i], keyX[i], keyY[i],
						Graphics.TOP | Graphics.LEFT);
			}
		}
		// Everything drawn after the keypad is clipped to the top 360x360 square, which is first
		// cleared to black.
		graphics.setClip(0, 0, 360, 360);
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 360, 360);

		if (names != null) {
			// Three equal columns with 25 pixels spare: width 360 gives 111 each, a 333-wide table
			// and a left margin of 13.
			int columnWidth = (GameConfig.screenWidth - 25) / 3;
			// Six bars 17 pixels apart but 20 tall, so each overlaps the next by 3; the first is
			// black, then two greys alternate.
			for (int i = 0; i <= 5; i++) {
				if (i == 0)
					graphics.setColor(0, 0, 0);
				else if (i % 2 == 1)
					graphics.setColor(62, 62, 62);
				else
					graphics.setColor(42, 42, 42);
				graphics.fillRect(
						(GameConfig.screenWidth - columnWidth * 3) / 2, barY
								+ i
								* 17, columnWidth*3, 20);
			}

			int tableStart = 0;
			int tableEnd = 5;
			int rowIndex = 0;
			int scoreIndex = 1;
			// With a rank line, rows run from index 1 to 5 and the rank text sits below the fifth
			// drawn row.
			if (rankText != null) {

				tableStart = 1;
				tableEnd = 6;
				TextRenderer.drawText(graphics, rankText,
						GameConfig.screenWidth / 2, rowsY
								+ rowHeight * (tableEnd - 1) + 10,
						GameConfig.fontImage);
			}

			// Names come from i + scrollOffset and scores from scoreIndex + scrollOffset, where
			// scoreIndex starts at 1 whatever tableStart is. rowIndex starts at 0, so the first
			// drawn row is always at rowsY.
			for (int i = tableStart; i < tableEnd; i++) {
				if (names[i] != null) {
					 TextRenderer.drawTextLeft(graphics, names[i+scrollOffset].toString(), (GameConfig.screenWidth - columnWidth *3)/2 + 20, rowsY + rowHeight * rowIndex + 5, GameConfig.fontImage);
					 TextRenderer.drawTextRight(graphics, scores[scoreIndex + scrollOffset].toString(), GameConfig.screenWidth/2 + columnWidth, rowsY + rowHeight * rowIndex + 5, GameConfig.fontImage);
				}
				rowIndex++;
				scoreIndex++;
			}
			TextRenderer.drawText(graphics, "GLOBAL SCORECARD",
					GameConfig.screenWidth / 2, titleY + 5, GameConfig.fontImage);

			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, GameConfig.screenHeight - 15,
					GameConfig.screenWidth, 15);
			TextRenderer.drawTextRight(graphics, "BACK(#)",
					GameConfig.screenWidth - 2,
					GameConfig.screenHeight - 11, GameConfig.fontImage);

		} else {
			TextRenderer.drawText(graphics, "COULDN'T RETRIVE",
					GameConfig.screenWidth >> 1, titleY + 40,
					GameConfig.fontImage);
			TextRenderer.drawText(graphics, "DATA FROM THE SERVER.",
					GameConfig.screenWidth >> 1, titleY + 50,
					GameConfig.fontImage);
		}
	}

	public final void keyPressed(int keyCode) {
		// repaint only queues a paint, so the state changes made below still show.
		repaint();
		// Code 6 and the scroll-down keys raise scrollOffset to at most 5, and code 1 and the
		// scroll-up keys lower it to no less than 0. Code 8, KEY_POUND, and the back and hash keys
		// drop the data and show screen 0 of the game canvas.
		if (keyCode != 6 && keyCode != settings.keyScrollDownA
				&& keyCode != settings.keyScrollDownB) {
			if (keyCode == 1 || keyCode == settings.keyScrollUpA
					|| keyCode == settings.keyScrollUpB) {
				if (scrollOffset > 0){
					scrollOffset--;
					return;
				}
			} else {
				if (keyCode == 8 || keyCode == settings.keyBackA
						|| keyCode == settings.keyBackB) {
					clearScores();
					midlet.canvas.screens.showScreen(0);
					midlet.display.setCurrent(midlet.canvas);
					return;
				}
				if (keyCode == KEY_POUND || keyCode == settings.keyHashA
						|| keyCode == settings.keyHashB) {
					clearScores();
					midlet.canvas.screens.showScreen(0);
					midlet.display.setCurrent(midlet.canvas);
				}
			}
		} else if (scrollOffset < 5) {
			scrollOffset = scrollOffset + 1;
			return;
		}

	}

	/**
	 * A URL query value: letters, digits and "-_.*" stay, spaces become '+', every other UTF-8
	 * byte becomes %XX; null stays "null".
	 */
	static String urlValue(String value) {
		StringBuffer encoded = new StringBuffer();
		try {
			byte[] bytes = String.valueOf(value).getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				// Masking turns the signed byte into 0..255 so the range tests and hex lookup
				// work: é is UTF-8 0xC3 0xA9 and becomes %C3%A9.
				int b = bytes[i] & 0xff;
				if (b >= '0' && b <= '9' || b >= 'A' && b <= 'Z' || b >= 'a' && b <= 'z' || "-_.*".indexOf(b) != -1) {
					encoded.append((char) b);
				} else if (b == ' ') {
					encoded.append('+');
				} else {
					encoded.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
				}
			}
		} catch (IOException exc) {
			// getBytes throws UnsupportedEncodingException, an IOException, when UTF-8 is
			// unavailable; the result is then empty.
			exc.printStackTrace();
		}
		return encoded.toString();
	}

	/**
	 * Returns 100 fields, unused ones empty, split from the reply to a GET carrying the game id
	 * and the encoded player name and e-mail. Any exception ends the work early, but the partly
	 * filled array is still returned and fetched is still set.
	 */
	public final StringBuffer[] fetchScores() {
		StringBuffer[] scoreFields = null;
		HttpConnection connection = null;
		try {
			int i;
			scoreFields = new StringBuffer[100];

			for (i = 0; i < scoreFields.length; i++) {
				scoreFields[i] = new StringBuffer("");
			}
			StringBuffer response = new StringBuffer("");
			String URL = "http://scores.example/backend/globalhighscore1.asp?game="
					+ GameConfig.gameId
					+ "&name="
					+ urlValue(midlet.playerName)
					+ "&email=" + urlValue(midlet.playerEmail);
			System.out.println(URL);

			connection = (HttpConnection) (Connector.open(URL));

			InputStream in = connection.openInputStream();

			int ch;
			// Each byte becomes one char, so multi-byte characters in the reply are not combined.
			while ((ch = in.read()) != -1) {
				response.append((char) ch);
			}
			in.close();
			System.out.println(response);
			int lastDel = 0;
			int col = 0;
			boolean firstField = true;

			boolean scoreStart = false;
			rankText = null;
			// Entries are separated by "~~"; a '-' switches the rest of an entry to the score column.
			for (i = 0; i < response.length(); i++) {
				if (response.charAt(i) == '~' && response.charAt(i + 1) == '~') {
					// Only the first field is tested. If its first 12 characters, trimmed, end
					// with "your rank is", the whole field becomes rankText in upper case. A first
					// field shorter than 12 characters throws here.
					if (firstField) {
						firstField = !firstField;
						String fieldStart = scoreFields[lastDel].toString()
								.substring(0, 12).trim();
						System.out.println("temp=" + fieldStart);
						if (fieldStart.endsWith("your rank is")) {
							rankText = scoreFields[lastDel].toString().toUpperCase();
							System.out.println("rank=" + rankText);
						}
					}
					// Skips the second '~' and moves to the next field, leaving score mode.
					i++;
					lastDel++;
					scoreStart = false;
					continue;
				}
				if (scoreFields[lastDel] == null) {
					scoreFields[lastDel] = new StringBuffer(response.charAt(i));
				} else if (scoreStart && col < 11) {
					// After a '-', the rest of the entry goes into scores[col] (the field paint
					// reads), not into scoreFields. col counts '-' marks across the whole reply,
					// so the first score lands at index 1 and only indexes 1..10 are written.
					scores[col].append(response.charAt(i));
				} else {
					if (response.charAt(i) == '-') {
						scoreStart = true;
						col++;
					} else {
						scoreFields[lastDel].append(response.charAt(i));
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();

		} finally {
			// The connection is closed and fetched is set on success and failure alike.
			try {
				if (connection != null)
					connection.close();
				System.gc();
				fetched = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scoreFields;
	}

	public final void pointerPressed(int x, int y) {
		repaint();
		// Only a touch strictly inside the keypad area (y 360..720) starts a key, and only while
		// no key is held. Keys 7..16 are tested first, then the upper rows.
		if (Geometry.isInside(x, y, 0, 360, 360, 360) && !keyDown) {
			if (Geometry.isInside(x, y, keyX[7], keyY[7], keyWidth[7], 70)) {
				pendingKey = KEY_NUM0;
				keyDown = true;
				selectedKey = 7;
			} else if (Geometry.isInside(x, y, keyX[8], keyY[8], keyWidth[8],
					70)) {
				pendingKey = KEY_NUM1;
				keyDown = true;
				selectedKey = 8;
			} else if (Geometry.isInside(x, y, keyX[9], keyY[9], keyWidth[9],
					70)) {
				pendingKey = KEY_NUM2;
				keyDown = true;
				selectedKey = 9;
			} else if (Geometry.isInside(x, y, keyX[10], keyY[10],
					keyWidth[10], 70)) {
				pendingKey = KEY_NUM3;
				keyDown = true;
				selectedKey = 10;
			} else if (Geometry.isInside(x, y, keyX[11], keyY[11],
					keyWidth[11], 70)) {
				pendingKey = KEY_NUM4;
				keyDown = true;
				selectedKey = 11;
			} else if (Geometry.isInside(x, y, keyX[12], keyY[12],
					keyWidth[12], 70)) {
				pendingKey = KEY_NUM5;
				keyDown = true;
				selectedKey = 12;
			} else if (Geometry.isInside(x, y, keyX[13], keyY[13],
					keyWidth[13], 70)) {
				pendingKey = KEY_NUM6;
				keyDown = true;
				selectedKey = 13;
			} else if (Geometry.isInside(x, y, keyX[14], keyY[14],
					keyWidth[14], 70)) {
				pendingKey = KEY_NUM7;
				keyDown = true;
				selectedKey = 14;
			} else if (Geometry.isInside(x, y, keyX[15], keyY[15],
					keyWidth[15], 70)) {
				pendingKey = KEY_NUM8;
				keyDown = true;
				selectedKey = 15;
			} else if (Geometry.isInside(x, y, keyX[16], keyY[16],
					keyWidth[16], 70)) {
				pendingKey = KEY_NUM9;
				keyDown = true;
				selectedKey = 16;
			} else if (Geometry.isInside(x, y, keyX[0], keyY[0], keyWidth[0],
					70)) {
				pendingKey = KEY_STAR;
				keyDown = true;
				selectedKey = 0;
			} else if (Geometry.isInside(x, y, keyX[2], keyY[2], keyWidth[2],
					70)) {
				pendingKey = KEY_POUND;
				keyDown = true;
				selectedKey = 2;
			} else if (Geometry.isInside(x, y, keyX[3], keyY[3], keyWidth[3],
					70)) {
				// The second row replays digit codes: key 3 gives KEY_NUM4, key 4 gives KEY_NUM2,
				// key 5 gives KEY_NUM8 and key 6 gives KEY_NUM6; key 1 gives KEY_NUM5. keyPressed
				// acts on these only where they match a configured key.
				pendingKey = KEY_NUM4;
				keyDown = true;
				selectedKey = 3;
			} else if (Geometry.isInside(x, y, keyX[4], keyY[4], keyWidth[4],
					70)) {
				pendingKey = KEY_NUM2;
				keyDown = true;
				selectedKey = 4;
			} else if (Geometry.isInside(x, y, keyX[5], keyY[5], keyWidth[5],
					70)) {
				pendingKey = KEY_NUM8;
				keyDown = true;
				selectedKey = 5;
			} else if (Geometry.isInside(x, y, keyX[6], keyY[6], keyWidth[6],
					70)) {
				pendingKey = KEY_NUM6;
				keyDown = true;
				selectedKey = 6;
			} else if (Geometry.isInside(x, y, keyX[1], keyY[1], keyWidth[1],
					70)) {
				pendingKey = KEY_NUM5;
				keyDown = true;
				selectedKey = 1;
			}
		}
	}

	public final void pointerReleased(int x, int y) {
		if (!keyDown)
			return;
		// keyDown is cleared before the replay so the repaint in keyPressed draws the key
		// released; a release without a matching press does nothing.
		keyDown = false;
		keyPressed(pendingKey);
		keyReleased(pendingKey);
	}

}
