package unnamed;

import javax.microedition.lcdui.TextBox;

/** Steps shared by the call and phonebook tests: wheel, rows, FormCanvas fields, back home. */
final class CallPbSteps extends AppHarness {
	private CallPbSteps() {
	}

	/** Types value into the FormCanvas field at the highlight (FIRE opens its edit box). */
	static void type(String value) {
		Emu.waitFor(FormCanvas.class, 15000);
		Emu.press(Emu.FIRE);
		Emu.waitFor(TextBox.class, 15000);
		Emu.setText(null, value);
		Emu.fire("\u786e\u5b9a"); // 确定
		Emu.waitFor(FormCanvas.class, 15000);
	}

	/** Closes dialogs and screens with the right soft key until the home canvas is shown. */
	static void backHome() {
		for (int i = 0; i < 10 && Emu.current() != AppHarness.screens(); i++) {
			if (Emu.current() instanceof javax.microedition.lcdui.Screen) {
				Emu.fire("\u8fd4\u56de"); // 返回 on a Form or List
			} else {
				Emu.press(Emu.SOFT_RIGHT);
			}
			try {
				Emu.waitUntil(2000, () -> Emu.current() == AppHarness.screens());
			} catch (AssertionError e) {
				// still a dialog or screen: next key
			}
		}
		Emu.waitUntil(15000, () -> Emu.current() == AppHarness.screens());
		AppHarness.settle();
	}
}
