/*
 * Carries out the transfer-notice confirmation for a TransferNoticeScreen, reading that screen's
 * state only through its static accessors. Before the screen is marked submitted, it fetches a
 * topic for the selected menu action. After submission, it sends the chosen bank, account and
 * amount. Results become a message, or for action "1" a rebuilt form, and failures go to
 * ErrorDialogs.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

// 确认任务
final class ConfirmTask implements Task {
    private TransferNoticeScreen owner;

    public ConfirmTask(TransferNoticeScreen transferNoticeScreen) {
        this.owner = transferNoticeScreen;
    }

    public final void execute() {
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        StringHolder extraInfo = new StringHolder();
        StringHolder extraData = new StringHolder();
        StringHolder resultText = new StringHolder();
        if (!TransferNoticeScreen.isSubmitted(this.owner)) {
            int result;
            if ((result = UserApi.fetchTopic("2", 1, TransferNoticeScreen.getRequest(this.owner).menuActions[TransferNoticeScreen.getRequest(this.owner).selectedIndex], listData, message, extraInfo, extraData, resultText)) == 0) {
                // For action "1" the result text is stored as the bank list and the owner's form
                // is rebuilt instead of showing the text.
                if ("1".equals(TransferNoticeScreen.getRequest(this.owner).menuActions[TransferNoticeScreen.getRequest(this.owner).selectedIndex])) {
                    HBMain.instance.screens.refresh();
                    TransferNoticeScreen.setBankList(resultText.value);
                    TransferNoticeScreen.rebuildForm(this.owner);
                    return;
                }
                HBMain.instance.screens.showMessage(null, resultText.value, null, 0, null);
                return;
            }
            ErrorDialogs.showError(result, message.value, this.owner);
            return;
        }
        int result;
        // The bank is the text of the choice's selected entry; account and amount are passed as
        // typed.
        if ((result = ServerApi.submitTransferNotice(TransferNoticeScreen.getBankChoice(this.owner).getString(TransferNoticeScreen.getBankChoice(this.owner).getSelectedIndex()), TransferNoticeScreen.getAccountField(this.owner).getString(), TransferNoticeScreen.getAmountField(this.owner).getString(), listData, message)) == 0) {
            HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
            return;
        }
        // Unlike the fetch branch, submission errors also pass the owner's form to the error
        // dialog.
        ErrorDialogs.showError(result, message.value, this.owner, TransferNoticeScreen.getForm(this.owner));
    }
}
