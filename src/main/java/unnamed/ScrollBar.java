package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scroll bar drawn at the right end of a list or text area, and the string helpers split and
 * urlEncode. In list mode (vertical) positions count rows: setPageRange gives the visible and the
 * total row count. In picture mode (not vertical) positions count pan steps: setContentSize gives
 * the step counts, and mode says which bars exist (1 horizontal only, 2 vertical only, 3 both).
 * The vertical bar sits against right, the horizontal bar under the view area. handleTouch answers
 * with a key code: -1 up, -2 down, -3 left, -4 right, 0 when the bar is not hit.
 */
public final class ScrollBar {
	private int x;
	private int y;
	private int right;
	private int height;
	private int mode;
	private boolean vertical;
	private int visible;
	private int total;
	private int stepsX;
	private int stepsY;
	private int contentWidth;
	private int contentHeight;
	private int posX;
	private int posY;

	public ScrollBar(int x, int y, int right, int height, int step, int mode, boolean vertical) {
		this.x = x;
		this.y = y;
		this.right = right;
		this.height = height;
		this.mode = mode;
		this.vertical = vertical;
	}

	public final void setPageRange(int visible, int total) {
		this.visible = visible;
		this.total = total;
		this.setScrollPosY(this.posY);
	}

	public final void setContentSize(int stepsX, int stepsY, int width, int height) {
		this.stepsX = stepsX;
		this.stepsY = stepsY;
		this.contentWidth = width;
		this.contentHeight = height;
		this.posX = 0;
		this.posY = 0;
	}

	private int maxY() {
		if (this.vertical) {
			return (this.total > this.visible) ? this.total - this.visible : 0;
		}
		return this.stepsY;
	}

	public final int getScrollPosY() {
		return this.posY;
	}

	public final int getScrollPosX() {
		return this.posX;
	}

	public final void setScrollPosY(int pos) {
		if (pos > this.maxY()) {
			pos = this.maxY();
		}
		if (pos < 0) {
			pos = 0;
		}
		this.posY = pos;
	}

	private void setScrollPosX(int pos) {
		if (pos > this.stepsX) {
			pos = this.stepsX;
		}
		if (pos < 0) {
			pos = 0;
		}
		this.posX = pos;
	}

	/**
	 * One row (or step) up. A picture that only pans sideways moves left instead.
	 */
	public final void scrollUp() {
		if (!this.vertical && this.stepsY == 0) {
			this.setScrollPosX(this.posX - 1);
		} else {
			this.setScrollPosY(this.posY - 1);
		}
	}

	/**
	 * One row (or step) down. A picture that only pans sideways moves right instead.
	 */
	public final void scrollDown() {
		if (!this.vertical && this.stepsY == 0) {
			this.setScrollPosX(this.posX + 1);
		} else {
			this.setScrollPosY(this.posY + 1);
		}
	}

	// One page up
	public final void scrollBack() {
		this.setScrollPosY(this.posY - this.getPageStep());
	}

	// One page down
	public final void scrollForward() {
		this.setScrollPosY(this.posY + this.getPageStep());
	}

	public final void scrollToEnd() {
		this.setScrollPosY(this.maxY());
	}

	/**
	 * Rows per page in list mode; one step in picture mode.
	 */
	public final int getPageStep() {
		if (this.vertical) {
			return this.visible;
		}
		return 1;
	}

	private int barWidth() {
		Image image = MenuManager.getVScrollImage();
		return (image != null) ? image.getWidth() : 6;
	}

	private boolean hasVerticalBar() {
		return this.vertical || this.mode >= 2;
	}

	private boolean hasHorizontalBar() {
		return !this.vertical && (this.mode == 1 || this.mode == 3);
	}

	public final int getThumbHeight() {
		int h;
		if (this.vertical) {
			h = (this.total > this.visible && this.total > 0) ? this.height * this.visible / this.total : this.height;
		} else {
			h = (this.contentHeight > this.height) ? this.height * this.height / this.contentHeight : this.height;
		}
		if (h < 4) {
			h = 4;
		}
		if (h > this.height) {
			h = this.height;
		}
		return h;
	}

	public final int getThumbY() {
		int max = this.maxY();
		if (max <= 0) {
			return this.y;
		}
		return this.y + (this.height - this.getThumbHeight()) * this.posY / max;
	}

	private int getThumbWidth() {
		int w = this.right - this.x;
		if (this.contentWidth > w) {
			w = w * w / this.contentWidth;
		}
		return (w < 4) ? 4 : w;
	}

	private int getThumbX() {
		if (this.stepsX <= 0) {
			return this.x;
		}
		return this.x + (this.right - this.x - this.getThumbWidth()) * this.posX / this.stepsX;
	}

	public final void paint(Graphics g) {
		int color = g.getColor();
		int w = this.barWidth();
		if (this.hasVerticalBar()) {
			int bx = this.right - w - 2;
			g.setColor(0xC0C0C0);
			g.drawRect(bx, this.y, w - 1, this.height - 1);
			int thumbY = this.getThumbY();
			int thumbH = this.getThumbHeight();
			g.setColor(0x22A0CD);
			g.fillRect(bx, thumbY, w, thumbH);
			Image image = MenuManager.getVScrollImage();
			if (image != null && image.getHeight() <= thumbH) {
				g.drawImage(image, bx, thumbY + (thumbH - image.getHeight()) / 2, 0);
			}
		}
		if (this.hasHorizontalBar()) {
			int by = this.y + this.height + 1;
			g.setColor(0xC0C0C0);
			g.drawRect(this.x, by, this.right - this.x - 1, w - 1);
			int thumbX = this.getThumbX();
			int thumbW = this.getThumbWidth();
			g.setColor(0x22A0CD);
			g.fillRect(thumbX, by, thumbW, w);
			Image image = MenuManager.getHScrollImage();
			if (image != null && image.getWidth() <= thumbW) {
				g.drawImage(image, thumbX + (thumbW - image.getWidth()) / 2, by, 0);
			}
		}
		g.setColor(color);
	}

	/**
	 * -1 above the thumb, -2 below it, -3 left of it, -4 right of it, 0 elsewhere.
	 */
	public final int handleTouch(int px, int py) {
		int w = this.barWidth();
		if (this.hasVerticalBar() && px >= this.right - w - 4 && px <= this.right && py >= this.y
				&& py < this.y + this.height) {
			int thumbY = this.getThumbY();
			if (py < thumbY) {
				return -1;
			}
			if (py > thumbY + this.getThumbHeight()) {
				return -2;
			}
			return 0;
		}
		if (this.hasHorizontalBar() && py > this.y + this.height && py <= this.y + this.height + w + 2
				&& px >= this.x && px <= this.right) {
			int thumbX = this.getThumbX();
			if (px < thumbX) {
				return -3;
			}
			if (px > thumbX + this.getThumbWidth()) {
				return -4;
			}
		}
		return 0;
	}

	public final void release() {
		this.visible = 0;
		this.total = 0;
		this.posX = 0;
		this.posY = 0;
	}

	/**
	 * Splits s at every occurrence of the literal sep and keeps empty fields: "a,,b," gives
	 * {"a", "", "b", ""}. A null s gives null.
	 */
	public static String[] split(String s, String sep) {
		if (s == null) {
			return null;
		}
		Vector parts = new Vector();
		int start = 0;
		int at;
		while ((at = s.indexOf(sep, start)) >= 0) {
			parts.addElement(s.substring(start, at));
			start = at + sep.length();
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String urlEncode(String s) {
		return UrlEncoder.urlEncode(s);
	}
}
