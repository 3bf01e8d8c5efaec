package unnamed;

import java.util.Vector;

/**
 * Builds server requests. Each query starts with &p= holding the hex-encoded "userId,deviceId",
 * then &c= selects the command, followed by optional z, c1 or c2, shared params and &v= version.
 */
public final  class ApiRequests {

    ApiRequests() {
    }

    /**
     * First reply element goes to statusOut, the rest to itemsOut. Returns the request result, or
     * -200 if a successful reply cannot be read.
     */
    static int fetchStatus(int area, int type, ContactListData outParam, StringHolder messageOut, StringHolder statusOut,
            StringArrayBox itemsOut) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();


        String str3 = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();
        str3 = new StringBuffer(String.valueOf(str3)).append("&c=1&z=").append(area).append("&a=").append(type).toString();
        str3 = new StringBuffer(String.valueOf(str3)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        str3 = new StringBuffer(String.valueOf(str3)).append("&t=").append(ResultCodes.resultCode15).toString();

        Vector vector = new Vector();
        int res = RequestClient.requestList(ResultCodes.resultCode15, str3, outParam, vector, messageOut);
        if (res == 0) {
            try {
                // An empty reply throws here and is caught below as -200.
                statusOut.value = (String) vector.elementAt(0);
                itemsOut.values = new String[vector.size() - 1];
                for (int i = 1; i < vector.size(); i++) {
                    itemsOut.values[i - 1] = (String) vector.elementAt(i);
                }
            } catch (Exception e) {
                vector.removeAllElements();
                e.printStackTrace();
                return -200;
            }
        }
        vector.removeAllElements();
        return res;
    }

    /**
     * A non-null arr must hold at least one element, since the last element is appended outside
     * the loop. Example: {"a","b"} gives &c1=a,b. imeiCode is posted as form field c2, not put in
     * the query.
     */
    final int requestCode(int type, String arr[], String imeiCode, ContactListData cd, StringHolder st) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String str3 = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();

        str3 = new StringBuffer(String.valueOf(str3)).append("&c=2&z=").append(type).toString();

        if (arr != null) {
            str3 = new StringBuffer(String.valueOf(str3)).append("&c1=").toString();

            for (int i = 0; i < arr.length - 1; i++) {
                str3 = new StringBuffer(String.valueOf(str3)).append(arr[i]).append(",").toString();
            }

            str3 = new StringBuffer(String.valueOf(str3)).append(arr[arr.length - 1]).toString();
        }

        String s[] = {"c2="};
        String s2[] = {imeiCode};

        // No &t= here; sendMultiRequest appends it.
        str3 = new StringBuffer(String.valueOf(str3)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return sendMultiRequest(str3, s, s2, cd, st);
    }

    /**
     * Fetches page pi.requestedPage; fills pi and appends AccountInfo entries to vector.
     */
    final int requestCategories(ContactListData cd, StringHolder st, PageInfo2 pi, Vector vector) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String s = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();
        s = new StringBuffer(String.valueOf(s)).append("&c=2&z=6&c1=").append(pi.requestedPage).toString();
        s = new StringBuffer(String.valueOf(s)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        s = new StringBuffer(String.valueOf(s)).append("&t=").append(ResultCodes.resultCode15).toString();

        return parseRecords(s, cd, st, pi, vector);
    }

    final int requestGroups(ContactListData cd, StringHolder st, PageInfo2 pi, Vector vector) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String s = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();
        s = new StringBuffer(String.valueOf(s)).append("&c=6&z=1&c1=").append(pi.requestedPage).toString();
        s = new StringBuffer(String.valueOf(s)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        s = new StringBuffer(String.valueOf(s)).append("&t=").append(ResultCodes.resultCode15).toString();

        return sendAndParse(s, pi, vector, cd, st);
    }

    /**
     * Copies the first returned record into ii and sets its label to paramID; ii is left untouched
     * if the request fails or returns no records.
     */
    final int requestProfile(ContactListData cd, StringHolder st, String paramID, ItemRecord ii) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String str3 = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();

        str3 = new StringBuffer(String.valueOf(str3)).append("&c=6&z=2&c2=").append(paramID).toString();
        str3 = new StringBuffer(String.valueOf(str3)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        str3 = new StringBuffer(String.valueOf(str3)).append("&t=").append(ResultCodes.resultCode15).toString();

        Vector vector = new Vector();

        int n = sendAndParse(str3, new PageInfo2(), vector, cd, st);
        if (n == 0 && vector.size() != 0) {
            ItemRecord i1 = (ItemRecord) vector.elementAt(0);
            ii.setLabel(paramID);
            ii.setCode(i1.getCode());
            ii.setDetail(i1.getDetail());
            ii.setStatus(i1.getStatus());
            ii.setExtra(i1.getExtra());
            ii.setSummary(i1.getSummary());
        }
        vector.removeAllElements();
        return n;
    }

    /**
     * Posts i1.toString() as c2; a null i1 posts an empty value.
     */
    final int submitProfile(ContactListData cd, StringHolder st, ItemRecord i1) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String s = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();
        s = new StringBuffer(String.valueOf(s)).append("&c=7").toString();


        String s11[] = {"c2="};
        String s21[] = {""};
        if (i1 != null) {
            s21[0] = new StringBuffer(String.valueOf(s21[0])).append(i1.toString()).toString();
        }

        s = new StringBuffer(String.valueOf(s)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return sendMultiRequest(s, s11, s21, cd, st);
    }

    /**
     * Posts content as c2 and parses the paged reply into ItemRecords. Returns -999 if the request
     * throws and -200 if parsing fails.
     */
    final int requestRecords(ContactListData cd, StringHolder st, String content, PageInfo2 pi, Vector vector) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String s = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();
        s = new StringBuffer(String.valueOf(s)).append("&c=8&z=1&c1=").append(pi.requestedPage).toString();

        String s11[] = {"c2="};
        String s21[] = {content};

        s = new StringBuffer(String.valueOf(s)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        s = new StringBuffer(String.valueOf(s)).append("&t=").append(ResultCodes.resultCode15).toString();

        Vector vector1 = new Vector();
        try {
            int i = RequestClient.requestPostArraysList(ResultCodes.resultCode15, s, s11, s21, cd, vector1, st);
            if (i == 0) {
                i = parseList(vector1, pi, vector);
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -999;
    }

    /**
     * Returns only the status code; the reply list is local and dropped.
     */
    final int requestTopic(ContactListData cd, StringHolder st,
            String s) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String s1 = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();

        s1 = new StringBuffer(String.valueOf(s1)).append("&c=8&z=2&c2=").append(s).toString();
        s1 = new StringBuffer(String.valueOf(s1)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

        Vector vector = new Vector();
        return sendRequest(s1, cd, vector, st);

    }

    final int requestTopicDetail(ContactListData cd, StringHolder st,
            String paramId) {
        String idStr = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();

        String idHex = new StringBuffer("&p=").append(Marquee.encodeHex(idStr)).toString();
        idHex = new StringBuffer(String.valueOf(idHex)).append("&c=8&z=3&c2=").append(paramId).toString();
        idHex = new StringBuffer(String.valueOf(idHex)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

        Vector vector = new Vector();
        return sendRequest(idHex, cd, vector, st);
    }

    final int requestMessages(ContactListData cd, StringHolder st, PageInfo2 pi, Vector vector) {
        String str2 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String s = new StringBuffer("&p=").append(Marquee.encodeHex(str2)).toString();

        s = new StringBuffer(String.valueOf(s)).append("&c=10&c1=").append(pi.requestedPage).toString();
        s = new StringBuffer(String.valueOf(s)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        s = new StringBuffer(String.valueOf(s)).append("&t=").append(ResultCodes.resultCode15).toString();

        return parseRecords(s, cd, st, pi, vector);
    }

    final int submitCode(int code, String arr[], String value, ContactListData cd, StringHolder st) {
        String s = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String s1 = new StringBuffer("&p=").append(Marquee.encodeHex(s)).toString();
        s1 = new StringBuffer(String.valueOf(s1)).append("&c=11&z=").append(code).toString();

        if (arr != null) {
            s1 = new StringBuffer(String.valueOf(s1)).append("&c1=").toString();
            for (int i = 0; i < arr.length - 1; i++) {
                s1 = new StringBuffer(String.valueOf(s1)).append(arr[i]).append(",").toString();
            }
            s1 = new StringBuffer(String.valueOf(s1)).append(arr[arr.length - 1]).toString();
        }

        String s11[] = {"c2="};
        String s2[] = {value};

        s1 = new StringBuffer(String.valueOf(s1)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return sendMultiRequest(s1, s11, s2, cd, st);
    }

    final int requestNotice(ContactListData cd, StringHolder st, String s) {
        String s1 = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String s2 = new StringBuffer("&p=").append(Marquee.encodeHex(s1)).toString();
        s2 = new StringBuffer(String.valueOf(s2)).append("&c=12&c2=").append(s).toString();
        s2 = new StringBuffer(String.valueOf(s2)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

        Vector vector = new Vector();

        return sendRequest(s2, cd, vector, st);
    }

    /**
     * Appends &t= to the query; a null inVector is replaced by a fresh one. Any exception returns
     * -200.
     */
    private static int sendRequest(String get, ContactListData cd, Vector inVector, StringHolder out) {
        String s1 = new StringBuffer(String.valueOf(get)).append("&t=").append(ResultCodes.resultCode15).toString();
        Vector vector1;
        if (inVector == null) {
            vector1 = new Vector();
        } else {
            vector1 = inVector;
        }
        try {
            return RequestClient.requestList(ResultCodes.resultCode15, s1, cd, vector1, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -200;
    }

    /**
     * Reply layout: page number, page count, an unused field, item count, then five strings per
     * item. Example: item count 2 reads elements 4 to 13. A short or non-numeric reply returns
     * -200, and entries added before the failure stay in v.
     */
    private static int parseRecords(String url, ContactListData cd, StringHolder st, PageInfo2 pi, Vector v) {
        Vector vector = new Vector();
        int res = RequestClient.requestList(ResultCodes.resultCode15, url, cd, vector, st);

        if (res == 0) {
            try {
                pi.pageNumber = Integer.parseInt((String) vector.elementAt(0));
                pi.pageCount = Integer.parseInt((String) vector.elementAt(1));
                // Parsed only so a non-numeric value fails as -200; the result is dropped.
                Integer.parseInt((String) vector.elementAt(2));
                pi.itemCount = Integer.parseInt((String) vector.elementAt(3));
                for (int i = 0; i < pi.itemCount; i++) {
                    AccountInfo info;
                    (info = new AccountInfo()).primary = (String) vector.elementAt(4 + i * 5);
                    info.secondary = (String) vector.elementAt(5 + i * 5);
                    info.tertiary = (String) vector.elementAt(6 + i * 5);
                    info.quaternary = (String) vector.elementAt(7 + i * 5);
                    info.quinary = (String) vector.elementAt(8 + i * 5);
                    v.addElement(info);
                }
            } catch (Exception e) {
                vector.removeAllElements();
                e.printStackTrace();
                return -200;
            }
        }
        vector.removeAllElements();
        return res;
    }

    /**
     * Parses only on result 0; any other request result is returned unchanged.
     */
    private int sendAndParse(String url, PageInfo2 pi, Vector v, ContactListData cd, StringHolder st) {
        Vector vector = new Vector();
        int res = RequestClient.requestList(ResultCodes.resultCode15, url, cd, vector, st);
        if (res == 0) {
            res = parseList(vector, pi, v);
        }
        vector.removeAllElements();
        return res;
    }

    /**
     * Same header as parseRecords but seven strings per item. index is pre-incremented from 3, so
     * the first item reads elements 4 to 10 and the second 11 to 17.
     */
    private static int parseList(Vector vData, PageInfo2 pi, Vector subjectsOut) {
        try {
            pi.pageNumber = Integer.parseInt((String) vData.elementAt(0));
            pi.pageCount = Integer.parseInt((String) vData.elementAt(1));
            Integer.parseInt((String) vData.elementAt(2));
            pi.itemCount = Integer.parseInt((String) vData.elementAt(3));
            int index = 3;
            for (int i = 0; i < pi.itemCount; i++) {
                ItemRecord record;
                (record = new ItemRecord()).setLabel((String) vData.elementAt(++index));
                record.setText((String) vData.elementAt(++index));
                record.setCode((String) vData.elementAt(++index));
                record.setDetail((String) vData.elementAt(++index));
                record.setStatus((String) vData.elementAt(++index));
                record.setExtra((String) vData.elementAt(++index));
                record.setSummary((String) vData.elementAt(++index));
                subjectsOut.addElement(record);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -200;
        }
    }

    /**
     * Appends &t= and posts arrParams[i] with arr[i]. Returns -999 if the request throws, unlike
     * sendRequest's -200.
     */
    private static int sendMultiRequest(String get, String arrParams[], String arr[], ContactListData cd, StringHolder st) {
        String s1 = new StringBuffer(String.valueOf(get)).append("&t=").append(ResultCodes.resultCode15).toString();
        Vector vector = new Vector();
        try {
            return RequestClient.requestPostArraysList(ResultCodes.resultCode15, s1, arrParams, arr, cd, vector, st);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -999;
    }
}
