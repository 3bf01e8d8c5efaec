package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Jobs 7 and 8: 亲情呼叫 before any family number is set says so (t=1 c=16); 亲情设置 shows the
 * server's rules (t=1 c=17), then the five-field form, refuses a malformed number and saves the
 * numbers (t=1 c=18); 亲情呼叫 then lists them and calls the marked ones (t=1 c=15).
 */
public class CallFamilyTest extends AppHarness {

	@Test
	public void setFamilyNumbersThenCallThem() {
		useAccount("13800000001", "80000001", "123456");
		CallPbSteps.toCategory(3);
		CallPbSteps.openRow(3); // 亲情呼叫
		waitForDialog("\u60a8\u8fd8\u6ca1\u8bbe\u7f6e\u4eb2\u60c5\u53f7\u7801"); // 您还没设置亲情号码
		assertTrue(server.requests().toString().contains("&c=16&"));
		CallPbSteps.backHome();

		CallPbSteps.openRow(4); // 亲情设置
		waitForDialog("\u6700\u591a\u53ef\u8bbe\u7f6e5\u4e2a\u4eb2\u60c5\u53f7\u7801"); // rules: 最多可设置5个亲情号码
		Emu.press(Emu.SOFT_RIGHT); // 确定
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("\u4eb2\u60c5\u53f7\u78015", FormCanvas.getLabels(form)[4]); // 亲情号码5
		assertTrue(FormCanvas.getDisplayItems(form).toString().contains("\u8bbe\u7f6e\u987b\u77e5")); // 设置须知

		CallPbSteps.type("1380000"); // too short
		Emu.press(Emu.SOFT_LEFT); // 保存
		waitForDialog("\u7535\u8bdd\u53f7\u7801\u8f93\u5165\u4e0d\u89c4\u8303"); // 电话号码输入不规范
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(FormCanvas.class, 15000);
		CallPbSteps.type("13800000002");
		Emu.press(Emu.DOWN);
		CallPbSteps.type("13900000003");
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u4eb2\u60c5\u53f7\u7801\u8bbe\u7f6e\u6210\u529f"); // 亲情号码设置成功
		assertTrue(server.requests().toString()
				.contains("&c=18&c1=13800000002,13900000003,00000000000,00000000000,00000000000&"));
		assertEquals("[13800000002, 13900000003, 00000000000, 00000000000, 00000000000]",
				Arrays.toString(server.store().accounts.get("80000001").family));
		CallPbSteps.backHome();

		CallPbSteps.openRow(3);
		final ChoiceGroup numbers = (ChoiceGroup) Emu.waitFor(Form.class, 15000).get(0);
		assertEquals(2, numbers.size());
		Emu.fire("\u4eb2\u60c5\u547c\u53eb"); // nothing marked
		waitForDialog("\u8bf7\u9009\u62e9\u4eb2\u60c5\u547c\u53eb\u53f7\u7801"); // 请选择亲情呼叫号码
		CallPbSteps.backHome();
		CallPbSteps.openRow(3);
		final ChoiceGroup again = (ChoiceGroup) Emu.waitFor(Form.class, 15000).get(0);
		Emu.press(Emu.FIRE); // tick the first number
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE); // and the second
		assertTrue(again.isSelected(0) && again.isSelected(1));
		Emu.fire("\u4eb2\u60c5\u547c\u53eb");
		waitForDialog("\u7cfb\u7edf\u6b63\u5728\u4e3a\u60a8\u63a5\u901a13800000002\u300113900000003");
		assertTrue(server.requests().toString().contains("&c=15&z=0&c1=13800000002,13900000003&"));
		CallPbSteps.backHome();
	}
}
