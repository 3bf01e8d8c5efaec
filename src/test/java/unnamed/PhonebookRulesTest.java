package unnamed;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rules the phonebook jobs rest on: without the PIM API both transfers say the phone cannot do
 * it; with 以服务器数据为准 an upload leaves the server's number of a same-name contact; a
 * download the server refuses shows the server's text and leaves the phone's contacts alone.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhonebookRulesTest extends AppHarness {

	static final String UNSUPPORTED = "\u975e\u5e38\u62b1\u6b49\uff0c\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u6b64\u529f\u80fd!";

	static void writePhonebook(String text) throws Exception {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(phonebook), "UTF-8")) {
			w.write(text);
		}
	}

	static void transfer(int row, String command) {
		CallPbSteps.toCategory(0);
		CallPbSteps.openRow(row);
		Emu.waitFor(javax.microedition.lcdui.List.class, 15000);
		Emu.fire(command);
	}

	@Test
	public void a_withoutPimBothTransfersAreUnsupported() {
		useAccount("13800000001", "80000001", "123456");
		String pim = System.getProperty("microedition.pim.version");
		System.clearProperty("microedition.pim.version");
		try {
			CallPbSteps.toCategory(0);
			CallPbSteps.openRow(0); // 上传通讯录
			assertEquals(UNSUPPORTED, waitForDialog(UNSUPPORTED));
			CallPbSteps.backHome();
			CallPbSteps.openRow(1); // 下载通讯录
			assertEquals(UNSUPPORTED, waitForDialog(UNSUPPORTED));
			CallPbSteps.backHome();
		} finally {
			System.setProperty("microedition.pim.version", pim);
		}
		assertFalse(server.requests().toString().contains("&t=16"));
	}

	@Test
	public void b_serverWinsUploadKeepsServerNumber() throws Exception {
		writePhonebook("\u738b\u82b3\t13911112222\nZhao Lei\t13600136004\n");
		SettingsStore.setUploadMode("1"); // 以服务器数据为准, as 功能设置 stores it
		transfer(0, "\u4e0a\u4f20");
		waitForDialog("\u4e0a\u4f20\u7535\u8bdd\u7c3f\u6210\u529f : 2");
		assertTrue(server.requests().toString().contains("&c=2&a1=1&a2=0&k=1&q=1&"));
		CallPbSteps.backHome();
	}

	@Test
	public void c_refusedDownloadShowsServerText() throws Exception {
		String before = new String(Files.readAllBytes(Paths.get(phonebook)), StandardCharsets.UTF_8);
		server.store().accounts.get("80000001").password = "654321";
		transfer(1, "\u4e0b\u8f7d");
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e"); // 您的帐号或密码不正确
		server.store().accounts.get("80000001").password = "123456";
		assertEquals(before, new String(Files.readAllBytes(Paths.get(phonebook)), StandardCharsets.UTF_8));
		CallPbSteps.backHome();
	}
}
