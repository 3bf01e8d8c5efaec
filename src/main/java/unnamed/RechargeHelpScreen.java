package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * Help screen whose constructor does all the work by showing six fixed lines, so every ScreenHost
 * method here is empty and getScreen returns null.
 */
public class RechargeHelpScreen implements ScreenHost {
	// 构造函数
	public RechargeHelpScreen() {
		String lines[] = new String[6];
		lines[0] = "****充值卡充值方式";
		lines[1] = "1.充值卡号:序列号";
		lines[2] = "例如神州行面值100元充值示范:07325192294592005";		
		lines[3] = "2.充值密码:神州行充值卡密码";
		lines[4] = "3.充值面额:神州行充值卡上面的金额，例如30,50,100等";
		lines[5] = "注:充值成功后,请等待3\u20145分钟后查询余额";

		HBMain.instance.screens.showMessage(lines, null, this, 0, null);
		System.gc();
	}

	// 显示Screen
	public final void showScreen(PageContext item) {}
	// 隐藏Screen
	public final void showNextPage(PageContext item) {}
	// 刷新Screen
	public final void showPreviousPage(PageContext item) {}
	// 获取Screen
	public final Screen getScreen() { return null; }
	// 设置是否可编辑
	public final void setEnabled(boolean state) {}
	// 设置是否可见
	public final void setVisible(boolean flag) {}

} // end class RechargeHelpScreen
