/*
 * Builds the query string for each numbered server command and passes it to RequestClient,
 * returning that call's result code. Most commands start with p, the Marquee.encodeHex form of the
 * stored account and password joined by a comma. Next come c with the command number, any
 * command-specific fields, the shared f, i and n fields from SysConfigStore.buildQueryParams, the
 * version as v, and t last. Private helpers add t themselves and either discard the reply rows or
 * parse them into ItemRecord or MenuGroup objects. Login and verifyAccount write the identity back
 * to SysConfigStore, and every later p and n is read from there.
 */
package unnamed;

import java.util.Vector;

// ServerApi — HTTP API wrapper for server communication.
public final class ServerApi {

    /**
     * Package-private, so only this package can create an instance, which the non-static commands
     * such as verifyAccount and fetchList need.
     */
    ServerApi() { }

    /**
     * Login to server (c=1) and store the returned identity.
     * Request: &p=deviceHex&c=1&z=1&f=channel&i=&n=name&v=version&t=...
     */
    static int login(String accountName, String deviceHex, String channel, ContactListData listData,
            ItemRecord result, StringHolder status, StringHolder message, StringHolder updateUrl, StringHolder loginRequestUrl) {
        // Name and channel are saved before the query is built because buildQueryParams reads them
        // back from SysConfigStore for the f and n parameters.
        SysConfigStore.setPhoneNumber(accountName);
        SysConfigStore.setChannel(channel);
        // Here p is deviceHex exactly as given, not passed through encodeHex as in the other
        // commands. For example, "AB" gives "&p=AB&c=1&z=1".
        String query = new StringBuffer("&p=").append(deviceHex).append("&c=1&z=1").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // t is the fixed ResultCodes.resultCode1, the same value passed as requestList's first
        // argument. It is appended inline because no helper is used here.
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();

        Vector rows = new Vector();
        try {
            // Parsing happens only on code 0. Any other code is returned with status, message and
            // the stored identity left alone by this method.
            int code = RequestClient.requestList(ResultCodes.resultCode1, query, listData, rows, updateUrl);
            if (code == 0) {
                // A one-row reply carries only the status, which is stored as the account;
                // message, result and loginRequestUrl keep whatever the caller put in them.
                if (rows.size() == 1) {
                    // Single-field response: user id only
                    status.value = (String) rows.elementAt(0);
                    SysConfigStore.setAccount(status.value);
                    SysConfigStore.setPhoneNumber(accountName);
                } else {
                    // A longer reply needs at least nine rows, indexes 0 to 8. Fewer rows or a
                    // non-numeric field throws and lands in the catch, which returns -200 even if
                    // some holders were already filled.
                    status.value = (String) rows.elementAt(0);
                    message.value = (String) rows.elementAt(1);
                    // fields 2, 3 and 7 are parsed but not stored
                    Integer.parseInt((String) rows.elementAt(2));
                    Integer.parseInt((String) rows.elementAt(3));
                    result.setNumber(Integer.parseInt((String) rows.elementAt(4)));
                    result.setCount(Integer.parseInt((String) rows.elementAt(5)));
                    result.setPosition(Integer.parseInt((String) rows.elementAt(6)));
                    Integer.parseInt((String) rows.elementAt(7));
                    loginRequestUrl.value = (String) rows.elementAt(8);

                    // The status becomes the stored account and the message becomes the stored
                    // password, the pair that later commands encode as p.
                    SysConfigStore.setAccount(status.value);
                    SysConfigStore.setPassword(message.value);
                    SysConfigStore.setPhoneNumber(accountName);
                }
            }
            rows.removeAllElements();
            rows = null;
            return code;
        } catch (Exception e) {
            // -200 marks a login exception, apart from the -999 the other commands return.
            rows.removeAllElements();
            e.printStackTrace();
            return -200;
        }
    }

    /**
     * Verify account (c=2).
     * Request: &p=hex(deviceHex,channel)&c=2&f=channel&i=&n=name&v=version
     */
    final int verifyAccount(String accountName, String deviceHex, String channel,
            ContactListData listData, ItemRecord result, StringHolder message) {
        // p encodes the deviceHex and channel arguments, not the stored pair; e.g. "AB" and "x"
        // become encodeHex("AB,x").
        String payload = new StringBuffer(String.valueOf(deviceHex)).append(",").append(channel).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=2").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

        // doRequest appends t and fills result from the detailed reply.
        int code = this.doRequest(query, listData, result, null, message);
        // On success deviceHex and channel become the stored account and password, so later p
        // values are built from them. The f field of this request still carried the channel stored
        // earlier, because buildQueryParams ran before this store.
        if (code == 0) {
            SysConfigStore.setAccount(deviceHex);
            SysConfigStore.setPassword(channel);
            SysConfigStore.setPhoneNumber(accountName);
        }
        return code;
    }

    /**
     * Change password (c=8).
     * Request: &p=hex(userId,oldPassword,newPassword)&c=8&f=channel&i=&n=name&v=version
     */
    final int changePassword(String oldPassword, String newPassword, ContactListData listData, StringHolder message) {
        // Payload is "userId,oldPassword,newPassword", with userId read from storage rather than
        // passed in.
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(oldPassword).toString();
        // For example, stored account "u1", old "a" and new "b" give the payload "u1,a,b" before
        // hex encoding.
        payload = new StringBuffer(String.valueOf(payload)).append(",").append(newPassword).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=8").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

        // doRequestList appends t and drops the reply rows, so only the code and message reach the
        // caller.
        int code = this.doRequestList(query, listData, null, message);
        if (code == 0) {
            // Only success replaces the stored device id with the new password. The channel sent as
            // f is not changed.
            SysConfigStore.setPassword(newPassword);
        }
        return code;
    }

    /**
     * Retrieve password: first request (c=9).
     * Request: &c=9&f=channel&i=&n=name&v=version
     */
    final int requestPasswordRetrieval(ContactListData listData, StringHolder message) {
        // This command and confirmPasswordRetrieval send no p; the only identifying fields are
        // those from buildQueryParams.
        String query = new StringBuffer("&c=9").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return this.doRequestList(query, listData, null, message);
    }

    /**
     * Retrieve password: second request (c=10).
     * Request: &c=10&f=channel&i=&n=name&v=version
     */
    final int confirmPasswordRetrieval(ContactListData listData, StringHolder message) {
        // This is the second step after requestPasswordRetrieval; the two differ only in the
        // command number.
        String query = new StringBuffer("&c=10").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return this.doRequestList(query, listData, null, message);
    }

    /**
     * Fetch the current caller number (c=12).
     * Request: &p=hex(userId,deviceId)&c=12&f=channel&i=&n=name&v=version&t=...
     */
    static int fetchCallerNumber(ContactListData listData, StringHolder message) {
        // This is the common p payload: stored account, comma, stored password.
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=12").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // t is added inline because requestList is called directly instead of through
        // doRequestList.
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();

        Vector rows = new Vector();
        try {
            // The response rows are collected and dropped. The caller sees only the code and
            // whatever requestList puts in message.
            return RequestClient.requestList(ResultCodes.resultCode1, query, listData, rows, message);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Request a caller number change (c=13).
     * Request: &p=hex(userId,deviceId)&c=13&z=newNumber&f=channel&i=&n=name&v=version&t=...
     */
    static int requestNumberChange(String newNumber, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        // newNumber is appended as z exactly as given, without encoding.
        query = new StringBuffer(String.valueOf(query)).append("&c=13").append("&z=").append(newNumber).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();

        Vector rows = new Vector();
        try {
            // As in fetchCallerNumber, the rows are thrown away and any exception becomes -999.
            return RequestClient.requestList(ResultCodes.resultCode1, query, listData, rows, message);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Confirm the caller number change (c=14).
     * Request: &p=hex(userId,deviceId)&c=14&z=number*code&f=channel&i=&n=name&v=version&t=...
     */
    static int confirmNumberChange(String number, String code, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        // z joins number and code with '*', e.g. "123*456".
        query = new StringBuffer(String.valueOf(query)).append("&c=14").append("&z=").append(number).append("*").append(code).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();

        Vector rows = new Vector();
        try {
            return RequestClient.requestList(ResultCodes.resultCode1, query, listData, rows, message);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Fetch menu listing (c=3).
     * Request: &p=hex(userId,deviceId)&c=3&f=channel&i=&n=name&v=version
     * Fills Vector with MenuGroup objects.
     */
    final int fetchList(ContactListData listData, Vector groups, StringHolder message) {
        // doRequestBatch parses the reply into MenuGroup objects added to groups.
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=3").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // Groups are only appended, so entries already in the caller's vector stay in front of the
        // new ones.
        return this.doRequestBatch(query, listData, groups, message);
    }

    /**
     * Send order (c=4).
     * Request: &p=hex(userId,productId*phone,price)&c=4&z=orderType&f=channel&i=&n=name&v=version
     */
    final int sendOrder(int orderType, String productId, String price, String phone, ContactListData listData, StringHolder message) {
        // This payload uses the stored account with productId*phone and price instead of the
        // stored password. For example, account "u1", product "7", phone "139" and price "5" give
        // "u1,7*139,5" before hex encoding.
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(productId).append("*").append(phone).append(",").append(price).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        // orderType is sent in plain text as z.
        query = new StringBuffer(String.valueOf(query)).append("&c=4").append("&z=").append(orderType).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return this.doRequestList(query, listData, null, message);
    }

    /**
     * Send batch order (c=5).
     * Request: &p=hex(userId,deviceId)&c=5&z=orderType,key1*val1,key2*val2&f=channel&i=&n=name&v=version
     */
    final int sendBatch(int orderType, Vector keys, Vector values, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        // The comma after the order type is always written, so without valid pairs z ends in it,
        // e.g. z=2, for type 2.
        query = new StringBuffer(String.valueOf(query)).append("&c=5").append("&z=").append(orderType).append(",").toString();
        // Pairs are added only when both vectors exist and have equal, non-zero sizes. Otherwise
        // only the bare order type and comma are sent.
        if (keys != null && values != null && keys.size() == values.size() && keys.size() > 0) {
            int i;
            // Every pair but the last gets a trailing comma: keys [a,b], values [1,2] and type 2
            // give z=2,a*1,b*2.
            for (i = 0; i < keys.size() - 1; ++i) {
                query = new StringBuffer(String.valueOf(query)).append((String) keys.elementAt(i)).append("*").append((String) values.elementAt(i)).append(",").toString();
            }
            // The last pair is written after the loop so the list has no trailing comma.
            query = new StringBuffer(String.valueOf(query)).append((String) keys.elementAt(keys.size() - 1)).append("*").append((String) values.elementAt(keys.size() - 1)).toString();
        }
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // The pairs travel in the query itself, unlike queryDetailsWithParams, which sends them as
        // a separate field.
        return this.doRequestList(query, listData, null, message);
    }

    /**
     * Query order details (c=6).
     * Request: &p=hex(userId,deviceId)&c=6&f=channel&i=&n=name&v=version
     * Response: menu title, description, then MessageRecord items.
     */
    final int queryDetails(MenuGroup group, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=6").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // doRequestDetails appends t and fills group only when the reply has the expected shape.
        return this.doRequestDetails(query, listData, group, message);
    }

    /**
     * Query order details with parameters (c=6).
     * Request: &p=hex(userId,deviceId)&c=6&f=channel&i=&n=name&v=version, plus form field z=nonce,k1*v1,k2*v2
     */
    final int queryDetailsWithParams(String nonce, Vector keys, Vector values, MenuGroup group, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=6").toString();

        // These are one-element parallel arrays for requestPostArraysList, and the key already
        // carries its '='.
        String[] keyArr = new String[1];
        String[] valArr = new String[1];
        keyArr[0] = "z=";
        valArr[0] = "";

        // Unlike sendBatch, the nonce and its comma are added only when valid pairs exist;
        // otherwise z stays an empty string. For example, nonce "n1" with key "a" and value "1"
        // gives "n1,a*1".
        if (keys != null && values != null && keys.size() == values.size() && keys.size() > 0) {
            valArr[0] = new StringBuffer(String.valueOf(valArr[0])).append(nonce).append(",").toString();
            int i;
            for (i = 0; i < keys.size() - 1; ++i) {
                valArr[0] = new StringBuffer(String.valueOf(valArr[0])).append((String) keys.elementAt(i)).append("*").append((String) values.elementAt(i)).append(",").toString();
            }
            valArr[0] = new StringBuffer(String.valueOf(valArr[0])).append((String) keys.elementAt(keys.size() - 1)).append("*").append((String) values.elementAt(keys.size() - 1)).toString();
        }
        // The whole z value is URL-encoded once, after it has been built.
        valArr[0] = ScrollBar.urlEncode(valArr[0]);
        // z is carried in the arrays, so the query gets no z parameter; doRequestSigned adds t.
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return this.doRequestSigned(query, keyArr, valArr, listData, group, message);
    }

    /**
     * Send receipt confirmation (c=7).
     * Request: &p=hex(userId,deviceId)&c=7[&b=receiptId]&f=channel&i=&n=name&v=version
     */
    final int sendReceipt(ContactListData listData, ItemRecord result, StringHolder message, String receiptId) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=7").toString();
        // A non-null receiptId is appended unencoded as b; null leaves b out.
        if (receiptId != null) {
            query = new StringBuffer(String.valueOf(query)).append("&b=").append(receiptId).toString();
        }
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // result is filled from the detailed reply, as in verifyAccount.
        return this.doRequest(query, listData, result, null, message);
    }

    /**
     * Submit a bank-transfer notice (c=11).
     * Request: &p=hex(userId,deviceId)&c=11&f=channel&i=&n=name&v=version&t=..., plus form field z=bank,account,amount
     */
    static int submitTransferNotice(String bank, String account, String amount, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=11").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // t comes before the posted field is built, because this method calls
        // requestPostArraysList directly.
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();

        String[] keys = new String[1];
        String[] values = new String[1];
        keys[0] = "z=";
        // The z value is "bank,account,amount", URL-encoded as one string.
        values[0] = new StringBuffer().append(bank).append(",").append(account).append(",").append(amount).toString();
        values[0] = ScrollBar.urlEncode(values[0]);

        Vector rows = new Vector();
        try {
            // The reply rows are discarded; the code and message are all that come back.
            return RequestClient.requestPostArraysList(ResultCodes.resultCode1, query, keys, values, listData, rows, message);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Call request (c=15), for a call to one or more numbers.
     * Request: &p=hex(userId,deviceId)&c=15&z=type&c1=n1,n2,...&f=channel&i=&n=name&v=version&t=...
     */
    static int requestCall(int type, String[] nums, ContactListData listData, ItemRecord result, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        // The numbers are joined with ',' and appended as c1 without encoding.
        StringBuffer numbers = new StringBuffer();
        // Numbers are joined with commas, so {"1","2"} gives "1,2" and an empty array gives "c1=".
        for (int i = 0; i < nums.length; i++) {
            if (i > 0) {
                numbers.append(",");
            }
            numbers.append(nums[i]);
        }
        // The call type goes unencoded as z, before c1.
        query = new StringBuffer(String.valueOf(query)).append("&c=15").append("&z=").append(type).append("&c1=").append(numbers.toString()).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // Detailed reply as in verifyAccount: result gets number, count and position.
        return doRequest(query, listData, result, null, message);
    }

    /**
     * Fetch the five family numbers (c=16); "00000000000" marks an empty slot.
     * Request: &p=hex(userId,deviceId)&c=16&f=channel&i=&n=name&v=version&t=...
     */
    static int fetchFamilyNumbers(ContactListData listData, Vector numbers, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=16").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // t is appended inline because requestList is called directly here.
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();

        Vector rows = new Vector();
        try {
            // Any parse or transport exception becomes -999, and numbers is left untouched.
            int code = RequestClient.requestList(ResultCodes.resultCode1, query, listData, rows, message);
            // On code 0 every payload item is appended to nums; the caller checks for five.
            if (code == 0) {
                for (int i = 0; i < rows.size(); i++) {
                    numbers.addElement(rows.elementAt(i));
                }
            }
            // Only the local vector is cleared; the numbers vector keeps the copied entries.
            rows.removeAllElements();
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Fetch the family-number rules (c=17); the text comes back in message.
     * Request: &p=hex(userId,deviceId)&c=17&f=channel&i=&n=name&v=version&t=...
     */
    static int fetchFamilyRules(ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        query = new StringBuffer(String.valueOf(query)).append("&c=17").toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        // The rule text reaches the caller through message; the rows are discarded by
        // doRequestList.
        return doRequestList(query, listData, null, message);
    }

    /**
     * Save the five family numbers (c=18).
     * Request: &p=hex(userId,deviceId)&c=18&c1=n1,n2,n3,n4,n5&f=channel&i=&n=name&v=version&t=...
     */
    static int saveFamilyNumbers(String[] slots, ContactListData listData, StringHolder message) {
        String payload = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
        String query = new StringBuffer("&p=").append(Marquee.encodeHex(payload)).toString();
        // The slots are joined with ','; an empty slot is sent as "00000000000", as c=16 returns it.
        StringBuffer numbers = new StringBuffer();
        // The slot count is not checked, so every slot given is sent. For example, {"139", "",
        // null} gives "139,00000000000,00000000000".
        for (int i = 0; i < slots.length; i++) {
            if (i > 0) {
                numbers.append(",");
            }
            numbers.append(slots[i] == null || slots[i].length() == 0 ? "00000000000" : slots[i]);
        }
        // c1 is appended unencoded, and no z is sent for this command.
        query = new StringBuffer(String.valueOf(query)).append("&c=18").append("&c1=").append(numbers.toString()).toString();
        query = new StringBuffer(String.valueOf(query)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
        return doRequestList(query, listData, null, message);
    }

    // === Private helpers ===

    /**
     * Send the request and fill the register result.
     */
    private static int doRequest(String query, ContactListData listData, ItemRecord result, Vector unused, StringHolder message) {
        // Each helper appends t last, so callers must hand over a query that has no t yet.
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();
        Vector rows = new Vector();
        try {
            // requestListDetailed fills result directly. The unused parameter is ignored and the
            // local rows vector is discarded.
            return RequestClient.requestListDetailed(ResultCodes.resultCode1, query, listData, result, rows, message);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Send the request; the response rows are not used.
     */
    private static int doRequestList(String query, ContactListData listData, Vector unused, StringHolder message) {
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();
        Vector rows = new Vector();
        try {
            // The caller's Vector argument is ignored; the reply goes into a local vector that is
            // dropped.
            return RequestClient.requestList(ResultCodes.resultCode1, query, listData, rows, message);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Parse order detail response into MenuGroup.
     */
    private static int doRequestDetails(String query, ContactListData listData, MenuGroup group, StringHolder message) {
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();
        Vector rows = new Vector();
        try {
            int code = RequestClient.requestList(ResultCodes.resultCode1, query, listData, rows, message);
            // Fewer than nine rows leaves group untouched; nine is the three header rows plus one
            // six-field item.
            if (code == 0 && rows.size() >= 9) {
                group.title = (String) rows.elementAt(0);
                group.description = (String) rows.elementAt(1);
                int count = Integer.parseInt((String) rows.elementAt(2));
                // Integer division gives the number of whole items after the header. For example,
                // 15 rows give (15-3)/6 = 2, and so do 16 rows, since the extra row is dropped.
                int bodySize = (rows.size() - 3) / 6;
                // When the declared count differs, title and description are already set but items
                // keeps its old value.
                if (count == bodySize) {
                    group.items = new MessageRecord[count];
                    for (int j = 0; j < bodySize; j = j + 1) {
                        MessageRecord item = new MessageRecord();
                        // Item j starts at row 3 + 6j, with fields in the order label, kind, text,
                        // numericFlag, minLength, maxLength.
                        item.label = (String) rows.elementAt(3 + j * 6);
                        item.kind = Integer.parseInt((String) rows.elementAt(3 + j * 6 + 1));
                        item.text = (String) rows.elementAt(3 + j * 6 + 2);
                        item.numericFlag = Integer.parseInt((String) rows.elementAt(3 + j * 6 + 3));
                        item.minLength = Integer.parseInt((String) rows.elementAt(3 + j * 6 + 4));
                        item.maxLength = Integer.parseInt((String) rows.elementAt(3 + j * 6 + 5));
                        group.items[j] = item;
                    }
                }
            }
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Parse batch menu listing response into Vector of MenuGroups.
     * Rows are read sequentially: group count, then per group title, description,
     * item count and six fields per item.
     */
    private static int doRequestBatch(String query, ContactListData listData, Vector groups, StringHolder message) {
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();
        Vector rows = new Vector();
        try {
            int code = RequestClient.requestList(ResultCodes.resultCode1, query, listData, rows, message);
            // At least ten rows are needed: the group count plus one group with title,
            // description, item count and one six-field item.
            if (code == 0 && rows.size() >= 10) {
                int groupCount = Integer.parseInt((String) rows.elementAt(0));
                // index points at the last row read and is advanced before each read, so the first
                // title comes from row 1.
                int index = 0;
                for (int i = 0; i < groupCount; i = i + 1) {
                    MenuGroup group = new MenuGroup();
                    index++;
                    group.title = (String) rows.elementAt(index);
                    index++;
                    group.description = (String) rows.elementAt(index);
                    index++;
                    // For example, rows [1, T, D, 1, L, k, x, f, min, max] give one group with one
                    // item, and index ends at 9.
                    int itemCount = Integer.parseInt((String) rows.elementAt(index));
                    group.items = new MessageRecord[itemCount];
                    for (int k = 0; k < itemCount; k = k + 1) {
                        MessageRecord item = new MessageRecord();
                        index++;
                        item.label = (String) rows.elementAt(index);
                        index++;
                        item.kind = Integer.parseInt((String) rows.elementAt(index));
                        index++;
                        item.text = (String) rows.elementAt(index);
                        index++;
                        item.numericFlag = Integer.parseInt((String) rows.elementAt(index));
                        index++;
                        item.minLength = Integer.parseInt((String) rows.elementAt(index));
                        index++;
                        item.maxLength = Integer.parseInt((String) rows.elementAt(index));
                        group.items[k] = item;
                    }
                    // Groups are appended as each one finishes. If a later row is missing or not a
                    // number, the catch returns -999 with the finished groups already in the
                    // vector.
                    groups.addElement(group);
                }
            }
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Send the request with extra form fields and parse the detail response into MenuGroup.
     */
    private static int doRequestSigned(String query, String[] postKeys, String[] postValues, ContactListData listData, MenuGroup group, StringHolder message) {
        query = new StringBuffer(String.valueOf(query)).append("&t=").append(ResultCodes.resultCode1).toString();
        Vector rows = new Vector();
        try {
            // The parsing below is the same as in doRequestDetails; only the request differs,
            // adding the posted key and value arrays.
            int code = RequestClient.requestPostArraysList(ResultCodes.resultCode1, query, postKeys, postValues, listData, rows, message);
            if (code == 0 && rows.size() >= 9) {
                group.title = (String) rows.elementAt(0);
                group.description = (String) rows.elementAt(1);
                int count = Integer.parseInt((String) rows.elementAt(2));
                int bodySize = (rows.size() - 3) / 6;
                if (count == bodySize) {
                    group.items = new MessageRecord[count];
                    for (int j = 0; j < bodySize; j = j + 1) {
                        MessageRecord item = new MessageRecord();
                        item.label = (String) rows.elementAt(3 + j * 6);
                        item.kind = Integer.parseInt((String) rows.elementAt(3 + j * 6 + 1));
                        item.text = (String) rows.elementAt(3 + j * 6 + 2);
                        item.numericFlag = Integer.parseInt((String) rows.elementAt(3 + j * 6 + 3));
                        item.minLength = Integer.parseInt((String) rows.elementAt(3 + j * 6 + 4));
                        item.maxLength = Integer.parseInt((String) rows.elementAt(3 + j * 6 + 5));
                        group.items[j] = item;
                    }
                }
            }
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }
}
