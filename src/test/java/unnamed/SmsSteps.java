package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.TextBox;

import com.dft.hb.frame.HBMain;

/** Steps the SMS tests share: moving the wheel, opening rows, going back, reading the SMS outbox. */
final class SmsSteps extends AppHarness {
	private SmsSteps() {
	}

	/** Highlights row of the page on the canvas and opens it; waits until the page is named next. */
	static void openRow(int row, final String next) {
		openRow(row);
		waitPage(next);
	}

	static void waitPage(final String name) {
		Emu.waitUntil(15000, () -> Emu.current() == screens() && name.equals(screens().currentPage.name));
		AppHarness.settle();
	}

	/** Right soft key (dialog close / 返回) until the canvas shows the page named name. */
	static void backTo(final String name) {
		for (int i = 0; i < 12 && !(Emu.current() == screens() && name.equals(screens().currentPage.name)); i++) {
			if (Emu.current() == screens()) {
				AppHarness.settle();
			}
			final Object shown = Emu.current();
			final String page = screens().currentPage.name;
			Emu.press(Emu.SOFT_RIGHT);
			// a dialog or page goes away after the key's event: wait for that before the next key
			Emu.waitUntil(15000, () -> Emu.current() != shown || !page.equals(screens().currentPage.name));
		}
		waitPage(name);
	}

	/** Back from 社区 > 七彩信息 … to the 常用 category of the wheel. */
	static void home(String topPage) {
		backTo(topPage);
		toCategory(2);
	}

	/** Opens 社区 > 七彩信息, then its row (0 发送短信 … 4 帮助中心). */
	static void openRainbow(int row) {
		toCategory(1);
		openRow(5, "HBSendRainBowMsg");
		openRow(row);
	}

	/** In the open template list, picks template row and returns the text box with its text. */
	static TextBox pickTemplate(int category, int row) {
		openRow(category, "HBRainBowMsgApp");
		openRow(row);
		return Emu.waitFor(TextBox.class, 15000);
	}

	/** Fills the FormCanvas field at index (FIRE opens the edit box, 确定 takes the text). */
	static void fillField(int index, String text) {
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		while ((FormCanvas.getSelectedRow(form) + FormCanvas.getScrollOffset(form)) / 2 != index) {
			Emu.press((FormCanvas.getSelectedRow(form) + FormCanvas.getScrollOffset(form)) / 2 < index ? Emu.DOWN : Emu.UP);
		}
		Emu.press(Emu.FIRE);
		Emu.waitFor(TextBox.class, 15000);
		Emu.setText(null, text);
		Emu.fire("\u786e\u5b9a"); // 确定
		Emu.waitFor(FormCanvas.class, 15000);
		assertEquals(text, FormCanvas.getValues(form)[index]);
	}

	/** The lines of the SMS stand-in's outbox file ("" if none yet). */
	static String outbox() {
		try {
			File f = new File(AppHarness.outbox);
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
