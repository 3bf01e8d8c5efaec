package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Canvas;

/**
 * Slides to the neighbouring page over pageRows frames, then opens the page named by
 * ids[Constants.currentIndex].
 */
final class SlideAnimator implements Runnable {
    private TextWrapper target;

    private SlideAnimator(TextWrapper screen, byte b) {
        target = screen;
    }

    @Override
    public final void run() {
        while (!TextWrapper.isStopped(target)) {
            try {
                // Integer division drops the remainder on each step, so the last frame snaps
                // currentX to targetX.
                int step1 = TextWrapper.getUnitSize(target) / ImageResources.pageRows;
                // Both offsets are computed once per pass, from the positions before the slide
                // starts.
                int yOff = ((target.screenWidth - (target.currentX + (TextWrapper.getIndex(target) + 1) * TextWrapper.getUnitSize(target))) / ImageResources.pageRows);
                int step2 = ((target.currentX - TextWrapper.getBaseIndex(target) * TextWrapper.getUnitSize(target)) / ImageResources.pageRows);
                int i = 1;
                while (i <= ImageResources.pageRows) {
                    if (TextWrapper.isForward(target)) {
                        if (i == ImageResources.pageRows) {
                            target.currentX = target.targetX;
                        } else {
                            target.currentX += step1;
                        }
                        target.rowOffset += yOff;
                    } else {
                        if (i == ImageResources.pageRows) {
                            target.currentX = target.targetX;
                        } else {
                            target.currentX -= step1;
                        }
                        target.offsetY -= step2;
                    }
                    ((Canvas) target).repaint();
                    try {
                        // A 1 ms pause between frames gives the queued repaint a chance to run.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                TextWrapper.setStopped(target, false);
                TextWrapper.setAnimating(target, false);
                Constants p = TextWrapper.getCurrentPage(target);
                // The new page is found by ids[currentIndex] of the current page and is opened at
                // row 0, scroll 0, page 0.
                target.currentPage = HBMain.instance.session.getContext(p.ids[Constants.currentIndex]);
                target.currentPage.selectedIndex = 0;
                target.currentPage.scrollPos = 0;
                target.currentPage.pageNo = 0;
                target.openPage(target.currentPage);
                TextWrapper.setReady(target, true);
            } catch (NullPointerException e2) {
                HBMain.instance.screens.showDialog(null, "因网络原因获取数据不成功，请稍候再试！", null, 0, null);
                return;
            } catch (ArrayIndexOutOfBoundsException e3) {
                HBMain.instance.screens.showDialog(null, "因网络原因获取数据不成功，请稍候再试！", null, 0, null);
                return;
            } catch (Exception e4) {
                HBMain.instance.screens.showDialog(null, "因网络原因获取数据不成功，请稍候再试！", null, 0, null);
                return;
            }
        }
    }

    SlideAnimator(TextWrapper screen) {
        this(screen, (byte) 0);
    }
}
