package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 短信转发
 */
public class SmsForwardPage extends BaseScreen implements Task {

	private String message;

	private Vector recipients;

	private ButtonInfo[] buttons;

	/**
	 * 号码输入项
	 */
	private FormField[] phoneFields;

	private FormCanvas form;

	public SmsForwardPage(String[] messages) {
		this.recipients = new Vector();
		this.buttons = null;
		this.phoneFields = null;
		this.form = null;
		StringBuffer sbuf = new StringBuffer();
		int partCount = messages.length;

		for (int index = 0; index < partCount; ++index) {
			sbuf.append(messages[index]);
		}

		this.message = sbuf.toString() + "\n[更多精彩请登陆http://wap.portal.example/]";

		// The cap applies after the footer is appended, so a long message loses the end of the
		// footer.
		if (this.message.length() > 250) {
			this.message = this.message.substring(0, 250);
		}

		this.buildForm();
	}

	private void buildForm() {
		this.form = new FormCanvas();
		this.buttons = new ButtonInfo[1];
		this.buttons[0] = new ButtonInfo();
		this.buttons[0].type = 1;
		this.buttons[0].label = "发送";

		int fieldCount;
		int i;
		FormField field;
		this.phoneFields = new FormField[5];
		fieldCount = this.phoneFields.length;
		// Each field starts empty under the label 号码1 to 号码5.
		for (i = 0; i < fieldCount; i++) {
			field = this.phoneFields[i] = new FormField();
			field.value = "";
			field.type = TextField.PHONENUMBER;
			field.label = new StringBuffer("号码").append(i + 1).toString();
			field.maxLength = 16;
		}
		this.form.showWithTitle(null,
		        "说明：使用此功能系统将在后台为您自动发送手机短信", this.buttons,
		        this.phoneFields, this);
	}

	/**
	 * Only fields of at least 11 characters count as recipients. Shorter ones are dropped without
	 * notice, and a number entered twice gets two messages.
	 */
	public final void setVisible(boolean flag) {
		this.recipients.removeAllElements();
		if (!"".equals(this.phoneFields[0].value)
		        && this.phoneFields[0].value.length() >= 11) {
			this.recipients.addElement(this.phoneFields[0].value);
		}

		if (!"".equals(this.phoneFields[1].value)
		        && this.phoneFields[1].value.length() >= 11) {
			this.recipients.addElement(this.phoneFields[1].value);
		}

		if (!"".equals(this.phoneFields[2].value)
		        && this.phoneFields[2].value.length() >= 11) {
			this.recipients.addElement(this.phoneFields[2].value);
		}

		if (!"".equals(this.phoneFields[3].value)
		        && this.phoneFields[3].value.length() >= 11) {
			this.recipients.addElement(this.phoneFields[3].value);
		}

		if (!"".equals(this.phoneFields[4].value)
		        && this.phoneFields[4].value.length() >= 11) {
			this.recipients.addElement(this.phoneFields[4].value);
		}

		// With no usable number, the form is rebuilt, which clears every field, before the prompt
		// is shown.
		if (this.recipients.size() == 0) {
			this.buildForm();
			HBMain.instance.screens.showMessage(null, "收信人地址为空，请重新输入...",
			        this, 0, null);
		}
		else {
			// The poller shows no progress message for this task.
			HBMain.instance.poller.progressVisible = false;
			HBMain.instance.poller.submit(this);
		}
	}

	public final Screen getScreen() {
		return null;
	}

	public final void showScreen(PageContext navigator) {
	}

	public final void execute() {
		int count = this.recipients.size();
		String[] numbers = new String[count];

		for (int i = 0; i < count; ++i) {
			numbers[i] = (String) this.recipients.elementAt(i);
		}

		ArticleMenuCanvas.instance.show();
		for (int i = 0; i < numbers.length; ++i) {
			SmsForwardPage.sendSms(numbers[i], this.message);
		}
	}

	/**
	 * A failure on one number is printed and swallowed, so execute goes on to the rest.
	 */
	private static void sendSms(String number, String text) {
		try {
			MessageConnection connection = (MessageConnection) Connector
			        .open(new StringBuffer("sms://").append(number)
			                .toString());
			TextMessage textMessage = (TextMessage) connection.newMessage("text");
			textMessage.setPayloadText(text);
			connection.send(textMessage);
			connection.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void show() {
		HBMain.instance.screens.showDisplayable(this.form);
		Display.getDisplay(HBMain.instance).setCurrent(this.form);
	}
}
