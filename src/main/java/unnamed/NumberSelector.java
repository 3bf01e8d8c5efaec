package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

/**
 * Requests weather for up to four stored cities and writes the results into page slots 0–3. After
 * setVisible, execute instead runs postMulti with senderId and messageText.
 */
public class NumberSelector extends BaseScreen implements Task {
    private PageContext pageState;
    public static String senderId;
    public static String messageText;
    private Vector numbers = new Vector();
    private Vector labels = new Vector();
    private Vector kinds = new Vector();
    private boolean cancelled = false;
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
        cancelled = false;
        if (status == 0) {
            return;
        }
        numbers.removeAllElements();
        labels.removeAllElements();
        kinds.removeAllElements();
        // Each non-empty city adds one entry. kinds records the slot it fills, so slots stay fixed
        // even when an earlier city is empty.
        if (!"".equals(SettingsStore.getSettingn())) {
            numbers.addElement(SettingsStore.getSettingn());
            labels.addElement(SettingsStore.getSettingr());
            kinds.addElement("0");
        }
        if (!"".equals(SettingsStore.getSettingo())) {
            numbers.addElement(SettingsStore.getSettingo());
            labels.addElement(SettingsStore.getSettings());
            kinds.addElement("1");
        }
        if (!"".equals(SettingsStore.getSettingp())) {
            numbers.addElement(SettingsStore.getSettingp());
            labels.addElement(SettingsStore.getSettingt());
            kinds.addElement("2");
        }
        if (!"".equals(SettingsStore.getSettingq())) {
            numbers.addElement(SettingsStore.getSettingq());
            labels.addElement(SettingsStore.getSettingu());
            kinds.addElement("3");
        }
        // With no city configured there is no request, and status stays unchanged.
        if (numbers.size() == 0) {
            return;
        }
        HBMain.instance.poller.submit(this);
    }

    @Override
    public final void setVisible(boolean enabled) {
        // Makes execute take the postMulti branch.
        cancelled = true;
        HBMain.instance.poller.submit(this);
    }

    @Override
    public final void execute() {
        ServerApi bao = new ServerApi();
        StringArrayBox cityCodes = new StringArrayBox();
        StringArrayBox weatherInfo = new StringArrayBox();
        ContactListData ps = new ContactListData();
        StringHolder retError = new StringHolder();
        StringArrayBox provinceCode = new StringArrayBox();
        StringArrayBox cityCode = new StringArrayBox();
        int result;
        if (!cancelled) {
            int numbers = this.numbers.size();
            String[] paramNumbers = new String[numbers];
            String[] paramLabels = new String[numbers];
            int[] indexes = new int[numbers];
            for (int i = 0; i < numbers; i++) {
                // kinds holds "0" to "3", parsed back into slot indexes.
                indexes[i] = Integer.parseInt((String) kinds.elementAt(i));
                paramNumbers[i] = ScrollBar.urlEncode((String) this.numbers.elementAt(i));
                paramLabels[i] = ScrollBar.urlEncode((String) labels.elementAt(i));
            }
            result = RequestBuilder.fetchPairs(paramNumbers, paramLabels, cityCodes, weatherInfo, ps, retError);
            if (result == 0) {
                // The loop count comes from the response's cityCodes and must not exceed the
                // number of cities sent, since indexes has that length.
                int count = cityCodes.values.length;
                for (int i = 0; i < count; i++) {
                    pageState.labels[indexes[i]] = (String) labels.elementAt(i);
                    pageState.values[indexes[i]] = weatherInfo.values[i];
                    // The server code is one-based for getWeatherIcon; for example, code 3 gives
                    // icon 2.
                    int j = Integer.parseInt(cityCodes.values[i]);
                    pageState.images[indexes[i]] = WeatherData.getWeatherIcon(j - 1);
                    pageState.menuActions[indexes[i]] = (String) this.numbers.elementAt(i);
                    pageState.actions[indexes[i]] = "HBWeaDetailApp";
                }
                // Set only after all slots are filled.
                status = 0;
                HBMain.instance.screens.showPage(pageState);
                HBMain.instance.screens.refresh();
                return;
            }
        } else {
            result = RequestBuilder.fetchQuads(ScrollBar.urlEncode(senderId), ScrollBar.urlEncode(messageText), provinceCode, cityCode, cityCodes, weatherInfo, ps, retError);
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
        ErrorDialogs.showError(result, retError.value, this);
    }
}
