package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Province and city names offered by the weather pickers (sent to the server as they are), and
 * the weather icons, drawn in code since the jar holds no icon files.
 */
final class WeatherData {
	/**
	 * Province names; cityGroups[i] holds the cities of provinceNames[i].
	 */
	static String[] provinceNames = {
		"\u5317\u4eac",
		"\u4e0a\u6d77",
		"\u5e7f\u4e1c",
		"\u6c5f\u82cf",
		"\u6d59\u6c5f",
		"\u56db\u5ddd"
	};

	static String[][] cityGroups = {
		{ "\u5317\u4eac", "\u5ef6\u5e86", "\u5bc6\u4e91" },
		{ "\u4e0a\u6d77", "\u5d07\u660e" },
		{ "\u5e7f\u5dde", "\u6df1\u5733", "\u73e0\u6d77", "\u6c55\u5934" },
		{ "\u5357\u4eac", "\u82cf\u5dde", "\u65e0\u9521" },
		{ "\u676d\u5dde", "\u5b81\u6ce2", "\u6e29\u5dde" },
		{ "\u6210\u90fd", "\u7ef5\u9633" }
	};

	/**
	 * A 24x24 icon for the zero-based weather code (server icon code - 1): a sun for code 0, a
	 * cloud for any other code. Never null.
	 */
	static Image getWeatherIcon(int code0) {
		Image icon = Image.createImage(24, 24);
		Graphics g = icon.getGraphics();
		if (code0 <= 0) {
			g.setColor(0xFFCC00);
			g.fillArc(4, 4, 16, 16, 0, 360);
		} else {
			g.setColor(0x999999);
			g.fillArc(2, 9, 12, 10, 0, 360);
			g.fillArc(8, 5, 14, 14, 0, 360);
		}
		return icon;
	}
}
