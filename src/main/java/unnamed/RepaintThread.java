/*
 * Drives a Marquee's scrolling. While Marquee.getScrolling reports true, run advances the given
 * region, sleeps 200 ms, and then repaints only the marquee's rectangle on the shared screens
 * canvas.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Canvas;

/**
 * 滚屏控件的刷新线程：滚动期间每200毫秒推进一次并重绘控件区域。
 **/
final class RepaintThread extends Thread {
    private Marquee owner; //当前滚屏控件

    private final int regionIndex;

    RepaintThread(Marquee marquee, int regionIndex) {
        owner = marquee;
        this.regionIndex = regionIndex;
    }

    /**
     * 屏幕刷新
     **/
    public final void run() {
        while (Marquee.getScrolling(owner)) {
            owner.advance(regionIndex);

            try {
                Thread.sleep(200);
                ((Canvas) HBMain.instance.screens).repaint(Marquee.getX(owner), Marquee.getY(owner), Marquee.getWidth(owner), Marquee.getHeight(owner));
            } catch (InterruptedException ex) {
                // An interrupt skips that repaint but does not end the loop; only the scrolling
                // flag does.
                ex.printStackTrace();
            }
        }
    }
}
