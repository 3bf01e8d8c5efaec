package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Recharge form: collects card number, card password and face value, validates them in setVisible,
 * then hands off to the poller, which calls execute.
 */
public class RechargePage extends BaseScreen implements Task {
	private PageContext page = null;

	private String cardNo = null; // 充值卡号
	private String cardPassword = null; // 充值卡密码
	private String amount = null; // 充值面额

	private ButtonInfo[] buttons = null;
	private FormField[] fields = null;

	private FormCanvas form = null;

	public final Screen getScreen() {
		return null;
	}

	public final void showScreen(PageContext page) {
		this.page = page;

		this.form = new FormCanvas();
		this.buttons = new ButtonInfo[1];
		this.buttons[0] = new ButtonInfo();
		this.buttons[0].type = 1;
		this.buttons[0].label = "充值";
		this.fields = new FormField[3];
		for (int i = 0, n = this.fields.length; i < n; i++) {
			this.fields[i] = new FormField();
		}
		this.fields[0].label = "充值卡号(序列号)";
		this.fields[1].label = "充值卡密码";
		this.fields[2].label = "充值卡面额";
		this.fields[0].type = TextField.NUMERIC;
		this.fields[1].type = TextField.NUMERIC;
		this.fields[2].type = TextField.NUMERIC;
		this.fields[0].value = "";
		this.fields[1].value = "";
		this.fields[2].value = "";
		this.fields[0].maxLength = 30;
		this.fields[1].maxLength = 30;
		// Four characters is enough for the largest accepted face value, 1000.
		this.fields[2].maxLength = 4;

		this.form.showWithTitle(this.page.labels[this.page.selectedIndex], "所填写充值金额必须与卡面金额一致,否则若由此带来的损失,本公司概不负责", this.buttons, this.fields, this);
		Display.getDisplay(HBMain.instance).setCurrent(this.form);
	}

	public final void setVisible(boolean visible) {
		// While the account state is non-zero, the account prompt is shown and no input is read or
		// checked.
		if (AccountStatus.checkAccountState() != 0) {
			HBMain.instance.screens.showLogin(this);
			return;
		}

		this.cardNo = this.fields[0].value;
		this.cardPassword = this.fields[1].value;
		this.amount = this.fields[2].value;

		// Card number and password both need 8 to 30 characters; the upper bound matches the
		// fields' maxLength.
		if (cardNo.length() < 8 || cardNo.length() > 30) {
			HBMain.instance.screens.showMessage(null, "请输入正确的充值卡号！", this, 0, form);
			return;
		}
		if (cardPassword.length() < 8 || cardPassword.length() > 30) {
			HBMain.instance.screens.showMessage(null, "请输入正确的充值卡密码！", this, 0, form);
			return;
		}
		// The value must equal one of these strings exactly, so "010" or " 10" is rejected.
		if (!"10".equals(amount) && !"20".equals(amount) && !"30".equals(amount) && !"50".equals(amount) && !"100".equals(amount) && !"200".equals(amount) && !"300".equals(amount)
				&& !"500".equals(amount) && !"1000".equals(amount)) {
			HBMain.instance.screens.showMessage(null, "充值面额只能为:10、20、30、50、100、200、300、500、1000", this, 0, form);
			return;
		}
		HBMain.instance.poller.submit(this);
	}

	public final void execute() {
		ServerApi api = new ServerApi();
		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();

		int retCode;
		// Code 0 shows the server's message with no screen to return to; any other code goes to
		// ErrorDialogs, which returns to the form.
		if ((retCode = api.sendOrder(page.selectedIndex, cardNo, cardPassword, amount, listData, message)) == 0) {
			HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
			return;
		}
		ErrorDialogs.showError(retCode, message.value, this, form);
	}
}
