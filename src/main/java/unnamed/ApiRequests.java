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
    static int fetchTemplates(int area, int type, ContactListData listData, StringHolder messageOut, StringHolder statusOut,
            StringArrayBox itemsOut) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();


        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=1&z=").append(area).append("&a=").append(type).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode15).toString();

        Vector rows = new Vector();
        int res = RequestClient.requestList(ResultCodes.resultCode15, query, listData, rows, messageOut);
        if (res == 0) {
            try {
                // An empty reply throws here and is caught below as -200.
                statusOut.value = (String) rows.elementAt(0);
                itemsOut.values = new String[rows.size() - 1];
                for (int i = 1; i < rows.size(); i++) {
                    itemsOut.values[i - 1] = (String) rows.elementAt(i);
                }
            } catch (Exception e) {
                rows.removeAllElements();
                e.printStackTrace();
                return -200;
            }
        }
        rows.removeAllElements();
        return res;
    }

    /**
     * A non-null numbers array must hold at least one element, since the last element is appended
     * outside the loop. Example: {"a","b"} gives &c1=a,b. text is posted as form field c2, not put in
     * the query.
     */
    final int sendMessage(int type, String numbers[], String text, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();

        query = new StringBuffer(String.valueOf(query)).append("&c=2&z=").append(type).toString();

        if (numbers != null) {
            query = new StringBuffer(String.valueOf(query)).append("&c1=").toString();

            for (int i = 0; i < numbers.length - 1; i++) {
                query = new StringBuffer(String.valueOf(query)).append(numbers[i]).append(",").toString();
            }

            query = new StringBuffer(String.valueOf(query)).append(numbers[numbers.length - 1]).toString();
        }

        String keys[] = {"c2="};
        String values[] = {text};

        // No &t= here; sendMultiRequest appends it.
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return sendMultiRequest(query, keys, values, listData, message);
    }

    /**
     * Fetches page pi.requestedPage; fills pi and appends AccountInfo entries to vector.
     */
    final int fetchMailbox(ContactListData listData, StringHolder message, CommunityPage pi, Vector vector) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=2&z=6&c1=").append(pi.requestedPage).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode15).toString();

        return parseRecords(query, listData, message, pi, vector);
    }

    final int fetchFriends(ContactListData listData, StringHolder message, CommunityPage pi, Vector vector) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=6&z=1&c1=").append(pi.requestedPage).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode15).toString();

        return sendAndParse(query, pi, vector, listData, message);
    }

    /**
     * Copies the first returned record into record and sets its label to account; record is left
     * untouched if the request fails or returns no records.
     */
    final int requestProfile(ContactListData listData, StringHolder message, String account, ItemRecord record) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();

        query = new StringBuffer(String.valueOf(query)).append("&c=6&z=2&c2=").append(account).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode15).toString();

        Vector records = new Vector();

        int result = sendAndParse(query, new CommunityPage(), records, listData, message);
        if (result == 0 && records.size() != 0) {
            ItemRecord first = (ItemRecord) records.elementAt(0);
            record.setLabel(account);
            record.setCode(first.getCode());
            record.setDetail(first.getDetail());
            record.setStatus(first.getStatus());
            record.setExtra(first.getExtra());
            record.setSummary(first.getSummary());
        }
        records.removeAllElements();
        return result;
    }

    /**
     * Posts record.toString() as c2; a null record posts an empty value.
     */
    final int submitProfile(ContactListData listData, StringHolder message, ItemRecord record) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=7").toString();


        String keys[] = {"c2="};
        String values[] = {""};
        if (record != null) {
            values[0] = new StringBuffer(String.valueOf(values[0])).append(record.toString()).toString();
        }

        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return sendMultiRequest(query, keys, values, listData, message);
    }

    /**
     * Posts content as c2 and parses the paged reply into ItemRecords. Returns -999 if the request
     * throws and -200 if parsing fails.
     */
    final int searchUsers(ContactListData listData, StringHolder message, String content, CommunityPage pi, Vector vector) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=8&z=1&c1=").append(pi.requestedPage).toString();

        String keys[] = {"c2="};
        String values[] = {content};

        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode15).toString();

        Vector rows = new Vector();
        try {
            int result = RequestClient.requestPostArraysList(ResultCodes.resultCode15, query, keys, values, listData, rows, message);
            if (result == 0) {
                result = parseList(rows, pi, vector);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -999;
    }

    /**
     * Returns only the status code; the reply list is local and dropped.
     */
    final int addFriend(ContactListData listData, StringHolder message,
            String account) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();

        query = new StringBuffer(String.valueOf(query)).append("&c=8&z=2&c2=").append(account).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

        Vector rows = new Vector();
        return sendRequest(query, listData, rows, message);

    }

    final int removeFriend(ContactListData listData, StringHolder message,
            String account) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();

        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=8&z=3&c2=").append(account).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

        Vector rows = new Vector();
        return sendRequest(query, listData, rows, message);
    }

    final int requestMessages(ContactListData listData, StringHolder message, CommunityPage pi, Vector vector) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();

        query = new StringBuffer(String.valueOf(query)).append("&c=10&c1=").append(pi.requestedPage).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode15).toString();

        return parseRecords(query, listData, message, pi, vector);
    }

    final int sendSms(int code, String numbers[], String text, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=11&z=").append(code).toString();

        if (numbers != null) {
            query = new StringBuffer(String.valueOf(query)).append("&c1=").toString();
            for (int i = 0; i < numbers.length - 1; i++) {
                query = new StringBuffer(String.valueOf(query)).append(numbers[i]).append(",").toString();
            }
            query = new StringBuffer(String.valueOf(query)).append(numbers[numbers.length - 1]).toString();
        }

        String keys[] = {"c2="};
        String values[] = {text};

        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return sendMultiRequest(query, keys, values, listData, message);
    }

    final int deleteMessage(ContactListData listData, StringHolder message, String messageKey) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=12&c2=").append(messageKey).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

        Vector rows = new Vector();

        return sendRequest(query, listData, rows, message);
    }

    /**
     * Appends &t= to the query; a null inVector is replaced by a fresh one. Any exception returns
     * -200.
     */
    private static int sendRequest(String query, ContactListData listData, Vector inVector, StringHolder message) {
        String fullQuery = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode15).toString();
        Vector rows;
        if (inVector == null) {
            rows = new Vector();
        } else {
            rows = inVector;
        }
        try {
            return RequestClient.requestList(ResultCodes.resultCode15, fullQuery, listData, rows, message);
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
    private static int parseRecords(String url, ContactListData listData, StringHolder message, CommunityPage pi, Vector v) {
        Vector rows = new Vector();
        int res = RequestClient.requestList(ResultCodes.resultCode15, url, listData, rows, message);

        if (res == 0) {
            try {
                pi.pageNumber = Integer.parseInt((String) rows.elementAt(0));
                pi.pageCount = Integer.parseInt((String) rows.elementAt(1));
                // Parsed only so a non-numeric value fails as -200; the result is dropped.
                Integer.parseInt((String) rows.elementAt(2));
                pi.itemCount = Integer.parseInt((String) rows.elementAt(3));
                for (int i = 0; i < pi.itemCount; i++) {
                    AccountInfo info;
                    (info = new AccountInfo()).messageKey = (String) rows.elementAt(4 + i * 5);
                    info.senderAccount = (String) rows.elementAt(5 + i * 5);
                    info.senderName = (String) rows.elementAt(6 + i * 5);
                    info.time = (String) rows.elementAt(7 + i * 5);
                    info.content = (String) rows.elementAt(8 + i * 5);
                    v.addElement(info);
                }
            } catch (Exception e) {
                rows.removeAllElements();
                e.printStackTrace();
                return -200;
            }
        }
        rows.removeAllElements();
        return res;
    }

    /**
     * Parses only on result 0; any other request result is returned unchanged.
     */
    private int sendAndParse(String url, CommunityPage pi, Vector v, ContactListData listData, StringHolder message) {
        Vector rows = new Vector();
        int res = RequestClient.requestList(ResultCodes.resultCode15, url, listData, rows, message);
        if (res == 0) {
            res = parseList(rows, pi, v);
        }
        rows.removeAllElements();
        return res;
    }

    /**
     * Same header as parseRecords but seven strings per item. index is pre-incremented from 3, so
     * the first item reads elements 4 to 10 and the second 11 to 17.
     */
    private static int parseList(Vector rows, CommunityPage pi, Vector subjectsOut) {
        try {
            pi.pageNumber = Integer.parseInt((String) rows.elementAt(0));
            pi.pageCount = Integer.parseInt((String) rows.elementAt(1));
            Integer.parseInt((String) rows.elementAt(2));
            pi.itemCount = Integer.parseInt((String) rows.elementAt(3));
            int index = 3;
            for (int i = 0; i < pi.itemCount; i++) {
                ItemRecord record;
                (record = new ItemRecord()).setLabel((String) rows.elementAt(++index));
                record.setText((String) rows.elementAt(++index));
                record.setCode((String) rows.elementAt(++index));
                record.setDetail((String) rows.elementAt(++index));
                record.setStatus((String) rows.elementAt(++index));
                record.setExtra((String) rows.elementAt(++index));
                record.setSummary((String) rows.elementAt(++index));
                subjectsOut.addElement(record);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -200;
        }
    }

    /**
     * Appends &t= and posts keys[i] with values[i]. Returns -999 if the request throws, unlike
     * sendRequest's -200.
     */
    private static int sendMultiRequest(String query, String keys[], String values[], ContactListData listData, StringHolder message) {
        String fullQuery = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode15).toString();
        Vector rows = new Vector();
        try {
            return RequestClient.requestPostArraysList(ResultCodes.resultCode15, fullQuery, keys, values, listData, rows, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -999;
    }
}
