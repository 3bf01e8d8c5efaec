package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

/**
 * Paged list of AccountInfo rows plus one trailing page-indicator row. showNextPage moves to the
 * next page and showPreviousPage to the previous one.
 */
public class ParkInfoPager extends BaseScreen implements Task {
    private static PageContext context;
    public static int pageIndex = 1;
    public static int pageCount = 1;
    public static String[] entries;
    public static String[] entryIds;

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext state) {
        // A non-zero account state shows the callback and loads nothing.
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
            return;
        }
        context = state;
        // A successful load sets resultState to -1, so the next showScreen only resets it to 1 and
        // keeps the loaded list.
        if (context.resultState < 0) {
            context.resultState = 1;
            return;
        }
        // A fresh entry starts at page 1, with every list array cleared before the fetch.
        pageIndex = 1;
        pageCount = 1;
        context = state;
        context.totalCount = 0;
        context.labels = null;
        context.actions = null;
        context.menuActions = null;
        context.ids = null;
        context.values = null;
        entryIds = null;
        entries = null;
        HBMain.instance.poller.submit(this);
    }

    public final void showNextPage(PageContext state) {
        context = state;
        // On the last page, this leaves the list with showHome instead of fetching.
        if (pageIndex < pageCount) {
            pageIndex++;
            HBMain.instance.poller.submit(this);
        } else {
            HBMain.instance.screens.setEnabled(true);
            HBMain.instance.screens.showHome();
        }
    }

    public final void showPreviousPage(PageContext state) {
        context = state;
        // On the first page, this leaves the list with showHome instead of fetching.
        if (pageIndex > 1) {
            pageIndex--;
            HBMain.instance.poller.submit(this);
        } else {
            HBMain.instance.screens.setEnabled(true);
            HBMain.instance.screens.showHome();
        }
    }

    @Override
    public final void execute() {
        ApiRequests api = new ApiRequests();
        ContactListData listData = new ContactListData();
        CommunityPage pageInfo = new CommunityPage();
        // The request carries the current page in pageNumber and requestedPage and the total in
        // pageCount. The response is read back with the same mapping.
        pageInfo.pageNumber = pageIndex;
        pageInfo.pageCount = pageCount;
        pageInfo.requestedPage = pageIndex;
        Vector watchAccountList = new Vector();
        StringHolder message = new StringHolder();
        PageContext sourcePage = HBMain.instance.menuManager.findMenu(context.title);
        // A selectedIndex of 4 on the source page chooses fetchMailbox and the two-choice menu;
        // any other value uses requestMessages.
        int sourceRow = sourcePage.selectedIndex;
        try {
            int result;
            if (sourceRow == 4) {
                result = api.fetchMailbox(listData, message, pageInfo, watchAccountList);
            } else {
                result = api.requestMessages(listData, message, pageInfo, watchAccountList);
            }
            if (result == 0) {
                int watchAccountCount = watchAccountList.size();
                // An empty result shows the server message and leaves the context cleared.
                if (watchAccountCount == 0) {
                    HBMain.instance.screens.showMessage(null, message.value, this, 0, null);
                    return;
                }
                // One extra slot holds the indicator row; for example, 5 entries give totalCount 6
                // with the indicator at index 5.
                context.totalCount = watchAccountCount + 1;
                context.labels = new String[watchAccountCount + 1];
                context.values = new String[watchAccountCount + 1];
                context.menuActions = new String[watchAccountCount + 1];
                context.actions = new String[watchAccountCount + 1];
                entries = new String[watchAccountCount];
                entryIds = new String[watchAccountCount];
                pageIndex = pageInfo.pageNumber;
                pageCount = pageInfo.pageCount;
                for (int i = 0; i < watchAccountCount; i++) {
                    // menuActions and values both hold content. entries and entryIds keep messageKey
                    // and senderAccount for setEnabled.
                    context.menuActions[i] = ((AccountInfo) watchAccountList.elementAt(i)).content;
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(((AccountInfo) watchAccountList.elementAt(i)).senderName);
                    buffer.append("  ");
                    buffer.append(((AccountInfo) watchAccountList.elementAt(i)).time);
                    context.labels[i] = buffer.toString();
                    context.values[i] = ((AccountInfo) watchAccountList.elementAt(i)).content;
                    context.actions[i] = "HBParkInfoContentApp";
                    entries[i] = ((AccountInfo) watchAccountList.elementAt(i)).messageKey;
                    entryIds[i] = ((AccountInfo) watchAccountList.elementAt(i)).senderAccount;
                }
                // The indicator row has no menuActions or actions entry, so those stay null.
                context.labels[watchAccountCount] = new StringBuffer("数字4/6 上下翻页 [页码").append(pageIndex).append("/").append(pageCount).append("]").toString();
                context.values[watchAccountCount] = "";
                if (sourceRow == 4) {
                    context.choices = new String[2];
                    context.choices[0] = "查  看";
                    context.choices[1] = "删  除";
                } else {
                    context.choices = new String[1];
                    context.choices[0] = "选择";
                }
                context.resultState = -1;
                // replacePage shows the page through this class again, which only resets the -1.
                HBMain.instance.screens.replacePage(context);
                HBMain.instance.screens.refresh();
                return;
            }
            ErrorDialogs.showError(result, message.value, this);
        } catch (NullPointerException e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        } catch (ArrayIndexOutOfBoundsException e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        } catch (Exception e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Needs a loaded list. selectedIndex indexes entries, which has no slot for the indicator
        // row.
        String number = entries[context.selectedIndex];
        ParkInfoScreen screen = new ParkInfoScreen(number);
        screen.showScreen(context);
    }
}
