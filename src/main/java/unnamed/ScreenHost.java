package unnamed;

import javax.microedition.lcdui.Screen;

/**
 * Contract for screens the frame shows, hides and refreshes, each call getting the page context.
 */
public interface ScreenHost {

    public abstract void showScreen(PageContext page);

    public abstract void hideScreen(PageContext page);

    public abstract void refreshScreen(PageContext page);

    public abstract Screen getScreen();

    public abstract void setEnabled(boolean enabled);

    public abstract void setVisible(boolean visible);
}
