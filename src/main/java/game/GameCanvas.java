/*
 * Paints either a three-item menu over the local score table or, when screens.current is 1, hands
 * painting to the CountryPicker. keyPressed moves the selection, switches screens and starts
 * actions. The constructor builds the scoreboard, message renderer and picker, then schedules a
 * RepaintTask to run at once and every 100 ms after that. SubmitScreen later reads the picker
 * indices that are set here. run() refreshes the scoreboard's arrays on a worker thread before
 * calling showMainMenu.
 */
package game;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;

/**
 * The game's canvas: the main menu (screen 0) and the country picker (screen 1). It repaints
 * itself on a timer and fetches the global scores on a thread of its own.
 */
public final class GameCanvas extends Canvas implements ScoreSource, Runnable {

	/** Picks what the canvas paints. */
	public final class Screens {
		/**
		 * Both paint and keyPressed treat 1 as the picker, and every other value behaves as the
		 * menu.
		 */
		int current;

		public void showScreen(int screen) {
			current = screen;
		}
	}

	/**
	 * The order matters: keyPressed maps index 0 to the fetch, 1 to the picker and any other index
	 * to exit.
	 */
	private static final String[] MENU = { "GLOBAL SCORES", "SUBMIT SCORE", "EXIT" };

	public ScoreboardCanvas scoreboard;
	public Screens screens = new Screens();
	final CountryPicker picker;
	private final GameMIDlet midlet;
	private final GameConfig settings;
	private final TextRenderer message;
	private boolean hasMessage;
	private int selected;

	public GameCanvas(GameMIDlet midlet, GameConfig settings) {
		this.midlet = midlet;
		this.settings = settings;
		scoreboard = new ScoreboardCanvas(midlet, settings);
		message = new TextRenderer(GameConfig.screenWidth, GameConfig.screenHeight);
		picker = new CountryPicker(this);
		new Timer().schedule(new RepaintTask(this, this), 0, 100);
	}

	/** The best score of the local table. */
	public int getScore() {
		// Needs at least one value. With values 40, 90, 20, 10, 5 the loop returns 90, the score
		// the submit test expects.
		int best = midlet.values[0];
		for (int i = 1; i < midlet.values.length; i++) {
			best = Math.max(best, midlet.values[i]);
		}
		return best;
	}

	void showMessage(String text) {
		message.setWrappedText(text, 20);
		// Nothing in this class clears the flag, so the last message keeps showing on the menu.
		hasMessage = true;
	}

	/** Fetches the global scores and shows the scoreboard; not for the UI thread. */
	public void run() {
		scoreboard.scores = new StringBuffer[11];
		for (int i = 0; i < scoreboard.scores.length; i++) {
			scoreboard.scores[i] = new StringBuffer();
		}
		// Reset first so the check below reflects only this fetch; when fetched stays false, names
		// keeps its old value.
		scoreboard.fetched = false;
		StringBuffer[] table = scoreboard.fetchScores();
		if (scoreboard.fetched) {
			scoreboard.names = table;
		}
		midlet.showMainMenu();
	}

	protected void paint(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		if (screens.current == 1) {
			picker.paint(graphics);
			return;
		}
		int x = GameConfig.screenWidth / 2;
		for (int i = 0; i < MENU.length; i++) {
			TextRenderer.drawText(graphics, MENU[i], x, 60 + i * 20,
					i == selected ? picker.highlightImage : GameConfig.fontImage);
		}
		// With width 360, labels start at x 80 and values end at x 280, in rows 15 pixels apart
		// from y 150.
		for (int i = 0; i < midlet.values.length; i++) {
			TextRenderer.drawTextLeft(graphics, midlet.labels[i], x - 100, 150 + i * 15, GameConfig.fontImage);
			TextRenderer.drawTextRight(graphics, String.valueOf(midlet.values[i]), x + 100, 150 + i * 15,
					GameConfig.fontImage);
		}
		if (hasMessage) {
			message.drawLines(graphics, 250, 15, GameConfig.fontImage);
		}
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		boolean up = keyCode == settings.keyScrollUpA || keyCode == settings.keyScrollUpB;
		boolean down = keyCode == settings.keyScrollDownA || keyCode == settings.keyScrollDownB;
		boolean fire = action == FIRE || keyCode == KEY_NUM5;
		if (screens.current == 1) {
			if (action == LEFT || keyCode == KEY_NUM4) {
				picker.groupIndex = Math.max(picker.groupIndex - 1, 0);
				// Moving to another group resets itemIndex to 0 so it cannot exceed the new
				// group's length.
				picker.itemIndex = 0;
			} else if (action == RIGHT || keyCode == KEY_NUM6) {
				picker.groupIndex = Math.min(picker.groupIndex + 1, picker.countries.length - 1);
				picker.itemIndex = 0;
			} else if (up) {
				picker.itemIndex = Math.max(picker.itemIndex - 1, 0);
			} else if (down) {
				picker.itemIndex = Math.min(picker.itemIndex + 1, picker.countries[picker.groupIndex].length - 1);
			} else if (fire) {
				midlet.submitScore(null);
			} else if (keyCode == settings.keyBackA || keyCode == settings.keyBackB) {
				screens.showScreen(0);
			}
		} else if (up) {
			selected = Math.max(selected - 1, 0);
		} else if (down) {
			selected = Math.min(selected + 1, MENU.length - 1);
		} else if (fire && selected == 0) {
			// The fetch runs on its own thread so the key handler returns at once.
			new Thread(this).start();
		} else if (fire && selected == 1) {
			screens.showScreen(1);
		} else if (fire) {
			midlet.exitApp();
		}
	}
}
