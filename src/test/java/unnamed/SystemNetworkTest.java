package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Job 34: 系统 > 网络设置 switches between cmnet (direct to the server) and cmwap (through the
 * gateway 10.0.0.172 with the server in X-Online-Host); both still reach the stand-in, and 返回
 * leaves the setting as it was.
 */
public class SystemNetworkTest extends AppHarness {

	/** Opens 网络设置, picks the entry listed second (the other setting) with DOWN and FIRE, fires the command. */
	private static void switchNetwork(String command) {
		SystemSteps.toSystem();
		SystemSteps.openRow(0);
		Form form = Emu.waitFor(Form.class, 15000);
		assertEquals("\u7f51\u7edc\u8bbe\u7f6e", form.getTitle()); // 网络设置
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		Emu.fire(command);
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		SystemSteps.systemToHome();
	}

	/** 常用 > 查询余额: one request, its reply shown; back to the wheel. */
	private static String checkBalance() {
		int before = server.requests().size();
		SystemSteps.openRow(2);
		String text = waitForDialog("\u4f59\u989d"); // 余额
		assertEquals(before + 1, server.requests().size());
		assertTrue(server.requests().get(before).startsWith("t=88&c=3 "));
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		return text;
	}

	@Test
	public void cmwapGoesThroughGatewayCmnetDirect() throws Exception {
		useAccount("13800000001", "80000001", "123456");
		SystemSteps.startRelay(server.getPort());

		switchNetwork("\u4fdd\u5b58"); // cmwap, 保存
		assertTrue(SysConfigStore.isCmwap());
		assertTrue(checkBalance().contains("80000001"));
		String head = SystemSteps.relayed.get(SystemSteps.relayed.size() - 1);
		assertTrue(head, head.startsWith("GET http://10.0.0.172:80/gprs/mc.asp?"));
		assertTrue(head, head.contains("X-Online-Host: v1.service.example:8080"));

		// 返回 leaves cmwap on, although cmnet is ticked
		switchNetwork("\u8fd4\u56de"); // cmnet, 返回
		assertTrue(SysConfigStore.isCmwap());

		switchNetwork("\u4fdd\u5b58"); // cmnet
		assertFalse(SysConfigStore.isCmwap());
		assertTrue(checkBalance().contains("80000001"));
		head = SystemSteps.relayed.get(SystemSteps.relayed.size() - 1);
		assertTrue(head, head.startsWith("GET http://v1.service.example:8080/gprs/mc.asp?"));
		assertFalse(head, head.contains("X-Online-Host"));
		assertFalse(head, head.contains("10.0.0.172"));
	}
}
