package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

/**
 * Screen with no LCDUI screen of its own. showScreen either consumes a pending reset or queues
 * this on the poller, and execute then refreshes one menu from the server.
 */
public class MenuRefresher extends BaseScreen implements Task {
   private PageContext item;
   private MenuBuilder loader = new MenuBuilder();

   public final Screen getScreen() {
      return null;
   }

   public final void showScreen(PageContext context) {
      this.item = context;
      // A negative resultState is set by execute once the page has been shown. The next call only
      // resets it to 0 instead of fetching again.
      if(this.item.resultState < 0) {
         this.item.resultState = 0;
      } else {
         HBMain.instance.poller.submit(this);
      }
   }

   public final void execute() {
      ServerRequests requests = new ServerRequests();
      StringHolder newVersion = new StringHolder();
      StringHolder title = new StringHolder();
      StringHolder subtitle = new StringHolder();
      StringHolder footer = new StringHolder();
      StringHolder summary = new StringHolder();
      Vector entryNames = new Vector();
      Vector profiles = new Vector();
      ContactListData listData = new ContactListData();
      StringHolder message = new StringHolder();
      // The stored version for a menu sits two slots after its name in versions. The same slot is
      // overwritten with newVersion below, so reads and writes must use the same offset.
      int index = HBMain.instance.menuStore.indexOf(this.item.name);
      String currentVersion = HBMain.instance.menuStore.versions[index + 2];
      // This runs outside the try, so a non-numeric name throws NumberFormatException to the
      // caller instead of showing the network dialog.
      int menuId = Integer.parseInt(this.item.name);
      int result = requests.fetchDetailList(menuId, currentVersion, 1, newVersion, title, subtitle, summary, entryNames, footer, profiles, listData, message);

      try {
         if(result == 0) {
            HBMain.instance.saveMenusOnExit = true;
            HBMain.instance.screens.showMessage("正在更新菜单,请稍等...");
            // When no entry names come back, nothing is rewritten and the stored version and state
            // stay as they were. The menu is still loaded below.
            if(entryNames.size() != 0) {
               int entryCount = entryNames.size();

               for(int i = 0; i < entryCount; ++i) {
                  HBMain.instance.menuStore.changed = true;
                  HBMain.instance.menuStore.addEntry((String)entryNames.elementAt(i));
               }

               int profileCount = profiles.size();
               String[] ids = new String[profileCount];
               String[] firstTexts = new String[profileCount];
               String[] labels = new String[profileCount];
               String[] fourthTexts = new String[profileCount];
               String[] icons = new String[profileCount];

               // The arrays are index-aligned with profiles. They are passed to saveEntry as
               // id, text1, label, text4, icon, in that order.
               for(int i = 0; i < profileCount; ++i) {
                  ids[i] = ((ProfileInfo)profiles.elementAt(i)).id;
                  firstTexts[i] = ((ProfileInfo)profiles.elementAt(i)).text1;
                  labels[i] = ((ProfileInfo)profiles.elementAt(i)).label;
                  fourthTexts[i] = ((ProfileInfo)profiles.elementAt(i)).text4;
                  icons[i] = ((ProfileInfo)profiles.elementAt(i)).icon;
               }

               // The arrays are always built, but they are only persisted when useCache is set.
               if(HBMain.instance.menuStore.useCache) {
                  for(int i = 0; i < profileCount; ++i) {
                     HBMain.instance.menuStore.saveEntry(ids[i], firstTexts[i], labels[i], fourthTexts[i], icons[i]);
                  }
               }

               // The version and state are written only after all entries are added. A failure
               // above leaves the old version, so the next refresh asks again.
               HBMain.instance.menuStore.versions[index + 2] = newVersion.value;
               // The state string is "<name>,0", e.g. name "12" gives "12,0". A null name gives
               // "null,0". It is stored at the same index used for versions.
               StringBuffer buffer = new StringBuffer();
               String name = this.item.name;
               buffer.append("");
               buffer.append(name != null?name:"null");
               buffer.append(",");
               buffer.append("0");
               String state = buffer.toString();
               HBMain.instance.menuStore.states.setElementAt(state, index);
            }

            if(this.loader.loadMenu(this.item)) {
               this.item.resultState = -1;
               HBMain.instance.screens.showPage(this.item);
               HBMain.instance.screens.refresh();
            } else {
               HBMain.instance.menuStore.ready = false;
               ErrorDialogs.showError(-1, "因网络原因获取数据不成功，请稍候再试！", this);
            }
         } else {
            // A non-zero result with the message "no" is handled like a success without new
            // entries: version and state are updated and the menu is loaded.
            if(message.value != null && !message.value.equals("")) {
               if(message.value.equals("no")) {
                  HBMain.instance.menuStore.versions[index + 2] = newVersion.value;
                  Integer.parseInt(this.item.name);
                  StringBuffer buffer = new StringBuffer();
                  String name = this.item.name;
                  buffer.append("");
                  buffer.append(name != null?name:"null");
                  buffer.append(",");
                  buffer.append("0");
                  String state = buffer.toString();
                  HBMain.instance.menuStore.states.setElementAt(state, index);
                  if(this.loader.loadMenu(this.item)) {
                     this.item.resultState = -1;
                     HBMain.instance.screens.showPage(this.item);
                     HBMain.instance.screens.refresh();
                  } else {
                     HBMain.instance.menuStore.ready = false;
                     ErrorDialogs.showError(-1, "因网络原因获取数据不成功，请稍候再试！", this);
                  }
               } else {
                  ErrorDialogs.showError(result, message.value, this);
               }
            } else {
               String errorText;
               // -202 gets the security-settings text. Every other code without a server message
               // gets the generic network text.
               if(result == -202) {
                  errorText = "由于安全设置无法访问网络";
               } else {
                  errorText = "网络传输错误或者网络连接不成功，请稍后再试！";
               }

               ErrorDialogs.showError(result, errorText, this);
            }
         }
      } catch (NullPointerException e) {
         HBMain.instance.screens.showMessage((String[])null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
      } catch (ArrayIndexOutOfBoundsException e) {
         HBMain.instance.screens.showMessage((String[])null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
      } catch (Exception e) {
         HBMain.instance.screens.showMessage((String[])null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
      }

   }
}
