package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * 七彩信息 help text, shown as one dialog.
 */
public class SmsHelpScreen extends BaseScreen {

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
        String[] lines = new String[5];
        lines[0] = "1\u3001\u53d1\u9001\u77ed\u4fe1\uff1a\u9009\u62e9\u5206\u7c7b\u548c\u6a21\u677f\uff0c\u4fee\u6539\u540e\u8f93\u5165\u5bf9\u65b9\u624b\u673a\u53f7\u7801\u53d1\u9001\u3002";
        lines[1] = "2\u3001\u7fa4\u53d1\u77ed\u4fe1\uff1a\u540c\u4e00\u5185\u5bb9\u6700\u591a\u53d1\u7ed910\u4e2a\u53f7\u7801\u3002";
        lines[2] = "3\u3001\u53d1\u9001\u7559\u8a00\uff1a\u628a\u5185\u5bb9\u53d1\u7ed9\u597d\u53cb\uff0c\u53ef\u5b58\u81f3\u8349\u7a3f\u7bb1\u3002";
        lines[3] = "4\u3001\u66f4\u65b0\u4fe1\u606f\uff1a\u4ece\u670d\u52a1\u5668\u4e0b\u8f7d\u6700\u65b0\u6a21\u677f\u3002";
        lines[4] = "5\u3001\u5185\u5bb9\u6700\u957f128\u5b57\uff0c\u7531\u670d\u52a1\u5668\u4ee3\u53d1\u3002";
        HBMain.instance.screens.showMessage(lines, null, null, 0, null);
    }
}
