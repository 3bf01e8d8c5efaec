package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas showing wrapped text or a pannable, zoomable picture, with a soft-key bar and
 * an optional two-tab header. run() serves the auto-return timer, zooming and loading.
 */
public final class ArticleMenuCanvas extends Canvas implements Runnable {
   private int originX;
   private int originY;
   private int areaWidth;
   private int areaHeight;
   private int baseWidth;
   private int baseHeight;
   private String[] lines = null;
   private ScreenHost callback = null;
   private Displayable previousScreen;
   private int sleepMillis = 0;
   private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private int visibleLineCount;
   private boolean ready = false;
   private static int textColor = 16777215;
   private int textY = 0;
   private int lineHeight;
   private int rightButtonX;
   private ScrollBar scrollBar;
   private int sideWidth;
   private ImageScaler imageScaler = null;
   private Image picture = null;
   private Image pictureOriginal = null;
   private Image background = null;
   private int originalWidth;
   private int originalHeight;
   private int pictureX;
   private int pictureY;
   /**
    * 0 zoom in, 1 zoom out, 2 original size.
    */
   private int zoomMode;
   /**
    * Pixels per scroll step when panning a picture.
    */
   private static int panStep = 10;
   private boolean textMode = false;
   private boolean busy = false;
   private String[] options;
   private String title;
   private String defaultLabel;
   private String[] actions;
   private boolean menuOpen;
   private int selectedIndex;
   private int menuWidth;
   private int menuHeight;
   private int menuX;
   private int menuY;
   private int itemHeight;
   private static String[] commentLines;
   private static String[] commentOptions;
   private static String[] commentActions;
   private static Image mainPicture;
   private static String[] mainLines;
   private static String[] mainOptions;
   private static String[] mainActions;
   private SmsTarget[][] dataSource;
   /**
    * 1 when loading from the popup, 2 when loading from the right soft key.
    */
   private int loadMode;
   private boolean fromBusinessCustomize;
   private static boolean mainMode = false;
   private static boolean commentMode = false;
   /**
    * 0 article tab, 1 comment tab.
    */
   private static int tab = 0;
   /**
    * In tabbed mode: 1 while focus is in the scrollable list, 0 on the tab bar.
    */
   private static int focusInList = 0;
   /**
    * Last canvas laid out; null after release().
    */
   public static ArticleMenuCanvas instance = null;
   private boolean hasBackAction;
   /**
    * Static, so its value carries over from the previous picture canvas.
    */
   private static int fitMode = 0;

   public ArticleMenuCanvas() {
   }

   public ArticleMenuCanvas(String[] labels, String[] codes, String text, ScreenHost listener, Displayable previous, int delay, int x, int y, int width, int height, SmsTarget[][] items, boolean fromBusinessCustomize) {
      this.setFullScreenMode(true);
      this.textMode = true;
      this.menuOpen = false;
      this.dataSource = items;
      this.fromBusinessCustomize = fromBusinessCustomize;
      this.hasBackAction = false;
      if (labels != null) {
         // The caller's arrays are kept by reference. The later writes to options[0] (the "取消"
         // label) also show in the caller's array and in mainOptions or commentOptions, which
         // share it.
         this.options = labels;
         this.actions = codes;

         for(int index = 0; index < codes.length; ++index) {
            if ("31".equals(codes[index]) || "32".equals(codes[index])) {
               mainMode = true;
            }
         }

         // A first code of "21" or "61" makes the right soft key trigger navigation in goBack().
         // Requires codes to have at least one entry.
         if (codes[0].equals("21") || codes[0].equals("61")) {
            this.hasBackAction = true;
         }
      } else {
         this.options = new String[1];
         this.actions = new String[1];
         this.options[0] = "返回";
         this.actions[0] = "00";
      }

      this.previousScreen = previous;
      this.callback = listener;
      if (HBMain.instance.screens.scrollable) {
         commentMode = true;
      }

      // leave room for the tab bar
      if (mainMode || commentMode) {
         // Example: header 30 px, y 0, height 290 gives content starting at 32 with height 258.
         // The tab bar painted in paint() fills that 32 px band.
         y = y + MenuManager.getLogoImage().getHeight() + 2;
         height = height - MenuManager.getLogoImage().getHeight() - 2;
      }

      this.layout(x, y, width, height);
      if (text != null && !text.equals("")) {
         // The text is wrapped at full width first. Only when it overflows is it rewrapped
         // narrower to leave room for the scroll image.
         this.lines = MainCanvas.wrapText(this.font, text, width - 4);
         // visibleLineCount comes from the first, wider wrap and from the lineHeight set by
         // layout(). relayout() compares against this stored count.
         this.visibleLineCount = height / this.lineHeight;
         if (this.lines.length > this.visibleLineCount) {
            this.lines = null;
            this.lines = MainCanvas.wrapText(this.font, text, width - MenuManager.getVScrollImage().getWidth() - 4);
            if (this.scrollBar != null) {
               this.scrollBar.release();
               this.scrollBar = null;
            }

            // The scroll bar counts in lines. pageLines is how many lines one screen shows, e.g.
            // 258 / 20 = 12.
            this.scrollBar = new ScrollBar(this.getWidth() - 12, y, this.getWidth(), height, this.lineHeight, 2, true);
            int pageLines = this.areaHeight / this.lineHeight;
            this.scrollBar.setPageRange(pageLines, this.lines.length);
         }

         // The wrapped content is saved in statics so applyMode() can restore it when the user
         // switches tabs after this canvas has been rebuilt.
         if (mainMode) {
            mainLines = this.lines;
            mainOptions = this.options;
            mainActions = this.actions;
         }

         if (commentMode) {
            commentLines = this.lines;
            commentOptions = this.options;
            commentActions = this.actions;
         }
      }

      // A positive delay starts the run() thread. With no dataSource it sleeps, then calls
      // goBack() unless busy was cleared. With a dataSource it starts loading at once.
      if (delay > 0) {
         this.sleepMillis = delay;
         this.busy = true;
         Thread timer = new Thread(this);
         timer.start();
      }

   }

   /**
    * Picture variant: labels are copied, and mainMode also sets the screens' pageLocked flag.
    */
   public ArticleMenuCanvas(Image image, String[] labels, String[] codes, ScreenHost listener, Displayable previous, int x, int y, int width, int height, SmsTarget[][] items) {
      this.setFullScreenMode(true);
      this.textMode = false;
      this.busy = false;
      this.dataSource = null;
      this.zoomMode = 2;
      this.hasBackAction = false;
      this.options = null;
      this.actions = null;
      if (labels != null) {
         // The picture constructor copies the labels, so label writes stay inside this canvas and
         // the saved main arrays.
         this.options = new String[labels.length];
         this.actions = new String[codes.length];

         for(int index = 0; index < labels.length; ++index) {
            this.options[index] = labels[index];
            this.actions[index] = codes[index];
            if ("31".equals(this.actions[index]) || "32".equals(this.actions[index])) {
               mainMode = true;
               HBMain.instance.screens.pageLocked = true;
            }
         }
      } else {
         this.options = new String[1];
         this.actions = new String[1];
         this.options[0] = "返回";
         this.actions[0] = "00";
      }

      if (this.actions[0].equals("21") || this.actions[0].equals("61")) {
         this.hasBackAction = true;
      }

      this.callback = listener;
      this.previousScreen = previous;
      if (mainMode || commentMode) {
         y = y + MenuManager.getLogoImage().getHeight() + 2;
         height = height - MenuManager.getLogoImage().getHeight() - 2;
      }

      // The x argument is not used. The picture area always starts at column 0.
      this.layout(0, y, width, height);
      if (image != null) {
         this.picture = image;
         this.pictureOriginal = image;
         this.originalWidth = this.picture.getWidth();
         this.originalHeight = this.picture.getHeight();
         int stepsX = 0;
         int stepsY = 0;
         // The overflow is turned into a count of panStep-sized steps, rounded up. Example: view
         // 228 wide, picture 300 gives 72 px = 7 steps + 2 px, so 8 steps.
         if (image.getWidth() > width - this.sideWidth) {
            fitMode = 1;
            stepsX = (image.getWidth() - (width - this.sideWidth)) / panStep;
            if ((image.getWidth() - (width - this.sideWidth)) % panStep != 0) {
               ++stepsX;
            }
         }

         int viewHeight;
         if (fitMode != 1) {
            viewHeight = this.areaHeight;
         } else {
            // A picture wider than the view gets a horizontal bar along the bottom, which takes
            // sideWidth from the usable height.
            viewHeight = height - this.sideWidth;
         }

         // fitMode: 0 fits, 1 wider only, 2 taller only, 3 both.
         if (image.getHeight() > viewHeight) {
            if (fitMode == 0) {
               fitMode = 2;
            } else if (fitMode == 1) {
               fitMode = 3;
            }

            int remainder = (image.getHeight() - viewHeight) % panStep;
            stepsY = (image.getHeight() - viewHeight) / panStep;
            if (remainder != 0) {
               ++stepsY;
            }
         }

         this.placePicture(fitMode);
         if (mainMode) {
            mainPicture = image;
            mainOptions = this.options;
            mainActions = this.actions;
         }

         if (fitMode != 0) {
            if (this.scrollBar != null) {
               this.scrollBar.release();
               this.scrollBar = null;
            }

            // The scroll bar position is in steps. paint() multiplies it by panStep to get the
            // pixel offset.
            this.scrollBar = new ScrollBar(1, y, this.baseWidth, viewHeight, this.lineHeight, fitMode, false);
            this.scrollBar.setContentSize(stepsX, stepsY, image.getWidth(), image.getHeight());
         }
      }

   }

   /**
    * Sets up geometry for both variants and registers this canvas as instance. ready is set last
    * so paint() draws nothing before layout is complete.
    */
   private void layout(int x, int y, int width, int height) {
      instance = this;
      this.originX = x;
      this.originY = y;
      this.areaWidth = width;
      this.areaHeight = height;
      this.baseWidth = width;
      this.baseHeight = height;
      // Example: font height 15 gives a line height of 20.
      this.lineHeight = this.font.getHeight() * 4 / 3;
      this.title = "选项";
      this.defaultLabel = this.options[0];
      int count = this.options.length;
      this.selectedIndex = 0;
      this.itemHeight = this.font.getHeight() + 4;
      // options[0] is the right soft key label and is not part of the popup, so the popup holds
      // count - 1 rows.
      this.menuHeight = (count - 1) * this.itemHeight;
      this.menuX = 2;
      // Horizontal padding is two widths of "一".
      int padding = this.font.stringWidth("一") << 1;
      this.menuWidth = this.font.stringWidth(this.options[0]) + padding;
      // The popup's bottom edge sits on the bottom of the content area, right above the soft-key
      // bar.
      this.menuY = this.originY + this.baseHeight - this.menuHeight;

      for(int index = 1; index < count; ++index) {
         int itemWidth;
         if ((itemWidth = this.font.stringWidth(this.options[index]) + padding) > this.menuWidth) {
            this.menuWidth = itemWidth;
         }
      }

      this.sideWidth = MenuManager.getVScrollImage().getWidth() + 2;
      this.rightButtonX = this.areaWidth - this.font.stringWidth(this.options[0]) - 2;
      // Vertically centres the soft-key labels in the bar below the content. Example: bar 24, font
      // 16 gives a 4 px offset.
      this.textY = this.originY + this.baseHeight + (HBMain.instance.screens.bottomBarHeight - this.font.getHeight()) / 2;
      this.imageScaler = new ImageScaler();
      // The background is reused when it already matches the canvas size; otherwise a scaled copy
      // is made on every layout.
      if (MenuManager.getBackImage().getWidth() == this.getWidth() && MenuManager.getBackImage().getHeight() == this.getHeight()) {
         this.background = MenuManager.getBackImage();
      } else {
         this.background = this.imageScaler.scaleImage(MenuManager.getBackImage(), this.getWidth(), this.getHeight(), 1);
      }

      this.ready = true;
   }

   /**
    * Rebuilds geometry after applyMode() swaps content. The line height here is 3/2 of the font
    * height, not 4/3.
    */
   private void relayout() {
      this.lineHeight = this.font.getHeight() * 3 / 2;
      int count = this.options.length;
      this.selectedIndex = 0;
      int padding = this.font.stringWidth("一");
      this.menuWidth = this.font.stringWidth(this.options[0]) + padding;
      // menuHeight uses font height + 5 per row, while drawing and hit testing use itemHeight as
      // set by layout().
      this.menuHeight = (count - 1) * (this.font.getHeight() + 5);
      this.menuX = 2;
      this.menuY = this.originY + this.baseHeight - this.menuHeight;

      for(int index = 0; index < count; ++index) {
         int itemWidth;
         if ((itemWidth = this.font.stringWidth(this.options[index]) + padding) > this.menuWidth) {
            this.menuWidth = itemWidth;
         }
      }

      // The old scroll bar is always dropped. Only text overflowing visibleLineCount, or a picture
      // fitted by fitPicture(), gets a new one.
      if (this.scrollBar != null) {
         this.scrollBar.release();
         this.scrollBar = null;
      }

      if (!this.textMode) {
         if (mainMode && !commentMode) {
            this.fitPicture();
         }
      } else if (this.lines.length > this.visibleLineCount) {
         this.scrollBar = new ScrollBar(this.getWidth() - 12, this.originY, this.getWidth(), this.areaHeight, this.lineHeight, 2, true);
         int pageLines = this.areaHeight / this.lineHeight;
         this.scrollBar.setPageRange(pageLines, this.lines.length);
      }

      this.rightButtonX = this.areaWidth - this.font.stringWidth("返回") - 2;
      this.textY = this.originY + this.baseHeight + (HBMain.instance.screens.bottomBarHeight - this.font.getHeight()) / 2;
      this.defaultLabel = this.options[0];
      if (this.actions[0].equals("21") || this.actions[0].equals("61")) {
         this.hasBackAction = true;
      }

   }

   public final void show() {
      Display.getDisplay(HBMain.instance).setCurrent(this);
      this.setFullScreenMode(true);
      this.repaint();
   }

   /**
    * Restores the saved content for the current tab from the statics, then rebuilds and shows.
    * Lines are only replaced when the mode flags match the tab.
    */
   public final void applyMode() {
      if (tab == 0) {
         this.options = mainOptions;
         this.actions = mainActions;
         if (HBMain.instance.screens.pageLocked) {
            if (mainMode && !commentMode) {
               this.textMode = false;
               this.picture = mainPicture;
               this.pictureOriginal = mainPicture;
            }
         } else if (mainMode && !commentMode) {
            this.textMode = true;
            this.lines = mainLines;
         }
      } else {
         this.options = commentOptions;
         this.actions = commentActions;
         if (HBMain.instance.screens.pageLocked) {
            this.textMode = true;
            if (!mainMode && commentMode) {
               this.lines = commentLines;
            }
         } else {
            this.textMode = true;
            if (!mainMode && commentMode) {
               this.lines = commentLines;
            }
         }
      }

      this.relayout();
      this.show();
   }

   public final void paint(Graphics graphics) {
      if (this.ready) {
         if (this.background != null) {
            graphics.drawImage(this.background, 0, 0, 0);
         } else {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(22, 67, 113);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
         }

         if (!this.textMode) {
            if (this.picture != null) {
               if (this.scrollBar != null) {
                  int scrollX = this.scrollBar.getScrollPosX();
                  int scrollY = this.scrollBar.getScrollPosY();
                  // Scroll positions are in steps. Example: scrollX 3 shifts the picture 30 px
                  // left.
                  graphics.drawImage(this.picture, this.pictureX - scrollX * panStep, this.pictureY - scrollY * panStep, 0);
               } else {
                  graphics.drawImage(this.picture, this.pictureX, this.pictureY, 0);
               }
            }

            this.drawChrome(graphics);
         } else {
            this.drawChrome(graphics);
            int textTop = this.originY + 2;
            int textX = this.originX;
            textColor = 16777215;
            // exitConfirm draws a rounded box one third of the screen tall, centred in the content
            // area, and switches the text colour to black.
            if (HBMain.instance.screens.exitConfirm) {
               textTop = this.originY + (this.baseHeight - this.getHeight() / 3) / 2;
               textX = this.originX + 4;
               graphics.setColor(34, 160, 205);
               graphics.fillRoundRect(this.originX / 2, textTop, this.baseWidth - 1, this.getHeight() / 3 - 1, 20, 20);
               graphics.fillRoundRect(this.originX / 2 + 1, textTop + 1, this.baseWidth - 3, this.getHeight() / 3 - 3, 20, 20);
               graphics.setColor(16777215);
               graphics.fillRoundRect(this.originX / 2 + 2, textTop + 2, this.baseWidth - 5, this.getHeight() / 3 - 5, 20, 20);
               textColor = 0;
            }

            graphics.setColor(textColor);
            if (this.lines != null) {
               int firstLine = 0;
               if (this.scrollBar != null) {
                  firstLine = this.scrollBar.getScrollPosY();
               }

               // A scroll position outside the line range draws no text.
               if (firstLine >= 0 && firstLine < this.lines.length) {
                  for(int line = firstLine; line < this.lines.length; ++line) {
                     int lineY;
                     if ((lineY = (line - firstLine) * this.lineHeight + textTop) < this.originY + this.areaHeight) {
                        // lines wrapped in '&' are highlighted, possibly spanning two rows
                        if (HBMain.instance.screens.scrollable && this.lines[line].startsWith("&")) {
                           int color = graphics.getColor();
                           graphics.setColor(34, 160, 205);
                           int rows = 1;
                           // If the next line ends with '&', the marked text was wrapped over two
                           // rows. Both rows get one highlight bar and are drawn together.
                           if (line + 1 < this.lines.length && this.lines[line + 1].endsWith("&")) {
                              ++rows;
                           }

                           // The highlight stops short of the scroll image on the right.
                           graphics.fillRect(2, lineY + 4, this.areaWidth - MenuManager.getVScrollImage().getWidth() - 2, this.lineHeight * rows);
                           graphics.setColor(color);
                           // The '&' marks are stripped: "&abc&" is drawn as "abc". In the two-row
                           // case the first row only loses its leading mark.
                           String shown = this.lines[line].substring(1, this.lines[line].length() - 1);
                           if (rows > 1) {
                              shown = this.lines[line].substring(1, this.lines[line].length());
                           }

                           graphics.setFont(this.font);
                           graphics.drawString(shown, textX, lineY + 4, 0);
                           if (rows > 1) {
                              graphics.setFont(this.font);
                              graphics.drawString(this.lines[line + 1].substring(0, this.lines[line + 1].length() - 1), textX, lineY + this.lineHeight + 4, 0);
                              // Skips the second row of a highlighted pair so it is not drawn
                              // again.
                              ++line;
                           }
                        } else {
                           graphics.setFont(this.font);
                           graphics.drawString(this.lines[line], textX, lineY + 4, 0);
                        }
                     }
                  }
               }
            }
         }

         if (this.scrollBar != null) {
            this.scrollBar.paint(graphics);
         }

         // Tab bar sits one header height down. Example: char width 12 puts the arrows at 0–6 and
         // 90–96, two tabs 36 wide from x 12, and the page counter at 102.
         if (mainMode || commentMode) {
            int charWidth = this.font.stringWidth("一");
            int fontHeight = this.font.getHeight();
            int barHeight = MenuManager.getLogoImage().getHeight();
            int barTop = MenuManager.getLogoImage().getHeight();
            graphics.setColor(21, 52, 97);
            graphics.fillRect(0, barTop, this.getWidth(), barHeight + 2);
            graphics.setColor(14315734);
            graphics.fillTriangle(this.originX, barTop + barHeight / 2, this.originX + charWidth / 2, barTop + (barHeight - fontHeight) / 2, this.originX + charWidth / 2, barTop + (barHeight + fontHeight) / 2);
            graphics.fillTriangle(this.originX + charWidth * 7 + charWidth / 2, barTop + (barHeight - fontHeight) / 2, this.originX + charWidth * 7 + charWidth / 2, barTop + (barHeight + fontHeight) / 2, this.originX + (charWidth << 3), barTop + barHeight / 2);
            if (tab == 1) {
               String pages = "(" + HBMain.instance.screens.pageCurrent + " / " + HBMain.instance.screens.pageTotal + ")";
               graphics.drawString(pages, this.originX + (charWidth << 3) + charWidth / 2, barTop + (barHeight - fontHeight) / 2, 0);
            }

            int tabX = this.originX + charWidth;
            int tabWidth = charWidth * 3;
            graphics.setFont(this.font);
            graphics.setColor(14315734);
            graphics.drawLine(0, barTop + barHeight, this.getWidth(), barTop + barHeight);
            graphics.drawString("正文", tabX + charWidth / 2, barTop + (barHeight - fontHeight) / 2, 0);
            graphics.drawString("评论", tabX + tabWidth + charWidth / 2, barTop + (barHeight - fontHeight) / 2, 0);
            // In tabbed mode the current tab is only highlighted while focus is on the tab bar,
            // i.e. focusInList is 0.
            if (!HBMain.instance.screens.pageLocked || HBMain.instance.screens.pageLocked && focusInList == 0) {
               for(int index = 0; index < 2; ++index) {
                  String label = "正文";
                  if (tab == 1) {
                     label = "评论";
                  }

                  if (index == tab) {
                     graphics.setColor(14315734);
                     graphics.fillRoundRect(index * tabWidth + tabX, barTop + (barHeight - fontHeight) / 2, tabWidth, fontHeight, charWidth / 2, charWidth / 2);
                     graphics.setColor(16777215);
                     graphics.drawString(label, tabX + charWidth / 2 + tabWidth * index, barTop + (barHeight - fontHeight) / 2, 0);
                  }
               }
            }
         }

         if (MenuManager.getFootImage() != null) {
            HBMain.instance.screens.drawBottomBar(graphics);
         }

         this.drawMenu(graphics);
         // This first paint after a refresh clears the flag that blocks key and pointer input.
         if (HBMain.instance.screens.loading) {
            HBMain.instance.screens.loading = false;
            HBMain.instance.screens.refresh();
         }

      }
   }

   private void drawChrome(Graphics graphics) {
      HBMain.instance.screens.drawTopBar(graphics);
      graphics.setColor(34, 160, 205);
      graphics.drawLine(0, MenuManager.getLogoImage().getHeight(), this.getWidth(), MenuManager.getLogoImage().getHeight());
   }

   /**
    * With more than two options the left key shows title and opens a popup of options[1..]. With
    * exactly two it shows options[1] directly. With one there is no left key.
    */
   private void drawMenu(Graphics graphics) {
      graphics.setFont(this.font);
      graphics.setColor(16777215);
      if (this.options.length > 2) {
         if (this.menuOpen) {
            graphics.setColor(16777215);
            graphics.drawRect(this.menuX, this.menuY - 2, this.menuWidth, this.menuHeight + 2);
            graphics.setColor(22, 85, 131);
            graphics.fillRect(this.menuX + 1, this.menuY, this.menuWidth - 2, this.menuHeight);

            for(int index = 1; index < this.options.length; ++index) {
               if (index - 1 == this.selectedIndex) {
                  graphics.setColor(34, 160, 205);
                  graphics.fillRect(this.menuX + 2, this.menuY + (index - 1) * this.itemHeight + 1, this.menuWidth - 3, this.font.getHeight() + 2);
               }

               graphics.setColor(16777215);
               graphics.drawString(this.options[index], this.menuX + 6, this.menuY + (index - 1) * this.itemHeight + 2, 0);
            }
         }

         graphics.setColor(16777215);
         graphics.drawString(this.title, this.menuX, this.textY, 0);
      } else if (this.options.length > 1) {
         graphics.drawString(this.options[1], this.menuX, this.textY, 0);
      }

      // Recomputed on every paint so the tap area follows whatever label options[0] holds,
      // including "取消".
      this.rightButtonX = this.areaWidth - this.font.stringWidth(this.options[0]) - 2;
      graphics.drawString(this.options[0], this.rightButtonX, this.textY, 0);
      int centerX = (this.getWidth() - this.font.stringWidth("发表评论")) / 2;
      if (commentMode && !mainMode) {
         graphics.setFont(this.font);
         graphics.setColor(16777215);
         graphics.drawString("发表评论", centerX, this.textY, 0);
      }

   }

   /**
    * In tabbed mode on tab 0, focusInList marks focus: 0 on the tab bar, 1 in the list.
    * Scrolling back to position 0 returns focus to the bar.
    */
   private void scrollUp() {
      if (HBMain.instance.screens.pageLocked) {
         if (tab == 0) {
            if (focusInList == 1 && this.scrollBar != null) {
               this.scrollBar.scrollUp();
               if (this.scrollBar.getScrollPosY() == 0) {
                  focusInList = 0;
               }
            }
         } else if (this.scrollBar != null) {
            this.scrollBar.scrollUp();
         }
      } else if (this.scrollBar != null) {
         this.scrollBar.scrollUp();
      }

   }

   private void scrollDown() {
      if (HBMain.instance.screens.pageLocked) {
         if (tab == 0) {
            if (focusInList == 1 && this.scrollBar != null) {
               this.scrollBar.scrollDown();
            }

            // Checked after scrolling, so the press that moves focus into the list does not also
            // scroll.
            if (focusInList == 0) {
               focusInList = 1;
            }
         } else if (this.scrollBar != null) {
            this.scrollBar.scrollDown();
         }
      } else if (this.scrollBar != null) {
         this.scrollBar.scrollDown();
      }

   }

   /**
    * On tab 0 with focus in the list, left and right page the scroll bar instead of changing tabs.
    * Outside tabbed mode tab wraps between 0 and 1.
    */
   private void previousTab() {
      if (mainMode || commentMode || HBMain.instance.screens.pageLocked) {
         if (HBMain.instance.screens.pageLocked) {
            if (tab == 0) {
               if (focusInList != 0) {
                  if (this.scrollBar != null) {
                     this.scrollBar.scrollBack();
                  }

                  return;
               }

               tab = 1;
               focusInList = 0;
            } else {
               tab = 0;
               focusInList = 0;
            }
         } else if (--tab < 0) {
            tab = 1;
         }

         this.selectTab();
      }

   }

   private void nextTab() {
      if (mainMode || commentMode || HBMain.instance.screens.pageLocked) {
         if (HBMain.instance.screens.pageLocked) {
            if (tab == 0) {
               if (focusInList != 0) {
                  if (this.scrollBar != null) {
                     this.scrollBar.scrollForward();
                  }

                  return;
               }

               tab = 1;
               focusInList = 0;
            } else {
               tab = 0;
               focusInList = 0;
            }
         } else if (++tab > 1) {
            tab = 0;
         }

         this.selectTab();
      }

   }

   /**
    * Saves the current content before leaving, so the comment tab can be restored later.
    */
   private void openCommentInput() {
      if (commentMode && !mainMode) {
         commentLines = this.lines;
         commentOptions = this.options;
         commentActions = this.actions;
         SubMenuScreen screen = new SubMenuScreen(true);
         screen.showScreen(HBMain.instance.screens.currentPage);
      }
   }

   /**
    * Comments are fetched again (resultState 0) when not yet loaded or when dirty is set.
    * Otherwise the cached statics are shown.
    */
   private void enterCommentMode() {
      mainMode = false;
      commentMode = true;
      SubMenuScreen screen;
      if (!HBMain.instance.screens.scrollable) {
         screen = new SubMenuScreen(false);
         HBMain.instance.screens.currentPage.resultState = 0;
         screen.showScreen(HBMain.instance.screens.currentPage);
      } else if (HBMain.instance.screens.dirty) {
         screen = new SubMenuScreen(false);
         HBMain.instance.screens.currentPage.resultState = 0;
         screen.showScreen(HBMain.instance.screens.currentPage);
      } else {
         this.applyMode();
      }

   }

   private void selectTab() {
      if (tab == 0) {
         mainMode = true;
         commentMode = false;
         this.applyMode();
      } else {
         this.enterCommentMode();
      }

   }

   // the first digit of an action code selects the kind of action
   private void executeAction() {
      // Undo the labels written when the popup opened.
      this.options[0] = this.defaultLabel;
      this.title = "选项";
      // selectedIndex counts popup rows from 0, which map to options and actions from 1. At least
      // two codes are required.
      if (this.actions[this.selectedIndex + 1].startsWith("0")) {
         this.goBack();
         this.selectedIndex = 0;
         this.menuOpen = false;
      } else if (this.actions[this.selectedIndex + 1].startsWith("2")) {
         if (HBMain.instance.screens.scrollable && mainMode) {
            clearState();
         }

         // The second character must be a digit, or parseInt throws.
         int target = Integer.parseInt(this.actions[this.selectedIndex + 1].substring(1, 2));
         SubMenuScreen screen;
         if (tab == 1) {
            screen = new SubMenuScreen(false);
            if (target == 2) {
               screen.setVisible(true);
            } else {
               screen.setVisible(false);
            }
         } else if (ItemDispatcher.isSpecialMode) {
            if (BookPage.instance != null) {
               BookPage.instance.moveSelection(target);
            } else {
               HBMain.instance.screens.showHome();
            }
         } else if (MenuListScreen.instance != null) {
            MenuListScreen.instance.moveSelection(target);
         } else {
            HBMain.instance.screens.showHome();
         }
      } else if (this.actions[this.selectedIndex + 1].startsWith("3")) {
         // "31" saves the article and opens a submenu. Any other 3x code switches to the comment
         // tab.
         if (this.actions[this.selectedIndex + 1].equals("31")) {
            if (HBMain.instance.screens.pageLocked) {
               mainPicture = this.picture;
            } else {
               mainLines = this.lines;
            }

            mainOptions = this.options;
            mainActions = this.actions;
            SubMenuScreen screen = new SubMenuScreen(true);
            screen.showScreen(HBMain.instance.screens.currentPage);
         } else {
            this.textMode = false;
            focusInList = 0;
            tab = 1;
            this.enterCommentMode();
         }
      } else if (this.actions[this.selectedIndex + 1].startsWith("4")) {
         if (this.actions[this.selectedIndex + 1].equals("41")) {
            this.busy = true;
            this.loadMode = 1;
            HBMain.instance.screens.showMessage("正在传输数据,请稍等...");
            Thread loader = new Thread(this);
            loader.start();
         } else {
            SmsForwardPage forwardPage = new SmsForwardPage(this.lines);
            forwardPage.show();
         }
      } else if (this.actions[this.selectedIndex + 1].startsWith("5")) {
         if (HBMain.instance.screens.scrollable && mainMode) {
            clearState();
         }

         boolean send = false;
         if (this.actions[this.selectedIndex + 1].equals("51")) {
            send = true;
         }

         commentLines = this.lines;
         commentOptions = this.options;
         commentActions = this.actions;
         // Requires BookPage.instance to be non-null.
         BookPage.instance.sendCommand(send);
      } else if (this.actions[this.selectedIndex + 1].startsWith("6")) {
         if (HBMain.instance.screens.scrollable && mainMode) {
            clearState();
         }

         boolean forward = false;
         if (this.actions[this.selectedIndex + 1].equals("61")) {
            forward = true;
         }

         if (ItemDispatcher.isSpecialMode) {
            if (BookPage.instance != null) {
               BookPage.instance.switchRecord(forward);
            }
         } else if (MenuListScreen.instance != null) {
            MenuListScreen.instance.switchRecord(forward);
         }
      } else if (this.actions[this.selectedIndex + 1].startsWith("7")) {
         FreeCallScreen freeCall = new FreeCallScreen();
         freeCall.showScreen(null);
      } else if (this.actions[this.selectedIndex + 1].startsWith("8")) {
         this.textMode = true;
         if (this.callback != null) {
            SubMenuScreen screen = new SubMenuScreen(false);
            screen.showScreen(HBMain.instance.screens.currentPage);
         } else {
            HBMain.instance.screens.showHome();
         }
      }

      this.selectedIndex = 0;
      this.menuOpen = false;
   }

   public static void selectCommentTab() {
      tab = 1;
      focusInList = 0;
      mainMode = false;
      commentMode = true;
   }

   /**
    * Game actions: 1 up, 6 down, 8 fire. -6 and -7 are handled as the left and right soft keys.
    * With the popup closed, any key opens it.
    */
   private void handleKey(int keyCode) {
      int action = this.getGameAction(keyCode);
      if (this.menuOpen) {
         if (Canvas.UP == action) {
            if (this.selectedIndex > 0) {
               --this.selectedIndex;
            } else {
               // Selection wraps over the count - 1 popup rows. Example: 4 options means rows 0–2,
               // and up from 0 goes to 2.
               this.selectedIndex = this.options.length - 2;
            }
         } else if (Canvas.DOWN == action) {
            if (this.selectedIndex < this.options.length - 2) {
               ++this.selectedIndex;
            } else {
               this.selectedIndex = 0;
            }
         } else if (Canvas.FIRE != action && -6 != keyCode) {
            if (-7 == keyCode) {
               this.selectedIndex = 0;
               this.menuOpen = false;
               this.title = "选项";
               this.options[0] = this.defaultLabel;
            }
         } else {
            // Codes starting with "1" only disable and show the listener, without running
            // executeAction().
            if (this.actions[this.selectedIndex + 1].startsWith("1")) {
               this.callback.setEnabled(false);
               if (this.callback instanceof Displayable) {
                  HBMain.instance.screens.showDisplayable((Displayable)this.callback);
               }

               this.selectedIndex = 0;
               this.menuOpen = false;
               return;
            }

            this.executeAction();
         }
      } else {
         this.menuOpen = true;
         this.title = "选择";
         this.options[0] = "取消";
      }

      this.repaint();
   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * With the popup closed selectedIndex is 0, so this acts on options[1], the single left-key
    * item.
    */
   private void activateSelected() {
      if (this.menuOpen) {
         this.menuOpen = false;
         this.selectedIndex = 0;
      } else if (this.options.length > 1 && !this.options[1].equals("")) {
         // resultState -10 with a url opens the class resolved from it by reflection. With no url
         // nothing happens.
         if (HBMain.instance.screens.currentPage.resultState == -10) {
            if (HBMain.instance.screens.currentPage.url != null && !HBMain.instance.screens.currentPage.url.equals("")) {
               try {
                  ((ScreenHost)Class.forName(HBMain.instance.menuManager.getMenuClassName(HBMain.instance.screens.currentPage.url)).newInstance()).setVisible(true);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               return;
            }
         } else if (Integer.parseInt(this.actions[this.selectedIndex + 1].substring(0, 1)) > 1) {
            this.executeAction();
         } else if (this.hasBackAction && this.actions[this.selectedIndex + 1].equals("00")) {
            this.goBack();
         } else if (this.actions[this.selectedIndex + 1].startsWith("1")) {
            this.callback.setEnabled(false);
            return;
         } else {
            if (this.actions[this.selectedIndex + 1].equals("02") && this.callback != null) {
               this.callback.showScreen(null);
               return;
            }

            if (this.callback != null) {
               this.callback.setEnabled(true);
               if (this.callback instanceof Displayable) {
                  HBMain.instance.screens.showDisplayable((Displayable)this.callback);
               }
            } else if (HBMain.instance.screens.exitConfirm) {
               HBMain.instance.screens.exitConfirm = false;
               HBMain.instance.externalOpened = true;
               HBMain.instance.exit();
            } else {
               HBMain.instance.screens.showHome();
            }
         }
      }

   }

   /**
    * Clears every static shared between canvases, including the screens' tab flags.
    */
   private static void clearState() {
      mainPicture = null;
      commentLines = null;
      commentOptions = null;
      commentActions = null;
      mainLines = null;
      mainOptions = null;
      mainActions = null;
      HBMain.instance.screens.scrollable = false;
      HBMain.instance.screens.pageLocked = false;
      HBMain.instance.screens.dirty = false;
      tab = 0;
      focusInList = 0;
      commentMode = false;
      mainMode = false;
   }

   /**
    * Right soft key. Back-action navigation runs first, then the chain below still runs.
    */
   private void goBack() {
      int code;
      // The second digit of actions[0] is the selection move. In picture mode it switches to the
      // next record.
      if (this.hasBackAction && !this.menuOpen) {
         if (this.textMode) {
            code = Integer.parseInt(this.actions[0].substring(1, 2));
            SubMenuScreen screen;
            if (tab == 1) {
               screen = new SubMenuScreen(false);
               if (code == 2) {
                  screen.setVisible(true);
               } else {
                  screen.setVisible(false);
               }
            } else if (ItemDispatcher.isSpecialMode) {
               if (BookPage.instance != null) {
                  BookPage.instance.moveSelection(code);
               } else {
                  HBMain.instance.screens.showHome();
               }
            } else if (MenuListScreen.instance != null) {
               MenuListScreen.instance.moveSelection(code);
            } else {
               HBMain.instance.screens.showHome();
            }
         } else if (MenuListScreen.instance != null) {
            MenuListScreen.instance.switchRecord(true);
         } else {
            HBMain.instance.screens.showHome();
         }
      }

      // With an open popup and no back action, the key only closes the popup.
      if (menuOpen && !hasBackAction) {
          menuOpen = false;
          return;
      }

      if (HBMain.instance.screens.refreshFlag) {
         // The statics are read before clearState() nulls them.
         this.lines = commentLines;
         this.options = commentOptions;
         this.actions = commentActions;
         clearState();
         HBMain.instance.screens.refreshFlag = false;
         this.relayout();
      } else if (HBMain.instance.screens.dirty) {
         tab = 0;
         focusInList = 0;
         commentMode = false;
         mainMode = true;
         this.applyMode();
         HBMain.instance.screens.dirty = false;
      } else if (!HBMain.instance.screens.scrollable && !mainMode && !commentMode && !HBMain.instance.screens.pageLocked) {
         if (Integer.parseInt(this.actions[0].substring(0, 1)) > 0) {
            if (this.actions[0].equals("41")) {
               this.busy = true;
               this.loadMode = 2;
               HBMain.instance.screens.showMessage("正在传输数据,请稍等...");
               Thread loader = new Thread(this);
               loader.start();
               return;
            }

            if (this.actions[0].equals("71")) {
               AccountSettingsScreen accountSettings = new AccountSettingsScreen();
               accountSettings.showScreen(HBMain.instance.screens.currentPage);
               this.release();
               return;
            }

            if (this.previousScreen != null) {
               HBMain.instance.screens.showDisplayable(this.previousScreen);
               this.release();
            } else if (this.callback != null && this.callback instanceof Displayable) {
               HBMain.instance.screens.showDisplayable((Displayable)this.callback);
               this.release();
            } else {
               HBMain.instance.screens.showHome();
               this.release();
            }
         } else if (this.actions[0].equals("01")) {
            HBMain.instance.screens.buildLayout();
            HBMain.instance.screens.showHome();
            this.release();
         } else if (this.actions[0].equals("02") && this.callback != null) {
            this.callback.setEnabled(true);
            this.callback.showScreen(null);
         } else {
            if (HBMain.instance.screens.exitConfirm) {
               HBMain.instance.screens.exitConfirm = false;
            }

            if (this.previousScreen != null) {
               HBMain.instance.screens.showDisplayable(this.previousScreen);
               this.release();
            } else if (this.callback != null) {
               this.callback.showScreen(null);
               this.release();
            } else {
               HBMain.instance.screens.showHome();
               this.release();
            }
         }
      } else {
         // Any tab state is cleared and the home screen shown.
         clearState();
         HBMain.instance.screens.showHome();
      }

   }

   public final void keyPressed(int keyCode) {
      // Input is dropped until paint() has run once with loading set. That paint clears the
      // flag and hides the loading screen.
      if (!HBMain.instance.screens.loading) {
         // In text mode busy only means the auto-return timer is pending, so keys still work. In
         // picture mode it means a zoom thread may be replacing the picture, so keys are ignored
         // until it clears busy.
         if (!this.busy || this.textMode) {
            if (this.menuOpen) {
               this.handleKey(keyCode);
            } else {
               int action = this.getGameAction(keyCode);
               if (Canvas.FIRE == action) {
                  this.openCommentInput();
               }

               if (Canvas.UP == action) {
                  this.scrollUp();
               } else if (Canvas.DOWN == action) {
                  this.scrollDown();
               } else if (Canvas.LEFT == action) {
                  this.previousTab();
               } else if (Canvas.RIGHT == action) {
                  this.nextTab();
               } else if (Canvas.GAME_A == action) {
                  // Zoom in is allowed only while a side is below 1.5 times the original, so from
                  // 200 wide one step reaches 300 and stops. The work runs on a thread with busy
                  // set.
                  if (this.picture != null && (this.picture.getWidth() < this.originalWidth * 3 / 2 || this.picture.getHeight() < this.originalHeight * 3 / 2)) {
                     this.zoomMode = 0;
                     this.busy = true;
                     Thread zoomer = new Thread(this);
                     zoomer.start();
                  }
               } else if (Canvas.GAME_B == action) {
                  // Zoom out is allowed only while a side is above half the original. Example: 200
                  // goes to 100, and 100 > 100 fails, so that is the floor.
                  if (this.picture != null && (this.picture.getWidth() > this.originalWidth / 2 || this.picture.getHeight() > this.originalHeight / 2)) {
                     this.zoomMode = 1;
                     this.busy = true;
                     Thread zoomer = new Thread(this);
                     zoomer.start();
                  }
               } else if (Canvas.GAME_C == action) {
                  // Reset runs only when the size differs from the original. The thread then
                  // reuses pictureOriginal without scaling.
                  if (this.picture != null && (this.picture.getWidth() != this.originalWidth || this.picture.getHeight() != this.originalHeight)) {
                     this.zoomMode = 2;
                     this.busy = true;
                     Thread zoomer = new Thread(this);
                     zoomer.start();
                  }
               } else if (-6 == keyCode) {
                  if (this.options.length > 2) {
                     this.handleKey(keyCode);
                  } else {
                     this.activateSelected();
                  }
               } else if (-7 == keyCode) {
                  this.goBack();
               }

               this.repaint();
            }
         }
      }
   }

   /**
    * Repeats are not blocked by busy or loading. Left and right repeat only in picture
    * mode.
    */
   public final void keyRepeated(int keyCode) {
      if (!this.menuOpen) {
         int action = this.getGameAction(keyCode);
         if (Canvas.UP == action) {
            this.scrollUp();
         } else if (Canvas.DOWN == action) {
            this.scrollDown();
         } else if (!this.textMode) {
            if (Canvas.LEFT == action) {
               this.previousTab();
            } else if (Canvas.RIGHT == action) {
               this.nextTab();
            }
         }

         this.repaint();
      }
   }

   public final void pointerPressed(int x, int y) {
      if (!HBMain.instance.screens.loading) {
         if (!this.busy || this.textMode) {
            int key;
            // A touch on the scroll bar is turned into a key code and handled like that key.
            if (this.scrollBar != null && !this.menuOpen && (key = this.scrollBar.handleTouch(x, y)) != 0) {
               int action = this.getGameAction(key);
               if (Canvas.UP == action) {
                  this.scrollBar.scrollBack();
               } else if (Canvas.DOWN == action) {
                  this.scrollBar.scrollForward();
               } else if (Canvas.LEFT == action) {
                  this.previousTab();
               } else if (Canvas.RIGHT == action) {
                  this.nextTab();
               }

               this.repaint();
            } else {
               // Hit band matches the tab labels drawn in paint(). Example: header 30, font 16
               // gives y 37–53.
               if (y > MenuManager.getLogoImage().getHeight() + (MenuManager.getLogoImage().getHeight() - this.font.getHeight()) / 2 && y < MenuManager.getLogoImage().getHeight() + (MenuManager.getLogoImage().getHeight() - this.font.getHeight()) / 2 + this.font.getHeight()) {
                  int tabX = this.originX + this.font.stringWidth("一") * 3 / 2;
                  if (x > tabX && x < tabX + this.font.stringWidth("正文")) {
                     if (tab != 0) {
                        tab = 0;
                        this.selectTab();
                        return;
                     }
                  } else if (x > tabX + this.font.stringWidth("一") * 3 && x < tabX + this.font.stringWidth("一") * 3 + this.font.stringWidth("评论") && tab != 1) {
                     tab = 1;
                     this.selectTab();
                     return;
                  }
               }

               if (x > (this.getWidth() - this.font.stringWidth("发表评论")) / 2 && x < this.getWidth() / 2 + this.font.stringWidth("发表评论") / 2 && y > this.textY && y < this.textY + this.lineHeight) {
                  this.openCommentInput();
                  return;
               }

               if (this.menuOpen) {
                  // Tap row index = (y - menuY) / itemHeight.
                  if (this.menuOpen && x > this.menuX && x < this.menuX + this.menuWidth && y > this.menuY && y < this.menuY + this.menuHeight) {
                     int index;
                     if ((index = (y - this.menuY) / this.itemHeight) < 0 || index > this.options.length - 1) {
                        return;
                     }

                     if (index == this.selectedIndex) {
                        // A second tap on the selected row is passed on as key code -5.
                        this.handleKey(-5);
                        return;
                     }

                     this.selectedIndex = index;
                  } else if (x > this.rightButtonX && x < this.getWidth()) {
                     this.handleKey(-7);
                  }
               } else if (y > this.getHeight() - MenuManager.getFootImage().getHeight() && y < this.getHeight()) {
                  if (x > 2 && x < this.menuWidth) {
                     if (this.options.length > 2) {
                        this.menuOpen = true;
                        this.title = "选择";
                        this.options[0] = "取消";
                     } else {
                        this.activateSelected();
                     }
                  } else if (x > this.rightButtonX && x < this.getWidth()) {
                     if (this.menuOpen) {
                        this.handleKey(-7);
                     } else {
                        this.goBack();
                     }
                  }
               }

               this.repaint();
            }
         }
      }
   }

   /**
    * Same step counting as the picture constructor, for the current (possibly zoomed) picture. The
    * mode computed here only places the picture; the scroll bar depends on the static fitMode.
    */
   private void fitPicture() {
      if (this.picture != null) {
         int stepsX = 0;
         int stepsY = 0;
         int mode = 0;
         if (this.picture.getWidth() > this.areaWidth - this.sideWidth) {
            mode = 1;
            int remainder = (this.picture.getWidth() - (this.areaWidth - this.sideWidth)) % panStep;
            stepsX = (this.picture.getWidth() - (this.areaWidth - this.sideWidth)) / panStep;
            if (remainder != 0) {
               ++stepsX;
            }
         }

         int viewHeight;
         if (mode != 1) {
            viewHeight = this.areaHeight;
         } else {
            viewHeight = this.areaHeight - this.sideWidth;
         }

         if (this.picture.getHeight() > viewHeight) {
            if (mode == 0) {
               mode = 2;
            } else {
               mode = 3;
            }

            int remainder = (this.picture.getHeight() - viewHeight) % panStep;
            stepsY = (this.picture.getHeight() - viewHeight) / panStep;
            if (remainder != 0) {
               ++stepsY;
            }
         }

         this.placePicture(mode);
         if (fitMode != 0) {
            if (this.scrollBar != null) {
               this.scrollBar.release();
               this.scrollBar = null;
            }

            this.scrollBar = new ScrollBar(1, this.originY, this.baseWidth, viewHeight, this.lineHeight, fitMode, false);
            this.scrollBar.setContentSize(stepsX, stepsY, this.picture.getWidth(), this.picture.getHeight());
         } else {
            this.scrollBar = null;
         }
      }

   }

   /**
    * Modes match fitMode. Horizontal centring uses the whole canvas width, vertical centring the
    * content area.
    */
   private void placePicture(int mode) {
      if (mode == 1) {
         this.pictureX = this.originX;
         this.pictureY = this.originY + (this.areaHeight - this.picture.getHeight()) / 2;
      } else if (mode == 2) {
         this.pictureX = (this.getWidth() - this.picture.getWidth()) / 2;
         this.pictureY = this.originY;
      } else if (mode == 3) {
         this.pictureX = this.originX;
         this.pictureY = this.originY;
      } else {
         this.pictureX = (this.getWidth() - this.picture.getWidth()) / 2;
         this.pictureY = this.originY + (this.areaHeight - this.picture.getHeight()) / 2;
      }

   }

   /**
    * After this the canvas must not be shown again: ready is false and options and actions are
    * null. Shared statics are cleared too.
    */
   private void release() {
      clearState();
      this.busy = false;
      this.ready = false;
      this.previousScreen = null;
      this.options = null;
      this.actions = null;
      this.picture = null;
      this.imageScaler = null;
      if (this.scrollBar != null) {
         this.scrollBar.release();
         this.scrollBar = null;
      }

      if (this.lines != null) {
         this.lines = null;
      }

      this.callback = null;
      instance = null;
      System.gc();
   }

   public final void run() {
      try {
         while(true) {
            // Each thread does one job. The data branch always returns, and the zoom and timer
            // paths clear busy so the next check ends the loop.
            if (this.busy || this.dataSource != null) {
               if (this.dataSource != null) {
                  DataLoader loader = new DataLoader();
                  int result;
                  // Only a successful loadMode 1 hands off to a result handler. Any failure, or
                  // success in another mode, reloads the page context.
                  if ((result = loader.prepareSms(this.dataSource, HBMain.instance.screens.currentPage, this.loadMode)) == 0) {
                     if (this.loadMode == 1) {
                        if (this.fromBusinessCustomize) {
                           BusinessCustomizeCanvas.instance.customizeBusiness();
                           this.busy = false;
                           this.release();
                           return;
                        }

                        if (ItemDispatcher.isSpecialMode && BookPage.instance != null) {
                           BookPage.instance.handleResponse();
                        } else {
                           MenuListScreen list = new MenuListScreen();
                           list.handleResult();
                        }
                        this.busy = false;
                        this.release();
                        return;
                     }

                     HBMain.instance.screens.refresh();
                     HBMain.instance.screens.showPage(HBMain.instance.screens.currentPage);
                     this.busy = false;
                     this.release();
                     return;
                  }

                  HBMain.instance.screens.refresh();
                  HBMain.instance.screens.showPage(HBMain.instance.screens.currentPage);
                  this.busy = false;
                  this.release();
                  return;
               }

               if (!this.textMode) {
                  int newWidth = 0;
                  int newHeight = 0;
                  if (this.zoomMode == 0) {
                     // Zoom moves by half the original size per step. Example: original 200x100
                     // shown at 200x100 becomes 300x150; zooming out from 200x100 gives 100x50.
                     newWidth = this.picture.getWidth() + this.originalWidth / 2;
                     newHeight = this.picture.getHeight() + this.originalHeight / 2;
                  } else if (this.zoomMode == 1) {
                     newWidth = this.picture.getWidth() - this.originalWidth / 2;
                     newHeight = this.picture.getHeight() - this.originalHeight / 2;
                  } else if (this.zoomMode == 2) {
                     newWidth = this.originalWidth;
                     newHeight = this.originalHeight;
                  }

                  if (this.zoomMode == 0 || this.zoomMode == 1) {
                     // scale in two passes: columns first, then rows
                     Image source = this.pictureOriginal;
                     // Every zoom step rescales from pictureOriginal, never from the current
                     // picture, so repeated zooms do not pile up sampling loss. Only the target
                     // size depends on the current picture.
                     int sourceWidth = source.getWidth();
                     int sourceHeight = source.getHeight();
                     Image stretched = Image.createImage(newWidth, sourceHeight);
                     Graphics g = stretched.getGraphics();
                     // 16.16 fixed-point source step per destination column. Example: source 100
                     // wide, new width 150 gives step 6553600 / 150 = 43690, about 0.667 of a
                     // source pixel. The shift stays within int only for source widths below
                     // 32768.
                     int step = (sourceWidth << 16) / newWidth;
                     int offset;
                     int pos = 0;

                     // Starting at half a step samples the centre of each destination column.
                     // Continuing the example: columns 0, 1 and 2 take source columns 0, 0 and 1.
                     for(offset = step / 2; pos < newWidth; ++pos) {
                        g.setClip(pos, 0, 1, sourceHeight);
                        // The one-column clip plus the shifted draw copies source column (offset
                        // >> 16) into column pos. Anchor 20 is TOP | LEFT.
                        g.drawImage(source, pos - (offset >> 16), 0, 20);
                        offset += step;
                     }

                     Image scaled = Image.createImage(newWidth, newHeight);
                     g = scaled.getGraphics();
                     // Second pass does the same for rows, reading the column-stretched image,
                     // which already has the final width.
                     step = (sourceHeight << 16) / newHeight;
                     pos = 0;

                     for(offset = step / 2; pos < newHeight; ++pos) {
                        g.setClip(0, pos, newWidth, 1);
                        g.drawImage(stretched, 0, pos - (offset >> 16), 20);
                        offset += step;
                     }

                     this.picture = scaled;
                  } else {
                     this.picture = this.pictureOriginal;
                  }

                  this.fitPicture();
                  System.gc();
                  this.repaint();
                  this.busy = false;
               } else {
                  // If the screen was released or left earlier, busy is false and no second
                  // goBack() runs.
                  Thread.sleep(this.sleepMillis);
                  if (this.busy) {
                     this.goBack();
                  }

                  this.busy = false;
               }
               continue;
            }

            return;
         }
      } catch (InterruptedException e) {
         // Only sleep() throws this.
         throw new RuntimeException(e.getMessage());
      }
   }
}
