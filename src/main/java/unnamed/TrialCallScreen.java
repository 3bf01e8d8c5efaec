package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * Listener of the free-trial notice (FreeCallScreen): dismissing it opens the two-party call form
 * prefilled with the trial number.
 */
public class TrialCallScreen extends BaseScreen {
    private String trial;

    public TrialCallScreen(String trial) {
        this.trial = trial;
    }

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        CallActivity call = new CallActivity();
        call.setCalledNumber(this.trial);
        PageContext callPage = HBMain.instance.menuManager.findMenu("HBPhoneCall");
        callPage.selectedIndex = 0;
        call.showScreen(callPage);
    }
}
