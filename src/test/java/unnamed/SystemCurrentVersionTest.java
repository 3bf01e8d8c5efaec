package unnamed;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Jobs 35 and 38 while the server's latest version is the client's own (420; the server reads a
 * copy of content.txt with that version line): 软件更新 says the software is up to date, and 常用 >
 * 最新优惠 shows the offers with the server's notices, which also go to the marquee.
 */
public class SystemCurrentVersionTest extends AppHarness {

	/** Evaluated before AppHarness starts the server: its content with version 420. */
	@ClassRule
	public static final TestRule CONTENT = currentVersionContent();

	private static TestRule currentVersionContent() {
		try {
			Path copy = Paths.get("target/test-content-" + System.nanoTime() + ".txt");
			String text = new String(Files.readAllBytes(Paths.get("stubs/standin/content.txt")), StandardCharsets.UTF_8);
			Files.write(copy, text.replace("\nversion|421|", "\nversion|420|").getBytes(StandardCharsets.UTF_8));
			System.setProperty("standin.content", copy.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return (base, description) -> base;
	}

	@Test
	public void upToDateAndOffersWithNotices() throws Exception {
		SystemSteps.listenForUrls();
		useAccount("13800000001", "80000001", "123456");
		SystemSteps.toSystem();
		SystemSteps.openRow(1); // 软件更新
		waitForDialog("\u60a8\u4f7f\u7528\u7684\u8f6f\u4ef6\u662f\u6700\u65b0\u7248\u672c"); // 您使用的软件是最新版本
		assertTrue(SystemSteps.received("t=88&c=5 "));
		Emu.press(Emu.SOFT_RIGHT); // 返回
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		SystemSteps.systemToHome();

		String hotline = "\u5ba2\u670d\u70ed\u7ebf\uff1a4008001000\uff08\u5de5\u4f5c\u65e59:00-18:00\uff09\u3002"; // the last notice
		Vector marquee = SystemSteps.marqueeTexts();
		assertFalse(marquee.contains(hotline));
		SystemSteps.openRow(0); // 常用 > 最新优惠
		String text = waitForDialog("\u672c\u5468\u4f18\u60e0"); // 本周优惠
		assertTrue(text, text.contains("\u4e03\u5f69\u4fe1\u606f\u65b0\u589e\u8282\u65e5\u795d\u798f\u6a21\u677f")); // a notice: 七彩信息新增节日祝福模板
		assertFalse(text, text.contains("\u662f\u5426\u66f4\u65b0")); // no update offered
		assertTrue(SystemSteps.received("t=1&c=7 "));
		// the marquee keeps its last five texts: the four notices now end it
		assertEquals("\u672c\u670d\u52a1\u65b0\u72484.2.1\u53d1\u5e03\uff0c\u901a\u8bdd\u66f4\u6e05\u6670\uff0c\u8d44\u8d39\u66f4\u4f18\u60e0\uff01",
				marquee.elementAt(marquee.size() - 4)); // 本服务新版4.2.1发布，通话更清晰，资费更优惠！
		assertEquals(hotline, marquee.lastElement());
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		assertTrue(SystemSteps.opened.isEmpty());
	}
}
