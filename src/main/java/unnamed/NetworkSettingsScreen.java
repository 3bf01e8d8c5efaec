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

public class NetworkSettingsScreen extends BaseScreen implements CommandListener {
    private Form form = new Form("\u7f51\u7edc\u8bbe\u7f6e");
    /**
     * Exactly one entry is selected, the first one when the form opens.
     */
    private ChoiceGroup networkChoice = new ChoiceGroup("", Choice.EXCLUSIVE);
    private Command saveCommand = new Command("\u4fdd\u5b58", Command.OK, 1);
    private Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 2);
    private int defaultIndex = 0;

    public NetworkSettingsScreen() {
        // The current setting is listed first so it starts selected. defaultIndex records which
        // order was used: 0 puts cmwap first, 1 puts cmnet first.
        if (SysConfigStore.isCmwap()) {
            this.networkChoice.append(" cmwap ", null);
            this.networkChoice.append(" cmnet ", null);
            this.defaultIndex = 0;
        } else {
            this.networkChoice.append(" cmnet ", null);
            this.networkChoice.append(" cmwap ", null);
            this.defaultIndex = 1;
        }

        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.backCommand);
        this.form.append(this.networkChoice);
        this.form.append("\u4e00\u822c\u60c5\u51b5\u4e0b\u9009\u62e9\"cmnet\"\uff0c\u5982\u679c\u51fa\u73b0\u7f51\u7edc\u7e41\u5fd9\u6216\u8005\u8fde\u63a5\u4e0d\u4e0a\u7f51\u7edc\u7b49\u60c5\u51b5\uff0c\u8bf7\u9009\u62e9\"cmwap\u8fde\u63a5");
        this.form.setCommandListener(this);
    }

    @Override
    public final void showScreen(PageContext page) {
        Display.getDisplay(HBMain.instance).setCurrent(this.form);
    }

    public final Screen getScreen() {
        return this.form;
    }

    public final void commandAction(Command cmd, Displayable d) {
        // Any command other than back is treated as save.
        if (cmd == this.backCommand) {
            HBMain.instance.screens.showHome();
            return;
        }

        // true selects cmwap; the list order depends on the current setting
        if (this.defaultIndex == 1) {
            if ((this.networkChoice.getSelectedIndex()) == 0) {
                SysConfigStore.setCmwap(false);
            } else {
                SysConfigStore.setCmwap(true);
            }
        } else if ((this.networkChoice.getSelectedIndex()) == 0) {
            SysConfigStore.setCmwap(true);
        } else {
            SysConfigStore.setCmwap(false);
        }

        // Both save paths return to the previous screen after storing.
        HBMain.instance.screens.showHome();
    }
}
