/*
 * Shows a one-field phone-number form titled "推荐好友", with the static recommendText as its body
 * text. While that text is still empty, showScreen first submits SmsSendTask, after an account
 * check. setVisible checks the field and submits SmsSendTask again with sent set. Package-level
 * static accessors expose sent, the fields, the text and form building to other classes.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

// 推荐好友界面类
public class RecommendFriendScreen extends BaseScreen {
    private static String recommendText = ""; // 推荐文本静态字段
    private boolean sent; // 是否已发送
    private ButtonInfo[] commands = null; // 按钮信息数组
    private FormField[] items = null; // 表单字段数组
    private FormCanvas form = null; // 表单画布

    // 构建表单
    private void buildForm() {
        // 初始化表单画布
        this.form = new FormCanvas();
        // 添加确认命令按钮
        this.commands = new ButtonInfo[1];
        this.commands[0] = new ButtonInfo();
        this.commands[0].type = 1;
        this.commands[0].label = "确认";
        // 添加表单项：输入框
        this.items = new FormField[1];
        this.items[0] = new FormField();
        this.items[0].label = "好友电话";
        this.items[0].value = "";
        this.items[0].type = TextField.PHONENUMBER;
        this.items[0].maxLength = 16;
        // 显示表单
        this.form.showWithTitle("推荐好友", recommendText, this.commands, this.items, this);
        // The form is made current directly on the MIDlet's Display, not through the screens
        // manager.
        Display.getDisplay(HBMain.instance).setCurrent(this.form);
    }

    // 显示屏幕
    public final void showScreen(PageContext record) {
        // Once recommendText is set the form is built at once; otherwise sent is cleared and, with
        // a complete account, the task is submitted to fetch the text.
        if (!"".equals(recommendText)) {
            buildForm();
            return;
        }
        this.sent = false;
        if (AccountStatus.checkAccountState() != 0) {
            HBMain.instance.screens.showLogin(this);
            return;
        }
        HBMain.instance.poller.submit(new SmsSendTask(this));
    }

    // 获取屏幕，此处返回null
    public final Screen getScreen() {
        return null;
    }

    // 提交好友电话
    public final void setVisible(boolean visible) {
        // An empty phone field shows a message over the form and sends nothing; otherwise sent is
        // set true and the task is submitted with the poller's progress display turned off.
        if ("".equals(this.items[0].value)) {
            HBMain.instance.screens.showMessage(null, "好友电话号码,请重新输入", this, 0, this.form);
            return;
        }
        this.sent = true;
        HBMain.instance.screens.refresh();
        HBMain.instance.poller.progressVisible = false;
        HBMain.instance.poller.submit(new SmsSendTask(this));
    }

    // 访问器和修改器方法
    static boolean isSent(RecommendFriendScreen screen) {
        return screen.sent;
    }

    static void setRecommendText(String text) {
        recommendText = text;
    }

    static void buildFormFor(RecommendFriendScreen screen) {
        screen.buildForm();
    }

    static FormField[] getItems(RecommendFriendScreen screen) {
        return screen.items;
    }

    static String getRecommendText() {
        return recommendText;
    }
}
