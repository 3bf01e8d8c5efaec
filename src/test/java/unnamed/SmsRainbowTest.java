package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 22-24, 社区 > 七彩信息: a template SMS to one number, to up to ten and to a friend (with the
 * draft); updating the templates (all, one category) and seeing them in the lists; the help text.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsRainbowTest extends AppHarness {

	@BeforeClass
	public static void account() {
		useAccount("13800000001", "80000001", "123456");
		synchronized (server.store()) {
			server.store().accounts.get("80000001").friends.add("80000002");
		}
	}

	private static int sent() {
		return sms.size();
	}

	private static String lastSms() {
		return sms.get(sms.size() - 1);
	}

	private static String lastRequest() {
		return String.valueOf(server.requests().get(server.requests().size() - 1));
	}

	/** Job 22, 发送短信: template → edited text → one number; no number first gives the program's prompt. */
	@Test
	public void job22a_templateToOneNumber() {
		SmsSteps.openRainbow(0);
		SmsSteps.waitPage("HBRainbowMsg");
		TextBox box = SmsSteps.pickTemplate(0, 1); // 经典短信, template (2)
		assertEquals("\u8bf7\u8f93\u5165\u77ed\u4fe1\u5185\u5bb9", box.getTitle()); // 请输入短信内容
		assertEquals("(2) " + box.getString(), screens().currentPage.labels[1]);
		Emu.setText(null, "\u65b0\u5e74\u597d"); // 新年好
		Emu.fire("\u53d1\u9001"); // 发送
		Form form = Emu.waitFor(Form.class, 15000);
		assertEquals("\u53d1\u9001\u77ed\u4fe1", form.getTitle()); // 发送短信

		int before = sent();
		Emu.fire("\u53d1\u9001"); // no number yet
		waitForDialog("\u8bf7\u8f93\u5165\u6536\u4fe1\u4eba"); // 请输入收信人
		Emu.press(Emu.SOFT_RIGHT);
		assertSame(form, Emu.waitFor(Form.class, 15000));
		assertEquals(before, sent());

		Emu.setText("\u6536\u4fe1\u4eba\u624b\u673a\u53f7\u7801", "13912345678"); // 收信人手机号码
		Emu.fire("\u53d1\u9001");
		assertTrue(waitForDialog("13912345678").contains("\u5171\u0031\u6761")); // 共1条
		assertTrue(lastRequest().contains("&c=11&z=1&c1=13912345678&"));
		assertEquals("13800000001 -> 13912345678: \u65b0\u5e74\u597d", lastSms());
		SmsSteps.home("HBPark");
	}

	/** Job 22, 群发短信: the same text to several of the ten number fields (empty ones skipped). */
	@Test
	public void job22b_templateToSeveralNumbers() {
		SmsSteps.openRainbow(1);
		SmsSteps.waitPage("HBRainbowMsg");
		TextBox box = SmsSteps.pickTemplate(2, 0); // 节日短信, template (1)
		String text = box.getString();
		Emu.fire("\u53d1\u9001");
		Form form = Emu.waitFor(Form.class, 15000);
		assertEquals(10, form.size());
		Emu.setText("\u6536\u4fe1\u4eba\u624b\u673a\u53f7\u78011", "13911110001");
		Emu.setText("\u6536\u4fe1\u4eba\u624b\u673a\u53f7\u78014", "13911110004");
		Emu.setText("\u6536\u4fe1\u4eba\u624b\u673a\u53f7\u780110", "13911110010");
		int before = sent();
		Emu.fire("\u53d1\u9001");
		assertTrue(waitForDialog("13911110001\u300113911110004\u300113911110010").contains("\u5171\u0033\u6761")); // 、 共3条
		assertTrue(lastRequest().contains("&c=11&z=4&c1=13911110001,13911110004,13911110010&"));
		assertEquals(before + 3, sent());
		assertEquals("13800000001 -> 13911110010: " + text, lastSms());
		SmsSteps.home("HBPark");
	}

	/** 60 characters: a 留言 may be longer than the 50 that 写信息 takes. */
	static final String LONG = "\u5468\u672b\u89c1123456789012345678901234567890123456789012345678901234567";

	/** Job 22, 发送留言: a message to a friend (also kept in the 发件箱), then one saved as a draft. */
	@Test
	public void job22c_messageToFriendAndDraft() {
		SmsSteps.openRainbow(2);
		SmsSteps.waitPage("HBRainbowMsg");
		SmsSteps.pickTemplate(1, 0); // 爱情短信
		Emu.setText(null, LONG);
		Emu.fire("\u53d1\u9001");
		Form form = Emu.waitFor(Form.class, 15000); // after the friends list (t=15 c=6 z=1)
		ChoiceGroup friends = (ChoiceGroup) form.get(0);
		assertEquals(1, friends.size());
		Emu.fire("\u53d1\u9001");
		waitForDialog("13800000002");
		assertTrue(lastRequest().contains("&c=11&z=3&c1=80000002&"));
		assertEquals("13800000001 -> 13800000002: " + LONG, lastSms());

		SmsSteps.backTo("HBRainBowMsgApp");
		SmsSteps.openRow(3);
		Emu.waitFor(TextBox.class, 15000);
		Emu.setText(null, "\u8349\u7a3f\u4e00\u5219"); // 草稿一则
		Emu.fire("\u53d1\u9001");
		Emu.waitFor(Form.class, 15000);
		int requests = server.requests().size();
		Emu.fire("\u5b58\u81f3\u8349\u7a3f\u7bb1"); // 存至草稿箱
		Emu.waitUntil(15000, () -> Emu.current() == screens());
		assertEquals(requests, server.requests().size());
		SmsSteps.home("HBPark");
		// both copies are in 社区 > 发件箱; the 留言 opens whole in 查看信息
		CommunitySteps.toCommunityRow(6);
		Emu.press(Emu.FIRE);
		PageContext outbox = CommunitySteps.waitPage("HBParkOutBoxList");
		assertEquals("\u8349\u7a3f\u4e00\u5219", outbox.values[1]);
		CommunitySteps.choice(0);
		assertEquals(LONG, CommunitySteps.field("\u5185\u5bb9\uff1a "));
		CommunitySteps.home();
	}

	/** Job 23: 全部更新 (70 templates) and 分类更新 (10 of one category); the lists show the server's texts. */
	@Test
	public void job23_updateTemplates() {
		SmsSteps.openRainbow(3);
		SmsSteps.waitPage("HBRainBowMsgUpdate");
		SmsSteps.openRow(0); // 全部更新
		waitForDialog("\u4e03\u5f69\u4fe1\u606f\u6a21\u677f\u66f4\u65b0\u6210\u529f"); // 七彩信息模板更新成功
		assertTrue(lastRequest().contains("&c=1&z=0&a=0&"));
		SmsSteps.backTo("HBRainBowMsgUpdate");
		SmsSteps.openRow(1, "HBRainbowMsgUpdate"); // 分类更新
		SmsSteps.openRow(6); // 祝福短信
		waitForDialog("\u4e03\u5f69\u4fe1\u606f\u6a21\u677f\u66f4\u65b0\u6210\u529f");
		assertTrue(lastRequest().contains("&c=1&z=7&a=0&"));

		SmsSteps.backTo("HBSendRainBowMsg");
		SmsSteps.openRow(0, "HBRainbowMsg");
		SmsSteps.openRow(0, "HBRainBowMsgApp"); // 经典短信: 4 texts on the server, repeated over 10 rows
		String[] labels = screens().currentPage.labels;
		assertTrue(labels[0].startsWith("(1) \u6d77\u5185\u5b58\u77e5\u5df1")); // 海内存知己
		assertTrue(labels[3].startsWith("(4) \u9001\u4f60\u4e00\u7247\u9633\u5149")); // 送你一片阳光
		assertEquals(labels[0].substring(4), labels[4].substring(4));
		SmsSteps.backTo("HBRainbowMsg");
		SmsSteps.openRow(6, "HBRainBowMsgApp"); // 祝福短信
		assertTrue(screens().currentPage.labels[0].startsWith("(1) \u795d\u4f60\u8eab\u4f53\u5065\u5eb7")); // 祝你身体健康
		SmsSteps.home("HBPark");
	}

	/** Job 24: 帮助中心 shows the help lines. */
	@Test
	public void job24_help() {
		SmsSteps.openRainbow(4);
		String help = waitForDialog("1\u3001\u53d1\u9001\u77ed\u4fe1"); // 1、发送短信
		assertTrue(help.contains("2\u3001\u7fa4\u53d1\u77ed\u4fe1")); // 2、群发短信
		assertTrue(help.contains("5\u3001"));
		SmsSteps.home("HBPark");
	}
}
