package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

public class VersionCheckScreen extends BaseScreen implements Task {
    private String updateUrl = "";
    private boolean firstCheck = true;

    public final Screen getScreen() {
        return null;
    }

    @Override
    public final void showScreen(PageContext page) {
        // Any non-zero account state shows the account prompt instead of querying the server.
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
        } else {
            HBMain.instance.poller.submit(this);
        }
    }

    /**
     * After skipVersionPrompt, later successful checks skip the version dialog and go straight to
     * setEnabled.
     */
    public final void skipVersionPrompt(final boolean unused) {
        this.firstCheck = false;
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        // The link built in execute is handed over once and then cleared, so a second call passes
        // an empty string.
        HBMain.instance.screens.refresh();
        HBMain.instance.openUrl(this.updateUrl);
        this.updateUrl = "";
    }

    public final void execute() {
        final ContactListData listData = new ContactListData();
        final StringHolder latestVersion = new StringHolder();
        final StringHolder linkStart = new StringHolder();
        final StringHolder linkEnd = new StringHolder();
        final StringHolder message = new StringHolder();
        int result;
        if ((result = AccountRequests.fetchLatestVersion(listData, latestVersion, linkStart, linkEnd, message)) == 0) {
            // The link is the two returned parts joined, e.g. "ab" and "cd" give "abcd".
            this.updateUrl = new StringBuffer(String.valueOf(linkStart.value)).append(linkEnd.value).toString();
            if (!this.firstCheck) {
                this.setEnabled(true);
                return;
            }

            // digits of the installed version, compared with the server's latest
            final String currentVersion = SysConfigStore.getVersion().substring(2, 5);
            // Both values must be plain decimal digits or parseInt throws, and the installed
            // version string needs at least five characters. For example, installed "123" with
            // latest "124" shows the update prompt.
            if (Integer.parseInt(latestVersion.value) > Integer.parseInt(currentVersion)) {
                HBMain.instance.screens.setSoftKeys(new String[]{"\u53d6\u6d88", "\u786e\u5b9a"}, new String[]{"00", "00"});
                HBMain.instance.screens.showMessage(null, new StringBuffer("\u60a8\u7684\u7248\u672c\u662f").append(currentVersion).append("当前最新版本是").append(latestVersion.value).append("。是否更新到最新版本？").toString(), this, 0, null);
            } else {
                HBMain.instance.screens.showMessage(null, "您使用的软件是最新版本", this, 0, null);
            }

        } else {
            ErrorDialogs.showError(result, message.value, this);
        }
    }
}
