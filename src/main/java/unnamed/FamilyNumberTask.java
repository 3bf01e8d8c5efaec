package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

/**
 * Fetches the five family numbers, or the setting instructions when a call is pending, and routes
 * by the selected menu action.
 */
final class FamilyNumberTask implements Task {

    private FamilyCallScreen familyPage;

    public FamilyNumberTask(FamilyCallScreen familyPage) {
        this.familyPage = familyPage;
    }

    public final void execute() {
        ContactListData listData = new ContactListData();
        Vector numbers = new Vector();
        StringHolder message = new StringHolder();
        int result;
        // Either request's nonzero result falls through to the error dialog at the end.
        if (!FamilyCallScreen.isPendingCall(this.familyPage)) {
            if ((result = ServerApi.fetchFamilyNumbers(listData, numbers, message)) == 0) {
                FamilyCallScreen.setMode(0);
                int size;
                // Exactly five slots are expected; any other count is treated as a failed fetch.
                if ((size = numbers.size()) != 5) {
                    HBMain.instance.screens.showMessage(null, "获取亲情号码失败！", null, 0, null);
                    return;
                }
                // "00000000000" marks an empty slot
                for (int i = 0; i < size; i++) {
                    if (!"00000000000".equals(numbers.elementAt(i))) {
                        // Empty slots keep whatever number was saved before.
                        FamilyCallScreen.getSavedNumbers()[i] = (String) numbers.elementAt(i);
                    }
                }
                // The menu action at the selected index decides the next step; other actions just
                // keep the saved numbers.
                if (FamilyCallScreen.getState(this.familyPage).menuActions[FamilyCallScreen.getState(this.familyPage).selectedIndex].equals("HBFamilyCall")) {
                    FamilyCallScreen.openCallList(this.familyPage);
                    return;
                } else if (FamilyCallScreen.getState(this.familyPage).menuActions[FamilyCallScreen.getState(this.familyPage).selectedIndex].equals("HBFamilySet")) {
                    HBMain.instance.poller.signaled = true;
                    FamilyCallScreen.requestSettings(this.familyPage);
                    return;
                } else {
                    return;
                }
            }
        } else if ((result = ServerApi.fetchFamilyRules(listData, message)) == 0) {
            FamilyCallScreen.setMode(0);
            HBMain.instance.screens.setSoftKeys(new String[]{"确定"}, new String[]{"00"});
            // The server text is stored behind a fixed prefix and also shown as the message below.
            FamilyCallScreen.setPassword(new StringBuffer("设置须知： ").append(message.value).toString());
            FamilyCallScreen.openSettings(this.familyPage);
            HBMain.instance.screens.showMessage(null, message.value, null, 0, FamilyCallScreen.getSettingsScreen(this.familyPage));
            return;
        }
        ErrorDialogs.showError(result, message.value, this.familyPage);
    }
}
