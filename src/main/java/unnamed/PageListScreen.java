/*
 * Fills the context's menu arrays with SMS templates loaded from a record store, and sends both
 * page-turn actions back to the home screen with screens enabled. getScreen returns null, so only
 * the arrays change.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;
import javax.microedition.rms.RecordStore;

/**
 * Shows ten template entries for the page that the menu manager finds under the current title, plus one
 * footer row.
 */
public class PageListScreen extends BaseScreen
{

    private SmsTemplateStore templates = new SmsTemplateStore();
    private PageContext screenState;

    public final Screen getScreen()
    {
        return null;
    }

    public final void showScreen(PageContext context)
    {
        this.screenState = context;
        PageContext sourcePage = HBMain.instance.menuManager.findMenu(screenState.title);
        try
        {
            RecordStore recordstore;
            // The store is created if missing. With no records, templates keeps what it already
            // held, and any error is only printed, with the same result.
            if((recordstore = RecordStore.openRecordStore(templates.name, true)).getNumRecords() != 0)
            {
                byte[] buf = recordstore.getRecord(1);
                templates.fromBytes(buf);
            }
            recordstore.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        screenState.menuActions = new String[11];
        screenState.labels = new String[11];
        screenState.values = new String[11];
        for(int i = 0; i < 10; i++)
        {
            // The template row comes from the selection on the page found by title, not from the
            // context passed in.
            String template = templates.getTemplate(sourcePage.selectedIndex, i);
            // For example, i = 0 with template "Hi" gives the label "(1) Hi"; the menu action
            // holds the template text itself.
            screenState.labels[i] = new StringBuffer("(").append(i + 1).append(")").append(" ").append(template).toString();
            screenState.values[i] = "";
            screenState.menuActions[i] = template;
        }

        // The eleventh row is a fixed footer with an empty value and no menu action.
        screenState.labels[10] = "\u6570\u5B574/6   \u4E0A\u4E0B\u7FFB\u9875 [\u9875\u78011/1]";
        screenState.values[10] = "";
    }

    public final void showNextPage(PageContext context)
    {
        HBMain.instance.screens.setEnabled(true);
        HBMain.instance.screens.showHome();
    }

    public final void showPreviousPage(PageContext context)
    {
        HBMain.instance.screens.setEnabled(true);
        HBMain.instance.screens.showHome();
    }
}
