/*
 * Draws text from a font image of 95 equal cells for characters 32 to 126. initialize must run
 * after GameConfig.fontImage is loaded, or the cell sizes stay 0.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameConfig;

/**
 * Fixed-width bitmap font: the font image is one row of equal cells for the characters 32 to 126
 * in order.
 */
public final class TextPainter {
	private static int cellWidth;
	private static int cellHeight;

	public static void initialize() {
		cellWidth = GameConfig.fontImage.getWidth() / 95;
		cellHeight = GameConfig.fontImage.getHeight();
	}

	public static int measureWidth(String s) {
		return s.length() * cellWidth;
	}

	public static void drawString(Graphics graphics, String s, int x, int y, int anchor, Image font) {
		// Only the horizontal anchor bits count: a 5-character string with 7-pixel cells is 35
		// wide, so HCENTER at x 180 starts at 163.
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= measureWidth(s);
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= measureWidth(s) / 2;
		}
		for (int i = 0; i < s.length(); i++) {
			int cell = s.charAt(i) - 32;
			if (cell >= 0 && cell < 95) {
				graphics.drawRegion(font, cell * cellWidth, 0, cellWidth, cellHeight,
						Sprite.TRANS_NONE, x + i * cellWidth, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
