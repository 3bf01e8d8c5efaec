package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

public class MessageListScreen extends BaseScreen implements Task {
    private PageContext state;
    /**
     * The cache is static, so every instance shares it. cacheVersion stays -1 until the first
     * successful fetch, and until then both vectors are null.
     */
    private static Vector cachedContents = null;
    private static Vector cachedTitles = null;
    private static int cacheVersion = -1;
    public final Screen getScreen() {
        return null;
    }

    @Override
    public final void showScreen(final PageContext page) {
        this.state = page;
        int useCache = 0;
        Vector contents = null;
        Vector titles = null;
        // reuse the list loaded earlier instead of asking the server again
        if (cacheVersion == 0 && cachedContents.size() != 0 && cachedTitles.size() != 0) {
            useCache = 1;
            contents = cachedContents;
            titles = cachedTitles;
        }
        if (useCache != 0) {
            this.state.totalCount = contents.size();
            this.state.labels = new String[contents.size()];
            this.state.menuActions = new String[contents.size()];
            this.state.actions = new String[contents.size()];
            this.state.ids = new String[contents.size()];
            final int size = contents.size();
            for (int i = 0; i < size; i++) {
                this.state.menuActions[i] = (String) contents.elementAt(i);
                this.state.labels[i] = (String) titles.elementAt(i);
                // Every entry gets the same action name; only the text and the title differ.
                this.state.actions[i] = "HBTransInfoApp";
            }
        } else {
            if (AccountStatus.checkAccountState() != 0) {
                HBMain.instance.screens.showLogin(this);
            } else {
                HBMain.instance.poller.submit(this);
            }
        }
    }

    public final void execute() {
        final ContactListData listData = new ContactListData();
        final StringHolder message = new StringHolder();
        final StringHolder ignoredFirst = new StringHolder();
        final StringHolder ignoredSecond = new StringHolder();
        final StringHolder ignoredThird = new StringHolder();
        final Vector contents = new Vector();
        final Vector titles = new Vector();
        int result;
        if ((result = UserApi.fetchTopics("2", 1, listData, message, ignoredFirst, ignoredSecond, ignoredThird, contents, titles)) == 0) {
            final int size = contents.size();
            this.state.totalCount = size;
            this.state.labels = new String[size];
            this.state.menuActions = new String[size];
            this.state.actions = new String[size];
            this.state.ids = new String[size];
            // Fresh vectors are built rather than keeping the ones just filled, so the cache holds
            // its own vectors of the same element references.
            cachedContents = new Vector();
            cachedTitles = new Vector();
            for (int i = 0; i < size; i++) {
                this.state.menuActions[i] = (String) contents.elementAt(i);
                this.state.labels[i] = (String) titles.elementAt(i);
                this.state.actions[i] = "HBTransInfoApp";
                cachedContents.addElement(contents.elementAt(i));
                cachedTitles.addElement(titles.elementAt(i));
            }
            // Set only after the copy, so a failed request keeps any earlier cache.
            cacheVersion = 0;
            HBMain.instance.screens.showPage(this.state);
            HBMain.instance.screens.refresh();
        } else {
            ErrorDialogs.showError(result, message.value, this);
        }
    }
}
