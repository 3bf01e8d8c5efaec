/*
 * load fetches items through UserListApi. On status 0 it copies each item's title, summary and
 * level into column 0 of three parallel tables, with the item's children in the columns after it.
 * buildRecordStrings then joins each row into one menu store record, between clearing and
 * re-initialising the menus. After that, the store is saved, the screens are rebuilt and the soft
 * keys are blanked. load returns 0 on success and -1 when the fetch fails or returns no items.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

/**
 * Fetches a two-level item list and flattens each top item and its children into one
 * comma-separated string in the menu store's records.
 */
public final class RecordLoader
{

    private String titles[][];
    private String summaries[][];
    private String levels[][];

    public RecordLoader()
    {
    }

    public final int load()
    {
        UserListApi api = new UserListApi();
        Vector items = new Vector();
        ContactListData listData = new ContactListData();
        int status;
        if((status = api.fetchUsers(items, listData, new StringHolder())) == 0)
        {
            int count = items.size();
            // Rows are as wide as the largest child count plus one: child counts of 2 and 4 give
            // five columns, and the shorter row's last two cells stay null.
            int maxLen = 0;
            for(int i = 0; i < count; i++)
            {
                int len;
                if(maxLen < (len = ((MenuItem)items.elementAt(i)).getChildren().length))
                {
                    maxLen = len;
                }
            }

            titles = new String[count][maxLen + 1];
            summaries = new String[count][maxLen + 1];
            levels = new String[count][maxLen + 1];
            // Checked after the tables are allocated, so an empty list returns -1 with the menus
            // and the store untouched.
            if(count == 0)
                return -1;
            for(int i = 0; i < count; i++)
            {
                titles[i][0] = ((MenuItem)items.elementAt(i)).getTitle();
                summaries[i][0] = ((MenuItem)items.elementAt(i)).getSummary();
                levels[i][0] = String.valueOf(((MenuItem)items.elementAt(i)).getLevel());
                int subLen = ((MenuItem)items.elementAt(i)).getChildren().length;
                for(int j = 0; j < subLen; j++)
                {
                    titles[i][j + 1] = ((MenuItem)items.elementAt(i)).getChildren()[j].getTitle();
                    summaries[i][j + 1] = ((MenuItem)items.elementAt(i)).getChildren()[j].getSummary();
                    levels[i][j + 1] = String.valueOf(((MenuItem)items.elementAt(i)).getChildren()[j].getLevel());
                }

            }

            // The records array is rebuilt between clearDynamicMenus and initMenus.
            HBMain.instance.menuManager.clearDynamicMenus();
            buildRecordStrings();
            HBMain.instance.menuManager.initMenus();
            HBMain.instance.menuStore.save();
            HBMain.instance.screens.refresh();
            HBMain.instance.screens.buildLayout();
            SettingsStore.setSoftKeys(new String[] {
                "", "", ""
            }, new String[] {
                "", "", ""
            });
            // The tables are needed only to build the strings, so they are dropped and a garbage
            // collection is requested.
            titles = null;
            levels = null;
            summaries = null;
            System.gc();
            return 0;
        } else
        {
            return -1;
        }
    }

    /**
     * Each record lists summary, level and title for the item and then for each child, all
     * comma-separated: an item S,1,T with one child s,2,t becomes "S,1,T,s,2,t".
     */
    private void buildRecordStrings()
    {
        int count = titles.length;
        HBMain.instance.menuStore.records = null;
        HBMain.instance.menuStore.records = new String[count];
        for(int i = 0; i < count; i++)
        {
            StringBuffer sb;
            (sb = new StringBuffer()).append(summaries[i][0]);
            sb.append(",");
            sb.append(levels[i][0]);
            sb.append(",");
            sb.append(titles[i][0]);
            int subLen = titles[i].length;
            // Skips the null padding cells of items that have fewer children than the widest one.
            for(int j = 1; j < subLen; j++)
                if(levels[i][j] != null && !levels[i][j].equals(""))
                {
                    sb.append(",");
                    sb.append(summaries[i][j]);
                    sb.append(",");
                    sb.append(levels[i][j]);
                    sb.append(",");
                    sb.append(titles[i][j]);
                }

            HBMain.instance.menuStore.records[i] = sb.toString();
        }

    }
}
