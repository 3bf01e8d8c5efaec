package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordStore;

/** Steps shared by the weather tests (jobs 42-46): reaching the weather page, picking from its lists. */
public abstract class WeatherSteps extends AppHarness {
	static final String UNSET = "\u672a\u5b9a\u5236"; // 未定制
	static final String WEATHER = "HBWeather";

	/** From the home wheel: slide to server category 5 and open its row 0 天气预报 (the 4 cells). */
	static void openWeatherPage() {
		for (int i = 0; i < 13 && !"5".equals(screens().currentPage.name); i++) {
			Emu.press(Emu.LEFT);
			settle();
		}
		assertEquals("5", screens().currentPage.name);
		assertEquals("\u5929\u6c14\u9884\u62a5", screens().currentPage.labels[0]); // 天气预报
		Emu.press(Emu.FIRE);
		Emu.waitUntil(15000, () -> WEATHER.equals(screens().currentPage.name));
		settle();
	}

	/** From the weather page (no dialog on top): back to the home wheel on 常用. */
	static void goHome() {
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		if (WEATHER.equals(screens().currentPage.name)) {
			Emu.press(Emu.SOFT_RIGHT);
			Emu.waitUntil(15000, () -> "5".equals(screens().currentPage.name));
			settle();
		}
		for (int i = 0; i < 13 && PageContext.currentIndex != 2; i++) {
			Emu.press(Emu.RIGHT);
			settle();
		}
		assertEquals(2, PageContext.currentIndex);
	}

	/** Chooses row index of the List on the screen: DOWN from the top, FIRE (IMPLICIT: FIRE = select). */
	static void choose(int index) {
		final javax.microedition.lcdui.List l = Emu.waitFor(javax.microedition.lcdui.List.class, 15000);
		for (int i = 0; i < index; i++) {
			Emu.press(Emu.DOWN);
		}
		assertEquals(index, l.getSelectedIndex());
		Emu.press(Emu.FIRE);
		Emu.waitUntil(15000, () -> Emu.current() != l);
	}

	/** Waits until a List with this title is on the screen. */
	static void waitForList(final String title) {
		Emu.waitUntil(15000, () -> Emu.current() instanceof javax.microedition.lcdui.List
				&& title.equals(Emu.current().getTitle()));
	}

	/** On the weather page: the selected cell (empty) → 定制城市 → province → city; waits for its weather. */
	static void subscribe(final int cell, int province, int city) {
		assertEquals(cell, screens().currentPage.selectedIndex);
		Emu.press(Emu.FIRE);
		waitForList("\u5b9a\u5236\u57ce\u5e02"); // 定制城市
		choose(province);
		choose(city);
		Emu.waitFor(MainCanvas.class, 15000);
		Emu.waitUntil(15000, () -> WEATHER.equals(screens().currentPage.name)
				&& screens().currentPage.values[cell] != null);
		settle();
	}

	/** The t=17 requests received so far, as "c=N body" with the body decoded (z=province,city,…). */
	static List<String> weatherRequests() throws Exception {
		List<String> out = new ArrayList<String>();
		for (String r : server.requests()) {
			if (r.startsWith("t=17&")) {
				int bar = r.indexOf(" | ");
				out.add(r.substring(5, r.indexOf(' ')) + " " + URLDecoder.decode(r.substring(bar + 3), "UTF-8"));
			}
		}
		return out;
	}

	/** Field number i (0 = uploadMode … 12 = weatherProvince1, 16 = weatherCity1) of the settings record in RMS. */
	static String storedSetting(final int i) {
		final String[] out = new String[1];
		Emu.onEventThread(() -> {
			try {
				RecordStore rs = RecordStore.openRecordStore("HBSetting", false);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				for (int k = 0; k <= i; k++) {
					out[0] = in.readUTF();
				}
				rs.closeRecordStore();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return out[0];
	}
}
