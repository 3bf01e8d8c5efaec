package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Account form with three fields and one save button. setVisible validates the input and submits
 * this task; execute sends the form with one retry.
 */
public class AccountSettingsScreen extends BaseScreen implements Task {
    private ButtonInfo[] buttons = null;

    //设计表单中控件信息
    private FormField[] formFields = null;

    //设计屏幕显示
    private FormCanvas formScreen = null;

    private int retryCount = 0;

    public AccountSettingsScreen() {
        this.formScreen = new FormCanvas();

        //定义表单按钮信息
        this.buttons = new ButtonInfo[1];
        this.buttons[0] = new ButtonInfo();
        this.buttons[0].type = 1;
        this.buttons[0].label = "保存";

        //定义表单元素信息
        this.formFields = new FormField[3];
        // Fields are phone, account and password. Their initial values come from SysConfigStore
        // and they allow at most 16, 10 and 8 characters.
        for (int i = 0; i < this.formFields.length; i++) {
            this.formFields[i] = new FormField();
            if (i == 0) {
                this.formFields[i].label = "电话号码";
                this.formFields[i].type = TextField.PHONENUMBER;
                this.formFields[i].value = SysConfigStore.getPhoneNumber();
                this.formFields[i].maxLength = 16;
            } else if (i == 1) {
                this.formFields[i].label = "帐号";
                this.formFields[i].type = TextField.NUMERIC;
                this.formFields[i].value = SysConfigStore.getAccount();
                this.formFields[i].maxLength = 10;
            } else if (i == 2) {
                this.formFields[i].label = "密码";
                this.formFields[i].type = TextField.NUMERIC;
                this.formFields[i].value = SysConfigStore.getPassword();
                this.formFields[i].maxLength = 8;
            }
        }
        this.formScreen.show("帐号设置", this.buttons, this.formFields, this);
        Display.getDisplay(HBMain.instance).setCurrent(formScreen);

    }

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext pageContext) {
    }

    /**
     * Acts as the save handler. Checks run in field order, and the first failure shows its
     * message, returns to formScreen and submits nothing. Field values must be non-null for the
     * length check.
     */
    public final void setVisible(boolean visible) {
        if ("".equals(this.formFields[0].value)) {
            HBMain.instance.screens.showMessage(null, "电话号码不能为空,请重新输入！", this, 0, this.formScreen);
            return;
        }
        // Phone numbers shorter than 10 characters are rejected, e.g. 9 digits.
        if (this.formFields[0].value.length() < 10) {
            HBMain.instance.screens.showMessage(null, "电话号码输入不规范,请重新输入！", this, 0, this.formScreen);
            return;
        }
        if ("".equals(this.formFields[1].value)) {
            HBMain.instance.screens.showMessage(null, "账号不能为空,请重新输入！", this, 0, this.formScreen);
            return;
        }
        if ("".equals(this.formFields[2].value)) {
            HBMain.instance.screens.showMessage(null, "密码不能为空,请重新输入！", this, 0, this.formScreen);
            return;
        }
        HBMain.instance.poller.submit(this);
    }

    /**
     * Every exception type ends in the same network message.
     */
    public final void execute() {
        try {
            this.loginAccount();
        } catch (NullPointerException e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        } catch (ArrayIndexOutOfBoundsException e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        } catch (Exception e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        }

    }

    // 提交帐号设置，失败时重试一次
    private void loginAccount() {
        // retryCount is a field, so its value carries over between calls. The loop stops only when
        // it equals exactly 2.
        String errorMessage = null;
        int responseCode;
        String yellowIconCount, blueIconCount, redIconCount;
        ItemRecord itemRecord;
        StringHolder message;

        do {

            ServerApi api = new ServerApi();
            ContactListData listData = new ContactListData();
            itemRecord = new ItemRecord();
            message = new StringHolder();

            RecordLoader recordLoader = new RecordLoader();
            if ((responseCode = api.verifyAccount(this.formFields[0].value,
                    this.formFields[1].value,
                    this.formFields[2].value,
                    listData, itemRecord, message)) == 0) {
                if (listData.ids != null && listData.rows != null) {
                    int idsLength = listData.ids.length;
                    for (int index = 0; index < idsLength; ++index) {
                        if (listData.ids[index] == 2 || listData.ids[index] == 3
                                || listData.ids[index] == 4) {
                            int countRows = listData.rows[index].size();
                            for (int rowIndex = 0; rowIndex < countRows; ++rowIndex) {
                                HBMain.instance.screens.marquee.addMessage(listData.rows[index].elementAt(rowIndex).toString());
                            }
                        }
                    }
                }
                // The three int fields of the reply become the yellow, blue and red icon counts,
                // stored both in HBMain and in SettingsStore.
                yellowIconCount = String.valueOf(itemRecord.getNumber());
                blueIconCount = String.valueOf(itemRecord.getCount());
                redIconCount = String.valueOf(itemRecord.getPosition());

                HBMain.yellowIconCount = yellowIconCount;
                SettingsStore.setYellowIconCount(yellowIconCount);
                HBMain.blueIconCount = blueIconCount;
                SettingsStore.setBlueIconCount(blueIconCount);
                HBMain.redIconCount = redIconCount;
                SettingsStore.setRedIconCount(redIconCount);

                // Starts non-zero so a skipped load does not count as success. Because of &&,
                // load() runs only when the first condition holds, and menuListLoaded becomes "1" only
                // when load returns 0.
                int loadResult = 1;
                if ((SettingsStore.getMenuListLoaded().equals("0") || HBMain.instance.menuStore.cachedItems.size() == HBMain.instance.menuStore.itemCount)
                        && (loadResult = recordLoader.load()) == 0) {
                    SettingsStore.setMenuListLoaded("1");
                }
                HBMain.instance.screens.showMessage(null, message.value, null, 0, null);

                return;

            } else {
                this.retryCount++;
            }
        } while (this.retryCount != 2);

        // A final code other than -1 shows the generic network text under code -1; a code of -1
        // shows the server's own error text.
        if (responseCode != -1) {
            errorMessage = new String("暂时无法连接网络，请稍候再试，或者请在“系统”->“网络设置”中更改您的网络连接方式后重试！");
            ErrorDialogs.showError(-1, errorMessage, this, null);
        } else {
            ErrorDialogs.showError(responseCode, message.value, this, null);
        }

    }
}
