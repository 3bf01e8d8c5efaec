/*
 * Shows one mail from a PageContext list as an uneditable form and offers back, delete after a
 * confirmation alert, and forward. showScreen must run first: it stores the list, splits the
 * selected label into sender and receive time, and builds the form and the commands that
 * commandAction compares against. Deleting removes the entry from a DelimitedStore, rebuilds the
 * shared PageContext arrays in place without the selected row, and shows the list again. execute,
 * run as a Task, sends the content through ApiRequests and, on success, deletes the mail and
 * records it with appendEntry.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Read-only view of the selected mail in a PageContext list whose last item is the paging hint. The
 * mail can be deleted or forwarded.
 */
public class MailDetailScreen extends BaseScreen implements Task, CommandListener {
   /**
    * Replaced by a new Form on each showScreen call; the cancel branch and the error path return
    * to whichever form this field holds.
    */
   private Form form = new Form("");
   private Command backCommand;
   private Command deleteCommand;
   /**
    * Stays null until delete is chosen, then is recreated for each confirmation alert.
    */
   private Command confirmCommand;
   private Command cancelCommand;
   private Command forwardCommand;
   private TextField recipientField;
   private TextField receiveTimeField;
   private TextField contentField;
   /**
    * Shared list whose arrays removeMail edits in place, so the caller's PageContext sees the
    * change.
    */
   private PageContext mailList;
   private String mailId;
   private String receiveTime;
   private String sender;
   private String content;

   /**
    * Rebuilds the parallel arrays without the selected row. With totalCount 4 (three mails plus
    * the hint) and selectedIndex 1, count is 3: the first loop skips index 1 and copies rows 0 and
    * 2 into slots 0 and 1, and slot 2 becomes the hint.
    */
   private void removeMail() {
      DelimitedStore store = new DelimitedStore();
      store.removeEntry(this.mailId, this.content);
      int count;
      String[] titles;
      String[] ids;
      String[] keys;
      // More than two rows means at least one mail remains beside the hint row; otherwise the
      // deleted mail was the last one.
      if(this.mailList.totalCount > 2) {
         count = this.mailList.totalCount - 1;
         titles = new String[count];
         ids = new String[count];
         keys = new String[count];
         String[] texts = new String[count];
         int target = 0;

         // The loop stops before count, so the old hint row is never copied and target ends at
         // count - 1.
         for(int index = 0; index < count; ++index) {
            if(this.mailList.selectedIndex != index) {
               titles[target] = this.mailList.labels[index];
               ids[target] = this.mailList.menuActions[index];
               keys[target] = this.mailList.actions[index];
               texts[target] = this.mailList.values[index];
               ++target;
            }
         }

         this.mailList.labels = new String[count];
         this.mailList.totalCount = count;
         this.mailList.menuActions = new String[count];
         this.mailList.actions = new String[count];
         // texts is reused directly because its last slot is overwritten below.
         this.mailList.values = texts;

         for(int index = 0; index < this.mailList.totalCount - 1; ++index) {
            this.mailList.labels[index] = titles[index];
            this.mailList.menuActions[index] = ids[index];
            this.mailList.actions[index] = keys[index];
         }

         // the last entry is the paging hint line
         this.mailList.labels[this.mailList.totalCount - 1] = "数字4/6 上下翻页 [页码1/1]";
         this.mailList.values[this.mailList.totalCount - 1] = "";
         // Scroll position, selection and page go back to the start, since the old indexes no
         // longer point at the same rows.
         this.mailList.scrollPos = 0;
         this.mailList.selectedIndex = 0;
         this.mailList.pageNo = 0;
         HBMain.instance.screens.showPage(this.mailList);
         HBMain.instance.screens.showHome();
      } else {
         // Deleting the only mail empties the list, so the page named by title is shown instead.
         this.mailList.labels = null;
         this.mailList.values = null;
         this.mailList.totalCount = 0;
         this.mailList.menuActions = null;
         this.mailList.actions = null;
         PageContext page = HBMain.instance.menuManager.findMenu(this.mailList.title);
         HBMain.instance.screens.showPage(page);
         HBMain.instance.screens.showMessage(null, "您的收信箱内容为空！", this, 0, null);
      }

   }

   /**
    * Returns null; showScreen puts its form on the Display itself.
    */
   public final Screen getScreen() {
      return null;
   }

   public final void showScreen(PageContext mailList) {
      this.mailList = mailList;
      // Each label must contain a space: the sender is the text before the first space and the
      // time starts two characters after it. For "abc x12:30" the sender is "abc" and the time is
      // "12:30". A label without a space makes substring(0, -1) throw.
      String line = this.mailList.labels[this.mailList.selectedIndex];
      int spaceIndex = line.indexOf(" ");
      this.mailId = this.mailList.menuActions[this.mailList.selectedIndex];
      this.receiveTime = line.substring(spaceIndex + 2, line.length());
      this.sender = line.substring(0, spaceIndex);
      this.content = this.mailList.values[this.mailList.selectedIndex];
      // A new form each time keeps fields and commands from an earlier mail off this one.
      this.form = new Form("");
      this.backCommand = new Command("返回", Command.BACK, 2);
      this.forwardCommand = new Command("转发", Command.OK, 3);
      this.deleteCommand = new Command("删除", Command.OK, 2);
      // maxSize must be above zero and at least the text length, so the time must not be empty
      // and the content box grows past 50 for a longer 留言.
      this.recipientField = new TextField("收件人： ", this.sender, this.sender.length() + 1, TextField.UNEDITABLE);
      this.receiveTimeField = new TextField("接收时间： ", this.receiveTime, this.receiveTime.length(), TextField.UNEDITABLE);
      this.contentField = new TextField("内容： ", this.content, Math.max(50, this.content.length()), TextField.UNEDITABLE);
      this.form.append(this.recipientField);
      this.form.append(this.receiveTimeField);
      this.form.append(this.contentField);
      this.form.addCommand(this.backCommand);
      this.form.addCommand(this.deleteCommand);
      this.form.addCommand(this.forwardCommand);
      this.form.setCommandListener(this);
      Display.getDisplay(HBMain.instance).setCurrent(this.form);
   }

   public final void commandAction(Command command, Displayable displayable) {
      // The null check has to come first: confirmCommand and cancelCommand are null until a delete
      // alert is built, so a null command would otherwise match the cancel branch.
      if(command == null) {
         // Empty content shows a prompt that returns to the form; otherwise this object goes to
         // the poller as a Task.
         if("".equals(this.contentField.getString())) {
            HBMain.instance.screens.showMessage(null, "请输入内容", this, 0, this.form);
         } else {
            HBMain.instance.poller.submit(this);
         }

      } else if(command == this.backCommand) {
         HBMain.instance.screens.showHome();
      } else {
         Alert alert;
         if(command == this.deleteCommand) {
            alert = new Alert("提示", "您确定要删除吗？", null, AlertType.CONFIRMATION);
            // The question stays until a command is chosen.
            alert.setTimeout(Alert.FOREVER);
            // The fields are overwritten, so only the newest alert's commands match the branches
            // below.
            this.confirmCommand = new Command("确定", Command.OK, 3);
            this.cancelCommand = new Command("取消", Command.CANCEL, 4);
            alert.addCommand(this.confirmCommand);
            alert.addCommand(this.cancelCommand);
            alert.setCommandListener(this);
            // With its own listener, the alert does not return to the form by itself, so the
            // cancel branch does that. The form is current, so the alert comes after it.
            Display.getDisplay(HBMain.instance).setCurrent(alert);
         } else if(command == this.cancelCommand) {
            Display.getDisplay(HBMain.instance).setCurrent(this.form);
         } else if(command == this.confirmCommand) {
            // removeMail sets the next screen itself, so nothing else is shown here.
            this.removeMail();
         } else {
            if(command == this.forwardCommand) {
               // The content is read back from the uneditable field; 3 is the same code that
               // execute passes to sendMessage.
               MessageSendCanvas sendScreen = new MessageSendCanvas(this.mailId, this.sender, this.contentField.getString(), 3);
               sendScreen.showScreen(this.mailList);
            }

         }
      }
   }

   public final void execute() {
      // The content is URL-encoded before it goes into the request.
      String encodedContent = ScrollBar.urlEncode(this.contentField.getString());
      ApiRequests api = new ApiRequests();
      ContactListData listData = new ContactListData();
      StringHolder message = new StringHolder();
      // mailId is sent as a one-element array. A result of 0 counts as success; any other value
      // goes to ErrorDialogs along with the form to return to.
      int result = api.sendMessage(3, new String[]{this.mailId}, encodedContent, listData, message);
      if(result == 0) {
         DelimitedStore store = new DelimitedStore();
         // removeMail deletes the stored entry and updates the list before appendEntry records the
         // id, recipient and content; the confirmation shows the text that sendMessage left in
         // message.
         this.removeMail();
         store.appendEntry(this.mailId, this.recipientField.getString(), this.contentField.getString());
         HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
      } else {
         ErrorDialogs.showError(result, message.value, this, this.form);
      }

   }
}
