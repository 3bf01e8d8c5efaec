package unnamed;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Jobs 11 and 12: 通信录 > 下载通讯录 writes the server's phonebook (t=16 c=1, all pages) into the
 * phone's list; by default (覆盖方式) a contact of the same name gets the server's number. 功能设置
 * saves the upload and download rules; with 追加方式 a second download adds every contact again.
 */
public class PhonebookDownloadTest extends AppHarness {

	static List<String> phoneContacts() throws Exception {
		List<String> rows = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(phonebook), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				rows.add(line);
			}
		}
		return rows;
	}

	static void download() {
		CallPbSteps.openRow(1); // 下载通讯录
		Emu.waitFor(javax.microedition.lcdui.List.class, 15000);
		Emu.fire("\u4e0b\u8f7d"); // 下载 into the list "Phone"
		waitForDialog("\u4e0b\u8f7d\u7535\u8bdd\u7c3f\u6210\u529f : 55"); // 下载电话簿成功 : 55
		CallPbSteps.backHome();
	}

	static ChoiceGroup rule(int item) {
		return (ChoiceGroup) Emu.waitFor(Form.class, 15000).get(item);
	}

	@Test
	public void downloadOverwriteThenAppend() throws Exception {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(phonebook), "UTF-8")) {
			w.write("Friend 1\t13911111111\nOld\t13922222222\n");
		}
		useAccount("13800000001", "80000001", "123456");
		List<String[]> server55 = server.store().accounts.get("80000001").phonebook;
		for (int i = 1; i <= 55; i++) {
			server55.add(new String[] {String.valueOf(13500000000L + i), "Friend " + i});
		}
		CallPbSteps.toCategory(0);
		download();
		assertTrue(server.requests().toString().contains("&c=1&k=-1&q=1&"));
		assertTrue(server.requests().toString().contains("&c=1&k=-1&q=2&"));
		List<String> book = phoneContacts();
		assertEquals(56, book.size());
		assertEquals("Friend 1\t13500000001", book.get(0)); // same name: number overwritten
		assertEquals("Old\t13922222222", book.get(1));
		assertTrue(book.contains("Friend 55\t13500000055"));

		CallPbSteps.openRow(2); // 功 能 设 置
		assertEquals("\u4ee5\u624b\u673a\u6570\u636e\u4e3a\u51c6", rule(1).getString(0)); // 以手机数据为准
		assertEquals("\u8986\u76d6\u65b9\u5f0f", rule(3).getString(0)); // 覆盖方式
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE); // 以服务器数据为准
		Emu.press(Emu.DOWN);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE); // 追加方式
		Emu.fire("\u4fdd\u5b58"); // 保存
		Emu.waitUntil(15000, () -> Emu.current() == screens());
		settle();
		assertEquals("1", SettingsStore.getUploadMode());
		assertEquals("1", SettingsStore.getDownloadMode());
		CallPbSteps.openRow(2); // the stored rules come first now
		assertEquals("\u4ee5\u670d\u52a1\u5668\u6570\u636e\u4e3a\u51c6", rule(1).getString(0));
		assertEquals("\u8ffd\u52a0\u65b9\u5f0f", rule(3).getString(0));
		Emu.fire("\u8fd4\u56de");
		Emu.waitUntil(15000, () -> Emu.current() == screens());
		settle();

		download();
		book = phoneContacts();
		assertEquals(111, book.size());
		assertEquals("Friend 1\t13500000001", book.get(0));
		assertEquals("Friend 1\t13500000001", book.get(56)); // added again, not merged
	}
}
