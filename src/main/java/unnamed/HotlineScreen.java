package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * 客服热线 / 投诉热线 of the pop menu: shows the number and asks the phone to dial it.
 */
public class HotlineScreen extends BaseScreen {

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext menuPage) {
        // Pop menu row 4 is the service line, row 5 the complaint line (as in AboutPage).
        boolean service = menuPage.selectedIndex == 4;
        HBMain.instance.screens.showMessage(null, new StringBuffer(menuPage.labels[menuPage.selectedIndex]).append("\uff1a")
                .append(service ? "0000-00000000" : "0000-00000001").toString(), null, 0, null);
        HBMain.instance.openUrl(service ? "tel:000000000000" : "tel:000000000001");
    }
}
