package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * 我的好友: the friends list page "HBParkContact", one page of AccountCache.accounts at a time
 * (keys 4/6 page), with a popup of actions on the selected friend.
 */
public class ContactListScreen extends BaseScreen implements Task {
    private static final String PAGE = "HBParkContact";

    private static final String SEARCH = "^~^~search";

    /**
     * The screen that opened the page; MainCanvas clears it when the page is left.
     */
    public static ContactListScreen instance = null;

    /**
     * False makes the next showScreen load the list from the server again.
     */
    public static boolean loaded = false;

    private PageContext page;

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        this.page = page;
        instance = this;
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
            return;
        }
        if (!loaded || AccountCache.accounts == null) {
            HBMain.instance.poller.submit(this);
            return;
        }
        // Cached: openPage shows the page right after this call.
        buildContactItems();
    }

    /**
     * Loads the first page again on the calling (worker) thread, after a friend was added.
     */
    public final void refreshContacts(PageContext page) {
        this.page = page;
        instance = this;
        AccountCache.accounts = null;
        execute();
    }

    public final void execute() {
        int result = AccountCache.loadAccounts();
        if (result == 0) {
            loaded = true;
            buildContactItems();
            HBMain.instance.screens.showPage(this.page);
            HBMain.instance.screens.refresh();
            return;
        }
        // An empty list also comes back as -1.
        ErrorDialogs.showError(result, "\u60a8\u8fd8\u6ca1\u6709\u597d\u53cb\uff01", this);
    }

    /**
     * One row per cached account plus the paging row at the end.
     */
    public final void buildContactItems() {
        int n = AccountCache.accounts.length;
        this.page.totalCount = n + 1;
        this.page.labels = new String[n + 1];
        this.page.values = new String[n + 1];
        this.page.actions = new String[n + 1];
        this.page.ids = new String[n + 1];
        for (int i = 0; i < n; i++) {
            this.page.labels[i] = new StringBuffer("\u8054\u7cfb\u4eba\uff1a").append(AccountCache.accounts[i].getLabel()).toString();
            this.page.values[i] = new StringBuffer("\u6635\u79f0\uff1a").append(AccountCache.accounts[i].getCode()).toString();
        }
        this.page.labels[n] = new StringBuffer("\u6570\u5b574/6 \u4e0a\u4e0b\u7ffb\u9875 [\u9875\u7801").append(AccountCache.pageIndex).append("/").append(AccountCache.pageCount).append("]").toString();
        this.page.values[n] = "";
        this.page.choices = new String[] { "\u53d1\u77ed\u4fe1", "\u53d1\u4fe1\u606f", "\u7528\u6237\u8be6\u60c5", "\u5220\u9664\u597d\u53cb", "\u6dfb\u52a0\u597d\u53cb", "\u67e5\u627e\u7528\u6237" };
        this.page.captions = new String[] { "\u8fd4\u56de" };
    }

    /**
     * Next page (DOWN past the last row, key 6).
     */
    public final void showNextPage(PageContext page) {
        if (AccountCache.pageIndex < AccountCache.pageCount) {
            AccountCache.pageIndex++;
            this.loadPage(page);
            return;
        }
        HBMain.instance.screens.setEnabled(true);
        HBMain.instance.screens.showHome();
    }

    /**
     * Previous page (UP above the first row, key 4).
     */
    public final void showPreviousPage(PageContext page) {
        if (AccountCache.pageIndex > 1) {
            AccountCache.pageIndex--;
            this.loadPage(page);
            return;
        }
        HBMain.instance.screens.setEnabled(true);
        HBMain.instance.screens.showHome();
    }

    private void loadPage(PageContext page) {
        this.page = page;
        instance = this;
        HBMain.instance.poller.submit(this);
    }

    /**
     * A popup choice on the page; MainCanvas calls this on a new instance.
     */
    public final void setEnabled(boolean enabled) {
        PageContext page = HBMain.instance.menuManager.findMenu(PAGE);
        String account = AccountCache.accounts[page.selectedIndex].getLabel();
        int choice = HBMain.instance.screens.getChoiceIndex();
        if (choice == 0) {
            MessageInputScreen input = new MessageInputScreen();
            input.setRecipient(account);
            input.showScreen(page);
        } else if (choice == 1) {
            new MessageSendCanvas(account, AccountCache.accounts[page.selectedIndex].getCode(), "", 3).showScreen(page);
        } else if (choice == 2) {
            new AccountInfoView(account).showScreen(page);
        } else if (choice == 3) {
            new RemoveItemTask(account).showScreen(page);
        } else if (choice == 4) {
            new AddFriendScreen().showScreen(page);
        } else {
            // The search results land on this dynamic page (UserSearchPage reads ids[selected]).
            HBMain.instance.menuManager.removeDynamicMenu(SEARCH);
            HBMain.instance.menuManager.addDynamicMenu(PAGE, SEARCH, "HBParkSearchUserApp");
            page.ids[page.selectedIndex] = SEARCH;
            new UserSearchPage(page);
        }
    }
}
