/*
 * Shows a full-screen form that lists each input field as a label row followed by a value row,
 * with optional wrapped hint text after the fields. The user moves between value rows with keys or
 * touch, opens an editor for the selected value, and runs actions from the soft-key bar or from a
 * popup menu. One of the three public show methods must call build first, because build copies the
 * field data into parallel arrays, lays out the rows, popup and scroll bar, and sets ready, and
 * paint draws nothing before that. Scrolling keeps cursor, selectedRow and scrollOffset in step by
 * twos, and refreshLayout rebuilds the touch regions after every change. Running an action copies
 * the stored values back into the caller's FormField objects and notifies the ScreenHost listener.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FormCanvas extends Canvas {
   private Font font;
   private int screenWidth;
   private int screenHeight;
   private int listHeight;
   private int charWidth;
   private int headerHeight;
   private int footerHeight;
   private int margin;
   private int listTop;
   /**
    * Position of the selected value row counted from the first visible row; it starts at 1 and the
    * scroll methods move it by 2, so it stays odd.
    */
   private int selectedRow;
   /**
    * Index in displayItems of the selected value row; the scroll methods keep it equal to
    * selectedRow plus scrollOffset, so cursor / 2 is the field number (cursor 5 is field 2).
    */
   private int cursor;
   /**
    * Index of the first item drawn; it moves in steps of 2, so it stays even and the top row
    * always starts a pair.
    */
   private int scrollOffset;
   /**
    * Number of list rows drawn; build makes it even so that only whole label/value pairs are
    * shown.
    */
   private int visibleRows;
   private int padding;
   private int itemWidth;
   private int rowHeight;
   private int footerY;
   private int leftX;
   private int rightX;
   /**
    * A value of -1 makes the right soft key call listener.setEnabled(false) instead of going to
    * the home screen (see back).
    */
   private int rightButtonId;
   private String rightLabel;
   private int focusIndex;
   /**
    * Set when more than one button is given; the left soft key then opens the popup of actions
    * instead of running a single action.
    */
   private boolean hasOptions;
   private boolean optionsOpen;
   private int maxOptionWidth;
   private int optionRowHeight;
   private int popupHeight;
   private int popupWidth;
   private int popupX;
   private int popupY;
   private String title;
   private String[] labels;
   private String[] values;
   private int[] constraints;
   private int[] maxLengths;
   private String[] optionTexts;
   private int[] optionActions;
   private String[] hintLines;
   // Rows shown in the list; itemTypes holds "0" for plain text and "1" for an editable value
   private Vector displayItems;
   private Vector itemTypes;
   /**
    * Indices of the value rows, stored as decimal strings in list order; build rebuilds this list.
    */
   private Vector selectableIndices;
   /**
    * Index of the last value row; items after it are hint lines or padding, and editing is refused
    * there.
    */
   private int lastSelectable;
   private ScreenHost listener;
   /**
    * The caller's FormField objects; type 1 actions overwrite their type, label and value from the
    * parallel arrays.
    */
   private FormField[] inputFields;
   private ScrollBar scrollBar;
   /**
    * Touch regions that refreshLayout rebuilds; they are passed to hitTester together with an
    * index array of the same length and order.
    */
   private Vector hitAreas;
   private HitRegions hitTester;
   private FieldEditBox subScreen;
   private boolean ready;

   /**
    * The sizes come from the shared screen manager and from the header and footer images, so
    * HBMain.instance.screens and the MenuManager images must exist before a FormCanvas is created.
    */
   public FormCanvas() {
      // Font.getFont(0, 0, 8) gives the plain, small system font, and every row height and width
      // below is derived from it.
      this.font = Font.getFont(0, 0, 8);
      this.screenWidth = 0;
      this.screenHeight = 0;
      this.listHeight = 0;
      this.charWidth = 0;
      this.headerHeight = 0;
      this.footerHeight = 0;
      this.margin = 4;
      this.listTop = 0;
      this.selectedRow = 0;
      this.cursor = 0;
      this.scrollOffset = 0;
      this.visibleRows = 0;
      this.padding = 4;
      this.itemWidth = 0;
      this.rowHeight = 0;
      this.footerY = 0;
      this.leftX = 0;
      this.rightX = 0;
      this.rightButtonId = 0;
      this.rightLabel = "返回";
      this.focusIndex = 0;
      this.hasOptions = false;
      this.optionsOpen = false;
      this.maxOptionWidth = 0;
      this.optionRowHeight = 0;
      this.popupHeight = 0;
      this.popupWidth = 0;
      this.popupX = 0;
      this.popupY = 0;
      this.title = "";
      this.labels = null;
      this.values = null;
      this.constraints = null;
      this.maxLengths = null;
      this.optionTexts = null;
      this.optionActions = null;
      this.hintLines = null;
      this.displayItems = new Vector();
      this.itemTypes = new Vector();
      this.selectableIndices = new Vector();
      this.listener = null;
      this.inputFields = null;
      this.scrollBar = null;
      this.subScreen = null;
      this.setFullScreenMode(true);
      this.hitAreas = new Vector();
      this.hitTester = new HitRegions();
      this.screenWidth = HBMain.instance.screens.screenWidth;
      this.screenHeight = HBMain.instance.screens.screenHeight;
      // The width of one CJK glyph is used as a fixed per-character width when values are
      // truncated and when the right soft-key label is placed.
      this.charWidth = this.font.stringWidth("国");
      this.headerHeight = MenuManager.getLogoImage().getHeight();
      this.footerHeight = MenuManager.getFootImage().getHeight();
      this.itemWidth = this.screenWidth - 2 * this.margin;
      this.rowHeight = this.font.getHeight() + this.padding;
      // Centers one text line inside the footer: with screenHeight 320, footerHeight 30 and font
      // height 16, footerY is 290 + 7 = 297.
      this.footerY = this.screenHeight - this.footerHeight + (this.footerHeight - this.font.getHeight()) / 2;
      this.leftX = this.margin;
      // Leaves room for a two-character label at the right edge, which is where the cancel label
      // is drawn while the popup is open.
      this.rightX = this.screenWidth - (this.charWidth << 1) - this.margin;
   }

   public final void show(String title, ButtonInfo[] options, FormField[] inputs, ScreenHost listener) {
      // No hint and no right button are given, so the right key keeps its earlier label and id; on
      // a new canvas the id is 0, which makes back go to the home screen.
      this.build(title, "", options, null, inputs, listener);
   }

   public final void showWithTitle(String title, String hint, ButtonInfo[] options, FormField[] inputs, ScreenHost listener) {
      this.build(title, hint, options, null, inputs, listener);
   }

   public final void showWithOptions(String title, String hint, ButtonInfo[] buttons, ButtonInfo rightButton, FormField[] inputs, ScreenHost listener) {
      this.build(title, hint, buttons, rightButton, inputs, listener);
   }

   /**
    * Any exception is caught and shown as a message instead of the form. This covers an empty
    * inputs array, where selectableIndices has no last element, and null buttons or inputs. The
    * listener is assigned only at the end, so the message receives the previously stored listener,
    * and on a first failed call ready stays false.
    */
   private void build(String title, String hint, ButtonInfo[] buttons, ButtonInfo rightButton, FormField[] inputs, ScreenHost listener) {
      try {
         this.displayItems.removeAllElements();
         this.itemTypes.removeAllElements();
         int count = buttons.length;
         // Each button contributes a label and an action type; confirm treats type 1 as submitting
         // the form and type 2 as calling listener.setEnabled(true).
         this.optionTexts = new String[count];
         this.optionActions = new int[count];

         int index;
         for(index = 0; index < count; ++index) {
            this.optionTexts[index] = buttons[index].label;
            this.optionActions[index] = buttons[index].type;
         }

         if(this.optionTexts.length > 1) {
            this.hasOptions = true;
         }

         if(rightButton != null) {
            this.rightButtonId = rightButton.type;
            this.rightLabel = rightButton.label;
         }

         this.inputFields = inputs;
         count = inputs.length;
         this.labels = new String[count];
         this.constraints = new int[count];
         this.values = new String[count];
         this.maxLengths = new int[count];

         // Field i adds its label row ("0") at index 2i and its value row ("1") at 2i+1, so value
         // rows always sit at odd indices.
         for(index = 0; index < count; ++index) {
            this.labels[index] = inputs[index].label;
            this.constraints[index] = inputs[index].type;
            this.values[index] = inputs[index].value;
            this.maxLengths[index] = inputs[index].maxLength;
            this.itemTypes.addElement("0");
            this.displayItems.addElement(this.labels[index]);
            this.itemTypes.addElement("1");
            this.displayItems.addElement(this.values[index]);
         }

         this.title = title;
         if(this.title == null) {
            this.title = "";
         }

         if(hint != null && !"".equals(hint)) {
            // The hint is wrapped to the row width, and each line becomes a plain row after the
            // fields.
            this.hintLines = MainCanvas.wrapText(this.font, hint, this.itemWidth);
            count = this.hintLines.length;

            for(index = 0; index < count; ++index) {
               this.itemTypes.addElement("0");
               this.displayItems.addElement(this.hintLines[index]);
            }
         }

         // The list starts below the header image, and one more title row lower when the title is
         // not empty.
         int top = this.headerHeight;
         if(!"".equals(this.title)) {
            top += this.font.getHeight() + this.padding;
         }

         this.listTop = top;
         this.listHeight = this.screenHeight - this.footerHeight - this.listTop;
         // Rows are shown in label/value pairs, so keep the count even
         if(this.displayItems.size() % 2 != 0) {
            this.itemTypes.addElement("0");
            this.displayItems.addElement("");
         }

         int itemCount = this.displayItems.size();
         this.selectableIndices.removeAllElements();

         int itemIndex;
         for(itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
            String indexText = String.valueOf(itemIndex);
            if("1".equals(this.itemTypes.elementAt(itemIndex).toString())) {
               this.selectableIndices.addElement(indexText);
            }
         }

         itemIndex = this.selectableIndices.size();
         // The last element names the last value row; with no inputs this lookup throws and the
         // catch block handles it.
         this.lastSelectable = Integer.parseInt((String)this.selectableIndices.elementAt(itemIndex - 1));
         // For example, listHeight 230 and rowHeight 20 give 11 rows. With 14 items the list has
         // to scroll, so 5 px of row width go to a scroll bar at the right edge, and visibleRows
         // becomes 11 and then 10 after the even check below.
         if(this.listHeight / this.rowHeight < itemCount) {
            this.itemWidth -= 5;
            this.visibleRows = this.listHeight / this.rowHeight;
            this.scrollBar = new ScrollBar(this.screenWidth - 5, this.listTop, this.screenWidth, this.listHeight, 2 * this.rowHeight, 2, true);
            this.scrollBar.setPageRange(this.visibleRows, itemCount);
         } else {
            this.visibleRows = itemCount;
         }

         if(this.visibleRows % 2 != 0) {
            --this.visibleRows;
         }

         int optionCount = this.optionTexts.length;

         for(index = 0; index < optionCount; ++index) {
            if(this.font.stringWidth(this.optionTexts[index]) > this.maxOptionWidth) {
               this.maxOptionWidth = this.font.stringWidth(this.optionTexts[index]);
            }
         }

         this.optionRowHeight = this.font.getHeight() + this.padding;
         // One row per option plus 2 px of border, anchored just above the footer at x 2; with 3
         // options and a row height of 20 the popup is 62 px high.
         this.popupHeight = this.optionRowHeight * optionCount + 2;
         this.popupWidth = this.maxOptionWidth + (this.padding << 1);
         this.popupY = this.screenHeight - this.footerHeight - this.popupHeight;
         this.popupX = 2;
         // Selection starts on the first value row (index 1) with no scroll.
         this.cursor = 1;
         this.selectedRow = 1;
         this.scrollOffset = 0;
         // Hit regions are built before ready is set, so the first touch after the form appears
         // already finds them.
         this.refreshLayout();
         this.ready = true;
         this.listener = listener;
      } catch (Exception e) {
         HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this.listener, 0, null);
         e.printStackTrace();
      }

   }

   protected final void paint(Graphics g) {
      // Nothing is drawn until build has succeeded at least once.
      if(this.ready) {
         g.setColor(16777215);
         g.fillRect(0, 0, this.screenWidth, this.screenHeight);
         HBMain.instance.screens.drawBackground(g);
         // The title bar is drawn as layered blue bands across the title row, then centered white
         // text, then a dark line under it.
         if(!"".equals(this.title)) {
            int titleX = (this.screenWidth - this.font.stringWidth(this.title)) / 2;
            int titleY = this.headerHeight + 2;
            g.setFont(this.font);
            g.setColor(28, 68, 128);
            g.fillRect(0, titleY - 2, this.screenWidth, this.font.getHeight() + this.padding);
            g.setColor(21, 52, 97);
            g.fillRect(0, titleY - 2, this.screenWidth, 4);
            g.setColor(32, 80, 151);
            g.fillRect(0, titleY + (this.font.getHeight() - 2) / 2, this.screenWidth, 2);
            g.setColor(21, 52, 97);
            g.fillRect(0, titleY + this.font.getHeight() - 2, this.screenWidth, 4);
            g.setColor(16777215);
            g.drawString(this.title, titleX, titleY, 0);
            g.setColor(0);
            g.drawLine(0, titleY + this.font.getHeight() + 2, this.screenWidth, titleY + this.font.getHeight() + 2);
         }

         g.setFont(this.font);
         int rowX = this.margin;
         int rowY = this.listTop + 2;

         // Draws visibleRows consecutive items starting at scrollOffset; rows past the end of the
         // list are skipped, and rowY does not advance for them.
         for(int row = 0; row < this.visibleRows; ++row) {
            int itemCount = this.displayItems.size();
            int itemIndex;
            if((itemIndex = row + this.scrollOffset) < itemCount) {
               String text = this.displayItems.elementAt(itemIndex).toString();
               // Value rows are drawn as boxed fields, with a lighter fill for the row at
               // selectedRow; label and hint rows are drawn as plain text.
               if("1".equals(this.itemTypes.elementAt(itemIndex).toString())) {
                  if(row != this.selectedRow) {
                     g.setColor(0, 128, 128);
                  } else {
                     g.setColor(122, 188, 188);
                  }

                  g.fillRect(rowX, rowY - 2, this.itemWidth, this.rowHeight);
                  g.setColor(21, 52, 97);
                  g.fillRect(rowX, rowY - 2, this.itemWidth, 2);
                  g.fillRect(rowX, rowY - 2, 2, this.rowHeight);
                  g.setColor(40, 201, 227);
                  g.fillRect(rowX + this.itemWidth - 1, rowY, 1, this.rowHeight - 2);
                  g.fillRect(rowX, rowY - 2 + this.rowHeight - 1, this.itemWidth, 1);
                  // Cut the value to as many characters as fit in the box
                  if(this.font.stringWidth(text) > this.itemWidth - 8) {
                     int charCount;
                     // Finds the smallest character count whose width reaches itemWidth - 12. For
                     // itemWidth 232 and charWidth 12 this gives 19 characters (228 px), measured
                     // with the fixed CJK width rather than the real text.
                     for(charCount = 0; this.charWidth * charCount < this.itemWidth - 12; ++charCount) {
                        ;
                     }

                     text = text.substring(0, charCount);
                  }

                  g.setColor(21, 52, 97);
                  g.drawString(text, rowX + 6, rowY + this.padding / 2, 0);
               } else {
                  g.setColor(40, 201, 227);
                  g.drawString(text, rowX, rowY + 2, 0);
               }

               rowY += this.rowHeight;
            }
         }

         HBMain.instance.screens.drawTopBar(g);
         HBMain.instance.screens.drawBottomBar(g);
         if(this.scrollBar != null) {
            this.scrollBar.paint(g);
         }

         // The focused option gets a highlighted band under its centered label.
         if(this.optionsOpen) {
            if(this.optionTexts != null && this.optionTexts.length > 0) {
               g.setColor(16777215);
               g.drawRect(this.popupX, this.popupY, this.popupWidth, this.popupHeight);
               g.setColor(22, 85, 131);
               g.fillRect(this.popupX + 1, this.popupY + 1, this.popupWidth - 2, this.popupHeight - 2);
               int optionCount = this.optionTexts.length;

               for(int option = 0; option < optionCount; ++option) {
                  if(option == this.focusIndex) {
                     g.setColor(34, 160, 205);
                     g.fillRect(this.popupX + 2, this.popupY + option * this.optionRowHeight + 2, this.popupWidth - 3, this.optionRowHeight - 2);
                  }

                  g.setColor(16777215);
                  g.setFont(this.font);
                  String optionText = this.optionTexts[option];
                  g.drawString(optionText, this.popupX + (this.popupWidth - this.font.stringWidth(optionText)) / 2, this.popupY + option * this.optionRowHeight + this.padding / 2, 0);
               }
            }
         }

         int labelLength;
         g.setColor(16777215);
         g.setFont(this.font);
         // Footer labels: a closed popup shows the options label and the right label; an open
         // popup shows select and cancel; a form without options shows its single action.
         if(this.hasOptions) {
            if(this.optionsOpen) {
               g.drawString("选择", this.leftX, this.footerY, 0);
               g.drawString("取消", this.rightX, this.footerY, 0);
            } else {
               labelLength = this.rightLabel.length();
               g.drawString("选项", this.leftX, this.footerY, 0);
               // The right label is placed using its character count times charWidth, 4 px from
               // the right edge.
               g.drawString(this.rightLabel, this.screenWidth - this.charWidth * labelLength - 4, this.footerY, 0);
            }
         } else {
            labelLength = this.rightLabel.length();
            // Without a popup the left key shows the first button's label, which is the action the
            // left key runs.
            g.drawString(this.optionTexts[0], this.leftX, this.footerY, 0);
            g.drawString(this.rightLabel, this.screenWidth - this.charWidth * labelLength - 4, this.footerY, 0);
         }

      }
   }

   private void refreshLayout() {
      // Rebuilds the touch regions from the current popup and scroll state. Each region's position
      // in hitAreas matches a slot in the indices array, and the last two slots are the soft keys.
      if(this.hitAreas != null) {
         this.hitAreas.removeAllElements();
         int[] indices;
         HitArea area;
         // While hasOptions is set, the popup rows are registered whether or not the popup is
         // open, and their indices are the option numbers 0 to n-1.
         if(this.hasOptions || this.optionsOpen) {
            int optionCount = this.optionTexts.length;
            indices = new int[optionCount + 2];

            for(int option = 0; option < optionCount; ++option) {
               (area = new HitArea()).left = this.popupX;
               area.top = this.popupY + option * this.optionRowHeight + this.padding / 2;
               area.right = this.popupWidth;
               area.bottom = area.top + this.optionRowHeight;
               indices[option] = option;
               this.hitAreas.addElement(area);
            }
         } else {
            // Counts the value rows from scrollOffset onward and caps them at the visible pairs.
            // For example, 5 fields with scrollOffset 4 and visibleRows 6 give 5 - 2 = 3 regions,
            // for fields 2, 3 and 4.
            int fieldCount = 0;
            if(this.scrollOffset <= this.lastSelectable) {
               fieldCount = this.selectableIndices.size() - this.scrollOffset / 2;
            }

            if(fieldCount << 1 > this.visibleRows) {
               fieldCount = this.visibleRows / 2;
            }

            // Two extra slots at the end hold the soft-key ids, so indices and hitAreas stay the
            // same length and order.
            indices = new int[fieldCount + 2];

            for(int field = 0; field < fieldCount; ++field) {
               (area = new HitArea()).left = this.margin;
               // Region f covers the value row of the f-th visible pair, one row below its label.
               area.top = this.listTop + ((field << 1) + 1) * this.rowHeight;
               area.right = this.itemWidth;
               area.bottom = area.top + this.rowHeight;
               indices[field] = field + this.scrollOffset / 2;
               this.hitAreas.addElement(area);
            }
         }

         // Soft key areas: 200 is the left key, 201 the right key
         HitArea keyArea;
         (keyArea = new HitArea()).left = 0;
         keyArea.top = this.footerY;
         keyArea.right = 50;
         keyArea.bottom = this.footerY + this.font.getHeight();
         indices[indices.length - 2] = 200;
         this.hitAreas.addElement(keyArea);
         (keyArea = new HitArea()).left = this.screenWidth - this.font.stringWidth(this.rightLabel);
         keyArea.top = this.footerY;
         keyArea.right = this.screenWidth;
         keyArea.bottom = this.footerY + this.font.getHeight();
         indices[indices.length - 1] = 201;
         this.hitAreas.addElement(keyArea);
         this.hitTester.setRegions(indices, this.hitAreas);
      }
   }

   /**
    * Key code -6 acts as the left soft key and -7 as the right, matching hit ids 200 and 201 in
    * pointerPressed. Every key press ends with refreshLayout and repaint, so the touch regions
    * follow any change in scroll or popup state.
    */
   protected final void keyPressed(int keyCode) {
      if(this.hasOptions) {
         if(this.optionsOpen) {
            if(keyCode == -6) {
               // With the popup open, the left key runs the focused action directly; for type 1
               // this skips the empty-value check that confirm makes.
               if(this.optionActions[this.focusIndex] == 1) {
                  for(int index = 0; index < this.constraints.length; ++index) {
                     this.inputFields[index].type = this.constraints[index];
                     this.inputFields[index].label = this.labels[index];
                     this.inputFields[index].value = this.values[index];
                  }

                  if(this.listener != null) {
                     this.listener.setVisible(true);
                  }
               }

               if(this.optionActions[this.focusIndex] == 2 && this.listener != null) {
                  this.listener.setEnabled(true);
               }
            } else if(keyCode == -7) {
               this.optionsOpen = false;
               this.focusIndex = 0;
            } else {
               int gameAction = this.getGameAction(keyCode);
               if(this.optionsOpen) {
                  // Up and down wrap around the option list, so moving up from option 0 focuses
                  // the last option.
                  if(gameAction == Canvas.DOWN) {
                     ++this.focusIndex;
                     if(this.focusIndex >= this.optionTexts.length) {
                        this.focusIndex = 0;
                     }
                  } else if(gameAction == Canvas.UP) {
                     --this.focusIndex;
                     if(this.focusIndex < 0) {
                        this.focusIndex = this.optionTexts.length - 1;
                     }
                  } else if(gameAction == Canvas.FIRE) {
                     this.confirm();
                  }
               } else {
                  this.handleKey(keyCode);
               }
            }
         } else if(keyCode == -6) {
            // With the popup closed, the left key opens it with the first option focused.
            this.optionsOpen = true;
            this.focusIndex = 0;
         } else if(keyCode == -7) {
            this.back();
         } else {
            this.handleKey(keyCode);
         }
      } else if(keyCode == -6) {
         // Without options, focusIndex is changed only by popup code and stays at 0, so the left
         // key submits the single button's action.
         this.submit(this.optionActions[this.focusIndex]);
      } else if(keyCode == -7) {
         this.back();
      } else {
         this.handleKey(keyCode);
      }

      this.refreshLayout();
      this.repaint();
   }

   protected final void pointerPressed(int x, int y) {
      int scrollResult;
      // Touch is checked in order: the scroll bar first, then the open popup, then the form. A
      // scroll bar result of -1 moves up one field and -2 moves down one.
      if(this.scrollBar != null && (scrollResult = this.scrollBar.handleTouch(x, y)) != 0) {
         if(scrollResult == -1) {
            this.scrollUp();
         } else if(scrollResult == -2) {
            this.scrollDown();
         }

         this.refreshLayout();
         this.repaint();
      } else if(this.hasOptions && this.optionsOpen) {
         if(this.hitTester != null) {
            int hit;
            if((hit = this.hitTester.findIndex(x, y)) == 200) {
               if(this.optionActions[this.focusIndex] == 1) {
                  for(int index = 0; index < this.constraints.length; ++index) {
                     this.inputFields[index].type = this.constraints[index];
                     this.inputFields[index].label = this.labels[index];
                     this.inputFields[index].value = this.values[index];
                  }

                  if(this.listener != null) {
                     this.listener.setVisible(true);
                  }
               }

               if(this.optionActions[this.focusIndex] == 2 && this.listener != null) {
                  this.listener.setEnabled(true);
               }
            } else if(hit == 201) {
               this.optionsOpen = false;
               this.focusIndex = 0;
            } else if(hit >= 0 && hit < this.optionTexts.length) {
               if(hit != this.focusIndex) {
                  this.focusIndex = hit;
               } else {
                  this.confirm();
               }
            }

            this.refreshLayout();
            this.repaint();
         }
      } else {
         if(this.hitTester != null) {
            int hit;
            if((hit = this.hitTester.findIndex(x, y)) == 200) {
               if(this.hasOptions && !this.optionsOpen) {
                  this.optionsOpen = true;
                  this.focusIndex = 0;
               } else {
                  this.submit(this.optionActions[this.focusIndex]);
               }
            } else if(hit == 201) {
               this.back();
            } else if(hit >= 0 && hit < this.selectableIndices.size()) {
               int step;
               int steps;
               // (selectedRow + scrollOffset) / 2 is the current field number. Tapping another
               // field scrolls one step per field of distance: from field 1, tapping field 3 calls
               // scrollDown twice.
               if(hit < (this.selectedRow + this.scrollOffset) / 2) {
                  steps = (this.selectedRow + this.scrollOffset) / 2 - hit;

                  for(step = 0; step < steps; ++step) {
                     this.scrollUp();
                  }
               } else if(hit > (this.selectedRow + this.scrollOffset) / 2) {
                  steps = hit - (this.selectedRow + this.scrollOffset) / 2;

                  for(step = 0; step < steps; ++step) {
                     this.scrollDown();
                  }
               } else if(this.cursor <= this.lastSelectable) {
                  // Tapping the field that is already selected opens the editor, but only when the
                  // cursor is on a value row.
                  this.subScreen = new FieldEditBox(this);
                  Display.getDisplay(HBMain.instance).setCurrent(this.subScreen);
                  // Returns before refreshLayout and repaint because the editor now holds the
                  // display; resetAndRedraw does both when the canvas is made current again
                  // through it.
                  return;
               }
            }

            this.refreshLayout();
            this.repaint();
         }

      }
   }

   private void back() {
      // A right button id of -1 reports back to the listener with setEnabled(false); any other id
      // leaves for the home screen.
      if(this.rightButtonId == -1) {
         if(this.listener != null) {
            this.listener.setEnabled(false);
         }
      } else {
         HBMain.instance.screens.showHome();
      }
   }

   private void confirm() {
      // For type 1, every field is written back, but listener.setVisible(true) is called only when
      // every value is non-null and non-empty; otherwise a message is shown, with this canvas
      // passed along. With a null listener the fields are still written but nothing is reported.
      boolean complete = true;
      if(this.optionActions[this.focusIndex] == 1) {
         for(int index = 0; index < this.constraints.length; ++index) {
            this.inputFields[index].type = this.constraints[index];
            this.inputFields[index].label = this.labels[index];
            this.inputFields[index].value = this.values[index];
            if(this.values[index] == null || this.values[index].equals("")) {
               complete = false;
            }
         }

         String message = "请输入的内容不完整，请重新输入！";
         if(this.listener != null) {
            if(complete) {
               this.listener.setVisible(true);
            } else {
               HBMain.instance.screens.showMessage(null, message, this.listener, 0, this);
            }
         }
      }

      // Type 2 only notifies the listener, without writing the fields back.
      if(this.optionActions[this.focusIndex] == 2 && this.listener != null) {
         this.listener.setEnabled(true);
      }

   }

   private void scrollDown() {
      // When every item fits, the selection moves down one pair and is clamped to lastSelectable.
      // Otherwise the cursor advances, and if it passes the item count the step is undone and the
      // scroll bar jumps to its end. If it does not pass, the box moves down until it reaches the
      // last visible value row (visibleRows - 1), and after that the list scrolls by a pair; with
      // visibleRows 10, a selection at row 9 raises scrollOffset by 2.
      int itemCount = this.displayItems.size();
      if(itemCount <= this.visibleRows) {
         this.selectedRow += 2;
         this.cursor += 2;
         if(this.cursor > this.lastSelectable) {
            this.cursor = this.lastSelectable;
            this.selectedRow -= 2;
         }

      } else {
         this.cursor += 2;
         if(this.cursor > this.displayItems.size()) {
            this.cursor -= 2;
            if(this.scrollBar != null) {
               this.scrollBar.scrollToEnd();
            }

         } else {
            // The cursor may pass lastSelectable to reveal the hint rows below the fields; both
            // branches move the selection the same way, and editing is refused there.
            if(this.cursor <= this.lastSelectable) {
               if(this.selectedRow == this.visibleRows - 1) {
                  this.scrollOffset += 2;
               } else if(this.selectedRow < this.visibleRows - 1) {
                  this.selectedRow += 2;
               }
            } else if(this.selectedRow == this.visibleRows - 1) {
               this.scrollOffset += 2;
            } else if(this.selectedRow < this.visibleRows - 1) {
               this.selectedRow += 2;
            }

         }
      }
   }

   private void scrollUp() {
      // Mirrors scrollDown: a cursor at 0 or below resets to the top (cursor 1, row 1, offset 0)
      // and moves the scroll bar back to 0.
      int itemCount = this.displayItems.size();
      if(itemCount <= this.visibleRows) {
         this.cursor -= 2;
         this.selectedRow -= 2;
         if(this.cursor <= 0) {
            this.cursor = 1;
            this.selectedRow += 2;
         }

      } else {
         this.cursor -= 2;
         if(this.cursor <= 0) {
            if(this.scrollBar != null) {
               this.scrollBar.setScrollPosY(0);
            }

            this.cursor = 1;
            this.selectedRow = 1;
            this.scrollOffset = 0;
         } else {
            if(this.cursor <= this.lastSelectable) {
               // A selectedRow of 2 or more means the pair above is still on screen, so the box
               // moves; otherwise the list scrolls up one pair.
               if(this.selectedRow >= 2) {
                  this.selectedRow -= 2;
               } else {
                  this.scrollOffset -= 2;
                  if(this.scrollOffset < 0) {
                     this.scrollOffset = 0;
                  }
               }
            } else {
               this.scrollOffset -= 2;
               if(this.scrollOffset < 0) {
                  this.scrollOffset = 0;
               }
            }

         }
      }
   }

   private void handleKey(int key) {
      int gameAction;
      // Down and up move by one field. FIRE or key codes 48 to 57 (the character codes of '0' to
      // '9') open the editor, but only while the cursor is on a value row.
      if((gameAction = this.getGameAction(key)) == Canvas.DOWN) {
         this.scrollDown();
      } else if(gameAction == Canvas.UP) {
         this.scrollUp();
      } else if((gameAction == Canvas.FIRE || key == 48 || key == 49 || key == 50 || key == 51 || key == 52 || key == 53 || key == 54 || key == 55 || key == 56 || key == 57) && this.cursor <= this.lastSelectable) {
         // Fire or a digit key opens the editor for the selected field
         this.subScreen = new FieldEditBox(this);
         Display.getDisplay(HBMain.instance).setCurrent(this.subScreen);
      }

   }

   private void submit(int action) {
      // Only action 1 has an effect here: it writes every field back and calls
      // listener.setVisible(true), so the listener must be non-null, and no empty-value check is
      // made.
      if(action == 1) {
         for(int index = 0; index < this.constraints.length; ++index) {
            this.inputFields[index].type = this.constraints[index];
            this.inputFields[index].label = this.labels[index];
            this.inputFields[index].value = this.values[index];
         }

         this.listener.setVisible(true);
      }
   }

   /**
    * These static accessors take the canvas as an argument and return its own objects, not copies,
    * so changes made through the returned arrays or Vector affect what the form draws and writes
    * back.
    */
   static int getSelectedRow(FormCanvas canvas) {
      return canvas.selectedRow;
   }

   static int getScrollOffset(FormCanvas canvas) {
      return canvas.scrollOffset;
   }

   static int[] getConstraints(FormCanvas canvas) {
      return canvas.constraints;
   }

   static String[] getValues(FormCanvas canvas) {
      return canvas.values;
   }

   static boolean isDigits(FormCanvas canvas, String text) {
      // Scans the text from its last character and stops at the first non-digit: "123" and "" give
      // true, "12a" gives false.
      int index = text.length();

      do {
         if(--index < 0) {
            return true;
         }
      } while(Character.isDigit(text.charAt(index)));

      return false;
   }

   static int[] getMaxLengths(FormCanvas canvas) {
      return canvas.maxLengths;
   }

   static String[] getLabels(FormCanvas canvas) {
      return canvas.labels;
   }

   static Vector getDisplayItems(FormCanvas canvas) {
      return canvas.displayItems;
   }

   static int getCursor(FormCanvas canvas) {
      return canvas.cursor;
   }

   static void resetAndRedraw(FormCanvas canvas) {
      // Drops the editor reference, returns to full-screen mode and makes this canvas current. It
      // then rebuilds the hit regions for the current scroll state before repainting.
      canvas.subScreen = null;
      canvas.setFullScreenMode(true);
      Display.getDisplay(HBMain.instance).setCurrent(canvas);
      canvas.refreshLayout();
      System.gc();
      canvas.repaint();
   }
}
