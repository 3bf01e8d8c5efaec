/*
 * Drives a two-step change of the caller number through a FormCanvas, with the step kept in mode.
 * Mode 1 shows one number field, and execute calls ServerApi.requestNumberChange. Mode 0 adds a
 * numeric code field under the prefilled pending number, and execute calls confirmNumberChange.
 * setVisible queues this task on the poller once the account check and field checks pass, and
 * execute then runs the request for the current mode. fields is replaced whenever a form is built,
 * so the field count always matches the mode.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

public class PhoneChangeScreen extends BaseScreen implements Task {
   private ButtonInfo[] buttons = null;
   private FormField[] fields = null;
   private FormCanvas form = null;
   private int mode = 0;
   private String phoneNumber;

   public final Screen getScreen() {
      return null;
   }

   /**
    * Replaces any earlier form, buttons and fields with the step-1 layout: one submit button and
    * one phone-number field of up to 16 characters. The form is titled with phoneNumber and made
    * the current display.
    */
   private void buildForm() {
      this.form = new FormCanvas();
      this.buttons = new ButtonInfo[1];
      this.buttons[0] = new ButtonInfo();
      this.buttons[0].type = 1;
      this.buttons[0].label = "提交";
      this.fields = new FormField[1];
      this.fields[0] = new FormField();
      this.fields[0].label = "请输入新的主叫号码";
      this.fields[0].type = TextField.PHONENUMBER;
      this.fields[0].value = "";
      this.fields[0].maxLength = 16;
      this.form.showWithTitle("获取验证码", this.phoneNumber, this.buttons, this.fields, this);
      Display.getDisplay(HBMain.instance).setCurrent(this.form);
   }

   /**
    * Submits only when the required fields are non-empty: the number in mode 1, number and code in
    * mode 0. A non-zero account state shows the account prompt instead.
    */
   public final void setVisible(boolean visible) {
      if(AccountStatus.checkAccountState() != 0) {
         HBMain.instance.screens.showLogin(this);
      } else {
         if(this.mode == 1) {
            if(!"".equals(this.fields[0].value)) {
               HBMain.instance.poller.submit(this);
            }
         } else if(!"".equals(this.fields[0].value) && !"".equals(this.fields[1].value)) {
            HBMain.instance.poller.submit(this);
         }

      }
   }

   /**
    * Clears the pending number before switching to step 1. A later buildScreen therefore also
    * opens step 1 until a new request succeeds.
    */
   public final void setEnabled(boolean enabled) {
      SettingsStore.setPendingCallerNumber("");
      this.mode = 1;
      this.buildForm();
   }

   public final void showScreen(PageContext context) {
      // Only queues a SyncTask wrapping this screen. The context argument is not used.
      HBMain.instance.poller.submit(new SyncTask(this));
   }

   public final void execute() {
      ContactListData listData = new ContactListData();
      StringHolder message = new StringHolder();
      String number = this.fields[0].value;
      int result;
      if(this.mode == 1) {
         // Only mode 0 has a second field, so fields[1] is read only in that branch.
         result = ServerApi.requestNumberChange(number, listData, message);
      } else {
         result = ServerApi.confirmNumberChange(number, this.fields[1].value, listData, message);
      }

      if(result == 0) {
         // Each rows[i] vector belongs to ids[i]. Rows under ids 2, 3 and 4 each become one
         // marquee message.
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

         // In step 1 the number is remembered as pending, so buildScreen opens step 2 next time.
         // Step 2 stores the number via SysConfigStore.setPhoneNumber and clears the pending value.
         if(this.mode == 1) {
            SettingsStore.setPendingCallerNumber(number);
         } else {
            SysConfigStore.setPhoneNumber(number);
            SettingsStore.setPendingCallerNumber("");
         }

         // On success the server's message is shown in both modes, with null for the listener
         // argument.
         HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
      } else {
         ErrorDialogs.showError(result, message.value, this, null);
      }

   }

   /**
    * Static setter for the package. The value becomes the second showWithTitle argument the next
    * time a form is built.
    */
   static void setPhoneNumber(PhoneChangeScreen screen, String phoneNumber) {
      screen.phoneNumber = phoneNumber;
   }

   /**
    * Picks the step from the stored pending number: an empty string opens step 1 through
    * buildForm. Any other value, including null, opens step 2 with a submit button, a second
    * button, the pending number prefilled and an empty numeric code field, both fields capped at
    * 16 characters.
    */
   static void buildScreen(PhoneChangeScreen screen) {
      if("".equals(SettingsStore.getPendingCallerNumber())) {
         screen.mode = 1;
         screen.buildForm();
      } else {
         screen.mode = 0;
         screen.form = new FormCanvas();
         screen.buttons = new ButtonInfo[2];
         screen.buttons[0] = new ButtonInfo();
         screen.buttons[0].type = 1;
         screen.buttons[0].label = "提交";
         screen.buttons[1] = new ButtonInfo();
         screen.buttons[1].type = 2;
         screen.buttons[1].label = "获取验证码";
         screen.fields = new FormField[2];
         screen.fields[0] = new FormField();
         screen.fields[0].label = "请输入新的主叫号码";
         screen.fields[0].type = TextField.PHONENUMBER;
         screen.fields[0].value = SettingsStore.getPendingCallerNumber();
         screen.fields[0].maxLength = 16;
         screen.fields[1] = new FormField();
         screen.fields[1].label = "请输入验证码";
         screen.fields[1].type = TextField.NUMERIC;
         screen.fields[1].value = "";
         screen.fields[1].maxLength = 16;
         screen.form.showWithTitle("更改主叫", screen.phoneNumber, screen.buttons, screen.fields, screen);
         Display.getDisplay(HBMain.instance).setCurrent(screen.form);
      }

   }
}
