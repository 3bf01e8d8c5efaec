package unnamed;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 25, 29, 30: card recharge on the card rows of 充值 ((app name)充值 / 移动充值卡 / 联通充值卡)
 * raises the balance that 账户 > 查询余额 shows by the card's amount once the payment reaches the
 * service; the server's refusal brings the form back; the form's own checks; the six lines of
 * 充值说明.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RechargeCardTest extends AppHarness {
	private static final String ACCOUNT = "80000001";

	@BeforeClass
	public static void account() {
		useAccount("13800000001", ACCOUNT, "123456");
	}

	/** 账户 > 查询余额: the balance text the server sends. */
	private static String balance() {
		RechargeSteps.toCategory(5);
		RechargeSteps.openRow(0);
		String text = waitForDialog("\u5f53\u524d\u4f59\u989d"); // 当前余额
		RechargeSteps.backHome();
		return text;
	}

	/** Opens card row of 充值 and fills 卡号, 密码, 面额. */
	private static void fillCard(int row, String cardNo, String password, String amount) {
		RechargeSteps.toCategory(RechargeSteps.RECHARGE);
		RechargeSteps.openRow(row);
		RechargeSteps.fill(cardNo, password, amount);
	}

	private static long count(String prefix) {
		List<String> log = server.requests();
		return log.stream().filter(r -> r.startsWith(prefix)).count();
	}

	@Test
	public void a_unpaidCardIsRefusedByTheServerAndTheFormComesBack() {
		fillCard(2, "30000003", "77770000", "50");
		RechargeSteps.submit();
		waitForDialog("\u5145\u503c\u5361\u65e0\u6548"); // 充值卡无效: no payment reaches the service
		Emu.press(Emu.SOFT_RIGHT);
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("30000003", FormCanvas.getValues(form)[0]);
		RechargeSteps.backHome();
	}

	@Test
	public void b_cardRaisesTheBalance() {
		server.store().paymentsArrive = true; // the card's payment reaches the service
		assertEquals("\u60a8\u7684\u5e10\u53f780000001\u5f53\u524d\u4f59\u989d\u4e3a10.00\u5143\u3002", balance()); // 您的帐号80000001当前余额为10.00元。

		// A harmless mistake first: a 7-digit card number is refused by the form itself.
		fillCard(0, "1234567", "20240001", "50");
		RechargeSteps.submit();
		waitForDialog("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u5361\u53f7\uff01"); // 请输入正确的充值卡号！
		assertEquals(0, count("t=1&c=4 &p=" + Marquee.encodeHex(ACCOUNT + ",1234567")));
		Emu.press(Emu.SOFT_RIGHT); // back to the form, the values kept
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("1234567", FormCanvas.getValues(form)[0]);
		RechargeSteps.backHome();

		fillCard(0, "10000001", "888800000", "50");
		RechargeSteps.submit();
		assertEquals("\u672c\u670d\u52a1\u5145\u503c\u5361\u5145\u503c\u6210\u529f\uff0c\u5145\u503c\u91d1\u989d50"
				+ "\u5143\uff0c\u60a8\u7684\u5e10\u53f780000001\u5f53\u524d\u4f59\u989d60.00\u5143\u3002",
				waitForDialog("\u5145\u503c\u6210\u529f")); // 本服务充值卡充值成功，充值金额50元，您的帐号80000001当前余额60.00元。
		String p = Marquee.encodeHex(ACCOUNT + ",10000001*50,888800000");
		assertEquals(1, count("t=1&c=4 &p=" + p + "&c=4&z=0&"));
		RechargeSteps.backHome();
		assertEquals("\u60a8\u7684\u5e10\u53f780000001\u5f53\u524d\u4f59\u989d\u4e3a60.00\u5143\u3002", balance());
	}

	@Test
	public void c_formChecksPasswordAndFaceValue() {
		fillCard(1, "40000004", "1234567", "50");
		RechargeSteps.submit();
		waitForDialog("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u5361\u5bc6\u7801\uff01"); // 请输入正确的充值卡密码！
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(FormCanvas.class, 15000);
		RechargeSteps.backHome();

		fillCard(1, "40000004", "12345678", "40");
		RechargeSteps.submit();
		waitForDialog("\u5145\u503c\u9762\u989d\u53ea\u80fd\u4e3a:10\u300120\u300130\u300150\u3001100\u3001200\u3001300\u3001500\u30011000"); // 充值面额只能为:10、20、…
		assertEquals(0, count("t=1&c=4 &p=" + Marquee.encodeHex(ACCOUNT + ",40000004")));
		RechargeSteps.backHome();
	}

	@Test
	public void d_rechargeInstructionsShowSixLines() {
		RechargeSteps.toCategory(RechargeSteps.RECHARGE);
		RechargeSteps.openRow(6);
		String text = waitForDialog("\u5145\u503c\u5361\u5145\u503c\u65b9\u5f0f"); // 充值卡充值方式
		assertTrue(text.startsWith("****\u5145\u503c\u5361\u5145\u503c\u65b9\u5f0f1.\u5145\u503c\u5361\u53f7:\u5e8f\u5217\u53f7"));
		assertTrue(text.endsWith("\u6ce8:\u5145\u503c\u6210\u529f\u540e,\u8bf7\u7b49\u5f853\u20145\u5206\u949f\u540e\u67e5\u8be2\u4f59\u989d")); // 注:充值成功后,请等待3—5分钟后查询余额
		RechargeSteps.backHome();
	}
}
