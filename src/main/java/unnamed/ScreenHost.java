package unnamed;

import javax.microedition.lcdui.Screen;

/**
 * Contract for screens the frame shows, hides and refreshes, each call getting the page context.
 */
public interface ScreenHost {

    public abstract void showScreen(PageContext page);

    public abstract void showNextPage(PageContext page);

    public abstract void showPreviousPage(PageContext page);

    public abstract Screen getScreen();

    public abstract void setEnabled(boolean enabled);

    public abstract void setVisible(boolean visible);
}
