package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Job 27: 充值 > 银行转账 lists the server's topics; a topic shows its text, 转账通知 opens the form
 * (bank from the server's list, 帐号, 金额) whose 确定 sends the transfer notice; an empty field is
 * refused by the form.
 */
public class RechargeBankTest extends AppHarness {

	@Test
	public void topicsTextAndTransferNotice() {
		useAccount("13900000003", "80000003", "123456");
		RechargeSteps.toCategory(RechargeSteps.RECHARGE);
		RechargeSteps.openRow(4);
		Emu.waitUntil(15000, () -> "HBBankTrans".equals(screens().currentPage.name) && screens().currentPage.totalCount == 3);
		assertArrayEquals(new String[] {"\u8f6c\u8d26\u901a\u77e5", "\u94f6\u884c\u6c47\u6b3e\u5e10\u6237", "\u5230\u8d26\u65f6\u95f4\u8bf4\u660e"},
				screens().currentPage.labels); // 转账通知, 银行汇款帐户, 到账时间说明

		// A text topic.
		RechargeSteps.openRow(2);
		assertEquals("\u540c\u884c\u8f6c\u8d26\u4e00\u822c2\u5c0f\u65f6\u5185\u5230\u8d26\uff0c\u8de8\u884c\u8f6c\u8d26"
				+ "1\u81f32\u4e2a\u5de5\u4f5c\u65e5\u5230\u8d26\u3002\u5230\u8d26\u540e\u7cfb\u7edf\u81ea\u52a8\u4e3a\u60a8"
				+ "\u7684\u5e10\u53f7\u5145\u503c\u5e76\u77ed\u4fe1\u901a\u77e5\u3002", waitForDialog("\u8de8\u884c\u8f6c\u8d26"));
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("t=999&c=2 ") && r.contains("&c3=3&")));
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitUntil(15000, () -> Emu.current() == screens());

		// 转账通知: the form with the bank list.
		RechargeSteps.openRow(0);
		Form form = Emu.waitFor(Form.class, 15000);
		ChoiceGroup banks = (ChoiceGroup) form.get(0);
		assertEquals(5, banks.size());
		assertEquals("\u62db\u5546\u94f6\u884c", banks.getString(4)); // 招商银行

		// Harmless mistake: 金额 left empty.
		Emu.setText("\u5e10\u53f7", "622588888"); // 帐号
		Emu.fire("\u786e\u5b9a");
		waitForDialog("\u8bf7\u8f93\u5165\u7684\u5185\u5bb9\u4e0d\u5b8c\u6574"); // 请输入的内容不完整
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitUntil(15000, () -> Emu.current() == form);

		Emu.press(Emu.FIRE); // the bank list pops up
		for (int i = 0; i < 4; i++) {
			Emu.press(Emu.DOWN);
		}
		Emu.press(Emu.FIRE); // 招商银行
		Emu.waitUntil(15000, () -> Emu.current() == form);
		Emu.setText("\u91d1\u989d", "300"); // 金额
		Emu.fire("\u786e\u5b9a");
		String text = waitForDialog("\u8f6c\u8d26\u901a\u77e5\u5df2\u63d0\u4ea4"); // 转账通知已提交
		assertTrue(text, text.startsWith("\u8f6c\u8d26\u901a\u77e5\u5df2\u63d0\u4ea4\uff1a\u62db\u5546\u94f6\u884c\uff0c\u5e10\u53f7622588888\uff0c\u91d1\u989d300\u5143"));
		RechargeSteps.backHome();
	}
}
