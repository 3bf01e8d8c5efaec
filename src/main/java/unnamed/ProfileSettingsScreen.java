package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Calendar;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Runs on the poller in two phases. When saveRequested is false it loads the profile and builds
 * the form; when true it sends the edited fields.
 */
public class ProfileSettingsScreen extends BaseScreen implements Task,
		CommandListener {

	private Form form;
	/**
	 * Static, so it is shared by every instance and holds the last loaded record.
	 */
	private static ItemRecord profile;

	// false - load the profile
	// true - save the edited profile
	private boolean saveRequested;
	private Command okCommand;
	private Command cancelCommand;

	// Input fields
	private TextField nicknameField;
	private DateField birthdayField;
	private TextField cityField;
	private TextField signatureField;
	private ChoiceGroup genderGroup;

	private Calendar calendar = Calendar.getInstance();

	public final void showScreen(PageContext pageContext) {
		// Showing the screen always starts with a fresh load.
		this.saveRequested = false;
		this.scheduleTask();
	}

	private void scheduleTask() {
		HBMain.instance.poller.submit(this);
	}

	public final Screen getScreen() {
		return this.form;
	}

	public final void commandAction(Command command, Displayable display) {
		if (this.okCommand == command) {
			// The flag must be set before scheduling because execute reads it on the poller.
			this.saveRequested = true;
			this.scheduleTask();
			return;
		}
		if (this.cancelCommand == command) {
			HBMain.instance.screens.showHome();
			return;
		}
	}

	public final void execute() {
		ApiRequests api = new ApiRequests();
		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();
		ItemRecord record = new ItemRecord();
		try {
			if (!this.saveRequested) {
				int status;
				if ((status = api.requestProfile(listData, message, SysConfigStore.getAccount(), record)) == 0) {
					ProfileSettingsScreen.profile = record;
					// profile was just set to a new record, so this always holds.
					if (profile != null) {
						String nickname = profile.getCode();
						String gender = profile.getDetail();
						String birthday = profile.getStatus();
						String city = profile.getExtra();
						String signature = profile.getSummary();
						// The text fields allow at most 64 characters, and TextField rejects
						// longer initial text, so it is truncated first.
						if (nickname.length() > 64) {
							nickname = nickname.substring(0, 64);
						}
						// The substrings below need the form yyyy-MM-dd. Any other length falls
						// back to a fixed date. Ten characters that are not digits throw and end
						// in the generic alert.
						if (birthday.length() != 10) {
							birthday = "1970-01-31";
						}
						if (signature.length() > 64) {
							signature = signature.substring(0, 64);
						}
						int genderIndex = 0;
						// Indexes follow the choice order: 0 is 女 and 1 is 男. Any other value
						// selects 0.
						if ("男".equals(gender)) {
							genderIndex = 1;
						}
						this.okCommand = new Command("确认", Command.OK, 2);
						this.cancelCommand = new Command("返回",
								Command.EXIT, 2);
						this.form = new Form("个人信息设置");
						this.nicknameField = new TextField("昵称：", nickname, 64, TextField.ANY);
						this.genderGroup = new ChoiceGroup("性别：",
								Choice.POPUP, new String[] { "女", "男" }, null);
						this.genderGroup.setSelectedIndex(genderIndex,
								true);
						this.birthdayField = new DateField("生日：",
								DateField.DATE);
						this.cityField = new TextField("城市：", city, 64, TextField.ANY);
						this.signatureField = new TextField("签名", signature, 64, TextField.ANY);
						String yearText = birthday.substring(0, 4);
						String monthText = birthday.substring(5, 7);
						String dayText = birthday.substring(8, 10);
						int year = Integer.parseInt(yearText);
						int month = Integer.parseInt(monthText);
						int day = Integer.parseInt(dayText);
						// MONTH is 0-based. Example: "1985-07-04" sets month 6.
						this.calendar.set(Calendar.YEAR, year);
						this.calendar.set(Calendar.MONTH, month - 1);
						this.calendar.set(Calendar.DAY_OF_MONTH, day);
						this.birthdayField.setDate(this.calendar.getTime());
						this.form.append("账号\n");
						this.form.append(SysConfigStore.getAccount());
						this.form.append(this.nicknameField);
						this.form.append(this.genderGroup);
						this.form.append(this.birthdayField);
						this.form.append(this.cityField);
						this.form.append(this.signatureField);
						this.form.addCommand(this.okCommand);
						this.form.addCommand(this.cancelCommand);
						this.form.setCommandListener(this);
					}
					HBMain.instance.screens.refresh();
					HBMain.instance.screens.showDisplayable(this.form);
					return;
				}
				ErrorDialogs.showError(status,
						message.value, this);
				return;
			}
			record.setLabel(SysConfigStore.getAccount());
			record.setCode(ScrollBar
					.urlEncode(this.nicknameField.getString()));
			record.setDetail(ScrollBar.urlEncode(
					this.genderGroup.getString(this.genderGroup
							.getSelectedIndex())));
			// The date is rebuilt without zero padding, so July 4 1985 is sent as 1985-7-4. Every
			// field is URL-encoded, and gender is sent as its label text.
			this.calendar.setTime(this.birthdayField.getDate());
			record.setStatus(ScrollBar
					.urlEncode(new StringBuffer(String
							.valueOf(this.calendar.get(Calendar.YEAR))).append("-")
							.append(this.calendar.get(Calendar.MONTH) + 1).append("-")
							.append(this.calendar.get(Calendar.DAY_OF_MONTH)).toString()));
			record.setExtra(ScrollBar.urlEncode(this.cityField
					.getString()));
			record.setSummary(ScrollBar.urlEncode(this.signatureField
					.getString()));
			int status;
			if ((status = api.submitProfile(listData, message, record)) == 0) {
				HBMain.instance.screens.showMessage(null,
						message.value, null, 0,
						null);
				return;
			}
			ErrorDialogs.showError(status,
					message.value, this, this.form);
			return;
		} catch (NullPointerException e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			return;
		} catch (ArrayIndexOutOfBoundsException e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			return;
		} catch (Exception e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		}
	}
}
