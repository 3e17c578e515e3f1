/*
 * Builds the configuration and the game canvas, and at start restores saved labels, values and
 * player details. It switches the display between the game canvas, its scoreboard and a
 * score-submission screen. The game canvas doubles as the score source handed to that screen.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.GameConfig;

public class GameMIDlet extends MIDlet {

	public Display display;
	public GameCanvas canvas;
	
	SubmitScreen submitScreen;
	ScoreSource scoreSource;
	String playerName;
	String playerEmail;
	String token;
	
	String[] labels = new String[] {"A", "B", "C", "D", "E"};
	/**
	 * Five label/value pairs, which stay "A".."E" and 0 unless startApp restores them.
	 */
	int[] values = new int[5];

	public GameMIDlet() {
		GameConfig settings = new GameConfig();
		GameConfig.setGameName("LegionsOfRome");
		settings.setScreenMode("N360_640");
		display = Display.getDisplay(this);
		canvas = new GameCanvas(this, settings);
		scoreSource = canvas;
		canvas.setFullScreenMode(true);
		canvas.scoreboard.setFullScreenMode(true);
	}

	public void startApp() {
		SessionData.load();
		
		// The saved string has the form
		// label@value/label*value~label^value(label)value!label#value%name&email$token+. Each part
		// is cut between the first occurrences of two delimiters, so "AAA@12/..." gives labels[0]
		// "AAA" and values[0] 12.
		if (SessionData.data != null && !SessionData.data.equals("")) {
			try {
				labels[0] = SessionData.data.substring(0, SessionData.data.indexOf('@'));
				values[0] = Integer.parseInt(SessionData.data.substring(SessionData.data.indexOf('@') + 1, SessionData.data.indexOf('/')));
				labels[1] = SessionData.data.substring(SessionData.data.indexOf('/') + 1, SessionData.data.indexOf('*'));
				values[1] = Integer.parseInt(SessionData.data.substring(SessionData.data.indexOf('*') + 1, SessionData.data.indexOf('~')));
				labels[2] = SessionData.data.substring(SessionData.data.indexOf('~') + 1, SessionData.data.indexOf('^'));
				values[2] = Integer.parseInt(SessionData.data.substring(SessionData.data.indexOf('^') + 1, SessionData.data.indexOf('(')));
				labels[3] = SessionData.data.substring(SessionData.data.indexOf('(') + 1, SessionData.data.indexOf(')'));
				values[3] = Integer.parseInt(SessionData.data.substring(SessionData.data.indexOf(')') + 1, SessionData.data.indexOf('!')));
				labels[4] = SessionData.data.substring(SessionData.data.indexOf('!') + 1, SessionData.data.indexOf('#'));
				values[4] = Integer.parseInt(SessionData.data.substring(SessionData.data.indexOf('#') + 1, SessionData.data.indexOf('%')));
				playerName = SessionData.data.substring(SessionData.data.indexOf('%') + 1, SessionData.data.indexOf('&'));
				playerEmail = SessionData.data.substring(SessionData.data.indexOf('&') + 1, SessionData.data.indexOf('$'));
				token = SessionData.data.substring(SessionData.data.indexOf('$') + 1, SessionData.data.indexOf('+'));
			} catch (Exception x) {
				// A missing delimiter or a non-numeric value throws. Fields assigned before that
				// point keep their restored values; the rest keep their defaults.
				System.out.println(x);
				System.out.println("xxxxxxxxxxxx");
			}
		}
		// startApp also runs on resume, so the canvas is set only when nothing is shown yet, which
		// leaves the current screen in place.
		if (display.getCurrent() == null) {
			display.setCurrent(canvas);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public final void exitApp() {
		try {
			this.destroyApp(false);
			this.notifyDestroyed();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void showMainMenu() {
		display.setCurrent(canvas.scoreboard);
	}

	/**
	 * A null image selects the constructor without an image; either way the scoreboard's names and
	 * the score source are passed on.
	 */
	public final void submitScore(Image image){
		 System.out.println("gosumbit...");
		submitScreen = null;
		if(image==null){
			submitScreen = new SubmitScreen(this, canvas.scoreboard.names, scoreSource);
			display.setCurrent(submitScreen);
			System.out.println("submit...");
		}else {
			submitScreen = new SubmitScreen(this, canvas.scoreboard.names, scoreSource,image);
			display.setCurrent(submitScreen);
		}
	}
	
}
