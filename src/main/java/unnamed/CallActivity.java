package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Call form with one number field, or ten when the selected menu action is "HBManyCall". Submitted
 * numbers are sent to the server on the poller thread.
 */
public class CallActivity extends BaseScreen implements Task {
    private Vector numbers = new Vector();
    private ButtonInfo[] options = null;
    private FormField[] inputs = null;
    private FormCanvas dialog = null;
    private String calledNumber = "";

    public final void setCalledNumber(String number) {
        calledNumber = number;
    }

    @Override
    public final Screen getScreen() {
        return null;
    }

    @Override
    public final void showScreen(PageContext state) {
        dialog = new FormCanvas();
        options = new ButtonInfo[1];
        options[0] = new ButtonInfo();
        options[0].type = 1;
        options[0].label = "呼叫";
        // state.menuActions must have an entry at state.selectedIndex, or this throws.
        if (!"HBManyCall".equals(state.menuActions[state.selectedIndex])) {
            inputs = new FormField[1];
            inputs[0] = new FormField();
            inputs[0].label = "被叫号码";
            inputs[0].type = TextField.PHONENUMBER;
            inputs[0].value = calledNumber;
            inputs[0].maxLength = 16;
        } else {
            inputs = new FormField[10];
            for (int i = 0; i < inputs.length; i++) {
                inputs[i] = new FormField();
                inputs[i].label = new StringBuffer("被叫号码").append(i + 1).toString();
                inputs[i].type = TextField.PHONENUMBER;
                inputs[i].value = "";
                inputs[i].maxLength = 16;
            }
        }
        dialog.show("我要通话", options, inputs, this);
        Display.getDisplay(HBMain.instance).setCurrent(dialog);
    }

    @Override
    public final void setVisible(boolean enabled) {
        // Cleared first so a resubmit after a validation dialog doesn't also send the numbers from
        // the earlier attempt.
        numbers.removeAllElements();
        int count = inputs.length;
        for (int i = 0; i < count; i++) {
            if (!"".equals(inputs[i].value)) {
                // Blank fields are skipped, and '#' becomes ',' before sending.
                numbers.addElement(inputs[i].value.replace('#', ','));
            }
        }
        // If every field is empty, the dialog returns to the form and no request is made.
        if (numbers.size() == 0) {
            HBMain.instance.screens.showMessage(null, "请输入呼叫号码！", this, 0, dialog);
            return;
        }
        // A non-zero account state diverts to showLogin instead of the call request.
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
        } else {
            HBMain.instance.poller.submit(this);
        }
    }

    @Override
    public final void execute() {
        ContactListData listData = new ContactListData();
        ItemRecord record = new ItemRecord();
        StringHolder message = new StringHolder();
        // Copied into an array because requestCall takes a String[].
        String[] calledNumbers = new String[this.numbers.size()];
        int count = this.numbers.size();
        for (int i = 0; i < count; i++) {
            calledNumbers[i] = (String) this.numbers.elementAt(i);
        }
        int result = ServerApi.requestCall(0, calledNumbers, listData, record, message);
        if (result == 0) {
            String yellowIconCount = String.valueOf(record.getNumber());
            String blueIconCount = String.valueOf(record.getCount());
            String redIconCount = String.valueOf(record.getPosition());
            // On success the three ItemRecord values replace the stored yellow, blue and red
            // icon counts, each both in HBMain and in SettingsStore.
            HBMain.yellowIconCount = yellowIconCount;
            SettingsStore.setYellowIconCount(yellowIconCount);
            HBMain.blueIconCount = blueIconCount;
            SettingsStore.setBlueIconCount(blueIconCount);
            HBMain.redIconCount = redIconCount;
            SettingsStore.setRedIconCount(redIconCount);
            FixedSlotList slotList = new FixedSlotList();
            slotList.refreshSlots(this.numbers);
            // On success message holds the server's text, shown with no callback and 10000
            // as the fourth argument.
            HBMain.instance.screens.showMessage(null, message.value, null, 10000, null);
            return;
        }
        // On failure the error dialog is parented to the form.
        ErrorDialogs.showError(result, message.value, this, dialog);
    }
}
