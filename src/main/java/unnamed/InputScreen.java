/*
 * Drives a form-based request. When the shared static formConfig is set, showScreen builds a
 * FormCanvas with one button and an input field for each type-2 item; otherwise it goes straight
 * to sendRequest. setVisible, called from the form, checks each entered value's length against its
 * config item, and only when all pass does it store keys and values and send. sendRequest either
 * shows the login screen or submits a SendTask to the poller, and the static accessors expose the
 * collected state.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;

public class InputScreen extends BaseScreen {
	/**
	 * Shared by every instance and set through setFormConfig.
	 */
	private static MenuGroup formConfig;

	private boolean validated;

	/**
	 * fields, keys and rawItems are filled in step, so one index addresses the same item in all
	 * three, and setVisible relies on that.
	 */
	private Vector fields;

	private Vector selectedKeys;

	private Vector keys;

	private Vector values;

	private Vector rawItems;

	private ButtonInfo buttons[] = null;

	private FormField fieldItems[] = null;

	private FormCanvas view = null;

	private String headerText = "";

	/**
	 * Returns null; showForm shows the form through Display instead.
	 */
	public final Screen getScreen() {
		return null;
	}

	private void showForm() {
		this.view = new FormCanvas();
		this.buttons = new ButtonInfo[1];
		this.buttons[0] = new ButtonInfo();
		this.buttons[0].type = 1;
		this.buttons[0].label = "确定";
		this.fields = new Vector();
		this.keys = new Vector();
		this.rawItems = new Vector();
		int itemCount = InputScreen.formConfig.items.length;
		for (int i = 0; i < itemCount; i++) {
			// Items of type 2 are input fields, all others are appended to the header text
			if (InputScreen.formConfig.items[i].kind == 2) {
				int inputType = 0;
				// Config numericFlag 1 maps to field type 2. Every other value maps to field type 0.
				if (InputScreen.formConfig.items[i].numericFlag == 1) {
					inputType = 2;
				}
				FormField field;
				(field = new FormField()).label = InputScreen.formConfig.items[i].text;
				field.type = inputType;
				field.value = "";
				field.maxLength = InputScreen.formConfig.items[i].maxLength;
				this.fields.addElement(field);
				this.keys.addElement(InputScreen.formConfig.items[i].label);
				this.rawItems.addElement(InputScreen.formConfig.items[i]);
			} else {
				this.headerText = (new StringBuffer(String.valueOf(this.headerText))).append(InputScreen.formConfig.items[i].text).toString();
			}
		}

		// Copies the Vector into the array that FormCanvas receives.
		this.fieldItems = new FormField[this.fields.size()];
		for (int i = 0; i < this.fields.size(); i++) {
			this.fieldItems[i] = new FormField();
			this.fieldItems[i] = (FormField) this.fields.elementAt(i);
		}

		this.view.showWithTitle(InputScreen.formConfig.description, this.headerText, this.buttons, this.fieldItems, this);
		// Refreshes HBMain's screen manager before making the form current.
		HBMain.instance.screens.refresh();
		Display.getDisplay(HBMain.instance).setCurrent(this.view);
	}

	public final void showScreen(PageContext page) {
		if (InputScreen.formConfig != null) {
			this.showForm();
		} else {
			this.validated = false;
			this.sendRequest();
		}
	}

	private void sendRequest() {
		// Any non-zero account state skips the network task and passes this screen to
		// screens.showLogin.
		if (AccountStatus.checkAccountState() != 0) {
			HBMain.instance.screens.showLogin(this);
		} else {
			HBMain.instance.poller.submit(new SendTask(this));
		}
	}

	/**
	 * Fields are checked in order, and the first bad one shows a message and returns, which leaves
	 * validated and the send untouched.
	 */
	public final void setVisible(boolean visible) {
		int fieldCount;
		this.selectedKeys = new Vector();
		this.values = new Vector();
		// With no fields, the empty vectors pass and the request is sent.
		if ((fieldCount = this.fields.size()) > 0) {
			for (int i = 0; i < fieldCount; i++) {
				String textValue = ((FormField) this.fields.elementAt(i)).value;
				// minLength serves as the minimum length and maxLength as the maximum, both inclusive.
				// With min 6 and max 8, "123456" passes and "12345" fails.
				int minLength = ((MessageRecord) this.rawItems.elementAt(i)).minLength;
				int maxLength = ((MessageRecord) this.rawItems.elementAt(i)).maxLength;
				if (textValue.length() < minLength || textValue.length() > maxLength) {
					HBMain.instance.screens.showMessage(null,
							(new StringBuffer("请输入正确的")).append(((FormField) this.fields.elementAt(i)).label).append("最小长度为:").append(minLength).append("；最大长度为:").append(maxLength).toString(),
							this, 0, this.view);
					return;
				}

				this.selectedKeys.addElement(this.keys.elementAt(i));
				this.values.addElement(textValue);
			}
		}

		// isValidated exposes this flag; showScreen clears it when no form is configured.
		this.validated = true;
		this.sendRequest();
	}

	static boolean isValidated(InputScreen screen) {
		return screen.validated;
	}

	static void setFormConfig(MenuGroup config) {
		InputScreen.formConfig = config;
	}

	static void buildForm(InputScreen screen) {
		screen.showForm();
	}

	static MenuGroup getFormConfig() {
		return InputScreen.formConfig;
	}

	static Vector getSelectedKeys(InputScreen screen) {
		return screen.selectedKeys;
	}

	static Vector getValues(InputScreen screen) {
		return screen.values;
	}

	static FormCanvas getView(InputScreen screen) {
		return screen.view;
	}
}
