package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Jobs 42, 43, 45: the weather page of my 4 cities (server category 5 > 天气预报), subscribing a
 * city in an empty cell (定制城市: province → city) and cancelling it (选项 > 取消定制). The slots
 * are kept in SettingsStore (RMS) and fetched with t=17 c=1.
 */
public class WeatherCitiesTest extends WeatherSteps {

	@Test
	public void subscribeTwoCitiesThenCancelOne() throws Exception {
		useAccount("13800000001", "80000001", "123456");
		openWeatherPage();
		// Job 42 with nothing subscribed: four empty cells, no weather request.
		assertEquals(Arrays.asList(UNSET, UNSET, UNSET, UNSET), Arrays.asList(screens().currentPage.labels));
		assertEquals(Collections.emptyList(), weatherRequests());

		// Job 43, cell 1: 广东 (3rd) → back to the provinces → 广东 → 广州 (1st).
		Emu.press(Emu.FIRE);
		waitForList("\u5b9a\u5236\u57ce\u5e02"); // 定制城市
		choose(2);
		waitForList("\u5e7f\u4e1c"); // 广东
		Emu.fire("\u8fd4\u56de"); // 返回: a city list goes back to the provinces
		waitForList("\u5b9a\u5236\u57ce\u5e02");
		choose(2);
		choose(0);
		Emu.waitFor(MainCanvas.class, 15000);
		Emu.waitUntil(15000, () -> screens().currentPage.values[0] != null);
		settle();
		PageContext page = screens().currentPage;
		assertEquals("\u5e7f\u5dde", page.labels[0]); // 广州
		assertEquals("\u5c0f\u96e8 18~24\u2103", page.values[0]); // 小雨 18~24℃: weather and temperature fit the cell
		assertEquals(Arrays.asList("c=1 z=\u5e7f\u4e1c,\u5e7f\u5dde"), weatherRequests());
		// stored through SettingsStore in the RMS record: n = province, r = city
		assertEquals("\u5e7f\u4e1c", storedSetting(12));
		assertEquals("\u5e7f\u5dde", storedSetting(16));

		// Job 43 again, cell 3 (DOWN from cell 1): 上海 / 上海; both cities are fetched, each in its cell.
		Emu.press(Emu.DOWN);
		subscribe(2, 1, 0);
		page = screens().currentPage;
		assertEquals(Arrays.asList("\u5e7f\u5dde", UNSET, "\u4e0a\u6d77", UNSET), Arrays.asList(page.labels));
		assertEquals("\u591a\u4e91 8~14\u2103", page.values[2]); // 多云 8~14℃
		assertNull(page.values[1]);
		assertEquals("c=1 z=\u5e7f\u4e1c,\u5e7f\u5dde,\u4e0a\u6d77,\u4e0a\u6d77", weatherRequests().get(1));
		assertEquals("\u4e0a\u6d77", storedSetting(14)); // p
		assertEquals("\u4e0a\u6d77", storedSetting(18)); // t

		// Job 45: cell 1 → 选项 > 取消定制 (2nd): the cell is empty again, its slot cleared in RMS.
		assertEquals(0, page.selectedIndex);
		Emu.press(Emu.SOFT_LEFT);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		Emu.waitUntil(15000, () -> UNSET.equals(screens().currentPage.labels[0]));
		assertSame(screens(), Emu.current());
		assertEquals(Arrays.asList(UNSET, UNSET, "\u4e0a\u6d77", UNSET), Arrays.asList(page.labels));
		assertEquals("HBComProvApp", page.actions[0]);
		assertEquals("", storedSetting(12));
		assertEquals("", storedSetting(16));
		assertEquals("\u4e0a\u6d77", storedSetting(14));
		goHome();
	}
}
