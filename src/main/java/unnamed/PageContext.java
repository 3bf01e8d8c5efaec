package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Shared page state passed between screens. labels, values, actions, menuActions and images are
 * parallel per-row arrays, indexed by selectedIndex.
 */
public final class PageContext {
    public String name = "";
    public String title = "";
    public String[] labels = null;
    public String[] values = null;
    public String[] choices = null;
    public String[] hints = null;
    public String[] captions = null;
    public Image[] images;
    public String[] ids = null;
    public String url = null;
    public String[] actions = null;
    public int flags = 0;
    public int totalCount = 0;
    public int extra = 0;
    public String[] menuIcons = null;
    public String[] menuActions = null;
    public int selectedIndex = 0;
    public int scrollPos = 0;
    public int pageNo = 0;
    public int resultState = 0;
    /**
     * Static main-page slot index, shared by PageOpener and SlideAnimator.
     */
    public static int currentIndex = 0;
    public boolean hasMore;
}
