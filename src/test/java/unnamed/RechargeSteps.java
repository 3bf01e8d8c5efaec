package unnamed;

import javax.microedition.lcdui.TextBox;

/** Steps the recharge tests share: the 充值 category, its rows, FormCanvas fields, the way home. */
final class RechargeSteps extends AppHarness {
	/** Wheel index of 充值. */
	static final int RECHARGE = 4;

	private RechargeSteps() {
	}

	/**
	 * Fills the fields of the FormCanvas on the screen from the top: FIRE opens the field's text box,
	 * 确定 writes it back, DOWN goes to the next field.
	 */
	static FormCanvas fill(String... values) {
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		for (int i = 0; i < values.length; i++) {
			Emu.press(Emu.FIRE);
			Emu.waitFor(TextBox.class, 15000);
			Emu.setText(null, values[i]);
			Emu.fire("\u786e\u5b9a"); // 确定
			Emu.waitFor(FormCanvas.class, 15000);
			if (i < values.length - 1) {
				Emu.press(Emu.DOWN);
			}
		}
		return form;
	}

	/** Submits the FormCanvas on the screen with its left soft key (its only button). */
	static void submit() {
		Emu.waitFor(FormCanvas.class, 15000);
		Emu.press(Emu.SOFT_LEFT);
	}

	/**
	 * Closes dialogs and forms and leaves sub-pages with the right soft key until a category page of
	 * the home wheel shows (its title is empty), then slides to 常用.
	 */
	static void backHome() {
		for (int i = 0; i < 10 && !(Emu.current() == AppHarness.screens()
				&& "".equals(AppHarness.screens().currentPage.title)); i++) {
			Emu.press(Emu.SOFT_RIGHT);
			AppHarness.settle();
		}
		Emu.waitUntil(15000, () -> Emu.current() == AppHarness.screens());
		toCategory(2);
	}
}
