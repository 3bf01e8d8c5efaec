/*
 * Either takes a comment and posts it for one thread, or fetches and shows a paged list for that
 * thread. showScreen takes the thread id from the selected menu action. execute sends it through
 * RequestSender with the current page index, then renders the result or an error. After a
 * successful post the instance drops its input flag and re-enters showScreen, which then fetches
 * the list. The page position, page count and thread id are static, so every instance shares them.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class SubMenuScreen extends BaseScreen implements Task, CommandListener {
   private TextBox commentBox;
   private Command sendCommand;
   private Command backCommand;
   private PageContext item;
   private boolean hasInput;
   /**
    * Shared by every instance. setVisible keeps it between 0 and pageCount, and execute overwrites
    * it from the server's page info.
    */
   private static int pageIndex = 0;
   private static int pageCount = 0;
   private static String threadId;

   /**
    * With hasInput the screen owns a 100-character comment TextBox. Without it commentBox stays
    * null, and getScreen returns null.
    */
   public SubMenuScreen(boolean hasInput) {
      this.sendCommand = new Command("发送", Command.OK, 1);
      this.backCommand = new Command("返回", Command.BACK, 1);
      this.hasInput = hasInput;
      if(this.hasInput) {
         this.commentBox = new TextBox("请输入评论内容", "", 100, TextField.ANY);
      }

   }

   /**
    * Leaves hasInput false and commentBox null, so this instance only lists pages.
    */
   public SubMenuScreen() {
      this.sendCommand = new Command("发送", Command.OK, 1);
      this.backCommand = new Command("返回", Command.BACK, 1);
   }

   public final Screen getScreen() {
      return this.commentBox;
   }

   /**
    * forward asks for the next page, otherwise the previous one, and at either bound nothing is
    * queued. Example: on page 2 of 2, forward does nothing, while backward sets pageIndex to 1 and
    * submits a fetch.
    */
   public final void setVisible(boolean forward) {
      if(forward) {
         if(pageIndex < pageCount) {
            ++pageIndex;
            HBMain.instance.poller.submit(this);
         }
      } else if(pageIndex > 0) {
         --pageIndex;
         HBMain.instance.poller.submit(this);
      }

   }

   public final void showScreen(PageContext context) {
      this.item = context;
      // A negative resultState is replaced with 1 and nothing is fetched or shown.
      if(this.item.resultState < 0) {
         this.item.resultState = 1;
      } else {
         // selectedIndex must be a valid index into menuActions. The chosen entry becomes the
         // shared thread id for every later request.
         threadId = this.item.menuActions[this.item.selectedIndex];
         if(this.hasInput) {
            this.commentBox.addCommand(this.sendCommand);
            this.commentBox.addCommand(this.backCommand);
            this.commentBox.setCommandListener(this);
            Display.getDisplay(HBMain.instance).setCurrent(this.commentBox);
         } else {
            // List mode restarts at page 1 of 1. The real page count comes from the first
            // response.
            pageIndex = 1;
            pageCount = 1;
            HBMain.instance.poller.submit(this);
         }
      }
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.sendCommand) {
         String text;
         // execute reads the box again when it runs, so the text checked here is not what gets
         // passed on.
         if((text = this.commentBox.getString()) != null) {
            HBMain.instance.poller.submit(this);
         }
      } else if(ArticleMenuCanvas.instance == null) {
         ArticleMenuCanvas canvas = new ArticleMenuCanvas();
         canvas.applyMode();
      } else {
         ArticleMenuCanvas.instance.applyMode();
      }

   }

   public final void execute() {
      RequestSender sender = new RequestSender();
      Vector targets = new Vector();
      Vector contents = new Vector();
      String mode;
      // Mode "2" posts the comment text for threadId. Mode "3" sends empty placeholders and only
      // asks for the page.
      if(this.hasInput) {
         targets.addElement(threadId);
         contents.addElement(this.commentBox.getString());
         mode = "2";
      } else {
         targets.addElement("");
         contents.addElement("");
         mode = "3";
      }

      SmsTarget smsTarget = new SmsTarget();
      Vector results = new Vector();
      PageInfo pageInfo = new PageInfo();
      ContactListData listData = new ContactListData();
      StringHolder message = new StringHolder();
      // pageIndex and threadId are read from the static fields at send time. A change by another
      // instance before this runs therefore changes the request.
      int result = sender.sendRequest(pageIndex, threadId, targets, contents, mode, smsTarget, results, pageInfo, listData, message);

      try {
         if(result == 0) {
            HBMain.instance.screens.dirty = false;
            // ids and rows are parallel arrays. Only rows under ids 2, 3 and 4 go into the marquee.
            if(listData.ids != null && listData.rows != null) {
               int idCount = listData.ids.length;

               for(int i = 0; i < idCount; ++i) {
                  if(listData.ids[i] == 2 || listData.ids[i] == 3 || listData.ids[i] == 4) {
                     int rowCount = listData.rows[i].size();

                     for(int j = 0; j < rowCount; ++j) {
                        HBMain.instance.screens.marquee.addMessage(listData.rows[i].elementAt(j).toString());
                     }
                  }
               }
            }

            // Clearing the flag first makes the showScreen call below take the list branch. That
            // branch resets to page 1 and queues this task again, unless item.resultState is
            // negative.
            if(this.hasInput) {
               this.hasInput = false;
               ArticleMenuCanvas.selectCommentTab();
               HBMain.instance.poller.signaled = true;
               this.showScreen(this.item);
            } else {
               String[] lines;
               int itemCount;
               if((itemCount = pageInfo.items.size()) == 0) {
                  HBMain.instance.screens.showMessage(null, message.value, this, 0, null);
               } else {
                  HBMain.instance.screens.scrollable = true;
                  // The page index is taken from pageCurrent and the page count from pageTotal. Both
                  // are mirrored to screens so its paging agrees with this class.
                  pageIndex = pageInfo.pageCurrent;
                  pageCount = pageInfo.pageTotal;
                  HBMain.instance.screens.pageCurrent = pageIndex;
                  HBMain.instance.screens.pageTotal = SubMenuScreen.pageCount;
                  // Two lines per item: the even slot holds the first url between ampersands, and
                  // the odd slot holds the second url or a placeholder text. Example: 3 items give
                  // 6 lines, with item 1 in slots 2 and 3. An item with no urls leaves both its
                  // slots null.
                  lines = new String[itemCount << 1];

                  for(int i = 0; i < itemCount; ++i) {
                     int urlCount;
                     if((urlCount = ((ListData)pageInfo.items.elementAt(i)).urls.length) > 0) {
                        StringBuffer buffer;
                        (buffer = new StringBuffer()).append("&");
                        buffer.append(((ListData)pageInfo.items.elementAt(i)).urls[0]);
                        buffer.append("&");
                        lines[i << 1] = buffer.toString();
                        if(urlCount > 1) {
                           lines[(i << 1) + 1] = ((ListData)pageInfo.items.elementAt(i)).urls[1];
                        } else {
                           lines[(i << 1) + 1] = "还没有人评论,赶快抢沙发哦！！！";
                        }
                     }
                  }

                  String[] keyLabels;
                  String[] keyCodes;
                  // The keys follow the position. A next-page key appears only while pageIndex <
                  // pageCount, and a previous-page key only when pageIndex > 1. Each label pairs
                  // with the code at the same index. Example: page 2 of 3 gets all four keys, and
                  // page 1 of 1 only the first two.
                  if(pageIndex < pageCount) {
                     if(pageIndex > 1) {
                        keyLabels = new String[4];
                        keyCodes = new String[4];
                        keyLabels[0] = "返回";
                        keyLabels[1] = "刷  新";
                        keyLabels[2] = "下一页";
                        keyLabels[3] = "上一页";
                        keyCodes[0] = "00";
                        keyCodes[1] = "81";
                        keyCodes[2] = "22";
                        keyCodes[3] = "21";
                     } else {
                        keyLabels = new String[3];
                        keyCodes = new String[3];
                        keyLabels[0] = "返回";
                        keyLabels[1] = "刷  新";
                        keyLabels[2] = "下一页";
                        keyCodes[0] = "00";
                        keyCodes[1] = "81";
                        keyCodes[2] = "22";
                     }
                  } else if(pageIndex > 1) {
                     keyLabels = new String[3];
                     keyCodes = new String[3];
                     keyLabels[0] = "返回";
                     keyLabels[1] = "刷  新";
                     keyLabels[2] = "上一页";
                     keyCodes[0] = "00";
                     keyCodes[1] = "81";
                     keyCodes[2] = "21";
                  } else {
                     keyLabels = new String[2];
                     keyCodes = new String[2];
                     keyLabels[0] = "返回";
                     keyLabels[1] = "刷新";
                     keyCodes[0] = "00";
                     keyCodes[1] = "81";
                  }

                  HBMain.instance.screens.setSoftKeys(keyLabels, keyCodes);
                  HBMain.instance.screens.showMessage(lines, null, this, 0, null);
               }
            }
         } else {
            // dirty is set on every failure path and cleared only on success.
            HBMain.instance.screens.dirty = true;
            ErrorDialogs.showError(result, message.value, this);
         }
      } catch (NullPointerException e) {
         HBMain.instance.screens.dirty = true;
         HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
      } catch (ArrayIndexOutOfBoundsException e) {
         HBMain.instance.screens.dirty = true;
         HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
      } catch (Exception e) {
         HBMain.instance.screens.dirty = true;
         HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
      }

   }
}
