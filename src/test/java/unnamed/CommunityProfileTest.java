package unnamed;

import static org.junit.Assert.*;
import static unnamed.CommunitySteps.*;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Store;

/**
 * Job 21 (个人设置: load, edit, save, load again) and the server's rules the community jobs rest
 * on: adding oneself or a friend twice, unknown members, a search without match, a mail already
 * gone, and a password the server no longer accepts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityProfileTest extends AppHarness {
	private static Store.Account me;

	@BeforeClass
	public static void account() {
		useAccount("13800000001", ME, "123456");
		me = server.store().accounts.get(ME);
	}

	/** Job 21: the form shows the server's profile; the edit is saved and reads back the same. */
	@Test
	public void job21Profile() {
		toCommunityRow(3);
		Emu.press(Emu.FIRE);
		form("\u4e2a\u4eba\u4fe1\u606f\u8bbe\u7f6e"); // 个人信息设置
		assertEquals("\u5c0f\u660e", field("\u6635\u79f0\uff1a")); // 昵称：小明
		assertEquals("\u5317\u4eac", field("\u57ce\u5e02\uff1a")); // 城市：北京
		Emu.setText("\u57ce\u5e02\uff1a", "\u5929\u6d25"); // 天津
		Emu.setText("\u7b7e\u540d", "\u65b0\u7684\u4e00\u5929"); // 新的一天
		Emu.fire("\u786e\u8ba4");
		waitForDialog("\u4e2a\u4eba\u8d44\u6599\u4fdd\u5b58\u6210\u529f"); // 个人资料保存成功
		assertEquals("\u5929\u6d25", me.city);
		assertEquals("\u65b0\u7684\u4e00\u5929", me.signature);
		assertEquals("\u7537", me.sex); // 男
		assertEquals("1985-03-12", me.birthday);
		closeDialog();

		Emu.press(Emu.FIRE); // again: the saved values come back, birthday included
		Form f = form("\u4e2a\u4eba\u4fe1\u606f\u8bbe\u7f6e");
		assertEquals("\u5929\u6d25", field("\u57ce\u5e02\uff1a"));
		Calendar c = Calendar.getInstance();
		c.setTime(((DateField) f.get(4)).getDate());
		assertEquals(1985, c.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
		assertEquals(12, c.get(Calendar.DAY_OF_MONTH));
		home();
	}

	/** Adding oneself, adding a friend twice, an unknown account: the server's reasons are shown. */
	@Test
	public void rulesAddFriend() {
		me.friends.add(OTHER);
		String[] tries = { ME, OTHER, "80009999" };
		String[] answers = { "\u4e0d\u80fd\u6dfb\u52a0\u81ea\u5df1\u4e3a\u597d\u53cb", // 不能添加自己为好友
				"\u963f\u82b3\u5df2\u7ecf\u662f\u60a8\u7684\u597d\u53cb\u4e86", // 阿芳已经是您的好友了
				"\u7528\u623780009999\u4e0d\u5b58\u5728" }; // 用户80009999不存在
		toCommunityRow(0);
		for (int i = 0; i < tries.length; i++) {
			Emu.press(Emu.FIRE);
			form("\u6dfb\u52a0\u597d\u53cb");
			Emu.setText("\u8bf7\u8f93\u5165\u8d26\u53f7\u6216\u7535\u8bdd\u53f7\u7801\uff1a", tries[i]);
			Emu.fire("\u786e\u8ba4");
			waitForDialog(answers[i]);
			home();
			toCommunityRow(0);
		}
		assertEquals(1, me.friends.size());
		home();
	}

	/** A message to an unknown member fails with the server's text and keeps no outbox copy. */
	@Test
	public void rulesMessageToUnknown() {
		String outbox = SettingsStore.getSettingG();
		toCommunityRow(1);
		Emu.press(Emu.FIRE);
		waitPage("HBParkContact");
		choice(1);
		form();
		Emu.setText("\u6536\u4ef6\u4eba\uff1a", "80009999");
		Emu.setText("\u5185\u5bb9\uff1a", "hello");
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u7528\u623780009999\u4e0d\u5b58\u5728");
		assertEquals(outbox, SettingsStore.getSettingG());
		home();
	}

	/** A search nobody matches shows the server's text. */
	@Test
	public void rulesSearchWithoutMatch() {
		toCommunityRow(1);
		Emu.press(Emu.FIRE);
		waitPage("HBParkContact");
		choice(5);
		form("\u67e5\u627e\u7528\u6237");
		Emu.setText("\u57ce\u5e02", "\u62c9\u8428"); // 拉萨
		Emu.fire("\u786e\u8ba4");
		waitForDialog("\u6ca1\u6709\u627e\u5230\u7b26\u5408\u6761\u4ef6\u7684\u7528\u6237"); // 没有找到符合条件的用户
		home();
	}

	/** Deleting a mail that is already gone on the server: its text, the row stays. */
	@Test
	public void rulesDeleteMailAlreadyGone() throws Exception {
		mailFrom(server, OTHER, ME, "bye");
		toCommunityRow(4);
		Emu.press(Emu.FIRE);
		waitPage("HBParkInfoList");
		server.store().mails.clear(); // deleted elsewhere meanwhile
		choice(1);
		waitForDialog("\u8be5\u4fe1\u606f\u4e0d\u5b58\u5728\u6216\u5df2\u88ab\u5220\u9664"); // 该信息不存在或已被删除
		closeDialog();
		assertEquals(2, screens().currentPage.totalCount);
		home();
	}

	/** Last: with a password the server no longer accepts, 好友动态 shows its reason. */
	@Test
	public void zRulesWrongPassword() {
		me.password = "654321";
		toCommunityRow(2);
		Emu.press(Emu.FIRE);
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e"); // 您的帐号或密码不正确
		me.password = "123456";
		home();
	}
}
