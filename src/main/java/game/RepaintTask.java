/*
 * Timer task whose every run requests a repaint of the second constructor argument.
 */
package game;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
	private GameCanvas canvas;
	
	public RepaintTask(GameCanvas owner, GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.repaint();
	}
}
