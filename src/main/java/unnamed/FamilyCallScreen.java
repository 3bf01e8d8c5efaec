/*
 * Lets the user call up to five saved family numbers and edit them. buildForm has two paths,
 * chosen by editing: a FormCanvas with five phone-number fields and a save button, or a
 * multiple-choice form of the saved numbers with back and call commands. showScreen routes by the
 * static mode and the selected menu action. Once the account check passes, it submits
 * FamilyNumberTask through prepareCall or ResultHandler through dialNumbers, and both tasks reach
 * back into this class through the static accessors at the end. The saved numbers, password and
 * mode are static, so every instance shares them.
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
import javax.microedition.lcdui.TextField;

public class FamilyCallScreen extends BaseScreen
    implements CommandListener
{

    private Form form;
    private String numbers[];
    private Command backCommand;
    private Command callCommand;
    private ChoiceGroup numberChoices;
    private Vector selectedNumbers;
    /**
     * Chooses which path buildForm takes; enterSettings sets it, showCallList clears it, and tasks
     * read it through isEditing.
     */
    private boolean editing;
    /**
     * Starts at -1; while it is not 0, showScreen ignores the menu action and always runs
     * prepareCall with pendingCall false.
     */
    private static int mode = -1;
    private PageContext state;
    /**
     * Eleven zeros mark an unset slot; the call list skips both this and the empty string, and the
     * settings fields show it as empty.
     */
    private static String savedNumbers[] = {
        "00000000000", "00000000000", "00000000000", "00000000000", "00000000000"
    };
    private boolean pendingCall;
    /**
     * While empty, asking for the settings runs prepareCall with pendingCall set instead of
     * opening them.
     */
    private static String password = "";
    private ButtonInfo buttons[];
    private FormField settingFields[];
    private FormCanvas settingsScreen;

    private void buildForm()
    {
        if(editing)
        {
            settingsScreen = new FormCanvas();
                        buttons = (new ButtonInfo[1]);
                    buttons[0] = new ButtonInfo();
                    buttons[0].type = 1;
                    buttons[0].label = "\u4FDD\u5B58";
                    // numbers is a working copy for the fields; setVisible later overwrites it
                    // with what was typed, while savedNumbers changes only through
                    // setSavedNumbers.
                    numbers = new String[5];
                    for(int i = 0; i < 5; i++)
                    {
                        numbers[i] = savedNumbers[i];
                        if("00000000000".equals(savedNumbers[i]))
                            numbers[i] = "";
                    }

                settingFields = new FormField[5];
                    int l = settingFields.length;
                    for(int j = 0; j < l; j++)
                    {
                        settingFields[j] = new FormField();
                        settingFields[j].label = new StringBuffer("\u4EB2\u60C5\u53F7\u7801").append(j + 1).toString();
                        settingFields[j].type = TextField.PHONENUMBER;
                        settingFields[j].value = numbers[j];
                        settingFields[j].maxLength = 16;
                    }

                // Making the canvas current is left to the caller: showScreen does so after
                // enterSettings, but openSettings does not.
                settingsScreen.showWithTitle("\u4EB2\u60C5\u8BBE\u7F6E", password, buttons, settingFields, this);
        } else
        {
                    form = new Form("\u4EB2\u60C5\u53F7\u7801\u547C\u53EB");
                    selectedNumbers = new Vector();
                    // Multiple selection, so several numbers can be picked at once.
                    numberChoices = new ChoiceGroup("", Choice.MULTIPLE);
                    // Uses the same test as showCallList, so list positions need not match slot
                    // positions and the checked numbers are read back by text.
                    for(int k = 0; k < 5; k++)
                        if(!"00000000000".equals(savedNumbers[k]) && !"".equals(savedNumbers[k]))
                            numberChoices.append(savedNumbers[k], null);

                    form.append(numberChoices);
                    backCommand = new Command("\u8FD4\u56DE", Command.BACK, 2);
                    callCommand = new Command("\u4EB2\u60C5\u547C\u53EB", Command.OK, 2);
                    form.addCommand(backCommand);
                    form.addCommand(callCommand);
                    form.setCommandListener(this);
        }
    }

    private void prepareCall()
    {
        // A nonzero account state sends the user to login with this screen; otherwise
        // FamilyNumberTask is queued on the poller.
        if(AccountStatus.checkAccountState() != 0)
        {
            HBMain.instance.screens.showLogin(this);
            return;
        } else
        {
            HBMain.instance.poller.submit(new FamilyNumberTask(this));
            return;
        }
    }

    private void dialNumbers()
    {
        // Both a call from the list and a saved settings form end here, with the same account
        // check as prepareCall before ResultHandler is queued.
        if(AccountStatus.checkAccountState() != 0)
        {
            HBMain.instance.screens.showLogin(this);
            return;
        } else
        {
            HBMain.instance.poller.submit(new ResultHandler(this));
            return;
        }
    }

    private void enterSettings()
    {
        editing = true;
        buildForm();
    }

    private void showCallList()
    {
        editing = false;
        boolean hasNumbers = false;
        // The loop does not stop early; it only records whether any of the five slots is set. If
        // none is, a message is shown and the form is not built, so form keeps its previous value.
        for(int i = 0; i < 5; i++)
            if(!"00000000000".equals(savedNumbers[i]) && !"".equals(savedNumbers[i]))
                hasNumbers = true;

        if(hasNumbers)
        {
            buildForm();
            Display.getDisplay(HBMain.instance).setCurrent(form);
        } else
        {
            HBMain.instance.screens.showMessage(null, "\u5BF9\u4E0D\u8D77\uFF01\u60A8\u8FD8\u6CA1\u8BBE\u7F6E\u4EB2\u60C5\u53F7\u7801\uFF0C\u8BF7\u5230\u4EB2\u60C5\u8BBE\u7F6E\u4E2D\u8BBE\u7F6E\u60A8\u7684\u4EB2\u60C5\u53F7\u7801\uFF01", null, 0, null);
        }
    }

    public final Screen getScreen()
    {
        return form;
    }

    public final void showScreen(PageContext context)
    {
        state = context;
        if(mode == 0)
        {
            // With mode 0, the selected menu entry's action picks the path; an action matching
            // neither does nothing.
            if("HBFamilyCall".equals(context.menuActions[context.selectedIndex]))
            {
                showCallList();
                return;
            }
            if("HBFamilySet".equals(context.menuActions[context.selectedIndex]))
                if("".equals(password))
                {
                    pendingCall = true;
                    prepareCall();
                    return;
                } else
                {
                    enterSettings();
                    Display.getDisplay(HBMain.instance).setCurrent(settingsScreen);
                }
            return;
        }
        // When mode is not 0, the list is not shown directly; prepareCall queues FamilyNumberTask
        // with pendingCall cleared.
        pendingCall = false;
        prepareCall();
    }

    public final void setVisible(boolean visible)
    {
        // Each of the five fields may be empty; otherwise it must start with 1 and be at least 11
        // characters long. For example, "12345" fails on length and "23456789012" fails on its
        // first digit. The first failing field shows the warning, passing settingsScreen, and
        // nothing is copied or sent.
        if(!"".equals(settingFields[0].value) && (!settingFields[0].value.startsWith("1") || settingFields[0].value.length() < 11))
        {
            HBMain.instance.screens.showMessage(null, "\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01", this, 0, settingsScreen);
            return;
        }
        if(!"".equals(settingFields[1].value) && (!settingFields[1].value.startsWith("1") || settingFields[1].value.length() < 11))
        {
            HBMain.instance.screens.showMessage(null, "\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01", this, 0, settingsScreen);
            return;
        }
        if(!"".equals(settingFields[2].value) && (!settingFields[2].value.startsWith("1") || settingFields[2].value.length() < 11))
        {
            HBMain.instance.screens.showMessage(null, "\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01", this, 0, settingsScreen);
            return;
        }
        if(!"".equals(settingFields[3].value) && (!settingFields[3].value.startsWith("1") || settingFields[3].value.length() < 11))
        {
            HBMain.instance.screens.showMessage(null, "\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01", this, 0, settingsScreen);
            return;
        }
        if(!"".equals(settingFields[4].value) && (!settingFields[4].value.startsWith("1") || settingFields[4].value.length() < 11))
        {
            HBMain.instance.screens.showMessage(null, "\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01", this, 0, settingsScreen);
            return;
        }
        // Only after all five fields pass are the typed values, empty ones included, copied into
        // numbers before dialNumbers queues the task.
        int l = settingFields.length;
        for(int i = 0; i < l; i++)
            numbers[i] = settingFields[i].value;

        dialNumbers();
    }

    public final void commandAction(Command c, Displayable d)
    {
        // The selection is rebuilt from the checked entries on each call, read by text because
        // unset slots were left out of the list.
        if(c == callCommand)
        {
            boolean flags[] = new boolean[numberChoices.size()];
            numberChoices.getSelectedFlags(flags);
            selectedNumbers.removeAllElements();
            int i = 0;
            for(int l = flags.length; i < l; i++)
                if(flags[i])
                    selectedNumbers.addElement(numberChoices.getString(i));

            if(selectedNumbers.size() == 0)
            {
                HBMain.instance.screens.showMessage(null, "\u8BF7\u9009\u62E9\u4EB2\u60C5\u547C\u53EB\u53F7\u7801\uFF01", null, 0, null);
                return;
            } else
            {
                dialNumbers();
                return;
            }
        }
        if(c == backCommand)
        {
            // refresh runs before showHome; any command other than call and back is ignored.
            HBMain.instance.screens.refresh();
            HBMain.instance.screens.showHome();
            return;
        }
    }

    // Accessors used by the background tasks of this screen.
    static boolean isPendingCall(FamilyCallScreen screen)
    {
        return screen.pendingCall;
    }

    /**
     * The argument is not read: any call sets mode to 0, which switches showScreen to its
     * menu-driven routing.
     */
    static void setMode(int value)
    {
        mode = 0;
    }

    /**
     * Returns the static array itself, so changes made through it affect every instance.
     */
    static String[] getSavedNumbers()
    {
        return savedNumbers;
    }

    static PageContext getState(FamilyCallScreen screen)
    {
        return screen.state;
    }

    static void openCallList(FamilyCallScreen screen)
    {
        screen.showCallList();
    }

    static void requestSettings(FamilyCallScreen screen)
    {
        // Same steps as the password-less settings path in showScreen: pendingCall is set, then
        // prepareCall runs.
        screen.pendingCall = true;
        screen.prepareCall();
    }

    static void setPassword(String value)
    {
        password = value;
    }

    static void openSettings(FamilyCallScreen screen)
    {
        screen.enterSettings();
    }

    static FormCanvas getSettingsScreen(FamilyCallScreen screen)
    {
        return screen.settingsScreen;
    }

    static boolean isEditing(FamilyCallScreen screen)
    {
        return screen.editing;
    }

    static String[] getNumbers(FamilyCallScreen screen)
    {
        return screen.numbers;
    }

    /**
     * Replaces the shared array for every instance; the list and the fields pick it up only when
     * buildForm next runs.
     */
    static void setSavedNumbers(String[] values)
    {
        savedNumbers = values;
    }

    static void rebuildForm(FamilyCallScreen screen)
    {
        screen.buildForm();
    }

    static Vector getSelectedNumbers(FamilyCallScreen screen)
    {
        return screen.selectedNumbers;
    }

    static Form getForm(FamilyCallScreen screen)
    {
        return screen.form;
    }

}
