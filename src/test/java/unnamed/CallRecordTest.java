package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Job 6: 通话 > 通话记录 lists the saved numbers; the numbers ticked by keys are called back
 * (t=1 c=15); a ticked number is deleted after 确定; with nothing ticked the screen asks for a
 * number.
 */
public class CallRecordTest extends AppHarness {

	static ChoiceGroup records() {
		return (ChoiceGroup) ((Form) Emu.waitFor(Form.class, 15000)).get(0);
	}

	static String rows() {
		ChoiceGroup cg = records();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cg.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(cg.getString(i));
		}
		return sb.toString();
	}

	/** Ticks the highlighted record (FIRE) and checks that it is ticked. */
	static void tick(int row) {
		Emu.press(Emu.FIRE);
		assertTrue(records().isSelected(row));
	}

	@Test
	public void callFromRecordsThenDeleteOne() {
		useAccount("13800000001", "80000001", "123456");
		SettingsStore.setCallRecords("13912345678", "13800000002", "", "", "", "", "", "", "", "");
		CallPbSteps.toCategory(3);
		CallPbSteps.openRow(2); // 通话记录
		assertEquals("13912345678,13800000002", rows());

		Emu.fire("\u5220\u9664"); // 删除 with nothing marked
		waitForDialog("\u8bf7\u9009\u62e9\u7535\u8bdd\u53f7\u7801\uff01"); // 请选择电话号码！
		Emu.press(Emu.SOFT_RIGHT);
		assertEquals("13912345678,13800000002", rows());

		tick(0);
		Emu.press(Emu.DOWN);
		tick(1);
		Emu.fire(Emu.commands(Emu.current())[1]); // the call command, second of the form's
		waitForDialog("\u7cfb\u7edf\u6b63\u5728\u4e3a\u60a8\u63a5\u901a13912345678\u300113800000002"); // 系统正在为您接通…、…
		assertTrue(server.requests().toString().contains("&c=15&z=0&c1=13912345678,13800000002&"));
		CallPbSteps.backHome();

		CallPbSteps.openRow(2);
		assertEquals("13912345678,13800000002", rows());
		Emu.press(Emu.DOWN);
		tick(1);
		Emu.fire("\u5220\u9664");
		waitForDialog("\u786e\u5b9a\u5220\u9664\u901a\u8bdd\u8bb0\u5f55\uff1f"); // 确定删除通话记录？
		Emu.press(Emu.SOFT_RIGHT); // 确定
		Emu.waitUntil(15000, () -> Emu.current() instanceof Form && "13912345678".equals(rows()));
		assertEquals("", SettingsStore.getCallRecord2());
		Emu.fire("\u8fd4\u56de");
		Emu.waitUntil(15000, () -> Emu.current() == screens());
		settle();
	}
}
