/*
 * Shows a fixed, numbered help text as soon as it is constructed. The constructor gathers thirteen
 * constant paragraphs into an array in display order. It passes the array as the first argument of
 * the shared screens object's showMessage, with the other reference arguments null. Every
 * ScreenHost method is empty and getScreen returns null, so the object keeps no state and ignores
 * paging, visibility and enable calls.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * 帮助信息界面：创建时显示使用说明。
 **/
public class HelpInfoScreen implements ScreenHost {
    private static final String sim_info =
            "1、国内不分长短途,统一资费, "
                    + "每分钟0.15元，相比其它通讯费更便宜；掌上宝更好的是，它可以多方群聊，最多可10人同时进行通话,"
                    + "计费标准是按人数倍率计算，且仅对发起方收取通话费用，其它参与方不进行收费。";

    private static final String network_info =
            "2、使用本功能前，请先确认你的SIM卡是否已开通GPRS（无线上网功能）；呼叫发起时会产生少量的GPRS流量费（约1KB，1-3分钱左右，"
                    + "省份有差异），呼叫成功后就不再使用GPRS流量，建议使用当地的GPRS包月套餐，关于如何开通GPRS包月，请拨"
                    + "打当地的免费电话：移动—10086、联通—10010咨询。";

    private static final String account_info =
            "3、使用本功能前，需要先取得掌上宝帐号：你可以在初次安装的【掌上宝】主菜单里操作：获取免费体验帐号（仅限一次）,进行呼叫体验（1-10分钟）"
                    + "或者购买掌上宝开户卡；如果需要继续使用本业务，请购买中国移动神州行充值卡或【掌上宝】充值卡充值。";

    private static final String setting_info = "4、进入掌上宝主菜单，在【帐户】→【帐号设置】里设置本机号码（为初次打开掌上宝填入的本手机号码，不需要填入）、帐户、密码，以便进行"
            + "拨打电话和查询帐户余额等功能的操作；【系统】→【网络设置】：可以在cmwap和cmnet代理连接间选择，默认cmnet。";

    private static final String query_info = "5、此时可以操作【查询余额】核对开户卡里的话费余额。";

    /**
     * Sections 6 and 7 are split into a heading and numbered sub-items, and each of these is its
     * own array entry.
     */
    private static final String operation_info_a = "6、使用【掌上宝】拨打电话的操作方法：";
    private static final String operation_info_b = "1）用户正确设置好帐户和密码后，可以通过选择【双方通话】或【多方群聊】来操作发起电话呼叫。";
    private static final String operation_info_c = "2）在进行多方群聊过程中，呼叫发起人可以操作＊对方电话号码＃来增加或减少参与通话方。";
    private static final String operation_info_d = "3）注意：使用【掌上宝】拨打固定电话，号码前需要加区号。";

    private static final String charge_info_a = "7、充值说明";
    private static final String charge_info_b = "1）【掌上宝】支持使用全国通用的中国移动充值卡充值。";
    private static final String charge_info_c = "2）打开【掌上宝】，在主菜单【充值】里选择对应的充值卡，然后在对应栏里填入充值卡卡号、密码、面额，"
            + "操作完成后请等待2—5分钟后查询余额，核对【掌上宝】帐户卡里的话费余额即充值成功。";

    /**
     * The last entry holds contact details and has no section number.
     */
    private static final String last_info = "最新优惠消息、本业务详细信息或有疑难问题，请访问业务主页：http://www.service-portal.example/ ,客服电话：000-00000001,"
            + "投诉热线: 000-00000002,QQ:100000001。";

    public HelpInfoScreen() {
        // The array size must match the thirteen assignments below, and the index order is the
        // order in which the paragraphs are passed on.
        String[] message = new String[13];
        message[0] = sim_info;
        message[1] = network_info;
        message[2] = account_info;
        message[3] = setting_info;
        message[4] = query_info;
        message[5] = operation_info_a;
        message[6] = operation_info_b;
        message[7] = operation_info_c;
        message[8] = operation_info_d;
        message[9] = charge_info_a;
        message[10] = charge_info_b;
        message[11] = charge_info_c;
        message[12] = last_info;

        HBMain.instance.screens.showMessage(message, null, null, 0, null);
    }

    /**
     * Paging, enabling and visibility calls do nothing, because all content is handed off in the
     * constructor.
     */
    public final void showNextPage(PageContext page) {
    }

    public final void showPreviousPage(PageContext page) {
    }

    public final void setEnabled(boolean enabled) {
    }

    public final void setVisible(boolean visible) {
    }

    public final Screen getScreen() {
        return null;
    }

    public final void showScreen(PageContext page) {
    }
}
