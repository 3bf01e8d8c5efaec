package unnamed;

import static org.junit.Assert.*;
import static unnamed.ContentSteps.*;

import org.junit.Test;

/**
 * Job 52: category 8 opens with 我的书架 (t=31 c2=100 c4=7) ahead of the book lists; a book lists
 * its chapters, a chapter offers 加入书架/移出书架 (c4=8 / c4=5), and the bookshelf then lists
 * the book, whose chapters open from there.
 */
public class ContentBookTest extends AppHarness {

	@Test
	public void readBooksAndKeepThemOnTheShelf() {
		useAccount("13800000001", "80000001", "123456");
		category("8");
		assertEquals("[我的书架, 小说排行, 武侠经典]", rows());
		open(0);
		waitForDialog("您的书架还是空的");
		press(Emu.SOFT_RIGHT);

		open(1); // 小说排行
		assertEquals("[星空下的约定, 城市猎人, 数字4/6 上下翻页 [页码1/1]]", rows());
		open(1); // 城市猎人
		open(0);
		waitForDialog("第一章 雨夜");
		choose("移出书架"); // not on the shelf yet
		waitForDialog("《城市猎人》不在您的书架中！");
		press(Emu.SOFT_RIGHT);
		press(Emu.SOFT_RIGHT);
		press(Emu.SOFT_RIGHT);
		assertEquals("8001", screens().currentPage.name);

		open(0); // 星空下的约定
		assertEquals("[第一章 相遇, 第二章 重逢, 第三章 约定, 数字4/6 上下翻页 [页码1/1]]", rows());
		open(0);
		waitForDialog("那年夏天");
		choose("加入书架");
		waitForDialog("《星空下的约定》已加入书架。");
		assertEquals("[81000]", server.store().accounts.get("80000001").bookshelf.toString());
		press(Emu.SOFT_RIGHT);
		choose("下一条");
		waitForDialog("第二章 重逢");
		choose("返回");
		press(Emu.SOFT_RIGHT);
		press(Emu.SOFT_RIGHT);
		assertEquals("8", screens().currentPage.name);

		open(0); // 我的书架
		assertEquals("[星空下的约定, 数字4/6 上下翻页 [页码1/1]]", rows());
		open(0);
		assertTrue(screens().currentPage.name.endsWith("81000"));
		open(1);
		waitForDialog("三年后，他们在一家书店重逢。");
	}
}
