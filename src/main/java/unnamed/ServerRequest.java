/*
 * Builds query strings for contact download (c=1) and upload (c=2) and passes them to
 * RequestClient. Both start with the account and password joined by a comma and hex-encoded by
 * Marquee.encodeHex as p. They then append page parameters, SysConfigStore's extra parameters, the
 * version as v and ResultCodes.resultCode16 as t. Download then unpacks the returned vector into
 * the caller's holders and vectors.
 */
package unnamed;

import java.util.Vector;

public final class ServerRequest {
    ServerRequest() {
    }

    /**
     * Returns RequestClient's result, or -200 when reading the response throws; on success the
     * first two response values go to pageCountHolder and pageIndexHolder.
     */
    static int downloadContacts(int pageCount, int pageIndex, StringHolder pageCountHolder, StringHolder pageIndexHolder, Vector firstFields, Vector thirdFields, Vector secondFields, ContactListData listData, StringHolder message) {
        String query = (new StringBuffer(String.valueOf(SysConfigStore.getAccount()))).append(",")
                .append(SysConfigStore.getPassword()).toString();
        query = (new StringBuffer("&p=")).append(Marquee.encodeHex(query)).toString();
        query = (new StringBuffer(String.valueOf(query))).append("&c=1&k=").append(pageCount).append("&q=")
                .append(pageIndex).toString();
        query = (new StringBuffer(String.valueOf(query))).append(SysConfigStore.buildQueryParams())
                .append("&v=").append(SysConfigStore.getVersion()).toString();
        query = (new StringBuffer(String.valueOf(query))).append("&t=").append(ResultCodes.resultCode16)
                .toString();
        Vector response = new Vector();
        int result;
        if ((result = RequestClient.requestList(ResultCodes.resultCode16, query, listData, response,
                message)) == 0) {
            try {
                pageCountHolder.value = (String) response.elementAt(0);
                pageIndexHolder.value = (String) response.elementAt(1);
                // Two header values are followed by records of three values each
                int recordCount = (response.size() - 2) / 3;

                // A response of 8 values gives (8-2)/3 = 2 records at indices 2-4 and 5-7; the
                // middle value of each goes to secondFields, which comes last among the vector
                // parameters.
                for (int i = 0; i < recordCount; ++i) {
                    firstFields.addElement(response.elementAt(i * 3 + 2));
                    secondFields.addElement(response.elementAt(i * 3 + 3));
                    thirdFields.addElement(response.elementAt(i * 3 + 4));
                }
            } catch (Exception e) {
                response.removeAllElements();
                e.printStackTrace();
                return -200;
            }
        }

        response.removeAllElements();
        return result;
    }

    /**
     * Uploads one batch of the phonebook (c=2). payload is "key,phone,name" triples joined with
     * ',' and is posted as z. Returns RequestClient's result.
     */
    static int uploadContacts(int syncType, int syncMode, int pageCount, int pageIndex, String payload, ContactListData listData, StringHolder message) {
        String query = (new StringBuffer(String.valueOf(SysConfigStore.getAccount()))).append(",")
                .append(SysConfigStore.getPassword()).toString();
        query = (new StringBuffer("&p=")).append(Marquee.encodeHex(query)).toString();
        // a1 and a2 carry syncType and syncMode ahead of the same paging parameters as download.
        query = (new StringBuffer(String.valueOf(query))).append("&c=2&a1=").append(syncType).append("&a2=")
                .append(syncMode).append("&k=").append(pageCount).append("&q=").append(pageIndex).toString();
        query = (new StringBuffer(String.valueOf(query))).append(SysConfigStore.buildQueryParams())
                .append("&v=").append(SysConfigStore.getVersion()).toString();
        query = (new StringBuffer(String.valueOf(query))).append("&t=").append(ResultCodes.resultCode16)
                .toString();
        Vector response = new Vector();
        // The payload goes out as it is; the request encodes the z value once.
        int result = RequestClient.requestPostList(ResultCodes.resultCode16, query, "z=", payload,
                listData, response, message);
        response.removeAllElements();
        return result;
    }
}
