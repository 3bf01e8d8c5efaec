/*
 * Runs a two-step password retrieval as a background task. showScreen(PageContext) sets
 * confirmMode to send the first request, and setEnabled clears it to send the confirmation. Both
 * then go through the private showScreen, which sends a user whose account state is nonzero to
 * login and otherwise submits this object to the poller. execute reads confirmMode to pick the
 * request, shows the server message when the result is zero, and passes any other code to
 * ErrorDialogs.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * 确认界面
 * <p>
 * 显示时和启用时分别向服务器发送不同的请求，并显示返回结果。
 **/
public class ConfirmScreen extends BaseScreen implements Task {
    /**
     * execute reads this flag on the background thread, so it is set before submit.
     */
    private boolean confirmMode; // true：由显示界面触发；false：由启用触发

    public final void setEnabled(boolean enabled) {
        // The enabled argument is not read, so every call sends the confirmation request.
        confirmMode = false;

        //启动后台线程
        showScreen();
    }

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        confirmMode = true;

        //启动后台线程
        showScreen();
    }

    private void showScreen() {
        // 判断是否登陆
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);

            return;
        }

        HBMain.instance.poller.submit(this);
    }

    public final void execute() {
        ServerApi api = new ServerApi();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        int ret;

        if (confirmMode) {
            ret = api.requestPasswordRetrieval(listData, message);
            if (ret == 0) {
                //设置左边软键为返回，右边软键为确定
                HBMain.instance.screens.setSoftKeys(new String[]{"返回", "确定"}, new String[]{"00", "00"});
                HBMain.instance.screens.showMessage(null, message.value, this, 0, null);

                return;
            }
        } else {
            ret = api.confirmPasswordRetrieval(listData, message);
            if (ret == 0) {
                HBMain.instance.screens.showMessage(null, message.value, this, 0, null);

                return;
            }
        }

        // Reached for a nonzero result in either mode, with the server's text from message.value.
        ErrorDialogs.showError(ret, message.value, this);
    }
}
