package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 39, 常用 > 推荐好友: the text comes from the server (t=88 c=4), the friend's number is typed and
 * the phone sends the SMS itself (SMS stand-in outbox); an empty number gives the program's prompt.
 */
public class SmsRecommendTest extends AppHarness {

	@Test
	public void job39_recommendFriendBySms() {
		useAccount("13800000001", "80000001", "123456");
		SmsSteps.openRow(5); // 常用 > 推荐好友
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertTrue(server.requests().get(server.requests().size() - 1).toString().contains("&c=4&"));
		String text = RecommendFriendScreen.getRecommendText();
		assertTrue(text.contains("\uff08\u63a8\u8350\u4eba13800000001\uff09")); // （推荐人13800000001）

		Emu.press(Emu.SOFT_LEFT); // 确认 with the field empty
		waitForDialog("\u597d\u53cb\u7535\u8bdd\u53f7\u7801,\u8bf7\u91cd\u65b0\u8f93\u5165"); // 好友电话号码,请重新输入
		Emu.press(Emu.SOFT_RIGHT);
		assertSame(form, Emu.waitFor(FormCanvas.class, 15000));
		assertEquals("", SmsSteps.outbox());

		SmsSteps.fillField(0, "13912345678");
		Emu.press(Emu.SOFT_LEFT); // 确认
		Emu.waitUntil(15000, () -> SmsSteps.outbox().length() > 0);
		assertEquals("13912345678\t" + text + "\n", SmsSteps.outbox());

		Emu.press(Emu.SOFT_RIGHT); // 返回
		Emu.waitUntil(15000, () -> Emu.current() == screens());
		settle();
		assertEquals("HBComFunction", screens().currentPage.name);
	}
}
