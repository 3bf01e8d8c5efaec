package unnamed;

import com.dft.hb.frame.HBMain;

/**
 * Slides to the neighbouring page over pageRows frames, then opens the page named by
 * ids[PageContext.currentIndex].
 */
final class SlideAnimator implements Runnable {
    private MainCanvas target;

    private SlideAnimator(MainCanvas screen, byte b) {
        target = screen;
    }

    @Override
    public final void run() {
        while (!MainCanvas.isInputEnabled(target)) {
            try {
                // Integer division drops the remainder on each step, so the last frame snaps
                // currentX to baseX.
                int step = MainCanvas.getSlideStep(target) / MenuManager.pageRows;
                // Both offsets are computed once per pass, from the positions before the slide
                // starts.
                int rightStep = ((target.screenWidth - (target.currentX + (MainCanvas.getRightSlots(target) + 1) * MainCanvas.getSlideStep(target))) / MenuManager.pageRows);
                int leftStep = ((target.currentX - MainCanvas.getLeftSlots(target) * MainCanvas.getSlideStep(target)) / MenuManager.pageRows);
                int i = 1;
                while (i <= MenuManager.pageRows) {
                    if (MainCanvas.isRightSlide(target)) {
                        if (i == MenuManager.pageRows) {
                            target.currentX = target.baseX;
                        } else {
                            target.currentX += step;
                        }
                        target.rightSlideX += rightStep;
                    } else {
                        if (i == MenuManager.pageRows) {
                            target.currentX = target.baseX;
                        } else {
                            target.currentX -= step;
                        }
                        target.leftSlideX -= leftStep;
                    }
                    target.repaint();
                    try {
                        // A 1 ms pause between frames gives the queued repaint a chance to run.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                MainCanvas.clearRightSlide(target, false);
                MainCanvas.clearLeftSlide(target, false);
                PageContext mainPage = MainCanvas.getMainPage(target);
                // The new page is found by ids[currentIndex] of the current page and is opened at
                // row 0, scroll 0, page 0.
                target.currentPage = HBMain.instance.menuManager.findMenu(mainPage.ids[PageContext.currentIndex]);
                target.currentPage.selectedIndex = 0;
                target.currentPage.scrollPos = 0;
                target.currentPage.pageNo = 0;
                target.openPage(target.currentPage);
                MainCanvas.enableInput(target, true);
            } catch (NullPointerException e) {
                HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", null, 0, null);
                return;
            } catch (ArrayIndexOutOfBoundsException e) {
                HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", null, 0, null);
                return;
            } catch (Exception e) {
                HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", null, 0, null);
                return;
            }
        }
    }

    SlideAnimator(MainCanvas screen) {
        this(screen, (byte) 0);
    }
}
