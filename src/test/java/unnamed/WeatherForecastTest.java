package unnamed;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/**
 * Jobs 44 and 46: a filled cell's forecast (天气详情, t=17 c=2) and its 3-day forecast (left key
 * 未来三天, t=17 c=3); the weather of any city from 选项 > 查询天气 (province → city), whose back
 * key at the provinces returns to the weather page.
 */
public class WeatherForecastTest extends WeatherSteps {

	@Test
	public void cellDetailsAndAnyCity() throws Exception {
		useAccount("13800000002", "80000002", "123456");
		openWeatherPage();
		subscribe(0, 2, 0); // 广东 / 广州

		// Job 44: FIRE on the filled cell → forecast lines; 未来三天 → three dated lines.
		Emu.press(Emu.FIRE);
		String text = waitForDialog("\u5e7f\u4e1c \u5e7f\u5dde \u5929\u6c14\u9884\u62a5"); // 广东 广州 天气预报
		assertTrue(text, text.contains("\u4eca\u5929\uff1a\u5c0f\u96e8 18~24")); // 今天：小雨 18~24
		Emu.press(Emu.SOFT_LEFT);
		text = waitForDialog("\u661f\u671f"); // 星期
		assertTrue(text, text.contains("\u9635\u96e8 19~25")); // day 2: 阵雨 19~25
		assertTrue(text, text.contains("\u591a\u4e91 20~27")); // day 3: 多云 20~27
		List<String> req = weatherRequests();
		assertEquals("c=2 z=\u5e7f\u4e1c,\u5e7f\u5dde", req.get(1));
		assertEquals("c=3 z=\u5e7f\u4e1c,\u5e7f\u5dde", req.get(2));
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		assertEquals(WEATHER, screens().currentPage.name);

		// Job 46: 选项 > 查询天气 (1st); 返回 at the provinces gives the weather page back.
		Emu.press(Emu.SOFT_LEFT);
		Emu.press(Emu.FIRE);
		waitForList("\u67e5\u8be2\u5929\u6c14"); // 查询天气
		Emu.fire("\u8fd4\u56de");
		Emu.waitFor(MainCanvas.class, 15000);
		assertEquals(WEATHER, screens().currentPage.name);

		// 北京 / 密云 → forecast, 未来三天 → its 3 days.
		settle();
		Emu.press(Emu.SOFT_LEFT);
		Emu.press(Emu.FIRE);
		choose(0);
		choose(2);
		text = waitForDialog("\u5317\u4eac \u5bc6\u4e91 \u5929\u6c14\u9884\u62a5"); // 北京 密云 天气预报
		assertTrue(text, text.contains("\u4eca\u5929\uff1a")); // 今天：
		Emu.press(Emu.SOFT_LEFT);
		text = waitForDialog("\u661f\u671f");
		req = weatherRequests();
		assertEquals("c=2 z=\u5317\u4eac,\u5bc6\u4e91", req.get(req.size() - 2));
		assertEquals("c=3 z=\u5317\u4eac,\u5bc6\u4e91", req.get(req.size() - 1));
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(MainCanvas.class, 15000);
		assertEquals(WEATHER, screens().currentPage.name);
		goHome();
	}
}
