package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen mode, font and key codes of the phone the game runs on, and the game's id on the score
 * server.
 */
public class GameConfig {
	public static String gameId;
	public static int screenWidth;
	public static int screenHeight;
	public static String layout;
	public static Image fontImage;
	public static int textAnchor = Graphics.TOP | Graphics.HCENTER;

	// Key codes as the phone sends them: arrows and soft keys are negative, keypad keys are ASCII.
	public int keyScrollUpA = -1;
	public int keyScrollUpB = Canvas.KEY_NUM2;
	public int keyScrollDownA = -2;
	public int keyScrollDownB = Canvas.KEY_NUM8;
	public int keyBackA = -7;
	public int keyBackB = -8;
	public int keyHashA = Canvas.KEY_POUND;
	public int keyHashB = Canvas.KEY_POUND;

	public static void setGameName(String name) {
		gameId = name;
	}

	/**
	 * "N360_640" is a 360x640 touch phone: the game area is the 360x360 square above the keypad.
	 */
	public void setScreenMode(String mode) {
		layout = mode;
		screenWidth = 360;
		screenHeight = 360;
		// A failed load leaves fontImage null, and TextPainter.initialize then throws.
		fontImage = loadImage("/t/NT");
	}

	public static Image loadImage(String path) {
		try {
			// Any IOException gives null instead of failing the caller.
			return Image.createImage(path);
		} catch (IOException exc) {
			exc.printStackTrace();
			return null;
		}
	}
}
