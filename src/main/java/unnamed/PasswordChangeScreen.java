package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * 修改密码: form old / new / confirm password; on success the server's text is shown and the new
 * password is stored (ServerApi.changePassword).
 */
public class PasswordChangeScreen extends BaseScreen implements Task {
    private FormField[] fields;
    private FormCanvas form;

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
            return;
        }
        ButtonInfo[] buttons = new ButtonInfo[1];
        buttons[0] = new ButtonInfo();
        buttons[0].type = 1;
        buttons[0].label = "\u786e\u5b9a";
        String[] labels = { "\u539f\u5bc6\u7801", "\u65b0\u5bc6\u7801", "\u786e\u8ba4\u65b0\u5bc6\u7801" };
        this.fields = new FormField[3];
        for (int i = 0; i < 3; i++) {
            this.fields[i] = new FormField();
            this.fields[i].label = labels[i];
            this.fields[i].value = "";
            this.fields[i].type = TextField.NUMERIC;
            this.fields[i].maxLength = 8;
        }
        this.form = new FormCanvas();
        this.form.show("\u4fee\u6539\u5bc6\u7801", buttons, this.fields, this);
        Display.getDisplay(HBMain.instance).setCurrent(this.form);
    }

    /**
     * 确定 on the form (all three fields filled).
     */
    public final void setVisible(boolean visible) {
        if (!this.fields[0].value.equals(SysConfigStore.getPassword())) {
            HBMain.instance.screens.showMessage(null, "\u539f\u5bc6\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01", this, 0, this.form);
            return;
        }
        if (!this.fields[1].value.equals(this.fields[2].value)) {
            HBMain.instance.screens.showMessage(null, "\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01", this, 0, this.form);
            return;
        }
        HBMain.instance.poller.submit(this);
    }

    public final void execute() {
        ServerApi api = new ServerApi();
        StringHolder message = new StringHolder();
        int result = api.changePassword(this.fields[0].value, this.fields[1].value, new ContactListData(), message);
        if (result == 0) {
            HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
            return;
        }
        ErrorDialogs.showError(result, message.value, this, this.form);
    }
}
