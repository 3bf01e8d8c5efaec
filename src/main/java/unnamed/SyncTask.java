package unnamed;

import com.dft.hb.frame.HBMain;

/**
 * Sends a heartbeat for the phone-change screen. On success, errorHolder.value is passed as the
 * phone number before that screen is rebuilt and refreshed.
 */
final class SyncTask implements Task {
    private PhoneChangeScreen owner;

    public SyncTask(PhoneChangeScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        int responseCode;
        ContactListData listData = new ContactListData();
        StringHolder errorHolder = new StringHolder();
        if ((responseCode = ServerApi.fetchCallerNumber(listData, errorHolder)) == 0) {
            PhoneChangeScreen.setPhoneNumber(this.owner, errorHolder.value);
            PhoneChangeScreen.buildScreen(this.owner);

            HBMain.instance.screens.refresh();
        } else {
            ErrorDialogs.showError(responseCode, errorHolder.value, this.owner, null);
        }
    }
}
