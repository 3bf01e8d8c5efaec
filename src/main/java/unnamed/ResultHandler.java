package unnamed;

import com.dft.hb.frame.HBMain;

final class ResultHandler implements Task {
    private FamilyCallScreen owner;

    public ResultHandler(FamilyCallScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        final ContactListData listData = new ContactListData();
        final StringHolder message = new StringHolder();
        int result = 0;

        // In editing mode the five numbers are saved. Otherwise the selected numbers are sent and
        // the returned icon counts are stored.
        if (FamilyCallScreen.isEditing(this.owner)) {
            // empty slots are sent as a placeholder number
            for (int i = 0; i < 5; ++i) {
                // Writes into the owner's own array, so the placeholder also reaches
                // setSavedNumbers. Exactly five slots are assumed, and none may be null.
                if (FamilyCallScreen.getNumbers(this.owner)[i].equals("")) {
                    FamilyCallScreen.getNumbers(this.owner)[i] = "00000000000";
                }
            }

            if ((result = ServerApi.saveFamilyNumbers(FamilyCallScreen.getNumbers(this.owner), listData, message)) == 0) {
                FamilyCallScreen.setSavedNumbers(FamilyCallScreen.getNumbers(this.owner));
                HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
                return;
            }

            // On failure the form is rebuilt before the error is shown, and the error returns to it.
            FamilyCallScreen.rebuildForm(this.owner);
            ErrorDialogs.showError(result, message.value, this.owner, FamilyCallScreen.getSettingsScreen(this.owner));
            return;
        }

        if (!FamilyCallScreen.isEditing(this.owner)) {
            final ItemRecord record = new ItemRecord();
            int size;
            final String[] numbers = new String[size = FamilyCallScreen.getSelectedNumbers(this.owner).size()];

            for (int i = 0; i < size; ++i) {
                numbers[i] = (String) FamilyCallScreen.getSelectedNumbers(this.owner).elementAt(i);
            }

            if ((result = ServerApi.requestCall(0, numbers, listData, record, message)) == 0) {
                // Each value is stored both in HBMain and in SettingsStore so the two stay in
                // step.
                final String yellowIconCount = String.valueOf(record.getNumber());
                final String blueIconCount = String.valueOf(record.getCount());
                final String redIconCount = String.valueOf(record.getPosition());
                HBMain.yellowIconCount = yellowIconCount;
                SettingsStore.setYellowIconCount(yellowIconCount);
                HBMain.blueIconCount = blueIconCount;
                SettingsStore.setBlueIconCount(blueIconCount);
                HBMain.redIconCount = redIconCount;
                SettingsStore.setRedIconCount(redIconCount);
                HBMain.instance.screens.showMessage(null, message.value, null, 10000, null);
                return;
            }
        }

        // Reached when a request fails.
        ErrorDialogs.showError(result, message.value, this.owner, FamilyCallScreen.getForm(this.owner));
    }
}
