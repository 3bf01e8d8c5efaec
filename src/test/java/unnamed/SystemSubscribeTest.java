package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.dft.hb.frame.HBMain;

/**
 * Job 36: 系统 > 业务订阅 shows the server's business tree; dropping 生活服务 and choosing the priced
 * 精美图片 asks to pay 1 yuan; 取消 only tells the server, 确定 sends the charge SMS of the chosen
 * service alone, subscribes once the payment arrives, and the wheel loses 生活服务 and gains 精美图片;
 * a service already held is not charged again.
 */
public class SystemSubscribeTest extends AppHarness {

	private static final String PAY = "\u5b9a\u5236\u7cbe\u7f8e\u58c1\u7eb8\u9700\u8981\u6536\u8d391\u5143\u3002"
			+ "\u60a8\u603b\u5171\u9700\u8981\u652f\u4ed81\u5143\u3002\u662f\u5426\u786e\u8ba4\u4ed8\u8d39\uff1f"; // 定制精美壁纸需要收费1元。您总共需要支付1元。是否确认付费？

	/** 业务订阅 from the 系统 page: row 1 生活服务 off, row 5 精美图片 on, 定制业务; the payment prompt. */
	private static void choose() {
		int before = server.requests().size();
		SystemSteps.openRow(2);
		Emu.waitFor(BusinessCustomizeCanvas.class, 15000);
		assertTrue(server.requests().get(before).startsWith("t=99&c=1 "));
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		for (int i = 0; i < 4; i++) {
			Emu.press(Emu.DOWN);
		}
		Emu.press(Emu.FIRE);
		Emu.press(Emu.SOFT_RIGHT); // 定制业务
		assertEquals(PAY, waitForDialog(PAY));
	}

	private static String outboxText() throws Exception {
		File f = new File(outbox);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void pricedChoiceAsksPaysAndRebuildsWheel() throws Exception {
		useAccount("13800000001", "80000001", "123456");
		Set<String> subscribed = server.store().accounts.get("80000001").subscriptions;
		assertTrue(subscribed.contains("201"));
		List<String> codes = Arrays.asList(HBMain.instance.menuManager.menuCodes);
		assertTrue(codes.contains("8") && !codes.contains("10")); // 生活服务 (type 2) on the wheel, 精美图片 (7) not
		SystemSteps.toSystem();

		// 取消: the notice goes to the server, no SMS, nothing subscribed; back on 系统
		choose();
		int before = server.requests().size();
		Emu.press(Emu.SOFT_RIGHT); // 取消
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		assertEquals(before + 1, server.requests().size());
		assertTrue(server.requests().get(before).startsWith("t=31&c= "));
		assertTrue(server.requests().get(before).contains("&c1=1&c2=2&"));
		assertEquals("", outboxText());
		assertTrue(subscribed.contains("201") && !subscribed.contains("701"));
		assertEquals(6, PageContext.currentIndex);

		// 确定: the SMS of the chosen priced service only, the notice, then the subscription
		server.store().paymentsArrive = true; // the service's payment reaches the server
		choose();
		before = server.requests().size();
		Emu.press(Emu.SOFT_LEFT); // 确定
		String text = waitForDialog("\u4e1a\u52a1\u8ba2\u9605\u6210\u529f"); // 业务订阅成功
		assertTrue(text, text.contains("\u7cbe\u7f8e\u58c1\u7eb8") && !text.contains("\u7f8e\u98df\u5929\u5730")); // 精美壁纸, not 美食天地
		assertEquals("10661234\tDY701\n", outboxText());
		assertTrue(server.requests().get(before).startsWith("t=31&c= "));
		String subscribe = server.requests().get(before + 1);
		assertTrue(subscribe, subscribe.startsWith("t=99&c=2 ") && subscribe.contains(",7,701,"));
		assertTrue(subscribed.contains("701") && !subscribed.contains("201") && !subscribed.contains("2"));
		codes = Arrays.asList(HBMain.instance.menuManager.menuCodes);
		assertTrue(codes.toString(), codes.contains("10") && !codes.contains("8"));

		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		assertEquals(2, PageContext.currentIndex);

		// the held 精美壁纸 is not charged again: dropping the free 便民查询 asks nothing and sends no SMS
		SystemSteps.toSystem();
		SystemSteps.openRow(2);
		Emu.waitFor(BusinessCustomizeCanvas.class, 15000);
		for (int i = 0; i < 3; i++) {
			Emu.press(Emu.DOWN);
		}
		Emu.press(Emu.FIRE);
		Emu.press(Emu.SOFT_RIGHT); // 定制业务
		text = waitForDialog("\u4e1a\u52a1\u8ba2\u9605\u6210\u529f");
		assertTrue(text, text.contains("\u7cbe\u7f8e\u58c1\u7eb8") && !text.contains("\u4fbf\u6c11\u67e5\u8be2")); // 精美壁纸, not 便民查询
		assertEquals("10661234\tDY701\n", outboxText());
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
	}

	/**
	 * 新闻资讯 open, the cursor on its 要闻速递 and the list scrolled by one row: a tap on 生活服务's box
	 * opens 生活服务, and DOWN and FIRE tick off its 美食天地.
	 */
	@Test
	public void tapOnACategoryBelowAnOpenOne() {
		useAccount("13800000002", "80000002", "123456");
		SystemSteps.toSystem();
		SystemSteps.openRow(2);
		BusinessCustomizeCanvas canvas = Emu.waitFor(BusinessCustomizeCanvas.class, 15000);
		Emu.press(Emu.RIGHT);
		Emu.press(Emu.DOWN); // on 要闻速递; the list has scrolled by one row
		int rowHeight = (Integer) ContentSteps.field(canvas, "rowHeight");
		Emu.tap(5, (Integer) ContentSteps.field(canvas, "listTopY") + 2 * rowHeight + rowHeight / 2); // third row: 生活服务
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		int before = server.requests().size();
		Emu.press(Emu.SOFT_RIGHT); // 定制业务
		waitForDialog("\u4e1a\u52a1\u8ba2\u9605\u6210\u529f"); // 业务订阅成功
		String subscribe = server.requests().get(before);
		assertTrue(subscribe, subscribe.startsWith("t=99&c=2 ") && subscribe.contains("&z=1,101,3,")); // 2 and 201 gone
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
	}
}
