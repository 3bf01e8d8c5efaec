package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 23 without an account: 更新信息 > 全部更新 asks for the account first and sends nothing. */
public class SmsNoAccountTest extends AppHarness {

	@Test
	public void job23_updateAsksForAccount() {
		SmsSteps.openRainbow(3);
		SmsSteps.waitPage("HBRainBowMsgUpdate");
		int requests = server.requests().size();
		SmsSteps.openRow(0); // 全部更新
		waitForDialog("\u60a8\u7684\u5e10\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574"); // 您的帐号信息不完整
		assertEquals(requests, server.requests().size());
	}
}
