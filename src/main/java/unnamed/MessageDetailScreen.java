package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

public class MessageDetailScreen extends BaseScreen {
    private PageContext state;

    public final Screen getScreen() {
        return null;
    }

    @Override
    public final void showScreen(final PageContext page) {
        String[] menuLabels = null;
        String[] menuCodes = null;
        // The extra four-entry menu is set only when the page found by this title has
        // selectedIndex 4; otherwise the current menu stays.
        if ((String.valueOf(HBMain.instance.menuManager.findMenu(page.title).selectedIndex)).equals("4")) {
            menuLabels = new String[4];
            menuCodes = new String[4];
            menuLabels[0] = "返回";
            menuLabels[1] = "回复";
            menuLabels[2] = "转发";
            menuLabels[3] = "用户详情";
            menuCodes[0] = "10";
            menuCodes[1] = "10";
            menuCodes[2] = "10";
            menuCodes[3] = "10";
        }

        this.state = page;
        final int index = page.selectedIndex;
        final String[] lines = new String[3];
        // a label holds the sender and the send time separated by two spaces
        final int separator = this.state.labels[index].indexOf("  ");
        // Without two spaces indexOf gives -1 and substring throws. For example, "abc  12:00"
        // gives sender "abc" and time "12:00".
        lines[0] = new StringBuffer("发件人： ").append(this.state.labels[index].substring(0, separator)).toString();
        lines[1] = new StringBuffer("发送时间： ").append(this.state.labels[index].substring(separator + 2, this.state.labels[index].length())).toString();
        lines[2] = new StringBuffer("\n").append(this.state.menuActions[index]).toString();
        if (menuLabels != null) {
            HBMain.instance.screens.setSoftKeys(menuLabels, menuCodes);
        }

        HBMain.instance.screens.showMessage(lines, null, this, 0, null);
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        final int index;
        // ParkInfoPager.entryIds must line up with this page's labels, since both are read with
        // the same selected index.
        final String entryId = ParkInfoPager.entryIds[index = this.state.selectedIndex];
        final String sender = this.state.labels[index].substring(0, this.state.labels[index].indexOf("  "));
        final int choice;
        // Choice 0 starts an empty message, 1 starts one prefilled with this message's text, and
        // any other value opens the account view.
        if ((choice = ArticleMenuCanvas.instance.getSelectedIndex()) == 0) {
            (new MessageSendCanvas(entryId, sender, "", 3)).showScreen(this.state);
        } else if (choice == 1) {
            (new MessageSendCanvas(entryId, sender, this.state.menuActions[index], 3)).showScreen(this.state);
        } else {
            (new AccountInfoView(entryId)).showScreen(this.state);
        }
    }
}
