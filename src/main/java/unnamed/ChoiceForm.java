package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;

/**
 * Shows the names/values pair as a choice list on its own form, collects the picks on OK and hands
 * itself to the poller, whose execute() sends them.
 */
public class ChoiceForm extends BaseScreen implements Task, CommandListener {

    private PageContext owner;

    public final Screen getScreen() {
        return this.form;
    }

    private Command backCommand = new Command("返回", Command.BACK, 2);
    private Command okCommand = new Command("确定", Command.OK, 2);

    private Form form;
    private ChoiceGroup choices;

    private String title;
    private String[] names;
    private String[] values;
    private Vector selectedNames = new Vector();
    private Vector selectedValues = new Vector();

    /**
     * names and values are parallel arrays: the loop runs to names.length, so values must be at
     * least that long. The form becomes current as soon as it is built.
     */
    public ChoiceForm(boolean isMultiSelected, String label, String categoryName, String[] names, String[] values) {
        form = new Form("请选择");

        this.title = label;
        this.names = names;
        this.values = values;

        if (isMultiSelected) {
            choices = new ChoiceGroup(categoryName, Choice.MULTIPLE);
        } else {
            choices = new ChoiceGroup(categoryName, Choice.EXCLUSIVE);
        }

        int length = names.length;
        for (int i = 0; i < length; i++) {
            // The visible text of each entry comes from values, not names; selection index i maps
            // back to names[i] and values[i].
            choices.append(this.values[i], null);
        }

        form.append(choices);
        form.addCommand(backCommand);
        form.addCommand(okCommand);
        form.setCommandListener(this);
        Display.getDisplay(HBMain.instance).setCurrent(form);
    }

    public final void showScreen(PageContext pageContext) {
        this.owner = pageContext;
    }

    public final void commandAction(Command command, Displayable disp) {
        if (command == okCommand) {
            // One flag per list entry, in append order, so the flag index lines up with the
            // names/values index.
            boolean[] flags = new boolean[choices.size()];
            choices.getSelectedFlags(flags);

            // Cleared on every OK so a second press after the empty-selection message does not add
            // duplicates.
            this.selectedNames.removeAllElements();
            this.selectedValues.removeAllElements();

            int length = flags.length;
            for (int i = 0; i < length; i++) {
                if (flags[i] == true) {
                    this.selectedNames.addElement(names[i]);
                    this.selectedValues.addElement(values[i]);
                }
            }
            // Nothing is submitted with an empty selection; the message returns to this form.
            if (this.selectedNames.size() == 0) {
                HBMain.instance.screens.showMessage(null, "您还没选择答案，请选择答案！", this, 0, form);
                return;
            }
            HBMain.instance.poller.submit(this);
        } else if (command == backCommand) {

            HBMain.instance.screens.showHome();

        }
    }

    /**
     * Runs on the poller thread. Every selected value is sent as a string, alongside the selected
     * names and the form label as the title.
     */
    public final void execute() {
        int responseCode;
        StringHolder message = null;
        RequestSender connection = new RequestSender();
        SmsTarget phoneTarget = new SmsTarget();
        Vector receivedLabels = new Vector();
        PageInfo pageResult = new PageInfo();
        ContactListData listData = new ContactListData();
        message = new StringHolder();

        Vector selectedCodeString = new Vector();

        int listSize = this.selectedValues.size();
        for (int index = 0; index < listSize; index++) {
            selectedCodeString.addElement(this.selectedValues.elementAt(index).toString());
        }

        if ((responseCode = connection.sendRequest(1, this.title, this.selectedNames, selectedCodeString,
                "", phoneTarget, receivedLabels, pageResult, listData, message)) == 0) {
            // Only rows in blocks whose id is 2, 3 or 4 are added to the notices; other blocks are
            // ignored.
            if (listData.ids != null && listData.rows != null) {
                int idsLength = listData.ids.length;
                for (int index = 0; index < idsLength; ++index) {
                    if (listData.ids[index] == 2 || listData.ids[index] == 3 || listData.ids[index] == 4) {
                        int countRows = listData.rows[index].size();
                        for (int rowIndex = 0; rowIndex < countRows; ++rowIndex) {
                            HBMain.instance.screens.marquee.addMessage(listData.rows[index].elementAt(rowIndex).toString());
                        }
                    }
                }
            }
            //处理反馈数据 如果无反馈信息，只显示提示信息
            if (pageResult.items.size() == 0) {
                // Both the no-feedback and feedback outcomes set resultState to -1 before showing
                // the message.
                this.owner.resultState = -1;

                HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
                return;
            }

            ///处理反馈数据，有反馈结果的
            ListData feedback = (ListData) pageResult.items.elementAt(0);
            // Only the first url of the first feedback item is shown, as message text.
            String detailUrl = String.valueOf((feedback).urls[0]);

            String[] labels = new String[1];
            String[] codes = new String[1];
            labels[0] = "返回";
            codes[0] = "00";
            // The menu is replaced by a single back entry with code "00" before the message
            // appears.
            HBMain.instance.screens.setSoftKeys(labels, codes);
            this.owner.resultState = -1;
            HBMain.instance.screens.showMessage(null, detailUrl, null, 0, null);
            HBMain.instance.screens.refresh();
        } else {
            // A non-zero code shows the error with this form as the return target.
            ErrorDialogs.showError(responseCode, message.value, this);
        }
    }
}
