package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import com.dft.hb.frame.HBMain;

/**
 * Steps shared by the content tests (jobs 47-53): waiting for the poller, moving the wheel to a
 * server category, and picking an entry of an article's option menu.
 */
final class ContentSteps {
	private ContentSteps() {
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the poller has no task left and waits for the next, and no spinner shows. */
	static void done() {
		Emu.waitUntil(15000, () -> field(HBMain.instance.poller, "task") == null
				&& HBMain.instance.poller.getState() == Thread.State.WAITING && !AppHarness.screens().loading);
		Emu.idle();
	}

	static void press(int key) {
		Emu.press(key);
		done();
	}

	/** Turns the wheel right until the server category with this type id is the current page. */
	static void category(String id) {
		String[] ids = HBMain.instance.menuManager.findMenu("main").ids;
		int target = Arrays.asList(ids).indexOf(id);
		if (target < 0) {
			throw new AssertionError("category " + id + " not on the wheel " + Arrays.asList(ids));
		}
		for (int n = 0; PageContext.currentIndex != target; n++) {
			assertTrue("the wheel does not turn on " + Emu.current(), n < ids.length && Emu.current() == AppHarness.screens());
			Emu.press(Emu.RIGHT);
			AppHarness.settle();
		}
		Emu.waitUntil(15000, () -> id.equals(AppHarness.screens().currentPage.name));
		done();
	}

	/** The rows of the page on the wheel. */
	static String rows() {
		return Arrays.asList(AppHarness.screens().currentPage.labels).toString();
	}

	/** The labels of the article's menu: [0] is the right soft key, the rest the option popup. */
	static String[] options() {
		return (String[]) field(Emu.current(), "options");
	}

	/** Picks an entry of the article's menu as a user would (soft key or popup row). */
	static void choose(String label) {
		String[] o = options();
		int i = Arrays.asList(o).indexOf(label);
		if (i < 0) {
			throw new AssertionError("no option " + label + " in " + Arrays.asList(o));
		}
		if (i == 0) {
			press(Emu.SOFT_RIGHT);
		} else if (o.length > 2) {
			Emu.press(Emu.SOFT_LEFT);
			for (int k = 0; k < i - 1; k++) {
				Emu.press(Emu.DOWN);
			}
			press(Emu.FIRE);
		} else {
			press(Emu.SOFT_LEFT);
		}
	}

	/** Moves the selection on the wheel page to row n (from the top) and opens it. */
	static void open(int n) {
		for (int k = 0; k < 20 && AppHarness.screens().currentPage.selectedIndex < n; k++) {
			Emu.press(Emu.DOWN);
		}
		for (int k = 0; k < 20 && AppHarness.screens().currentPage.selectedIndex > n; k++) {
			Emu.press(Emu.UP);
		}
		assertEquals(n, AppHarness.screens().currentPage.selectedIndex);
		press(Emu.FIRE);
	}

	/** The t=31 requests the server stand-in received, as logged. */
	static long contentRequests(String part) {
		return AppHarness.server.requests().stream().filter(r -> r.startsWith("t=31") && r.contains(part)).count();
	}
}
