package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rules the call jobs rest on: a call needs a complete account; a number the server refuses is
 * reported with the server's text and not saved; a family number the client lets through but the
 * server refuses is not stored.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallRulesTest extends AppHarness {

	static void callFirstRecord() {
		CallPbSteps.toCategory(3);
		CallPbSteps.openRow(2); // 通话记录
		Emu.waitFor(Form.class, 15000);
		Emu.press(Emu.FIRE); // tick the first record
		Emu.fire(Emu.commands(Emu.current())[1]); // the call command, second of the form's
	}

	@Test
	public void a_callWithoutAccountAsksForOne() {
		SettingsStore.setCallRecords("13800000002", "", "", "", "", "", "", "", "", "");
		callFirstRecord();
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574"); // 您的帐号信息不完整
		assertFalse(server.requests().toString().contains("&c=15&"));
		Emu.press(Emu.SOFT_RIGHT); // 设置 opens the account form
		FormCanvas form = Emu.waitFor(FormCanvas.class, 15000);
		assertEquals("\u5e10\u53f7", FormCanvas.getLabels(form)[1]); // 帐号
		CallPbSteps.backHome();
	}

	@Test
	public void b_refusedNumberShowsServerTextAndIsNotSaved() {
		useAccount("13800000001", "80000001", "123456");
		SettingsStore.setCallRecords("12", "13800000002", "", "", "", "", "", "", "", "");
		callFirstRecord();
		waitForDialog("\u53f7\u780112\u4e0d\u6b63\u786e"); // 号码12不正确
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(Form.class, 15000); // back on the records
		assertEquals("12", SettingsStore.getCallRecord1());
		assertEquals("13800000002", SettingsStore.getCallRecord2());
		CallPbSteps.backHome();
	}

	@Test
	public void d_familyNumberRefusedByServerIsNotStored() {
		CallPbSteps.toCategory(3);
		CallPbSteps.openRow(4); // 亲情设置
		waitForDialog("\u4eb2\u60c5\u53f7\u7801");
		Emu.press(Emu.SOFT_RIGHT);
		CallPbSteps.type("1380000000212"); // passes the client's check (1…, 11+ digits)
		Emu.press(Emu.SOFT_LEFT);
		waitForDialog("\u4eb2\u60c5\u53f7\u78011380000000212\u4e0d\u6b63\u786e"); // 亲情号码…不正确
		assertTrue(server.requests().toString().contains("&c=18&c1=1380000000212,00000000000,"));
		assertEquals("[00000000000, 00000000000, 00000000000, 00000000000, 00000000000]",
				Arrays.toString(server.store().accounts.get("80000001").family));
		Emu.press(Emu.SOFT_RIGHT); // closing the error returns to the rebuilt form
		Emu.waitFor(FormCanvas.class, 15000);
		CallPbSteps.backHome();
	}
}
