/*
 * Lists the call record numbers kept in ten settings slots as a multiple-choice form and acts on
 * the checked ones. commandAction gathers the checked numbers into selectedRecords. It then either
 * asks to confirm a delete or, once the account check passes, submits this object to the poller so
 * that execute sends them. execute requests the call and, on success, stores the returned icon
 * counts and passes the numbers to FixedSlotList.refreshSlots. setEnabled hands the same selection
 * to FixedSlotList.applyFiltered and rebuilds the form, so selectedRecords carries the selection
 * from the command to whichever of these runs next.
 */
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

public class CallRecordScreen extends BaseScreen
    implements Task, CommandListener
{

    private Form form;
    private Command backCommand;
    private Command deleteCommand;
    private Command dialCommand;
    private ChoiceGroup recordChoices;
    /**
     * Filled by commandAction and read later by execute and setEnabled; it is cleared and refilled
     * on each dial or delete command.
     */
    private Vector selectedRecords;

    public CallRecordScreen()
    {
        selectedRecords = new Vector();
        buildForm();
    }

    private void buildForm()
    {
        form = null;
        form = new Form("\u547C\u53EB\u8BB0\u5F55");
                String savedNumbers[] = {
                    SettingsStore.getCallRecord1(), SettingsStore.getCallRecord2(), SettingsStore.getCallRecord3(), SettingsStore.getCallRecord4(), SettingsStore.getCallRecord5(), SettingsStore.getCallRecord6(), SettingsStore.getCallRecord7(), SettingsStore.getCallRecord8(), SettingsStore.getCallRecord9(), SettingsStore.getCallRecord10()
                };

                recordChoices = new ChoiceGroup("", Choice.MULTIPLE);
                // Empty slots are skipped, so a list index need not match a slot number: with
                // slots 1 and 3 filled and slot 2 empty, list index 1 holds slot 3, which is why
                // the checked entries are read back by their text.
                for(int i = 0; i < 10; i++)
                    if(!"".equals(savedNumbers[i]))
                        recordChoices.append(savedNumbers[i], null);

                backCommand = new Command("\u8FD4\u56DE", Command.BACK, 2);
                // Both action commands are OK type; delete's priority 1 ranks it ahead of dial's
                // 2.
                deleteCommand = new Command("\u5220\u9664", Command.OK, 1);
                dialCommand = new Command("\u638C\u4E0A\u5B9D\u547C\u53EB", Command.OK, 2);
                form.append(recordChoices);
                form.addCommand(deleteCommand);
                form.addCommand(dialCommand);
                form.addCommand(backCommand);
                form.setCommandListener(this);
    }

    public final Screen getScreen()
    {
        return form;
    }

    public final void showScreen(PageContext pctx)
    {
        Display.getDisplay(HBMain.instance).setCurrent(form);
    }

    public final void setEnabled(boolean enabled)
    {
        // The boolean argument is not read. buildForm creates a new Form, so a caller that took
        // the old one from getScreen must fetch it again to see the reloaded list.
        form.deleteAll();
        FixedSlotList records = new FixedSlotList();
        records.applyFiltered(selectedRecords);
        buildForm();
    }

    public final void commandAction(Command c, Displayable d)
    {
        // Of the three commands added to the form, only back reaches this branch.
        if(c != dialCommand && c != deleteCommand)
        {
            HBMain.instance.screens.showHome();
            return;
        }
        boolean flags[] = new boolean[recordChoices.size()];
        recordChoices.getSelectedFlags(flags);
        // Cleared first so numbers checked for an earlier command are not sent again.
        selectedRecords.removeAllElements();
        int i = 0;
        for(int l = flags.length; i < l; i++)
            if(flags[i])
                selectedRecords.addElement(recordChoices.getString(i));

        if(selectedRecords.size() == 0)
        {
            // Nothing checked: the warning is shown with form as its last argument, and neither
            // the account nor the server is touched.
            HBMain.instance.screens.showMessage(null, "\u8BF7\u9009\u62E9\u7535\u8BDD\u53F7\u7801\uFF01", null, 0, form);
            return;
        }
        if(c == deleteCommand)
        {
            String softKeys[] = {
                "\u786E\u5B9A", "\u53D6\u6D88"
            };
            String codes[] = {
                "02", "02"
            };
            // The soft keys are set just before the confirmation, and this screen is passed to it,
            // unlike the empty-selection warning, which passes null.
            HBMain.instance.screens.setSoftKeys(softKeys, codes);
            HBMain.instance.screens.showMessage(null, "\u786E\u5B9A\u5220\u9664\u901A\u8BDD\u8BB0\u5F55\uFF1F", this, 0, form);
            return;
        }
        if(AccountStatus.checkAccountState() != 0)
        {
            HBMain.instance.screens.showLogin(this);
            return;
        } else
        {
            HBMain.instance.poller.submit(this);
            return;
        }
    }

    public final void execute()
    {
        ServerApi api = new ServerApi();
        ContactListData listData = new ContactListData();
        ItemRecord item = new ItemRecord();
        StringHolder message = new StringHolder();
        // The vector is copied into an array because requestCall takes a String array; its size is
        // read when this runs, not when the command was given.
        String recordEntries[] = new String[selectedRecords.size()];
        int i = 0;
        for(int l = selectedRecords.size(); i < l; i++)
            recordEntries[i] = (String)selectedRecords.elementAt(i);

        int status = ServerApi.requestCall(0, recordEntries, listData, item, message);
        // On success the item's number, count and position become the yellow, blue and red icon
        // counts. Each is kept in HBMain and in the settings store, then the dialed numbers are
        // saved as records.
        if(status == 0)
        {
            String yellowIconCount = String.valueOf(item.getNumber());
            String blueIconCount = String.valueOf(item.getCount());
            String redIconCount = String.valueOf(item.getPosition());
            HBMain.yellowIconCount = yellowIconCount;
            SettingsStore.setYellowIconCount(yellowIconCount);
            HBMain.blueIconCount = blueIconCount;
            SettingsStore.setBlueIconCount(blueIconCount);
            HBMain.redIconCount = redIconCount;
            SettingsStore.setRedIconCount(redIconCount);
            FixedSlotList records = new FixedSlotList();
            records.refreshSlots(selectedRecords);
            // The server's message is shown with 10000 as the fourth argument and null as the
            // last, unlike the prompts above that pass form.
            HBMain.instance.screens.showMessage(null, message.value, null, 10000, null);
        } else
        {
            // On failure the status and message go to the shared error dialog, with this task and
            // the form passed along.
            ErrorDialogs.showError(status, message.value, this, form);
        }
    }

}
