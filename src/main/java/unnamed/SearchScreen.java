package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;

public class SearchScreen extends Canvas implements ScreenHost{

	/**
	 * categoryNames and categoryHints are indexed together and must keep the same length and
	 * order.
	 */
	private String[] categoryNames = new String[]{"新闻", "生活", "休闲", "查询", "旅游", "书院", "图片"};

	private String[] categoryHints = new String[]{"如头条，娱乐，体育", "如情感，美容，健康",
	        "如笑话，星座，测试", "如彩票，身份证，区号", "如景点，美食，线路", " 如：书名，作者",
	        "如：美女，风景，汽车"};

	private String[] scopePrompts = new String[]{"请选择搜索范围：", "请输入搜索内容"};

	private int selectedItem;

	private boolean scopeListOpen;

	private int focusedButton;

	private boolean ready;

	private int padding;

	private int contentTop;

	private int contentWidth;

	private int listHeight;

	private int buttonBaseY;

	private Image background = null;

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
	        Font.SIZE_SMALL);

	private int rowHeight;

	/**
	 * This is static so that setEnabled (returning from input) and submitSearch see the same
	 * labels. Index 0 is the scope and index 1 the search text. It is set to null on leaving.
	 */
	public static String[] buttonLabels = null;

	private static SearchScreen instance = null;

	private ScrollBar scrollBar;

	private int visibleRows;

	private int scrollIndex;

	private PageContext navigator;

	private Vector hitRegions;

	private HitRegions hitMap;

	public SearchScreen() {
		if (this.hitRegions == null) {
			this.hitRegions = new Vector();
		}
		if (this.hitMap == null) {
			this.hitMap = new HitRegions();
		}
	}

	/**
	 * 显示搜索页面
	 */
	public final void showScreen(PageContext navigator) {
		SearchScreen.instance = this;
		this.setFullScreenMode(true);
		this.navigator = navigator;
		// Clears list state left in the shared navigator by another page.
		if (this.navigator.labels != null) {
			this.navigator.labels = null;
			this.navigator.extra = 0;
			this.navigator.menuActions = null;
			this.navigator.totalCount = 0;
			this.navigator.actions = null;
			this.navigator.ids = null;
			this.navigator.values = null;
			this.navigator.selectedIndex = 0;
			this.navigator.scrollPos = 0;
			this.navigator.pageNo = 0;
		}

		this.contentWidth = this.getWidth();
		this.listHeight = (this.getHeight() - MenuManager.getLogoImage()
		        .getHeight()
		        - MenuManager.getHeadImage().getHeight() - MenuManager
		        .getFootImage().getHeight())
		        - 5;

		this.padding = 5;
		this.contentTop = MenuManager.getLogoImage().getHeight()
		        + MenuManager.getHeadImage().getHeight() + 5;
		this.selectedItem = 0;
		this.focusedButton = 0;
		this.scrollIndex = 0;
		this.scopeListOpen = false;
		this.rowHeight = this.font.getHeight() + 8;
		// Centres the soft-key labels vertically in the footer. A footer of 30 and a font of 12
		// give an offset of 9.
		this.buttonBaseY = this.getHeight()
		        - MenuManager.getFootImage().getHeight()
		        + (MenuManager.getFootImage().getHeight() - this.font
		                .getHeight()) / 2;

		ImageScaler scaler = new ImageScaler();
		// The back image is reused only when it already matches the screen size; otherwise a
		// scaled copy is used.
		if (MenuManager.getBackImage().getWidth() == this.contentWidth
		        && MenuManager.getBackImage().getHeight() == this.getHeight()) {
			this.background = MenuManager.getBackImage();
		}
		else {
			this.background = scaler.scaleImage(MenuManager.getBackImage(), this
			        .contentWidth, this.getHeight(), 1);
		}

		SearchScreen.buttonLabels = new String[2];
		SearchScreen.buttonLabels[0] = "请点击OK键选择搜索范围";
		SearchScreen.buttonLabels[1] = this.categoryHints[0];

		int categoryCount = this.categoryNames.length;
		// The overlay is sized for five rows whatever the screen height, replacing the value set
		// above. With rowHeight 20 this gives 100 against 144 for the full list, so with seven
		// categories the scroll-bar branch is always taken.
		this.listHeight = (categoryCount - 2) * this.rowHeight;
		int componentHeight = categoryCount * this.rowHeight + 4;
		if (this.listHeight < componentHeight) {
			// Visible rows are the rows that fit before listHeight is passed, minus one. With
			// seven categories the first i where i*rowHeight > 5*rowHeight is 6, giving 5.
			for (int i = 0; i < categoryCount; i++) {
				if ((i * this.rowHeight) > this.listHeight) {
					this.visibleRows = i - 1;
					break;
				}
			}
			// The old bar is released before it is replaced, since showScreen can run again on the
			// same object.
			if (this.scrollBar != null) {
				this.scrollBar.release();
				this.scrollBar = null;
			}
			this.scrollBar = new ScrollBar((this.padding),
			        (this.contentTop + this.font.getHeight() + 4),
			        (this.padding + this.contentWidth - 20), this.listHeight,
			        this.rowHeight, 2, true);
			this.scrollBar.setPageRange(this.visibleRows, categoryCount);
		}
		else {
			this.visibleRows = categoryCount;
			this.listHeight = componentHeight;
		}

		this.layoutHitRegions();

		this.ready = true;
		Display.getDisplay(HBMain.instance).setCurrent(this);
	}

	protected void paint(Graphics g) {
		// 如果准备好
		if (this.ready) {
			int rowY;
			// 画背景
			if (this.background != null) {
				g.drawImage(this.background, 0, 0, 0);
			}
			else {
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
				g.setColor(22, 67, 113);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
			}
			HBMain.instance.screens.drawTopBar(g);
			HBMain.instance.screens.drawSubBar(g);
			HBMain.instance.screens.drawBottomBar(g);

			int y = contentTop;
			// 字体
			g.setFont(font);
			// Each pass draws a prompt with its field below it, then moves down two rows.
			// layoutHitRegions puts its touch areas on the same grid: contentTop +
			// (2*index+1)*rowHeight.
			for (int i = 0; i < 2; i++) {
				g.setColor(40, 201, 227);
				g.drawString(scopePrompts[i], padding, y + 4, 0);

				rowY = y + rowHeight;
				int textColor;
				if (focusedButton == i) {
					g.setColor(0x7abcbc);
					g.fillRect(padding, rowY, contentWidth - (padding << 1),
					        rowHeight - 2);
					g.setColor(21, 52, 97);
					textColor = g.getColor();
				}
				else {
					g.setColor(0, 128, 128);
					g.fillRect(padding, rowY, contentWidth - (padding << 1),
					        rowHeight - 2);
					g.setColor(40, 201, 227);
					textColor = g.getColor();
				}
				g.setColor(21, 52, 97);
				g.fillRect(padding, rowY, contentWidth - (padding << 1), 2);
				g.fillRect(padding, rowY, 2, rowHeight - 2);
				g.setColor(40, 201, 227);
				g.fillRect(padding + contentWidth - (padding << 1) - 1,
				        rowY + 2, 1, rowHeight - 4);
				g.fillRect(padding, rowY + rowHeight - 3, contentWidth
				        - (padding << 1), 1);
				g.setColor(textColor);
				g.drawString(buttonLabels[i], padding + 6, rowY + 2, 0);
				y = rowY + rowHeight;
			}

			// 如果是搜索范围模式
			if (this.scopeListOpen) {
				// The overlay starts just below the first prompt and covers both field rows. The
				// scroll bar uses the same top.
				y = this.contentTop + this.font.getHeight() + 4;
				int centerNum = (this.rowHeight - this.font.getHeight()) / 2;

				g.setColor(0x7abcbc);
				g.fillRect(this.padding, y, this.contentWidth - 20,
				        this.listHeight + 4);
				g.setColor(21, 52, 97);
				g.fillRect(this.padding, y, this.contentWidth - 20, 2);
				g.fillRect(this.padding, y, 2, this.listHeight + 4);
				g.setColor(40, 201, 227);
				g.fillRect(this.padding + this.contentWidth - 21, y + 2, 1,
				        this.listHeight + 2);
				g.fillRect(this.padding, y + this.listHeight + 3,
				        this.contentWidth - 20, 1);
				// The scroll position is read from the bar before the hit regions are rebuilt, so
				// touch ids match the rows drawn.
				if (this.scrollBar != null) {
					this.scrollIndex = this.scrollBar.getScrollPosY();
				}

				this.layoutHitRegions();

				// 画可见的选项
				for (int i = this.scrollIndex; i < (this.visibleRows + this.scrollIndex); i++) {
					if (this.selectedItem == i) {
						// 选中项的背景
						g.setColor(34, 160, 205);
						g.fillRect(this.padding + 2, y + 2
						        + ((i - this.scrollIndex) * this.rowHeight),
						        this.contentWidth - 30, this.rowHeight);

					}
					g.setColor(0xffffff);
					g.drawString(this.categoryNames[i], this.padding + 6, y
					        + 2 + ((i - this.scrollIndex) * this.rowHeight)
					        + centerNum, 0);
				}

				if (this.scrollBar != null) {
					this.scrollBar.paint(g);
				}
			}

			// 画搜索,返回,及其它内容

			g.setColor(0xffffff);

			HBMain.instance.screens.drawBottomBar(g);

			g.drawString("搜索", this.padding, this.buttonBaseY, 0);

			g.drawString("返回", this.getWidth() - this.font.stringWidth("返回")
			        - 2, this.buttonBaseY, 0);
		}
	}

	/**
	 * Rebuilds the touch map for the current mode, so call it whenever scopeListOpen, scrollIndex or
	 * the sizes change. The id array has exactly one slot per region, and the last two slots are
	 * always 200 (search) and 201 (back).
	 */
	private void layoutHitRegions() {
		if (this.hitRegions == null) {
			this.hitRegions = new Vector();
		}
		if (this.hitMap == null) {
			this.hitMap = new HitRegions();
		}
		this.hitRegions.removeAllElements();
		int[] regionIds;
		int idCount;

		if (this.scopeListOpen) {
			idCount = this.visibleRows + 2;
			regionIds = new int[idCount];
			for (int row = 0; row < visibleRows; row++) {
				HitArea hitArea = new HitArea();
				hitArea.left = this.padding + 2;
				hitArea.top = this.contentTop + this.font.getHeight() + 4 + row
				        * this.rowHeight;
				hitArea.right = this.contentWidth - 30;
				hitArea.bottom = hitArea.top + this.rowHeight;
				// Ids carry the category index rather than the row, so a hit maps straight into
				// categoryNames.
				regionIds[row] = row + this.scrollIndex;
				hitRegions.addElement(hitArea);
			}
		}
		else {
			idCount = 4;
			regionIds = new int[idCount];
			for (int index = 0; index < 2; index++) {
				HitArea area = new HitArea();
				area.left = this.padding;
				area.top = this.contentTop + ((index << 1) + 1) * this.rowHeight;
				area.right = area.left + this.contentWidth - (this.padding << 1);
				area.bottom = area.top + this.rowHeight;
				regionIds[index] = index;
				hitRegions.addElement(area);
			}
		}

		// 按钮
		HitArea button = new HitArea();
		button.left = this.padding;
		button.top = this.buttonBaseY;
		button.right = button.left + this.font.stringWidth("搜索");
		button.bottom = button.top + this.font.getHeight();
		regionIds[regionIds.length - 2] = 200;
		hitRegions.addElement(button);
		// 返回
		button = new HitArea();
		// The back area is two CJK glyphs wide, matching the two-character label, and
		// right-aligned.
		button.left = this.getWidth() - (this.font.stringWidth("一") << 1);
		button.top = this.buttonBaseY;
		button.right = this.getWidth();
		button.bottom = button.top + this.font.getHeight();
		regionIds[regionIds.length - 1] = 201;
		hitRegions.addElement(button);
		this.hitMap.setRegions(regionIds, this.hitRegions);
	}

	/**
	 * 按键事件
	 */
	public void keyPressed(int keycode) {

		int action;

		if (this.scopeListOpen) {
			// 如果前面是搜索范围选项

			if ((action = this.getGameAction(keycode)) == Canvas.UP) {
				if (this.selectedItem > 0) {
					--this.selectedItem;
					if (this.scrollBar != null
					        && this.selectedItem > this.visibleRows
					                - (this.categoryNames.length - this.visibleRows)) {
						this.scrollBar.scrollUp();
					}
				}
			}
			else if (action == Canvas.DOWN) {
				if (this.selectedItem < this.categoryNames.length - 1) {
					++this.selectedItem;
					// Scrolls down once the selection passes the last visible row, that is at 5
					// and 6.
					if (this.scrollBar != null
					        && this.selectedItem > this.visibleRows - 1) {
						this.scrollBar.scrollDown();
					}
				}
			}
			else if (action == Canvas.FIRE) {
				// FIRE commits the highlighted category: its name fills the scope row and its hint
				// fills the text row.
				buttonLabels[0] = this.categoryNames[this.selectedItem];
				buttonLabels[1] = this.categoryHints[this.selectedItem];
				this.scopeListOpen = false;

				this.layoutHitRegions();
			}

			this.repaint();
			return;
		}
		else {
			if ((action = this.getGameAction(keycode)) == Canvas.UP) {
				if (this.focusedButton > 0) {
					--this.focusedButton;
				}

			}
			else if (action == Canvas.DOWN) {
				if (this.focusedButton <= 0) {
					++this.focusedButton;
				}

			}
			else if (action == Canvas.FIRE || keycode == '0' || keycode == '1'
			        || keycode == '2' || keycode == '3' || keycode == '4'
			        || keycode == '5' || keycode == '6' || keycode == '7'
			        || keycode == '8' || keycode == '9') {
				this.activateButton();

			}
			else if (keycode == -7) {
				// 右快捷键取消
				HBMain.instance.screens.showHome();
				// Clears the static state so a later showScreen starts fresh. The return skips
				// repainting a screen that is no longer current.
				buttonLabels = null;
				SearchScreen.instance = null;
				return;
			}
			else if (keycode == -6) {
				// 左快捷键
				this.submitSearch();
			}

		}
		this.repaint();
	}

	/**
	 * Row 0 opens the category list. Row 1 opens text input, whose result comes back through
	 * setEnabled(true).
	 */
	private void activateButton() {
		// 如果选择搜索范围
		if (this.focusedButton == 0) {
			this.scopeListOpen = true;
			this.layoutHitRegions();
			return;
		}

		if (!this.scopeListOpen && this.focusedButton == 0) {
			this.scopeListOpen = true;
			scrollBar.setScrollPosY(0);

			this.layoutHitRegions();
			return;
		}

		new TextInputScreen("请输入您需要搜索的内容", "", "HBSearchApp");
	}

	/**
	 * 触屏事件
	 */
	public void pointerPressed(int x, int y) {

		if (this.hitMap != null) {
			int hitIndex = this.hitMap.findIndex(x, y);

			// 如果选择搜索范围 类别
			if (this.scopeListOpen) {

				// Category rows report ids from scrollIndex up. The ids 200 and 201 fall outside
				// this range and are ignored while the list is open.
				if (hitIndex >= 0
				        && hitIndex <= this.visibleRows + this.scrollIndex - 1) {
					// The first tap highlights a category, and a second tap on the same one
					// commits it.
					if (this.selectedItem != hitIndex) {
						this.selectedItem = hitIndex;
					}
					else if (this.selectedItem == hitIndex) {

						// 选项赋值
						SearchScreen.buttonLabels[0] = categoryNames[selectedItem];

						SearchScreen.buttonLabels[1] = categoryHints[selectedItem];

						this.scopeListOpen = false;
						this.layoutHitRegions();
					}
				}
				else {
					// 点击滚动条的空白处翻页
					if (x > this.contentWidth - 30 + padding + 2
					        && x < this.contentWidth - 30 + 15 + padding + 2) {
						if (this.scrollBar != null) {
							if (y < scrollBar.getThumbY()) {
								this.scrollIndex -= this.visibleRows;
								if (this.scrollIndex < 0) {
									this.scrollIndex = 0;
								}

								// The selection jumps to the first row of the new page.
								this.selectedItem = this.scrollIndex;
								this.scrollBar.setScrollPosY(this.selectedItem);
							}
							else if (y > this.scrollBar.getThumbY()
							        + this.scrollBar.getThumbHeight()) {
								this.scrollIndex += this.visibleRows;
								// Clamps so that a full page stays in range. With 7 categories and
								// 5 visible, paging down from 0 gives 5, which is clamped to 2.
								if ((this.scrollIndex + this.visibleRows) > this.categoryNames.length) {
									this.scrollIndex = this.categoryNames.length
									        - this.visibleRows;
								}

								this.selectedItem = this.scrollIndex;
								this.scrollBar.setScrollPosY(this.selectedItem);
							}
						}
					}
				}

				this.repaint();
				return;
			}
			// 搜索内容
			else if (hitIndex == 0 || hitIndex == 1) {
				// As in the list, the first tap focuses a field and the second activates it.
				if (this.focusedButton == hitIndex) {
					this.activateButton();

				}
				else {
					this.focusedButton = hitIndex;
				}
			}
			else {
				// 搜索按钮
				if (hitIndex == 200) {
					this.submitSearch();
					return;
				}
				// 返回按钮
				else if (hitIndex == 201) {
					HBMain.instance.screens.showHome();
					buttonLabels = null;
					SearchScreen.instance = null;
					return;
				}

			}
			this.repaint();
		}
	}

	private void submitSearch() {
		// Searches only when both labels are set. The ids passed on are "0" and "1", matching the
		// label positions.
		int totalCount = SearchScreen.buttonLabels.length;
		boolean allValid = true;

		for (int index = 0; index < totalCount; ++index) {
			if (SearchScreen.buttonLabels[index] == null) {
				allValid = false;
			}
		}
		if (allValid) {
			Vector labelsList = new Vector();
			Vector idsList = new Vector();
			for (int i = 0; i < totalCount; i++) {
				labelsList.addElement(SearchScreen.buttonLabels[i]);
				idsList.addElement(String.valueOf(i));
			}
			if (MenuListScreen.instance != null) {
				MenuListScreen.instance.reload("4", idsList, labelsList,
				        this.navigator);
			}
			else {
				MenuListScreen listPage = new MenuListScreen();
				listPage.reload("4", idsList, labelsList, this.navigator);
			}
		}
		else {
			HBMain.instance.screens.showMessage(null, "您输入的内容为空,请重新输入！",
			        null, 0, this);
		}
	}

	/**
	 * 搜索页面入口
	 */
	public final void setEnabled(boolean flag) {
		if (flag) {
			// With flag true, the entered text replaces the hint in the text row.
			SearchScreen.buttonLabels[1] = HBMain.instance.screens.pageTitle;
		}
		this.setFullScreenMode(true);
		if (instance == null) {
			instance = new SearchScreen();
		}
		Display.getDisplay(HBMain.instance).setCurrent(instance);
		this.ready = true;
		this.repaint();
	}

	/**
	 * Both methods delegate to the list page, so MenuListScreen.instance must exist when they are
	 * called.
	 */
	public final void showPreviousPage(PageContext menuNavigator) {
		MenuListScreen.instance.showPreviousPage(menuNavigator);
	}

	public final void showNextPage(PageContext menuNavigator) {
		MenuListScreen.instance.showNextPage(menuNavigator);
	}

	public final void setVisible(boolean flag) {
	}

	public final Screen getScreen() {
		return null;
	}

}
