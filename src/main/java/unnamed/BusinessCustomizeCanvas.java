/*
 * Shows a two-level list of business entries on a full-screen MIDP canvas and lets the user select
 * parents and their children by key or touch, then hands the result to the poller or to a payment
 * confirmation screen. The constructor stores parallel tables and filters the names,
 * syncSelectionState encodes every entry into the menu store, and initLayout measures the screen
 * and builds the scroll bar and hit regions. paint draws a hint, the flat or expanded list, the
 * footer and an optional menu from the shared fields expanded, currentParent, focusIndex,
 * subItemCount and rowCount, and most input paths change those fields and then rebuild the regions
 * so touch ids match what is drawn. toggleSelection keeps a parent's state consistent with its
 * children and recomputes the price, and confirmSelection splits ids into selected and unselected
 * lists. execute runs customizeBusiness, which calls the user list API with retries and, on
 * success, rewrites the records and soft key settings.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BusinessCustomizeCanvas extends Canvas implements Task {
    /**
     * The small plain system font is used for all text, and rowHeight, the footer label positions
     * and the menu width are all derived from it.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * paint draws nothing while this is false; initLayout sets it as its last step and the menu's
     * leave entry clears it.
     */
    private boolean ready = false;
    /**
     * businessIds, selectState, labels and priceInfo are parallel: [parent][0] is the parent and
     * [parent][1..] its children. A null or empty businessIds cell means that child does not exist.
     */
    private String[][] businessIds;
    /**
     * Cells hold "1" for selected and any other value for unselected; toggleSelection sets a
     * parent's [row][0] to "1" whenever any of its children is selected.
     */
    private String[][] selectState;
    private String[][] labels;
    /**
     * Width of row 0, used as the child column bound in expandRow, toggleSelection,
     * confirmSelection and the price loop.
     */
    private int colCount;
    /**
     * True while one parent's children are shown inline under it; rowCount then includes
     * subItemCount.
     */
    private boolean expanded;
    /**
     * Parent whose children are open; in collapsed mode it tracks the focused parent because
     * toggleSelection acts on it.
     */
    private int currentParent;
    /**
     * Index into the displayed list, so when expanded it counts the inserted child rows as well as
     * parents.
     */
    private int focusIndex;
    /**
     * Number of displayed rows, set only by rebuildScrollBar: parents plus subItemCount when
     * expanded.
     */
    private int rowCount;
    /**
     * Count of non-empty child ids under currentParent; every collapse path resets it to 0.
     */
    private int subItemCount;
    /**
     * The order of these labels is the order runMenuAction tests menuSelected against.
     */
    private String[] menuLabels = {"业务介绍", "使用说明", "返回"};
    /**
     * Left footer label; it swaps with buttonLabel text while the menu is open.
     */
    private String title = "选项";
    private String buttonLabel = "定制业务";
    /**
     * Computed once in initLayout from the initial label's width, leaving a 2 px right margin.
     */
    private int buttonRightX;
    private int buttonY;
    private int indentX;
    /**
     * The list starts one row below the logo, leaving that row for the price or navigation hint.
     */
    private int listTopY;
    private boolean menuOpen;
    private int width;
    private int height;
    private int menuX;
    private int menuY;
    private int menuSelected;
    private int rowHeight;
    /**
     * Static list filled by confirmSelection and read by customizeBusiness, which sets it to null
     * when it finishes.
     */
    private static Vector selectedIds;
    private Vector unselectedIds;
    /**
     * Exists only while rows outnumber visibleRows, so every user checks it for null.
     */
    private ScrollBar scrollBar = null;
    private int listHeight;
    /**
     * Whole rows that fit in listHeight, rounded down.
     */
    private int visibleRows;
    /**
     * Running y cursor shared by the drawing helpers; paint resets it before each list pass and
     * each drawn row advances it by rowHeight.
     */
    private int drawY;
    private String[] itemNames = null;
    private int markerX;
    private int expanderX;
    /**
     * Per parent, true when all of its existing children are selected; drives the filled versus
     * dotted circle in drawRowCheckbox.
     */
    private boolean[] fullySelected;
    /**
     * Parallel to businessIds; a cell's number field is the price string that toggleSelection
     * sums.
     */
    private SmsTarget[][] priceInfo;
    /**
     * Rebuilt by every toggleSelection; when non-empty, confirmSelection asks for payment before
     * submitting.
     */
    private StringBuffer priceText = new StringBuffer();
    private Image background = null;
    /**
     * Sum of the selected prices, each rounded up to a whole unit.
     */
    private int totalPrice;
    private String[] helpText = {
            "1：方框里面的号表示该菜单可以展开",
            "2：菜单中圆圈是实心表示该菜单全部选中，中间有圆点表示部分选中,白色表示未选中",
            "3：子菜单中圆圈中白色表示未选择",
            "4：方向键->：可以展开该菜单的子菜单",
            "5：方向键<-：可以收拢展开的子菜单",
            "6：OK键：选择选中的菜单"
    };
    /**
     * Counts failed fetch attempts; customizeBusiness stops retrying once it reaches three.
     */
    private int retryCount = 0;
    /**
     * Set by the constructor and cleared when customizeBusiness finishes, whether it succeeded or
     * not.
     */
    public static BusinessCustomizeCanvas instance = null;
    /**
     * Rectangles for touch lookup; rebuildRegions adds them in the same order as the ids it passes
     * to hitRegions.
     */
    private Vector regions;
    private HitRegions hitRegions;
    /**
     * Per parent, the selection state at [0] and the label at [1]; submitSettings matches soft key
     * titles against the label.
     */
    private String[][] nameTable;

    /**
     * businessIds needs at least one row. colCount comes from row 0, so every row is expected to be at
     * least that wide.
     */
    public BusinessCustomizeCanvas(String[][] businessIds, String[][] selectState, String[][] labels, Vector names, SmsTarget[][] priceTable) {
        instance = this;
        this.setFullScreenMode(true);
        this.regions = new Vector();
        this.hitRegions = new HitRegions();
        this.businessIds = businessIds;
        this.selectState = selectState;
        this.labels = labels;
        this.colCount = this.businessIds[0].length;
        this.priceInfo = priceTable;
        // Keeps only names whose string form is non-empty, in order; for example ["a", "", "b"]
        // gives itemNames ["a", "b"].
        Vector nonEmptyNames = new Vector();
        int count = names.size();

        String name;
        for (int index = 0; index < count; ++index) {
            if (names.elementAt(index).toString() != null && !names.elementAt(index).toString().equals("")) {
                name = names.elementAt(index).toString();
                nonEmptyNames.addElement(name);
            }
        }

        count = nonEmptyNames.size();
        this.itemNames = new String[count];

        for (int index = 0; index < count; ++index) {
            name = nonEmptyNames.elementAt(index).toString();
            this.itemNames[index] = name;
        }

        // Must run before initLayout so nameTable and records exist before any menu action
        // or submit.
        this.syncSelectionState();
        this.initLayout();
    }

    /**
     * Resets navigation to a collapsed list focused on the first parent, then derives every screen
     * position from the canvas size and font.
     */
    private void initLayout() {
        this.unselectedIds = new Vector();
        selectedIds = new Vector();
        this.expanded = false;
        this.menuOpen = false;
        this.focusIndex = 0;
        this.rowCount = 0;
        this.subItemCount = 0;
        this.markerX = 15;
        this.expanderX = 2;
        this.width = this.getWidth();
        this.height = this.getHeight();
        // For example, a 14 px font gives 20 px rows, so the three-row menu is 60 px tall above
        // the footer.
        this.rowHeight = this.font.getHeight() + 6;
        // Places the three-row menu so its bottom sits 2 px above the footer image.
        this.menuY = this.height - this.rowHeight * this.menuLabels.length - MenuManager.getFootImage().getHeight() - 2;
        this.menuX = 3;
        this.menuSelected = 0;
        this.buttonRightX = this.width - this.font.stringWidth(this.buttonLabel) - 2;
        // Centres the footer text vertically in the footer image; for example a 30 px footer and
        // 14 px font put it 8 px below the footer top.
        this.buttonY = this.height - MenuManager.getFootImage().getHeight() + (MenuManager.getFootImage().getHeight() - this.font.getHeight()) / 2;
        this.indentX = 40;
        this.listTopY = MenuManager.getLogoImage().getHeight() + this.rowHeight;
        this.listHeight = this.height - this.listTopY - MenuManager.getFootImage().getHeight();
        // For example a 250 px list with 20 px rows gives 12 visible rows.
        this.visibleRows = this.listHeight / this.rowHeight;
        // Must follow the visibleRows calculation because rebuildScrollBar compares it with
        // rowCount and then builds the hit regions.
        this.rebuildScrollBar();
        int parentCount = this.businessIds.length;
        this.fullySelected = new boolean[parentCount];
        int columns = this.businessIds[0].length;

        // A selected parent counts as fully selected unless some child state is "0"; unselected
        // parents stay false. For example states "1","1","0" give false.
        for (int row = 0; row < parentCount; ++row) {
            if (this.selectState[row][0].equals("1")) {
                this.fullySelected[row] = true;

                for (int col = 1; col < columns; ++col) {
                    if (this.selectState[row][col] != null && !this.selectState[row][col].equals("") && this.selectState[row][col].equals("0")) {
                        this.fullySelected[row] = false;
                        break;
                    }
                }
            }
        }

        ImageScaler scaler = new ImageScaler();
        // Uses the back image directly when it already matches the canvas size; otherwise it draws
        // a copy scaled to the canvas.
        if (MenuManager.getBackImage().getWidth() == this.getWidth() && MenuManager.getBackImage().getHeight() == this.getHeight()) {
            this.background = MenuManager.getBackImage();
        } else {
            this.background = scaler.scaleImage(MenuManager.getBackImage(), this.getWidth(), this.getHeight(), 1);
        }

        this.rebuildRegions();
        this.ready = true;
    }

    // Encodes every entry as "label,state,id[,label,state,id...]" for the connection layer.
    private boolean syncSelectionState() {
        int parentCount = this.businessIds.length;
        // Both nameTable and the store's records array are replaced whole, one entry per parent.
        this.nameTable = new String[parentCount][2];
        HBMain.instance.menuStore.records = null;
        HBMain.instance.menuStore.records = new String[parentCount];

        for (int row = 0; row < parentCount; ++row) {
            this.nameTable[row][0] = this.selectState[row][0];
            this.nameTable[row][1] = this.labels[row][0];
            StringBuffer entry = new StringBuffer();
            entry.append(this.labels[row][0]);
            entry.append(",");
            entry.append(this.selectState[row][0]);
            entry.append(",");
            entry.append(this.businessIds[row][0]);
            int columns = this.businessIds[row].length;

            // Child cells with a null or empty state are skipped, so a parent "A" with state "1"
            // and id 10 and one child "B" with state "0" and id 11 gives "A,1,10,B,0,11". Always
            // returns true.
            for (int col = 1; col < columns; ++col) {
                if (this.selectState[row][col] != null && !this.selectState[row][col].equals("")) {
                    entry.append(",");
                    entry.append(this.labels[row][col]);
                    entry.append(",");
                    entry.append(this.selectState[row][col]);
                    entry.append(",");
                    entry.append(this.businessIds[row][col]);
                }
            }

            HBMain.instance.menuStore.records[row] = entry.toString();
        }

        return true;
    }

    protected final void paint(Graphics g) {
        // Nothing is drawn before initLayout finishes or after the menu's leave entry clears
        // ready.
        if (this.ready) {
            if (this.background != null) {
                g.drawImage(this.background, 0, 0, 0);
            } else {
                // Fallback when no background image exists: fills the canvas with a solid dark
                // blue.
                g.setColor(16777215);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.setColor(22, 67, 113);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
            }

            HBMain.instance.screens.drawTopBar(g);
            g.setFont(this.font);
            g.setColor(16777215);
            String hint;
            // The hint line shows the price when one is due, otherwise a navigation hint; each
            // switches to a shorter text when it is wider than the screen.
            if (this.totalPrice > 0) {
                hint = (new StringBuffer("定制当前业务需要支付")).append(this.totalPrice).append("元。").toString();
                if (this.font.stringWidth(hint) > this.getWidth()) {
                    hint = (new StringBuffer("您需要支付")).append(this.totalPrice).append("元。").toString();
                }

                g.drawString(hint, 2, MenuManager.getLogoImage().getHeight() + 2, 0);
            } else {
                hint = "左键展开,右键收拢,详情请查看“选项”->“使用说明”";
                if (this.font.stringWidth(hint) > this.getWidth()) {
                    hint = "请先查看“选项”->“使用说明”";
                }

                g.drawString(hint, 2, MenuManager.getLogoImage().getHeight() + 2, 0);
            }

            g.setFont(this.font);
            // Starts the row cursor 2 px below the list top so labels sit inside their focus
            // boxes.
            this.drawY = this.listTopY + 2;
            if (this.expanded) {
                this.drawTree(g);
            } else {
                this.drawFlatList(g);
            }

            HBMain.instance.screens.drawBottomBar(g);
            g.setColor(16777215);
            g.drawString(this.title, 2, this.buttonY, 0);
            g.drawString(this.buttonLabel, this.buttonRightX, this.buttonY, 0);
            // The menu is drawn after the footer so it overlays the list, and the scroll bar is
            // drawn last, on top of everything.
            if (this.menuOpen) {
                this.drawMenu(g);
            }

            if (this.scrollBar != null) {
                this.scrollBar.paint(g);
            }
        }
    }

    private void drawTree(Graphics g) {
        // Drawing starts at the scroll position, so rows above it are skipped and the first
        // visible row lands at listTopY.
        int firstRow;
        if (this.scrollBar != null) {
            firstRow = this.scrollBar.getScrollPosY();
        } else {
            firstRow = 0;
        }

        // Rows up to currentParent are parents. The next subItemCount rows are children of currentParent,
        // and later rows are parent row - subItemCount. For example, with currentParent 2 and 3
        // children, rows 3..5 are columns 1..3 and row 6 is parent 3.
        for (int row = firstRow; row < this.rowCount; ++row) {
            // Parents above the open one keep a closed "+" box.
            if (row < this.currentParent) {
                this.drawExpander(g, false);
                this.drawRowCheckbox(g, row);
                this.drawRowBackground(g, row, this.indentX - 2);
                g.drawString(this.labels[row][0], this.indentX, this.drawY, 0);
                this.drawY += this.rowHeight;
            } else if (this.currentParent == row) {
                this.drawExpander(g, true);
                this.drawRowCheckbox(g, row);
                this.drawRowBackground(g, row, this.indentX - 2);
                g.drawString(this.labels[row][0], this.indentX, this.drawY, 0);
                this.drawY += this.rowHeight;
            } else if (row > this.currentParent && row <= this.currentParent + this.subItemCount) {
                // The child column is row - currentParent, which assumes the non-empty child columns
                // come first in the row.
                if (this.selectState[this.currentParent][row - this.currentParent].equals("1")) {
                    g.setColor(2673123);
                    g.fillArc(this.indentX, this.drawY, this.rowHeight / 2 + 4, this.rowHeight / 2 + 4, 0, 360);
                } else {
                    g.setColor(16777215);
                    g.fillArc(this.indentX, this.drawY, this.rowHeight / 2 + 4, this.rowHeight / 2 + 4, 0, 360);
                }

                this.drawRowBackground(g, row, this.indentX + 20);
                g.drawString(this.labels[this.currentParent][row - this.currentParent], this.indentX + 20, this.drawY, 0);
                this.drawY += this.rowHeight;
            } else {
                this.drawExpander(g, false);
                // drawRowCheckbox receives the parent index, while drawRowBackground receives the
                // display row so focus matches focusIndex.
                this.drawRowCheckbox(g, row - this.subItemCount);
                this.drawRowBackground(g, row, this.indentX - 2);
                g.drawString(this.labels[row - this.subItemCount][0], this.indentX, this.drawY, 0);
                this.drawY += this.rowHeight;
            }
        }

    }

    /**
     * Draws the focus box when row equals focusIndex and leaves the text colour for the label
     * drawn next: dark on the white box, light cyan otherwise. Callers must draw the label right
     * after this call.
     */
    private void drawRowBackground(Graphics g, int row, int x) {
        if (row == this.focusIndex) {
            this.drawFocusBox(g, x, this.drawY);
            g.setColor(21, 52, 97);
        } else {
            g.setColor(40, 201, 227);
        }

    }

    private void drawFlatList(Graphics g) {
        int firstRow;
        if (this.scrollBar != null) {
            firstRow = this.scrollBar.getScrollPosY();
        } else {
            firstRow = 0;
        }

        int parentCount = this.businessIds.length;

        for (int row = firstRow; row < parentCount; ++row) {
            // The checkbox comes first because it changes the colour, and the text colour is
            // chosen after it.
            this.drawRowCheckbox(g, row);
            if (this.focusIndex == row) {
                this.drawFocusBox(g, this.indentX - 2, this.drawY);
                g.setColor(21, 52, 97);
            } else {
                g.setColor(40, 201, 227);
            }

            g.drawString(this.labels[row][0], this.indentX, this.drawY, 0);
            this.drawExpander(g, false);
            this.drawY += this.rowHeight;
        }

    }

    // Filled circle: all selected; white with dot: partly selected; white: not selected.
    private void drawRowCheckbox(Graphics g, int row) {
        if (this.selectState[row][0].equals("1")) {
            if (this.fullySelected[row]) {
                g.setColor(2673123);
                // The circle is rowHeight / 2 + 4 across; with 20 px rows that is 14 px.
                g.fillArc(this.markerX, this.drawY, this.rowHeight / 2 + 4, this.rowHeight / 2 + 4, 0, 360);
            } else {
                g.setColor(16777215);
                g.fillArc(this.markerX, this.drawY, this.rowHeight / 2 + 4, this.rowHeight / 2 + 4, 0, 360);
                g.setColor(2673123);
                // A partly selected parent gets a 4 px dot at a 5 px offset inside the white
                // circle.
                g.fillArc(this.markerX + 5, this.drawY + 5, 4, 4, 0, 360);
            }
        } else {
            g.setColor(16777215);
            g.fillArc(this.markerX, this.drawY, this.rowHeight / 2 + 4, this.rowHeight / 2 + 4, 0, 360);
        }

    }

    // Draws a "-" box for an open row and a "+" box for a closed one.
    private void drawExpander(Graphics g, boolean open) {
        if (open) {
            g.setColor(16777215);
            g.fillRect(this.expanderX, this.drawY + 2, this.rowHeight / 2, this.rowHeight / 2);
        } else {
            g.setColor(16777215);
            g.fillRect(this.expanderX, this.drawY + 2, this.rowHeight / 2, this.rowHeight / 2);
        }

        // The outline is four lines around a rowHeight / 2 square, and the horizontal bar is
        // always drawn; only a closed box adds the vertical bar that turns "-" into "+". With 20
        // px rows the box is 10 px and the bar sits 7 px below drawY.
        g.setColor(0, 64, 128);
        g.drawLine(this.expanderX, this.drawY + 2, this.expanderX + this.rowHeight / 2, this.drawY + 2);
        g.drawLine(this.expanderX, this.drawY + 2, this.expanderX, this.drawY + this.rowHeight / 2 + 2);
        g.drawLine(this.expanderX, this.drawY + this.rowHeight / 2 + 2, this.expanderX + this.rowHeight / 2, this.drawY + this.rowHeight / 2 + 2);
        g.drawLine(this.expanderX + this.rowHeight / 2, this.drawY + 2, this.expanderX + this.rowHeight / 2, this.drawY + this.rowHeight / 2 + 2);
        g.drawLine(this.expanderX + 2, this.drawY + this.rowHeight / 4 + 2, this.expanderX + this.rowHeight / 2 - 2, this.drawY + this.rowHeight / 4 + 2);
        if (!open) {
            g.drawLine(this.expanderX + this.rowHeight / 4, this.drawY + 2 + 2, this.expanderX + this.rowHeight / 4, this.drawY + this.rowHeight / 2 + 2 - 2);
        }

    }

    private void drawFocusBox(Graphics g, int x, int y) {
        // Saves and restores the current colour so the colour set by the caller survives.
        int oldColor = g.getColor();
        g.setColor(222, 105, 10);
        // The box stops 15 px short of the right edge, leaving room for the scroll bar placed at
        // width - 12.
        g.drawRoundRect(x, y - 1, this.getWidth() - x - 15, this.rowHeight - 3, 10, 10);
        g.setColor(16777215);
        g.fillRoundRect(x + 1, y, this.getWidth() - x - 16, this.rowHeight - 4, 10, 10);
        g.setColor(oldColor);
    }

    private void drawMenu(Graphics g) {
        int labelCount = this.menuLabels.length;
        g.setFont(this.font);
        g.setColor(16777215);
        // The menu is five CJK glyph widths plus 6 px wide; the outline sits 1 px outside the fill
        // and the highlighted row is filled in lighter blue.
        int menuWidth = this.font.stringWidth("一") * 5 + 6;
        g.drawRect(this.menuX - 1, this.menuY - 2, menuWidth, this.rowHeight * labelCount + 2);
        g.setColor(22, 85, 131);
        g.fillRect(this.menuX, this.menuY, menuWidth - 2, this.rowHeight * labelCount);

        for (int row = 0; row < labelCount; ++row) {
            if (row == this.menuSelected) {
                g.setColor(34, 160, 205);
                g.fillRect(this.menuX + 1, this.menuY + row * this.rowHeight, menuWidth - 3, this.rowHeight);
            }

            g.setColor(16777215);
            g.drawString(this.menuLabels[row], this.menuX + 6, this.menuY + 3 + row * this.rowHeight, 0);
        }

    }

    // Region ids: menu rows or list rows from 0, expander boxes from 101, left soft key 200, right soft key 201.
    private void rebuildRegions() {
        this.regions.removeAllElements();
        int[] ids;
        HitArea area;
        if (this.menuOpen) {
            int labelCount = this.menuLabels.length;
            // Menu rows take ids 0..labelCount-1, and the last two slots hold the soft keys.
            ids = new int[labelCount + 2];

            for (int row = 0; row < labelCount; ++row) {
                area = new HitArea();
                area.left = this.menuX + 2;
                area.top = this.menuY + 3 + row * this.rowHeight;
                area.right = this.font.stringWidth("一") * 5 + 6;
                area.bottom = area.top + this.rowHeight;
                ids[row] = row;
                this.regions.addElement(area);
            }
        } else {
            // List regions cover min(rowCount, visibleRows) rows, plus one expander region per
            // parent and the two soft keys. For example 5 parents with one parent open on 3
            // children give rowCount 8; with 12 visible rows that makes 8 + 2 + 5 = 15 ids.
            int parentCount = this.businessIds.length;
            if (this.visibleRows > this.rowCount) {
                ids = new int[this.rowCount + 2 + parentCount];
            } else {
                ids = new int[this.visibleRows + 2 + parentCount];
            }

            int listRegionCount = ids.length - 2 - parentCount;
            int firstRow = 0;
            int slot = 0;
            if (this.scrollBar != null) {
                firstRow = this.scrollBar.getScrollPosY();
            }

            if (this.expanded) {
                int row = firstRow;

                // Child rows start their tap area at the child circle's column, and parent rows
                // just right of the checkbox column.
                for (slot = 0; slot < listRegionCount; ++slot) {
                    area = new HitArea();
                    if (row > this.currentParent && row <= this.currentParent + this.subItemCount) {
                        area.left = this.indentX + 20;
                    } else {
                        area.left = this.indentX + 2;
                    }

                    // Tops are counted from the first visible slot, so they stay on screen
                    // whatever the scroll position is.
                    area.top = this.listTopY + slot * this.rowHeight;
                    area.right = this.width - 15;
                    area.bottom = area.top + this.rowHeight;
                    // Ids are absolute row indices, so a tapped id compares directly with
                    // focusIndex and currentParent.
                    ids[slot] = firstRow + slot;
                    this.regions.addElement(area);
                    ++row;
                }
            } else {
                HitArea rowArea;
                if (this.scrollBar != null) {
                    firstRow = this.scrollBar.getScrollPosY();
                }

                // The collapsed layout uses the same geometry, and each id is the absolute parent
                // index.
                for (slot = 0; slot < listRegionCount; ++slot) {
                    rowArea = new HitArea();
                    rowArea.left = this.indentX + 2;
                    rowArea.top = this.listTopY + slot * this.rowHeight;
                    rowArea.right = this.width - 15;
                    rowArea.bottom = rowArea.top + this.rowHeight;
                    ids[slot] = slot + firstRow;
                    this.regions.addElement(rowArea);
                }
            }

            for (int parent = 0; parent < this.businessIds.length; ++parent) {
                area = new HitArea();
                // Unscrolled, parents after currentParent drop by subItemCount rows. When collapsed,
                // subItemCount is 0 and nothing shifts.
                if (firstRow == 0) {
                    if (parent <= this.currentParent) {
                        area.top = this.listTopY + parent * this.rowHeight;
                    } else {
                        area.top = this.listTopY + (parent + this.subItemCount) * this.rowHeight;
                    }
                } else if (parent <= firstRow && parent <= this.currentParent) {
                    area.top = this.listTopY - (firstRow - parent) * this.rowHeight;
                } else if (parent <= this.currentParent) {
                    area.top = this.listTopY + (parent - firstRow) * this.rowHeight;
                } else {
                    area.top = this.listTopY + (parent - firstRow + this.subItemCount) * this.rowHeight;
                }

                area.left = this.expanderX;
                area.right = area.left + 20;
                area.bottom = area.top + this.rowHeight;
                // Expander ids are 101 plus the parent index; pointerPressed accepts only 101 to
                // 108, so taps can open the expanders of at most eight parents.
                ids[slot] = parent + 101;
                this.regions.addElement(area);
                ++slot;
            }
        }

        // The left soft key area is two glyphs wide at the footer's text line.
        area = new HitArea();
        area.left = 2;
        area.top = this.buttonY;
        area.right = area.left + (this.font.stringWidth("一") << 1);
        area.bottom = area.top + this.font.getHeight();
        ids[ids.length - 2] = 200;
        this.regions.addElement(area);
        HitArea rightArea = new HitArea();
        rightArea.left = this.buttonRightX;
        rightArea.top = this.buttonY;
        rightArea.right = this.getWidth();
        rightArea.bottom = area.top + this.font.getHeight();
        ids[ids.length - 1] = 201;
        this.regions.addElement(rightArea);
        // hitRegions pairs each id with the rectangle at the same position in regions.
        this.hitRegions.setRegions(ids, this.regions);
    }

    public final void pointerPressed(int x, int y) {
        int hit;
        if (this.menuOpen) {
            if (this.hitRegions != null) {
                int menuHit;
                // Taps that hit nothing (negative) or id 100 change nothing and skip the repaint.
                if ((menuHit = this.hitRegions.findIndex(x, y)) < 0 || menuHit == 100 || menuHit == -1) {
                    return;
                }

                // The left soft key runs the highlighted entry, like FIRE; the right soft key only
                // closes the menu.
                if (menuHit == 200) {
                    this.runMenuAction();
                    this.menuOpen = false;
                    this.menuSelected = 0;
                    this.currentParent = 0;
                    this.title = "选项";
                    this.buttonLabel = "业务定制";
                } else if (menuHit == 201) {
                    if (this.menuOpen) {
                        this.menuOpen = false;
                        this.menuSelected = 0;
                        this.currentParent = 0;
                        this.title = "选项";
                        this.buttonLabel = "业务定制";
                    }
                } else if (menuHit == this.menuSelected) {
                    this.runMenuAction();
                    this.menuOpen = false;
                    this.menuSelected = 0;
                    this.currentParent = 0;
                } else {
                    this.menuSelected = menuHit;
                    if (this.menuSelected > this.menuLabels.length - 1) {
                        this.menuSelected = this.menuLabels.length - 1;
                    }
                }
            }

            this.rebuildRegions();
            this.repaint();
        } else {
            // -1 and -2 are page up and page down on the scroll bar
            if (this.scrollBar != null && (hit = this.scrollBar.handleTouch(x, y)) != 0) {
                if (hit == -1) {
                    // Page up moves focus back one page, clamped to 0 and to no earlier than
                    // currentParent. For example focus 10 with 6 visible rows gives 4, raised to 5
                    // when currentParent is 5.
                    this.focusIndex -= this.visibleRows;
                    if (this.focusIndex < 0) {
                        this.focusIndex = 0;
                    }

                    if (this.focusIndex < this.currentParent) {
                        this.focusIndex = this.currentParent;
                    }
                } else if (hit == -2) {
                    // Page down is clamped so a full page still fits and focus does not pass the
                    // open parent's last child. For example rowCount 20, 6 visible rows and focus
                    // 12 give 18, then 14.
                    this.focusIndex += this.visibleRows;
                    if (this.focusIndex + this.visibleRows > this.rowCount) {
                        this.focusIndex = this.rowCount - this.visibleRows;
                    }

                    if (this.focusIndex > this.currentParent + this.subItemCount) {
                        this.focusIndex = this.currentParent + this.subItemCount;
                    }
                }

                // The scroll position follows the new focus, then the regions are rebuilt for it.
                this.scrollBar.setScrollPosY(this.focusIndex);
                this.rebuildRegions();
                this.repaint();
                return;
            }

            if (this.hitRegions != null) {
                // The left soft key opens the menu and swaps the footer labels.
                if ((hit = this.hitRegions.findIndex(x, y)) == 200) {
                    this.title = "选择";
                    this.buttonLabel = "取消";
                    this.menuOpen = true;
                    this.rebuildRegions();
                    this.repaint();
                    return;
                }

                if (hit == 201) {
                    this.confirmSelection();
                    this.repaint();
                    this.rebuildRegions();
                    return;
                }

                // currentParent is set before expandRow because expandRow counts that parent's
                // children.
                if (!this.expanded) {
                    if (hit > 100 && hit < 109) {
                        this.focusIndex = hit - 101;
                        this.currentParent = this.focusIndex;
                        this.expandRow();
                        this.repaint();
                        return;
                    }
                } else if (hit > 100 && hit < 109) {
                    if (this.currentParent == hit - 101) {
                        this.focusIndex = hit - 101;
                        this.currentParent = this.focusIndex;
                        this.collapseRow();
                    } else {
                        this.focusIndex = hit - 101;
                        this.currentParent = this.focusIndex;
                        this.expandRow();
                    }

                    this.repaint();
                    return;
                }

                // After the soft keys and expanders, the remaining ids are list rows; a negative
                // id is a miss.
                if (hit < 0 || hit > this.rowCount) {
                    return;
                }

                // In collapsed mode the first tap focuses a parent and makes it currentParent, and
                // a second tap on the same row toggles it.
                if (!this.expanded) {
                    if (this.focusIndex == hit) {
                        this.toggleSelection();
                    } else if (hit < this.businessIds.length) {
                        this.focusIndex = hit;
                        this.currentParent = hit;
                    }
                } else if (this.focusIndex == hit) {
                    this.toggleSelection();
                } else {
                    // Tapping a row above or below the open block collapses it and moves to
                    // currentParent minus or plus one, not to the tapped row.
                    if (hit < this.currentParent && this.currentParent > 0) {
                        this.collapseToPreviousParent();
                        this.repaint();
                        return;
                    }

                    if (hit > this.currentParent + this.subItemCount && this.currentParent < this.businessIds.length - 1) {
                        this.collapseToNextParent();
                        this.repaint();
                        return;
                    }

                    // A tap inside the open block only moves focus.
                    this.focusIndex = hit;
                }
            }

            this.rebuildRegions();
            this.repaint();
        }
    }

    // Game actions: 1 up, 6 down, 2 left, 5 right, 8 fire; -6 and -7 are the soft keys.
    public final void keyPressed(int keyCode) {
        int gameAction;
        if (this.menuOpen) {
            gameAction = this.getGameAction(keyCode);
            // Up and down wrap around the menu.
            if (Canvas.UP == gameAction) {
                if (this.menuSelected > 0) {
                    this.menuSelected--;
                } else {
                    this.menuSelected = this.menuLabels.length - 1;
                }
            } else if (Canvas.DOWN == gameAction) {
                if (this.menuSelected < this.menuLabels.length - 1) {
                    this.menuSelected++;
                } else {
                    this.menuSelected = 0;
                }
            } else if (Canvas.FIRE == gameAction) {
                this.runMenuAction();
                this.menuOpen = false;
                this.menuSelected = 0;
                this.currentParent = 0;
            } else if (-6 == keyCode) {
                this.runMenuAction();
                this.menuOpen = false;
                this.menuSelected = 0;
                this.currentParent = 0;
                this.title = "选项";
                this.buttonLabel = "业务定制";
            } else if (-7 == keyCode && this.menuOpen) {
                this.menuOpen = false;
                this.menuSelected = 0;
                this.currentParent = 0;
                this.title = "选项";
                this.buttonLabel = "业务定制";
            }

            this.repaint();
        } else {
            gameAction = this.getGameAction(keyCode);
            if (Canvas.UP == gameAction) {
                if (!this.expanded) {
                    // In collapsed mode currentParent follows the focused parent, since toggleSelection
                    // acts on currentParent.
                    if (this.currentParent > 0) {
                        --this.currentParent;
                    }
                } else if (this.focusIndex == this.currentParent && this.currentParent > 0) {
                    this.collapseToPreviousParent();
                    this.repaint();
                    return;
                }

                // Focus stops at the first row, and the scroll bar is only moved when focus
                // actually moves.
                if (this.focusIndex <= 0) {
                    return;
                }

                --this.focusIndex;
                if (this.scrollBar != null) {
                    this.scrollBar.scrollUp();
                }
            } else if (Canvas.DOWN == gameAction) {
                if (!this.expanded) {
                    if (this.currentParent < this.businessIds.length - 1) {
                        ++this.currentParent;
                    }
                } else if (this.focusIndex > this.currentParent + this.subItemCount - 1 && this.currentParent < this.businessIds.length - 1) {
                    this.collapseToNextParent();
                    this.repaint();
                    return;
                }

                // Focus stops at the last displayed row.
                if (this.focusIndex >= this.rowCount - 1) {
                    return;
                }

                ++this.focusIndex;
                if (this.scrollBar != null) {
                    this.scrollBar.scrollDown();
                }
            } else if (Canvas.LEFT == gameAction) {
                this.collapseRow();
            } else if (Canvas.RIGHT == gameAction) {
                this.expandRow();
            } else if (Canvas.FIRE == gameAction) {
                this.toggleSelection();
            } else if (-6 == keyCode) {
                this.title = "选择";
                this.buttonLabel = "取消";
                this.menuOpen = true;
            } else if (-7 == keyCode) {
                this.confirmSelection();
            }

            // Rebuilt on every non-menu key, since focus, scroll position or expansion may have
            // changed.
            this.rebuildRegions();
            this.repaint();
        }
    }

    /**
     * Closes the open block and focuses the previous parent; at parent 0 focus stays on it.
     * rebuildScrollBar then recounts rows and rebuilds the regions.
     */
    private void collapseToPreviousParent() {
        this.expanded = false;
        this.subItemCount = 0;
        this.focusIndex = this.currentParent;
        if (this.focusIndex > 0) {
            --this.focusIndex;
            --this.currentParent;
        }

        this.rebuildScrollBar();
    }

    /**
     * Closes the open block and focuses the next parent; on the last parent focus stays on it.
     */
    private void collapseToNextParent() {
        this.expanded = false;
        this.subItemCount = 0;
        this.focusIndex = this.currentParent;
        if (this.focusIndex < this.businessIds.length - 1) {
            ++this.focusIndex;
            ++this.currentParent;
        }

        this.rebuildScrollBar();
    }

    private void expandRow() {
        this.expanded = true;
        // Counts the non-empty child ids of currentParent. These become the rows shown under it.
        this.subItemCount = 0;

        for (int col = 1; col < this.colCount; ++col) {
            if (this.businessIds[this.currentParent][col] != null && !this.businessIds[this.currentParent][col].equals("")) {
                ++this.subItemCount;
            }
        }

        // Focus goes to the parent itself, and rebuildScrollBar adds the child rows to rowCount.
        this.focusIndex = this.currentParent;
        this.rebuildScrollBar();
    }

    /**
     * Closes the block, keeps focus on its parent and recounts rows.
     */
    private void collapseRow() {
        this.expanded = false;
        this.subItemCount = 0;
        this.focusIndex = this.currentParent;
        this.rebuildScrollBar();
    }

    /**
     * While the menu is open this only closes it. Otherwise it rebuilds both id lists from
     * scratch: every parent id and every non-empty child id goes to one list according to its
     * state.
     */
    private void confirmSelection() {
        if (this.menuOpen) {
            this.menuOpen = false;
            this.menuSelected = 0;
        } else {
            if (selectedIds.size() > 0) {
                selectedIds.removeAllElements();
            }

            if (this.unselectedIds.size() > 0) {
                this.unselectedIds.removeAllElements();
            }

            int parentCount = this.businessIds.length;

            for (int row = 0; row < parentCount; ++row) {
                if (this.selectState[row][0].equals("1")) {
                    selectedIds.addElement(this.businessIds[row][0]);
                } else {
                    this.unselectedIds.addElement(this.businessIds[row][0]);
                }

                for (int col = 1; col < this.colCount; ++col) {
                    if (this.businessIds[row][col] != null && !this.businessIds[row][col].equals("")) {
                        if (this.selectState[row][col].equals("1")) {
                            selectedIds.addElement(this.businessIds[row][col]);
                        } else {
                            this.unselectedIds.addElement(this.businessIds[row][col]);
                        }
                    }
                }
            }

            // A non-empty price text leads to a confirmation screen with two soft keys and the
            // total; otherwise this object is submitted to the poller directly.
            if (this.priceText.length() > 0) {
                String[] buttonLabels = new String[2];
                String[] buttonCodes = new String[2];
                buttonLabels[0] = "取消";
                buttonLabels[1] = "确定";
                buttonCodes[0] = "41";
                buttonCodes[1] = "41";
                HBMain.instance.screens.setSoftKeys(buttonLabels, buttonCodes);
                StringBuffer message = new StringBuffer(String.valueOf(this.priceText.toString()));
                message.append("您总共需要支付").append(this.totalPrice).append("元。是否确认付费？");
                // Only the selected cells are paid for, as counted in the price text.
                SmsTarget[][] chosen = new SmsTarget[this.priceInfo.length][this.colCount];
                // Cells whose state is not "1" are set to null in the copy; for example states
                // "1","0" keep only the parent's price entry.
                for (int row = 0; row < chosen.length; ++row) {
                    for (int col = 0; col < this.colCount; ++col) {
                        chosen[row][col] = "1".equals(this.selectState[row][col]) ? this.priceInfo[row][col] : null;
                    }
                }
                HBMain.instance.screens.showArticleMenu(message.toString(), null, 0, this, chosen, true);
            } else {
                HBMain.instance.poller.submit(this);
            }
        }
    }

    /**
     * When expanded with focus on a child row, this flips that child and recomputes its parent;
     * otherwise it flips the parent and copies the new state to every existing child.
     */
    private void toggleSelection() {
        String newState;
        int col;
        // The child column is focusIndex - currentParent; for example currentParent 2 with focus 4
        // is column 2.
        if (this.expanded && this.focusIndex - this.currentParent != 0) {
            if (this.selectState[this.currentParent][this.focusIndex - this.currentParent].equals("1")) {
                this.selectState[this.currentParent][this.focusIndex - this.currentParent] = "0";
            } else {
                this.selectState[this.currentParent][this.focusIndex - this.currentParent] = "1";
            }

            boolean anySelected = false;
            boolean anyUnselected = false;

            for (col = 1; col < this.colCount; ++col) {
                if (this.businessIds[this.currentParent][col] != null && !this.businessIds[this.currentParent][col].equals("")) {
                    if (this.selectState[this.currentParent][col].equals("1")) {
                        anySelected = true;
                    } else {
                        anyUnselected = true;
                    }
                }
            }

            // No child selected clears the parent, all selected marks it fully selected, and a mix
            // marks it selected but partial; for example children "1","0" give parent "1" with
            // fullySelected false.
            if (!anySelected && anyUnselected) {
                this.fullySelected[this.currentParent] = false;
                this.selectState[this.currentParent][0] = "0";
            } else if (anySelected && !anyUnselected) {
                this.fullySelected[this.currentParent] = true;
                this.selectState[this.currentParent][0] = "1";
            } else {
                this.fullySelected[this.currentParent] = false;
                this.selectState[this.currentParent][0] = "1";
            }
        } else {
            newState = "0";
            if (this.selectState[this.currentParent][0].equals("1")) {
                this.selectState[this.currentParent][0] = "0";
                this.fullySelected[this.currentParent] = false;
            } else {
                this.fullySelected[this.currentParent] = true;
                this.selectState[this.currentParent][0] = "1";
                newState = "1";
            }

            for (col = 1; col < this.colCount; ++col) {
                if (this.businessIds[this.currentParent][col] != null && !this.businessIds[this.currentParent][col].equals("")) {
                    this.selectState[this.currentParent][col] = newState;
                }
            }
        }

        // Recompute the total price; fractional prices are rounded up to whole units.
        BusinessCustomizeCanvas canvas = this;
        this.totalPrice = 0;
        int parentCount = this.businessIds.length;
        this.priceText = new StringBuffer();

        for (int row = 0; row < parentCount; ++row) {
            for (int column = 0; column < this.colCount; ++column) {
                // Only cells that have a price entry with non-null parts and a selected state
                // count toward the total.
                if (this.priceInfo[row][column] != null && !this.priceInfo[row][column].equals("") && this.priceInfo[row][column].parts != null && this.selectState[row][column].equals("1")) {
                    String price = this.priceInfo[row][column].number;
                    int amount;
                    // Any non-zero fraction adds one unit: "2.5" gives 3, "3.0" gives 3, and "0.5"
                    // gives 1.
                    if (price.indexOf(".") != -1) {
                        int dot = price.indexOf(".");
                        amount = Integer.parseInt(price.substring(0, dot));
                        if (Integer.parseInt(price.substring(dot + 1, price.length())) > 0) {
                            ++amount;
                        }
                    } else {
                        amount = Integer.parseInt(price);
                    }

                    // Zero-priced items are left out of both the total and the price text.
                    if (amount > 0) {
                        canvas.totalPrice += amount;
                        // The prefix is added once, before the first priced item.
                        if (canvas.priceText.length() == 0) {
                            canvas.priceText.append("定制");
                        }

                        canvas.priceText.append(canvas.labels[row][column]);
                        canvas.priceText.append("需要收费");
                        String priceLabel = (new StringBuffer(String.valueOf(canvas.priceInfo[row][column].number))).append("元。").toString();
                        canvas.priceText.append(priceLabel);
                    }
                }
            }
        }

        this.repaint();
    }

    private void runMenuAction() {
        // Every entry first collapses the list and restores the footer labels.
        this.expanded = false;
        this.title = "选项";
        this.buttonLabel = "业务定制";
        // Entry 0 shows the item names, entry 1 the help, and entry 2 leaves this screen.
        if (this.menuSelected == 0) {
            HBMain.instance.screens.showMessage(this.itemNames, null, null, 0, this);
        } else if (this.menuSelected == 1) {
            HBMain.instance.screens.showMessage(this.helpText, null, null, 0, this);
        } else if (this.menuSelected == 2) {
            // Tears down the menu manager's menus and saves soft keys before the main menu. Clearing ready
            // stops this canvas painting.
            HBMain.instance.menuManager.clearDynamicMenus();
            HBMain.instance.menuManager.initMenus();
            HBMain.instance.menuStore.save();
            HBMain.instance.screens.refresh();
            HBMain.instance.screens.buildLayout();
            this.submitSettings();
            HBMain.instance.screens.showHome();
            this.ready = false;
        }

    }

    // Sends the selected ids, retrying up to three times.
    public final void customizeBusiness() {
        ContactListData listData;
        StringHolder message;

        do {
            UserListApi api = new UserListApi();
            listData = new ContactListData();
            message = new StringHolder();
            int[] ids;
            // Each selected id must parse as a decimal int; with nothing selected a single 0 is
            // sent.
            if (selectedIds.size() > 0) {
                ids = new int[selectedIds.size()];
                int count = selectedIds.size();

                for (int index = 0; index < count; ++index) {
                    ids[index] = Integer.parseInt(selectedIds.elementAt(index).toString());
                }
            } else {
                ids = new int[1];
                ids[0] = 0;
            }

            int resultCode = api.fetchUsersByIds(ids, listData, message);
            // A result code of 0 counts as success; any other value counts as a failed attempt.
            if (resultCode == 0) {
                // Rebuilds records and nameTable from the new states before submitSettings
                // reads nameTable.
                this.syncSelectionState();
                HBMain.instance.screens.showMessage("正在定制业务，请稍候......");
                HBMain.instance.menuManager.clearDynamicMenus();
                HBMain.instance.menuManager.initMenus();
                HBMain.instance.menuStore.save();
                HBMain.instance.screens.refresh();
                HBMain.instance.screens.buildLayout();
                this.submitSettings();
                HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
                // The static list and the instance are cleared on success and after the last
                // failure alike.
                selectedIds = null;
                instance = null;
                return;
            }

            // The counter is a field, so the loop stops after the third failure in total and then
            // shows the last message returned.
            ++this.retryCount;
        } while (this.retryCount < 3);

        HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
        selectedIds = null;
        instance = null;
    }

    /**
     * Task entry point; it only delegates to customizeBusiness.
     */
    public final void execute() {
        this.customizeBusiness();
    }

    // Clears soft key shortcuts whose business is no longer selected.
    private void submitSettings() {
        String[] names = new String[3];
        String[] codes = new String[3];
        names[0] = SettingsStore.getSoftKey1Title();
        codes[0] = SettingsStore.getSoftKey1Code();
        names[1] = SettingsStore.getSoftKey2Title();
        codes[1] = SettingsStore.getSoftKey2Code();
        names[2] = SettingsStore.getSoftKey3Title();
        codes[2] = SettingsStore.getSoftKey3Code();
        // Does anything only when at least one of the three soft key titles is non-empty.
        if (!names[0].equals("") && names[0] != null || !names[1].equals("") && names[1] != null || !names[2].equals("") && names[2] != null) {
            int count = names.length;
            int tableSize = this.nameTable.length;

            // A title is blanked, together with its code, when it equals the label of a parent
            // whose state is "0"; titles that match no parent stay as they are.
            for (int index = 0; index < count; ++index) {
                if (!names[index].equals("") && names[index] != null) {
                    for (int row = 0; row < tableSize; ++row) {
                        if (this.nameTable[row][1].equals(names[index]) && this.nameTable[row][0].equals("0")) {
                            names[index] = "";
                            codes[index] = "";
                        }
                    }
                }
            }

            // Writes the adjusted pairs back, then calls buildComFunctionMenu.
            SettingsStore.setSoftKeys(names, codes);
            HBMain.instance.menuManager.buildComFunctionMenu(29);
        }

    }

    /**
     * Replaces the scroll bar each time; one is created only when rows outnumber visibleRows.
     */
    private void rebuildScrollBar() {
        if (this.scrollBar != null) {
            this.scrollBar.release();
            this.scrollBar = null;
        }

        this.rowCount = this.businessIds.length;
        if (this.expanded) {
            this.rowCount += this.subItemCount;
        }

        if (this.visibleRows < this.rowCount) {
            this.scrollBar = new ScrollBar(this.width - 12, this.listTopY, this.width, this.listHeight, this.rowHeight, 2, true);
            this.scrollBar.setPageRange(this.visibleRows, this.rowCount);
            // The position is clamped so the last page stays full; for example rowCount 15, 12
            // visible rows and focus 5 give position 3.
            if (this.rowCount - this.visibleRows >= this.focusIndex) {
                this.scrollBar.setScrollPosY(this.focusIndex);
            } else {
                this.scrollBar.setScrollPosY(this.rowCount - this.visibleRows);
            }
        }

        // Regions are always rebuilt because their ids depend on rowCount and the scroll position.
        this.rebuildRegions();
    }
}
