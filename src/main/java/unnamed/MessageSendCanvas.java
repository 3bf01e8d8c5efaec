package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * 写信息: a community message to one account (reply, forward or new); the server delivers it and a
 * copy goes to the outbox (DelimitedStore).
 */
public class MessageSendCanvas extends BaseScreen implements Task, CommandListener {
    private Form form = new Form("\u5199\u4fe1\u606f");
    private TextField recipientField;
    private TextField contentField;
    private Command sendCommand = new Command("\u53d1\u9001", Command.OK, 1);
    private Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
    private String name;
    private int type;

    /**
     * @param id   recipient account, "" lets the user type it
     * @param name recipient nickname kept in the outbox
     * @param text initial content
     * @param type message kind sent as z (3 = community message)
     */
    public MessageSendCanvas(String id, String name, String text, int type) {
        this.name = name;
        this.type = type;
        this.recipientField = new TextField("\u6536\u4ef6\u4eba\uff1a", id, 16, TextField.ANY);
        // The outbox's 查看信息 box takes 50 characters; a longer text to forward is cut to fit.
        this.contentField = new TextField("\u5185\u5bb9\uff1a", text.length() > 50 ? text.substring(0, 50) : text, 50, TextField.ANY);
    }

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        this.form.append(this.recipientField);
        this.form.append(this.contentField);
        this.form.addCommand(this.sendCommand);
        this.form.addCommand(this.backCommand);
        this.form.setCommandListener(this);
        Display.getDisplay(HBMain.instance).setCurrent(this.form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.sendCommand) {
            if ("".equals(this.contentField.getString())) {
                HBMain.instance.screens.showMessage(null, "\u8bf7\u8f93\u5165\u5185\u5bb9", this, 0, this.form);
            } else {
                HBMain.instance.poller.submit(this);
            }
        } else {
            HBMain.instance.screens.showHome();
        }
    }

    public final void execute() {
        ApiRequests api = new ApiRequests();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        String recipient = this.recipientField.getString();
        String text = this.contentField.getString();
        // Only the request gets the URL-encoded text; the outbox keeps it as typed.
        int result = api.sendMessage(this.type, new String[] { recipient }, ScrollBar.urlEncode(text), listData, message);
        if (result == 0) {
            new DelimitedStore().appendEntry(recipient, this.name, text);
            HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
            return;
        }
        ErrorDialogs.showError(result, message.value, this, this.form);
    }
}
