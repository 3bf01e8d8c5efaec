package unnamed;

import java.util.Vector;

/**
 * Builds the three list requests. They differ only in the c value and in how the flat reply is
 * split into columns. Each returns the request code, or -200 when the reply items cannot be
 * copied.
 */
public final class RequestBuilder {
    RequestBuilder() {
    }

    static int fetchPairs(final String[] names, final String[] values, final StringArrayBox firstColumn, final StringArrayBox secondColumn, final ContactListData listData, final StringHolder message) {
        String query = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        // p carries Marquee.encodeHex of "userId,deviceId".
        query = new StringBuffer("&p=").append(Marquee.encodeHex(query)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=1").toString();
        String body = "";
        // Joins name/value pairs with commas: names {"a","b"} and values {"1","2"} give "a,1,b,2".
        // values must be non-empty and names at least as long. The last pair is appended without a
        // trailing comma.
        for (int i = 0; i < values.length - 1; i++) {
            body = new StringBuffer(String.valueOf(body)).append(names[i]).append(",").append(values[i]).append(",").toString();
        }
        body = new StringBuffer(String.valueOf(body)).append(names[values.length - 1]).append(",").append(values[values.length - 1]).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).append("&t=").append(ResultCodes.resultCode17).toString();
        final Vector items = new Vector();
        int result;
        if ((result = RequestClient.requestPostList(ResultCodes.resultCode17, query, "z=", body, listData, items, message)) == 0) {
            try {
                // the reply alternates values of the two columns
                if (items.size() % 2 == 0) {
                    // Six items give three rows, and row 1 takes items 2 and 3. An odd count
                    // leaves both columns untouched while the method still returns 0.
                    final int rows = items.size() / 2;
                    firstColumn.values = new String[rows];
                    secondColumn.values = new String[rows];
                    for (int i = 0; i < rows; i++) {
                        firstColumn.values[i] = (String) items.elementAt(i << 1);
                        secondColumn.values[i] = (String) items.elementAt((i << 1) + 1);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // An item that is not a String, for instance, ends up here.
                return -200;
            }
        }
        // Cleared on every path that reaches here, success or not.
        items.removeAllElements();
        return result;
    }

    static int fetchList(final String first, final String second, final StringArrayBox list, final ContactListData listData, final StringHolder message) {
        String query = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        query = new StringBuffer("&p=").append(Marquee.encodeHex(query)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=2").toString();
        // The body is just "first,second".
        final String body = new StringBuffer(String.valueOf("")).append(first).append(",").append(second).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).append("&t=").append(ResultCodes.resultCode17).toString();
        final Vector items = new Vector();
        int result;
        if ((result = RequestClient.requestPostList(ResultCodes.resultCode17, query, "z=", body, listData, items, message)) == 0) {
            try {
                // One value per reply item; an empty reply gives an empty array, not null.
                list.values = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    list.values[i] = (String) items.elementAt(i);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                return -200;
            }
        }
        items.removeAllElements();
        return result;
    }

    static int fetchQuads(final String first, final String second, final StringArrayBox firstColumn, final StringArrayBox secondColumn, final StringArrayBox thirdColumn, final StringArrayBox fourthColumn, final ContactListData listData, final StringHolder message) {
        String query = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        query = new StringBuffer("&p=").append(Marquee.encodeHex(query)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=3").toString();
        final String body = new StringBuffer(String.valueOf("")).append(first).append(",").append(second).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).append("&t=").append(ResultCodes.resultCode17).toString();
        final Vector items = new Vector();
        int result;
        if ((result = RequestClient.requestPostList(ResultCodes.resultCode17, query, "z=", body, listData, items, message)) == 0) {
            try {
                // three rows of four values each
                if (items.size() == 12) {
                    firstColumn.values = new String[3];
                    secondColumn.values = new String[3];
                    thirdColumn.values = new String[3];
                    fourthColumn.values = new String[3];
                    for (int i = 0; i < 3; i++) {
                        firstColumn.values[i] = (String) items.elementAt(i << 2);
                        secondColumn.values[i] = (String) items.elementAt((i << 2) + 1);
                        thirdColumn.values[i] = (String) items.elementAt((i << 2) + 2);
                        fourthColumn.values[i] = (String) items.elementAt((i << 2) + 3);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                return -200;
            }
        }
        items.removeAllElements();
        return result;
    }
}
