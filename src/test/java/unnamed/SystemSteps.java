package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Steps shared by the System*Test classes (jobs 34-41): the 系统 category and its rows, the pop
 * menu of the left soft key, the URLs the MIDlet hands to the phone (MIDlet.platformRequest, which
 * MicroEmulator's headless host reports as an info message), the marquee, and a recording relay
 * between the JVM's HTTP proxy setting and the server stand-in.
 */
final class SystemSteps {
	/** URLs passed to MIDlet.platformRequest, in order. */
	static final List<String> opened = Collections.synchronizedList(new ArrayList<String>());
	/** Request heads (request line and headers) that went through the relay. */
	static final List<String> relayed = Collections.synchronizedList(new ArrayList<String>());

	private static final String PREFIX = "MIDlet requests that the device handle the following URL: ";

	static {
		org.microemu.app.ui.Message.addListener((level, title, text, t) -> {
			if (text != null && text.startsWith(PREFIX)) {
				opened.add(text.substring(PREFIX.length()));
			}
		});
	}

	private SystemSteps() {
	}

	static void listenForUrls() {
		// the static block registers the listener
	}

	/** From the home wheel (常用) to the 系统 category: four steps to the right. */
	static void toSystem() {
		for (int i = 0; i < 4; i++) {
			Emu.press(Emu.RIGHT);
			AppHarness.settle();
		}
		Emu.waitUntil(5000, () -> PageContext.currentIndex == 6);
	}

	/** From 系统 back to 常用. */
	static void systemToHome() {
		for (int i = 0; i < 4; i++) {
			Emu.press(Emu.LEFT);
			AppHarness.settle();
		}
		Emu.waitUntil(5000, () -> PageContext.currentIndex == 2);
	}

	/** Opens row n of the page on the wheel (DOWN until row n is highlighted, FIRE). */
	static void openRow(int n) {
		for (int i = 0; i < 12 && AppHarness.screens().currentPage.selectedIndex != n; i++) {
			Emu.press(Emu.DOWN);
		}
		assertEquals(n, AppHarness.screens().currentPage.selectedIndex);
		Emu.press(Emu.FIRE);
	}

	/** Left soft key on a category page opens the pop menu; DOWN n times and FIRE choose row n. */
	static void popMenu(int n) {
		Emu.press(Emu.SOFT_LEFT);
		for (int i = 0; i < n; i++) {
			Emu.press(Emu.DOWN);
		}
		Emu.press(Emu.FIRE);
	}

	/** Waits until a URL starting with prefix was handed to the phone. */
	static String waitForOpened(final String prefix) {
		Emu.waitUntil(15000, () -> {
			synchronized (opened) {
				for (String u : opened) {
					if (u.startsWith(prefix)) {
						return true;
					}
				}
			}
			return false;
		});
		synchronized (opened) {
			for (String u : opened) {
				if (u.startsWith(prefix)) {
					return u;
				}
			}
		}
		return null;
	}

	/** The texts the marquee of the foot bar scrolls. */
	static Vector marqueeTexts() throws Exception {
		Field f = Marquee.class.getDeclaredField("messages");
		f.setAccessible(true);
		return (Vector) f.get(AppHarness.screens().marquee);
	}

	/** The requests the server stand-in logged, as "t=..&c=.. query" lines. */
	static boolean received(String prefix) {
		for (String r : AppHarness.server.requests()) {
			if (r.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts a relay in front of the stand-in and points the JVM's HTTP proxy at it: every request
	 * head is recorded in relayed, then the bytes go on to the stand-in and its reply comes back.
	 */
	static void startRelay(final int standinPort) throws IOException {
		final ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (true) {
				try {
					final Socket c = ss.accept();
					Thread p = new Thread(() -> relay(c, standinPort));
					p.setDaemon(true);
					p.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "relay");
		t.setDaemon(true);
		t.start();
		System.setProperty("http.proxyPort", String.valueOf(ss.getLocalPort()));
	}

	private static void relay(Socket c, int port) {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port); Socket client = c) {
			final InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b, n = 0; n < 4 && (b = in.read()) >= 0;) {
				head.write(b);
				n = (b == '\r' || b == '\n') ? n + 1 : 0;
			}
			relayed.add(head.toString("ISO-8859-1"));
			final OutputStream up = s.getOutputStream();
			up.write(head.toByteArray());
			Thread body = new Thread(() -> copy(in, up));
			body.setDaemon(true);
			body.start();
			copy(s.getInputStream(), client.getOutputStream());
		} catch (IOException e) {
			// one side went away
		}
	}

	private static void copy(InputStream in, OutputStream out) {
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = in.read(buf)) >= 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// closed
		}
	}
}
