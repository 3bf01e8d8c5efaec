package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * 天气详情 of a filled weather cell: the city's forecast lines; the left key 未来三天 then runs
 * NumberSelector's 3-day forecast for the same city.
 */
public class WeatherDetailScreen extends BaseScreen implements Task {
    private String province;
    private String city;

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        this.province = page.menuActions[page.selectedIndex];
        this.city = page.labels[page.selectedIndex];
        NumberSelector.forecastProvince = this.province;
        NumberSelector.forecastCity = this.city;
        HBMain.instance.poller.submit(this);
    }

    public final void execute() {
        StringArrayBox forecast = new StringArrayBox();
        StringHolder message = new StringHolder();
        int result = RequestBuilder.fetchList(ScrollBar.urlEncode(this.province), ScrollBar.urlEncode(this.city), forecast, new ContactListData(), message);
        if (result == 0) {
            HBMain.instance.screens.setSoftKeys(new String[] { "\u8fd4\u56de", "\u672a\u6765\u4e09\u5929" }, new String[] { "00", "11" });
            HBMain.instance.screens.showMessage(forecast.values, null, null, 0, null);
            return;
        }
        ErrorDialogs.showError(result, message.value, this);
    }
}
