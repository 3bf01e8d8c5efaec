package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.dft.hb.frame.HBMain;

/**
 * Shown at start while ReloadTask registers the screen classes; then builds and shows the main
 * canvas.
 */
public final class SplashCanvas extends Canvas implements Runnable {

	public SplashCanvas() {
		new Thread(new ReloadTask(this)).start();
		new Thread(this).start();
	}

	protected final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawString("\u6b63\u5728\u52a0\u8f7d...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
	}

	public final void run() {
		while (!HBMain.instance.menuManager.isInitialized()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		HBMain.instance.screens.buildLayout();
		HBMain.instance.screens.showHome();
	}
}
