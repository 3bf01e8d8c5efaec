package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rules and error paths the SMS jobs rest on: the server's refusal keeps the compose form, a
 * message to a friend needs the friends list, each category update asks for the next batch, and
 * the recommendation text is fetched once.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsRulesTest extends AppHarness {

	@BeforeClass
	public static void account() {
		useAccount("13800000001", "80000001", "123456");
	}

	private static String lastRequest() {
		return String.valueOf(server.requests().get(server.requests().size() - 1));
	}

	/** A template SMS the server refuses (a number too short) shows the server's text and returns to the form. */
	@Test
	public void a_refusedSmsKeepsForm() {
		SmsSteps.openRainbow(0);
		SmsSteps.waitPage("HBRainbowMsg");
		SmsSteps.pickTemplate(3, 0);
		Emu.fire("\u53d1\u9001");
		Form form = Emu.waitFor(Form.class, 15000);
		Emu.setText("\u6536\u4fe1\u4eba\u624b\u673a\u53f7\u7801", "1234");
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u53f7\u78011234\u4e0d\u6b63\u786e"); // 号码1234不正确
		Emu.press(Emu.SOFT_RIGHT);
		assertSame(form, Emu.waitFor(Form.class, 15000));
		assertTrue(sms.isEmpty());
		Emu.setText("\u6536\u4fe1\u4eba\u624b\u673a\u53f7\u7801", "13912345678");
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u77ed\u4fe1\u5df2\u53d1\u9001\u7ed913912345678"); // 短信已发送给13912345678
		SmsSteps.home("HBPark");
	}

	/** 发送留言 with no friends: the friends list comes back empty and the program says so. */
	@Test
	public void b_messageWithoutFriends() {
		SmsSteps.openRainbow(2);
		SmsSteps.waitPage("HBRainbowMsg");
		SmsSteps.pickTemplate(0, 0);
		Emu.fire("\u53d1\u9001");
		waitForDialog("\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f"); // 因网络原因获取数据不成功
		assertTrue(lastRequest().contains("&c=6&z=1&"));
		assertNull(AccountCache.accounts);
		SmsSteps.home("HBPark");
	}

	/** Updating one category twice asks for the next batch (a=0, then a=1): the list moves on by one. */
	@Test
	public void c_categoryUpdateRotates() {
		SmsSteps.openRainbow(3);
		SmsSteps.waitPage("HBRainBowMsgUpdate");
		SmsSteps.openRow(1, "HBRainbowMsgUpdate");
		SmsSteps.openRow(1); // 爱情短信
		waitForDialog("\u6a21\u677f\u66f4\u65b0\u6210\u529f");
		assertTrue(lastRequest().contains("&c=1&z=2&a=0&"));
		SmsSteps.backTo("HBRainbowMsgUpdate");
		SmsSteps.openRow(1);
		waitForDialog("\u6a21\u677f\u66f4\u65b0\u6210\u529f");
		assertTrue(lastRequest().contains("&c=1&z=2&a=1&"));
		SmsSteps.backTo("HBRainbowMsgUpdate");
		SmsSteps.backTo("HBSendRainBowMsg");
		SmsSteps.openRow(0, "HBRainbowMsg");
		SmsSteps.openRow(1, "HBRainBowMsgApp");
		assertTrue(screens().currentPage.labels[0].startsWith("(1) \u6211\u613f\u505a\u4f60\u624b\u4e2d\u7684\u4f1e")); // 我愿做你手中的伞
		SmsSteps.home("HBPark");
	}

	/** The recommendation text is asked for once; the second 推荐好友 shows the form without a request. */
	@Test
	public void d_recommendTextFetchedOnce() {
		SmsSteps.openRow(5);
		Emu.waitFor(FormCanvas.class, 15000);
		assertTrue(lastRequest().contains("&c=4&"));
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitUntil(15000, () -> Emu.current() == screens());
		int requests = server.requests().size();
		SmsSteps.openRow(5);
		Emu.waitFor(FormCanvas.class, 15000);
		assertEquals(requests, server.requests().size());
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitUntil(15000, () -> Emu.current() == screens());
		settle();
	}
}
