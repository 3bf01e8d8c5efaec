/*
 * Checks on a background task that the phone can reach its contacts through the PIM API, then
 * opens a ContactTransferScreen. showScreen sends a user whose account state is nonzero to login;
 * otherwise it clears the poller's progressVisible flag and submits this task. execute shows a
 * message and stops if the microedition.pim.version property is absent, if no contact list names
 * come back, or if PIM access throws SecurityException or IllegalArgumentException. The download
 * flag picks the title and the mode passed to the transfer screen.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;
import javax.microedition.pim.PIM;

/**
 * 上传电话簿
 * <p>
 * 账户状态正常时，检查手机是否支持PIM及通讯录，然后进入联系人上传界面。
 **/
public class PhoneBookUploadScreen extends BaseScreen implements Task {
    /**
     * The first two messages have the same text, so a missing PIM API and a null contact list look
     * the same to the user.
     */
    private static final String ERROR_JAVAME_PIM_UNSUPPORTED = "非常抱歉，您的手机不支持此功能!";

    private static final String ERROR_NOADDRESSBOOK_UNSUPPORTED = "非常抱歉，您的手机不支持此功能!";

    private static final String ERROR_NOADDRESSBOOK_UNSUPPORTED_ITEM = "您的手机不存在通讯录";

    private static final String ERROR_NOADDRESSBOOK_UNSUPPORTED_SECURITY = "您的手机由于安全设置无法读取电话簿";

    // 下载电话簿 (PhoneBookDownloadScreen) takes the same steps into the download screen
    boolean download;

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        // 判断是否登陆
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);

            return;
        }

        // Cleared before submit, so the flag is already set when the task is queued.
        HBMain.instance.poller.progressVisible = false;
        HBMain.instance.poller.submit(this);
    }

    public final void execute() { // 判断是否支持PIM功能
        String mobilePIMVersion = System.getProperty("microedition.pim.version"); // 获得支持的PIM版本
        if (mobilePIMVersion == null) {
            // 不支持PIM功能时提示“非常抱歉，您的手机不支持此功能!”
            HBMain.instance.screens.showMessage(null, ERROR_JAVAME_PIM_UNSUPPORTED, this, 0, null);

            return;
        }

        try { // 判断手机是否有通讯录
            String[] contactLists = PIM.getInstance().listPIMLists(PIM.CONTACT_LIST); // 联系人列表
            if (contactLists == null) {
                // 没有通讯录时提示“非常抱歉，您的手机不支持此功能!”
                HBMain.instance.screens.showMessage(null, ERROR_NOADDRESSBOOK_UNSUPPORTED, this, 0, null);

                return;
            } // 进入联系人上传界面
            // The new screen is not stored; constructing it is the last step of this task.
            new ContactTransferScreen(download ? "下载电话簿" : "上传电话簿", download);
        } catch (SecurityException e) {
            HBMain.instance.screens.showMessage(null, ERROR_NOADDRESSBOOK_UNSUPPORTED_SECURITY, this, 0, null);
        } catch (IllegalArgumentException e) {
            HBMain.instance.screens.showMessage(null, ERROR_NOADDRESSBOOK_UNSUPPORTED_ITEM, this, 0, null);
        }
    }
}
