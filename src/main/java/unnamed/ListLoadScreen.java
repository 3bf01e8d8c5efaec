package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

/**
 * Loads the list groups once and shows them as a list page whose entries all open the same action.
 */
public class ListLoadScreen extends BaseScreen implements Task {
    private PageContext owner;

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext owner) {
        this.owner = owner;
        // loadedItems is a static cache. Once it is non-null, later calls only record the owner
        // and neither reload nor redisplay.
        if (loadedItems != null) {
            return;
        }
        // The account must be in state 0 before any request; otherwise the account prompt is shown
        // instead.
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
            return;
        }
        HBMain.instance.poller.submit(this);
    }

    public final void execute() {
        int responseCode;
        ServerApi api = new ServerApi();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        Vector<MenuGroup> groups = new Vector<MenuGroup>();

        try {
            if ((responseCode = api.fetchList(listData, groups, message)) == 0) {
                int groupsSize = groups.size();
                // The cache is assigned before the loop, and index i in it matches index i in the
                // owner arrays. An exception mid-loop leaves a partial, non-null cache that blocks
                // later loads.
                ListLoadScreen.loadedItems = new Vector();
                this.owner.totalCount = groupsSize;
                this.owner.labels = new String[groupsSize];
                this.owner.menuActions = new String[groupsSize];
                this.owner.actions = new String[groupsSize];
                this.owner.ids = new String[groupsSize];
                for (int index = 0; index < groupsSize; ++index) {
                    MenuGroup group = groups.elementAt(index);
                    this.owner.menuActions[index] = group.title;
                    this.owner.labels[index] = group.description;
                    loadedItems.addElement(group.items);
                    this.owner.actions[index] = "HBAccOtherFillApp";
                }
                HBMain.instance.screens.showPage(this.owner);
                HBMain.instance.screens.refresh();
            } else {
                ErrorDialogs.showError(responseCode, message.value, this);
            }
        } catch (NullPointerException e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        } catch (ArrayIndexOutOfBoundsException e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        } catch (Exception e) {
            HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
        }
    }

    public static Vector loadedItems = null;
}
