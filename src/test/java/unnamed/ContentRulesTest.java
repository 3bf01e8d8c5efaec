package unnamed;

import static org.junit.Assert.*;
import static unnamed.ContentSteps.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rules the content jobs (47-53) rest on: 4 on a list's first page fetches nothing, 取消 on the
 * paid prompt shows the list again and buys nothing (the item asks again), and a paid chapter inside a book is shown by the book page after 确定.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContentRulesTest extends AppHarness {

	@BeforeClass
	public static void login() {
		useAccount("13800000001", "80000001", "123456");
	}

	private static String sms() throws Exception {
		File f = new File(outbox);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	@Test
	public void a_key4OnTheFirstPageFetchesNothing() {
		category("1");
		open(0); // 国内新闻, page 1 of 2
		assertTrue(rows(), rows().endsWith("[页码1/2]]"));
		long before = contentRequests("c2=1001&");
		press(Emu.digit(4));
		assertEquals(before, contentRequests("c2=1001&"));
		assertSame(screens(), Emu.current());
		assertTrue(rows(), rows().startsWith("[全国春运今日启动,") && rows().endsWith("[页码1/2]]"));
		press(Emu.SOFT_RIGHT);
		assertEquals("1", screens().currentPage.name);
	}

	@Test
	public void c_cancelOnThePaidPromptShowsTheListAgain() throws Exception {
		open(2); // 财经
		open(0); // 股市快讯
		open(0); // 今日股市收盘点评, 2元
		waitForDialog("定制当前业务需要收费2元。是否确认付费？");
		choose("取消");
		// the notice (c1=1) goes out without the SMS; the list shows again and nothing is fetched
		Emu.waitUntil(15000, () -> ArticleMenuCanvas.instance == null);
		done();
		assertSame(screens(), Emu.current());
		assertEquals("[今日股市收盘点评, 数字4/6   上下翻页 [页码1/1]]", rows());
		assertEquals(2, contentRequests("c1=1&c2=11011&c4=&"));
		assertFalse(sms().contains("DB11011"));
		open(0); // nothing was bought: it asks again
		waitForDialog("定制当前业务需要收费2元。是否确认付费？");
		choose("取消");
		Emu.waitUntil(15000, () -> ArticleMenuCanvas.instance == null);
		press(Emu.SOFT_RIGHT);
		press(Emu.SOFT_RIGHT);
		assertEquals("1", screens().currentPage.name);
	}

	@Test
	public void d_paidChapterInsideABook() throws Exception {
		server.store().paymentsArrive = true; // the charge SMS's payment reaches the service
		category("8");
		open(1); // 小说排行
		open(0); // 星空下的约定
		open(2); // 第三章 约定, 2元
		waitForDialog("定制当前业务需要收费2元。是否确认付费？");
		choose("确定");
		assertEquals("第三章 约定他们约定，每年夏天的第一场流星雨，都要在海边一起看。", waitForDialog("流星雨"));
		assertTrue(Arrays.asList(options()).toString(), Arrays.asList(options()).containsAll(Arrays.asList("上一条", "加入书架")));
		assertTrue(sms(), sms().contains("10661234\tDB81003\n"));
		choose("上一条"); // the book page goes on from the paid chapter
		waitForDialog("第二章 重逢");
		choose("返回");
		press(Emu.SOFT_RIGHT);
		press(Emu.SOFT_RIGHT);
		assertEquals("8", screens().currentPage.name);
	}
}
