package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dft.hb.frame.HBMain;

/**
 * Job 3: an existing account is set through the account prompt's 设置 button and through
 * 账户 > 帐号设置; the server's message is shown, its notices go to the marquee, the wheel gains the
 * subscribed server categories and 通话 row 0 becomes 两方通话. A wrong password keeps the old
 * settings.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountSettingsTest extends AppHarness {

	@Test
	public void a_setAccountFromPrompt() {
		AccountSteps.toCategory(5); // 账户
		AccountSteps.openRow(0); // 查询余额 without an account: the prompt
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574"); // 您的帐号信息不完整
		Emu.press(Emu.SOFT_RIGHT); // 设置
		FormCanvas form = AccountSteps.fill("138000000", "80000001", "123456");
		Emu.press(Emu.SOFT_LEFT); // 保存
		waitForDialog("\u7535\u8bdd\u53f7\u7801\u8f93\u5165\u4e0d\u89c4\u8303"); // 电话号码输入不规范
		assertNull(AccountSteps.lastRequest(server, "t=1&c=2"));
		Emu.press(Emu.SOFT_RIGHT);
		assertSame(form, Emu.waitFor(FormCanvas.class, 15000));
		AccountSteps.edit(0, "13800000001");
		Emu.press(Emu.SOFT_LEFT);

		waitForDialog("\u5e10\u53f7\u8bbe\u7f6e\u6210\u529f\uff01\u60a8\u7684\u5e10\u53f780000001\u5f53\u524d\u4f59\u989d10.00\u5143"); // 帐号设置成功！您的帐号80000001当前余额10.00元
		assertTrue(AccountSteps.lastRequest(server, "t=1&c=2").contains("&p=" + Marquee.encodeHex("80000001,123456") + "&"));
		assertEquals("80000001", SysConfigStore.getAccount());
		assertEquals("123456", SysConfigStore.getPassword());
		assertEquals("13800000001", SysConfigStore.getPhoneNumber());
		assertTrue(AccountSteps.marquee().contains("\u5ba2\u670d\u70ed\u7ebf\uff1a4008001000\uff08\u5de5\u4f5c\u65e59:00-18:00\uff09\u3002")); // 客服热线：…
		assertNotNull(AccountSteps.lastRequest(server, "t=99&c=1"));
		assertEquals(7 + AccountSteps.categories(server.store().accounts.get("80000001")),
				HBMain.instance.menuManager.menuCodes.length);

		AccountSteps.backHome();
		AccountSteps.toCategory(3); // 通话
		assertEquals("\u4e24\u65b9\u901a\u8bdd", screens().currentPage.labels[0]); // 两方通话
		AccountSteps.toCategory(2);
	}

	@Test
	public void b_wrongPasswordKeepsSettings() {
		AccountSteps.toCategory(5);
		AccountSteps.openRow(1); // 帐号设置, prefilled with the stored values
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertArrayEquals(new String[] {"13800000001", "80000001", "123456"}, AccountSteps.values(form));
		int before = server.requests().size();
		AccountSteps.edit(2, "999999");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e"); // 您的帐号或密码不正确
		assertEquals(2, server.requests().size() - before); // sent, then retried once
		assertEquals("123456", SysConfigStore.getPassword());
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}
}
