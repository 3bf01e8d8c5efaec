package unnamed;

import static org.junit.Assert.*;
import static unnamed.CommunitySteps.*;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Store;

/** Job 21 (个人设置): load, edit, save, load again. */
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
}
