package unnamed;

import static org.junit.Assert.*;
import static unnamed.CommunitySteps.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Store;

/**
 * Jobs 17 (friends' news), 18 (mailbox: view, reply, forward, sender details, delete) and 19 (write
 * a community message), with two members: the app signs in as 80000001, 80000002 (阿芳) talks to it
 * through the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityMailTest extends AppHarness {

	@BeforeClass
	public static void account() {
		useAccount("13800000001", ME, "123456");
		server.store().accounts.get(ME).friends.add(OTHER);
	}

	private static Store.Message lastMail() {
		return server.store().mails.get(server.store().mails.size() - 1);
	}

	/** Job 17: 社区 > 好友动态; empty at first, then 阿芳's new friend shows with sender and time. */
	@Test
	public void job17FriendsNews() throws Exception {
		toCommunityRow(2);
		Emu.press(Emu.FIRE);
		waitForDialog("\u60a8\u7684\u597d\u53cb\u6700\u8fd1\u6ca1\u6709\u52a8\u6001"); // 您的好友最近没有动态
		closeDialog();
		call(server, OTHER, "&c=8&z=2&c2=80000003", null); // 阿芳 adds 老王
		Emu.press(Emu.FIRE);
		PageContext p = waitPage("HBParkInfoList");
		assertTrue(p.labels[0], p.labels[0].startsWith("\u963f\u82b3  ")); // 阿芳  <time>
		assertEquals("\u6dfb\u52a0\u4e86\u597d\u53cb\u8001\u738b", p.values[0]); // 添加了好友老王
		Emu.press(Emu.FIRE);
		String text = waitForDialog("\u53d1\u4ef6\u4eba\uff1a \u963f\u82b3"); // 发件人： 阿芳
		assertTrue(text, text.endsWith("\u6dfb\u52a0\u4e86\u597d\u53cb\u8001\u738b"));
		assertTrue(received(server, "&c=10&c1=1&"));
		home();
	}

	/** Job 18: 社区 > 我的信箱 with mail from 阿芳 and 老王; reply, forward, details, delete. */
	@Test
	public void job18Mailbox() throws Exception {
		mailFrom(server, OTHER, ME, "\u4f60\u597d\uff0c\u5c0f\u660e"); // 你好，小明
		mailFrom(server, "80000003", ME, "second");
		toCommunityRow(4);
		Emu.press(Emu.FIRE);
		PageContext p = waitPage("HBParkInfoList");
		assertTrue(p.labels[0].startsWith("\u8001\u738b  ")); // newest first: 老王
		assertTrue(p.labels[1].startsWith("\u963f\u82b3  "));
		assertEquals("\u67e5  \u770b", p.choices[0]); // 查  看
		row(1);

		choice(0); // 查看 → detail; its left key: 回复 / 转发 / 用户详情
		waitForDialog("\u4f60\u597d\uff0c\u5c0f\u660e");
		Emu.press(Emu.SOFT_LEFT);
		Emu.press(Emu.FIRE); // 回复
		assertEquals(OTHER, field("\u6536\u4ef6\u4eba\uff1a"));
		assertEquals("", field("\u5185\u5bb9\uff1a"));
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u8bf7\u8f93\u5165\u5185\u5bb9"); // 请输入内容
		Emu.press(Emu.SOFT_RIGHT);
		form();
		Emu.setText("\u5185\u5bb9\uff1a", "\u6536\u5230"); // 收到
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u4fe1\u606f\u5df2\u53d1\u9001\u7ed9\u963f\u82b3"); // 信息已发送给阿芳
		assertEquals(ME, lastMail().from);
		assertEquals(OTHER, lastMail().to); // in 阿芳's mailbox on the server
		assertEquals("\u6536\u5230", lastMail().text);
		closeDialog();

		choice(0);
		waitForDialog("\u4f60\u597d\uff0c\u5c0f\u660e");
		Emu.press(Emu.SOFT_LEFT);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE); // 转发: text kept, recipient changed
		assertEquals("\u4f60\u597d\uff0c\u5c0f\u660e", field("\u5185\u5bb9\uff1a"));
		Emu.setText("\u6536\u4ef6\u4eba\uff1a", "80000004");
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u4fe1\u606f\u5df2\u53d1\u9001\u7ed9\u6653\u96ea"); // 信息已发送给晓雪
		assertEquals("80000004", lastMail().to);
		closeDialog();

		choice(0);
		waitForDialog("\u4f60\u597d\uff0c\u5c0f\u660e");
		Emu.press(Emu.SOFT_LEFT);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE); // 用户详情 of the sender
		String profile = waitForDialog("\u5e10\u53f7\uff1a80000002");
		assertTrue(profile.contains("\u7b7e\u540d\uff1a\u7231\u65c5\u884c\u7231\u751f\u6d3b")); // 签名：爱旅行爱生活
		closeDialog();

		row(0);
		choice(1); // 删除 老王's mail
		waitForDialog("\u4fe1\u606f\u5df2\u5220\u9664"); // 信息已删除
		assertEquals(1, countMailsTo(ME));
		assertEquals(2, screens().currentPage.totalCount);
		assertTrue(screens().currentPage.labels[0].startsWith("\u963f\u82b3  "));
		home();
	}

	/** Job 19: 我的好友 > 发信息; the message reaches 阿芳, a copy the outbox. */
	@Test
	public void job19WriteMessage() {
		toCommunityRow(1);
		Emu.press(Emu.FIRE);
		waitPage("HBParkContact");
		choice(1); // 发信息
		assertEquals("\u5199\u4fe1\u606f", form().getTitle()); // 写信息
		assertEquals(OTHER, field("\u6536\u4ef6\u4eba\uff1a")); // the friend's account
		Emu.setText("\u5185\u5bb9\uff1a", "\u5468\u672b\u89c1"); // 周末见
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u4fe1\u606f\u5df2\u53d1\u9001\u7ed9\u963f\u82b3");
		assertEquals(OTHER, lastMail().to);
		assertEquals("\u5468\u672b\u89c1", lastMail().text);
		assertTrue(SettingsStore.getOutbox().endsWith("\u963f\u82b3~^~^\u5468\u672b\u89c1")); // outbox copy
		home();
	}

	private static int countMailsTo(String account) {
		int n = 0;
		for (Store.Message m : server.store().mails) {
			if (m.to.equals(account)) {
				n++;
			}
		}
		return n;
	}
}
