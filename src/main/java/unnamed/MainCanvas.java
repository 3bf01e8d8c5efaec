/*
 * Draws and drives the home screen of the program on a full-screen MIDP canvas. Every frame is
 * composed in an offscreen image and then copied to the screen. A frame holds a title bar with
 * status icons, a sliding wheel of menu icons and the rows of the current PageContext, shown as
 * single-line bars, wrapped multi-line rows or a four-cell panel when resultState is -10. It also
 * holds a bottom bar with soft-key labels and a marquee, plus the pop-up menu, sub-menu and
 * choices popup when they are open. Key and pointer handlers change the selection fields on
 * currentPage and menuPage, rebuild the touch regions through buildHitAreasFull and repaint.
 * Opening a row or entry loads a ScreenHost class by name through MenuManager.getMenuClassName.
 * The constructor runs initLayout, and buildLayout must follow before the first paint; slides and
 * the spinner run on separate threads that reach private state through the static accessors at the
 * end.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most state below is written by the key and pointer handlers and read by paint. The inputEnabled
 * flag, the two slide flags and spinnerOffset are also reached from the animator and spinner
 * threads through the static accessors at the end of the class.
 */
public final class MainCanvas extends Canvas {

	// Double-buffering image and graphics context
	private Image offscreenImage;
	private Graphics offscreenGraphics;
	/**
	 * All layout widths and heights below are measured with this font.
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * X of the centre wheel tile when no slide is running: (screenWidth - tileWidth) / 2, so a
	 * 240-pixel-wide screen gives (240 - 35) / 2 = 102.
	 */
	protected int baseX;
	/**
	 * Top of the wheel tiles, 4 pixels below the logo bar.
	 */
	private int wheelY;
	/**
	 * Column of menuImage for the tile that slides in from the edge of the wheel, parsed from
	 * menuCodes at leftStepIndex or rightStepIndex.
	 */
	private int enteringCode;
	/**
	 * X of the tile entering from the left during a RIGHT slide, rightSlots steps left of baseX.
	 */
	protected int leftSlideX;
	/**
	 * X of the tile entering from the right during a LEFT slide, rightSlots steps right of baseX.
	 */
	protected int rightSlideX;
	/**
	 * X of the centre tile as drawn. handleKeyAction moves it one slideStep off baseX when a slide
	 * starts, and drawIconWheel places every other tile relative to it.
	 */
	protected int currentX;
	/**
	 * Rows drawn at once on the current page, clamped to totalCount. On multi-line pages it is
	 * recomputed from the wrapped height of the selected row each time the selection moves.
	 */
	private int visibleRows;
	/**
	 * Rows that fit between contentTop and the bottom bar at the page's row step, set in showPage;
	 * multi-line pages subtract the extra lines of the selected row from it.
	 */
	private int maxRows;
	/**
	 * Height of one single-line row: the bar image height plus rowGap above and below, so a
	 * 20-pixel bar gives 22.
	 */
	private int rowHeight;
	/**
	 * Left edge of the highlight bar image, recentred on the widest label in paint.
	 */
	private int markerX;
	private int rowGap;
	private int labelX;
	private int labelY;
	private boolean touchDown = false;
	private boolean scrollOnPress = false;
	private int topBarHeight = 0;
	private int subBarHeight = 0;
	protected int bottomBarHeight = 0;
	/**
	 * When false, paint draws only the background into the offscreen image and returns without
	 * copying anything to the screen.
	 */
	private boolean drawEnabled = false;
	/**
	 * Set by a RIGHT slide so drawScene adds the tile entering at leftSlideX; cleared through
	 * clearLeftSlide.
	 */
	private boolean rightSlideActive = false;
	/**
	 * Set by a LEFT slide so drawScene adds the tile entering at rightSlideX; cleared through
	 * clearRightSlide.
	 */
	private boolean leftSlideActive = false;
	private PageContext mainPage; // Main page context
	public PageContext currentPage; // Current page context
	private PageContext menuPage; // Sub-menu / context menu page
	private int menuTextWidth; // Cached text width for menu items
	private int menuRowHeight; // Row height for menu items
	private int menuPadding = 4; // Padding inside menu box
	private int menuListHeight; // Total height of menu item list
	private int menuWidth; // Total menu box width
	private int menuX; // Menu box X position
	private int menuY; // Menu box Y position
	/**
	 * Geometry of the choices popup, recomputed in drawMenuButtons on every paint while it is
	 * open.
	 */
	private int popupTextX;
	private int popupY;
	private int popupWidth;
	private int popupHeight;
	/**
	 * Geometry of the sub-menu box that opens beside the first pop-up menu entry, set in
	 * buildLayout and rebuildMenuLayout.
	 */
	private int slideBoxHeight;
	private int slideBoxWidth;
	private int slideBoxX;
	private int slideBoxY;
	/**
	 * Sub-menu entries shown at once; capped at the number of entries when they all fit.
	 */
	private int visibleSlideRows;
	/**
	 * Scales the background, head, foot and logo images to the screen when their sizes differ.
	 */
	private ImageScaler imageScaler = new ImageScaler();
	/**
	 * Maps a touch point to a region code; the code array and area Vector are replaced whenever
	 * the visible layout changes.
	 */
	private HitRegions hitRegions;
	/**
	 * Cleared while a wheel slide animates so key and pointer presses are ignored; set back
	 * through enableInput.
	 */
	private boolean inputEnabled = true;
	/**
	 * True while the pop-up menu is shown. The left soft key then confirms the entry and the right
	 * soft key closes the menu.
	 */
	private boolean menuMode;
	/**
	 * True while the choices popup of a leaf row is open; it takes all key and pointer input until
	 * closed.
	 */
	public boolean popupOpen;
	/**
	 * Highlighted row of the choices popup. Zero opens the row itself; any other choice goes to
	 * the page's screen class.
	 */
	private int choiceIndex;
	/**
	 * While true, key and pointer input are ignored and paint shows the spinner instead of the
	 * page rows.
	 */
	public boolean loading;
	private String loadingText;
	private int loadingTextX;
	private int loadingTextY;
	/**
	 * Dot of the spinner drawn darkest; the spinner thread advances it through setSpinnerOffset.
	 */
	private int spinnerOffset;
	/**
	 * Horizontal alignment of the spinner within its square box; HCENTER or RIGHT shift the
	 * circle.
	 */
	private int clockAlign = Graphics.HCENTER;
	/**
	 * Listener, parentFlag and returnScreen are handed to the next ArticleMenuCanvas dialog.
	 */
	private ScreenHost listener;
	private int contentTop;
	private int parentFlag;
	private Displayable returnScreen;
	/**
	 * Soft keys for the next dialog only: setSoftKeys fills them and each dialog method clears
	 * them after showing.
	 */
	private String[] softKeyLabels;
	private String[] softKeyCodes;
	private String leftLabel = "\u83dc\u5355"; // Left soft-key label text
	private int leftLabelX; // Left soft-key label X
	private int leftLabelY; // Left soft-key label Y
	private String rightLabel = "\u9000\u51fa"; // Right soft-key label text
	private int rightLabelX; // Right soft-key label X
	private int rightLabelY; // Right soft-key label Y
	private int centerTextX;
	private int centerTextY;
	private int lineHeight;
	private int pad;
	/**
	 * Raised just before the exit confirmation dialog is shown from goBackPage.
	 */
	public boolean exitConfirm;
	private String yearLabel = "\u5e74";
	private String monthLabel = "\u6708";
	private String dayLabel = "\u65e5";
	/**
	 * Year-month-day text built once in initLayout and drawn above the four-cell panel.
	 */
	private String dateText;
	private Calendar calendar;
	/**
	 * Spacing, in pixels, used around the date line and the four-cell panel.
	 */
	private int gutter;
	private int dateX;
	private int dateY;
	private int labelOffsetX;
	private int labelOffsetY;
	/**
	 * Height of one of the four cells: half of the panel left below the date line.
	 */
	private int cellHeight;
	/**
	 * Width of one cell column; the panel is split at screenWidth / 2.
	 */
	private int halfWidth;
	private int screenRight;
	private int panelHeight;
	private int panelLeft;
	private int panelTop;
	private int lineLeft;
	private int panelMidY;
	private int midX;
	private int midTop;
	/**
	 * One third of cellHeight; the cell icon is centred in the middle third of its cell.
	 */
	private int iconPad;
	private int cellTextY;
	/**
	 * Dialog canvas for the current message or article; dropped right after show returns.
	 */
	private ArticleMenuCanvas articleMenu = null;
	/**
	 * Width of the vertical scroll image plus 2; rows and the selection box leave this much room
	 * on the right when a scroll bar exists.
	 */
	private int scrollBarWidth;
	private int leftSlots; // Number of visible items on the left side
	private int rightSlots; // Number of visible items on the right side
	/**
	 * Distance between neighbouring wheel tiles: tileWidth + 6 = 41.
	 */
	private int slideStep;
	/**
	 * On pages with values, gates the multi-line drawing branch in paint. It is cleared just
	 * before asking the screen class for the previous or next page.
	 */
	private boolean needsRedraw;
	/**
	 * Wheel index of the tile that enters during a slide, wrapped into 0 .. menuCodes.length - 1.
	 */
	private int leftStepIndex = 0;
	private int rightStepIndex = 0;
	private int bottomBarY;
	/**
	 * HitArea rectangles paired by position with the code array given to hitRegions.setRegions.
	 */
	private Vector hitAreas;
	/**
	 * Set by buildHitAreas so that paint rebuilds the touch regions after it has recomputed
	 * visibleRows for the multi-line page.
	 */
	private boolean needsRelayout = false;
	public int screenHeight; // Full screen height
	public int screenWidth; // Full screen width
	/**
	 * Created only when a page has more rows than fit; released and set to null when they fit
	 * again.
	 */
	private ScrollBar scrollBar = null;
	/**
	 * Counts selection steps in moveSelection and is reset whenever the position goes back to the
	 * top.
	 */
	private int moveCounter;
	/**
	 * Index of the highlighted sub-menu entry; entry k occupies elements 2k and 2k + 1 of
	 * menuStore.items.
	 */
	private int subSelection = 0;
	/**
	 * True while the sub-menu box is open beside the first pop-up menu entry.
	 */
	private boolean subMenuOpen;
	private int yellowIconCount = 0; // Number of title-bar icons drawn with the yellow image
	private int blueIconCount = 0; // Number of title-bar icons drawn with the blue image
	private int redIconCount = 0; // Number of title-bar icons drawn with the red image
	private int maxIcons; // Max icon columns in the title bar
	private int iconWidth; // Width of a single title-bar icon
	private int iconY; // Y coordinate for title-bar icons
	private int iconStartX; // Start X for placing icons
	public PageInfo pageInfo;
	public int pageCurrent;
	public Vector items = new Vector();
	public boolean scrollable;
	public boolean dirty;
	public int pendingResult;
	public int pageTotal;
	private Image background; // Background image
	private Image subBar;
	private Image bottomBar; // Bottom menu bar image
	public int navMode;
	public String pageTitle;
	/**
	 * Size of one icon in the horizontal menuImage strip: the icon for code c starts at x = c *
	 * 35.
	 */
	private static int tileWidth = 35;
	private static int tileHeight = 30;
	public boolean refreshFlag;
	public Marquee marquee;
	public boolean pageLocked;
	/**
	 * Runnable that animates a wheel slide; a new thread runs it for each slide.
	 */
	private SlideAnimator slideAnimator = null;

	/**
	 * buildLayout is not called here; callers run it before the first paint so the wheel, rows and
	 * menus get their geometry.
	 */
	public MainCanvas() {
		if (this.slideAnimator == null) {
			this.slideAnimator = new SlideAnimator(this);
		}
		this.setFullScreenMode(true);
		this.initLayout();
	}

	private void initLayout() {
		// Screen size is recorded only the first time, so a later sizeChanged rescales the bar
		// images with getWidth and getHeight but keeps screenWidth and screenHeight.
		if (this.screenHeight == 0) {
			this.screenHeight = this.getHeight();
			this.screenWidth = this.getWidth();
		}
		this.calendar = Calendar.getInstance(TimeZone.getDefault());
		// MONTH is zero-based, hence the + 1, so March gives 2 + 1 = 3. The text is built only when
		// initLayout runs, so it does not follow the clock afterwards.
		this.dateText = new StringBuffer(String.valueOf(this.calendar.get(Calendar.YEAR))).append(this.yearLabel)
				.append(this.calendar.get(Calendar.MONTH) + 1).append(this.monthLabel).append(this.calendar.get(Calendar.DAY_OF_MONTH))
				.append(this.dayLabel).toString();

		// Every draw in paint goes into this image, which is copied to the screen in one call at
		// the end.
		this.offscreenImage = Image.createImage(this.screenWidth, this.screenHeight);
		this.offscreenGraphics = this.offscreenImage.getGraphics();

		// Rows start below the logo and head bars plus 2 pixels.
		this.contentTop = MenuManager.getLogoImage().getHeight() + MenuManager.getHeadImage().getHeight() + 2;
		this.scrollBarWidth = MenuManager.getVScrollImage().getWidth() + 2;
		this.pad = 2;
		this.lineHeight = this.font.getHeight() + 2;
		// Text line vertically centred in the foot bar: with a 320-pixel screen, a 30-pixel foot
		// and a 16-pixel font, 320 - 30 + 7 = 297.
		this.centerTextY = this.screenHeight
				- MenuManager.getFootImage().getHeight()
				+ (MenuManager.getFootImage().getHeight() - this.font.getHeight()) / 2;
		this.centerTextX = (this.getWidth() - this.font.stringWidth("\u4e00")) / 2;
		// The background is used as it is only when it matches the screen exactly; otherwise a
		// scaled copy is made once here.
		if (MenuManager.getBackImage().getWidth() == this.getWidth()
				&& MenuManager.getBackImage().getHeight() == this.getHeight()) {
			this.background = MenuManager.getBackImage();
		} else {
			this.background = this.imageScaler.scaleImage(MenuManager.getBackImage(), this.getWidth(),
					this.getHeight(), 1);
		}
		if (MenuManager.getHeadImage().getWidth() != this.getWidth()) {
			this.subBar = this.imageScaler.scaleImage(MenuManager.getHeadImage(), this.getWidth(),
					MenuManager.getHeadImage().getHeight(), 0);
		} else {
			this.subBar = MenuManager.getHeadImage();
		}
		if (MenuManager.getFootImage().getWidth() != this.getWidth()) {
			this.bottomBar = this.imageScaler.scaleImage(MenuManager.getFootImage(), this.getWidth(),
					MenuManager.getFootImage().getHeight(), 0);
		} else {
			this.bottomBar = MenuManager.getFootImage();
		}
	}

	// Build UI layout and initialise helpers
	public final void buildLayout() {
		// Bar heights stay 0 when an image is missing, so the row layout then starts higher.
		if (MenuManager.getLogoImage() != null) {
			this.topBarHeight = MenuManager.getLogoImage().getHeight();
		}
		if (this.subBar != null) {
			this.subBarHeight = this.subBar.getHeight();
		}
		if (this.bottomBar != null) {
			this.bottomBarHeight = this.bottomBar.getHeight();
		}
		// The wheel starts centred on index 2 of menuCodes; PageContext.currentIndex is static and
		// shared with loadCurrentPage and the slide code.
		PageContext.currentIndex = 2;
		int menuCount = HBMain.instance.menuManager.menuCodes.length;
		// The wheel splits the codes around the centre tile: 7 codes give 3 left and 3 right, 8
		// codes give 4 left and 3 right.
		this.leftSlots = menuCount / 2;
		this.rightSlots = menuCount - menuCount / 2 - 1;
		this.slideStep = MainCanvas.tileWidth + 6;
		this.baseX = (this.screenWidth - MainCanvas.tileWidth) / 2;
		this.currentX = this.baseX;
		this.wheelY = this.topBarHeight + 4;
		this.hitRegions = new HitRegions();
		this.hitAreas = new Vector();
		this.markerX = (this.getWidth() - MenuManager.getBarImage().getWidth()) / 2;
		this.rowGap = 1;
		this.rowHeight = MenuManager.getBarImage().getHeight() + (this.rowGap << 1);
		// Rows that fit between the bars; showPage later recomputes it from contentTop for each
		// page.
		this.visibleRows = (this.screenHeight - this.topBarHeight - this.subBarHeight - this.bottomBarHeight)
				/ this.rowHeight;
		this.gutter = 2;
		this.dateY = this.topBarHeight + this.gutter;
		this.dateX = (this.screenWidth - this.font.stringWidth(this.dateText)) / 2;
		this.halfWidth = this.screenWidth / 2;
		// The panel is the height left below the date line, halved into two cell rows.
		this.cellHeight = (this.screenHeight - this.topBarHeight - this.bottomBarHeight - this.lineHeight
				- (this.gutter << 1)) / 2;
		this.labelOffsetX = this.gutter << 1;
		this.labelOffsetY = this.dateY + this.lineHeight + (this.gutter << 1);
		this.screenRight = this.screenWidth;
		this.panelHeight = this.screenHeight - this.topBarHeight - this.bottomBarHeight - (this.gutter << 1)
				- this.lineHeight - 1;
		this.panelLeft = 0;
		this.panelTop = this.topBarHeight + (this.gutter << 1) + this.lineHeight;
		this.lineLeft = 0;
		this.panelMidY = this.cellHeight + this.panelTop;
		this.midX = this.screenWidth / 2;
		this.midTop = this.panelTop;
		this.iconPad = this.cellHeight / 3;
		this.cellTextY = this.panelTop + (this.cellHeight - this.lineHeight) / 2;
		this.bottomBarY = this.screenHeight - this.bottomBarHeight;
		// Right soft-key label sits two glyph widths plus 5 pixels from the right edge, sized for
		// a two-character label.
		this.rightLabelX = this.screenWidth - 5 - (this.font.stringWidth("\u4e00") << 1);
		// Both soft-key labels are vertically centred in the bottom bar.
		this.rightLabelY = this.screenHeight - this.bottomBarHeight
				+ (this.bottomBarHeight - this.font.getHeight()) / 2;
		this.leftLabelX = 5;
		this.leftLabelY = this.rightLabelY;
		// Loading text sits two font heights above the bottom bar.
		this.loadingTextY = this.screenHeight - (this.font.getHeight() << 1) - this.bottomBarHeight;
		this.loadingTextX = 5;
		// menuTextWidth is only ever raised, so the widest label measured so far decides the menu
		// width.
		this.menuPage = HBMain.instance.menuManager.getPopMenu();
		if ((this.menuPage != null) && (this.menuPage.totalCount > 0)) {
			for (int i = 0; i < this.menuPage.totalCount; i++) {
				if (this.font.stringWidth(this.menuPage.labels[i]) > this.menuTextWidth) {
					this.menuTextWidth = this.font.stringWidth(this.menuPage.labels[i]);
				}
			}
			this.menuRowHeight = this.font.getHeight() + this.menuPadding;
			this.menuListHeight = this.menuRowHeight * this.menuPage.totalCount;
			// Menu box width adds five paddings and 10 pixels to the text: a 48-pixel label gives
			// 48 + 20 + 10 = 78.
			this.menuWidth = this.menuTextWidth + this.menuPadding * 5 + 10;
			// The menu box sits just above the bottom bar, growing upward with the number of
			// entries.
			this.menuY = this.screenHeight - this.bottomBarHeight - this.menuListHeight - 1;
			this.menuX = 3;
			// Layout of the sub-menu box that opens beside the first menu item
			if ((this.menuPage != null) && (this.menuPage.totalCount > 0)) {
				this.visibleSlideRows = (this.screenHeight - this.topBarHeight - this.subBarHeight
						- this.bottomBarHeight - 10) / this.menuRowHeight;
				// Each sub-menu entry uses two elements of menuStore.items, hence size() / 2.
				// When all entries fit, the box has no room for arrows. Otherwise 10 extra pixels
				// hold the scroll triangle. Example: 11 rows of 20 and 15 entries give a box 230
				// high.
				if (this.visibleSlideRows >= HBMain.instance.menuStore.items.size() / 2) {
					this.visibleSlideRows = HBMain.instance.menuStore.items.size() / 2;
					this.slideBoxHeight = this.menuRowHeight * this.visibleSlideRows;
				} else {
					this.slideBoxHeight = this.menuRowHeight * this.visibleSlideRows + 10;
				}
				// Sub-menu box is three glyphs wide plus five paddings.
				this.slideBoxWidth = this.font.stringWidth("\u4e00") * 3 + this.menuPadding * 5;
				this.slideBoxY = this.screenHeight - this.bottomBarHeight - this.slideBoxHeight - 1;
				// The sub-menu box starts two thirds across the menu box: menuWidth 78 gives 3 +
				// 52 = 55.
				this.slideBoxX = this.menuX + (this.menuWidth << 1) / 3;
			}
		}
		this.iconWidth = MenuManager.getRedImage().getWidth() + 2;
		// Icons get the title bar width minus six glyph widths, capped at 6 columns.
		this.maxIcons = (this.screenWidth - this.font.stringWidth("\u4e00") * 6) / this.iconWidth;
		if (this.maxIcons > 6) {
			this.maxIcons = 6;
		}
		// Each count comes from a static string on HBMain; null or empty leaves it at 0, negatives
		// become 0, and a non-numeric value throws NumberFormatException out of buildLayout.
		if ((HBMain.yellowIconCount != null) && (!HBMain.yellowIconCount.equals(""))) {
			this.yellowIconCount = Integer.parseInt(HBMain.yellowIconCount);
			if (this.yellowIconCount < 0) {
				this.yellowIconCount = 0;
			}
		}
		if ((HBMain.blueIconCount != null) && (!HBMain.blueIconCount.equals(""))) {
			this.blueIconCount = Integer.parseInt(HBMain.blueIconCount);
			if (this.blueIconCount < 0) {
				this.blueIconCount = 0;
			}
		}
		if ((HBMain.redIconCount != null) && (!HBMain.redIconCount.equals(""))) {
			this.redIconCount = Integer.parseInt(HBMain.redIconCount);
			if (this.redIconCount < 0) {
				this.redIconCount = 0;
			}
		}
		// Clamp the icon counts so that they fit into the title bar
		if (this.redIconCount + this.yellowIconCount + this.blueIconCount > this.maxIcons) {
			// Red keeps the most room, then blue, then yellow. With 6 columns, red 4, blue 3 and
			// yellow 2: red stays 4, blue becomes 2 and yellow becomes 0.
			if (this.redIconCount > this.maxIcons) {
				this.redIconCount = this.maxIcons;
			}
			if (this.redIconCount + this.blueIconCount > this.maxIcons) {
				this.blueIconCount = this.maxIcons - this.redIconCount;
			}
			if (this.redIconCount + this.yellowIconCount + this.blueIconCount > this.maxIcons) {
				this.yellowIconCount = this.maxIcons - (this.redIconCount + this.blueIconCount);
			}
		}
		// Icons are placed from the right edge leftward, starting one icon width in.
		this.iconStartX = this.screenWidth - this.iconWidth;
		// Icons are centred vertically in the logo bar.
		this.iconY = (this.topBarHeight - MenuManager.getYellowImage().getHeight()) / 2;
		// The marquee runs on the bottom bar between the soft-key labels, leaving three glyph
		// widths on each side.
		// Kept when the layout is rebuilt after a login, so the server notices just added stay.
		if (this.marquee == null) {
			this.marquee = new Marquee(this.font.stringWidth("\u4e00") * 3, this.rightLabelY - 1,
					this.screenWidth - this.font.stringWidth("\u4e00") * 6, this.font.getHeight() + 2, this.screenWidth,
					this.screenHeight, 0xFFFFFF, this.font);
			this.marquee.addMessage("\u624b\u673a\u7fa4\u804a\u7279\u5f00\u5fc3,\u53ef\u4ee5\u6700\u591a\u4e0e10\u4f4d\u597d\u53cb\u540c\u65f6\u804a\u5929 \uff01");
			this.marquee.addMessage("\u7fa4\u53d1\u77ed\u4fe1\uff0c\u7fa4\u53d1\u7559\u8a00\uff0c\u5f62\u5f0f\u591a\u6837\uff0c\u7545\u901a\u65e0\u963b\u3002 ");
			this.marquee.addMessage("\u6781\u54c1\u7b11\u8bdd\uff0c\u5f00\u5fc3\u8bed\u5f55\uff0c\u8c1c\u8bed\u5927\u5168\uff0c\u8ba9\u4f60\u5f00\u5fc3\u4e50\u4e0d\u505c\uff01  ");
			this.marquee.addMessage("\u7f8e\u5973\u3001\u52a8\u6f2b\u3001\u98ce\u666f\u3001\u6c7d\u8f66\uff0c\u5404\u79cd\u56fe\u7247\uff0c\u4e00\u89c8\u65e0\u4f59\u3002  ");
		}
		// Scrolling restarts with a step of 2 each time the layout is built, even when the marquee
		// was kept.
		this.marquee.startScrolling(2);
		this.loadCurrentPage();
	}

	public final void loadCurrentPage() {
		if (AccountStatus.checkAccountState() == 0) {
			this.mainPage = HBMain.instance.menuManager.enableCallAndGetMain(true);
		} else {
			this.mainPage = HBMain.instance.menuManager.enableCallAndGetMain(false);
		}
		int index;
		// Indexes above 6 are mapped to menu ids before lookup: 7-9 become 1-3, 10-11 become 7-8,
		// 12-13 become 4-5, and anything else becomes 9. jumpToSubmenuEntry applies the same mapping,
		// so both must be changed together.
		if ((index = PageContext.currentIndex) > 6) {
			// Map indexes above 6 onto menu ids
			int menuId = index;
			if (index > 6) {
				if (index > 6 && index < 10) {
					menuId -= 6;
				} else if (index > 9 && index < 12) {
					menuId -= 3;
				} else if (index > 11 && index < 14) {
					menuId -= 8;
				} else {
					menuId = 9;
				}
			}
			// Mapped ids are looked up directly as menu names, while indexes up to 6 go through
			// mainPage.ids.
			this.currentPage = HBMain.instance.menuManager.findMenu(String.valueOf(menuId));
		} else {
			this.currentPage = HBMain.instance.menuManager.findMenu(this.mainPage.ids[index]);
		}
		// When baseMenuCount is 7, painting stays off until showHome or another caller enables
		// it.
		if (MenuManager.baseMenuCount != 7) {
			this.drawEnabled = true;
		}
		// The same split as buildLayout, recomputed so the wheel matches the menuCodes that
		// enableCallAndGetMain left in place.
		int codeCount = HBMain.instance.menuManager.menuCodes.length;
		this.leftSlots = codeCount / 2;
		this.rightSlots = codeCount - codeCount / 2 - 1;
		this.openPage(this.currentPage);
	}

	protected final void sizeChanged(int width, int height) {
		// Only initLayout reruns, so geometry set by buildLayout, such as the wheel, rows and
		// menus, keeps its earlier values.
		this.initLayout();
		this.repaint();
	}

	// Open a page, letting its screen class handle it first
	public final void openPage(PageContext ctx) {
		// A null page is ignored without touching the display.
		if (ctx == null) {
			return;
		}
		// A page with a url lets its screen class show it first; failures to create the class are
		// printed and the canvas still shows the page.
		if ((ctx.url != null) && !ctx.url.equals("")) {
			try {
				Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(ctx.url));
				ScreenHost screen = (ScreenHost) screenClass.newInstance();
				screen.showScreen(ctx);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// Shows this.currentPage rather than ctx; replacePage and switchPage set currentPage to
		// ctx before calling, and loadCurrentPage passes currentPage itself.
		this.showPage(this.currentPage);
	}

	public final void showPage(PageContext ctx) {
		try {
			this.currentPage = ctx;
			// A page with no rows is replaced by the page found under its title, and the row
			// layout below is skipped for it.
			if (this.currentPage.totalCount <= 0) {
				this.currentPage = HBMain.instance.menuManager.findMenu(this.currentPage.title);
			} else {
				// Row height depends on whether the rows carry a second value line
				int rowStep;
				// Pages whose first value exists use text-line rows. With a 320-pixel screen,
				// contentTop 60, a 30-pixel bottom bar and 18-pixel lines, that is 230 / 18 = 12
				// rows.
				if ((this.currentPage.values != null) && (this.currentPage.values[0] != null)) {
					rowStep = this.lineHeight;
					this.maxRows = (this.screenHeight - this.contentTop - this.bottomBarHeight) / this.lineHeight;
					this.visibleRows = this.maxRows;
					this.needsRedraw = true;
				} else {
					this.needsRedraw = false;
					rowStep = this.rowHeight;
					this.maxRows = (this.screenHeight - this.contentTop - this.bottomBarHeight) / this.rowHeight;
					this.visibleRows = this.maxRows;
				}
				if (this.visibleRows > this.currentPage.totalCount) {
					this.visibleRows = this.currentPage.totalCount;
				}
				// Create or release scrollbar depending on totalCount
				if ((this.currentPage.totalCount > this.visibleRows) && (this.currentPage.resultState != -10)) {
					int barsHeight = this.topBarHeight + this.subBarHeight + this.bottomBarHeight;
					this.scrollBar = new ScrollBar(this.screenWidth - this.scrollBarWidth - 2, this.contentTop,
							this.screenWidth, this.screenHeight - barsHeight, rowStep, 2, true);
					this.scrollBar.setPageRange(this.visibleRows, this.currentPage.totalCount);
				} else if (this.scrollBar != null) {
					this.scrollBar.release();
					this.scrollBar = null;
				}
			}

			this.moveCounter = 0;
			if (this.currentPage.values != null) {
				// Pages with values restart at the top unless extra is 1, which keeps the earlier
				// position.
				if (this.currentPage.extra != 1) {
					this.clearPageState();
				}
				if (!this.needsRedraw) {
					this.needsRedraw = true;
				}
			}
			// A saved first-visible row is pushed to the scroll bar so the thumb matches the
			// restored position.
			if ((this.scrollBar != null) && (this.currentPage.pageNo > 0)) {
				this.scrollBar.setScrollPosY(this.currentPage.pageNo);
			}
		} catch (NullPointerException e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
			return;
		} catch (ArrayIndexOutOfBoundsException e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
			return;
		} catch (Exception e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
			return;
		}
		// Touch regions must follow the new visibleRows, so they are rebuilt before the repaint.
		this.buildHitAreasFull();
		this.repaint();
	}

	private void clearPageState() {
		// The three fields move together: selectedIndex is absolute, pageNo is the first visible
		// row and scrollPos is the row within the window, so on list pages selectedIndex = pageNo
		// + scrollPos.
		this.currentPage.selectedIndex = 0;
		this.currentPage.pageNo = 0;
		this.currentPage.scrollPos = 0;
	}

	// Show canvas
	public final void showHome() {
		// Enabling painting first matters when baseMenuCount is 7, since loadCurrentPage then
		// leaves it off.
		this.drawEnabled = true;
		Display.getDisplay(HBMain.instance).setCurrent(this);
		this.setFullScreenMode(true);
		this.repaint();
	}

	// Show a displayable (dialog or custom screen)
	public final void showDisplayable(Displayable d) {
		this.needsRedraw = true;
		this.drawEnabled = true;
		this.repaint();
		this.needsRedraw = true;
		Display.getDisplay(HBMain.instance).setCurrent(d);
		this.setFullScreenMode(true);
		this.repaint();
	}

	/**
	 * Replace the current page with a new one and show this canvas
	 *
	 * @param ctx PageContext to display
	 */
	public final void replacePage(PageContext ctx) {
		// The canvas is made current before openPage so a screen class opened for the page can
		// replace it on the display.
		this.drawEnabled = true;
		this.currentPage = ctx;
		this.showHome();
		this.openPage(ctx);
	}

	/**
	 * Switch to a page without changing the current display
	 *
	 * @param ctx the page to switch to
	 */
	public final void switchPage(PageContext ctx) {
		// Unlike replacePage, the display is not switched, so the page changes only if this canvas
		// is already shown.
		this.drawEnabled = true;
		this.setFullScreenMode(true);
		this.currentPage = ctx;
		this.openPage(ctx);
	}

	// Key press handling: menus, paging and input state; -6 / -7 are the left / right soft keys
	public final void keyPressed(int keyCode) {
		// Any key ends touch mode, so each following wheel step starts its own animation.
		if (this.touchDown) {
			this.touchDown = false;
		}
		// Keys are dropped while a slide animates.
		if (!this.inputEnabled) {
			return;
		}
		// Keys are dropped while the spinner runs; refresh clears loading.
		if (this.loading) {
			return;
		}
		// The open choices popup takes every key.
		if (this.popupOpen) {
			this.handleChoicesKey(keyCode);
			return;
		}
		int action = this.getGameAction(keyCode);
		// On the four-cell page arrows and the left soft key go to handleCellKey; FIRE and the
		// right soft key fall through to the common handling below.
		if ((this.currentPage.resultState == -10)
				&& ((action == Canvas.DOWN) || (action == Canvas.UP)
						|| (action == Canvas.LEFT) || (action == Canvas.RIGHT)
						|| (keyCode == -6))) {
			this.handleCellKey(keyCode);
			return;
		}
		if (keyCode == -6) {
			// On a leaf row page the left soft key acts on the row: a popup when there are several
			// choices, otherwise the row opens at once. Elsewhere the first press opens the pop-up
			// menu and the next confirms the sub-menu or menu entry.
			if ((!this.currentPage.hasMore) && (!this.currentPage.name.equals(""))) {
				if (this.currentPage.choices.length > 1) {
					this.popupOpen = true;
					this.setButtonLabels(true);
				} else {
					this.openSelectedRow();
				}
			} else if (!this.menuMode) {
				this.menuMode = true;
				this.setButtonLabels(true);
			} else if (this.subMenuOpen) {
				this.jumpToSubmenuEntry();
			} else {
				this.openMenuEntry();
			}
		} else if (keyCode == -7) {
			// Outside the menu the right soft key goes back a page; inside it the menu closes and
			// its position and sub-menu state reset.
			if (!this.menuMode) {
				this.goBackPage();
			} else {
				this.setButtonLabels(false);
				this.menuMode = false;
				this.menuPage.pageNo = 0;
				this.menuPage.selectedIndex = 0;
				this.menuPage.scrollPos = 0;
				this.subMenuOpen = false;
				this.subSelection = 0;
				this.buildHitAreasFull();
				this.repaint();
			}
		} else if (Canvas.FIRE == action) {
			if (!this.menuMode) {
				this.openSelectedRow();
			} else {
				this.handleMenuAction(action);
			}
		} else if (!this.menuMode) {
			// Outside the menu every other key goes to handleKeyAction, which handles both wheel
			// slides and row movement.
			this.handleKeyAction(keyCode);
		} else if ((Canvas.UP == action) || (Canvas.DOWN == action)
				|| (Canvas.LEFT == action) || (Canvas.RIGHT == action)) {
			this.handleMenuAction(action);
		}
		// Menu, paging and wheel changes all show on this single repaint.
		this.repaint();
	}

	// Pointer press handling: touchscreen interactions
	public final void pointerPressed(int x, int y) {
		// Touch mode makes a multi-step wheel jump start its animation only on the last step.
		this.touchDown = true;
		if (!this.inputEnabled) {
			return;
		}
		if (this.loading) {
			return;
		}
		if (this.popupOpen) {
			// Touch inside the choices popup
			if (this.popupOpen) {
				if (this.hitRegions != null) {
					int region;
					// Popup region codes are 0 .. n-1 for the choices, 200 for the left soft key
					// and 201 for the right; a tap on the highlighted choice confirms it, any
					// other choice is only highlighted.
					if ((region = this.hitRegions.findIndex(x, y)) == 200) {
						this.handleChoicesKey(-6);
						return;
					}
					if (region == 201) {
						this.handleChoicesKey(-7);
						return;
					}
					if ((region < 0) || (region >= this.currentPage.choices.length)) {
						return;
					}
					if (region == this.choiceIndex) {
						this.handleChoicesKey(-6);
						return;
					}
					this.choiceIndex = region;
				}
				this.repaint();
			}
			return;
		}
		int barHit;
		// handleTouch returns -1 for the page-up part of the bar, -2 for page-down and 0 for a
		// miss, as used here; list pages jump a whole window.
		if ((this.scrollBar != null) && (!this.menuMode) && ((barHit = this.scrollBar.handleTouch(x, y)) != 0)) {
			if (barHit == -1) {
				if (this.currentPage.pageNo > 0) {
					this.currentPage.selectedIndex = this.currentPage.selectedIndex - this.visibleRows;
					if (this.currentPage.selectedIndex < 0) {
						this.currentPage.selectedIndex = 0;
					}
					this.currentPage.scrollPos = 0;
					this.currentPage.pageNo = this.currentPage.selectedIndex;
				}
			} else if ((barHit == -2) && (this.currentPage.selectedIndex < this.currentPage.totalCount - 1)) {
				// Page-down clamps so the last window is full: 9 visible rows, 20 rows and
				// selectedIndex 15 give 24, clamped to 20 - 9 = 11, so pageNo becomes 11 and
				// scrollPos 0.
				this.currentPage.selectedIndex = this.currentPage.selectedIndex + this.visibleRows;
				if (this.currentPage.selectedIndex + this.visibleRows > this.currentPage.totalCount) {
					this.currentPage.selectedIndex = this.currentPage.totalCount - this.visibleRows;
				}
				this.currentPage.scrollPos = 0;
				this.currentPage.pageNo = this.currentPage.selectedIndex;
			}
			this.scrollBar.setScrollPosY(this.currentPage.pageNo);
			this.repaint();
			return;
		}
		if (this.hitRegions != null) {
			if (this.menuMode) {
				// Touch inside the pop-up menu
				if (this.menuMode && (this.hitRegions != null)) {
					int region;
					if ((region = this.hitRegions.findIndex(x, y)) == 200) {
						// In menu mode the left soft key acts only on pages that are not leaf row
						// pages, and the same order as the key applies.
						if ((this.currentPage.hasMore) || (this.currentPage.name.equals(""))) {
							if (!this.menuMode) {
								this.menuMode = true;
								this.setButtonLabels(true);
							} else if (this.subMenuOpen) {
								this.jumpToSubmenuEntry();
							} else {
								this.openMenuEntry();
							}
							this.repaint();
						}
						return;
					}
					// The right soft key closes the menu and restores the page's own touch
					// regions.
					if (region == 201) {
						if (this.menuMode) {
							this.menuMode = false;
							this.setButtonLabels(false);
							this.menuPage.pageNo = 0;
							this.menuPage.selectedIndex = 0;
							this.menuPage.scrollPos = 0;
							if (this.subMenuOpen) {
								this.subMenuOpen = false;
								this.subSelection = 0;
							}
							this.buildHitAreasFull();
							this.repaint();
						}
						return;
					}
					if (!this.subMenuOpen) {
						// A tap on a menu row opens it when it is already highlighted; otherwise
						// it steps through moveDown or moveUp, so scrollPos 0 and region 2 take
						// two moveDown calls.
						if ((region >= 0) && (region < this.menuPage.totalCount)) {
							if (region == this.menuPage.scrollPos) {
								this.openMenuEntry();
								return;
							}
							if (region > this.menuPage.scrollPos) {
								int steps = region - this.menuPage.scrollPos;
								for (int i = 0; i < steps; i++) {
									this.moveDown();
								}
								this.repaint();
								return;
							}
							int steps = this.menuPage.scrollPos - region;
							for (int i = 0; i < steps; i++) {
								this.moveUp();
							}
							this.repaint();
							return;
						}
						return;
					}
					// Sub-menu region codes are screen rows; when the list is scrolled, the offset
					// subSelection - visibleSlideRows + 1 turns them into entries, so 5 rows,
					// subSelection 7 and region 4 give entry 7, which jumps.
					if ((region >= 0) && (region < this.visibleSlideRows)) {
						if (this.subSelection >= this.visibleSlideRows) {
							region += this.subSelection - this.visibleSlideRows + 1;
						}
						if (region == this.subSelection) {
							this.jumpToSubmenuEntry();
							return;
						}
						if (region > this.subSelection) {
							int steps = region - this.subSelection;
							for (int i = 0; i < steps; i++) {
								this.moveDown();
							}
							this.repaint();
							return;
						}
						int steps = this.subSelection - region;
						for (int i = 0; i < steps; i++) {
							this.moveUp();
						}
						this.repaint();
						return;
					}
					return;
				}
				return;
			}
			int region;
			// A tap on a right-hand tile steps RIGHT (region - leftSlots + 1) times; with leftSlots
			// 3 and region 4 that is 2 steps. scrollOnPress is raised only before the last step, so
			// only that step starts the animation thread. This relies on getGameAction mapping -4
			// to RIGHT.
			if (((region = this.hitRegions.findIndex(x, y)) > this.leftSlots - 1) && (region < this.leftSlots + this.rightSlots)) {
				for (int i = 0; i < region - this.leftSlots + 1; ++i) {
					if (i == region - this.leftSlots) {
						this.scrollOnPress = true;
					}
					this.handleKeyAction(-4);
				}
				return;
			}
			if (region < this.leftSlots) {
				// A tap on a left-hand tile steps LEFT (leftSlots - region) times; with leftSlots 3
				// and region 0 that is 3 steps. Only the last step starts the animation. This relies on
				// getGameAction mapping -3 to LEFT.
				for (int i = 0; i < this.leftSlots - region; ++i) {
					if (i == this.leftSlots - region - 1) {
						this.scrollOnPress = true;
					}
					this.handleKeyAction(-3);
				}
				return;
			}
			// Left soft key region on the page: the same choices between the four-cell page, a
			// leaf row and the pop-up menu as keyPressed makes.
			if (region == 200) {
				if (this.currentPage.resultState == -10) {
					this.handleCellKey(-6);
					return;
				}
				if ((!this.currentPage.hasMore) && (!this.currentPage.name.equals(""))) {
					if (this.currentPage.choices.length > 1) {
						this.popupOpen = true;
						this.repaint();
						return;
					}
					this.openSelectedRow();
					return;
				}
				if (!this.menuMode) {
					this.menuMode = true;
					this.setButtonLabels(true);
				} else if (this.subMenuOpen) {
					this.jumpToSubmenuEntry();
				} else {
					this.openMenuEntry();
				}
				this.repaint();
				return;
			}
			// Right soft key region: closes an open popup, goes back a page or closes the menu.
			if (region == 201) {
				if (!this.menuMode) {
					if (this.popupOpen) {
						this.popupOpen = false;
						this.repaint();
						return;
					}
					this.goBackPage();
					return;
				}
				this.menuMode = false;
				this.setButtonLabels(false);
				this.menuPage.pageNo = 0;
				this.menuPage.selectedIndex = 0;
				this.menuPage.scrollPos = 0;
				this.subMenuOpen = false;
				this.subSelection = 0;
				this.buildHitAreasFull();
				this.repaint();
				return;
			}
			// Row region codes start after the wheel codes, so subtracting both slot counts gives
			// the row on screen.
			int sel = region - (this.leftSlots + this.rightSlots);
			if (this.currentPage.resultState == -10) {
				int oldSel = this.currentPage.selectedIndex;
				// On the four-cell page the centre label (code 202) and the selected cell open the
				// row; other cells are reached by steps, so from 0 a tap on 3 takes three RIGHT
				// steps and from 2 a tap on 3 takes one.
				if ((sel != this.currentPage.selectedIndex)
						&& (sel != 202 - (this.leftSlots + this.rightSlots))) {
					if (oldSel < 2) {
						if (sel < oldSel) {
							this.handleCellKey(-3);
							return;
						}
						for (int i = 0; i < sel - oldSel; i++) {
							this.handleCellKey(-4);
						}
						return;
					}
					if (sel > oldSel) {
						this.handleCellKey(-4);
						return;
					}
					for (int i = 0; i < oldSel - sel; i++) {
						this.handleCellKey(-3);
					}
					return;
				}
				if (!this.menuMode) {
					this.openSelectedRow();
				}
				return;
			}
			// A tap below the drawn rows is ignored.
			if (sel > this.visibleRows) {
				return;
			}
			// A tap on the highlighted row opens it, as FIRE does.
			if (sel == this.currentPage.scrollPos) {
				this.openSelectedRow();
				return;
			}
			int target;
			// Other rows are reached by repeated moveSelection steps; this relies on getGameAction
			// mapping -2 to DOWN and -1 to UP, as the wheel taps rely on -3 and -4.
			if ((target = sel + this.currentPage.pageNo) > this.currentPage.selectedIndex) {
				int steps = target - this.currentPage.selectedIndex;
				for (int i = 0; i < steps; i++) {
					this.moveSelection(-2);
				}
			} else {
				int steps = this.currentPage.selectedIndex - target;
				for (int i = 0; i < steps; i++) {
					this.moveSelection(-1);
				}
			}
			this.repaint();
		}
	}

	// Key repeat handling (continuous key press)
	public final void keyRepeated(int keyCode) {
		// Held keys repeat only on single-line pages outside the menu, where each repeat moves the
		// selection one row.
		if (this.currentPage.values != null) {
			return;
		}
		if (this.menuMode) {
			return;
		}
		int action = this.getGameAction(keyCode);
		if (Canvas.UP == action) {
			this.moveSelection(keyCode);
		} else if (Canvas.DOWN == action) {
			this.moveSelection(keyCode);
		}
		this.repaint();
	}

	// Key action handling: map keys to slide and selection actions
	private void handleKeyAction(int keyCode) {
		int action = this.getGameAction(keyCode);
		// The wheel turns only on pages that list sub-pages (no values and hasMore) or on a page
		// with an empty name; elsewhere LEFT and RIGHT do nothing here.
		if (((Canvas.LEFT == action) || (Canvas.RIGHT == action))
				&& (((this.currentPage.values == null) && this.currentPage.hasMore) || (this.currentPage.name.equals("")))) {
			try {
				// Slide the icon wheel by one position
				int codeCount = HBMain.instance.menuManager.menuCodes.length;
				if (Canvas.RIGHT == action) {
					// RIGHT takes the code rightSlots positions before the centre, wrapping: 7
					// codes, index 1 and rightSlots 3 count down 0, 6, 5, so code 5 enters from
					// the left and the centre becomes index 2.
					this.leftStepIndex = PageContext.currentIndex;
					if (this.leftStepIndex - this.rightSlots < 0) {
						for (int i = 0; i < this.rightSlots; ++i) {
							--this.leftStepIndex;
							if (this.leftStepIndex < 0) {
								this.leftStepIndex = codeCount - 1;
							}
						}
					} else {
						this.leftStepIndex -= this.rightSlots;
					}
					if (this.leftStepIndex < 0) {
						this.leftStepIndex = codeCount - 1;
					}
					if (this.leftStepIndex > codeCount - 1) {
						this.leftStepIndex = 0;
					}
					this.enteringCode = Integer.parseInt(HBMain.instance.menuManager.menuCodes[this.leftStepIndex]);
					// The centre starts one step right of baseX and the entering tile rightSlots
					// steps left; the animator then moves the tiles.
					this.currentX = this.baseX + this.slideStep;
					this.leftSlideX = this.baseX - this.rightSlots * this.slideStep;
					if (++PageContext.currentIndex > codeCount - 1) {
						PageContext.currentIndex = 0;
					}
					this.leftSlideActive = true;
				} else if (Canvas.LEFT == action) {
					// LEFT takes the code rightSlots positions after the centre, wrapping: 7 codes
					// and index 5 count 6, 0, 1, so code 1 enters from the right and the centre
					// becomes index 4.
					this.rightStepIndex = PageContext.currentIndex;
					if (PageContext.currentIndex + this.rightSlots >= codeCount) {
						for (int i = 0; i < this.rightSlots; ++i) {
							++this.rightStepIndex;
							if (this.rightStepIndex > codeCount - 1) {
								this.rightStepIndex = 0;
							}
						}
					} else {
						this.rightStepIndex += this.rightSlots;
					}
					if (this.rightStepIndex < 0) {
						this.rightStepIndex = codeCount - 1;
					}
					if (this.rightStepIndex > codeCount - 1) {
						this.rightStepIndex = 0;
					}
					this.enteringCode = Integer.parseInt(HBMain.instance.menuManager.menuCodes[this.rightStepIndex]);
					this.currentX = this.baseX - this.slideStep;
					this.rightSlideX = this.baseX + this.rightSlots * this.slideStep;
					if (--PageContext.currentIndex < 0) {
						PageContext.currentIndex = codeCount - 1;
					}
					this.rightSlideActive = true;
				}
				// With touch, only the step flagged by scrollOnPress starts the animation thread
				// and locks input, so the earlier steps of a multi-tap jump apply instantly; with
				// keys every step starts it while input is still enabled.
				if (this.inputEnabled) {
					if (this.touchDown) {
						if (this.scrollOnPress) {
							this.inputEnabled = false;
							new Thread(this.slideAnimator).start();
							this.scrollOnPress = false;
						}
					} else {
						this.inputEnabled = false;
						new Thread(this.slideAnimator).start();
					}
				}
			} catch (NullPointerException e) {
				HBMain.instance.screens.showMessage(null,
						"\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01", null,
						0, null);
			} catch (ArrayIndexOutOfBoundsException e) {
				HBMain.instance.screens.showMessage(null,
						"\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01", null,
						0, null);
			} catch (Exception e) {
				HBMain.instance.screens.showMessage(null,
						"\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01", null,
						0, null);
			}
		}
		// moveSelection treats KEY_NUM4 and KEY_NUM6 as page jumps on pages that carry values.
		if ((Canvas.UP == action) || (Canvas.DOWN == action) || (Canvas.KEY_NUM4 == keyCode) || (Canvas.KEY_NUM6 == keyCode)) {
			this.moveSelection(keyCode);
		}
	}

	// Game-action handling while the pop-up menu is open
	private void handleMenuAction(int action) {
		// FIRE on the first entry of a non-four-cell menu opens the sub-menu instead of acting;
		// any other entry opens and the menu closes with its position reset.
		if (Canvas.FIRE == action) {
			if (this.subMenuOpen) {
				this.jumpToSubmenuEntry();
				return;
			}
			if ((this.currentPage.resultState != -10) && (this.menuPage.selectedIndex == 0)) {
				this.subMenuOpen = true;
				return;
			}
			this.setButtonLabels(false);
			this.openMenuEntry();
			this.menuMode = false;
			this.buildHitAreasFull();
			this.menuPage.pageNo = 0;
			this.menuPage.selectedIndex = 0;
			this.menuPage.scrollPos = 0;
			return;
		}
		if (Canvas.UP == action) {
			this.moveUp();
			return;
		}
		if (Canvas.DOWN == action) {
			this.moveDown();
			return;
		}
		// LEFT on the first entry closes an open sub-menu; RIGHT on it opens the sub-menu at its
		// first entry. Neither acts on other entries.
		if (Canvas.LEFT == action) {
			if (this.menuPage.scrollPos == 0) {
				if (!this.subMenuOpen) {
					return;
				}
				this.subMenuOpen = false;
				this.subSelection = 0;
				return;
			}
		} else if ((Canvas.RIGHT == action) && (this.menuPage.scrollPos == 0)) {
			if (this.subMenuOpen) {
				return;
			}
			this.subMenuOpen = true;
			this.subSelection = 0;
		}
	}

	// Handle key events on the four-cell weather page
	private void handleCellKey(int keyCode) {
		// The four cells form a 2 x 2 grid, 0 1 over 2 3. UP and DOWN move by 2 and wrap, so UP
		// from 1 gives -1 + 4 = 3; LEFT and RIGHT move by 1 and wrap across rows, so RIGHT from 1
		// gives 2 and from 3 gives 0.
		if (keyCode == -6) {
			if (!this.menuMode) {
				this.menuMode = true;
				this.setButtonLabels(true);
			} else if (this.subMenuOpen) {
				this.jumpToSubmenuEntry();
			} else {
				this.openMenuEntry();
			}
		} else if (keyCode == -7) {
			// The right soft key only goes back; in menu mode it does nothing here.
			if (!this.menuMode) {
				this.goBackPage();
			}
		} else {
			int action = this.getGameAction(keyCode);
			if (!this.menuMode) {
				if (Canvas.UP == action) {
					this.currentPage.selectedIndex -= 2;
					if (this.currentPage.selectedIndex < 0) {
						this.currentPage.selectedIndex += 4;
					}
				} else if (Canvas.DOWN == action) {
					this.currentPage.selectedIndex += 2;
					if (this.currentPage.selectedIndex >= 4) {
						this.currentPage.selectedIndex %= 4;
					}
				} else if (Canvas.LEFT == action) {
					--this.currentPage.selectedIndex;
					if (this.currentPage.selectedIndex < 0) {
						this.currentPage.selectedIndex += 4;
					}
				} else if (Canvas.RIGHT == action) {
					++this.currentPage.selectedIndex;
					if (this.currentPage.selectedIndex >= 4) {
						this.currentPage.selectedIndex -= 4;
					}
				}
			} else if ((Canvas.UP == action) || (Canvas.DOWN == action)
					|| (Canvas.LEFT == action) || (Canvas.RIGHT == action)) {
				this.handleMenuAction(action);
			}
		}
		this.repaint();
	}

	protected final void paint(final Graphics g) {
		// The background is drawn even when painting is off, but nothing reaches the screen then.
		this.drawBackground(this.offscreenGraphics);
		if (!this.drawEnabled) {
			return;
		}
		// The white fill is covered by the full-size offscreen image copied at the end.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.setFont(this.font);
		this.offscreenGraphics.setFont(this.font);
		this.drawTopBar(this.offscreenGraphics);
		// The four-cell page has no head bar and no wheel; its date and cells sit right below the
		// logo.
		if (this.currentPage.resultState != -10) {
			this.drawSubBar(this.offscreenGraphics);
		}
		final Graphics offscreen = this.offscreenGraphics;
		if (this.currentPage.resultState != -10) {
			this.drawScene(offscreen);
		}
		// The labelled block lets the multi-line loop stop at the last row with break rows and
		// still draw the scroll bar, bottom bar and overlays.
		rows: {
			if (!this.loading) {
				try {
					if ((this.currentPage.labels != null) && (this.currentPage.labels.length > 0)) {
						if (this.currentPage.resultState == -10) {
							this.drawCellPanel(offscreen);
						} else if ((this.currentPage.values == null) || (this.currentPage.resultState == -10)) {
							// Single-line rows with a highlight bar
							offscreen.setFont(this.font);
							if (this.currentPage.labels != null) {
								// The widest label centres both the text column and the highlight
								// bar: a widest label of 80 on a 240-pixel screen with a 200-pixel
								// bar gives labelX 80 and markerX 80 - 60 = 20.
								int maxWidth = 0;
								for (int i = 0; i < this.currentPage.labels.length; ++i) {
									String label;
									int width;
									if (((label = this.currentPage.labels[i]) != null)
											&& ((width = this.font.stringWidth(label)) > maxWidth)) {
										maxWidth = width;
									}
								}
								this.labelX = (HBMain.instance.screens.getWidth() - maxWidth) / 2;
								this.labelY = (MenuManager.getBarImage().getHeight() - this.font.getHeight()) / 2
										+ this.rowGap;
								this.markerX = this.labelX - (MenuManager.getBarImage().getWidth() - maxWidth) / 2;
							}
							if (this.visibleRows > this.currentPage.totalCount) {
								this.visibleRows = this.currentPage.totalCount;
							}
							int startY = this.labelY + this.subBarHeight + this.topBarHeight;
							// The bar and separators follow row index i, while startY advances
							// only when a label is drawn, so a missing label pulls later text up.
							for (int i = 0; i < this.visibleRows; i++) {
								if (i == this.currentPage.scrollPos) {
									if (MenuManager.getBarImage() != null) {
										int barY = i * this.rowHeight + this.labelY / 2 + this.subBarHeight
												+ this.topBarHeight;
										offscreen.drawImage(MenuManager.getBarImage(), this.markerX, barY, 0);
									}
									offscreen.setColor(0x153461);
								} else {
									offscreen.setColor(0x28C9E3);
								}
								offscreen.setFont(this.font);
								String text;
								if ((i + this.currentPage.pageNo < this.currentPage.labels.length)
										&& ((text = this.currentPage.labels[i + this.currentPage.pageNo]) != null)) {
									int textX = (this.getWidth() - this.font.stringWidth(text)) / 2;
									int menuType;
									// A positive numeric menuIcons entry n draws type image n - 1
									// left of the bar, kept at least at x = 1.
									if ((this.currentPage.menuIcons != null)
											&& (this.currentPage.menuIcons[i + this.currentPage.pageNo] != null)
											&& ((menuType = Integer.parseInt(this.currentPage.menuIcons[i
													+ this.currentPage.pageNo])) > 0)) {
										int typeY = i * this.rowHeight + this.subBarHeight + this.topBarHeight
												+ (this.rowHeight - 24) / 2;
										int typeX;
										if ((typeX = this.markerX
												- MenuManager.getMenuTypeImage(menuType - 1).getWidth()) < 0) {
											typeX = 1;
										}
										offscreen.drawImage(MenuManager.getMenuTypeImage(menuType - 1), typeX, typeY, 0);
									}
									offscreen.drawString(text, textX, startY, 0);
									startY += this.rowHeight;
								}
								// Separators go between rows, not below the last one.
								if (i != this.visibleRows - 1) {
									if (MenuManager.getSelLineImage() != null) {
										offscreen.drawImage(MenuManager.getSelLineImage(),
												(this.screenWidth - MenuManager.getSelLineImage().getWidth()) / 2,
												(i + 1) * this.rowHeight + this.subBarHeight + this.topBarHeight, 0);
									}
								}
							}
						} else if (this.needsRedraw) {
							// Multi-line label rendering mode
							if ((!this.currentPage.labels[this.currentPage.selectedIndex].equals(""))
									&& (this.currentPage.labels[this.currentPage.selectedIndex] != null)) {
								// The selected row wraps into at most two lines plus an optional
								// value line; every other row shows only its first wrapped line.
								// The window starts at pageNo.
								int row = 0;
								int lineY = this.subBarHeight + this.topBarHeight + 2;
								int textOffset = MenuManager.getVolumeImage().getWidth() + 2;
								String[] lines = null;
								int index = this.currentPage.pageNo;
								while (row < this.visibleRows) {
									if (index > this.currentPage.labels.length - 1) {
										break rows;
									}
									row++;
									// visibleRows is recomputed from the selected row: maxRows 12
									// and a two-line label with a value leave 12 - 2 = 10 rows, so
									// 9 single lines plus 3 for the selected row fill the 12
									// lines.
									if (this.currentPage.selectedIndex == index) {
										int lineCount;
										if ((lineCount = (lines = MainCanvas.wrapText(this.font,
												this.currentPage.labels[index],
												this.screenWidth - textOffset - 10)).length) > 2) {
											lineCount = 2;
										}
										if ((this.currentPage.values[index] != null)
												&& (!this.currentPage.values[index].equals(""))) {
											this.visibleRows = this.maxRows - lineCount;
										} else {
											this.visibleRows = this.maxRows - lineCount + 1;
										}
										if (this.visibleRows > this.currentPage.totalCount) {
											this.visibleRows = this.currentPage.totalCount;
										}
									}
									// lines was assigned by the block above for this same row.
									if ((this.currentPage.selectedIndex == index)
											&& (this.currentPage.labels[index] != null)) {
										int lineCount;
										if ((lineCount = lines.length) > 2) {
											lineCount = 2;
										}
										if ((this.currentPage.values[index] != null)
												&& (!this.currentPage.values[index].equals(""))) {
											// The rounded box is one line taller when a value line
											// follows the label.
											this.drawSelectionBox(offscreen, lineY, lineCount + 1);
										} else {
											this.drawSelectionBox(offscreen, lineY, lineCount);
										}
										for (int j = 0; j < lineCount; ++j) {
											if (j == 0) {
												// In special mode with extra 2 the first row gets
												// the bookshelf icon, and the text starts after that
												// icon's width.
												if ((ItemDispatcher.isSpecialMode)
														&& (this.currentPage.extra == 2)
														&& (index == 0)) {
													textOffset = MenuManager.getBookshelfImage().getWidth() + 2;
													offscreen.drawImage(MenuManager.getBookshelfImage(), this.pad, lineY, 0);
												} else {
													textOffset = MenuManager.getVolumeImage().getWidth() + 2;
													offscreen.drawImage(MenuManager.getVolumeImage(), this.pad, lineY, 0);
												}
											}
											offscreen.setColor(0x153461);
											offscreen.drawString(lines[j], this.pad + textOffset, lineY, 0);
											lineY += this.lineHeight;
										}
										if ((this.currentPage.values[index] != null)
												&& (!this.currentPage.values[index].equals(""))) {
											offscreen.drawString(this.currentPage.values[index], this.pad + textOffset, lineY, 0);
											lineY += this.lineHeight;
										}
									} else if ((!this.currentPage.labels[index].equals(""))
											&& (this.currentPage.labels[index] != null)) {
										// Unselected rows are drawn in white with their first
										// wrapped line only.
										if ((ItemDispatcher.isSpecialMode)
												&& (this.currentPage.extra == 2) && (index == 0)) {
											textOffset = MenuManager.getBookshelfImage().getWidth() + 2;
											offscreen.drawImage(MenuManager.getBookshelfImage(), this.pad, lineY, 0);
										} else {
											textOffset = MenuManager.getVolumeImage().getWidth() + 2;
											offscreen.drawImage(MenuManager.getVolumeImage(), this.pad, lineY, 0);
										}
										String[] wrapped = MainCanvas.wrapText(this.font,
												this.currentPage.labels[index], this.screenWidth - textOffset - 10);
										offscreen.setColor(0xFFFFFF);
										offscreen.drawString(wrapped[0], this.pad + textOffset, lineY, 0);
										lineY += this.lineHeight;
									}
									++index;
								}
							} else {
								this.repaint();
							}
							// The touch regions are rebuilt here, after visibleRows was recomputed
							// in this paint, because buildHitAreasFull measures the rows from it.
							if (this.needsRelayout) {
								this.buildHitAreasFull();
								this.needsRelayout = false;
							}
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if ((this.scrollBar != null) && (!this.loading)) {
			this.scrollBar.paint(this.offscreenGraphics);
		}
		this.drawBottomBar(this.offscreenGraphics);
		// With iconStartX 220 and iconWidth 18, two red icons go at 220 and 202 and the first blue
		// one at 184.
		int iconX = this.iconStartX;
		// iconX carries over between the three loops, so red, blue and yellow icons form one run from
		// the right.
		if ((MenuManager.getRedImage() != null) && (this.redIconCount > 0)) {
			for (int i = 0; i < this.redIconCount; i++) {
				offscreen.drawImage(MenuManager.getRedImage(), iconX, this.iconY, 0);
				iconX -= this.iconWidth;
			}
		}
		if ((MenuManager.getBlueImage() != null) && (this.blueIconCount > 0)) {
			for (int i = 0; i < this.blueIconCount; i++) {
				offscreen.drawImage(MenuManager.getBlueImage(), iconX, this.iconY, 0);
				iconX -= this.iconWidth;
			}
		}
		if ((MenuManager.getYellowImage() != null) && (this.yellowIconCount > 0)) {
			for (int i = 0; i < this.yellowIconCount; i++) {
				offscreen.drawImage(MenuManager.getYellowImage(), iconX, this.iconY, 0);
				iconX -= this.iconWidth;
			}
		}
		if (this.menuMode) {
			// The menu page is chosen on each paint: the four-cell page uses its own pop-up menu,
			// other pages the shared one.
			if (this.currentPage.resultState == -10) {
				this.menuPage = HBMain.instance.menuManager.findMenu("WeaPopMenu");
			} else {
				this.menuPage = HBMain.instance.menuManager.getPopMenu();
			}
			if ((this.menuPage != null) && (this.menuPage.totalCount > 0)) {
				for (int i = 0; i < this.menuPage.totalCount; i++) {
					if (this.font.stringWidth(this.menuPage.labels[i]) > this.menuTextWidth) {
						this.menuTextWidth = this.font.stringWidth(this.menuPage.labels[i]);
					}
				}
				this.menuRowHeight = this.font.getHeight() + this.menuPadding;
				this.menuListHeight = this.menuRowHeight * this.menuPage.totalCount;
				this.menuWidth = this.menuTextWidth + this.menuPadding * 5 + 10;
				this.menuY = this.screenHeight - this.bottomBarHeight - this.menuListHeight - 2;
				// Register touch regions for the menu rows and both soft keys
				if (this.menuPage != null) {
					// While the menu is open, the touch regions hold only its rows and the two
					// soft keys, so wheel and page taps do not register; closing the menu restores
					// them through buildHitAreasFull.
					if (this.hitAreas.size() > 0) {
						this.hitAreas.removeAllElements();
					}
					int[] codes;
					int rowCount;
					if (!this.subMenuOpen) {
						codes = new int[this.menuPage.totalCount + 2];
						rowCount = this.menuPage.totalCount;
						for (int i = 0; i < this.menuPage.totalCount; ++i) {
							HitArea area = new HitArea();
							area.left = this.menuX;
							area.top = this.menuY + i * this.menuRowHeight;
							area.right = area.left + this.menuWidth;
							area.bottom = area.top + this.menuRowHeight;
							codes[i] = i;
							this.hitAreas.addElement(area);
						}
					} else {
						codes = new int[this.visibleSlideRows + 2];
						rowCount = this.visibleSlideRows;
						int rowsTop = this.slideBoxY;
						// Scrolled sub-menu rows start 10 pixels lower, below the arrow strip
						// drawn at the top of the box.
						if (this.subSelection >= this.visibleSlideRows) {
							rowsTop = this.slideBoxY + 10;
						}
						for (int i = 0; i < this.visibleSlideRows; ++i) {
							HitArea area = new HitArea();
							area.left = this.slideBoxX;
							area.top = rowsTop + i * this.menuRowHeight;
							area.right = area.left + this.slideBoxWidth;
							area.bottom = area.top + this.menuRowHeight;
							codes[i] = i;
							this.hitAreas.addElement(area);
						}
					}
					// The left soft-key region is the left 50 pixels of the foot bar; the right
					// one spans three glyph widths at the right edge.
					HitArea leftKeyArea = new HitArea();
					leftKeyArea.left = 0;
					leftKeyArea.top = this.screenHeight - MenuManager.getFootImage().getHeight();
					leftKeyArea.right = 50;
					leftKeyArea.bottom = this.screenHeight;
					codes[rowCount] = 200;
					this.hitAreas.addElement(leftKeyArea);
					HitArea rightKeyArea = new HitArea();
					rightKeyArea.left = this.screenWidth - this.font.stringWidth("\u4e00") * 3;
					rightKeyArea.top = this.screenHeight - MenuManager.getFootImage().getHeight();
					rightKeyArea.right = this.screenWidth;
					rightKeyArea.bottom = this.screenHeight;
					codes[rowCount + 1] = 201;
					this.hitAreas.addElement(rightKeyArea);
					this.hitRegions.setRegions(codes, this.hitAreas);
				}
				offscreen.setColor(0xFFFFFF);
				offscreen.drawRect(this.menuX - 1, this.menuY - 2, this.menuWidth, this.menuListHeight + 3);
				offscreen.setColor(0x165583);
				offscreen.fillRect(this.menuX, this.menuY, this.menuWidth - 2, this.menuListHeight);
				// Draw each menu item
				for (int i = 0; i < this.menuPage.totalCount; ++i) {
					// The highlighted entry is the one at scrollPos; labels are read from pageNo
					// onward.
					if (i == this.menuPage.scrollPos) {
						offscreen.setColor(0x22A0CD);
						offscreen.fillRect(this.menuX + 1, this.menuY + i * this.menuRowHeight,
								this.menuWidth - 3, this.menuRowHeight);
					}
					offscreen.setColor(0xFFFFFF);
					offscreen.setFont(this.font);
					String label = this.menuPage.labels[i + this.menuPage.pageNo];
					int textX = this.menuX + (this.menuWidth - 10 - this.font.stringWidth(label)) / 2;
					offscreen.drawString(label, textX, this.menuY + this.menuPadding / 2 + i * this.menuRowHeight, 0);
					if ((i == 0) && (this.currentPage.resultState != -10)) {
						// Small arrow for first item
						offscreen.setColor(0x000000);
						// The arrow after the first label points right, toward the sub-menu, and
						// is placed the same distance after the text as the text is from the box
						// edge.
						int arrowX = textX + this.font.stringWidth(label) + (textX - this.menuX);
						int arrowY = this.menuY + (this.menuPadding + this.menuRowHeight - 6) / 2;
						offscreen.fillTriangle(arrowX, arrowY, arrowX, arrowY + 6, arrowX + 4, arrowY + 3);
					}
				}
			}
			if (this.subMenuOpen && (this.currentPage.resultState != -10)) {
				// Sub-menu box listing the menu store items
				offscreen.setColor(0xFFFFFF);
				offscreen.drawRect(this.slideBoxX, this.slideBoxY, this.slideBoxWidth, this.slideBoxHeight);
				offscreen.setColor(0x165583);
				offscreen.fillRect(this.slideBoxX + 1, this.slideBoxY + 1, this.slideBoxWidth - 2, this.slideBoxHeight - 2);
				int boxTop = this.slideBoxY;
				int firstEntry = 0;
				// Arrows appear only when entries exceed the rows: an up arrow at the top once
				// scrolled past the first window, otherwise a down arrow at the bottom.
				if (this.visibleSlideRows < HBMain.instance.menuStore.items.size() / 2) {
					if (this.subSelection >= this.visibleSlideRows) {
						// The window ends at the selected entry: 5 rows and subSelection 7 show
						// entries 3 to 7.
						firstEntry = this.subSelection - this.visibleSlideRows + 1;
						boxTop = this.slideBoxY + 10;
						offscreen.setColor(0x000000);
						int arrowX = this.slideBoxX + (this.slideBoxWidth - 6) / 2;
						int arrowY = this.slideBoxY + 2;
						offscreen.fillTriangle(arrowX, arrowY + 4, arrowX + 6, arrowY + 4, arrowX + 3, arrowY);
					} else {
						offscreen.setColor(0x000000);
						int arrowX = this.slideBoxX + (this.slideBoxWidth - 6) / 2;
						int arrowY = this.slideBoxY + this.slideBoxHeight - 2;
						offscreen.fillTriangle(arrowX, arrowY - 4, arrowX + 6, arrowY - 4, arrowX + 3, arrowY);
					}
				}
				for (int i = 0; i < this.visibleSlideRows; ++i) {
					int rowY = boxTop + this.menuPadding + i * this.menuRowHeight - 2;
					if (i + firstEntry == this.subSelection) {
						offscreen.setColor(0x22A0CD);
						offscreen.fillRect(this.slideBoxX + 2, rowY, this.slideBoxWidth - 3, this.menuRowHeight - 2);
					}
					offscreen.setColor(0xFFFFFF);
					offscreen.setFont(this.font);
					// Operator precedence makes this ((i + firstEntry) << 1), so entry k of
					// menuStore.items is read at even index 2k as its label. The odd index 2k + 1
					// holds the numeric id that jumpToSubmenuEntry parses.
					if (i + firstEntry << 1 < HBMain.instance.menuStore.items.size()) {
						String label = HBMain.instance.menuStore.items.elementAt(i + firstEntry << 1).toString();
						offscreen.drawString(label, this.slideBoxX + (this.slideBoxWidth - this.font.stringWidth(label)) / 2,
								rowY + 1, 0);
					}
				}
			}
			this.drawMenuButtons(this.offscreenGraphics);
		} else if (this.loading) {
			// Loading spinner: twelve dots on a circle, shaded by their distance to spinnerOffset
			int top = this.topBarHeight + this.subBarHeight;
			if (this.currentPage.resultState == -10) {
				top = this.topBarHeight;
			}
			int height = this.screenHeight - top - this.bottomBarHeight;
			int boxX = this.screenWidth / 2 - height / 6;
			int boxY = height / 2 + top - height / 4;
			int boxWidth = height / 3;
			int boxHeight = height / 3;
			// boxWidth and boxHeight are equal, so size is a third of the free height. For height =
			// 240: size = 80, dot = 13, halfDot = 6, radius = 26 (integer division happens before
			// the widening to double) and centre offset = 34.
			int size = Math.min(boxWidth, boxHeight);
			int dot = size / 6;
			int halfDot = dot / 2;
			double radius = size / 3;
			int offset = size / 2 - halfDot;
			int originX = boxX + offset;
			int originY = boxY + offset;
			if (this.clockAlign == Graphics.HCENTER) {
				originX += (boxWidth - size) / 2;
			} else if (this.clockAlign == Graphics.RIGHT) {
				originX += boxWidth - size;
			}
			for (int i = 1; i <= 12; i++) {
				// Dots are laid out like a clock face: i = 3 gives 0 degrees on the right and i =
				// 12 gives 90 degrees at the top.
				int angle = ((i - 3) * -30 + 360) % 360;
				double radians = Math.toRadians(angle);
				// dy is negated because screen y grows downward while the angle is measured
				// upward.
				int dx = (int) MathUtil.round(Math.cos(radians) * radius);
				int dy = -(int) MathUtil.round(Math.sin(radians) * radius);
				// The dot at spinnerOffset gets distance 0 and the darkest colour (34, 160, 205). The
				// dot just before it gets distance 11 and the lightest colour (232, 237, 249).
				// Advancing spinnerOffset makes the dark dot go round.
				int distance = (i - this.spinnerOffset + 12) % 12;
				offscreen.setColor(34 + distance * 18, 160 + distance * 7, 205 + (distance << 2));
				offscreen.fillRoundRect(originX + dx, originY + dy, dot, dot, dot, dot);
			}
			if (this.loadingText != null) {
				offscreen.setColor(0xFFFFFF);
				offscreen.drawString(this.loadingText, this.loadingTextX, this.loadingTextY, 0);
			}
		} else {
			// Outside menu and loading the four-cell panel is drawn again here, before the
			// soft-key labels.
			if (this.currentPage.resultState == -10) {
				this.drawCellPanel(this.offscreenGraphics);
			}
			this.drawMenuButtons(this.offscreenGraphics);
		}
		// The marquee moves 2 pixels per paint, so its speed follows how often paint runs; the
		// four-cell page does not show it.
		if (this.marquee.isScrolling() && (this.currentPage.resultState != -10)) {
			this.marquee.paint(this.offscreenGraphics);
			this.marquee.advance(2);
		}
		g.drawImage(this.offscreenImage, 0, 0, 0);
		System.gc();
	}

	public final void setVisible(boolean state) {
		this.drawEnabled = state;
	}

	// Draw background
	public final void drawBackground(final Graphics g) {
		// A missing background leaves whatever the offscreen image held from the previous frame.
		if (this.background != null) {
			g.drawImage(this.background, 0, 0, 0);
		}
	}

	// Draw top bar, scaling the logo to the screen width when needed
	public final void drawTopBar(final Graphics g) {
		// A logo wider or narrower than the screen is scaled to screenWidth on each call.
		if (MenuManager.getLogoImage() != null) {
			Image logo;
			if (MenuManager.getLogoImage().getWidth() != this.screenWidth) {
				logo = this.imageScaler.scaleImage(MenuManager.getLogoImage(), this.screenWidth,
						MenuManager.getLogoImage().getHeight(), 0);
			} else {
				logo = MenuManager.getLogoImage();
			}
			g.drawImage(logo, 0, 0, 0);
		}
	}

	public final void drawSubBar(final Graphics g) {
		if (this.subBar != null) {
			g.drawImage(this.subBar, 0, this.topBarHeight, 0);
		}
	}

	// Draw bottom bar
	public final void drawBottomBar(final Graphics g) {
		if (this.bottomBar != null) {
			// The clip is set back to the full screen afterwards, because the following draws in
			// paint assume it.
			g.setClip(0, this.bottomBarY, this.bottomBar.getWidth(), this.bottomBar.getHeight());
			g.drawImage(this.bottomBar, 0, this.bottomBarY, 0);
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
		}
	}

	// Draw left/right soft-key labels, or the choices popup when it is open
	private void drawMenuButtons(final Graphics g) {
		// The labels are recomputed on each paint outside menu mode; inside it, the labels set by
		// setButtonLabels are drawn as they are.
		if (!this.menuMode) {
			if (this.currentPage.resultState == -10) {
				// On the four-cell page the centre label depends on whether the selected cell has
				// an image.
				this.centerTextX = (this.screenWidth - this.font.stringWidth("\u5929\u6c14\u8be6\u60c5")) / 2;
				g.setColor(0xFF, 0xFF, 0xFF);
				if ((this.currentPage.images != null) && (this.currentPage.images[this.currentPage.selectedIndex] != null)) {
					g.drawString("\u5929\u6c14\u8be6\u60c5", this.centerTextX, this.centerTextY, 0);
				} else {
					g.drawString("\u5b9a\u5236\u57ce\u5e02", this.centerTextX, this.centerTextY, 0);
				}
			}
			// The left label comes from the choices: a generic label for several, the only choice
			// for one, and the default menu label when there are none.
			if (this.currentPage.choices != null) {
				if (this.currentPage.choices.length > 1) {
					if (this.popupOpen) {
						int rows = this.currentPage.choices.length;
						// The popup stands just above the bottom bar and is as wide as the widest
						// choice plus five paddings.
						this.popupHeight = this.menuRowHeight * rows + 2;
						this.popupY = this.screenHeight - this.bottomBarHeight - this.popupHeight;
						this.popupWidth = this.font.stringWidth(this.currentPage.choices[0]);
						for (int i = 1; i < rows; ++i) {
							int width;
							if ((width = this.font.stringWidth(this.currentPage.choices[i])) > this.popupWidth) {
								this.popupWidth = width;
							}
						}
						this.popupWidth += this.menuPadding * 5;
						// Register touch regions for the popup rows and both soft keys
						if (this.hitAreas.size() > 0) {
							this.hitAreas.removeAllElements();
						}
						int[] codes = null;
						int rowCount = 0;
						if (this.currentPage.choices != null) {
							rowCount = this.currentPage.choices.length;
							codes = new int[rowCount + 2];
							for (int i = 0; i < rowCount; ++i) {
								HitArea area = new HitArea();
								area.left = this.menuX;
								area.top = this.popupY + this.menuRowHeight * i + 2;
								area.right = area.left + this.popupWidth;
								area.bottom = area.top + this.menuRowHeight;
								codes[i] = i;
								this.hitAreas.addElement(area);
							}
						}
						HitArea leftKeyArea = new HitArea();
						leftKeyArea.left = 0;
						leftKeyArea.top = this.screenHeight - MenuManager.getFootImage().getHeight();
						leftKeyArea.right = 50;
						leftKeyArea.bottom = this.screenHeight;
						codes[rowCount] = 200;
						this.hitAreas.addElement(leftKeyArea);
						HitArea rightKeyArea = new HitArea();
						rightKeyArea.left = this.screenWidth - this.font.stringWidth("\u4e00") * 3;
						rightKeyArea.top = this.screenHeight - MenuManager.getFootImage().getHeight();
						rightKeyArea.right = this.screenWidth;
						rightKeyArea.bottom = this.screenHeight;
						codes[rowCount + 1] = 201;
						this.hitAreas.addElement(rightKeyArea);
						this.hitRegions.setRegions(codes, this.hitAreas);
						g.setColor(0xFFFFFF);
						g.drawRect(this.menuX, this.popupY, this.popupWidth, this.popupHeight);
						g.setColor(0x165583);
						g.fillRect(this.menuX + 1, this.popupY + 1, this.popupWidth - 2, this.popupHeight - 2);
						for (int i = 0; i < rows; ++i) {
							if (this.choiceIndex == i) {
								g.setColor(0x22A0CD);
								g.fillRect(this.menuX + 2, this.popupY + this.menuRowHeight * i + 2, this.popupWidth - 3, this.menuRowHeight - 2);
							}
							g.setColor(0xFFFFFF);
							String choice;
							// Text from the first '*' on is hidden, so a choice "abc*def" shows
							// "abc".
							if ((choice = this.currentPage.choices[i]).indexOf("*") != -1) {
								choice = choice.substring(0, choice.indexOf("*"));
							}
							this.popupTextX = this.menuX + (this.popupWidth - this.font.stringWidth(choice)) / 2;
							g.drawString(choice, this.popupTextX, this.popupY + this.menuRowHeight * i + 2, 0);
						}
						g.setColor(0xFFFFFF);
						g.drawString(this.leftLabel, this.leftLabelX, this.leftLabelY, 0);
						g.drawString(this.rightLabel, this.rightLabelX, this.rightLabelY, 0);
						// Returning here keeps the popup's labels unchanged and skips the caption
						// lookup.
						return;
					}
					this.leftLabel = "\u9009\u9879";
				} else {
					this.leftLabel = this.currentPage.choices[0];
				}
			} else {
				this.leftLabel = "\u83dc\u5355";
			}
			// The right label follows captions[selectedIndex]; when captions is shorter, it falls
			// back to captions[0] if that is non-empty, else the default.
			if (this.currentPage.captions != null) {
				if (this.currentPage.captions.length > this.currentPage.selectedIndex) {
					this.rightLabel = this.currentPage.captions[this.currentPage.selectedIndex];
				} else if ((this.currentPage.captions[0] != null) && (!this.currentPage.captions[0].equals(""))) {
					this.rightLabel = this.currentPage.captions[0];
				} else {
					this.rightLabel = "\u9000\u51fa";
				}
			} else {
				this.rightLabel = "\u9000\u51fa";
			}
		}
		g.setColor(0xFFFFFF);
		g.drawString(this.leftLabel, this.leftLabelX, this.leftLabelY, 0);
		g.drawString(this.rightLabel, this.rightLabelX, this.rightLabelY, 0);
	}

	private void moveChoiceUp() {
		// Choice movement wraps at both ends of the choices array.
		if (this.choiceIndex > 0) {
			--this.choiceIndex;
		} else {
			this.choiceIndex = this.currentPage.choices.length - 1;
		}
	}

	private void moveChoiceDown() {
		if (this.choiceIndex < this.currentPage.choices.length - 1) {
			++this.choiceIndex;
		} else {
			this.choiceIndex = 0;
		}
	}

	// Key handling while the choices popup is open
	private void handleChoicesKey(int keyCode) {
		int action = this.getGameAction(keyCode);
		if (Canvas.UP == action) {
			this.moveChoiceUp();
		} else if (Canvas.DOWN == action) {
			this.moveChoiceDown();
		} else if ((Canvas.FIRE == action) || (keyCode == -6)) {
			// On the listed main-page sections the last row of a values page closes the popup
			// without acting.
			if (isSpecialPage() && (this.currentPage.resultState != -10)
					&& (this.currentPage.selectedIndex == this.currentPage.totalCount - 1)
					&& (this.currentPage.values != null)) {
				this.choiceIndex = 0;
				this.popupOpen = false;
				return;
			}
			// The id of the main-page section under the wheel decides the HBPark contact case;
			// there a fresh screen-class instance receives setEnabled(false).
			String mainId = HBMain.instance.menuManager.findMenu("main").ids[PageContext.currentIndex];
			if ((mainId.equals("HBPark")) && (this.currentPage.name.equals("HBParkContact"))) {
				try {
					Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(this.currentPage.url));
					ScreenHost screen = (ScreenHost) screenClass.newInstance();
					screen.setEnabled(false);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				this.choiceIndex = 0;
				this.popupOpen = false;
			} else {
				// Choice 0 opens the row; any other choice passes setEnabled(false) to a fresh
				// instance of the page's screen class.
				if (this.choiceIndex == 0) {
					this.openSelectedRow();
				} else {
					try {
						Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(this.currentPage.url));
						ScreenHost screen = (ScreenHost) screenClass.newInstance();
						screen.setEnabled(false);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				this.choiceIndex = 0;
				this.popupOpen = false;
			}
		} else if (keyCode == -7) {
			// Cancelling resets the choice, sets fixed soft-key labels and restores the page's
			// touch regions.
			this.choiceIndex = 0;
			this.popupOpen = false;
			this.rightLabel = "\u8fd4\u56de";
			this.leftLabel = "\u9009\u9879";
			this.buildHitAreasFull();
		}
		this.repaint();
	}

	/**
	 * Set a message for the loading spinner and repaint.
	 */
	public final void setMessage(String message) {
		this.loadingText = message;
		this.repaint();
	}

	// Draw the sliding row of menu icons around the current index
	private void drawIconWheel(final Graphics g) {
		try {
			// Tiles come from one horizontal strip: drawing the strip at x - code * tileWidth
			// inside a tile-sized clip shows only that code's icon, so code 3 at x 102 draws the
			// strip from -3.
			final int codeCount = HBMain.instance.menuManager.menuCodes.length;
			final int currentCode = Integer.parseInt(HBMain.instance.menuManager.menuCodes[PageContext.currentIndex]);
			int i;
			int tileX;
			int idx;
			if (HBMain.instance.menuManager.menuImage != null) {
				g.setClip(this.currentX, this.wheelY, MainCanvas.tileWidth, MainCanvas.tileHeight);
				g.drawImage(HBMain.instance.menuManager.menuImage, this.currentX - currentCode * MainCanvas.tileWidth, this.wheelY, 0);
				g.setClip(0, 0, this.getWidth(), this.getHeight());
			}
			final Image sep = MenuManager.getLineImage();
			// Left tiles walk backward from the centre, wrapping to the last index; when the
			// centre code is 0 the walk starts at the last index.
			idx = PageContext.currentIndex - 1;
			if (currentCode == 0) {
				idx = codeCount - 1;
			}
			Integer.parseInt(HBMain.instance.menuManager.menuCodes[idx]);
			for (i = 0; i < this.leftSlots; ++i) {
				if (idx < 0) {
					idx = codeCount - 1;
				}
				final int code = Integer.parseInt(HBMain.instance.menuManager.menuCodes[idx]);
				tileX = this.currentX - (i + 1) * this.slideStep;
				if (HBMain.instance.menuManager.menuImage != null) {
					g.setClip(tileX, this.wheelY, MainCanvas.tileWidth, MainCanvas.tileHeight);
					g.drawImage(HBMain.instance.menuManager.menuImage, tileX - code * MainCanvas.tileWidth, this.wheelY, 0);
					g.setClip(0, 0, this.getWidth(), this.getHeight());
					g.drawImage(sep, tileX - 3, this.topBarHeight, 0);
				}
				--idx;
			}
			// Right tiles walk forward from the centre, wrapping to 0; the separator is skipped
			// only before the tile next to the centre.
			if ((idx = PageContext.currentIndex + 1) > codeCount - 1) {
				idx = 0;
			}
			Integer.parseInt(HBMain.instance.menuManager.menuCodes[idx]);
			for (i = 0; i < this.rightSlots; ++i) {
				if (idx > codeCount - 1) {
					idx = 0;
				}
				final int code = Integer.parseInt(HBMain.instance.menuManager.menuCodes[idx]);
				tileX = this.currentX + (i + 1) * this.slideStep;
				if (HBMain.instance.menuManager.menuImage != null) {
					g.setClip(tileX, this.wheelY, MainCanvas.tileWidth, MainCanvas.tileHeight);
					g.drawImage(HBMain.instance.menuManager.menuImage, tileX - code * MainCanvas.tileWidth, this.wheelY, 0);
					g.setClip(0, 0, this.getWidth(), this.getHeight());
					if (i != 0) {
						g.drawImage(sep, tileX - 3, this.topBarHeight, 0);
					}
				}
				++idx;
			}
		} catch (NullPointerException e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
		} catch (ArrayIndexOutOfBoundsException e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
		} catch (Exception e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
		}
	}

	public final void drawScene(final Graphics g) {
		try {
			// During a slide the entering tile is drawn first at its slide position, then the
			// wheel; the selection frame is left out until the slide ends.
			if (this.leftSlideActive) {
				if (HBMain.instance.menuManager.menuImage != null) {
					g.setClip(this.leftSlideX, this.wheelY, MainCanvas.tileWidth, MainCanvas.tileHeight);
					g.drawImage(HBMain.instance.menuManager.menuImage, this.leftSlideX - this.enteringCode * MainCanvas.tileWidth, this.wheelY, 0);
					g.setClip(0, 0, this.getWidth(), this.getHeight());
				}
				this.drawIconWheel(g);
				return;
			}
			if (this.rightSlideActive) {
				if (HBMain.instance.menuManager.menuImage != null) {
					g.setClip(this.rightSlideX, this.wheelY, MainCanvas.tileWidth, MainCanvas.tileHeight);
					g.drawImage(HBMain.instance.menuManager.menuImage, this.rightSlideX - this.enteringCode * MainCanvas.tileWidth, this.wheelY, 0);
					g.setClip(0, 0, this.getWidth(), this.getHeight());
				}
				this.drawIconWheel(g);
				return;
			}
			// With no slide running, the frame image is drawn around the centre tile.
			this.drawIconWheel(g);
			if (MenuManager.getSelImage() == null) {
				return;
			}
			g.drawImage(MenuManager.getSelImage(), this.currentX - 2, this.topBarHeight + 1, 0);
		} catch (NullPointerException e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
		} catch (ArrayIndexOutOfBoundsException e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
		} catch (Exception e) {
			HBMain.instance.screens.showMessage(null, "\u56e0\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u6570\u636e\u4e0d\u6210\u529f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
					null, 0, null);
		}
	}

	private void drawSelectionBox(final Graphics g, final int y, final int lines) {
		// The box stops short of the scroll bar when one is shown.
		int boxWidth = this.screenWidth - (this.pad << 1);
		if (this.scrollBar != null) {
			boxWidth = this.screenWidth - this.scrollBarWidth - this.pad;
		}
		g.setColor(0xDE690A);
		g.drawRoundRect(1, y, boxWidth, lines * this.lineHeight, 10, 10);
		g.setColor(0xFFFFFF);
		g.fillRoundRect(2, y + 1, boxWidth - 1, lines * this.lineHeight - 1, 10, 10);
	}

	// Draw the four-cell weather panel with the date line
	private void drawCellPanel(final Graphics g) {
		// The panel is split by a horizontal line at panelMidY and a vertical line at midX, giving
		// cells 0 and 1 on top and 2 and 3 below.
		g.setColor(0xFFEDFF);
		g.fillRect(0, this.panelTop, this.screenWidth, this.panelHeight);
		g.setColor(0, 64, 128);
		g.drawLine(0, this.panelTop, this.screenRight, this.panelTop);
		g.drawLine(0, this.panelMidY, this.screenRight, this.panelMidY);
		g.drawLine(this.midX, this.midTop, this.midX, this.midTop + this.panelHeight);
		g.drawLine(0, this.midTop + this.panelHeight, this.screenRight, this.midTop + this.panelHeight);
		g.setColor(0x28C9E3);
		g.drawString(this.dateText, this.dateX, this.dateY, 0);
		for (int i = 0; i < 2; ++i) {
			if (i == this.currentPage.selectedIndex) {
				g.setColor(0xFFFFFF);
				g.fillRect(1 + i * this.halfWidth, this.panelTop + 1, this.halfWidth - 2, this.cellHeight - 2);
			}
			g.setColor(0, 0, 0);
			// A cell with an image shows its label at the top left, the image centred in the
			// middle third and its value near the bottom; cellHeight 90 gives iconPad 30, so the
			// image sits centred in the band 30 to 60 pixels into the cell.
			if ((this.currentPage.images != null) && (this.currentPage.values != null)) {
				if (this.currentPage.images[i] != null) {
					g.drawString(this.currentPage.labels[i], this.labelOffsetX + i * this.halfWidth, this.labelOffsetY,
							0);
					g.drawImage(this.currentPage.images[i],
							(this.halfWidth - this.currentPage.images[i].getWidth()) / 2 + this.halfWidth * i,
							this.panelTop + this.iconPad
									+ (this.iconPad - this.currentPage.images[i].getHeight()) / 2,
							0);
					if (this.currentPage.values[i] != null) {
						g.drawString(this.currentPage.values[i],
								(this.halfWidth - this.font.stringWidth(this.currentPage.values[i])) / 2
										+ i * this.halfWidth,
								this.panelMidY - this.lineHeight - this.gutter, 0);
					}
				} else {
					// Without an image the label is centred vertically in its cell.
					g.drawString(this.currentPage.labels[i], (this.halfWidth - this.font.stringWidth(this.currentPage.labels[i])) / 2
									+ this.halfWidth * i, this.cellTextY, 0);
				}
			} else {
				g.drawString(this.currentPage.labels[i],
						(this.halfWidth - this.font.stringWidth(this.currentPage.labels[i])) / 2 + this.halfWidth * i,
						this.cellTextY, 0);
			}
		}
		for (int i = 2; i < 4; ++i) {
			if (i == this.currentPage.selectedIndex) {
				g.setColor(0xFFFFFF);
				g.fillRect(1 + (i - 2) * this.halfWidth, this.panelMidY + 1, this.halfWidth - 2, this.cellHeight - 2);
			}
			g.setColor(0, 0, 0);
			if ((this.currentPage.images != null) && (this.currentPage.values != null)) {
				if (this.currentPage.images[i] != null) {
					g.drawString(this.currentPage.labels[i], this.labelOffsetX + (i - 2) * this.halfWidth,
							this.labelOffsetY + this.cellHeight, 0);
					g.drawImage(this.currentPage.images[i],
							(this.halfWidth - this.currentPage.images[i].getWidth()) / 2 + this.halfWidth * (i - 2),
							this.panelMidY + this.iconPad
									+ (this.iconPad - this.currentPage.images[i].getHeight()) / 2,
							0);
					if (this.currentPage.values[i] != null) {
						g.drawString(this.currentPage.values[i],
								(this.halfWidth - this.font.stringWidth(this.currentPage.values[i])) / 2
										+ (i - 2) * this.halfWidth,
								this.panelMidY + (this.iconPad * 3 - this.lineHeight - this.gutter), 0);
					}
				} else {
					g.drawString(this.currentPage.labels[i],
							(this.halfWidth - this.font.stringWidth(this.currentPage.labels[i])) / 2
									+ this.halfWidth * (i - 2),
							this.cellTextY + this.cellHeight, 0);
				}
			} else {
				g.drawString(this.currentPage.labels[i],
						(this.halfWidth - this.font.stringWidth(this.currentPage.labels[i])) / 2 + this.halfWidth
								* (i - 2),
						this.cellTextY + this.cellHeight, 0);
			}
		}
	}

	// Move the row selection; pages with values may load the previous/next page through their screen class
	private void moveSelection(final int keyCode) {
		int action = this.getGameAction(keyCode);
		// On values pages, moving past the first row keeps the index and calls showPreviousPage, and
		// moving past the last calls showNextPage. KEY_NUM4 calls showPreviousPage directly, and KEY_NUM6
		// resets position then calls showNextPage. Returning early skips the hit-area update and
		// repaint. If the screen class cannot be created, the move continues normally.
		if (this.currentPage.values != null) {
			// Moving up past the first row restores the index before asking the screen class for
			// the previous page, so a failure leaves the selection at 0.
			if (Canvas.UP == action) {
				--this.currentPage.selectedIndex;
				--this.moveCounter;
				if (this.currentPage.selectedIndex < 0) {
					if (this.currentPage.totalCount > 0) {
						++this.currentPage.selectedIndex;
						String url;
						if ((this.currentPage.actions != null) && ((url = this.currentPage.url) != null) && (!url.equals(""))) {
							try {
								this.needsRedraw = false;
								Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(this.currentPage.url));
								ScreenHost screen = (ScreenHost) screenClass.newInstance();
								screen.showPreviousPage(this.currentPage);
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						this.currentPage.selectedIndex = 0;
					}
				}
				// The wrapped heights change the window, so pageNo and scrollPos are recomputed
				// for the new selection.
				this.moveSelectionStep(action);
			} else if (Canvas.DOWN == action) {
				++this.currentPage.selectedIndex;
				++this.moveCounter;
				if ((this.currentPage.totalCount > 0)
						&& (this.currentPage.selectedIndex >= this.currentPage.totalCount)) {
					--this.currentPage.selectedIndex;
					String url;
					if ((this.currentPage.actions != null) && ((url = this.currentPage.url) != null) && (!url.equals(""))) {
						try {
							this.needsRedraw = false;
							--this.moveCounter;
							Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(this.currentPage.url));
							ScreenHost screen = (ScreenHost) screenClass.newInstance();
							screen.showNextPage(this.currentPage);
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				this.moveSelectionStep(action);
			} else if (Canvas.KEY_NUM4 == keyCode) {
				String url;
				if ((this.currentPage.actions != null) && ((url = this.currentPage.url) != null) && (!url.equals(""))) {
					try {
						this.needsRedraw = false;
						Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(this.currentPage.url));
						ScreenHost screen = (ScreenHost) screenClass.newInstance();
						screen.showPreviousPage(this.currentPage);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				String url;
				if ((Canvas.KEY_NUM6 == keyCode) && (this.currentPage.actions != null) && ((url = this.currentPage.url) != null)
						&& (!url.equals(""))) {
					try {
						this.needsRedraw = false;
						this.clearPageState();
						this.moveCounter = 0;
						Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(this.currentPage.url));
						ScreenHost screen = (ScreenHost) screenClass.newInstance();
						screen.showNextPage(this.currentPage);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Only a scroll-bar update is done here; the touch regions are rebuilt in paint once
			// visibleRows is known.
			this.buildHitAreas();
			this.repaint();
			return;
		}
		// Plain list pages keep selectedIndex = pageNo + scrollPos; the window shifts only when
		// the selection crosses its edge.
		if (Canvas.UP == action) {
			--this.moveCounter;
			--this.currentPage.selectedIndex;
			if (this.currentPage.selectedIndex < 0) {
				// UP from the top wraps to the last row and shows the final page. flags takes
				// precedence over totalCount. With 15 rows and 9 visible: pageNo 6, scrollPos 8.
				if (this.currentPage.flags > 0) {
					this.currentPage.selectedIndex = this.currentPage.flags - 1;
					this.currentPage.pageNo = this.currentPage.flags - this.visibleRows;
				} else if (this.currentPage.totalCount > 0) {
					this.currentPage.selectedIndex = this.currentPage.totalCount - 1;
					this.currentPage.pageNo = this.currentPage.totalCount - this.visibleRows;
				} else {
					this.currentPage.selectedIndex = 0;
				}
				this.currentPage.scrollPos = this.visibleRows - 1;
				this.moveCounter = this.currentPage.scrollPos;
			} else {
				// UP from the top of the window scrolls it: pageNo 4 with scrollPos 0 becomes
				// pageNo 3 with scrollPos still 0.
				if (this.currentPage.scrollPos == 0) {
					--this.currentPage.pageNo;
				}
				if (this.currentPage.scrollPos > 0) {
					--this.currentPage.scrollPos;
				}
			}
		} else if (Canvas.DOWN == action) {
			++this.currentPage.selectedIndex;
			++this.moveCounter;
			// DOWN past the last row wraps to the top; flags, when positive, is the row count used
			// instead of totalCount.
			if (this.currentPage.flags > 0) {
				if (this.currentPage.selectedIndex >= this.currentPage.flags) {
					this.clearPageState();
					this.moveCounter = 0;
				} else {
					if (this.currentPage.scrollPos == this.visibleRows - 1) {
						++this.currentPage.pageNo;
					}
					if (this.currentPage.scrollPos < this.visibleRows - 1) {
						++this.currentPage.scrollPos;
					}
				}
			} else if (this.currentPage.totalCount > 0) {
				if (this.currentPage.selectedIndex >= this.currentPage.totalCount) {
					this.clearPageState();
					this.moveCounter = 0;
				} else {
					if (this.currentPage.scrollPos == this.visibleRows - 1) {
						++this.currentPage.pageNo;
					}
					if (this.currentPage.scrollPos < this.visibleRows - 1) {
						++this.currentPage.scrollPos;
					}
				}
			}
		}
		this.buildHitAreasFull();
		// During touch the scroll bar is not moved here.
		if (!this.touchDown && (this.scrollBar != null)) {
			this.scrollBar.setScrollPosY(this.currentPage.pageNo);
		}
	}

	// Recompute visible rows and scroll offset after the selection moved on a multi-line page
	public final void moveSelectionStep(final int action) {
		// The old window size is kept to compute how far the window must move when the selected
		// row takes more lines.
		int oldVisible = this.visibleRows;
		int textOffset;
		if ((ItemDispatcher.isSpecialMode) && (this.currentPage.extra == 2) && (this.currentPage.pageNo == 0)) {
			textOffset = MenuManager.getBookshelfImage().getWidth() + 2;
		} else {
			textOffset = MenuManager.getVolumeImage().getWidth() + 2;
		}
		int lineCount;
		if ((lineCount = MainCanvas.wrapText(this.font, this.currentPage.labels[this.currentPage.selectedIndex],
				this.screenWidth - textOffset - 10).length) > 2) {
			lineCount = 2;
		}
		// The same row budget as paint: two lines with a value leave maxRows - 2, two lines
		// without one leave maxRows - 1.
		if ((this.currentPage.values[this.currentPage.selectedIndex] != null)
				&& (!this.currentPage.values[this.currentPage.selectedIndex].equals(""))) {
			this.visibleRows = this.maxRows - lineCount;
		} else {
			this.visibleRows = this.maxRows - lineCount + 1;
		}
		if (this.visibleRows > this.currentPage.totalCount) {
			this.visibleRows = this.currentPage.totalCount;
		}
		// UP above the window moves it back one row; a selection that wrapped to the last row puts
		// the window so that row is at its bottom.
		if (action == Canvas.UP) {
			if (this.currentPage.selectedIndex < this.currentPage.pageNo) {
				--this.currentPage.pageNo;
			} else if (this.currentPage.selectedIndex == this.currentPage.totalCount - 1) {
				this.currentPage.pageNo = this.currentPage.selectedIndex - this.visibleRows + 1;
			}
			this.currentPage.scrollPos = this.currentPage.selectedIndex - this.currentPage.pageNo;
			return;
		}
		if (action == Canvas.DOWN) {
			if (this.currentPage.selectedIndex < this.visibleRows) {
				this.currentPage.pageNo = 0;
			} else if (oldVisible > this.visibleRows) {
				// When the window shrinks the jump covers the lost rows: old 12, new 10,
				// selectedIndex 15 and pageNo 3 give 3 < 8, so pageNo becomes 6 and scrollPos 9,
				// with row 15 last.
				if (this.currentPage.pageNo < this.currentPage.selectedIndex - this.visibleRows + (oldVisible - this.visibleRows + 1)) {
					this.currentPage.pageNo += oldVisible - this.visibleRows + 1;
				} else {
					this.currentPage.pageNo = this.currentPage.selectedIndex - this.visibleRows + 1;
				}
			} else if (this.currentPage.pageNo < this.currentPage.selectedIndex - this.visibleRows + 1) {
				++this.currentPage.pageNo;
			}
			this.currentPage.scrollPos = this.currentPage.selectedIndex - this.currentPage.pageNo;
		}
	}

	// Update, create or release the scroll bar and request a relayout of the hit areas
	public final void buildHitAreas() {
		// The touch regions are not rebuilt here; paint rebuilds them after recomputing
		// visibleRows.
		this.needsRelayout = true;
		if (!this.touchDown && (this.scrollBar != null)) {
			this.scrollBar.setScrollPosY(this.currentPage.pageNo);
			// A changed window size resets the bar's range, or drops the bar when every row now
			// fits.
			if (this.scrollBar.getPageStep() != this.visibleRows) {
				if (this.currentPage.totalCount > this.visibleRows) {
					this.scrollBar.setPageRange(this.visibleRows, this.currentPage.totalCount);
					this.scrollBar.setScrollPosY(this.currentPage.pageNo);
					return;
				}
				this.scrollBar.release();
				this.scrollBar = null;
				return;
			}
		} else if (this.currentPage.totalCount > this.visibleRows) {
			// This branch runs when there is no bar or a touch is in progress; in either case a
			// new bar is made when rows overflow.
			int barsHeight = this.topBarHeight + this.subBarHeight + this.bottomBarHeight + 2;
			this.scrollBar = new ScrollBar(this.screenWidth - this.scrollBarWidth - 2, this.contentTop,
					this.screenWidth, this.screenHeight - barsHeight, this.lineHeight, 2, true);
			this.scrollBar.setPageRange(this.visibleRows, this.currentPage.totalCount);
			this.scrollBar.setScrollPosY(this.currentPage.pageNo);
		}
	}

	private void moveUp() {
		// Without a menu page nothing moves.
		if (this.menuPage == null) {
			return;
		}
		// Menu UP wraps from the first entry to the last, with the whole list kept in view.
		if (!this.subMenuOpen) {
			--this.menuPage.selectedIndex;
			if (this.menuPage.selectedIndex < 0) {
				if (this.menuPage.totalCount > 0) {
					this.menuPage.selectedIndex = this.menuPage.totalCount - 1;
					this.menuPage.pageNo = this.menuPage.totalCount - this.menuPage.totalCount;
				} else {
					this.menuPage.selectedIndex = 0;
				}
				this.menuPage.scrollPos = this.menuPage.totalCount - 1;
			} else {
				if (this.menuPage.scrollPos == 0) {
					--this.menuPage.pageNo;
				}
				if (this.menuPage.scrollPos > 0) {
					--this.menuPage.scrollPos;
				}
			}
		} else if (this.subSelection > 0) {
			--this.subSelection;
		} else {
			// Sub-menu UP wraps from entry 0 to the last entry; each entry uses two elements of
			// menuStore.items.
			this.subSelection = HBMain.instance.menuStore.items.size() / 2 - 1;
		}
		this.repaint();
	}

	private void moveDown() {
		if (this.menuPage == null) {
			return;
		}
		// Menu DOWN wraps from the last entry back to 0 with the position reset.
		if (!this.subMenuOpen) {
			++this.menuPage.selectedIndex;
			if (this.menuPage.totalCount > 0) {
				if (this.menuPage.selectedIndex >= this.menuPage.totalCount) {
					this.menuPage.selectedIndex = 0;
					this.menuPage.pageNo = 0;
					this.menuPage.scrollPos = 0;
				} else {
					if (this.menuPage.scrollPos == this.menuPage.totalCount - 1) {
						++this.menuPage.pageNo;
					}
					if (this.menuPage.scrollPos < this.menuPage.totalCount - 1) {
						++this.menuPage.scrollPos;
					}
				}
			}
		} else if (this.subSelection < HBMain.instance.menuStore.items.size() / 2 - 1) {
			++this.subSelection;
		} else {
			// Sub-menu DOWN wraps from the last entry back to 0.
			this.subSelection = 0;
		}
		this.repaint();
	}

	// Open the selected row: either its child menu or its screen class
	private final void openSelectedRow() {
		// Pages with neither flags nor rows have nothing to open.
		if ((this.currentPage.flags == 0) && (this.currentPage.totalCount == 0)) {
			return;
		}
		// On the listed main-page sections the last row of a values page does nothing.
		if (isSpecialPage() && (this.currentPage.resultState != -10)
				&& (this.currentPage.selectedIndex == this.currentPage.totalCount - 1)
				&& (this.currentPage.values != null)) {
			return;
		}
		// A row with a child id opens that page: on values pages through the child's screen class,
		// otherwise on this canvas from the top.
		if ((this.currentPage.ids != null)
				&& (this.currentPage.selectedIndex < this.currentPage.ids.length)
				&& (this.currentPage.ids[this.currentPage.selectedIndex] != null)) {
			PageContext page = HBMain.instance.menuManager.findMenu(this.currentPage.ids[this.currentPage.selectedIndex]);
			if (this.currentPage.values != null) {
				try {
					Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(page.url));
					ScreenHost screen = (ScreenHost) screenClass.newInstance();
					screen.showScreen(page);
					return;
				} catch (NullPointerException e) {
					// When the screen-class path throws NullPointerException, the child page is
					// shown on this canvas from the top.
					page.selectedIndex = 0;
					page.pageNo = 0;
					page.scrollPos = 0;
					this.replacePage(page);
					e.printStackTrace();
					return;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return;
				} catch (InstantiationException e) {
					e.printStackTrace();
					return;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return;
				}
			}
			page.selectedIndex = 0;
			page.pageNo = 0;
			page.scrollPos = 0;
			this.replacePage(page);
			return;
		}
		String action;
		// A row without a child id names a screen class in actions; that screen shows the current
		// page and its Displayable, if any, is made current.
		if ((this.currentPage.actions != null)
				&& ((action = this.currentPage.actions[this.currentPage.selectedIndex]) != null)
				&& (!action.equals(""))) {
			try {
				Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(action));
				ScreenHost screen = (ScreenHost) screenClass.newInstance();
				screen.showScreen(this.currentPage);
				if (screen.getScreen() == null) {
					return;
				}
				this.showOnce(screen.getScreen());
				return;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (InstantiationException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	// Makes a row's screen current unless its showScreen already did: setCurrent takes effect
	// later, so the check runs after the switches queued so far.
	private void showOnce(final Displayable screen) {
		final Display display = Display.getDisplay(HBMain.instance);
		display.callSerially(new Runnable() {
			public void run() {
				if (display.getCurrent() != screen) {
					display.setCurrent(screen);
				}
			}
		});
	}

	// Jump the icon wheel to the page chosen in the sub-menu
	private void jumpToSubmenuEntry() {
		this.menuMode = false;
		this.subMenuOpen = false;
		this.setButtonLabels(false);
		// Entry k's id is the odd element 2k + 1; ids above 6 go through the same mapping as
		// loadCurrentPage and are then looked up in mainPage.ids for the wheel index.
		int target;
		// Map some ids into home page indexes
		if ((target = Integer.parseInt(HBMain.instance.menuStore.items.elementAt((this.subSelection << 1) + 1).toString())) > 6) {
			if (target < 10) {
				target -= 6;
			} else if (target > 9 && target < 12) {
				target -= 3;
			} else if (target > 11 && target < 14) {
				target -= 8;
			} else {
				target = 9;
			}
			// If no main-page id matches, the mapped number itself is used as the wheel index.
			String id = String.valueOf(target);
			int count = this.mainPage.ids.length;
			for (int i = 0; i < count; ++i) {
				if (this.mainPage.ids[i].equals(id)) {
					target = i;
					break;
				}
			}
		}
		int current;
		// The wheel steps one position at a time toward the target: index 2 and target 5 take
		// three RIGHT steps, and only the last raises scrollOnPress.
		if ((current = PageContext.currentIndex) > target) {
			for (int i = 0; i < current - target; ++i) {
				if (i == (current - target - 1)) {
					this.scrollOnPress = true;
				}
				this.handleKeyAction(-3);
			}
		} else {
			for (int i = 0; i < target - current; ++i) {
				if (i == (target - current - 1)) {
					this.scrollOnPress = true;
				}
				this.handleKeyAction(-4);
			}
		}
		// Reset submenu selection
		this.menuPage.pageNo = 0;
		// The menu and sub-menu positions reset so the next opening starts at the top.
		this.subSelection = 0;
		this.menuPage.selectedIndex = 0;
		this.menuPage.scrollPos = 0;
	}

	// Open the selected pop-up menu entry
	private void openMenuEntry() {
		// The first entry of a non-four-cell menu opens the sub-menu instead of acting.
		if ((this.currentPage.resultState != -10) && (this.menuPage.selectedIndex == 0) && (!this.subMenuOpen)) {
			this.subMenuOpen = true;
			this.repaint();
			return;
		}
		// The menu closes before the entry acts, so the page's own touch regions are back in
		// place.
		this.menuMode = false;
		this.subMenuOpen = false;
		this.setButtonLabels(false);
		this.buildHitAreasFull();
		// A menu page with neither flags nor rows returns here, after the menu has closed.
		if ((this.menuPage.flags == 0) && (this.menuPage.totalCount == 0)) {
			return;
		}
		// An entry with a child id replaces the page from the top; otherwise its action names a
		// screen class that shows the menu page.
		if ((this.menuPage.ids != null) && (this.menuPage.ids[this.menuPage.selectedIndex] != null)) {
			PageContext page = HBMain.instance.menuManager.findMenu(this.menuPage.ids[this.menuPage.selectedIndex]);
			page.pageNo = 0;
			page.selectedIndex = 0;
			page.scrollPos = 0;
			this.replacePage(page);
		} else {
			String action;
			if ((this.menuPage.actions != null) && ((action = this.menuPage.actions[this.menuPage.selectedIndex]) != null) && (!action.equals(""))) {
				try {
					Class screenClass = Class.forName(HBMain.instance.menuManager.getMenuClassName(this.menuPage.actions[this.menuPage.selectedIndex]));
					ScreenHost screen = (ScreenHost) screenClass.newInstance();
					screen.showScreen(this.menuPage);
					if (screen.getScreen() != null) {
						this.showOnce(screen.getScreen());
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		// The menu position resets for the next opening.
		this.menuPage.pageNo = 0;
		this.menuPage.selectedIndex = 0;
		this.menuPage.scrollPos = 0;
		this.repaint();
	}

	private void clearMenuFields() {
		// Drops the row data of the current page so that, when the page is found again later, it
		// holds no stale rows.
		this.currentPage.totalCount = 0;
		this.currentPage.extra = 0;
		this.currentPage.labels = null;
		this.currentPage.hints = null;
		this.currentPage.actions = null;
		this.currentPage.ids = null;
		this.currentPage.values = null;
		this.currentPage.choices = null;
		this.currentPage.captions = null;
	}

	// Reload the current page from the menu manager and re-open it
	public final void reloadPage() {
		if (this.currentPage.ids != null) {
			// Remove dynamic menus tied to the current page so they can be re-created
			int count = this.currentPage.ids.length;
			// Each non-empty child id has its dynamic menu removed before the page is looked up
			// again by its title.
			for (int i = 0; i < count; ++i) {
				if ((this.currentPage.ids[i] != null) && (!this.currentPage.ids[i].equals(""))) {
					HBMain.instance.menuManager.removeDynamicMenu(this.currentPage.ids[i]);
				}
			}
			this.clearMenuFields();
			this.navMode = 0;
			// title is used as the lookup key for the page to show.
			this.currentPage = HBMain.instance.menuManager.findMenu(this.currentPage.title);
			this.showPage(this.currentPage);
		}
	}

	// Return to the parent page, or ask for exit confirmation on the top level
	public final void goBackPage() {
		// The HBParkContact and "100" pages take the path at the end; every other page goes back
		// through its title.
		if (!this.currentPage.name.equals("HBParkContact") && !this.currentPage.name.equals("100")) {
			// A search page in navMode 1 drops its dynamic children and returns to its title page.
			if ((this.navMode == 1) && this.currentPage.name.equals("search")) {
				int count = this.currentPage.ids.length;
				for (int i = 0; i < count; ++i) {
					HBMain.instance.menuManager.removeDynamicMenu(this.currentPage.ids[i]);
				}
				PageContext page = HBMain.instance.menuManager.findMenu(this.currentPage.title);
				this.clearMenuFields();
				this.navMode = 0;
				this.replacePage(page);
				return;
			}

			// In special mode with navMode 1, navMode resets only when every child id was present;
			// otherwise the page keeps navMode and loses its row data.
			if ((ItemDispatcher.isSpecialMode) && (this.navMode == 1)) {
				int count = this.currentPage.ids.length;
				boolean removed = true;
				for (int i = 0; i < count; ++i) {
					if (this.currentPage.ids[i] != null) {
						HBMain.instance.menuManager.removeDynamicMenu(this.currentPage.ids[i]);
					} else {
						removed = false;
					}
				}
				PageContext page = HBMain.instance.menuManager.findMenu(this.currentPage.title);
				if (removed) {
					this.navMode = 0;
				} else {
					this.currentPage.totalCount = 0;
					this.currentPage.extra = 0;
					this.currentPage.labels = null;
					this.currentPage.hints = null;
					this.currentPage.actions = null;
					this.currentPage.ids = null;
				}
				this.replacePage(page);
				return;
			}

			// A page with a title goes back to it; pages with extra 2 or more lose their rows
			// first, and the contact list is marked for reload.
			if (!this.currentPage.title.equals("")) {
				PageContext page = HBMain.instance.menuManager.findMenu(this.currentPage.title);
				if (this.currentPage.extra >= 2) {
					this.clearMenuFields();
				}
				if (ContactListScreen.instance != null) {
					ContactListScreen.loaded = false;
				}
				this.replacePage(page);
				return;
			}

			// Top level: ask the user to confirm exit
			this.exitConfirm = true;
			// An empty title means the top level, so the exit confirmation dialog is shown with
			// two soft keys.
			this.setSoftKeys(new String[] { "\u53d6\u6d88", "\u786e\u5b9a" }, new String[] { "00", "00" });
			this.showMessage(null, "\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u5417\uff1f", null, 0, null);
			return;
		}
		// Contact pages go back to the static menu named by their title after removing their
		// dynamic children.
		ContactListScreen.instance = null;
		int count = this.currentPage.ids.length;
		for (int i = 0; i < count; ++i) {
			HBMain.instance.menuManager.removeDynamicMenu(this.currentPage.ids[i]);
		}
		this.clearMenuFields();
		this.navMode = 0;
		this.replacePage(HBMain.instance.menuManager.findStaticMenu(this.currentPage.title));
	}

	// Start the loading spinner with the given message
	public final void showMessage(String message) {
		this.loadingText = message;
		// The text is centred using the current font.
		this.loadingTextX = (this.getWidth() - this.font.stringWidth(this.loadingText)) / 2;
		// Only one spinner thread is started while loading stays true; a later call only changes
		// the text.
		if (!this.loading) {
			this.loading = true;
			new Thread(new SpinnerRunnable(this)).start();
		}
		this.showHome();
	}

	// Stop loading and redraw
	public final void refresh() {
		// Clearing loading lets input through again and replaces the spinner with the page on the
		// next paint.
		this.loading = false;
		this.repaint();
	}

	// Set the soft-key labels and codes used by the next dialog
	public final void setSoftKeys(final String[] labels, final String[] codes) {
		// The arrays are used by the next dialog and then set to null, so each setSoftKeys covers
		// one dialog.
		this.softKeyLabels = labels;
		this.softKeyCodes = codes;
	}

	// Show a text dialog built from a message or from a list of lines
	public final void showMessage(final String[] labels, final String message, final ScreenHost listener, final int parentFlag, final Displayable returnScreen) {
		// Painting is turned off while the dialog shows, and a null returnScreen means this
		// canvas.
		this.drawEnabled = false;
		this.listener = listener;
		this.parentFlag = parentFlag;
		if (returnScreen == null) {
			this.returnScreen = this;
		} else {
			this.returnScreen = returnScreen;
		}
		if ((this.currentPage != null) && (!this.currentPage.equals("")) && (this.currentPage.values != null)
				&& (this.currentPage.values[0] != null) && (!this.needsRedraw)) {
			this.needsRedraw = true;
		}
		// A message takes precedence over labels; labels are joined with a newline after each.
		String text = "";
		if (message != null) {
			text = message;
		} else if (labels != null) {
			text = this.buildOptionsText(labels);
		}
		this.showArticleText(text);
	}

	// Show simple dialog (no list)
	public final void showDialogSimple(final String[] options, final String message, final ScreenHost listener, final int parentFlag, final Displayable returnScreen) {
		// Text-only dialog: the listener is kept, parentFlag is 0 and returnScreen is passed as
		// null.
		this.drawEnabled = false;
		this.listener = listener;
		this.parentFlag = 0;
		this.returnScreen = null;
		if ((this.currentPage != null) && (!this.currentPage.equals("")) && (this.currentPage.values != null)
				&& (this.currentPage.values[0] != null) && (!this.needsRedraw)) {
			this.needsRedraw = true;
		}
		String text = "";
		if (message != null) {
			text = message;
		}
		this.showArticleText(text);
	}

	// Show article menu (long, scrollable article)
	public final void showArticleMenu(final String title, final ScreenHost listener, final int parentFlag,
			final Displayable returnScreen, final SmsTarget[][] items, final boolean fromBusinessCustomize) {
		// The article dialog gets no listener and parentFlag 0 whatever is passed in.
		this.drawEnabled = false;
		this.listener = null;
		this.parentFlag = 0;
		if (returnScreen == null) {
			this.returnScreen = this;
		} else {
			this.returnScreen = returnScreen;
		}
		if ((this.currentPage != null) && (!this.currentPage.equals("")) && (this.currentPage.values != null)
				&& (this.currentPage.values[0] != null) && (!this.needsRedraw)) {
			this.needsRedraw = true;
		}
		if (this.articleMenu != null) {
			this.articleMenu = null;
		}
		if (this.returnScreen == null) {
			this.returnScreen = this;
		}
		// The dialog area excludes the top and bottom bars.
		this.articleMenu = new ArticleMenuCanvas(this.softKeyLabels, this.softKeyCodes, title, this.listener,
				this.returnScreen, this.parentFlag, this.pad, this.topBarHeight, this.screenWidth,
				this.screenHeight - this.topBarHeight - this.bottomBarHeight, items, fromBusinessCustomize);
		this.articleMenu.show();
		this.refresh();
		// After show returns, the dialog reference and the pending soft keys are dropped.
		this.articleMenu = null;
		this.softKeyLabels = null;
		this.softKeyCodes = null;
	}

	// Show image menu
	public final void showImageMenu(final Image image, final ScreenHost listener, final Displayable returnScreen) {
		this.drawEnabled = false;
		if (this.articleMenu != null) {
			this.articleMenu = null;
		}
		this.listener = listener;
		this.returnScreen = this;
		if ((this.currentPage != null) && (!this.currentPage.equals("")) && (this.currentPage.values != null)
				&& (this.currentPage.values[0] != null) && (!this.needsRedraw)) {
			this.needsRedraw = true;
		}
		// The image dialog always returns to this canvas.
		this.articleMenu = new ArticleMenuCanvas(image, this.softKeyLabels, this.softKeyCodes, this.listener,
				this.returnScreen, 0, this.topBarHeight, this.screenWidth,
				this.screenHeight - this.topBarHeight - this.bottomBarHeight, null);
		this.articleMenu.show();
		this.articleMenu = null;
		this.refresh();
		this.softKeyLabels = null;
		this.softKeyCodes = null;
	}

	// Join the lines, each followed by a newline
	private String buildOptionsText(String[] items) {
		String text;
		// A null array gives null; a null element becomes "null" through String.valueOf, and {"a",
		// "b"} gives "a\nb\n".
		if (items != null) {
			Vector lines = new Vector();
			int count = items.length;
			for (int i = 0; i < count; ++i) {
				lines.addElement(new StringBuffer(String.valueOf(items[i])).append("\n").toString());
			}
			StringBuffer buffer = new StringBuffer();
			count = lines.size();
			for (int i = 0; i < count; ++i) {
				buffer.append(lines.elementAt(i).toString());
			}
			text = buffer.toString();
		} else {
			text = null;
		}
		return text;
	}

	/**
	 * Show a text article using the pending soft keys.
	 */
	private void showArticleText(final String articleText) {
		// Every dialog uses the pending soft keys once and clears them after show.
		if (this.articleMenu != null) {
			this.articleMenu = null;
		}
		this.articleMenu = new ArticleMenuCanvas(this.softKeyLabels, this.softKeyCodes, articleText, this.listener,
				this.returnScreen, this.parentFlag, this.pad, this.topBarHeight, this.screenWidth,
				this.screenHeight - this.topBarHeight - this.bottomBarHeight, null, false);
		this.articleMenu.show();
		this.articleMenu = null;
		this.refresh();
		this.softKeyLabels = null;
		this.softKeyCodes = null;
	}

	public final void setEnabled(final boolean unused) {
		this.needsRedraw = true;
	}

	// Rebuild the touch regions for the icon wheel, the rows and the soft keys
	private void buildHitAreasFull() {
		// Codes follow the areas in order: left tiles, right tiles, rows, then 200 and 201, plus
		// 202 on the four-cell page. With 3 + 3 tiles and 8 rows, rows are codes 6 to 13, 200 sits
		// at index 14 and 201 at index 15.
		int[] codes;
		if (this.currentPage.resultState == -10) {
			codes = new int[2 + this.leftSlots + this.rightSlots + this.visibleRows + 1];
		} else {
			codes = new int[2 + this.leftSlots + this.rightSlots + this.visibleRows];
		}
		// The regions are rebuilt from scratch on every call.
		if (this.hitAreas.size() > 0) {
			this.hitAreas.removeAllElements();
		}
		// Left tiles are measured from baseX, so their regions stay fixed during a slide.
		for (int i = 0; i < this.leftSlots; ++i) {
			final HitArea area = new HitArea();
			area.left = this.baseX - (this.leftSlots - i) * this.slideStep;
			area.top = this.wheelY;
			area.right = area.left + MainCanvas.tileWidth;
			area.bottom = area.top + MainCanvas.tileHeight;
			this.hitAreas.addElement(area);
			codes[i] = i;
		}
		// Right tiles are measured from currentX.
		for (int i = 0; i < this.rightSlots; ++i) {
			final HitArea area = new HitArea();
			area.left = this.currentX + MainCanvas.tileWidth + 8 + i * this.slideStep;
			area.top = this.wheelY;
			area.right = area.left + MainCanvas.tileWidth;
			area.bottom = area.top + MainCanvas.tileHeight;
			this.hitAreas.addElement(area);
			codes[i + this.leftSlots] = i + this.leftSlots;
		}
		if (this.currentPage.resultState != -10) {
			// Single-line rows use the bar rectangle at each row.
			if (this.currentPage.values == null) {
				for (int i = 0; i < this.visibleRows; ++i) {
					final HitArea area = new HitArea();
					area.left = this.markerX;
					area.top = i * this.rowHeight + this.rowGap + this.topBarHeight + this.subBarHeight;
					area.right = area.left + MenuManager.getBarImage().getWidth();
					area.bottom = area.top + MenuManager.getBarImage().getHeight();
					this.hitAreas.addElement(area);
					codes[i + this.leftSlots + this.rightSlots] = i + this.leftSlots + this.rightSlots;
				}
			} else {
				// Rows of a values page stack downward: the first starts 2 pixels below the bars,
				// each next one at the previous bottom.
				int i = 0;
				int index = this.currentPage.pageNo;
				while (i < this.visibleRows) {
					HitArea area = new HitArea();
					if (i == 0) {
						area.top = this.subBarHeight + this.topBarHeight + 2;
						area.bottom = this.subBarHeight + this.topBarHeight + 2;
					}
					i++;
					if (index == this.currentPage.selectedIndex) {
						// The selected row spans its wrapped lines plus an optional value line
						area.left = 2;
						// The selected row spans its wrapped lines, at most two, plus one for a
						// non-empty value.
						area.right = this.screenWidth - this.font.stringWidth("\u4e00") - 12;
						int textOffset = MenuManager.getVolumeImage().getWidth() + 2;
						if (ItemDispatcher.isSpecialMode) {
							textOffset = MenuManager.getBookshelfImage().getWidth() + 2;
						}
						int lineCount;
						if ((lineCount = MainCanvas.wrapText(this.font, this.currentPage.labels[this.currentPage.selectedIndex],
								this.screenWidth - textOffset - 10).length) > 2) {
							lineCount = 2;
						}
						if ((this.currentPage.values[this.currentPage.selectedIndex] != null) && (!this.currentPage.values[this.currentPage.selectedIndex].equals(""))) {
							++lineCount;
						}
						if (index > this.currentPage.pageNo) {
							HitArea previous = (HitArea) this.hitAreas.elementAt(this.hitAreas.size() - 1);
							area.top = previous.bottom;
							area.bottom = previous.bottom + lineCount * this.lineHeight;
						} else {
							area.top = area.bottom;
							area.bottom += lineCount * this.lineHeight;
						}
						this.hitAreas.addElement(area);
						codes[i + this.leftSlots + this.rightSlots - 1] = i + this.leftSlots + this.rightSlots - 1;
					} else {
						area.left = 2;
						area.right = this.screenWidth - this.font.stringWidth("\u5bbd") - 12;
						if (index > this.currentPage.pageNo) {
							HitArea previous = (HitArea) this.hitAreas.elementAt(this.hitAreas.size() - 1);
							area.top = previous.bottom;
							area.bottom = previous.bottom + this.lineHeight;
						} else {
							area.top = area.bottom;
							area.bottom += this.lineHeight;
						}
						this.hitAreas.addElement(area);
						codes[i + this.leftSlots + this.rightSlots - 1] = i + this.leftSlots + this.rightSlots - 1;
					}
					index++;
				}
			}
		} else {
			// Cells 0 and 1 fill the top half of the panel, cells 2 and 3 the bottom half.
			for (int i = 0; i < this.visibleRows; ++i) {
				final HitArea area = new HitArea();
				if (i < 2) {
					area.left = 0 + i * this.halfWidth;
					area.top = this.panelTop;
					area.right = area.left + this.halfWidth;
					area.bottom = area.top + this.cellHeight;
				} else {
					area.left = 0 + (i - 2) * this.halfWidth;
					area.top = this.panelMidY;
					area.right = area.left + this.halfWidth;
					area.bottom = area.top + this.cellHeight;
				}
				this.hitAreas.addElement(area);
				codes[i + this.leftSlots + this.rightSlots] = i + this.leftSlots
						+ this.rightSlots;
			}
		}
		// The left soft-key region covers its label's width down to the bottom of the screen.
		final HitArea leftKeyArea = new HitArea();
		leftKeyArea.left = this.leftLabelX;
		leftKeyArea.top = this.leftLabelY;
		leftKeyArea.right = leftKeyArea.left + this.font.stringWidth(this.leftLabel);
		leftKeyArea.bottom = this.screenHeight;
		codes[this.visibleRows + this.leftSlots + this.rightSlots] = 200;
		this.hitAreas.addElement(leftKeyArea);
		final HitArea rightKeyArea = new HitArea();
		rightKeyArea.left = this.screenWidth - this.font.stringWidth(this.rightLabel);
		rightKeyArea.top = this.rightLabelY;
		rightKeyArea.right = this.screenWidth;
		rightKeyArea.bottom = this.screenHeight;
		codes[this.visibleRows + this.leftSlots + this.rightSlots + 1] = 201;
		this.hitAreas.addElement(rightKeyArea);
		// The centre label takes the extra last code slot allocated for the four-cell page.
		if (this.currentPage.resultState == -10) {
			final HitArea labelArea = new HitArea();
			labelArea.left = (this.screenWidth - this.font.stringWidth("\u5929\u6c14\u8be6\u60c5")) / 2;
			labelArea.top = this.centerTextY;
			labelArea.right = labelArea.left + this.font.stringWidth("\u5b9a\u5236\u57ce\u5e02");
			labelArea.bottom = labelArea.top + this.font.getHeight();
			codes[codes.length - 1] = 202;
			this.hitAreas.addElement(labelArea);
		}
		this.hitRegions.setRegions(codes, this.hitAreas);
	}

	// Split text into lines that fit maxWidth, also breaking at '\n'
	public static String[] wrapText(final Font font, final String text,
			final int maxWidth) {
		// Null text gives null rather than an empty array; an empty string gives an empty array.
		if (text == null) {
			return null;
		}
		final char[] chars = text.toCharArray();
		final Vector lines = new Vector();
		lines.removeAllElements();
		int width = 0;
		StringBuffer builder = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			width += font.charWidth(chars[i]);
			// Width adds up per character. A character that would pass maxWidth, or a newline,
			// ends the line: with 10-pixel glyphs and width 30, "abcd" gives "abc" and "d", and
			// "ab\ncd" gives "ab" and "cd".
			if (width <= maxWidth && chars[i] != '\n') {
				builder.append(chars[i]);
			} else {
				// The overflowing character starts the next line; a newline is dropped.
				lines.addElement(builder.toString());
				builder = new StringBuffer();
				width = font.charWidth(chars[i]);
				if (chars[i] != '\n') {
					builder.append(chars[i]);
				}
			}
		}
		// Trailing text is kept; a final newline adds no empty line.
		if (builder.length() > 0) {
			lines.addElement(builder.toString());
		}
		final int resultSize = lines.size();
		final String[] resultLines = new String[resultSize];
		for (int j = 0; j < resultSize; j++) {
			resultLines[j] = lines.elementAt(j).toString();
		}
		return resultLines;
	}

	// Reload the main page and recompute the sub-menu box layout
	public final void rebuildMenuLayout() {
		// Same sub-menu layout as buildLayout, using the menuRowHeight, menuX and menuWidth it
		// left, so buildLayout must have found a pop-up menu first or the division by
		// menuRowHeight fails.
		if (AccountStatus.checkAccountState() == 0) {
			this.mainPage = HBMain.instance.menuManager.enableCallAndGetMain(true);
		} else {
			this.mainPage = HBMain.instance.menuManager.enableCallAndGetMain(false);
		}
		this.visibleSlideRows = (this.screenHeight - this.topBarHeight - this.subBarHeight - this.bottomBarHeight - 10) / this.menuRowHeight;
		if (this.visibleSlideRows >= HBMain.instance.menuStore.items.size() / 2) {
			this.visibleSlideRows = HBMain.instance.menuStore.items.size() / 2;
			this.slideBoxHeight = this.menuRowHeight * this.visibleSlideRows;
		} else {
			this.slideBoxHeight = this.menuRowHeight * this.visibleSlideRows + 10;
		}
		this.slideBoxWidth = this.font.stringWidth("\u4e00") * 3 + this.menuPadding * 5;
		// Here the box ends right on the bottom bar, one pixel lower than in buildLayout.
		this.slideBoxY = this.screenHeight - this.bottomBarHeight - this.slideBoxHeight;
		this.slideBoxX = this.menuX + (this.menuWidth << 1) / 3;
	}

	public final int getChoiceIndex() {
		return this.choiceIndex;
	}

	private void setButtonLabels(final boolean menuOpen) {
		// Fixed labels for the open menu; the closed menu gets the defaults back.
		if (menuOpen) {
			this.rightLabel = "\u53d6\u6d88";
			this.leftLabel = "\u9009\u62e9";
			return;
		}
		this.rightLabel = "\u9000\u51fa";
		this.leftLabel = "\u83dc\u5355";
	}

	private static boolean isSpecialPage() {
		// Looks up the main-page id under the wheel; openSelectedRow and handleChoicesKey use it
		// to block the last row of values pages in these sections.
		String key = HBMain.instance.menuManager.findMenu("main").ids[PageContext.currentIndex];
		if ((key.equals("HBPark")) || (key.equals("1")) || (key.equals("2"))
				|| (key.equals("3")) || (key.equals("4")) || (key.equals("5"))
				|| (key.equals("7")) || (key.equals("8")) || (key.equals("9"))
				|| (key.equals("HBComFunction"))) {
			return true;
		}
		return false;
	}

	public final void showLogin(final ScreenHost listener) {
		final String[] labels = new String[2];
		final String[] codes = new String[2];
		labels[0] = "\u8bbe\u7f6e";
		labels[1] = "\u7533\u8bf7";
		codes[0] = "71";
		codes[1] = "72";
		// The soft-key codes travel with the dialog; this dialog keeps the listener and returns to
		// this canvas.
		this.setSoftKeys(labels, codes);
		this.showMessage(null, "\u60a8\u7684\u5e10\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574\uff0c\u5982\u679c\u60a8\u8fd8\u6ca1\u6709\u638c\u4e0a\u5b9d\u8d26\u53f7\u8bf7\u70b9\u51fb\u7533\u8bf7\u6309\u94ae\u7533\u8bf7\u8d26\u53f7\uff0c\u5982\u679c\u60a8\u5df2\u6709\u8d26\u53f7\u8bf7\u70b9\u51fb\u8bbe\u7f6e\u6309\u94ae\u8bbe\u7f6e\u60a8\u7684\u8d26\u53f7\u4fe1\u606f\uff01", listener, 0, null);
	}

	// Small package-private accessors used by runnables
	static boolean isInputEnabled(MainCanvas canvas) {
		// Accessors for the animator and spinner threads, which have no access to the private
		// fields.
		return canvas.inputEnabled;
	}

	static int getSlideStep(MainCanvas canvas) {
		return canvas.slideStep;
	}

	static int getRightSlots(MainCanvas canvas) {
		return canvas.rightSlots;
	}

	static int getLeftSlots(MainCanvas canvas) {
		return canvas.leftSlots;
	}

	static boolean isRightSlide(MainCanvas canvas) {
		return canvas.rightSlideActive;
	}

	static void clearRightSlide(MainCanvas canvas, boolean val) {
		canvas.rightSlideActive = false;
	}

	static void clearLeftSlide(MainCanvas canvas, boolean val) {
		canvas.leftSlideActive = false;
	}

	static PageContext getMainPage(MainCanvas canvas) {
		return canvas.mainPage;
	}

	static void enableInput(MainCanvas canvas, boolean val) {
		canvas.inputEnabled = true;
	}

	/**
	 * paint reads this offset to choose the darkest spinner dot.
	 */
	static int getSpinnerOffset(MainCanvas canvas) {
		return canvas.spinnerOffset;
	}

	static void setSpinnerOffset(MainCanvas canvas, int value) {
		canvas.spinnerOffset = value;
	}
}
