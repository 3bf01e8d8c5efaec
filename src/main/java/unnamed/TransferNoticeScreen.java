package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * 银行转账 topic: ConfirmTask loads the topic text; topic "1" answers with the bank list, which
 * becomes a form (bank, account, amount) whose 确定 sends the transfer notice through ConfirmTask.
 */
public class TransferNoticeScreen extends BaseScreen implements CommandListener {
    /**
     * Comma-separated bank names of the last topic "1" reply.
     */
    private static String bankList = "";

    private PageContext request;
    private Form form;
    private ChoiceGroup bankChoice;
    private TextField accountField;
    private TextField amountField;
    private boolean submitted;
    private Command confirmCommand = new Command("\u786e\u5b9a", Command.OK, 1);
    private Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext ctx) {
        this.request = ctx;
        this.submitted = false;
        HBMain.instance.poller.submit(new ConfirmTask(this));
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.confirmCommand) {
            if ("".equals(this.accountField.getString()) || "".equals(this.amountField.getString())) {
                HBMain.instance.screens.showMessage(null, "\u8bf7\u8f93\u5165\u7684\u5185\u5bb9\u4e0d\u5b8c\u6574\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01", this, 0, this.form);
                return;
            }
            this.submitted = true;
            HBMain.instance.poller.submit(new ConfirmTask(this));
        } else {
            HBMain.instance.screens.showHome();
        }
    }

    static boolean isSubmitted(TransferNoticeScreen screen) {
        return screen.submitted;
    }

    static PageContext getRequest(TransferNoticeScreen screen) {
        return screen.request;
    }

    static void setBankList(String banks) {
        bankList = banks;
    }

    /**
     * Builds and shows the transfer form from bankList.
     */
    static void rebuildForm(TransferNoticeScreen screen) {
        screen.form = new Form(screen.request.labels[screen.request.selectedIndex]);
        screen.bankChoice = new ChoiceGroup("\u94f6\u884c", Choice.POPUP, ScrollBar.split(bankList, ","), null);
        screen.accountField = new TextField("\u5e10\u53f7", "", 30, TextField.NUMERIC);
        screen.amountField = new TextField("\u91d1\u989d", "", 8, TextField.NUMERIC);
        screen.form.append(screen.bankChoice);
        screen.form.append(screen.accountField);
        screen.form.append(screen.amountField);
        screen.form.addCommand(screen.confirmCommand);
        screen.form.addCommand(screen.backCommand);
        screen.form.setCommandListener(screen);
        Display.getDisplay(HBMain.instance).setCurrent(screen.form);
    }

    static ChoiceGroup getBankChoice(TransferNoticeScreen screen) {
        return screen.bankChoice;
    }

    static TextField getAccountField(TransferNoticeScreen screen) {
        return screen.accountField;
    }

    static TextField getAmountField(TransferNoticeScreen screen) {
        return screen.amountField;
    }

    static Form getForm(TransferNoticeScreen screen) {
        return screen.form;
    }
}
