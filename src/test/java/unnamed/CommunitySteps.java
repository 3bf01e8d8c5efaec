package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import standin.ServiceServer;

/** Steps shared by the community tests (jobs 14-21): wheel, rows, popup choices, server calls. */
final class CommunitySteps {
	static final String ME = "80000001", OTHER = "80000002";

	private CommunitySteps() {
	}

	/** From the home wheel (常用) one step left to 社区, row i highlighted. */
	static void toCommunityRow(int i) {
		wheelTo(1);
		row(i);
	}

	/** Slides the wheel with LEFT/RIGHT until category target is open (a key may slide twice). */
	static void wheelTo(int target) {
		for (int n = 0; n < 8; n++) {
			AppHarness.settle();
			if (PageContext.currentIndex == target) {
				return;
			}
			final int from = PageContext.currentIndex;
			Emu.press(from < target ? Emu.RIGHT : Emu.LEFT);
			Emu.waitUntil(15000, () -> PageContext.currentIndex != from);
		}
		assertEquals(target, PageContext.currentIndex);
	}

	/** Moves the highlight of the page on the main canvas to row i. */
	static void row(int i) {
		for (int n = 0; n < 20 && AppHarness.screens().currentPage.selectedIndex != i; n++) {
			Emu.press(AppHarness.screens().currentPage.selectedIndex < i ? Emu.DOWN : Emu.UP);
		}
		assertEquals(i, AppHarness.screens().currentPage.selectedIndex);
	}

	/** Waits for the main canvas showing the page named name (with rows loaded if it lists values). */
	static PageContext waitPage(final String name) {
		Emu.waitUntil(15000, () -> Emu.current() == AppHarness.screens()
				&& name.equals(AppHarness.screens().currentPage.name) && !AppHarness.screens().loading);
		quiet();
		return AppHarness.screens().currentPage;
	}

	/** Left soft key on a sub-page, choice i of the popup. */
	static void choice(int i) {
		Emu.press(Emu.SOFT_LEFT);
		for (int k = 0; k < i; k++) {
			Emu.press(Emu.DOWN);
		}
		Emu.press(Emu.FIRE);
	}

	/** Right soft key on a dialog (返回): waits until it has gone and the app is quiet. */
	static void closeDialog() {
		final Object dialog = Emu.current();
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitUntil(15000, () -> Emu.current() != dialog);
		quiet();
	}

	/** Waits until the app's worker has no task and waits for the next, and no spinner is up. */
	static void quiet() {
		Emu.waitUntil(15000, () -> {
			java.lang.reflect.Field f = ProgressWorker.class.getDeclaredField("task");
			f.setAccessible(true);
			return f.get(com.dft.hb.frame.HBMain.instance.poller) == null
					&& com.dft.hb.frame.HBMain.instance.poller.getState() == Thread.State.WAITING
					&& !(Emu.current() == AppHarness.screens() && AppHarness.screens().loading);
		});
		Emu.idle();
	}

	/** Back keys (dialogs, forms, pages) until the home wheel (常用) shows again. */
	static void home() {
		for (int n = 0; n < 10; n++) {
			quiet();
			Object cur = Emu.current();
			if (cur == AppHarness.screens() && PageContext.currentIndex == 2
					&& "HBComFunction".equals(AppHarness.screens().currentPage.name)) {
				break;
			}
			if (cur instanceof javax.microedition.lcdui.Form || cur instanceof javax.microedition.lcdui.TextBox) {
				for (javax.microedition.lcdui.Command c : Emu.commands((javax.microedition.lcdui.Displayable) cur)) {
					if (c.getCommandType() == javax.microedition.lcdui.Command.BACK
							|| c.getCommandType() == javax.microedition.lcdui.Command.EXIT) {
						Emu.fire(c);
						break;
					}
				}
			} else if (cur == AppHarness.screens() && "HBPark".equals(AppHarness.screens().currentPage.name)) {
				wheelTo(2);
			} else {
				Emu.press(Emu.SOFT_RIGHT);
			}
		}
		AppHarness.settle();
		assertEquals("HBComFunction", AppHarness.screens().currentPage.name);
	}

	/** Waits for a Form (or TextBox) and returns it. */
	static javax.microedition.lcdui.Form form() {
		return Emu.waitFor(javax.microedition.lcdui.Form.class, 15000);
	}

	/** Waits for a Form with this title and returns it. */
	static javax.microedition.lcdui.Form form(final String title) {
		Emu.waitUntil(15000, () -> Emu.current() instanceof javax.microedition.lcdui.Form
				&& title.equals(((javax.microedition.lcdui.Form) Emu.current()).getTitle()));
		return form();
	}

	/** The text of the Form's TextField with this label. */
	static String field(String label) {
		javax.microedition.lcdui.Form f = form();
		for (int i = 0; i < f.size(); i++) {
			if (label.equals(f.get(i).getLabel())) {
				return ((javax.microedition.lcdui.TextField) f.get(i)).getString();
			}
		}
		throw new AssertionError("no field " + label);
	}

	/** How many requests the server received that contain part. */
	static int count(ServiceServer server, String part) {
		int n = 0;
		for (String r : server.requests()) {
			if (r.contains(part)) {
				n++;
			}
		}
		return n;
	}

	/** True if some request the server received contains part. */
	static boolean received(ServiceServer server, String part) {
		for (String r : server.requests()) {
			if (r.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** Creates n more members of the server in this city; returns their accounts. */
	static String[] members(ServiceServer server, int n, String city, String phonePrefix) {
		String[] ids = new String[n];
		for (int i = 0; i < n; i++) {
			standin.Store.Account a = server.store().create(phonePrefix + i, "123456");
			a.nickname = city + i;
			a.city = city;
			ids[i] = a.account;
		}
		return ids;
	}

	/** A request of another member straight to the server stand-in (PROTOCOL.md t=15). */
	static String call(ServiceServer server, String account, String params, String body) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (char c : (account + ",123456").toCharArray()) {
			hex.append("00").append(Integer.toHexString(c));
		}
		URL url = new URL("http://127.0.0.1:" + server.getPort() + "/gprs/mc.asp?&p=" + hex + params
				+ "&f=00000000&i=&n=&v=104200000&t=15");
		HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Another member sends a community message (t=15 c=2 z=3) to the app's account. */
	static void mailFrom(ServiceServer server, String from, String to, String text) throws Exception {
		String reply = call(server, from, "&c=2&z=3&c1=" + to, "c2=" + URLEncoder.encode(URLEncoder.encode(text, "UTF-8"), "UTF-8"));
		assertEquals("=-=-=-=-=-0", reply.substring(0, 11));
	}
}
