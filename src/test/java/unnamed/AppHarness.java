package unnamed;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;

import com.dft.hb.frame.HBMain;

import standin.ServiceServer;

/**
 * Base of the job tests: each test class runs in its own JVM (surefire reuseForks=false) with a
 * fresh server stand-in on a free loopback port, the JVM's HTTP proxy pointed at it, and HBMain
 * started once under MicroEmulator's headless host on the home wheel.
 */
public abstract class AppHarness {
	protected static ServiceServer server;
	protected static String outbox;
	protected static String phonebook;
	/** The SMS the server stand-in sent, as it prints them on the console: "from -> to: text". */
	protected static final List<String> sms = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void startApp() throws Exception {
		if (server != null) {
			return;
		}
		System.setOut(new PrintStream(System.out, true) {
			public void println(String line) {
				if (line != null && line.startsWith("standin SMS ")) {
					sms.add(line.substring("standin SMS ".length()));
				}
				super.println(line);
			}
		});
		server = new ServiceServer(0);
		server.start();
		long id = System.nanoTime();
		outbox = "target/test-sms-" + id + ".txt";
		phonebook = "target/test-phonebook-" + id + ".txt";
		System.setProperty("standin.sms.outbox", outbox);
		System.setProperty("standin.phonebook", phonebook);
		standin.Run.setUp(server.getPort());
		Emu.start(standin.Run.MIDLET, "--device", standin.RepaintSafeDevice.class.getName());
		Emu.waitFor(MainCanvas.class, 20000);
	}

	protected static MainCanvas screens() {
		return HBMain.instance.screens;
	}

	/**
	 * Waits until the main canvas takes keys again (no wheel slide, no spinner) and the worker waits
	 * for its next task: a task posted while the last one is still winding up would be dropped, and
	 * no person is that quick.
	 */
	protected static void settle() {
		Emu.waitUntil(15000, () -> MainCanvas.isInputEnabled(screens()) && !screens().loading
				&& HBMain.instance.poller.getState() == Thread.State.WAITING);
		Emu.idle();
	}

	/**
	 * Precondition for jobs that need an account: the request and the business-list load that
	 * 帐号设置 (job 3) makes, run on the test thread; the wheel gains the subscribed categories.
	 */
	protected static void useAccount(String phone, String account, String password) {
		assertEquals(0, new ServerApi().verifyAccount(phone, account, password, new ContactListData(),
				new ItemRecord(), new StringHolder()));
		assertEquals(0, new RecordLoader().load());
		SettingsStore.setMenuListLoaded("1");
		Emu.idle();
		settle();
	}

	/** Slides the wheel the shorter way (LEFT/RIGHT) until category index is shown. */
	protected static void toCategory(int index) {
		settle();
		while (PageContext.currentIndex != index) {
			int n = HBMain.instance.menuManager.menuCodes.length;
			int right = ((index - PageContext.currentIndex) % n + n) % n;
			final int before = PageContext.currentIndex;
			Emu.press(right <= n - right ? Emu.RIGHT : Emu.LEFT);
			Emu.waitUntil(15000, () -> PageContext.currentIndex != before);
			settle();
		}
	}

	/** Moves the highlight of the current page to row and opens it (FIRE). */
	protected static void openRow(int row) {
		settle();
		for (int n = 0; n < 30 && screens().currentPage.selectedIndex != row; n++) {
			Emu.press(screens().currentPage.selectedIndex < row ? Emu.DOWN : Emu.UP);
		}
		assertEquals(row, screens().currentPage.selectedIndex);
		Emu.press(Emu.FIRE);
	}

	/** The text of the dialog or article on the screen (an ArticleMenuCanvas), "" if none. */
	protected static String dialogText() {
		if (!(Emu.current() instanceof ArticleMenuCanvas)) {
			return "";
		}
		try {
			Field f = ArticleMenuCanvas.class.getDeclaredField("lines");
			f.setAccessible(true);
			String[] lines = (String[]) f.get(Emu.current());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; lines != null && i < lines.length; i++) {
				sb.append(lines[i]);
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of the last SMS the server stand-in sent to this number. */
	protected static String smsTo(String number) {
		String text = null;
		for (String line : new ArrayList<String>(sms)) {
			if (line.contains(" -> " + number + ": ")) {
				text = line.substring(line.indexOf(": ") + 2);
			}
		}
		return text;
	}

	/** Waits until a dialog or article containing text is shown, and returns its whole text. */
	protected static String waitForDialog(final String text) {
		Emu.waitUntil(15000, () -> dialogText().contains(text));
		return dialogText();
	}
}
