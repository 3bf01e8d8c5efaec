package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Store;

/**
 * Rules under the weather page: a refused t=17 c=1 shows the server's reason and the page is
 * fetched again on the next opening; a city keeps its own cell when the cells before it are empty;
 * a page fetched once is not fetched again when reopened.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WeatherRulesTest extends WeatherSteps {

	@Test
	public void a_refusedFetchShowsReasonAndIsRetried() throws Exception {
		useAccount("13900000003", "80000003", "123456");
		openWeatherPage();
		Store.Account a = server.store().accounts.get("80000003");
		a.password = "654321"; // changed elsewhere: the stored password is now wrong
		Emu.press(Emu.RIGHT);
		Emu.press(Emu.DOWN);
		assertEquals(3, screens().currentPage.selectedIndex);
		Emu.press(Emu.FIRE);
		choose(4); // 浙江
		choose(0); // 杭州
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e"); // 您的帐号或密码不正确
		Emu.press(Emu.SOFT_RIGHT);
		a.password = "123456";
		goHome();

		openWeatherPage();
		Emu.waitUntil(15000, () -> screens().currentPage.values[3] != null);
		settle();
		PageContext page = screens().currentPage;
		assertEquals(Arrays.asList(UNSET, UNSET, UNSET, "\u676d\u5dde"), Arrays.asList(page.labels));
		assertNull(page.values[0]);
		List<String> req = weatherRequests();
		assertEquals(Arrays.asList("c=1 z=\u6d59\u6c5f,\u676d\u5dde", "c=1 z=\u6d59\u6c5f,\u676d\u5dde"), req);
		goHome();
	}

	@Test
	public void b_loadedPageIsNotFetchedAgain() throws Exception {
		int before = weatherRequests().size();
		openWeatherPage();
		assertEquals("\u676d\u5dde", screens().currentPage.labels[3]);
		assertNotNull(screens().currentPage.values[3]);
		assertEquals(before, weatherRequests().size());
		goHome();
	}
}
