package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

/**
 * Fetches a two-level item list and flattens each top item and its children into one
 * comma-separated string in the connection's records.
 */
public final class RecordLoader
{

    private String names[][];
    private String phones[][];
    private String durations[][];

    public RecordLoader()
    {
    }

    public final int load()
    {
        UserListApi api = new UserListApi();
        Vector contacts = new Vector();
        ContactListData contactList = new ContactListData();
        int status;
        if((status = api.fetchUsers(contacts, contactList, new StringHolder())) == 0)
        {
            int l = contacts.size();
            // Rows are sized to the widest child count plus one. Column 0 holds the item and
            // columns 1 onward hold its children. For example, child counts 2 and 5 give rows of
            // 6, and the shorter row's last three cells stay null.
            int maxLen = 0;
            for(int i = 0; i < l; i++)
            {
                int len;
                if(maxLen < (len = ((MenuItem)contacts.elementAt(i)).getChildren().length))
                {
                    maxLen = len;
                }
            }

            names = new String[l][maxLen + 1];
            phones = new String[l][maxLen + 1];
            durations = new String[l][maxLen + 1];
            // An empty list returns -1, the same as a failed fetch.
            if(l == 0)
                return -1;
            for(int i = 0; i < l; i++)
            {
                names[i][0] = ((MenuItem)contacts.elementAt(i)).getTitle();
                phones[i][0] = ((MenuItem)contacts.elementAt(i)).getSummary();
                durations[i][0] = String.valueOf(((MenuItem)contacts.elementAt(i)).getLevel());
                int subLen = ((MenuItem)contacts.elementAt(i)).getChildren().length;
                for(int j = 0; j < subLen; j++)
                {
                    names[i][j + 1] = ((MenuItem)contacts.elementAt(i)).getChildren()[j].getTitle();
                    phones[i][j + 1] = ((MenuItem)contacts.elementAt(i)).getChildren()[j].getSummary();
                    durations[i][j + 1] = String.valueOf(((MenuItem)contacts.elementAt(i)).getChildren()[j].getLevel());
                }

            }

            // The records array is rebuilt between clearDynamicMenus and initMenus.
            HBMain.instance.session.clearDynamicMenus();
            buildRecordStrings();
            HBMain.instance.session.initMenus();
            HBMain.instance.connection.close();
            HBMain.instance.screens.refresh();
            HBMain.instance.screens.buildLayout();
            SettingsStore.setSoftKeys(new String[] {
                "", "", ""
            }, new String[] {
                "", "", ""
            });
            // The working arrays are dropped and collection requested, since only the joined
            // strings are used afterwards.
            names = null;
            durations = null;
            phones = null;
            System.gc();
            return 0;
        } else
        {
            return -1;
        }
    }

    /**
     * Each string is summary,level,title for the item, followed by the same triple for each child,
     * for example "p,1,a,q,2,b".
     */
    private void buildRecordStrings()
    {
        int l = names.length;
        HBMain.instance.connection.records = null;
        HBMain.instance.connection.records = new String[l];
        for(int i = 0; i < l; i++)
        {
            StringBuffer sb;
            (sb = new StringBuffer()).append(phones[i][0]);
            sb.append(",");
            sb.append(durations[i][0]);
            sb.append(",");
            sb.append(names[i][0]);
            int subLen = names[i].length;
            for(int j = 1; j < subLen; j++)
                if(durations[i][j] != null && !durations[i][j].equals(""))
                {
                    sb.append(",");
                    sb.append(phones[i][j]);
                    sb.append(",");
                    sb.append(durations[i][j]);
                    sb.append(",");
                    sb.append(names[i][j]);
                }

            HBMain.instance.connection.records[i] = sb.toString();
        }

    }
}
