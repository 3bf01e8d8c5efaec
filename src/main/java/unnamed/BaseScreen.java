package unnamed;

import javax.microedition.lcdui.Screen;

/**
 * Base of the screens the frame opens by page: showScreen and getScreen are each screen's own;
 * the other ScreenHost calls do nothing unless a screen needs them.
 */
public abstract class BaseScreen implements ScreenHost {

	public abstract void showScreen(PageContext page);

	public abstract Screen getScreen();

	public void showNextPage(PageContext page) {
	}

	public void showPreviousPage(PageContext page) {
	}

	public void setEnabled(boolean enabled) {
	}

	public void setVisible(boolean visible) {
	}
}
