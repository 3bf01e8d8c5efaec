/*
 * Fetches and displays server-driven menu pages for a PageContext. showScreen, paging, item moves,
 * record switches, setEnabled and reload set the request id, counters and name/value vectors, then
 * submit this task to the poller. execute sends the request through RequestSender, stashes the
 * PageInfo, entries and result type on HBMain's screens, and calls handleResult unless a fee
 * confirmation is shown first. handleResult dispatches on that type to build a list page, a text
 * view, a query form, an image, a download prompt or a choice form. Page and item counters,
 * requestId and currentRecord are static, so every instance shares them.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;

// 菜单列表屏幕
public class MenuListScreen extends BaseScreen implements Task {
    private static PageContext currentRecord; // 当前页面记录
    private static int pageNo = 1; // 当前页码
    private static int pageTotal = 1; // 总页数
    private static int itemNo = 1; // 当前项索引
    private static int itemTotal = 1; // 总项数
    private static String requestId = ""; // 当前请求ID
    /**
     * When true, execute sends itemNo as the number instead of pageNo; item moves set it and page
     * changes clear it.
     */
    private boolean reuseItemNo = false; // 是否重用项索引
    private RequestSender dataLoader = new RequestSender(); // API调用器
    /**
     * Set only by a type-5 result; the next confirming setEnabled call then opens pendingUrl
     * instead of refetching.
     */
    private boolean pendingDownload; // 待下载标志
    private String pendingUrl = ""; // 待下载URL
    private String lastCommand = ""; // 上一个命令
    /**
     * itemNames and itemValues are parallel vectors handed to sendRequest; most resets leave
     * exactly one empty name/value pair in them.
     */
    private Vector itemNames = new Vector(); // 项名称列表
    private Vector itemValues = new Vector(); // 项值列表
    public static MenuListScreen instance = null; // 单例实例

    // 构造函数，初始化单例
    public MenuListScreen() {
        // Only the first instance constructed is kept; later constructions leave instance
        // unchanged.
        if (instance == null) {
            instance = this;
        }
    }

    // 获取屏幕对象，此处返回null
    public final Screen getScreen() {
        return null;
    }

    // 显示屏幕
    public final void showScreen(PageContext record) {
        currentRecord = record;
        // A negative resultState is left by a finished handleResult list build; revisiting such a
        // page resets it to 1 and returns without fetching.
        if (record.resultState < 0) {
            currentRecord.resultState = 1;
            return;
        }
        // Page "100" and special mode are handed entirely to BookPage, created on first use.
        if (currentRecord.name.equals("100") || ItemDispatcher.isSpecialMode) {
            if (BookPage.instance == null) {
                new BookPage();
            }
            BookPage.instance.showScreen(currentRecord);
            return;
        }
        // A parent that already has dynamic menus registered, as handleResult does for some list
        // pages, is left as it is.
        if (HBMain.instance.menuManager.hasDynamicMenuByParent(currentRecord.name)) {
            return;
        }
        // With extra above 1 and actions present, the selected action is fetched as item 1 with
        // reuseItemNo on, so the record's list arrays are kept.
        if (currentRecord.extra > 1 && currentRecord.menuActions != null) {
            requestId = currentRecord.menuActions[currentRecord.selectedIndex];
            itemNo = 1;
            itemTotal = 1;
            reuseItemNo = true;
        } else {
            if (currentRecord.title != null && !currentRecord.title.equals("")) {
                PageContext parent;
                // A non-empty title names the parent page, and the fetch title comes from the
                // parent's selected entry; findMenu must find it.
                requestId = (parent = HBMain.instance.menuManager.findMenu(currentRecord.title)).menuActions[parent.selectedIndex];
            } else {
                requestId = currentRecord.menuActions[currentRecord.selectedIndex];
            }
            // Otherwise every list array and counter is cleared so the fetch starts from page 1 of
            // the chosen request id.
            currentRecord.totalCount = 0;
            currentRecord.extra = 0;
            pageNo = 1;
            pageTotal = 1;
            itemNo = 1;
            itemTotal = 1;
            currentRecord.labels = null;
            currentRecord.actions = null;
            currentRecord.menuActions = null;
            currentRecord.ids = null;
            currentRecord.values = null;
            reuseItemNo = false;
        }
        // Both branches then drop any pending command or download and leave one empty name/value
        // pair for the request.
        lastCommand = "";
        pendingDownload = false;
        pendingUrl = "";
        itemNames.removeAllElements();
        itemValues.removeAllElements();
        itemNames.addElement("");
        itemValues.addElement("");
        pendingDownload = false;
        // Without a complete account, show the account prompt instead of fetching.
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
            return;
        }
        HBMain.instance.poller.submit(this);
    }

    // 下一页
    public final void showNextPage(PageContext record) {
        // On the last page it only marks the screen busy and refreshes.
        currentRecord = record;
        reuseItemNo = false;
        if (pageNo < pageTotal) {
            pageNo++;
            itemNames.removeAllElements();
            itemValues.removeAllElements();
            lastCommand = "";
            // In search with navMode 1 the request carries every SearchScreen button label, named
            // "0", "1" and so on, with command "4"; otherwise one empty pair.
            if (currentRecord.name.equals("search") && HBMain.instance.screens.navMode == 1) {
                int length = SearchScreen.buttonLabels.length;
                for (int i = 0; i < length; i++) {
                    itemNames.addElement(String.valueOf(i));
                    itemValues.addElement(SearchScreen.buttonLabels[i]);
                }
                lastCommand = "4";
            } else {
                itemNames.addElement("");
                itemValues.addElement("");
            }
            // Paging requests use the record's own name as request id with pageNo already
            // advanced, so page 2 of 5 asks for page 3.
            requestId = currentRecord.name;
            itemNo = 1;
            itemTotal = 1;
            HBMain.instance.poller.submit(this);
            return;
        }
        HBMain.instance.screens.setEnabled(true);
        HBMain.instance.screens.refresh();
    }

    // 上一页
    public final void showPreviousPage(PageContext record) {
        // Goes back one page, mirroring showNextPage; on page 1 it only marks busy and refreshes.
        currentRecord = record;
        reuseItemNo = false;
        if (pageNo > 1) {
            pageNo--;
            itemNames.removeAllElements();
            itemValues.removeAllElements();
            lastCommand = "";
            // Same search-mode handling as showNextPage, so both directions send the button labels
            // with command "4".
            if (currentRecord.name.equals("search") && HBMain.instance.screens.navMode == 1) {
                int length = SearchScreen.buttonLabels.length;
                for (int i = 0; i < length; i++) {
                    itemNames.addElement(String.valueOf(i));
                    itemValues.addElement(SearchScreen.buttonLabels[i]);
                }
                lastCommand = "4";
            } else {
                itemNames.addElement("");
                itemValues.addElement("");
            }
            itemNo = 1;
            itemTotal = 1;
            requestId = currentRecord.name;
            HBMain.instance.poller.submit(this);
            return;
        }
        HBMain.instance.screens.setEnabled(true);
        HBMain.instance.screens.refresh();
    }

    // 移动选择
    public final void moveSelection(int n) {
        if (ItemDispatcher.isSpecialMode) {
            BookPage.instance.moveSelection(n);
            return;
        }
        // n picks first (0), next (1), previous (2) or last (3) item. A move past either end
        // returns without a request, and any other n refetches the current item. For example,
        // itemNo 3 of 5 with n 3 becomes 5.
        if (n == 0) {
            if (itemNo <= 1) {
                return;
            }
            itemNo = 1;
        } else if (n == 1) {
            if (itemNo >= itemTotal) {
                return;
            }
            itemNo++;
        } else if (n == 2) {
            if (itemNo <= 1) {
                return;
            }
            itemNo--;
        } else if (n == 3) {
            if (itemNo >= itemTotal) {
                return;
            }
            itemNo = itemTotal;
        }
        // reuseItemNo makes execute send the new itemNo rather than pageNo.
        reuseItemNo = true;
        lastCommand = "";
        itemNames.removeAllElements();
        itemValues.removeAllElements();
        itemNames.addElement("");
        itemValues.addElement("");
        HBMain.instance.poller.submit(this);
    }

    // 切换记录
    public final void switchRecord(boolean forward) {
        if (ItemDispatcher.isSpecialMode) {
            BookPage.instance.switchRecord(forward);
            return;
        }
        // Backward stops at index 0; forward stops at totalCount - 2, the last entry before the
        // paging row.
        int selectedIndex = currentRecord.selectedIndex;
        if (!forward) {
            if (selectedIndex <= 0) {
                return;
            }
            selectedIndex--;
            // The request id is read from the neighbouring entry before selectedIndex itself
            // moves; the on-screen highlight then steps by code 1 or 6 and hit areas are rebuilt.
            requestId = currentRecord.menuActions[selectedIndex];
            currentRecord.selectedIndex--;
            HBMain.instance.screens.moveSelectionStep(1);
            HBMain.instance.screens.buildHitAreas();
        } else {
            // For example, five entries plus the paging row give totalCount 6, so index 4 is the
            // last forward target.
            if (selectedIndex >= currentRecord.totalCount - 2) {
                return;
            }
            selectedIndex++;
            requestId = currentRecord.menuActions[selectedIndex];
            currentRecord.selectedIndex++;
            HBMain.instance.screens.moveSelectionStep(6);
            HBMain.instance.screens.buildHitAreas();
        }
        // The newly selected entry is always fetched from its first item.
        reuseItemNo = true;
        itemNo = 1;
        itemTotal = 1;
        lastCommand = "";
        itemNames.removeAllElements();
        itemValues.removeAllElements();
        itemNames.addElement("");
        itemValues.addElement("");
        HBMain.instance.poller.submit(this);
    }

    // 处理对话框按键：确认时下载或重新请求，否则回到第一项重新请求
    public final void setEnabled(boolean confirmed) {
        reuseItemNo = false;
        if (confirmed) {
            // A pending download opens the stored URL once and clears the flag without any fetch.
            if (pendingDownload) {
                pendingDownload = false;
                HBMain.instance.openUrl(pendingUrl);
                return;
            }
            // Confirming otherwise refetches with reuseItemNo false, so the current pageNo is
            // sent.
            itemNames.removeAllElements();
            itemValues.removeAllElements();
            itemNames.addElement("");
            itemValues.addElement("");
            HBMain.instance.poller.submit(this);
            return;
        }
        // Declining refetches item 1 with command "1" and resultState set to 1.
        reuseItemNo = true;
        itemNo = 1;
        itemTotal = 1;
        lastCommand = "1";
        currentRecord.resultState = 1;
        itemNames.removeAllElements();
        itemValues.removeAllElements();
        itemNames.addElement("");
        itemValues.addElement("");
        HBMain.instance.poller.submit(this);
    }

    // 重新加载
    public final void reload(final String command, Vector names, Vector values, PageContext record) {
        // The command doubles as request id. The caller's vectors replace the owned ones after
        // those are emptied, so later resets clear and refill the caller's vectors.
        lastCommand = command;
        requestId = command;
        reuseItemNo = false;
        itemNames.removeAllElements();
        itemValues.removeAllElements();
        itemNames = names;
        itemValues = values;
        // Command "4" starts a fresh listing on the given record with every counter and array
        // cleared; other commands refetch item 1 of the current record and ignore the record
        // argument.
        if (lastCommand.equals("4")) {
            currentRecord = record;
            reuseItemNo = false;
            currentRecord.totalCount = 0;
            currentRecord.extra = 0;
            pageNo = 1;
            pageTotal = 1;
            itemNo = 1;
            itemTotal = 1;
            currentRecord.labels = null;
            currentRecord.actions = null;
            currentRecord.menuActions = null;
            currentRecord.ids = null;
            currentRecord.values = null;
        } else {
            reuseItemNo = true;
            itemNo = 1;
            itemTotal = 1;
        }
        // Both branches set resultState to 1 so the record counts as not yet built.
        currentRecord.resultState = 1;
        HBMain.instance.poller.submit(this);
    }

    // 处理结果
    public final void handleResult() {
        // Reads and clears the result stashed by execute; any exception while building shows the
        // same network-failure message.
        try {
            PageInfo page = HBMain.instance.screens.pageInfo;
            int type = HBMain.instance.screens.pendingResult;
            // Entries are copied because screens.items is the vector that was handed over in
            // execute, and it is emptied below.
            Vector entries = new Vector();
            int n = HBMain.instance.screens.items.size();
            for (int i = 0; i < n; i++) {
                entries.addElement(HBMain.instance.screens.items.elementAt(i));
            }
            // With pendingResult back at -1 and pageInfo null, a repeated call matches no type and
            // returns without touching page.
            HBMain.instance.screens.pageInfo = null;
            HBMain.instance.screens.items.removeAllElements();
            HBMain.instance.screens.pendingResult = -1;
            if (type == 1) {
                // PageInfo fields are mapped as stored: page.pageNo to extra, pageCurrent to
                // pageNo, pageTotal to pageTotal.
                currentRecord.extra = page.pageNo;
                pageNo = page.pageCurrent;
                pageTotal = page.pageTotal;
                int size = page.items.size();
                // One extra slot holds the paging row; for example 5 items give totalCount 6 and
                // arrays of length 6.
                currentRecord.totalCount = size + 1;
                currentRecord.labels = new String[size + 1];
                currentRecord.values = new String[size + 1];
                currentRecord.menuActions = new String[size + 1];
                currentRecord.actions = new String[size + 1];
                currentRecord.ids = new String[size + 1];
                for (int j = 0; j < size; j++) {
                    // Each entry's action is its first title and its label its first URL; a second
                    // URL, if present, becomes its value.
                    currentRecord.menuActions[j] = String.valueOf(((ListData) page.items.elementAt(j)).titles[0]);
                    StringBuffer sb;
                    (sb = new StringBuffer()).append(((ListData) page.items.elementAt(j)).urls[0]);
                    currentRecord.labels[j] = sb.toString();
                    if (((ListData) page.items.elementAt(j)).urls.length > 1) {
                        currentRecord.values[j] = ((ListData) page.items.elementAt(j)).urls[1];
                    } else {
                        currentRecord.values[j] = "";
                    }
                    currentRecord.actions[j] = "HBGetMenuListApp";
                    // When extra is 1, or in search with navMode 1, each entry is registered as a
                    // dynamic menu under the record name, which showScreen tests with
                    // hasDynamicMenuByParent.
                    if (currentRecord.extra == 1 || (currentRecord.name.equals("search") && HBMain.instance.screens.navMode == 1)) {
                        currentRecord.ids[j] = String.valueOf(((ListData) page.items.elementAt(j)).titles[0]);
                        HBMain.instance.menuManager.addDynamicMenu(currentRecord.name, currentRecord.ids[j], "HBGetMenuListApp");
                    }
                }
                // The trailing row shows the paging hint; page 2 of 5 reads "[页码2/5]".
                currentRecord.labels[size] = new StringBuffer("数字4/6   上下翻页 [页码").append(pageNo).append("/").append(pageTotal).append("]").toString();
                currentRecord.values[size] = "";
                if (currentRecord.extra == 1 || (currentRecord.name.equals("search") && HBMain.instance.screens.navMode == 1)) {
                    // The paging row's id is "last" followed by the record name.
                    currentRecord.ids[size] = new StringBuffer("last").append(currentRecord.name).toString();
                    HBMain.instance.menuManager.addDynamicMenu(currentRecord.name, currentRecord.ids[size], "HBGetMenuListApp");
                }
                int entryCount = entries.size();
                // choices hold a leading prompt then one label per entry, so 3 entries give 4
                // slots; with no entries there is just the single "选择" slot.
                currentRecord.choices = new String[entryCount + 1];
                if (entryCount > 0) {
                    currentRecord.choices[0] = "点击查看";
                    for (int k = 0; k < entryCount; k++) {
                        currentRecord.choices[k + 1] = ((EntryData) entries.elementAt(k)).label;
                    }
                } else {
                    currentRecord.choices[0] = "选择";
                }
                // resultState -1 makes a later showScreen on this record return without
                // refetching.
                currentRecord.resultState = -1;
                // Search results in navMode 1 are shown and then the home view is shown; other
                // records are switched to.
                if (currentRecord.name.equals("search") && HBMain.instance.screens.navMode == 1) {
                    HBMain.instance.screens.showPage(currentRecord);
                    HBMain.instance.screens.showHome();
                } else {
                    HBMain.instance.screens.switchPage(currentRecord);
                }
                HBMain.instance.screens.refresh();
                return;
            }
            if (type == 2) {
                // Type 2 is a single text item. Item counters come from PageInfo, and a
                // MenuBuilder with code "1" sets the soft keys before the text is shown with this
                // as listener.
                currentRecord.extra = page.pageNo;
                itemNo = page.pageCurrent;
                itemTotal = page.pageTotal;
                String content = String.valueOf(((ListData) page.items.elementAt(0)).urls[0]);
                MenuBuilder menuBuilder = new MenuBuilder("1", itemNo, itemTotal, currentRecord, entries);
                HBMain.instance.screens.setSoftKeys(menuBuilder.getLabels(), menuBuilder.getCodes());
                HBMain.instance.screens.showMessage(null, content, this, 0, null);
                HBMain.instance.screens.refresh();
                return;
            }
            if (type == 3) {
                // Type 3 turns each item into a parallel label, key and kind for a
                // QueryInputCanvas, which also gets lastCommand.
                int itemCount = page.items.size();
                String[] labels = new String[itemCount];
                String[] keys = new String[itemCount];
                int[] kinds = new int[itemCount];
                for (int i = 0; i < itemCount; i++) {
                    labels[i] = ((ListData) page.items.elementAt(i)).urls[0];
                    keys[i] = ((ListData) page.items.elementAt(i)).titles[0];
                    kinds[i] = ((ListData) page.items.elementAt(i)).kind;
                }
                QueryInputCanvas queryInputCanvas;
                (queryInputCanvas = new QueryInputCanvas(labels, keys, kinds, lastCommand)).showScreen(currentRecord);
                queryInputCanvas.show();
                HBMain.instance.screens.refresh();
                return;
            }
            if (type == 4) {
                String imageUrl = ((ListData) page.items.elementAt(0)).urls[0];
                String dialogMessage = "正在下载图片，请稍候...";
                HBMain.instance.screens.showMessage(dialogMessage);
                // The URL is split five characters past the start of "8080": if it starts at index
                // 20, host is characters 0 to 24 and path the rest.
                final int index = imageUrl.indexOf("8080");
                int hostEnd = index + 5;
                String host = imageUrl.substring(0, hostEnd);
                String path = imageUrl.substring(hostEnd, imageUrl.length());
                HBMain.instance.screens.showMessage(dialogMessage);
                // The image is fetched synchronously, and pendingUrl keeps the full URL whether or
                // not the fetch succeeds.
                int result = RequestClient.requestText(host, path);
                pendingUrl = imageUrl;
                if (result == 0) {
                    byte[] imageData;
                    // Image bytes are RequestClient's last response; a MenuBuilder with code "2"
                    // supplies the soft keys for the image menu.
                    Image image = Image.createImage(imageData = RequestClient.getLastResponse(), 0, imageData.length);
                    MenuBuilder menuBuilder = new MenuBuilder("2", itemNo, itemTotal, currentRecord, entries);
                    HBMain.instance.screens.setSoftKeys(menuBuilder.getLabels(), menuBuilder.getCodes());
                    HBMain.instance.screens.showImageMenu(image, this, null);
                    return;
                }
                // A failed image fetch reports its result code with an empty message.
                ErrorDialogs.showError(result, "", this);
                return;
            } else if (type == 5) {
                // Type 5: the first item's first URL is the download target and its second URL the
                // prompt text; pendingDownload makes the next confirming setEnabled open it.
                pendingDownload = true;
                pendingUrl = ((ListData) page.items.elementAt(0)).urls[0];
                final String prompt = ((ListData) page.items.elementAt(0)).urls[1];
                HBMain.instance.screens.setSoftKeys(new String[] {"取消", "下载"}, new String[] {"00", "00"});
                HBMain.instance.screens.showMessage(null, prompt, this, 0, null);
                HBMain.instance.screens.refresh();
                return;
            } else if (type != 7 && type != 8) {
                return;
            } else {
                boolean multiSelect = false;
                // The first item is the header (headerTitle, headerUrl) and the rest are options.
                // An empty list makes the array size negative, and the Exception handler catches
                // that.
                int itemCount = page.items.size();
                String[] optionUrls = new String[itemCount - 1];
                String[] optionTitles = new String[itemCount - 1];
                String headerTitle = new String();
                String headerUrl = new String();
                for (int i = 0; i < itemCount; i++) {
                    if (i == 0) {
                        headerUrl = ((ListData) page.items.elementAt(i)).urls[0];
                        headerTitle = ((ListData) page.items.elementAt(i)).titles[0];
                    } else {
                        optionUrls[i - 1] = ((ListData) page.items.elementAt(i)).urls[0];
                        optionTitles[i - 1] = ((ListData) page.items.elementAt(i)).titles[0];
                    }
                }
                // Type 8 makes the choice form multi-select and type 7 single-select.
                if (type == 8) {
                    multiSelect = true;
                }
                new ChoiceForm(multiSelect, headerTitle, headerUrl, optionTitles, optionUrls).showScreen(currentRecord);
                HBMain.instance.screens.refresh();
                return;
            }
        } catch (NullPointerException ex) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
            return;
        } catch (ArrayIndexOutOfBoundsException ex) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
            return;
        } catch (Exception ex) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
            return;
        }
    }

    // 执行任务
    public final void execute() {
        // Sends itemNo or pageNo with the current request id, vectors and command, then fills the
        // out-parameters that are read below.
        SmsTarget v = new SmsTarget();
        Vector entries = new Vector();
        PageInfo pageInfo = new PageInfo();
        ContactListData listData = new ContactListData();
        StringHolder pendingNotice = new StringHolder();
        int n;
        if (reuseItemNo) {
            n = itemNo;
        } else {
            n = pageNo;
        }
        int resultCode;
        if ((resultCode = dataLoader.sendRequest(n, requestId, itemNames, itemValues, lastCommand, v, entries, pageInfo, listData, pendingNotice)) == 0) {
            try {
                // Rows under ids 2, 3 and 4 are pushed to the marquee as text before the page
                // itself is checked.
                if (listData.ids != null && listData.rows != null) {
                    int length = listData.ids.length;
                    for (int i = 0; i < length; i++) {
                        if (listData.ids[i] == 2 || listData.ids[i] == 3 || listData.ids[i] == 4) {
                            int size = listData.rows[i].size();
                            for (int j = 0; j < size; j++) {
                                HBMain.instance.screens.marquee.addMessage(listData.rows[i].elementAt(j).toString());
                            }
                        }
                    }
                }
                // An empty page shows the server's notice text instead of a result.
                if (pageInfo.items.size() == 0) {
                    HBMain.instance.screens.showMessage(null, pendingNotice.value, this, 0, null);
                    return;
                }
                // A search result switches navMode to 1, which paging and handleResult then test.
                if (currentRecord.name.equals("search") && HBMain.instance.screens.navMode != 1) {
                    HBMain.instance.screens.navMode = 1;
                }
                // The first item's kind selects the result type that handleResult dispatches
                // on.
                int type = ((ListData) pageInfo.items.elementAt(0)).kind;
                // The result is stashed on screens before the fee check; handleResult reads it
                // from there, not from these locals.
                HBMain.instance.screens.pageInfo = pageInfo;
                HBMain.instance.screens.items = entries;
                HBMain.instance.screens.pendingResult = type;
                // A positive SmsTarget type with parts means a charge: a copy goes into a
                // one-by-one array for the confirmation menu, and handleResult is not called here.
                if (v.type > 0 && v.parts != null) {
                    HBMain.instance.screens.setSoftKeys(new String[] {"取消", "确定"}, new String[] {"41", "41"});
                    SmsTarget[][] array = new SmsTarget[1][1];
                    array[0][0] = new SmsTarget();
                    array[0][0].number = v.number;
                    array[0][0].type = v.type;
                    array[0][0].parts = v.parts;
                    HBMain.instance.screens.showArticleMenu(new StringBuffer("定制当前业务需要收费").append(v.number).append("。是否确认付费？").toString(), null, 0, null, array, false);
                    return;
                }
                handleResult();
                return;
            } catch (NullPointerException ex) {
                HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
                return;
            } catch (ArrayIndexOutOfBoundsException ex) {
                HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
                return;
            } catch (Exception ex) {
                HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
                return;
            }
        }
        // A non-zero code from sendRequest goes to ErrorDialogs with the server notice.
        ErrorDialogs.showError(resultCode, pendingNotice.value, this);
    }
}
