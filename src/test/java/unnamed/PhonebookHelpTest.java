package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 13: 通信录 > 帮助中心 shows the seven help lines on the upload and download rules. */
public class PhonebookHelpTest extends AppHarness {

	@Test
	public void phonebookHelpShowsRules() {
		CallPbSteps.toCategory(0);
		CallPbSteps.openRow(3); // 帮 助 中 心
		String text = waitForDialog("1.\u4e0a\u4f20\u8bbe\u7f6e"); // 1.上传设置
		String[] marks = {"*\u6ce8", "1.\u4e0a\u4f20\u8bbe\u7f6e", "1).\u4ee5\u624b\u673a\u6570\u636e\u4e3a\u51c6",
				"2).\u4ee5\u670d\u52a1\u5668\u6570\u636e\u4e3a\u51c6", "2.\u4e0b\u8f7d\u8bbe\u7f6e",
				"1).\u8986\u76d6\u65b9\u5f0f", "2).\u8ffd\u52a0\u65b9\u5f0f"}; // the seven lines in order
		int last = -1;
		for (String m : marks) {
			int at = text.indexOf(m, last + 1);
			assertTrue(m, at > last);
			last = at;
		}
		CallPbSteps.backHome();
		assertEquals(0, PageContext.currentIndex);
	}
}
