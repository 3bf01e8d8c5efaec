package unnamed;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** Steps the recharge tests share: the 充值 category, its rows, FormCanvas fields, the way home. */
final class RechargeSteps extends AppHarness {
	/** Wheel index of 充值. */
	static final int RECHARGE = 4;

	private RechargeSteps() {
	}

	/**
	 * Fills the fields of the FormCanvas on the screen from the top: FIRE opens the field's text box,
	 * 确定 writes it back, DOWN goes to the next field. MicroEmulator's NUMERIC check parses the text
	 * as an int, so longer digit strings (card numbers, phone numbers) are typed with the box's
	 * constraint widened, as a phone's NUMERIC box takes them.
	 */
	static FormCanvas fill(String... values) {
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		for (int i = 0; i < values.length; i++) {
			Emu.press(Emu.FIRE);
			final TextBox box = Emu.waitFor(TextBox.class, 15000);
			final String value = values[i];
			Emu.onEventThread(() -> {
				if (box.getConstraints() == TextField.NUMERIC && value.length() > 9) {
					box.setConstraints(TextField.ANY);
				}
				box.setString(value);
			});
			Emu.fire("\u786e\u5b9a"); // 确定
			Emu.waitFor(FormCanvas.class, 15000);
			if (i < values.length - 1) {
				Emu.press(Emu.DOWN);
			}
		}
		return form;
	}

	/** Types value into the text field with this label of the Form on the screen (digits as in fill). */
	static void setField(final String label, final String value) {
		final javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) Emu.current();
		Emu.onEventThread(() -> {
			for (int i = 0; i < form.size(); i++) {
				if (form.get(i) instanceof TextField && label.equals(form.get(i).getLabel())) {
					TextField field = (TextField) form.get(i);
					if (field.getConstraints() == TextField.NUMERIC && value.length() > 9) {
						field.setConstraints(TextField.ANY);
					}
					field.setString(value);
					return;
				}
			}
			throw new AssertionError("no text field " + label);
		});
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
