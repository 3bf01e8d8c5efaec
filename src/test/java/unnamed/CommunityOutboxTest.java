package unnamed;

import static org.junit.Assert.*;
import static unnamed.CommunitySteps.*;

import org.junit.Test;

/**
 * Job 20: 社区 > 发件箱 (kept on the phone): empty notice, 写信息 from the list, view, forward and
 * delete; the list is read again on every visit.
 */
public class CommunityOutboxTest extends AppHarness {

	static final String LONGEST = "12345678901234567890123456789012345678901234567890";

	@Test
	public void job20Outbox() {
		useAccount("13800000001", ME, "123456");
		server.store().accounts.get(ME).friends.add(OTHER);
		toCommunityRow(6);
		Emu.press(Emu.FIRE);
		waitForDialog("\u60a8\u7684\u53d1\u4ef6\u7bb1\u5185\u5bb9\u4e3a\u7a7a\uff01"); // 您的发件箱内容为空！
		closeDialog();

		row(1); // 我的好友 > 发信息 to 阿芳: the first copy
		Emu.press(Emu.FIRE);
		waitPage("HBParkContact");
		choice(1);
		form();
		Emu.press(Emu.DOWN); // to 内容
		Emu.keyboard(LONGEST + "x"); // the box takes 50 characters
		assertEquals(LONGEST, field("\u5185\u5bb9\uff1a"));
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u4fe1\u606f\u5df2\u53d1\u9001");
		home();

		toCommunityRow(6);
		Emu.press(Emu.FIRE);
		PageContext p = waitPage("HBParkOutBoxList");
		assertEquals(2, p.totalCount);
		assertTrue(p.labels[0].startsWith("\u963f\u82b3  ")); // 阿芳  <date  time>
		assertEquals(LONGEST, p.values[0]);
		choice(1); // 写信息
		assertEquals("", field("\u6536\u4ef6\u4eba\uff1a"));
		Emu.setText("\u6536\u4ef6\u4eba\uff1a", "80000003");
		Emu.setText("\u5185\u5bb9\uff1a", "two");
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u4fe1\u606f\u5df2\u53d1\u9001\u7ed9\u8001\u738b"); // 信息已发送给老王
		home();

		toCommunityRow(6);
		Emu.press(Emu.FIRE);
		p = waitPage("HBParkOutBoxList");
		assertEquals(3, p.totalCount); // read again: both copies
		assertTrue(p.labels[1].startsWith("80000003  ")); // no name typed: the account
		choice(0); // 查看信息
		assertEquals(LONGEST, field("\u5185\u5bb9\uff1a "));
		Emu.fire("\u8f6c\u53d1"); // 转发
		form("\u5199\u4fe1\u606f"); // 写信息
		assertEquals(OTHER, field("\u6536\u4ef6\u4eba\uff1a"));
		assertEquals(LONGEST, field("\u5185\u5bb9\uff1a"));
		Emu.setText("\u6536\u4ef6\u4eba\uff1a", "80000004");
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u4fe1\u606f\u5df2\u53d1\u9001\u7ed9\u6653\u96ea"); // 信息已发送给晓雪
		assertEquals("80000004", server.store().mails.get(2).to);
		home();

		toCommunityRow(6);
		Emu.press(Emu.FIRE);
		p = waitPage("HBParkOutBoxList");
		assertEquals(4, p.totalCount);
		choice(0);
		form();
		Emu.fire("\u5220\u9664"); // 删除 → 您确定要删除吗？
		Emu.waitFor(javax.microedition.lcdui.Alert.class, 15000);
		Emu.fire("\u786e\u5b9a");
		p = waitPage("HBParkOutBoxList");
		assertEquals(3, p.totalCount);
		assertFalse(SettingsStore.getOutbox().startsWith(OTHER));
		choice(0); // the rows moved up with their texts
		assertEquals("two", field("\u5185\u5bb9\uff1a "));
		home();
	}
}
