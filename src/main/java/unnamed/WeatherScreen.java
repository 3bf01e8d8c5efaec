package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;

/**
 * A two-level picker: provinceNames first, then the cityGroups entry of the chosen one. Choosing a
 * second-level entry submits the weather query.
 */
public class WeatherScreen extends BaseScreen implements Task, CommandListener {
    private List list;
    private Command selectCommand = new Command("选择", Command.OK, 2);
    private Command backCommand = new Command("返回", Command.BACK, 2);
    private boolean showingCities = false;
    private int province;
    private String provinceName;
    private String city;

    private void showList() {
        if (!this.showingCities) {
            // With List.IMPLICIT, pressing select raises List.SELECT_COMMAND, which is handled
            // like selectCommand.
            this.list = new List("查询天气", List.IMPLICIT);
            int index = 0;
            for (int length = WeatherData.provinceNames.length; index < length; ++index) {
                // Labels are numbered from 1: index 0 shows "(1)" before its name.
                this.list.append(new StringBuffer("(").append(index + 1).append(")").append(WeatherData.provinceNames[index]).toString(), null);
            }
        } else {
            int index;
            int length;
            // province is the index into provinceNames, and provinceName holds that entry's name.
            this.list = new List(new StringBuffer("查询天气>>").append(this.provinceName).toString(), List.IMPLICIT);
            length = WeatherData.cityGroups[this.province].length;
            index = 0;
            while (true) {
                if (index < length) {
                    this.list.append(new StringBuffer("(").append(index + 1).append(")").append(WeatherData.cityGroups[this.province][index]).toString(), null);
                    ++index;
                } else {
                    break;
                }
            }
        }

        // The list is rebuilt on every switch, so the commands and the listener are attached again
        // each time.
        this.list.addCommand(this.selectCommand);
        this.list.addCommand(this.backCommand);
        this.list.setCommandListener(this);
        Display.getDisplay(HBMain.instance).setCurrent(this.list);
    }

    public final Screen getScreen() {
        return this.list;
    }

    @Override
    public final void showScreen(PageContext page) {
        this.showingCities = false;
        this.showList();
    }

    public final void commandAction(Command command, Displayable displayable) {
        if ((command != this.selectCommand && command != List.SELECT_COMMAND)) {
            if (command == this.backCommand) {
                // Back from the first level leaves for the HBWeather page; back from the second
                // level returns to the first.
                if (!this.showingCities) {
                    HBMain.instance.screens.replacePage(HBMain.instance.menuManager.findMenu("HBWeather"));
                    return;
                }
                this.showingCities = false;
                this.showList();
            }

        } else {
            if (!this.showingCities) {
                this.province = this.list.getSelectedIndex();
                this.provinceName = WeatherData.provinceNames[this.province];
                this.showingCities = true;
                this.showList();
            } else {
                // Uses province from the first level, so it is valid only while showingCities
                // is true.
                this.city = WeatherData.cityGroups[this.province][(this.list.getSelectedIndex())];
                HBMain.instance.poller.submit(this);
            }
        }
    }

    public final void execute() {
        final StringArrayBox forecast = new StringArrayBox();
        final ContactListData listData = new ContactListData();
        final StringHolder message = new StringHolder();
        final int result;
        // Both names are passed through ScrollBar.urlEncode before sending.
        if ((result = RequestBuilder.fetchList(ScrollBar.urlEncode(this.provinceName), ScrollBar.urlEncode(this.city), forecast, listData, message)) == 0) {
            NumberSelector.forecastProvince = this.provinceName;
            NumberSelector.forecastCity = this.city;
            // A successful reply with no forecast shows nothing.
            if (forecast.values != null) {
                final String[] menuLabels = new String[]{"返回", "未来三天"};
                final String[] menuCodes;
                (menuCodes = new String[2])[0] = "00";
                menuCodes[1] = "11";
                HBMain.instance.screens.setSoftKeys(menuLabels, menuCodes);
                HBMain.instance.screens.showMessage(forecast.values, null, null, 0, null);
            }
        } else {
            ErrorDialogs.showError(result, message.value, this);
        }
    }
}
