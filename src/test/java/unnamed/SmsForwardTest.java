package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 51: an article of a subscribed server category (新闻资讯 > 国内新闻), option 短信转发 (code 42),
 * up to five numbers; numbers shorter than 11 digits are left out, none at all gives the program's
 * prompt; the phone sends the article text with the portal line (SMS stand-in outbox).
 */
public class SmsForwardTest extends AppHarness {

	@Test
	public void job51_forwardArticleBySms() {
		useAccount("13800000001", "80000001", "123456");
		SmsSteps.toCategory(7); // 新闻资讯
		assertEquals("1", screens().currentPage.name);
		SmsSteps.openRow(0, "1001"); // 国内新闻
		SmsSteps.openRow(1); // 多地出台措施稳定菜价
		waitForDialog("\u591a\u5730\u51fa\u53f0\u63aa\u65bd\u7a33\u5b9a\u83dc\u4ef7");
		String article = dialogText();
		ArticleMenuCanvas canvas = (ArticleMenuCanvas) Emu.current();

		openForward(canvas);
		SmsSteps.fillField(0, "13912345678");
		SmsSteps.fillField(1, "12345"); // too short: left out
		SmsSteps.fillField(4, "13800000002");
		Emu.press(Emu.SOFT_LEFT); // 发送
		Emu.waitUntil(15000, () -> SmsSteps.outbox().split("\n").length == 2);
		String sms = (article + "\\n[\u66f4\u591a\u7cbe\u5f69\u8bf7\u767b\u9646http://wap.portal.example/]");
		assertEquals("13912345678\t" + sms + "\n13800000002\t" + sms + "\n", SmsSteps.outbox());
		assertSame(canvas, Emu.waitFor(ArticleMenuCanvas.class, 15000));

		openForward(canvas);
		Emu.press(Emu.SOFT_LEFT); // 发送 with no number
		waitForDialog("\u6536\u4fe1\u4eba\u5730\u5740\u4e3a\u7a7a"); // 收信人地址为空
		assertEquals(2, SmsSteps.outbox().split("\n").length);
		SmsSteps.backTo("1");
		SmsSteps.toCategory(2);
	}

	/** Opens the article's option popup and picks 短信转发. */
	private static FormCanvas openForward(ArticleMenuCanvas canvas) {
		Emu.press(Emu.SOFT_LEFT); // 选项
		int row = java.util.Arrays.asList(options(canvas)).indexOf("\u77ed\u4fe1\u8f6c\u53d1") - 1; // 短信转发
		assertTrue(row >= 0);
		while (canvas.getSelectedIndex() != row) {
			Emu.press(Emu.DOWN);
		}
		Emu.press(Emu.FIRE);
		return Emu.waitFor(FormCanvas.class, 15000);
	}

	private static String[] options(ArticleMenuCanvas canvas) {
		try {
			java.lang.reflect.Field f = ArticleMenuCanvas.class.getDeclaredField("options");
			f.setAccessible(true);
			return (String[]) f.get(canvas);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
