/*
 * Sends a SmsComposeScreen's message to its recipients as a Task. The recipients vector is copied
 * into an array, the text is passed through ScrollBar.urlEncode, and the compose mode plus one
 * goes to sendSms, so mode 2 is sent as 3. On success, a mode-2 message is also stored with the
 * label and code of the account at the contact choice's selected index, and the server message is
 * shown. Failures go to the error dialog with the compose form.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

final class SubmitTask implements Task
{

    private SmsComposeScreen owner;

    public SubmitTask(SmsComposeScreen screen)
    {
        owner = screen;
    }

    public final void execute()
    {
        String recipientArr[] = new String[SmsComposeScreen.getRecipients(owner).size()];
        for(int i = 0; i < recipientArr.length; i++)
            recipientArr[i] = (String)SmsComposeScreen.getRecipients(owner).elementAt(i);

        String encodedBody = ScrollBar.urlEncode(SmsComposeScreen.getMessageText(owner));
        ApiRequests api = new ApiRequests();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        int status = api.sendSms(SmsComposeScreen.getMode(owner) + 1, recipientArr, encodedBody, listData, message);
        if(status == 0)
        {
            if(SmsComposeScreen.getMode(owner) == 2)
            {
                DelimitedStore store = new DelimitedStore();
                store.appendEntry(AccountCache.accounts[SmsComposeScreen.getContactChoice(owner).getSelectedIndex()].getLabel(), AccountCache.accounts[SmsComposeScreen.getContactChoice(owner).getSelectedIndex()].getCode(), SmsComposeScreen.getMessageText(owner));
            }
            HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
        } else
        {
            ErrorDialogs.showError(status, message.value, owner, SmsComposeScreen.getComposeFormOf(owner));
        }
    }
}
