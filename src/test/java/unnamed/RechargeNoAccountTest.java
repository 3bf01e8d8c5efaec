package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rule the recharge jobs rest on: without an account set, 充值 (after its form), 更多充值卡, 银行转账
 * and 送卡上门 show the account prompt (申请 / 设置) instead of sending anything.
 */
public class RechargeNoAccountTest extends AppHarness {
	private static final String PROMPT = "\u60a8\u7684\u5e10\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574"; // 您的帐号信息不完整

	@Test
	public void withoutAccountEveryRechargeRowPrompts() {
		RechargeSteps.toCategory(RechargeSteps.RECHARGE);
		RechargeSteps.openRow(1);
		RechargeSteps.fill("20000002", "12345678", "50");
		RechargeSteps.submit();
		waitForDialog(PROMPT);
		RechargeSteps.backHome(); // 设置 opens the account form, its 返回 goes home

		for (int row = 3; row <= 5; row++) {
			RechargeSteps.toCategory(RechargeSteps.RECHARGE);
			RechargeSteps.openRow(row);
			waitForDialog(PROMPT);
			RechargeSteps.backHome();
		}
		assertEquals("[]", server.requests().toString());
		assertNull(ListLoadScreen.loadedItems);
	}
}
