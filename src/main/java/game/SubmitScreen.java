/*
 * Builds a form from the score and the picker's current country, with name and email fields
 * prefilled from the MIDlet. SEND with an empty name raises an alert; otherwise run() sends the
 * values as a GET query on a worker thread and takes the whole reply as the new token. On failure
 * the canvas returns to the menu with a message. On success the name, email and token go to the
 * MIDlet, the session string is rebuilt and saved, and canvas.run() fetches the scoreboard on the
 * same thread.
 */
package game;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import unnamed.GameConfig;

/**
 * Sends the score with the player's name, email and chosen country to the score server, saves the
 * session and shows the player's new rank on the global scoreboard.
 */
public final class SubmitScreen extends Form implements CommandListener, Runnable {
	final Command send = new Command("SEND", Command.OK, 1);
	final Command back = new Command("BACK", Command.BACK, 1);
	StringBuffer[] names;
	private final GameMIDlet midlet;
	private final ScoreSource scoreSource;
	/**
	 * Read once at construction, so picker changes after the form opens are not sent.
	 */
	private final String country;
	private final TextField nameField;
	private final TextField emailField;

	public SubmitScreen(GameMIDlet midlet, StringBuffer[] names, ScoreSource scoreSource) {
		super("SUBMIT SCORE");
		this.midlet = midlet;
		this.names = names;
		this.scoreSource = scoreSource;
		CountryPicker picker = midlet.canvas.picker;
		country = picker.countries[picker.groupIndex][picker.itemIndex];
		append("SCORE: " + scoreSource.getScore() + "\n");
		append("COUNTRY: " + country + "\n");
		// A null name starts as an empty field, which commandAction rejects.
		nameField = new TextField("NAME", midlet.playerName == null ? "" : midlet.playerName, 32, TextField.ANY);
		emailField = new TextField("EMAIL", midlet.playerEmail == null ? "" : midlet.playerEmail, 64,
				TextField.EMAILADDR);
		append(nameField);
		append(emailField);
		addCommand(send);
		addCommand(back);
		setCommandListener(this);
	}

	public SubmitScreen(GameMIDlet midlet, StringBuffer[] names, ScoreSource scoreSource, Image image) {
		this(midlet, names, scoreSource);
		append(new ImageItem(null, image, ImageItem.LAYOUT_CENTER, null));
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == back) {
			// Resets the canvas to the menu, or it would still paint the picker.
			midlet.canvas.screens.showScreen(0);
			midlet.display.setCurrent(midlet.canvas);
		} else if (nameField.getString().length() == 0) {
			midlet.display.setCurrent(new Alert(null, "ENTER YOUR NAME", null, AlertType.WARNING), this);
		} else {
			new Thread(this).start();
		}
	}

	public void run() {
		int score = scoreSource.getScore();
		String name = nameField.getString();
		String email = emailField.getString();
		// With no token yet, the query carries token= with an empty value.
		String token = midlet.token == null ? "" : midlet.token;
		String reply = null;
		try {
			HttpConnection connection = (HttpConnection) Connector.open(
					"http://scores.example/backend/submitscore1.asp?game=" + ScoreboardCanvas.urlValue(GameConfig.gameId)
					+ "&name=" + ScoreboardCanvas.urlValue(name) + "&email=" + ScoreboardCanvas.urlValue(email)
					+ "&country=" + ScoreboardCanvas.urlValue(country) + "&score=" + score
					+ "&token=" + ScoreboardCanvas.urlValue(token));
			InputStream in = connection.openInputStream();
			StringBuffer body = new StringBuffer();
			int ch;
			while ((ch = in.read()) != -1) {
				body.append((char) ch);
			}
			in.close();
			connection.close();
			// Set only after the whole body is read; any exception leaves reply null, while an
			// empty body counts as a success.
			reply = body.toString();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		midlet.canvas.screens.showScreen(0);
		if (reply == null) {
			midlet.canvas.showMessage("COULDN'T SEND YOUR SCORE");
			midlet.display.setCurrent(midlet.canvas);
			return;
		}
		midlet.playerName = name;
		midlet.playerEmail = email;
		midlet.token = reply;
		// The layout that GameMIDlet.startApp reads.
		StringBuffer session = new StringBuffer();
		for (int i = 0; i < 5; i++) {
			// Writes five label and value pairs, with each separator picked by index: labels A to
			// E with values 40 to 5 give A@40/B*30~C^20(D)10!E#5%.
			session.append(midlet.labels[i]).append("@*^)#".charAt(i)).append(midlet.values[i])
					.append("/~(!%".charAt(i));
		}
		SessionData.save(session.append(name).append('&').append(email).append('$').append(midlet.token)
				.append('+').toString());
		midlet.canvas.showMessage("YOUR SCORE OF " + score + " WAS SENT");
		midlet.canvas.run();
	}
}
