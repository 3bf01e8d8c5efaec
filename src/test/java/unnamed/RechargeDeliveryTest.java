package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 28: 充值 > 送卡上门 asks the server for its form, builds it (联系人, 联系电话, 送卡地址, 面额(元) and the
 * hint), checks each field's length and sends the order; the server's message is shown.
 */
public class RechargeDeliveryTest extends AppHarness {

	@Test
	public void deliveryFormFromTheServerSendsTheOrder() {
		useAccount("13900000004", "80000004", "123456");
		RechargeSteps.toCategory(RechargeSteps.RECHARGE);
		RechargeSteps.openRow(5);
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertArrayEquals(new String[] {"\u8054\u7cfb\u4eba", "\u8054\u7cfb\u7535\u8bdd", "\u9001\u5361\u5730\u5740", "\u9762\u989d(\u5143)"},
				FormCanvas.getLabels(form)); // 联系人, 联系电话, 送卡地址, 面额(元)
		assertTrue(FormCanvas.getDisplayItems(form).contains("\u5e02\u533a\u518524\u5c0f\u65f6\u5185\u9001\u8fbe\uff0c\u8d27\u5230\u4ed8\u6b3e"));

		// Harmless mistake: a 3-character address where the server asks for 4 to 40.
		RechargeSteps.fill("\u674e\u56db", "88886666", "\u4e1c\u8857\u4e00", "50");
		RechargeSteps.submit();
		assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9001\u5361\u5730\u5740\u6700\u5c0f\u957f\u5ea6\u4e3a:4\uff1b\u6700\u5927\u957f\u5ea6\u4e3a:40",
				waitForDialog("\u9001\u5361\u5730\u5740")); // 请输入正确的送卡地址最小长度为:4；最大长度为:40
		assertEquals(1, server.requests().stream().filter(r -> r.startsWith("t=1&c=6 ")).count()); // only the form
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(FormCanvas.class, 15000);
		Emu.press(Emu.UP);
		RechargeSteps.fill("\u4e1c\u8857\u4e00\u53f7\u9662");
		RechargeSteps.submit();
		assertEquals("\u9001\u5361\u8ba2\u5355\u5df2\u53d7\u7406\uff1a50\u5143\u5145\u503c\u5361\u5c06\u9001\u81f3\u4e1c\u8857\u4e00\u53f7\u9662"
				+ "\uff0c\u8054\u7cfb\u4eba\u674e\u56db\uff0888886666\uff09\uff0c\u8d27\u5230\u4ed8\u6b3e\u3002",
				waitForDialog("\u9001\u5361\u8ba2\u5355\u5df2\u53d7\u7406")); // 送卡订单已受理：…
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("t=1&c=6 ") && r.contains(" | z=")));
		RechargeSteps.backHome();
	}
}
