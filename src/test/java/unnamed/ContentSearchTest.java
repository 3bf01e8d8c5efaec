package unnamed;

import static org.junit.Assert.*;
import static unnamed.ContentSteps.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Job 53: 常用 > 帮我找找: pick the scope (OK on row 0), enter the words (row 1 opens
 * TextInputScreen, which refuses an empty text), 搜索 sends t=31 c4=4 with c3 = 0*scope,1*words,
 * the results show as a list on page "search" and open like any article.
 */
public class ContentSearchTest extends AppHarness {

	@Test
	public void searchContent() {
		useAccount("13800000001", "80000001", "123456");
		open(3); // 帮我找找
		Emu.waitFor(SearchScreen.class, 15000);
		Emu.press(Emu.FIRE); // scope list
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE); // 生活
		assertEquals("生活", SearchScreen.buttonLabels[0]);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		Form input = Emu.waitFor(Form.class, 5000);
		Emu.fire("确定"); // empty: the form stays
		assertSame(input, Emu.current());
		Emu.setText("请输入您需要搜索的内容", "火星");
		Emu.fire("确定");
		Emu.waitFor(SearchScreen.class, 5000);
		press(Emu.SOFT_LEFT); // 搜索
		waitForDialog("没有找到与“火星”相关的内容。");
		press(Emu.SOFT_RIGHT);

		open(3);
		Emu.waitFor(SearchScreen.class, 15000);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		Emu.waitFor(Form.class, 5000);
		Emu.setText("请输入您需要搜索的内容", "笑话");
		Emu.fire("确定");
		Emu.waitFor(SearchScreen.class, 5000);
		press(Emu.SOFT_LEFT);
		Emu.waitUntil(15000, () -> Emu.current() == screens() && "search".equals(screens().currentPage.name));
		assertEquals("[笑话：迟到, 笑话：减肥, 笑话：手机, 数字4/6   上下翻页 [页码1/1]]", rows());
		assertEquals(2, contentRequests("c2=4&c4=4&"));
		assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("c2=4&c4=4&") && r.endsWith("%2C1*%E7%AC%91%E8%AF%9D")));
		assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("| c3=0*%E7%94%9F%E6%B4%BB%2C1*%E7%81%AB%E6%98%9F"))); // 生活, 火星
		open(1);
		waitForDialog("朋友问我减肥成功了吗");
		press(Emu.SOFT_RIGHT);
		press(Emu.SOFT_RIGHT);
		assertEquals("HBComFunction", screens().currentPage.name);
	}
}
