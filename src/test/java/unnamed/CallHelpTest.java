package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 9: 通话 > 帮助中心 shows the call help, paragraphs 1 to 7 and the closing note, no request. */
public class CallHelpTest extends AppHarness {

	@Test
	public void callHelpShowsParagraphs() {
		CallPbSteps.toCategory(3);
		int before = server.requests().size();
		CallPbSteps.openRow(5); // 帮助中心
		String text = waitForDialog("1\u3001\u56fd\u5185\u4e0d\u5206\u957f\u77ed\u9014"); // 1、国内不分长短途
		int last = -1;
		for (int i = 1; i <= 7; i++) {
			int at = text.indexOf(i + "\u3001", last + 1);
			assertTrue("paragraph " + i, at > last);
			last = at;
		}
		assertTrue(text.indexOf("\u5ba2\u670d\u7535\u8bdd") > last); // 客服电话 in the closing note
		assertEquals(before, server.requests().size());
		CallPbSteps.backHome();
		assertEquals(3, PageContext.currentIndex);
	}
}
