/*
 * Builds a page of rows from the entries returned by DelimitedStore.loadEntries and hands it to
 * screens in place of the current page. Each entry becomes a label, a value, a menu action and the
 * action name HBMailBoxDetailApp, and one extra row is added at the end. setEnabled opens a
 * MessageSendCanvas on the same PageContext. Both paging methods only call
 * screens.setEnabled(true).
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

public class MailBoxScreen extends BaseScreen {
   private PageContext item;

   public final Screen getScreen() {
      return null;
   }

   public final void showPreviousPage(PageContext context) {
      HBMain.instance.screens.setEnabled(true);
   }

   public final void showNextPage(PageContext context) {
      HBMain.instance.screens.setEnabled(true);
   }

   public final void showScreen(PageContext context) {
      this.item = context;
      // A negative resultState is set below after opening. The next call resets it to 0
      // without reloading the store.
      if(this.item.resultState < 0) {
         this.item.resultState = 0;
      } else {
         DelimitedStore store = new DelimitedStore();
         Vector ids = new Vector();
         Vector times = new Vector();
         Vector names = new Vector();
         Vector contents = new Vector();
         int result;
         // loadEntries fills four index-aligned vectors. Any non-zero result leads to the message
         // in the else branch, not only an empty store.
         if((result = store.loadEntries(ids, times, names, contents)) == 0) {
            int count = ids.size();
            // Each array has one slot more than the entry count. With 3 entries the arrays have
            // length 4, and slot 3 holds the paging hint row with an empty value.
            this.item.totalCount = count + 1;
            this.item.labels = new String[count + 1];
            this.item.values = new String[count + 1];
            this.item.menuActions = new String[count + 1];
            this.item.actions = new String[count + 1];

            for(int i = 0; i < count; ++i) {
               String name;
               // An empty or null name falls back to the entry's id. A label is therefore the name
               // or id, two spaces, then the time.
               if("".equals(name = (String)names.elementAt(i)) || name == null) {
                  name = (String)ids.elementAt(i);
               }

               this.item.labels[i] = (new StringBuffer(String.valueOf(name))).append("  ").append(times.elementAt(i).toString()).toString();
               this.item.values[i] = (String)contents.elementAt(i);
               this.item.menuActions[i] = (String)ids.elementAt(i);
               this.item.actions[i] = "HBMailBoxDetailApp";
            }

            item.labels[count] = "数字4/6 上下翻页 [页码1/1]";
            item.values[count] = "";
            this.item.choices = new String[2];
            this.item.choices[0] = "查看信息";
            this.item.choices[1] = "写信息";
            this.item.resultState = -1;
            // replacePage shows the page through this class again, which only resets the -1.
            HBMain.instance.screens.replacePage(this.item);
         } else {
            HBMain.instance.screens.showMessage(null, "您的发件箱内容为空！", this, 0, null);
         }
      }
   }

   public final void setEnabled(boolean enabled) {
      MessageSendCanvas canvas = new MessageSendCanvas("", "", "", 3);
      canvas.showScreen(item);
   }
}
