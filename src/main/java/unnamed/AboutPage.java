package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * 关于
 */
public class AboutPage extends BaseScreen {

	public final Screen getScreen() {
		return null;
	}

	/**
	 * Shows fixed about text as an eight-line message. The page has no Screen of its own, so
	 * getScreen returns null.
	 */
	public final void showScreen(PageContext page) {
		String[] lines;
		(lines = new String[8])[0] = "示例助手4.2.0";
		lines[1] = "电脑访问 : http://www.portal.example";
		lines[2] = "手机访问: http://wap.portal.example";
		lines[3] = "客服电话: 0000-00000000";
		lines[4] = "投诉热线: 0000-00000001";
		lines[5] = "客服QQ: 000000000";
		lines[6] = "客服论坛：http://space.bizapp.qq.com/000000000";
		lines[7] = "示例助手将竭诚为您服务,一起“让中国老百姓享受合理的通信价格”!";
		HBMain.instance.screens.showMessage(lines, null, null, 0, null);
	}

	
}
