package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 33: 账户 > 更改主叫 shows the current caller number, has the server send a code to the new
 * number, and on the second visit changes the number with that code; a wrong code is refused.
 */
public class AccountCallerNumberTest extends AppHarness {

	@Test
	public void changeCallerNumberWithCode() {
		useAccount("13900000004", "80000004", "123456");
		AccountSteps.toCategory(5); // 账户
		AccountSteps.openRow(4); // 更改主叫: step 1, the current number as the hint
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertTrue(FormCanvas.getDisplayItems(form).contains("13900000004"));
		assertNotNull(AccountSteps.lastRequest(server, "t=1&c=12"));
		AccountSteps.fill("13911112222");
		Emu.press(Emu.SOFT_LEFT); // 提交
		waitForDialog("\u9a8c\u8bc1\u7801\u5df2\u901a\u8fc7\u77ed\u4fe1\u53d1\u9001\u523013911112222"); // 验证码已通过短信发送到
		assertTrue(AccountSteps.lastRequest(server, "t=1&c=13").contains("&c=13&z=13911112222&"));
		String code = smsTo("13911112222").replaceAll("\\D", ""); // the code in the stand-in's SMS
		AccountSteps.backHome();

		AccountSteps.openRow(4); // step 2: number kept, code to enter
		form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("13911112222", AccountSteps.values(form)[0]);
		String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
		AccountSteps.edit(1, wrong);
		Emu.press(Emu.SOFT_LEFT); // options 提交 / 获取验证码
		assertEquals(true, ContentSteps.field(form, "optionsOpen"));
		Emu.tap(form.getWidth() - 2, form.getHeight() - MenuManager.getFootImage().getHeight() / 2); // a tap on 取消 closes them
		assertEquals(false, ContentSteps.field(form, "optionsOpen"));
		Emu.press(Emu.SOFT_LEFT);
		Emu.press(Emu.SOFT_LEFT); // 提交
		waitForDialog("\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e"); // 验证码不正确 (server)
		assertEquals("13900000004", server.store().accounts.get("80000004").phone);
		assertEquals("13900000004", SysConfigStore.getPhoneNumber());
		AccountSteps.backHome();

		AccountSteps.openRow(4);
		Emu.waitFor(FormCanvas.class, 15000);
		AccountSteps.edit(1, code);
		Emu.press(Emu.SOFT_LEFT);
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u4e3b\u53eb\u53f7\u7801\u5df2\u66f4\u6539\u4e3a13911112222"); // 主叫号码已更改为
		assertTrue(AccountSteps.lastRequest(server, "t=1&c=14").contains("&c=14&z=13911112222*" + code + "&"));
		assertEquals("13911112222", server.store().accounts.get("80000004").phone);
		assertEquals("13911112222", SysConfigStore.getPhoneNumber());
		assertEquals("", SettingsStore.getPendingCallerNumber());
		AccountSteps.backHome();
		AccountSteps.toCategory(2);
	}
}
