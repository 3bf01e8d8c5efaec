/*
 * Fetches a two-level menu from the server and shows it as a table on a BusinessCustomizeCanvas.
 * showScreen sends a user whose account state is nonzero to login; otherwise it submits this task.
 * execute calls UserListApi.fetchUsers and, on success, flattens each top-level MenuItem and its
 * children into three parallel String tables (titles, summaries, levels as text). It also builds a
 * Vector of summary-plus-path strings and a matching SmsTarget grid. The tables are fields and are
 * rebuilt on every successful run.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;

/**
 * 获取联网资料
 * <p>
 * 账户状态正常时从服务器获取菜单数据，并以表格界面显示。
 **/
public class NetworkDataScreen extends BaseScreen implements Task {
    /**
     * Holds one "summary\npath\n" string per item and per child in row order: each item, then its
     * children, then the next item.
     */
    private Vector<String> _menuItems = new Vector();

    /**
     * Row i is top-level item i, column 0 is the item itself and columns 1 to n are its children;
     * cells past a row's last child stay null.
     */
    private String[][] _leftTableItems;

    private String[][] _rightTableItems;

    private String[][] _menuCharges;

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        // 判断是否登陆
        if (AccountStatus.checkAccountState() != 0) { // 判断是否登陆
            HBMain.instance.screens.showLogin(this);

            return;
        }

        //启动后台线程
        HBMain.instance.poller.submit(this);
    }

    public final void execute() { // 正在获取资料
        UserListApi api = new UserListApi();
        Vector items = new Vector();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder(); // 联网获取数据
        int ret = api.fetchUsers(items, listData, message);
        if (ret == 0) { // items是否获取成功
            // A successful call that returns no items is still treated as a failure and shows a
            // retry message.
            if (items.size() == 0) {
                HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);

                return;
            }
            {
                // left menu item 's max childrens
                int maxItemChildrens = 0;
                // Finds the widest row so every table gets the same column count; for example,
                // items with 2, 0 and 3 children give a maximum of 3, so each row has 4 columns.
                for (int i = 0; i < items.size(); i++) {
                    int childCount = ((MenuItem) items.elementAt(i)).getChildren().length;
                    if (maxItemChildrens < childCount) {
                        maxItemChildrens = childCount;
                    }
                } {
                    // process menu items
                    int leftMenuSize = items.size();
                    _leftTableItems = new String[leftMenuSize][maxItemChildrens + 1];
                    _rightTableItems = new String[leftMenuSize][maxItemChildrens + 1];
                    _menuCharges = new String[leftMenuSize][maxItemChildrens + 1];
                    // Cleared because the Vector is a field and would otherwise keep the entries
                    // from an earlier run.
                    _menuItems.removeAllElements();
                    SmsTarget[][] menuInfos = new SmsTarget[leftMenuSize][maxItemChildrens + 1];
                    for (int i = 0; i < items.size(); i++) {
                        _leftTableItems[i][0] = ((MenuItem) items.elementAt(i)).getTitle();
                        _rightTableItems[i][0] = ((MenuItem) items.elementAt(i)).getSummary();
                        // Levels are stored as decimal text, so level 2 becomes "2".
                        _menuCharges[i][0] = String.valueOf(((MenuItem) items.elementAt(i)).getLevel());
                        // String.valueOf turns a null summary into the text "null" rather than
                        // throwing.
                        _menuItems.addElement(new StringBuffer(String.valueOf(_rightTableItems[i][0]))
                                .append("\n")
                                .append(((MenuItem) items.elementAt(i)).getPath())
                                .append("\n").toString());
                        // Item cells carry a SmsTarget with number "0", type 0 and no parts.
                        SmsTarget infos0 = new SmsTarget();
                        infos0.number = "0";
                        infos0.type = 0;
                        infos0.parts = null;
                        menuInfos[i][0] = infos0;
                        int childrens = ((MenuItem) items.elementAt(i)).getChildren().length;
                        for (int j = 0; j < childrens; j++) {
                            _leftTableItems[i][j + 1] = ((MenuItem) items.elementAt(i)).getChildren()[j].getTitle();
                            _rightTableItems[i][j + 1] = ((MenuItem) items.elementAt(i)).getChildren()[j].getSummary();
                            _menuCharges[i][j + 1] = String.valueOf(((MenuItem) items.elementAt(i))
                                    .getChildren()[j].getLevel());
                            _menuItems.addElement(new StringBuffer(String.valueOf(_rightTableItems[i][j + 1]))
                                    .append("\n").append(((MenuItem) items.elementAt(i))
                                            .getChildren()[j].getPath()).append("\n").toString());
                            SmsTarget infos1 = new SmsTarget();
                            // Child cells copy number, type and parts from the child's getParent()
                            // result into a new SmsTarget.
                            infos1.number = ((MenuItem) items.elementAt(i)).getChildren()[j].getParent().number;
                            infos1.type = ((MenuItem) items.elementAt(i)).getChildren()[j].getParent().type;
                            infos1.parts = ((MenuItem) items.elementAt(i)).getChildren()[j].getParent().parts;
                            // menuInfos stays local and is only handed to the canvas.
                            menuInfos[i][j + 1] = infos1;
                        }
                    }
                    // 在一个canvas上绘出表格
                    BusinessCustomizeCanvas bcc = new BusinessCustomizeCanvas(_leftTableItems, _menuCharges, _rightTableItems, _menuItems, menuInfos);
                    HBMain.instance.screens.refresh(); //关闭Alert的界面
                    // The canvas is set directly on the MIDlet's Display rather than through the
                    // screens object.
                    Display.getDisplay(HBMain.instance).setCurrent(bcc);
                }
            }
        } else {
            // On a nonzero code the tables and the Vector keep their previous contents.
            ErrorDialogs.showError(ret, message.value, this);
        }
    }
}
