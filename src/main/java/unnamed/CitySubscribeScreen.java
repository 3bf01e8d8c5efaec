package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;

/**
 * 定制城市: province list, then its cities; the chosen city is stored in the selected weather cell
 * and the weather page is loaded again.
 */
public class CitySubscribeScreen extends BaseScreen implements CommandListener {
    private List list;
    private Command selectCommand = new Command("\u9009\u62e9", Command.OK, 2);
    private Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 2);
    private PageContext page;
    private int province = -1;

    public final Screen getScreen() {
        return this.list;
    }

    public final void showScreen(PageContext page) {
        this.page = page;
        this.showList();
    }

    /**
     * Provinces while province is -1, else the cities of that province.
     */
    private void showList() {
        String[] names = this.province < 0 ? WeatherData.provinceNames : WeatherData.cityGroups[this.province];
        this.list = new List(this.province < 0 ? "\u5b9a\u5236\u57ce\u5e02" : WeatherData.provinceNames[this.province], List.IMPLICIT);
        for (int i = 0; i < names.length; i++) {
            this.list.append(new StringBuffer("(").append(i + 1).append(")").append(names[i]).toString(), null);
        }
        this.list.addCommand(this.selectCommand);
        this.list.addCommand(this.backCommand);
        this.list.setCommandListener(this);
        Display.getDisplay(HBMain.instance).setCurrent(this.list);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            if (this.province < 0) {
                HBMain.instance.screens.showHome();
                return;
            }
            this.province = -1;
            this.showList();
        } else if (this.province < 0) {
            this.province = this.list.getSelectedIndex();
            this.showList();
        } else {
            String provinceName = WeatherData.provinceNames[this.province];
            String city = WeatherData.cityGroups[this.province][this.list.getSelectedIndex()];
            if (this.page.selectedIndex == 0) {
                SettingsStore.setWeatherSlot1(provinceName, city);
            } else if (this.page.selectedIndex == 1) {
                SettingsStore.setWeatherSlot2(provinceName, city);
            } else if (this.page.selectedIndex == 2) {
                SettingsStore.setWeatherSlot3(provinceName, city);
            } else {
                SettingsStore.setWeatherSlot4(provinceName, city);
            }
            // Makes NumberSelector fetch all stored cities again when the page opens.
            NumberSelector.status = -1;
            HBMain.instance.screens.replacePage(HBMain.instance.menuManager.findMenu("HBWeather"));
        }
    }
}
