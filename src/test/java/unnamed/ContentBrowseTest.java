package unnamed;

import static org.junit.Assert.*;
import static unnamed.ContentSteps.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.dft.hb.frame.HBMain;

/**
 * Job 47: a server category opens its entries (t=30 c=3), an entry with a sub-menu opens the next
 * level, a content list pages with 4/6, an article shows its text with 下一页 and 上一条/下一条,
 * a picture (served as /img/<id>.png) is downloaded and shown, a download link offers 取消/下载 and hands the URL on.
 */
public class ContentBrowseTest extends AppHarness {

	@Test
	public void browseListsArticlesPictureAndDownload() {
		standin.Store.Account a = server.store().accounts.get("80000001");
		a.subscriptions.add("7"); // 精美图片 and 下载专区 are not default subscriptions
		a.subscriptions.add("9");
		useAccount("13800000001", "80000001", "123456");

		category("1");
		assertEquals("[国内新闻, 国际新闻, 财经]", rows());
		open(0); // 国内新闻: 7 articles, 5 per page
		assertEquals("1001", screens().currentPage.name);
		assertTrue(rows(), rows().startsWith("[全国春运今日启动, 多地出台措施稳定菜价,"));
		assertTrue(rows(), rows().endsWith("[页码1/2]]"));
		press(Emu.digit(6));
		assertEquals("[公交线路调整通知, 社区医院开展义诊活动, 数字4/6   上下翻页 [页码2/2]]", rows());
		long before = contentRequests("c2=1001&");
		press(Emu.digit(6)); // past the last page: nothing is fetched
		assertEquals(before, contentRequests("c2=1001&"));
		assertTrue(rows().endsWith("[页码2/2]]"));
		press(Emu.digit(4));
		assertTrue(rows().endsWith("[页码1/2]]"));

		open(0); // the article: longer than one server page
		assertTrue(dialogText(), dialogText().startsWith("全国春运今日启动今日起，为期40天的春运正式启动。"));
		assertEquals("下一页", options()[0]);
		choose("下一页");
		assertTrue(dialogText(), dialogText().endsWith("合理安排出行时间。"));
		choose("下一条");
		assertEquals("多地出台措施稳定菜价近日，多地出台措施稳定蔬菜价格，通过增加储备、开辟绿色通道等方式保障市场供应。", dialogText());
		choose("上一条");
		assertTrue(dialogText().startsWith("全国春运今日启动"));
		choose("返回");
		assertSame(screens(), Emu.current());
		press(Emu.SOFT_RIGHT);
		assertEquals("1", screens().currentPage.name);

		open(2); // 财经 has a sub-menu
		assertEquals("[股市快讯]", rows());
		assertEquals(1, server.requests().stream().filter(r -> r.contains("c=3&a1=1&c1=0&a2=1100&")).count());
		press(Emu.SOFT_RIGHT);
		assertEquals("1", screens().currentPage.name);

		category("7"); // pictures: the image comes from /img/<id>.png
		open(0);
		open(0);
		waitFor(() -> field(Emu.current(), "picture") != null);
		// only the choices the client maps for a picture
		assertEquals("[下一张, 发表评论, 查看评论, 返回]", java.util.Arrays.asList(options()).toString());
		choose("下一张");
		assertEquals(1, screens().currentPage.selectedIndex);
		assertEquals(1, contentRequests("c2=70012&"));
		waitFor(() -> field(Emu.current(), "picture") != null);
		choose("查看评论");
		assertEquals("还没有人评论,赶快抢沙发哦！！！", dialogText());
		choose("返回");
		press(Emu.SOFT_RIGHT);

		final List<String> urls = new ArrayList<String>();
		org.microemu.app.ui.Message.addListener((level, title, text, e) -> urls.add(text));
		category("9"); // downloads
		open(0);
		open(0);
		assertEquals("本服务4.2.1新版，约120K，下载后按提示安装。", dialogText());
		assertEquals("[取消, 下载]", java.util.Arrays.asList(options()).toString());
		choose("下载");
		Emu.waitUntil(15000, () -> urls.toString().contains("http://d1.service.example:8080/dl/hb421.jad"));
		assertTrue(Emu.midlet() instanceof HBMain);
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> c) {
		Emu.waitUntil(15000, c);
	}
}
