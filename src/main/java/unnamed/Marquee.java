package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Marquee {
    private boolean cleared;
    private int color;
    private Font font;
    private int height;
    private int leftBound;
    private int messageIndex;
    private int textWidth;
    private int textX;
    private int textY;
    private int screenHeight;
    private int screenWidth;
    private String text;
    private boolean scrolling;
    private Vector messages;
    private int x;
    private int y;
    private int width;

    public Marquee(int x, int y, int leftBound, int height, int screenWidth, int screenHeight, int width, Font font) {
        this.messages = new Vector();
        this.text = "";
        this.color = 0xffffff;
        this.font = font;
        this.leftBound = leftBound;
        this.textX = leftBound;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.x = x;
        this.y = y;
        this.width = leftBound;
        this.height = height;
        this.textY = (height - this.font.getHeight()) / 2 + y;
        this.textWidth = this.font.stringWidth(this.text);
        this.messageIndex = 0;
        this.cleared = false;
    }

    public final void addMessage(String message) {
        if (!this.cleared && this.messages.size() >= 5) {
            this.messages.removeElementAt(0);
        }

        this.messages.addElement(message);
        if (this.messages.size() > 16) {
            this.messages.removeElementAt(16);
        }

    }

    public final void clearMessages() {
        this.cleared = true;
        if (this.messages.size() > 0) {
            this.messages.removeAllElements();
        }

    }

    public final void startScrolling(int step) {
        this.scrolling = true;
        (new RepaintThread(this, 2)).start();
    }

    public final void stopScrolling() {
        this.scrolling = false;
        HBMain.instance.screens.repaint(this.x, this.y, this.width, this.height);
    }

    public final boolean isScrolling() {
        return this.scrolling;
    }

    public final void advance(int step) {
        if (this.messages.size() == 0) {
            this.messages.addElement("\u624b\u673a\u7fa4\u804a\u7279\u5f00\u5fc3,\u53ef\u4ee5\u6700\u591a\u4e0e10\u4f4d\u597d\u53cb\u540c\u65f6\u804a\u5929 ！");
            this.messages.addElement("群发短信，群发留言，形式多样，畅通无阻。 ");
            this.messages.addElement("极品笑话，开心语录，谜语大全，让你开心乐不停！  ");
            this.messages.addElement("美女、动漫、风景、汽车，各种图片，一览无余。  ");
        }

        if (this.cleared) {
            this.textX -= step;
            if (this.textX < this.x - this.textWidth) {
                this.textX = this.leftBound;
            }

            this.messageIndex = Integer.parseInt(HBMain.instance.menuManager.menuCodes[PageContext.currentIndex]);
        } else {
            this.textX -= step;
            if (this.textX < this.x - this.textWidth) {
                this.textX = this.leftBound;
                if (this.messageIndex < this.messages.size() - 1) {
                    ++this.messageIndex;
                } else {
                    this.messageIndex = 0;
                }
            }
        }

    }

    public final void paint(Graphics graphics) {
        graphics.setColor(this.color);
        graphics.setClip(this.x, this.y, this.width, this.height);
        graphics.setColor(0);
        graphics.drawRoundRect(this.x, this.y, this.width, this.height, 5, 5);
        graphics.setColor(0xffffff);
        graphics.fillRoundRect(this.x + 1, this.y + 1, this.width - 3, this.height - 3, 5, 5);
        if (this.messages.size() > 0 && this.messages.size() >= this.messageIndex + 1) {
            this.text = (String) this.messages.elementAt(this.messageIndex);
            this.textWidth = this.font.stringWidth(this.text);
            graphics.setColor(21, 52, 97);
            graphics.drawString(this.text, this.textX, this.textY, Graphics.TOP | Graphics.LEFT);
        }

        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    static boolean getScrolling(Marquee marquee) {
        return marquee.scrolling;
    }

    static int getX(Marquee marquee) {
        return marquee.x;
    }

    static int getY(Marquee marquee) {
        return marquee.y;
    }

    static int getWidth(Marquee marquee) {
        return marquee.width;
    }

    static int getHeight(Marquee marquee) {
        return marquee.height;
    }

    public Marquee() {
    }

    public static String encodeHex(String value) {
        // Puts a NUL before every character, then writes every character in hex
        String padded = "";

        for (int i = 0; i < value.length(); ++i) {
            padded = (new StringBuffer(String.valueOf(padded))).append(String.valueOf('\u0000'))
                    .append(value.charAt(i)).toString();
        }

        String encoded = "";

        for (int i = 0; i < padded.length(); ++i) {
            StringBuffer buffer = new StringBuffer(String.valueOf(encoded));
            char ch;
            String digits;
            if ((ch = padded.charAt(i)) >= 15) {
                digits = (new StringBuffer("0")).append(Integer.toHexString(ch)).toString();
            } else {
                digits = Integer.toHexString(ch);
            }

            encoded = buffer.append(String.valueOf(digits)).toString();
        }

        return encoded;
    }
}
