/*
 * Shows a 50-character input form. On a command, it resolves targetClass through the menu manager
 * to a class name, creates that class by reflection as a ScreenHost and calls setEnabled on the
 * new instance. The text travels through the shared screens.pageTitle field, which is written
 * before the instance is created. The two constructors differ only in the field's start: prefilled
 * with truncated text, or empty with optional numeric input.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Single-field input form. OK hands the text to the class named by targetClass through
 * screens.pageTitle; Back hands it null.
 */
public final class TextInputScreen implements CommandListener {
   private Form form;
   private TextField textField;
   private Command okCommand;
   private Command backCommand;
   /**
    * Key passed to menuManager.getMenuClassName to find the class to instantiate.
    */
   private String targetClass;

   /**
    * Text over 50 characters is cut to its first 50, because the field's maxSize is 50 and
    * TextField rejects a longer initial value.
    */
   public TextInputScreen(String title, String text, String targetClass) {
      this.form = new Form("请输入内容");
      this.okCommand = new Command("确定", Command.OK, 2);
      this.backCommand = new Command("返回", Command.BACK, 2);
      this.targetClass = targetClass;
      if(text != null && !text.equals("") && text.length() > 50) {
         text = text.substring(0, 50);
      }

      this.textField = new TextField(title, text, 50, TextField.ANY);
      this.form.append(this.textField);
      this.form.addCommand(this.okCommand);
      this.form.addCommand(this.backCommand);
      this.form.setCommandListener(this);
      Display.getDisplay(HBMain.instance).setCurrent(this.form);
   }

   /**
    * An inputType of 1 restricts the field to NUMERIC; any other value allows ANY text.
    */
   public TextInputScreen(String title, int inputType, String targetClass) {
      this.form = new Form("请输入内容");
      this.okCommand = new Command("确定", Command.OK, 2);
      this.backCommand = new Command("返回", Command.BACK, 2);
      byte constraints = TextField.ANY;
      if(inputType == 1) {
         constraints = TextField.NUMERIC;
      }

      this.textField = new TextField(title, "", 50, constraints);
      this.targetClass = targetClass;
      this.form.append(this.textField);
      this.form.addCommand(this.okCommand);
      this.form.addCommand(this.backCommand);
      this.form.setCommandListener(this);
      Display.getDisplay(HBMain.instance).setCurrent(this.form);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(this.okCommand == command) {
         // Empty text returns without doing anything, so the form stays on screen.
         if(this.textField.getString().equals("") || this.textField.getString() == null) {
            return;
         }

         try {
            HBMain.instance.screens.pageTitle = this.textField.getString();
            // The class needs a public no-argument constructor for newInstance; the instance is
            // not kept here.
            ScreenHost listener = (ScreenHost)Class.forName(HBMain.instance.menuManager.getMenuClassName(this.targetClass)).newInstance();
            listener.setEnabled(true);
            return;
         } catch (ClassNotFoundException e) {
            // Each failure only prints the stack trace, and the display is left as it is.
            e.printStackTrace();
            return;
         } catch (InstantiationException e) {
            e.printStackTrace();
            return;
         } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
         }
      }

      if(this.backCommand == command) {
         try {
            // Back clears pageTitle and calls setEnabled(false) on a new instance of the same
            // class.
            HBMain.instance.screens.pageTitle = null;
            ScreenHost listener = (ScreenHost)Class.forName(HBMain.instance.menuManager.getMenuClassName(this.targetClass)).newInstance();
            listener.setEnabled(false);
            return;
         } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
         } catch (InstantiationException e) {
            e.printStackTrace();
            return;
         } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
         }
      }

   }
}
