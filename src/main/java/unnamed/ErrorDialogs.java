package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Displayable;

/**
 * Maps a result code to a modal dialog. Both overloads use the same code table and differ only in
 * the parent passed to showMessage.
 */
public final class ErrorDialogs {
    public static void showError(int errorCode, String message, ScreenHost callback) {
        // Only -1 shows the caller's message as is. Any code not listed below, including 0 or a
        // positive value, gets the generic retry text.
        if (errorCode == -1) {
            HBMain.instance.screens.showMessage(null, message, callback, 0, null);
            return;
        }
        if (errorCode == -100) {
            HBMain.instance.screens.showMessage(null, "输入参数错误！", callback, 0, null);
            return;
        }
        if (errorCode == -200) {
            HBMain.instance.screens.showMessage(null, "网络传输错误或者网络连接不成功，请稍后再试！", callback, 0, null);
            return;
        }
        if (errorCode == -201) {
            HBMain.instance.screens.showMessage(null, "网络传输参数错误！", callback, 0, null);
            return;
        }
        if (errorCode == -202) {
            HBMain.instance.screens.showMessage(null, "由于安全设置无法访问网络！", callback, 0, null);
            return;
        }
        HBMain.instance.screens.showMessage(null, "暂时无法获取数据，请稍后再试！", callback, 0, null);
    }

    /**
     * The parent is handed to showMessage with the message; the other overload passes null there.
     */
    public static void showError(int errorCode, String message, ScreenHost callback, Displayable parent) {
        if (errorCode == -1) {
            HBMain.instance.screens.showMessage(null, message, callback, 0, parent);
            return;
        }
        if (errorCode == -100) {
            HBMain.instance.screens.showMessage(null, "输入参数错误！", callback, 0, parent);
            return;
        }
        if (errorCode == -200) {
            HBMain.instance.screens.showMessage(null, "网络传输错误或者网络连接不成功，请稍后再试！", callback, 0, parent);
            return;
        }
        if (errorCode == -201) {
            HBMain.instance.screens.showMessage(null, "网络传输参数错误！", callback, 0, parent);
            return;
        }
        if (errorCode == -202) {
            HBMain.instance.screens.showMessage(null, "由于安全设置无法访问网络！", callback, 0, parent);
            return;
        }
        HBMain.instance.screens.showMessage(null, "暂时无法获取数据，请稍后再试！", callback, 0, parent);
    }
}
