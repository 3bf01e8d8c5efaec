package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;
import javax.microedition.pim.PIM;

/**
 * 下载电话簿: with a complete account and a phone that has PIM contact lists, opens the contact
 * list chooser that downloads the server phonebook into the chosen list.
 */
public class PhoneBookDownloadScreen extends BaseScreen implements Task {
    private static final String ERROR_UNSUPPORTED = "\u975e\u5e38\u62b1\u6b49\uff0c\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u6b64\u529f\u80fd!";

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
            return;
        }
        HBMain.instance.poller.progressVisible = false;
        HBMain.instance.poller.submit(this);
    }

    public final void execute() {
        // Without JSR 75 the property is null and the PIM API is never touched.
        if (System.getProperty("microedition.pim.version") == null) {
            HBMain.instance.screens.showMessage(null, ERROR_UNSUPPORTED, this, 0, null);
            return;
        }
        try {
            if (PIM.getInstance().listPIMLists(PIM.CONTACT_LIST) == null) {
                HBMain.instance.screens.showMessage(null, ERROR_UNSUPPORTED, this, 0, null);
                return;
            }
            new ContactTransferScreen("\u4e0b\u8f7d\u7535\u8bdd\u7c3f", true);
        } catch (SecurityException e) {
            HBMain.instance.screens.showMessage(null, "\u60a8\u7684\u624b\u673a\u7531\u4e8e\u5b89\u5168\u8bbe\u7f6e\u65e0\u6cd5\u8bfb\u53d6\u7535\u8bdd\u7c3f", this, 0, null);
        } catch (IllegalArgumentException e) {
            HBMain.instance.screens.showMessage(null, "\u60a8\u7684\u624b\u673a\u4e0d\u5b58\u5728\u901a\u8baf\u5f55", this, 0, null);
        }
    }
}
