package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/** Starts the MIDlet in headless MicroEmulator, as a 360x640 phone, and works it. */
final class Phone {
	final GameMIDlet midlet;

	Phone() {
		// The system class loader lets the MIDlet cast to GameMIDlet here and share statics such
		// as SessionData with the test.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "360", "640", "game.GameMIDlet" });
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Presses the keys through the phone's event queue and waits until they are handled. */
	void keys(int... codes) throws InterruptedException {
		for (int code : codes) {
			display().keyPressed(code);
		}
		// The lock is held until wait releases it, so the callback's notify can't come before the
		// wait.
		final Object done = new Object();
		synchronized (done) {
			// callSerially runs after the key events already queued, so its callback means they
			// have been handled.
			midlet.display.callSerially(() -> {
				synchronized (done) {
					done.notify();
				}
			});
			// A timeout returns silently, and the caller's later checks then fail.
			done.wait(5000);
		}
	}

	/** Waits up to ten seconds for the screen to show. */
	void awaitCurrent(Object screen) throws InterruptedException {
		// 200 tries of 50 ms give ten seconds.
		for (int i = 0; i < 200 && midlet.display.getCurrent() != screen; i++) {
			Thread.sleep(50);
		}
		assertTrue("shows " + screen, midlet.display.getCurrent() == screen);
	}

	/** Waits up to five seconds for the phone's screen to show the colour at x, y. */
	static void awaitScreen(int x, int y, int rgb) throws Exception {
		// This reads a private field of the emulator's Common class by reflection.
		Field field = Common.class.getDeclaredField("emulatorContext");
		field.setAccessible(true);
		int[] pixel = new int[1];
		for (int i = 0; i < 100; i++) {
			Image screen = ((EmulatorContext) field.get(MIDletBridge.getMicroEmulator())).getDisplayComponent()
					.getDisplayImage();
			if (screen != null) {
				// Until a display image exists, the pixel stays 0 (black).
				screen.getRGB(pixel, 0, 1, x, y, 1, 1);
			}
			// Alpha is masked off so only RGB is compared.
			if ((pixel[0] & 0xffffff) == rgb) {
				break;
			}
			Thread.sleep(50);
		}
		// Hex strings make a failure show both colours.
		assertEquals("colour at " + x + "," + y, Integer.toHexString(rgb), Integer.toHexString(pixel[0] & 0xffffff));
	}

	/** A score server on 127.0.0.1 that the phone reaches as its HTTP proxy; it records each query. */
	static HttpServer server(final String reply, final List<String> queries) throws Exception {
		// Port 0 takes any free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every path gets the same reply. The raw query keeps its encoding, so tests can
			// compare it as sent.
			queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, reply.length());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply.getBytes("UTF-8"));
			}
		});
		server.start();
		// These JVM-wide properties send the MIDlet's HTTP to this server whatever host the URL
		// names, and they stay set for later tests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
