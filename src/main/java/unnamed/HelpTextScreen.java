/*
 * Holds seven fixed help lines about the upload and download merge settings. When displayed, it
 * shows them as one message through the shared screen manager, since it has no LCDUI screen of its
 * own.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

// 帮助文本屏幕
public class HelpTextScreen extends BaseScreen {
    private String[] helpLines = new String[7]; // 帮助文本行

    // 构造函数，初始化帮助文本
    public HelpTextScreen() {
        helpLines[0] = "*注：您必须有充值成功的记录才能进行[号簿管家]中的功能";
        helpLines[1] = "1.上传设置:";
        helpLines[2] = "1).以手机数据为准:上传电话簿时候，如果数据中心原来已经保存有相同的联系人名称，则会保存上传中的新的电话号码";
        helpLines[3] = "2).以服务器数据为准:上传电话簿时候，如果数据中心原来已经保存有相同的联系人名称，则不会保存上传中的新的电话号码，而是以原来保存的电话号码为准.";
        helpLines[4] = "2.下载设置:";
        helpLines[5] = "1).覆盖方式:下载电话簿时候，如果手机电话簿跟下载的电话簿中有相同的联系人名称，则会把原来的号码更新为下载的电话号码.";
        helpLines[6] = "2).追加方式:下载电话簿时候，如果手机电话簿跟下载的电话簿中有相同的联系人名称，则会增加相同名称的联系人和电话号码，不会覆盖原来的电话号码.";
    }

    // 获取屏幕对象，此处返回null
    public final Screen getScreen() {
        return null;
    }

    // 显示屏幕
    public final void showScreen(PageContext record) {
        // The record argument is ignored; the whole array goes in as the message's lines.
        HBMain.instance.screens.showMessage(this.helpLines, null, null, 0, null);
    }
}
