package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rules the account jobs rest on: without an account the server jobs stop at the account prompt
 * (申请 leads to the trial form); every request is signed with the stored account and password.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountRulesTest extends AppHarness {
	private static final String PROMPT = "\u60a8\u7684\u5e10\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574"; // 您的帐号信息不完整

	@Test
	public void a_withoutAccountPromptThenTrialForm() {
		AccountSteps.toCategory(5); // 账户
		for (int row : new int[] {0, 2, 3}) { // 查询余额, 修改密码, 找回密码
			AccountSteps.openRow(row);
			waitForDialog(PROMPT);
			AccountSteps.backHome();
		}
		assertTrue(server.requests().isEmpty());
		AccountSteps.openRow(0);
		waitForDialog(PROMPT);
		Emu.press(Emu.SOFT_LEFT); // 申请: the trial form
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("\u60a8\u7684\u624b\u673a\u53f7\u7801", FormCanvas.getLabels(form)[0]); // 您的手机号码
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}

	@Test
	public void b_requestsSignedWithStoredPassword() {
		useAccount("13800000001", "80000001", "123456");
		server.store().accounts.get("80000001").password = "777777"; // changed elsewhere
		AccountSteps.toCategory(5);
		AccountSteps.openRow(0); // 查询余额
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e"); // 您的帐号或密码不正确
		assertTrue(AccountSteps.lastRequest(server, "t=88&c=3").contains("&p=" + Marquee.encodeHex("80000001,123456") + "&"));
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}
}
