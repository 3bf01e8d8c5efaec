package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextBox;

/** Steps the account tests share: moving the home wheel, opening rows, filling FormCanvas fields. */
final class AccountSteps extends AppHarness {
	private AccountSteps() {
	}

	/** Fills the fields of the FormCanvas on the screen from the top, one value per field. */
	static FormCanvas fill(String... values) {
		for (int i = 0; i < values.length; i++) {
			edit(i, values[i]);
		}
		return (FormCanvas) Emu.current();
	}

	/** Moves the FormCanvas cursor to field (UP/DOWN), opens it (FIRE) and enters value (确定). */
	static void edit(int field, String value) {
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		for (int i = 0; i < 20 && field(form) != field; i++) {
			Emu.press(field(form) < field ? Emu.DOWN : Emu.UP);
		}
		assertEquals(field, field(form));
		Emu.press(Emu.FIRE);
		Emu.waitFor(TextBox.class, 15000);
		Emu.setText(null, value);
		Emu.fire("\u786e\u5b9a"); // 确定
		Emu.waitFor(FormCanvas.class, 15000);
		assertEquals(value, values(form)[field]);
	}

	private static int field(FormCanvas form) {
		return (FormCanvas.getSelectedRow(form) + FormCanvas.getScrollOffset(form)) / 2;
	}

	/** The values the form holds, field by field. */
	static String[] values(FormCanvas form) {
		return FormCanvas.getValues(form);
	}

	/** Closes dialogs and forms with the right soft key until the home canvas is shown, then settles. */
	static void backHome() {
		for (int i = 0; i < 10 && Emu.current() != screens(); i++) {
			final javax.microedition.lcdui.Displayable shown = Emu.current();
			Emu.press(Emu.SOFT_RIGHT);
			Emu.waitUntil(15000, () -> Emu.current() != shown);
		}
		AppHarness.settle();
	}

	/** The marquee's messages (the foot bar), oldest first. */
	static java.util.Vector marquee() {
		try {
			java.lang.reflect.Field f = Marquee.class.getDeclaredField("messages");
			f.setAccessible(true);
			return (java.util.Vector) f.get(screens().marquee);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The last request the server received with this t and c ("t=1&c=15"), or null. */
	static String lastRequest(standin.ServiceServer server, String tc) {
		String last = null;
		for (String r : server.requests()) {
			if (r.startsWith(tc + " ")) {
				last = r;
			}
		}
		return last;
	}

	/** How many server categories (type ids "1".."9") the account subscribes. */
	static int categories(standin.Store.Account a) {
		int n = 0;
		for (String id : a.subscriptions) {
			n += id.length() == 1 ? 1 : 0;
		}
		return n;
	}
}
