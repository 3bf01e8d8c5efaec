package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 31 and 32: 账户 > 修改密码 checks the old password and the repeated new one before the
 * server changes it and the new password is stored; 账户 > 找回密码 explains, and 确定 has the
 * server send the password by SMS.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountPasswordTest extends AppHarness {

	@BeforeClass
	public static void setAccount() {
		useAccount("13800000002", "80000002", "123456");
	}

	@Test
	public void a_changePassword() {
		AccountSteps.toCategory(5); // 账户
		AccountSteps.openRow(2); // 修改密码
		AccountSteps.fill("111111", "654321", "654321");
		Emu.press(Emu.SOFT_LEFT); // 确定
		waitForDialog("\u539f\u5bc6\u7801\u4e0d\u6b63\u786e"); // 原密码不正确
		Emu.press(Emu.SOFT_RIGHT);
		AccountSteps.edit(0, "123456");
		AccountSteps.edit(2, "654320");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4"); // 两次输入的新密码不一致
		assertNull(AccountSteps.lastRequest(server, "t=1&c=8"));
		Emu.press(Emu.SOFT_RIGHT);
		AccountSteps.edit(2, "654321");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u5bc6\u7801\u4fee\u6539\u6210\u529f"); // 密码修改成功
		assertTrue(AccountSteps.lastRequest(server, "t=1&c=8").contains("&p=" + Marquee.encodeHex("80000002,123456,654321") + "&"));
		assertEquals("654321", server.store().accounts.get("80000002").password);
		assertEquals("654321", SysConfigStore.getPassword());
		AccountSteps.backHome();

		AccountSteps.openRow(0); // 查询余额 signs with the new password
		waitForDialog("\u60a8\u7684\u5e10\u53f780000002\u5f53\u524d\u4f59\u989d\u4e3a"); // 您的帐号80000002当前余额为
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}

	@Test
	public void b_retrievePassword() {
		AccountSteps.toCategory(5);
		AccountSteps.openRow(3); // 找回密码
		waitForDialog("\u60a8\u7684\u5bc6\u7801\u5c06\u4ee5\u77ed\u4fe1\u53d1\u9001\u5230\u624b\u673a13800000002"); // 您的密码将以短信发送到手机
		Emu.press(Emu.SOFT_RIGHT); // 返回: nothing is sent
		Emu.waitFor(MainCanvas.class, 15000);
		assertNull(AccountSteps.lastRequest(server, "t=1&c=10"));
		AccountSteps.openRow(3);
		waitForDialog("\u60a8\u7684\u5bc6\u7801\u5c06\u4ee5\u77ed\u4fe1\u53d1\u9001\u5230\u624b\u673a13800000002");
		assertFalse(AccountSteps.lastRequest(server, "t=1&c=9").contains("&p="));
		Emu.press(Emu.SOFT_LEFT); // 确定
		waitForDialog("\u5bc6\u7801\u5df2\u901a\u8fc7\u77ed\u4fe1\u53d1\u9001\u5230\u60a8\u7684\u624b\u673a13800000002"); // 密码已通过短信发送到您的手机
		assertTrue(smsTo("13800000002").contains("\u5bc6\u7801\u4e3a" + server.store().accounts.get("80000002").password));
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}
}
