package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Jobs 40 and 41 from the pop menu of the home wheel: 客服热线 / 投诉热线 show their number and hand
 * a tel: URL to the phone; 关于软件 shows the eight lines about the program. No server request.
 */
public class SystemHotlineAboutTest extends AppHarness {

	/** Pop menu row n, then its dialog; returns the text after closing it with the right soft key. */
	private static String popDialog(int n, String expected) {
		SystemSteps.popMenu(n);
		String text = waitForDialog(expected);
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		return text;
	}

	@Test
	public void hotlinesDialAndAboutShowsItsLines() {
		SystemSteps.listenForUrls();

		assertEquals("\u5ba2\u670d\u70ed\u7ebf\uff1a0000-00000000", popDialog(4, "\u5ba2\u670d\u70ed\u7ebf")); // 客服热线：0000-00000000
		assertEquals("tel:000000000000", SystemSteps.waitForOpened("tel:"));

		SystemSteps.opened.clear();
		assertEquals("\u6295\u8bc9\u70ed\u7ebf\uff1a0000-00000001", popDialog(5, "\u6295\u8bc9\u70ed\u7ebf")); // 投诉热线：0000-00000001
		assertEquals("tel:000000000001", SystemSteps.waitForOpened("tel:"));

		SystemSteps.popMenu(6); // 关于软件: version, two portals, two hotlines, QQ, forum, motto
		String text = waitForDialog("\u5ba2\u670d\u7535\u8bdd: 0000-00000000"); // 客服电话
		assertTrue(text, text.startsWith("\u793a\u4f8b\u52a9\u624b4.2.0\u7535\u8111\u8bbf\u95ee")); // 示例助手4.2.0电脑访问
		int hotline = text.indexOf("\u6295\u8bc9\u70ed\u7ebf: 0000-00000001"); // 投诉热线
		int qq = text.indexOf("\u5ba2\u670dQQ: 000000000"); // 客服QQ
		assertTrue(text, text.indexOf("\u624b\u673a\u8bbf\u95ee") < hotline && hotline < qq); // 手机访问
		assertTrue(text, text.endsWith("\u7684\u901a\u4fe1\u4ef7\u683c\u201d!")); // …的通信价格”!
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		assertEquals(2, PageContext.currentIndex);
		assertTrue(server.requests().isEmpty());
	}
}
