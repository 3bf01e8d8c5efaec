package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Query form of a server content result (block kind 3): one text field per block; 确定 sends the
 * key/value pairs back through MenuListScreen.reload.
 */
public class QueryInputCanvas extends BaseScreen {
    private String[] keys;
    private String command;
    private FormField[] fields;
    private FormCanvas form;
    private PageContext record;

    /**
     * @param labels field labels (url[0] of each block)
     * @param keys   field keys (title[0] of each block), sent with the answers
     * @param kinds  block kinds, all 3 (query field)
     * @param command the list command the answers are sent with
     */
    public QueryInputCanvas(String[] labels, String[] keys, int[] kinds, String command) {
        this.keys = keys;
        this.command = command;
        this.fields = new FormField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            this.fields[i] = new FormField();
            this.fields[i].label = labels[i];
            this.fields[i].value = "";
            this.fields[i].type = TextField.ANY;
            this.fields[i].maxLength = 50;
        }
    }

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext record) {
        this.record = record;
        ButtonInfo[] buttons = new ButtonInfo[1];
        buttons[0] = new ButtonInfo();
        buttons[0].type = 1;
        buttons[0].label = "\u786e\u5b9a";
        this.form = new FormCanvas();
        this.form.show("\u67e5\u8be2", buttons, this.fields, this);
    }

    public final void show() {
        Display.getDisplay(HBMain.instance).setCurrent(this.form);
    }

    /**
     * 确定 on the form (the values are already written back into the fields).
     */
    public final void setVisible(boolean visible) {
        Vector names = new Vector();
        Vector values = new Vector();
        for (int i = 0; i < this.fields.length; i++) {
            names.addElement(this.keys[i]);
            values.addElement(this.fields[i].value);
        }
        MenuListScreen.instance.reload(this.command, names, values, this.record);
    }
}
