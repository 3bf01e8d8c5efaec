package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rules under the weather page: a city keeps its own cell when the cells before it are empty; a
 * page fetched once is not fetched again when reopened.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WeatherRulesTest extends WeatherSteps {

	@Test
	public void a_cityKeepsItsOwnCell() throws Exception {
		useAccount("13900000003", "80000003", "123456");
		openWeatherPage();
		Emu.press(Emu.RIGHT);
		Emu.press(Emu.DOWN);
		assertEquals(3, screens().currentPage.selectedIndex);
		subscribe(3, 4, 0); // 浙江 / 杭州 in the last cell
		PageContext page = screens().currentPage;
		assertEquals(Arrays.asList(UNSET, UNSET, UNSET, "\u676d\u5dde"), Arrays.asList(page.labels));
		assertNull(page.values[0]);
		assertEquals(Arrays.asList("c=1 z=\u6d59\u6c5f,\u676d\u5dde"), weatherRequests());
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
