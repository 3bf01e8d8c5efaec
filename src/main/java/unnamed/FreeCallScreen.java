package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;

/**
 * Form that asks for the phone number twice and requests free call credit and an account.
 */
public class FreeCallScreen extends BaseScreen implements Task {
	private ButtonInfo[] buttons;
	private ButtonInfo existingAccountButton;
	private FormField[] phoneFields;
	private FormCanvas form;

	/**
	 * Counts failed requests over the screen's lifetime. initForm does not reset it, so retries
	 * left over from one attempt carry into the next.
	 */
	private int retryCount;

	public FreeCallScreen() {
		buttons = null;
		existingAccountButton = null;
		phoneFields = null;
		form = null;
		retryCount = 0;
		initForm();
	}

	/**
	 * Also called again after a successful request, which rebuilds the form with empty fields.
	 */
	private void initForm() {
		this.form = new FormCanvas();
		this.buttons = new ButtonInfo[1];
		this.buttons[0] = new ButtonInfo();
		this.buttons[0].type = 1;
		this.buttons[0].label = "确认";
		this.existingAccountButton = new ButtonInfo();
		this.existingAccountButton.label = "已有帐号";
		this.existingAccountButton.type = -1;
		this.phoneFields = new FormField[2];
		int count = this.phoneFields.length;
		int i;
		for (i = 0; i < count; ++i) {
			this.phoneFields[i] = new FormField();
		}

		this.phoneFields[0].label = "您的手机号码";
		this.phoneFields[1].label = "确认手机号码";
		this.phoneFields[0].type = 3;
		this.phoneFields[1].type = 3;
		this.phoneFields[0].value = "";
		this.phoneFields[1].value = "";
		this.phoneFields[0].maxLength = 16;
		this.phoneFields[1].maxLength = 16;
		this.form.showWithOptions("获取免费话费",
				"郑重声明：填写的手机号码将用来获取赠送话费，不会产生其他任何费用。如果您已经是掌上宝用户，请选择“已有帐号”填写帐号。",
				this.buttons, this.existingAccountButton, this.phoneFields, this);
	}

	public final Screen getScreen() {
		return null;
	}

	public final void showScreen(PageContext page) {
		Display.getDisplay(HBMain.instance).setCurrent(this.form);
	}

	/**
	 * Validates in this order: empty, not 11 characters, the two entries differ, prefix not
	 * 13/14/15/18. Only the first field is checked for length and prefix; the second only has to
	 * match it.
	 */
	public final void setVisible(boolean visible) {
		if ("".equals(this.phoneFields[0].value)) {
			HBMain.instance.screens.showMessage(null, "手机号码不能为空，请重新输入！",
					null, 0, this.form);
		} else {
			if (this.phoneFields[0].value.length() != 11) {
				HBMain.instance.screens.showMessage(null,
						"您输入的手机号码不规范，请重新输入！", null, 0, this.form);
			} else {
				if (!this.phoneFields[1].value.equals(this.phoneFields[0].value)) {
					HBMain.instance.screens.showMessage(null, "您输入两次手机号码不一致,请重新输入！",
							null, 0, this.form);
				} else if ((!this.phoneFields[0].value.startsWith("13"))
				&& (!this.phoneFields[0].value.startsWith("14"))
				&& (!this.phoneFields[0].value.startsWith("15"))
				&& (!this.phoneFields[0].value.startsWith("18"))) {
					HBMain.instance.screens.showMessage(null,
							"您输入的手机号码不规范，请重新输入！", null, 0, this.form);
				} else {
					HBMain.instance.screens.showMessage("正在申请赠送话费和账号，请稍等...");
					HBMain.instance.poller.submit(((Task) this));
				}
			}
		}
	}

	/**
	 * Opens account settings whatever the argument is.
	 */
	public final void setEnabled(boolean enabled) {
		AccountSettingsScreen settingsScreen = new AccountSettingsScreen();
		settingsScreen.showScreen(null);
	}

	public final void execute() {
		this.requestAccount();
	}

	/**
	 * Creates account via server
	 */
	private void requestAccount() {
		new ServerApi();
		ContactListData listData = new ContactListData();
		ItemRecord record = new ItemRecord();
		StringHolder firstHolder = new StringHolder();
		StringHolder secondHolder = new StringHolder();
		StringHolder messageHolder = new StringHolder();
		StringHolder trialHolder = new StringHolder();
		RecordLoader loader = new RecordLoader();
		int result;
		result = ServerApi.login(this.phoneFields[0].value, "",
				SysConfigStore.getChannel(), listData, record, firstHolder, secondHolder, messageHolder, trialHolder);
		if (result == 0) {
			String[] labels = new String[1];
			labels[0] = "确定";
			String[] codes = new String[1];
			codes[0] = "00";
			HBMain.instance.screens.setSoftKeys(labels, codes);
			// Setting H becomes "1" only when the loader returns 0.
			int loadResult = loader.load();
			if (loadResult == 0) {
				SettingsStore.setMenuListLoaded("1");
			}

			HBMain.instance.screens.showDialogSimple(null, messageHolder.value, new TrialCallScreen(
					trialHolder.value), 0, null);
			this.initForm();
		} else if (result == -2) {
			HBMain.instance.screens.showMessage(null, messageHolder.value, null, 0,
					this.form);
		} else if (result == -1) {
			ErrorDialogs.showError(result, messageHolder.value, this, this.form);
		} else {
			// retry up to three times before giving up
			++this.retryCount;
			if (this.retryCount < 3) {
				this.execute();
			} else {
				ErrorDialogs.showError(result, "暂时无法连接网络，请稍候再试，或者请在“系统”->“网络设置”中更改您的网络连接方式后重试！",
						this, this.form);
			}
		}
	}
}
