package unnamed;

import static org.junit.Assert.*;
import static unnamed.CommunitySteps.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 14 (add a friend), 15 (friends list: paging and its choices) and 16 (search users, their
 * profiles, add from the results), signed in as 80000001.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityFriendsTest extends AppHarness {
	private static List<String> myFriends;

	@BeforeClass
	public static void account() {
		useAccount("13800000001", ME, "123456");
		myFriends = server.store().accounts.get(ME).friends;
	}

	/** Job 14: 社区 > 添加好友; an empty field is refused, an account is added on the server. */
	@Test
	public void job14AddFriend() {
		toCommunityRow(0);
		Emu.press(Emu.FIRE);
		assertEquals("\u6dfb\u52a0\u597d\u53cb", form().getTitle()); // 添加好友
		Emu.press(Emu.FIRE); // onto the field
		Emu.fire("\u786e\u8ba4"); // 确认 with nothing typed
		waitForDialog("\u8d26\u53f7\u6216\u7535\u8bdd\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a"); // 账号或电话号码不能为空
		Emu.press(Emu.SOFT_RIGHT);
		form();
		Emu.keyboard(OTHER);
		Emu.fire("\u786e\u8ba4");
		waitForDialog("\u5df2\u5c06\u963f\u82b3\uff0880000002\uff09\u6dfb\u52a0\u4e3a\u597d\u53cb\uff01"); // 已将阿芳（80000002）添加为好友！
		assertTrue(received(server, "&c=8&z=2&c2=80000002&"));
		assertEquals(OTHER, myFriends.get(0));
		home();
	}

	/** Job 15: 社区 > 我的好友 over two server pages; details, delete, add from the list, message form. */
	@Test
	public void job15FriendsList() {
		myFriends.add("80000003");
		myFriends.add("80000004");
		for (String id : members(server, 3, "\u676d\u5dde", "1370000000")) { // 杭州
			myFriends.add(id);
		}
		toCommunityRow(1);
		Emu.press(Emu.FIRE);
		PageContext p = waitPage("HBParkContact");
		assertEquals("\u8054\u7cfb\u4eba\uff1a80000002", p.labels[0]); // 联系人：80000002
		assertEquals("\u6635\u79f0\uff1a\u963f\u82b3", p.values[0]); // 昵称：阿芳
		assertEquals(6, p.totalCount);
		assertTrue(p.labels[5].endsWith("[\u9875\u78011/2]")); // [页码1/2]
		Emu.press(Emu.digit(6));
		Emu.waitUntil(15000, () -> screens().currentPage.labels[1].endsWith("[\u9875\u78012/2]"));
		assertTrue(received(server, "&c=6&z=1&c1=2&"));
		Emu.press(Emu.digit(4));
		Emu.waitUntil(15000, () -> screens().currentPage.totalCount == 6);
		quiet();

		choice(2); // 用户详情 of 80000002
		String profile = waitForDialog("\u5e10\u53f7\uff1a80000002"); // 帐号：80000002
		assertTrue(profile, profile.contains("\u57ce\u5e02\uff1a\u4e0a\u6d77")); // 城市：上海
		closeDialog();

		row(1);
		choice(3); // 删除好友 80000003
		waitForDialog("\u5df2\u5220\u9664\u597d\u53cb\u8001\u738b"); // 已删除好友老王
		assertFalse(myFriends.contains("80000003"));
		assertEquals("\u8054\u7cfb\u4eba\uff1a80000004", screens().currentPage.labels[1]);
		closeDialog();

		int loads = count(server, "&c=6&z=1&c1=1&");
		choice(4); // 添加好友 from the list: the list is loaded again
		form();
		Emu.setText("\u8bf7\u8f93\u5165\u8d26\u53f7\u6216\u7535\u8bdd\u53f7\u7801\uff1a", "80000003");
		Emu.fire("\u786e\u8ba4");
		waitForDialog("\u5df2\u5c06\u8001\u738b\uff0880000003\uff09\u6dfb\u52a0\u4e3a\u597d\u53cb"); // 已将老王（80000003）添加为好友
		assertEquals(loads + 1, count(server, "&c=6&z=1&c1=1&"));
		assertEquals("HBParkContact", screens().currentPage.name);
		closeDialog();

		choice(1); // 发信息: the message form addressed to the friend
		assertEquals(OTHER, field("\u6536\u4ef6\u4eba\uff1a")); // 收件人：
		home();
	}

	/** Job 16: 我的好友 > 查找用户; empty form refused, city search over two pages, profile, add. */
	@Test
	public void job16SearchUsers() {
		String[] beijing = members(server, 5, "\u5317\u4eac", "1360000000"); // 北京
		toCommunityRow(1);
		Emu.press(Emu.FIRE);
		waitPage("HBParkContact");
		choice(5); // 查找用户
		assertEquals("\u67e5\u627e\u7528\u6237", form().getTitle());
		Emu.fire("\u786e\u8ba4");
		waitForDialog("\u5e10\u53f7\u3001\u624b\u673a\u53f7\u7801\u3001\u57ce\u5e02\uff0c\u5fc5\u987b\u586b\u4e00\u9879"); // 帐号、手机号码、城市，必须填一项
		Emu.press(Emu.SOFT_RIGHT);
		form();
		Emu.setText("\u57ce\u5e02", "\u5317\u4eac");
		Emu.fire("\u786e\u8ba4");
		PageContext p = waitPage("^~^~search");
		assertEquals("\u8054\u7cfb\u4eba\uff1a80000004", p.labels[0]); // 晓雪, 北京 (80000001 itself is left out)
		assertTrue(p.labels[5].endsWith("[\u9875\u78011/2]"));
		assertArrayEquals(new String[] { "\u52a0\u4e3a\u597d\u53cb", "\u7528\u6237\u8be6\u60c5" }, p.choices);
		Emu.press(Emu.digit(6));
		Emu.waitUntil(15000, () -> screens().currentPage.labels[1].endsWith("[\u9875\u78012/2]"));
		assertEquals("\u8054\u7cfb\u4eba\uff1a" + beijing[4], screens().currentPage.labels[0]);
		assertTrue(received(server, "&c=8&z=1&c1=2&"));
		Emu.press(Emu.digit(4));
		Emu.waitUntil(15000, () -> screens().currentPage.totalCount == 6);
		quiet();

		choice(1); // 用户详情
		String profile = waitForDialog("\u5e10\u53f7\uff1a80000004");
		assertTrue(profile, profile.contains("\u7b7e\u540d\uff1a\u4e0b\u96ea\u4e86")); // 签名：下雪了
		closeDialog();

		row(1);
		choice(0); // 加为好友
		waitForDialog("\u6dfb\u52a0\u4e3a\u597d\u53cb\uff01");
		assertTrue(myFriends.contains(beijing[0]));
		home();
	}
}
