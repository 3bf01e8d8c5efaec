package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 4, 5 and 30: a two-party callback call from 常用, a group call from 通话 > 多方群聊 and the
 * balance from 账户 / 常用 > 查询余额, which drops by the cost of each call.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountCallTest extends AppHarness {
	@BeforeClass
	public static void setAccount() {
		useAccount("13900000003", "80000003", "123456");
	}

	@Test
	public void a_twoPartyCall() {
		AccountSteps.openRow(1); // 常用 > 两方通话
		Emu.waitFor(FormCanvas.class, 15000);
		Emu.press(Emu.SOFT_LEFT); // 呼叫 with no number
		waitForDialog("\u8bf7\u8f93\u5165\u547c\u53eb\u53f7\u7801"); // 请输入呼叫号码
		assertNull(AccountSteps.lastRequest(server, "t=1&c=15"));
		Emu.press(Emu.SOFT_RIGHT);
		AccountSteps.edit(0, "02088886666");
		Emu.press(Emu.SOFT_LEFT);
		String text = waitForDialog("\u7cfb\u7edf\u6b63\u5728\u4e3a\u60a8\u63a5\u901a02088886666"); // 系统正在为您接通
		assertTrue(text, text.contains("13900000003"));
		assertTrue(AccountSteps.lastRequest(server, "t=1&c=15").contains("&c=15&z=0&c1=02088886666&"));
		assertEquals("02088886666", SettingsStore.getCallRecord1()); // newest call record
		AccountSteps.backHome();
	}

	@Test
	public void b_groupCall() {
		AccountSteps.toCategory(3); // 通话
		AccountSteps.openRow(1); // 多方群聊: ten number fields
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals(10, AccountSteps.values(form).length);
		AccountSteps.fill("13912345678", "12", "13700001111");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u53f7\u780112\u4e0d\u6b63\u786e"); // 号码12不正确 (server)
		Emu.press(Emu.SOFT_RIGHT);
		AccountSteps.edit(1, "075512345678");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u7cfb\u7edf\u6b63\u5728\u4e3a\u60a8\u63a5\u901a13912345678\u3001075512345678\u300113700001111");
		assertTrue(AccountSteps.lastRequest(server, "t=1&c=15").contains("&c1=13912345678,075512345678,13700001111&"));
		assertEquals("13912345678", SettingsStore.getCallRecord1());
		assertEquals("13700001111", SettingsStore.getCallRecord3());
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}

	@Test
	public void c_balanceDropsAfterCall() {
		AccountSteps.toCategory(5); // 账户
		AccountSteps.openRow(0); // 查询余额
		waitForDialog("\u5f53\u524d\u4f59\u989d\u4e3a9.70\u5143"); // 当前余额为9.70元: 10.00 less the calls of a_ and b_
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
		AccountSteps.openRow(1); // 两方通话
		AccountSteps.edit(0, "13912345678");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u7cfb\u7edf\u6b63\u5728\u4e3a\u60a8\u63a5\u901a13912345678");
		AccountSteps.backHome();
		AccountSteps.openRow(2); // 常用 > 查询余额
		waitForDialog("\u5f53\u524d\u4f59\u989d\u4e3a9.55\u5143");
		AccountSteps.backHome();
	}
}
