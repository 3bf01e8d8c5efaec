package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The rule the account jobs rest on: without an account a server job stops at the account prompt
 * and sends nothing; its 申请 leads to the trial form.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountRulesTest extends AppHarness {
	private static final String PROMPT = "\u60a8\u7684\u5e10\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574"; // 您的帐号信息不完整

	@Test
	public void a_withoutAccountPromptThenTrialForm() {
		AccountSteps.toCategory(5); // 账户
		AccountSteps.openRow(0); // 查询余额
		waitForDialog(PROMPT);
		assertTrue(server.requests().isEmpty());
		Emu.press(Emu.SOFT_LEFT); // 申请: the trial form
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("\u60a8\u7684\u624b\u673a\u53f7\u7801", FormCanvas.getLabels(form)[0]); // 您的手机号码
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}
}
