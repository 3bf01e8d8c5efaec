package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;

/**
 * Settings screen where the user ticks one to three shortcut menus; ticked labels and their codes
 * are saved through SettingsStore.setSoftKeys.
 */
public class CommonMenuScreen extends BaseScreen implements CommandListener   {

    private Form menuForm = new Form("\u5e38\u7528\u83dc\u5355\u8bbe\u7f6e");   //("常用菜单设置");
    private ChoiceGroup menuChoices = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
    private Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 2);  //返回
    private Command saveCommand = new Command("\u4fdd\u5b58", Command.OK, 2);
    /**
     * Menu code for each choice at the same index as menuChoices; commandAction relies on this to
     * pair a ticked label with its code.
     */
    private Vector menuCodes = new Vector();

    public CommonMenuScreen() {
        menuForm.append("\u6ce8\u610f\uff1a\u5df2\u6807\u8bb0\u7684\u9009\u9879\u4e3a\u60a8\u5df2\u8bbe\u7f6e\u8fc7\u7684\u83dc\u5355\u3001\u5982\u679c\u60a8\u8981\u8bbe\u7f6e\u65b0\u7684\u83dc\u5355\u8bf7\u5148\u628a\u6807\u8bb0\u53bb\u6389\u7136\u540e\u9009\u62e9\u60a8\u8981\u8bbe\u7f6e\u7684\u65b0\u83dc\u5355\uff1b\u6bcf\u6b21\u81f3\u5c11\u8bbe\u7f6e\u4e00\u4e2a\uff0c\u6700\u591a\u53ea\u80fd\u8bbe\u7f6e\u4e09\u4e2a\uff01");      //"注意：已标记的选项为您已设置过的菜单、如果您要设置新的菜单请先把标记去掉然后选择您要设置的新菜单；每次至少设置一个，最多只能设置三个！"
        Vector functions = HBMain.instance.menuStore.getServerMenus();
        int funcNum = functions.size();

        // Six fixed entries come first, then one per server function, so function i sits at choice
        // i + 6.
        for (int i = 0; i < funcNum + 6; i++) {
            if (i < 6) {
                switch (i) {

                    case 0:
                        menuChoices.append("\u901a\u4fe1\u5f55", null); //"通信录"
                        menuCodes.addElement(String.valueOf(i));
                        break;

                    case 1:
                        menuChoices.append("\u793e\u533a", null);//社区
                        menuCodes.addElement(String.valueOf(i));
                        break;

                    case 2:
                        menuChoices.append("\u901a\u8bdd", null);//通话
                        // From here codes skip 2: entries 2 to 5 get codes 3 to 6, so the fixed
                        // codes are 0, 1, 3, 4, 5 and 6.
                        menuCodes.addElement(String.valueOf(i + 1));
                        break;

                    case 3:
                        menuChoices.append("\u5145\u503c", null);//充值
                        menuCodes.addElement(String.valueOf(i + 1));
                        break;

                    case 4:
                        menuChoices.append("\u8d26\u6237", null);//账户
                        menuCodes.addElement(String.valueOf(i + 1));
                        break;

                    case 5:
                        menuChoices.append("\u7cfb\u7edf", null);//系统
                        menuCodes.addElement(String.valueOf(i + 1));
                        break;
                }
            } else {
                // Each function is a comma separated string: field 0 is the label and field 2 a
                // numeric type id, so at least three fields are needed.
                String[] fields = ScrollBar.split(functions.elementAt(i - 6).toString(), ",");
                menuChoices.append(fields[0], null);


                // map the function type id to a menu code
                int functypeid = Integer.parseInt(fields[2]);
                // Type ids 1-3 become 7-9, 4-5 become 12-13, 7-8 become 10-11; any other id,
                // including 0 and 6, becomes 14. Example: type 2 gives code 8.
                if (functypeid > 0 && functypeid < 4) {
                    functypeid += 6;
                } else if (functypeid > 3 && functypeid < 6) {
                    functypeid += 8;
                } else if (functypeid > 6 && functypeid < 9) {
                    functypeid += 3;
                } else {
                    functypeid = 14;
                }
                menuCodes.addElement(String.valueOf(functypeid));
            }
        }
        // Pre-tick choices whose label equals a stored soft key name; matching is by label text,
        // so every choice with a matching label is ticked.
        String softKey1 = SettingsStore.getSoftKey1Title();
        String softKey2 = SettingsStore.getSoftKey2Title();
        String softKey3 = SettingsStore.getSoftKey3Title();

        int menuCodeCount = menuCodes.size();
        for (int i = 0; i < menuCodeCount; i++) {
            String label = menuChoices.getString(i);
            if (softKey1.equals(label) || softKey2.equals(label) || softKey3.equals(label)) {
                menuChoices.setSelectedIndex(i, true);
            }
        }
        menuForm.append(menuChoices);
        menuForm.addCommand(saveCommand);
        menuForm.addCommand(backCommand);
        menuForm.setCommandListener(this);
    }

    public final Screen getScreen() {
        return menuForm;
    }

    public final void showScreen(PageContext pageContext) {
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Save needs one to three ticked items; otherwise a message is shown over menuForm and
        // nothing is stored.
        if (command == saveCommand) {
            boolean[] selected = new boolean[menuChoices.size()];
            menuChoices.getSelectedFlags(selected);

            Vector vectorCodes = new Vector();
            Vector vectorFuncs = new Vector();

            int choiceCount = selected.length;

            // Collect code and label of each ticked choice in list order, keeping the two vectors
            // parallel.
            for (int i = 0; i < choiceCount; i++) {
                if (selected[i]) {
                    vectorCodes.addElement(menuCodes.elementAt(i).toString());
                    vectorFuncs.addElement(menuChoices.getString(i));
                }
            }

            if (vectorCodes.size() == 0) {
                HBMain.instance.screens.showMessage(null, "\u8bf7\u9009\u62e9\u4f60\u8981\u8bbe\u7f6e\u7684\u5e38\u7528\u83dc\u5355\uff01", this, 0, menuForm);
                return;
            }

            if (vectorCodes.size() > 3) {
                HBMain.instance.screens.showMessage(null, "\u5bf9\u4e0d\u8d77\uff01\u60a8\u4e00\u6b21\u6700\u591a\u53ea\u80fd\u8bbe\u7f6e\u4e09\u4e2a\u5e38\u7528\u83dc\u5355\uff01", this, 0, menuForm);
                return;
            }
            saveSelection(vectorCodes, vectorFuncs);
            HBMain.instance.screens.showHome();
            return;
        }
        if (command == backCommand) {
            HBMain.instance.screens.showHome();
            return;
        }
    }

    /**
     * Copies into parallel arrays, so aFuncs[i] is the label for aCodes[i].
     */
    private static void saveSelection(Vector vectorCodes, Vector vectorFuncs) {
        int count = vectorCodes.size();
        String[] aCodes = new String[count];
        String[] aFuncs = new String[count];
        for (int i = 0; i < count; i++) {
            aFuncs[i] = vectorFuncs.elementAt(i).toString();
            aCodes[i] = vectorCodes.elementAt(i).toString();
        }
        SettingsStore.setSoftKeys(aFuncs, aCodes);
        HBMain.instance.menuManager.buildComFunctionMenu(29);
    }
}
