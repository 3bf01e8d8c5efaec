package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * Runs as a poller task: showScreen only queues it, and execute later removes the record labelled
 * this.label from AccountCache.
 */
public final class RemoveItemTask extends BaseScreen implements Task {

    private String label;
    private PageContext pageState;

    public RemoveItemTask(String label) {
        this.label = label;
    }

    /**
     * Has no screen of its own; its output goes through the main screen manager.
     */
    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext pageState) {
        this.pageState = pageState;
        HBMain.instance.poller.submit(this);
    }

    public final void execute() {
        ApiRequests api = new ApiRequests();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        int result = api.removeFriend(listData, message, this.label);
        try {
            // The local cache changes only after the server reports success (0).
            if (result == 0) {
                int length;
                // Removing the last record nulls the cache and returns home without any message.
                if ((length = AccountCache.accounts.length) == 1) {
                    AccountCache.accounts = null;
                    HBMain.instance.screens.refresh();
                    HBMain.instance.screens.goBackPage();
                    HBMain.instance.screens.showHome();
                    return;
                }
                // Copy every record except the removed one into a shorter array
                ItemRecord[] remaining = new ItemRecord[length - 1];
                int keptCount = 0;
                for (int index = 0; index < length; index++) {
                    // A label that matches no record overruns remaining, and the exception handler
                    // below shows the retry message instead.
                    if (!AccountCache.accounts[index].getLabel().equals(this.label)) {
                        remaining[keptCount] = AccountCache.accounts[index];
                        keptCount++;
                    }
                }
                AccountCache.accounts = new ItemRecord[length - 1];
                for (int index = 0; index < length - 1; index++) {
                    AccountCache.accounts[index] = remaining[index];
                }
                // The list just shrank, so the selection, scroll and page are reset to avoid
                // pointing past its end.
                this.pageState.selectedIndex = 0;
                this.pageState.scrollPos = 0;
                this.pageState.pageNo = 0;
                HBMain.instance.screens.refresh();
                ContactListScreen.instance.buildContactItems();
                HBMain.instance.screens.showPage(this.pageState);
                HBMain.instance.screens.showMessage(null, message.value, this, 0, null);
                return;
            }
            ErrorDialogs.showError(result, message.value, this);
            return;
        } catch (NullPointerException e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
            return;
        } catch (ArrayIndexOutOfBoundsException e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
            return;
        } catch (Exception ex) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
            return;
        }
    }
}
