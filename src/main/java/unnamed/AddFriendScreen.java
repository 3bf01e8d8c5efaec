package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

public class AddFriendScreen extends BaseScreen implements Task, CommandListener {

	private Form addFriendForm;
	private TextField accountField;
	private Command cancelCommand;
	private Command confirmCommand;
	private String input;
	private PageContext menuItem;

	public AddFriendScreen() {
		super();
		this.addFriendForm = new Form("添加好友");
		// Allows at most 11 characters.
		this.accountField = new TextField("请输入账号或电话号码：", "", 11, TextField.NUMERIC);
		this.cancelCommand = new Command("取消", Command.BACK, 2);
		this.confirmCommand = new Command("确认", Command.OK, 2);
		this.input = "";
	}

	public final Screen getScreen() {
		return this.addFriendForm;
	}

	public final void showScreen(PageContext page) {
		this.menuItem = page;
		// input is never updated, so the field opens empty each time.
		this.accountField.setString(this.input);
		this.addFriendForm.append(this.accountField);
		this.addFriendForm.addCommand(this.confirmCommand);
		this.addFriendForm.addCommand(this.cancelCommand);
		this.addFriendForm.setCommandListener(this);
		Display.getDisplay(HBMain.instance).setCurrent(this.addFriendForm);
	}

	/**
	 * Any command other than confirm goes back.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.confirmCommand) {
			if (this.accountField.getString().equals("")) {
				HBMain.instance.screens.showMessage(null, "账号或电话号码不能为空，请重新输入！",
					this, 0, this.addFriendForm);
			} else {
				if (AccountStatus.checkAccountState() != 0) {
					HBMain.instance.screens.showLogin(this);
				} else {
					HBMain.instance.poller.submit(this);
				}
			}
		} else {
			HBMain.instance.screens.showHome();
		}
	}

	public final void execute() {
		ApiRequests api = new ApiRequests();
		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();
		int result;
		result = api.addFriend(listData, message, this.accountField.getString());
		if (result == 0) {
			try {
				// "HBPark" and mode 1 skip the contact refresh and only show the server message.
				if (!this.menuItem.name.equals("HBPark")) {
					if (HBMain.instance.screens.navMode == 1) {
						HBMain.instance.screens.showMessage(null, message.value,
							this, 0, null);
					} else {
						ContactListScreen contactList = new ContactListScreen();
						contactList.refreshContacts(this.menuItem);
						HBMain.instance.screens.showMessage(null, message.value,
							this, 0, null);
					}
				} else {
					HBMain.instance.screens.showMessage(null, message.value,
						this, 0, null);
				}
			} catch (NullPointerException e) {
				// Every failure clears AccountCache.accounts before the dialog appears.
				AccountCache.accounts = null;
				HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			} catch (ArrayIndexOutOfBoundsException e) {
				AccountCache.accounts = null;
				HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			} catch (Exception e) {
				AccountCache.accounts = null;
				HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			}
		} else {
			ErrorDialogs.showError(result, message.value, this, this.addFriendForm);
		}
	}
}
