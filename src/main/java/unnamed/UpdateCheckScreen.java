/*
 * Sends a receipt through ServerApi.sendReceipt, stores the three returned counts in HBMain and
 * SettingsStore, then either offers an upgrade or lists notices. showScreen queues the request
 * only when the account state check returns 0. setEnabled opens a VersionCheckScreen with its
 * version prompt not skipped. Errors from sendReceipt go to ErrorDialogs with this screen as
 * listener.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

public class UpdateCheckScreen extends BaseScreen implements Task {
   public final Screen getScreen() {
      return null;
   }

   public final void showScreen(PageContext context) {
      // A non-zero account state shows this through screens.showLogin instead of querying the
      // server.
      if(AccountStatus.checkAccountState() != 0) {
         HBMain.instance.screens.showLogin(this);
      } else {
         HBMain.instance.poller.submit(this);
      }
   }

   public final void setEnabled(boolean enabled) {
      VersionCheckScreen screen;
      (screen = new VersionCheckScreen()).skipVersionPrompt(false);
      screen.showScreen(null);
   }

   public final void execute() {
      ServerApi api = new ServerApi();
      ContactListData listData = new ContactListData();
      ItemRecord record = new ItemRecord();
      StringHolder message = new StringHolder();
      int result;
      if((result = api.sendReceipt(listData, record, message, "")) == 0) {
         // Number, count and position are kept as the yellow, blue and red icon counts, both in
         // memory and in SettingsStore.
         String yellowIconCount = String.valueOf(record.getNumber());
         String blueIconCount = String.valueOf(record.getCount());
         String redIconCount = String.valueOf(record.getPosition());
         HBMain.yellowIconCount = yellowIconCount;
         SettingsStore.setYellowIconCount(yellowIconCount);
         HBMain.blueIconCount = blueIconCount;
         SettingsStore.setBlueIconCount(blueIconCount);
         HBMain.redIconCount = redIconCount;
         SettingsStore.setRedIconCount(redIconCount);
         Vector notices = new Vector();
         // Rows are scanned in order, and rows whose id is not 4 are gathered as notices. The
         // first id-4 row ends the method with a return, so earlier notices are then neither shown
         // nor added to the marquee.
         if(listData.ids != null) {
            int idCount = listData.ids.length;

            for(int i = 0; i < idCount; ++i) {
               if(listData.ids[i] == 4) {
                  // Characters 2 to 4 of the stored version form a three-digit current version,
                  // and the row's first element is the latest one. Each is displayed as d.d.d.
                  // Example: current "123" and latest "124" display as 1.2.3 and 1.2.4, and since
                  // 124 > 123 the upgrade prompt appears.
                  String currentVersion = SysConfigStore.getVersion().substring(2, 5);
                  String latestVersion = (String)listData.rows[i].elementAt(0);
                  StringBuffer currentText;
                  (currentText = new StringBuffer()).append(currentVersion.substring(0, 1));
                  currentText.append(".").append(currentVersion.substring(1, 2));
                  currentText.append(".").append(currentVersion.substring(2, 3));
                  StringBuffer latestText;
                  (latestText = new StringBuffer()).append(latestVersion.substring(0, 1));
                  latestText.append(".").append(latestVersion.substring(1, 2));
                  latestText.append(".").append(latestVersion.substring(2, 3));
                  // The comparison is numeric on the undotted digits. An equal or lower latest
                  // version returns without showing anything.
                  if(latestVersion != null && Integer.parseInt(latestVersion) > Integer.parseInt(currentVersion)) {
                     String[] lines = new String[]{message.value, "您的版本是" + currentText.toString() + "，当前最新版本是" + latestText.toString() + "。是否更新到最新版本？"};
                     HBMain.instance.screens.setSoftKeys(new String[]{"取消", "确定"}, new String[]{"00", "00"});
                     HBMain.instance.screens.showMessage(lines, null, this, 0, null);
                     return;
                  }

                  return;
               }

               int rowCount = listData.rows[i].size();

               for(int j = 0; j < rowCount; ++j) {
                  notices.addElement(listData.rows[i].elementAt(j).toString());
               }
            }
         }

         int noticeCount = notices.size();
         String[] lines;
         (lines = new String[noticeCount + 1])[0] = (new StringBuffer("  ")).append(message.value).toString();

         for(int i = 0; i < noticeCount; ++i) {
            lines[i + 1] = (new StringBuffer("  ")).append(notices.elementAt(i).toString()).toString();
            HBMain.instance.screens.marquee.addMessage(notices.elementAt(i).toString());
         }

         HBMain.instance.screens.showMessage(lines, null, this, 0, null);
      } else {
         ErrorDialogs.showError(result, message.value, this);
      }

   }
}
