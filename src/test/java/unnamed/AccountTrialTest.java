package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.dft.hb.frame.HBMain;

import standin.Store;

/**
 * Job 2: without an account 通话 row 0 is 我要话费; its form asks for the phone number twice, the
 * server gives a trial account with credit, the account is stored, the wheel gains the subscribed
 * server categories, and dismissing the notice opens the call form prefilled with the trial number.
 */
public class AccountTrialTest extends AppHarness {

	@Test
	public void trialAccountStoredAndCallFormOpens() {
		AccountSteps.toCategory(3); // 通话
		assertEquals("\u6211\u8981\u8bdd\u8d39", screens().currentPage.labels[0]); // 我要话费
		AccountSteps.openRow(0);
		AccountSteps.fill("13912345678", "13912345679");
		Emu.press(Emu.SOFT_LEFT); // 确认
		waitForDialog("\u60a8\u8f93\u5165\u4e24\u6b21\u624b\u673a\u53f7\u7801\u4e0d\u4e00\u81f4"); // 您输入两次手机号码不一致
		assertNull(AccountSteps.lastRequest(server, "t=1&c=1"));
		Emu.press(Emu.SOFT_RIGHT); // back to the form
		AccountSteps.edit(1, "13912345678");
		Emu.press(Emu.SOFT_LEFT);

		String notice = waitForDialog("\u5e10\u53f7\uff1a"); // 帐号：
		Store.Account a = server.store().find("13912345678");
		assertTrue(a.trial);
		assertTrue(notice, notice.contains("\u5e10\u53f7\uff1a" + a.account + "\uff0c\u5bc6\u7801\uff1a" + a.password));
		assertTrue(AccountSteps.lastRequest(server, "t=1&c=1").contains("&n=13912345678&"));
		assertEquals(a.account, SysConfigStore.getAccount());
		assertEquals(a.password, SysConfigStore.getPassword());
		assertEquals("13912345678", SysConfigStore.getPhoneNumber());
		assertNotNull(AccountSteps.lastRequest(server, "t=99&c=1"));
		assertEquals(7 + AccountSteps.categories(a), HBMain.instance.menuManager.menuCodes.length);

		Emu.press(Emu.SOFT_RIGHT); // 确定: the call form, prefilled with the trial number
		FormCanvas call = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("4008001000", AccountSteps.values(call)[0]);
		Emu.press(Emu.SOFT_LEFT); // 呼叫
		String called = waitForDialog("\u7cfb\u7edf\u6b63\u5728\u4e3a\u60a8\u63a5\u901a4008001000"); // 系统正在为您接通
		assertTrue(called, called.contains("\u5f53\u524d\u4f59\u989d4.85\u5143")); // 当前余额4.85元: the 5.00 credit less the call

		AccountSteps.backHome();
		AccountSteps.toCategory(3);
		assertEquals("\u4e24\u65b9\u901a\u8bdd", screens().currentPage.labels[0]); // 两方通话
		AccountSteps.toCategory(2);
	}
}
