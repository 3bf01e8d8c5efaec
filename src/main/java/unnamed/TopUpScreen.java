package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Builds a form from the MessageRecord array at the selected index. Kind 2 records become input
 * fields; all others are appended to the summary text.
 */
public class TopUpScreen extends BaseScreen implements Task {
    private Vector fieldDefs;
    private Vector fieldKeys = new Vector();
    private Vector keys;
    private Vector values;
    private PageContext context = null;
    private MessageRecord[] fieldSpecs = null;
    private ButtonInfo[] buttons = null;
    private FormField[] inputs = null;
    private FormCanvas dialog = null;
    private String summary = "";

    @Override
    public final Screen getScreen() {
        return null;
    }

    @Override
    public final void showScreen(PageContext state) {
        dialog = new FormCanvas();
        buttons = new ButtonInfo[1];
        buttons[0] = new ButtonInfo();
        buttons[0].type = 1;
        buttons[0].label = "充值";
        // ListLoadScreen.loadedItems must hold a MessageRecord[] at selectedIndex.
        fieldSpecs = (MessageRecord[]) ListLoadScreen.loadedItems.elementAt(state.selectedIndex);
        fieldDefs = new Vector();
        fieldKeys = new Vector();
        int length = fieldSpecs.length;
        context = state;
        for (int i = 0; i < length; i++) {
            if (fieldSpecs[i].kind == 2) {
                int fieldMode = TextField.ANY;
                // numericFlag 1 gives a numeric field; anything else takes any text.
                if (fieldSpecs[i].numericFlag == 1) {
                    fieldMode = TextField.NUMERIC;
                }
                FormField inputField = new FormField();
                inputField.label = fieldSpecs[i].text;
                inputField.type = fieldMode;
                inputField.value = "";
                // maxLength caps the field here. minLength is enforced as the minimum length in
                // setVisible.
                inputField.maxLength = fieldSpecs[i].maxLength;
                fieldDefs.addElement(inputField);
                fieldKeys.addElement(fieldSpecs[i].label);
            } else {
                summary = new StringBuffer(String.valueOf(summary)).append(fieldSpecs[i].text).toString();
            }
        }
        inputs = new FormField[fieldDefs.size()];
        for (int i = 0; i < fieldDefs.size(); i++) {
            inputs[i] = new FormField();
            // The FormField objects in inputs are those in fieldDefs, so setVisible reads the
            // typed text through fieldDefs.
            inputs[i] = (FormField) fieldDefs.elementAt(i);
        }
        dialog.showWithTitle(state.labels[state.selectedIndex], summary, buttons, inputs, this);
        Display.getDisplay(HBMain.instance).setCurrent(dialog);
    }

    @Override
    public final void setVisible(boolean enabled) {
        keys = new Vector();
        values = new Vector();
        int size = fieldDefs.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String inputData = ((FormField) fieldDefs.elementAt(i)).value;
                // The accepted length runs from minLength to maxLength inclusive; for example, 6 and
                // 11 accept 6 to 11 characters. On failure the dialog returns to the form and
                // nothing is sent.
                if (inputData.length() > fieldSpecs[i].maxLength || inputData.length() < fieldSpecs[i].minLength) {
                    HBMain.instance.screens.showMessage(null, new StringBuffer("请输入正确的").append(((FormField) fieldDefs.elementAt(i)).label).toString(), this, 0, dialog);
                    return;
                }
                // keys and values stay parallel, in field order.
                keys.addElement(fieldKeys.elementAt(i));
                values.addElement(inputData);
            }
        }
        HBMain.instance.poller.submit(this);
    }

    @Override
    public final void execute() {
        ServerApi api = new ServerApi();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        // menuActions at selectedIndex must parse as an int.
        int result = api.sendBatch(Integer.parseInt(context.menuActions[context.selectedIndex]), keys, values, listData, message);
        if (result == 0) {
            HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
            return;
        }
        ErrorDialogs.showError(result, message.value, this, dialog);
    }
}
