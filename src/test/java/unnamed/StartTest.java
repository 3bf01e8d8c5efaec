package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.dft.hb.frame.HBMain;

/**
 * Job 1: the start shows the home wheel on 常用 with the seven fixed categories; the right soft key
 * at the top level asks before exiting, 取消 stays and 确定 ends the program.
 */
public class StartTest extends AppHarness {

	@Test
	public void startShowsHomeWheelAndExitAsks() {
		assertSame(screens(), Emu.current());
		assertEquals(7, HBMain.instance.menuManager.menuCodes.length);
		assertEquals(2, PageContext.currentIndex);
		assertEquals("\u6700\u65b0\u4f18\u60e0", screens().currentPage.labels[0]); // 最新优惠
		assertEquals("\u63a8\u8350\u597d\u53cb", screens().currentPage.labels[5]); // 推荐好友

		// One category to the right: 通话, whose first row asks for call credit without an account.
		Emu.press(Emu.RIGHT);
		Emu.waitUntil(5000, () -> PageContext.currentIndex == 3);
		Emu.waitUntil(5000, () -> "\u6211\u8981\u8bdd\u8d39".equals(screens().currentPage.labels[0])); // 我要话费
		settle();
		Emu.press(Emu.LEFT);
		Emu.waitUntil(5000, () -> PageContext.currentIndex == 2);
		settle();

		Emu.press(Emu.SOFT_RIGHT);
		waitForDialog("\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u5417"); // 您确定要退出吗
		Emu.press(Emu.SOFT_RIGHT); // 取消
		Emu.waitFor(MainCanvas.class, 5000);
		assertTrue(Emu.midlet() instanceof HBMain);

		Emu.press(Emu.SOFT_RIGHT);
		waitForDialog("\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u5417");
		Emu.displayAccess().keyPressed(Emu.SOFT_LEFT); // 确定: the display goes with the MIDlet, no idle wait
		Emu.waitUntil(5000, () -> !(Emu.midlet() instanceof HBMain));
	}
}
