package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;

/**
 * 手机设置
 */
public class SmsSettingsPage extends BaseScreen implements CommandListener {
	private Form form = new Form("电话簿设置");

	private ChoiceGroup uploadChoice = new ChoiceGroup("", List.EXCLUSIVE);

	private ChoiceGroup downloadChoice = new ChoiceGroup("", List.EXCLUSIVE);

	private Command backCmd = new Command("返回", Command.BACK, 2);
	private Command saveCmd = new Command("保存", Command.OK, 2);

	private int uploadOrder = 0;

	private int downloadOrder = 0;

	
	 /**
	  * The stored mode is always listed first. uploadOrder and downloadOrder record which order was
	  * used, so save can map the chosen index back to a mode.
	  */
	 public SmsSettingsPage() {
		if ("0".equals(SettingsStore.getUploadMode())) {
			uploadChoice.append("以手机数据为准", null);
			uploadChoice.append("以服务器数据为准", null);
			uploadOrder = 0;
		}
		else {
			uploadChoice.append("以服务器数据为准", null);
			uploadChoice.append("以手机数据为准", null);
			uploadOrder = 1;
		}

		if ("0".equals(SettingsStore.getDownloadMode())) {
			downloadChoice.append("覆盖方式", null);
			downloadChoice.append("追加方式", null);
			downloadOrder = 0;
		}
		else {
			downloadChoice.append("追加方式", null);
			downloadChoice.append("覆盖方式", null);
			downloadOrder = 1;
		}

		this.form.append("上传设置:");
		this.form.append(this.uploadChoice);
		this.form.append("下载设置:");
		this.form.append(this.downloadChoice);
		this.form.addCommand(this.backCmd);
		this.form.addCommand(this.saveCmd);
		this.form.setCommandListener(this);
	}

	public final void showScreen(PageContext page) {
		Display.getDisplay(HBMain.instance).setCurrent(this.form);
	}

	public final Screen getScreen() {
		return this.form;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.saveCmd) {

			// Index 0 always means the stored mode. If "1" is stored, the first option saves "1"
			// and the other saves "0". Upload "0" means phone data wins and "1" server data;
			// download "0" means overwrite and "1" append.
			if (this.uploadOrder == 0) {
				if (this.uploadChoice.getSelectedIndex() == 0) {
					SettingsStore.setUploadMode("0");
				}
				else {
					SettingsStore.setUploadMode("1");
				}
			}
			else if (this.uploadChoice.getSelectedIndex() == 0) {
				SettingsStore.setUploadMode("1");
			}
			else {
				SettingsStore.setUploadMode("0");
			}

			if (this.downloadOrder == 0) {
				if (this.downloadChoice.getSelectedIndex() == 0) {
					SettingsStore.setDownloadMode("0");
				}
				else {
					SettingsStore.setDownloadMode("1");
				}
			}
			else if (this.downloadChoice.getSelectedIndex() == 0) {
				SettingsStore.setDownloadMode("1");
			}
			else {
				SettingsStore.setDownloadMode("0");
			}
			HBMain.instance.screens.showHome();
			return;
		}
		if (command == this.backCmd) {
			HBMain.instance.screens.showHome();
			return;
		}

	}

}
