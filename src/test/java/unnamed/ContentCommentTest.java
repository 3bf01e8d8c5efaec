package unnamed;

import static org.junit.Assert.*;
import static unnamed.ContentSteps.*;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * Job 50: an article's 查看评论 lists its comments (t=31 c4=3; none yet: "还没有人评论,赶快抢沙发哦！！！"),
 * 发表评论 opens the 100-character box and 发送 posts (c4=2, c3 = id*text), then the comment tab
 * shows the new comment; the article tab is one key LEFT away. An empty comment is refused.
 */
public class ContentCommentTest extends AppHarness {

	@Test
	public void readAndPostComments() {
		useAccount("13800000001", "80000001", "123456");
		category("2");
		open(0); // 美食推荐
		open(0); // 北京烤鸭哪家强
		waitForDialog("推荐前门附近的老字号烤鸭店");
		choose("查看评论");
		assertEquals("还没有人评论,赶快抢沙发哦！！！", waitForDialog("抢沙发"));

		press(Emu.LEFT); // back to the article tab
		waitForDialog("北京烤鸭哪家强");
		choose("发表评论");
		TextBox box = Emu.waitFor(TextBox.class, 15000);
		assertEquals(100, box.getMaxSize());
		Emu.setText(null, "烤鸭真好吃，下次还去");
		Emu.fire("发送");
		done();
		String list = waitForDialog("烤鸭真好吃，下次还去");
		assertTrue(list, list.startsWith("&小明 "));
		assertEquals("烤鸭真好吃，下次还去", server.store().comments.get("20011").get(0)[2]);
		assertEquals(1, contentRequests("c2=20011&c4=2&"));

		press(Emu.LEFT);
		waitForDialog("北京烤鸭哪家强");
		choose("发表评论");
		Emu.waitFor(TextBox.class, 15000);
		Emu.setText(null, "");
		Emu.fire("发送");
		waitForDialog("评论内容须为1至100个字！");
		assertEquals(1, server.store().comments.get("20011").size());
		press(Emu.SOFT_RIGHT);
		press(Emu.SOFT_RIGHT);
		assertSame(screens(), Emu.current());
		assertEquals("2001", screens().currentPage.name);
	}
}
