package unnamed;

import static org.junit.Assert.*;
import static unnamed.ContentSteps.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Job 49: a paid article asks "定制当前业务需要收费2元。是否确认付费？"; 确定 sends the charge SMS
 * (number and text from the server's charge parts) to the SMS stand-in's outbox, tells the server
 * (t=31 c1=1 c2=<id>) and then shows the article, which opens without a prompt from then on.
 */
public class ContentPaidTest extends AppHarness {

	@Test
	public void payBySmsThenReadTheArticle() throws Exception {
		useAccount("13800000001", "80000001", "123456");
		server.store().paymentsArrive = true; // the charge SMS's payment reaches the service
		category("1");
		open(2); // 财经
		open(0); // 股市快讯
		assertEquals("[今日股市收盘点评, 数字4/6   上下翻页 [页码1/1]]", rows());
		open(0);
		waitForDialog("定制当前业务需要收费2元。是否确认付费？");
		assertEquals("[取消, 确定]", java.util.Arrays.asList(options()).toString());
		assertFalse(new File(outbox).exists() && new String(Files.readAllBytes(new File(outbox).toPath()), "UTF-8").contains("DB11011"));

		choose("确定");
		String text = waitForDialog("今日股市收盘点评");
		assertTrue(text, text.contains("沪指今日小幅收涨0.6%"));
		Emu.waitUntil(15000, () -> new File(outbox).exists());
		assertEquals("10661234\tDB11011\n", new String(Files.readAllBytes(new File(outbox).toPath()), "UTF-8"));
		assertEquals(2, contentRequests("c1=1&c2=11011&c4=&"));

		choose("返回");
		assertSame(screens(), Emu.current());
		open(0); // paid: it opens without a prompt
		assertTrue(waitForDialog("今日股市收盘点评").contains("沪指今日小幅收涨0.6%"));
		choose("返回");
	}
}
