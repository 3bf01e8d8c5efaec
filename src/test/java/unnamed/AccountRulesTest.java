package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Store;

/**
 * Rules the account jobs rest on: without an account the server jobs stop at the account prompt
 * (申请 leads to the trial form, which the server grants once per phone); a call needs credit;
 * every request is signed with the stored account and password.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountRulesTest extends AppHarness {
	private static final String PROMPT = "\u60a8\u7684\u5e10\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574"; // 您的帐号信息不完整

	@Test
	public void a_withoutAccountPromptThenTrialOncePerPhone() {
		AccountSteps.toCategory(5); // 账户
		for (int row : new int[] {0, 2, 3}) { // 查询余额, 修改密码, 找回密码
			AccountSteps.openRow(row);
			waitForDialog(PROMPT);
			AccountSteps.backHome();
		}
		assertTrue(server.requests().isEmpty());

		Store.Account earlier = server.store().create("13912340000", "111111");
		earlier.trial = true;
		AccountSteps.openRow(0);
		waitForDialog(PROMPT);
		Emu.press(Emu.SOFT_LEFT); // 申请: the trial form
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("\u60a8\u7684\u624b\u673a\u53f7\u7801", FormCanvas.getLabels(form)[0]); // 您的手机号码
		AccountSteps.fill("13912340000", "13912340000");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u5df2\u7ecf\u9886\u53d6\u8fc7\u514d\u8d39\u4f53\u9a8c\u5e10\u53f7"); // 已经领取过免费体验帐号
		assertEquals(-1, AccountStatus.checkAccountState());
		assertEquals(7, com.dft.hb.frame.HBMain.instance.session.menuCodes.length);
		Emu.press(Emu.SOFT_RIGHT); // back to the form
		Emu.waitFor(FormCanvas.class, 15000);
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}

	@Test
	public void b_callNeedsCredit() {
		useAccount("13800000001", "80000001", "123456");
		Store.Account a = server.store().accounts.get("80000001");
		a.balance = 10;
		AccountSteps.openRow(1); // 常用 > 两方通话
		AccountSteps.edit(0, "13912345678");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u60a8\u7684\u4f59\u989d\u4e0d\u8db3\uff080.10\u5143\uff09"); // 您的余额不足（0.10元）
		assertEquals(10, a.balance);
		assertTrue(server.store().callLog.isEmpty());
		Emu.press(Emu.SOFT_RIGHT); // back to the call form
		Emu.waitFor(FormCanvas.class, 15000);
		AccountSteps.backHome();
	}

	@Test
	public void c_requestsSignedWithStoredPassword() {
		server.store().accounts.get("80000001").password = "777777"; // changed elsewhere
		AccountSteps.toCategory(5);
		AccountSteps.openRow(0); // 查询余额
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e"); // 您的帐号或密码不正确
		assertTrue(AccountSteps.lastRequest(server, "t=88&c=3").contains("&p=" + Marquee.encodeHex("80000001,123456") + "&"));
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}
}
