/*
 * Shows a full-screen TextBox where the user types a text message of up to 128 characters and then
 * passes it on for sending. On HBRainBowMsgApp pages the box starts filled with the selected menu
 * action's text. The Send command picks a menu index from the page context and hands it to
 * SmsComposeScreen together with the typed text and the stored recipient. The Back command returns
 * to the home screen.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// MessageInputScreen — text message input (TextBox, max 128 chars).
public class MessageInputScreen extends BaseScreen implements CommandListener {
    /**
     * Built again on each showScreen call, so getScreen returns null until the first call.
     */
    private TextBox inputBox;
    private PageContext page;
    private Command sendCommand = new Command("发送", Command.OK, 1);
    private Command backCommand = new Command("返回", Command.BACK, 1);
    /**
     * Only showScreen sets this, and only for HBRainBowMsgApp pages; commandAction reads it to
     * choose where the index comes from.
     */
    private boolean rainbowMode = false;
    private String recipient = "";

    public MessageInputScreen() {
    }

    public final Screen getScreen() { return this.inputBox; }

    /**
     * TextBox, maxSize=128, any input, title="请输入短信内容"
     */
    public final void showScreen(PageContext ctx) {
        page = ctx;
        String defaultText = "";
        // In rainbow mode the text of the selected menu action becomes the initial content.
        if (page.name.equals("HBRainBowMsgApp")) {
            defaultText = this.page.menuActions[this.page.selectedIndex];
            // The TextBox constructor throws IllegalArgumentException when the initial text is
            // longer than maxSize, so the prefill is cut to the same 128 limit.
            if (defaultText.length() > 128) {
                defaultText = defaultText.substring(0, 128);
            }
            this.rainbowMode = true;
        }
        inputBox = new TextBox("请输入短信内容", defaultText, 128, TextField.ANY);
        inputBox.addCommand(sendCommand);
        inputBox.addCommand(backCommand);
        inputBox.setCommandListener(this);
        Display.getDisplay(HBMain.instance).setCurrent(inputBox);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == sendCommand) {
            int selectedIndex = this.page.selectedIndex;
            if (rainbowMode) {
                // Rainbow pages go up two menu levels by title and use the grandparent's selected
                // index, turning 1 into 3. For example, a grandparent selection of 1 sends 3, and
                // a selection of 2 sends 2.
                PageContext parentPage = HBMain.instance.menuManager.findMenu(this.page.title);
                PageContext grandparentPage = HBMain.instance.menuManager.findMenu(parentPage.title);
                if ((selectedIndex = grandparentPage.selectedIndex) == 1) {
                    selectedIndex = 3;
                }
            } else if (this.page.name.equals("HBParkContact")) {
                // Park contact pages always send index 0.
                selectedIndex = 0;
            }
            // The recipient set through setRecipient, empty by default, travels with the typed message.
            new SmsComposeScreen(inputBox, selectedIndex, inputBox.getString(), recipient);
        } else if (cmd == backCommand) {
            HBMain.instance.screens.showHome();
        }
    }

    public final void setRecipient(String recipient) { this.recipient = recipient; }
}
