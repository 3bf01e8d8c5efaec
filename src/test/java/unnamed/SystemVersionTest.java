package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Jobs 35 and 38 while the server has a newer version (421, the client is 420): 系统 > 软件更新
 * offers the update and hands the download link to the phone;
 * pop menu 最新优惠 shows the offers with the same offer, whose 确定 opens the link at once.
 */
public class SystemVersionTest extends AppHarness {

	@Test
	public void updateOfferedAndLinkHandedToPhone() {
		SystemSteps.listenForUrls();
		String link = "http://d1.service.example:8080/dl/hb421.jad";

		useAccount("13800000001", "80000001", "123456");
		SystemSteps.toSystem();
		SystemSteps.openRow(1); // 软件更新
		String text = waitForDialog("\u662f\u5426\u66f4\u65b0\u5230\u6700\u65b0\u7248\u672c"); // 是否更新到最新版本
		assertTrue(text, text.contains("420") && text.contains("421"));
		assertTrue(SystemSteps.received("t=88&c=5 "));
		assertTrue(SystemSteps.opened.isEmpty());
		Emu.press(Emu.SOFT_LEFT); // 确定
		assertEquals(link, SystemSteps.waitForOpened("http"));
		Emu.press(Emu.SOFT_RIGHT); // 取消 closes the prompt
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		SystemSteps.systemToHome();

		// job 38: pop menu 最新优惠 on the home wheel
		SystemSteps.opened.clear();
		SystemSteps.popMenu(1);
		text = waitForDialog("\u662f\u5426\u66f4\u65b0\u5230\u6700\u65b0\u7248\u672c");
		assertTrue(text, text.startsWith("\u672c\u5468\u4f18\u60e0")); // 本周优惠 (the offers)
		assertTrue(text, text.contains("4.2.0") && text.contains("4.2.1"));
		assertTrue(SystemSteps.received("t=1&c=7 "));
		int requests = server.requests().size();
		Emu.press(Emu.SOFT_LEFT); // 确定: the version request, then the link without a second prompt
		assertEquals(link, SystemSteps.waitForOpened("http"));
		assertEquals(requests + 1, server.requests().size());
		assertTrue(server.requests().get(requests).startsWith("t=88&c=5 "));
	}
}
