package unnamed;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Job 36 with three categories (the stand-in's content without categories 4 to 9): in 业务订阅 the
 * cursor stops at the last category and at the last service of an open one, and FIRE ticks the row
 * under the cursor.
 */
public class SystemSubscribeCursorTest extends AppHarness {

	/** Evaluated before AppHarness starts the server: its content with categories 1 to 3 only. */
	@ClassRule
	public static final TestRule CONTENT = threeCategories();

	private static TestRule threeCategories() {
		try {
			Path copy = Paths.get("target/test-content-" + System.nanoTime() + ".txt");
			StringBuilder text = new StringBuilder();
			for (String line : Files.readAllLines(Paths.get("stubs/standin/content.txt"), StandardCharsets.UTF_8)) {
				if (!line.matches("(category|service)\\|[4-9]\\|.*")) {
					text.append(line).append('\n');
				}
			}
			Files.write(copy, text.toString().getBytes(StandardCharsets.UTF_8));
			System.setProperty("standin.content", copy.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return (base, description) -> base;
	}

	/** Opens 业务订阅, presses the keys, then 定制业务; returns the subscription request. */
	private static String subscribe(int... keys) {
		SystemSteps.toSystem();
		SystemSteps.openRow(2);
		Emu.waitFor(BusinessCustomizeCanvas.class, 15000);
		for (int key : keys) {
			Emu.press(key);
		}
		int before = server.requests().size();
		Emu.press(Emu.SOFT_RIGHT); // 定制业务
		waitForDialog("\u4e1a\u52a1\u8ba2\u9605\u6210\u529f"); // 业务订阅成功
		String request = server.requests().get(before);
		assertTrue(request, request.startsWith("t=99&c=2 "));
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		return request;
	}

	@Test
	public void cursorStopsAtTheLastRow() {
		useAccount("13800000001", "80000001", "123456");
		// DOWN past the last category and back UP: FIRE ticks 生活服务 (2) off, not 休闲娱乐 (3)
		String request = subscribe(Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.UP, Emu.FIRE);
		assertTrue(request, request.contains("&z=1,101,3,301,302&"));
		// 休闲娱乐 open, DOWN past its last service 互动投票 (302): FIRE ticks that service off
		request = subscribe(Emu.DOWN, Emu.DOWN, Emu.RIGHT, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.FIRE);
		assertTrue(request, request.contains("&z=1,101,3,301&"));
	}
}
