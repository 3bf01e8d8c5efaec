package unnamed;

import java.util.Vector;

/**
 * Builds the query for a request and parses the positional response list into the caller's
 * objects.
 */
public final class RequestSender {

    RequestSender() {
    }

    final int sendRequest(int firstCode, String secondCode, Vector keys, Vector values, String extra, SmsTarget target, Vector entries, PageInfo pageInfo, ContactListData listData, StringHolder message) {
        // Identity is "userId,deviceId", hex-encoded into the p parameter.
        String identity = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String identityParam = new StringBuffer("&p=").append(Marquee.encodeHex(identity)).toString();
        String baseQuery = new StringBuffer(String.valueOf(identityParam)).append("&c1=").append(firstCode).append("&c2=").append(secondCode).toString();
        // Pairs are joined as key*value, separated by commas
        StringBuffer pairs = new StringBuffer();
        // Pairs are sent only when both vectors exist with equal sizes; equal empty vectors throw
        // at the last-pair read.
        if (keys != null && values != null && keys.size() == values.size()) {
            int size = keys.size();
            for (int index = 0; index < size - 1; index++) {
                pairs.append(keys.elementAt(index).toString());
                pairs.append("*");
                pairs.append(values.elementAt(index).toString());
                pairs.append(",");
            }
            // The last pair goes outside the loop so no trailing comma is written, e.g. keys
            // [a,b], values [1,2] give "a*1,b*2".
            pairs.append(keys.elementAt(size - 1).toString());
            pairs.append("*");
            pairs.append(values.elementAt(size - 1).toString());
        }
        // c3 is passed with its encoded pairs as a separate argument rather than appended to the
        // query.
        String c3Key = "c3=";
        String encodedPairs = UrlEncoder.urlEncode(pairs.toString());
        String withC4 = new StringBuffer(String.valueOf(baseQuery)).append("&c4=").append(extra).toString();
        String withVersion = new StringBuffer(String.valueOf(withC4)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return sendAndParse(new StringBuffer(String.valueOf(withVersion)).append("&t=").append(ResultCodes.resultCode31).toString(), c3Key, encodedPairs, target, entries, pageInfo, listData, message);
    }

    private static int sendAndParse(String query, String prefix, String encodedPairs, SmsTarget target, Vector entries, PageInfo pageInfo, ContactListData listData, StringHolder message) {
        Vector responseParts = new Vector();
        int result;
        // Parsing runs only on result 0 with at least six parts; otherwise result is returned and
        // nothing is filled.
        if ((result = RequestClient.requestPostList(ResultCodes.resultCode31, query, prefix, encodedPairs, listData, responseParts, message)) == 0 && responseParts.size() >= 6) {
            // Items are emptied before parsing, so a failed parse leaves a partial list.
            if (pageInfo.items != null) {
                pageInfo.items.removeAllElements();
            } else {
                pageInfo.items = new Vector();
            }
            // Response fields are read in sequence; any malformed field yields -200
            try {
                // index always points at the field just read, e.g. two parts sit at 3 and 4, then
                // the skipped number at 5, pageNo at 6 and entryCount at 7.
                int index = -1;
                index++;
                target.type = Integer.parseInt((String) responseParts.elementAt(0));
                index++;
                target.number = (String) responseParts.elementAt(1);
                index++;
                int partCount;
                // A count of zero or less leaves target.parts unchanged.
                if ((partCount = Integer.parseInt((String) responseParts.elementAt(2))) > 0) {
                    target.parts = new String[partCount];
                    for (int i = 0; i < partCount; i++) {
                        index++;
                        target.parts[i] = (String) responseParts.elementAt(index);
                    }
                }
                index++;
                // This field is discarded, but it must still parse as a number.
                Integer.parseInt((String) responseParts.elementAt(index));
                index++;
                pageInfo.pageNo = Integer.parseInt((String) responseParts.elementAt(index));
                index++;
                int entryCount;
                if ((entryCount = Integer.parseInt((String) responseParts.elementAt(index))) > 0) {
                    for (int i = 0; i < entryCount; i++) {
                        EntryData entry = new EntryData();
                        index++;
                        // The first field of each entry triple is skipped.
                        responseParts.elementAt(index);
                        index++;
                        entry.code = Integer.parseInt((String) responseParts.elementAt(index));
                        index++;
                        entry.label = (String) responseParts.elementAt(index);
                        // Entries are appended; the caller's vector is never cleared here.
                        entries.addElement(entry);
                    }
                }
                index++;
                pageInfo.blockCount = Integer.parseInt((String) responseParts.elementAt(index));
                index++;
                pageInfo.pageTotal = Integer.parseInt((String) responseParts.elementAt(index));
                index++;
                pageInfo.pageCurrent = Integer.parseInt((String) responseParts.elementAt(index));
                // blockCount counts the blocks that follow; each block holds two numbers, then
                // entryCount groups of five fields.
                for (int i = 0; i < pageInfo.blockCount; i++) {
                    ListData block = new ListData();
                    index++;
                    block.kind = Integer.parseInt((String) responseParts.elementAt(index));
                    index++;
                    block.entryCount = Integer.parseInt((String) responseParts.elementAt(index));
                    block.offsets = new int[block.entryCount];
                    block.widths = new int[block.entryCount];
                    block.heights = new int[block.entryCount];
                    block.titles = new String[block.entryCount];
                    block.urls = new String[block.entryCount];
                    for (int j = 0; j < block.entryCount; j++) {
                        index++;
                        block.offsets[j] = Integer.parseInt((String) responseParts.elementAt(index));
                        index++;
                        block.widths[j] = Integer.parseInt((String) responseParts.elementAt(index));
                        index++;
                        block.heights[j] = Integer.parseInt((String) responseParts.elementAt(index));
                        index++;
                        block.titles[j] = (String) responseParts.elementAt(index);
                        index++;
                        block.urls[j] = (String) responseParts.elementAt(index);
                    }
                    pageInfo.items.addElement(block);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                return -200;
            }
        }
        responseParts.removeAllElements();
        return result;
    }
}
