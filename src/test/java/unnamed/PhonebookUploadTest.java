package unnamed;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Job 10: 通信录 > 上传通讯录 opens the phone's contact lists; 上传 sends every name/number pair
 * to the server (t=16 c=2) in batches of 50 and reports the count; an empty phonebook is refused.
 */
public class PhonebookUploadTest extends AppHarness {

	static void writePhonebook(String text) throws Exception {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(phonebook), "UTF-8")) {
			w.write(text);
		}
	}

	static void upload() {
		CallPbSteps.openRow(0); // 上传通讯录
		Emu.waitFor(javax.microedition.lcdui.List.class, 15000);
		Emu.fire("\u4e0a\u4f20"); // 上传 on the list "Phone"
	}

	@Test
	public void uploadInBatchesOfFifty() throws Exception {
		useAccount("13800000001", "80000001", "123456");
		CallPbSteps.toCategory(0);
		writePhonebook("# nothing yet\n");
		upload();
		waitForDialog("\u60a8\u9009\u62e9\u7684\u7535\u8bdd\u7c3f\u5185\u5bb9\u4e3a\u7a7a"); // 您选择的电话簿内容为空
		CallPbSteps.backHome();

		StringBuilder book = new StringBuilder();
		for (int i = 1; i <= 60; i++) {
			book.append("Friend " + i + "\t" + (13500000000L + i) + "\n");
		}
		book.append("\u738b\u82b3\t13900139002\t13900139003\n"); // one contact, two numbers
		writePhonebook(book.toString());
		upload();
		waitForDialog("\u4e0a\u4f20\u7535\u8bdd\u7c3f\u6210\u529f : 62"); // 上传电话簿成功 : 62
		List<String> batches = new ArrayList<String>();
		for (String r : server.requests()) {
			if (r.startsWith("t=16&c=2 ")) {
				batches.add(r);
			}
		}
		assertEquals(2, batches.size());
		assertTrue(batches.get(0).contains("&a1=0&a2=0&k=2&q=1&"));
		assertTrue(batches.get(1).contains("&a1=0&a2=0&k=2&q=2&"));
		String[] first = batches.get(0).split(" \\| z=")[1].split(",");
		assertEquals(150, first.length); // 50 triples 1, number, name
		assertEquals("Friend 50", first[149]);
		assertEquals(36, batches.get(1).split(" \\| z=")[1].split(",").length);
		List<String[]> stored = server.store().accounts.get("80000001").phonebook;
		assertEquals(61, stored.size()); // 王芳 once: same name, the phone's later number wins
		assertEquals("13500000001", stored.get(0)[0]);
		assertEquals("13900139003", stored.get(60)[0]);
		CallPbSteps.backHome();
	}
}
