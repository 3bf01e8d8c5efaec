package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 26: 充值 > 更多充值卡 lists the card types the server defines; a type opens the form built from
 * its field definitions, whose lengths the form checks before the recharge is sent; a second visit
 * shows the loaded list without asking the server again.
 */
public class RechargeOtherCardTest extends AppHarness {

	@Test
	public void serverDefinedCardFormRecharges() {
		useAccount("13800000002", "80000002", "123456");
		RechargeSteps.toCategory(RechargeSteps.RECHARGE);
		RechargeSteps.openRow(3);
		Emu.waitUntil(15000, () -> "HBOtherFillApp".equals(screens().currentPage.name) && screens().currentPage.totalCount == 3);
		assertArrayEquals(new String[] {"\u795e\u5dde\u884c\u5145\u503c\u5361", "\u8054\u901a\u4e00\u5361\u5145", "\u7535\u4fe1\u5145\u503c\u5361"},
				screens().currentPage.labels); // 神州行充值卡, 联通一卡充, 电信充值卡

		// 联通一卡充: 卡号 8 digits, 密码 9 digits, 面额(元) 2-4 digits, and its hint.
		RechargeSteps.openRow(1);
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertArrayEquals(new String[] {"\u5361\u53f7", "\u5bc6\u7801", "\u9762\u989d(\u5143)"}, FormCanvas.getLabels(form));
		assertTrue(FormCanvas.getDisplayItems(form).contains("\u8054\u901a\u4e00\u5361\u5145\u5361\u53f78\u4f4d\uff0c\u5bc6\u78019\u4f4d"));

		// A 7-digit card number is one short: the form's own message, nothing sent.
		RechargeSteps.fill("1234567", "123456789", "100");
		RechargeSteps.submit();
		waitForDialog("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5361\u53f7"); // 请输入正确的卡号
		assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("t=1&c=5 ")));
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(FormCanvas.class, 15000);
		Emu.press(Emu.UP);
		Emu.press(Emu.UP);
		RechargeSteps.fill("12345678");
		server.store().paymentsArrive = true; // the card's payment reaches the service
		RechargeSteps.submit();
		String text = waitForDialog("\u5145\u503c\u6210\u529f"); // 充值成功
		assertEquals("\u8054\u901a\u4e00\u5361\u5145\u5145\u503c\u6210\u529f\uff0c\u5145\u503c\u91d1\u989d100\u5143\uff0c\u60a8\u7684\u5e10\u53f780000002\u5f53\u524d\u4f59\u989d110.00\u5143\u3002", text);
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("t=1&c=5 ")
				&& r.contains("&c=5&z=2,cardno*12345678,pwd*123456789,amount*100&")));
		RechargeSteps.backHome();

		// Second visit: the list comes from the loaded cache, no second t=1 c=3.
		RechargeSteps.toCategory(RechargeSteps.RECHARGE);
		RechargeSteps.openRow(3);
		Emu.waitUntil(15000, () -> "HBOtherFillApp".equals(screens().currentPage.name));
		settle();
		assertEquals(3, screens().currentPage.totalCount);
		assertEquals(1, server.requests().stream().filter(r -> r.startsWith("t=1&c=3 ")).count());
		RechargeSteps.backHome();
	}
}
