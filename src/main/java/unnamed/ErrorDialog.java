package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Displayable;

/**
 * Maps a result code to a modal dialog. Both overloads use the same code table and differ only in
 * the parent passed to showDialog.
 */
public final class ErrorDialog {
    public static void showError(int errorCode, String message, PageListener callback) {
        // Only -1 shows the caller's message as is. Any code not listed below, including 0 or a
        // positive value, gets the generic retry text.
        if (errorCode == -1) {
            HBMain.instance.screens.showDialog(null, message, callback, 0, null);
            return;
        }
        if (errorCode == -100) {
            HBMain.instance.screens.showDialog(null, "输入参数错误！", callback, 0, null);
            return;
        }
        if (errorCode == -200) {
            HBMain.instance.screens.showDialog(null, "网络传输错误或者网络连接不成功，请稍后再试！", callback, 0, null);
            return;
        }
        if (errorCode == -201) {
            HBMain.instance.screens.showDialog(null, "网络传输参数错误！", callback, 0, null);
            return;
        }
        if (errorCode == -202) {
            HBMain.instance.screens.showDialog(null, "由于安全设置无法访问网络！", callback, 0, null);
            return;
        }
        HBMain.instance.screens.showDialog(null, "暂时无法获取数据，请稍后再试！", callback, 0, null);
    }

    /**
     * The parent is handed to showDialog with the message; the other overload passes null there.
     */
    public static void showError(int errorCode, String message, PageListener callback, Displayable parent) {
        if (errorCode == -1) {
            HBMain.instance.screens.showDialog(null, message, callback, 0, parent);
            return;
        }
        if (errorCode == -100) {
            HBMain.instance.screens.showDialog(null, "输入参数错误！", callback, 0, parent);
            return;
        }
        if (errorCode == -200) {
            HBMain.instance.screens.showDialog(null, "网络传输错误或者网络连接不成功，请稍后再试！", callback, 0, parent);
            return;
        }
        if (errorCode == -201) {
            HBMain.instance.screens.showDialog(null, "网络传输参数错误！", callback, 0, parent);
            return;
        }
        if (errorCode == -202) {
            HBMain.instance.screens.showDialog(null, "由于安全设置无法访问网络！", callback, 0, parent);
            return;
        }
        HBMain.instance.screens.showDialog(null, "暂时无法获取数据，请稍后再试！", callback, 0, parent);
    }
}
