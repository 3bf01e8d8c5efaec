/*
 * Builds an SMS recipient form, collects the entered or chosen numbers when Send is pressed, and
 * queues a SubmitTask on HBMain's poller to handle them. The constructor picks the layout from the
 * mode and usually makes the form current itself. In the contact mode, buildContactChoice adds the
 * commands and shows the form, either at once or after a RetryCallback when AccountCache.accounts
 * is still null. Draft stores the selected contact and the text in a DelimitedStore and goes home.
 * Any other command restores the previous displayable. The static accessors expose the screen's
 * state to other code in the package, such as the task it queues.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Compose screen for a text message. mode 0 takes one number, mode 2 picks one contact from
 * AccountCache.accounts, and any other value shows ten number fields.
 */
public class SmsComposeScreen extends BaseScreen implements CommandListener {
    private Form composeForm = new Form("发送短信");

    private Command sendCommand  = new Command("发送",    Command.SCREEN, 1);
    private Command draftCommand = new Command("存至草稿箱", Command.SCREEN, 2);
    private Command backCommand  = new Command("返回",    Command.BACK, 1);

    private TextField recipientField1;
    private TextField recipientField2;
    private TextField recipientField3;
    private TextField recipientField4;
    private TextField recipientField5;
    private TextField recipientField6;
    private TextField recipientField7;
    private TextField recipientField8;
    private TextField recipientField9;
    private TextField recipientField10;

    private ChoiceGroup contactChoice;
    private Vector recipients = new Vector();
    private String messageText;
    private TextField singleRecipientField;
    private int mode;
    private Displayable previousScreen;

    public SmsComposeScreen(Displayable previous, int composeMode, String text, String prefillNumber) {
        // A null prefill is turned into an empty string, so the single-number field always starts
        // from a non-null value.
        if (prefillNumber == null) {
            prefillNumber = "";
        }
        messageText = text;
        previousScreen = previous;
        mode = composeMode;

        if (composeMode == 0) {
            // The field holds at most 16 characters and uses the phone-number input constraint.
            singleRecipientField = new TextField("收信人手机号码", prefillNumber, 16, TextField.PHONENUMBER);
            composeForm.append(singleRecipientField);
        } else {
            if (composeMode == 2) {
                // contacts not loaded yet: fetch them first, the callback builds the choice
                if (AccountCache.accounts == null) {
                    HBMain.instance.poller.submit(new RetryCallback(this));
                    // Returning here skips the command setup and setCurrent below, so the form
                    // stays unshown and has no commands until buildContactChoice runs.
                    return;
                }
                buildContactChoice();
                // Contact mode also returns early, because buildContactChoice registers its own
                // commands, including Draft, and makes the form current.
                return;
            }

            // Each of the ten fields is an independent 16-character phone-number entry, and all
            // start empty.
            recipientField1  = new TextField("收信人手机号码1",  "", 16, TextField.PHONENUMBER);
            recipientField2  = new TextField("收信人手机号码2",  "", 16, TextField.PHONENUMBER);
            recipientField3  = new TextField("收信人手机号码3",  "", 16, TextField.PHONENUMBER);
            recipientField4  = new TextField("收信人手机号码4",  "", 16, TextField.PHONENUMBER);
            recipientField5  = new TextField("收信人手机号码5",  "", 16, TextField.PHONENUMBER);
            recipientField6  = new TextField("收信人手机号码6",  "", 16, TextField.PHONENUMBER);
            recipientField7  = new TextField("收信人手机号码7",  "", 16, TextField.PHONENUMBER);
            recipientField8  = new TextField("收信人手机号码8",  "", 16, TextField.PHONENUMBER);
            recipientField9  = new TextField("收信人手机号码9",  "", 16, TextField.PHONENUMBER);
            recipientField10 = new TextField("收信人手机号码10", "", 16, TextField.PHONENUMBER);

            composeForm.append(recipientField1);
            composeForm.append(recipientField2);
            composeForm.append(recipientField3);
            composeForm.append(recipientField4);
            composeForm.append(recipientField5);
            composeForm.append(recipientField6);
            composeForm.append(recipientField7);
            composeForm.append(recipientField8);
            composeForm.append(recipientField9);
            composeForm.append(recipientField10);
        }

        // Only the single-number and multi-number layouts reach this point, so their forms get
        // Send and Back but no Draft command.
        composeForm.addCommand(sendCommand);
        composeForm.addCommand(backCommand);
        composeForm.setCommandListener(this);

        Display.getDisplay(HBMain.instance).setCurrent(composeForm);
    }

    public final void buildContactChoice() {
        // When the account array is empty, nothing is appended and the display is left as it was.
        if (AccountCache.accounts.length != 0) {
            int count = AccountCache.accounts.length;
            String[] names   = new String[count];
            String[] numbers = new String[count];
            for (int i = 0; i < count; i++) {
                // The shown name is the account's code, and the matching label is kept as the
                // number. For example, code "" with label "555" is shown as "555".
                names[i]   = AccountCache.accounts[i].getCode();
                numbers[i] = AccountCache.accounts[i].getLabel();
                if ("".equals(names[i])) {
                    names[i] = numbers[i];
                }
            }
            // Choice entries are built in array order, so a selected index is also an index into
            // AccountCache.accounts, which Send and Draft rely on.
            contactChoice = new ChoiceGroup("收件人：", ChoiceGroup.POPUP, names, null);
            composeForm.append(contactChoice);
            composeForm.addCommand(draftCommand);
            composeForm.addCommand(sendCommand);
            composeForm.addCommand(backCommand);
            composeForm.setCommandListener(this);
            Display.getDisplay(HBMain.instance).setCurrent(composeForm);
        }
    }

    /**
     * Returns the same form in every mode, whether or not it has been populated yet.
     */
    public final Screen getScreen() {
        return composeForm;
    }

    public final void showScreen(PageContext ctx) {
        // no-op
    }

    /**
     * Mode decides which fields are read, and it is fixed at construction.
     */
    public final void commandAction(Command cmd, Displayable displayed) {
        if (cmd == sendCommand) {
            // Clearing first keeps a repeated Send from carrying over numbers gathered on an
            // earlier press.
            recipients.removeAllElements();
            if (mode == 0) {
                // Only a non-empty entry is added, so this mode yields zero or one recipient.
                if (!singleRecipientField.getString().equals("")) {
                    recipients.addElement(singleRecipientField.getString());
                }
            } else if (mode == 2) {
                // The recipient is the label of the account at the selected index, which is the
                // number half of the name/number pair built for the choice.
                recipients.addElement(AccountCache.accounts[contactChoice.getSelectedIndex()].getLabel());
            } else {
                // Blank fields are skipped, so the recipient order follows the field order with
                // the gaps removed.
                if (!recipientField1.getString().equals(""))  recipients.addElement(recipientField1.getString());
                if (!recipientField2.getString().equals(""))  recipients.addElement(recipientField2.getString());
                if (!recipientField3.getString().equals(""))  recipients.addElement(recipientField3.getString());
                if (!recipientField4.getString().equals(""))  recipients.addElement(recipientField4.getString());
                if (!recipientField5.getString().equals(""))  recipients.addElement(recipientField5.getString());
                if (!recipientField6.getString().equals(""))  recipients.addElement(recipientField6.getString());
                if (!recipientField7.getString().equals(""))  recipients.addElement(recipientField7.getString());
                if (!recipientField8.getString().equals(""))  recipients.addElement(recipientField8.getString());
                if (!recipientField9.getString().equals(""))  recipients.addElement(recipientField9.getString());
                if (!recipientField10.getString().equals("")) recipients.addElement(recipientField10.getString());
            }
            // With no recipients, a prompt is shown with the compose form passed along. Otherwise
            // the task is queued with this screen, whose gathered Vector and text the accessors
            // below expose.
            if (recipients.size() == 0) {
                HBMain.instance.screens.showMessage(null, "请输入收信人", this, 0, composeForm);
            } else {
                HBMain.instance.poller.submit(new SubmitTask(this));
            }
        } else if (cmd == draftCommand) {
            // The draft entry is the selected account's label, then its code, then the message
            // text, and afterwards the home screen is shown.
            DelimitedStore store = new DelimitedStore();
            store.appendEntry(
                AccountCache.accounts[contactChoice.getSelectedIndex()].getLabel(),
                AccountCache.accounts[contactChoice.getSelectedIndex()].getCode(),
                messageText
            );
            HBMain.instance.screens.showHome();
        } else {
            // Back, or any command other than Send and Draft, returns to the displayable passed to
            // the constructor.
            Display.getDisplay(HBMain.instance).setCurrent(previousScreen);
        }
    }

    // ── static accessors ─────────────────────────────────────────────────

    static Vector getRecipients(SmsComposeScreen screen) {
        // Returns the screen's own Vector, so later Send presses clear and refill what a holder of
        // this reference sees.
        return screen.recipients;
    }

    static String getMessageText(SmsComposeScreen screen) {
        return screen.messageText;
    }

    static int getMode(SmsComposeScreen screen) {
        return screen.mode;
    }

    static ChoiceGroup getContactChoice(SmsComposeScreen screen) {
        return screen.contactChoice;
    }

    static Form getComposeFormOf(SmsComposeScreen screen) {
        return screen.composeForm;
    }
}
