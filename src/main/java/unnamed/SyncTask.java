package unnamed;

import com.dft.hb.frame.HBMain;

/**
 * Fetches the caller number for the phone-change screen. On success, message.value is passed as the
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
        StringHolder message = new StringHolder();
        if ((responseCode = ServerApi.fetchCallerNumber(listData, message)) == 0) {
            PhoneChangeScreen.setPhoneNumber(this.owner, message.value);
            PhoneChangeScreen.buildScreen(this.owner);

            HBMain.instance.screens.refresh();
        } else {
            ErrorDialogs.showError(responseCode, message.value, this.owner, null);
        }
    }
}
