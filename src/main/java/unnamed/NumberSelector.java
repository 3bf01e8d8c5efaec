package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

/**
 * Requests weather for up to four stored cities and writes the results into page slots 0–3. After
 * setVisible, execute instead runs fetchQuads with forecastProvince and forecastCity.
 */
public class NumberSelector extends BaseScreen implements Task {
    private PageContext pageState;
    public static String forecastProvince;
    public static String forecastCity;
    private Vector provinces = new Vector();
    private Vector cities = new Vector();
    private Vector slots = new Vector();
    private boolean forecastMode = false;
    /**
     * Static, so once a fetch succeeds (status 0), every later showScreen skips the request.
     */
    public static int status = -1;

    @Override
    public final Screen getScreen() {
        return null;
    }

    @Override
    public final void showScreen(PageContext state) {
        pageState = state;
        // Reset so execute takes the batch branch.
        forecastMode = false;
        if (status == 0) {
            return;
        }
        provinces.removeAllElements();
        cities.removeAllElements();
        slots.removeAllElements();
        // Each non-empty city adds one entry. slots records the slot it fills, so slots stay fixed
        // even when an earlier city is empty.
        if (!"".equals(SettingsStore.getWeatherProvince1())) {
            provinces.addElement(SettingsStore.getWeatherProvince1());
            cities.addElement(SettingsStore.getWeatherCity1());
            slots.addElement("0");
        }
        if (!"".equals(SettingsStore.getWeatherProvince2())) {
            provinces.addElement(SettingsStore.getWeatherProvince2());
            cities.addElement(SettingsStore.getWeatherCity2());
            slots.addElement("1");
        }
        if (!"".equals(SettingsStore.getWeatherProvince3())) {
            provinces.addElement(SettingsStore.getWeatherProvince3());
            cities.addElement(SettingsStore.getWeatherCity3());
            slots.addElement("2");
        }
        if (!"".equals(SettingsStore.getWeatherProvince4())) {
            provinces.addElement(SettingsStore.getWeatherProvince4());
            cities.addElement(SettingsStore.getWeatherCity4());
            slots.addElement("3");
        }
        // With no city configured there is no request, and status stays unchanged.
        if (provinces.size() == 0) {
            return;
        }
        HBMain.instance.poller.submit(this);
    }

    @Override
    public final void setVisible(boolean enabled) {
        // Makes execute take the fetchQuads branch.
        forecastMode = true;
        HBMain.instance.poller.submit(this);
    }

    @Override
    public final void execute() {
        StringArrayBox iconCodes = new StringArrayBox();
        StringArrayBox weatherInfo = new StringArrayBox();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        StringArrayBox provinceCode = new StringArrayBox();
        StringArrayBox cityCode = new StringArrayBox();
        int result;
        if (!forecastMode) {
            int cityCount = this.provinces.size();
            String[] encodedProvinces = new String[cityCount];
            String[] encodedCities = new String[cityCount];
            int[] indexes = new int[cityCount];
            for (int i = 0; i < cityCount; i++) {
                // slots holds "0" to "3", parsed back into slot indexes.
                indexes[i] = Integer.parseInt((String) slots.elementAt(i));
                encodedProvinces[i] = ScrollBar.urlEncode((String) this.provinces.elementAt(i));
                encodedCities[i] = ScrollBar.urlEncode((String) cities.elementAt(i));
            }
            result = RequestBuilder.fetchPairs(encodedProvinces, encodedCities, iconCodes, weatherInfo, listData, message);
            if (result == 0) {
                // The loop count comes from the response's iconCodes and must not exceed the
                // number of cities sent, since indexes has that length.
                int count = iconCodes.values.length;
                for (int i = 0; i < count; i++) {
                    pageState.labels[indexes[i]] = (String) cities.elementAt(i);
                    pageState.values[indexes[i]] = weatherInfo.values[i];
                    // The server code is one-based for getWeatherIcon; for example, code 3 gives
                    // icon 2.
                    int iconCode = Integer.parseInt(iconCodes.values[i]);
                    pageState.images[indexes[i]] = WeatherData.getWeatherIcon(iconCode - 1);
                    pageState.menuActions[indexes[i]] = (String) this.provinces.elementAt(i);
                    pageState.actions[indexes[i]] = "HBWeaDetailApp";
                }
                // Set only after all slots are filled.
                status = 0;
                HBMain.instance.screens.showPage(pageState);
                HBMain.instance.screens.refresh();
                return;
            }
        } else {
            result = RequestBuilder.fetchQuads(ScrollBar.urlEncode(forecastProvince), ScrollBar.urlEncode(forecastCity), provinceCode, cityCode, iconCodes, weatherInfo, listData, message);
            if (result == 0) {
                String[] lines = new String[provinceCode.values.length];
                for (int i = 0; i < lines.length; i++) {
                    // Each line joins province, city and info with no separator. The loop length
                    // comes from provinceCode.
                    lines[i] = new StringBuffer(String.valueOf(provinceCode.values[i])).append(cityCode.values[i]).append(weatherInfo.values[i]).toString();
                }
                HBMain.instance.screens.showMessage(lines, null, this, 0, null);
                return;
            }
        }
        // A failure from either branch ends up here.
        ErrorDialogs.showError(result, message.value, this);
    }
}
