package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Test harness: runs one MIDlet in this JVM under MicroEmulator's headless host and drives it
 * like a user (keys, commands, text fields), waiting on MicroEmulator's event thread.
 */
public final class Emu {

	// MIDP key codes of MicroEmulator's default device (org.microemu.device.impl.ButtonDetaultDeviceKeyCodes)
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;
	public static final int STAR = 42, POUND = 35;

	public static int digit(int d) {
		return '0' + d; // KEY_NUM0..KEY_NUM9 = 48..57
	}

	private static boolean started;

	private Emu() {
	}

	/**
	 * Starts the MIDlet (once per JVM) and waits until it has set a current Displayable.
	 * Extra args go to MicroEmulator (Headless always adds "--rms memory" first).
	 */
	public static synchronized MIDlet start(String midletClass, String... args) {
		if (started) {
			throw new IllegalStateException("MicroEmulator runs one MIDlet per JVM; use forkCount/reuseForks=false");
		}
		started = true;
		System.setProperty("java.awt.headless", "true");
		List<String> a = new ArrayList<String>();
		a.add("--appclassloader");
		a.add("system");
		a.addAll(Arrays.asList(args));
		a.add(midletClass);
		org.microemu.app.Headless.main(a.toArray(new String[0]));
		waitUntil(20000, new Callable<Boolean>() {
			public Boolean call() {
				return MIDletBridge.getCurrentMIDlet() != null && current() != null;
			}
		});
		return midlet();
	}

	public static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	public static Display display() {
		return Display.getDisplay(midlet());
	}

	public static DisplayAccess displayAccess() {
		MIDletAccess ma = MIDletBridge.getMIDletAccess();
		return ma.getDisplayAccess();
	}

	/** The Displayable on the screen (an Alert while one is shown). */
	public static Displayable current() {
		MIDlet m = MIDletBridge.getCurrentMIDlet();
		return m == null ? null : Display.getDisplay(m).getCurrent();
	}

	/** Runs r on MicroEmulator's event thread (where keys, commands and paints run) and waits for it. */
	public static void onEventThread(final Runnable r) {
		final Throwable[] error = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		display().callSerially(new Runnable() {
			public void run() {
				try {
					r.run();
				} catch (Throwable t) {
					error[0] = t;
				} finally {
					done.countDown();
				}
			}
		});
		try {
			if (!done.await(10, TimeUnit.SECONDS)) {
				throw new AssertionError("event thread busy for 10 s");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (error[0] != null) {
			throw new RuntimeException("on event thread: " + error[0], error[0]);
		}
	}

	/** Waits until every event queued so far (keys, commands, repaints) has been handled. */
	public static void idle() {
		onEventThread(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * A click on the phone's key with this key code, through MicroEmulator's input method as in its
	 * window: a focused text field takes it, a soft key of a Screen fires its command, else the
	 * Displayable gets keyPressed/keyReleased.
	 */
	public static void press(int keyCode) {
		workerDone();
		final org.microemu.device.j2se.J2SEInputMethod im = (org.microemu.device.j2se.J2SEInputMethod)
				org.microemu.device.DeviceFactory.getDevice().getInputMethod();
		for (Object o : org.microemu.device.DeviceFactory.getDevice().getButtons()) {
			final org.microemu.device.j2se.J2SEButton b = (org.microemu.device.j2se.J2SEButton) o;
			if (b.getKeyCode() == keyCode) {
				final char c = keyCode > 0 ? (char) keyCode : '\0';
				// on the event thread, so that no screen switch runs halfway through the key
				onEventThread(() -> {
					im.buttonPressed(b, c);
					im.buttonReleased(b, c);
				});
				idle();
				return;
			}
		}
		throw new AssertionError("no key " + keyCode + " on the phone");
	}

	/** A tap on the phone's screen at (x, y), through MicroEmulator's input method as in its window. */
	public static void tap(final int x, final int y) {
		workerDone();
		final org.microemu.device.impl.InputMethodImpl im = (org.microemu.device.impl.InputMethodImpl)
				org.microemu.device.DeviceFactory.getDevice().getInputMethod();
		onEventThread(() -> {
			im.pointerPressed(x, y);
			im.pointerReleased(x, y);
		});
		idle();
	}

	/**
	 * Waits until the app's worker has ended its task. A screen that a task shows is current
	 * before the task ends (the spinner goes last), and a key in between is lost or posts the same
	 * task again while it still runs; no person is that quick.
	 */
	private static void workerDone() {
		waitUntil(15000, () -> {
			java.lang.reflect.Field t = unnamed.ProgressWorker.class.getDeclaredField("task");
			t.setAccessible(true);
			return t.get(com.dft.hb.frame.HBMain.instance.poller) == null;
		});
	}

	/** Types a digit string on a Canvas: one press per character ('*' and '#' too). */
	public static void typeKeys(String keys) {
		for (int i = 0; i < keys.length(); i++) {
			press(keys.charAt(i));
		}
	}

	/** Types text on the computer's keyboard into the focused text field, through MicroEmulator's input method. */
	public static void keyboard(String text) {
		workerDone();
		org.microemu.device.j2se.J2SEInputMethod im = (org.microemu.device.j2se.J2SEInputMethod)
				org.microemu.device.DeviceFactory.getDevice().getInputMethod();
		java.awt.Component source = new javax.swing.JPanel();
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(source, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
					java.awt.event.KeyEvent.getExtendedKeyCodeForChar(c), c);
			org.microemu.device.j2se.J2SEButton b = im.getButton(e);
			onEventThread(() -> {
				im.buttonPressed(b, c);
				im.buttonReleased(b, c);
			});
			idle();
		}
	}

	/** The commands of a Displayable, in the order added. */
	public static Command[] commands(Displayable d) {
		try {
			Method m = Displayable.class.getDeclaredMethod("getCommands");
			m.setAccessible(true);
			Vector v = (Vector) m.invoke(d);
			Command[] cs = new Command[v.size()];
			v.copyInto(cs);
			return cs;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The command of the current screen with this label; fails if none. */
	public static Command command(String label) {
		Displayable d = current();
		for (Command c : commands(d)) {
			if (label.equals(c.getLabel())) {
				return c;
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Command c : commands(d)) {
			sb.append('[').append(c.getLabel()).append(']');
		}
		throw new AssertionError("no command \"" + label + "\" on " + d + " " + sb);
	}

	/** Fires the command of the current screen with this label (as a soft key / menu choice would). */
	public static void fire(String label) {
		fire(command(label));
	}

	/** Fires c on the current screen, on the event thread (List.SELECT_COMMAND for an IMPLICIT List's select). */
	public static void fire(final Command c) {
		workerDone();
		final Displayable d = current();
		onEventThread(new Runnable() {
			public void run() {
				displayAccess().commandAction(c, d);
			}
		});
	}

	/** Sets the text of the Form's TextField with this label (or of the current TextBox). */
	public static void setText(final String label, final String text) {
		workerDone();
		final Displayable d = current();
		onEventThread(new Runnable() {
			public void run() {
				if (d instanceof TextBox) {
					((TextBox) d).setString(text);
					return;
				}
				Form f = (Form) d;
				for (int i = 0; i < f.size(); i++) {
					Item item = f.get(i);
					if (item instanceof TextField && label.equals(item.getLabel())) {
						((TextField) item).setString(text);
						return;
					}
				}
				throw new AssertionError("no text field \"" + label + "\" on " + d);
			}
		});
	}

	/**
	 * Saves the phone screen (what the current Displayable paints, soft-key labels included for
	 * Screens) as a PNG; works headless, no X server needed.
	 */
	public static void screenshot(final java.io.File png) {
		final org.microemu.device.j2se.J2SEDeviceDisplay dd = (org.microemu.device.j2se.J2SEDeviceDisplay)
				org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay();
		final java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(dd.getFullWidth(),
				dd.getFullHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		onEventThread(new Runnable() {
			public void run() {
				java.awt.Graphics2D g = img.createGraphics();
				g.setColor(new java.awt.Color(dd.getBackgroundColor().getRGB()));
				g.fillRect(0, 0, img.getWidth(), img.getHeight());
				dd.paintControls(g);
				dd.paintDisplayable(g, 0, 0, img.getWidth(), img.getHeight());
				g.dispose();
			}
		});
		try {
			javax.imageio.ImageIO.write(img, "png", png);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Polls cond (every 20 ms) until true; fails after timeoutMs. */
	public static void waitUntil(long timeoutMs, Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + timeoutMs;
		Throwable last = null;
		while (System.currentTimeMillis() < end) {
			try {
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
			} catch (Throwable t) {
				last = t;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		String diag = "";
		try {
			java.lang.reflect.Field f = org.microemu.device.InputMethod.class.getDeclaredField("inputMethodListener");
			f.setAccessible(true);
			java.lang.reflect.Field t = unnamed.ProgressWorker.class.getDeclaredField("task");
			t.setAccessible(true);
			diag = " DIAG current=" + current() + " iml=" + f.get(org.microemu.device.DeviceFactory.getDevice().getInputMethod())
					+ " task=" + t.get(com.dft.hb.frame.HBMain.instance.poller) + " state=" + com.dft.hb.frame.HBMain.instance.poller.getState()
					+ " loading=" + com.dft.hb.frame.HBMain.instance.screens.loading + " input=" + MainCanvas.isInputEnabled(com.dft.hb.frame.HBMain.instance.screens) + " text=" + AppHarness.dialogText();
		} catch (Exception e) {
			diag = " DIAG " + e;
		}
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			diag += "\n" + t.getKey() + " " + t.getKey().getState() + " " + Arrays.asList(t.getValue()).subList(0, Math.min(12, t.getValue().length));
		}
		throw new AssertionError("condition not met in " + timeoutMs + " ms" + (last == null ? "" : ": " + last) + diag);
	}

	/** Waits until the current Displayable is an instance of type. */
	public static <T extends Displayable> T waitFor(final Class<T> type, long timeoutMs) {
		waitUntil(timeoutMs, new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(current());
			}
		});
		return type.cast(current());
	}
}
